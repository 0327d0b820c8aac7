package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * prompt &lt;type&gt; &lt;on|off&gt;: which information of the managed device the
 * shell prompt shows before the device type: "ip" its IP, "user" the username.
 */
public class PromptCommand extends Command {
	static boolean isShowIP = false;
	static boolean isShowUser = false;

	public String[] getSubCommandsForTabCompletion() {
		return new String[] {"ip", "user"};
	}

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("ip   : " + (isShowIP ? "on" : "off"));
			MOut.G(this).println("user : " + (isShowUser ? "on" : "off"));
			printUsage();
			statusCode = STATUS_DONE;
			return;
		}

		boolean on = false;
		boolean valid = parameters.length == 2;
		if (valid) {
			if (parameters[1].equalsIgnoreCase("on")) {
				on = true;
			} else if (!parameters[1].equalsIgnoreCase("off")) {
				valid = false;
			}
		}
		if (valid && parameters[0].equalsIgnoreCase("ip")) {
			isShowIP = on;
		} else if (valid && parameters[0].equalsIgnoreCase("user")) {
			isShowUser = on;
		} else {
			printUsage();
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		MOut.G(this).println("Done");
		statusCode = STATUS_DONE;
	}

	private void printUsage() {
		MOut.G(this).println("Usage: prompt <type> <on|off>");
		MOut.G(this).println("type: ip    IP of the managed device");
		MOut.G(this).println("      user  username");
	}

	/**
	 * @return what the prompt shows of the device before its type: "user@ip ", "ip ", "user " or ""
	 */
	public static String getPromptInfo(IPMIInterfaceConfig config) {
		String info = "";
		if (isShowUser) {
			info = config.getUserName();
		}
		if (isShowIP) {
			info = info + (info.length() == 0 ? "" : "@") + config.getIp();
		}
		return info.length() == 0 ? "" : info + " ";
	}
}
