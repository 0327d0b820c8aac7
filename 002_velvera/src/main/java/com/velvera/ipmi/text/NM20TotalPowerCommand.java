/*
 * Reads or sets the total power budget for a domain. With no arguments it prints usage. Otherwise
 * the first argument is parsed as the domain ID. Exactly two arguments set the budget to the
 * second, while one, three or more arguments read and print the current budget.
 */
package com.velvera.ipmi.text;

public class NM20TotalPowerCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		 byte did =(byte)0xFF; 
		 if(parameters==null||parameters.length < 1){
				MOut.println ("totalPower <domainID> [watts]");
				MOut.println ("Domain ID:");
				MOut.println ( " 0 – Entire platform");
				MOut.println ( " 1 – CPU subsystem");
				MOut.println ( " 2 – Memory subsystem");
				return;
			}else{
				try{
					did = Byte.parseByte(parameters[0]);
				}catch(NumberFormatException ex){
					MOut.print(ex.getMessage());
					return;
				}

				// Only an argument count of exactly 2 sets the budget; e.g. "0 300 x" has three
				// arguments and reads the budget for domain 0, ignoring the rest.
				if(parameters!=null && parameters.length !=2){
					try{
						int totalPower = ipmiNM20Command.getTotalPowerBudgetRequest(did);
						MOut.println("Total Power Budget in [Watts] = "+totalPower);
						return;
					}catch(Exception ex){
						MOut.println(ex.getMessage());
						return;
					}
				}else{
					int value = 0;
					String para1 = parameters[1];
					try{
						// The watt value is parsed as a full int, unlike the byte-sized domain ID.
						value = Integer.parseInt(para1);
					}catch(NumberFormatException ex){
						MOut.print(ex.getMessage());
						return;
					}
					try{
						ipmiNM20Command.setTotalPowerBudgetRequest(did, value);
					     MOut.print("Done");
					     return;
					}catch(Exception ex){
						MOut.println(ex.getMessage());	
						return;
					}
				}
			}
	 }
}
