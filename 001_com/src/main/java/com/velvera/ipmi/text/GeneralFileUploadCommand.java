package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

/**
 * generalfileupload <option> <filename>: gives the BMC filename as its file <option> (its file ID,
 * 0-255; 1 the IPMI configuration, 2 the BIOS configuration).
 */
public class GeneralFileUploadCommand extends SuperBladeCommand {

	byte fileID;

	public boolean preValidate() {
		if (parameters == null || parameters.length < 2) {
			MOut.G(this).println("generalfileupload <option> <filename>");
			return false;
		}
		try {
			int option = Integer.decode(parameters[0]).intValue();
			if (option < 0 || option > 255) {
				throw new NumberFormatException();
			}
			fileID = (byte) option;
		} catch (NumberFormatException ex) {
			MOut.G(this).println("Invalid option (0-255): " + parameters[0]);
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
