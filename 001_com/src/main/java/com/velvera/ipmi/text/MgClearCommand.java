package com.velvera.ipmi.text;

/**
 * mg clear: removes all the devices of the managed group in use.
 */
public class MgClearCommand extends Command {

	public void execute() throws Exception {
		HostCenter.getInstance().clear();
		HostCenter.getInstance().save();
		MOut.G(this).println("Done");
		statusCode = STATUS_DONE;
	}
}
