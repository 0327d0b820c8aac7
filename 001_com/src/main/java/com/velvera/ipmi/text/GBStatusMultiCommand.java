package com.velvera.ipmi.text;

public class GBStatusMultiCommand extends SuperBladeMultiCommand {
	public GBStatusMultiCommand() {
		super();
		singleCommand = new GBStatusCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
