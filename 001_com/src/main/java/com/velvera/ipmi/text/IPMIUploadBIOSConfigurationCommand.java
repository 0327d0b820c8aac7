package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIUploadBIOSConfigurationCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Filename is needed");
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		if (parameters.length > 1) {
			MOut.G(this).println("Unknown option: " + parameters[1]);
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result = ipmiBMCFileCommand.uploadFile(IPMIBMCFileCommand.FILE_BIOS_CONFIGURATION, parameters[0]);
		if (result) {
			MOut.G(this).println("done");
			MOut.G(this).println("The BIOS takes the configuration at the next system boot.");
		} else {
			MOut.G(this).println("failed");
		}
		statusCode = result ? 0 : 149;
	}
}
