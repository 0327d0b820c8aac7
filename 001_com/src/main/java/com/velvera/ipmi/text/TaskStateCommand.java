package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task state &lt;taskID&gt;: the state of a task (Wait, Run, End)
 */
public class TaskStateCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task state <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).println(task.getStateString());
	}
}
