package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMILanDNSCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			return true;
		}
		if (parameters.length != 2) {
			MOut.G(this).println("dns [<Pri._IP> <Sec._IP>]");
			return false;
		}
		if (!IPMILanCommand.isIPAddress(parameters[0]) || !IPMILanCommand.isIPAddress(parameters[1])) {
			MOut.G(this).println("IP format error!");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			if (parameters != null) {
				ipmiOEMCommand.setDNS(parameters[0], parameters[1]);
				MOut.G(this).println("Done");
			}
			String[] dns = ipmiOEMCommand.getDNS();
			MOut.G(this).println("Primary DNS server   : " + dns[0]);
			MOut.G(this).println("Secondary DNS server : " + dns[1]);
			statusCode = 0;
		} catch (IPMIException ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = 149;
		}
	}
}
