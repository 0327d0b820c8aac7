package com.velvera.lcd.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.velvera.lcd.LCDFixture;
import com.velvera.lcd.LCDOS;
import com.velvera.lcd.emu.LCDButtons;
import com.velvera.lcd.emu.LCDEmulatorUIFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The LCD's own server (lcd.conf [server] enable = true) and the LCDNetProxy
 * that connects to it.
 */
public class ServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    LCDOS lcdOS;
    LCDNetStub stub;

    @After
    public void stop() {
        if (lcdOS != null) {
            lcdOS.stopOS();
        }
        if (stub != null) {
            stub.stopService();
        }
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    static Component find(Container c, Class k) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x)) {
                return x;
            }
            if (x instanceof Container && find((Container) x, k) != null) {
                return find((Container) x, k);
            }
        }
        return null;
    }

    @Test(timeout = 20000)
    public void netProxyShowsAndDrivesTheLcdOfTheServer() throws Exception {
        LCDFixture.useStubLibrary();
        int port = freePort();
        LCDFixture.confCopy(tmp.getRoot(), "start", "splashScreen", "false",
                "server", "enable", "true", "server", "port", "" + port);
        lcdOS = new LCDOS();
        lcdOS.startOS();

        LCDNetProxy.main(new String[] {"127.0.0.1", "" + port});
        Frame remote = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof LCDEmulatorUIFrame && f.isVisible()) {
                remote = f;
            }
        }
        assertNotNull("no remote emulator window", remote);
        assertEquals("1.|System", LCDFixture.waitScreen(remote, "1.|System", 5000));

        // the right key of the remote emulator moves the LCD's menu
        LCDButtons buttons = (LCDButtons) find(remote, LCDButtons.class);
        final Component right = buttons.getComponent(3);
        LCDFixture.onEventThread(new Runnable() {
            public void run() {
                right.dispatchEvent(new MouseEvent(right, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false));
                right.dispatchEvent(new MouseEvent(right, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            }
        });
        assertEquals("2.|Monitor", LCDFixture.waitScreen(remote, "2.|Monitor", 5000));
        assertEquals("2.|Monitor", LCDFixture.screen(lcdOS.getLCDEmulator().getLCDCanvas()));
    }
}
