package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIYAFUCommand;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

/**
 * flashw <filename>: flashes the firmware of a SIM(W) IPMI card (AMI) through the YAFU protocol.
 */
public class IPMIFlashwCommand extends SuperBladeCommand {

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
		if (!IPMIMessagingCommand.isAMIGUID(guid) && !IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for updating SIM(W) IPMI firmware");
			statusCode = 153;
			return;
		}

		IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		ipmiAMIYAFUCommand.setMOut(MOut.G(this));
		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("Firmware upgrade must not be interrupted once it is started.");
		MOut.G(this).println("**************************************************************");
		boolean result;
		try {
			result = ipmiAMIYAFUCommand.flashFlow90(parameters[0], true);
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			result = false;
		}
		statusCode = result ? 0 : 149;
	}
}
