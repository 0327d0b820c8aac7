package com.velvera.ipmi.text;

public class BladeBMCUserLevelByNameMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserLevelByNameMultiCommand() {
		super();
		singleCommand = new BladeBMCUserLevelByNameCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
