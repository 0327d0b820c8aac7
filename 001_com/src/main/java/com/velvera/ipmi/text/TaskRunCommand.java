package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFactory;
import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;

/**
 * task run &lt;IP&gt; &lt;ID&gt; &lt;PW&gt; &lt;Cmd...&gt;: runs a command of the text tool
 * on a device in the background; "task status" shows it.
 */
public class TaskRunCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length < 4) {
			MOut.G(this).println("Usage: task run <IP> <ID> <PW> <Cmd...>");
			MOut.G(this).println("ex: task run 192.168.1.10 ADMIN ADMIN ipmi power status");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		if (!SuperBladeTool.validateIP(parameters[0])) {
			MOut.G(this).println("IP format error: " + parameters[0]);
			statusCode = STATUS_COMMAND_IP_FORMAT_ERROR;
			return;
		}

		String[] cmd = new String[parameters.length - 3];
		System.arraycopy(parameters, 3, cmd, 0, cmd.length);
		BTaskFlow task = BTaskFactory.createBTaskFlow(parameters[0], parameters[1], parameters[2],
				new String[][] {cmd});
		BTaskManager.getInstance().execute(task);
		MOut.G(this).println("Task ID: " + task.taskID);
		statusCode = STATUS_DONE;
	}
}
