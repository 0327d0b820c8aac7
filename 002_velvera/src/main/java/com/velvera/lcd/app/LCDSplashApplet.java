package com.velvera.lcd.app;

public class LCDSplashApplet extends LCDApplet{

	String title = "Velvera LCD";
	String ver = "Ver:1.4.1";
	String build = "Build 110801";

	public void _exit(){
	}

	public void _start(){
		setEnableKey(false);
        lcdPanel.softClearScreen();

        lcdPanel.setAlign(0, 0);
        lcdPanel.setAlign(1, 0);

		for(int i=0; i<title.length(); i++){
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
			lcdPanel.setAlign(0, 1);
			lcdPanel.setContent(0, title.substring(0, i+1));
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
		}
		startDefaultTimer(2000);
		setEnableKey(true);
		try {
			Thread.sleep(6000);
		} catch (InterruptedException ex) {
		}
		exit();
	}

	int count=0;
	public void defaultTimerTaskJob(){
		// Even counts show the version and odd counts the build; count starts at 0, so the version
		// shows first.
		if(count++ % 2 == 0){
			lcdPanel.setContent(1, ver);
		} else {
			lcdPanel.setContent(1, build);
		}
	}

	public void keyEnterReleased(){
	}
	public void keyCancelReleased(){
	}

}
