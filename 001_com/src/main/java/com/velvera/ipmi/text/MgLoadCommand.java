package com.velvera.ipmi.text;

import java.io.File;

/**
 * mg load &lt;filename&gt;: manages the devices of a file (written by "mg save" or "found saveAs").
 */
public class MgLoadCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: mg load <filename>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println(parameters[0] + " is not exist");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		try {
			HostCenter.getInstance().load(parameters[0]);
		} catch (Exception ex) {
			MOut.G(this).println("Load " + parameters[0] + " failed: " + ex.getMessage());
			HostCenter.getInstance().switchToDefault();
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		MOut.G(this).println(HostCenter.getInstance().size() + " device(s) loaded from " + parameters[0]);
		statusCode = STATUS_DONE;
	}
}
