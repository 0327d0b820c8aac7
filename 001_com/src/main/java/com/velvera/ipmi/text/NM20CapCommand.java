/*
 * Asks Node Manager for its capabilities for one domain and trigger type and prints them as a
 * report. Two numeric arguments are required, and the query goes through the shared
 * ipmiNM20Command object. The multi-byte fields of the returned record are turned into numbers
 * with ByteUtility helpers. Bit fields of the scope byte are mapped to text, and the raw bytes are
 * dumped in hex at the end.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

/**
 * Show NM Capabilities
 * 
 */
public class NM20CapCommand extends NM20AbstractCommand {
	/**
	 * @see com.velvera.ipmi.text.NM20AbstractCommand#runNM20Command()
	 */
    public void runNM20Command() throws Exception {
        // With fewer than two arguments, only the usage list is printed.
        if ( parameters == null || parameters.length < 2) {
            MOut.G(this).println("cap <domain ID> <Trigger Type>");
            MOut.G(this).println("Domain ID:");
            MOut.G(this).println("0 – Entire platform");
            MOut.G(this).println("1 – CPU subsystem");
            MOut.G(this).println("2 – Memory subsystem");
            MOut.G(this).println("3 – HW Protection (NM3.0)");
            MOut.G(this).println("4 – High Power I/O subsystem");
            MOut.G(this).println("Policy Trigger Type:");
            MOut.G(this).println("0 – No Policy Trigger");
            MOut.G(this).println("1 – Inlet Temperature Policy Trigger value in [Celsius]");
            MOut.G(this).println("2 – Missing Power Reading Timeout in 1/10th of second");
            MOut.G(this).println("3 – Time After Host Reset Trigger in 1/10th of second");
            MOut.G(this).println("4 – Boot time policy");
            return ;
        }
        
        byte domainID = -1;
        byte triggerType = -1;
        
        try {
            domainID = (byte)Byte.parseByte(parameters[0]);
            triggerType = (byte)Byte.parseByte(parameters[1]);
        } catch (NumberFormatException ex) {
            MOut.G(this).print(ex.getMessage());
            return ;
        }
        
        IPMINM20Command.NodeManagerCapabilities cap = null;
        try {
        	// The second argument puts 1 in the high nibble and ORs in the trigger type, so
        	// trigger 2 is sent as 0x12. The trigger type is not masked, so 32 would give 0x30.
        	cap = ipmiNM20Command.getNodeManagerCapabilities(domainID, (byte)(((byte)0x01 << 4) | triggerType));
        } catch (Exception ex) {
            MOut.G(this).println(ex.getMessage());
            return ;
        }
        if ( cap == null ) {
            MOut.G(this).println("Call getNodeManagerCapabilities failed");
        }
        // In the record, limits and periods are two-byte fields and correction times are four-byte
        // fields; each is converted to an int before printing.
        MOut.G(this).println("Max concurrent settings            = " + cap.maxCurrentSettings);
        MOut.G(this).println("Max Power/Thermal/Time After Reset = " + ByteUtility.twoBytesToIntLSB(cap.maxValue));
        MOut.G(this).println("Min Power/Thermal/Time After Reset = " + ByteUtility.twoBytesToIntLSB(cap.minValue));
        MOut.G(this).println("Max Correction Time settable       = " +
                       ByteUtility.fourBytesToIntByLSBFirst(cap.maxCorrectionTime) + " ms");
        MOut.G(this).println("Min Correction Time settable       = " + 
                       ByteUtility.fourBytesToIntByLSBFirst(cap.minCorrectionTime) + " ms");
        MOut.G(this).println("Max Statistics Reporting period    = " + 
                       ByteUtility.twoBytesToIntLSB(cap.maxStatisticsReportingPeriod) + " s");
        MOut.G(this).println("Min Statistics Reporting period    = " + 
                       ByteUtility.twoBytesToIntLSB(cap.minStatisticsReportingPeriod) + " s");
        MOut.G(this).println("Domain ID:");
        // Only the low nibble of the scope byte names the domain. Values 0 to 4 have labels, and
        // any other value leaves the heading with nothing under it.
        if((cap.domainLimitingScope & 0x0f)== 0) {
            MOut.G(this).println("    Entire platform");
        } else if ((cap.domainLimitingScope & 0x0f)== 1) {
            MOut.G(this).println("    CPU subsystem");
        } else if ((cap.domainLimitingScope & 0x0f)== 2) {
            MOut.G(this).println("    Memory subsystem");
        } else if ((cap.domainLimitingScope & 0x0f)== 3) {
            MOut.G(this).println("    HW Proection");
        } else if ((cap.domainLimitingScope & 0x0f)== 4) {
            MOut.G(this).println("    High Power I/O subsystem");
        }
        MOut.G(this).println("Limiting based on:");		
        // Bit 7 selects AC input versus DC output measurement. Masking and then casting to byte
        // makes the comparison with (byte)0x80 match whether the field holds a byte or an int.
        if ((byte)(cap.domainLimitingScope & 0x80)== (byte)0x80) {
            MOut.G(this).println("    Wall input power. PSU input power");
        } else {
            MOut.G(this).println("    DC power - PSU output power or bladed system");
        }

        // The full response is printed in hex last, so fields not decoded above can still be read.
        MOut.G(this).println("raw = " + ByteUtility.bytesToHex(cap.raw));
    }
}
