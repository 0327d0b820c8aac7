/*
 * Builds a new NM20 command object on the CMM OEM command's interface and prints its OEM power
 * reading in watts.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20OEMGetPowerCommand extends NM20AbstractCommand {
	  public void runNM20Command()throws Exception{
		  	IPMINM20Command ipmiNM20CommandRAW= new IPMINM20Command(ipmiCMMOEMCommand.getIPMIInterface());
		  	int value =ipmiNM20CommandRAW.oemGetPowerConsumption();
			MOut.println(value +" watts"  );
	    }
  
}
