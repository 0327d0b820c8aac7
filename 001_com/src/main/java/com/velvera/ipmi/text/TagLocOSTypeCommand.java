package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc osType [id]: gets or sets the OS type id of the location tag.
 */
public class TagLocOSTypeCommand extends TagLocFieldCommand {

	String getName() {
		return "osType";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.osType;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.osType = value;
	}
}
