package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * FrontLED entity.  The blade state from raw bytes.
 *
 */
public class FrontLEDEntity extends Observable {
	public static final int PWRLED_PWRON		= 0x00; // Power On
	public static final int PWRLED_PWRFAIL		= 0x01; // Power Failure
	public static final int PWRLED_OVERPWR		= 0x02; // Over Power
	public static final int PWRLED_STANDBY		= 0x03; // Standby

	public static final int ERRLED_NORMAL		= 0x00;	// Normal state
	public static final int ERRLED_OVERTEMP		= 0x01; // Over Temp
	public static final int ERRLED_FANFAIL		= 0x02;	// Fan Fail

	private byte powerLED;	// 00h:on, 01h:failure, 02h:overpower mode, 03:standby
	private byte errorLED;	// 00h:OK, 01h:over Temperature, 02:Fan fail

	private byte[] raw;

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\npowerLED =" + powerLED);
		sb.append("\nerrorLED =" + errorLED);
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
		if (raw.length != 2) return false;

		try {			
			powerLED 		= raw[0];
			errorLED 		= raw[1];
			this.raw 		= raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	/**
	 * Auto-gen
	 *
	 * @param byte
	 * @return void
	 */
	public void setPowerLED(byte powerLED) {
		this.powerLED = powerLED;
	}

	/**
	 * Auto-gen
	 *
	 * @param byte
	 * @return void
	 */
	public void setErrorLED(byte errorLED) {
		this.errorLED = errorLED;
	}

	/**
	 * getter
	 *
	 * @return byte
	 */
	public byte getPowerLED() {
		return powerLED;
	}

	/**
	 * getter
	 *
	 * @return byte
	 */
	public byte getErrorLED() {
		return errorLED;
	}
}
