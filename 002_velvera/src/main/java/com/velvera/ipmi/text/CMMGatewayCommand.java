package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMGatewayCommand extends SuperBladeCommand {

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
        // Created with no interface and then given the existing one, so the lan commands reach the
        // CMM just checked.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (parameters != null && parameters.length == 1) {
            String newGW = (String) parameters[0];

            if (!IPMILanCommand.isIPAddress(newGW)) {
                MOut.println("Gateway format error!");
                statusCode = 0x93;
                return;
            }

            if (newGW.equals("0.0.0.0")) {
                MOut.println("Gateway cannot be 0.0.0.0!");
                statusCode = 0x93;
                return;
            }

            // Read before the write so it can be printed next to the new value on success, or
            // alone on failure.
            String oldGW = ipmiLanCommand.getGatewayIP();

            boolean result = ipmiLanCommand.setGatewayIP(newGW);

            if (result == true) {
                MOut.println("old Gateway:" + oldGW);
                MOut.println("new Gateway:" + newGW);
                statusCode = 0;
            }
            else {
                // On failure, the value read before the attempt is printed ahead of the message,
                // and statusCode becomes 0x95.
                MOut.println(oldGW);
                MOut.println("Update Gateway failed");
                statusCode = 0x95;
            }
        }
        else {

            String gw = ipmiLanCommand.getGatewayIP();
            MOut.println(gw);
            statusCode = 0;
        }
    }
}
