package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

/**
 * task startTime &lt;taskID&gt;: when a task started (empty if not yet)
 */
public class TaskStartTimeCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task startTime <taskID>";
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		MOut.G(this).println(formatTime(task.startTime));
	}
}
