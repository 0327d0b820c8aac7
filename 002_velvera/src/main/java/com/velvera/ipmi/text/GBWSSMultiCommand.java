/*
 * Wraps GBWSSCommand as the single command run for multiple targets, with the same six
 * tab-completion words.
 */
package com.velvera.ipmi.text;

public class GBWSSMultiCommand extends SuperBladeMultiCommand {

    public GBWSSMultiCommand() {
        singleCommand = new GBWSSCommand();
    }

    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[]{"ip", "netmask", "gateway", "datetime", "username", "password"};
    }

    @Override
    public void processStar() {
        helpGenIntArray(2);
    }

    @Override
    public boolean preValidate() {
        // Two parameters mean a value is being written, which is refused when getType() returns 1
        // or 2; reads with one parameter pass.
        if (parameters != null && parameters.length == 2) {
            if (getType() == 2 || getType() == 1) {
                MOut.println("This command does not support multiple exection");
                return false;
            }
        }
        return true;
    }
}
