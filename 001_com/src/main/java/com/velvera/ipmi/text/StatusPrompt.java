package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.RMCP;

/**
 * What the prompt tells of a host before logging in: its firmware type, from the system GUID that the
 * BMC gives outside a session.
 */
public class StatusPrompt {

	/** @return the firmware type of the BMC (IPMIMessagingCommand.getFWTypeByGUID), or "UNKNOWN" if it does not answer */
	public static String getFWType(IPMIInterfaceConfig config) {
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		byte[] guid = new IPMIMessagingCommand(rmcp).getSystemGUID();
		rmcp.closeSocket();
		if (guid == null) {
			return "UNKNOWN";
		}
		return IPMIMessagingCommand.getFWTypeByGUID(guid);
	}
}
