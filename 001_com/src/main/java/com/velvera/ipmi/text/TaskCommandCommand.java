package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task command &lt;taskID&gt;: the commands of a task
 */
public class TaskCommandCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task command <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).println(task.getCommandString());
	}
}
