/*
 * Turns one enclosure power supply on or off. The supply index comes from the second pre-parameter
 * and must be 1 to 4. preValidate also maps the first parameter to subCommand, which runCommand
 * reads, so preValidate must run first. runCommand acts only on the master CMM and only on a
 * present supply. It sets statusCode 0 on success, 149 when enablePowerSupply reports failure, 150
 * on a slave CMM and 151 for an absent supply.
 */
package com.velvera.ipmi.text;

public class PowerSupplyPowerCommand extends SuperBladeCommand {
    public static final int ON=0;
    public static final int OFF=1;
    /**
     * Stays -1 until preValidate matches "on" or "off". At -1, the switch in runCommand matches no
     * case and nothing is sent.
     */
    private int subCommand=-1;
    
    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[]{"on","off"};
    }
    
    @Override
    public boolean preValidate() {
    	boolean passValidate=false;
        // Text that is not a number, or lies outside the byte range such as "200", throws
        // NumberFormatException here, before the range check runs.
        byte powerIndex=(byte)Byte.parseByte(((String)this.preParameters.get(1)));
        if (powerIndex<1 || powerIndex>4)
        {
           MOut.println("Power Supply Index out of range");
           return false;
        }

        if (parameters!=null)
        {
        	// Matching ignores case, so "ON" and "Off" are accepted. Null parameters fall through
        	// to the usage message.
        	if (parameters[0].equalsIgnoreCase("on"))
        	{
        		subCommand=ON;
        		passValidate=true;
        	}

        	else if (parameters[0].equalsIgnoreCase("off"))
        	{
        		subCommand=OFF;
        		passValidate=true;
        	}
        }

        if (!passValidate)
        {
        	MOut.println("Available command: on,off");
        	return false;
    	}
        
        return true;
    }
    
	@Override
	public void runCommand() throws Exception {
       if (!isMaster)
       {
            printSlaveCMMUnavailableMessage();
            statusCode=150;
            return;
       }
       // The index is parsed again from the same pre-parameter that preValidate already checked.
       byte powerSupplyIndex=(byte)Byte.parseByte(((String)this.preParameters.get(1)));
       
       if (!isPowerSupplyPresent(powerSupplyIndex))
       {
                MOut.println("Power Supply "+powerSupplyIndex+" is not presented");
                statusCode=151;
            	return;
       }
       
       boolean boolResult;
       switch (subCommand)
       {
    	   case ON: // ON
    		   // Byte 1 enables the supply and byte 0 disables it.
    		   boolResult = ipmiCMMOEMCommand.enablePowerSupply(powerSupplyIndex,(byte)1);
    		   if (boolResult)
    		   {
    			   MOut.println("Done");
                   statusCode=0;
    		   }
    		   else
    		   {
    			   MOut.println("Failed");
                   statusCode=149;
    		   }    		   
    		   break;
    	   case OFF: // OFF
    		   boolResult = ipmiCMMOEMCommand.enablePowerSupply(powerSupplyIndex,(byte)0);
    		   if (boolResult)
    		   {
    			   MOut.println("Done");
                   statusCode=0;
    		   }
    		   else
    		   {
    			   MOut.println("Failed");
                   statusCode=149;
    		   }    		   
    		   break;
    		   
       }
	}
    
}
