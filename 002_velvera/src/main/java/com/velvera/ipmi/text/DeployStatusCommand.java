/*
 * Prints the status text of all deploy tasks held by DeployManager, or "No Task running" when none
 * are registered.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.text.deploy.DeployManager;

public class DeployStatusCommand extends SuperBladeCommand{

    @Override
    public void runCommand() throws Exception {
        if (DeployManager.getInstance().getDeployTargets().size()==0){
            MOut.println("No Task running");
            return;
        }
        // print adds no newline, so any line ends come from the text that listStatus returns.
        MOut.print(DeployManager.getInstance().listStatus());
    }

}
