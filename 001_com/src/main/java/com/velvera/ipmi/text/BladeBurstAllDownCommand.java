package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstAllDownCommand extends BladeBurstCommand {
	public BladeBurstAllDownCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_DOWN, true);
	}
}
