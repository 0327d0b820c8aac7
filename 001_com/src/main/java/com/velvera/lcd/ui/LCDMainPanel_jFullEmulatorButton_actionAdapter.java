/*
 * Forwards clicks on LCDMainPanel's LCD Emulator button to jFullEmulatorButton_actionPerformed,
 * which asks the LCDOS to show its full emulator.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDMainPanel_jFullEmulatorButton_actionAdapter implements java.awt.event.ActionListener {
	private LCDMainPanel adaptee;

	LCDMainPanel_jFullEmulatorButton_actionAdapter(LCDMainPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jFullEmulatorButton_actionPerformed(e);
	}
}
