package com.velvera.ipmi.text;

/**
 * mg list: the devices of the managed group in use.
 */
public class MgListCommand extends Command {

	public void execute() throws Exception {
		HostCenter hostCenter = HostCenter.getInstance();
		String group;
		if (hostCenter.isDefault()) {
			group = "default";
		} else if (hostCenter.isFound()) {
			group = "found";
		} else {
			group = hostCenter.getCurrHostBuffer().getFilename();
		}
		MOut.G(this).println("Managed group: " + group);
		MOut.G(this).println(hostCenter.getCurrHostBuffer().toFormatedStringWithTagLoc());
		statusCode = STATUS_DONE;
	}
}
