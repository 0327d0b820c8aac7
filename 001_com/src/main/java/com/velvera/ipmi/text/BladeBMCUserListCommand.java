package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIInterface;

/**
 * blade &lt;index&gt; user list: lists the users of a blade's BMC (SIMBL), as "user list" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserListCommand extends UserListCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this);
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
