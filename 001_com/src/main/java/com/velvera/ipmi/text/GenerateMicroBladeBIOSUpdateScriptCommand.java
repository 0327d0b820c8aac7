/*
 * Writes a script that applies a BIOS file to every node of a MicroBlade system. It reads the
 * blade list through MicroBladeInfoManager using this command's IP and credentials, then appends
 * one task run line per node. It needs exactly two parameters: the BIOS file name and the script
 * file name.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.microblade.BladeRemoteInfo;
import com.velvera.ipmi.microblade.MicroBladeInfoManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class GenerateMicroBladeBIOSUpdateScriptCommand extends Command {


    @Override
    public void execute () throws Exception {
        //check command parameter
        String usage = "Usage: genMicroBladeBIOSUpdateScript <BIOSFilename> <scriptFilename>";
        // Null or wrong-count parameters print the usage and return without touching statusCode.
        if (parameters == null || parameters.length != 2) {
            MOut.G(this).println(usage);
            return;
        }



        //read all node
        MicroBladeInfoManager manager = MicroBladeInfoManager.getInstance();
        String userName = config.getUserName();
        String password = config.getPassword();
        // The shared manager is given this command's address and credentials before getData is
        // called, and bladeRemoteInfos is read only afterwards.
        manager.setIp(config.getIp());
        manager.setUsername(userName);
        manager.setPassword(password);
        manager.getData();

        BladeRemoteInfo[] bladeRemoteInfos = manager.bladeRemoteInfos;

        // script file, appended to
        BufferedWriter out = new BufferedWriter(new FileWriter(new File(parameters[1]), true));
        out.write("# blade 1...n");
        out.newLine();

        //write one task line per node
        for (int i = 0; i < bladeRemoteInfos.length; i++) {
            BladeRemoteInfo bladeRemoteInfo = bladeRemoteInfos[i];
            for (int j = 0; j < bladeRemoteInfo.nodeCount; j++) {
                // Each line holds task run, the node's BMC IP, user name, password, bios update
                // and the BIOS file name. Nodes come in blade order, then node index from 0 to
                // nodeCount - 1.
                out.write("task run " + bladeRemoteInfo.getNodeRemoteInfo(j).getBMCPIP() + " " + userName + " " +
                        password + " bios update " + parameters[0]);
                out.newLine();
            }
        }
        out.close();
        statusCode = 0;
    }
}
