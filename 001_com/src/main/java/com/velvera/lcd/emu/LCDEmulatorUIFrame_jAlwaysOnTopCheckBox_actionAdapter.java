/*
 * Forwards the always-on-top check box's action events to the frame's handler, which sets the
 * window's always-on-top state from the box.
 */
package com.velvera.lcd.emu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDEmulatorUIFrame_jAlwaysOnTopCheckBox_actionAdapter implements ActionListener {
  private LCDEmulatorUIFrame adaptee;
  LCDEmulatorUIFrame_jAlwaysOnTopCheckBox_actionAdapter(LCDEmulatorUIFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jAlwaysOnTopCheckBox_actionPerformed(e);
  }
}
