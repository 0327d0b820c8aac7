/*
 * Forwards action events from the screen saver enable checkbox to the panel's action handler for
 * it, given at construction.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_actionAdapter implements ActionListener {
  private LCDSettingConfigPanel adaptee;
  LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_actionAdapter(LCDSettingConfigPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jIsScreenSaverEnabledCheckBox_actionPerformed(e);
  }
}
