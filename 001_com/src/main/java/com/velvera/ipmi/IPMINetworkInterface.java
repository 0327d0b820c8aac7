package com.velvera.ipmi;

import java.util.Observable;
import java.util.Observer;

/**
 * An IPMI interface over the LAN (RMCP for IPMI 1.5, RMCP+ for IPMI 2.0). It observes its UDP socket
 * for the packets the BMC sends on its own (SOL data) and hands them on to its own observers.
 */
public abstract class IPMINetworkInterface extends Observable implements IPMIInterface, Observer {

	/** Starts receiving the packets the BMC sends without a request. */
	public abstract void startListen();

	/** Stops receiving them. */
	public abstract void stopListen();

	/** Ends the use of the UDP proxy, if the configuration goes through one. */
	public abstract void stopProxy();
}
