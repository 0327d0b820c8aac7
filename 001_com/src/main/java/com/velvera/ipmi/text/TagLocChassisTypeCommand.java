package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc chassisType [id]: gets or sets the chassis type id of the location tag.
 */
public class TagLocChassisTypeCommand extends TagLocFieldCommand {

	String getName() {
		return "chassisType";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.chassisType;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.chassisType = value;
	}
}
