package com.velvera.lcd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvera.lcd.LCDFixture;
import com.velvera.lcd.emu.LCDFrame;

import java.awt.event.KeyEvent;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The IPMI menu of the LCD: its applets read the BMC that lcd.conf names ([ipmi] host
 * 127.0.0.1, the stand-in ipmi_sim) and show its sensors on the emulator.
 */
public class LCDIPMIAppletTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    LCDFrame frame;

    @After
    public void closeWindow() {
        if (frame != null) {
            frame.dispose();
        }
    }

    void send(int id, int code) throws Exception {
        LCDFixture.sendKey(frame, code, id);
    }

    /**
     * A key stroke. The LCD OS acts on the press in its own thread (switching applets changes the
     * listeners that the release goes through), so the release waits until the screen has changed.
     */
    void key(int code) throws Exception {
        String before = LCDFixture.screen(frame);
        send(KeyEvent.KEY_PRESSED, code);
        for (int i = 0; i < 50 && LCDFixture.screen(frame).equals(before); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        send(KeyEvent.KEY_RELEASED, code);
    }

    @Test(timeout = 20000)
    public void sensorsItemShowsTheBMCSensorReadings() throws Exception {
        frame = LCDFixture.startLCDMain(tmp.getRoot());
        assertNotNull("no emulator window", frame);
        assertEquals("1.|System", LCDFixture.waitScreen(frame, "1.|System", 5000));
        key(KeyEvent.VK_LEFT);
        key(KeyEvent.VK_LEFT);
        assertEquals("6.|IPMI", LCDFixture.waitScreen(frame, "6.|IPMI", 3000));
        key(KeyEvent.VK_ENTER);
        assertEquals("6.1 [IPMI]|Sensors", LCDFixture.waitScreen(frame, "6.1 [IPMI]|Sensors", 3000));
        key(KeyEvent.VK_ENTER);
        // the first sensor of the stand-in: CPU1 Temp, 40 degrees C
        assertEquals("CPU1 Temp:|40C/104F", LCDFixture.waitScreen(frame, "CPU1 Temp:|40C/104F", 10000));
        key(KeyEvent.VK_DOWN);
        assertEquals("System Temp:|30C/86F", LCDFixture.waitScreen(frame, "System Temp:|30C/86F", 5000));
    }
}
