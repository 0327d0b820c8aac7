package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user setpwd: sets the password of a user of a blade's BMC (SIMBL), as "user setpwd" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserPasswordCommand extends UserPasswordCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserPasswordCommand.super.runCommand();
			}
		});
	}
}
