/*
 * Forwards item state changes of the screen saver enable checkbox to the panel, which enables or
 * disables its saver controls.
 */
package com.velvera.lcd.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_itemAdapter implements ItemListener {
	  private LCDSettingConfigPanel adaptee;
	  LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_itemAdapter(LCDSettingConfigPanel adaptee) {
	    this.adaptee = adaptee;
	  }
	public void itemStateChanged(ItemEvent e) {
		adaptee.jIsScreenSaverEnabledCheckBox_itemStateChanged(e);		
	}
}
