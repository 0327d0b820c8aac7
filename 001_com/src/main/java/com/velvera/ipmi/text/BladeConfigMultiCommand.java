package com.velvera.ipmi.text;

public class BladeConfigMultiCommand extends SuperBladeMultiCommand {
	public BladeConfigMultiCommand() {
		super();
		singleCommand = new BladeConfigCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
