/*
 * Creates and activates a Node Manager power policy from four command-line numbers. The Node
 * Manager SDR decides the transport: when it reports IPMB, requests are bridged to the SDR's slave
 * address and channel, and otherwise they go straight over the base interface. The parsed values
 * are packed into a policy setting for domain 0 and sent with setNodeManagerPolicy, and then the
 * policy is enabled by id.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMAddPolicyCommand extends SuperBladeCommand {
    public NMAddPolicyCommand() {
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
        // The argument check comes after the SDR lookup, so a device without Node Manager reports
        // that before any usage text.
        if (parameters == null || parameters.length < 4) {
            MOut.println("addPolicy <id> <limit> <correction time(ms)> <report period(s)>");
            return;
        }

        byte id;
        int limit;
        // These defaults are overwritten by parsing, and any parse failure returns first, so they
        // never reach the request.
        int correctionTime = 60000;
        int reportingPeriod = 1;

        try {
            // Byte.parseByte accepts only -128..127, so an id such as 200 fails here with
            // NumberFormatException.
            id = Byte.parseByte(parameters[0]);
            limit = Integer.parseInt(parameters[1]);
            correctionTime = Integer.parseInt(parameters[2]);
            reportingPeriod = Integer.parseInt(parameters[3]);

        } catch (NumberFormatException ex) {
            MOut.print(ex.getMessage());
            return;
        }
        IPMIDCMOEMCommand.NodeManagerPolicySetting policySetting = ipmiDCMOEMCommand.createNodeManagerPolicySetting();
        policySetting.domainID = (byte) 0;
        policySetting.policyID = id;
        policySetting.policyConfig = (byte) 0x10; //Indicate that this policy is activated
        policySetting.PolicyException = (byte) 1; //Send the alert when policy is exceeded.
        // Values are written into the setting's byte arrays at offset 0 rather than assigned, and
        // the trigger limit is always zeroed.
        ByteUtility.intTo2Bytes(policySetting.powerLimit, 0, limit);
        ByteUtility.intTo4Bytes(policySetting.correctionTimeLimit, 0, correctionTime);
        ByteUtility.intTo2Bytes(policySetting.policyTriggerLimit, 0, 0);
        ByteUtility.intTo2Bytes(policySetting.statisticsReportingPeriod, 0, reportingPeriod);

        try {
            ipmiDCMOEMCommand.setNodeManagerPolicy(policySetting);
            // The enable call runs only after the set call succeeds, and it passes 0x05, the same
            // value NMEnablePolicyCommand uses.
            ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 0x05, (byte) 0, id);
        } catch (Exception ex) {
            MOut.print(ex.getMessage());
            return;
        }
        MOut.println("Done");
    }
}
