/*
 * Decodes one motherboard sensor frame for the BHDGT blade into byte fields, adding DIMM, 1.1 V,
 * two 1.2 V and 3.3 VSB readings to those the parent class holds. Each voltage is an unsigned byte
 * times a fixed scale, compared against hard-coded limits to give safe, unsafe or unknown. fromRaw
 * must run first; generateFailureReport, toFormatedString and getTemperatures then read the stored
 * bytes. toFormatedString also clears stored CPU voltages when a CPU temperature code is 7, which
 * changes what later checks and reports see.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * Mother board sensors for the BHDGT blade.
 */
public class MB_BHDGT_SensorEntity extends  MB_B7DBE_SensorEntity{

    /**
     * These labels name both the table rows and the failure entries, so the two outputs stay
     * consistent.
     */
    public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM voltage";
    public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM voltage";
    public static final String V1P1 = "1.1V";
    public static final String V1P2H1 = "1.2V H1";
    public static final String V1P2H2 = "1.2V H2";
    public static final String V3P3VSB = "3.3VSB";
    
    
    /**
     * Raw unscaled bytes, set by fromRaw or by the setters; the Formula getters scale them into
     * volts.
     */
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;
    private byte  v1p1;
    private byte  v1p2h1;
    private byte  v1p2h2;
    private byte  v3p3vsb;
    
    /**
     * Rejects any array whose length differs from
     * BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE, returning false with no field changed.
     * Otherwise byte 0 is the poll count, byte 1 the flag, and bytes 2 to 17 are the sixteen
     * sensors, read in the order below.
     */
    @Override
    public boolean fromRaw(final byte[] raw) {
        if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return false;
        }
        // pollCount and raw are inherited fields; the flag byte is the value generateFailureReport
        // tests.
        this.pollCount = raw[0];
        this.flag = raw[1];  

        
        // Sensor bytes follow the poll count and flag in a fixed order
        int index = 2; 
        // Remote CPU1 Temp sensor 
        remoteCPU1Temp = raw[index++]; 
        // Remote CPU2 Temp sensor 
        remoteCPU2Temp = raw[index++]; 
        // System Temp sensor 
        systemTemp = raw[index++];
        // CPU1 Core Voltage sensor
        cpu1CoreVoltage = raw[index++]; 
        // CPU2 Core Voltage sensor
        cpu2CoreVoltage = raw[index++];    
        
        // CPU1 DIMM Voltage sensor
        cpu1DIMMVoltage =  raw[index++]; 
        // CPU2 DIMM Voltage sensor
        cpu2DIMMVoltage =  raw[index++];
        // 1.1 V sensor
        v1p1 =  raw[index++];
        // 1.2 V H1 sensor
        v1p2h1 =  raw[index++];
        // 1.2 V H2 sensor
        v1p2h2 =  raw[index++];
        // 3.3 V sensor
        v3p3 =  raw[index++];
        //3.3 VSB sensor
        v3p3vsb =  raw[index++];
        //5 V sensor
        v5 = raw[index++]; 
        //5 VSB sensor
        v5sb = raw[index++];
        //12 V sensor
        v12 = raw[index++]; 
        //VBAT  sensor 
        batteryVoltage = raw[index++];

        // Keeps a reference to the caller's array itself, so later changes to that array show
        // through this field.
        this.raw = raw;
      
        return true;
    }

    /**
     * Returns an empty list unless the frame flag equals READING_UNSAFE (1). Otherwise it adds one
     * failure entry per sensor whose check is unsafe, in frame order; unknown readings add
     * nothing.
     */
    @Override
    public ArrayList generateFailureReport(final BladeEntity blade, int moduleIndex) {
        // A raw ArrayList whose entries are whatever generateBladeSensorFailure returns.
        ArrayList failures = new ArrayList();
        // if not sensor failure flag, skip this
        if (this.getFlag() != READING_UNSAFE) {
            return failures;
        }       
        if (checkRemoteCPU1Temp() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "CPU1 Temp"));
        }
        if (checkRemoteCPU2Temp() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "CPU2 Temp"));
        }
        if (checkSystemTemp() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "System Temp"));
        }
        if (checkCpu1CoreVoltage() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "CPU1 Vcore"));
        }
        if (checkCpu2CoreVoltage() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "CPU2 Vcore"));
        }
        
        if (checkCPU1DIMMVoltage() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, CPU1_DIMM_VOLTAGE));
        }
        if (checkCPU2DIMMVoltage() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, CPU2_DIMM_VOLTAGE));
        }        
        if (checkV1p1() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, V1P1));
        }
        if (checkV1p2H1() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, V1P2H1));
        }
        if (checkV1p2H2() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, V1P2H2));
        }
        if (checkV3p3() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "3.3V"));
        }  
        if (checkV3p3VSB() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, V3P3VSB));
        }  
        if (checkV5() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "5V"));
        }
        if (checkV5sb() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "5VSB"));
        }       
        if (checkV12() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "12V"));
        }            
        if (checkBatteryVoltage() == READING_UNSAFE) {
            failures.add(generateBladeSensorFailure(blade, moduleIndex, "VBAT"));
        }
        
        return failures;
    }

    /**
     * Starts a new buffer on every call, writes the header and dash rows, then adds one row per
     * sensor with its status, reading and limits.
     */
    @Override
    public String toFormatedString() {
        formatedString = new StringBuffer();

        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");

        addRaw(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));
        // A CPU temperature reading of 7 means no CPU installed; clear its voltages
        if (getRemoteCPU1Temp() == 7) {
            // This writes to the stored fields, so the zeroed voltages show as N/A in the rows
            // below (d2StrV prints zero as N/A). They also persist for later calls such as
            // generateFailureReport until fromRaw runs again.
            setCpu1CoreVoltage((byte)0);
            setCpu1DIMMVoltage((byte) 0);
        }
        if (getRemoteCPU2Temp() == 7) {
            setCpu2CoreVoltage((byte)0);
            setCpu2DIMMVoltage((byte) 0);
        }
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()),  d2StrV(getCpu1CoreVoltageLowLimit()),  d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()),  d2StrV(getCpu2CoreVoltageLowLimit()),  d2StrV(getCpu2CoreVoltageHighLimit()));
        
        addRaw(checkCPU1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCPU1DIMMVoltageFormula()),  d2StrV(getCPU1DIMMVoltageLowLimit()),  d2StrV(getCPU1DIMMVoltageHighLimit()));
        addRaw(checkCPU2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCPU2DIMMVoltageFormula()),  d2StrV(getCPU2DIMMVoltageLowLimit()),  d2StrV(getCPU2DIMMVoltageHighLimit()));
        addRaw(checkV1p1(), V1P1, d2StrV(getV1p1Formula()),  d2StrV(getV1p1LowLimit()),  d2StrV(getV1p1HighLimit()));
        addRaw(checkV1p2H1(), V1P2H1, d2StrV(getV1p2H1Formula()),  d2StrV(getV1p2H1LowLimit()),  d2StrV(getV1p2H1HighLimit()));
        addRaw(checkV1p2H2(), V1P2H2, d2StrV(getV1p2H2Formula()),  d2StrV(getV1p2H2LowLimit()),  d2StrV(getV1p2H2HighLimit()));
        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()),  d2StrV(getV3p3LowLimit()),  d2StrV(getV3p3HighLimit()));
        addRaw(checkV3p3VSB(), V3P3VSB, d2StrV(getV3p3VSBFormula()),  d2StrV(getV3p3VSBLowLimit()),  d2StrV(getV3p3VSBHighLimit()));

        // Rows here list 12V before 5V and 5VSB, unlike the frame order and the failure-report
        // order.
        addRaw(checkV12(), "12V", d2StrV(getV12Formula()),  d2StrV(getV12LowLimit()),  d2StrV(getV12HighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()),  d2StrV(getV5LowLimit()),  d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()),  d2StrV(getV5sbLowLimit()),  d2StrV(getV5sbHighLimit()));

        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()),  d2StrV(getBatteryVoltageLowLimit()),  d2StrV(getBatteryVoltageHighLimit()));
        return formatedString.toString();
    }

    // Temperatures
    
    @Override
    public int checkRemoteCPU1Temp( )
    {        
        // The reading is a code, not degrees. Codes 0, 1 and 2 (Low, Medium, High) share the
        // READING_ constants' values and count as safe, code 4 (Overheat) counts as unsafe, and
        // anything else, including 7, counts as unknown.
        if( getRemoteCPU1Temp() == READING_SAFE || getRemoteCPU1Temp() == READING_UNSAFE || getRemoteCPU1Temp() == READING_UNKNOWN  )
            return READING_SAFE;
        if( getRemoteCPU1Temp() == 0x04 )
            return READING_UNSAFE;
        return READING_UNKNOWN;
    }
    
    /**
     * Applies the same code rules as checkRemoteCPU1Temp to the second CPU.
     */
    @Override
    public int checkRemoteCPU2Temp( )
    {
        if( getRemoteCPU2Temp() == READING_SAFE || getRemoteCPU2Temp() == READING_UNSAFE || getRemoteCPU2Temp() == READING_UNKNOWN )
            return READING_SAFE;
        
        if( getRemoteCPU2Temp() == 0x04 )
            return READING_UNSAFE;
        return READING_UNKNOWN;
    }
    
    /**
     * The scale is 0.008 V per count, so a raw 125 gives about 1.0 V, inside the 0.6 to 1.56 V
     * window.
     */
    @Override
    public double getCpu1CoreVoltageFormula(){ return  (((cpu1CoreVoltage) & 0xFF) * 0.008); }
    @Override
    public double getCpu1CoreVoltageHighLimit(){return 1.56;}
    @Override
    public double getCpu1CoreVoltageLowLimit()   { return 0.6; }
    
    @Override
    public double getCpu2CoreVoltageFormula(){ return (((cpu2CoreVoltage) & 0xFF) * 0.008); }
    @Override
    public double getCpu2CoreVoltageHighLimit(){ return 1.56;}
    @Override
    public double getCpu2CoreVoltageLowLimit()   { return 0.6; }
    
    /**
     * Checks in order. A CPU1 temperature code of 7 or a zero reading gives unknown; after that, a
     * reading at or beyond either limit is unsafe. The limits themselves count as unsafe, so only
     * values strictly between 1.2 and 1.65 V are safe.
     */
    public int checkCPU1DIMMVoltage() {
        if (getRemoteCPU1Temp() == TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED_STRING_TEMP_MB) {
            return READING_UNKNOWN;
        }
        if (getCPU1DIMMVoltageFormula() == 0) {
            return READING_UNKNOWN;
        }
        if (getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit()
                || getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit()) {
            return READING_UNSAFE;
        }
        return READING_SAFE;
    }
    /**
     * A raw 180 gives about 1.44 V, which lies inside the DIMM window.
     */
    public double getCPU1DIMMVoltageFormula() { return (((cpu1DIMMVoltage) & 0xFF) * 0.008); }
    public double getCPU1DIMMVoltageLowLimit() { return (1.2); }
    public double getCPU1DIMMVoltageHighLimit()   { return (1.65) ; }

    /**
     * Same as checkCPU1DIMMVoltage, but uses the CPU2 temperature code and the CPU2 DIMM byte.
     */
    public int checkCPU2DIMMVoltage() {
        if (getRemoteCPU2Temp() == TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED_STRING_TEMP_MB) {
            return READING_UNKNOWN;
        }
        if (getCPU2DIMMVoltageFormula() == 0) {
            return READING_UNKNOWN;
        }
        if (getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit()
                || getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit()) {
            return READING_UNSAFE;
        }
        return READING_SAFE;
    }
    public double getCPU2DIMMVoltageFormula() { return  (((cpu2DIMMVoltage) & 0xFF) * 0.008); }
    public double getCPU2DIMMVoltageLowLimit() { return (1.2); }
    public double getCPU2DIMMVoltageHighLimit()   { return (1.65) ; }

    /**
     * Zero means no reading and gives unknown; unlike the DIMM checks, no CPU temperature code is
     * consulted.
     */
    public int checkV1p1() {
        if (getV1p1Formula() == 0) {
            return READING_UNKNOWN;
        }
        if (getV1p1Formula() <= getV1p1LowLimit() 
                || getV1p1Formula() >= getV1p1HighLimit()) {
            return READING_UNSAFE;
        }
        return READING_SAFE;
    }
    /**
     * A raw 130 gives about 1.04 V, within 0.98 to 1.21 V.
     */
    public double getV1p1Formula() { return  (((v1p1) & 0xFF)  * 0.008); }
    public double getV1p1HighLimit() { return (1.21) ; }
    public double getV1p1LowLimit()   { return (0.98); }
    
    /**
     * Both 1.2 V rails share the 1.08 to 1.32 V window and the same rule that zero means unknown.
     */
    public int checkV1p2H1() {
        if (getV1p2H1Formula() == 0) {
            return READING_UNKNOWN;
        }
        if (getV1p2H1Formula() <= getV1p2H1LowLimit() 
                || getV1p2H1Formula() >= getV1p2H1HighLimit()) {
            return READING_UNSAFE;
        }
        return READING_SAFE;
    }
    public double getV1p2H1Formula() { return  (((v1p2h1) & 0xFF)  * 0.008); }
    public double getV1p2H1HighLimit() { return (1.32) ; }
    public double getV1p2H1LowLimit()   { return (1.08); }
    
    public int checkV1p2H2() {
        if (getV1p2H2Formula() == 0) {
            return READING_UNKNOWN;
        }
        if (getV1p2H2Formula() <= getV1p2H2LowLimit() 
                || getV1p2H2Formula() >= getV1p2H2HighLimit()) {
            return READING_UNSAFE;
        }
        return READING_SAFE;
    }
    public double getV1p2H2Formula() { return  (((v1p2h2) & 0xFF)  * 0.008); }
    public double getV1p2H2HighLimit() { return (1.32) ; }
    public double getV1p2H2LowLimit()   { return (1.08); }
    
    /**
     * Follows the same zero, low and high rules as the other rails, on the 0.024 V scale.
     */
    public int checkV3p3VSB( )
    {
        if( getV3p3VSBFormula() == 0 )
            return READING_UNKNOWN;
        if( getV3p3VSBFormula() <= getV3p3VSBLowLimit() ||
                getV3p3VSBFormula() >= getV3p3VSBHighLimit() )
            return READING_UNSAFE;        
        return READING_SAFE;
    }
    /**
     * Overrides the parent's scale with 0.024 V per count, so a raw 138 reads about 3.31 V.
     */
    @Override
    public double getV3p3Formula() { return  (((v3p3) & 0xFF)  * 0.024); }
    public double getV3p3VSBFormula() { return  (((v3p3vsb) & 0xFF)  * 0.024); }
    public double getV3p3VSBHighLimit() { return (3.63) ; }
    public double getV3p3VSBLowLimit()   { return (2.96); }
    
    /**
     * The scale is 0.04 V per count, so a raw 125 reads 5.0 V.
     */
    @Override
    public double getV5Formula() { return  (((v5) & 0xFF)  * 0.04); }
    @Override
    public double getV5sbFormula() { return  (((v5sb) & 0xFF)  * 0.04); }
    /**
     * The battery uses the 0.024 V scale, so a raw 125 reads about 3.0 V.
     */
    @Override
    public double getBatteryVoltageFormula() { return  (((batteryVoltage) & 0xFF) * 0.024); }
     
    /**
     * A zero stored limit falls back to 80, which showCandF prints as "80C/176F".
     */
    @Override
    public byte getSystemTempHighLimit( )
    {
        if( this.systemTempHighLimit !=  0 )
            return systemTempHighLimit;
        else
            return 80;
    }
    /**
     * Returns the same three temperature rows that head the text table, as TemperatureData objects
     * instead of text.
     */
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();

        list.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
        list.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));

        list.add(createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));

        return list;
    }
    public byte getCpu1DIMMVoltage() { return cpu1DIMMVoltage; }
    public byte getCpu2DIMMVoltage() { return cpu2DIMMVoltage; }
    public byte getV1p1() { return v1p1; }
    public byte getV1p2h1() { return v1p2h1; }
    public byte getV1p2h2() { return v1p2h2; }
    public byte getV3p3vsb() { return v3p3vsb; }

    /**
     * toFormatedString calls the two DIMM setters to zero the readings for an absent CPU.
     */
    public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage) { this.cpu1DIMMVoltage = cpu1DIMMVoltage; }  
    public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage) { this.cpu2DIMMVoltage = cpu2DIMMVoltage; }
    public void setV1p1(byte v1p1) { this.v1p1 = v1p1;}
    public void setV1p2h1(byte v1p2h1) { this.v1p2h1 = v1p2h1;}
    public void setV1p2h2(byte v1p2h2) { this.v1p2h2 = v1p2h2;}
    public void setV3p3vsb(byte v3p3vsb) { this.v3p3vsb = v3p3vsb;}
}
