package com.velvera.ipmi;

import com.velvera.ipmi.sol.SOLPacketSender;

/**
 * Watches one SOL packet sent by SOLSessionController.dropKey: if the BMC has not acknowledged it after
 * SOLSessionController.solTimeout ms, the packet is given up and the sender is let go on with the next keys
 * (as an acknowledgement would).
 */
public class Timeout extends Thread {

	SOLSessionController solSessionController;
	SOLPacketSender solPacketSender;
	Byte sequence;

	public Timeout(SOLSessionController solSessionController, SOLPacketSender solPacketSender, byte sequence) {
		this.solSessionController = solSessionController;
		this.solPacketSender = solPacketSender;
		this.sequence = new Byte(sequence);
		setDaemon(true);
	}

	public void run() {
		try {
			Thread.sleep(SOLSessionController.solTimeout);
		} catch (InterruptedException ex) {
			return;
		}
		if (solSessionController.solSeqToSolMessage.remove(sequence) != null) {
			MessageCenter.getInstance().put(this, "SOL packet " + sequence + " not acknowledged");
			if (solPacketSender != null) {
				solPacketSender.storage.allowGet();
			}
		}
	}
}
