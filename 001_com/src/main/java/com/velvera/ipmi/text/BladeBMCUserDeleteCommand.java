package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user delete: deletes a user of a blade's BMC (SIMBL), as "user delete" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserDeleteCommand extends UserDeleteCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserDeleteCommand.super.runCommand();
			}
		});
	}
}
