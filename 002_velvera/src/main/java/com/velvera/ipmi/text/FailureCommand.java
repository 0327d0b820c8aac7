/*
 * Queries the whole blade system and prints each reported failure as "source, item:detail", or "no
 * failure" when the list is empty. A failed login sets status 146; otherwise the status is 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.FailureEntity;

import java.util.ArrayList;

public class FailureCommand extends SuperBladeCommand{

    public void runCommand() throws Exception{
        BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
        bladeSystem.getData();
        if (!bladeSystem.isLoginSuccessful){
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }
        // The raw list is cast item by item to FailureEntity.
        ArrayList failures = bladeSystem.getFailures();
        if (failures.size()==0)
            MOut.println("no failure");
        for (int i=0; i<failures.size(); i++){
            FailureEntity f = (FailureEntity) failures.get(i);
            String desc = f.getSource()+ ", "+f.getFailureItem()+":"+f.getFailureDetail();
            MOut.println(desc);
        }
        statusCode = 0;
    }

}
