package com.velvera.lcd;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Assume;
import org.junit.Test;

/**
 * The hardware displayer that lcd.conf's lcdType names, run against the panel
 * stand-in of stubs/lcd (built by stubs/build.sh into stubs/build).
 */
public class SMCLCDTest {

    @Test(timeout = 20000)
    public void hardwarePanelHoldsWhatWasPrinted() throws Exception {
        String path = System.getProperty("jna.library.path");
        if (path == null) {
            path = new File("stubs/build").getAbsolutePath();
            System.setProperty("jna.library.path", path);
        }
        Assume.assumeTrue("no LCD stand-in in " + path + " (run stubs/build.sh)",
                new File(path, "libLIBSMC.so").isFile());

        LCDDisplayer lcd = SMCLCDFactory.createLCDbyClassname("com.velvera.lcd.SMCLCD2x16");
        lcd.init();
        try {
            lcd.clear();
            lcd.print("how are you !");
            lcd.print(0, 1, "Press key");
            assertEquals("how are you !   ", lcd.getLine(0));
            assertEquals("Press key       ", lcd.getLine(1));
            assertEquals('P', lcd.getChar(1, 0));
            lcd.clear();
            assertEquals("                ", lcd.getLine(1));
        } finally {
            lcd.close();
        }
    }
}
