package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * tagLoc export [filename]: writes the location tag into a file (default &lt;IP&gt;.tag), one
 * "name=value" a line; tagLoc import reads it back.
 */
public class TagLocExportCommand extends TagLocAbstractCommand {

	public static final String[] KEYS = { "dataCenter", "room", "row", "rack", "majorNumber", "minorNumber",
			"mbType", "chassisType", "powerType", "osType" };
	public static final String KEY_OEM_STRING = "oemString";

	public boolean preValidate() {
		if (parameters != null && parameters.length != 1) {
			MOut.G(this).println("Usage: tagLoc export [filename]");
			return false;
		}
		return true;
	}

	public void runTagLocCommand() throws Exception {
		String filename = getFilename(this);
		TagLocSDR tag = readTag();
		int[] values = toValues(tag.tagLoc);
		Properties p = new SortedProperties();
		for (int i = 0; i < KEYS.length; i++) {
			p.setProperty(KEYS[i], "" + values[i]);
		}
		p.setProperty(KEY_OEM_STRING, tag.tagLoc.oemString);
		OutputStream out = new FileOutputStream(filename);
		try {
			p.store(out, "Location tag of " + config.getIp());
		} finally {
			out.close();
		}
		MOut.G(this).println("Exported to " + filename);
		statusCode = STATUS_DONE;
	}

	static String getFilename(Command command) {
		if (command.parameters != null) {
			return command.parameters[0];
		}
		return command.config.getIp() + ".tag";
	}

	static int[] toValues(TagLocSDR.TagLoc t) {
		return new int[] { t.dataCenter, t.room, t.row, t.rack, t.majorNumber, t.minorNumber, t.mbType,
				t.chassisType, t.powerType, t.osType };
	}
}
