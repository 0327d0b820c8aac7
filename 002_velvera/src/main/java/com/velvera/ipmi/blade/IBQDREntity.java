package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * IBQDR entity.  The blade state from raw bytes.
 *
 */
public class IBQDREntity extends Observable {

	private boolean powerOn;			    // raw[0] bit 1
	private boolean powerReset;				// raw[0] bit 0
	private byte present;					// 02h:0=No InfiniBand QDR, otherwise present
	private byte p3v3;						// 03h:p3v3 raw data, Real(3.3V) = (P3V3[00:FF] x 0.008 x 2)(V)
	private byte p1v25;						// 04h:p1v25 raw data, Real(1.25v) = (P1V25[00:FF] x 0.008)(V)
	private byte switchTemp;				// 05h:Switch Temp, signed 8bit value (degrees C)
	private byte boardTemp;					// 06h:Board Temperature, signed 8bit value (degrees C)
	private byte i2cError;					// 09h:I2C Bus Error flag
	private byte busNumber;					// 0ah:Assigned I2C Bus Number.
	private byte channel;					// 0bh:Connecting Channel Number.
	private byte initialized;				// 0ch:Initialized.
	private byte pollCount;					// 0dh:Module polling counter
	private byte flag;						// 0eh:bit 2 = IBQDR, bit 1 = IBQDR pass thru
	private byte reserve2;					// 0fh:RESERVE
	private byte type;						// 10h:type
	private byte reserve4;					// 11h
	private byte reserve5;					// 12h
	private byte reserve6;					// 13h
	private byte reserve7;					// 14h
	private byte reserve8;					// 15h

	private int moduleIndex;
	
	private byte[] raw;

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\npowerOn =" + powerOn);
		sb.append("\npowerReset =" + powerReset);
		sb.append("\npresent =" + present);
		sb.append("\np3v3 =" + p3v3);
		sb.append("\np1v25 =" + p1v25);
		sb.append("\nvswitchTemp =" + switchTemp);
		sb.append("\nvboardTemp =" + boardTemp);
		sb.append("\ni2cError =" + i2cError);
		sb.append("\nbusNumber =" + busNumber);
		sb.append("\nchannel =" + channel);
		sb.append("\ninitialized =" + initialized);
		sb.append("\npollCount =" + pollCount);
		sb.append("\nflag =" + flag);
		sb.append("\nreserve2 =" + reserve2);
		sb.append("\ntype* =" + type);
		sb.append("\nreserve4 =" + reserve4);
		sb.append("\nreserve5 =" + reserve5);
		sb.append("\nreserve6 =" + reserve6);
		sb.append("\nreserve7 =" + reserve7);
		sb.append("\nreserve8 =" + reserve8);

		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));

		sb.append("\n3.3V = " + this.getP3v3Formula());
		sb.append("\n1.25V = " + this.getP1v25Formula());
		return sb.toString();
	}

	/**
	* Parse raw[] to entity.
	*
	* @param byte raw[]
	* @return boolean, success to set member from the raw array
	*/
	public boolean fromRaw(byte[] raw) {
		if (raw.length !=22) return false;

		try {

			powerOn				= (0x02 == (raw[0] & 0x02));
			powerReset			= (0x01 == (raw[0] & 0x01));
			present				= raw[2];
			p3v3				= raw[3];
			p1v25				= raw[4];

			switchTemp			= raw[5];
			boardTemp			= raw[6];
			// raw[1], raw[7] and raw[8] are not used
			i2cError			= raw[9];
			busNumber			= raw[10];
			channel				= raw[11];
			initialized     	= raw[12];
			pollCount			= raw[13];
			flag				= raw[14];
			reserve2			= raw[15];
			type				= raw[16];
			reserve4			= raw[17];
			reserve5			= raw[18];
			reserve6			= raw[19];
			reserve7			= raw[20];
			reserve8			= raw[21];
			this.raw			= raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	public double getP3v3Formula() {
		double v = (((int)p3v3)&0x0ff) * 0.008 * 2;
		return v;
	}

	public double getP1v25Formula() {
		double v = (((int)p1v25)&0x0ff) * 0.008;
		return v;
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
	public byte getFlag() {
		return flag;
	}

	/**
	* getter
	*/
	public byte getI2cError() {
		return i2cError;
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
	public int getModuleIndex() {
		return moduleIndex;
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
	public boolean isPowerOn() {
		return powerOn;
	}

	/**
	* getter
	*/
	public boolean isPowerReset() {
		return powerReset;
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
	public byte[] getRaw() {
		return raw;
	}

	/**
	* getter
	*/
	public byte getReserve2() {
		return reserve2;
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
	public byte getSwitchTemp() {
		return switchTemp;
	}

	/**
	* getter
	*/
	public byte getType() {
		return type;
	}

	/**
	* getter
	*/
	public byte getBoardTemp() {
		return boardTemp;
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
	public byte getP3v3() {
		return p3v3;
	}

	/**
	* getter
	*/
	public byte getReserve8() {
		return reserve8;
	}

	/**
	* Auto-gen
	*
	* @param byte busNumber
	* @return void
	*/
	public void setBusNumber(byte busNumber) {
		this.busNumber = busNumber;
	}

	/**
	* Auto-gen
	*
	* @param byte channel
	* @return void
	*/
	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/**
	* Auto-gen
	*
	* @param byte flag
	* @return void
	*/
	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	* Auto-gen
	*
	* @param byte i2cError
	* @return void
	*/
	public void setI2cError(byte i2cError) {
		this.i2cError = i2cError;
	}

	/**
	 * @param int moduleIndex
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	/**
	* Auto-gen
	*
	* @param byte initialized
	* @return void
	*/
	public void setInitialized(byte initialized) {
		this.initialized = initialized;
	}

	/**
	* Auto-gen
	*
	* @param byte pollCount
	* @return void
	*/
	public void setPollCount(byte pollCount) {
		this.pollCount = pollCount;
	}

	/**
	* Auto-gen
	*
	* @param boolean powerOn
	* @return void
	*/
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}

	/**
	* Auto-gen
	*
	* @param boolean powerReset
	* @return void
	*/
	public void setPowerReset(boolean powerReset) {
		this.powerReset = powerReset;
	}

	/**
	* Auto-gen
	*
	* @param byte present
	* @return void
	*/
	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	* Auto-gen
	*
	* @param byte[] raw
	* @return void
	*/
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve2
	* @return void
	*/
	public void setReserve2(byte reserve2) {
		this.reserve2 = reserve2;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve4
	* @return void
	*/
	public void setReserve4(byte reserve4) {
		this.reserve4 = reserve4;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve5
	* @return void
	*/
	public void setReserve5(byte reserve5) {
		this.reserve5 = reserve5;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve6
	* @return void
	*/
	public void setReserve6(byte reserve6) {
		this.reserve6 = reserve6;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve7
	* @return void
	*/
	public void setReserve7(byte reserve7) {
		this.reserve7 = reserve7;
	}

	/**
	* Auto-gen
	*
	* @param byte reserve8
	* @return void
	*/
	public void setReserve8(byte reserve8) {
		this.reserve8 = reserve8;
	}

	/**
	* Auto-gen
	*
	* @param byte switchTemp
	* @return void
	*/
	public void setSwitchTemp(byte switchTemp) {
		this.switchTemp = switchTemp;
	}

	/**
	* Auto-gen
	*
	* @param byte boardTemp
	* @return void
	*/
	public void setBoardTemp(byte boardTemp) {
		this.boardTemp = boardTemp;
	}

	/**
	* Auto-gen
	*
	* @param byte type
	* @return void
	*/
	public void setType(byte type) {
		this.type = type;
	}

	/**
	* Auto-gen
	*
	* @param byte p1v25
	* @return void
	*/
	public void setP1v25(byte p1v25) {
		this.p1v25 = p1v25;
	}

	/**
	* Auto-gen
	*
	* @param byte p3v3
	* @return void
	*/
	public void setP3v3(byte p3v3) {
		this.p3v3 = p3v3;
	}

	/**
	 * Return the prefix that show data whith header
	 * @return String
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-7s | %-5s | %13s | %13s | %6s | %6s\n";
		StringBuffer header = new StringBuffer();

		header.append(
		String.format(formatTemplate, "IBQDR", "Power", "Temp. Switch", "Temp. Board", "3.3V", "1.25V" ));
		header.append(
		String.format(formatTemplate, "-----", "-----", "------------", "-----------", "----", "-----" ));
		return header.toString();
	}

	/**
	 * Return the data that show wihout header.
	 * @return	String
	 */
	public String toFormatedString() {
		if (0 == this.getPresent())
			return "";

		String formatTemplate = " %-7s | %-5s | %13s | %13s | %6s | %6s\n";
		StringBuffer formatedString = new StringBuffer();

		String index			= "IBQDR "+this.moduleIndex;
		String power			= (this.isPowerOn()? "On":"Off");
		String switchTemp		= "" + this.showCandF(this.getSwitchTemp());
		String boardTemp        = "" + this.showCandF(this.getBoardTemp());
		String v33           	= this.d2StrV(this.getP3v3Formula());
		String v12          	= this.d2StrV(this.getP1v25Formula());

		formatedString.append(
		String.format(formatTemplate,
						index,
						power, switchTemp, boardTemp,
						v33, v12));

		return formatedString.toString();
	}

    protected String showCandF(byte c) {
    	if(c == (byte)0x81)
    		return "N/A";
    	long f = Math.round(1.8 * c + 32);
    	return "" + c + "C/" + f + "F";
    }

    public String d2StrV(double value) {
		int temp = (int)(value * 100);
		double d = temp/100d;
		return "" + d + "V";
	}

    public boolean isIBQDR(){
    	boolean isIBQDR = (this.getFlag() & 0x04) == 0x04;

    	return isIBQDR;
    }

    public boolean isIBQDRPassThru(){
    	boolean isIBQDRPassThru = (this.getFlag() & 0x02) == 0x02;

    	return isIBQDRPassThru;
    }
}
