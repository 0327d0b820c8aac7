/*
 * Shows the current date on panel row 0 and the time on row 1, redrawn every 500 ms by a Timer
 * task that on starts after clearing the screen. suspend and off both cancel that timer. resume
 * simply calls on again, which builds a fresh timer and task.
 */
package com.velvera.lcd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BannerDateTime extends Banner {
	TimerTask bannerDateTimeTimerTask;
	Timer timer;

	/**
	 * The US locale keeps day and month names in English whatever the JVM default locale is.
	 */
	SimpleDateFormat fDate = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
	SimpleDateFormat fTime = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public BannerDateTime(LCDPanel lcdPanel) {
		super(lcdPanel);
	}

	@Override
	public void off() {
		timer.cancel();
	}

	@Override
	public void on() {
		timer = new Timer();
		bannerDateTimeTimerTask = new TimerTask() {
			@Override
			public void run() {
				printDateTime();
			}
		};
		timer = new Timer();
		timer.scheduleAtFixedRate(bannerDateTimeTimerTask, 0, 500);

		lcdPanel.clearScreen();
	}

	private void printDateTime() {
		String date = fDate.format(Calendar.getInstance().getTime());
		String time = fTime.format(Calendar.getInstance().getTime());
		lcdPanel.setAlign(0, 0);
		lcdPanel.setAlign(1, 0);
		lcdPanel.setRefreshRate(200);
		lcdPanel.setScrollRate(300);

		lcdPanel.setContent(0, date);
		lcdPanel.setContent(1, time);
	}

	@Override
	public void resume() {
		this.on();
	}

	@Override
	public void suspend() {
		timer.cancel();
	}
}
