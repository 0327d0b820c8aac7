/*
 * Calls resetToDefault and prints Done; an IPMIException is rethrown unchanged, so Done prints
 * only on success.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20Reset2DefaultModeCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		try{
		  ipmiNM20Command.resetToDefault();
		}catch(IPMIException ex){
			throw ex;
		}
		 MOut.println("Done");
   }
}
