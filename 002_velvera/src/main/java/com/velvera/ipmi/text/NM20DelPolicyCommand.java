/*
 * Rewrites an existing policy. It reads the policy's current settings with getNodeManagerPolicy
 * and writes them back through setNodeManagerPolicy with the plain domain ID and a configuration
 * byte of 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20DelPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 2) {
			MOut.println("delPolicy <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}

		byte did = -1;
		byte pid = -1;

		try {
			// Both IDs are parsed as int and narrowed, so 257 becomes 1 instead of an error.
			did = (byte) Integer.parseInt(this.parameters[0]);
			pid = (byte) Integer.parseInt(this.parameters[1]);
		} catch (NumberFormatException ex) {
			MOut.print(ex.getMessage());
			return;
		}

		IPMINM20Command.NodeManagerPolicy policy = null;
		try {
			policy = ipmiNM20Command.getNodeManagerPolicy(did, pid);
		} catch (Exception ex) {
			MOut.print(ex.getMessage());
			return;
		}

		IPMINM20Command.NodeManagerPolicySetting policySetting = this.ipmiNM20Command
				.createNodeManagerPolicySetting();
		// Unlike the add commands, bit 0x10 stays clear in the domain byte and the whole
		// configuration byte is 0; every other field is copied unchanged from the read-back
		// policy.
		policySetting.domainID = did;
		policySetting.policyID = pid;
		policySetting.policyConfig = 0;
		// alert
		policySetting.PolicyException = policy.policyException;

		// NN policy limit
		policySetting.powerLimit = policy.powerLimit;

		/**
		 * Policy Correction Time Limit Period in [ms] used by NM to adjust
		 * capabilities to reach NM policy target limit.
		 */
		policySetting.correctionTimeLimit = policy.correctionTimeLimit;

		policySetting.policyTriggerLimit = policy.policyTriggerLimit;
		policySetting.statisticsReportingPeriod = policy.statisticsReportingPeriod;

		try {
			// A failure here prints its message and skips Done.
			ipmiNM20Command.setNodeManagerPolicy(policySetting);
		} catch (Exception ex) {
			MOut.print(ex.getMessage());
			return;
		}

		MOut.println("Done");
	}
}
