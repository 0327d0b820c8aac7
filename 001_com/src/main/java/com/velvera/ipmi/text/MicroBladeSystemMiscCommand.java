/*
 * Prints a fixed "System Misc." line and sets status 0 without querying anything.
 */
package com.velvera.ipmi.text;

public class MicroBladeSystemMiscCommand extends Command {
    
    @Override
    public void execute() throws Exception {
        MOut.G(this).println("System Misc.");
        statusCode = 0;
    }
}
