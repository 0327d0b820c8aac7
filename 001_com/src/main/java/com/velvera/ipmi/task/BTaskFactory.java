package com.velvera.ipmi.task;

import com.velvera.ipmi.task.mbtauto.MBTTaskFlow;

/**
 * Makes the background tasks that BTaskManager runs.
 */
public class BTaskFactory {

	/**
	 * A task that runs the given text tool commands (one String[] of arguments each) on a host.
	 */
	public static BTaskFlow createBTaskFlow(String ip, String id, String pw, String[][] cmdStringArray) {
		return new BTaskFlow(ip, id, pw, cmdStringArray);
	}

	/**
	 * A task of the MBT ECO process: it writes the working list log when it ends.
	 */
	public static BTaskFlow createMBTTaskFlow(String ip, String id, String pw, String[][] cmdStringArray) {
		return new MBTTaskFlow(ip, id, pw, cmdStringArray);
	}
}
