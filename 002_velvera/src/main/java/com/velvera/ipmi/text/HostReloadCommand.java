/*
 * Re-reads the properties file into the shared HostManager, replacing every host and group held in
 * memory.
 */
package com.velvera.ipmi.text;

public class HostReloadCommand extends Command {

	public HostReloadCommand() {

	}

	@Override
	public void execute() throws Exception {
		HostManager.getInstance().load();
		MOut.println("Done");
		statusCode = 0;
	}
}
