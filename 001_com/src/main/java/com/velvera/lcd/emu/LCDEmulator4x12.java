/*
 * Emulates a display of four rows by twelve columns.
 */
package com.velvera.lcd.emu;

public class LCDEmulator4x12 extends LCDEmulator {
  public LCDCanvas createLCDCanvas(){
    return new LCDCanvas(4, 12);
  }
}
