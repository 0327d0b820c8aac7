/*
 * Forwards the Local Message radio's action events to the panel, whose handler disables the select
 * combo box.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jMessageRadioButton_actionAdapter implements
		ActionListener {
	private LCDSettingConfigPanel adaptee;

	LCDSettingConfigPanel_jMessageRadioButton_actionAdapter(
			LCDSettingConfigPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMessageRadioButton_actionPerformed(e);
	}
}
