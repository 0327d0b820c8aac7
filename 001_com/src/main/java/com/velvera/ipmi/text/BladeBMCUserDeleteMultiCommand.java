package com.velvera.ipmi.text;

public class BladeBMCUserDeleteMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserDeleteMultiCommand() {
		super();
		singleCommand = new BladeBMCUserDeleteCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
