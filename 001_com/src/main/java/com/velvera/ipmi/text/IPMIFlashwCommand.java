package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIYAFUCommand;
import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * flashw <filename>: flashes the firmware of a SIM(W) IPMI card (AMI) through the YAFU protocol.
 */
public class IPMIFlashwCommand extends FirmwareFileCommand {

	public void runCommand() throws Exception {
		if (!checkDevice(IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid),
				"updating SIM(W) IPMI firmware")) {
			return;
		}

		IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		ipmiAMIYAFUCommand.setMOut(MOut.G(this));
		printWarning(new String[] {NOT_INTERRUPTED});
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
