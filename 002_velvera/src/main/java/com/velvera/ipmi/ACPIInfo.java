/*
 * Decodes a two-byte ACPI power-state reading into a system power state byte and a device power
 * state byte, and maps each code to a short label and a longer description. fromRaw builds the
 * object from the reply. The four string getters switch on the stored bytes, so a later setter
 * call changes what they report. Codes that are not listed map to "undefined".
 */
package com.velvera.ipmi;

public class ACPIInfo {

	private byte systemState;

	private byte deviceState;

	/**
	 * Returns null rather than throwing when the reply is not exactly two bytes; a null array
	 * throws NullPointerException at the length check instead.
	 */
	public static ACPIInfo fromRaw(byte[] raw) {
		if (raw.length != 2) {
			return null;
		}

		ACPIInfo obj = new ACPIInfo();

		obj.systemState = raw[0];
		obj.deviceState = raw[1];
		return obj;
	}

	/**
	 * The byte is compared as a signed value, but every listed code is below 128, so each cast is
	 * exact. For example, 5 yields "S5 / G2", while 11 falls through to "undefined".
	 */
	public String getSystemStateInfo() {
		String state = "";
		switch (systemState) {
			case (byte) 0 :
				state = "S0 / G0";
				break;
			case (byte) 1 :
				state = "S1";
				break;
			case (byte) 2 :
				state = "S2";
				break;
			case (byte) 3 :
				state = "S3";
				break;
			case (byte) 4 :
				state = "S4";
				break;
			case (byte) 5 :
				state = "S5 / G2";
				break;
			case (byte) 6 :
				state = "S4 / S5";
				break;
			case (byte) 7 :
				state = "G3";
				break;
			case (byte) 8 :
				state = "sleeping";
				break;
			case (byte) 9 :
				state = "G1 sleeping";
				break;
			case (byte) 10 :
				state = "override";
				break;
			case (byte) 32 :
				state = "Legacy On";
				break;
			case (byte) 33 :
				state = "Legacy Off";
				break;
			case (byte) 42 :
				state = "unknown";
				break;
			default :
				state = "undefined";
		}
		return state;

	}

	/**
	 * Covers the same code set as getSystemStateInfo, so keep the two switches in step when a code
	 * is added.
	 */
	public String getSystemStateDescription() {
		String desc = "";
		switch (systemState) {
			case (byte) 0 :
				desc = "working";
				break;
			case (byte) 1 :
				desc = "hardware context maintained, typically equates to processor/chip set clocks stopped";
				break;
			case (byte) 2 :
				desc = "typically equates to stopped clocks with processor/cache context lost";
				break;
			case (byte) 3 :
				desc = "typically equates to \"suspend-to-RAM\"";
				break;
			case (byte) 4 :
				desc = "typically equates to \"suspend-to-disk\"";
				break;
			case (byte) 5 :
				desc = "soft off";
				break;
			case (byte) 6 :
				desc = "soft off, cannot differentiate between S4 and S5";
				break;
			case (byte) 7 :
				desc = "mechanical off";
				break;
			case (byte) 8 :
				desc = "sleeping - cannot differentiate between S1-S3";
				break;
			case (byte) 9 :
				desc = "sleeping - cannot differentiate between S1-S4";
				break;
			case (byte) 10 :
				desc = "S5 entered by override";
				break;
			case (byte) 32 :
				desc = "Legacy On (indicates On for system that don't support ACPI or have ACPI capabilities disabled)";
				break;
			case (byte) 33 :
				desc = "Legacy Soft-Off";
				break;
			case (byte) 42 :
				desc = "power state has not been initialized, or device lost track of power state";
				break;
			default :
				desc = "undefined";
		}
		return desc;
	}

	/**
	 * Only D0 to D3 and 42 are named; any other device code, including negative bytes, returns
	 * "undefined".
	 */
	public String getDeviceStateInfo() {
		String state = "";
		switch (deviceState) {
			case (byte) 0 :
				state = "D0";
				break;
			case (byte) 1 :
				state = "D1";
				break;
			case (byte) 2 :
				state = "D2";
				break;
			case (byte) 3 :
				state = "D3";
				break;
			case (byte) 42 :
				state = "unknown";
				break;
			default :
				state = "undefined";
		}
		return state;

	}

	/**
	 * D0 to D3 return an empty string, so only code 42 and undefined codes produce text.
	 */
	public String getDeviceStateDescription() {
		String desc = "";
		switch (deviceState) {
			case (byte) 0 :
				desc = "";
				break;
			case (byte) 1 :
				desc = "";
				break;
			case (byte) 2 :
				desc = "";
				break;
			case (byte) 3 :
				desc = "";
				break;
			case (byte) 42 :
				desc = "power state has not been initialized, or device lost track of power state";
				break;
			default :
				desc = "undefined";
		}
		return desc;
	}

	public void setDeviceState(byte deviceState) {
		this.deviceState = deviceState;
	}

	public void setSystemState(byte systemState) {
		this.systemState = systemState;
	}

	public byte getDeviceState() {
		return deviceState;
	}

	public byte getSystemState() {
		return systemState;
	}
}
