/*
 * Forwards the select combo's item events to the panel, which then selects the Select radio
 * button.
 */
package com.velvera.lcd.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LCDSettingConfigPanel_jSelectComboBox_itemAdapter implements
		ItemListener {
	private LCDSettingConfigPanel adaptee;

	LCDSettingConfigPanel_jSelectComboBox_itemAdapter(
			LCDSettingConfigPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.jSelectComboBox_itemStateChanged(e);
	}
}
