package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * tagLoc import [filename]: writes the location tag of a file that tagLoc export wrote (default
 * &lt;IP&gt;.tag).
 */
public class TagLocImportCommand extends TagLocAbstractCommand {

	TagLocSDR tag;

	public boolean preValidate() {
		if (parameters != null && parameters.length != 1) {
			MOut.G(this).println("Usage: tagLoc import [filename]");
			return false;
		}
		String filename = TagLocExportCommand.getFilename(this);
		if (!new File(filename).isFile()) {
			MOut.G(this).println("File(" + filename + ") not found");
			return false;
		}
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(filename);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			return false;
		}
		int[] values = new int[TagLocExportCommand.KEYS.length];
		for (int i = 0; i < values.length; i++) {
			String value = p.getProperty(TagLocExportCommand.KEYS[i]);
			if (value == null) {
				MOut.G(this).println(filename + ": " + TagLocExportCommand.KEYS[i] + " missing");
				return false;
			}
			values[i] = parseID(value.trim());
			if (values[i] < 0) {
				return false;
			}
		}
		String oemString = p.getProperty(TagLocExportCommand.KEY_OEM_STRING, "");
		if (!checkOEMString(oemString)) {
			return false;
		}
		tag = new TagLocSDR();
		TagLocSDR.TagLoc t = tag.tagLoc;
		t.dataCenter = values[0];
		t.room = values[1];
		t.row = values[2];
		t.rack = values[3];
		t.majorNumber = values[4];
		t.minorNumber = values[5];
		t.mbType = values[6];
		t.chassisType = values[7];
		t.powerType = values[8];
		t.osType = values[9];
		t.oemString = oemString;
		return true;
	}

	public void runTagLocCommand() throws Exception {
		writeTag(tag);
	}
}
