package com.velvera.ipmi.text;

/**
 * mg refresh: reads again, in the background, the type, board and location
 * tag of each managed device ("mg list" shows them).
 */
public class MgRefreshCommand extends Command {

	public void execute() throws Exception {
		HostCenter hostCenter = HostCenter.getInstance();
		for (int i = 0; i < hostCenter.size(); i++) {
			hostCenter.getHost(i).getTagLocInBackGround();
		}
		MOut.G(this).println("Refreshing " + hostCenter.size() + " device(s) in background");
		statusCode = STATUS_DONE;
	}
}
