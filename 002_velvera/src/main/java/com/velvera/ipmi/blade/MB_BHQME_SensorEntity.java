/*
 * Decodes a fixed 35-byte blade sensor frame into one byte per sensor, converts each byte to a
 * reading and grades it against fixed limits. The CPU3 and CPU4 core-voltage fields are added
 * here; the other fields and checks come from the parent. fromRaw fills the fields, and every
 * later method reads those same fields. toFormatedString can clear core-voltage bytes on the
 * object. So calling it before generateFailureReport can change which voltage failures get
 * reported.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

public class MB_BHQME_SensorEntity extends MB_B7DBE_SensorEntity
{
    
    /**
     * Sensor labels shared by the failure report, the formatted table and the temperature list, so
     * the three outputs name the same sensor the same way.
     */
    public static final String CPU3_VOLTAGE = "CPU3 Vcore";
    public static final String CPU4_VOLTAGE = "CPU4 Vcore";
    
    public static final String CPU1_TEMP = "CPU1 Temp";

    public static final String CPU2_TEMP = "CPU2 Temp";

    public static final String CPU3_TEMP = "CPU3 Temp";

    public static final String CPU4_TEMP = "CPU4 Temp";
    
    /**
     * Raw undecoded bytes taken from frame offsets 9 and 10; they become volts only through the
     * formula getters.
     */
    protected byte cpu3CoreVoltage;
    protected byte cpu4CoreVoltage;
    
    
    /**
     * Dumps every decoded field as its hex byte followed by its converted value in brackets, then
     * the whole raw frame.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\npollCount = 0x" + ByteUtility.byteToHex(pollCount));
        sb.append("\nflag = 0x" + ByteUtility.byteToHex(flag));
        sb.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) + "(" + getRemoteCPU1Temp() + ")");
        sb.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp) + "(" + getRemoteCPU2Temp() + ")");
        sb.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp) + "(" + getRemoteCPU3Temp() + ")");
        sb.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp) + "(" + getRemoteCPU4Temp() + ")");
        sb.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(systemTemp) + "(" + getSystemTemp() + ")");
        sb.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(cpu1CoreVoltage) + "(" + getCpu1CoreVoltageFormula() + ")"); 
        sb.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(cpu2CoreVoltage) + "(" + getCpu2CoreVoltageFormula() + ")"); 
        sb.append("\ncpu3CoreVoltage = 0x" + ByteUtility.byteToHex(cpu3CoreVoltage) + "(" + getCpu3CoreVoltageFormula() + ")"); 
        sb.append("\ncpu4CoreVoltage = 0x" + ByteUtility.byteToHex(cpu4CoreVoltage) + "(" + getCpu4CoreVoltageFormula() + ")"); 
        sb.append("\nv1p2 = 0x" + ByteUtility.byteToHex(v1p2) + "(" + getV1p2Formula() + ")"); 
        sb.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) + "(" + getV3p3Formula() + ")"); 
        sb.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) + "(" + getV12Formula() + ")"); 
        sb.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) + "(" + getV5Formula() + ")"); 
        sb.append("\nv5sb = 0x" + ByteUtility.byteToHex(v5sb) + "(" + getV5sbFormula() + ")"); 
        sb.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) + "(" + getBatteryVoltageFormula() + ")"); 
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw) );
        
        return sb.toString();
    }

    /**
     * Any frame not exactly 35 bytes long is rejected with false and leaves every field as it was;
     * a null array throws NullPointerException on the length check.
     */
    public boolean fromRaw(byte[] raw)
    {
        if ( raw.length != 35 )
            return false;
        
        pollCount = raw[0];
        flag = raw[1];
        // Offsets 2 to 16 map one byte to each sensor in a fixed order; offsets 27 and 28 hold the
        // two high limits, and the remaining bytes are kept only in raw.
        remoteCPU1Temp = raw[2];
        remoteCPU2Temp = raw[3];
        remoteCPU3Temp = raw[4];
        remoteCPU4Temp = raw[5];
        systemTemp = raw[6];
        cpu1CoreVoltage = raw[7];
        cpu2CoreVoltage = raw[8];
        cpu3CoreVoltage = raw[9];
        cpu4CoreVoltage = raw[10];
        v1p2 = raw[11];
        v3p3 = raw[12];
        v12 = raw[13];
        v5 = raw[14];
        v5sb = raw[15];
        batteryVoltage = raw[16];
        cpuTempHighLimit = raw[27];        
        systemTempHighLimit = raw[28];        
        // Keeps a reference to the caller's array, not a copy, so later writes to that array show
        // in raw.
        this.raw = raw;
        return true;
    }
    
    public void setCpu3CoreVoltage(byte cpu3CoreVoltage)
    {
        this.cpu3CoreVoltage = cpu3CoreVoltage;
    }

    public void setCpu4CoreVoltage(byte cpu4CoreVoltage)
    {
        this.cpu4CoreVoltage = cpu4CoreVoltage;
    }

    public byte getCpu3CoreVoltage()
    {
        return cpu3CoreVoltage;
    }

    public byte getCpu4CoreVoltage()
    {
        return cpu4CoreVoltage;
    }
    
    /**
     * Fixed at 1.5, the same high limit used for CPU3 and CPU4, so all four cores are checked
     * against one ceiling.
     */
    public double getCpu1CoreVoltageHighLimit() 
    {
        return 1.5d;
    }     
    
    public double getCpu2CoreVoltageHighLimit() 
    {
        return 1.5d;
    }     
    
    public double getCpu3CoreVoltageHighLimit() 
    {
        return 1.5d;
    }     

    /**
     * The low limit 0.92 falls between two possible readings: byte 57 gives 0.912 (out of limits)
     * and byte 58 gives 0.928 (normal).
     */
    public double getCpu3CoreVoltageLowLimit() 
    {
        return 0.92d;
    }     
    
    public double getCpu3CoreVoltageFormula()
    {
        // The mask reads the byte as unsigned 0..255. For example, 0xC8 gives 200 * 0.016 = 3.2;
        // without the mask it would be -56 and give a negative voltage.
        double result = cpu3CoreVoltage & 0xFF;
        // Each step is 0.016, so byte 0x50 (80) gives 1.28. The top reading is 255 * 0.016 = 4.08.
        return result * 0.016d;
    }
    
    public double getCpu4CoreVoltageHighLimit() 
    {
        return 1.5d;
    }     

    public double getCpu4CoreVoltageLowLimit() 
    {
        return 0.92d;
    }     
    
    public double getCpu4CoreVoltageFormula()
    {
        double result = cpu4CoreVoltage & 0xFF;
        return result * 0.016d;
    }
    
    // 0 = normal, 1 = out of limits, 2 = no valid reading
    public int checkCpu3CoreVoltage()
    {
        // A CPU3 temperature of -127 means the CPU has no valid reading, so its voltage is not
        // graded either.
        if (getRemoteCPU3Temp() == -127 )
            return 2;
        
        // A zero voltage, from a zero byte or from the clearing in toFormatedString, must return 2
        // before the limit test. Otherwise 0 <= 0.92 would flag it as out of limits.
        if (getCpu3CoreVoltageFormula() == 0 )
            return 2;
            
        // Both bounds are inclusive failures. Byte 94 gives 1.504 and fails; byte 93 gives 1.488
        // and passes.
        if (getCpu3CoreVoltageFormula() <= getCpu3CoreVoltageLowLimit() || getCpu3CoreVoltageFormula() >= getCpu3CoreVoltageHighLimit())
            return 1;
        
        return 0;
    }
    
    // 0 = normal, 1 = out of limits, 2 = no valid reading
    public int checkCpu4CoreVoltage()
    {
        // Same three-way grading as CPU3, keyed on the CPU4 temperature and voltage.
        if (getRemoteCPU4Temp() == -127 )
            return 2;
        
        if (getCpu4CoreVoltageFormula() == 0 )
            return 2;
        
        if (getCpu4CoreVoltageFormula() <= getCpu4CoreVoltageLowLimit() || getCpu4CoreVoltageFormula() >= getCpu4CoreVoltageHighLimit())
            return 1;
        
        return 0;
    }
    
    /**
     * Only status 1 creates an entry. Readings with status 2 (no valid reading) are left out, and
     * entries come in the order the checks run.
     */
    public ArrayList generateFailureReport( BladeEntity bladeEntity , int bladeNumber )
    {        
        ArrayList failures = new ArrayList();
        
        // Unless the frame's flag byte is exactly 1, the result is an empty list with no sensor
        // checked.
        if ( this.getFlag() != 1 )
        {
            return failures;
        }
        
        if ( this.checkRemoteCPU1Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU1_TEMP ));
        }
        
        if ( this.checkRemoteCPU2Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU2_TEMP ));
        }
        
        if ( this.checkRemoteCPU3Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU3_TEMP ));
        }
        
        if ( this.checkRemoteCPU4Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU4_TEMP ));
        }

        if ( this.checkSystemTemp() == 1 )
        {
            // The system temperature and the lower voltage rails use inline labels, while
            // CPU3/CPU4 use the shared constants; the label strings themselves must match the
            // table rows.
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "System Temp" ));
        }
        
        if ( this.checkCpu1CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "CPU1 Vcore" ));
        }

        if ( this.checkCpu2CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "CPU2 Vcore" ));
        }

        if ( this.checkCpu3CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU3_VOLTAGE ));
        }
        
        if ( this.checkCpu4CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU4_VOLTAGE ));
        }
        
        if ( this.checkV1p2() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "1.2V" ));
        }
        
        if ( this.checkV3p3() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "3.3V" ));
        }
        
        if ( this.checkV12() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "12V" ));
        }
        
        if ( this.checkV5() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "5V" ));
        }

        if ( this.checkV5sb() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "5VSB" ));
        }

        if ( this.checkBatteryVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "VBAT" ));
        }

        return failures;
    }
    
    /**
     * A new buffer is started on each call, so repeated calls do not pile up rows. The output is
     * two header lines, then five temperature rows, then ten voltage rows.
     */
    public String toFormatedString()
    {
        formatedString = new StringBuffer();        
        formatedString.append(String.format(formatTemplate, "Status", "Sensor"  , "Reading", "Low Limit", "High Limit" ) );  
        formatedString.append(String.format(formatTemplate,   "------", "------", "-------", "---------", "----------"          ));  
        
        // Temperature rows have no low limit, so that column is the literal "N/A".
        addRaw( this.checkRemoteCPU1Temp()      , CPU1_TEMP     , "" + showCandF(getRemoteCPU1Temp())     , "N/A", ""  + showCandF(getRemoteCPU1TempHighLimit())    );  
        addRaw( this.checkRemoteCPU2Temp()      , CPU2_TEMP     , "" + showCandF(getRemoteCPU2Temp())     , "N/A", ""  + showCandF(getRemoteCPU2TempHighLimit())    );  
        addRaw( this.checkRemoteCPU3Temp()      , CPU3_TEMP     , "" + showCandF(getRemoteCPU3Temp())     , "N/A", ""  + showCandF(getRemoteCPU3TempHighLimit())    );  
        addRaw( this.checkRemoteCPU4Temp()      , CPU4_TEMP     , "" + showCandF(getRemoteCPU4Temp())     , "N/A", ""  + showCandF(getRemoteCPU4TempHighLimit())    );  
        addRaw( this.checkSystemTemp()          , "System Temp" , "" + showCandF(getSystemTemp())         , "N/A", ""  + showCandF(getSystemTempHighLimit())        );  
        
        // A CPU reading 0 degrees has its core voltage cleared as well
        if ( getRemoteCPU1Temp() == 0 )
        {
            // The cleared byte stays on the object, so later checks, toString and
            // generateFailureReport also see 0 for this voltage. For CPU3 and CPU4 that grades as
            // 2, not 1.
            setCpu1CoreVoltage( ( byte )0 );
        }
        
        if ( getRemoteCPU2Temp() == 0 )
        {
            setCpu2CoreVoltage( ( byte )0 );
        }
        
        if ( getRemoteCPU3Temp() == 0 )
        {
            setCpu3CoreVoltage( ( byte )0 );
        }
        
        if ( getRemoteCPU4Temp() == 0 )
        {
            setCpu4CoreVoltage( ( byte )0 );
        }
        
        // Voltage rows have to come after the clearing above, so that a CPU reading 0 degrees
        // shows a 0 voltage and its status is worked out from that cleared value.
        addRaw( this.checkCpu1CoreVoltage()     , "CPU1 Vcore"  , d2StrV( getCpu1CoreVoltageFormula() ) , d2StrV( getCpu1CoreVoltageLowLimit() ) , d2StrV( getCpu1CoreVoltageHighLimit() ) );
        addRaw( this.checkCpu2CoreVoltage()     , "CPU2 Vcore"  , d2StrV( getCpu2CoreVoltageFormula() ) , d2StrV( getCpu2CoreVoltageLowLimit() ) , d2StrV( getCpu2CoreVoltageHighLimit() ) );
        addRaw( this.checkCpu3CoreVoltage()     , CPU3_VOLTAGE  , d2StrV( getCpu3CoreVoltageFormula() ) , d2StrV( getCpu3CoreVoltageLowLimit() ) , d2StrV( getCpu3CoreVoltageHighLimit() ) );
        addRaw( this.checkCpu4CoreVoltage()     , CPU4_VOLTAGE  , d2StrV( getCpu4CoreVoltageFormula() ) , d2StrV( getCpu4CoreVoltageLowLimit() ) , d2StrV( getCpu4CoreVoltageHighLimit() ) );
        addRaw( this.checkV1p2()                , "1.2V"        , d2StrV( getV1p2Formula() )                    , d2StrV( getV1p2LowLimit() )           , d2StrV( getV1p2HighLimit() )          );
        addRaw( this.checkV3p3()                , "3.3V"        , d2StrV( getV3p3Formula() )                    , d2StrV( getV3p3LowLimit() )           , d2StrV( getV3p3HighLimit() )          );
        addRaw( this.checkV12()                 , "12V"         , d2StrV( getV12Formula() )                     , d2StrV( getV12LowLimit() )            , d2StrV( getV12HighLimit() )           );
        addRaw( this.checkV5()                  , "5V"          , d2StrV( getV5Formula() )                      , d2StrV( getV5LowLimit() )             , d2StrV( getV5HighLimit() )            );
        addRaw( this.checkV5sb()                , "5VSB"        , d2StrV( getV5sbFormula() )                    , d2StrV( getV5sbLowLimit() )           , d2StrV( getV5sbHighLimit() )          );
        addRaw( this.checkBatteryVoltage()      , "VBAT"        , d2StrV( getBatteryVoltageFormula() )          , d2StrV( getBatteryVoltageLowLimit() ) , d2StrV( getBatteryVoltageHighLimit() ));      
        
        return formatedString.toString();       
    }
    
    /**
     * Builds the same five temperature rows as the table, with the same status, reading and
     * limits, as TemperatureData objects. It changes no fields, and no voltage rows are included.
     */
    public ArrayList<TemperatureData> getTemperatures()
    {
        ArrayList<TemperatureData> list = new ArrayList<>();
        list.add(createTemperatureData( this.checkRemoteCPU1Temp()      , CPU1_TEMP     , ""+showCandF(getRemoteCPU1Temp())     , "N/A" , ""+showCandF(getRemoteCPU1TempHighLimit())   ));      
        list.add(createTemperatureData( this.checkRemoteCPU2Temp()      , CPU2_TEMP     , ""+showCandF(getRemoteCPU2Temp())     , "N/A" , ""+showCandF(getRemoteCPU2TempHighLimit())   ));      
        list.add(createTemperatureData( this.checkRemoteCPU3Temp()      , CPU3_TEMP     , ""+showCandF(getRemoteCPU3Temp())     , "N/A" , ""+showCandF(getRemoteCPU3TempHighLimit())   ));      
        list.add(createTemperatureData( this.checkRemoteCPU4Temp()      , CPU4_TEMP     , ""+showCandF(getRemoteCPU4Temp())     , "N/A" , ""+showCandF(getRemoteCPU4TempHighLimit())   ));      
        list.add(createTemperatureData( this.checkSystemTemp()          , "System Temp" , ""+showCandF(getSystemTemp())         , "N/A" , ""+showCandF(getSystemTempHighLimit())       ));   
        return list;
    }
}
