/*
 * Reads or sets the power limit of Node Manager policy 0x20 in domain 0. The device's Node Manager
 * OEM SDR decides whether IPMIDCMOEMCommand talks to the controller directly or through an IPMB
 * bridge. With anything but one argument, the policy is fetched and its limit printed. With one
 * integer argument, a policy setting is filled in and written between calls that switch policy
 * control off and back on.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMLimitCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // Without a Node Manager SDR the device can't be addressed, so the command prints a notice
        // and stops before looking at parameters.
        IPMISDRCommand sdrCMD = new IPMISDRCommand (ipmiCMMOEMCommand.getIPMIInterface ());
        SDRRecordC0h_NMOEMSDR sdr = sdrCMD.getNMSDR ();
        if (sdr != null && sdr.isNMOEMSDR ())
        {
            if (sdr.isIPMB ())
            {
                // Bridged requests go to the slave address and channel taken from the SDR.
                IPMB ipmb = new IPMB (ipmiCMMOEMCommand.getIPMIInterface ());
                ipmb.setAddress (sdr.getSlaveAddress ());
                ipmb.setChannel (sdr.getChannel ());
                ipmb.setIpmbType (0);
                dcmCommand = new IPMIDCMOEMCommand (ipmb);
            }
            else
                dcmCommand = new IPMIDCMOEMCommand (ipmiCMMOEMCommand.getIPMIInterface ()); 
        }
        else
        {
            MOut.println ("This device does not support Node Manager");
            return;
        }

        // Any argument count other than one, including none, is handled as a query.
        if (parameters == null || parameters.length != 1)
        {
            IPMIDCMOEMCommand.NodeManagerPolicy policy = null;
            try
            {
                policy = dcmCommand.getNodeManagerPolicy ((byte) 0x00, (byte) 0x20);
            }
            catch (Exception ex)
            {
                MOut.println (ex.getMessage ());
                return;
            }

            if (policy == null)
            {
                MOut.println ("Call getNodeManagerStatistics failed");
                return;
            }

            // powerLimit holds two bytes that twoBytesToIntLSB turns into the wattage printed
            // here.
            MOut.println ("Power Limit = " + ByteUtility.twoBytesToIntLSB (policy.powerLimit) + " w");

            return;
        }

        int limit = 0;
        String para1 = parameters[0];
        try
        {
            // A non-numeric argument prints the parser's message, and nothing is sent to the
            // device.
            limit = Integer.parseInt (para1);
        }
        catch (NumberFormatException ex)
        {
            MOut.print (ex.getMessage ());
            return;
        }

        IPMIDCMOEMCommand.NodeManagerPolicySetting NodeManagerPolicyStat = dcmCommand.createNodeManagerPolicySetting ();

        NodeManagerPolicyStat.domainID = (byte) 0x00;
        NodeManagerPolicyStat.policyID = (byte) 0x20;

        NodeManagerPolicyStat.policyConfig = (byte) 0x10;
        NodeManagerPolicyStat.PolicyException = (byte) 0x01;

        // Each field is written at offset 0 of its own byte array, and the parsed limit is packed
        // into two bytes.
        ByteUtility.intTo2Bytes (NodeManagerPolicyStat.powerLimit, 0, limit);
        ByteUtility.intTo4Bytes (NodeManagerPolicyStat.correctionTimeLimit, 0, 60000);
        ByteUtility.intTo2Bytes (NodeManagerPolicyStat.policyTriggerLimit, 0, 0x00);
        ByteUtility.intTo2Bytes (NodeManagerPolicyStat.statisticsReportingPeriod, 0, 0x1);

        try
        {
            // Order matters here. Global control is first switched off with 0x00, the code
            // NMStatusCommand sends for "disable", and the policy gets 0x04 before it is
            // overwritten. Then 0x01 and 0x05 switch them back on. If any call throws, the later
            // calls are skipped and the earlier changes stay in effect.
            dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x00, (byte) 0x00, (byte) 0x00);
            dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x04, (byte) 0x00, NodeManagerPolicyStat.policyID);
            dcmCommand.setNodeManagerPolicy (NodeManagerPolicyStat);

            dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x01, (byte) 0x00, (byte) 0x00);
            dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x05, (byte) 0x00, NodeManagerPolicyStat.policyID);
        }
        catch (Exception ex)
        {
            MOut.print (ex.getMessage ());
            return;
        }
        MOut.println ("Done");
    }
}
