package com.velvera.ipmi.text;

/**
 * list [keyword]: all the commands, or the ones whose name or comment holds the keyword.
 */
public class AllCommandHelpCommand extends Command {

	public void execute() throws Exception {
		Parser parser = originalParser;
		if (parser == null) {
			parser = new Parser();
		}
		if (parameters == null || parameters.length == 0) {
			parser.printAllCommandsHelp(parser.getArgumentRoot());
		} else {
			parser.printAllCommandsHelpByKeyword(parser.getArgumentRoot(), parameters[0]);
		}
		statusCode = STATUS_DONE;
	}
}
