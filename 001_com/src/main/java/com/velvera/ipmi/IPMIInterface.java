package com.velvera.ipmi;

/**
 * A way to reach a BMC (RMCP, RMCP+, KCS, IPMB bridging): the command sets send their IPMI messages
 * through it.
 */
public interface IPMIInterface {

	/** Called once before any send(), drop() or receive(). */
	void initialize(IPMIInterfaceConfig config);

	/** Sends a message and waits for the response; null when no response came. */
	IPMIMessage send(IIPMIMessage ipmiMessage);

	/** Waits for a message sent by the BMC on its own. */
	IPMIMessage receive();

	/** Sends a message and does not wait for a response. */
	void drop(IIPMIMessage ipmiMessage);
}
