/*
 * Runs one shell command line against a host, or against every member of a group. The first
 * parameter is looked up both as a host name and as a group name, and the remaining parameters are
 * joined into the command text. helpRunCommand builds an IPMIInterfaceConfig for each target and
 * passes it to a ShellCommand that is created once and kept in the shell field.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.Iterator;

public class HostRunCommand extends Command {

	ShellCommand shell = null;

	public HostRunCommand() {

	}

	@Override
	public void execute() throws Exception {

		String command = "";

		if ((getParameters() != null) && (getParameters().length >= 1)) {
			if (getParameters().length < 2) {
				MOut.println("command required");
				statusCode = 147;
				return;
			}

			Host host = HostManager.getInstance().findHost(getParameters()[0]);
			Host group = HostManager.getInstance().findHostGroup(
					getParameters()[0]);

			// If a name matches both a host and a group, the command runs on the host first and
			// then on each group member.
			if ((host != null) || (group != null)) {

				for (int i = 1; i < getParameters().length; i++) {
					// Each part gets a trailing space, so the parameters "srv1", "power", "status"
					// produce the command "power status ".
					command += (getParameters()[i] + " ");
				}
			} else {
				MOut.println("cannot find \"" + getParameters()[0] + "\" !");
				statusCode = 147;
				return;
			}

			if (shell == null) {
				shell = new ShellCommand();
				shell.newParser();
			}

			if (host != null) {
				helpRunCommand(host, shell, command);
			}

			if (group != null) {
				Iterator iter = group.subHosts.iterator();
				while (iter.hasNext()) {
					Host aSubHost = (Host) iter.next();
					// A failure on one group member is printed and the loop moves on; a failure on
					// a single host instead leaves execute.
					try {
						helpRunCommand(aSubHost, shell, command);
					} catch (Exception ex) {
						MOut.println(ex.getMessage());
					}
				}
			}

			statusCode = 0;
		} else {
			MOut.println("host or group name required");
			statusCode = 147;
		}
	}

	/**
	 * Uses a new config for each target, so one host's address and credentials never carry over to
	 * the next through the shared shell.
	 */
	public void helpRunCommand(Host host, ShellCommand shell, String command)
			throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(host.getIp());

		// The host's own user name and password override the ones in this command's config only
		// when they are set.
		if (host.getUsername() == null) {
			config.setUserName(this.config.getUserName());
		} else {
			config.setUserName(host.getUsername());
		}

		if (host.getPassword() == null) {
			config.setPassword(this.config.getPassword());
		} else {
			config.setPassword(host.getPassword());
		}

		// Timeout and retry always come from this command's config, never from the host entry.
		config.setTimeout(this.config.getTimeout());
		config.setRetry(this.config.getRetry());
		shell.setConfig(config);

		MOut.println("[" + host.getName() + ":" + host.getIp() + "]");
		shell.processCommand(command);
	}
}
