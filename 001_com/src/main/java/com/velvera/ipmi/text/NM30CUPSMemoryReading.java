/*
 * A Node Manager 3.0 command that reads the memory CUPS sensor and prints only the first reply
 * byte.
 */
package com.velvera.ipmi.text;

public class NM30CUPSMemoryReading extends NM30AbstractCommand
{
    public NM30CUPSMemoryReading()
    {
        super();
    }

    @Override
    public void runNM30Command() throws Exception
    {
        byte[] value;

        try
        {
            value = this.ipmiNM20Command.getMemoryCUPSSensor();
            // The byte prints as a signed decimal. An empty reply throws an index exception, which
            // the catch reports like any other error.
            MOut.G(this).println("Memory CUPS = " + value[0]);
        }
        catch (Exception ex)
        {
            MOut.G(this).println(ex.getMessage());

        }
    }
}
