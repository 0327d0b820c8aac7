package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task endTime &lt;taskID&gt;: when a task ended (empty if not yet)
 */
public class TaskEndTimeCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task endTime <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).println(formatTime(task.endTime));
	}
}
