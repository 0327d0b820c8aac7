package com.velvera.ipmi.text;

public class PowerSupplyFanMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyFanMultiCommand() {
		super();
		singleCommand = new PowerSupplyFanCommand();
	}

	public void processStar() {
		helpGenIntArray(4);
	}
}
