/*
 * Forwards clicks on the screen saver Test button to jSaveScreenTestButton_actionPerformed on the
 * panel passed to its constructor.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jButton1_actionAdapter implements ActionListener {
  private LCDSettingConfigPanel adaptee;
  LCDSettingConfigPanel_jButton1_actionAdapter(LCDSettingConfigPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSaveScreenTestButton_actionPerformed(e);
  }
}
