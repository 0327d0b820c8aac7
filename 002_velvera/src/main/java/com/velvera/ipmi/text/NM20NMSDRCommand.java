/*
 * Fetches the Node Manager OEM SDR through the SDR command object and prints it, or a notice when
 * none is returned.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NM20NMSDRCommand extends NM20AbstractCommand {
  
	 public void runNM20Command()throws Exception{
		 SDRRecordC0h_NMOEMSDR	nmOEMSDR = ipmiSDRCommand.getNMSDR();
		 if(nmOEMSDR!=null){
			 MOut.println(nmOEMSDR.toString());
		 }else{
			 MOut.println("None of NM SDR presented");
		 }
     }
}
