package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanIPCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters != null && parameters.length == 1) {
			if (!IPMILanCommand.isIPAddress(parameters[0])) {
				MOut.G(this).println("IP format error!");
				return false;
			}
			if (parameters[0].equals("0.0.0.0")) {
				MOut.G(this).println("IP cannot be 0.0.0.0!");
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			String oldIP = ipmiLanCommand.getIP();
			if (ipmiLanCommand.setIP(parameters[0])) {
				MOut.G(this).println("old IP:" + oldIP);
				MOut.G(this).println("new IP:" + parameters[0]);
				statusCode = 0;
			} else {
				MOut.G(this).println(oldIP);
				MOut.G(this).println("Update IP failed");
				statusCode = 149;
			}
		} else {
			String ip = ipmiLanCommand.getIP();
			if (ip == null) {
				MOut.G(this).println("Get IP failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println(ip);
			statusCode = 0;
		}
	}
}
