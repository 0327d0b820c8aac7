/*
 * Resets Node Manager statistics on a device found through its Node Manager OEM SDR. The reset
 * covers either everything or one measurement ID. The ID defaults to 0xff and is replaced by the
 * single argument when exactly one is given. A null parameter array sends the global reset mode
 * 0x00; any other array sends mode 0x01 with the chosen ID.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMResetStatCommand extends SuperBladeCommand
{
    @Override
    public void runCommand ()
        throws Exception
    {	 
        // first get the IPMIDCMOEMCommand
        IPMIDCMOEMCommand dcmCommand = null;

        // A missing or non-Node-Manager SDR ends the command; otherwise the SDR chooses a direct
        // or IPMB-bridged connection.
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
        byte measurementID;

        if (parameters == null || parameters.length != 1)
        {
            measurementID = (byte) 0xff;
        }
        else
        {

            String para1 = parameters[0];
            try
            {
                // Byte.parseByte accepts only -128..127, so "255" fails with a printed message,
                // while "-1" yields the same bits as 0xff.
                measurementID = Byte.parseByte (para1);
            }
            catch (NumberFormatException ex)
            {
                MOut.print (ex.getMessage ());
                return;
            }      
        }

        try
        {
            // The mode depends on whether the array is null, not on its length. An array whose
            // length isn't one therefore uses mode 0x01 with the default ID 0xff.
            if (parameters == null)
                dcmCommand.resetNodeManagerStatistics ((byte) 0x00, (byte) 0x00, (byte) 0x00);
            else
                dcmCommand.resetNodeManagerStatistics ((byte) 0x01, (byte) 0x00, measurementID);
        }
        catch (Exception ex)
        {
            MOut.print (ex.getMessage ());
            return;
        }
        MOut.println ("Done");
    }
}
