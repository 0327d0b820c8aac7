/*
 * Base for banners that drive a shared LCDPanel through on, off, suspend and resume.
 */
package com.velvera.lcd;

public abstract class Banner {
	LCDPanel lcdPanel;

	public Banner(LCDPanel lcdPanel) {
		this.lcdPanel = lcdPanel;
	}

	abstract public void on();

	abstract public void off();

	abstract public void suspend();

	abstract public void resume();
}
