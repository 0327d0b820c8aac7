package com.velvera.lcd.app;

public class LCDSplashApplet extends LCDApplet {
	String title = "SMC LCD";
	String ver   = "Ver:1.5.9";
	String build = "Build 140318";

	@Override
	public void _exit() {

	}

	@Override
	public void _start() {
		this.setEnableKey(false);
		lcdPanel.softClearScreen();
		lcdPanel.setAlign(0, 0);
		lcdPanel.setAlign(1, 0);

		// For a seven-character title the typing takes 1400 ms; the whole of _start blocks for
		// about 7900 ms.
		for (int i =0;i<title.length();i++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {}

			lcdPanel.setAlign(0,1);
			lcdPanel.setContent(0, title.substring(0, i + 1));
		}

		try {			
			Thread.sleep(500);
		} catch (InterruptedException ex) {}
		this.startDefaultTimer(2000);
		this.setEnableKey(true);
		try {			
			Thread.sleep(6000);
		} catch (InterruptedException ex) {}

		this.exit();
	}

		int count = 0;
	@Override
	public void defaultTimerTaskJob() {
		// Even counts show ver and odd counts show build, so the first tick shows ver.
		if (count++ % 2 == 0)
			lcdPanel.setContent(1, ver);
		else 
			lcdPanel.setContent(1, build);			
	}

	/**
	 * Empty overrides keep Enter and Cancel from ending the splash early.
	 */
	@Override
	public void keyEnterReleased() {
	}

	@Override
	public void keyCancelReleased() {
	}	
}
