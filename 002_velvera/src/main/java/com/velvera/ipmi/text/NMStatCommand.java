/*
 * Prints Node Manager power statistics, either global or for one policy ID, from a device found
 * through its Node Manager OEM SDR. The ID defaults to 0xff and is replaced by the single argument
 * when exactly one is given. Whether the parameter array is null selects the statistics mode sent
 * to getNodeManagerStatistics. The reply's domainIdAndPolicyState bits decide whether readings are
 * shown and how the enable state is worded.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMStatCommand extends SuperBladeCommand
{
	@Override
	public void runCommand ()
		throws Exception
	{	 
		// first get the IPMIDCMOEMCommand
                IPMIDCMOEMCommand dcmCommand = null;
                
                // A missing or non-Node-Manager SDR ends the command with a notice; otherwise the
                // record selects a direct or IPMB-bridged command.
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
                byte domainID;
                
                if (parameters == null || parameters.length != 1)
                {
                    domainID = (byte) 0xff;
                }
                else
                {
                
                    String para1 = parameters[0];
                    try
                    {
                        // Byte.parseByte limits the ID to -128..127, so an argument such as "200"
                        // prints the parser's message and sends nothing.
                        domainID = Byte.parseByte (para1);
                    }
                    catch (NumberFormatException ex)
                    {
                        MOut.print (ex.getMessage ());
                        return;
                    }      
                }
              
                IPMIDCMOEMCommand.NodeManagerStatistics stat = null;
                try
                {
                    // Only a null array selects mode 0x01. Any non-null array selects 0x11 with
                    // domainID, and that is still the 0xff default unless exactly one argument was
                    // parsed.
                    stat = dcmCommand.getNodeManagerStatistics ((byte) (parameters == null ? 0x01 : 0x11), (byte) 0x00, domainID);
                }
                catch (Exception ex)
                {
                    MOut.println (ex.getMessage ());
                    return;
                }
                
                // A null reply without an exception is reported as a failure instead of being
                // read.
                if (stat == null)
                {
                    MOut.println ("Call getNodeManagerStatistics failed");
                    return;
                }
                
                // The header follows the same null test as the mode choice, so it names the policy
                // whenever an array was passed.
                if (parameters == null)
                    MOut.println ("Global Power statistic");
                else
                    MOut.println ("Policy Id = " + (int) domainID);
                
                // When bit 0x40 of domainIdAndPolicyState is clear, measurement is not running, so
                // no readings are printed.
                if ((stat.domainIdAndPolicyState & 0x40) != 0x40)
                {
                    MOut.println ("Measurements are suspended");
                    return;
                }
                
                // Power readings use twoBytesToInt, not the LSB variant that NMLimitCommand and
                // NMScanPolicyCommand use for policy limits.
                MOut.println ("Current = " + ByteUtility.twoBytesToInt (stat.current) + " w");
                MOut.println ("Minimum = " + ByteUtility.twoBytesToInt (stat.minimum) + " w");
                MOut.println ("Maximum = " + ByteUtility.twoBytesToInt (stat.maximum) + " w");
                MOut.println ("Average = " + ByteUtility.twoBytesToInt (stat.average) + " w");
                MOut.println ("Time    = " + ByteUtility.fourByteToDate (stat.timeStamp));
                // The reporting period is four bytes read least significant first, printed in
                // seconds.
                MOut.println ("Reporting Period = " + ByteUtility.fourBytesToIntByLSBFirst (stat.statisticsReportingPeriod) + " sec");
                
                // Bit 0x10 is worded by request: for the 0xff default ID it describes Node Manager
                // as a whole, otherwise the chosen policy together with global enablement.
                if (domainID == (byte) 0xff)
                {
                    if ((stat.domainIdAndPolicyState & 0x10) == 0x10)
                        MOut.println ("Node Manager is enabled");
                    else
                        MOut.println ("Node Manager is not enabled");
                }
                else
                {
                    if ((stat.domainIdAndPolicyState & 0x10) == 0x10)
                        MOut.println ("Policy is enabled and Node Manager is Globally Enabled");
                    else
                        MOut.println ("Policy is not enabled");
                }
                
                if ((stat.domainIdAndPolicyState & 0x40) == 0x40)
                    MOut.println ("Measurements in progress");
                else
                    MOut.println ("Measurements are suspended");
		
	}
}
