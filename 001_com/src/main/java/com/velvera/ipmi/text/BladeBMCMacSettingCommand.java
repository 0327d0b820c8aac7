package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc mac [mac]: shows, or sets, the MAC of a blade's BMC (SIMBL).
 */
public class BladeBMCMacSettingCommand extends BladeBMCLanSettingCommand {

	protected String getLabel() {
		return "MAC";
	}

	protected String getLowerLabel() {
		return "MAC";
	}

	protected String read(IPMILanCommand ipmiLanCommand) {
		return ipmiLanCommand.getMAC();
	}

	protected boolean write(IPMILanCommand ipmiLanCommand, String value) {
		return ipmiLanCommand.setMAC(value);
	}

	protected boolean validateValue(String value) {
		if (!IPMILanCommand.isMacAddress(value)) {
			MOut.println("MAC format error!");
			return false;
		}
		if (value.equals("00:00:00:00:00:00")) {
			MOut.println("MAC cannot be 00:00:00:00:00:00!");
			return false;
		}
		return true;
	}
}
