/*
 * Sensor entity for model code 18, which reads a 35-byte record into fields inherited from
 * MB_B7DBE_SensorEntity plus its own GPU and DIMM fields. fromRaw must run first, because every
 * other method reads the fields it fills. Each check method returns 0 for normal, 1 for failure
 * and 2 for no usable reading. generateFailureReport, toFormatedString and getTemperatures call
 * these checks and turn the results into failure objects, table rows or TemperatureData entries.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B8DTG_SensorEntity extends MB_B7DBE_SensorEntity
{
    /**
     * These labels carry the same text as the sensor-name literals used in the report and table
     * below.
     */
    public static final String GPU1_TEMP = "GPU1 Temp";
    public static final String GPU2_TEMP = "GPU2 Temp";
    public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM voltage";
    public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM voltage";
    private byte gpu1Temp;
    private byte gpu2Temp;
    /**
     * GPU limits come from the record itself, unlike the fixed DIMM limits defined further down.
     */
    private byte gpu1TempLimit;
    private byte gpu2TempLimit;
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;

    public boolean fromRaw(byte[] raw)
    {
        // Only exactly 35 bytes are accepted, and bytes 20 to 34 are not read. A null array throws
        // NullPointerException.
        if (raw.length != 35)
        {
            return false;
        }

        this.pollCount = raw[0];
        this.flag = raw[1];
        this.isPECI = raw[2];
        // These bytes hold status codes that checkRemoteCPU1Temp and checkRemoteCPU2Temp classify,
        // not degree readings.
        this.remoteCPU1Temp = raw[3];
        this.remoteCPU2Temp = raw[4];

        this.gpu1Temp = raw[5];
        this.gpu2Temp = raw[6];
        this.systemTemp = raw[7];

        this.cpu1CoreVoltage = raw[8];
        this.cpu2CoreVoltage = raw[9];
        this.v1p2 = raw[10];
        this.cpu1DIMMVoltage = raw[11];
        this.cpu2DIMMVoltage = raw[12];
        this.v3p3 = raw[13];
        this.v12 = raw[14];
        this.v5 = raw[15];
        this.v5sb = raw[16];
        this.batteryVoltage = raw[17];

        this.gpu1TempLimit = raw[18];
        this.gpu2TempLimit = raw[19];

        // Kept by reference, not copied.
        this.raw = raw;

        return true;
    }

    /**
     * The list stays empty unless the flag byte is exactly 1. Only checks returning 1 add an
     * entry; a result of 2 adds nothing. Entries follow the order of the checks.
     */
    public ArrayList generateFailureReport(BladeEntity bladeEntity, int moduleIndex)
    {
        ArrayList failures = new ArrayList();
        if (getFlag() != 1)
        {
            return failures;
        }
        if (checkRemoteCPU1Temp() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Temp"));
        }
        if (checkRemoteCPU2Temp() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Temp"));
        }
        if (checkGPU1Temp() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "GPU1 Temp"));
        }
        if (checkGPU2Temp() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "GPU2 Temp"));
        }
        if (checkSystemTemp() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "System Temp"));
        }
        if (checkCpu1CoreVoltage() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Vcore"));
        }
        if (checkCpu2CoreVoltage() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Vcore"));
        }
        if (checkCPUVTT() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU VTT"));
        }
        if (checkCPU1DIMMVoltage() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 DIMM voltage"));
        }
        if (checkCPU2DIMMVoltage() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 DIMM voltage"));
        }
        if (checkV3p3() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "3.3V"));
        }
        if (checkV12() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "12V"));
        }
        if (checkV5() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5V"));
        }
        if (checkV5sb() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5VSB"));
        }
        if (checkBatteryVoltage() == 1)
        {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "VBAT"));
        }
        return failures;
    }

    public int checkGPU1Temp()
    {
        // -127 means no reading. Otherwise a reading equal to the limit already counts as failure:
        // with limit 85, a reading of 85 gives 1.
        if (getGPU1Temp() == -127)
        {
            return 2;
        }
        if (getGPU1Temp() < getGPU1TempLimit())
        {
            return 0;
        }
        return 1;
    }

    public byte getGPU1Temp()
    {
        return this.gpu1Temp;
    }

    public byte getGPU1TempLimit()
    {
        return this.gpu1TempLimit;
    }

    public int checkGPU2Temp()
    {
        if (getGPU2Temp() == -127)
        {
            return 2;
        }
        if (getGPU2Temp() < getGPU2TempLimit())
        {
            return 0;
        }
        return 1;
    }

    public byte getGPU2Temp()
    {
        return this.gpu2Temp;
    }

    public byte getGPU2TempLimit()
    {
        return this.gpu2TempLimit;
    }

    public int checkCPU1DIMMVoltage()
    {
        // A CPU1 status code of 7 makes the DIMM check return 2 whatever the voltage byte holds.
        if (getRemoteCPU1Temp() == 7)
        {
            return 2;
        }
        // A zero count is treated as no reading, not as an out-of-range voltage.
        if (getCPU1DIMMVoltageFormula() == 0.0D)
        {
            return 2;
        }
        // Both limits are exclusive. For example, count 80 gives about 1.28 V and returns 0, while
        // count 110 gives about 1.76 V and returns 1.
        if ((getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit()) || (getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit()))
        {
            return 1;
        }
        return 0;
    }

    public double getCPU1DIMMVoltageFormula()
    {
        // Each count is 16 mV, so the full 0..255 range covers 0 to 4.08 V.
        return (this.cpu1DIMMVoltage & 0xFF) * 0.016D;
    }

    public double getCPU1DIMMVoltageLowLimit()
    {
        return 1.2D;
    }

    public double getCPU1DIMMVoltageHighLimit()
    {
        return 1.65D;
    }

    public int checkCPU2DIMMVoltage()
    {
        if (getRemoteCPU2Temp() == 7)
        {
            return 2;
        }
        if (getCPU2DIMMVoltageFormula() == 0.0D)
        {
            return 2;
        }
        if ((getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit()) || (getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit()))
        {
            return 1;
        }
        return 0;
    }

    public double getCPU2DIMMVoltageFormula()
    {
        return (this.cpu2DIMMVoltage & 0xFF) * 0.016D;
    }

    public double getCPU2DIMMVoltageLowLimit()
    {
        return 1.2D;
    }

    public double getCPU2DIMMVoltageHighLimit()
    {
        return 1.65D;
    }

    /**
     * This board's CPU core low limit; toFormatedString prints it in the Vcore rows.
     */
    public double getCpu1CoreVoltageLowLimit()
    {
        return 0.8D;
    }

    public double getCpu2CoreVoltageLowLimit()
    {
        return 0.8D;
    }

    public String toFormatedString()
    {
        // The inherited buffer is replaced on each call, so repeated calls do not accumulate rows.
        this.formatedString = new StringBuffer();
        this.formatedString.append(String.format(this.formatTemplate, new Object[] { "Status", "Sensor", "Reading", "Low Limit", "High Limit" }));
        this.formatedString.append(String.format(this.formatTemplate, new Object[] { "------", "------", "-------", "---------", "----------" }));

        // CPU temperature rows show a status string from showCPUTempString, and no limits.
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");

        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");

        addRaw(checkGPU1Temp(), "GPU1 Temp", showCandF(getGPU1Temp()), "N/A", "" + showCandF(getGPU1TempLimit()));

        addRaw(checkGPU2Temp(), "GPU2 Temp", showCandF(getGPU2Temp()), "N/A", "" + showCandF(getGPU2TempLimit()));

        addRaw(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));

        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));

        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));

        // The CPU VTT row reads the v1p2 field, which fromRaw fills from byte 10.
        addRaw(checkCPUVTT(), "CPU VTT", d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));

        addRaw(checkCPU1DIMMVoltage(), "CPU1 DIMM voltage", d2StrV(getCPU1DIMMVoltageFormula()), d2StrV(getCPU1DIMMVoltageLowLimit()), d2StrV(getCPU1DIMMVoltageHighLimit()));

        addRaw(checkCPU2DIMMVoltage(), "CPU2 DIMM voltage", d2StrV(getCPU2DIMMVoltageFormula()), d2StrV(getCPU2DIMMVoltageLowLimit()), d2StrV(getCPU2DIMMVoltageHighLimit()));

        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));

        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));

        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));

        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));

        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

        return this.formatedString.toString();
    }

    public int checkRemoteCPU1Temp()
    {
        // Status codes 0, 1 and 2 are normal and 4 is a failure. Any other code, such as 3 or 7,
        // returns 2.
        if ((getRemoteCPU1Temp() != 0) && (getRemoteCPU1Temp() != 1) && (getRemoteCPU1Temp() != 2))
        {
            if (getRemoteCPU1Temp() == 4)
            {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    public int checkRemoteCPU2Temp()
    {
        if ((getRemoteCPU2Temp() != 0) && (getRemoteCPU2Temp() != 1) && (getRemoteCPU2Temp() != 2))
        {
            if (getRemoteCPU2Temp() == 4)
            {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Gives the same five temperature rows as the table, in the same order. Unlike
     * generateFailureReport, it does not depend on the flag byte.
     */
    public ArrayList<TemperatureData> getTemperatures()
    {
        ArrayList<TemperatureData> list = new ArrayList();
        list.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));

        list.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));

        list.add(createTemperatureData(checkGPU1Temp(), "GPU1 Temp", showCandF(getGPU1Temp()), "N/A", "" + showCandF(getGPU1TempLimit())));

        list.add(createTemperatureData(checkGPU2Temp(), "GPU2 Temp", showCandF(getGPU2Temp()), "N/A", "" + showCandF(getGPU2TempLimit())));

        list.add(createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));

        return list;
    }
}
