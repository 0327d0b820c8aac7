package com.velvera.ipmi.text;

public class GBIPModeMultiCommand extends SuperBladeMultiCommand {
	public GBIPModeMultiCommand() {
		super();
		singleCommand = new GBIPModeCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
