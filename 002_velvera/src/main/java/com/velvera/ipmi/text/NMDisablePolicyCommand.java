/*
 * Disables one Node Manager policy by id. After the Node Manager SDR check picks IPMB bridging or
 * the direct interface, the first argument is parsed as a byte.
 * enableDisableNodeManagerPolicyControl is then called with control value 0x04 for domain 0, while
 * NMEnablePolicyCommand makes the same call with 0x05.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMDisablePolicyCommand extends SuperBladeCommand{
    public NMDisablePolicyCommand() {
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
        // Usage is checked only after the SDR lookup, so a device without Node Manager reports
        // that instead. Extra arguments are ignored.
        if (parameters == null || parameters.length < 1) {
            MOut.println("DisablesPolicy <id>");
            return;
        }
        byte id;
        try {
            // Byte.parseByte rejects ids outside -128..127, such as 128, with
            // NumberFormatException, and its message is printed without a newline.
            id = Byte.parseByte(parameters[0]);
        }
        catch(NumberFormatException ex) {
            MOut.print(ex.getMessage());
            return;
        }

        try {
            ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 0x04, (byte) 0, id);
        } catch (Exception ex) {
            MOut.print(ex.getMessage());
            return;
        }
        MOut.println("Done");
    }
}
