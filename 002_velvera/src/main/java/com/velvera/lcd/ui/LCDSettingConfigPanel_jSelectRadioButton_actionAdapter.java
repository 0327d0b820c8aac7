/*
 * ActionListener that passes each event unchanged to jSelectRadioButton_actionPerformed on the
 * LCDSettingConfigPanel it holds, so the panel keeps its handler logic as an ordinary method.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jSelectRadioButton_actionAdapter implements
		ActionListener {
	private LCDSettingConfigPanel adaptee;

	LCDSettingConfigPanel_jSelectRadioButton_actionAdapter(
			LCDSettingConfigPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSelectRadioButton_actionPerformed(e);
	}
}
