package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc gateway [gateway]: shows, or sets, the gateway of a blade's BMC (SIMBL).
 */
public class BladeBMCGatewaySettingCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (!BladeBMC.validateIndex(this)) {
			return false;
		}
		if (parameters != null && parameters.length == 1) {
			String value = parameters[0];
			if (!IPMILanCommand.isIPAddress(value)) {
				MOut.println("Gateway format error!");
				return false;
			}
			if (value.equals("0.0.0.0")) {
				MOut.println("Gateway cannot be 0.0.0.0!");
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
		String old = ipmiLanCommand.getGatewayIP();
		boolean result = true;
		if (parameters != null && parameters.length == 1) {
			result = ipmiLanCommand.setGatewayIP(parameters[0]);
		}
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);

		if (parameters == null || parameters.length != 1) {
			if (old == null) {
				MOut.println("BMC installed, but cannot get gateway");
				statusCode = 149;
				return;
			}
			MOut.println(old);
		} else if (result) {
			MOut.println("old Gateway:" + old);
			MOut.println("new Gateway:" + parameters[0]);
		} else {
			MOut.println("Update Gateway failed");
			statusCode = 149;
			return;
		}
		statusCode = 0;
	}
}
