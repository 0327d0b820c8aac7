/*
 * Configures one of the host's SNMP alert destinations from an SnmpDestination that holds a slot
 * index, an IP and a MAC. All three fields are checked locally before any network work: the IP
 * with isIPAddress, the MAC with isMacAddress, and the index against the range 1 to 3. Only then
 * is a session opened and setDesitnationIPandMAC sent with those values. The session is then
 * closed and a Result returned.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetSNMPDestination extends Command
{
	/**
	 * option is an instance of SnmpDestination, 1<=index<=3
	 */
	public Result execute(Host host)
	{
		SnmpDestination destination = null;
		ISessionController sessionController;
		IPMILanCommand lanCommand = new IPMILanCommand(null);
		Result result = new Result(this, host);

		if(option instanceof SnmpDestination)
			destination = (SnmpDestination)option;
		else
		{
			result.booleanResult = false;
			result.description = "Parameter error";
			return result;
		}

		// The IP is checked first, so an option with both a bad IP and a bad MAC reports only the
		// IP error.
		if(!IPMILanCommand.isIPAddress(destination.ip))
		{
			result.booleanResult = false;
			result.description = L.t("group.IP_format_error");
			return result;
		}

		if(!IPMILanCommand.isMacAddress(destination.mac))
		{
			result.booleanResult = false;
			result.description = L.t("group.MAC_format_error");
			return result;
		}

		// The index is a 1-based slot number: an index of 0 or 4 stops here, while 1, 2 and 3 go
		// on to the connection step.
		if(destination.index<1 || destination.index>3)
		{
			result.booleanResult = false;
			result.description = "Index range error (should be 1 to 3)";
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
			result.description = L.t("group.Cannot_login_to") +host.getIp();
			return result;
		}

		lanCommand.setIPMIInterface(rmcp);

		boolean succeeded = lanCommand.setDesitnationIPandMAC(destination.index, destination.ip, destination.mac);

		if(succeeded)
		{
			result.booleanResult = true;
			result.description = "Set SNMP Desitnation OK";
		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Set_SNMP_Desitnation_failed");
		}

		sessionController.closeSession();
		return result;
	}

	public String toString()
	{
		return "Set SNMP Destination";
	}
}
