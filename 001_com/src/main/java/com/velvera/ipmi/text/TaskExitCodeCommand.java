package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task exitcode &lt;taskID&gt;: the status code of the last command a task ran
 */
public class TaskExitCodeCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task exitcode <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).println("" + task.exitCode);
	}
}
