/*
 * Requests ME power state 0, then prints Done and a wake-up note.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20PowerOffCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		try{
			ipmiNM20Command.setMEPowerState((byte)0);//off
		}catch(IPMIException ex){
			// Completion code 0xD5 prints a not-supported message and returns; any other IPMI
			// error is rethrown.
			if(ex.getIPMIMessage().completionCode == (byte)0xD5){
				MOut.println("Not supported in present state");	
			}else{
				throw ex;
			}
			return;
		}
		MOut.println("Done");
		MOut.println("ME will wake-up on Host CPU goes to S0");
    }
}
