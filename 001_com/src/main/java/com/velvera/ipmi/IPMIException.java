package com.velvera.ipmi;

/**
 * Error of an IPMI command: the message says what failed, the IPMI message (if any) is the response
 * that carried the failure (its completion code).
 */
public class IPMIException extends Exception {

	private static final long serialVersionUID = 1L;

	IPMIMessage ipmiMessage;

	public IPMIException(String message) {
		super(message);
	}

	public IPMIException(IPMIMessage ipmiMessage, String message) {
		super(message);
		this.ipmiMessage = ipmiMessage;
	}

	/** @return the response message that caused the error, or null. */
	public IPMIMessage getIPMIMessage() {
		return ipmiMessage;
	}
}
