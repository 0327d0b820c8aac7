package com.velvera.lcd.remote;

/**
 * Return format string for instance method. These string will be sent to LCD
 * Net Stub for further handling.
 */
public class ProtocolToStub {

	public static final int REQ_AUTHENTICATION = 0;
	public static final int REQ_TYPE = 1;
	public static final int REQ_KEEP_SESSION = 3;
	public static final int REQ_DISPLAY_MESSAGE = 101;
	public static final int REQ_LCD_DISPLAY_ENABLE = 150;
	public static final int REQ_LCD_DISPLAY_DISABLE = 151;
	public static final int REQ_LCD_DISPLAY_KEYBOARD = 200;

	/**
	 * Authenticate with logon username and password.
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public String authenticate(String username, String password) {
		return "" + REQ_AUTHENTICATION + "`" + username + "`" + password;
	}

	/**
	 * Request LCD stub to return LCD Type.
	 * 
	 * @return
	 */
	public String getLCDType() {
		return "" + REQ_TYPE;
	}

	/**
	 * Keep session alive to periodically send this request to LCD stub.
	 * 
	 * @return
	 */
	public String keepSession() {
		return "" + REQ_KEEP_SESSION;
	}

	/**
	 * Enable LCD display on stub. All LCD Commands (LCDDisplayer) will send to
	 * client. If disable LCD display, LCD Command will do nothing.
	 * 
	 * @return
	 */
	public String enableLCDDisplay() {
		return "" + REQ_LCD_DISPLAY_ENABLE;
	}

	/**
	 * Disable LCD display on stub. All LCD Commands (LCDDisplayer) will send to
	 * client. If disable LCD display, LCD Command will do nothing.
	 * 
	 * @return
	 */
	public String disableLCDDisplay() {
		return "" + REQ_LCD_DISPLAY_DISABLE;
	}

	/**
	 * Send keyboard code to LCD stub.
	 * 
	 * @param keyCode
	 * @return
	 */
	public String keyboard(int keyCode) {
		return "" + REQ_LCD_DISPLAY_KEYBOARD + "`" + keyCode;
	}
	
	
	/**
	 * Send message to LCD stub.
	 * 
	 * @param message
	 * @return
	 */
	public String message(String message) {
		return "" + REQ_DISPLAY_MESSAGE + "`" + message;
	}
	
	/**
	 * Send messages to LCD stub. Ex[0]= Hello, Ex[1] ==World ....
	 * 
	 * @param messages
	 * @return
	 */
	public String messages(String[] messages) {
		String msg = "";
		for (int i=0; i<messages.length; i++)
		{
			msg += messages[i];
			if (i != messages.length-1) msg += "`";
		}
		return "" + REQ_DISPLAY_MESSAGE + "`" + msg;
	}
	public static void main(String args[])
	{
		ProtocolToStub p = new ProtocolToStub();
		String[] msgs = {"aaa","bbb","ccc","ddd","eee","fff","ggg","333","444","ddd"};
		System.out.println( p.messages(msgs));
	}

}
