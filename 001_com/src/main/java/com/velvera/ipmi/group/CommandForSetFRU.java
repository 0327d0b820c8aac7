/*
 * Writes a FRU record given as the option to one host's management controller and reports the
 * outcome in a Result. It checks the option type, gets a session controller for host.config,
 * starts a session, binds the returned interface to an IPMIFRUCommand and calls writeFRU.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.FRU;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetFRU extends Command
{
	/**
	 * option is an instance of FRU
	 */
	public Result execute(Host host)
	{
		FRU fru = null;
		ISessionController sessionController;
		IPMIFRUCommand fruCommand = new IPMIFRUCommand(null);
		Result result = new Result(this, host);

		// A null option also fails this instanceof test, so a missing FRU gets the parameter
		// error.
		if(option instanceof FRU)
			fru = (FRU)option;
		else
		{
			result.booleanResult = false;
			result.description = "Parameter error";
			return result;
		}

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
			result.description = L.t("group.Cannot_login_to")+host.getIp();
			return result;
		}

		fruCommand.setIPMIInterface(rmcp);

		boolean succeeded = fruCommand.writeFRU(fru);

		if(succeeded)
		{
			result.booleanResult = true;
			result.description = "Write FRU OK";
		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Write_FRU_failed");
		}

		// This line is reached after both outcomes of writeFRU, so the session started above is
		// closed before the Result is returned.
		sessionController.closeSession();
		return result;
	}

	public String toString()
	{
		return "Write FRU";
	}
}
