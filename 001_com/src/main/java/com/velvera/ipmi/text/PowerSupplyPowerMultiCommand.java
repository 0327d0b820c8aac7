package com.velvera.ipmi.text;

public class PowerSupplyPowerMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyPowerMultiCommand() {
		super();
		singleCommand = new PowerSupplyPowerCommand();
	}

	public void processStar() {
		helpGenIntArray(4);
	}
}
