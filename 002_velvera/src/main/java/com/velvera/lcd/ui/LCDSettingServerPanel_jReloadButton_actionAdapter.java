/*
 * ActionListener that passes each event unchanged to jReloadButton_actionPerformed on the held
 * LCDSettingServerPanel, where the reload is handled.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingServerPanel_jReloadButton_actionAdapter implements
		ActionListener {
	private LCDSettingServerPanel adaptee;

	LCDSettingServerPanel_jReloadButton_actionAdapter(
			LCDSettingServerPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jReloadButton_actionPerformed(e);
	}
}
