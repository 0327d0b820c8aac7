package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanNetmaskCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters != null && parameters.length == 1) {
			if (!IPMILanCommand.isIPAddress(parameters[0])) {
				MOut.G(this).println("Netmask format error!");
				return false;
			}
			if (parameters[0].equals("0.0.0.0")) {
				MOut.G(this).println("Netmask cannot be 0.0.0.0!");
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			String old = ipmiLanCommand.getSubnetMask();
			if (ipmiLanCommand.setSubnetMask(parameters[0])) {
				MOut.G(this).println("old netmask:" + old);
				MOut.G(this).println("new netmask:" + ipmiLanCommand.getSubnetMask());
				statusCode = 0;
			} else {
				MOut.G(this).println(old);
				MOut.G(this).println("Update netmask failed");
				statusCode = 149;
			}
		} else {
			String value = ipmiLanCommand.getSubnetMask();
			if (value == null) {
				MOut.G(this).println("Get netmask failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println(value);
			statusCode = 0;
		}
	}
}
