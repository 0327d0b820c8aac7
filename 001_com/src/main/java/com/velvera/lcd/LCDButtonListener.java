/*
 * Callback pair receiving an LCDButtonEvent when a panel button is pressed and released.
 */
package com.velvera.lcd;

public interface LCDButtonListener {

	void buttonPressed(LCDButtonEvent  b);
	
	void buttonReleased(LCDButtonEvent  b);
}
