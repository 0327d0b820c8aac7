package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskManager;

/**
 * task getTaskIDs: the IDs of all the tasks, one a line.
 */
public class TaskGetKeysCommand extends Command {

	public void execute() throws Exception {
		String[] keys = BTaskManager.getInstance().getKeys();
		for (int i = 0; i < keys.length; i++) {
			MOut.G(this).println(keys[i]);
		}
		statusCode = STATUS_DONE;
	}
}
