package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

/**
 * bios isActivated: tells if the product key for the out-of-band BIOS update is activated on the BMC.
 */
public class BIOSIsActivatedCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		if (ipmiX9BIOSOEMCommand.checkIfProductNotActivated()) {
			MOut.G(this).println("Product key is not activated");
			statusCode = STATUS_EXECUTE_FAILED;
		} else {
			MOut.G(this).println("Product key is activated");
			statusCode = STATUS_DONE;
		}
	}
}
