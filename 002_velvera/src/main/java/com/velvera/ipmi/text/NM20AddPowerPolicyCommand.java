/*
 * Adds an entire-platform policy from four arguments. It fixes domain 0, trigger type 0 and
 * alert-only exception action 1, writes the policy, then calls
 * enableDisableNodeManagerPolicyControl with first argument 5 for it, as the general add command
 * does.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20AddPowerPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 4) {
			MOut.println("addPowerPolicy <pID> <limit> <t> <p>");
			MOut.println("pID: Policy ID");
			MOut.println("limit: Policy Target Limit");
			MOut.println("t: Correction Time Limit (ms)");
			MOut.println("p: Statistics Reporting Period in seconds");
			MOut.println("");
			MOut.println("* domainID will be 0(Entire platform) for this command");
			MOut.println("ex: nm20 addPowerPolicy  1 100 6000 10");
			return;
		}

		byte id;
		int limit;
		int correctionTime = 60000;
		int reportingPeriod = 1;

		try {
			// The ID is parsed as int and narrowed, so out-of-range input wraps instead of
			// failing: 300 becomes 44.
			id = (byte) Integer.parseInt(this.parameters[0]);
			limit = Integer.parseInt(this.parameters[1]);
			correctionTime = Integer.parseInt(this.parameters[2]);
			reportingPeriod = Integer.parseInt(this.parameters[3]);
		} catch (NumberFormatException ex) {
			MOut.print(ex.getMessage());
			return;
		}

		IPMINM20Command.NodeManagerPolicySetting policySetting = this.ipmiNM20Command
				.createNodeManagerPolicySetting();

		// 0 – Entire platform
		policySetting.domainID = (byte) (0 | 0x10);
		policySetting.policyID = id;

		// Sets only bit 0x10, leaving trigger type and aggressive mode at 0 in the bits the
		// general add command uses for them.
		policySetting.policyConfig = (byte) ((0x10) | (0));

		// alert
		policySetting.PolicyException = 1;

		// NN policy limit
		ByteUtility.intTo2Bytes(policySetting.powerLimit, 0, limit);

		/**
		 * Policy Correction Time Limit Period in [ms] used by NM to adjust
		 * capabilities to reach NM policy target limit.
		 */
		ByteUtility.intTo4Bytes(policySetting.correctionTimeLimit, 0,
				correctionTime);
		// The target limit is also written as the trigger limit; no separate argument exists for
		// it.
		ByteUtility.intTo2Bytes(policySetting.policyTriggerLimit, 0, limit);
		ByteUtility.intTo2Bytes(policySetting.statisticsReportingPeriod, 0,
				reportingPeriod);

		try {
			ipmiNM20Command.setNodeManagerPolicy(policySetting);

			ipmiNM20Command.enableDisableNodeManagerPolicyControl(
					(byte) 5,
					(byte) 0, id);
		} catch (Exception ex) {
			MOut.print(ex.getMessage());
			return;
		}

		MOut.println("Done");
	}
}
