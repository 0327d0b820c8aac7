package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task message &lt;taskID&gt;: what the commands of a task printed
 */
public class TaskMesasgeCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task message <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).print(task.getMessage());
	}
}
