package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc dataCenter [id]: gets or sets the data center id of the location tag.
 */
public class TagLocDataCenterCommand extends TagLocFieldCommand {

	String getName() {
		return "dataCenter";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.dataCenter;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.dataCenter = value;
	}
}
