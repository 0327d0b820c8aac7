package com.velvera.ipmi.text;

public class GBBootMultiCommand extends SuperBladeMultiCommand {
	public GBBootMultiCommand() {
		super();
		singleCommand = new GBBootCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
