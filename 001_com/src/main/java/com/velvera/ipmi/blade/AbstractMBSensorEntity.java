/*
 * Shared base for motherboard sensor entities, holding the module index and status flag. It maps
 * check results (0 safe, 1 unsafe, 2 unknown) to row labels. It also turns raw bytes into display
 * strings for temperatures, CPU temperature codes and voltages. Subclasses parse raw data in
 * fromRaw and build a text table by first creating formatedString and then calling addRaw once per
 * sensor.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Base class for mother board sensor entities.
 */
public abstract class AbstractMBSensorEntity extends Observable {

    /**
     * A temperature byte with this value is shown by showCandF as N/A instead of as degrees.
     */
    public static final byte TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED = (byte) 0x81;
    /**
     * CPU temperature code that subclasses check before judging DIMM voltages.
     */
    public static final byte TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED_STRING_TEMP_MB = 7;
    public static final int READING_SAFE = 0;
    public static final int READING_UNSAFE = 1;
    public static final int READING_UNKNOWN = 2;
    
    
    protected int moduleIndex;
    protected byte flag;

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public int getModuleIndex() {
        return moduleIndex;
    }

    public byte getFlag() {
        return flag;
    }
    
    public abstract boolean fromRaw(final byte[] raw);
    
    public abstract ArrayList generateFailureReport(final BladeEntity blade, int moduleIndex);

    public String toFormatedString()
    {
        return toString();
    }
    
    StringBuffer formatedString = null;
    
    String formatTemplate = "  %-6s | %-20s | %12s | %9s | %10s |\n";
    /**
     * Appends one row using formatTemplate. formatedString must already exist, and the subclass
     * creates it before writing its header rows.
     */
    protected void addRaw( int checkedResult,String name, String value, String low, String high )
    {
        String result = null;
        switch(checkedResult)
        {
            case READING_SAFE: result = "OK";break;
            case READING_UNSAFE: result = "Fail";break;
            case READING_UNKNOWN: result = "";break;
            default: result = "Unknown"; break;
        }
        
        formatedString.append( String.format(formatTemplate,result, name, value, low, high ));
    }
    
    /**
     * Uses the same status labels as addRaw, but returns the row as a TemperatureData instead of
     * appending text.
     */
    public TemperatureData createTemperatureData( int checkedResult,String name, String value, String low, String high )
    {
        String result = null;
        switch(checkedResult)
        {
            case READING_SAFE: result = "OK";break;
            case READING_UNSAFE: result = "Fail";break;
            case READING_UNKNOWN: result = "";break;
            default: result = "Unknown"; break;
        }
        
        return new TemperatureData( result,name, value, low, high );
    }
    
    public abstract ArrayList<TemperatureData> getTemperatures();
    
    /**
     * Reads the byte as unsigned Celsius and rounds the Fahrenheit value. For example, 40 gives
     * 104, so "40C/104F", while 25 gives 77 and adds a pad space, "25C/ 77F".
     */
    public String showCandF( byte c )
    {
        if( c == AbstractMBSensorEntity.TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED)
            return "N/A";
        else
        {
            if( c == 0 )
                return "N/A";
            else
            {
                long f = Math.round( (c & 0xFF) * 1.8 + 32);
                return ( (c & 0xFF)+ "C/" + (f < 100 ? " ":"") + f + "F" );
            }
        }
    }
    
    /**
     * Code 3 and any other unlisted value, including 7, fall through to N/A.
     */
    public String showCPUTempString( byte value )
    {
        String reading = "";
        switch (value)
        {
            case 0x00: reading = "Low";break;
            case 0x01: reading = "Medium"; break;
            case 0x02: reading = "High"; break;
            case 0x04: reading = "Overheat"; break;
            default: reading = "N/A";  break;
        }
        return reading;
    }
    /**
     * Zero is shown as N/A; any other value gets two decimals, so 1.2 becomes "1.20 V".
     */
    public String d2StrV( double value )
    {
        if( value == 0 )
            return "N/A";        
        
        String d = String.format("%2.2f",value);
        return ( "" + d + " V");
    }
    
}
