/*
 * Decodes IPMI Sensor Data Repository records from raw byte arrays and turns raw sensor bytes into
 * engineering values. Two static factories walk the array with a running index: one for the full
 * layout, with conversion factors and thresholds, and one for the shorter type 02h layout. Each
 * factory registers the new record in three static sorted maps shared by every instance. Reading
 * and threshold getters pass raw bytes through getNumericDataFormatValue where the data format
 * matters, then through calSensorReading. That method applies the M, B and exponent formula, then
 * the linearization the record selects. The text dumps read the same fields, and plain setters and
 * getters expose each field directly.
 */
package com.velvera.ipmi;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One instance per parsed record. Most decoded values stay as Java's signed byte, so a raw 0xC8
 * reads back as -56 until it is masked with 0xFF or passed through getNumericDataFormatValue.
 */
public class SDRRecord
{
    /**
     * Codes to compare with the sensorType byte. 0xC0 is above 127, so the cast on
     * SENSOR_TYPE_TEXT_TEMPERATURE stores -64, the same value a raw 0xC0 byte reads as.
     */
    public static byte SENSOR_TYPE_TEMPERATURE = 0x01;
    public static byte SENSOR_TYPE_TEXT_TEMPERATURE = (byte) 0xC0;
    public static byte SENSOR_TYPE_VOLTAGE = 0x02;
    public static byte SENSOR_TYPE_FAN = 0x04;
    public static byte SENSOR_TYPE_INTRUSION = 0x05;
    public static byte SENSOR_TYPE_POWER_SUPPLY = 0x08;
    public static byte SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION = 0x79;
    
    /**
     * Built little-endian from the first two bytes, so it ranges 0 to 65535 and is never negative.
     */
    private int recordID;
    private byte SDRVersion; // 2
    private byte recordType;// 3
    private byte recordLength; // 4
    private byte sensorOwnerID; // 5
    private byte sensorOwnerLUN;// 6
    private byte sensorNumber;// 7
    private byte entityID;// 8
    private byte entityInstance;// 9
    private byte sensorInitialization;// 10
    private byte sensorCapabilities;// 11
    private byte sensorType;// 12
    private byte eventReadingTypeCode;// 13
    /**
     * Each of the three mask arrays is two bytes, copied by both parsers from offsets 14-15, 16-17
     * and 18-19.
     */
    private byte[] assertionEventMask_LowerThresholdReadingMask; // 14 15
    private byte[] dassertionEventMask_UpperThresholdReadingMask;// 16 17
    private byte[] discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask;// 18 19
    /**
     * Bits 7:6 of sensorUnits1 choose the numeric data format in getNumericDataFormatValue;
     * sensorUnits2 selects the unit name in getUnit.
     */
    private byte sensorUnits1;// 20
    private byte sensorUnits2;// 21
    private byte sensorUnits3;// 22
    /**
     * Selects the transform in calSensorReading; 0 and any value outside 1 to 11 leave the linear
     * result unchanged.
     */
    private byte linearization;// 23
    /**
     * After fromRaw, m and b are sign-extended 10-bit values in -512..511; fromRawSDRType2 leaves
     * them at 0.
     */
    private int m;// 24, 10 bits
    private byte tolerance;// 6 bits
    private int b;// 10 bits
    private byte accuracyExp; //2 bits
    private int accuracy; // 10 bits
    /**
     * Rexp and Bexp are sign-extended 4-bit values in -8..7, used as powers of ten in
     * calSensorReading.
     */
    private byte Rexp; //4bits
    private byte Bexp; //4bits
    private byte analogCharacteristicFlags;
    /**
     * Readings and thresholds are kept as raw bytes and converted only when a getter or dump asks;
     * fromRawSDRType2 leaves them all 0.
     */
    private byte nominalReading;
    private byte normalMaximum;
    private byte normalMinimum;
    private byte sensorMaximumReading;
    private byte sensorMinimumReading;
    private byte upperNonRecoverableThreshold;
    private byte upperCriticalThreshold;
    private byte upperNonCriticalThreshold;
    private byte lowerNonRecoverableThreshold;
    private byte lowerCriticalThreshold;
    private byte lowerNonCriticalThreshold;
    private byte positiveGoingThresholdHysteresisValue;
    private byte negativeGoingThresholdHysteresisValue;
    private byte reserved45;
    private byte reserved46;
    private byte OEM;
    private byte idStringType;
    private byte[] idStringBytes;
    
    /**
     * fromRaw keeps only bits 1:0 of offset 28 here (0..3), while fromRawSDRType2 stores the whole
     * byte from offset 23.
     */
    private byte sensorDirection;
    
    /**
     * Shared by every record and filled by both parsers. Number keys are decimal strings of
     * 0..255, so the TreeMap orders them as text, with "10" before "2". A later record with the
     * same number or name replaces the earlier entry, and no shown code removes entries.
     */
    public static SortedMap sensorNumberToSensorName = new TreeMap(); //key=sensorNumber, value=sensorName;
	public static SortedMap sensorNumberToSDRRecord = new TreeMap(); //key=sensorNumber, value= SDRRecord
	public static SortedMap sensorNameToSensorNumber = new TreeMap(); //key=sensorName, value= sensorNumber;
    
    /**
     * Neither parser sets this. It stays 0 until setCurrentValue is called, and getCurrentReading
     * reads it as unsigned.
     */
    private byte currentValue;
	/**
	 * Starts true and changes only through setIsValueAvailable.
	 */
	private boolean isValueAvailable = true;
    
    /**
     * Only fromRawSDRType2 fills this, from offset 24.
     */
    private byte entityInstanceSharing;
    
    /**
     * Neither parser stores its source array here; only setRaw sets it, so it is null otherwise.
     */
    private byte[] raw;
	
	/**
	 * *****************************************
	 *        Numeric Data Format
	 * *****************************************
	 */
    /**
	*get Numeric Data Format Value
	**/
	public int getNumericDataFormatValue(byte value)
	{
		// Maps a raw byte to an int according to bits 7:6 of sensorUnits1. When those bits are 00
		// the byte is read unsigned, so 0xF0 gives 240. Any other format keeps Java's signed
		// value, so 0xF0 gives -16.
		int returnValue;
		
		//check bits 7:6 to see which data format is used (0~3)
		if( (sensorUnits1 & 0xC0) == 0) //unsigned
			returnValue = value & 0xFF;
		else
			//signed, 1's complement, 2's complement: kept as the signed byte value
			returnValue = value;
		
		return returnValue;
	}

	
    
    /**
     * *****************************************
     *        constructor & getter/setter
     * *****************************************
     */
    public static SDRRecord fromRaw(byte[] raw)
    {
        // Parses the full layout at fixed offsets: header 0-13, masks 14-19, units and
        // linearization 20-23, conversion factors 24-29, readings and thresholds 30-43, reserved
        // 44-45, OEM 46, ID string type 47, and the ID string from 48 to the array's end. An array
        // shorter than 48 bytes throws ArrayIndexOutOfBoundsException before the static maps are
        // touched. A null array throws NullPointerException at the first read.
        int index = 0;
        
        SDRRecord sdrRecord = new SDRRecord();        
        
        //record ID (2 bytes into int), index: 0 ~ 1
        sdrRecord.recordID = (int) (raw[0] & 0xFF) + (int) ((raw[1] & 0xFF) << 8);
        index = index + 2;
        
        // Offsets 2 through 13 are single bytes, each stored unchanged.
        sdrRecord.SDRVersion = raw[index]; index++;
        sdrRecord.recordType = raw[index]; index++;
        sdrRecord.recordLength = raw[index]; index++;
        sdrRecord.sensorOwnerID = raw[index]; index++;
        sdrRecord.sensorOwnerLUN= raw[index]; index++;
        
        sdrRecord.sensorNumber = raw[index]; index++;
        sdrRecord.entityID = raw[index]; index++;
        sdrRecord.entityInstance = raw[index]; index++;
        sdrRecord.sensorInitialization = raw[index]; index++;
        sdrRecord.sensorCapabilities = raw[index]; index++;
        
        sdrRecord.sensorType = raw[index]; index++;
        sdrRecord.eventReadingTypeCode = raw[index]; index++;
        
        // Fresh arrays for each record, so two parsed records never share a mask array.
        sdrRecord.assertionEventMask_LowerThresholdReadingMask = new byte[2];
        sdrRecord.dassertionEventMask_UpperThresholdReadingMask = new byte[2];
        sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = new byte[2];
        
        //14~19
        System.arraycopy(raw, index, sdrRecord.assertionEventMask_LowerThresholdReadingMask, 0, 2);
        index = index + 2;
        System.arraycopy(raw, index, sdrRecord.dassertionEventMask_UpperThresholdReadingMask, 0, 2);
        index = index + 2;
        System.arraycopy(raw, index, sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask, 0, 2);
        index = index + 2;
        
        // Offsets 20 to 23, stored unchanged.
        sdrRecord.sensorUnits1 = raw[index]; index++;
        sdrRecord.sensorUnits2 = raw[index]; index++;
        sdrRecord.sensorUnits3 = raw[index]; index++;
        sdrRecord.linearization = raw[index]; index++;
        
        //M value, upper 2 bits come from bits 7:6 of the next byte
        sdrRecord.m = (int) (raw[index+1] & 192) * 4 + (int) (raw[index] & 0xFF);
        //10-bit twos complement
        if(sdrRecord.m >= 512) //if bit 9 is set, turn the 10 bit number into 2's complement
        {
            // M was assembled above from the low byte plus bits 7:6 of the next byte, moved to
            // bits 9:8 by the factor 4. With 0x10 and 0xC0 that is 192*4 + 16 = 784. Bit 9 is set,
            // so 784 & 511 = 272 and m becomes -(512 - 272) = -240, the same as 784 - 1024.
            sdrRecord.m = -(512 - (sdrRecord.m & 511));
        }
        // Advances by only one: offset 25 holds M's top bits in 7:6 and the tolerance in 5:0, so
        // it is read again for tolerance.
        index++;
        
        //tolerance value
        sdrRecord.tolerance = (byte) (raw[index] & 63);
        index++;
        
        //B value, upper 2 bits come from bits 7:6 of the next byte
        sdrRecord.b = (int) (raw[index+1] & 192) * 4 + (int) (raw[index] & 0xFF);
        //10-bit twos complement
        if(sdrRecord.b >= 512) //if bit 9 is set, turn the 10 bit number into 2's complement
        {
            // Same 10-bit sign extension as M: a low byte 0x00 with top bits 10 gives 512, which
            // becomes -(512 - 0) = -512, the smallest value.
            sdrRecord.b = -(512 - (sdrRecord.b & 511));
        }
        // Again only one step: offset 27 carries B's top bits and is read once more for accuracy.
        index++;
        
        //accuracy value
        sdrRecord.accuracy = (int) (raw[index+1] & 240) * 4 + (byte)(raw[index] & 63);
        // accuracy above takes bits 5:0 of offset 27 as its low six bits, and bits 7:4 of offset
        // 28 times 4 as bits 9:6. For 0x05 and 0x30 that gives 48*4 + 5 = 197. Offset 28 is read
        // yet again below for the exponent and direction.
        index++;
        
        //accuracy exp
        sdrRecord.accuracyExp = (byte) ( ( (raw[index] & 12) >> 2) ); //bits 2:3 of record
        //is sensor direction
        sdrRecord.sensorDirection = (byte) (raw[index] & 3); // bits 0:1 of record
        // Offset 28 is now fully consumed: accuracyExp took bits 3:2 and sensorDirection bits 1:0,
        // each 0..3.
        index++;
        
        //Rexp - bit 4:7 of record
        sdrRecord.Rexp = (byte) ( ( (raw[index] & 240) >> 4) );
        //if bit 3 is set, turn the 4 bit number into 2's complement
        if(sdrRecord.Rexp >= 8)
        {
            // The upper nibble is 0..15. 15 becomes -(8 - 7) = -1; 7 and below stay positive, so
            // the range is -8..7.
            sdrRecord.Rexp = (byte) -(8 - (sdrRecord.Rexp & 7));
        }
        
        //Bexp - bits 0:3 of record
        sdrRecord.Bexp = (byte) (raw[index] & 15);
        //if bit 3 is set, turn the 4 bit number into 2's complement
        if(sdrRecord.Bexp >= 8)
        {
            // Lower nibble 0x0A is 10, which becomes -(8 - 2) = -6.
            sdrRecord.Bexp = (byte) -(8 - (sdrRecord.Bexp & 7));
        }
        index++;
        
        // Offsets 30 to 35 are stored raw; converting them to units is left to
        // getNumericDataFormatValue and calSensorReading.
        sdrRecord.analogCharacteristicFlags = raw[index];
        index++;
        
        sdrRecord.nominalReading = raw[index];
        index++;
        
        sdrRecord.normalMaximum = raw[index];
        index++;
        
        sdrRecord.normalMinimum = raw[index];
        index++;
        
        sdrRecord.sensorMaximumReading = raw[index];
        index++;
        
        sdrRecord.sensorMinimumReading = raw[index];
        index++;
        
        // Offsets 36 to 41 hold the six thresholds, upper non-recoverable first and lower
        // non-critical last.
        sdrRecord.upperNonRecoverableThreshold = raw[index];
        index++;
        
        sdrRecord.upperCriticalThreshold = raw[index];
        index++;
        
        sdrRecord.upperNonCriticalThreshold = raw[index];
        index++;
        
        sdrRecord.lowerNonRecoverableThreshold = raw[index];
        index++;
        
        sdrRecord.lowerCriticalThreshold = raw[index];
        index++;
        
        sdrRecord.lowerNonCriticalThreshold = raw[index];
        index++;
        
        sdrRecord.positiveGoingThresholdHysteresisValue = raw[index];
        index++;
        
        sdrRecord.negativeGoingThresholdHysteresisValue = raw[index];
        index++;
        
        // Offsets 44 and 45, kept only so they can be dumped and read back.
        sdrRecord.reserved45 = raw[index];
        index++;
        
        sdrRecord.reserved46 = raw[index];
        index++;
        
        sdrRecord.OEM = raw[index];
        index++;
        
        // Offset 47; nothing in this class interprets it when decoding the name.
        sdrRecord.idStringType = raw[index]; index++;
        
        // The array's length, not recordLength, decides where the ID string ends. A 48-byte array
        // gives an empty string, and padding stays in the bytes until getSensorName trims it.
        sdrRecord.idStringBytes = new byte[raw.length - index];
        System.arraycopy(raw, index, sdrRecord.idStringBytes, 0, raw.length - index);
        
        //key=sensorNumber, value=sensorName;
        sensorNumberToSensorName.put( (sdrRecord.getSensorNumber() & 0xFF) + "", sdrRecord.getSensorName());
        //key=sensorNumber, value= SDRRecord;
        sensorNumberToSDRRecord.put( (sdrRecord.getSensorNumber() & 0xFF) + "", sdrRecord);
        //key=sensorName, value= sensorNumber;
        sensorNameToSensorNumber.put( sdrRecord.getSensorName(), (sdrRecord.getSensorNumber() & 0xFF) + "");
        
        
        
        // The three map entries were written above for every call, so parsing the same record
        // again rewrites them with the new instance.
        return sdrRecord;
    }
    
    /**
     * type 02h SDR record
     * @param raw raw record bytes
     * @return the parsed record
     */
    public static SDRRecord fromRawSDRType2(byte[] raw)
    {
        // Parses the shorter type 02h layout. Offsets 0 to 22 match fromRaw. After that, 23 is the
        // direction byte, 24 entity instance sharing, 25-26 hysteresis, 27-28 reserved, 29
        // skipped, 30 OEM, 31 ID string type and 32 onward the ID string, so arrays under 32 bytes
        // throw ArrayIndexOutOfBoundsException. Conversion factors, linearization and thresholds
        // keep their default 0, so calSensorReading on such a record yields 0.0 for any input.
        int index = 0;
        
        SDRRecord sdrRecord = new SDRRecord();        
        
        //record ID (2 bytes into int), index: 0 ~ 1
        sdrRecord.recordID = (int) (raw[0] & 0xFF) + (int) ((raw[1] & 0xFF) << 8);
        index = index + 2;
        
        sdrRecord.SDRVersion = raw[index]; index++;
        sdrRecord.recordType = raw[index]; index++;
        sdrRecord.recordLength = raw[index]; index++;
        sdrRecord.sensorOwnerID = raw[index]; index++;
        sdrRecord.sensorOwnerLUN= raw[index]; index++;
        
        sdrRecord.sensorNumber = raw[index]; index++;
        sdrRecord.entityID = raw[index]; index++;
        sdrRecord.entityInstance = raw[index]; index++;
        sdrRecord.sensorInitialization = raw[index]; index++;
        sdrRecord.sensorCapabilities = raw[index]; index++;
        
        sdrRecord.sensorType = raw[index]; index++;
        sdrRecord.eventReadingTypeCode = raw[index]; index++;
        
        sdrRecord.assertionEventMask_LowerThresholdReadingMask = new byte[2];
        sdrRecord.dassertionEventMask_UpperThresholdReadingMask = new byte[2];
        sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = new byte[2];
        
        //14~19
        System.arraycopy(raw, index, sdrRecord.assertionEventMask_LowerThresholdReadingMask, 0, 2);
        index = index + 2;
        System.arraycopy(raw, index, sdrRecord.dassertionEventMask_UpperThresholdReadingMask, 0, 2);
        index = index + 2;
        System.arraycopy(raw, index, sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask, 0, 2);
        index = index + 2;
        
        //first unit byte #20
        sdrRecord.sensorUnits1 = raw[index]; index++;
        sdrRecord.sensorUnits2 = raw[index]; index++;
        sdrRecord.sensorUnits3 = raw[index]; index++;
        
        //23
        sdrRecord.sensorDirection = raw[index]; index++;
        sdrRecord.entityInstanceSharing = raw[index]; index++;
        
        sdrRecord.positiveGoingThresholdHysteresisValue = raw[index];
        index++;
        
        sdrRecord.negativeGoingThresholdHysteresisValue = raw[index];
        index++;
        
        sdrRecord.reserved45 = raw[index];
        index++;
        
        sdrRecord.reserved46 = raw[index];
        index++;
        
        //29, skipped
        index++;
        
        //OEM #30
        sdrRecord.OEM = raw[index];
        index++;
        
        sdrRecord.idStringType = raw[index]; index++;
        
        // The ID string runs from offset 32 to the array's end and is registered under its trimmed
        // name, just as in fromRaw.
        sdrRecord.idStringBytes = new byte[raw.length - index];
        System.arraycopy(raw, index, sdrRecord.idStringBytes, 0, raw.length - index);
        
        //key=sensorNumber, value=sensorName;
        sensorNumberToSensorName.put( (sdrRecord.getSensorNumber() & 0xFF) + "", sdrRecord.getSensorName());
        //key=sensorNumber, value= SDRRecord;
        sensorNumberToSDRRecord.put( (sdrRecord.getSensorNumber() & 0xFF) + "", sdrRecord);
        //key=sensorName, value= sensorNumber;
        sensorNameToSensorNumber.put( sdrRecord.getSensorName(), (sdrRecord.getSensorNumber() & 0xFF) + "");
        
        return sdrRecord;
    }
    
    @Override
    public String toString()
    {
        // Dumps every field through ByteUtility with an h suffix, while m, b and accuracy are
        // concatenated as Java ints. new String on a null idStringBytes throws
        // NullPointerException, which can happen for a record built with the constructor and no ID
        // bytes set.
        StringBuffer sb = new StringBuffer();
        sb.append("Record ID          = " + this.recordID + " \n");
        sb.append("SDRVersion         = " + ByteUtility.byteToHex(this.SDRVersion) + "h \n");
        sb.append("recordType         = " + ByteUtility.byteToHex(this.recordType) + "h \n");
        sb.append("recordLength       = " + ByteUtility.byteToHex(this.recordLength) + "h \n");
        sb.append("sensorOwnerID      = " + ByteUtility.byteToHex(this.sensorOwnerID) + "h \n");
        sb.append("sensorOwnerLUN     = " + ByteUtility.byteToHex(this.sensorOwnerLUN) + "h \n");
        sb.append("sensorNumber       = " + ByteUtility.byteToHex(this.sensorNumber) + "h \n");
        sb.append("entityID           = " + ByteUtility.byteToHex(this.entityID) + "h \n");
        sb.append("entityInstance     = " + ByteUtility.byteToHex(this.entityInstance) + "h \n");
        sb.append("sensorInitialization = " + ByteUtility.byteToHex(this.sensorInitialization) + "h \n");
        sb.append("sensorCapabilities   = " + ByteUtility.byteToHex(this.sensorCapabilities) + "h \n");
        sb.append("sensorType           = " + ByteUtility.byteToHex(this.sensorType) + "h \n");
        sb.append("eventReadingTypeCode = " + ByteUtility.byteToHex(this.eventReadingTypeCode) + "h \n");
        sb.append("assertionEventMask_LowerThresholdReadingMask  = " + ByteUtility.bytesToHex(this.assertionEventMask_LowerThresholdReadingMask) + "\n");
        sb.append("dassertionEventMask_UpperThresholdReadingMask = " + ByteUtility.bytesToHex(this.dassertionEventMask_UpperThresholdReadingMask) + "\n");
        sb.append("discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = " + ByteUtility.bytesToHex(this.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask) + "\n");
        sb.append("sensorUnits1   = " + ByteUtility.byteToHex(this.sensorUnits1) + "h \n");
        sb.append("sensorUnits2   = " + ByteUtility.byteToHex(this.sensorUnits2) + "h \n");
        sb.append("sensorUnits3   = " + ByteUtility.byteToHex(this.sensorUnits3) + "h \n");
        sb.append("linearization  = " + ByteUtility.byteToHex(this.linearization) + "h \n");
        sb.append("m              = " + this.m + "h \n");
        sb.append("tolerance    = " + ByteUtility.byteToHex(this.tolerance) + "h \n");
        sb.append("b              = " + this.b + "h \n");
        sb.append("accuracy       = " + this.accuracy + "h \n");
        sb.append("accuracy exp   = " + ByteUtility.byteToHex(this.accuracyExp) + "h \n");
        sb.append("sensorDirection= " + ByteUtility.byteToHex(this.sensorDirection) + "h \n");
        sb.append("Rexp           = " + ByteUtility.byteToHex(this.Rexp) + "h \n");
        sb.append("Bexp           = " + ByteUtility.byteToHex(this.Bexp) + "h \n");
        sb.append("analogCharacteristicFlags  = " + ByteUtility.byteToHex(this.analogCharacteristicFlags) + "h \n");
        sb.append("nominalReading             = " + ByteUtility.byteToHex(this.nominalReading) + "h \n");
        sb.append("normalMaximum              = " + ByteUtility.byteToHex(this.normalMaximum) + "h \n");
        sb.append("normalMinimum              = " + ByteUtility.byteToHex(this.normalMinimum) + "h \n");
        sb.append("sensorMaximumReading       = " + ByteUtility.byteToHex(this.sensorMaximumReading) + "h \n");
        sb.append("sensorMinimumReading       = " + ByteUtility.byteToHex(this.sensorMinimumReading) + "h \n");
        sb.append("upperNonRecoverableThreshold  = " + ByteUtility.byteToHex(this.upperNonRecoverableThreshold) + "h \n");
        sb.append("upperCriticalThreshold        = " + ByteUtility.byteToHex(this.upperCriticalThreshold) + "h \n");
        sb.append("upperNonCriticalThreshold     = " + ByteUtility.byteToHex(this.upperNonCriticalThreshold) + "h \n");
        sb.append("lowerNonRecoverableThreshold  = " + ByteUtility.byteToHex(this.lowerNonRecoverableThreshold) + "h \n");
        sb.append("lowerCriticalThreshold        = " + ByteUtility.byteToHex(this.lowerCriticalThreshold) + "h \n");
        sb.append("lowerNonCriticalThreshold     = " + ByteUtility.byteToHex(this.lowerNonCriticalThreshold) + "h \n");
        sb.append("positiveGoingThresholdHysteresisValue  = " + ByteUtility.byteToHex(this.positiveGoingThresholdHysteresisValue) + "h \n");
        sb.append("negativeGoingThresholdHysteresisValue  = " + ByteUtility.byteToHex(this.negativeGoingThresholdHysteresisValue) + "h \n");
        sb.append("reserved45  = " + ByteUtility.byteToHex(this.reserved45) + "h \n");
        sb.append("reserved46  = " + ByteUtility.byteToHex(this.reserved46) + "h \n");
        sb.append("OEM         = " + ByteUtility.byteToHex(this.OEM) + "h \n");
        sb.append("idStringType  = " + ByteUtility.byteToHex(this.idStringType) + "h \n");
        sb.append("idStringBytes = " + ByteUtility.bytesToHex(this.idStringBytes) + "\n");
        sb.append("idStringBytes(String) = " + new String(this.idStringBytes).trim() + "\n");
        return sb.toString();
    }
    
    public String toSensorString()
    {
        // Short dump of the conversion inputs. Rexp, Bexp and the three readings print as signed
        // decimals, so a nominal byte 0xC8 shows as -56.
        StringBuffer sb = new StringBuffer();
        sb.append("Sensor         = " + getSensorName() + " \n");
        sb.append("linearization  = " + ByteUtility.byteToHex(this.linearization) + "h \n");
        sb.append("m              = " + this.m + " \n");
        sb.append("b              = " + this.b + " \n");
        sb.append("Rexp           = " + this.Rexp + " \n");
        sb.append("Bexp           = " + this.Bexp + " \n");
        sb.append("sensorUnits1   = " + ByteUtility.byteToHex(this.sensorUnits1) + "h \n");
        sb.append("nominalReading             = " + this.nominalReading + " \n");
        sb.append("normalMaximum              = " + this.normalMaximum + " \n");
        sb.append("normalMinimum              = " + this.normalMinimum + " \n");
        sb.append("eventReadingTypeCode = " + ByteUtility.byteToHex(this.eventReadingTypeCode) + "h \n");
        
        
        return sb.toString();
    }
    
    public String toEileenString()
    {
        // Prints converted values. Nominal and normal values go through getNumericDataFormatValue
        // first, upper thresholds are masked to 0..255, and lower thresholds pass the signed byte
        // straight to calSensorReading. With m=1, b=0 and zero exponents, a byte 0xF6 prints as
        // 246.0 as an upper threshold but -10.0 as a lower one.
        StringBuffer sb = new StringBuffer();
        sb.append("Sensor             = " + getSensorName() + " \n");
        sb.append("sensorNumber       = " + ByteUtility.byteToHex(this.sensorNumber) + "h \n");
        sb.append("Unit               = " + getUnit() + "\n");
        sb.append("nominalReading       = " + this.calSensorReading( this.getNumericDataFormatValue(nominalReading) ) + "\n");
        sb.append("normalMaximum        = " + this.calSensorReading( this.getNumericDataFormatValue(normalMaximum) ) + " \n");
        sb.append("normalMinimum        = " + this.calSensorReading( this.getNumericDataFormatValue(normalMinimum) ) + " \n");
        sb.append("nominalReading(H)     = " + ByteUtility.byteToHex(nominalReading) + "\n");
        sb.append("normalMaximum(H)     = " + ByteUtility.byteToHex(normalMaximum) + " \n");
        sb.append("normalMinimum(H)     = " + ByteUtility.byteToHex(normalMinimum) + " \n");
        sb.append("upperNonRecoverableThreshold  = " + this.calSensorReading((int)(upperNonRecoverableThreshold & 0XFF)) + "\n");
        sb.append("upperCriticalThreshold        = " + this.calSensorReading((int)(upperCriticalThreshold & 0XFF))+ " \n");
        sb.append("upperNonCriticalThreshold     = " + this.calSensorReading((int)(upperNonCriticalThreshold & 0XFF)) + " \n");
        sb.append("lowerNonRecoverableThreshold  = " + this.calSensorReading(lowerNonRecoverableThreshold) + " \n");
        sb.append("lowerCriticalThreshold        = "+	this.calSensorReading(lowerCriticalThreshold) + " \n");
        sb.append("lowerNonCriticalThreshold     = " + this.calSensorReading(lowerNonCriticalThreshold) + " \n\n");
        
        return sb.toString();
    }
    
    public String getSensorTypeName()
    {
        // The byte is passed unmasked to GlobalDefine.getSensorType, so 0xC0 arrives there as -64.
        return GlobalDefine.getSensorType(this.sensorType);
    }
    
    public String getSensorName()
    {
        // Rebuilt on every call with the platform default charset. trim drops leading and trailing
        // characters up to U+0020, including NUL padding, so the bytes C, P, U, 0, 0 give "CPU".
        // This text is the key in sensorNameToSensorNumber, so two records whose names trim alike
        // share one entry.
        return new String(this.idStringBytes).trim();
    }
    
    public double getReading()
    {
        // Feeds nominalReading, widened as a signed byte, straight into calSensorReading without
        // getNumericDataFormatValue, so 0xC8 enters as -56 whatever the data format bits say.
        return this.calSensorReading(this.nominalReading);
    }
   
    /**
     * Returns the converted upper non-critical threshold. For a sensor whose name contains "-", a
     * converted upper value that is negative and below the converted lower value counts as
     * swapped, and the lower value is returned instead. With m=1, b=0, zero exponents, a signed
     * format, upper byte 0xEC and lower byte 0xF6, the values are -20 and -10, so the result is
     * -10.0.
     */
    public double getHiLimit()
    {
      	//sensors with "-" in the name may have the thresholds swapped
      	if( ( this.getSensorName().indexOf("-") != -1 ) &&
      			//note, have to use getNumericDataFormatValue!
      		(  this.calSensorReading( this.getNumericDataFormatValue(upperNonCriticalThreshold) ) < 0) &&
      		(  this.calSensorReading( this.getNumericDataFormatValue(upperNonCriticalThreshold) ) < 
      		   this.calSensorReading( this.getNumericDataFormatValue(lowerNonCriticalThreshold) ) )  )
        {
        	return this.calSensorReading( this.getNumericDataFormatValue(lowerNonCriticalThreshold) );
        }
        
        //normal
        return this.calSensorReading( this.getNumericDataFormatValue(upperNonCriticalThreshold) );
    }
    
    /**
     * Mirrors getHiLimit, but the negativity test is on the converted lower value. In the same
     * example -10 is negative and -20 < -10, so the result is the upper value -20.0. Without a "-"
     * in the name, the lower value is returned unchanged.
     */
    public double getLowLimit()
    {
    	//sensors with "-" in the name may have the thresholds swapped
    	if( ( this.getSensorName().indexOf("-") != -1 ) &&
    			//note, have to use getNumericDataFormatValue!
    		(  this.calSensorReading( this.getNumericDataFormatValue(lowerNonCriticalThreshold) ) < 0) &&
    		(  this.calSensorReading( this.getNumericDataFormatValue(upperNonCriticalThreshold) ) < 
    		   this.calSensorReading( this.getNumericDataFormatValue(lowerNonCriticalThreshold) ) )  )
    	{
    		return this.calSensorReading( this.getNumericDataFormatValue(upperNonCriticalThreshold) );
    	}
        
        //normal
        return this.calSensorReading( this.getNumericDataFormatValue(lowerNonCriticalThreshold) );
    }
    
    public double getCurrentReading()
    {
        // Unlike getReading, the byte is masked to 0..255 before conversion, so 0x80 enters as 128
        // regardless of the data format bits.
        return this.calSensorReading(this.currentValue & 0xFF);
    }
	
	
    public double calSensorReading(int reading)
    {
        // Computes y = (M*x + B*10^Bexp) * 10^Rexp. With m=2, x=100, b=5, Bexp=1 and Rexp=-1 this
        // is (200 + 50) * 0.1 = 25.0. m*reading is int arithmetic before widening, and with a
        // 10-bit M and a byte-sized reading the product stays far inside the int range.
        double rawx = (this.m * reading + this.b * Math.pow(10, this.Bexp)) * Math.pow(10, this.Rexp);
		
        // The switch only post-processes. Codes 3, 4 and 6, and any value outside 1..11 including
        // 0, return the linear value. Java's double math gives NaN for log, log10 or sqrt of a
        // negative value, -Infinity for log of 0 and Infinity for 1/0, so no exception arises
        // here.
        switch(linearization)
        {
            case 1:
                rawx = Math.log(rawx);
                break;
            case 2:
                rawx = Math.log10(rawx);
                break;
            case 3:
                break;
            case 4:
                //should do nothing
                break;
            case 5:
                rawx = Math.exp(rawx);
                break;
            case 6:
                break;
            case 7:
                rawx = 1/rawx;
                break;
            case 8:
                rawx = rawx*rawx;
                break;
            case 9:
                rawx = Math.cbrt(rawx);
                break;
            case 10:
                rawx = Math.sqrt(rawx);
                break;
            case 11:
                rawx = 1/Math.cbrt(rawx);
                break;
            default:
                
                break;
        }
        
        return rawx;
    }

    public String getUnit()
    {
    	
        // Only eight unit codes in sensorUnits2 are named, and 0x12 (decimal 18) gives RPM. Any
        // other code, including negative bytes, returns the empty string.
        String unit = "";

        switch(sensorUnits2)
        {
            case 0x00:
                unit = "unspecified";
            	break;
            case 0x01:
                unit = "degree C";
            	break;
            case 0x02:
                unit = "degree F";
            	break;
            case 0x03:
                unit = "degree K";
            	break;
            case 0x04:
                unit = "Volts";
            	break;
            case 0x05:
                unit = "Amps";
            	break;
            case 0x06:
                unit = "Watts";
            	break;
            case 0x12:
                unit ="RPM";
            	break;

            default:
            
        }
         
        return	unit;
    }

    
    /**
     * Setters store values exactly as given, with no range checks. Changing sensorNumber or
     * idStringBytes through them does not update the three static maps the parsers filled.
     */
    public void setRecordID(int recordID)
    {
        this.recordID = recordID;
    }

    public void setRecordType(byte recordType)
    {
        this.recordType = recordType;
    }

    public void setRecordLength(byte recordLength)
    {
        this.recordLength = recordLength;
    }

    public void setSensorOwnerID(byte sensorOwnerID)
    {
        this.sensorOwnerID = sensorOwnerID;
    }

    public void setSensorOwnerLUN(byte sensorOwnerLUN)
    {
        this.sensorOwnerLUN = sensorOwnerLUN;
    }

    public void setSensorNumber(byte sensorNumber)
    {
        this.sensorNumber = sensorNumber;
    }

    public void setEntityID(byte entityID)
    {
        this.entityID = entityID;
    }

    public void setEntityInstance(byte entityInstance)
    {
        this.entityInstance = entityInstance;
    }

    public void setSensorInitialization(byte sensorInitialization)
    {
        this.sensorInitialization = sensorInitialization;
    }

    public void setSensorCapabilities(byte sensorCapabilities)
    {
        this.sensorCapabilities = sensorCapabilities;
    }

    public void setSensorType(byte sensorType)
    {
        this.sensorType = sensorType;
    }

    public void setEventReadingTypeCode(byte eventReadingTypeCode)
    {
        this.eventReadingTypeCode = eventReadingTypeCode;
    }

    public void setAssertionEventMask_LowerThresholdReadingMask(byte[] assertionEventMask_LowerThresholdReadingMask)
    {
        this.assertionEventMask_LowerThresholdReadingMask = assertionEventMask_LowerThresholdReadingMask;
    }

    public void setDassertionEventMask_UpperThresholdReadingMask(byte[] dassertionEventMask_UpperThresholdReadingMask)
    {
        this.dassertionEventMask_UpperThresholdReadingMask = dassertionEventMask_UpperThresholdReadingMask;
    }

    public void setDiscreteReadingMask_SettableThresholdMask_ReadableThreasholdMask(byte[] discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask)
    {
        this.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask;
    }

    public void setSensorUnits1(byte sensorUnits1)
    {
        this.sensorUnits1 = sensorUnits1;
    }

    public void setSensorUnits2(byte sensorUnits2)
    {
        this.sensorUnits2 = sensorUnits2;
    }

    public void setSensorUnits3(byte sensorUnits3)
    {
        this.sensorUnits3 = sensorUnits3;
    }

    /**
     * calSensorReading uses m and b directly as signed ints, so pass the already sign-extended
     * value, for example -240 rather than 784.
     */
    public void setM(int m)
    {
        this.m = m;
    }

    public void setTolerance(byte tolerance)
    {
        this.tolerance = tolerance;
    }

    public void setB(int b)
    {
        this.b = b;
    }

    public void setAccuracyExp(byte accuracyExp)
    {
        this.accuracyExp = accuracyExp;
    }

    public void setAccuracy(int accuracy)
    {
        this.accuracy = accuracy;
    }

    public void setAnalogCharacteristicFlags(byte analogCharacteristicFlags)
    {
        this.analogCharacteristicFlags = analogCharacteristicFlags;
    }

    public void setNominalReading(byte nominalReading)
    {
        this.nominalReading = nominalReading;
    }

    public void setNormalMaximum(byte normalMaximum)
    {
        this.normalMaximum = normalMaximum;
    }

    public void setNormalMinimum(byte normalMinimum)
    {
        this.normalMinimum = normalMinimum;
    }

    public void setSensorMaximumReading(byte sensorMaximumReading)
    {
        this.sensorMaximumReading = sensorMaximumReading;
    }

    public void setSensorMinimumReading(byte sensorMinimumReading)
    {
        this.sensorMinimumReading = sensorMinimumReading;
    }

    public void setUpperNonRecoverableThreshold(byte upperNonRecoverableThreshold)
    {
        this.upperNonRecoverableThreshold = upperNonRecoverableThreshold;
    }

    public void setUpperCriticalThreshold(byte upperCriticalThreshold)
    {
        this.upperCriticalThreshold = upperCriticalThreshold;
    }

    public void setUpperNonCriticalThreshold(byte upperNonCriticalThreshold)
    {
        this.upperNonCriticalThreshold = upperNonCriticalThreshold;
    }

    public void setLowerCriticalThreshold(byte lowerCriticalThreshold)
    {
        this.lowerCriticalThreshold = lowerCriticalThreshold;
    }

    public void setLowerNonCriticalThreshold(byte lowerNonCriticalThreshold)
    {
        this.lowerNonCriticalThreshold = lowerNonCriticalThreshold;
    }

    public void setLowerNonRecoverableThreshold(byte lowerNonRecoverableThreshold)
    {
        this.lowerNonRecoverableThreshold = lowerNonRecoverableThreshold;
    }

    public void setPositiveGoingThresholdHysteresisValue(byte positiveGoingThresholdHysteresisValue)
    {
        this.positiveGoingThresholdHysteresisValue = positiveGoingThresholdHysteresisValue;
    }

    public void setNegativeGoingThresholdHysteresisValue(byte negativeGoingThresholdHysteresisValue)
    {
        this.negativeGoingThresholdHysteresisValue = negativeGoingThresholdHysteresisValue;
    }

    public void setReserved45(byte reserved45)
    {
        this.reserved45 = reserved45;
    }

    public void setReserved46(byte reserved46)
    {
        this.reserved46 = reserved46;
    }

    public void setIdStringType(byte idStringType)
    {
        this.idStringType = idStringType;
    }

    /**
     * Stores the caller's array itself, so later writes to that array change what getSensorName
     * returns.
     */
    public void setIdStringBytes(byte[] idStringBytes)
    {
        this.idStringBytes = idStringBytes;
    }

    public void setLinearization(byte linearization)
    {
        this.linearization = linearization;
    }

    public void setSensorDirection(byte sensorDirection)
    {
        this.sensorDirection = sensorDirection;
    }

    /**
     * The only way currentValue changes; getCurrentReading masks it to 0..255 before converting.
     */
    public void setCurrentValue(byte currentValue)
    {
        this.currentValue = currentValue;
    }

    public void setIsValueAvailable(boolean isValueAvailable)
    {
        this.isValueAvailable = isValueAvailable;
    }

    public void setRaw(byte[] raw)
    {
        this.raw = raw;
    }

    public void setBexp(byte Bexp)
    {
        this.Bexp = Bexp;
    }

    public void setRexp(byte Rexp)
    {
        this.Rexp = Rexp;
    }

    public void setOEM(byte OEM)
    {
        this.OEM = OEM;
    }

    public void setSDRVersion(byte SDRVersion)
    {
        this.SDRVersion = SDRVersion;
    }

    /**
     * Byte getters return the raw signed byte; mask with 0xFF to get 0..255.
     */
    public int getRecordID()
    {
        return recordID;
    }

    public byte getRecordType()
    {
        return recordType;
    }

    public byte getRecordLength()
    {
        return recordLength;
    }

    public byte getSensorOwnerID()
    {
        return sensorOwnerID;
    }

    public byte getSensorOwnerLUN()
    {
        return sensorOwnerLUN;
    }

    public byte getSensorNumber()
    {
        return sensorNumber;
    }

    public byte getEntityID()
    {
        return entityID;
    }

    public byte getEntityInstance()
    {
        return entityInstance;
    }

    public byte getSensorInitialization()
    {
        return sensorInitialization;
    }

    public byte getSensorCapabilities()
    {
        return sensorCapabilities;
    }

    public byte getSensorType()
    {
        return sensorType;
    }

    public byte getEventReadingTypeCode()
    {
        return eventReadingTypeCode;
    }

    /**
     * The array getters return the stored arrays themselves, so writes through them change the
     * record.
     */
    public byte[] getAssertionEventMask_LowerThresholdReadingMask()
    {
        return assertionEventMask_LowerThresholdReadingMask;
    }

    public byte[] getDassertionEventMask_UpperThresholdReadingMask()
    {
        return dassertionEventMask_UpperThresholdReadingMask;
    }

    public byte[] getDiscreteReadingMask_SettableThresholdMask_ReadableThreasholdMask()
    {
        return discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask;
    }

    public byte getSensorUnits1()
    {
        return sensorUnits1;
    }

    public byte getSensorUnits2()
    {
        return sensorUnits2;
    }

    public byte getSensorUnits3()
    {
        return sensorUnits3;
    }

    public int getM()
    {
        return m;
    }

    public byte getTolerance()
    {
        return tolerance;
    }

    public int getB()
    {
        return b;
    }

    public byte getAccuracyExp()
    {
        return accuracyExp;
    }

    public int getAccuracy()
    {
        return accuracy;
    }

    public byte getAnalogCharacteristicFlags()
    {
        return analogCharacteristicFlags;
    }

    public byte getNominalReading()
    {
        return nominalReading;
    }

    public byte getNormalMaximum()
    {
        return normalMaximum;
    }

    public byte getNormalMinimum()
    {
        return normalMinimum;
    }

    public byte getSensorMaximumReading()
    {
        return sensorMaximumReading;
    }

    public byte getSensorMinimumReading()
    {
        return sensorMinimumReading;
    }

    public byte getUpperNonRecoverableThreshold()
    {
        return upperNonRecoverableThreshold;
    }

    public byte getUpperCriticalThreshold()
    {
        return upperCriticalThreshold;
    }

    public byte getUpperNonCriticalThreshold()
    {
        return upperNonCriticalThreshold;
    }

    public byte getLowerCriticalThreshold()
    {
        return lowerCriticalThreshold;
    }

    public byte getLowerNonCriticalThreshold()
    {
        return lowerNonCriticalThreshold;
    }

    public byte getLowerNonRecoverableThreshold()
    {
        return lowerNonRecoverableThreshold;
    }

    public byte getPositiveGoingThresholdHysteresisValue()
    {
        return positiveGoingThresholdHysteresisValue;
    }

    public byte getNegativeGoingThresholdHysteresisValue()
    {
        return negativeGoingThresholdHysteresisValue;
    }

    public byte getReserved45()
    {
        return reserved45;
    }

    public byte getReserved46()
    {
        return reserved46;
    }

    public byte getIdStringType()
    {
        return idStringType;
    }

    /**
     * Writing into this array changes getSensorName output, but the static maps keep the name they
     * were registered with.
     */
    public byte[] getIdStringBytes()
    {
        return idStringBytes;
    }

    public byte getLinearization()
    {
        return linearization;
    }

    public byte getSensorDirection()
    {
        return sensorDirection;
    }

    public byte getCurrentValue()
    {
        return currentValue;
    }

    /**
     * Reports the flag, which is true unless setIsValueAvailable changed it.
     */
    public boolean isIsValueAvailable()
    {
        return isValueAvailable;
    }

    /**
     * Returns null unless setRaw was called, since the parsers never fill it.
     */
    public byte[] getRaw()
    {
        return raw;
    }

    public byte getBexp()
    {
        return Bexp;
    }

    public byte getRexp()
    {
        return Rexp;
    }

    public byte getOEM()
    {
        return OEM;
    }

    public byte getSDRVersion()
    {
        return SDRVersion;
    }
    
    //truncates to two decimal places
    public String doubleToString(double bb) {
		// Multiplies by 100 and casts to int, which truncates toward zero: 3.14159 gives 314 and
		// "3.14", and -2.567 gives -256 and "-2.56". A hundredfold value beyond the int range
		// saturates at Integer.MAX_VALUE or MIN_VALUE, so 1e9 returns "2.147483647E7".
		int temp	=	(int)(100*bb);
		double aa	=	(double) temp/100;
		return aa+"";
	}
    
}
