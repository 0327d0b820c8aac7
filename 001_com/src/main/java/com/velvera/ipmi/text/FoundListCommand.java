package com.velvera.ipmi.text;

/**
 * found list: the IPMI devices that find has found.
 */
public class FoundListCommand extends Command {

	public void execute() throws Exception {
		HostBuffer found = HostCenter.getInstance().getFoundHostBuffer();
		if (found.getHosts().size() == 0) {
			MOut.G(this).println("No IPMI Device found! Please use find command to discover IPMI device");
			statusCode = STATUS_DONE;
			return;
		}
		MOut.G(this).println(found.toFormatedString());
		statusCode = STATUS_DONE;
	}
}
