package com.velvera.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvera.lcd.emu.LCDFrame;

import java.awt.event.KeyEvent;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LCDMain: the LCD OS on the emulator window, driven with the keys of that window.
 */
public class LCDMainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    LCDFrame frame;

    @After
    public void closeWindow() {
        if (frame != null) {
            frame.dispose();
        }
    }

    void key(int code) throws Exception {
        LCDFixture.sendKey(frame, code, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED);
    }

    @Test(timeout = 20000)
    public void emulatorShowsMenuAndAppletThatKeysReach() throws Exception {
        frame = LCDFixture.startLCDMain(tmp.getRoot());
        assertNotNull("no emulator window", frame);
        assertEquals("1.|System", LCDFixture.waitScreen(frame, "1.|System", 5000));

        key(KeyEvent.VK_RIGHT);
        assertEquals("2.|Monitor", LCDFixture.waitScreen(frame, "2.|Monitor", 3000));
        key(KeyEvent.VK_RIGHT);
        key(KeyEvent.VK_RIGHT);
        key(KeyEvent.VK_ENTER);
        assertEquals("4.1 [Message]|Local Message", LCDFixture.waitScreen(frame, "4.1 [Message]|Local Message", 3000));
        key(KeyEvent.VK_ENTER); // the local message applet shows the messages of lcd.conf
        assertEquals("Welcome to|SMC LCD", LCDFixture.waitScreen(frame, "Welcome to|SMC LCD", 3000));
        key(KeyEvent.VK_ESCAPE);
        assertEquals("4.1 [Message]|Local Message", LCDFixture.waitScreen(frame, "4.1 [Message]|Local Message", 3000));
    }
}
