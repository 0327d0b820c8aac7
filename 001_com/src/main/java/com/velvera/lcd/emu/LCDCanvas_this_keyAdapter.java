/*
 * Routes key presses on the canvas to its this_keyPressed method; other key events are ignored.
 */
package com.velvera.lcd.emu;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LCDCanvas_this_keyAdapter extends KeyAdapter {
  private LCDCanvas adaptee;
  LCDCanvas_this_keyAdapter(LCDCanvas adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
}
