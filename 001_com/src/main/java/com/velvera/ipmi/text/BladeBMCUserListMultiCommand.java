package com.velvera.ipmi.text;

public class BladeBMCUserListMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserListMultiCommand() {
		super();
		singleCommand = new BladeBMCUserListCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
