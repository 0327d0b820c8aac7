package com.velvera.ipmi.text;

/**
 * ver: the version of the text tool.
 */
public class VerCommand extends Command {

	public void execute() throws Exception {
		SuperBladeTool.ver();
		statusCode = STATUS_DONE;
	}
}
