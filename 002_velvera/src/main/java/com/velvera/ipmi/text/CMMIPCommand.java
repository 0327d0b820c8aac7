package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMIPCommand extends SuperBladeCommand {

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
        // The null constructor argument is replaced right away by the shared interface, so no new
        // connection is opened here.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (parameters != null && parameters.length == 1) {
            String newIP = (String) parameters[0];

            if (!IPMILanCommand.isIPAddress(newIP)) {
                MOut.println("IP format error!");
                statusCode = 0x93;
                return;
            }

            if (newIP.equals("0.0.0.0")) {
                MOut.println("IP cannot be 0.0.0.0!");
                statusCode = 0x93;
                return;
            }

            // Fetched first, because success prints it as the old value and failure prints it
            // before the error line.
            String oldIP = ipmiLanCommand.getIP();

            boolean result = ipmiLanCommand.setIP(newIP);

            if (result == true) {
                MOut.println("old IP:" + oldIP);
                MOut.println("new IP:" + newIP);
                statusCode = 0;
            }
            else {
                MOut.println(oldIP);
                MOut.println("Update IP failed");
                // 0x95 marks the device refusing the change, separate from the 0x93 format errors
                // above.
                statusCode = 0x95;
            }
        }
        else {

            String ip = ipmiLanCommand.getIP();
            MOut.println(ip);
            statusCode = 0;
        }
    }
}
