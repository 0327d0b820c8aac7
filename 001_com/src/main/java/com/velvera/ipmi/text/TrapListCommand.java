package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

import java.util.ArrayList;

/**
 * trap list: the received traps, oldest first.
 */
public class TrapListCommand extends Command {

	public void execute() throws Exception {
		ArrayList traps = Receiver.getInstance().getTrapCollector().getTraps();
		synchronized (traps) {
			if (traps.size() == 0) {
				MOut.G(this).println("No Trap received");
			}
			for (int i = 0; i < traps.size(); i++) {
				MOut.G(this).println("(" + (i + 1) + ") " + traps.get(i));
			}
		}
		statusCode = STATUS_DONE;
	}
}
