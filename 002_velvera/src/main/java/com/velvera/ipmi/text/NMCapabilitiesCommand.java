/*
 * Prints the Node Manager's power-limiting capabilities for domain 0. The transport is chosen from
 * the Node Manager SDR as in the policy commands. A single getNodeManagerCapabilities request then
 * returns a record whose multi-byte fields are decoded with ByteUtility's LSB-first helpers before
 * printing.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMCapabilitiesCommand extends SuperBladeCommand {
    public NMCapabilitiesCommand() {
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
        IPMIDCMOEMCommand.NodeManagerCapabilities cap = null;

        try {
            // Domain 0 and 0x10 are passed as the two request bytes. An exception and a null
            // result are each reported and end the command.
            cap = ipmiDCMOEMCommand.getNodeManagerCapabilities((byte) 0, (byte) 0x10);
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
            return;
        }
        if (cap == null) {
            MOut.println("Call getNodeManagerCapabilities failed");
            return;
        }

        MOut.println("Max concurrent settings         = " + cap.maxCurrentSettings);
        // With the first byte taken as least significant, a maxValue of {0x2C, 0x01} gives 0x012C,
        // which prints as 300 w.
        MOut.println("Max Power limit value           = " + ByteUtility.twoBytesToIntLSB(cap.maxValue) + " w");
        MOut.println("Min Power limit value           = " + ByteUtility.twoBytesToIntLSB(cap.minValue) + " w");
        // Four-byte correction times are decoded the same way, so {0x60, 0xEA, 0, 0} gives 0xEA60,
        // which prints as 60000 ms.
        MOut.println("Max Correction Time settable    = " + ByteUtility.fourBytesToIntByLSBFirst(cap.maxCorrectionTime) + " ms");
        MOut.println("Min Correction Time settable    = " + ByteUtility.fourBytesToIntByLSBFirst(cap.minCorrectionTime) + " ms");
        MOut.println("Max Statistics Reporting period = " + ByteUtility.twoBytesToIntLSB(cap.maxStatisticsReportingPeriod) + " s");
        MOut.println("Min Statistics Reporting period = " + ByteUtility.twoBytesToIntLSB(cap.minStatisticsReportingPeriod) + " s");
        // The whole byte is compared, so a scope with bit 7 set matches neither 0 nor 1 and prints
        // no limiting-type line.
        if (cap.domainLimitingScope == (byte) 0) {
            MOut.println("Limiting type                   = platform power limiting");
        } else if (cap.domainLimitingScope == (byte) 1) {
            MOut.println("Limiting type                   = CPU power limiting");
        }

        // Bit 7 alone selects which power-source line is printed, regardless of the lower bits
        // tested above.
        if ((byte) (cap.domainLimitingScope & 0x80) == (byte) 0x80) {
            MOut.println("Limiting based on               = Wall input power. PSU input power");
        } else {
            MOut.println("Limiting based on               = DC power - PSU output power or bladed system");
        }
    }
}
