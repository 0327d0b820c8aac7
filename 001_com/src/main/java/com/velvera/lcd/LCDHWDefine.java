package com.velvera.lcd;

public class LCDHWDefine {
	
	  public static final int SMCLCD_CURSORTYPE_OFF = 0;
	  public static final int SMCLCD_CURSORTYPE_UNDERLINE = 2;
	  public static final int SMCLCD_CURSORTYPE_BLINK = 3;
	  public static final int SMCLCD_BACKLIGHT_OFF = 0;
	  public static final int SMCLCD_BACKLIGHT_ON = 1;
	  public static final int SMCLCD_KEY_ERROR = -1; /* Error */
	  public static final int SMCLCD_KEY_NOKEY = -2; /* No Key Pressed */
	  public static final int SMCLCD_KEY_UP = 0;
	  public static final int SMCLCD_KEY_RIGHT = 1;

	  public static final int SMCLCD_KEY_LEFT = 2;
	  public static final int SMCLCD_KEY_DOWN = 3;
	  public static final int SMCLCD_KEY_ENTER = 4;
	  public static final int SMCLCD_KEY_CANCEL = 5;
	  // Error Return Code
	  public static final int SMCLCD_ERR_NOERROR = 0;
	  public static final int SMCLCD_ERR_USBFS = 1; // libusb library not be installed.
	  public static final int SMCLCD_ERR_OPEN = 2; // USB open Error for: not be found or premission denied
	  public static final int SMCLCD_ERR_READ = 3; // USB Read LCD Error, maybe data lose
	  public static final int SMCLCD_ERR_FTW = 4; // nftw error
	  public static final int SMCLCD_ERR_ALREADYINIT = 5;
	  public static final int SMCLCD_ERR_MEMORY = 6; // no more memory
	  public static final int SMCLCD_ERR_IOCTL = 7; // ioctl Error
	  public static final int SMCLCD_ERR_CLAIM = 8; // claim interface error, maybe device busy
	  public static final int SMCLCD_ERR_NOTINIT = 9; // /proc/ not exist
	  public static final int SMCLCD_ERR_PROTOCOL = 10; // LCD return the data format error.
	  public static final int SMCLCD_ERR_NOTFOUND = 11; // LCD not find in USB buses.
	  public static final int SMCLCD_SUCCESS = 0; // OK
	  public static final int SMCLCD_FAIL = -1;
	  public static final int SMCLCD_NO_WAIT = 50; //no timeout
	  
	  public static final int SMCLCD_LINE_1ST_ADDR = 0x80; // set cursor to line1 start
	  public static final int SMCLCD_LINE_2ND_ADDR = 0xC0; // set cursor to line2 start

	
}
