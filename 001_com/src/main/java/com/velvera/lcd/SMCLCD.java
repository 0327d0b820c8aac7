/*
 * Drives a USB character LCD through static native functions that JNA binds to the LIBSMC library
 * when the class loads, using the 64-bit build when os.arch contains "64". init takes a device
 * handle from sl_init and starts a timer task that calls sl_get_key in a loop, decodes each code
 * into a button index and hands pressed or released events to the listeners in buttonListeners.
 * Apart from getKeyButton, which returns the raw code, each device method passes the stored handle
 * to its native counterpart and turns a nonzero status into an LCDException. init therefore has to
 * succeed before any other call.
 */
package com.velvera.lcd;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SMCLCD extends LCDDisplayer {

    /**
     * Task running the key polling loop. It is scheduled only once, so that single run keeps
     * polling until isRunningPollingKeyTimer turns false.
     */
    TimerTask pollingKeyTiemrTask;
    Timer pollingKeyTimer;
    /**
     * Loop condition for the polling task. stopKeyPolling clears it, and the loop then exits after
     * its current sl_get_key call returns.
     */
    boolean isRunningPollingKeyTimer = true;
    /**
     * Handle from sl_init, passed to every native call; it stays 0 until init runs.
     */
    private int handle = 0;
    /**
     * Set once in the static block: true only when os.name starts with "Windows", and a null
     * os.name gives false.
     */
    static boolean isWindowsOS = false;

    static {
        String osArch = System.getProperty("os.arch");
        if (osArch.indexOf("64") != -1) {
            // On Linux the libusb shared library is loaded first, ahead of Native.register binding
            // this class's static native methods.
            if (Platform.isLinux()) {
                Native.loadLibrary("libusb64-1.0.so", Library.class);
                System.out.println("libusb64-1.0.so loaded");
            }
            String libraryName = "LIBSMC" + "64";
            // Native.register binds the static native methods declared in this class to the named
            // library. An error thrown here aborts class initialisation.
            Native.register(libraryName);
        } else {
            if (Platform.isLinux()) {
                Native.loadLibrary("libusb-1.0.so", Library.class);
                System.out.println("libusb-1.0.so loaded");
            }
            String libraryName = "LIBSMC";
            Native.register(libraryName);
        }
        String os = System.getProperty("os.name");
        System.out.println("os.arch =" + os);
        if (os == null || !os.startsWith("Windows")) {
            isWindowsOS = false;
        } else {
            isWindowsOS = true;
        }
    }
    static native int sl_init();

    static native int sl_close(int handle);

    /**
     * sl_init returning -1 counts as failure; any other value is kept as the handle. Calling init
     * twice starts a second polling timer and replaces the field that refers to the first one.
     */
    public void init() throws LCDException {
        handle = sl_init();
        if (handle == -1) {
            throw new LCDException("sl_init failed", handle);
        }
        startKeyPolling();
    }

    /**
     * The task's single run loops for the whole polling lifetime rather than being rescheduled.
     * Each pass waits in getKeyButton with timeout 1000, decodes the code and notifies the
     * listeners.
     */
    private void startKeyPolling() {
        pollingKeyTiemrTask = new TimerTask() {

            public void run() {
                int count = 0;
                while (isRunningPollingKeyTimer) {
                    try {
                        if (LCDDebug.isPollingKeyDebug) {
                            System.out.println("polling key ............ ==>" + (count++));
                        }
                        // high byte: 1 = pressed, 0 = released; low byte: button number
                        int key = getKeyButton(1000);
                        // The byte casts take bits 8 to 15 and bits 0 to 7 as signed values.
                        // Example: 0x0103 gives hi 1 and lo 3, a press of button 3, while 0x0002
                        // gives hi 0 and lo 2. -1 and -2 have all upper bits set, so hi is -1 and
                        // the last branch handles them.
                        int hi = (byte) (key >> 8);
                        int lo = (byte) (key);
                        int keyIndex = 0;
                        // hi 1 marks a press, and lo 0 to 5 map straight to keyIndex 0 to 5.
                        if (hi == 1) {
                            switch (lo) {
                                case 0:
                                    keyIndex = 0;
                                    break;
                                case 1:
                                    keyIndex = 1;
                                    break;
                                case 2:
                                    keyIndex = 2;
                                    break;
                                case 3:
                                    keyIndex = 3;
                                    break;
                                case 4:
                                    keyIndex = 4;
                                    break;
                                case 5:
                                    keyIndex = 5;
                                    break;
                                default:
                                    key = -2;
                                    break;
                            }
                        } else if (hi == 0) {
                            // hi 0 marks a release, and lo 0 to 5 map to keyIndex 100 to 105. A
                            // release index is always its press index plus 100, which are the
                            // values keyPressPrint expects.
                            switch (lo) {
                                case 0:
                                    keyIndex = 100;
                                    break;
                                case 1:
                                    keyIndex = 101;
                                    break;
                                case 2:
                                    keyIndex = 102;
                                    break;
                                case 3:
                                    keyIndex = 103;
                                    break;
                                case 4:
                                    keyIndex = 104;
                                    break;
                                case 5:
                                    keyIndex = 105;
                                    break;
                                default:
                                    key = -2;
                                    break;
                            }
                        } else {
                            // Any other hi is matched on the full code, which keeps -1 and -2 as
                            // the keyIndex; every other code leaves keyIndex at 0.
                            switch (key) {
                                case -2:
                                    keyIndex = -2;
                                    break;
                                case -1:
                                    keyIndex = -1;
                                    break;
                            }
                        }
                        // An event is built on every pass, but it is delivered only when hi is 1
                        // or 0. Codes such as -1 and -2 therefore reach no listener.
                        LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
                        Iterator iter = buttonListeners.iterator();
                        while (iter.hasNext()) {
                            LCDButtonListener item = (LCDButtonListener) iter.next();
                            if (hi == 1) {
                                item.buttonPressed(keyEvent);
                            } else if (hi == 0) {
                                item.buttonReleased(keyEvent);
                            }
                        }
                    } catch (LCDException ex) {
                        // Exceptions from getKeyButton or from a listener are printed and the loop
                        // carries on. Listeners after a failing one miss that event.
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // schedule with delay 0 and no period runs the task once, immediately, on the Timer's own
        // thread. That thread then stays in the loop until the flag clears.
        pollingKeyTimer = new Timer();
        pollingKeyTimer.schedule(pollingKeyTiemrTask, 0);
    }

    /**
     * Uses the same decoding and dispatch as startKeyPolling, but on a plain thread with timeout
     * 500. Its loop has no exit condition, so stopKeyPolling does not end it.
     */
    private void startKeyPollingThread() {
        Thread thread = new Thread(){

            public void run() {
                while (true) {
                    try {
                        int key = getKeyButton(500);
                        int hi = (byte) (key >> 8);
                        int lo = (byte) (key);
                        int keyIndex = 0;
                        if (hi == 1) {
                            switch (lo) {
                                case 0:
                                    keyIndex = 0;
                                    break;
                                case 1:
                                    keyIndex = 1;
                                    break;
                                case 2:
                                    keyIndex = 2;
                                    break;
                                case 3:
                                    keyIndex = 3;
                                    break;
                                case 4:
                                    keyIndex = 4;
                                    break;
                                case 5:
                                    keyIndex = 5;
                                    break;
                                default:
                                    key = -2;
                                    break;
                            }
                        } else if (hi == 0) {
                            switch (lo) {
                                case 0:
                                    keyIndex = 100;
                                    break;
                                case 1:
                                    keyIndex = 101;
                                    break;
                                case 2:
                                    keyIndex = 102;
                                    break;
                                case 3:
                                    keyIndex = 103;
                                    break;
                                case 4:
                                    keyIndex = 104;
                                    break;
                                case 5:
                                    keyIndex = 105;
                                    break;
                                default:
                                    key = -2;
                                    break;
                            }
                        } else {
                            switch (key) {
                                case -2:
                                    keyIndex = -2;
                                    break;
                                case -1:
                                    keyIndex = -1;
                                    break;
                            }
                        }
                        LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
                        Iterator iter = buttonListeners.iterator();
                        while (iter.hasNext()) {
                            LCDButtonListener item = (LCDButtonListener) iter.next();
                            if (hi == 1) {
                                item.buttonPressed(keyEvent);
                            } else if (hi == 0) {
                                item.buttonReleased(keyEvent);
                            }
                        }
                    } catch (LCDException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * cancel does not interrupt a task already running, so the flag is what ends the loop, once
     * the pending getKeyButton returns. pollingKeyTimer exists only after init, so calling this
     * earlier throws NullPointerException.
     */
    public void stopKeyPolling() {
        pollingKeyTimer.cancel();
        isRunningPollingKeyTimer = false;
    }

    /**
     * Only stops key polling, so the same requirement that init has run applies.
     */
    public void close() throws LCDException {
        stopKeyPolling();
    }
    static native int sl_clear(int handle);

    /**
     * This and the wrappers below call the native function with the stored handle and throw
     * LCDException, carrying the handle, when the status is not 0.
     */
    public void clear() throws LCDException {
        int result = sl_clear(handle);
        if (result != 0) {
            throw new LCDException("sl_clear failed", handle);
        }
    }
    static native int sl_home(int handle);

    public void home() throws LCDException {
        int result = sl_home(handle);
        if (result != 0) {
            throw new LCDException("sl_home failed", handle);
        }
    }
    static native int sl_set_cursor(int handle, int mode);

    /**
     * The three cursor setters differ only in the mode passed to sl_set_cursor: 0 here, and 2 and
     * 3 below.
     */
    public void setCursorOff() throws LCDException {
        int result = sl_set_cursor(handle, 0);
        if (result != 0) {
            throw new LCDException("sl_set_cursor failed", handle);
        }
    }

    public void setCursorBlackSquareCursor() throws LCDException {
        int result = sl_set_cursor(handle, 2);
        if (result != 0) {
            throw new LCDException("sl_set_cursor failed", handle);
        }
    }

    public void setCursorBlinking() throws LCDException {
        int result = sl_set_cursor(handle, 3);
        if (result != 0) {
            throw new LCDException("sl_set_cursor failed", handle);
        }
    }

    static native int sl_get_key(int handle, int timeout);

    /**
     * Returns the code from sl_get_key unchecked, with the timeout passed through. The polling
     * loop does the decoding, including the negative codes.
     */
    public int getKeyButton(int timeout) throws LCDException {
        int key = 0;
        key = sl_get_key(handle, timeout);
        return key;
    }
    static native int sl_set_backlight(int handle, int state);

    public void setBackLightOff() throws LCDException {
        int result = sl_set_backlight(handle, 0);
        if (result != 0) {
            throw new LCDException("sl_set_backlight failed", handle);
        }
    }

    public void setBackLightOn() throws LCDException {
        int result = sl_set_backlight(handle, 1);
        if (result != 0) {
            throw new LCDException("sl_set_backlight failed", handle);
        }
    }
    static native int sl_move_cursor(int handle, int x, int y);

    /**
     * x and y go to sl_move_cursor in that order, unchecked against getLineSize or getCharsSize.
     */
    public void setCursorLoc(int x, int y) throws LCDException {
        int result = sl_move_cursor(handle, x, y);
        if (result != 0) {
            throw new LCDException("sl_move_cursor failed", handle);
        }
    }
    static native int sl_putch(int handle, int ch);

    public void putChar(int ch) throws LCDException {
        int result = sl_putch(handle, ch);
        if (result != 0) {
            throw new LCDException("sl_printf failed", handle);
        }
    }
    static native int sl_printf(int handle, String text);

    /**
     * str goes to sl_printf unchanged and is not cut to getCharsSize.
     */
    public void print(String str) throws LCDException {
        int result = 0;
        result = sl_printf(handle, str);
        if (result != 0) {
            throw new LCDException("sl_printf failed", handle);
        }
    }
    static native int sl_mvprintf(int handle, int x, int y, String text);

    /**
     * Unlike print(String), the thrown message includes the native status, e.g. "sl_mvprintf
     * failed (3)" for a status of 3.
     */
    public void print(int x, int y, String str) throws LCDException {
        int result = 0;
        result = sl_mvprintf(handle, x, y, str);
        if (result != 0) {
            throw new LCDException("sl_mvprintf failed (" + result + ")", handle);
        }
    }
    static native int sl_getch(int handle, int address, byte[] ch);

    /**
     * Here x picks one of two rows and y a column below 16, and the pair becomes the address
     * passed to sl_getch. Example: getChar(1, 3) gives 0xc0 + 3 = 0xc3, and getChar(0, 15) gives
     * 0x8f.
     */
    public byte getChar(int x, int y) throws LCDException {
        int offset = 0;
        byte[] charBuf = new byte[1];
        boolean x_valid = (x == 0) & (y < 16);
        if (x_valid) {
            offset = 0x80 + y;
            int result = sl_getch(handle, offset, charBuf);
            if (result != 0) {
                throw new LCDException("sl_getch failed", handle);
            }
        } else {
            x_valid = (x == 1) & (y < 16);
            if (x_valid) {
                offset = 0xc0 + y;
                int result = sl_getch(handle, offset, charBuf);
                if (result != 0) {
                    throw new LCDException("sl_getch failed", handle);
                }
            } else {
                // An x other than 0 or 1, or a y of 16 or more, ends here without a native call.
                // The code is 11 rather than the handle.
                throw new LCDException("parameter error", 11);
            }
        }
        return charBuf[0];
    }
    static native int sl_getline(int handle, int y, byte[] line);

    /**
     * Reads one row into a fixed 16-byte buffer, whatever getCharsSize returns.
     */
    public String getLine(int y) throws LCDException {
        int result = 0;
        byte[] lineBuf = new byte[16];
        result = sl_getline(handle, y, lineBuf);
        if (result != 0) {
            throw new LCDException("sl_getline failed", handle);
        }
        // new String(byte[]) decodes with the platform default charset. Bytes that sl_getline
        // leaves at 0 stay in the result as NUL characters.
        return (new String(lineBuf));
    }

    /**
     * Registers a listener that reports both presses and releases on the display through
     * keyPressPrint.
     */
    public void addTestLCDButtonListener() {
        LCDButtonListener listener = new LCDButtonListener() {

            @Override
            public void buttonPressed(LCDButtonEvent e) {
                keyPressPrint(e.getKey());
            }

            @Override
            public void buttonReleased(LCDButtonEvent e) {
                keyPressPrint(e.getKey());
            }
        };
        addLCDButtonListener(listener);
    }

    /**
     * Clears the screen and writes a label at x 0, y 1 for the decoded index. 0 to 5 are presses,
     * 100 to 105 releases of the same buttons, and -2 and -1 the no-key and error codes. Any other
     * value prints with its number, e.g. "UNKNOWN: 7".
     */
    public void keyPressPrint(int key) {
        try {
            clear();
            switch (key) {
                case 5:
                    print(0, 1, "CANCEL_PRESSED");
                    break;
                case 4:
                    print(0, 1, "ENTER_PRESSED");
                    break;

                case 3:
                    print(0, 1, "DOWN_PRESSED");
                    break;

                case 2:
                    print(0, 1, "LEFT_PRESSED");
                    break;

                case 1:
                    print(0, 1, "RIGHT_PRESSED");
                    break;

                case 0:
                    print(0, 1, "UP_PRESSED");
                    break;
                case 105:
                    print(0, 1, "CANCEL_RELEASED");
                    break;
                case 104:
                    print(0, 1, "ENTER_RELEASED");
                    break;

                case 103:
                    print(0, 1, "DOWN_RELEASED");
                    break;

                case 102:
                    print(0, 1, "LEFT_RELEASED");
                    break;

                case 101:
                    print(0, 1, "RIGHT_RELEASED");
                    break;

                case 100:
                    print(0, 1, "UP_RELEASED");
                    break;
                case -2:
                    print(0, 1, "KEY_NOKEY");
                    break;

                case -1:
                    print(0, 1, "KEY_ERROR");
                    break;
                default:
                    print(0, 1, "UNKNOWN: " + key);
            }

        } catch (LCDException ex) {
            // This runs on the polling thread, so display errors are printed here instead of being
            // thrown into the loop.
            ex.printStackTrace();
        }
    }
}
