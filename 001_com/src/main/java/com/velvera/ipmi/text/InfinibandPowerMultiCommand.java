package com.velvera.ipmi.text;

public class InfinibandPowerMultiCommand extends SuperBladeMultiCommand {
	public InfinibandPowerMultiCommand() {
		super();
		singleCommand = new InfinibandPowerCommand();
	}

	public void processStar() {
		helpGenIntArray(2);
	}
}
