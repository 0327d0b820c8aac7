package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * <p>Title: BladeSensorsCommand</p>
 */
public class BladeSensorsCommand extends SuperBladeCommand {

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
        bladeSystem.setIsQueryMBSensorEntity(true);
        bladeSystem.getData();

        if (!bladeSystem.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 0x92;
            return;
        }

        byte bladeIndex = Byte.parseByte((String) preParameters.get(1));

        AbstractMBSensorEntity sensor = bladeSystem.getMbSensors()[bladeIndex - 1];
        BladeEntity bladeEntity = (BladeEntity) bladeSystem.getBlades()[bladeIndex - 1];
        if (bladeEntity.getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            statusCode = 0x97;
            return;
        }

        if ((sensor.getFlag() & 0x01) == 1) {
            MOut.println(sensor.toFormatedString());
        }else{
            MOut.println("No sensor reading available");
        }

        statusCode = 0;
    }
}
