/*
 * Holds one SDR record whose fields are parsed by position from a byte array, exposes each field
 * through getters and setters, and formats them all for display. fromRaw or setOemID must run
 * before isNMOEMSDR, because that method reads three entries of oemID and throws while the array
 * is still null. fromRaw rewrites a zero slave address to 0x88, which changes what isIPMB later
 * reports. The setters store values without any checks, and the array setters keep the caller's
 * reference.
 */
package com.velvera.ipmi;

/**
 * 
 *         This class represents a NM (node manager)SDR recorder. 
 */
public class SDRRecordC0h_NMOEMSDR{

	/**
	 * Two bytes copied from raw[2..3] by fromRaw; stays null until fromRaw or setRecordID runs.
	 */
	private byte[] recordID = null;

	private byte SDRVersion;

	private byte recordType;

	private byte recordLength;
	
	/**
	 * Three bytes read from raw[7..9]; isNMOEMSDR indexes all three, so any array set here needs
	 * at least three entries.
	 */
	private byte[] oemID;
	
	private byte recordSubtype;

    private byte subTypeVersion;

	/**
	 * Read from raw[12]; fromRaw replaces a zero here with 0x88.
	 */
	private byte slaveAddress;

	private byte channel;

	private byte healthEventSensorNumber;

	private byte exceptionEventSensorNumber;

	private byte operationalCapailitiesSensorNumber;

	private byte alertThresholdExceededSensorNumber;
	
	/**
	 * The array passed to fromRaw, kept by reference rather than copied, so later changes by the
	 * caller show through it.
	 */
	private byte[] raw;
	
    //Check whether this is node manager OEM sdr
    public boolean isNMOEMSDR(){
       // True only when all four byte comparisons hold; any other OEM ID or subtype returns false.
       if ((oemID[0] == 0x57) && (oemID[1] == 0x01) && (oemID[2] == 0x00) && (recordSubtype == 0x0d)){
           return true;
       }else
           return false;
    }
    /**
     * Reports true for every slave address except 0x20. Because fromRaw turns 0 into 0x88, a
     * record read with a zero address counts as true here.
     */
    public boolean isIPMB(){
        if (this.slaveAddress == 0x20){
            return false;
        }else
            return true;
    }
	public SDRRecordC0h_NMOEMSDR(){
		
	}

	/**
	 * Walks raw with a running index, one field after another, with no length check: the last read
	 * is raw[17], so an array shorter than 18 bytes throws ArrayIndexOutOfBoundsException partway
	 * through, leaving the fields read before that point already overwritten.
	 */
	public void fromRaw(byte[] raw) {
		int index = 0;
		// The first two bytes are skipped, so the record ID starts at raw[2].
		index += 2;
		recordID = new byte[2];
		System.arraycopy(raw, index, recordID, 0, recordID.length);
		index += recordID.length;
		// Each single-byte field below advances index by one: SDR version at raw[4], record type
		// at raw[5], record length at raw[6].
		SDRVersion = raw[index];
		index++;
		recordType = raw[index];
		index++;
		recordLength = raw[index];
		index++;
		oemID = new byte[3];
		System.arraycopy(raw, index, oemID, 0, oemID.length);
		index += oemID.length;
		// With oemID at raw[7..9], the subtype sits at raw[10], and the following bytes run
		// through raw[17] in declaration order.
		recordSubtype = raw[index];
		index++;
		subTypeVersion = raw[index];
		index++;
		slaveAddress = raw[index];
		index++;
		channel = raw[index];
		index++;
		healthEventSensorNumber = raw[index];
		index++;
		exceptionEventSensorNumber = raw[index];
		index++;
		operationalCapailitiesSensorNumber = raw[index];
		index++;
		alertThresholdExceededSensorNumber = raw[index];
		index++;
		this.raw = raw;
		// Applied after all parsing, so toString and getSlaveAddress show 0x88 rather than 0 for
		// such records.
		if (slaveAddress == (byte)0)
		    slaveAddress = (byte)0x88;
	}

	/**
	 * Prints each field as hex with an h suffix, except the record ID line, which has none; values
	 * reflect whatever fromRaw or the setters last stored.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Record ID          = " + ByteUtility.bytesToHex(recordID)
				+ " \n");
		sb.append("SDR Version        = " + ByteUtility.byteToHex(SDRVersion)
				+ "h \n");
		sb.append("Record Type        = " + ByteUtility.byteToHex(recordType)
				+ "h \n");
		sb.append("Record Length      = " + ByteUtility.byteToHex(recordLength)
				+ "h \n");
		sb.append("OEM ID             = " + ByteUtility.bytesToHex(oemID)
				+ "h \n");
		sb.append("Record Subtype     = " + ByteUtility.byteToHex(recordSubtype)
				+ "h \n");
		sb.append("SubType Version    = " + ByteUtility.byteToHex(subTypeVersion)
				+ "h \n");
		sb.append("Slave Address      = "
				+ ByteUtility.byteToHex(slaveAddress) + "h \n");
		sb.append("Channel            = "
				+ ByteUtility.byteToHex(channel) + "h \n");
		sb
				.append("Health Event Sensor Number             = "
						+ ByteUtility.byteToHex(healthEventSensorNumber)
						+ "h \n");
		sb
				.append("Exception Event Sensor Number          = "
						+ ByteUtility.byteToHex(exceptionEventSensorNumber)
						+ "h \n");
		sb
				.append("Operational Capailities Sensor Number  = "
						+ ByteUtility
								.byteToHex(operationalCapailitiesSensorNumber)
						+ "h \n");
		sb
				.append("Alert Threshold Exceeded Sensor Number = "
						+ ByteUtility
								.byteToHex(alertThresholdExceededSensorNumber)
						+ "h \n");
		return sb.toString();

	}

	/**
	 * Stores the given array reference; later changes by the caller show in getRecordID and
	 * toString.
	 */
	public void setRecordID(byte[] recordID) {
		this.recordID = recordID;
	}
	
	public void setSDRVersion(byte SDRVersion) {
		this.SDRVersion = SDRVersion;
	}
	
	public void setRecordType(byte recordType) {
		this.recordType = recordType;
	}
	
	public void setRecordLength(byte recordLength) {
		this.recordLength = recordLength;
	}
	
	public void setOemID(byte[] oemID) {
		this.oemID = oemID;
	}
	
	public void setRecordSubtype(byte recordSubtype) {
		this.recordSubtype = recordSubtype;
	}
	
	public void setSubTypeVersion(byte subTypeVersion) {
		this.subTypeVersion = subTypeVersion;
	}
	
	public void setSlaveAddress(byte slaveAddress) {
		this.slaveAddress = slaveAddress;
	}
	
	public void setChannel(byte channel) {
		this.channel = channel;
	}
	
	public void setHealthEventSensorNumber(byte healthEventSensorNumber) {
		this.healthEventSensorNumber = healthEventSensorNumber;
	}
	
	public void setExceptionEventSensorNumber(byte exceptionEventSensorNumber) {
		this.exceptionEventSensorNumber = exceptionEventSensorNumber;
	}

	public void setOperationalCapailitiesSensorNumber(byte operationalCapailitiesSensorNumber) {
		this.operationalCapailitiesSensorNumber = operationalCapailitiesSensorNumber;
	}
	
	public void setAlertThresholdExceededSensorNumber(byte alertThresholdExceededSensorNumber) {
		this.alertThresholdExceededSensorNumber = alertThresholdExceededSensorNumber;
	}

	/**
	 * Returns the internal array itself, so writes through it change this record.
	 */
	public byte[] getRecordID() {
		return this.recordID;
	}
	
	public byte getSDRVersion() {
		return this.SDRVersion;
	}
	
	public byte getRecordType() {
		return this.recordType;
	}
	
	public byte getRecordLength() {
		return this.recordLength;
	}
	
	public byte[] getOemID() {
		return this.oemID;
	}
	
	public byte getRecordSubtype() {
		return this.recordSubtype;
	}
	
	public byte getSubTypeVersion() {
		return this.subTypeVersion;
	}
	
	public byte getSlaveAddress() {
		return this.slaveAddress;
	}
	
	public byte getChannel() {
		return this.channel;
	}
	
	public byte getHealthEventSensorNumber() {
		return this.healthEventSensorNumber;
	}
	
	public byte getExceptionEventSensorNumber() {
		return this.exceptionEventSensorNumber;
	}
	
	public byte getOperationalCapailitiesSensorNumber() {
		return this.operationalCapailitiesSensorNumber;
	}
	
	public byte getAlertThresholdExceededSensorNumber() {
		return this.alertThresholdExceededSensorNumber;
	}
}
