package com.velvera.ipmi.text;

import com.velvera.ipmi.AMIX9Flash;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

/**
 * flashr <filename>: flashes the firmware (*.ima) of an X9 BMC (Renesas, AMI firmware) with the
 * vendor's flash tool, which AMIX9Flash starts in its own window.
 */
public class IPMIFlashX9Command extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Firmware filename is needed");
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		if (!IPMIMessagingCommand.isAMIX9GUID(guid)) {
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for updating Renesas (X9&B9) IPMI firmware (*.ima)");
			statusCode = 153;
			return;
		}

		MOut.G(this).println("Starting the flash tool for " + config.getIp() + " ...");
		new AMIX9Flash().flash(new File(parameters[0]).getAbsolutePath(), config.getIp(), config.getUserName(),
				config.getPassword(), false, true);
		statusCode = 0;
	}
}
