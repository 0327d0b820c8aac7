package com.velvera.lcd;

import com.velvera.lcd.emu.LCDCanvas;
import com.velvera.lcd.emu.LCDCharacter;
import com.velvera.lcd.emu.LCDFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Ini;

/**
 * Shared by the LCD tests: a temp copy of lcd.conf that the LCD code is pointed
 * at (LCDGlobal.iniFile), and the text an emulator window shows.
 */
public class LCDFixture {

    /**
     * Copies ./lcd.conf into dir, sets the given {section, key, value} triples
     * in the copy and makes the LCD code read it.
     */
    public static File confCopy(File dir, String... changes) throws Exception {
        File conf = new File(dir, "lcd.conf");
        Files.copy(new File("lcd.conf").toPath(), conf.toPath());
        Ini ini = new Ini(conf);
        for (int i = 0; i + 2 < changes.length; i += 3) {
            ini.put(changes[i], changes[i + 1], changes[i + 2]);
        }
        ini.store();
        LCDGlobal.iniFile = conf.getPath();
        INIManager.getInstance().init();
        return conf;
    }

    /** The LCD stand-in of stubs/ for the hardware displayer named in lcd.conf. */
    public static void useStubLibrary() {
        if (System.getProperty("jna.library.path") == null) {
            System.setProperty("jna.library.path", new File("stubs/build").getAbsolutePath());
        }
    }

    /**
     * Starts LCDMain (no splash screen) on a copy of lcd.conf in dir, with the LCD stand-in.
     * @return its emulator window, or null if none is showing
     */
    public static LCDFrame startLCDMain(File dir) throws Exception {
        useStubLibrary();
        confCopy(dir, "start", "splashScreen", "false");
        LCDMain.main(new String[0]);
        LCDFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof LCDFrame && f.isVisible()) {
                frame = (LCDFrame) f;
            }
        }
        return frame;
    }

    /** The lines of root if an LCD canvas, else of the first LCD canvas in it, each trimmed, joined by '|'. */
    /**
     * Runs a press or release on the event thread. The applet processor swaps the button
     * listeners of the emulator while an event that ends an applet is still being handed round
     * (the applet has the event by then): that ConcurrentModificationException is let pass.
     */
    public static void onEventThread(Runnable events) throws Exception {
        try {
            javax.swing.SwingUtilities.invokeAndWait(events);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof java.util.ConcurrentModificationException)) {
                throw e;
            }
        }
    }

    /** Hands key events of the given ids to the emulator window. */
    public static void sendKey(final java.awt.Component frame, final int code, final int... ids) throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                for (int id : ids) {
                    frame.dispatchEvent(new java.awt.event.KeyEvent(frame, id, System.currentTimeMillis(), 0, code, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                }
            }
        });
    }

    public static String screen(Container root) {
        LCDCanvas canvas = root instanceof LCDCanvas ? (LCDCanvas) root : findCanvas(root);
        if (canvas == null) {
            return "";
        }
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        Component[] chars = canvas.getComponents();
        for (int i = 0; i < chars.length; i++) {
            if (i > 0 && chars[i].getX() == 0) { // the first character of the next line
                lines.add(line.toString().trim());
                line.setLength(0);
            }
            char c = ((LCDCharacter) chars[i]).c;
            line.append(c < ' ' ? ' ' : c);
        }
        lines.add(line.toString().trim());
        return String.join("|", lines);
    }

    /** Waits up to ms for root's LCD to show expected; returns what it shows then. */
    public static String waitScreen(Container root, String expected, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        String s = screen(root);
        while (!s.equals(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            s = screen(root);
        }
        return s;
    }

    static LCDCanvas findCanvas(Container c) {
        for (Component x : c.getComponents()) {
            if (x instanceof LCDCanvas) {
                return (LCDCanvas) x;
            }
            if (x instanceof Container) {
                LCDCanvas r = findCanvas((Container) x);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
