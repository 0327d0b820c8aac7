/*
 * Runs a demo message applet directly on a 2x16 panel without the processor. It does by hand the
 * panel attachment and button registration the processor does before start, then sleeps to keep
 * main alive.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDException;
import com.velvera.lcd.LCDPanel;
import com.velvera.lcd.SMCLCDFactory;

public class LCDAppletTester {

    public static void main(String[] args) {
        LCDPanel lcdPanel = new LCDPanel();
        lcdPanel.addLCDDisplayer(SMCLCDFactory.createSMCLCD2x16());
        try {
            lcdPanel.turnOn();
        } catch (LCDException ex) {
        }
        LCDDemoMessageApplet applet = new LCDDemoMessageApplet();
        applet.setLCDPanel(lcdPanel);
        lcdPanel.addLCDPanelButtonListener(applet);

        applet.start();
        try {
            Thread.sleep(10000000);
        } catch (InterruptedException ex) {
        }
    }
}
