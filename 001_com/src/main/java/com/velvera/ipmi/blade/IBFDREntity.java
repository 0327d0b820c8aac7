package com.velvera.ipmi.blade;

import java.util.Observable;

/**
 * IBFDR (InfiniBand FDR switch) entity. The switch slot data (22 bytes) is the same
 * structure that IBQDREntity reads, with a 0.9V reading and the FDR flag:
 *
 *  00h: bit 1 = power on, bit 0 = power reset
 *  02h: present (0 = no module)
 *  03h: 3.3V raw,  Real = raw x 0.008 x 2 (V)
 *  04h: 1.25V raw, Real = raw x 0.008 (V)
 *  05h: switch temperature, signed 8 bit (degrees C)
 *  06h: board temperature, signed 8 bit (degrees C)
 *  07h: 0.9V raw,  Real = raw x 0.008 (V)
 *  09h: I2C bus error flag
 *  0eh: flag, bit 3 = IBFDR (bit 2 = IBQDR, bit 1 = IBQDR pass thru, bit 0 = InfiniBand)
 */
public class IBFDREntity extends Observable {

	private boolean powerOn;
	private byte present;
	private byte p3v3;
	private byte p1v25;
	private byte switchTemp;
	private byte boardTemp;
	private byte p0v9;
	private byte i2cError;
	private byte flag;

	private int moduleIndex;

	/**
	 * Parse raw[] to entity.
	 *
	 * @param raw the 22 bytes of the switch slot
	 * @return boolean, success to set member from the raw array
	 */
	public boolean fromRaw(byte[] raw) {
		if (raw.length != 22) return false;

		powerOn		= (0x02 == (raw[0] & 0x02));
		present		= raw[2];
		p3v3		= raw[3];
		p1v25		= raw[4];
		switchTemp	= raw[5];
		boardTemp	= raw[6];
		p0v9		= raw[7];
		i2cError	= raw[9];
		flag		= raw[14];
		return true;
	}

	public double getP3v3Formula() {
		return (p3v3 & 0x0ff) * 0.008 * 2;
	}

	public double getP1v25Formula() {
		return (p1v25 & 0x0ff) * 0.008;
	}

	public double getP0v9Formula() {
		return (p0v9 & 0x0ff) * 0.008;
	}

	public int getSwitchTempFormula() {
		return switchTemp;
	}

	public int getBoardTempFormula() {
		return boardTemp;
	}

	public byte getI2cError() {
		return i2cError;
	}

	public boolean isPowerOn() {
		return powerOn;
	}

	public byte getPresent() {
		return present;
	}

	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	public boolean isIBFDR() {
		return (flag & 0x08) == 0x08;
	}

	/**
	 * Return the prefix that show data whith header
	 * @return String
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-7s | %-5s | %13s | %13s | %6s | %6s | %6s\n";
		StringBuffer header = new StringBuffer();

		header.append(
		String.format(formatTemplate, "IBFDR", "Power", "Temp. Switch", "Temp. Board", "3.3V", "1.25V", "0.9V"));
		header.append(
		String.format(formatTemplate, "-----", "-----", "------------", "-----------", "----", "-----", "----"));
		return header.toString();
	}

	/**
	 * Return the data that show wihout header.
	 * @return	String
	 */
	public String toFormatedString() {
		if (0 == present || !isIBFDR())
			return "";

		String formatTemplate = " %-7s | %-5s | %13s | %13s | %6s | %6s | %6s\n";
		return String.format(formatTemplate,
						"IBFDR " + moduleIndex,
						(powerOn ? "On" : "Off"),
						showCandF(switchTemp), showCandF(boardTemp),
						d2StrV(getP3v3Formula()), d2StrV(getP1v25Formula()), d2StrV(getP0v9Formula()));
	}

	protected String showCandF(byte c) {
		if (c == (byte)0x81)
			return "N/A";
		long f = Math.round(1.8 * c + 32);
		return "" + c + "C/" + f + "F";
	}

	public String d2StrV(double value) {
		int temp = (int)(value * 100);
		double d = temp/100d;
		return "" + d + "V";
	}
}
