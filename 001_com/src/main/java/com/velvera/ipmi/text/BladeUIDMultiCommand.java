package com.velvera.ipmi.text;

public class BladeUIDMultiCommand extends SuperBladeMultiCommand {
	public BladeUIDMultiCommand() {
		super();
		singleCommand = new BladeUIDCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
