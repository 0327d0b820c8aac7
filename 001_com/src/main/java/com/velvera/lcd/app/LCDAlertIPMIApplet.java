/*
 * Watches the size of the IPMI system event log on a background thread and calls alert() each time
 * the size changes. When started, it shows the last event log entry on the panel's two lines with
 * scrolling on. startMonitor polls every five seconds, and the first reading only sets a baseline.
 * stopMonitor clears the flag the polling loop checks, and _exit restores left alignment and turns
 * scrolling off.
 */
package com.velvera.lcd.app;

import com.velvera.ipmi.IPMIException;
import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.app.ipmi.IPMIAgent;

/**
 *
 * LCD Alert by IPMI get SEL
 */
public class LCDAlertIPMIApplet extends LCDAlertApplet {

    /**
     * -1 means no size has been read yet. The first poll stores the size without alerting, so a
     * log that already has entries does not raise an alert at startup.
     */
    int currentSELSize = -1;
    /**
     * The loop checks this flag at the top of each pass, and stopMonitor sets it false to end the
     * loop.
     */
    boolean run = true;

    @Override
    public void startMonitor() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                while (run) {
                    sleep();
                    int size = 0;
                    try {
                        size = IPMIAgent.getInstance().getSELSize();
                        if (LCDDebug.isLCDAlertDebug) {
                            System.out.println("sel size =" + size);
                        }
                    } catch (IPMIException ex) {
                        ex.printStackTrace();
                        // An IPMI failure ends the polling thread, and no further alerts come
                        // until startMonitor is called again.
                        return;
                    }

                    if (currentSELSize == -1) {
                        currentSELSize = size;
                    } else if (currentSELSize != size) {
                        currentSELSize = size;
                        alert();
                    }
                }
            }

            private void sleep() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                }
            }
        };
        thread.start();
    }

    @Override
    public void stopMonitor() {
        run = false;
    }

    @Override
    public void start() {
        lcdPanel.setAlign(0, 0);
        lcdPanel.setAlign(1, 1);
        lcdPanel.setScroll(true);
        InfoPair infoPair = null;
        try {
            infoPair = IPMIAgent.getInstance().getLastSELInfoPair();
        } catch (IPMIException ex) {
            ex.printStackTrace();
            // On an IPMI failure the panel keeps whatever content it already had.
            return;
        }
        if (LCDDebug.isLCDAlertDebug) {
            System.out.println("L1 " + infoPair.line1);
            System.out.println("L2 " + infoPair.line2);
        }
        if (infoPair != null) {
            lcdPanel.setContent(0, infoPair.line1);
            lcdPanel.setContent(1, infoPair.line2);
        }

    }

    @Override
    public void _exit() {
        lcdPanel.setLeftAlign();
        lcdPanel.setScroll(false);
    }
}
