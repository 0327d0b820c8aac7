/*
 * A Node Manager 3.0 command that reads the IO CUPS sensor and prints only the first reply byte.
 */
package com.velvera.ipmi.text;

public class NM30CUPSIOReading extends NM30AbstractCommand
{
    public NM30CUPSIOReading()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        byte[] value;

        try
        {
            value = this.ipmiNM20Command.getIOCUPSSensor();
            // The byte prints as a signed decimal. An empty reply throws an index exception, which
            // is reported like any other error.
            MOut.G(this).println("IO CUPS = " + value[0]);
        }
        catch (Exception ex)
        {
            MOut.G(this).println(ex.getMessage());

        }
    }
}
