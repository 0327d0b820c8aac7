/*
 * Creates a host group from a group name followed by member host names, and registers it with
 * HostManager. Each member name is looked up among existing hosts. Unknown names are reported and
 * skipped rather than failing the command, so the group can end up with fewer members or none at
 * all.
 */
package com.velvera.ipmi.text;

import java.util.ArrayList;

public class HostGroupAddCommand extends Command {

	public HostGroupAddCommand() {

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

		Host group = new Host();
		group.setHostType(1);
		group.setName(groupname);

		for (int i = 1; i < getParameters().length; i++) {

			String aHostname = getParameters()[i];
			Host host = HostManager.getInstance().findHost(aHostname);

			if (host != null) {
				group.addSubHost(host);
			} else {
				MOut.println("cannot find \"" + aHostname + "\" hostname !");
			}
		}

		// addHostGroup throws when a host or a group already uses the name, and that exception
		// leaves execute.
		HostManager.getInstance().addHostGroup(group);

		MOut.println("Done");
		statusCode = 0;
	}
}
