/*
 * Reads or sets the power limit held in Node Manager policy 32 of domain 0. It first looks up the
 * Node Manager OEM SDR and stops if there is none. That SDR decides whether requests go over an
 * IPMB bridge or straight through the current interface. Exactly one argument is parsed as a limit
 * in watts and written through a fixed sequence of policy-control calls around
 * setNodeManagerPolicy. With no argument, or more than one, the policy is read back and its power
 * limit printed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMLimitCommand extends SuperBladeCommand {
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

		// When the SDR reports IPMB, requests are addressed with the slave address and channel
		// taken from that SDR, using IPMB type 0.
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

		if(this.parameters!=null && this.parameters.length == 1 )
		{
			int limit = 0;
			String para1 = this.parameters[0];
			try
			{
				limit = Integer.parseInt(para1);
			}
			catch( NumberFormatException ex )
			{
				MOut.G(this).print(ex.getMessage());
				return;
			}
			// Every field except the power limit is fixed: config 16, exception 1, correction time
			// 60000, trigger limit 0 and reporting period 1. For an input of 250, intTo2Bytes
			// stores 250 into powerLimit starting at offset 0.
			IPMIDCMOEMCommand.NodeManagerPolicySetting  policySetting = ipmiDCMOEMCommand.createNodeManagerPolicySetting();

            // policy 32 in domain 0
            policySetting.domainID = 0;
            policySetting.policyID = 32;
            policySetting.policyConfig = 16;
            policySetting.PolicyException = 1;
            ByteUtility.intTo2Bytes(policySetting.powerLimit, 0, limit );
            ByteUtility.intTo4Bytes(policySetting.correctionTimeLimit, 0, 60000);
            ByteUtility.intTo2Bytes(policySetting.policyTriggerLimit, 0, 0);
            ByteUtility.intTo2Bytes(policySetting.statisticsReportingPeriod, 0, 1);
				
			try
			{

				// The calls with 0 and 4 run before the policy is written, and the calls with 1
				// and 5 run after it. Each pair addresses domain 0 once with policy 0 and once
				// with policy 32. An exception at any step skips the rest, and Done is not
				// printed.
				ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 0, (byte) 0, (byte) 0);
                ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 4, (byte) 0, (byte) 32);
                ipmiDCMOEMCommand.setNodeManagerPolicy(policySetting);
                ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 1, (byte) 0, (byte) 0);
                ipmiDCMOEMCommand.enableDisableNodeManagerPolicyControl((byte) 5, (byte) 0, (byte) 32);
			}
			catch( Exception ex )
			{
				MOut.G(this).print(ex.getMessage());
				return;
			}
			MOut.G(this).println("Done");
			return;		
		}
		else
		{
			IPMIDCMOEMCommand.NodeManagerPolicy policy = null;
			
			try
			{
				// The read path always asks for domain 0, policy 32, the same pair the set path
				// writes.
				policy = ipmiDCMOEMCommand.getNodeManagerPolicy( (byte)0 , (byte)32 );
			}
			catch(Exception ex )
			{
				MOut.G(this).println(ex.getMessage());
				return;
			}
			


			if(policy==null)
			{
				MOut.G(this).println("Call getNodeManagerStatistics failed");
				return;
			}
		
			// The power limit is decoded with the LSB-first two-byte conversion and labelled in
			// watts.
			MOut.G(this).println("Power Limit = " + ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");
			return;
		}
	}
}
