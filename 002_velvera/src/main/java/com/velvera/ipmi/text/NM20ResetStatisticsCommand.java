/*
 * Resets Node Manager statistics for a mode, domain ID and policy ID given as three decimal byte
 * arguments. With fewer than three arguments it prints usage. Otherwise each argument is parsed in
 * order, and the first bad one ends the command with the parser's message. Any exception from the
 * reset request is printed rather than thrown, and Done appears only after a successful reset.
 */
package com.velvera.ipmi.text;

public class NM20ResetStatisticsCommand extends NM20AbstractCommand{
	 public void runNM20Command()throws Exception{
		if(parameters==null||parameters.length < 3){
			MOut.println ("resetStatistics <mode> <domain ID> <policy ID>");
			MOut.println ("mode:");
			MOut.println ( "  0(00h) – reset global statistics including power and inlet temp");
			MOut.println ( "  1(01h) – per policy statistics including power and trigger statistics");
			MOut.println ( " 27(1Bh) – global Host Unhandled Requests statistics");
			MOut.println ( " 28(1Ch) – global Host Response Time statistics");
			MOut.println ( " 29(1Dh) – global CPU throttling statistics");
			MOut.println ( " 30(1Eh) – global memory throttling statistics");
			MOut.println ( " 31(1Fh) – global Host Communication Failure statistics");
			MOut.println ( "Domain ID:");
			MOut.println ( " 0 – Entire platform");
			MOut.println ( " 1 – CPU subsystem");
			MOut.println ( " 2 – Memory subsystem");
			MOut.println ( "Policy ID:");
			MOut.println ( " ignored if field Mode is 0h, Set to 0");
			return;
		}else{

			byte mode =(byte)0xFF;
			byte did =(byte)0xFF; 
			byte pid =(byte)0xFF;
			try{
				// Codes shown in hex in the usage must be typed as decimals, e.g. mode 1Bh is
				// entered as 27, since parseByte does not accept "1B".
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
			try{
				pid = Byte.parseByte(parameters[2]);
			}catch(NumberFormatException ex){
				MOut.print(ex.getMessage());
				return;
			}
			try{
				// All three values go to the request as parsed; a policy ID is still required in
				// mode 0 even though the usage says it is ignored there.
				ipmiNM20Command.resetNodeManagerStatistics(mode, did, pid);;
			}catch(Exception ex){
				MOut.println(ex.getMessage());
				return;
			}
			MOut.println("Done");
		}

	}
}
