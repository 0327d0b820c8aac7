/*
 * Deletes a host group by name through removeGroupByName, which drops it from memory and removes
 * its "*"-prefixed key from the properties file.
 */
package com.velvera.ipmi.text;

public class HostGroupRemoveCommand extends Command {

	public HostGroupRemoveCommand() {

	}

	@Override
	public void execute() throws Exception {

		String groupname = null;

		if (getParameters() == null || getParameters().length < 1) {
			MOut.println("group name required");
			statusCode = 147;
			return;
		}

		groupname = getParameters()[0];

		// A missing group is only reported here, and the status still ends as 0.
		if (HostManager.getInstance().findHostGroup(groupname) == null) {
			MOut.println("cannot find \"" + groupname + "\" group name");
		} else {

			boolean result = HostManager.getInstance().removeGroupByName(
					groupname);
			if (result) {
				MOut.println("Done");
			}
		}

		statusCode = 0;
	}
}
