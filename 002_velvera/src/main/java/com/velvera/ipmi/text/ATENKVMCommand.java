/*
 * Starts iKVM.jar as a separate Java process for the configured device and passes it the IP, user
 * name, password and a fixed tail of arguments. runCommand checks three things in order: that the
 * device's system GUID passes isATENGUID, that a display is available, and that the jar is in the
 * working directory. It stops at the first check that fails.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class ATENKVMCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        if (!isATENKVMSupported()) {
            printUnavailableMessage();
            return ;
        }
        boolean result = GraphicsEnvironment.isHeadless();
        if (result) {
            MOut.print("No graphic environment here !");
            return ;
        }
        File f = new File("iKVM.jar");
        if (!f.exists()) {
            MOut.println("Cannot find iKVM.jar");
            // Of the failure paths, only the missing jar sets statusCode (149); the unsupported,
            // headless and launch-failure paths return without changing it.
            statusCode = 149;
            return ;
        }
        MOut.print("Starting iKVM Process...");
        try {
            Runtime.getRuntime().exec(new String[] {"java", "-Djava.library.path=.", "-jar", "iKVM.jar", config.getIp(), config.getUserName(), config.getPassword(), "null", "5900", "623", "2", "0"});
        }
        catch (IOException ex) {
            MOut.println(" Failed");
            return ;
        }
        MOut.println("Done");
        MOut.println("Please wait for iKVM window");
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isATENKVMSupported() {
        boolean result = false;
        byte guid[] = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());

        // A device whose GUID cannot be read counts as unsupported.
        if (guid == null) {
            result = false;
        } else if (IPMIMessagingCommand.isATENGUID(guid)) {
            result = true;
        }

        return result;
    }
}
