/*
 * Applet whose start clears the LCD panel and shows a centered "<< READY >>" message, with nothing
 * done on exit.
 */
package com.velvera.lcd.app;

public class LCDDemoMessageApplet extends LCDApplet {
	public LCDDemoMessageApplet() {
		 exitCode = 1;
	}
	
	@Override
	public void _start() {
		lcdPanel.softClearScreen();
		lcdPanel.setCenterAlign();
		lcdPanel.setContent(1,"<< READY >>");
	}	

	@Override
	public void _exit() {
		
	}
}
