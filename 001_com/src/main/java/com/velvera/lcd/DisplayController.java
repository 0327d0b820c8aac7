/*
 * Sits between an LCDModel and one or more LCDDisplayer views: it observes the model and redraws
 * every view when notified, while a scroll timer shifts overlong lines. scrollTask writes each
 * scrolling line's visible window back into the model with setLine, and refreshTask reads lines
 * with getLine, pads static ones for alignment and prints them. Width and row count for scrolling
 * and alignment come from the first displayer in the list. So setLCDModel and at least one
 * addLCDDisplay must come before startScrollScreenTask.
 */
package com.velvera.lcd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class DisplayController implements Observer {
	// Update Rate
	int refreshRate = 500;
	/**
	 * Period in milliseconds for the scroll timer; it is read only when startScrollScreenTask
	 * schedules, so a later change takes effect only after a restart.
	 */
	int scrollRate = 500;
	// View
	ArrayList<LCDDisplayer> displayers = new ArrayList<LCDDisplayer>();
	// Module
	LCDModel lcdModel;
	// 更新螢幕內容用的Timer
	TimerTask refreshTimerTask;
	Timer refreshTimer;
	// 產生捲軸效果用的Timer
	TimerTask scrollTimerTask;
	Timer scrollTimer;
	
	/**
	 * 增加一個View(LCDDisplayer)到Main的Controller中
	 * 
	 * @param lcdDisplayer
	 *            led , OLED
	 */
	public void addLCDDisplay(LCDDisplayer lcdDisplayer) {
		displayers.add(lcdDisplayer);
	}

	/**
	 * remove view from list
	 */
	public void removeLCDDisplay(LCDDisplayer lcdDisplayer) {
		displayers.remove(lcdDisplayer);
	}

	/**
	 * 增加Model(情別為LCDModel)到Controller裡
	 */
	public void setLCDModel(LCDModel model) {
		lcdModel = model;
		model.addObserver(this);
	}

	public LCDModel setLCDModel() {
		return lcdModel;
	}

	public void startScrollScreenTask() {

		refreshTimerTask = new TimerTask() {
			@Override
			public void run() {
				refreshTask();
			}
		};
		scrollTimerTask = new TimerTask() {
			@Override
			public void run() {
				// A redraw happens on a tick only when at least one line's window moved, so idle
				// ticks print nothing.
				if (scrollTask()) {
					refreshTask();
				}
			}
		};

		refreshTimer = new Timer();
		scrollTimer = new Timer();
		scrollTimer.scheduleAtFixedRate(scrollTimerTask, 0, scrollRate);
	}

	public void stopScrollScreenTask() {
		refreshTimerTask.cancel();
		scrollTimerTask.cancel();
	}

	/**
	 * indentForTextAlign:
	 * 
	 * @param line
	 * @return return the starting number of spaces you need to indent in order
	 *         to align text for different text alignment.
	 */
	protected int indentForTextAlign(final int line) {
		int indent = 0;

		int chars = displayers.get(0).getCharsSize();
		TextAlignAttribute alignAttribute = lcdModel.getAlignScrollAttribute(line);
		String content = lcdModel.getLine(line);
		// Codes: 0 centres, 2 right-aligns, 1 and any other value give no indent; width is
		// measured on trimmed text. With 16 columns and "Hello" (5 chars), centring gives (16-5)/2
		// = 5 spaces and right alignment gives 11; text wider than 16 gets 0.
		switch (alignAttribute.textAlign) {
		case 0: // center
			if (content.trim().length() > chars) {
				indent = 0;
			} else {
				int l = chars - content.trim().length();
				l /= 2;
				indent = l;
			}
			break;
		case 1:
			indent = 0;
			break;
		case 2: // right
			if (content.trim().length() > chars) {
				indent = 0;
			} else {
				int l = chars - content.trim().length();
				indent = l;
			}
			break;
		default:
			break;
		}

		return indent;
	}

	public void clearScrollState() {
		int line = displayers.get(0).getLineSize();
		for (int i = 0; i < line; i++) {
			TextScrollAttribute scrollAttr = lcdModel.getTextScrollAttribute(i);
			scrollAttr.lineIndex = 0;
		}
	}

	/**
	 * This task is to display original or scroll text to LED or OLED
	 */
	public void refreshTask() {
		if (LCDDebug.isRefreshDebug) System.out.println("call refreshTask() ");
		Iterator iter = displayers.iterator();
		while (iter.hasNext()) {
			LCDDisplayer item = (LCDDisplayer) iter.next();
			int line = item.getLineSize();
			for (int i = 0; i < line; i++) {
				try {
					String content = lcdModel.getLine(i);
					// Null or empty lines are skipped, so that row keeps whatever the display last
					// showed.
					if (content == null || content.length() == 0) {
						continue;
					}
					int xPad = 0;
					if ( !lcdModel.getTextScrollAttribute(i).isScroll ) { // if it's not scrolled
						xPad = indentForTextAlign(i);
					}
					content = LCDModel.getSpace(xPad) + content;
					item.print(0, i, content);
				} catch (LCDException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * This task is to produce scroll text
	 */
	public boolean scrollTask() {
		boolean isUpdateNeeded = false;
		int line = displayers.get(0).getLineSize();
		int chars = displayers.get(0).getCharsSize();

		for (int i = 0; i < line; i++) {
			TextScrollAttribute scrollAttr = lcdModel.getTextScrollAttribute(i);
			String orgContent = lcdModel.getOrginalLine(i);
			if ( !scrollAttr.isScroll) {
				continue;
			}
			// don't need to scroll the text
			if (orgContent.length() <= chars) {
				continue;
			}
			// At the start position the line waits: countForDelay is compared, then incremented.
			// With delayForStart 3 the line holds while it reads 0, 1 and 2, moves on the fourth
			// tick, and the counter resets to 0.
			if (scrollAttr.lineIndex == 0) {
				if ((scrollAttr.countForDelay++ != scrollAttr.delayForStart)) {
					continue;
				}
				else {
					scrollAttr.countForDelay = 0;
				}
			}

			String viewContent = "";
			
			scrollAttr.lineIndex++;
			if (scrollAttr.lineIndex == orgContent.length()) {
				scrollAttr.lineIndex = 0;
			}
			int length = orgContent.length() - scrollAttr.lineIndex;
			// With 48 chars on 16 columns, index 10 shows chars 10..25. At index 40 only 8 remain,
			// so a cycling line shows 40..47 then 0..7, and a non-cycling line is set to an empty
			// string, which refreshTask then skips.
			if (length >= chars) {
				length = chars;
				viewContent = orgContent.substring(scrollAttr.lineIndex, scrollAttr.lineIndex + length);
			} else if (scrollAttr.isCycle) {
				viewContent = orgContent.substring(scrollAttr.lineIndex, scrollAttr.lineIndex + length);
				int l = chars - length;
				viewContent += orgContent.substring(0, l);
			}
			// Only the display line is overwritten; the full text stays in the original line, so
			// each tick slices from an unchanged source.
			lcdModel.setLine(i, viewContent);
			isUpdateNeeded = true;
		}

		return isUpdateNeeded;
	}

	/**
	 * Use Observer Pattern to register and listen to an Model
	 */
	@Override
	public void update(Observable o, Object obj) {
		refreshTask();
	}

	public static void main(String[] args) {
		DisplayController displayController = new DisplayController();

		LCDDisplayer lcdDisplayer = SMCLCDFactory.createSMCLCD2x16();
		LCDModel lcdModel = new LCDModel(lcdDisplayer.getLineSize(), lcdDisplayer.getCharsSize());
		displayController.addLCDDisplay(lcdDisplayer);
		displayController.setLCDModel(lcdModel);
		displayController.scrollRate = 100;

		try {
			lcdDisplayer.init();
			lcdDisplayer.clear();
		} catch (LCDException ex) {

		}

		lcdModel.getTextScrollAttribute(0).isScroll = true;
		lcdModel.getTextScrollAttribute(0).isCycle = true;
		lcdModel.getTextScrollAttribute(1).isScroll = false;
		lcdModel.getTextScrollAttribute(1).isCycle = false;
		lcdModel.getAlignScrollAttribute(1).textAlign = 2;

		lcdModel.setOrginalLine(0, "Example Hardware Co. or ExampleHW (NASDAQ: EXHW)", true);
		lcdModel.setOrginalLine(1, "A", true);

		displayController.startScrollScreenTask();

		try {
			// Keeps main alive; Timer threads are not daemons, so the process would not exit while
			// they run anyway.
			Thread.sleep(50000000);
		} catch (InterruptedException ex) {
		}

	}

}
