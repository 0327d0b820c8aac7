/*
 * Reads FRU device 1 over the current IPMI interface and prints its readable text, setting status
 * 0 once the print completes.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;

public class IPMIFRU1ListCommand extends SuperBladeCommand
{
	public void runCommand() throws Exception
	{
		MOut.G(this).println("Getting FRU ...");
		
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		FRUInfo fruInfo = ipmiFRUCommand.getFRUData((byte) 1);
		MOut.G(this).print(fruInfo.toReadableStringForFRU1());		
		
		statusCode = 0;
	}
}
