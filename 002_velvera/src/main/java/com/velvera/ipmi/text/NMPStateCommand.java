/*
 * Reads or sets the CPU P-state ceiling through Node Manager on domain 0, after finding the
 * device's Node Manager OEM SDR. With anything but one argument, it prints the current P-state and
 * the number of P-states from element 0 of the two reply arrays. With one argument, it sends a new
 * P-state while the T-state slot carries 0xFF. If the device rejects the request, the command
 * prints a hint about Node Manager.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMPStateCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // A missing or non-Node-Manager SDR ends the command with a notice; otherwise the SDR
        // picks a direct or IPMB-bridged route.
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

        if (parameters == null || parameters.length != 1)
        {
            byte[] pState, numPState;
            try
            {
                pState = dcmCommand.getMaxAllowedCPU_P_T_State ((byte) 0x00);
                numPState = dcmCommand.getNumberOf_P_T_StateRequest ((byte) 0x00);
                // Index 0 of each reply holds the P-state value; NMTStateCommand reads index 1 for
                // T-states.
                MOut.println ("Current P-State   = " + (int) pState[0]);
                MOut.println ("Number of P-State = " + (int) numPState[0]);
            }
            catch (Exception ex)
            {
                MOut.println (ex.getMessage ());
                return;
            }

            return;
        }

        byte pState = (byte) 0x00;
        String para1 = parameters[0];
        try
        {
            // The parsed int is narrowed to a byte, so only its low eight bits are sent: "300"
            // becomes 44 (300 & 0xFF).
            pState = (byte) Integer.parseInt (para1);
        }
        catch (NumberFormatException ex)
        {
            MOut.print (ex.getMessage ());
            return;
        }      

        try
        {
            byte UNLIMITED_STATE = (byte) 0xFF;
            // The argument fills the P-state slot, and the T-state slot gets the value named
            // UNLIMITED_STATE.
            dcmCommand.setMaxAllowedCPU_P_T_State ((byte) 0x00, pState, UNLIMITED_STATE);
        }
        catch (Exception ex)
        {
            MOut.println (ex.getMessage ());
            MOut.println("(Node manager should be disabled for setting P-State)");
            return;
        }
        MOut.print ("Done");
    }
}
