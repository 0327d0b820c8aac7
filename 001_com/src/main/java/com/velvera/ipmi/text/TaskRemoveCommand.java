package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;

/**
 * task remove &lt;taskID&gt;: forgets a task (a running one runs to its end)
 */
public class TaskRemoveCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task remove <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		BTaskManager.getInstance().removeBTask(task.taskID);
		MOut.G(this).println("Task " + task.taskID + " removed");
	}
}
