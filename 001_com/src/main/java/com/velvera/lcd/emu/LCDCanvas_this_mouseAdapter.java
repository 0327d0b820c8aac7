/*
 * Routes mouse-enter events on the canvas to its this_mouseEntered method; other mouse events are
 * ignored.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDCanvas_this_mouseAdapter extends MouseAdapter {
  private LCDCanvas adaptee;
  
  LCDCanvas_this_mouseAdapter(LCDCanvas adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.this_mouseEntered(e);
  }
}
