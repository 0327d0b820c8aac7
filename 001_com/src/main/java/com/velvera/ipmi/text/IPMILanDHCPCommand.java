package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanDHCPCommand extends SuperBladeCommand {

	public String[] getSubCommandsForTabCompletion() {
		return new String[] {"enable", "disable"};
	}

	public boolean preValidate() {
		if (parameters != null && !parameters[0].equalsIgnoreCase("enable")
				&& !parameters[0].equalsIgnoreCase("disable")) {
			MOut.G(this).println("Parameter error! Available: enable, disable");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		// also "cmm <cmm index> dhcp": the LAN of the CMM connected
		if (preParameters != null && preParameters.size() > 1 && "cmm".equals(preParameters.get(0))) {
			String cmmIndex = (String) preParameters.get(1);
			if (!cmmIndex.matches("[12]") || !isConnectToCMM(Integer.parseInt(cmmIndex) - 1)) {
				MOut.G(this).println("This function is only available for the CMM connected");
				statusCode = 0x98;
				return;
			}
		}

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters == null) {
			statusCode = printDHCPStatus(ipmiLanCommand) ? 0 : 149;
			return;
		}

		// IP address source: 1 static, 2 DHCP
		boolean result = ipmiLanCommand.setLanSettingType(parameters[0].equalsIgnoreCase("enable") ? (byte) 2 : (byte) 1);
		if (result) {
			MOut.G(this).println("Done");
			statusCode = printDHCPStatus(ipmiLanCommand) ? 0 : 149;
		} else {
			MOut.G(this).println("Failed");
			statusCode = 149;
		}
	}

	private boolean printDHCPStatus(IPMILanCommand ipmiLanCommand) {
		switch (ipmiLanCommand.getLanSettingType()) {
			case 1 :
				MOut.G(this).println("static IP enabled");
				return true;
			case 2 :
				MOut.G(this).println("DHCP enabled");
				return true;
			case -1 :
				MOut.G(this).println("Get LAN setting failed");
				return false;
			default :
				MOut.G(this).println("unknown LAN setting");
				return true;
		}
	}
}
