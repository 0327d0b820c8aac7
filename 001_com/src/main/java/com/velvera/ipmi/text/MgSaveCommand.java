package com.velvera.ipmi.text;

/**
 * mg save &lt;filename&gt;: writes the managed devices to a file.
 */
public class MgSaveCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: mg save <filename>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		HostCenter.getInstance().saveAs(parameters[0]);
		MOut.G(this).println("Saved to " + parameters[0]);
		statusCode = STATUS_DONE;
	}
}
