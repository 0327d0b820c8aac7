/*
 * Renames a host and needs exactly two parameters, the old name and the new name. updateHostname
 * renames the Host object and then calls updateProperties on each group that listed the old name.
 * A false result from the rename sets status 149.
 */
package com.velvera.ipmi.text;

public class HostRenameCommand extends Command {

	public HostRenameCommand() {

	}

	@Override
	public void execute() throws Exception {

		if (getParameters() == null || getParameters().length != 2) {
			MOut.println("host old name and new name are required");
			statusCode = 147;
			return;
		}

		String oldname = getParameters()[0];
		String newname = getParameters()[1];

		if (HostManager.getInstance().findHost(oldname) == null) {
			MOut.println("cannot find \"" + oldname + "\" host name");
			statusCode = 147;
			return;
		} else {
			boolean result = HostManager.getInstance().updateHostname(oldname,
					newname);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				statusCode = 149;
			}
		}
	}
}
