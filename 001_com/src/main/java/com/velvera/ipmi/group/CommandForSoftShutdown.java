/*
 * Sends a soft shutdown request to one host through an IPMIChassisCommand and takes no option. It
 * gets a session controller for host.config, starts a session and binds the interface to the
 * chassis command. It then calls softShutdown and closes the session before returning.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSoftShutdown extends Command
{
	public Result execute(Host host)
	{
		ISessionController sessionController;
		IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
		Result result = new Result(this, host);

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

		chassisCommand.setIPMIInterface(rmcp);

		boolean bResult = chassisCommand.softShutdown();

		if(bResult)
		{
			result.booleanResult = true;
			// The success message says only that the command was sent; this method does not check
			// the host's power state afterward.
			result.description = "Soft shutdown command has been sent";
		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Send_soft_shut_down_failed");
		}

		sessionController.closeSession();

		return result;
	}

	public String toString()
	{
		return L.t("group.Soft_shutdown");
	}
}
