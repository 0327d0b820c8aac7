package com.velvera.ipmi.text;

public class BladeBMCDHCPMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCDHCPMultiCommand() {
		super();
		singleCommand = new BladeBMCDHCPCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
