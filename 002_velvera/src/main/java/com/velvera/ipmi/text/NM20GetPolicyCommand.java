/*
 * Reads one Node Manager policy by domain and policy ID and prints it through printPolicy.
 * printPolicy turns the response's multi-byte fields and flag bits into labelled lines. Fewer than
 * two arguments print the usage, and a parse failure, a thrown error or a null result prints a
 * message instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20GetPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 2) {
			MOut.println("getPolicy <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}

		byte did = -1;
		byte pid = -1;

		try {
			// IDs are parsed as int and narrowed to bytes, so out-of-range values wrap.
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

		if (policy == null) {
			MOut.println("Call getNodeManagerPolicy failed");
			return;
		}

		printPolicy(policy);
	}
	
	/**
	 * Public and static, so it prints any NodeManagerPolicy without needing a command instance;
	 * the policy and its array fields have to be non-null.
	 */
	public static void printPolicy(IPMINM20Command.NodeManagerPolicy policy) {
		MOut.println("Values: ");
		MOut.println("Power Limit                 = "
				+ ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");
		MOut.println("Correction Time limit       = "
				+ ByteUtility
						.fourBytesToIntByLSBFirst(policy.correctionTimeLimit)
				+ " ms");
		MOut.println("Statistics Reporting Period = "
				+ ByteUtility
						.twoBytesToIntLSB(policy.statisticsReportingPeriod)
				+ " s");
		MOut.println("Policy Trigger Limit        = "
				+ ByteUtility.twoBytesToIntLSB(policy.policyTriggerLimit));

		MOut.println("Domain ID:");
		// The low nibble of domainIDAndPolicyState is the domain, and bits 0x10, 0x20, 0x40 and
		// 0x80 are state flags: 0x71 prints CPU subsystem with policy, domain and global all
		// enabled.
		if ((policy.domainIDAndPolicyState & 0x0F) == 0x00)
			MOut.println("    Entire platform");
		else if ((policy.domainIDAndPolicyState & 0x0F) == 0x01)
			MOut.println("    CPU subsystem");
		else if ((policy.domainIDAndPolicyState & 0x0F) == 0x02)
			MOut.println("    Memory subsystem");

		MOut.println("Policy state:");
		if ((policy.domainIDAndPolicyState & 0x10) == 0x10)
			MOut.print("    Policy(Enabled)  ");
		else
			MOut.print("    Policy(Disabled)  ");

		if ((policy.domainIDAndPolicyState & 0x20) == 0x20)
			MOut.print("Domain(Enabled)  ");
		else
			MOut.print("Domain(Disabled)  ");

		if ((policy.domainIDAndPolicyState & 0x40) == 0x40)
			MOut.println("Global(Enabled)");
		else
			MOut.println("Global(Disabled)");

		// 0x80 is negative as a byte, so the constant is byte-cast to match the sign-extended
		// masked value.
		if ((policy.domainIDAndPolicyState & (byte) 0x80) == (byte) 0x80)
			MOut.println("    Policy is created and managed by other management client");

		MOut.println("Policy Trigger Type:");
		// Trigger types 0-3 are named; 4 and above print only the heading.
		if ((policy.policyAndTriggerType & 0x0F) == 0x00)
			MOut.println("    No Policy Trigger");
		else if ((policy.policyAndTriggerType & 0x0F) == 0x01)
			MOut.println("    Inlet Temperature Limit Policy Trigger in [Celsius]");
		else if ((policy.policyAndTriggerType & 0x0F) == 0x02)
			MOut.println("    Missing Power Reading Timeout in 1/10th of second");
		else if ((policy.policyAndTriggerType & 0x0F) == 0x03)
			MOut.println("    Time After Host Reset Trigger in 1/10th of second");

		MOut.println("Aggressive CPU Power correction:");
		// Bits 5-6 hold the aggressive correction mode; the value 0x60 prints nothing under the
		// heading.
		if ((policy.policyAndTriggerType & 0x60) == 0x00)
			MOut.println("    Backward compatible with NMV1.5");
		else if ((policy.policyAndTriggerType & 0x60) == 0x20)
			MOut.println("    NM is not allowed to use T-states");
		else if ((policy.policyAndTriggerType & 0x60) == 0x40)
			MOut.println("    NM is allowed to use T-states");

		MOut.println("Policy Exception action state:");
		// The two exception bits are checked independently, so 3 prints both lines and 0 prints
		// none.
		if ((policy.policyException & 0x01) == 0x01)
			MOut.println("    Send alert");
		if ((policy.policyException & 0x02) == 0x02)
			MOut.println("    Shutdown system");

		MOut.println("raw = " + ByteUtility.bytesToHex(policy.raw));

	}
}
