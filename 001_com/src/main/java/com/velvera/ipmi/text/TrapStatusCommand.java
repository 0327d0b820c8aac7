package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

/**
 * trap status: whether the trap receiver runs, and how many traps it has received.
 */
public class TrapStatusCommand extends Command {

	public void execute() throws Exception {
		Receiver receiver = Receiver.getInstance();
		MOut.G(this).println("Trap Receiver  : " + (receiver.isStart ? "Running" : "Stopped"));
		MOut.G(this).println("Received Traps : " + receiver.getTrapCollector().getTraps().size());
		statusCode = STATUS_DONE;
	}
}
