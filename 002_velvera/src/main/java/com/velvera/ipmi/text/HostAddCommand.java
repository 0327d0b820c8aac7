/*
 * Adds one host to the shared HostManager from positional parameters: host name, IP, then an
 * optional user name and password. The command stops with status 147 when fewer than two
 * parameters are given, when the IP fails IPMILanCommand.isIPAddress, or when a host already has
 * the name. Otherwise it builds a Host and passes it to addHost, which also writes it to the
 * properties file.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class HostAddCommand extends Command {

	public HostAddCommand() {

	}

	@Override
	public void execute() throws Exception {

		String hostname = null;
		String ip = null;
		String id = null;
		String pw = null;

		if (getParameters() == null || getParameters().length < 2) {
			MOut.println("hostname and IP are required");
			statusCode = 147;
			return;
		}

		hostname = getParameters()[0];
		ip = getParameters()[1];

		if (getParameters().length >= 3) {
			id = getParameters()[2];
		}

		if (getParameters().length >= 4) {
			pw = getParameters()[3];
		}

		// check ip format
		if (!IPMILanCommand.isIPAddress(ip)) {
			MOut.println("IP format error !");
			statusCode = 147;
			return;
		}

		// Only hosts are checked here; if a group already has this name, addHost throws instead.
		if (HostManager.getInstance().findHost(hostname) != null) {
			MOut.println("Host name duplicated !");
			statusCode = 147;
			return;
		}

		Host host = new Host();
		host.setName(hostname);
		host.setIp(ip);
		if (id != null) {
			host.setUsername(id);
		}
		if (pw != null) {
			host.setPassword(pw);
		}
		HostManager.getInstance().addHost(host);

		MOut.println("Done");
		statusCode = 0;
	}
}
