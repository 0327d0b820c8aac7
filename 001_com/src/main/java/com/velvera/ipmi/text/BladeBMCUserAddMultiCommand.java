package com.velvera.ipmi.text;

public class BladeBMCUserAddMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserAddMultiCommand() {
		super();
		singleCommand = new BladeBMCUserAddCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
