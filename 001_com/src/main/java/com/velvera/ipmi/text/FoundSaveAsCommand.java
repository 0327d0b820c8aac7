package com.velvera.ipmi.text;

/**
 * found saveAs &lt;filename&gt;: writes the found devices to a file ("mg load" reads it).
 */
public class FoundSaveAsCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: found saveAs <filename>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		HostCenter.getInstance().getFoundHostBuffer().saveAs(parameters[0]);
		MOut.G(this).println("Saved to " + parameters[0]);
		statusCode = STATUS_DONE;
	}
}
