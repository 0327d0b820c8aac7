/*
 * Probes a BMC over a temporary RMCP socket and classifies its IPMI support as 2, 1, 0 or 121 for
 * unknown. It then maps that code to the matching session controller.
 */
package com.velvera.ipmi;

public class IPMIVersion {
	public static int checkIPMIVersion(IPMIInterfaceConfig config) {
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
		IPMIMessage resMessage = ipmiMessagingCommand.GetChannelAuthenticationCapabilitiesCommandForPlus();
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				// Masking with 0x80 leaves 0 or 128, so the > 1 test means bit 7 of the second
				// response byte is set.
				if ((resMessage.data[1] & 0xFF & 0x080) > 1) {
					rmcp.closeSocket();
					return 2;
				}
			}
		}
		
		// Reached on a null response, an error code or a clear bit; reuses the still-open socket
		// and closes it before judging.
		resMessage = ipmiMessagingCommand.GetChannelAuthenticationCapabilitiesCommand();
		rmcp.closeSocket();
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				if (resMessage.data[3] == 0x02) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return 121;
			}
		}
		return 121;
	}
	
	public static ISessionController getSessionController(IPMIInterfaceConfig config) {
		ISessionController sessionController = null;
		int version = IPMIVersion.checkIPMIVersion(config);
		switch (version) {
		case 1:
			sessionController = new RMCPSessionController();
			break;
		case 2:
			sessionController = new RMCPPlusSessionController();
			break;
		// Codes 0 and 121 leave the controller null, so callers must check for null.
		default:
			break;
		}
		return sessionController;
	}
	
	public static void main(String[] args) {
		new RMCPSessionController();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.12.157");
		int version = IPMIVersion.checkIPMIVersion(config);
		switch (version) {
		case 0:
			MessageCenter.getInstance().put("IPMI Version = 1.5");
			break;
		case 1:
			MessageCenter.getInstance().put("IPMI Version = 2.0");
			break;
		case 2:
			MessageCenter.getInstance().put("IPMI Version = 2.0+");
			break;
		case 121:
			MessageCenter.getInstance().put("IPMI Version unknown");
			break;
		}
	}
}
