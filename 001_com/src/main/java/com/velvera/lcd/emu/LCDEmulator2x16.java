/*
 * Emulates a display of two rows by sixteen columns.
 */
package com.velvera.lcd.emu;

public class LCDEmulator2x16 extends LCDEmulator {
  public LCDCanvas createLCDCanvas(){
    return new LCDCanvas(2, 16);
  }
}
