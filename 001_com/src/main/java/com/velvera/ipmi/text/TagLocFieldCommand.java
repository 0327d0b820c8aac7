package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * A tagLoc command for one id of the tag: with no parameter it shows the id, with one it sets it
 * (the other ids stay).
 */
public abstract class TagLocFieldCommand extends TagLocAbstractCommand {

	int value;

	abstract String getName();

	abstract int getField(TagLocSDR.TagLoc tagLoc);

	abstract void setField(TagLocSDR.TagLoc tagLoc, int value);

	public boolean preValidate() {
		if (parameters == null) {
			return true;
		}
		if (parameters.length != 1) {
			MOut.G(this).println("Usage: tagLoc " + getName() + " [id]");
			return false;
		}
		value = parseID(parameters[0]);
		return value >= 0;
	}

	public void runTagLocCommand() throws Exception {
		TagLocSDR tag = readTag();
		if (parameters == null) {
			MOut.G(this).println(getName() + " = " + getField(tag.tagLoc));
			statusCode = STATUS_DONE;
			return;
		}
		setField(tag.tagLoc, value);
		writeTag(tag);
	}
}
