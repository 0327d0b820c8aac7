package com.velvera.ipmi;

/**
 * Contains necessary static IPMI command for a specific session controller.
 */
public class IPMIStaticCommand {

	
	/**
	 * To determine if SOL is enabled.
	 * @param ip Remote server IP
	 * @param username User name
	 * @param password User password
	 * @param priviledge Privilege level, see IPMIDefinition.IPMI_USER_LEVEL_* definitions
	 * @return A boolean indicating whether SOL is enabled
	 */
	public static boolean isSOLEnabled(String ip, String username, String password, byte priviledge){
		IPMIInterface rmcp;
		IPMIPayloadCommand ipmiPayloadCommand;
		IPMIMessagingCommand ipmiMessagingCommand;
		IPMIInterfaceConfig config;
		ISessionController sessionController;
		SessionInfo sessionInfo;
		boolean b;
		
		config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege(priviledge);
	
		sessionController = IPMIVersion.getSessionController(config);
		ipmiPayloadCommand = new IPMIPayloadCommand(null);
		ipmiMessagingCommand = new IPMIMessagingCommand(null);
		rmcp = sessionController.startup(config);
		if(rmcp != null){
			MessageCenter.getInstance().put("RMCP Login successfully");
		}else{
			MessageCenter.getInstance().put("Network error");
		}
		ipmiPayloadCommand.setIPMIInterface(rmcp);
		ipmiMessagingCommand.setIPMIInterface(rmcp);
		sessionInfo = ipmiMessagingCommand.getCurrentlySessionInfo(((RMCPPlus)rmcp).rmcpPlusSession.sessionID);
		b = ipmiPayloadCommand.isSOLEnabled(sessionInfo.getUserID());
		sessionController.closeSession();
		return b;
	}
	
	public static void main(String args[]){
		boolean b;
		
		b = isSOLEnabled("192.168.12.157", "c", "c", (byte)4);
		System.out.println("b = " + b);
		
	}
}
