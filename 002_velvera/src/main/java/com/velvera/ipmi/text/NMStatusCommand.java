/*
 * Switches Node Manager policy control on or off, or reports whether Node Manager is enabled. The
 * device is found through its Node Manager OEM SDR, either directly or behind an IPMB bridge. A
 * single argument of "enable" or "disable", in any letter case, sends code 0x01 or 0x00 and
 * returns. Every other input, including an unrecognized single word, falls through to a statistics
 * query whose bit 0x10 gives the status.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMStatusCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // A missing or non-Node-Manager SDR stops the command with a notice before any argument is
        // examined.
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

        if (parameters != null && parameters.length == 1)
        {
            String reset = parameters[0];
            if (reset.equalsIgnoreCase ("enable"))
            {
                try
                {
                    // Code 0x01 turns control on; NMLimitCommand sends the same call to re-enable
                    // control after writing a policy.
                    dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x01, (byte) 0x00, (byte) 0x00);
                }
                catch (Exception ex)
                {
                    MOut.print (ex.getMessage ());
                    return;
                }
                MOut.println ("Done");		

                return;
            }

            if (reset.equalsIgnoreCase ("disable"))
            {
                try
                {
                    // Code 0x00 turns control off, the same first step NMLimitCommand takes before
                    // rewriting a policy.
                    dcmCommand.enableDisableNodeManagerPolicyControl ((byte) 0x00, (byte) 0x00, (byte) 0x00);
                }
                catch (Exception ex)
                {
                    MOut.print (ex.getMessage ());
                    return;
                }
                MOut.println ("Done");

                return;
            }
        }

        IPMIDCMOEMCommand.NodeManagerStatistics stat = null;

        try
        {
            // Only the state byte of this reply is used, so mode 0x01 here serves as a status
            // probe.
            stat = dcmCommand.getNodeManagerStatistics ((byte) 0x01, (byte) 0x00, (byte) 0x00);
        }
        catch (Exception ex)
        {
            MOut.println (ex.getMessage ());
            return;
        }

        // A null reply is reported as a failure, since it has no state bits to test.
        if (stat == null)
        {
            MOut.println ("Call getNodeManagerStatistics failed");
            return;
        }

        if ((stat.domainIdAndPolicyState & 0x10) == 0x10)
            MOut.println ("Node Manager is enabled");
        else
            MOut.println ("Node Manager is not enabled");

    }
}
