package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIInterface;

/**
 * blade &lt;index&gt; user privilege: shows or sets the privilege of a user found by name of a blade's BMC (SIMBL), as "user privilege" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserLevelByNameCommand extends UserLevelByNameCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		IPMB ipmb = BladeBMC.open(this);
		if (ipmb == null) {
			return;
		}
		IPMIInterface cmm = ipmiCMMOEMCommand.getIPMIInterface();
		ipmiCMMOEMCommand.setIPMIInterface(ipmb);
		try {
			super.runCommand();
		} finally {
			ipmiCMMOEMCommand.setIPMIInterface(cmm);
		}
	}
}
