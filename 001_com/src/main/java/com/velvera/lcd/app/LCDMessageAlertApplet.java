/*
 * Shows two fixed lines given at construction, both aligned with 0, and exits on any button
 * release.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonEvent;

public class LCDMessageAlertApplet extends LCDApplet {
	String line1;
	String line2;
	
	public LCDMessageAlertApplet(String line1,String line2) {
		this.line1 = line1;
		this.line2 = line2;
	}
	
	
	public void _exit() {
		
		
	}
	
	public void _start() {
		lcdPanel.setAlign(0,0);
		lcdPanel.setAlign(1,0);
		lcdPanel.setContent(0, line1);
		lcdPanel.setContent(1, line2);		
	}
	

	/**
	 * Any button exits, not only Cancel.
	 */
	public void buttonReleased(LCDButtonEvent e) {
		this.exit(); 
	}
}
