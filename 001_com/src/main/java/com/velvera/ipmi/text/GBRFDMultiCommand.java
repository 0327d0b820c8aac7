package com.velvera.ipmi.text;

public class GBRFDMultiCommand extends SuperBladeMultiCommand {
	public GBRFDMultiCommand() {
		super();
		singleCommand = new GBRFDCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
