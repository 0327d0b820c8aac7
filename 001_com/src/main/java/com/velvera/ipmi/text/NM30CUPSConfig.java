/*
 * A Node Manager 3.0 command that fetches the CUPS configuration and prints its toString. Any
 * exception, including one raised while printing, is reported by its message.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM30CUPSConfig extends NM30AbstractCommand
{
    public NM30CUPSConfig()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        IPMINM20Command.CUPSConfiguration cupsConfig = null;

		try
		{
			cupsConfig = this.ipmiNM20Command.getCUPSConfig();
            MOut.G(this).println(cupsConfig.toString());

        }
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}
		

    }
}
