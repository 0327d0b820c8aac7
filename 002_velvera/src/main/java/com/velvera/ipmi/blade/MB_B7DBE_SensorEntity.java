/*
 * Decodes a fixed 35-byte blade sensor record into temperature and voltage readings, checks each
 * against limits, and turns the results into failure entries, a formatted table and temperature
 * rows. fromRaw must run first so the byte fields hold a record; every later path reads only those
 * fields. Each check method returns 0 for in range, 1 for out of range and 2 for unavailable, and
 * generateFailureReport, toFormatedString and getTemperatures all build on those codes. The isPECI
 * byte picks between two layouts: two per-CPU temperatures, or four per-core temperatures across
 * two CPUs. toFormatedString also writes to the core voltage fields, so calling it changes later
 * readings.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

/**
 * The flag field, formatedString, formatTemplate and helpers such as addRaw, showCandF, d2StrV and
 * createTemperatureData are not declared here and come from the superclass chain.
 */
public class MB_B7DBE_SensorEntity extends AbstractMBSensorEntity {
   
    /**
     * Display names used both as table row labels and as failure item text; CPU1 and CPU2 apply
     * when isPECI is positive, the core names otherwise.
     */
    public static final String CPU1 = "CPU1 Temp";
    public static final String CPU2 = "CPU2 Temp";
    public static final String CPU1_CORE_A = "CPU1 Core A Temp";
    public static final String CPU1_CORE_B = "CPU1 Core B Temp";
    public static final String CPU2_CORE_A = "CPU2 Core A Temp";
    public static final String CPU2_CORE_B = "CPU2 Core B Temp";
    public static final String SYSTEM_TEMP = "System Temp";
    
    /**
     * Voltage row labels; CPU_VTT labels the reading held in v1p2 and V1P8 labels v1p8, so the
     * labels and the field names differ.
     */
    public static final String CPU1_VOLTAGE = "CPU1 Vcore";
    public static final String CPU2_VOLTAGE = "CPU2 Vcore";
    public static final String V1P2 = "1.2V";
    public static final String CPU_VTT = "CPU VTT";
    public static final String V1P8 = "Memory Voltage";
    public static final String V1P5 = "1.5V";
    public static final String V3P3 = "3.3V";
    public static final String V12 = "12V";
    public static final String V5 = "5V";
    public static final String V5SB = "5VSB";
    public static final String BATTERY_VOLTAGE = "VBAT";


    /**
     * These bytes hold record values unchanged from fromRaw; temperatures are read as signed
     * bytes, voltages as unsigned counts scaled by the formula methods.
     */
    protected byte pollCount;
    protected byte isPECI;

    protected byte remoteCPU1Temp;
    protected byte remoteCPU2Temp;
    protected byte remoteCPU3Temp;
    protected byte remoteCPU4Temp;
    protected byte systemTemp;

    protected byte cpu1CoreVoltage;
    protected byte cpu2CoreVoltage;

    protected byte v1p2;
    protected byte v1p8;
    protected byte v1p5;
    protected byte v3p3;
    protected byte v12;
    protected byte v5;
    protected byte v5sb;
    protected byte batteryVoltage;
  
    /**
     * Limits from record offsets 27 and 28; a zero here makes the high-limit getters fall back to
     * built-in defaults.
     */
    protected byte cpuTempHighLimit;
    protected byte systemTempHighLimit;
    
    /**
     * The array passed to the last successful fromRaw, kept by reference for toString; null until
     * then.
     */
    protected byte[] raw;
    
    @Override
    public String toString() {
        // Each line shows the raw hex byte and, in brackets, the decoded value: the signed byte
        // for temperatures and scaled volts for voltages.
        StringBuffer sb = new StringBuffer();
        sb.append("\npollCount = 0x" + ByteUtility.byteToHex(pollCount));
        sb.append("\nflag = 0x" + ByteUtility.byteToHex(flag));
        sb.append("\nisPECI = 0x" + ByteUtility.byteToHex(isPECI));
        sb.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) + "(" + getRemoteCPU1Temp() + ")");
        sb.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp) + "(" + getRemoteCPU2Temp() + ")");
        sb.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp) + "(" + getRemoteCPU3Temp() + ")");
        sb.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp) + "(" + getRemoteCPU4Temp() + ")");
        sb.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(systemTemp) + "(" + getSystemTemp() + ")");
        sb.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(cpu1CoreVoltage) + "(" + getCpu1CoreVoltageFormula() + ")");
        sb.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(cpu2CoreVoltage) + "(" + getCpu2CoreVoltageFormula() + ")");
        sb.append("\nv1p2 = 0x" + ByteUtility.byteToHex(v1p2) + "(" + getV1p2Formula() + ")");
        sb.append("\nv1p8 = 0x" + ByteUtility.byteToHex(v1p8) + "(" + getV1p8Formula() + ")");
        sb.append("\nv1p5 = 0x" + ByteUtility.byteToHex(v1p5) + "(" + getV1p5Formula() + ")");
        sb.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) + "(" + getV3p3Formula() + ")");
        sb.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) + "(" + getV12Formula() + ")");
        sb.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) + "(" + getV5Formula() + ")");
        sb.append("\nv5sb = 0x" + ByteUtility.byteToHex(v5sb) + "(" + getV5sbFormula() + ")");
        sb.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) + "(" + getBatteryVoltageFormula() + ")");
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));

        return sb.toString();
    }
    
    
    @Override
    public boolean fromRaw(byte[] raw) {
        // Any length other than 35 is rejected before a field is touched, so a failed call leaves
        // the previous reading intact.
        if (raw.length != 35) {
            return false;
        }

        // Offsets 0 to 2 are poll count, report flag and layout selector; 3 to 7 are temperatures
        // and 8 to 17 are voltages.
        pollCount = raw[0];
        flag = raw[1];
        isPECI = raw[2];

        remoteCPU1Temp = raw[3];
        remoteCPU2Temp = raw[4];
        remoteCPU3Temp = raw[5];
        remoteCPU4Temp = raw[6];
        systemTemp = raw[7];

        cpu1CoreVoltage = raw[8];
        cpu2CoreVoltage = raw[9];

        v1p2 = raw[10];
        v1p8 = raw[11];
        v1p5 = raw[12];
        v3p3 = raw[13];
        v12 = raw[14];
        v5 = raw[15];
        v5sb = raw[16];
        
        batteryVoltage = raw[17];

        
        // Offsets 18 to 26 and 29 to 34 are not decoded; they stay visible only through the stored
        // raw array.
        cpuTempHighLimit = raw[27];
        systemTempHighLimit = raw[28];
        
        // Stored only after a successful parse, so raw matches the fields set in this call.
        this.raw = raw;

        return true;
    }

    /**
     * Setters write the fields directly with no range checks; toFormatedString uses the core
     * voltage setters to blank absent CPUs.
     */
    public void setPollCount(byte pollCount) {
        this.pollCount = pollCount;
    }

 
    @Override
    public void setFlag(byte flag) {
        this.flag = flag;
    }
    
    public void setIsPECI(byte isPECI) {
        this.isPECI = isPECI;
    }

    public void setRemoteCPU1Temp(byte remoteCPU1Temp) {
        this.remoteCPU1Temp = remoteCPU1Temp;
    }

    public void setRemoteCPU2Temp(byte remoteCPU2Temp) {
        this.remoteCPU2Temp = remoteCPU2Temp;
    }

    public void setRemoteCPU3Temp(byte remoteCPU3Temp) {
        this.remoteCPU3Temp = remoteCPU3Temp;
    }
    
    public void setRemoteCPU4Temp(byte remoteCPU4Temp) {
        this.remoteCPU4Temp = remoteCPU4Temp;
    }
    
    public void setSystemTemp(byte systemTemp) {
        this.systemTemp = systemTemp;
    }

    public void setCpu1CoreVoltage(byte cpu1CoreVoltage) {
        this.cpu1CoreVoltage = cpu1CoreVoltage;
    }

    public void setCpu2CoreVoltage(byte cpu2CoreVoltage) {
        this.cpu2CoreVoltage = cpu2CoreVoltage;
    }

    public void setV1p2(byte v1p2) {
        this.v1p2 = v1p2;
    }

    public void setV1p8(byte v1p8) {
        this.v1p8 = v1p8;
    }

    public void setV1p5(byte v1p5) {
        this.v1p5 = v1p5;
    }

    public void setV3p3(byte v3p3) {
        this.v3p3 = v3p3;
    }

    public void setV12(byte v12) {
        this.v12 = v12;
    }

    public void setV5(byte v5) {
        this.v5 = v5;
    }
    
    
    public void setV5sb(byte v5sb) {
        this.v5sb = v5sb;
    }
    
    
    public void setBatteryVoltage(byte batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
    
    
    public byte getPollCount() {
        return pollCount;
    }
    
    @Override
    public byte getFlag() {
        return flag;
    }
    
    
    public byte getIsPECI() {
        return isPECI;
    }

    public byte getRemoteCPU1Temp() {
        return remoteCPU1Temp;
    }

    /**
     * A zero limit byte, including the zero left when fromRaw never ran, falls back to 80; all
     * four CPU temperatures share this one limit.
     */
    public byte getRemoteCPU1TempHighLimit() {
        if (cpuTempHighLimit != 0) {
            return cpuTempHighLimit;
        } else {
            return 80;
        }
    }

    public byte getRemoteCPU2Temp() {
        return remoteCPU2Temp;
    }
    
    public byte getRemoteCPU2TempHighLimit() {
        if (cpuTempHighLimit != 0) {
            return cpuTempHighLimit;
        } else {
            return 80;
        }
    }
    
    public byte getRemoteCPU3Temp() {
        return remoteCPU3Temp;
    }

    public byte getRemoteCPU3TempHighLimit() {
        if (cpuTempHighLimit != 0) {
            return cpuTempHighLimit;
        } else {
            return 80;
        }
    }
    
    public byte getRemoteCPU4Temp() {
        return remoteCPU4Temp;
    }
    
    public byte getRemoteCPU4TempHighLimit() {
        if (cpuTempHighLimit != 0) {
            return cpuTempHighLimit;
        } else {
            return 80;
        }
    }

    public byte getSystemTemp() {
        return systemTemp;
    }

    /**
     * Falls back to 75 when offset 28 held zero.
     */
    public byte getSystemTempHighLimit() {
        if (systemTempHighLimit != 0) {
            return systemTempHighLimit;
        } else {
            return 75;
        }
    }
    
    
    
    // CPU Core Voltage
    public byte getCpu1CoreVoltage() {
        return cpu1CoreVoltage;
    }

    /**
     * Fixed limits, not read from the record; the check methods treat a value at a limit as out of
     * range.
     */
    public double getCpu1CoreVoltageHighLimit() {
        return 1.38d;
    }

    public double getCpu1CoreVoltageLowLimit() {
        return 0.92d;
    }

    /**
     * Masks to 0..255 before scaling, so byte 0x96 (150) gives 150 * 0.008 = 1.2 V and the top
     * count 255 gives 2.04 V.
     */
    public double getCpu1CoreVoltageFormula() {
        return (cpu1CoreVoltage & 0xFF) * 0.008d;
    }

    public byte getCpu2CoreVoltage() {
        return cpu2CoreVoltage;
    }

    public double getCpu2CoreVoltageHighLimit() {
        return 1.38d;
    }

    public double getCpu2CoreVoltageLowLimit() {
        return 0.92d;
    }

    public double getCpu2CoreVoltageFormula() {
        return (cpu2CoreVoltage & 0xFF) * 0.008d;
    }
    
    // 1.2V
    public byte getV1p2() {
        return v1p2;
    }

    public double getV1p2HighLimit() {
        return 1.32d;
    }

    public double getV1p2LowLimit() {
        return 1.08d;
    }

    
    /**
     * CPU VTT has its own limits but no field of its own; checkCPUVTT and the table apply these
     * limits to the v1p2 reading.
     */
    public double getCPUVTTHighLimit() {
        return 1.32d;
    }

    public double getCPUVTTLowLimit() {
        return 0.99d;
    }

    



    public double getV1p2Formula() {
        return (v1p2 & 0xFF) * 0.008d;
    }

    // 1.8V
    public byte getV1p8() {
        return v1p8;
    }

    public double getV1p8HighLimit() {
        return 1.98d;
    }

    public double getV1p8LowLimit() {
        return 1.34d;
    }

    /**
     * Uses a 0.016 step, twice that of the 1.2 V channel: a count of 100 reads 1.6 V.
     */
    public double getV1p8Formula() {
        return (v1p8 & 0xFF) * 0.016d;
    }

    // 1.5V
    public byte getV1p5() {
        return v1p5;
    }

    public double getV1p5HighLimit() {
        return 1.65d;
    }

    public double getV1p5LowLimit() {
        return 1.34d;
    }

    public double getV1p5Formula() {
        return (v1p5 & 0xFF) * 0.016d;
    }

    // 3.3V
    public byte getV3p3() {
        return v3p3;
    }

    public double getV3p3HighLimit() {
        return 3.63d;
    }

    public double getV3p3LowLimit() {
        return 2.96d;
    }

    /**
     * Count 206 gives 206 * 0.016 = 3.296 V, inside 2.96..3.63.
     */
    public double getV3p3Formula() {
        return (v3p3 & 0xFF) * 0.016d;
    }

    // 12V
    public byte getV12() {
        return v12;
    }

    public double getV12HighLimit() {
        return 13.25d;
    }

    public double getV12LowLimit() {
        return 10.75d;
    }

    public double getV12Formula() {
        // Dividing by 1/12 multiplies by 12, an effective step of 0.096 V: count 125 gives 125 *
        // 0.008 * 12 = 12.0 V, and 255 caps the reading at 24.48 V.
        return (v12 & 0xFF) * 0.008d / (1 / 12d);
    }

    // 5V
    public byte getV5() {
        return v5;
    }

    public double getV5HighLimit() {
        return 5.5d;
    }

    public double getV5LowLimit() {
        return 4.49d;
    }

    public double getV5Formula() {
        // Count 208 gives 208 * 0.024 = 4.992 V, inside 4.49..5.5.
        return (v5 & 0xFF) * 0.024d;
    }

    // 5VSB
    public byte getV5sb() {
        return v5sb;
    }

    public double getV5sbHighLimit() {
        return 5.5d;
    }

    public double getV5sbLowLimit() {
        return 4.49d;
    }

    public double getV5sbFormula() {
        return (v5sb & 0xFF) * 0.024d;
    }

    //Battery Voltage
    public byte getBatteryVoltage() {
        return batteryVoltage;
    }

    public double getBatteryVoltageHighLimit() {
        return 3.63d;
    }

    public double getBatteryVoltageLowLimit() {
        return 2.96d;
    }

    public double getBatteryVoltageFormula() {
        // Same 0.016 scale and same limits as the 3.3 V channel.
        return (batteryVoltage & 0xFF) * 0.016d;
    }



    /**
     * Prints the dump of a fresh instance, with every reading at zero and no raw array.
     */
    public static void main(String[] args) {

        MB_B7DBE_SensorEntity m = new MB_B7DBE_SensorEntity();

        System.out.println(m.toString());

    }

    // Check results: 0 = OK, 1 = failed, 2 = unavailable (a reading of 0x81 marks an absent CPU)
    public int checkRemoteCPU1Temp() {
        // The absent marker is tested before the limit; otherwise the signed byte must be strictly
        // below the limit, so with the default 80 a reading of 79 passes and 80 fails. Bytes 0x80
        // and above are negative as Java bytes and compare below any positive limit.
        if (this.getRemoteCPU1Temp() == (byte) 0x81) {
            return 2;
        }
        if (this.getRemoteCPU1Temp() < getRemoteCPU1TempHighLimit()) {
            return 0;
        }
        return 1;

    }

    /**
     * Same rule on offset 4, shown as CPU2 in PECI mode and as CPU1 Core B otherwise.
     */
    public int checkRemoteCPU2Temp() {
        if (this.getRemoteCPU2Temp() == (byte) 0x81) {
            return 2;
        }
        if (this.getRemoteCPU2Temp() < getRemoteCPU2TempHighLimit()) {
            return 0;
        }
        return 1;

    }

    /**
     * Offset 5; it becomes a table row or failure only when isPECI is zero.
     */
    public int checkRemoteCPU3Temp() {
        if (this.getRemoteCPU3Temp() == (byte) 0x81) {
            return 2;
        }
        if (this.getRemoteCPU3Temp() < getRemoteCPU3TempHighLimit()) {
            return 0;
        }
        return 1;

    }

    /**
     * Offset 6; like offset 5, used only in the per-core layout.
     */
    public int checkRemoteCPU4Temp() {
        if (this.getRemoteCPU4Temp() == (byte) 0x81) {
            return 2;
        }
        if (this.getRemoteCPU4Temp() < getRemoteCPU4TempHighLimit()) {
            return 0;
        }
        return 1;

    }
    
    
    
    public int checkSystemTemp() {
        // No absent marker is checked here: a reading below the limit (75 by default) gives 0 and
        // anything else gives 1, so this check never returns 2.
        if (this.getSystemTemp() < getSystemTempHighLimit()) {
            return 0;
        }
        return 1;

    }

    public int checkCpu1CoreVoltage() {
        // An absent CPU1, judged by its temperature byte, makes its core voltage unavailable
        // before the voltage is looked at.
        if (this.getRemoteCPU1Temp() == (byte) 0x81) {
            return 2;
        }

        // A zero count decodes to exactly 0.0, so this equality test is exact and marks a missing
        // reading as 2.
        if (this.getCpu1CoreVoltageFormula() == 0) {
            return 2;
        }

        // Both bounds fail inclusively: count 114 gives 0.912 V, below 0.92, and returns 1; count
        // 150 gives 1.2 V and returns 0.
        boolean lowError = this.getCpu1CoreVoltageFormula() <= this.getCpu1CoreVoltageLowLimit();
        boolean higherError = this.getCpu1CoreVoltageFormula() >= this.getCpu1CoreVoltageHighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
    
      public int checkCpu2CoreVoltage() {
        // Which temperature byte marks the second CPU absent depends on the layout: CPU2's byte in
        // PECI mode, the third byte (second CPU, core A) otherwise.
        if (this.getIsPECI()>0){
            if (this.getRemoteCPU2Temp() == (byte) 0x81) {
                return 2;
            }
        } else {
            if (this.getRemoteCPU3Temp() == (byte) 0x81) {
                return 2;
            }
        }
        
        
        if (this.getCpu2CoreVoltageFormula() == 0) {
            return 2;
        }

        boolean lowError = this.getCpu2CoreVoltageFormula() <= this.getCpu2CoreVoltageLowLimit();
        boolean higherError = this.getCpu2CoreVoltageFormula() >= this.getCpu2CoreVoltageHighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
      
      
    
     /**
      * Zero is unavailable (2); at or outside 1.08..1.32 fails (1).
      */
     public int checkV1p2() {
        if (this.getV1p2Formula() == 0) {
            return 2;
        }

        boolean lowError = this.getV1p2Formula() <= this.getV1p2LowLimit();
        boolean higherError = this.getV1p2Formula() >= this.getV1p2HighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }

     
     /**
      * Reads the same v1p2 count as checkV1p2 but against 0.99..1.32, so the two can disagree:
      * count 130 gives 1.04 V, which fails checkV1p2 (low 1.08) yet passes here.
      */
     public int checkCPUVTT() {
        if (this.getV1p2Formula() == 0) {
            return 2;
        }

        boolean lowError = this.getV1p2Formula() <= this.getCPUVTTLowLimit();
        boolean higherError = this.getV1p2Formula() >= this.getCPUVTTHighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Same three-way rule as the other voltage checks, on offset 12 with limits 1.34..1.65.
     */
    public int checkV1p5() {
        if (this.getV1p5Formula() == 0) {
            return 2;
        }

        boolean lowError = this.getV1p5Formula() <= this.getV1p5LowLimit();
        boolean higherError = this.getV1p5Formula() >= this.getV1p5HighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Offset 11 with limits 1.34..1.98; count 84 gives 1.344 V, just above the low limit, and
     * passes.
     */
    public int checkV1p8() {
        if (this.getV1p8Formula() == 0) {
            return 2;
        }
        boolean lowError = this.getV1p8Formula() <= this.getV1p8LowLimit();
        boolean higherError = this.getV1p8Formula() >= this.getV1p8HighLimit();
        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Offset 13; zero is unavailable and values at or beyond 2.96 or 3.63 fail.
     */
    public int checkV3p3() {
        if (this.getV3p3Formula() == 0) {
            return 2;
        }

        boolean lowError = this.getV3p3Formula() <= this.getV3p3LowLimit();
        boolean higherError = this.getV3p3Formula() >= this.getV3p3HighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Count 112 gives 10.752 V, just above 10.75, and passes; 111 gives 10.656 V and fails.
     */
    public int checkV12() {
        if (this.getV12Formula() == 0) {
            return 2;
        }
        boolean lowError = this.getV12Formula() <= this.getV12LowLimit();
        boolean higherError = this.getV12Formula() >= this.getV12HighLimit();
        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
    
      /**
       * Count 187 gives 4.488 V, below 4.49, so it fails.
       */
      public int checkV5() {
        if (this.getV5Formula() == 0) {
            return 2;
        }

        boolean lowError = this.getV5Formula() <= this.getV5LowLimit();
        boolean higherError = this.getV5Formula() >= this.getV5HighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
      
      
       /**
        * Same limits and scale as the 5 V check, applied to offset 16.
        */
       public int checkV5sb() {
        if (this.getV5sbFormula() == 0) {
            return 2;
        }

        boolean lowError = this.getV5sbFormula() <= this.getV5sbLowLimit();
        boolean higherError = this.getV5sbFormula() >= this.getV5sbHighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
      
      
       /**
        * Count 184 gives 2.944 V, below the 2.96 low limit, so it fails.
        */
       public int checkBatteryVoltage() {
        if (this.getBatteryVoltageFormula() == 0) {
            return 2;
        }

        boolean lowError = this.getBatteryVoltageFormula() <= this.getBatteryVoltageLowLimit();
        boolean higherError = this.getBatteryVoltageFormula() >= this.getBatteryVoltageHighLimit();

        if (lowError || higherError) {
            return 1;
        } else {
            return 0;
        }

    }
      

    // moduleIndex = zero-based blade index; sensor = name of the failing sensor
    protected FailureEntity generateBladeSensorFailure(BladeEntity bladeEntity, int moduleIndex, String sensor) {
        // Builds one level-2 entry stamped with the current time; the source label is one-based,
        // so moduleIndex 0 becomes "Blade 1", and every entry carries the same detail text.
        FailureEntity failureEntity = new FailureEntity();
        failureEntity.setLevel(2);
        failureEntity.setCurrentDataTime();
        failureEntity.setSourceObject(bladeEntity);
        failureEntity.setSource("Blade " + (moduleIndex + 1));
        failureEntity.setFailureItem(sensor);
        failureEntity.setFailureDetail("Reading out of range");
        return failureEntity;
    }

    @Override
    public ArrayList generateFailureReport(BladeEntity bladeEntity, int moduleIndex) {
        ArrayList failures = new ArrayList();

        // Only a flag of exactly 1 is reported on; any other value yields an empty list, not null.
        if (this.getFlag() != 1) {
            return failures;
        }

        // Only status 1 adds an entry; unavailable readings (2) are never reported.
        if (this.checkRemoteCPU1Temp() == 1) {
            // The label follows the layout: CPU1 in PECI mode, CPU1 Core A otherwise; the same
            // byte feeds both.
            if (this.getIsPECI()>0){
                failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU1));
            } else {
                failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU1_CORE_A));
            }
        }

        if (this.checkRemoteCPU2Temp() == 1) {
            if (this.getIsPECI()>0){
                failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU2));
            } else {
                 failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU1_CORE_B));
            }
        }

        // The third and fourth bytes are reported only when isPECI is zero, since the PECI layout
        // has just two CPU temperatures.
        if (this.checkRemoteCPU3Temp() == 1) {
            if (this.getIsPECI()==0){
                 failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU2_CORE_A));
            }
        }
        
        if (this.checkRemoteCPU4Temp() == 1) {
             if (this.getIsPECI()==0){
                failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU2_CORE_B));
             }
        }

        if (this.checkSystemTemp() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,SYSTEM_TEMP));
        }

        // These voltage checks run without the zeroing done in toFormatedString; the absent-CPU
        // test inside the check methods gives status 2 either way.
        if (this.checkCpu1CoreVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU1_VOLTAGE));  
        }

        if (this.checkCpu2CoreVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU2_VOLTAGE));
        }

        // The v1p2 reading is reported under the CPU VTT label with CPU VTT limits; checkV1p2 is
        // not consulted here.
        if (this.checkCPUVTT()== 1){
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,CPU_VTT)); 
        }
        
        if (this.checkV1p5()== 1){
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V1P5)); 
        }

        if (this.checkV1p8() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V1P8));  
        }

        
        if (this.checkV3p3() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V3P3)); 
        }

        if (this.checkV12() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V12)); 
        }

         if (this.checkV5() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V5)); 
        }
         
         if (this.checkV5sb() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,V5SB)); 
        }
       
         
          if (this.checkBatteryVoltage() == 1) {
            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex,BATTERY_VOLTAGE)); 
        }


        return failures;
    }

    @Override
    public String toFormatedString() {
        // A new buffer is made on each call, so the table is rebuilt rather than appended to; a
        // header row and a dashes row come first.
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
        // Temperature rows show no low limit; the set of rows follows the layout chosen by isPECI.
        if (getIsPECI()>0){
            addRaw(checkRemoteCPU1Temp(), CPU1, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
            addRaw(checkRemoteCPU2Temp(), CPU2, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
        } else {
            addRaw(checkRemoteCPU1Temp(), CPU1_CORE_A, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
            addRaw(checkRemoteCPU2Temp(), CPU1_CORE_B, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
            addRaw(checkRemoteCPU3Temp(), CPU2_CORE_A, showCandF(getRemoteCPU3Temp()), "N/A", "" + showCandF(getRemoteCPU3TempHighLimit()));
            addRaw(checkRemoteCPU4Temp(), CPU2_CORE_B, showCandF(getRemoteCPU4Temp()), "N/A", "" + showCandF(getRemoteCPU4TempHighLimit()));
        }
        addRaw(checkSystemTemp(), SYSTEM_TEMP, showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));
        // Zeroing the core voltage of an absent CPU makes its row read 0 V with status 2; this
        // must come before the voltage rows, and the change stays in the fields for toString and
        // later checks until fromRaw runs again.
        if (getIsPECI()>0){
            
            if (this.getRemoteCPU1Temp() == (byte) 0x81) {
                setCpu1CoreVoltage((byte) 0x00);
            }
            
            if (this.getRemoteCPU2Temp() == (byte) 0x81) {
                setCpu2CoreVoltage((byte) 0x00);
            }
            
        } else {
            if (this.getRemoteCPU1Temp() == (byte) 0x81) {
                setCpu1CoreVoltage((byte) 0x00);
            }
            
            if (this.getRemoteCPU3Temp() == (byte) 0x81) {
                setCpu2CoreVoltage((byte) 0x00);
            }
        }
        
        addRaw(checkCpu1CoreVoltage(), CPU1_VOLTAGE, d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), CPU2_VOLTAGE, d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        // The CPU VTT row shows the v1p2 reading; no separate 1.2 V row is printed.
        addRaw(checkCPUVTT(), CPU_VTT, d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
        addRaw(checkV1p5(), V1P5, d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
        addRaw(checkV1p8(), V1P8, d2StrV(getV1p8Formula()), d2StrV(getV1p8LowLimit()), d2StrV(getV1p8HighLimit()));
        addRaw(checkV3p3(), V3P3, d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(checkV12(), V12, d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkV5(), V5, d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), V5SB, d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
        addRaw(checkBatteryVoltage(), BATTERY_VOLTAGE, d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
        return formatedString.toString();

    }

    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        // Same temperature rows, labels, statuses and limits as the table, returned as data
        // objects in the same order.
        ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();
        if (getIsPECI() > 0) {
            list.add(this.createTemperatureData(this.checkRemoteCPU1Temp(), CPU1, this.showCandF(this.getRemoteCPU1Temp()), "N/A", this.showCandF(this.getRemoteCPU1TempHighLimit()) + ""));
            list.add(this.createTemperatureData(this.checkRemoteCPU2Temp(), CPU2, this.showCandF(this.getRemoteCPU2Temp()), "N/A", this.showCandF(this.getRemoteCPU2TempHighLimit()) + ""));
        } else {
            
            list.add(this.createTemperatureData(this.checkRemoteCPU1Temp(), CPU1_CORE_A, this.showCandF(this.getRemoteCPU1Temp()), "N/A", this.showCandF(this.getRemoteCPU1TempHighLimit()) + ""));
            list.add(this.createTemperatureData(this.checkRemoteCPU2Temp(), CPU1_CORE_B, this.showCandF(this.getRemoteCPU2Temp()), "N/A", this.showCandF(this.getRemoteCPU2TempHighLimit()) + ""));
            list.add(this.createTemperatureData(this.checkRemoteCPU3Temp(), CPU2_CORE_A, this.showCandF(this.getRemoteCPU3Temp()), "N/A", this.showCandF(this.getRemoteCPU3TempHighLimit()) + ""));
            list.add(this.createTemperatureData(this.checkRemoteCPU4Temp(), CPU2_CORE_B, this.showCandF(this.getRemoteCPU4Temp()), "N/A", this.showCandF(this.getRemoteCPU4TempHighLimit()) + ""));
        }
        list.add(this.createTemperatureData(this.checkSystemTemp(), SYSTEM_TEMP, this.showCandF(this.getSystemTemp()), "N/A", this.showCandF(this.getSystemTempHighLimit()) + ""));
        return list;
    }
}
