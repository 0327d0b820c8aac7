/*
 * Fetches Node Manager statistics for a mode, domain ID and policy ID parsed from three decimal
 * byte arguments, and prints them. Fewer than three arguments print usage, and parse or request
 * failures print a message and end. When data arrives, bit 6 of domainIdAndPolicyState must be
 * set, or only a suspended notice prints. Otherwise it prints the readings, timestamp and period,
 * then decodes each field of that byte in turn, followed by the raw bytes in hex.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20StatisticsCommand extends NM20AbstractCommand{
	 public void runNM20Command()throws Exception{
		if(parameters==null||parameters.length < 3){
			MOut.println ("statistics <mode> <domainID> <policy ID>");
			MOut.println ("mode:");
			MOut.println ("  1(01h) – global power statistics in [Watts]");
			MOut.println ("  2(02h) – global inlet temperature statistics in [Celsius]");
			MOut.println (" 17(11h) – per policy power statistics in [Watts]");
			MOut.println (" 18(12h) – per policy trigger statistics in [Celsius]");
			MOut.println (" 27(1Bh) – global Host Unhandled Requests statistics");
			MOut.println (" 28(1Ch) – global Host Response Time statistics");
			MOut.println (" 29(1Dh) – global CPU throttling statistics");
			MOut.println (" 30(1Eh) – global memory throttling statistics");
			MOut.println (" 31(1Fh) – global Host Communication Failure statistics");
			MOut.println ("Domain ID:");
			MOut.println (" 0 – Entire platform");
			MOut.println (" 1 – CPU subsystem");
			MOut.println (" 2 – Memory subsystem");
			MOut.println (" For mode in a range 1Bh to 1Fh Domain ID must be set to 00h");
			MOut.println ("Policy ID:");
			MOut.println (" Apply for mode 11h or 12h. otherwise set to 0");
			return;
		}else{
			byte mode =(byte)0xFF;
			byte did =(byte)0xFF; 
			byte pid =(byte)0xFF;
			try{
				// Modes are entered as decimals, so 11h is typed as 17; values above 127 make
				// parseByte throw, and the parser message ends the command.
				mode = Byte.parseByte(parameters[0]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());
				return;
			}
			try{
				did = Byte.parseByte(parameters[1]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());
				return;
			}
			IPMINM20Command.NodeManagerStatistics stat=null;
			try{
				pid = Byte.parseByte(parameters[2]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());
				return;
			}
			
			try{
				// Any exception from the request, not only IPMI ones, is printed and ends the
				// command; a null result is handled by its own check below.
				stat = ipmiNM20Command.getNodeManagerStatistics(mode, did, pid);;
			}catch(Exception ex){
				MOut.println(ex.getMessage());
				return;
			}
			if(stat==null){
				MOut.println("Call getNodeManagerStatistics failed");
				return;
			}
			// When bit 6 (0x40) is clear, only the suspended notice prints; e.g. 0x51 passes and
			// 0x11 stops here.
			if((stat.domainIdAndPolicyState & (byte)0x40) != (byte)0x40){
				MOut.println("Measurements are suspended");
				return;
			}
			// Each reading is a two-byte field turned into an int by twoBytesToInt; the w suffix
			// is printed for every mode.
			MOut.println("Current = "+ByteUtility.twoBytesToInt(stat.current)+" w");
			MOut.println("Minimum = "+ByteUtility.twoBytesToInt(stat.minimum)+" w");
			MOut.println("Maximum = "+ByteUtility.twoBytesToInt(stat.maximum)+" w");
			MOut.println("Average = "+ByteUtility.twoBytesToInt(stat.average)+" w");
			
			MOut.println("Time    = "+ByteUtility.fourByteToDate(stat.timeStamp));  
			// The reporting period is read as four bytes, least significant first, and shown in
			// seconds.
			MOut.println("Reporting Period = "+ByteUtility.fourBytesToIntByLSBFirst(stat.statisticsReportingPeriod)+" sec");  
			MOut.println("Domain ID:");  
			// The low nibble holds the domain ID; e.g. 0x61 & 0x0F = 1 prints CPU subsystem, and
			// values above 2 print nothing under the heading.
			if((stat.domainIdAndPolicyState &  0x0F)==0){
				MOut.println("    Entire platform");  
			}
			else if((stat.domainIdAndPolicyState &  0x0F)==1){
				MOut.println("    CPU subsystem");  
			}
			else if((stat.domainIdAndPolicyState &  0x0F)==2){
				MOut.println("    Memory subsystem");  
			}
			MOut.println("Policy/Global Administrative state:");
			// Bits 4 to 7 are tested one at a time, each printing one of two states under its own
			// heading; e.g. 0x61 shows not enabled, monitoring, in progress and not triggered.
			if((stat.domainIdAndPolicyState &  0x10)== 0x10){
				MOut.println("    policy is enabled by user and NM Policy Control is Globally Enabled");  	
			}else if((stat.domainIdAndPolicyState &  0x10)== 0){
				MOut.println("    policy is not enabled");  
			}
			MOut.println("Policy Operational state:");
			if((stat.domainIdAndPolicyState &  0x20)== 0x20){
				MOut.println("    Policy is monitoring defined trigger and will start enforcing the ");  	
				MOut.println("    power limit if defined trigger is exceeded");  	
			}else if((stat.domainIdAndPolicyState &  0x20)== 0){
				MOut.println("    Policy is suspended");  
			}
			MOut.println("Measurements state:");
			if((stat.domainIdAndPolicyState &  0x40)== 0x40){
				MOut.println("    Measurements in progress");  	
			}else if((stat.domainIdAndPolicyState &  0x40)== 0){
				MOut.println("    Measurements are suspended");  
			}
			MOut.println("Policy activation state:");
			if((stat.domainIdAndPolicyState &  0x80)== 0x80){
				MOut.println("    Policy is triggered and is actively limiting the defined power limit");  	
			}else if((stat.domainIdAndPolicyState &  0x80)== 0){
				MOut.println("    Policy is not triggered");  
			}
			// The whole raw response is printed in hex after the decoded fields.
			MOut.println("raw = "+ByteUtility.bytesToHex(stat.raw));
			return;
		}
			
	 }
}
