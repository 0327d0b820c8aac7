package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

import java.io.File;

/**
 * flash <filename>: flashes the firmware of a SIM IPMI card (Peppercon).
 */
public class IPMIFlashCommand extends SuperBladeCommand {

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
		if (!IPMIMessagingCommand.isPepperconGUID(guid) && !IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for updating SIM IPMI firmware");
			statusCode = 153;
			return;
		}

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result;
		try {
			result = ipmiRaritanOEMCommand.flashFirmwareWithMessage(parameters[0]);
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			result = false;
		}
		MOut.G(this).println(result ? "Done" : "Failed");
		statusCode = result ? 0 : 149;
	}
}
