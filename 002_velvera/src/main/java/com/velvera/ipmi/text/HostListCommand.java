/*
 * Prints the host and group tables built by HostManager.toString and reports success.
 */
package com.velvera.ipmi.text;

public class HostListCommand extends Command {

	public HostListCommand() {
	}

	@Override
	public void execute() throws Exception {
		MOut.println(HostManager.getInstance().toString());
		statusCode = 0;
	}
}
