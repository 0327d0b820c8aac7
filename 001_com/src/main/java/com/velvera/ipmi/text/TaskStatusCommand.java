package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;

/**
 * task status: a table of all the tasks.
 */
public class TaskStatusCommand extends Command {

	public void execute() throws Exception {
		String[] keys = BTaskManager.getInstance().getKeys();
		if (keys.length == 0) {
			MOut.G(this).println("No Task");
			statusCode = STATUS_DONE;
			return;
		}
		String format = "%-5s | %-15s | %-5s | %-9s | %-19s | %-19s | %-10s | %s\n";
		MOut.G(this).printf(format, "T-ID", "IP", "State", "Exit Code", "Start", "End", "Progress", "Command");
		MOut.G(this).printf(format, "----", "--", "-----", "---------", "-----", "---", "--------", "-------");
		for (int i = 0; i < keys.length; i++) {
			BTaskFlow task = BTaskManager.getInstance().getBTask(keys[i]);
			if (task == null) {
				continue;
			}
			MOut.G(this).printf(format, task.taskID, task.ip, task.getStateString(),
					task.state == BTaskFlow.STATE_END ? "" + task.exitCode : "",
					TaskAbstractCommand.formatTime(task.startTime), TaskAbstractCommand.formatTime(task.endTime),
					task.getShortCommandString(), task.getCommandString());
		}
		MOut.G(this).println(keys.length + " Task(s), limit " + BTaskManager.getInstance().getSize()
				+ " running at a time");
		statusCode = STATUS_DONE;
	}
}
