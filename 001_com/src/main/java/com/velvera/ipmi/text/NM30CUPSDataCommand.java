/*
 * A Node Manager 3.0 command that requests CUPS data with the arguments 1, 2, 3 and 4 in turn and
 * prints each reply's toString.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM30CUPSDataCommand extends NM30AbstractCommand
{
    public NM30CUPSDataCommand()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        IPMINM20Command.CUPSData cupsData = null;

		try
		{
			// The four requests run in order, and the first exception stops the rest. Replies
			// already fetched stay printed, and the exception message is shown after them.
			cupsData = this.ipmiNM20Command.getCUPSData((byte)1);
            MOut.G(this).println(cupsData.toString());

            cupsData = this.ipmiNM20Command.getCUPSData((byte)2);
            MOut.G(this).println(cupsData.toString());

            cupsData = this.ipmiNM20Command.getCUPSData((byte)3);
            MOut.G(this).println(cupsData.toString());
            
            cupsData = this.ipmiNM20Command.getCUPSData((byte)4);
            MOut.G(this).println(cupsData.toString());
            
        }
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}
		

    }
}
