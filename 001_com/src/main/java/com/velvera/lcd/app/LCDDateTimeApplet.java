package com.velvera.lcd.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LCDDateTimeApplet extends LCDApplet {
	/**
	 * Locale.US keeps weekday and month names in English whatever the default locale is.
	 */
	SimpleDateFormat fShortDate = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
	SimpleDateFormat fDate = new SimpleDateFormat("EEE MMM dd yyyy",Locale.US);
	SimpleDateFormat fTime = new SimpleDateFormat("HH:mm:ss",Locale.US);
	
	public LCDDateTimeApplet() {
		
	}
	
	
	public void _exit() {
		
		
	}
	
	public void _start() {
		lcdPanel.softClearScreen();

		// The period is 1000 ms, so the seconds field changes on every redraw.
		this.startDefaultTimer(1000);
	}
	

	@Override
	public void defaultTimerTaskJob() {
		this.printDateTime();
	}
	
	private void printDateTime() {
		String date = fDate.format(Calendar.getInstance().getTime());
		
		String time = fTime.format(Calendar.getInstance().getTime());
		
		if (lcdPanel.getLines() > 2) {
			lcdPanel.setAlign(1,0);
			lcdPanel.setAlign(2,0);
			lcdPanel.setContentModel(1, fShortDate.format(Calendar.getInstance().getTime()));
			lcdPanel.setContentModel(2, time);
		} else {
			lcdPanel.setAlign(0,0);
			lcdPanel.setAlign(1,0);
			lcdPanel.setContentModel(0, date);
			lcdPanel.setContentModel(1, time);
		}
		
		lcdPanel.refershLCDScreen();
	}

	

	@Override
	public void keyEnterPressed() {
	}

	@Override
	public void keyCancelReleased() {
		this.exit();
	}
	
	public void keyEnterReleased() {
		
	}

	private void messageCANCEL() {
		lcdPanel.setAlign(0,0);
		lcdPanel.setAlign(1,0);
		lcdPanel.setContent(0,"Press CANCEL");
		lcdPanel.setContent(1,"to Quit");
	}

}
