package com.velvera.ipmi.text;

public class BladeSensorsMultiCommand extends SuperBladeMultiCommand {
	public BladeSensorsMultiCommand() {
		super();
		singleCommand = new BladeSensorsCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
