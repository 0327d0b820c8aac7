package com.velvera.ipmi;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the programs of ProgramsTest (and the blade chassis programs) print when they are
 * started wrongly: bad arguments, a wrong login, files they cannot use.
 */
public class ProgramErrorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void prints(String expected, String mainClass, String... args) throws Exception {
        String out = ProgramRun.run(15000, mainClass, args);
        assertTrue(mainClass + " printed: " + out, out.contains(expected));
    }

    @Test(timeout = 20000)
    public void badArgumentsGiveTheUsage() throws Exception {
        prints("Usage: MEFlash <Option> <IP> <Username> <Password> <Imagefile>", "com.velvera.ipmi.MEFlash");
        prints("IP Address invalid !", "com.velvera.ipmi.MEFlash", "-v", "300.1.1.1", "ADMIN", "ADMIN", "me.bin");
        prints("PowerSwitchTest <type> <IP> <powerOnDelay> <powerOffDelay>", "com.velvera.ipmi.PowerSwitchTest");
        prints("SimIPMIBatchFlasher FILENAME USERNAME PASSWORD FIRMWARE", "com.velvera.ipmi.SimIPMIBatchFlasher");
        prints("Usage: BladeSystemEntity IP USERNAME PASSWORD MODULE_NAME INDEX [number]", "com.velvera.ipmi.blade.BladeSystemEntity", "127.0.0.1");
        prints("INDEX parameter error", "com.velvera.ipmi.blade.BladeSystemEntity", "127.0.0.1", "ADMIN", "ADMIN", "b", "x");
        prints("Usage: MicroBladeEntity IP USERNAME PASSWORD MODULE_NAME INDEX [number]", "com.velvera.ipmi.microblade.MicroBladeEntity");
    }

    @Test(timeout = 20000)
    public void wrongLoginAndUnusableFilesAreReported() throws Exception {
        File devices = tmp.newFile("devices.txt");
        Files.write(devices.toPath(), "127.0.0.1\n".getBytes());
        File image = tmp.newFile("image.bin");
        Files.write(image.toPath(), new byte[2048]);

        prints("Connection failure", "com.velvera.ipmi.MEFlash", "-v", "127.0.0.1", "ADMIN", "wrong", image.getPath());
        prints("Image currupted. MfMHeader error !", "com.velvera.ipmi.MEFlash", "-v", "127.0.0.1", "ADMIN", "ADMIN", image.getPath());
        prints("Flash frimware to 127.0.0.1 Failed(", "com.velvera.ipmi.SimIPMIBatchFlasher", devices.getPath(), "ADMIN", "wrong", image.getPath());
        prints("Read file error!", "com.velvera.ipmi.SimIPMIBatchFlasher", new File(tmp.getRoot(), "none.txt").getPath(), "ADMIN", "ADMIN", image.getPath());
    }
}
