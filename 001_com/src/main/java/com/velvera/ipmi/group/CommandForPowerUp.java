/*
 * Powers up one host through an IPMIChassisCommand and records the outcome in a Result. The
 * controller for host.config opens the interface with startup, the chassis command sends powerUp
 * on it, and closeSession comes last.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

/**
 * 	
 *         This class defines the command for power up.
 * 
 */


public class CommandForPowerUp extends Command {
	
	public CommandForPowerUp ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand( null );

		Result result = new Result( this , host );
		
		ISessionController sessionController = IPMIVersion
				.getSessionController( host.config );
		// Either early return sets booleanResult false and skips closeSession; the second names
		// the host IP.
		if ( sessionController == null )
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_connect_to_the_host");
			return result;
		}
		
		IPMIInterface rmcp = sessionController.startup( host.config );
		if ( rmcp == null )
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_login_to")
					+ host.getIp();
			return result;
		}

		ipmiChassisCommand.setIPMIInterface( rmcp );

		boolean bResult = ipmiChassisCommand.powerUp( );

		// The flag copies powerUp's return value; success text is fixed English, failure text
		// localized.
		if ( bResult )
		{
			result.booleanResult = true;
			result.description = "Power up successful";

		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Power_up_failed");
		}

		sessionController.closeSession( );

		return result;
	}

	public String toString ( )
	{
		return L.t("group.Power_Up");
	}
}
