package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

/**
 * trap stop: stops the SNMP trap receiver; the received traps are kept.
 */
public class TrapStopCommand extends Command {

	public void execute() throws Exception {
		Receiver.getInstance().stopReceiver();
		MOut.G(this).println("Trap Receiver Stopped");
		statusCode = STATUS_DONE;
	}
}
