/*
 * Adds existing hosts to an existing group: the first parameter names the group and every later
 * one names a host. An unknown group ends the command with status 147. Unknown host names are
 * reported one at a time and skipped.
 */
package com.velvera.ipmi.text;

import java.util.ArrayList;

public class HostGroupAddHostCommand extends Command {

	public HostGroupAddHostCommand() {

	}

	@Override
	public void execute() throws Exception {
		String groupname = null;
		ArrayList<String> hostnames = new ArrayList<String>();

		if (getParameters() == null || getParameters().length < 1) {
			MOut.println("group name required");
			statusCode = 147;
			return;
		}

		groupname = getParameters()[0];
		Host group = HostManager.getInstance().findHostGroup(groupname);
		if (group == null) {
			MOut.println("cannot find \"" + groupname + "\" group name !");
			statusCode = 147;
			return;
		}
		for (int i = 1; i < getParameters().length; i++) {

			String aHostname = getParameters()[i];
			// Names are resolved only through findHost, so a group name in the list is reported as
			// not found rather than nested.
			Host host = HostManager.getInstance().findHost(aHostname);

			if (host != null) {
				group.addSubHost(host);
				MOut.println("added " + host.getName() + " into " + groupname);
			} else {
				MOut.println("cannot find \"" + aHostname + "\" hostname !");
			}
		}

		MOut.println("Done");
		statusCode = 0;
	}
}
