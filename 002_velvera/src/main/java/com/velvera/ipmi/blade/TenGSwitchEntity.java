package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.text.DecimalFormat;
import java.util.Observable;

/**
 * 10G switch status, decoded from a 22 byte response.
 *
 *  Response Byte | Name                        | Format  | Units
 *                |                             |         | (Size)
 * ---------------------------------------------------------------
 *  0 | 10G Switch Control Status             | Bit  | 1
 *  1 | Reserved                              | N/A  | 1
 *  2 | 10G Switch Present                    | Bit  | 1
 *  3 +-3.3V                                  | byte | 1
 *  4 + 1.25V                                 | byte | 1
 *  5 | Switch Temperature                    | C    | 1 (byte)
 *  6 | Board Temperature                     | C    | 1 (byte)
 *  7 | I2C Error Code                        | byte | 1
 *  8 | Bus Number                            | h    | 1
 *  9 | Channel                               | h    | 1
 * 10 | Initialized Flag                      | h    | 1
 * 11 | Poll Count                            | h    | 1
 * 12 | SEL Report Error                      | h    | 1
 * 13 | Flag                                  | bit  | 1
 * 14 | Reserved                              | -    | 1
 * 15 | Type                                  | -    | 1
 * 16 | Reserved                              | -    | 1
 * 17 | Reserved                              | -    | 1
 * 18 | Reserved                              | -    | 1
 * 19 | Reserved                              | -    | 1
 */
public class TenGSwitchEntity extends Observable {
	private boolean reset;
	private boolean powerOn;
	private boolean error;
	private boolean initOK;
	private byte present;
	private byte p3v3;
	private byte p1v25;
	private byte switchTemperature;
	private byte boardTemperature;
	private byte i2cError;
	private byte busNumber;
	private byte channel;
	private byte initialized;
	private byte pollCount;
	private byte selReportError;
	private byte flag;
	private byte reserve3;
	private byte reserve4;
	private byte reserve5;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;
	private byte[] raw;

	private int moduleIndex;

	public boolean is10GSwitch() {
		if (reserve4==4) {
			return true;
		}
		return false;
	}

	public double p3v3Formula() {
		double v = (0xff & p3v3) * 0.008 * 2;
		return v;
	}

	public double p1v25Formula() {
		double v = (0xff & p1v25) * 0.008;
		return v;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n10G SW type");
		sb.append("\nreset =" + reset);
		sb.append("\npowerOn =" + powerOn);
		sb.append("\nerror =" + error);
		sb.append("\ninitOK =" + initOK);
		sb.append("\npresent =" + present);
		sb.append("\np3v3 =" + ByteUtility.byteToHex(p3v3));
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
		sb.append("\ntype     =" + reserve4);
		sb.append("\nreserve5 =" + reserve5);
		sb.append("\nreserve6 =" + reserve6);
		sb.append("\nreserve7 =" + reserve7);
		sb.append("\nreserve8 =" + reserve8);
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return sb.toString();
	}

	public boolean fromRaw(byte[] raw) {
		if (raw.length != 22) 
			return false;

		try {
			reset = ((raw[0] & 0x01) != 0x01) ? false : true;
			powerOn = ((raw[0] & 0x02) != 0x02) ? false : true;
			// error and init OK are active when their bits are clear
			error = ((raw[0] & 0x20) != 0x20) ? true : false;
			initOK = ((raw[0] & 0x40) != 0x40) ? true : false;
			present = raw[2];
			p3v3 = raw[3];
			p1v25 = raw[4];
			switchTemperature = raw[5];
			boardTemperature = raw[6];
			i2cError = raw[7];
			busNumber = raw[8];
			channel = raw[9];
			initialized = raw[10];
			pollCount = raw[11];
			selReportError = raw[12];
			flag = raw[13];
			reserve3 = raw[14];
			reserve4 = raw[15];
			reserve5 = raw[16];
			reserve6 = raw[17];
			reserve7 = raw[18];
			reserve8 = raw[19];
			this.raw = raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	/**
	 * @param reset the reset to set
	 */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/**
	 * @param powerOn the powerOn to set
	 */
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * @param initOK the initOK to set
	 */
	public void setInitOK(boolean initOK) {
		this.initOK = initOK;
	}

	/**
	 * @param present the present to set
	 */
	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	 * @param p3v3 the p3v3 to set
	 */
	public void setP3v3(byte p3v3) {
		this.p3v3 = p3v3;
	}

	/**
	 * @param p1v25 the p1v25 to set
	 */
	public void setP1v25(byte p1v25) {
		this.p1v25 = p1v25;
	}

	/**
	 * @param switchTemperature the switchTemperature to set
	 */
	public void setSwitchTemperature(byte switchTemperature) {
		this.switchTemperature = switchTemperature;
	}

	/**
	 * @param boardTemperature the boardTemperature to set
	 */
	public void setBoardTemperature(byte boardTemperature) {
		this.boardTemperature = boardTemperature;
	}

	/**
	 * @param i2cError the i2cError to set
	 */
	public void setI2cError(byte i2cError) {
		this.i2cError = i2cError;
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
	 * @param raw the raw to set
	 */
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	/**
	 * @param selReportError the selReportError to set
	 */
	public void setSELReportError(byte selReportError) {
		this.selReportError = selReportError;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * @param reserve3 the reserve3 to set
	 */
	public void setReserve3(byte reserve3) {
		this.reserve3 = reserve3;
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
	 * @param moduleIndex the moduleIndex to set
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	/**
	 * @return the reset
	 */
	public boolean isReset() {
		return reset;
	}

	/**
	 * @return the powerOn
	 */
	public boolean isPowerOn() {
		return powerOn;
	}

	public boolean isPowerOnCheckedByVoltage() {
		return (isPowerOn() && (getP1v25() != 0) && (getP3v3() != 0));
	}

	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	/**
	 * @return the initOK
	 */
	public boolean isInitOK() {
		return initOK;
	}

	/**
	 * @return the present
	 */
	public byte getPresent() {
		return present;
	}

	/**
	 * @return the p3v3
	 */
	public byte getP3v3() {
		return p3v3;
	}

	/**
	 * @return the p1v25
	 */
	public byte getP1v25() {
		return p1v25;
	}

	/**
	 * @return the switchTemperature
	 */
	public byte getSwitchTemperature() {
		return switchTemperature;
	}

	/**
	 * @return the boardTemperature
	 */
	public byte getBoardTemperature() {
		return boardTemperature;
	}

	/**
	 * @return the i2cError
	 */
	public byte getI2cError() {
		return i2cError;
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
	 * @return the initialized
	 */
	public byte getInitialized() {
		return initialized;
	}

	/**
	 * @return the pollCount
	 */
	public byte getPollCount() {
		return pollCount;
	}

	/**
	 * @return the raw
	 */
	public byte[] getRaw() {
		return raw;
	}

	/**
	 * @return the selReportError
	 */
	public byte getSELReportError() {
		return selReportError;
	}

	/**
	 * @return the flag
	 */
	public byte getFlag() {
		return flag;
	}

	/**
	 * @return the reserve3
	 */
	public byte getReserve3() {
		return reserve3;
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
	 * @return the reserve8
	 */
	public byte getReserve8() {
		return reserve8;
	}

	/**
	 * @return the moduleIndex
	 */
	public int getModuleIndex() {
		return moduleIndex;
	}
	/**
	 * Header of card field.
	 *
	 * @return card field header
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-8s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
		StringBuffer header = new StringBuffer();

		header.append(String.format(formatTemplate,
			"10G SW",
			"Power",
			"Error",
			"Init",
			"Switch",
			"3.3V",
			"1.25V",
			"Type"));
		header.append(String.format(formatTemplate,
			"------",
			"-----",
			"-----",
			"----",
			"------",
			"----",
			"-----",
			"----------"));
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

		DecimalFormat df = new DecimalFormat("#.###");
		String formatTemplate = " %-8s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
		StringBuffer formatedString = new StringBuffer();

		String index = "10G SW " + (moduleIndex + 2);
		String power = isPowerOnCheckedByVoltage()? "On" : "Off";
		String error = (isPowerOnCheckedByVoltage() && isError()) ? "Error" : "";
		String initial = isPowerOnCheckedByVoltage() ? (isGBInitialized() ? "OK" : "Not") : "";
		String boardTemp = isPowerOnCheckedByVoltage() ? showCandF(getSwitchTemperature()) : "";
		String v3v3 = isPowerOnCheckedByVoltage() ? (df.format(p3v3Formula())+"V") : "";
		String v1v25 = isPowerOnCheckedByVoltage() ? (df.format(p1v25Formula())+"V") : "";
		String type = "10G(IB loc:" + moduleIndex + ")";

		formatedString.append(String.format(
				formatTemplate,
				index,
				power,
				error,
				initial,
				boardTemp,
				v3v3,
				v1v25,
				type));
		return formatedString.toString();
	}

	private boolean isGBInitialized() {
		if (isInitOK() && isPowerOn() && (getPresent() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Because current out of sensor is in Celsius, so if user want to see Fahrenheit,
	 * use this method to get temperature in Fahrenheit.
	 *
	 * @param c the temperature in Celsius
	 * @return the string contain value of temperature in Celsius and Fahrenheit
	 */
	protected String showCandF(byte c) {
		if (c == (byte) 0x81) { // Out of range
			return "N/A";
		}
		long f = Math.round(1.8 * c + 32);
		return c + "C/" + (f < 100 ? " " : "") + f + "F";
	}
}
