/*
 * Process-wide constants: the config file path, title strings built from version fields, library
 * names, display-type codes and a separator.
 */
package com.velvera.lcd;

public class LCDGlobal {
	/**
	 * Resolved against the working directory; it is mutable, and INIManager reads it once when its
	 * singleton is built.
	 */
	public static String iniFile = "."+ System.getProperty("file.separator") + "lcd.conf";
	
	public final static String VER = "1.5.9";
	public final static String BUILD = "140318";
	public final static String TITLE = "SMC LCD V" + VER + " (Build " + BUILD + ") - Example Hardware Co.";
	public final static String LCD_TITLE = "SMC LCD";

	public final static String EMU_VER = "1.0";
	public final static String EMU_BUILD = "110510";
	public final static String EMU_FRAME_TITLE = "LCD Emulator " + EMU_VER;
	public final static String EMU_FRAME_REMOTE_TITLE = "Remote LCD Emulator " + EMU_VER;
	
	public final static String LCD_LIBRARY = "LIBSMC"; 
	public final static String OLED_LIBRARY = "MCP";
	
	public final static int LCD_TYPE_2x16 = 1;
	public final static int LCD_TYPE_4x16 = 2;
	public final static int LCD_TYPE_4x32 = 3;
	public final static int LCD_TYPE_OLED_4x12 = 4;
	
	public static final String SEP = "`";
}
