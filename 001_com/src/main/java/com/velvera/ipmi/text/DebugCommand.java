package com.velvera.ipmi.text;

import com.velvera.ipmi.GlobalDefine;

/**
 * debug [0|1|2|3]: shows the raw messages between the tool and the BMC.
 * 0 off, 1 the messages as read, 2 the raw packets, 3 the decoded messages.
 */
public class DebugCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("Debug level: " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
			printUsage();
			statusCode = STATUS_DONE;
			return;
		}

		int level;
		try {
			level = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException ex) {
			level = -1;
		}
		if (level < 0 || level > 3) {
			printUsage();
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL = level;
		MOut.G(this).println("Debug level: " + level);
		statusCode = STATUS_DONE;
	}

	private void printUsage() {
		MOut.G(this).println("Usage: debug [0|1|2|3]");
		MOut.G(this).println("  0: off");
		MOut.G(this).println("  1: raw data of the messages");
		MOut.G(this).println("  2: raw data of the packets");
		MOut.G(this).println("  3: decoded messages");
	}
}
