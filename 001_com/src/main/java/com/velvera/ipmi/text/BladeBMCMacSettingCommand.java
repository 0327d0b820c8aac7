package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc mac [mac]: shows, or sets, the MAC of a blade's BMC (SIMBL).
 */
public class BladeBMCMacSettingCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (!BladeBMC.validateIndex(this)) {
			return false;
		}
		if (parameters != null && parameters.length == 1) {
			String value = parameters[0];
			if (!IPMILanCommand.isMacAddress(value)) {
				MOut.println("MAC format error!");
				return false;
			}
			if (value.equals("00:00:00:00:00:00")) {
				MOut.println("MAC cannot be 00:00:00:00:00:00!");
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMB ipmb = BladeBMC.open(this);
		if (ipmb == null) {
			return;
		}
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmb);

		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
		String old = ipmiLanCommand.getMAC();
		boolean result = true;
		if (parameters != null && parameters.length == 1) {
			result = ipmiLanCommand.setMAC(parameters[0]);
		}
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);

		if (parameters == null || parameters.length != 1) {
			if (old == null) {
				MOut.println("BMC installed, but cannot get MAC");
				statusCode = 149;
				return;
			}
			MOut.println(old);
		} else if (result) {
			MOut.println("old MAC:" + old);
			MOut.println("new MAC:" + parameters[0]);
		} else {
			MOut.println("Update MAC failed");
			statusCode = 149;
			return;
		}
		statusCode = 0;
	}
}
