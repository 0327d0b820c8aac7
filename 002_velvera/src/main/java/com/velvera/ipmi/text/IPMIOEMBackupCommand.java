/*
 * Saves the device configuration to a local file through IPMIOEMCommand. preValidate takes the
 * file name from the first argument and must run before runCommand. runCommand reads an optional
 * second argument "noenc", which turns off encryption, and a third argument "list", which echoes
 * the saved file. The backup is tried only after the device reports that backup and restore exist;
 * statusCode ends 150 when they do not, otherwise 0 or 149 by the backup result.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class IPMIOEMBackupCommand extends SuperBladeCommand {

    /**
     * Set only by preValidate; runCommand and printContent both read it.
     */
    String filename;

    @Override
    public boolean preValidate() {

        if(parameters == null) {
            MOut.println("Please specify filename");
            return false;
        } else {
            filename = parameters[0];
        }

        return true;
    }

    @Override
    public void runCommand() throws Exception {
        
        boolean isEnc = true;
        boolean isList = false;

        // check non-enc
        if(parameters.length >= 2) {
            if(parameters[1].equalsIgnoreCase("noenc")) {
               isEnc = false; 
            }
        }

        // check list
        if(parameters.length >= 3) {
            if(parameters[2].equalsIgnoreCase("list")) {
               isList = true; 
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
        
        result = ipmiOEMCommand.backupConfiguration(new File(filename), isEnc);

        if(result) {
            if(isList) {
                printContent();
            } else {
                if(isEnc) {
                    MOut.println("done");
                } else {
                    MOut.println("done (non-encrypt)");
                }
            }
        } else {
            MOut.println("failed");
        }

        statusCode = (result) ? 0 : 149;
    }

    public void printContent() {
        try {

            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            String line;

            // Stops at end of file or at the first empty line, so nothing after a blank line is
            // printed.
            while (((line = br.readLine()) != null) && (line.length() != 0)) {
                MOut.print(line+"\r\n");
            }
        } catch (FileNotFoundException ex) {
            MOut.println(ex.toString());        
        } catch (IOException ioe) {
            MOut.println(ioe.toString());        
        }
    }
}
