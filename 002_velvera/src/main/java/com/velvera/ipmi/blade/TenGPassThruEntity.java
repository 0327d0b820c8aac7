package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * 10G pass-thru status, decoded from a 22 byte response.
 *
 * Response Byte  Name                        Format  Units  Size (Bytes)
 * 0              Control Status                      Bit    1
 * 1              Reserved                            N/A    1
 * 2              Present                             Bit    1
 * 3              V3.3 Aux                            Bit    1
 * 4              VVDD                                Bit    1
 * 5              VRam 3.3                            Bit    1 (Voltage * 2)
 * 6              VCore 1.2                           Bit    1
 * 7              Temp VR 1.25                        C (Byte)  1
 * 8              Temp Vram 3.3                       C (Byte)  1
 * 9              I2C Error Code                      Byte 1    1
 * 10             Bus Number                          Byte 1    1
 * 11             Channel                             Byte 1    1
 * 12             Initialized Flag                    Byte 1    1
 * 13             Poll Count                          Byte 1    1
 * 14             Flag                                Byte 1    1
 * 15             Reserved                               Byte 1    1
 * 16             Type                                Byte 2    1
 * 17             Reserved                                 :      1
 * 18             Reserved                                 :      1
 * 19             Reserved                                 :      1
 * 20             Reserved                                 :      1
 * 21             Reserved                                 :      1
 */
public class TenGPassThruEntity extends Observable {
	private boolean powerOn;
	private boolean powerReset;
	private byte present;
	private byte v33Aux;
	private byte vvdd;
	private byte vram_3v3;
	private byte vcore_1v2;
	private byte temp_1v25;
	private byte temp_3v3;
	private byte i2cError;
	private byte busNumber;
	private byte channel;
	private byte initialized;
	private byte pollCount;
	private byte flag;
	private byte reserve2;
	private byte type;
	private byte reserve4;
	private byte reserve5;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;
	private byte[] raw;

	private int moduleIndex;

	private double vcore_1v2Formula;
	private double vram_3v3Formula;

	public boolean is10GPassthru() {
		if (reserve4==1) {
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\npowerOn =" + powerOn);
		sb.append("\npowerReset =" + powerReset);
		sb.append("\npresent =" + present);
		sb.append("\nv33Aux =" + v33Aux);
		sb.append("\nvvdd =" + vvdd);
		sb.append("\nvram_3v3* =" + vram_3v3);
		sb.append("\nvcore_1v2* =" + vcore_1v2);
		sb.append("\ntemp_1v25* =" + temp_1v25);
		sb.append("\ntemp3v3* =" + temp_3v3);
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
		sb.append("\n* Only end of (*) is validate field. Others is dummy field");
		sb.append("\nVram 3v3 = " + getVram_3v3Formula());
		sb.append("\nVcore 1v2 = " + getVcore_1v2Formula());
		return sb.toString();
	}

	public boolean fromRaw(byte[] raw) {
		if (raw.length != 22) 
			return false;

		try {
			// power is reported on when bit 0 is clear
			powerOn = ((raw[0] & 0x01) != 0x01) ? true : false;
			powerReset = ((raw[0] & 0x02) != 0x02) ? false : true;
			present = raw[2];
			v33Aux = raw[3];
			vvdd = raw[4];
			vram_3v3 = raw[5];
			vcore_1v2 = raw[6];
			temp_1v25 = raw[7];
			temp_3v3 = raw[8];
			i2cError = raw[9];
			busNumber = raw[10];
			channel = raw[11];
			initialized = raw[12];
			pollCount = raw[13];
			flag = raw[14];
			reserve2 = raw[15];
			type = raw[16];
			reserve4 = raw[17];
			reserve5 = raw[18];
			reserve6 = raw[19];
			reserve7 = raw[20];
			reserve8 = raw[21];
			this.raw = raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	/**
	 * The Vram 3.3V = (byte) * 0.008 *2
	 *
	 * @return  the getVram_3v3Formula
	 */
	public double getVram_3v3Formula() {
		return (vram_3v3 & 0xff)*0.008*2;
	}

	/**
	 * The VCore 1.2V = (byte)*0.008
	 *
	 * @return  the getVcore_1v2Formula
	 */
	public double getVcore_1v2Formula() {
		return (vcore_1v2 & 0xff)*0.008;
	}

	/**
	 * @return the busNumber
	 */
	public byte getBusNumber() {
		return busNumber;
	}

	/**
	 * @return the channel
	 */
	public byte getChannel() {
		return channel;
	}

	/**
	 * @return the flag
	 */
	public byte getFlag() {
		return flag;
	}

	/**
	 * @return the i2cError
	 */
	public byte getI2cError() {
		return i2cError;
	}

	/**
	 * @return the initialized
	 */
	public byte getInitialized() {
		return initialized;
	}

	/**
	 * @return the moduleIndex
	 */
	public int getModuleIndex() {
		return moduleIndex;
	}

	/**
	 * @return the pollCount
	 */
	public byte getPollCount() {
		return pollCount;
	}

	/**
	 * @return the powerOn
	 */
	public boolean isPowerOn() {
		return powerOn;
	}

	/**
	 * @return the powerReset
	 */
	public boolean isPowerReset() {
		return powerReset;
	}

	/**
	 * @return the present
	 */
	public byte getPresent() {
		return present;
	}

	/**
	 * @return the raw
	 */
	public byte[] getRaw() {
		return raw;
	}

	/**
	 * @return the reserve2
	 */
	public byte getReserve2() {
		return reserve2;
	}

	/**
	 * @return the reserve4
	 */
	public byte getReserve4() {
		return reserve4;
	}

	/**
	 * @return the reserve5
	 */
	public byte getReserve5() {
		return reserve5;
	}

	/**
	 * @return the reserve6
	 */
	public byte getReserve6() {
		return reserve6;
	}

	/**
	 * @return the reserve7
	 */
	public byte getReserve7() {
		return reserve7;
	}

	/**
	 * @return the temp_1v25
	 */
	public byte getTemp_1v25() {
		return temp_1v25;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @return the temp_3v3
	 */
	public byte getTemp_3v3() {
		return temp_3v3;
	}

	/**
	 * @return the v33Aux
	 */
	public byte getV33Aux() {
		return v33Aux;
	}

	/**
	 * @return the vcore_1v2
	 */
	public byte getVcore_1v2() {
		return vcore_1v2;
	}

	/**
	 * @return the vram_3v3
	 */
	public byte getVram_3v3() {
		return vram_3v3;
	}

	/**
	 * @return the vvdd
	 */
	public byte getVvdd() {
		return vvdd;
	}

	/**
	 * @return the reserve8
	 */
	public byte getReserve8() {
		return reserve8;
	}

	/**
	 * @param busNumber the busNumber to set
	 */
	public void setBusNumber(byte busNumber) {
		this.busNumber = busNumber;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * @param i2cError the i2cError to set
	 */
	public void setI2cError(byte i2cError) {
		this.i2cError = i2cError;
	}

	/**
	 * @param moduleIndex the moduleIndex to set
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	/**
	 * @param initialized the initialized to set
	 */
	public void setInitialized(byte initialized) {
		this.initialized = initialized;
	}

	/**
	 * @param pollCount the pollCount to set
	 */
	public void setPollCount(byte pollCount) {
		this.pollCount = pollCount;
	}

	/**
	 * @param powerOn the powerOn to set
	 */
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}

	/**
	 * @param powerReset the powerReset to set
	 */
	public void setPowerReset(boolean powerReset) {
		this.powerReset = powerReset;
	}

	/**
	 * @param present the present to set
	 */
	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	 * @param raw the raw to set
	 */
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	/**
	 * @param reserve2 the reserve2 to set
	 */
	public void setReserve2(byte reserve2) {
		this.reserve2 = reserve2;
	}

	/**
	 * @param reserve4 the reserve4 to set
	 */
	public void setReserve4(byte reserve4) {
		this.reserve4 = reserve4;
	}

	/**
	 * @param reserve5 the reserve5 to set
	 */
	public void setReserve5(byte reserve5) {
		this.reserve5 = reserve5;
	}

	/**
	 * @param reserve6 the reserve6 to set
	 */
	public void setReserve6(byte reserve6) {
		this.reserve6 = reserve6;
	}

	/**
	 * @param reserve7 the reserve7 to set
	 */
	public void setReserve7(byte reserve7) {
		this.reserve7 = reserve7;
	}

	/**
	 * @param reserve8 the reserve8 to set
	 */
	public void setReserve8(byte reserve8) {
		this.reserve8 = reserve8;
	}

	/**
	 * @param temp_1v25 the temp_1v25 to set
	 */
	public void setTemp_1v25(byte temp_1v25) {
		this.temp_1v25 = temp_1v25;
	}

	/**
	 * @param temp_3v3 the temp_3v3 to set
	 */
	public void setTemp_3v3(byte temp_3v3) {
		this.temp_3v3 = temp_3v3;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @param v33Aux the v33Aux to set
	 */
	public void setV33Aux(byte v33Aux) {
		this.v33Aux = v33Aux;
	}

	/**
	 * @param vcore_1v2 the vcore_1v2 to set
	 */
	public void setVcore_1v2(byte vcore_1v2) {
		this.vcore_1v2 = vcore_1v2;
	}

	/**
	 * @param vcore_1v2Formula the vcore_1v2Formula to set
	 */
	public void setVcore_1v2Formula(double vcore_1v2Formula) {
		this.vcore_1v2Formula = vcore_1v2Formula;
	}

	/**
	 * @param vram_3v3 the vram_3v3 to set
	 */
	public void setVram_3v3(byte vram_3v3) {
		this.vram_3v3 = vram_3v3;
	}

	/**
	 * @param vram_3v3Formula the vram_3v3Formula to set
	 */
	public void setVram_3v3Formula(double vram_3v3Formula) {
		this.vram_3v3Formula = vram_3v3Formula;
	}

	/**
	 * @param vvdd the vvdd to set
	 */
	public void setVvdd(byte vvdd) {
		this.vvdd = vvdd;
	}

	/**
	 * Header of card field.
	 *
	 * @return card field header
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-14s | %-5s | %13s | %13s | %6s | %6s\n";
		StringBuffer header = new StringBuffer();

		header.append(String.format(formatTemplate,
			"10G Pass Thru",
			"Power",
			"Temp. VR3.3V",
			"Temp. VR1.25V",
			"3.3V",
			"1.2V"));
		header.append(String.format(formatTemplate,
			"-------------",
			"-----",
			"------------",
			"-------------",
			"----",
			"----"));
		return header.toString();
	}

	/**
	 * Formated output for console and file output.
	 *
	 * @return card field
	 */
	public String toFormatedString() {
		if (getPresent() == 0) {
			return "";
		}

		String formatTemplate = " %-14s | %-5s | %13s | %13s | %6s | %6s\n";
		StringBuffer formatedString = new StringBuffer();

		String index = "10G Pass" + moduleIndex;
		String power = "On";
		String temp1v25 = "" + showCandF(getTemp_1v25());
		String temp3v3 = "" + showCandF(getTemp_3v3());
		String v33 = d2StrV(getVram_3v3Formula());
		String v12 = d2StrV(getVcore_1v2Formula());

		formatedString.append(String.format(
				formatTemplate,
				index,
				power,
				temp3v3,
				temp1v25,
				v33,
				v12));
		return formatedString.toString();
	}

	/**
	 * Because current out of sensor is in Celsius, so if user want to see Fahrenheit,
	 * use this method to get temperature in Fahrenheit.
	 *
	 * @param c the temperature in Celsius
	 * @return the string contain value of temperature in Celsius and Fahrenheit
	 */
	protected String showCandF(byte c) {
		if (c == (byte) 0x81) {// Out of range
			return "N/A";
		}
		long f = Math.round(1.8 * c + 32);
		return c + "C/" + f + "F";
	}

	public String d2StrV(double value) {
		int temp = (int) (value * 100);
		double d = (double) temp / 100;
		return "" + d + "V";
	}
}
