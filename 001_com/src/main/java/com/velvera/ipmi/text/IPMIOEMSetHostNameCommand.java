package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMSetHostNameCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Please specify host name");
			return false;
		}
		// a host name (RFC 1123): letters, digits and '-', not first or last
		if (parameters[0].length() > IPMIOEMCommand.HOST_NAME_MAX
				|| !parameters[0].matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?")) {
			MOut.G(this).println("Invalid host name: letters, digits and '-' (not first or last), "
					+ IPMIOEMCommand.HOST_NAME_MAX + " characters maximum");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			ipmiOEMCommand.setHostName(parameters[0]);
			MOut.G(this).println("Done");
			MOut.G(this).println("Host name : " + ipmiOEMCommand.getHostName());
			statusCode = 0;
		} catch (IPMIException ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = 149;
		}
	}
}
