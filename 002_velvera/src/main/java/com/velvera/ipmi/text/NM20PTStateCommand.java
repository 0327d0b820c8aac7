/*
 * Reads the max-allowed and state-count arrays once and draws index 0 as the P-State bar and index
 * 1 as the T-State bar; any exception is reduced to its printed message.
 */
package com.velvera.ipmi.text;

public class NM20PTStateCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		try{
				byte[] state = ipmiNM20Command.getMaxAllowedCPU_P_T_State((byte)0);
				byte[] nOfState = ipmiNM20Command.getNumberOf_P_T_StateRequest((byte)0);

				MOut.println("P-State : "+stateGraphics(state[0],nOfState[0]));
				MOut.println("T-State : "+stateGraphics(state[1],nOfState[1]));

				return;
		}catch(Exception ex){
			MOut.println(ex.getMessage());
			return;
		}
     }
	  /**
	   * Draws psize slots with # at slot p, e.g. p=1, psize=4 gives "High |_#__| Low" then
	   * "[1/4]"; if p is outside 0..psize-1, no # appears.
	   */
	  public String  stateGraphics(byte p,byte psize){
		  String ret = "";
		  for(int i=0;i<psize;i++){
			  if (p==i)ret+="#";
			  else ret+="_";
		  }
		  ret = "High |"+ret+"| Low \t"+"["+p +"/"+psize+"]"+" (Current/# of State)";
		  return ret;
	  }
}
