package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * CMM Module entity.  The blade state from raw bytes.
 *
 */
public class CMMModuleEntity extends Observable {

	private byte present;		// 0=No CMM, otherwise present
	private byte masterSlave;	// 00h=Master, otherwise Slave
	private byte status;		// 0=OK, otherwise Err

	private byte slot;

	private byte reserve2;
	private byte reserve3;
	private byte reserve4;
	private byte reserve5;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;

	private int moduleIndex;

	private boolean connected = false;

	private byte[] raw;

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\npresent =" + present);
		sb.append("\nmasterSlave =" + masterSlave);
		sb.append("\nstatus =" + status);
		sb.append("\nslot =" + slot);
		sb.append("\nreserve2 =" + reserve2);
		sb.append("\nreserve3 =" + reserve3);
		sb.append("\nreserve4 =" + reserve4);
		sb.append("\nreserve5 =" + reserve5);
		sb.append("\nreserve6 =" + reserve6);
		sb.append("\nreserve7 =" + reserve7);
		sb.append("\nreserve8 =" + reserve8);
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		sb.append("\nconnected =" + connected);

		return sb.toString();
	}

	/**
	* Parse raw[] to entity.
	*
	* @param byte raw[]
	* @return boolean, success to set member from the raw array
	*/
	public boolean fromRaw(byte[] raw) {
		if (raw.length !=11) return false;

		try {

			present			= raw[0];
			masterSlave 	= raw[1];
			status			= raw[2];

			slot			= raw[3];

			reserve2	= raw[4];
			reserve3	= raw[5];
			reserve4	= raw[6];
			reserve5	= raw[7];
			reserve6	= raw[8];
			reserve7	= raw[9];
			reserve8	= raw[10];
			this.raw	= raw;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		return true;
	}

	/**
	* Auto-gen
	* @param byte
	* @return void
	*/
	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	* Auto-gen
	* @param byte
	* @return void
	*/
	public void setMasterSlave(byte masterSlave) {
		this.masterSlave = masterSlave;
	}

	/**
	* Auto-gen
	* @param byte
	* @return void
	*/
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	* Auto-gen
	* @param byte[]
	* @return void
	*/
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	/**
	* @param byte
	* @return void
	*/
	public void setReserve2(byte reserve2) {
		this.reserve2 = reserve2;
	}

	/**
	* Auto-gen
	* @param byte
	* @return void
	*/
	public void setReserve3(byte reserve3) {
		this.reserve3 = reserve3;
	}

	/**
	* Auto-gen
	* @param byte
	* @return void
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
	 * @param byte slot
	 */
	public void setSlot(byte slot) {
		this.slot = slot;
	}

	/**
	 * @param boolean connected
	 * @return void
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * getter
	 * @return byte
	 */
	public byte getPresent() {
		return present;
	}

	/**
	 * getter
	 * @return byte
	 */
	public byte getMasterSlave() {
		return masterSlave;
	}

	/**
	 * getter
	 * @return byte
	 */
	public byte getStatus() {
		return status;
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

	public byte getSlot() {
		return slot;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Return the prefix that show data whith header
	 * @return String
	 */
	public String toFormatedHeader() {
		String formatTemplate = " %-5s | %-6s | %-8s\n";
		StringBuffer header = new StringBuffer();

		header.append(
		String.format(formatTemplate, "CMM", "M/S", "Status"));
		header.append(
		String.format(formatTemplate, "---", "---", "------"));
		return header.toString();
	}

	/**
	 * Return the data that show wihout header.
	 * @return	String
	 */
	public String toFormatedString() {
		if (0 == this.getPresent())
			return "";

		String formatTemplate = " %-5s | %-6s | %-8s\n";
		StringBuffer formatedString = new StringBuffer();

		String index			= "CMM "+this.moduleIndex;
		String master			= (this.getMasterSlave() == 0)? "Master" : "Slave";
		String status			= (this.getStatus() == 0)? "OK" : "Err";

		formatedString.append(
		String.format(formatTemplate, index,
						master, status));

		return formatedString.toString();
	}
}
