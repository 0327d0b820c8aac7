package com.velvera.ipmi;

/** Base of the IPMI command sets: they send their messages through an IPMIInterface. */
public class IPMICommand {

	protected IPMIInterface ipmiInterface;

	public IPMICommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	/** Makes the exception for a response whose completion code is not 0. */
	protected IPMIException ccode2Exception(IPMIMessage resMessage) {
		return new IPMIException(resMessage, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}
}
