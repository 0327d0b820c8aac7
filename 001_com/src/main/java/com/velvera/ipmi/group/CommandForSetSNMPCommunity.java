/*
 * Sets the SNMP community string on one host. Once the option is confirmed to be a String, a
 * session controller is looked up from host.config and a session is started. The interface is then
 * bound to an IPMILanCommand and setCommunityString is invoked. Each failing step returns a Result
 * with booleanResult false and a message.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetSNMPCommunity extends Command
{
	/**
	 * option is an instance of String
	 */
	public Result execute(Host host)
	{
		String community = null;
		ISessionController sessionController;
		IPMILanCommand lanCommand = new IPMILanCommand(null);
		Result result = new Result(this, host);

		if(option instanceof String)
			community = (String)option;
		else
		{
			result.booleanResult = false;
			result.description = "Parameter error";
			return result;
		}

		if(community == null)
		{
			result.booleanResult = false;
			result.description = "Null String error";
			return result;
		}

		// Unlike the address setters, the community text gets no format check, so any String,
		// including an empty one, is sent to the host.
		sessionController = IPMIVersion.getSessionController(host.config);
		if(sessionController == null)
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_connect_to_the_host");
			return result;
		}
		IPMIInterface rmcp = sessionController.startup(host.config);

		if(rmcp == null)
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_login_to") +host.getIp();
			return result;
		}

		lanCommand.setIPMIInterface(rmcp);

		boolean succeeded = lanCommand.setCommunityString(community);

		if(succeeded)
		{
			result.booleanResult = true;
			result.description = "Set SNMP Community OK";
		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Set_SNMP_Community_failed");
		}

		sessionController.closeSession();
		return result;
	}

	public String toString()
	{
		return "Set SNMP Community";
	}
}
