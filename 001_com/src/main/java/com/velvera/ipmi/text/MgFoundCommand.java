package com.velvera.ipmi.text;

/**
 * mg found: manages the found devices.
 */
public class MgFoundCommand extends Command {

	public void execute() throws Exception {
		HostCenter.getInstance().switchToFound();
		MOut.G(this).println("Managed group: found (" + HostCenter.getInstance().size() + " device(s))");
		statusCode = STATUS_DONE;
	}
}
