package com.velvera.ipmi.text;

public class InfinibandStatusMultiCommand extends SuperBladeMultiCommand {
	public InfinibandStatusMultiCommand() {
		super();
		singleCommand = new InfinibandStatusCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
