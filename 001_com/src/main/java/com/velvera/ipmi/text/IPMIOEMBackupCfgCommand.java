package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIOEMBackupCfgCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Please specify filename");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result = ipmiBMCFileCommand.downloadIPMIConfiguration(parameters[0]);
		if (result) {
			MOut.G(this).println("done (" + new File(parameters[0]).length() + " bytes)");
		} else {
			MOut.G(this).println("failed");
		}
		statusCode = result ? 0 : 149;
	}
}
