/*
 * Forwards action events from the Date and Time radio button to the matching handler on the panel
 * it was built with.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jDateTimeRadioButton_actionAdapter implements ActionListener {
  private LCDSettingConfigPanel adaptee;
  LCDSettingConfigPanel_jDateTimeRadioButton_actionAdapter(LCDSettingConfigPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jDateTimeRadioButton_actionPerformed(e);
  }
}
