package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user add: adds a user of a blade's BMC (SIMBL), as "user add" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserAddCommand extends UserAddCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserAddCommand.super.runCommand();
			}
		});
	}
}
