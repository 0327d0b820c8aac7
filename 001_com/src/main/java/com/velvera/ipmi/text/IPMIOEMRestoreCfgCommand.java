package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

public class IPMIOEMRestoreCfgCommand extends InputFileCommand {

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		printWarning(new String[] {"Restore IPMI configuration will reset this BMC."});
		boolean result = ipmiBMCFileCommand.uploadIPMIConfiguration(parameters[0]);
		MOut.G(this).println(result ? "done" : "failed");
		statusCode = result ? 0 : 149;
	}
}
