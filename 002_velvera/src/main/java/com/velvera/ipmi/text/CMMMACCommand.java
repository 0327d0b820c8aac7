/*
 * Shows or changes the MAC address of the connected CMM. It follows the same flow as the IP and
 * gateway commands: a CMM index of 1 or 2, a connection check, and an IPMILanCommand on the shared
 * interface. With exactly one parameter, the value must pass isMacAddress and must not be the
 * string 00:00:00:00:00:00, otherwise the command ends with 0x93. The previous MAC is read before
 * setMAC and printed with the new one on success, or alone on failure. Any other parameter count
 * prints the current MAC.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMMACCommand extends SuperBladeCommand {

    public boolean preValidate() {

        boolean passValidate = false;
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));

        if ((cmmIndex < 1) || (cmmIndex > 2)) {
            MOut.println("CMM Index out of range");
        }
        else {
            passValidate = true;
        }

        return passValidate;
    }

    public void runCommand() throws Exception{
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));
        if (!isConnectToCMM(cmmIndex - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = 0x98;
            return;
        }
        // Uses the interface of ipmiCMMOEMCommand, so the query and the write go to the CMM
        // checked just above.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (parameters != null && parameters.length == 1) {
            String newMAC = (String) parameters[0];

            if (!IPMILanCommand.isMacAddress(newMAC)) {
                MOut.println("MAC format error!");
                statusCode = 0x93;
                return;
            }

            // The all-zero check is an exact string comparison, done after the format test has
            // passed.
            if (newMAC.equals("00:00:00:00:00:00")) {
                MOut.println("MAC cannot be 00:00:00:00:00:00!");
                statusCode = 0x93;
                return;
            }

            // Read before setMAC so the output can show the earlier value in both outcomes.
            String oldMAC = ipmiLanCommand.getMAC();

            boolean result = ipmiLanCommand.setMAC(newMAC);

            if (result == true) {
                MOut.println("old MAC:" + oldMAC);
                MOut.println("new MAC:" + newMAC);
                statusCode = 0;
            }
            else {
                MOut.println(oldMAC);
                MOut.println("Update MAC failed");
                statusCode = 0x95;
            }
        }
        else {

            String mac = ipmiLanCommand.getMAC();
            MOut.println(mac);
            statusCode = 0;
        }
    }
}
