/*
 * Prints the serial number of the node reported by getNodeID, once TwinPro support is confirmed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMITwinProCommand;

public class TPGetNodeSNCommand extends SuperBladeCommand{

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

		byte NodeID = twinProCmd.getNodeID();
		// One is subtracted from getNodeID's value in byte arithmetic, so an ID of 1 is sent as 0.
		byte[] temp = twinProCmd.getNodeSN((byte)(NodeID-1));
		String TmpStr = new String(temp);
		MOut.G(this).println(TmpStr);
		statusCode = 0;
	}
}
