package com.velvera.ipmi.text;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a command of the text tool from its start, SuperBladeTool.run, on the BMC stand-in
 * (127.0.0.1, ADMIN/ADMIN), as "SuperBladeTool 127.0.0.1 ADMIN ADMIN command..." does; gives what
 * it printed, and its status code in status.
 */
class DeviceCommandRun {

	static int status;

	static String run(String... command) {
		String[] args = new String[command.length + 3];
		args[0] = "127.0.0.1";
		args[1] = "ADMIN";
		args[2] = "ADMIN";
		System.arraycopy(command, 0, args, 3, command.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out, true);
		MOut.addPrintStream(ps);
		boolean toScreen = MOut.isPrintToScreen;
		MOut.isPrintToScreen = false;
		try {
			status = SuperBladeTool.run(args);
		} finally {
			MOut.isPrintToScreen = toScreen;
			MOut.removePrintStream(ps);
		}
		return out.toString();
	}
}
