package com.velvera.ipmi.text;

/**
 * sleep &lt;sec&gt;: waits the given seconds (for exec files and tasks).
 */
public class SleepCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: sleep <sec>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		int sec;
		try {
			sec = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException ex) {
			MOut.G(this).println("The parameter must be integer");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		if (sec < 0) {
			MOut.G(this).println("sec cannot less then 0");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		try {
			Thread.sleep(sec * 1000L);
		} catch (InterruptedException ex) {
		}
		statusCode = STATUS_DONE;
	}
}
