/*
 * Picks the sensor-entity subclass for a motherboard model code, and checks whether an existing
 * entity matches that choice. Both methods use the same code-to-class table.
 * createAbstractMBSensorEntity builds the entity, and checkMBSensorType compares an entity's exact
 * class name with the name the table gives. A caller holding an entity can therefore tell whether
 * a new model code calls for a different class.
 */
package com.velvera.ipmi.blade;

public class MBSensorEntityFactory
{
    /**
     * Several codes share one class. Any code not listed, including negative bytes from stored
     * values above 127, falls back to MB_B7DBE_SensorEntity.
     */
    public static AbstractMBSensorEntity createAbstractMBSensorEntity(byte mbModel)
    {
        AbstractMBSensorEntity sensorEntity = null;
        switch (mbModel)
        {
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
                sensorEntity = new MB_B7DBE_SensorEntity();
                break;
            case 1:
                sensorEntity = new MB_BHQME_SensorEntity();
                break;
            case 5:
                sensorEntity = new MB_BHDME_SensorEntity();
                break;
            case 7:
                sensorEntity = new MB_B7DCL_SensorEntity();
                break;
            case 8:
            case 9:
            case 10:
            case 13:
                sensorEntity = new MB_B8DT6E_SensorEntity();
                break;
            case 11:
                sensorEntity = new MB_BHQIE_SensorEntity();
                break;
            case 12:
                sensorEntity = new MB_B8DTT_SensorEntity();
                break;
            case 14:
                sensorEntity = new MB_B8DT6_ACER_SensorEntity();
                break;
            case 15:
                sensorEntity = new MB_B8DTT_ACER_SensorEntity();
                break;
            case 16:
                sensorEntity = new MB_BHDGT_SensorEntity();
                break;
            case 17:
                sensorEntity = new MB_BHQG6_SensorEntity();
                break;
            case 18:
                sensorEntity = new MB_B8DTG_SensorEntity();
                break;
            default:
                sensorEntity = new MB_B7DBE_SensorEntity();
        }

        return sensorEntity;
    }

    /**
     * Returns true only when the entity's fully qualified class name equals the one the table
     * gives for the code. Codes not listed, 16, 17 and 18 among them, reach default and return
     * true whatever the entity is. For the listed codes a null entity throws NullPointerException.
     */
    public static boolean checkMBSensorType(byte mbModel, AbstractMBSensorEntity sensorEntity)
    {
        boolean result = false;
        switch (mbModel)
        {
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
                // This is an exact name match, not instanceof. An MB_B8DTG_SensorEntity, which
                // extends MB_B7DBE_SensorEntity, therefore returns false for code 0.
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B7DBE_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 1:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_BHQME_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 5:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_BHDME_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 7:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B7DCL_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 8:
            case 9:
            case 10:
            case 13:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B8DT6E_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 11:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_BHQIE_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 12:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B8DTT_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 14:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B8DT6_ACER_SensorEntity"))
                {
                    result = true;
                }
                break;
            case 15:
                if (sensorEntity.getClass().getName().equals("com.velvera.ipmi.blade.MB_B8DTT_ACER_SensorEntity"))
                {
                    result = true;
                }
                break;
            default:
                result = true;
        }

        return result;
    }
}
