/*
 * Uploads an IPMI configuration file to the BMC. preValidate checks that the first parameter names
 * an existing regular file. runCommand prints a warning that the BMC will reset, calls
 * uploadIPMIConfiguration and sets statusCode to 0 on success or 149 on failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIUploadConfigurationFileCommand extends SuperBladeCommand {

	/**
	 * runCommand reads parameters[0] without checking it, so it depends on these checks. Both a
	 * null array and a path that is not a regular file are rejected.
	 */
	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Filename is needed");
			return false;
		}
					
		File file = new File(parameters[0]);
			
		if (file.isFile() == false) {
			MOut.G(this).println("File("+parameters[0]+") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		boolean result = false;
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("Upload IPMI configuration will reset this BMC.");
		MOut.G(this).println("**************************************************************");
		result = ipmiBMCFileCommand.uploadIPMIConfiguration(parameters[0]);
		statusCode = result ? 0 : 149;
	}

}
