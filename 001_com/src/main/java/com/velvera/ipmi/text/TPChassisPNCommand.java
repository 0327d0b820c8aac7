/*
 * Gets or sets the chassis part number through IPMITwinProCommand, once TwinPro support is
 * confirmed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMITwinProCommand;

public class TPChassisPNCommand extends SuperBladeCommand{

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
		boolean bInputErr = false;
		// One argument means write; zero or several mean read, so extra arguments never produce an
		// input error.
		if (parameters == null || parameters.length != 1)
		{
			byte[] temp = twinProCmd.getChassisPN();
			String TmpStr = new String(temp);
			MOut.G(this).println(TmpStr);
			statusCode = 0;
		}
		else
		{
			String data = parameters[0];
			try {
				// An exception here is caught as status 149, but an exception from getChassisPN in
				// the read branch leaves runCommand.
				twinProCmd.setChassisPN(data);
				MOut.G(this).println("Done");
				statusCode = 0;
			} catch (Exception e) {
				MOut.G(this).println("Failed");
				statusCode = 149;
			}
		}
	}
}
