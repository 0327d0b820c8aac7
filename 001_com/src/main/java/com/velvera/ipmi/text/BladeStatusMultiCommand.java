package com.velvera.ipmi.text;

public class BladeStatusMultiCommand extends SuperBladeMultiCommand {
	public BladeStatusMultiCommand() {
		super();
		singleCommand = new BladeStatusCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
