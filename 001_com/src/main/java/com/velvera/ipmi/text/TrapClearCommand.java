package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

import java.util.ArrayList;

/**
 * trap clear: forgets the received traps.
 */
public class TrapClearCommand extends Command {

	public void execute() throws Exception {
		ArrayList traps = Receiver.getInstance().getTrapCollector().getTraps();
		synchronized (traps) {
			traps.clear();
		}
		MOut.G(this).println("Done");
		statusCode = STATUS_DONE;
	}
}
