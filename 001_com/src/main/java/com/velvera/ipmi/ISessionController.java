package com.velvera.ipmi;

/** Opens and closes a session with a BMC. */
public interface ISessionController {

	/**
	 * Opens a session with the BMC given by the configuration.
	 * @return the interface to send commands through in this session, or null if the session could not be opened.
	 */
	IPMINetworkInterface startup(IPMIInterfaceConfig config);

	/** Closes the session; true if the BMC accepted it. */
	boolean closeSession();
}
