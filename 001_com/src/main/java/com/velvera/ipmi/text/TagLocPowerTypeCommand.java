package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc powerType [id]: gets or sets the power supply type id of the location tag.
 */
public class TagLocPowerTypeCommand extends TagLocFieldCommand {

	String getName() {
		return "powerType";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.powerType;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.powerType = value;
	}
}
