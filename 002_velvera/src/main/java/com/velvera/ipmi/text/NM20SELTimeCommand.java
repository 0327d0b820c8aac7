/*
 * Fetches the SEL time as a string through the NM20 command object and prints it.
 */
package com.velvera.ipmi.text;

public class NM20SELTimeCommand  extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		 String selTime = ipmiNM20Command.getSELTime();
		 MOut.println("SEL Time = "+selTime);
     }
	
}
