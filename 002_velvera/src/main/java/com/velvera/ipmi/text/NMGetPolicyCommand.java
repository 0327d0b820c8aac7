/*
 * Reads one Node Manager policy for domain 0 and prints its limits and state. The Node Manager SDR
 * picks IPMB bridging or the direct interface, and the first argument gives the policy id. The
 * single getNodeManagerPolicy response is decoded with multi-byte limits going through ByteUtility
 * and the state and exception-action bits found by masking single bytes.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMGetPolicyCommand extends SuperBladeCommand {
    public NMGetPolicyCommand() {
        super();
    }

    @Override
    public void runCommand() throws Exception {
        IPMIDCMOEMCommand ipmiDCMOEMCommand = null;
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
        SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();
        if (nmOEMSDR == null || !nmOEMSDR.isNMOEMSDR()) {
            MOut.println("This device does not support Node Manager");
            return;
        }

        if (nmOEMSDR.isIPMB()) {
            IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
            ipmb.setAddress(nmOEMSDR.getSlaveAddress());
            ipmb.setChannel(nmOEMSDR.getChannel());
            ipmb.setIpmbType(0);
            ipmiDCMOEMCommand = new IPMIDCMOEMCommand(ipmb);
        } else {
            ipmiDCMOEMCommand = new IPMIDCMOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        }
        if (parameters == null || parameters.length < 1) {
            MOut.println("getPolicy <id>");
            return;
        }
        byte id;
        try {
            // Byte.parseByte limits ids to -128..127, and other values print the parse message and
            // stop.
            id = Byte.parseByte(parameters[0]);
        }
        catch(NumberFormatException ex) {
            MOut.print(ex.getMessage());
            return;
        }
        IPMIDCMOEMCommand.NodeManagerPolicy policy = null;
        try {
            policy = ipmiDCMOEMCommand.getNodeManagerPolicy((byte)0, id);
        } catch (Exception ex) {
            MOut.print(ex.getMessage());
            return;
        }
        // A null response ends the command after one message, before any field is read.
        if(policy == null) {
            MOut.println("Call getNodeManagerStatistics failed");
            return;
        }
        MOut.println("Power Limit = " + ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");
        // This is decoded LSB-first as in NMCapabilitiesCommand, so {0x60, 0xEA, 0, 0} gives 60000
        // ms.
        MOut.println("Correction Time limit       = " + ByteUtility.fourBytesToIntByLSBFirst(policy.correctionTimeLimit) + " ms");
        MOut.println("Statistics Reporting Period = " + ByteUtility.twoBytesToIntLSB(policy.statisticsReportingPeriod) + " s");
        MOut.println("Policy state:");

        // Bits 4, 5 and 6 of domainIDAndPolicyState are tested separately. A clear bit 4 prints
        // that the policy is not enabled, while clear bits 5 and 6 print nothing. For example,
        // 0x30 prints the enabled line plus the per-domain control line.
        if ((byte) (policy.domainIDAndPolicyState & 0x10) == (byte) 0x10) {
            MOut.println("    Policy enabled");
        } else {
            MOut.println("    Policy is not enabled");
        }
        if ((byte) (policy.domainIDAndPolicyState & 0x20) == (byte) 0x20) {
            MOut.println("    Per Domain Node Manager policy control enabled");
        }
        if ((byte) (policy.domainIDAndPolicyState & 0x40) == (byte) 0x40) {
            MOut.println("    Global Node Manager policy control enabled");
        }
        MOut.println("Policy Exception action state:");
        // Bit 0 of policyException means send an alert and bit 1 means shut down. With both bits
        // clear, only the heading is printed, and a value of 0x03 prints both lines.
        if ((byte) (policy.policyException & 0x01) == (byte) 0x01) {
            MOut.println("    Send alert");
        }
        if ((byte) (policy.policyException & 0x02) == (byte) 0x02) {
            MOut.println("    Shutdown system");
        }
    }
}
