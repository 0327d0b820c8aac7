/*
 * Clears every deploy task held by the shared DeployManager, or prints "No Task running" when it
 * holds none.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.text.deploy.DeployManager;

public class DeployClearCommand extends SuperBladeCommand{

    @Override
    public void runCommand() throws Exception {
        if (DeployManager.getInstance().getDeployTargets().size()==0){
            MOut.println("No Task running");
            return;
        }
        // An exception from clear only prints its stack trace, and "Done" is printed after it as
        // well.
        try{
            DeployManager.getInstance().clear();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        MOut.println("Done");
    }

}
