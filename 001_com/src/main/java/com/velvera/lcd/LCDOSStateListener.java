/*
 * Receives LCDOS state events sent by start, stop, suspend and resume.
 */
package com.velvera.lcd;

public interface LCDOSStateListener {

  public void lcdOSstateChanged(LCDOSStateEvent e);
}
