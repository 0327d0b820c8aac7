/*
 * Prints both the P-state and the T-state of Node Manager domain 0 as a text gauge, after locating
 * the device through its Node Manager OEM SDR. Any parameters are ignored. Index 0 of the two
 * reply arrays feeds the P-state line and index 1 the T-state line, and stateGraphics renders each
 * pair.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMPTStateCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // Without a Node Manager SDR the command prints a notice and returns; otherwise it builds
        // a direct or IPMB-bridged command from the record.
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
        
        try
        {
            byte[] pState, numPState;

            pState = dcmCommand.getMaxAllowedCPU_P_T_State ((byte) 0x00);
            numPState = dcmCommand.getNumberOf_P_T_StateRequest ((byte) 0x00);
            MOut.println ("P-State : " + stateGraphics(pState[0], numPState[0]));
            MOut.println ("T-State : " + stateGraphics(pState[1], numPState[1]));
        }
        catch (Exception ex)
        {
            MOut.println (ex.getMessage ());
            return;
        }
    }
    
    /**
     * Builds one mark per state, '#' where the index equals p and '_' elsewhere. For example, p=2
     * and psize=4 give "High |__#_| Low" followed by "[2/4]". If psize is zero or negative, or p
     * is outside 0..psize-1, the bar has no '#'.
     */
    public String stateGraphics (byte p, byte psize)
    {
        String ret = "";

        for (int i = 0; i < psize; i++)
        {
            if (p == i)
                ret += "#";
            else
                ret += "_";
        }
        
        ret = "High |" + ret + "| Low \t[" + p + "/" + psize + "] (Current/Number of State)";
        
        return ret;
    }
}
