package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * found refresh: reads again, in the background, the type, board and location
 * tag of each found device ("found list" shows them).
 */
public class FoundRefreshCommand extends Command {

	public void execute() throws Exception {
		HostBuffer found = HostCenter.getInstance().getFoundHostBuffer();
		for (int i = 0; i < found.getHosts().size(); i++) {
			IPMIInterfaceConfig config = found.getHost(i);
			config.getTagLocInBackGround();
		}
		MOut.G(this).println("Refreshing " + found.getHosts().size() + " device(s) in background");
		statusCode = STATUS_DONE;
	}
}
