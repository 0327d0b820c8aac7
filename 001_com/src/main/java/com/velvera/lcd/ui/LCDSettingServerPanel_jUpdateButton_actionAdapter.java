/*
 * Forwards each ActionEvent it receives, unchanged, to jUpdateButton_actionPerformed on the
 * LCDSettingServerPanel given to its constructor, its only target.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingServerPanel_jUpdateButton_actionAdapter implements
    ActionListener {
  private LCDSettingServerPanel adaptee;
  LCDSettingServerPanel_jUpdateButton_actionAdapter(
      LCDSettingServerPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateButton_actionPerformed(e);
  }
}
