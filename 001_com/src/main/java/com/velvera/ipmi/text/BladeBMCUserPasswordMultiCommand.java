package com.velvera.ipmi.text;

public class BladeBMCUserPasswordMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserPasswordMultiCommand() {
		super();
		singleCommand = new BladeBMCUserPasswordCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
