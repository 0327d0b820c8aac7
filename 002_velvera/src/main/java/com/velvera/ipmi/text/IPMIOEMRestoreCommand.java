/*
 * Loads a saved configuration file back into the device through IPMIOEMCommand. preValidate
 * requires a file name and a restore option of 0 or 1, and prints usage otherwise. runCommand
 * reads an optional third argument "noenc" and checks that backup and restore are supported. It
 * then passes the file, the encryption flag and the option to restoreConfiguration. statusCode
 * ends 150 when unsupported, otherwise 0 or 149 by the result.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

import java.io.File;

public class IPMIOEMRestoreCommand extends SuperBladeCommand {

    boolean isEnc = true;
    String filename;
    /**
     * Holds 0 or 1 once preValidate passes and is sent to the device as a single byte.
     */
    int restoreOption;

    @Override
    public boolean preValidate() {

        if(parameters ==null || parameters.length < 2) {
            String usage = "\nUsage: restore <filename> <option>\n" +
                           "Filename: configuration file for restoring\n" +
                           "Option <0>: restore all except MAC\n" +
                           "Option <1>: restore all except MAC, IP, Netmask and Gateway IP\n";

            MOut.println(usage);
            return false;
        } else {
            filename = parameters[0];
            try {
                // convert to int
                restoreOption = Integer.parseInt(parameters[1]);
            } catch (NumberFormatException ex) {
                MOut.println("Do not support this option type:" + parameters[1]);
                return false;
            } 

            // A number other than 0 or 1, such as 2, fails the same way as a non-numeric option.
            if(restoreOption == 0 || restoreOption == 1) {
                // OK
            } else {
                MOut.println("Do not support this option type:" + parameters[1]);
                return false;            
            }

        }
        return true;
    }
    
    @Override
    public void runCommand() throws Exception {

        // This local flag is the one used below. Only the word "noenc" in third place clears it,
        // so "cfg.bin 1 noenc" restores an unencrypted file.
        boolean isEnc = true;

        if(parameters.length >= 3) {
            if(parameters[2].equalsIgnoreCase("noenc")) {
               isEnc = false; 
            }
        }
        
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        ipmiOEMCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        // check that backup and restore are supported
        boolean result = false;
        try{
            result = ipmiOEMCommand.isBackupAndRestoreFuncExist();
            if(!result) {
               MOut.println("Not a supported command");
               statusCode = 150;
               return;
            }
        } catch (Exception ex) {
               MOut.println("Not a supported command");
               statusCode = 150;
               return;
        }
        
        result = ipmiOEMCommand.restoreConfiguration(new File(filename), isEnc, (byte) restoreOption);

        if(result) {
            if(isEnc) {
                MOut.println("done");
            } else {
                MOut.println("done (non-encrypt)");
            }
        } else {
            MOut.println("failed");
        }

        statusCode = (result) ? 0 : 149;

    }
}
