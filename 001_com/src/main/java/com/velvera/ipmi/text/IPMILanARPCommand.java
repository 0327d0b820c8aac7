package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class IPMILanARPCommand extends SuperBladeCommand {

	public String[] getSubCommandsForTabCompletion() {
		return new String[] {"on", "off"};
	}

	public boolean preValidate() {
		if (parameters != null && !parameters[0].equalsIgnoreCase("on") && !parameters[0].equalsIgnoreCase("off")) {
			MOut.G(this).println("Available commands: on,off");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			if (parameters != null) {
				ipmiLanCommand.setGratuitousARPEnabled(parameters[0].equalsIgnoreCase("on"));
				MOut.G(this).println("Done");
			}
			MOut.G(this).println("Gratuitous ARP : " + (ipmiLanCommand.isGratuitousARPEnabled() ? "On" : "Off"));
			statusCode = 0;
		} catch (IPMIException ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = 149;
		}
	}
}
