package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc rack [id]: gets or sets the rack id of the location tag.
 */
public class TagLocRackCommand extends TagLocFieldCommand {

	String getName() {
		return "rack";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.rack;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.rack = value;
	}
}
