/*
 * Prints the chassis part number from IPMITwinProCommand after the TwinPro support check, taking
 * no input.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMITwinProCommand;

public class TPGetChassisPNCommand extends SuperBladeCommand{

	@Override
	public void runCommand() throws Exception {
		IPMITwinProCommand twinProCmd = new IPMITwinProCommand(null);
		twinProCmd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			if (!twinProCmd.isSupportTwinProCommand()) {
				statusCode = 153;
				MOut.G(this).println("Not TwinPro");
				return;
			}
		}
		catch (Exception e) {
			statusCode = 153;
			MOut.G(this).println("Cannot get TwinPro MCU Info");
			return;
		}
		// The read is left unguarded; an exception from getChassisPN leaves runCommand before
		// statusCode becomes 0.
		byte[] temp = twinProCmd.getChassisPN();
		String TmpStr = new String(temp);
		MOut.G(this).println(TmpStr);
		statusCode = 0;
	}
}
