/*
 * Wraps one integer key code that LCDButtonListener callbacks receive.
 */
package com.velvera.lcd;

public class LCDButtonEvent {
	int key;
	public LCDButtonEvent(int key) {
		this.key = key;
	}
	
	public int getKey() {
		return this.key;
	}
}
