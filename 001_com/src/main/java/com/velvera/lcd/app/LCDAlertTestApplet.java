/*
 * Test alert whose monitor thread sleeps five seconds, increments a counter and calls alert(),
 * repeating 100000 times. start shows the current count and a fixed overheat line.
 */
package com.velvera.lcd.app;

/**
 *
 * Test alert that raises an alert every 5 seconds, used to test the
 * processor's queue handling.
 */
public class LCDAlertTestApplet extends LCDAlertApplet {

    @Override
    public void startMonitor() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                for (int i = 0; i < 100000; i++) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }
                    count++;
                    alert();
                }
            }
        };
        thread.start();
    }

    @Override
    public void stopMonitor() {
    }

    /**
     * The monitor thread writes this count, and start() reads it for the first line.
     */
    int count = 0;

    @Override
    public void defaultTimerTaskJob() {
    }

    @Override
    public void start() {
        lcdPanel.setContent(0, "Alert !! (" + count + ")");
        lcdPanel.setContent(1, "Thermal Overheat: CPU: 80C");
    }
}
