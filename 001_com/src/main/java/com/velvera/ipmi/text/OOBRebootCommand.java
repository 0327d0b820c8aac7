package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIChassisCommand;

/**
 * ipmi oob reboot: soft shutdown of the system (OOB project: the BIOS update takes effect at the next start).
 */
public class OOBRebootCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(ipmiCMMOEMCommand.getIPMIInterface());
		if (ipmiChassisCommand.softShutdown()) {
			MOut.G(this).println("Done");
			statusCode = STATUS_DONE;
		} else {
			MOut.G(this).println("Failed");
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
