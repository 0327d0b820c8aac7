/*
 * Relays key presses and releases on the frame to LCDFrame's this_keyPressed and this_keyReleased;
 * typed-key events are left to KeyAdapter's empty default.
 */
package com.velvera.lcd.emu;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LCDFrame_this_keyAdapter extends java.awt.event.KeyAdapter {
  private LCDFrame adaptee;
  LCDFrame_this_keyAdapter(LCDFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
   public void keyReleased(KeyEvent e) {
      adaptee.this_keyReleased(e);
   }

}
