package com.velvera.ipmi.text;

public class PowerSupplyStatusMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyStatusMultiCommand() {
		super();
		singleCommand = new PowerSupplyStatusCommand();
	}

	public void processStar() {
		helpGenIntArray(4);
	}
}
