package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.mbtauto.MBTAutomation;

/**
 * mbt remove &lt;T-ID&gt;: takes the board of a task out of the working list, and the task out of the
 * background tasks (the board gets a new task when it is found again).
 */
public class MBTRemoveCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: mbt remove <T-ID>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		try {
			MBTAutomation.getInstance().getTaskTargetWorkingList().removeByTaskID(parameters[0]);
		} catch (Exception ex) {
			MOut.G(this).println("T-ID " + parameters[0] + ": " + ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		BTaskManager.getInstance().removeBTask(parameters[0]);
		MOut.G(this).println("Removed");
		statusCode = STATUS_DONE;
	}
}
