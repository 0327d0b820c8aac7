package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstAllUpCommand extends BladeBurstCommand {
	public BladeBurstAllUpCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_UP, true);
	}
}
