package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc netmask [netmask]: shows, or sets, the netmask of a blade's BMC (SIMBL).
 */
public class BladeBMCNetmaskSettingCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (!BladeBMC.validateIndex(this)) {
			return false;
		}
		if (parameters != null && parameters.length == 1) {
			String value = parameters[0];
			if (!IPMILanCommand.isIPAddress(value)) {
				MOut.println("Netmask format error!");
				return false;
			}
			if (value.equals("0.0.0.0")) {
				MOut.println("Netmask cannot be 0.0.0.0!");
				return false;
			}
			// a valid netmask has all its set bits contiguous from the top
			int intValue = ByteUtility.ipToInt(value);
			if (((0 - intValue & intValue) - 1 | intValue) != -1) {
				MOut.println("Wrong netmask!");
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
		String old = ipmiLanCommand.getSubnetMask();
		boolean result = true;
		if (parameters != null && parameters.length == 1) {
			result = ipmiLanCommand.setSubnetMask(parameters[0]);
		}
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);

		if (parameters == null || parameters.length != 1) {
			if (old == null) {
				MOut.println("BMC installed, but cannot get netmask");
				statusCode = 149;
				return;
			}
			MOut.println(old);
		} else if (result) {
			MOut.println("old Netmask:" + old);
			MOut.println("new Netmask:" + parameters[0]);
		} else {
			MOut.println("Update Netmask failed");
			statusCode = 149;
			return;
		}
		statusCode = 0;
	}
}
