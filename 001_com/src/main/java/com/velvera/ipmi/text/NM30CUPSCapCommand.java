/*
 * A Node Manager 3.0 command that fetches the CUPS capabilities and prints their toString. If the
 * request throws or returns null, an error line is printed instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM30CUPSCapCommand extends NM30AbstractCommand
{
    public NM30CUPSCapCommand()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        IPMINM20Command.CUPSCapabilities cap = null;

		try
		{
			cap = this.ipmiNM20Command.getCUPSCapabilities();
		}
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}

		// A null reply is treated as failure, and nothing else is printed.
		if(cap==null)
		{
				MOut.G(this).println("Call getNodeManagerVersion failed");
				return;
		}

        MOut.G(this).println(cap.toString());
    }
}
