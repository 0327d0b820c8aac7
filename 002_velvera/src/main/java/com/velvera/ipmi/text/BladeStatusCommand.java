package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * <p>Title: BladeStatusCommand</p>
 */
public class BladeStatusCommand extends SuperBladeCommand {

    /**
     * This is main method to do validate the inputed data
     * @return true if the blade index is in range
     */
    public boolean preValidate() {
        boolean passValidate = false;

        int maxBladeSize = getBladeMaxSize();
        byte bladeIndex = Byte.parseByte((String) preParameters.get(1));
        if ((bladeIndex < 1) || (bladeIndex > maxBladeSize)) {
            MOut.println("blade Index out of range");
        }
        else {
            passValidate = true;

        }
        return passValidate;
    }


    /**
     * This is main method to run the command.
     * The statusCodes of this method are listed as follows.
     *
     * 0x0092  : Login error
     *
     * @throws java.lang.Exception
     */
    public void runCommand() throws Exception {

        if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 0x96;
			return;
		}

        BladeSystemEntity bladeSystem = new BladeSystemEntity(config);

        bladeSystem.setEnableAllQuery(false); // disable all first
        bladeSystem.setIsQueryBladeEntity(true);
        bladeSystem.getData();

        if (!bladeSystem.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 0x92;
            return;
        }

        byte bladeIndex = Byte.parseByte((String) preParameters.get(1));

        BladeEntity bladeEntity = (BladeEntity) bladeSystem.getBlades()[bladeIndex - 1];
        if (bladeEntity.getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            statusCode = 0x97;
            return;
        }

        MOut.print(bladeEntity.toFormatedHeader());
        MOut.print(bladeEntity.toFormatedString());

        statusCode = 0;
    }
}
