package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstSoftShutDownCommand extends BladeBurstCommand {
	public BladeBurstSoftShutDownCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_GRACEFUL_POWER_DOWN, false);
	}
}
