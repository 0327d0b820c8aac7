package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.MessageCenter;

/**
 * SMCIPMITool, the text tool: runs one command on a device, or the shell.
 *
 * <pre>
 * SuperBladeTool &lt;IP&gt; &lt;username&gt; &lt;password&gt; &lt;command...&gt;
 * SuperBladeTool &lt;IP&gt; &lt;username&gt; &lt;password&gt; shell
 * </pre>
 *
 * The exit status is the status code of the command.
 */
public class SuperBladeTool {

	public static final String NAME = "SMCIPMITool";
	public static final String VERSION = "1.0";

	public static void main(String[] args) {
		int status = run(args);
		// a command that opened a window (sol window) ends when its window closes
		for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
			if (frame.isDisplayable()) {
				return;
			}
		}
		System.exit(status);
	}

	/**
	 * Runs the command that the arguments name.
	 * @return the status code of the command
	 */
	public static int run(String[] args) {
		// messages of the IPMI layer are not for the text tool's screen
		MessageCenter.getInstance().deleteObservers();

		if (args.length < 4) {
			usage();
			return Command.STATUS_COMMAND_PARAMETER_LENGTH_INVALID;
		}

		if (!validateIP(args[0])) {
			MOut.G().println("IP format error: " + args[0]);
			usage();
			return Command.STATUS_COMMAND_IP_FORMAT_ERROR;
		}

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(args[0]);
		config.setUserName(args[1]);
		config.setPassword(args[2]);

		String[] commandArgs = new String[args.length - 3];
		System.arraycopy(args, 3, commandArgs, 0, commandArgs.length);

		Parser parser = new Parser(false);
		parser.getArgumentRoot().clearValue();
		Command command = parser.parse(parser.getArgumentRoot(), commandArgs);
		if (command == null) {
			return Command.STATUS_COMMAND_NOT_FOUND;
		}

		command.setConfig(config);
		command.setOriginalParser(parser);
		try {
			command.execute();
		} catch (Exception ex) {
			MOut.G().println(ex.getMessage());
			return Command.STATUS_EXECUTE_EXCEPTION_OCCURRED;
		}
		return command.getStatusCode();
	}

	public static void ver() {
		MOut.G().println(NAME + " V" + VERSION + " - Velvera IPMI kit text tool");
	}

	public static void usage() {
		ver();
		MOut.G().println("Usage: " + NAME + " <IP> <username> <password> <command...>");
		MOut.G().println("       " + NAME + " <IP> <username> <password> shell");
		MOut.G().println("       " + NAME + " <IP> <username> <password> list [keyword]");
		MOut.G().println("");
		MOut.G().println("  <IP>         address of the BMC, IPMI card or CMM (###.###.###.###)");
		MOut.G().println("  shell        command shell on the device, with TAB completion and history");
		MOut.G().println("  list         all commands, or those that contain keyword");
		MOut.G().println("");
		MOut.G().println("The exit status is the status code of the command (0: done).");
	}

	/**
	 * @return true if ip is an IPv4 address: four numbers 0..255 with dots between
	 */
	public static boolean validateIP(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			return false;
		}
		String[] parts = ip.split("\\.");
		for (int i = 0; i < parts.length; i++) {
			if (Integer.parseInt(parts[i]) > 255) {
				return false;
			}
		}
		return true;
	}
}
