package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

/**
 * trap start: starts the SNMP trap receiver (UDP port 162, or "trapPort" of SMCIPMITool.properties).
 */
public class TrapStartCommand extends Command {

	public void execute() throws Exception {
		if (Receiver.getInstance().isStart) {
			MOut.G(this).println("Trap Receiver is running already");
			statusCode = STATUS_DONE;
			return;
		}
		if (Receiver.getInstance().startReceiver()) {
			MOut.G(this).println("Trap Receiver Started");
			statusCode = STATUS_DONE;
		} else {
			MOut.G(this).println("Start Trap Receiver failed");
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
