/*
 * Clears the screen when started and takes no other action of its own.
 */
package com.velvera.lcd.app;

public class LCDNothingApplet extends LCDApplet {
	
	public LCDNothingApplet() {
		
	}
	
	@Override
	public void _exit() {
		
	}
	
	@Override
	public void _start() {
		lcdPanel.softClearScreen();
	}
}
