/*
 * Powers one gigabit switch on or off, or resets it. preValidate checks the switch index (1 to 4,
 * from the second pre-parameter) and maps the first parameter, ignoring case, to the ON, OFF or
 * RESET code kept in subCommand. runCommand parses the index again, stops on a non-master module
 * (150) or an absent switch (151), then makes the matching chassis call and reports Done (0) or
 * Failed (149).
 */
package com.velvera.ipmi.text;

public class GBPowerCommand extends SuperBladeCommand {

    public static final int ON = 0;
    public static final int OFF = 1;
    public static final int RESET = 2;
    /**
     * Stays -1 until preValidate matches a word; the switch in runCommand has no case for -1, so
     * no call is sent.
     */
    private int subCommand = -1;

    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[]{"on", "off", "reset"};
    }

    @Override
    public boolean preValidate() {
        boolean passValidate = false;
        // See if gigabit index parameter is in the right range
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (gbIndex > 4 || gbIndex < 1) {
            MOut.println("Gigabit switch Index out of range");
            return false;
        }
        // A null parameter list or an unknown word leaves passValidate false, so the usage line is
        // printed; for example "Reset" matches, while "cycle" does not.
        if (parameters != null) {
            if (parameters[0].equalsIgnoreCase("on")) {
                subCommand = ON;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("off")) {
                subCommand = OFF;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("reset")) {
                subCommand = RESET;
                passValidate = true;
            }
        }
        if (!passValidate) {
            MOut.println("Available command: on,off,reset");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        boolean boolResult = false;
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (isGigabitPresent(gbIndex) == false) {
            MOut.println("Gigabit Switch " + gbIndex + " is not presented");
            statusCode = 151;
            return;
        }
        switch (subCommand) {
            case ON:
                // The last argument selects the power state: 1 powers the switch on here, and 0
                // powers it off in the OFF case below.
                boolResult = ipmiCMMOEMCommand.enableGigabitSwitchPower(gbIndex, (byte) 1);
                if (boolResult) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
                break;
            case OFF:
                boolResult = ipmiCMMOEMCommand.enableGigabitSwitchPower(gbIndex, (byte) 0);
                if (boolResult) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
                break;
            case RESET:
                boolResult = ipmiCMMOEMCommand.resetGigabitSwitch(gbIndex);
                if (boolResult) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
                break;
        }
    }
}
