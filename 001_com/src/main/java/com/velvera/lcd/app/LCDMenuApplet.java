/*
 * Runs a navigable menu on the panel. The tree from LCDMenuItemManager is loaded once. current
 * points at the node whose children are being browsed, and the item on screen is current's
 * selected child. Arrow keys cycle through siblings. Enter either descends into a submenu or
 * builds the linked applet, queues it on the LCDAppletProcessor and exits. Cancel climbs back one
 * level. print picks a layout by panel height.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonListener;
import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDGlobal;

public class LCDMenuApplet extends LCDApplet implements LCDButtonListener{
	LCDMenuItemManager menuManager;
	LCDMenuItem root;
	LCDMenuItem current;
	LCDAppletProcessor lcdAppletProcessor;
	/**
	 * Guards load so the tree, and each node's remembered selection, survive later restarts of
	 * this applet.
	 */
	boolean isLoaded = false;

	public LCDMenuApplet(LCDAppletProcessor lcdAppletProcessor) {
		menuManager = new LCDMenuItemManager();
		this.lcdAppletProcessor = lcdAppletProcessor;
		this.exitCode = 1;
	}

	public void load() {
		try {			
			// On failure the stack trace is printed and root and current stay unset.
			root = menuManager.load(LCDGlobal.iniFile);
			current = root;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void _start() {
		if (!isLoaded) {
			load();
			isLoaded = true;
		}
		lcdPanel.softClearScreen();

		if (lcdPanel.getLines() == 2) {
			lcdPanel.setAlign(0, 1);
			lcdPanel.setAlign(1, 0);
		} else if (lcdPanel.getLines() == 4) {

			lcdPanel.setAlign(0, 0);
			lcdPanel.setAlign(1, 0);
			lcdPanel.setAlign(2, 0);
			lcdPanel.setAlign(3, 0);

		}


		LCDMenuItem item = current.getCurrentChild();
		print(item);
	}

	public void _exit() {


	}

	public void stop() {

	}

	/**
	 * Up and Down reuse Left and Right, so both key pairs cycle through siblings with wrap-around.
	 */
	public void keyUpPressed() {
		keyLeftPressed();
	}

	public void keyDownPressed() {
		keyRightPressed();
	}

	public void keyRightPressed() {
		LCDMenuItem item = current.getNextChild();
		print(item);
	}

	public void keyLeftPressed() {
		LCDMenuItem item = current.getPreviousChild();
		print(item);
	}

	public void keyEnterReleased() {
		// A selected child that has children becomes the new current. getFirstChild resets its
		// selection to the first entry.
		if (current.getCurrentChild().getFirstChild() != null) {
			current = current.getCurrentChild();
			LCDMenuItem item = current.getFirstChild();
			print(item);
		} else {
			//Find the linked applet
			LCDApplet lcdApplet = this.loadLCDApplet(current.getCurrentChild());
			
			//Dispatch it.
			lcdAppletProcessor.putLCDAppletToQueue(lcdApplet);			
			// Clears the menu text before handing the screen to the queued applet.
			lcdPanel.softClearScreen();
			exitCode = 1;
			this.exit();	//Exit current applet	
		}
	}

	

	/**
	 * Never returns null: a missing class name, or a loader exception caught below, yields an
	 * alert applet reading Unavailable.
	 */
	public LCDApplet loadLCDApplet(LCDMenuItem item) {
		LCDApplet lcdApplet = null;
		String classname = item.getApp();
		String[] params = item.getParams();
		
		if (classname ==null) {
			lcdApplet = new LCDMessageAlertApplet("Unavailable", "Press Key Quit");
			return lcdApplet;
		}		

		if (LCDDebug.isDebug) {
			System.out.println("classname ="+classname);
			System.out.println("params[0] ="+params[0]);
		}
		try {
			lcdApplet = LCDAppletLoader.load(classname,params);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		
		if (lcdApplet == null) {
			lcdApplet = new LCDMessageAlertApplet("Unavailable", "Press Key Quit");
		}
		return lcdApplet;		
	}

	public void keyCancelPressed() {
		// The root has no parent, so Cancel has no effect there. Otherwise the view returns to the
		// parent level at its remembered child.
		if (current.getParent() == null) {
			return;
		}
		if (!current.getTitle().equals("!root!")) {
			current = current.getParent();
			LCDMenuItem item = current.getCurrentChild();
			print(item);
		}

	}

	private void print(LCDMenuItem item) {
		if (lcdPanel.getLines() == 4) {
			this.printForOLED4x12(item);
		} else {
			this.printForLED2x16(item);
		}
	}

	private void printForLED2x16(LCDMenuItem item) {
		// Top-level items show only their number. Deeper items add the parent title in brackets,
		// e.g. "1.2 [Network] ".
		if (item.getParent().getTitle().equals("!root!")) {
			lcdPanel.setContent(0, item.getNumber());
		} else {
			lcdPanel.setContent(0, item.getNumber() + " [" + item.getParent().getTitle() + "] ");
		}
		lcdPanel.setContent(1, item.getTitle());
	}

	private void printForOLED4x12(LCDMenuItem item) {
		if (item.getParent().getTitle().equals("!root!")) {
			lcdPanel.setContentModel(0, item.getNumber());
			lcdPanel.setContentModel(1, item.getTitle());
			lcdPanel.setContent(2," ");
		} else {
			lcdPanel.setContentModel(0, item.getNumber());
			lcdPanel.setContentModel(1, "[" + item.getParent().getTitle() + "]");
			lcdPanel.setContent(2, item.getTitle());
		}
	}

}
