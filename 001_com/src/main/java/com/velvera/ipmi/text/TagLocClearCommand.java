package com.velvera.ipmi.text;

/**
 * tagLoc clear: deletes the location tag.
 */
public class TagLocClearCommand extends TagLocAbstractCommand {

	public void runTagLocCommand() throws Exception {
		if (ipmiOEMLocCommand.clearTagLocSDR()) {
			MOut.G(this).println("Done");
		} else {
			MOut.G(this).println("No tag to clear");
		}
		statusCode = STATUS_DONE;
	}
}
