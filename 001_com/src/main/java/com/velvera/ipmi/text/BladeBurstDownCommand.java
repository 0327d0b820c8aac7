package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstDownCommand extends BladeBurstCommand {
	public BladeBurstDownCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_DOWN, false);
	}
}
