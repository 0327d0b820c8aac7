package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanMACCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters != null && parameters.length == 1) {
			if (!IPMILanCommand.isMacAddress(parameters[0])) {
				MOut.G(this).println("MAC format error!");
				return false;
			}
			if (parameters[0].equals("00:00:00:00:00:00")) {
				MOut.G(this).println("MAC cannot be 00:00:00:00:00:00!");
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			String old = ipmiLanCommand.getMAC();
			if (ipmiLanCommand.setMAC(parameters[0])) {
				MOut.G(this).println("old MAC:" + old);
				MOut.G(this).println("new MAC:" + ipmiLanCommand.getMAC());
				statusCode = 0;
			} else {
				MOut.G(this).println(old);
				MOut.G(this).println("Update MAC failed");
				statusCode = 149;
			}
		} else {
			String value = ipmiLanCommand.getMAC();
			if (value == null) {
				MOut.G(this).println("Get MAC failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println(value);
			statusCode = 0;
		}
	}
}
