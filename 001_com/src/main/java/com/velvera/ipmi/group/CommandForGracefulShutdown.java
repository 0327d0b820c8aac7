/*
 * Sends a graceful power down, the OEM gracefulPowerShutDown request, to one host and reports the
 * outcome in a Result. The steps are fixed: controller lookup for host.config, startup, attaching
 * the interface, the single request, then closeSession.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

/**
 * 	
 *         This class defines the command for graceful shutdown.
 * 
 */


public class CommandForGracefulShutdown extends Command {
	
	public CommandForGracefulShutdown ( )
	{
		//empty body
		
	}

	public Result execute ( Host host )
	{
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand( null );

		Result result = new Result( this , host );
				
		ISessionController sessionController = IPMIVersion
				.getSessionController( host.config );
		// A missing controller or a null interface from startup ends the call early with
		// booleanResult false and no closeSession.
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

		ipmiOEMCommand.setIPMIInterface( rmcp );

		boolean bResult = ipmiOEMCommand.gracefulPowerShutDown( );

		// The Result's flag follows the OEM call; the success text is not localized while the
		// failure text is.
		if ( bResult )
		{
			result.booleanResult = true;
			result.description = "Graceful power down command has been sent";

		}
		else
		{
			result.booleanResult = false;
			result.description = L.t("group.Send_graceful_power_down_failed");
		}

		sessionController.closeSession( );

		return result;
	}

	public String toString ( )
	{
		return L.t("group.Graceful_Power_Down");
	}
}
