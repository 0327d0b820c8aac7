package com.velvera.ipmi.text;

public class BladeBMCVLANMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCVLANMultiCommand() {
		super();
		singleCommand = new BladeBMCVLANCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
