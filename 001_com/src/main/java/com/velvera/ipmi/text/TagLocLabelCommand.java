package com.velvera.ipmi.text;

/**
 * tagLoc label: the location tag as a label, DCxxx-RMxxx-ROxxx-RKxxx-major-minor.
 */
public class TagLocLabelCommand extends TagLocAbstractCommand {

	public void runTagLocCommand() throws Exception {
		MOut.G(this).println(toLabel(readTag().tagLoc));
		statusCode = STATUS_DONE;
	}
}
