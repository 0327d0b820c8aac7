/*
 * Startup information screen. A ten-second timer runs a slideshow of settings from LCDSetting,
 * followed by the current date and time, and then exits. The delays add up to 12 seconds inside
 * one timer run. Releasing any button exits earlier.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LCDInitialScreenApplet extends LCDApplet {
	LCDSetting lcdSetting;
	
	public LCDInitialScreenApplet(LCDSetting lcdSetting) {
		this.lcdSetting = lcdSetting;		
	}
	
	public void _exit() {
		
		
	}
	
	public void _start() {	
		this.startDefaultTimer(10000);
	}
	

	@Override
	public void defaultTimerTaskJob() {
		// Any exception ends the slideshow silently, and exit is then skipped.
		try {
			
			lcdPanel.setContent(0,"LCDType:");			
			// Keeps only the text after the last dot, e.g. "a.b.Foo" gives "Foo". With no dot,
			// lastIndexOf returns -1, so the whole string is kept.
			String type = lcdSetting.lcdType.substring(lcdSetting.lcdType.lastIndexOf(".")+1,lcdSetting.lcdType.length());
			lcdPanel.setContent(1,type);
			this.delay(2);
			
			lcdPanel.setContent(0,"Scroll Int:");
			// scrollRate is shown with an ms suffix.
			lcdPanel.setContent(1,""+lcdSetting.scrollRate + " ms");
			this.delay(2);
			lcdPanel.setContent(0,"Back Light:");
			lcdPanel.setContent(1,lcdSetting.backlight? "on":"off");
			this.delay(2);
			
			this.printDate();
			this.delay(2);
			this.printTime();
			this.delay(4);
			
			this.exit();			
			
		}catch (Exception ex) {
			
		}
	}
	
	private void printDate() {
		SimpleDateFormat fDate = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
		String date = fDate.format(Calendar.getInstance().getTime());		
		lcdPanel.setContent(0,"Current Date");
		lcdPanel.setContent(1,date);
	}
	
	private void printTime() {
		SimpleDateFormat fTime = new SimpleDateFormat("HH:mm:ss",Locale.US);
		String time = fTime.format(Calendar.getInstance().getTime());		
		lcdPanel.setContent(0,"Current Time");
		lcdPanel.setContent(1,time);
	}
	
	
	/**
	 * Sleeps whole seconds; an interrupt ends the wait early without error.
	 */
	public void delay(int sec) {
		try {
			Thread.sleep(sec*1000);
		}catch (InterruptedException ex)  {}
	}
	
	public void buttonReleased(LCDButtonEvent e) {
		this.exit();
	}

}
