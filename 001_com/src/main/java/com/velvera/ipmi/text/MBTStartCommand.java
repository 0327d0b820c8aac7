package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.task.mbtauto.MBTAutomation;

import java.io.File;

/**
 * mbt start &lt;SIP&gt; &lt;EIP&gt; &lt;MBT_ini&gt;: starts the MBT ECO process: the IP range is scanned
 * again and again, and each board of the ECO list found gets the background task of its ECO script.
 */
public class MBTStartCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 3) {
			MOut.G(this).println("Usage: mbt start <SIP> <EIP> <MBT_ini>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		if (!IPMILanCommand.isIPAddress(parameters[0]) || !IPMILanCommand.isIPAddress(parameters[1])) {
			MOut.G(this).println("IP format error");
			statusCode = STATUS_COMMAND_IP_FORMAT_ERROR;
			return;
		}
		if (!new File(parameters[2]).isFile()) {
			MOut.G(this).println("File(" + parameters[2] + ") not found");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		MBTAutomation mbtAutomation = MBTAutomation.getInstance();
		if (mbtAutomation.isStarted()) {
			MOut.G(this).println("MBT ECO process is already started");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		try {
			mbtAutomation.init(parameters[0], parameters[1], parameters[2]);
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		mbtAutomation.go();
		if (!mbtAutomation.isStarted()) {
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		MOut.G(this).println("MBT ECO process started");
		statusCode = STATUS_DONE;
	}
}
