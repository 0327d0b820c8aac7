/*
 * Checked error for display operations; returnCode stays 0 unless the message-and-code constructor
 * sets it.
 */
package com.velvera.lcd;

public class LCDException extends Exception {

	public int returnCode;
	
	public LCDException () {
		super();
	}
	
	public LCDException (String message, int returnCode) {
		super(message);
    this.returnCode = returnCode;
	}
	
	public LCDException (String message, Throwable cause) {
		super(message, cause);
	}
	
	public LCDException (Throwable cause){
		super(cause);
	}
}
