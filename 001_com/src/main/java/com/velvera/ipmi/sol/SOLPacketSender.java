package com.velvera.ipmi.sol;

import com.velvera.ipmi.SOLSessionController;

/**
 * Sends the keys typed into the SOL console to the BMC: takes them from the storage and drops
 * them as SOL packets through the SOL session, one packet at a time (the next one goes when the
 * BMC has acknowledged this one or its Timeout has given it up; both call storage.allowGet()).
 */
public class SOLPacketSender extends Thread {

	public Storage storage;
	SOLSessionController solSessionController;
	volatile boolean isRunning = true;

	public SOLPacketSender(Storage storage, SOLSessionController solSessionController) {
		super("SOLPacketSender");
		this.storage = storage;
		this.solSessionController = solSessionController;
		setDaemon(true);
	}

	public void run() {
		while (isRunning) {
			byte[] keys;
			try {
				keys = storage.get(500);
			} catch (InterruptedException ex) {
				break;
			}
			if (keys != null && isRunning) {
				solSessionController.dropKey(keys, this);
			}
		}
	}

	/** ends the sending: keys typed after this stay unsent */
	public void stopSending() {
		isRunning = false;
		interrupt();
	}
}
