package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanGatewayCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters != null && parameters.length == 1) {
			if (!IPMILanCommand.isIPAddress(parameters[0])) {
				MOut.G(this).println("Gateway format error!");
				return false;
			}
			if (parameters[0].equals("0.0.0.0")) {
				MOut.G(this).println("Gateway cannot be 0.0.0.0!");
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			String old = ipmiLanCommand.getGatewayIP();
			if (ipmiLanCommand.setGatewayIP(parameters[0])) {
				MOut.G(this).println("old gateway:" + old);
				MOut.G(this).println("new gateway:" + ipmiLanCommand.getGatewayIP());
				statusCode = 0;
			} else {
				MOut.G(this).println(old);
				MOut.G(this).println("Update gateway failed");
				statusCode = 149;
			}
		} else {
			String value = ipmiLanCommand.getGatewayIP();
			if (value == null) {
				MOut.G(this).println("Get gateway failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println(value);
			statusCode = 0;
		}
	}
}
