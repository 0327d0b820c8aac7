package com.velvera.lcd.app;

/**
 *
 * Test alert that shows a fan failure message.
 */
public class LCDAlertTest2Applet extends LCDAlertTestApplet {

    @Override
    public void start() {
        lcdPanel.setContent(0, "Alert !! (" + count + ")");
        lcdPanel.setContent(1, "Fan failed");
    }
}
