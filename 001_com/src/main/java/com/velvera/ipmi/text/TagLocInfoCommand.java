package com.velvera.ipmi.text;

/**
 * tagLoc info: all the ids of the location tag.
 */
public class TagLocInfoCommand extends TagLocAbstractCommand {

	public void runTagLocCommand() throws Exception {
		MOut.G(this).println(toInfoString(readTag().tagLoc));
		statusCode = STATUS_DONE;
	}
}
