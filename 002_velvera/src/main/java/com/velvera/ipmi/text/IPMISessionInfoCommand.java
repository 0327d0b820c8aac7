/*
 * Prints details of the current RMCP+ session, looked up by the session ID held in the
 * controller's RMCPPlus object. The cast requires sessionController to be an
 * RMCPPlusSessionController. Status is set to 0 once printing finishes.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.RMCPPlus;
import com.velvera.ipmi.RMCPPlusSessionController;
import com.velvera.ipmi.SessionInfo;

public class IPMISessionInfoCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(ipmiCMMOEMCommand.getIPMIInterface());
		RMCPPlus rmcpPlus = ((RMCPPlusSessionController) sessionController).getRMCPPlus();
		SessionInfo sessionInfo = ipmiMessagingCommand.getCurrentlySessionInfo(rmcpPlus.getRmcpPlusSession().getSessionID());
		MOut.print(sessionInfo.toString());
		
		statusCode = 0;
	}

}
