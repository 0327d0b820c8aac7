/*
 * Renames a host group and needs exactly two parameters, the old name and the new name. The old
 * name must exist before the rename is attempted; a false result from the rename sets status 149.
 */
package com.velvera.ipmi.text;

public class HostGroupRenameCommand extends Command {

	public HostGroupRenameCommand() {

	}

	@Override
	public void execute() throws Exception {
		if (getParameters() == null || getParameters().length != 2) {
			MOut.println("old name and new name are required");
			statusCode = 147;
			return;
		}

		String oldname = getParameters()[0];
		String newname = getParameters()[1];

		if (HostManager.getInstance().findHostGroup(oldname) == null) {
			MOut.println("cannot find \"" + oldname + "\" host group name");
			statusCode = 147;
			return;
		} else {
			// updateHostGroupname looks the group up again, renames it through
			// Host.updateHostName, and returns false only when the group is missing.
			boolean result = HostManager.getInstance().updateHostGroupname(
					oldname, newname);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				statusCode = 149;
			}
		}
	}
}
