package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc row [id]: gets or sets the row id of the location tag.
 */
public class TagLocRowCommand extends TagLocFieldCommand {

	String getName() {
		return "row";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.row;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.row = value;
	}
}
