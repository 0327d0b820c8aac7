/*
 * Starts JViewerX9.jar as a separate Java process for the configured device and passes it the IP,
 * user name and password as arguments. runCommand checks three things in order: that the device's
 * system GUID passes isAMIX9GUID, that a display is available, and that the jar is in the working
 * directory. It stops at the first check that fails.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class AMIX9KVMCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        if (!isAMIX9Supported()) {
            printUnavailableMessage();
            return ;
        }
        boolean result = GraphicsEnvironment.isHeadless();
        if (result) {
            MOut.print("No graphic environment here !");
            return ;
        }
        File f = new File("JViewerX9.jar");
        if (!f.exists()) {
            MOut.println("Cannot find JViewerX9.jar");
            // Of the failure paths, only the missing jar sets statusCode (149); the unsupported,
            // headless and launch-failure paths return without changing it.
            statusCode = 149;
            return ;
        }
        MOut.print("Starting JViewer (X9) Process...");
        try {
            Runtime.getRuntime().exec(new String[] {"java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", config.getIp(), config.getUserName(), config.getPassword()});
        }
        catch (IOException ex) {
            MOut.println(" Failed");
            return ;
        }
        MOut.println("Done");
        MOut.println("Please wait for JViewer (X9) window");
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isAMIX9Supported() {
        boolean result = false;
        byte guid[] = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());

        // A device whose GUID cannot be read counts as unsupported.
        if (guid == null) {
            result = false;
        } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
            result = true;
        }

        return result;
    }
}
