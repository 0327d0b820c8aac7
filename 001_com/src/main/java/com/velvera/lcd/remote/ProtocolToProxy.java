package com.velvera.lcd.remote;

/**
 * All method in this class extract common used LCDDisplayer methods. Thses
 * methods will return value into LCD Net Proxy it can be parsed and display a
 * LCD image.
 */
public class ProtocolToProxy {

	// Pure Commands
	public static final int CMD_INIT = 0;
	public static final int CMD_CLOSE = 1;
	public static final int CMD_CLEAR = CMD_INIT + 2;
	public static final int CMD_HOME = CMD_INIT + 3;
	public static final int CMD_SET_BACKLIGHT_ON = CMD_INIT + 4;
	public static final int CMD_SET_BACKLIGHT_OFF = CMD_INIT + 5;
	public static final int CMD_SET_CURSOR_OFF = CMD_INIT + 6;
	public static final int CMD_SET_CURSOR_BLINKING = CMD_INIT + 7;
	public static final int CMD_SET_CURSOR_BLACKSQUARE_CURSOR = CMD_INIT + 8;
	public static final int CMD_SET_CURSOR_LOC = CMD_INIT + 9; // x,y
	public static final int CMD_PUT_CHAR = CMD_INIT + 10; // c
	public static final int CMD_PRINT = CMD_INIT + 11; // String
	public static final int CMD_PRINT_XY = CMD_INIT + 12; // x,y,String

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String init() {
		return "" + CMD_INIT;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String close() {
		return "" + CMD_CLOSE;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String clear() {
		return "" + CMD_CLEAR;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String home() {
		return "" + CMD_HOME;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String setBackLightOn() {
		return "" + CMD_SET_BACKLIGHT_ON;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String setBackLightOff() {
		return "" + CMD_SET_BACKLIGHT_OFF;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String setCursorOff() {
		return "" + CMD_SET_CURSOR_OFF;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String setCursorBlinking() {
		return "" + CMD_SET_CURSOR_BLINKING;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @return
	 */
	public static String setCursorBlackSquareCursor() {
		return "" + CMD_SET_CURSOR_BLACKSQUARE_CURSOR;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static String setCursorLoc(int x, int y) {
		return CMD_SET_CURSOR_LOC + "`" + x + "`" + y;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @param ch
	 * @return
	 */
	public static String putChar(int ch) {
		return CMD_PUT_CHAR + "`" + ch;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @param str
	 * @return
	 */
	public static String print(String str) {
		return CMD_PRINT + "`" + str;
	}

	/**
	 * Return protocol string format.
	 * 
	 * @param x
	 * @param y
	 * @param str
	 * @return
	 */
	public static String print(int x, int y, String str) {
		return CMD_PRINT_XY + "`" + x + "`" + y + "`" + str;
	}

}
