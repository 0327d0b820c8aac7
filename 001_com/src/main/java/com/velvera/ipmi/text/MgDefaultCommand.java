package com.velvera.ipmi.text;

/**
 * mg default: manages the default group (the devices copied from the found ones).
 */
public class MgDefaultCommand extends Command {

	public void execute() throws Exception {
		HostCenter.getInstance().switchToDefault();
		MOut.G(this).println("Managed group: default (" + HostCenter.getInstance().size() + " device(s))");
		statusCode = STATUS_DONE;
	}
}
