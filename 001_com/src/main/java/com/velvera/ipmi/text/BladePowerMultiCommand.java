package com.velvera.ipmi.text;

public class BladePowerMultiCommand extends SuperBladeMultiCommand {
	public BladePowerMultiCommand() {
		super();
		singleCommand = new BladePowerCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
