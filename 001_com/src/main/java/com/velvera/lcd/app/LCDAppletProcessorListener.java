/*
 * Callbacks the processor makes on its own thread after an applet starts and after it exits.
 */
package com.velvera.lcd.app;

public interface LCDAppletProcessorListener {

    public void runApp(LCDApplet app);

    public void exitApp(LCDApplet app);
}
