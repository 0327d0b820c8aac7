/*
 * Logs in to a host over IPMI, reads its SNMP community string and trap destination addresses
 * through an IPMILanCommand, and returns them in a Result as both readable text and keyed values.
 * The session controller for host.config is looked up, startup gives the interface, the LAN
 * queries run on it, and closeSession ends the successful path; the two early failure returns skip
 * closeSession.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

/**
 * 	
 *         This class defines the command for getting SNMP configuration.
 * 
 */


public class CommandForGettingSNMPConfiguration extends Command {

	/**
	 * Result key for the community string; a value is stored under it only when the string read
	 * back is not null.
	 */
	public static String SNMP_COMMUNITY = "SNMP_COMMUNITY";

	public static String SNMP_DESC_IP_1 = "SNMP_DESC_IP_1";

	public static String SNMP_DESC_IP_2 = "SNMP_DESC_IP_2";

	public static String SNMP_DESC_IP_3 = "SNMP_DESC_IP_3";

	public static String SNMP_DESC_MAC_1 = "SNMP_DESC_MAC_1";

	public static String SNMP_DESC_MAC_2 = "SNMP_DESC_MAC_2";

	public static String SNMP_DESC_MAC_3 = "SNMP_DESC_MAC_3";

	public CommandForGettingSNMPConfiguration ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		// Built with no interface; the one returned by startup must be attached before any query
		// runs.
		IPMILanCommand ipmiLANCommand = new IPMILanCommand( null );
		Result result = new Result( this , host );
		
		ISessionController sessionController = IPMIVersion
				.getSessionController( host.config );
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

		ipmiLANCommand.setIPMIInterface( rmcp );

		result.description = result.description
				+ "\n";

		String communityString = ipmiLANCommand.getCommunityString( );
		
		if ( communityString != null )
		{
			result.description = result.description
					+ "Community String = " + communityString + "\n";

			result.setSingleData( SNMP_COMMUNITY , communityString );
		}


		int numberOfDestination = ipmiLANCommand.getNumberOfDestination( );

		// Visits destinations 1 up to numberOfDestination minus one, so a count of 4 reads 1, 2
		// and 3, and a count of 1 or less reads none.
		for ( int j = 1 ; j < numberOfDestination ; j++ )
		{

			String dIP = ipmiLANCommand.getDestinationIP( ( byte ) j );
			String dMAC = ipmiLANCommand.getDestinationMAC( ( byte ) j );

			if ( dIP != null )
			{
				result.description = result.description
						+ "Destination("
						+ j
						+ ") IP address : "
						+ dIP + "   MAC : "
						+ dMAC;
				// Only destinations 1 to 3 get keyed values; higher indexes show up in the
				// description text alone.
				switch ( j )
				{
					case 1 :
						result.setSingleData( SNMP_DESC_IP_1 , dIP );
						result.setSingleData( SNMP_DESC_MAC_1 , dMAC );
						break;
					case 2 :
						result.setSingleData( SNMP_DESC_IP_2 , dIP );
						result.setSingleData( SNMP_DESC_MAC_2 , dMAC );
						break;

					case 3 :
						result.setSingleData( SNMP_DESC_IP_3 , dIP );
						result.setSingleData( SNMP_DESC_MAC_3 , dMAC );
						break;
					default :
						break;
				}
			}

			// Puts a newline between destination entries but not after the last one visited, even
			// when that entry's IP was null and printed nothing.
			if ( j != numberOfDestination - 1 )
				result.description = result.description + "\n";
		}

		result.booleanResult = true;

		sessionController.closeSession( );

		return result;
	}

	public String toString ( )
	{
		return "Get SNMP Configuration";
	}

}
