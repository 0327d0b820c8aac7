/*
 * Prints the status table of one power supply. preValidate applies the same 1 to 4 index check as
 * the power command. On the master CMM only, runCommand builds a BladeSystemEntity that queries
 * just the power supplies, fetches it, and prints the chosen supply. Status codes are 146 for a
 * failed login, 150 on a slave CMM, 151 when the supply is absent and 0 after printing.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

public class PowerSupplyStatusCommand extends SuperBladeCommand {
    @Override
    public boolean preValidate() {
        byte powerIndex=(byte)Byte.parseByte(((String)this.preParameters.get(1)));
        if (powerIndex<1 || powerIndex>4)
        {
           MOut.println("Power Supply Index out of range");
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
       
	    BladeSystemEntity bladeSystem=new BladeSystemEntity(config);
	    // All other queries are switched off and only the power-supply query is switched on before
	    // getData runs.
	    bladeSystem.setEnableAllQuery(false);
	    bladeSystem.setIsQueryPowerSupplyEntity(true);
	    bladeSystem.getData();
	    if (!bladeSystem.isLoginSuccessful)
	    {
	       MOut.println("Login error!");
	       statusCode=146;
	       return;
	    }
	    
	    byte index=(byte)Byte.parseByte(((String)this.preParameters.get(1)));
	    
	    
		// The array is indexed from 0 while supplies are numbered from 1, so supply 3 is element
		// 2.
		PowerSupplyEntity ps=bladeSystem.getPowerSupplies()[index-1];
                
                if (ps.getPresent()==0)
                {
                    MOut.println("Power Supply "+index+" is not presented");
                    statusCode=151;
            	    return;
                }

				  MOut.print(ps.toFormatedHeader());
				  MOut.print(ps.toFormatedString());
				  statusCode=0;
	}
    
}
