package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIOEMRestoreCfgCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Please specify filename");
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("Restore IPMI configuration will reset this BMC.");
		MOut.G(this).println("**************************************************************");
		boolean result = ipmiBMCFileCommand.uploadIPMIConfiguration(parameters[0]);
		MOut.G(this).println(result ? "done" : "failed");
		statusCode = result ? 0 : 149;
	}
}
