package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc netmask [netmask]: shows, or sets, the netmask of a blade's BMC (SIMBL).
 */
public class BladeBMCNetmaskSettingCommand extends BladeBMCLanSettingCommand {

	protected String getLabel() {
		return "Netmask";
	}

	protected String getLowerLabel() {
		return "netmask";
	}

	protected String read(IPMILanCommand ipmiLanCommand) {
		return ipmiLanCommand.getSubnetMask();
	}

	protected boolean write(IPMILanCommand ipmiLanCommand, String value) {
		return ipmiLanCommand.setSubnetMask(value);
	}

	protected boolean validateValue(String value) {
		if (!super.validateValue(value)) {
			return false;
		}
		// a valid netmask has all its set bits contiguous from the top
		int intValue = ByteUtility.ipToInt(value);
		if (((0 - intValue & intValue) - 1 | intValue) != -1) {
			MOut.println("Wrong netmask!");
			return false;
		}
		return true;
	}
}
