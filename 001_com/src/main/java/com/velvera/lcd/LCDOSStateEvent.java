/*
 * Carries one LCDOS state code, such as OS_STATE_RUNNING, to listeners.
 */
package com.velvera.lcd;

public class LCDOSStateEvent {

  int event;

  public LCDOSStateEvent(int event) {
    this.event = event;
  }

  public int getEvent() {
    return event;
  }

}
