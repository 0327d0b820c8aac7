package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

/**
 * flash <filename>: flashes the firmware of a SIM IPMI card (Peppercon).
 */
public class IPMIFlashCommand extends FirmwareFileCommand {

	public void runCommand() throws Exception {
		if (!checkDevice(IPMIMessagingCommand.isPepperconGUID(guid) || IPMIMessagingCommand.isPepperconNoneKVMGUID(guid),
				"updating SIM IPMI firmware")) {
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
