package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

/**
 * generalfiledownload <option> <filename>: saves the BMC's file <option> (its file ID, 0-255;
 * 1 the IPMI configuration, 2 the BIOS configuration) to filename.
 */
public class GeneralFileDownloadCommand extends SuperBladeCommand {

	byte fileID;

	public boolean preValidate() {
		if (parameters == null || parameters.length < 2) {
			MOut.G(this).println("generalfiledownload <option> <filename>");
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
		return true;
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
