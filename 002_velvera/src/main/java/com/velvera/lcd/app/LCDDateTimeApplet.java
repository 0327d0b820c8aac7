package com.velvera.lcd.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LCDDateTimeApplet extends LCDApplet{
	SimpleDateFormat fDate = new SimpleDateFormat("EEE MMM dd yyyy",Locale.US);
	SimpleDateFormat fTime = new SimpleDateFormat("HH:mm:ss",Locale.US);
	
	public void _exit(){
	}

	public void _start(){
		startDefaultTimer(500);
	}

	public void defaultTimerTaskJob(){
		printDateTime();
	}

	private void printDateTime(){

		String date = fDate.format(Calendar.getInstance().getTime());
		// The clock is read separately for each line, so the date and the time can straddle a
		// second or midnight boundary.
		String time = fTime.format(Calendar.getInstance().getTime());
		lcdPanel.setAlign(0, 0);
		lcdPanel.setAlign(1, 0);
		lcdPanel.setContent(0, date);
		lcdPanel.setContent(1, time);
	}

	public void keyCancelReleased(){
		exit();
	}
	public void keyEnterPressed(){
	}
	public void keyEnterReleased(){
	}
	private void messageCANCEL(){
		lcdPanel.setAlign(0, 0);
		lcdPanel.setAlign(1, 0);
		lcdPanel.setContent(0, "Press CANCEL");
		lcdPanel.setContent(1, "to Quit");
	}

}
