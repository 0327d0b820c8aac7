package com.velvera.ipmi.text;

/**
 * testtime &lt;command...&gt;: runs a command and prints how long it took.
 */
public class TestTimeCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length == 0) {
			MOut.G(this).println("Usage: testtime <command...>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		Parser parser = originalParser;
		if (parser == null) {
			parser = new Parser();
		}
		String[] commandArgs = parameters;
		parser.getArgumentRoot().clearValue();
		Command command = parser.parse(parser.getArgumentRoot(), commandArgs);
		if (command == null) {
			statusCode = STATUS_COMMAND_NOT_FOUND;
			return;
		}

		command.setConfig(config);
		command.setOriginalParser(parser);
		long start = System.currentTimeMillis();
		try {
			command.execute();
			statusCode = command.getStatusCode();
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			MOut.G(this).println("Execution time: " + elapsed + " ms");
		}
	}
}
