package com.velvera.lcd.app;

import java.util.ArrayList;

public class LCDInfoPairApplet extends LCDApplet {
	int currentIndex=0;


	ArrayList<InfoPair> contents = new ArrayList<InfoPair>();

	public LCDInfoPairApplet() {

		test();
	}

	/**
	 * Adds two sample BackLight pairs; subclasses that never call setContents show these.
	 */
	public void test() {
		InfoPair p1 = new InfoPair("BackLight:","On");
		InfoPair p2 = new InfoPair("BackLight:","Off");
		this.contents.add(p1);
		this.contents.add(p2);


	}

	public void _exit() {
	
	}
	
	
	public void _start() {
		lcdPanel.setScroll(true);
		lcdPanel.setLeftAlign();
		printContent();
		
	}
	
	
	
	public void keyUpReleased() {
		if (contents == null) {return;}
		if (currentIndex == 0) {return;}
		currentIndex--;		
		printContent();
	}

	public void keyDownReleased() {
		if (contents == null) {return;}
		// Stops at the last pair; with two pairs, currentIndex stays at most 1.
		if (currentIndex >= contents.size()-1) {return;}
		currentIndex++;
		printContent();
	}
	
	public void printContent() {
		if (contents == null) return;
		if (lcdPanel == null)  {
			System.out.println("lcdPanel == null. why ??");
			return;
		}	
	
		
		lcdPanel.clearScrollState();
		
		lcdPanel.setContent(0,contents.get(currentIndex).line1);
		lcdPanel.setContent(1,contents.get(currentIndex).line2);			
		
	}
	
	

	/**
	 * Raw list whose elements must be InfoPair; currentIndex is kept across replacements.
	 */
	public void setContents(ArrayList contents) {
		this.contents = contents;
	}	
	
	@Override
	public void keyCancelReleased() {		
		this.exit();
	}

}
