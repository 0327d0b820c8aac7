package com.velvera.ipmi;

/**
 * Keyboard/mouse setting of the CMM's KVM (CMM OEM 30h 38h, get 01h / set 02h): [0] mouse mode
 * (0 relative, 1 absolute), [1] keyboard language code.
 */
public class KeyBoardMouseSetting {

	public static final byte MOUSE_RELATIVE = 0;
	public static final byte MOUSE_ABSOLUTE = 1;

	public byte mouseMode;
	public byte keyboardLanguage;

	public boolean fromRaw(byte[] raw) {
		if (raw == null || raw.length < 2) {
			return false;
		}
		mouseMode = raw[0];
		keyboardLanguage = raw[1];
		return true;
	}

	public byte[] toRaw() {
		return new byte[] { mouseMode, keyboardLanguage };
	}

	public String toString() {
		return "Mouse Mode = " + (mouseMode == MOUSE_ABSOLUTE ? "Absolute" : "Relative") + "\nKeyboard Language = "
				+ ByteUtility.byteToHex(keyboardLanguage) + "h";
	}
}
