/*
 * Reads the Node Manager SDR through the CMM interface to learn whether Node Manager is present
 * and how to reach it. It then asks Node Manager for its version and prints the version and the
 * firmware revision. When the SDR marks Node Manager as IPMB-attached, the request is bridged to
 * the SDR's slave address and channel; otherwise it goes straight over the same interface. A
 * missing SDR, an exception from the version query or a null reply each print a message and end
 * the command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMVerCommand extends SuperBladeCommand {   
    @Override
    public void runCommand() throws Exception
    {
    	IPMIDCMOEMCommand ipmiDCMOEMCommand=null;

		IPMISDRCommand ipmiSDRCommand=new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
		SDRRecordC0h_NMOEMSDR nmOEMSDR=ipmiSDRCommand.getNMSDR();
    	if (nmOEMSDR==null || nmOEMSDR.isNMOEMSDR()==false)
        {
            MOut.println("This device does not support Node Manager");
            return;
        }
    	
		// NM Support
        // check type
		if (nmOEMSDR.isIPMB())
		{
			// try bridge
			IPMB ipmb=new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
			ipmb.setAddress(nmOEMSDR.getSlaveAddress());
	        ipmb.setChannel(nmOEMSDR.getChannel());
	        ipmb.setIpmbType(0);
			ipmiDCMOEMCommand=new IPMIDCMOEMCommand(ipmb);
		}
		else
		{
			ipmiDCMOEMCommand=new IPMIDCMOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		}    			
    	
		IPMIDCMOEMCommand.NodeManagerVersion ver=null;
		try
		{
			// Any exception from the query is reduced to its message. It is not rethrown, so the
			// caller sees a normal return.
			ver=ipmiDCMOEMCommand.getNodeManagerVersion();
		}
		catch (Exception ex)
		{
			MOut.println(ex.getMessage());
			return;
		}
		
		if (ver==null)
		{
			MOut.println("Call getNodeManagerVersion failed");
			return;
		}
		// Version codes map to printed releases: 1 prints 1.0, 2 prints 1.5 and 3 prints 2.0. Any
		// other code prints unknown, but the firmware line below still follows.
		if (ver.nodeManagerVersion==1)
		{
			MOut.println("Node Manager Version = 1.0");
		}
		else if (ver.nodeManagerVersion==2)
		{
			MOut.println("Node Manager Version = 1.5");
		}
		else if (ver.nodeManagerVersion==3)
		{
			MOut.println("Node Manager Version = 2.0");
		}
		else
		{
			MOut.println("Node Manager Version = unknown");
		}
		// The major revision is printed in decimal, while the minor revision goes through
		// byteToHex and so appears in hexadecimal.
		MOut.println("Firmware Version     = "+ver.majorFirmwareRevision+"."+ByteUtility.byteToHex(ver.minorFirmwareRevision));
    }

}
