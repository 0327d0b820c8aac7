/*
 * A Node Manager 3.0 command that fetches and prints six CUPS policies, one for each pair of
 * arguments passed to getCUPSPolicy.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM30CUPSPolicy extends NM30AbstractCommand
{
    public NM30CUPSPolicy()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        IPMINM20Command.CUPSPolicy cupsPolicy = null;

		try
		{
			// The first argument runs through 1, 2 and 4 with the second argument 0, then through
			// the same values with the second argument 1; the value 3 is never requested. An
			// exception at any step prints its message and skips the remaining requests.
			cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)1,(byte)0);
            MOut.G(this).println(cupsPolicy.toString());
            cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)2,(byte)0);
            MOut.G(this).println(cupsPolicy.toString());
            cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)4,(byte)0);
            MOut.G(this).println(cupsPolicy.toString());
            cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)1,(byte)1);
            MOut.G(this).println(cupsPolicy.toString());
            cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)2,(byte)1);
            MOut.G(this).println(cupsPolicy.toString());
            cupsPolicy = this.ipmiNM20Command.getCUPSPolicy((byte)4,(byte)1);
            MOut.G(this).println(cupsPolicy.toString());
        }
		catch( Exception ex )
		{
			MOut.G(this).println(ex.getMessage());
			return;
		}
		

    }
}
