/*
 * Holds one 34-byte power supply status record as separate byte fields and turns those bytes into
 * readable values and text. fromRaw copies each byte of the record into its field by position and
 * keeps the array itself, while the setters let callers fill fields one at a time instead. The
 * formula methods convert raw counts into RPM, amps and watts. toString, toFormatedHeader and
 * toFormatedString render those values, and the last two produce fixed-width table rows that share
 * the same column template. moduleIndex is not part of the record and must be set separately to
 * label the table row.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * One instance of this class represent an individual power supply.
 * This class provides the methods to parse an entire power supply record
 * from the raw byte data.
 */
public class PowerSupplyEntity extends Observable
{
    /**
     * Zero marks the supply as absent, and toFormatedString then returns an empty row for it.
     */
    private byte present;
    private byte temperature;
    private byte fan1Speed;
    private byte fan2Speed;
    /**
     * toFormatedString maps values 0, 1 and 2 to Off, On and Failure.
     */
    private byte status;
    private byte temperatureHighLimit;
    private byte fan1SpeedLowLimit;
    private byte fan2SpeedLowLimit;
    private byte fan3Speed;
    private byte fan4Speed;
    private byte fan3SpeedLowLimit;
    private byte fan4SpeedLowLimit;
    private byte acRMSCurrent;
    private byte dcOuputCurrent;
    private byte firmwareVersion;
    private byte fruVersion;
    private byte acCurrentLimit;
    private byte dcCurrentLimit;
    /**
     * Low byte of the wattage; getWatt combines it with the high byte in the next field.
     */
    private byte powerSupplyWattLSB;
    private byte powerSupplyWattMSB;
    private byte busNumber;
    private byte channel;
    private byte fanSpeed;
    private byte i2cError;
    private byte initialized;
    private byte pollCount;
    private byte psStatusCnt;
    private byte selReportError;
    private byte errors;
    private byte lastPwrOnState;
    private byte numOfFans;
    private byte reserve6;
    private byte reserve7;
    private byte reserve8;
    /**
     * The array last passed to fromRaw or setRaw, held by reference.
     */
    private byte[] raw;
    /**
     * Label for the table row; it is not read from the raw record.
     */
    private int   moduleIndex;
    
    /**
     * Builds a multi-line dump with one field per line, each line preceded by a newline, and ends
     * with the whole raw array in hex.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Bytes concatenated directly print as signed decimals, so a byte 0xC8 prints as -56; the
        // fields passed through ByteUtility.byteToHex get an h suffix instead.
        sb.append("\npresent =" + present);
        sb.append("\ntemperature =" + ByteUtility.byteToHex(temperature) + "h");
        sb.append("\nfan1Speed =" + fan1Speed +"( " + fanRPMFormula(fan1Speed) + " RPM)");
        sb.append("\nfan2Speed =" + fan2Speed+"( " + fanRPMFormula(fan2Speed) + " RPM)");
        sb.append("\nstatus =" + status);
        sb.append("\ntemperatureHighLimit =" + ByteUtility.byteToHex(temperatureHighLimit)+ "h");
        sb.append("\nfan1SpeedLowLimit =" + fan1SpeedLowLimit+"( " + fanRPMFormula(fan1SpeedLowLimit)+ " RPM)");
        sb.append("\nfan2SpeedLowLimit =" + fan2SpeedLowLimit+"( " + fanRPMFormula(fan2SpeedLowLimit)+ " RPM)");
        sb.append("\nfan3Speed =" + fan3Speed+ "( " + fanRPMFormula(fan3Speed) + " RPM)");
        sb.append("\nfan4Speed =" + fan4Speed+ "( " + fanRPMFormula(fan4Speed) + " RPM)");
        sb.append("\nfan3SpeedLowLimit =" + fan3SpeedLowLimit+ "( " + fanRPMFormula(fan3SpeedLowLimit) + " RPM)");
        sb.append("\nfan4SpeedLowLimit =" + fan4SpeedLowLimit+ "( " + fanRPMFormula(fan4SpeedLowLimit) + " RPM)");
        sb.append("\nacRMSCurrent =" + acRMSCurrent+ "( " + getAcRMSCurrentFormula() + " A)");
        sb.append("\ndcOuputCurrent =" + dcOuputCurrent + "( " + getDcOuputCurrentFormula() + " A)");
        sb.append("\nfirmwareVersion =" + ByteUtility.byteToHex(firmwareVersion)+"h");
        sb.append("\nfruVersion =" + ByteUtility.byteToHex(fruVersion) +"h");
        sb.append("\nacCurrentLimit =" + acCurrentLimit+ "( " + acRMSCurrentFormula(acCurrentLimit) + " A)");
        sb.append("\ndcCurrentLimit =" + dcCurrentLimit+ "( " + dcOuptutCurrentFormula(dcCurrentLimit) + " A)");
        sb.append("\npowerSupplyWattLSB =" + ByteUtility.byteToHex(powerSupplyWattLSB)+"h");
        sb.append("\npowerSupplyWattMSB =" + ByteUtility.byteToHex(powerSupplyWattMSB)+"h");
        sb.append("\nbusNumber =" + busNumber);
        sb.append("\nchannel =" + channel);
        sb.append("\nfanSpeed =" + fanSpeed);
        sb.append("\ni2cError =" +  i2cError);
        sb.append("\ninitialized =" + initialized);
        sb.append("\npollCount =" + pollCount);
        sb.append("\npsStatusCnt =" + psStatusCnt);
        sb.append("\nselReportError =" + selReportError);
        sb.append("\nerrors =" +errors);
        sb.append("\nlastPwrOnState =" + lastPwrOnState);
        sb.append("\nnumOfFans =" + numOfFans);
        sb.append("\nreserve6 =" + reserve6);
        sb.append("\nreserve7 =" + reserve7);
        sb.append("\nreserve8 =" + reserve8);
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }
    /**
     * 
     * Fill the fields from the raw byte data.  
     * 34 is the length of raw byte data for a power supply
     * If the given raw byte data does't fullfil the length requirement,
     * nothing will be changed and returns false
     * 
     * @param raw
     * @return Success of not
     */
    public boolean fromRaw(byte[] raw)
    {
        // Only an array of exactly 34 bytes is accepted, and any other length returns false before
        // a field is touched, so a partly filled object cannot result. A null array throws
        // NullPointerException here rather than returning false.
        if(raw.length != 34) return false;
        try
        {
            // Each byte goes to the field at its fixed offset in the record, 0 through 33, so
            // moving one of these lines changes the meaning of the fields it touches.
            this.present            = raw[0];        
            this.temperature        = raw[1];    
            this.fan1Speed          = raw[2];  
            this.fan2Speed          = raw[3];
            this.status             = raw[4];    
            this.temperatureHighLimit = raw[5];
            this.fan1SpeedLowLimit  = raw[6];
            this.fan2SpeedLowLimit  = raw[7];
            this.fan3Speed          = raw[8];    
            this.fan4Speed          = raw[9];    
            this.fan3SpeedLowLimit  = raw[10];    
            this.fan4SpeedLowLimit  = raw[11];
            this.acRMSCurrent       = raw[12];
            this.dcOuputCurrent     = raw[13]; 
            this.firmwareVersion    = raw[14];
            this.fruVersion         = raw[15]; 
            this.acCurrentLimit     = raw[16];
            this.dcCurrentLimit     = raw[17]; 
            this.powerSupplyWattLSB = raw[18];
            this.powerSupplyWattMSB = raw[19]; 
            this.busNumber          = raw[20];
            this.channel            = raw[21]; 
            this.fanSpeed           = raw[22]; 
            this.i2cError           = raw[23]; 
            this.initialized        = raw[24];
            this.pollCount          = raw[25];
            this.psStatusCnt        = raw[26];
            this.selReportError     = raw[27];
            this.errors             = raw[28]; 
            this.lastPwrOnState     = raw[29];  
            this.numOfFans          = raw[30]; 
            this.reserve6           = raw[31];
            this.reserve7           = raw[32];
            this.reserve8           = raw[33]; 
            // The caller's array is kept by reference, not copied, so later writes to it show up
            // in getRaw and toString but not in the fields already read.
            this.raw = raw;
            return true;
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            return false;
        }
        
    }
    /**
     * Calculate the fan speed as RPM with the given count of fan pulses
     *
     * @param fanPluseCount 
     * @return fan speed in RPM, 0 when the count is 0xff
     */
    public double fanRPMFormula(byte fanPluseCount)
    {
        // 0xff is treated as no reading and yields 0 RPM; the byte comparison works because both
        // sides are the signed value -1.
        if(fanPluseCount == (byte)0xff)
            return 0.000;
        // Masking with 0xff reads the count as unsigned, and the multiply and divide are int
        // arithmetic done before widening to double. For a count of 16: 16*60/2 = 480, and 480
        // times the factor below gives about 1832.06 RPM.
        double rpm = (0xff & fanPluseCount) * 60 / 2;
        rpm = rpm * 3.8167938931297707; 
        return rpm;
    }
    
    
    /***
     * Calculate the AC Current in Amps, use the raw data returned from IPMI command
     * as source data.
     * 
     * @param value
     * @return double
     */
    public double  acRMSCurrentFormula(byte value)
    {
        // As in fanRPMFormula, a byte of 0xff returns 0.0 without computing.
        if(value == (byte)0xff)
            return 0.000;
        double result=value/16;
        return result;
    }
    
    /***
     * Calculate the DC Current in Amps, use the raw data returned from IPMI command
     * as source data.
     * 
     * @param value
     * @return double
     */
    public double dcOuptutCurrentFormula(byte value)
    {
        if(value == (byte)0xff)
            return 0.000;
        double result=value/2;
        return result;
    }
    
    /***
     * Return the Watt in real value
     * @return double
     */
    public double getWatt()
    {
        // The two watt bytes are packed low byte at index 0 and high byte at index 1 before being
        // handed to twoBytesToIntLSB, and the int result widens to double.
        byte[] b = new byte[2];
        b[0] = this.getPowerSupplyWattLSB();
        b[1] = this.getPowerSupplyWattMSB();
        return ByteUtility.twoBytesToIntLSB(b);
    }
    
    /**
     * double to string, truncated to two decimal places
     * 
     * @param value
     * @return String
     */
    public String d2s(double value){
        // Multiplying by 100 and casting to int truncates toward zero rather than rounding:
        // 3.14159 becomes 314 and then 3.14, and -1.239 becomes -123 and then -1.23.
        int temp=(int)(value*100);
        double d=temp/100.0;
        return "" + d;
    }
    
    /**
     * double to integer
     * 
     * @param value
     * @return int
     */
    public int d2i(double value)
    {
        // The cast drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2. By Java's
        // rules NaN gives 0, and values beyond the int range clamp to Integer.MIN_VALUE or
        // Integer.MAX_VALUE.
        int i = (int) value;
        return i;
    }
    
    public void setPresent(byte present)
    {
        this.present = present;
    }
    public void setTemperature(byte temperature)
    {
        this.temperature = temperature;
    }
    public void setFan1Speed(byte fan1Speed)
    {
        this.fan1Speed = fan1Speed;
    }
    public void setFan2Speed(byte fan2Speed)
    {
        this.fan2Speed = fan2Speed;
    }
    public void setStatus(byte status)
    {
        this.status = status;
    }
    public void setTemperatureHighLimit(byte temperatureHighLimit)
    {
        this.temperatureHighLimit = temperatureHighLimit;
    }
    public void setFan1SpeedLowLimit(byte fan1SpeedLowLimit)
    {
        this.fan1SpeedLowLimit = fan1SpeedLowLimit;
    }
    public void setFan2SpeedLowLimit(byte fan2SpeedLowLimit)
    {
        this.fan2SpeedLowLimit = fan2SpeedLowLimit;
    }
    public void setFan3Speed(byte fan3Speed)
    {
        this.fan3Speed = fan3Speed;
    }
    public void setFan4Speed(byte fan4Speed)
    {
        this.fan4Speed = fan4Speed;
    }
    public void setFan3SpeedLowLimit(byte fan3SpeedLowLimit)
    {
        this.fan3SpeedLowLimit = fan3SpeedLowLimit;
    }
    public void setFan4SpeedLowLimit(byte fan4SpeedLowLimit)
    {
        this.fan4SpeedLowLimit = fan4SpeedLowLimit;
    }
    public void setAcRMSCurrent(byte acRMSCurrent)
    {
        this.acRMSCurrent = acRMSCurrent;
    }
    public void setDcOuputCurrent(byte dcOuputCurrent)
    {
        this.dcOuputCurrent = dcOuputCurrent;
    }
    public void setFirmwareVersion(byte firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }
    public void setFruVersion(byte fruVersion)
    {
        this.fruVersion = fruVersion;
    }
    public void setAcCurrentLimit(byte acCurrentLimit)
    {
        this.acCurrentLimit = acCurrentLimit;
    }
    public void setDcCurrentLimit(byte dcCurrentLimit)
    {
        this.dcCurrentLimit = dcCurrentLimit;
    }
    public void setPowerSupplyWattLSB(byte powerSupplyWattLSB)
    {
        this.powerSupplyWattLSB = powerSupplyWattLSB;
    }
    public void setPowerSupplyWattMSB(byte powerSupplyWattMSB)
    {
        this.powerSupplyWattMSB = powerSupplyWattMSB;
    }
    public void setBusNumber(byte busNumber)
    {
        this.busNumber = busNumber;
    }
    public void setChannel(byte channel)
    {
        this.channel = channel;
    }
    public void setFanSpeed(byte fanSpeed)
    {
        this.fanSpeed = fanSpeed;
    }
    public void setI2cError(byte error)
    {
        this.i2cError = error;
    }
    public void setInitialized(byte initialized)
    {
        this.initialized = initialized;
    }
    public void setPollCount(byte pollCount)
    {
        this.pollCount = pollCount;
    }
    /**
     * Replaces only the stored array; unlike fromRaw, it neither checks the length nor refreshes
     * the parsed fields.
     */
    public void setRaw(byte[] raw)
    {
        this.raw = raw;
    }
    public void setReserve6(byte reserve6)
    {
        this.reserve6 = reserve6;
    }
    public void setReserve7(byte reserve7)
    {
        this.reserve7 = reserve7;
    }
    public void setReserve8(byte reserve8)
    {
        this.reserve8 = reserve8;
    }
    /**
     * The index only labels the row in toFormatedString as "PS " followed by the number.
     */
    public void setModuleIndex(int index)
    {
        this.moduleIndex = index;
    }
    public void setErrors(byte errors)
    {
        this.errors = errors;
    }
    public void setLastPwrOnState(byte state)
    {
        this.lastPwrOnState = state;
    }
    public void setNumOfFans(byte numOfFans)
    {
        this.numOfFans = numOfFans;
    }
    public void setPsStatusCnt(byte psStatusCnt)
    {
        this.psStatusCnt = psStatusCnt;
    }
    public void setSelReportError(byte selReportError)
    {
        this.selReportError = selReportError;
    }
    public byte getPresent()
    {
        return present;
    }
    public byte getTemperature()
    {
        return temperature;
    }
    public byte getFan1Speed()
    {
        return fan1Speed;
    }
    public byte getFan2Speed()
    {
        return fan2Speed;
    }
    public byte getStatus()
    {
        return status;
    }
    public byte getTemperatureHighLimit()
    {
        return temperatureHighLimit;
    }
    public byte getFan1SpeedLowLimit()
    {
        return fan1SpeedLowLimit;
    }
    public byte getFan2SpeedLowLimit()
    {
        return fan2SpeedLowLimit;
    }
    public byte getFan3Speed()
    {
        return fan3Speed;
    }
    public byte getFan4Speed()
    {
        return fan4Speed;
    }
    public byte getFan3SpeedLowLimit()
    {
        return fan3SpeedLowLimit;
    }
    public byte getFan4SpeedLowLimit()
    {
        return fan4SpeedLowLimit;
    }
    public byte getAcRMSCurrent()
    {
        return acRMSCurrent;
    }
    public double getAcRMSCurrentFormula()
    {
        // The byte is masked to unsigned before the floating division, so 0x64 (100) gives 12.5
        // and 0xC8 (200) gives 25.0 rather than a negative value.
        return (acRMSCurrent & 0xff) / 8.0;
    }
    public byte getDcOuputCurrent()
    {
        return dcOuputCurrent;
    }
    public int getDcOuputCurrentFormula()
    {
        // Integer division truncates, so 0x0B (11) gives 5, and the masked range 0..255 maps to
        // 0..127.
        return (0xff & dcOuputCurrent) / 2;
    }
    public byte getFirmwareVersion()
    {
        return firmwareVersion;
    }
    public byte getFruVersion()
    {
        return fruVersion;
    }
    public byte getAcCurrentLimit()
    {
        return acCurrentLimit;
    }
    public double getAcCurrentLimitFormula()
    {
        // Uses the same unsigned divide by 8.0 as getAcRMSCurrentFormula, so a limit byte of 0x50
        // (80) gives 10.0.
        return (acCurrentLimit & 0xff) / 8.0;
    }
    public byte getDcCurrentLimit()
    {
        return dcCurrentLimit;
    }
    public double getDcCurrentLimitFormula()
    {
        // Only masks the byte to unsigned and widens it, so 0xC8 gives 200.0 with no scaling.
        return dcCurrentLimit & 0xff;
    }
    public byte getPowerSupplyWattLSB()
    {
        return powerSupplyWattLSB;
    }
    public byte getPowerSupplyWattMSB()
    {
        return powerSupplyWattMSB;
    }
    public byte getBusNumber()
    {
        return busNumber;
    }
    public byte getChannel()
    {
        return channel;
    }
    public byte getFanSpeed()
    {
        return fanSpeed;
    }
    public byte getI2cError()
    {
        return i2cError;
    }
    public byte getInitialized()
    {
        return initialized;
    }
    public byte getPollCount()
    {
        return pollCount;
    }
    public byte[] getRaw()
    {
        return raw;
    }
    public int getModuleIndex()
    {
        return moduleIndex;
    }
    public byte getErrors()
    {
        return errors;
    }
    
    public byte getLastPwrOnState()
    {
        return lastPwrOnState;
    }
    public byte getNumOfFans()
    {
        return numOfFans;
    }
    public byte getPsStatusCnt()
    {
        return psStatusCnt;
    }
    public byte getSelReportError()
    {
        return selReportError;
    }
    public byte getReserve6()
    {
        return reserve6;
    }
    public byte getReserve7()
    {
        return reserve7;
    }
    public byte getReserve8()
    {
        return reserve8;
    }
    /**
     * Return a string containing the formated header
     * 
     * @return String
     */
    public String toFormatedHeader()
    {
        // This template must stay identical to the one in toFormatedString, because header and
        // data rows line up only when all ten column widths and alignments match; a minus flag
        // left-aligns its column.
        String formatTemplate = " %-4s | %-5s | %5s | %5s | %-8s | %5s | %6s | %6s | %3s | %3s\n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate,
                                    "PS",
                                    "Power",
                                    "Fan 1",
                                    "Fan 2",
                                    "Temp.",
                                    "Watts",
                                    "DC",
                                    "AC",
                                    "F/W",
                                    "FRU"));
        // The second row puts dashes under each title, formatted with the same widths so that each
        // column pads out to the same boundary.
        header.append(String.format(formatTemplate,
                                    "--",
                                    "-----",
                                    "-----",
                                    "-----",
                                    "-----",
                                    "-----",
                                    "--",
                                    "--",
                                    "---",
                                    "---"));
        return header.toString();
    }
    
    /**
     * Renders one data row in the column layout that toFormatedHeader prints.
     */
    public String toFormatedString()
    {
        // A present byte of 0 produces an empty string, so callers can append a row for every
        // supply and absent ones add nothing.
        if(getPresent() == (byte)0x0) return "";
        String formatTemplate = " %-4s | %-5s | %5s | %5s | %-8s | %5s | %6s | %6s | %3s | %3s\n";
        String index = "PS " + moduleIndex;
        StringBuffer formatedString = new StringBuffer();
        String power = "";
        // Only status values 0, 1 and 2 get a label; any other value leaves power as an empty
        // string and the column prints blank.
        switch(this.getStatus())
        {
            case 0x00: power = "Off"; break;
            case 0x01: power = "On"; break;
            case 0x02: power = "Failure"; break;
        }
        // The RPM double is cast to int, which drops the fraction, so 1832.06 shows as 1832.
        String fan1 = "" + (int)fanRPMFormula(this.getFan1Speed());
        String fan2 = "" + (int)fanRPMFormula(this.getFan2Speed());
        // Both current columns show N/A when the AC current limit byte is 0. Otherwise the value
        // goes through d2StrA, which truncates it to two decimals and adds an A suffix.
        String dc = null;
        if( this.getAcCurrentLimit() != 0)
            dc = d2StrA(this.getDcOuputCurrentFormula());
        else
            dc = "N/A"; 
        
        String ac = null;
        if( this.getAcCurrentLimit() != 0)
            ac = d2StrA(this.getAcRMSCurrentFormula());
        else
            ac = "N/A";
        
        String watts = "";
        // getWatt's double is cast to int, dropping any fraction.
        watts = "" + (int)this.getWatt();
        String temp = showCandF(this.getTemperature());
        String v = ByteUtility.byteToHex(this.getFirmwareVersion());
        // The first and second characters of the hex text are joined with a dot, so the text "21"
        // becomes "2.1". Text shorter than two characters would make substring throw
        // StringIndexOutOfBoundsException.
        String fVersion = v.substring(0,1) + "." + v.substring(1,2);
        // The FRU version is shown as plain hex, with neither a dot nor an h suffix.
        String fru = ByteUtility.byteToHex(this.getFruVersion());
        
        formatedString.append(String.format(formatTemplate,
                                            index,
                                            power,
                                            fan1,
                                            fan2,
                                            temp,
                                            watts,
                                            dc, 
                                            ac,
                                            fVersion,
                                            fru));
        return formatedString.toString();
    }

    /**
     * Formats a signed Celsius byte together with its Fahrenheit equivalent for the Temp. column.
     */
    protected String showCandF(byte c)
    {
      
        // 0x81 is compared as the signed byte -127 and reported as N/A instead of a temperature.
        if(c == (byte)0x81)
            return "N/A";
        // The byte is signed, so readings run from -128 to 127 C, and Math.round returns a long.
        // For 25: 1.8*25+32 = 77.
        long f = Math.round(1.8*c + 32.0);
        // A space is added before Fahrenheit values under 100 so the column width stays steady: 25
        // gives "25C/ 77F" and 40 gives "40C/104F".
        return c + "C/" + ((f < 100) ? " " :  "") + f + "F"; 
    }
    
    public String d2StrA(double value){
        // Same truncation as d2s followed by an A suffix, so 12.5 gives "12.5A" and 5.678 gives
        // "5.67A".
        int temp=(int)(value*100);
        double d=temp/100.0;
        return "" + d + "A";
    }
}
