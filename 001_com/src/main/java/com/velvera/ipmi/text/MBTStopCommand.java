package com.velvera.ipmi.text;

import com.velvera.ipmi.task.mbtauto.MBTAutomation;

/**
 * mbt stop: stops the scan of the MBT ECO process (the tasks started go on).
 */
public class MBTStopCommand extends Command {

	public void execute() throws Exception {
		MBTAutomation mbtAutomation = MBTAutomation.getInstance();
		if (!mbtAutomation.isStarted()) {
			MOut.G(this).println("MBT ECO process is not started");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		mbtAutomation.stop();
		MOut.G(this).println("MBT ECO process stopped");
		statusCode = STATUS_DONE;
	}
}
