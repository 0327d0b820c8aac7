/*
 * Pages through a list of InfoPage objects, one page per screen. Up and Down move currentIndex
 * within 0 to size-1 and redraw, and Cancel exits. printContent writes every line of the selected
 * page and then refreshes the panel.
 */
package com.velvera.lcd.app;

import java.util.ArrayList;

public class LCDInfoPageApplet extends LCDApplet {
	int currentIndex=0;

	ArrayList<InfoPage> contents = new ArrayList<InfoPage>();


	public LCDInfoPageApplet() {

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
		// At the last page Down does nothing, so the index never passes size-1.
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


		// Scroll state is cleared before the new page's lines are written.
		lcdPanel.clearScrollState();

		// The list must hold more than currentIndex pages; an empty list makes get throw
		// IndexOutOfBoundsException.
		InfoPage page = contents.get(currentIndex);

		for (int i=0;i<page.size();i++) {
			lcdPanel.setContentModel(i,page.line(i));
		}

		lcdPanel.refershLCDScreen();
	}



	/**
	 * Accepts a raw list, so its elements must be InfoPage. currentIndex is not reset, so a
	 * shorter replacement list must still cover the current position.
	 */
	public void setContents(ArrayList contents) {
		this.contents = contents;
	}

	@Override
	public void keyCancelReleased() {		
		this.exit();
	}
}
