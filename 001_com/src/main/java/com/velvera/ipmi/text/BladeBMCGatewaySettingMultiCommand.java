package com.velvera.ipmi.text;

public class BladeBMCGatewaySettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCGatewaySettingMultiCommand() {
		super();
		singleCommand = new BladeBMCGatewaySettingCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}
}
