package com.velvera.ipmi.text;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * toLog &lt;option&gt; &lt;filename&gt; &lt;commands...&gt;: runs a command and writes
 * what it prints to a file too. Option "new" starts the file anew, "append" adds to it.
 */
public class ToLogCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length < 3
				|| !(parameters[0].equalsIgnoreCase("new") || parameters[0].equalsIgnoreCase("append"))) {
			printUsage();
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		boolean append = parameters[0].equalsIgnoreCase("append");
		String filename = parameters[1];
		String[] commandArgs = new String[parameters.length - 2];
		System.arraycopy(parameters, 2, commandArgs, 0, commandArgs.length);

		Parser parser = originalParser;
		if (parser == null) {
			parser = new Parser();
		}
		parser.getArgumentRoot().clearValue();
		Command command = parser.parse(parser.getArgumentRoot(), commandArgs);
		if (command == null) {
			statusCode = STATUS_COMMAND_NOT_FOUND;
			return;
		}

		PrintStream log = new PrintStream(new FileOutputStream(filename, append), true);
		MOut.addPrintStream(log);
		try {
			command.setConfig(config);
			command.setOriginalParser(parser);
			command.execute();
			statusCode = command.getStatusCode();
		} finally {
			MOut.removePrintStream(log);
			log.close();
		}
	}

	private void printUsage() {
		MOut.G(this).println("Usage: toLog <option> <filename> <commands...>");
		MOut.G(this).println("  option: new    write the output to a new file");
		MOut.G(this).println("          append add the output to the end of the file");
		MOut.G(this).println("ex: toLog append sensor.log ipmi sensor");
	}
}
