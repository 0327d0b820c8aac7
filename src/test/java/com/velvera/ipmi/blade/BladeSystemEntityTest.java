package com.velvera.ipmi.blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ProgramRun;

import java.net.DatagramSocket;
import java.util.ArrayList;

import org.junit.Test;

/**
 * BladeSystemEntity, the SuperBlade chassis program, against the stand-in BMC (127.0.0.1):
 * a plain BMC answers none of the CMM requests, so every slot reads empty.
 */
public class BladeSystemEntityTest {

    static IPMIInterfaceConfig config(String password, int port) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("127.0.0.1");
        config.setUserName("ADMIN");
        config.setPassword(password);
        config.setPrivilege((byte) 4);
        config.setPort(port);
        config.setTimeout(1);
        config.setRetry(0);
        return config;
    }

    @Test(timeout = 20000)
    public void programPrintsTheBladeSlotsOfTheChassis() throws Exception {
        String out = ProgramRun.run(15000, "com.velvera.ipmi.blade.BladeSystemEntity", "127.0.0.1", "ADMIN", "ADMIN", "b", "1");
        assertTrue(out, out.contains("===== Blade 1:"));
        assertTrue(out, out.contains("present =0"));
        assertTrue(out, out.contains("mbModel =0"));
    }

    @Test(timeout = 20000)
    public void failureReportComesFromTheSensorBlockOfEachModule() throws Exception {
        BladeSystemEntity system = new BladeSystemEntity(config("ADMIN", 623));

        // an IBFDR switch: present, powered, FDR flag, switch at 85 C, voltages in range
        byte[] ib = new byte[22];
        ib[0] = 0x02; ib[2] = 1; ib[3] = (byte) 206; ib[4] = (byte) 150; ib[5] = 85; ib[6] = 40; ib[7] = 112; ib[14] = 0x08;
        assertTrue(system.getIBFDRs()[0].fromRaw(ib));
        system.generateFailureReport();
        ArrayList failures = system.getFailures();
        assertEquals(1, failures.size());
        FailureEntity f = (FailureEntity) failures.get(0);
        assertEquals("IBFDR 1, Temperature:Temp. Switch temperature out of range ", f.getSource() + ", " + f.getFailureItem() + ":" + f.getFailureDetail());
        assertTrue(system.toIBFDRFormatedString().startsWith("IBFDR Module (1/2)"));

        // B8DT6/E blade sensors: CPU1 overheated (PECI level 4), no CPU2 (7)
        AbstractMBSensorEntity mb = MBSensorEntityFactory.createAbstractMBSensorEntity(BladeEntity.MB_B8DT6E);
        assertTrue(mb instanceof MB_B8DT6E_SensorEntity);
        byte[] raw = new byte[35];
        raw[1] = 1; raw[2] = 4; raw[3] = 7; raw[4] = 30;
        assertTrue(mb.fromRaw(raw));
        ArrayList report = mb.generateFailureReport(new BladeEntity(), 0);
        assertEquals(1, report.size());
        assertEquals("CPU1 Temp", ((FailureEntity) report.get(0)).getFailureItem());
        TemperatureData cpu1 = mb.getTemperatures().get(0);
        assertEquals("Fail CPU1 Temp Overheat", cpu1.getStatus() + " " + cpu1.getSensor() + " " + cpu1.getReading());

        // BHDME: the dual socket board of the BHQME line reports two CPUs
        AbstractMBSensorEntity bhdme = MBSensorEntityFactory.createAbstractMBSensorEntity(BladeEntity.MB_BHDME);
        assertTrue(MBSensorEntityFactory.checkMBSensorType(BladeEntity.MB_BHDME, bhdme));
        assertTrue(bhdme.fromRaw(new byte[35]));
        assertEquals(3, bhdme.getTemperatures().size());
        assertFalse(bhdme.fromRaw(new byte[34]));
    }

    @Test(timeout = 20000)
    public void failedLoginTellsTheDisconnectListeners() throws Exception {
        DatagramSocket probe = new DatagramSocket(0);
        int closedPort = probe.getLocalPort();
        probe.close();
        final ArrayList told = new ArrayList();
        DisconnectListener listener = new DisconnectListener() {
            public void disconnect(Object source) {
                told.add(source);
            }
        };
        BladeSystemEntity wrongLogin = new BladeSystemEntity(config("wrong", 623));
        BladeSystemEntity noBMC = new BladeSystemEntity(config("ADMIN", closedPort));
        wrongLogin.addDisconnectListener(listener);
        noBMC.addDisconnectListener(listener);

        wrongLogin.getData();
        noBMC.getData();

        assertFalse(wrongLogin.isLoginSuccessful);
        assertFalse(noBMC.isLoginSuccessful);
        assertEquals(2, told.size());
        assertTrue(told.get(0) == wrongLogin && told.get(1) == noBMC);
    }
}
