/*
 * Scans Node Manager policies of domain 0 from ID 0 up to, but not including, a limit, and prints
 * each policy the device returns. Before the scan, the device is located through its Node Manager
 * OEM SDR, directly or over IPMB. For each policy it prints the power limit, the state bits of
 * domainIDAndPolicyState, and the exception actions from policyException.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMScanPolicyCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // Without a Node Manager SDR there is nothing to scan, so the command prints a notice and
        // returns.
        IPMISDRCommand sdrCMD = new IPMISDRCommand (ipmiCMMOEMCommand.getIPMIInterface ());
        SDRRecordC0h_NMOEMSDR sdr = sdrCMD.getNMSDR ();
        if (sdr != null && sdr.isNMOEMSDR ())
        {
            if (sdr.isIPMB ())
            {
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

        // if no arg is specified, use all of them. else, use the specified
        int end = 0xff;

        if (parameters != null && parameters.length == 1)
        {

            String para1 = parameters[0];
            try
            {
                end = Integer.parseInt (para1);
            }
            catch (NumberFormatException ex)
            {
                MOut.print (ex.getMessage ());
                return;
            }      
        }

        // A bound of zero or less runs no iterations. Each ID is narrowed to a byte, so a bound
        // above 256 wraps: i=256 is sent again as policy 0.
        for (int i = 0; i < end; i++)
        {
            IPMIDCMOEMCommand.NodeManagerPolicy policy = null;
            try
            {
                // A failed request leaves policy null, so that ID is skipped silently and the scan
                // goes on.
                policy = dcmCommand.getNodeManagerPolicy ((byte) 0x00, (byte) i);
            }
            catch (Exception ex)
            {
                // just continue to next policy
            }

            if (policy != null)
            {
                MOut.println ("============================================================");
                MOut.println ("Policy ID = " + i + ", Power Limit = " + ByteUtility.twoBytesToIntLSB (policy.powerLimit) + " w");
                MOut.println ("Policy state:");

                // Bits 0x10, 0x20 and 0x40 of domainIDAndPolicyState are tested on their own, so
                // several lines can print for one policy.
                if ((policy.domainIDAndPolicyState & 0x10) == 0x10)
                    MOut.println (" Policy enabled");
                else
                    MOut.println (" Policy is not enabled");

                if ((policy.domainIDAndPolicyState & 0x20) == 0x20)
                    MOut.println (" Per Domain Node Manager policy control enabled");

                if ((policy.domainIDAndPolicyState & 0x40) == 0x40)
                    MOut.println (" Global Node Manager policy control enabled");

                MOut.println ("Exception action:");

                // Bits 0x01 and 0x02 of policyException are tested separately; when neither is
                // set, only the heading prints.
                if ((policy.policyException & 0x01) == 0x01)
                    MOut.println (" send alert");

                if ((policy.policyException & 0x02) == 0x02)
                    MOut.println (" shutdown system");

            }

        }
    }
}
