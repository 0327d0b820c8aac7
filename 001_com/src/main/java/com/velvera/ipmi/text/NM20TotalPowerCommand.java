/*
 * Reads or sets the total power budget for one Node Manager domain. The first argument is the
 * domain ID as a decimal byte, and an optional second argument in watts switches from the get
 * request to the set request. Any failure prints the exception message.
 */
package com.velvera.ipmi.text;

public class NM20TotalPowerCommand extends NM20AbstractCommand {
	public void runNM20Command() throws Exception
	{
		byte domainID = (byte) 0xFF;
		
		if(this.parameters==null || this.parameters.length<1)
		{
			MOut.G(this).println("totalPower <domainID> [watts]");
			MOut.G(this).println("Domain ID:");
			MOut.G(this).println(" 0 - Entire platform");
			MOut.G(this).println(" 1 - CPU subsystem");
			MOut.G(this).println(" 2 - Memory subsystem");
			MOut.G(this).println(" 4 - High Power I/O subsystem");
			return;
		}
		
		try
		{
			domainID = Byte.parseByte(this.parameters[0]);
		}
		catch( NumberFormatException ex )
		{
			MOut.G(this).print(ex.getMessage());
			return;
		}
		
		// Exactly two arguments set the budget and print Done; one argument, or three or more,
		// fall through to reading it.
		if(this.parameters!=null && this.parameters.length == 2 )
		{
			int totalPowerToSet = 0;
			String para1 = this.parameters[1];
			try
			{
				totalPowerToSet = Integer.parseInt(para1);
			}
			catch( NumberFormatException ex )
			{
				MOut.G(this).print(ex.getMessage());
				return;
			}
			try
			{
				this.ipmiNM20Command.setTotalPowerBudgetRequest(domainID,totalPowerToSet);
				MOut.G(this).print("Done");
			}
			catch( Exception ex )
			{
				MOut.G(this).println(ex.getMessage());
			}
			return;
		}
		int totalPower = 0;
		try
			{
				// The budget is printed only if the request returns without an exception;
				// otherwise the exception message is printed instead.
				totalPower = this.ipmiNM20Command.getTotalPowerBudgetRequest(domainID);
				MOut.G(this).println( "Total Power Budget in [Watts] = " + totalPower);
			}
			catch( Exception ex )
			{
				MOut.G(this).println(ex.getMessage());
			}
			return;		
	}
}
