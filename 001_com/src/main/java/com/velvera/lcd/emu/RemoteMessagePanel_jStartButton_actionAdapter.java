/*
 * Forwards each Start button action event to RemoteMessagePanel.jStartButton_actionPerformed, so
 * every click runs the panel's start handler.
 */
package com.velvera.lcd.emu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteMessagePanel_jStartButton_actionAdapter implements java.awt.event.ActionListener {
  private RemoteMessagePanel adaptee;
  RemoteMessagePanel_jStartButton_actionAdapter(RemoteMessagePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jStartButton_actionPerformed(e);
  }
}
