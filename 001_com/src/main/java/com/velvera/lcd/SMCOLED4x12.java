/*
 * Fixes the OLED at 4 lines of 12 characters and gives a demo in main. After init, which already
 * starts the class's own key polling, main writes two texts and uploads a logo. It then starts a
 * thread that prints a counter at column 3 of row 2 every 400 ms, and a second 200 ms timer that
 * shows any nonzero button code at column 1 of row 3. The trailing spaces blank digits left by a
 * longer earlier value. Because print and getKeyButton are synchronized, the counter thread and
 * both timers take turns on the device.
 */
package com.velvera.lcd;

import java.util.Timer;
import java.util.TimerTask;

public class SMCOLED4x12 extends SMCOLED {

    @Override
    public int getCharsSize() {
        return 12;
    }

    @Override
    public int getLineSize() {
        return 4;
    }

    public static void main(String[] args) {
        final SMCOLED4x12 lcd = new SMCOLED4x12();
        try {
            lcd.init();
            lcd.clear();
            lcd.print("Hello World!");
            lcd.print(1, 1, "Press key");
            lcd.setImage("SuperLogo.bmp");
            Thread thread = new Thread() {

                public void run() {
                    for (int i = 0; i < 100000; i++) {
                        try {
                            lcd.print(3, 2, "" + i);
                        } catch (LCDException ex) {
                        }
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            };
            thread.start();
            TimerTask pollingKeyTiemrTask = new TimerTask() {
                int count = 0;

                public void run() {
                    try {
                        int key = lcd.getKeyButton(1000);
                        System.out.println("Get key (" + count++ + ") =" + key);
                        if (key != 0) {
                            lcd.print(1, 3, "key =" + key + "      ");
                        }
                    } catch (LCDException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            Timer pollingKeyTimer = new Timer();
            pollingKeyTimer.scheduleAtFixedRate(pollingKeyTiemrTask, 0, 200);
            Thread.sleep(1000000);
        } catch (LCDException ex) {
            ex.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
