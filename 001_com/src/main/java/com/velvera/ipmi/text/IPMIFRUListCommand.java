package com.velvera.ipmi.text;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;

public class IPMIFRUListCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		MOut.G(this).println("Getting FRU ...");

		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		FRUInfo fruInfo = ipmiFRUCommand.getFRUData();
		if (fruInfo == null) {
			MOut.G(this).println("Get FRU failed");
			statusCode = 149;
			return;
		}
		MOut.G(this).print(fruInfo.toReadableString());
		statusCode = 0;
	}
}
