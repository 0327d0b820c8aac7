package com.velvera.ipmi.text;

public class BladeBMCIPMBMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCIPMBMultiCommand() {
		super();
		singleCommand = new BladeBMCIPMBCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
