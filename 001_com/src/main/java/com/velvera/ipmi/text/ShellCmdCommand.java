package com.velvera.ipmi.text;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * sc &lt;command...&gt;: runs a command of the operating system's shell and prints its output.
 */
public class ShellCmdCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("Usage: sc <shell command>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		StringBuffer commandLine = new StringBuffer();
		for (int i = 0; i < parameters.length; i++) {
			commandLine.append(i == 0 ? "" : " ").append(parameters[i]);
		}

		String[] cmd;
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			cmd = new String[] {"cmd", "/c", commandLine.toString()};
		} else {
			cmd = new String[] {"sh", "-c", commandLine.toString()};
		}

		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		Process process = pb.start();
		process.getOutputStream().close();
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		while ((line = in.readLine()) != null) {
			MOut.G(this).println(line);
		}
		in.close();

		int exitValue = process.waitFor();
		if (exitValue == 0) {
			statusCode = STATUS_DONE;
		} else {
			MOut.G(this).println("Exit code: " + exitValue);
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
