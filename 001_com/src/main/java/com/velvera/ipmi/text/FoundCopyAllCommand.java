package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * found copyall: copies all the found devices to the default managed group.
 */
public class FoundCopyAllCommand extends Command {

	public void execute() throws Exception {
		HostBuffer found = HostCenter.getInstance().getFoundHostBuffer();
		HostBuffer managed = HostCenter.getInstance().getDefaultHostBuffer();
		for (int i = 0; i < found.getHosts().size(); i++) {
			managed.addHost(found.getHost(i));
		}
		managed.save();
		MOut.G(this).println(found.getHosts().size() + " device(s) copied");
		statusCode = STATUS_DONE;
	}
}
