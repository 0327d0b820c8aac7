/*
 * Drives a colour OLED module through static native functions that JNA binds to the MCP library
 * when the class loads, using the 64-bit build when os.arch contains "64". init retries mcp_init,
 * then starts a fixed-rate timer that reads the button code every 200 ms and reports each button
 * as a press followed at once by a release. Text is written in the background and foreground
 * colours from LCDSetting, after being cut to getCharsSize. Most public methods are synchronized,
 * so on one instance key reads and text writes never overlap.
 */
package com.velvera.lcd;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.awt.Color;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SMCOLED extends OLEDDisplayer {

    private TimerTask pollingKeyTiemrTask;
    private Timer pollingKeyTimer;
    /**
     * Checked at the start of each timer run. stopKeyPolling clears it, so a run that has already
     * fired does nothing.
     */
    private boolean isRunningPollingKeyTimer = true;
    /**
     * Colours are passed as shorts to mcp_writeText. The constructor replaces both initial values
     * with the ones from LCDSetting.
     */
    private short background = 0x0fff;
    private short foreground = 0x001f;
    static boolean isWindowsOS = false;

    static {
        String osArch = System.getProperty("os.arch");
        if (osArch.indexOf("64") != -1) {
            if (Platform.isLinux()) {
                Native.loadLibrary("libusb64-1.0.so", Library.class);
                System.out.println("libusb64-1.0.so loaded");
            }
            String libraryName = "MCP" + "64";
            Native.register(libraryName);
        } else {
            if (Platform.isLinux()) {
                Native.loadLibrary("libusb-1.0.so", Library.class);
                System.out.println("libusb-1.0.so loaded");
            }
            String libraryName = "MCP";
            Native.register(libraryName);
        }
        String os = System.getProperty("os.name");
        if (os == null || !os.startsWith("Windows")) {
            isWindowsOS = false;
        } else {
            isWindowsOS = true;
        }
    }

    /**
     * The settings are read once here, so later changes in LCDSetting are not seen unless
     * setBackground or setForeground is called.
     */
    public SMCOLED() {
        background = com.velvera.lcd.LCDSetting.getInstance().background;
        foreground = com.velvera.lcd.LCDSetting.getInstance().foreground;
    }

    native static boolean mcp_init();

    /**
     * mcp_init is tried up to five times, with a 2000 ms sleep after each failure. After the fifth
     * failure the count reaches 5 and LCDException with code -1 is thrown, about ten seconds after
     * the first try. Interrupts during the sleep are ignored.
     */
    public synchronized void init() throws LCDException {

        int initCount = 0;
        while (!mcp_init()) {
            initCount++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
            }
            System.out.println("init OLED failed(" + initCount + "). Retry ...");
            if (initCount == 5) {
                throw new LCDException("init OLED failed", -1);
            }

        }
        startKeyPolling();
        if (LCDSetting.getInstance().logo != null) {
            if (LCDSetting.getInstance().logo.length() != 0) {
                setImage(LCDSetting.getInstance().logo);
            }
        }
    }

    native static void mcp_reset();

    private void startKeyPolling() {

        // Each timed run polls once. A code of 0 means no button and fires nothing.
        pollingKeyTiemrTask = new TimerTask() {

            public void run() {
                int count = 0;
                if (isRunningPollingKeyTimer) {
                    try {
                        if (LCDDebug.isPollingKeyDebug) {
                            System.out.println("polling key ............ ==>" + (count++));
                        }
                        int keyIndex = 0;
                        int key = 0;
                        key = getKeyButton(1000);
                        // Codes 0x1, 0x8, 0x4, 0x2, 0x1000 and 0x80 become indexes 0 to 5 in that
                        // order. Any other value, including two bits at once such as 0x3, becomes
                        // -2.
                        if (key != 0) {
                            switch (key) {
                                case 0x1:
                                    keyIndex = 0;
                                    break;
                                case 0x2:
                                    keyIndex = 3;
                                    break;
                                case 0x4:
                                    keyIndex = 2;
                                    break;
                                case 0x8:
                                    keyIndex = 1;
                                    break;
                                case 0x80:
                                    keyIndex = 5;
                                    break;
                                case 0x1000:
                                    keyIndex = 4;
                                    break;
                                default:
                                    keyIndex = -2;
                                    break;
                            }
                            // All listeners receive buttonPressed before any of them receives
                            // buttonReleased.
                            LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
                            Iterator iter = buttonListeners.iterator();
                            while (iter.hasNext()) {
                                LCDButtonListener item = (LCDButtonListener) iter.next();
                                item.buttonPressed(keyEvent);
                            }
                            //Release event
                            switch (key) {
                                case 0x1:
                                    keyIndex = 100;
                                    break;
                                case 0x2:
                                    keyIndex = 103;
                                    break;
                                case 0x4:
                                    keyIndex = 102;
                                    break;
                                case 0x8:
                                    keyIndex = 101;
                                    break;
                                case 0x80:
                                    keyIndex = 105;
                                    break;
                                case 0x1000:
                                    keyIndex = 104;
                                    break;
                                default:
                                    keyIndex = -2;
                                    break;
                            }

                            // The release index is the press index plus 100: 0x4 gives press 2 and
                            // then release 102. -2 stays -2 for both events.
                            keyEvent = new LCDButtonEvent(keyIndex);
                            Iterator iter1 = buttonListeners.iterator();
                            while (iter1.hasNext()) {
                                LCDButtonListener item = (LCDButtonListener) iter1.next();
                                item.buttonReleased(keyEvent);
                            }
                        }

                    } catch (LCDException ex) {
                        // Errors are printed and the task stays scheduled, so the next run polls
                        // again.
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        pollingKeyTimer = new Timer();
        // Fixed-rate scheduling starts at once with a 200 ms period. Runs that fall behind are
        // followed by catch-up runs back to back.
        pollingKeyTimer.scheduleAtFixedRate(pollingKeyTiemrTask, 0, 200);
    }

    public void stopKeyPolling() {
        // cancel stops further runs. pollingKeyTimer is only created in init, so calling this
        // earlier throws NullPointerException.
        pollingKeyTimer.cancel();
        isRunningPollingKeyTimer = false;
    }

    native static void mcp_turnOnOff(char s);

    public synchronized void setBackLightOn() throws LCDException {

        mcp_turnOnOff((char) 0xff);
    }

    public synchronized void setBackLightOff() throws LCDException {

        mcp_turnOnOff((char) 0x00);
    }

    native static void mcp_writeText(char x, char y, char l, short backgroundColor, short foregroundColor, String s);

    public synchronized void setBackground(Color backgroundColor) {
        // getRGB packs alpha, red, green and blue into an int. The short cast keeps only its low
        // 16 bits, the green and blue bytes, and these become the colour that mcp_writeText
        // receives.
        background = (short) backgroundColor.getRGB();
    }

    public synchronized void setForeground(Color foregroundColor) {
        foreground = (short) foregroundColor.getRGB();
    }

    public synchronized void clear() throws LCDException {
    }

    public synchronized void close() throws LCDException {
        stopKeyPolling();
    }

    public synchronized byte getChar(int x, int y) throws LCDException {
        return 0;
    }

    public synchronized void home() throws LCDException {
    }

    public synchronized String getLine(int y) throws LCDException {

        return null;
    }

    /**
     * Always writes from row 0, column 0. A 13-character string on a 12-character display keeps
     * its first 12 characters.
     */
    public synchronized void print(String str) throws LCDException {

        //print length is limited in size  characters per line
        String cutStr = str.length() > this.getCharsSize() ? str.substring(0, this.getCharsSize()) : str;
        mcp_writeText((char) 0, (char) 0, (char) cutStr.length(), background, foreground, cutStr);
    }

    /**
     * x is the column and y the row, and mcp_writeText takes the row first. A start column past
     * the last one returns without writing; otherwise the text is cut to fit the line, e.g. on a
     * 12-wide display x 3 with a 12-character string keeps 9 characters. y is not checked.
     */
    public synchronized void print(int x, int y, String str) throws LCDException {
        if (x > (this.getCharsSize() - 1)) {
            return;
        }
        String cutStr = null;
        if ((x + str.length()) > this.getCharsSize()) {
            cutStr = str.substring(0, this.getCharsSize() - x);
        } else {
            cutStr = str;
        }
        mcp_writeText((char) y, (char) x, (char) cutStr.length(), background, foreground, cutStr);
    }

    public void setCursorLoc(int x, int y) throws LCDException {
    }

    public synchronized void putChar(int ch) throws LCDException {
        mcp_writeText((char) 0, (char) 0, (char) 1, background, foreground, String.valueOf(ch));
    }

    native static void mcp_uploadLogo(String s);
    public synchronized void setImage(String binPath) {
        mcp_uploadLogo(binPath);
    }

    public void setCursorOff() throws LCDException {
    }

    public void setCursorBlackSquareCursor() throws LCDException {
    }

    public void setCursorBlinking() throws LCDException {
    }

    native static short mcp_getbutton();
    /**
     * The timeout is ignored. The short from mcp_getbutton widens to int, so 0x1000 arrives as
     * 4096, and a read waits for any synchronized text write in progress.
     */
    public synchronized int getKeyButton(int timeout) throws LCDException {
        return mcp_getbutton();
    }

    native static void mcp_ledOnOff(char array, char s);

    public synchronized void ledOn(int id) {
        mcp_turnOnOff((char) 0xff);
    }

    public synchronized void ledOff(int id) {
        mcp_turnOnOff((char) 0x00);
    }
}
