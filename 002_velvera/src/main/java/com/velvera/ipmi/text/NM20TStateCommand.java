/*
 * Shows or sets the maximum allowed CPU T-State, passing 0 as the first argument of every request.
 * Without exactly one argument it prints index 1 of the max-allowed and state-count arrays. With
 * one argument it sends that value as the new T-State. Failures are printed, not thrown.
 */
package com.velvera.ipmi.text;

public class NM20TStateCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		 if(parameters==null||parameters.length!=1){
			try{
					byte[] state = ipmiNM20Command.getMaxAllowedCPU_P_T_State((byte)0);
					byte[] nOfState = ipmiNM20Command.getNumberOf_P_T_StateRequest((byte)0);
					MOut.println("Current max allowed T-State   = "+state[1]);
					MOut.println("Number of T-State = "+nOfState[1]);
					return;
			}catch(Exception ex){
				MOut.println(ex.getMessage());
				return;
			}
		 }else{		 
			  	byte tState =0;
				String para1 = parameters[0];
				try{
					// Integer.parseInt followed by a byte cast, so "300" becomes 44 rather than
					// failing.
					tState = (byte)Integer.parseInt(para1);
				}catch(NumberFormatException ex){
					MOut.print(ex.getMessage());
					return;
				}
				try{
					 // 0xFF is sent as the P-State alongside the new T-State.
					 byte pState=(byte)(0xFF);
					 ipmiNM20Command.setMaxAllowedCPU_P_T_State((byte)0, pState, tState);
				     MOut.print("Done");
				     return;
				}catch(Exception ex){
					MOut.println(ex.getMessage());
					MOut.println("(Node Manager should be disabled for setting T-State)");
					return;
				}
				
		 }
	}
}
