package com.velvera.ipmi.group;

/**
 * 	
 *         This class defines the command for IPMIView login; it returns no result.
 * 
 */


public class CommandForIPMIViewLogin extends Command {
	
	public CommandForIPMIViewLogin (  )
	{
	}

	public Result execute ( Host host )
	{		
		return null;
	}
}
