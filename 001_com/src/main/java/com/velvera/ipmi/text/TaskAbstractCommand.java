package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the task commands that take a task ID: runTaskCommand gets the task.
 */
public abstract class TaskAbstractCommand extends Command {

	public abstract void runTaskCommand(BTaskFlow task) throws Exception;

	/** usage of the command, printed when the task ID is missing */
	public abstract String getUsage();

	/** number of parameters after the task ID */
	public int getExtraParameterSize() {
		return 0;
	}

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1 + getExtraParameterSize()) {
			MOut.G(this).println("Usage: " + getUsage());
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		BTaskFlow task = BTaskManager.getInstance().getBTask(parameters[0]);
		if (task == null) {
			MOut.G(this).println("Task " + parameters[0] + " not found");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		statusCode = STATUS_DONE;
		runTaskCommand(task);
	}

	static String formatTime(long time) {
		if (time == 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
	}
}
