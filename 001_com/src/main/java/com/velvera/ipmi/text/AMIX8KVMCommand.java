package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

/**
 * kvmw: the KVM console of a SIM(W) IPMI card (AMI firmware), AMI's JViewer (JViewer.jar in the
 * current directory) started as its own process.
 */
public class AMIX8KVMCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        if (!isAMIX8Supported()) {
            printUnavailableMessage();
            statusCode = STATUS_EXECUTE_NOT_SUPPORTED_DEVICE;
            return ;
        }
        boolean result = GraphicsEnvironment.isHeadless();
        if (result) {
            MOut.print("No graphic environment here !");
            return ;
        }
        File f = new File("JViewer.jar");
        if (!f.exists()) {
            MOut.println("Cannot find JViewer.jar");
            statusCode = 149;
            return ;
        }
        MOut.print("Starting JViewer Process...");
        try {
            Runtime.getRuntime().exec(new String[] {"java", "-Djava.library.path=.", "-jar", "JViewer.jar", config.getIp(), config.getUserName(), config.getPassword()});
        }
        catch (IOException ex) {
            MOut.println(" Failed");
            statusCode = 149;
            return ;
        }
        MOut.println("Done");
        MOut.println("Please wait for JViewer window");
        statusCode = STATUS_DONE;
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isAMIX8Supported() {
        byte guid[] = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        return guid != null && IPMIMessagingCommand.isAMIGUID(guid);
    }
}
