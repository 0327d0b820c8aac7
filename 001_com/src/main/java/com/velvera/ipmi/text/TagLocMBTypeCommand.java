package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc mbType [id]: gets or sets the motherboard type id of the location tag.
 */
public class TagLocMBTypeCommand extends TagLocFieldCommand {

	String getName() {
		return "mbType";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.mbType;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.mbType = value;
	}
}
