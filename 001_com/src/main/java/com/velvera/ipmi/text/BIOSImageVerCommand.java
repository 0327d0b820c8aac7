package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

import java.io.File;

/**
 * bios image &lt;filename&gt;: the date, board and size of a BIOS image file (read from its $FID block).
 */
public class BIOSImageVerCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: bios image <filename>");
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		IPMIX9BIOSOEMCommand.BIOSInfo biosInfo = null;
		try {
			biosInfo = ipmiX9BIOSOEMCommand.checkBIOSImage(parameters[0], ipmiX9BIOSOEMCommand.isX9Q());
		} catch (Exception ex) {
			// not read to the end: not a BIOS image
		}
		if (biosInfo == null) {
			MOut.G(this).println("BIOS File invalid");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		MOut.G(this).println(biosInfo.toStringFromBIOSImage());
		statusCode = STATUS_DONE;
	}
}
