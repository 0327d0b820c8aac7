package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

/**
 * generalfiledownload <option> <filename>: saves the BMC's file <option> (its file ID, 0-255;
 * 1 the IPMI configuration, 2 the BIOS configuration) to filename.
 */
public class GeneralFileDownloadCommand extends GeneralFileCommand {

	protected String getUsage() {
		return "generalfiledownload <option> <filename>";
	}

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result = ipmiBMCFileCommand.downloadFile(fileID, parameters[1]);
		if (result) {
			MOut.G(this).println("done (" + new File(parameters[1]).length() + " bytes)");
		} else {
			MOut.G(this).println("failed");
		}
		statusCode = result ? 0 : 149;
	}
}
