/*
 * Fetches one Node Manager policy by domain and policy ID and prints it. runNM20Command parses the
 * two arguments and queries the shared ipmiNM20Command object. It then hands the result to
 * printPolicy, which is static and public, so any caller holding a policy record and an MOut gets
 * the same report.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

/**
 * Show NM Policy
 * 
 */
public class NM20GetPolicyCommand extends NM20AbstractCommand {
	/**
	 * @see com.velvera.ipmi.text.NM20AbstractCommand#runNM20Command()
	 */
    public void runNM20Command() throws Exception {
        if ( parameters == null || parameters.length < 2) {
            MOut.G(this).println("getPolicy <domain ID> <policy ID>");
            MOut.G(this).println("Domain ID:");
            MOut.G(this).println("0 – Entire platform");
            MOut.G(this).println("1 – CPU subsystem");
            MOut.G(this).println("2 – Memory subsystem");
            MOut.G(this).println("3 – HW Proection (NM3.0)");
            MOut.G(this).println("4 – High Power I/O subsystem");
            return ;
        }
        
        byte domainID = -1;
        byte policyID = -1;
        
        try {
            // Parsing as int and then casting wraps values instead of rejecting them: 200 becomes
            // -56 (bit pattern 0xC8) and 256 becomes 0.
            domainID = (byte)Integer.parseInt(parameters[0]);
            policyID = (byte)Integer.parseInt(parameters[1]);
        } catch (NumberFormatException ex) {
            MOut.G(this).print(ex.getMessage());
            return ;
        }
        
        IPMINM20Command.NodeManagerPolicy policy = null;
        try {
            policy = ipmiNM20Command.getNodeManagerPolicy(domainID, policyID);
        } catch (Exception ex) {
            MOut.G(this).print(ex.getMessage());
            return ;
        }
        if ( policy == null ){MOut.G(this).println("Call getNodeManagerPolicy failed");}
        printPolicy(policy, MOut.G(this));
    }
    
    /**
     * Multi-byte values are decoded through ByteUtility. Then the domain/state byte and the
     * policy/trigger byte are decoded bit by bit, followed by the exception actions and the raw
     * hex. All output goes to the given MOut.
     */
    static public void printPolicy(IPMINM20Command.NodeManagerPolicy policy , MOut mOut) {
        mOut.println("Values: ");
        mOut.println("Power Limit                 = " + 
                       ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");
        mOut.println("Correction Time limit       = " + 
                       ByteUtility.fourBytesToIntByLSBFirst(policy.correctionTimeLimit) + " ms");
        mOut.println("Statistics Reporting Period = " + 
                       ByteUtility.twoBytesToIntLSB(policy.statisticsReportingPeriod) + " s");
        mOut.println("Policy Trigger Limit        = " + 
                       ByteUtility.twoBytesToIntLSB(policy.policyTriggerLimit));
        mOut.println("Domain ID:");
        // The low nibble holds the domain. Values 0-4 are named, and any other value prints
        // nothing under the heading.
        if((policy.domainIDAndPolicyState & 0x0f)== 0) 
            mOut.println("    Entire platform");
        else if ((policy.domainIDAndPolicyState & 0x0f)== 1) 
            mOut.println("    CPU subsystem");
        else if ((policy.domainIDAndPolicyState & 0x0f)== 2) 
            mOut.println("    Memory subsystem");
        else if ((policy.domainIDAndPolicyState & 0x0f)== 3) 
            mOut.println("    HW Protection");
        else if ((policy.domainIDAndPolicyState & 0x0f)== 4) 
            mOut.println("    High Power I/O subsystem");
        mOut.println("Policy state:");
        // Bits 4, 5 and 6 are the policy, domain and global enable flags, printed on one line. For
        // example, 0x31 shows Policy(Enabled) Domain(Enabled) Global(Disabled).
        if((policy.domainIDAndPolicyState & 0x10)== 0x10)
            mOut.print("    Policy(Enabled)  ");
        else 
            mOut.print("    Policy(Disabled)  ");
        if((policy.domainIDAndPolicyState & 0x20)== 0x20)
            mOut.print("Domain(Enabled)  ");
        else 
            mOut.print("Domain(Disabled)  ");
        if((policy.domainIDAndPolicyState & 0x40)== 0x40)
            mOut.println("Global(Enabled)");
        else 
            mOut.println("Global(Disabled)");
        // Bit 7 marks a policy owned by another management client; the masked value is compared
        // with -128, which is (byte)0x80.
        if ((policy.domainIDAndPolicyState & ~0x7f)== (byte)0x80) 
            mOut.println("    Policy is created and managed by other management client");
        mOut.println("Policy Trigger Type:");
        // Only trigger types 0-3 are decoded. Any other low-nibble value, 4 included, prints just
        // the heading.
        if((policy.policyAndTriggerType & 0x0f)== 0) 
            mOut.println("    No Policy Trigger");
        else if ((policy.policyAndTriggerType & 0x0f)== 1) 
            mOut.println("    Inlet Temperature Limit Policy Trigger in [Celsius]");
        else if ((policy.policyAndTriggerType & 0x0f)== 2) 
            mOut.println("    Missing Power Reading Timeout in 1/10th of second");
        else if ((policy.policyAndTriggerType & 0x0f)== 3) 
            mOut.println("    Time After Host Reset Trigger in 1/10th of second");
        mOut.println("Aggressive CPU Power correction:");

        // Bits 5-6 equal 0, 0x20 or 0x40 for aggressive values 0, 1 and 2 shifted left by 5, as
        // the add-policy command packs them. The value 0x60 prints no line.
        if((policy.policyAndTriggerType & 0x60)== 0) 
            mOut.println("    Backward compatible with NMV1.5");
        else if ((policy.policyAndTriggerType & 0x60)== 0x20) 
            mOut.println("    NM is not allowed to use T-states");
        else if ((policy.policyAndTriggerType & 0x60)== 0x40) 
            mOut.println("    NM is allowed to use T-states");

        mOut.println("Policy Exception action state:");
        // Each action bit is tested on its own, so 3 prints both lines and 0 prints only the
        // heading.
        if((policy.policyException & 0x01)== 0x01) 
            mOut.println("    Send alert");
        if((policy.policyException & 0x02)== 0x02) 
            mOut.println("    Shutdown system");
       mOut.println("raw = " + ByteUtility.bytesToHex(policy.raw));
    }
}

/* vim: set et sw=4: */
