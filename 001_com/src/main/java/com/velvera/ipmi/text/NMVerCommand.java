/*
 * Finds the Node Manager OEM SDR and routes requests over IPMB or the direct interface, as that
 * SDR says. It then fetches the Node Manager version and prints both the release the version code
 * maps to and the firmware revision. A missing SDR, an exception or a null reply each print a
 * message and end the command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMVerCommand extends SuperBladeCommand {
	public void runCommand() throws Exception
	{
		IPMIDCMOEMCommand ipmiDCMOEMCommand = null;
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
		SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();

		if(nmOEMSDR == null || nmOEMSDR.isNMOEMSDR() == false )
		{
			MOut.G(this).println("This device does not support Node Manager");
			return;
		}
		
		// IPMB routing uses the SDR's slave address and channel with IPMB type 0, the same setup
		// NMLimitCommand uses.
		if( nmOEMSDR.isIPMB() )
		{
			IPMB ipmb = new IPMB(this.ipmiCMMOEMCommand.getIPMIInterface());
			ipmb.setAddress(nmOEMSDR.getSlaveAddress());
			ipmb.setChannel(nmOEMSDR.getChannel());
			ipmb.setIpmbType(0);
			ipmiDCMOEMCommand = new IPMIDCMOEMCommand(ipmb);
		}
		else
		{
			ipmiDCMOEMCommand = new IPMIDCMOEMCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
		}
		
		
		IPMIDCMOEMCommand.NodeManagerVersion ver = null;
		try
		{
			ver = ipmiDCMOEMCommand.getNodeManagerVersion();
		}
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}
		
		if( ver==null)
		{
				MOut.G(this).println("Call getNodeManagerVersion failed");
				return;
		}
		
		
		// Codes 1 to 5 name releases 1.0 through 3.0; anything else prints unknown.
		if(ver.nodeManagerVersion == 1)
			MOut.G(this).println("Node Manager Version = 1.0");
		else if(ver.nodeManagerVersion == 2)
			MOut.G(this).println("Node Manager Version = 1.5");
		else if(ver.nodeManagerVersion == 3)
			MOut.G(this).println("Node Manager Version = 2.0");
		else if(ver.nodeManagerVersion == 4)
			MOut.G(this).println("Node Manager Version = 2.5");
                else if(ver.nodeManagerVersion == 5)
                    MOut.G(this).println("Node Manager Version = 3.0");
		else
			MOut.G(this).println("Node Manager Version = unknown");
			
                // This line follows the whole if-else chain, so the firmware revision is printed
                // for every version code, unknown included. The major part is printed as a number,
                // and the minor part is shown in hex via ByteUtility.
                MOut.G(this).println("Firmware Version     = " + ver.majorFirmwareRevision + "." + ByteUtility.byteToHex(ver.minorFirmwareRevision));
		return;
	}
}
