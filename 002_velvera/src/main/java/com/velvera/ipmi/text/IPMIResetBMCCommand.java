/*
 * Issues a cold reset over the command's IPMI interface and prints Done with status 0, or Failed
 * with status 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIGlobalCommand;

public class IPMIResetBMCCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface());
		if (ipmiGlobalCommand.coldReset()) {
			MOut.println("Done");
			statusCode = 0;
		}
		else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
