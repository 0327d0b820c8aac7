/*
 * Abstract view of one character display: subclasses supply row and column counts, key polling,
 * text output and hardware operations that report failure as LCDException. Each released key code
 * is its pressed code plus 100, and two negative codes mark an error or no key. The class also
 * keeps a list of button listeners that callers add and remove; it never notifies them itself.
 */
package com.velvera.lcd;

import java.util.ArrayList;

public abstract class LCDDisplayer {
	// Key codes
	public static final int KEY_ERROR = -1;  /* Error */
	public static final int KEY_NOKEY = -2;  /* No Key Pressed */
	public static final int KEY_UP_PRESSED = 0;
	public static final int KEY_RIGHT_PRESSED = 1;
	public static final int KEY_LEFT_PRESSED = 2;
	public static final int KEY_DOWN_PRESSED = 3;
	public static final int KEY_ENTER_PRESSED = 4;
	public static final int KEY_CANCEL_PRESSED = 5;
	public static final int KEY_UP_RELEASED = 100;
	public static final int KEY_RIGHT_RELEASED = 101;
	public static final int KEY_LEFT_RELEASED = 102;
	public static final int KEY_DOWN_RELEASED = 103;
	public static final int KEY_ENTER_RELEASED = 104;
	public static final int KEY_CANCEL_RELEASED = 105;

  public abstract int getLineSize(); // rows
	public abstract int getCharsSize(); //columns
	
	public abstract void init() throws LCDException;

	public abstract void close() throws LCDException;
	
	public abstract void clear() throws LCDException;
	
	public abstract void home() throws LCDException;
	
	public abstract void setBackLightOn() throws LCDException;
	
	public abstract void setBackLightOff() throws LCDException;
	
	public abstract void setCursorOff() throws LCDException;
	
	public abstract void setCursorBlinking() throws LCDException;
	
	public abstract void setCursorBlackSquareCursor() throws LCDException;
	
	public abstract void setCursorLoc(int row,int column) throws LCDException;
		
	public abstract void putChar(int character) throws LCDException;
	
	public abstract byte getChar(int x,int y) throws LCDException;
	
	public abstract String getLine(int line) throws  LCDException;
	
	public abstract int getKeyButton(int mode) throws LCDException;
	
	public abstract void print(String str) throws LCDException ;
	
	/**
	 * DisplayController calls this with posx 0 and posy set to the row index.
	 */
	public abstract void print(int posx,int posy ,String str) throws LCDException ;
	
	ArrayList buttonListeners = new ArrayList();
	
	public void addLCDButtonListener(LCDButtonListener l) {
		buttonListeners.add(l);
	}
	
	public void removeLCDButtonListener(LCDButtonListener l) {
		buttonListeners.remove(l);		
	}
	
	public void removeAllLCDButtonListener() {
		buttonListeners.clear();
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it alter registration.
	 */
	public ArrayList getButtonListeners() {
		return this.buttonListeners;
		
	}
}
