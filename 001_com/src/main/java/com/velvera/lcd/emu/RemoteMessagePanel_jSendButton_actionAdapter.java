/*
 * Forwards each Send button action event to RemoteMessagePanel.jSendButton_actionPerformed, so
 * every click runs the panel's send handler.
 */
package com.velvera.lcd.emu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteMessagePanel_jSendButton_actionAdapter implements java.awt.event.ActionListener {
  private RemoteMessagePanel adaptee;
  RemoteMessagePanel_jSendButton_actionAdapter(RemoteMessagePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSendButton_actionPerformed(e);
  }
}
