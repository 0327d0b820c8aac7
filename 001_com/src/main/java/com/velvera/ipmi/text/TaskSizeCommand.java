package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskManager;

/**
 * task limit &lt;n&gt;: how many tasks may run at the same time.
 */
public class TaskSizeCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("Task limit: " + BTaskManager.getInstance().getSize());
			MOut.G(this).println("Usage: task limit <n>");
			statusCode = STATUS_DONE;
			return;
		}
		int size;
		try {
			size = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException ex) {
			size = 0;
		}
		if (parameters.length != 1 || size < 1) {
			MOut.G(this).println("Usage: task limit <n>, n at least 1");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		BTaskManager.getInstance().setSize(size);
		MOut.G(this).println("Task limit: " + size);
		statusCode = STATUS_DONE;
	}
}
