package com.velvera.ipmi.text;

public class BladeBMCNetmaskSettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCNetmaskSettingMultiCommand() {
		super();
		singleCommand = new BladeBMCNetmaskSettingCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
