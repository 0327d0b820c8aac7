package com.velvera.ipmi.text;

import com.velvera.ipmi.task.mbtauto.MBTAutomation;

/**
 * mbt status: the working list of the MBT ECO process (each board found and its task).
 */
public class MBTStatusCommand extends Command {

	public void execute() throws Exception {
		MOut.G(this).println(MBTAutomation.getInstance().getWorkingListStatusDisplay());
		statusCode = STATUS_DONE;
	}
}
