package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * mg sort &lt;key&gt; [asc|desc]: sorts the managed devices.
 */
public class MgSortCommand extends Command {

	public String[] getSubCommandsForTabCompletion() {
		IPMIInterfaceConfig.SORT_TYPE[] types = IPMIInterfaceConfig.SORT_TYPE.values();
		String[] keys = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			keys[i] = types[i].name().toLowerCase();
		}
		return keys;
	}

	public void execute() throws Exception {
		IPMIInterfaceConfig.SORT_TYPE sortType = null;
		boolean isAscending = true;
		if (parameters != null && parameters.length >= 1 && parameters.length <= 2) {
			try {
				sortType = IPMIInterfaceConfig.SORT_TYPE.valueOf(parameters[0].toUpperCase());
			} catch (IllegalArgumentException ex) {
				sortType = null;
			}
			if (parameters.length == 2) {
				if (parameters[1].equalsIgnoreCase("desc")) {
					isAscending = false;
				} else if (!parameters[1].equalsIgnoreCase("asc")) {
					sortType = null;
				}
			}
		}
		if (sortType == null) {
			printUsage();
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		IPMIInterfaceConfig.sortType = sortType;
		IPMIInterfaceConfig.isAscending = isAscending;
		HostCenter.getInstance().sort();
		MOut.G(this).println(HostCenter.getInstance().getCurrHostBuffer().toFormatedStringWithTagLoc());
		statusCode = STATUS_DONE;
	}

	private void printUsage() {
		MOut.G(this).println("Usage: mg sort <key> [asc|desc]");
		MOut.G(this).println("key: ip, board, loc, dc, room, row, rack, num, type, bmc, org");
	}
}
