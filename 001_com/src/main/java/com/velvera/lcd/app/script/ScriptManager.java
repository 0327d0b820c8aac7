/*
 * Lets a JavaScript file drive the LCD. runScript evaluates the file in this object's engine. The
 * other methods pass content, alignment, scrolling, scroll rate, clear and backlight calls
 * straight to the panel given by setLCDPanel. setLCDPanel must come first, because each of those
 * methods dereferences the panel field.
 */
package com.velvera.lcd.app.script;

import com.velvera.lcd.LCDPanel;

import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptManager {
	ScriptEngineManager	factory	= new ScriptEngineManager();

	/**
	 * getEngineByName returns null when no engine is registered under this name, and runScript
	 * then fails with a NullPointerException.
	 */
	ScriptEngine			engine	= factory.getEngineByName("JavaScript");

	LCDPanel					lcdPanel;

	public ScriptManager() {}

	public void setLCDPanel(LCDPanel p) {
		lcdPanel = p;
	}

	public void runScript(String scriptFilename) throws FileNotFoundException, ScriptException {
		engine.eval(new FileReader(scriptFilename));
	}

	public void setContent(int line, String content) {
		lcdPanel.setContent(line, content);
	}

	public void setAlign(int line, int align) {
		lcdPanel.setAlign(line, align);
	}

	public void setScroll(int line, boolean isScroll) {
		lcdPanel.setScroll(line, isScroll);
	}

	public void setScroll(boolean isScroll) {
		lcdPanel.setScroll(isScroll);
	}

	public void clearScreen() {
		lcdPanel.clearScreen();
	}

	public void setScrollRate(int ms) {
		lcdPanel.setScrollRate(ms);
	}

	public void setBackLight(boolean isBackLight) {
		lcdPanel.setBackLight(isBackLight);
	}

	/***
	 * Key callbacks, empty by default.
	 */

	public void keyUpPressed() {}

	public void keyDownPressed() {}

	public void keyRightPressed() {}

	public void keyLeftPressed() {}

	public void keyEnterPressed() {}

	public void keyCancelPressed() {}

	public void keyUpReleased() {}

	public void keyDownReleased() {}

	public void keyRightReleased() {}

	public void keyLeftReleased() {}

	public void keyEnterReleased() {}

	public void keyCancelReleased() {}
}
