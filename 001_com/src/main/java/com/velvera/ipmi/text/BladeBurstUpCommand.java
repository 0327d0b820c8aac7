package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstUpCommand extends BladeBurstCommand {
	public BladeBurstUpCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_UP, false);
	}
}
