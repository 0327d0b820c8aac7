package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

/**
 * kvm: the KVM console of a SIM IPMI card or a SuperBlade CMM (Peppercon firmware), Peppercon's
 * Remote Console viewer (rc.jar in the current directory) started as its own process.
 */
public class KVMCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        if (!isKVMSupported()) {
            printUnavailableMessage();
            statusCode = STATUS_EXECUTE_NOT_SUPPORTED_DEVICE;
            return ;
        }
        boolean result = GraphicsEnvironment.isHeadless();
        if (result) {
            MOut.print("No graphic environment here !");
            return ;
        }
        File f = new File("rc.jar");
        if (!f.exists()) {
            MOut.println("Cannot find rc.jar");
            statusCode = 149;
            return ;
        }
        MOut.print("Starting Remote Console Process...");
        try {
            Runtime.getRuntime().exec(new String[] {"java", "-jar", "rc.jar", config.getIp(), config.getUserName(), config.getPassword()});
        }
        catch (IOException ex) {
            MOut.println(" Failed");
            statusCode = 149;
            return ;
        }
        MOut.println("Done");
        MOut.println("Please wait for Remote Console window");
        statusCode = STATUS_DONE;
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isKVMSupported() {
        byte guid[] = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        return guid != null
                && (IPMIMessagingCommand.isPepperconGUID(guid) || IPMIMessagingCommand.isCMMGUID(guid));
    }
}
