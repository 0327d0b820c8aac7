package com.velvera.ipmi.text;

public class GBPowerMultiCommand extends SuperBladeMultiCommand {
	public GBPowerMultiCommand() {
		super();
		singleCommand = new GBPowerCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
