package com.ami.iusb;

import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

/**
 * Stand-in for AMI's SMCVMPlugIn (com.ami.iusb, AMI's virtual media plug-in for SIM(W) IPMI cards,
 * not in the sources): the text tool's "vmw" command. AMI's USB redirection (iUSB) library is not
 * here, so no medium gets redirected: the command says so and fails.
 */
public class SMCVMPlugIn extends CommandPlugIn {

	public void execute() throws Exception {
		MOut.println("SIM(W) virtual media: not connected to " + config.getIp()
				+ " (AMI virtual media library not present)");
		statusCode = STATUS_EXECUTE_FAILED;
	}

	public String getName() {
		return "vmw";
	}

	public String getValue() {
		return "vmw";
	}

	public String getComment() {
		return "SIM(W) Virtual Media";
	}

	public String getAlternateValue() {
		return null;
	}

	public boolean isSupportCLIMode() {
		return true;
	}

	public boolean isSupportShellMode() {
		return true;
	}
}
