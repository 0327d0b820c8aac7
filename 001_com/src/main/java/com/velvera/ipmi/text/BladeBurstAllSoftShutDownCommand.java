package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstAllSoftShutDownCommand extends BladeBurstCommand {
	public BladeBurstAllSoftShutDownCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_GRACEFUL_POWER_DOWN, true);
	}
}
