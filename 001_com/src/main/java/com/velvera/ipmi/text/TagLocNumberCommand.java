package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc number [&lt;major id&gt; [minor id]]: gets or sets the number (major, minor) of the location tag.
 */
public class TagLocNumberCommand extends TagLocAbstractCommand {

	int major;
	int minor;

	public boolean preValidate() {
		if (parameters == null) {
			return true;
		}
		if (parameters.length > 2) {
			MOut.G(this).println("Usage: tagLoc number <major id> [minor id]");
			return false;
		}
		major = parseID(parameters[0]);
		minor = parameters.length == 2 ? parseID(parameters[1]) : 0;
		return major >= 0 && minor >= 0;
	}

	public void runTagLocCommand() throws Exception {
		TagLocSDR tag = readTag();
		if (parameters == null) {
			MOut.G(this).println("number = " + tag.tagLoc.majorNumber + "-" + tag.tagLoc.minorNumber);
			statusCode = STATUS_DONE;
			return;
		}
		tag.tagLoc.majorNumber = major;
		if (parameters.length == 2) {
			tag.tagLoc.minorNumber = minor;
		}
		writeTag(tag);
	}
}
