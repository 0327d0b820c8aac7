/*
 * Reads the OEM inlet temperature through a new NM20 command object built on the CMM OEM interface
 * and prints it in Celsius.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMINM20Command;

public class NM20OEMGetTempCommand extends NM20AbstractCommand {
	  public void runNM20Command()throws Exception{
		  	IPMINM20Command ipmiNM20CommandRAW= new IPMINM20Command(ipmiCMMOEMCommand.getIPMIInterface());
		  	try{
			  	int value =ipmiNM20CommandRAW.oemGetInletTemperature();
				MOut.println(value +" (c)"  );
			}catch(IPMIException ex){
				// Only completion code 0xCB is turned into a not-present message; every other IPMI
				// error is rethrown to the caller.
				if(ex.getIPMIMessage().completionCode == (byte)0xCB){
					MOut.println("Requested Sensor, data, or record not present");	
				}else{
					throw ex;
				}
			}
	    }
}
