/*
 * Prints two header-and-row pairs followed by a field listing, all built from the object that
 * getTwinProMCU returns.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMITwinProCommand;

public class TPInfoCommand extends SuperBladeCommand{

	@Override
	public void runCommand() throws Exception {
		IPMITwinProCommand twinProCmd = new IPMITwinProCommand(null);
		twinProCmd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			// No separate support check runs first; any exception from fetching or formatting
			// prints its message and sets status 153, so part of the output may already have been
			// printed.
			IPMITwinProCommand.TwinProMCU data = twinProCmd.getTwinProMCU();
			MOut.G(this).print(data.toFormatedHeader());
			MOut.G(this).println(data.toFormatedString());
			MOut.G(this).print(data.toNodeFormatedHeader());
			MOut.G(this).println(data.toNodeFormatedString());
			MOut.G(this).println(data.toFieldString());
		}
		catch (Exception e) {
			MOut.G(this).println(e.getMessage());
			statusCode = 153;
			return;
		}
		statusCode = 0;
	}
}
