package com.velvera.ipmi.text;

import com.velvera.ipmi.AMIX9Flash;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

/**
 * flashr <filename>: flashes the firmware (*.ima) of an X9 BMC (Renesas, AMI firmware) with the
 * vendor's flash tool, which AMIX9Flash starts in its own window.
 */
public class IPMIFlashX9Command extends FirmwareFileCommand {

	public void runCommand() throws Exception {
		if (!checkDevice(IPMIMessagingCommand.isAMIX9GUID(guid), "updating Renesas (X9&B9) IPMI firmware (*.ima)")) {
			return;
		}

		MOut.G(this).println("Starting the flash tool for " + config.getIp() + " ...");
		new AMIX9Flash().flash(new File(parameters[0]).getAbsolutePath(), config.getIp(), config.getUserName(),
				config.getPassword(), false, true);
		statusCode = 0;
	}
}
