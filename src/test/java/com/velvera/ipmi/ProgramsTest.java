package com.velvera.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The utility programs of com.velvera.ipmi, each started from its main against the
 * stand-in BMC on 127.0.0.1 (ipmi_sim, ADMIN/ADMIN).
 */
public class ProgramsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An ME firmware image with the headers that MEFlash checks: version 2.13, build 1234. */
    File meImage() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(800).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 4).putInt(8, 0x10000).putInt(16, 0x8086).putInt(24, 32).putInt(28, 1312902436).putInt(32, 1);
        b.putInt(128, 1146047780); // module header, at 32 words
        b.putInt(656, 1162693924).putShort(676, (short) 2).putShort(678, (short) 1).putShort(680, (short) 3).putShort(682, (short) 0x1234);
        File f = tmp.newFile("me.bin");
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test(timeout = 20000)
    public void meFlashShowsTheMEAndImageVersions() throws Exception {
        String out = ProgramRun.run(15000, "com.velvera.ipmi.MEFlash", "-v", "127.0.0.1", "ADMIN", "ADMIN", meImage().getPath());
        // the ME behind the stand-in (IPMB 0x88) answers NM version 03 02 00 02 01: firmware 2.01
        assertTrue(out, out.contains("ME Version : 2.01"));
        assertTrue(out, out.contains("Image File Version : 2.13 Build: 1234"));
    }

    @Test(timeout = 20000)
    public void powerSwitchTestPowersTheChassisDownAndUp() throws Exception {
        String out = ProgramRun.runUntil(15000, "(Test Counter : 1)", "com.velvera.ipmi.PowerSwitchTest", "1", "127.0.0.1", "0", "0");
        assertTrue(out, out.contains("] Power down        : ok"));
        assertTrue(out, out.contains("] Power on          : ok  (Test Counter : 1)"));
    }

    @Test(timeout = 20000)
    public void simIPMIBatchFlasherFlashesEachListedDevice() throws Exception {
        File devices = tmp.newFile("devices.txt");
        Files.write(devices.toPath(), "127.0.0.1\n".getBytes());
        byte[] image = new byte[2048];
        System.arraycopy("peppercon".getBytes(), 0, image, 111, 9);
        File firmware = tmp.newFile("sim.bin");
        Files.write(firmware.toPath(), image);
        String out = ProgramRun.runUntil(15000, "Flash frimware to 127.0.0.1", "com.velvera.ipmi.SimIPMIBatchFlasher", devices.getPath(), "ADMIN", "ADMIN", firmware.getPath());
        assertTrue(out, out.contains("Flashing firmware to 127.0.0.1..."));
        // the stand-in has no SIM firmware upgrade command
        assertTrue(out, out.contains("Flash frimware to 127.0.0.1 Failed(Calling start firmware upgrade error)"));
    }

    @Test(timeout = 20000)
    public void udpProxyRelaysASessionToTheBMC() throws Exception {
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        final String[] proxyOut = new String[1];
        final int proxyPort = port;
        Thread proxy = new Thread() {
            public void run() {
                try {
                    proxyOut[0] = ProgramRun.runUntil(12000, "--> removed", "com.velvera.ipmi.UDPProxy", "" + proxyPort);
                } catch (Exception ex) {
                    proxyOut[0] = ex.toString();
                }
            }
        };
        proxy.start();
        Thread.sleep(1500);

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("127.0.0.1");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);
        ProxyConfig proxyConfig = new ProxyConfig();
        proxyConfig.isProxyEnabled = true;
        proxyConfig.proxyIP = "127.0.0.1";
        proxyConfig.proxyPort = port;
        config.setProxyConfig(proxyConfig);
        IPMIGlobalCommand command = new IPMIGlobalCommand(null);
        DeviceInfo device;
        try {
            ISessionController session = SessionControllerFactory.createSessionController(config, command);
            assertNotNull("no session through the proxy", session);
            device = command.getDevice();
            session.closeSession();
        } finally {
            proxy.join(15000); // the proxy ends when it removed the client, or after 12 s
        }

        assertEquals("03.88", ByteUtility.byteToHex(device.firmwareRevision1) + "." + ByteUtility.byteToHex(device.firmwareRevision2));
        assertTrue(proxyOut[0], proxyOut[0].contains("IPMIUDPProxy Server listen on port " + port));
        assertTrue(proxyOut[0], proxyOut[0].contains(" --> 127.0.0.1:623]"));
        assertTrue(proxyOut[0], proxyOut[0].contains(" <-- data <-- 127.0.0.1:623]"));
    }
}
