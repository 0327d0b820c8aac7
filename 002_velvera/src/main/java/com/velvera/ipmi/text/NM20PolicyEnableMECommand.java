/*
 * Enables a policy by sending control value 5 with a parsed domain ID and policy ID. With fewer
 * than two arguments it prints usage, and IPMI errors are printed rather than thrown.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20PolicyEnableMECommand extends NM20AbstractCommand{
	public void runNM20Command()throws Exception{
		if(parameters==null||parameters.length < 2){
			MOut.println ("policyEnable <domain ID> <policy ID>");
			MOut.println ("Domain ID:");
			MOut.println ("0 \u2013 Entire platform");
			MOut.println ("1 \u2013 CPU subsystem");
			MOut.println ("2 \u2013 Memory subsystem");
			return;
		}else{
			byte did =(byte)0xFF; 
			byte pid =(byte)0xFF;
			try{
				// Arguments beyond the second are ignored; a non-numeric or out-of-byte-range
				// value ends the command with the parser message and sends nothing.
				did = Byte.parseByte(parameters[0]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());
				return;
			}
			try{
				pid = Byte.parseByte(parameters[1]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());	
				return;	
			}
			try{
				ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte)5, did, pid);
			}catch(IPMIException ex){
				MOut.println(ex.getMessage());
				return;	
			}
			MOut.println("Done");
		}
	}
}
