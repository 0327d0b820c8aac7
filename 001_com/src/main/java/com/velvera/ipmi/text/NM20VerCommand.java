/*
 * Asks ipmiNM20Command for the Node Manager version and prints it. If the request throws or
 * returns null, a message is printed instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20VerCommand extends NM20AbstractCommand {
	public void runNM20Command() throws Exception
	{	
		IPMINM20Command.NodeManagerVersion ver = null;
		try
		{
			ver = this.ipmiNM20Command.getNodeManagerVersion();
		}
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}
		
		if(ver==null)
		{
				MOut.G(this).println("Call getNodeManagerVersion failed");
				return;
		}
		
		
		// Version codes 1 to 5 map to releases 1.0, 1.5, 2.0, 2.5 and 3.0; any other code prints
		// unknown.
		if(ver.nodeManagerVersion == 1)
			MOut.G(this).println("Node Manager Version = 1.0");
		else if(ver.nodeManagerVersion == 2)
			MOut.G(this).println("Node Manager Version = 1.5");
		else if(ver.nodeManagerVersion == 3)
			MOut.G(this).println("Node Manager Version = 2.0");
		else if(ver.nodeManagerVersion == 4)
			MOut.G(this).println("Node Manager Version = 2.5");
    	else if(ver.nodeManagerVersion == 5)
            MOut.G(this).println("Node Manager Version = 3.0");
		else
			MOut.G(this).println("Node Manager Version = unknown");
	}
}
