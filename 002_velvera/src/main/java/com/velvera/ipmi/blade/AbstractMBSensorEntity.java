/*
 * Base for observable sensor records that subclasses decode from raw bytes in fromRaw, holding a
 * module index and a flag byte plus helpers that turn readings into display text. Subclasses also
 * supply getTemperatures and generateFailureReport. addRaw appends one formatted table row to
 * formatedString, which must already hold a buffer when it is called, while createTemperatureData
 * maps the same status codes into a TemperatureData object instead.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;
import java.util.Observable;

public abstract class AbstractMBSensorEntity extends Observable    
{
    /**
     * showCandF prints this reading as N/A; as a signed Java byte its value is -127.
     */
    public static final byte TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED = ((byte)0x81);
    public static final byte TEMPERATURE_VALUE_FOR_NO_CPU_INSTALLED_STRING_TEMP_MB=7;
    /**
     * Status codes read by addRaw and createTemperatureData: 0 gives OK, 1 gives Fail, 2 gives an
     * empty status, and any other value gives Unknown.
     */
    public static final int READING_SAFE=0;
    public static final int READING_UNSAFE=1;
    public static final int READING_UNKNOWN=2;
    protected int moduleIndex;

    protected byte flag;

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex=moduleIndex;
    }
    public void setFlag(byte flag) {
        this.flag=flag;
    }

    public int getModuleIndex() {
        return this.moduleIndex;
    }
    public byte getFlag() {
        return this.flag;
    }
    public abstract boolean fromRaw(byte[] raw) ;
    public abstract ArrayList generateFailureReport(BladeEntity bladeEntity,int moduleNumber);
    public String toFormatedString()
    {
        return this.toString();
    }
    StringBuffer formatedString=null;
    /**
     * Status is left-aligned in 6 characters and title in 20; value, low and high are
     * right-aligned in 12, 9 and 10, and each row ends with a newline.
     */
    String formatTemplate="  %-6s | %-20s | %12s | %9s | %10s |\n";

    protected void addRaw(int checkedResult,String title, String value, String low, String high)
    {
        String result=null;
        switch(checkedResult)
        {
            case READING_SAFE:
                result="OK";
                break;
            case READING_UNSAFE:
                result="Fail";
                break;
            case READING_UNKNOWN:
                result="";
                break;
            default:
                result="Unknown";
                break;
        }
                
        formatedString.append(String.format(formatTemplate, result,title, value, low, high));
    }

    public TemperatureData createTemperatureData(int checkedResult,String title, String value, String low, String high)
    {
        String result=null;
        switch(checkedResult)
        {
            case READING_SAFE:
                result="OK";
                break;
            case READING_UNSAFE:
                result="Fail";
                break;
            case READING_UNKNOWN:
                result="";
                break;
            default:
                result="Unknown";
                break;
        }
        return new TemperatureData(result,title, value, low, high);
    }

    public abstract ArrayList<TemperatureData> getTemperatures() ;

    public String showCandF(byte c)
    {
        if (c == (byte) 0x81) return "N/A";
        // Example: c = 25 gives 1.8*25+32 = 77, so the text is "25C/ 77F"; the extra space pads
        // Fahrenheit values below 100.
        long f = Math.round(1.8 * c + 32);
        return c + "C/" + (f < 100 ? " " : "") + f + "F";
    }

    public String showCPUTempString(byte value)
    {
        String reading="";
        // Codes 0, 1, 2 and 4 map to levels; 3 and every other value fall through to N/A.
        switch(value)
        {
            case 0:
                reading="Low";
                break;
            case 1:
                reading="Medium";
                break;
            case 2:
                reading="High";
                break;
            case 4:
                reading="Overheat";
                break;
            default:
                reading="N/A";
        }
        return reading;
    }
    public String d2StrV(double d)
    {
        if (d == 0) return "N/A";
        // Cuts to two decimals by truncating hundredths to an int: 3.3456 becomes 334, then 3.34,
        // shown as "3.34 V"; exactly zero is shown as N/A.
        int temp=(int)(d*100);
        d=temp/100.0;
        return d + " V";
    }

}
