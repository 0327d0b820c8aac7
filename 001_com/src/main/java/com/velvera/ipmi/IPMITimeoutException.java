package com.velvera.ipmi;

/** The BMC did not answer an IPMI command (network timeout after the retries). */
public class IPMITimeoutException extends IPMIException {

	private static final long serialVersionUID = 1L;

	public IPMITimeoutException(String message) {
		super(message);
	}

	public IPMITimeoutException(IPMIMessage ipmiMessage, String message) {
		super(ipmiMessage, message);
	}
}
