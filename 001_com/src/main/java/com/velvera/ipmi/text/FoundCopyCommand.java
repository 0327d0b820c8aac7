package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * found copy &lt;index1&gt; [index2] [...]: copies found devices (numbers of found list)
 * to the default managed group.
 */
public class FoundCopyCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("Usage: found copy <index1> [index2] [...]");
			MOut.G(this).println("index: the number in \"found list\"");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		HostBuffer found = HostCenter.getInstance().getFoundHostBuffer();
		HostBuffer managed = HostCenter.getInstance().getDefaultHostBuffer();
		int[] indexes = new int[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			try {
				indexes[i] = Integer.parseInt(parameters[i]);
			} catch (NumberFormatException ex) {
				indexes[i] = 0;
			}
			if (indexes[i] < 1 || indexes[i] > found.getHosts().size()) {
				MOut.G(this).println("Index out of range: " + parameters[i]);
				statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
				return;
			}
		}

		for (int i = 0; i < indexes.length; i++) {
			IPMIInterfaceConfig config = found.getHost(indexes[i] - 1);
			managed.addHost(config);
			MOut.G(this).println(config.getIp() + " copied");
		}
		managed.save();
		statusCode = STATUS_DONE;
	}
}
