/*
 * Turns the unit identification LED on or off through IPMIOEMCommand, or with no argument prints
 * the accepted commands. preValidate sets subCommand and must run first. runCommand then reads the
 * system GUID through IPMIMessagingCommand. It proceeds when the device reports a UID LED or when
 * its GUID matches any of the four checks, so a matching device is let through even when the UID
 * query returns false.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMUIDCommand extends SuperBladeCommand {

    public final static int ON = 0;
    public final static int OFF = 1;

    public final static int NO_COMMAND = 99;

    /**
     * Stays -1 until preValidate runs; a value outside the switch cases makes runCommand do
     * nothing after the support check.
     */
    private int subCommand = -1;

    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[] {"on", "off"};
    }

    @Override
    public boolean preValidate() {

        boolean passValidate = false;

        // A first argument other than on or off fails validation and prints usage. Extra arguments
        // after the first are not examined.
        if(parameters != null) {
            if(parameters[0].equalsIgnoreCase("on")) {
                subCommand = ON; passValidate = true;
            } else if(parameters[0].equalsIgnoreCase("off")) {
                subCommand = OFF; passValidate = true;
            }
        } else {
            subCommand = NO_COMMAND;
            passValidate = true;
        }

        if(!passValidate) {
            printUsage();
            return false;
        }

        return true;
    }

    public void printUsage() {
        MOut.println("Available commands: on,off");
    }

    @Override
    public void runCommand() throws Exception {

        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(ipmiCMMOEMCommand.getIPMIInterface());

        byte[] guid = ipmiMessagingCommand.getSystemGUID();
        boolean isAMI = IPMIMessagingCommand.isAMIAddOnGUID(guid) ||
                        IPMIMessagingCommand.isAMIGUID(guid) ||
                        IPMIMessagingCommand.isAMIOnBoardGUID(guid) ||
                        IPMIMessagingCommand.isAMIX9GUID(guid);

        boolean result = ipmiOEMCommand.isUIDPresent();
        // The device is refused, with status 153, only when both tests fail.
        if(!result && !isAMI) {
            MOut.println("This device does not support UID LED");
            statusCode = 153;
            return;
        }

        switch(subCommand) {
            case ON:
                boolean boolResult = ipmiOEMCommand.enableUIDLED();
                if(boolResult) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
                break;
            case OFF:
                boolResult = ipmiOEMCommand.disableUIDLED();
                if(boolResult) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
                break;
            // With no argument the usage is printed and the run counts as a success.
            case NO_COMMAND:
                printUsage();
                statusCode = 0;
                break;
        }
    }
}
