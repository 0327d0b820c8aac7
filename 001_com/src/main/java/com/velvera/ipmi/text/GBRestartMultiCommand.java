package com.velvera.ipmi.text;

public class GBRestartMultiCommand extends SuperBladeMultiCommand {
	public GBRestartMultiCommand() {
		super();
		singleCommand = new GBRestartCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
