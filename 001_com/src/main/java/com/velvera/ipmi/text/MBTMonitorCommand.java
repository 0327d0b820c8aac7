/*
 * Turns periodic status printing on or off. "on" starts a Timer that prints the MBTAutomation
 * working-list status right away and then every interval seconds, and "off" cancels it. An
 * optional second parameter sets the interval before either action, and a value that fails to
 * parse stops the command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.task.mbtauto.MBTAutomation;

import java.util.Timer;
import java.util.TimerTask;

public class MBTMonitorCommand extends Command {

	TimerTask timerTask;
	Timer timer;
	/**
	 * The interval is in seconds. It is kept across calls, so a later "on" without a second
	 * parameter reuses the last value.
	 */
	int interval = 10;
	
	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			printUsage();
			return;
		}
		if (parameters.length == 2) {
			try {
				this.interval = Integer.parseInt(parameters[1]);
			} catch (Exception e) {
				MOut.G(this).println(e.getMessage());
				return;
			}
		} 
		if (parameters[0].equalsIgnoreCase("on")) {
			// Any running timer is cancelled first, so repeated "on" commands leave only one
			// schedule.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new TimerTask() {
				public void run() {
					displayStatus();
				}
			};
			// The interval is converted to milliseconds, so 10 gives 10000. A zero or negative
			// interval makes scheduleAtFixedRate throw IllegalArgumentException.
			timer.scheduleAtFixedRate(timerTask, 0, interval * 1000);
		} else if (parameters[0].equalsIgnoreCase("off")) {
			if (timer != null) {
				timer.cancel();
			}
		} else {
			printUsage();
		}
	}

	private void printUsage() {
		MOut.G(this).println("Usage: monitor <on|off> [internal]");
		MOut.G(this).println("internal is in sec");
	}

	public void displayStatus() {
		MOut.G(this).println(MBTAutomation.getInstance().getWorkingListStatusDisplay());
		MOut.G(this).println(ByteUtility.getTimeString() + " updated");
	}
}
