package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskManager;

/**
 * task removeAll: forgets all the tasks that have ended.
 */
public class TaskRemoveAllCommand extends Command {

	public void execute() throws Exception {
		int before = BTaskManager.getInstance().getKeys().length;
		BTaskManager.getInstance().removeAllEndBTask();
		int removed = before - BTaskManager.getInstance().getKeys().length;
		MOut.G(this).println(removed + " Task(s) removed");
		statusCode = STATUS_DONE;
	}
}
