/*
 * Command-line handler that packs nine numeric arguments into a Node Manager policy setting taken
 * from the shared ipmiNM20Command object. It stores that policy and then makes a policy-control
 * call for the same domain and policy IDs. Too few arguments print a usage summary. A parse
 * failure, or an exception from either call, prints its message and stops before "Done".
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

/**
 * Adds NM Policy
 * 
 */
public class NM20AddPolicyCommand extends NM20AbstractCommand {
	/**
	 * @see com.velvera.ipmi.text.NM20AbstractCommand#runNM20Command()
	 */
	public void runNM20Command() throws Exception {
	    // With no arguments or fewer than nine, only the usage text is printed and nothing is
	    // sent.
	    if ( parameters == null || parameters.length < 9) {
	        MOut.G(this).println("addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>");
	        MOut.G(this).println("dID: Domain ID");
	        MOut.G(this).println("  0 – Entire platform");
	        MOut.G(this).println("  1 – CPU subsystem");
	        MOut.G(this).println("  2 – Memory subsystem");
	        MOut.G(this).println("  4 – High Power I/O subsystem");
	        MOut.G(this).println("pID: Policy ID");
	        MOut.G(this).println("ptt: Policy Trigger Type:");
	        MOut.G(this).println("  0 – No Policy Trigger");
	        MOut.G(this).println("  1 – Inlet Temperature Limit Policy Trigger in [Celsius]");
	        MOut.G(this).println("  2 – Missing Power Reading Timeout in 1/10th of second");
	        MOut.G(this).println("  3 – Time After Host Reset Trigger in 1/10th of second");
	        MOut.G(this).println("  4 – Boot time policy");
	        MOut.G(this).println("agg: Aggressive CPU Power Correction:");
	        MOut.G(this).println("  0 – Automatic mode (default).");
	        MOut.G(this).println("  1 – Force non-aggressive mode");
	        MOut.G(this).println("  2 – Force aggressive mode");
	        MOut.G(this).println("a: Policy Exception Actions");
	        MOut.G(this).println("  1 - send alert");
	        MOut.G(this).println("  2 - shutdown system");
	        MOut.G(this).println("  3 - send alert & shutdown system");
	        MOut.G(this).println("l: Policy Target Limit");
	        MOut.G(this).println("t: Correction Time Limit (ms)");
	        MOut.G(this).println("tl: Policy Trigger Limit");
	        MOut.G(this).println("p: Statistics Reporting Period in seconds");
	        return ;
	    }
	    byte domainID = -1;
	    byte policyID = -1;
	    byte triggerType = -1;
	    byte aggressive = -1;
	    byte actions = -1;
	    int limit = -1;
	    int correctionTimeLimit = 60000;
	    int triggerLimit = -1;
	    int reportingPeriod = 1;
	    try {
	        // Byte.parseByte rejects anything outside -128..127, so a value such as 200 ends in
	        // the NumberFormatException handler instead of wrapping.
	        domainID = (byte)Byte.parseByte(parameters[0]);
	        policyID = (byte)Byte.parseByte(parameters[1]);
	        triggerType = (byte)Byte.parseByte(parameters[2]);
	        aggressive = (byte)Byte.parseByte(parameters[3]);
	        actions = (byte)Byte.parseByte(parameters[4]);
	        limit = Integer.parseInt(parameters[5]);
	        correctionTimeLimit= Integer.parseInt(parameters[6]);
	        triggerLimit = Integer.parseInt(parameters[7]);
	        reportingPeriod = Integer.parseInt(parameters[8]);
	    } catch (NumberFormatException ex) {
	        MOut.G(this).print(ex.getMessage());
	        return ;
	    }
	      
	    IPMINM20Command.NodeManagerPolicySetting setting = ipmiNM20Command.createNodeManagerPolicySetting();
	    // Bit 4 (0x10) is set on the domain byte stored in the setting, so domain 1 becomes 0x11;
	    // the unmodified domainID is what goes to the later control call.
	    setting.domainID = (byte)(domainID | 0x10);
	    setting.policyID = policyID;
	    // Aggressive mode goes into bits 5-6, bit 4 is set, and the trigger type fills the low
	    // nibble: aggressive 2 with trigger 1 gives 0x40|0x10|0x01 = 0x51. Excess bits of either
	    // input are dropped, so aggressive 4 contributes 0.
	    setting.policyConfig = (byte)(((aggressive << 5) & 0x60)|0x10|(triggerType & 0xf));
	    setting.PolicyException = (byte)actions;
	    // Each value is written into the setting's own byte field from offset 0: two bytes for the
	    // limits and the period, four for the correction time.
	    ByteUtility.intTo2Bytes(setting.powerLimit, 0, limit);
	    ByteUtility.intTo4Bytes(setting.correctionTimeLimit, 0, correctionTimeLimit);
	    ByteUtility.intTo2Bytes(setting.policyTriggerLimit, 0, triggerLimit);
	    ByteUtility.intTo2Bytes(setting.statisticsReportingPeriod, 0, reportingPeriod);
	      
	    try {
	        // The policy is stored before the control call, so a failed store skips the control
	        // call entirely.
	        ipmiNM20Command.setNodeManagerPolicy(setting);
	        ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte)5, domainID, policyID);
	    } catch (Exception ex) {
	        MOut.G(this).print(ex.getMessage());
	        return;
	    }
	      
	    MOut.G(this).println("Done");
	}
}

/* vim: set et sw=4: */
