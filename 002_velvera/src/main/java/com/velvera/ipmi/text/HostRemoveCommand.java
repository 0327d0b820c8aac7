/*
 * Removes the host named by the first parameter. After confirming the host exists, it calls
 * removeHostByName, which strips the name from every group's members, then deletes the host from
 * the set and its key from the properties file.
 */
package com.velvera.ipmi.text;

public class HostRemoveCommand extends Command {

	public HostRemoveCommand() {

	}

	@Override
	public void execute() throws Exception {

		String hostname = null;

		if (getParameters() == null) {
			MOut.println("hostname required");
			statusCode = 147;
			return;
		}

		hostname = getParameters()[0];

		if (HostManager.getInstance().findHost(hostname) == null) {
			MOut.println("cannot find \"" + hostname + "\" host name");
			statusCode = 147;
			return;
		} else {
			boolean result = HostManager.getInstance()
					.removeHostByName(hostname);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			}
		}
	}
}
