package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

/**
 * generalfileupload <option> <filename>: gives the BMC filename as its file <option> (its file ID,
 * 0-255; 1 the IPMI configuration, 2 the BIOS configuration).
 */
public class GeneralFileUploadCommand extends GeneralFileCommand {

	protected String getUsage() {
		return "generalfileupload <option> <filename>";
	}

	public boolean preValidate() {
		if (!super.preValidate()) {
			return false;
		}
		if (!new File(parameters[1]).isFile()) {
			MOut.G(this).println("File(" + parameters[1] + ") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result = ipmiBMCFileCommand.uploadFile(fileID, parameters[1]);
		MOut.G(this).println(result ? "done" : "failed");
		statusCode = result ? 0 : 149;
	}
}
