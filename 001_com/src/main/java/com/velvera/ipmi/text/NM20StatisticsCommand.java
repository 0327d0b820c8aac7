/*
 * Implements the statistics text command. With fewer than three arguments it only prints usage
 * help. Otherwise it parses the mode, domain ID and policy ID as decimal bytes and asks
 * ipmiNM20Command for Node Manager statistics. It then prints the current, minimum, maximum and
 * average readings with a unit chosen by mode, followed by the timestamp and reporting period.
 * Next it decodes the packed domainIdAndPolicyState value field by field, and it ends with the raw
 * reply in hex. Any parse or request failure prints the exception message and returns early.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20StatisticsCommand extends NM20AbstractCommand {
	public void runNM20Command() throws Exception
	{
		// Arguments past the third are ignored; with none, or fewer than three, only the help is
		// shown and no request is sent.
		if(this.parameters==null || this.parameters.length<3)
		{
			MOut.G(this);
			MOut.G().println("statistics <mode> <domainID> <policy ID>");
			MOut.G(this);
			MOut.G().println("mode:");
			MOut.G(this);
			MOut.G().println("  1(01h) – global power statistics in [Watts]");
			MOut.G(this);
			MOut.G().println("  2(02h) – global inlet temperature statistics in [Celsius]");
			MOut.G(this);
			MOut.G().println("  3(03h) – Global throttling statistics [%] (NM3.0)");
			MOut.G(this);
			MOut.G().println("  4(04h) – Global volumetric airflow statistics [1/10th of CFM] (NM3.0)");
			MOut.G(this);
			MOut.G().println("  5(05h) – Global outlet airflow temperature statistics [Celsius] (NM3.0)");
			MOut.G(this);
			MOut.G().println("  6(06h) – Global chassis power statistics [Watts] (NM3.0)");
			MOut.G(this);
			MOut.G().println(" 17(11h) – per policy power statistics in [Watts]");
			MOut.G(this);
			MOut.G().println(" 18(12h) – per policy trigger statistics in [Celsius]");
			MOut.G(this);
			MOut.G().println(" 19(13h) – Per policy throttling statistics in [%] (NM3.0)");
			MOut.G(this);
			MOut.G().println(" 27(1Bh) – global Host Unhandled Requests statistics");
			MOut.G(this);
			MOut.G().println(" 28(1Ch) – global Host Response Time statistics");
			MOut.G(this);
			MOut.G().println(" 29(1Dh) – global CPU throttling statistics");
			MOut.G(this);
			MOut.G().println(" 30(1Eh) – global memory throttling statistics");
			MOut.G(this);
			MOut.G().println(" 31(1Fh) – global Host Communication Failure statistics");
			MOut.G(this);
			MOut.G().println("Domain ID:");
			MOut.G(this);
			MOut.G().println(" 0 – Entire platform");
			MOut.G(this);
			MOut.G().println(" 1 – CPU subsystem");
			MOut.G(this);
			MOut.G().println(" 2 – Memory subsystem");
			MOut.G(this);
			MOut.G().println(" 3 – HW Protection (NM3.0)");
			MOut.G(this);
			MOut.G().println(" 4 – High Power I/O subsystem");
			MOut.G(this);
			MOut.G().println(" For mode in a range 1Bh to 1Fh Domain ID must be set to 00h");
			MOut.G(this);
			MOut.G().println("Policy ID:");
			MOut.G(this);
			MOut.G().println(" Apply for mode 11h or 12h. otherwise set to 0");
			return;
		}
		// These 0xFF starting values are never used as sent values: each parse below either
		// assigns its variable or returns.
		byte mode 			= (byte) 0xFF;
		byte domainID 		= (byte) 0xFF;
		byte policyID 		= (byte) 0xFF;		
		IPMINM20Command.NodeManagerStatistics stat = null;
		
		try
		{
			// Byte.parseByte accepts signed decimal only, so a mode must be typed as 27 rather
			// than 1Bh. Anything above 127 throws NumberFormatException, whose message is printed
			// before returning.
			mode = Byte.parseByte(this.parameters[0]);
		}
		catch( NumberFormatException ex )
		{
			MOut.G(this);
			MOut.G().print(ex.getMessage());
			return;
		}
		try
		{
			domainID = Byte.parseByte(this.parameters[1]);
		}
		catch( NumberFormatException ex )
		{
			MOut.G(this);
			MOut.G().print(ex.getMessage());
			return;
		}	
		try
		{
			policyID = Byte.parseByte(this.parameters[2]);
		}
		catch( NumberFormatException ex )
		{
			MOut.G(this);
			MOut.G().print(ex.getMessage());
			return;
		}	
		try
		{
			// Any exception from the request is reported by its message and ends the command; a
			// null reply is handled just below.
			stat = this.ipmiNM20Command.getNodeManagerStatistics(mode,domainID,policyID);
		}
		catch( Exception ex )
		{
			MOut.G(this);
			MOut.G().println(ex.getMessage());
			return;
		}
	
		if(stat==null)
		{
			MOut.G(this);
			MOut.G().println("Call getNodeManagerStatistics failed");
			return;
		}
		
		// bit 6: measurement state
		if((stat.domainIdAndPolicyState & 0x40) != 0x40)
		{
			// When bit 6 is clear the command stops here, so the readings and decoded fields are
			// shown only while measurement is active.
			MOut.G(this);
			MOut.G().println("Measurements are suspended");
			return;
		}
		
        // The mode picks the unit suffix: 1, 6 and 17 give watts, 2, 5 and 18 Celsius, 3 and 19
        // percent, and 4 tenths of CFM. Modes 27 to 31, and any other value, get a bare space.
        String unit = "";
        if( mode == 1 || mode == 6 || mode == 17 )
                unit = " w";
        else if( mode == 2 || mode == 5 || mode == 18 )
                unit = " c";
        else if( mode == 3 || mode == 19 )
                unit = " %";
        else if( mode == 4 )
            	unit = " 1/10th of CFM";
        else
                unit = " ";
       
		MOut.G(this);
		// Each of the four readings is a two-byte field that ByteUtility turns into an int, and
		// each is followed by the same unit suffix.
		MOut.G().println("Current = " + ByteUtility.twoBytesToInt(stat.current)          + unit);
		MOut.G(this);
		MOut.G().println("Minimum = " + ByteUtility.twoBytesToInt(stat.minimum)          + unit);
		MOut.G(this);
		MOut.G().println("Maximum = " + ByteUtility.twoBytesToInt(stat.maximum)          + unit);
		MOut.G(this);
		MOut.G().println("Average = " + ByteUtility.twoBytesToInt(stat.average)          + unit);
		MOut.G(this);
		MOut.G().println("Time    = " + ByteUtility.fourByteToDate(stat.timeStamp));
		MOut.G(this);
		// The reporting period uses the LSB-first four-byte conversion and is labelled in seconds.
		MOut.G().println("Reporting Period = " + ByteUtility.fourBytesToIntByLSBFirst(stat.statisticsReportingPeriod) + " sec");
		MOut.G(this);
		// As a worked example, a state value of 0xC1 decodes below as follows. The low nibble 1
		// names the CPU subsystem. Bit 4 is clear, so the policy is not enabled, and bit 5 is
		// clear, so it is suspended. Bit 6 is set, so it is measuring, and bit 7 is set, so it is
		// triggered. Low-nibble values 5 to 15 print no line under the Domain ID header.
		MOut.G().println("Domain ID:");
		
		// low nibble: domain ID
		if((stat.domainIdAndPolicyState & 0x0F) == 0)
		{
			MOut.G(this);
			MOut.G().println("    Entire platform");
		}
		else if((stat.domainIdAndPolicyState & 0x0F) == 1)
		{
			MOut.G(this);
			MOut.G().println("    CPU subsystem");
		}
		else if((stat.domainIdAndPolicyState & 0x0F) == 2)
		{
			MOut.G(this);
			MOut.G().println("    Memory subsystem");
		}
		else if((stat.domainIdAndPolicyState & 0x0F) == 3)
		{
			MOut.G(this);
			MOut.G().println("    HW Protection");
		}
		else if((stat.domainIdAndPolicyState & 0x0F) == 4)
		{
			MOut.G(this);
			MOut.G().println("    High Power I/O subsystem");
		}
		MOut.G(this);
		MOut.G().println("Policy/Global Administrative state:");
		
		// Bits 4 and 5 each have two branches, set or clear, so exactly one line follows each of
		// their headers.
		if((stat.domainIdAndPolicyState & 0x10) == 0x10)
		{
			MOut.G(this);
			MOut.G().println("    policy is enabled by user and NM Policy Control is Globally Enabled");
		}
		else if((stat.domainIdAndPolicyState & 0x10) == 0)
		{
			MOut.G(this);
			MOut.G().println("    policy is not enabled");
		}
		MOut.G(this);
		MOut.G().println("Policy Operational state:");
		
		if((stat.domainIdAndPolicyState & 0x20) == 0x20)
		{
			MOut.G(this);
			MOut.G().println("    Policy is monitoring defined trigger and will start enforcing the ");
			MOut.G(this);
			MOut.G().println("    power limit if defined trigger is exceeded");
		}
		else if((stat.domainIdAndPolicyState & 0x20) == 0)
		{
			MOut.G(this);
			MOut.G().println("    Policy is suspended");
		}
		MOut.G(this);
		MOut.G().println("Measurements state:");
		
		if((stat.domainIdAndPolicyState & 0x40) == 0x40)
		{
			MOut.G(this);
			MOut.G().println("    Measurements in progress");
		}
		else if((stat.domainIdAndPolicyState & 0x40) == 0)
		{
			MOut.G(this);
			MOut.G().println("    Measurements are suspended");
		}
		// Masking with ~0x7F keeps only the top bit and anything above it. A set top bit yields
		// -128 once a byte value is sign-extended to int, and a clear one yields 0.
		MOut.G(this);
		MOut.G().println("Policy activation state:");
		
		// top bit: policy activation state
		if((stat.domainIdAndPolicyState & ~0x7F) == -128)
		{
			MOut.G(this);
			MOut.G().println("    Policy is triggered and is actively limiting the defined power limit");
		}
		else if((stat.domainIdAndPolicyState & ~0x7F) == 0)
		{
			MOut.G(this);
			MOut.G().println("    Policy is not triggered");
		}
		MOut.G(this);
		// The whole raw reply is dumped in hex last, whatever the decoded fields showed.
		MOut.G().println("raw = " + ByteUtility.bytesToHex(stat.raw));
	}
}
