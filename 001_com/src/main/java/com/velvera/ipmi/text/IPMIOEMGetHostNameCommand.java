package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMGetHostNameCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			MOut.G(this).println("Host name : " + ipmiOEMCommand.getHostName());
			statusCode = 0;
		} catch (IPMIException ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = 149;
		}
	}
}
