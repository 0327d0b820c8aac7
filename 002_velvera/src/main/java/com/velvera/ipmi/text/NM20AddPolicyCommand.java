/*
 * Parses nine positional arguments into a Node Manager policy and writes it with
 * setNodeManagerPolicy. It then calls enableDisableNodeManagerPolicyControl with first argument 5
 * for the new policy ID. Fewer than nine arguments print the usage text instead, and a malformed
 * or out-of-range number prints the parse message and sends nothing.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20AddPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 9) {
			MOut.println("addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>");
			MOut.println("dID: Domain ID");
			MOut.println("  0 – Entire platform");
			MOut.println("  1 – CPU subsystem");
			MOut.println("  2 – Memory subsystem");
			MOut.println("pID: Policy ID");
			MOut.println("ptt: Policy Trigger Type:");
			MOut.println("  0 – No Policy Trigger");
			MOut.println("  1 – Inlet Temperature Limit Policy Trigger in [Celsius]");
			MOut.println("  2 – Missing Power Reading Timeout in 1/10th of second");
			MOut.println("  3 – Time After Host Reset Trigger in 1/10th of second");
			MOut.println("  4 – Boot time policy");
			MOut.println("agg: Aggressive CPU Power Correction:");
			MOut.println("  0 – Automatic mode (default).");
			MOut.println("  1 – Force non-aggressive mode");
			MOut.println("  2 – Force aggressive mode");
			MOut.println("a: Policy Exception Actions");
			MOut.println("  1 - send alert");
			MOut.println("  2 - shutdown system");
			MOut.println("  3 - send alert & shutdown system");
			MOut.println("l: Policy Target Limit");
			MOut.println("t: Correction Time Limit (ms)");
			MOut.println("tl: Policy Trigger Limit");
			MOut.println("p: Statistics Reporting Period in seconds");
			return;
		}

		byte did;
		byte id;
		byte ptt;
		byte aggC;
		byte a;
		int l;
		int t = 60000;
		int tl;
		int p = 1;

		try {
			// Byte.parseByte accepts only -128..127, so an ID such as 200 fails here instead of
			// wrapping; the four wider values are parsed as int.
			did = Byte.parseByte(this.parameters[0]);
			id = Byte.parseByte(this.parameters[1]);
			ptt = Byte.parseByte(this.parameters[2]);
			aggC = Byte.parseByte(this.parameters[3]);
			a = Byte.parseByte(this.parameters[4]);
			l = Integer.parseInt(this.parameters[5]);
			t = Integer.parseInt(this.parameters[6]);
			tl = Integer.parseInt(this.parameters[7]);
			p = Integer.parseInt(this.parameters[8]);
		} catch (NumberFormatException ex) {
			MOut.print(ex.getMessage());
			return;
		}

		IPMINM20Command.NodeManagerPolicySetting policySetting = this.ipmiNM20Command
				.createNodeManagerPolicySetting();

		// Keeps the domain ID in the low bits and ORs in bit 0x10, so did 1 gives 0x11.
		policySetting.domainID = (byte) (did | 0x10);
		policySetting.policyID = id;
		// Puts the aggressive mode into bits 5-6 and the trigger type into the low nibble, with
		// bit 0x10 set: aggC 2 and ptt 1 give 0x40 | 0x10 | 0x01 = 0x51, and higher bits of either
		// argument are masked off.
		policySetting.policyConfig = (byte) (((aggC << 5) & 0x60) | 0x10 | (ptt & 0x0F));

		// alert, shutdown
		policySetting.PolicyException = a;

		// NN policy limit
		ByteUtility.intTo2Bytes(policySetting.powerLimit, 0, l);

		/**
		 * Policy Correction Time Limit Period in [ms] used by NM to adjust
		 * capabilities to reach NM policy target limit.
		 */
		ByteUtility.intTo4Bytes(policySetting.correctionTimeLimit, 0, t);

		// The trigger limit and the reporting period each go into a two-byte field from offset 0,
		// while the correction time above gets four bytes.
		ByteUtility.intTo2Bytes(policySetting.policyTriggerLimit, 0, tl);

		ByteUtility.intTo2Bytes(policySetting.statisticsReportingPeriod, 0, p);

		try {
			ipmiNM20Command.setNodeManagerPolicy(policySetting);

			// Runs only if the set succeeded; an exception from either call prints its message and
			// skips Done.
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
