package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanSNMPCommCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters != null && parameters[0].getBytes().length > 18) {
			MOut.G(this).println("Community string is too long (18 characters maximum)");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null) {
			if (!ipmiLanCommand.setCommunityString(parameters[0])) {
				MOut.G(this).println("Update community string failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println("Done");
		}
		String community = ipmiLanCommand.getCommunityString();
		if (community == null) {
			MOut.G(this).println("Get community string failed");
			statusCode = 149;
			return;
		}
		MOut.G(this).println("SNMP community string : " + community);
		statusCode = 0;
	}
}
