/*
 * Reads a 35-byte sensor frame into byte fields, scales the voltage bytes into volts and grades
 * every sensor as 0, 1 or 2. The CPU temperatures are graded by matching exact byte values rather
 * than comparing against a limit. fromRaw must fill the fields before any formula, check or report
 * is used. generateFailureReport keeps only sensors graded 1, and only when the flag byte is 1.
 * toFormatedString and getTemperatures print each grade with its reading through helpers inherited
 * from MB_B7DBE_SensorEntity.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B8DTT_SensorEntity extends MB_B7DBE_SensorEntity {
    /**
     * These labels name the sensors in the failure list, the text table and the temperature list
     * alike.
     */
    public static final String SYSTEM_TEMP1 = "System Temp";
    public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM";
    public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM";
    public static final String V3VSB = "3.3VSB";
    public static final String CPU1_TEMP = "CPU1 Temp";
    public static final String CPU2_TEMP = "CPU2 Temp";

    /**
     * These are the raw bytes for the sensors that the parent class does not declare. They are
     * signed, and the formula getters widen them to 0 to 255 before scaling.
     */
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;
    private byte v3vsb;

    
    @Override
    public boolean fromRaw(byte[] raw) {
        // Any length other than 35 is refused with false before a single field is written, so a
        // short frame cannot leave the object half updated.
        if (raw.length != 35) return false;
        pollCount = raw[0];
        flag = raw[1];
        remoteCPU1Temp = raw[2];
        remoteCPU2Temp = raw[3];
        systemTemp = raw[4]; 
        cpu1CoreVoltage = raw[5];
        cpu2CoreVoltage = raw[6];
        cpu1DIMMVoltage = raw[7];
        cpu2DIMMVoltage = raw[8];
        v1p5 = raw[9];
        v3p3 = raw[10];
        v3vsb = raw[11];
        v5 = raw[12];
        v12 = raw[13];
        batteryVoltage = raw[14];
        // skip 12 bytes,from raw[15] to raw[26]
        cpuTempHighLimit = raw[27];
        systemTempHighLimit = raw[28];
        // This keeps a reference to the caller's array rather than a copy. Bytes 29 to 34 have no
        // field and are only reachable through it.
        this.raw = raw;
        return true;
    }

    
    @Override
    public ArrayList generateFailureReport(BladeEntity bladeEntity, int moduleIndex) {
        ArrayList failures = new ArrayList();
        // A flag byte other than 1 yields an empty list without running any check. With flag 1,
        // only checks returning 1 add entries, one per sensor, in the order written.
        if (getFlag() != 1) return failures;
        if (this.checkRemoteCPU1Temp() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU1_TEMP));
        }
        if (this.checkRemoteCPU2Temp() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU2_TEMP));
        }
        if (this.checkSystemTemp() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, SYSTEM_TEMP1));
        }
        if (this.checkCpu1CoreVoltage() == 1) {
            // The Vcore label strings appear again in toFormatedString and must stay identical
            // there.
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Vcore"));
        }
        if (this.checkCpu2CoreVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Vcore"));
        }
        if (this.checkCpu1DIMMVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU1_DIMM_VOLTAGE));
        }
        if (this.checkCpu2DIMMVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU2_DIMM_VOLTAGE));
        }
        if (this.checkV1p5() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "1.5V"));
        }
        if (this.checkV3p3() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "3.3V"));
        }
        if (this.checkV3vsb() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, V3VSB));
        }
        if (this.checkV5() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5V"));
        }
        if (this.checkBatteryVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "VBAT"));
        }
        return failures;
    }
    

    @Override
    public String toFormatedString() {
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
        addRaw(this.checkRemoteCPU1Temp(), CPU1_TEMP, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
        addRaw(this.checkRemoteCPU2Temp(), CPU2_TEMP, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
        addRaw(this.checkSystemTemp(), SYSTEM_TEMP1, showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));

        // When a CPU temperature byte is exactly 7, the matching core-voltage setter is called
        // with 0 before the Vcore rows are added. Those rows are therefore built after the call,
        // and producing this text can alter the object.
        if (getRemoteCPU1Temp() == 7) {
            setCpu1CoreVoltage((byte) 0);
        }
        if (getRemoteCPU2Temp() == 7) {
            setCpu2CoreVoltage((byte) 0);
        }
        addRaw(this.checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(this.checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(this.checkCpu1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCpu1DIMMVoltageFormula()), d2StrV(getCpu1DIMMVoltageLowLimit()), d2StrV(getCpu1DIMMVoltageHighLimit()));
        addRaw(this.checkCpu2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCpu2DIMMVoltageFormula()), d2StrV(getCpu2DIMMVoltageLowLimit()), d2StrV(getCpu2DIMMVoltageHighLimit()));
        addRaw(this.checkV1p5(), "1.5V", d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
        addRaw(this.checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(this.checkV3vsb(), V3VSB, d2StrV(getV3vsbFormula()), d2StrV(getV3vsbLowLimit()), d2StrV(getV3vsbHighLimit()));
        addRaw(this.checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(this.checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(this.checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
        return formatedString.toString();
    }

    
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();
        // The list has exactly these three entries. The two CPU entries go through
        // showCPUTempString and carry "N/A" for both limits; the system entry shows its high limit
        // through showCandF.
        list.add(this.createTemperatureData(this.checkRemoteCPU1Temp(), CPU1_TEMP, this.showCPUTempString(this.getRemoteCPU1Temp()), "N/A", "N/A"));
        list.add(this.createTemperatureData(this.checkRemoteCPU2Temp(), CPU2_TEMP, this.showCPUTempString(this.getRemoteCPU2Temp()), "N/A", "N/A"));
        list.add(this.createTemperatureData(this.checkSystemTemp(), SYSTEM_TEMP1, this.showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));
        return list;
    }

    
    /*
     * Limit section 
     */
    @Override
    public double getCpu1CoreVoltageLowLimit() {
        // Only the low core-voltage limit is set here; the high limit is inherited from the parent
        // class.
        return 0.600;
    }

    @Override
    public double getCpu2CoreVoltageLowLimit() {
        return 0.600;
    }

    public double getCpu1DIMMVoltageLowLimit() {
        return 1.200;
    }

    public double getCpu1DIMMVoltageHighLimit() {
        return 1.650;
    }

    public double getCpu2DIMMVoltageLowLimit() {
        return 1.200;
    }

    public double getCpu2DIMMVoltageHighLimit() {
        return 1.650;
    }

    public double getV3vsbLowLimit() {
        // This is 2.96 V, giving the 3.3VSB band 2.96 to 3.63 V.
        return 3.630 - (0.67);
    }

    public double getV3vsbHighLimit() {
        return 3.630;
    }
    

    /*
     * Formula section 
     */
    public double getCpu1DIMMVoltageFormula() {
        // This is 8 mV per count. A byte of -96 masks to 160 and gives 1.28 V, inside the 1.200 to
        // 1.650 range.
        return (cpu1DIMMVoltage & 0xff) * 0.008;
    }

    public double getCpu2DIMMVoltageFormula() {
        return (cpu2DIMMVoltage & 0xff) * 0.008;
    }

    public double getV3vsbFormula() {
        // This is 24 mV per count. Byte 152 gives 3.648 V, which is not below 3.63, so checkV3vsb
        // returns 1.
        return (v3vsb & 0xff) * 0.024;
    }

    @Override
    public double getV1p5Formula() {
        return (v1p5 & 0xff) * 0.008;
    }

    @Override
    public double getV3p3Formula() {
        return (v3p3 & 0xff) * 0.024;
    }

    @Override
    public double getV5Formula() {
        // The count is scaled by 0.008 and then by 5.02. For example, byte 125 gives 5.02 V.
        return (v5 & 0xff) * 0.008 * 5.02;
    }

    @Override
    public double getBatteryVoltageFormula() {
        return (batteryVoltage & 0xff) * 0.024;
    }
    
    
    /*
     * Check section 
     */
    @Override
    public int checkCpu1CoreVoltage() {
    	// A CPU1 temperature byte of 7 returns 2 straight away. So does a formula result of
    	// exactly 0.0, which is also the value of the zeroed byte when toFormatedString has called
    	// the setter.
    	if(getRemoteCPU1Temp() == 7){
    			return 2;
    	}
    	if(getCpu1CoreVoltageFormula() == 0.0){
    		return 2;
    	}
        // The comparisons use <= and >=, so a reading equal to either limit returns 1.
        if ((getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit()) || (getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())) {
            return 1;
        }      
        return 0;
    }

    @Override
    public int checkCpu2CoreVoltage() {
    	if(getRemoteCPU2Temp() == 7){
			return 2;
		}
    	if(getCpu2CoreVoltageFormula() == 0.0){
    		return 2;
    	}
        if ((getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit()) || (getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())) {
            return 1;
        }      
        return 0;
    }

    public int checkCpu1DIMMVoltage() {
    	// A zero byte returns 2 rather than 1. For example, byte 140 gives 1.12 V, which is at or
    	// below 1.200, so it returns 1.
    	if(getCpu1DIMMVoltageFormula() == 0) return 2;
        if ((getCpu1DIMMVoltageFormula() <= getCpu1DIMMVoltageLowLimit()) || (getCpu1DIMMVoltageFormula() >= getCpu1DIMMVoltageHighLimit())) {
            return 1;
        }      
        return 0;
    }

    public int checkCpu2DIMMVoltage() {
    	if(getCpu2DIMMVoltageFormula() == 0) return 2;
        if ((getCpu2DIMMVoltageFormula() <= getCpu2DIMMVoltageLowLimit()) || (getCpu2DIMMVoltageFormula() >= getCpu2DIMMVoltageHighLimit())) {
            return 1;
        }      
        return 0;
    }

    public int checkV3vsb() {
    	if(getV3vsbFormula() == 0) return 2;
        if ((getV3vsbFormula() <= getV3vsbLowLimit()) || (getV3vsbFormula() >= getV3vsbHighLimit())) {
            return 1;
        }      
        return 0;
    }

    @Override
    public int checkRemoteCPU1Temp() {
        // The temperature byte is matched against exact values. The bytes 0, 1 and 2 return 0, and
        // only 4 returns 1. Every other value, including 3, 7 and negative bytes, returns 2, so 4
        // is the only CPU temperature that generateFailureReport reports.
        if (getRemoteCPU1Temp() == 0 || getRemoteCPU1Temp() == 1 || getRemoteCPU1Temp() == 2) {
            return 0;
        } else if (getRemoteCPU1Temp() == 4) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int checkRemoteCPU2Temp() {
        if (getRemoteCPU2Temp() == 0 || getRemoteCPU2Temp() == 1 || getRemoteCPU2Temp() == 2) {
            return 0;
        } else if (getRemoteCPU2Temp() == 4) {
            return 1;
        } else {
            return 2;
        }
    }

    /*
     * Sets section 
     */
    public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage){
        // Each setter stores a raw byte; the scaling happens only when a formula getter is called.
        this.cpu1DIMMVoltage = cpu1DIMMVoltage;
    }

    public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage){
        this.cpu2DIMMVoltage = cpu2DIMMVoltage;
    }
    
    public void setV3vsb(byte v3vsb){
        this.v3vsb = v3vsb;
    }


    /*
     * Gets section 
     */
    public byte getCpu1DIMMVoltage(){
        // The getters hand back the stored signed byte, so counts above 127 read as negative
        // values.
        return this.cpu1DIMMVoltage;
    }
    
    public byte getCpu2DIMMVoltage(){
        return this.cpu2DIMMVoltage;
    }
    
    public byte getV3vsb(){
        return this.v3vsb;
    }
    
}
