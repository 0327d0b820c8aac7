/*
 * Forwards clicks on LCDMainPanel's Start button to jStartButton_actionPerformed, which starts the
 * LCDOS and drops any failure.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDMainPanel_jStartButton_actionAdapter implements java.awt.event.ActionListener {
	private LCDMainPanel adaptee;

	LCDMainPanel_jStartButton_actionAdapter(LCDMainPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jStartButton_actionPerformed(e);
	}
}
