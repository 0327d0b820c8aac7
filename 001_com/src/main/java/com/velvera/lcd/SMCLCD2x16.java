/*
 * Fixes the display at 2 lines of 16 characters. main writes two lines, attaches the test key
 * listener, switches the backlight off and on, then sleeps while polling keeps running.
 */
package com.velvera.lcd;

public class SMCLCD2x16 extends SMCLCD {

    @Override
    public int getLineSize() {
        return 2;
    }

    @Override
    public int getCharsSize() {
        return 16;
    }

    public static void main(String[] args) {
        SMCLCD2x16 lcd = new SMCLCD2x16();
        try {
            lcd.init();
            lcd.clear();
            lcd.print("how are you !");
            lcd.print(0, 1, "Press key");
            lcd.addTestLCDButtonListener();
            lcd.setBackLightOff();
            lcd.setBackLightOn();
        } catch (LCDException ex) {
        }
        try {
            Thread.sleep(50000000);
        } catch (InterruptedException ex) {
        }
    }
}
