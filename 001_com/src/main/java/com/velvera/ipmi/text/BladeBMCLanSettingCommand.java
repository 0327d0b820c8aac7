package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc gateway|mac|netmask [value]: shows, or sets, a LAN setting of a blade's BMC
 * (SIMBL). The subclasses name the setting, check a new value and read and write it.
 */
public abstract class BladeBMCLanSettingCommand extends SuperBladeCommand {

	/** @return the setting's name in the messages, e.g. "Gateway" */
	protected abstract String getLabel();

	/** @return the setting's name in "cannot get ...", e.g. "gateway" */
	protected abstract String getLowerLabel();

	protected abstract String read(IPMILanCommand ipmiLanCommand);

	protected abstract boolean write(IPMILanCommand ipmiLanCommand, String value);

	/**
	 * Checks a new value; this one takes an IP address other than 0.0.0.0.
	 * @return false if the value is wrong (message printed)
	 */
	protected boolean validateValue(String value) {
		if (!IPMILanCommand.isIPAddress(value)) {
			MOut.println(getLabel() + " format error!");
			return false;
		}
		if (value.equals("0.0.0.0")) {
			MOut.println(getLabel() + " cannot be 0.0.0.0!");
			return false;
		}
		return true;
	}

	public boolean preValidate() {
		if (!BladeBMC.validateIndex(this)) {
			return false;
		}
		if (parameters != null && parameters.length == 1) {
			return validateValue(parameters[0]);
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
		String old = read(ipmiLanCommand);
		boolean result = true;
		if (parameters != null && parameters.length == 1) {
			result = write(ipmiLanCommand, parameters[0]);
		}
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);

		if (parameters == null || parameters.length != 1) {
			if (old == null) {
				MOut.println("BMC installed, but cannot get " + getLowerLabel());
				statusCode = 149;
				return;
			}
			MOut.println(old);
		} else if (result) {
			MOut.println("old " + getLabel() + ":" + old);
			MOut.println("new " + getLabel() + ":" + parameters[0]);
		} else {
			MOut.println("Update " + getLabel() + " failed");
			statusCode = 149;
			return;
		}
		statusCode = 0;
	}
}
