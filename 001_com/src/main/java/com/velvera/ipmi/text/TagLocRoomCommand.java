package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc room [id]: gets or sets the room id of the location tag.
 */
public class TagLocRoomCommand extends TagLocFieldCommand {

	String getName() {
		return "room";
	}

	int getField(TagLocSDR.TagLoc tagLoc) {
		return tagLoc.room;
	}

	void setField(TagLocSDR.TagLoc tagLoc, int value) {
		tagLoc.room = value;
	}
}
