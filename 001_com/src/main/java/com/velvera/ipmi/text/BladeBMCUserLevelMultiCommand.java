package com.velvera.ipmi.text;

public class BladeBMCUserLevelMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCUserLevelMultiCommand() {
		super();
		singleCommand = new BladeBMCUserLevelCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
