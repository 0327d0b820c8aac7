/*
 * Sets a blade's UID to on or off through the CMM OEM commands. preValidate checks the blade index
 * in preParameters slot 1 against the range 1 to getBladeMaxSize(). It also turns the word "on" or
 * "off" into subCommand, and runCommand reads that field, so preValidate must run first.
 * runCommand stops when this CMM is not master or the blade is absent; otherwise it sends byte
 * 0x01 for on or 0x00 for off and records the outcome in statusCode.
 */
package com.velvera.ipmi.text;

public class BladeUIDCommand extends SuperBladeCommand {

    /**
     * ON and OFF only select a branch through subCommand; they differ from the bytes sent to the
     * device, where on is 0x01 and off is 0x00.
     */
    public final static int ON = 0;
    public final static int OFF = 1;
    /**
     * Stays -1 until preValidate accepts a word; in that state the switch in runCommand matches no
     * case and leaves statusCode as it was.
     */
    private int subCommand = -1;

    /**
     * Offers the same two words that preValidate accepts; preValidate matches them without regard
     * to case.
     */
    public String[] getSubCommandsForTabCompletion() {
		String[] r = {"on", "off"};
		return r;
	}

    public boolean preValidate() {
        boolean passValidate = false;
        int maxBladeSize = getBladeMaxSize();
        // Byte.parseByte throws NumberFormatException for a non-numeric index or one outside the
        // byte range, and this method does not catch it.
        byte bladeIndex = Byte.parseByte((String) preParameters.get(1));

        if ((bladeIndex < 1) || (bladeIndex > maxBladeSize)) {
            MOut.println("blade Index out of range");
        }
        else {
            // With no parameters, passValidate stays false and the list of available commands
            // below is printed.
            if (parameters != null) {

                if (parameters[0].equalsIgnoreCase("on")) {
                    subCommand = ON;
                    passValidate = true;
                }
                else if (parameters[0].equalsIgnoreCase("off")) {
                    subCommand = OFF;
                    passValidate = true;
                }
            }
            if (passValidate == false) {
                MOut.println("Available command: on,off");
            }
        }

        return passValidate;
    }

    public void runCommand() throws Exception{

        // Checked before the blade lookup, so a CMM that is not master ends with 0x96 without any
        // blade query.
        if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 0x96;
			return;
		}

        byte bladeIndex = Byte.parseByte((String) preParameters.get(1));

        // A blade that is not present ends with 0x97 before any UID byte is sent.
        if (!isBladePresent(bladeIndex)) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            statusCode = 0x97;
            return;
        }

        boolean boolResult = false;

        switch (subCommand) {

            // on
            case ON:

                boolResult = ipmiCMMOEMCommand.setBladeUID(bladeIndex, (byte) 0x01);
                if (boolResult == true) {
                    MOut.println("Done");
                    statusCode = 0;
                }else{
                    MOut.println("Failed");
                    statusCode = 0x95;
                }
                break;

            // off
            case OFF:

                boolResult = ipmiCMMOEMCommand.setBladeUID(bladeIndex, (byte) 0x00);
                if (boolResult == true) {
                    MOut.println("Done");
                    statusCode = 0;
                }else{
                    MOut.println("Failed");
                    statusCode = 0x95;
                }

                break;
        }
    }
}
