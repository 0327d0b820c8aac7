package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * Gigabit Switch entity.  The blade state from raw bytes.
 *
 */
public class GigabitSwitchEntity extends Observable {
	public static final byte GB_SWITCH				= 0x00; // L2 Switch
	public static final byte GB_PASSTHRU			= 0x01;	// PassThru PM
	public static final byte GB_L3_SWITCH			= 0x02; // L3 Switch
	public static final byte GB_20X_PASSTHRU		= 0x04;	// 20x PassThru PM

	private boolean reset;			// raw[0] bit 0
	private boolean powerOn;		// raw[0] bit 1
	private boolean error;			// raw[0] bit 5: 0=Error, 1=No Error
	private boolean initOK;			// raw[0] bit 6: 0=Initialized ok, 1=Initialized bad
	private byte present;			// 01h:0=No Gigabit switch, otherwise present
	private byte p2v5;				// 02h:p2v5 raw data, Real(2.5V) = (P2V5[00:FF] x 0.008 x 2)(V)
	private byte p1v25;				// 03h:p1v25 raw data, Real(1.25v) = (P1V25[00:FF] x 0.008)(V)
	private byte switchTemperature;	// 04h:Switch Temp, signed 8bit value (degrees C)
	private byte boardTemperature;	// 05h:Board Temperature, signed 8bit value (degrees C)
	private byte i2cError;			// 06h:I2C Bus Error flag
	private byte busNumber;			// 07h:Assigned I2C Bus Number.
	private byte channel;			// 08h:Connecting Channel Number.
	
	private byte initialized;		// 09h:Initialized.
	private byte pollCount;			// 0ah:Module polling counter
	private byte selReportError;	// 0bh:SEL report error flag
	private byte flag;				// 0ch:Module type. [00h=L2 switch],[01h=PM],[02h=L3 Switch],[04h=20x PM]

	private byte reserve3;			// 0dh
	private byte reserve4;			// 0eh
	private byte reserve5;			// 0fh
	private byte reserve6;			// 10h
	private byte reserve7;			// 11h
	private byte reserve8;			// 12h

	private int moduleIndex;
	private byte[] raw;

	public double p2v5Formula() {
		double v = (0xff & p2v5) * 0.008 * 2;
		return v;
	}

	public double p1v25Formula() {
		double v = (0xff & p1v25) * 0.008;
		return v;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nreset =" + reset);
		sb.append("\npowerOn =" + powerOn);
		sb.append("\nerror =" + error);
		sb.append("\ninitOK =" + initOK);
		sb.append("\npresent =" + present);
		sb.append("\np2v5 =" + ByteUtility.byteToHex(p2v5));
		sb.append("\np1v25 =" + ByteUtility.byteToHex(p1v25));

		sb.append("\nswitchTemperature =" + ByteUtility.byteToHex(switchTemperature));
		sb.append("\nboardTemperature =" + ByteUtility.byteToHex(boardTemperature));
		
		sb.append("\ni2cError =" + i2cError);
		sb.append("\nbusNumber =" + busNumber);
		sb.append("\nchannel =" + channel);
		sb.append("\ninitialized =" + initialized);
		sb.append("\npollCount =" + pollCount);
		sb.append("\nselReportError =" + selReportError);
		sb.append("\nflag =" + flag);
		sb.append("\nreserve3 =" + reserve3);
		sb.append("\nreserve4 =" + reserve4);
		sb.append("\nreserve5 =" + reserve5);
		sb.append("\nreserve6 =" + reserve6);
		sb.append("\nreserve7 =" + reserve7);
		sb.append("\nreserve8 =" + reserve8);
		
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));

		return sb.toString();
	}

	/**
	* Parse raw[] to entity.
	*
	* @param byte raw[]
	* @return boolean, success to set member from the raw array
	*/
	public boolean fromRaw(byte[] raw) {
		if (raw.length !=19) return false;

		try {
			reset				= (0x01 == (raw[0] & 0x01)); 
			powerOn				= (0x02 == (raw[0] & 0x02)); 
			error				= ((raw[0] & 0x20) != 0x20);	// 0=Error, 1=No Error 
			initOK				= ((raw[0] & 0x40) != 0x40);	// 0=Init ok, 1=Init bad
			present				= raw[1];
			p2v5				= raw[2]; 
			p1v25				= raw[3]; 

			switchTemperature	= raw[4]; 
			boardTemperature	= raw[5];

			i2cError			= raw[6]; 
			busNumber			= raw[7]; 
			channel				= raw[8]; 
			
			initialized			= raw[9]; 

			pollCount			= raw[10];
			selReportError		= raw[11];
			flag				= raw[12];
			reserve3			= raw[13];
			reserve4			= raw[14];
			reserve5			= raw[15];
			reserve6			= raw[16];
			reserve7			= raw[17];
			reserve8			= raw[18];
			this.raw			= raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	/**
	 * @param boolean reset
	 * @return void
	 */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/**
	 * @param boolean powerOn
	 * @return void
	 */
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}

	/**
	 * @param boolean error
	 * @return void
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param boolean initOK
	 * @return void
	 */
	public void setInitOK(boolean initOK) {
		this.initOK = initOK;
	}

	/**
	 * @param byte
	 * @return void
	 */
	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	 * @param byte p2v5. P2V5[00:FF]. Real(2.5V) = (P2V5[00:FF] x 0.008 x 2)(V)
	 * @return void
	 */
	public void setP2v5(byte p2v5) {
		this.p2v5 = p2v5;
	}

	/**
	 * @param byte p1v25. P1V25[00:FF]. Real(1.25v) = (P1V25[00:FF] x 0.008)(V)
	 * @return void
	 */
	public void setP1v25(byte p1v25) {
		this.p1v25 = p1v25;
	}

	/**
	 * @param byte switchTemperature
	 * @return void
	 */
	public void setSwitchTemperature(byte switchTemperature) {
		this.switchTemperature = switchTemperature;
	}

	/**
	 * @param byte boardTemperature
	 * @return void
	 */
	public void setBoardTemperature(byte boardTemperature) {
		this.boardTemperature = boardTemperature;
	}

	/**
	* Auto-gen
	* @param byte i2cError
	* @return void
	*/
	public void setI2cError(byte i2cError) {
		this.i2cError = i2cError;
	}

	/**
	* Auto-gen
	* @param byte busNumber
	* @return void
	*/
	public void setBusNumber(byte busNumber) {
		this.busNumber = busNumber;
	}

	/**
	* @param byte channel
	* @return void
	*/
	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/**
	* @param byte initialized
	* @return void
	*/
	public void setInitialized(byte initialized) {
		this.initialized = initialized;
	}

	/**
	 * Auto-gen
	 * @param byte pollCount
	 */
	public void setPollCount(byte pollCount) {
		this.pollCount = pollCount;
	}

	/**
	 * Auto-gen
	 * @param byte[] raw
	 */
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	/**
	 * Auto-gen
	 * @param selReportError
	 */
	public void setSELReportError(byte selReportError) {
		this.selReportError = selReportError;
	}

	/**
	 * Auto-gen
	 * @param flag
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * Auto-gen
	 * @param byte reserve3
	 */
	public void setReserve3(byte reserve3) {
		this.reserve3 = reserve3;
	}

	/**
	 * Auto-gen
	 * @param byte reserve4
	 */
	public void setReserve4(byte reserve4) {
		this.reserve4 = reserve4;
	}

	/**
	 * Auto-gen
	 * @param byte reserve5
	 */
	public void setReserve5(byte reserve5) {
		this.reserve5 = reserve5;
	}

	/**
	 * Auto-gen
	 * @param byte reserve6
	 */
	public void setReserve6(byte reserve6) {
		this.reserve6 = reserve6;
	}

	/**
	 * Auto-gen
	 * @param byte reserve7
	 */
	public void setReserve7(byte reserve7) {
		this.reserve7 = reserve7;
	}

	/**
	 * Auto-gen
	 * @param byte reserve8
	 */
	public void setReserve8(byte reserve8) {
		this.reserve8 = reserve8;
	}

	/**
	 * @param int moduleIndex
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	/**
	 * @return boolean
	 */
	public boolean isReset() {
		return this.reset;
	}

	/**
	 * getter
	 */
	public boolean isPowerOn() {
		return powerOn;
	}

	/**
	 * On only when the power bit is set and both voltages read non-zero.
	 */
	public boolean isPowerOnCheckedByVoltage() {
		boolean isGBpower = isPowerOn() && (getP1v25() != 0) && (getP2v5() != 0);
		return isGBpower;
	}

	/**
	 * getter
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * getter
	 */
	public boolean isInitOK() {
		return initOK;
	}

	/**
	 * getter
	 */
	public byte getPresent() {
		return present;
	}

	/**
	 * getter
	 */
	public byte getP2v5() {
		return p2v5;
	}

	/**
	 * getter
	 */
	public byte getP1v25() {
		return p1v25;
	}

	/**
	 * getter
	 */
	public byte getSwitchTemperature() {
		return switchTemperature;
	}

	/**
	 * getter
	 */
	public byte getBoardTemperature() {
		return boardTemperature;
	}

    /**
	* @return byte
	*/
	public byte getI2cError() {
		return i2cError;
	}

	/**
	 * getter
	 */
	public byte getBusNumber() {
		return busNumber;
	}

	/**
	 * getter
	 */
	public byte getChannel() {
		return channel;
	}

	/**
	 * getter
	 */
	public byte getInitialized() {
		return initialized;
	}

	/**
	 * getter
	 */
	public byte getPollCount() {
		return pollCount;
	}

	/**
	 * getter
	 */
	public byte[] getRaw() {
		return raw;
	}

	/**
	 * getter
	 */
	public byte getSELReportError() {
		return selReportError;
	}

	/**
	 * getter
	 */
	public byte getFlag() {
		return flag;
	}

	/**
	 * getter
	 */
	public byte getReserve3() {
		return reserve3;
	}

	/**
	 * getter
	 */
	public byte getReserve4() {
		return reserve4;
	}

	/**
	 * getter
	 */
	public byte getReserve5() {
		return reserve5;
	}

	/**
	 * getter
	 */
	public byte getReserve6() {
		return reserve6;
	}

	/**
	 * getter
	 */
	public byte getReserve7() {
		return reserve7;
	}

	/**
	 * getter
	 */
	public byte getReserve8() {
		return reserve8;
	}

	/**
	 * getter
	 */
	public int getModuleIndex() {
		return moduleIndex;
	}

	/**
	 * Return the prefix that show data whith header
	 * @return String
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-6s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
		StringBuffer header = new StringBuffer();

		header.append(
		String.format(formatTemplate, "GBSW", "Power", "Error", "Init", "Switch", "2.5V", "1.25V", "Type" ));
        
		header.append(
		String.format(formatTemplate, "----", "-----", "-----", "----", "------", "----", "-----", "----------" ));
        
		return header.toString();
	}

	/**
	 * Return the data that show wihout header.
	 * @return	String
	 */
	public String toFormatedString() {
		if (0 == this.getPresent())
			return "";

		String formatTemplate = " %-6s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
		StringBuffer formatedString = new StringBuffer();

		String index			= "GBSW "+this.moduleIndex;
		String power			= (this.isPowerOnCheckedByVoltage()? "On":"Off");
		String error			= (this.isPowerOnCheckedByVoltage() && this.isError()? "Error" : "");
		String initial			= (this.isPowerOnCheckedByVoltage() ? (this.isGBInitialized()? "OK" : "Not") : "");
		String boardTemp		= (this.isPowerOnCheckedByVoltage() ? this.showCandF(this.getSwitchTemperature()) : "");
		String v2v5         	= (this.isPowerOnCheckedByVoltage() ? this.p2v5Formula() + "V" : "");
		String v1v25         	= (this.isPowerOnCheckedByVoltage() ? this.p1v25Formula() + "V" : "");
		
		// module type from flag; unknown values leave the column empty
		String type = "";
		switch (this.getFlag()) {
			case 0x00:
                type = "GB Switch";
                break;
			case 0x01:
                type = "Pass Thru";
                break;
			case 0x02:
                type = "L3 Switch";
                break;
			case 0x04:
                type = "20x Pass Thru";
                break;
        }
        
		formatedString.append(
		String.format(formatTemplate, 
						index, 
						power, error, initial, 
						boardTemp, 
						v2v5,
						v1v25,
						type
						));

		return formatedString.toString();
	}

	/**
	 * Identify Gigabit switch is on or initialized ok
	 * @return	boolean
	 */
	private boolean isGBInitialized() {
		boolean isReady = false;
		if(this.getFlag()==GB_SWITCH){         
			isReady = (this.isInitOK() && this.isPowerOn() && (this.getPresent() > 0));
		}else if(this.getFlag()== GB_PASSTHRU || this.getFlag()== GB_20X_PASSTHRU){
			isReady = true;	//not check for passThru
		}
		return isReady;
	}

	protected String showCandF(byte c) {
    	if(c == (byte)0x81)
    		return "N/A";
    	long f = Math.round(1.8 * c + 32);
    	return "" + c + "C/" + ((f < 100)? " ": "") + f + "F";
    }
}
