/*
 * Reads or sets the board product ID through IPMIOEMCommand. Two arguments are taken as the two
 * hex bytes of a new ID. Otherwise the current model bytes are printed in hex, followed by the
 * model name when the first argument is "name".
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMBoardIDCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {
        
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

        if(parameters != null && parameters.length == 2) {
            byte []productID = new byte[2];
            try {
                // Parsed as hex and cast to byte, which keeps the low 8 bits: "1a" gives 0x1A and
                // "ff" gives 0xFF. A non-hex string such as "zz" ends with status 147.
                productID[0] = (byte) Integer.parseInt(parameters[0], 16);
                productID[1] = (byte) Integer.parseInt(parameters[1], 16);

                boolean result = ipmiOEMCommand.setProductID(productID);
                if(result) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
            } catch (NumberFormatException ex) {
                MOut.println(ex.getMessage());
                statusCode = 147;
                return;
            }
        } else {
            // A null result means the device does not answer this command, which sets status 153.
            byte[] bytes = ipmiOEMCommand.getBoardModelByte();
            if(bytes != null) {
                MOut.println(ByteUtility.bytesToHex(bytes));
                statusCode = 0;

                if(parameters != null && parameters[0].equalsIgnoreCase("name")) {
                    String mbName = ipmiOEMCommand.getBoardModel();
                    if(mbName != null) {
                        MOut.println("Model Number : "+mbName);
                        statusCode = 0;
                    }
                }
                
            } else {
                MOut.println("This device does not support this OEM command");
                statusCode = 153;
            }
        }
    }
}
