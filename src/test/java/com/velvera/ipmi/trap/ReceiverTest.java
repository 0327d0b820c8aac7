package com.velvera.ipmi.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * A PET-like SNMP v1 trap sent with net-snmp's snmptrap reaches the Receiver,
 * which hands the decoded Trap to its listeners.
 */
public class ReceiverTest {

    @Test(timeout = 20000)
    public void trapFromSnmptrapReachesListener() throws Exception {
        Assume.assumeTrue("snmptrap not installed", new File("/usr/bin/snmptrap").canExecute());
        final LinkedBlockingQueue<Trap> received = new LinkedBlockingQueue<Trap>();
        Receiver receiver = Receiver.getInstance();
        receiver.addTrapReceiverListener(new TrapReceiverListener() {
            public void action(Trap trap) {
                received.add(trap);
            }
        });
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        assertTrue(receiver.startReceiver(port));
        try {
            ProcessBuilder pb = new ProcessBuilder("snmptrap", "-v", "1", "-c", "public", "127.0.0.1:" + port,
                    "1.3.6.1.4.1.3183.1.1", "127.0.0.1", "6", "1", "", "1.3.6.1.4.1.3183.1.1.1", "s", "hello");
            pb.environment().put("MIBS", "");
            pb.redirectErrorStream(true);
            Process p = pb.start();
            assertTrue(p.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());

            Trap trap = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("no trap received", trap);
            assertEquals("public", trap.community);
            assertEquals("1.3.6.1.4.1.3183.1.1", trap.enterprise);
            assertEquals("127.0.0.1", trap.agentAddress);
            assertEquals(6, trap.genericTrap);
            assertEquals(1, trap.specificTrap);
            assertEquals(1, trap.varBinds.size());
            Trap.VarBind vb = (Trap.VarBind) trap.varBinds.get(0);
            assertEquals("1.3.6.1.4.1.3183.1.1.1", vb.oid);
            assertEquals("hello", vb.getValueString());
            assertTrue(receiver.getTrapCollector().getTraps().contains(trap));
        } finally {
            receiver.stopReceiver();
        }
        assertFalse(receiver.isStart);

        // the port is taken: the receiver does not start
        DatagramSocket busy = new DatagramSocket(0);
        try {
            assertFalse(receiver.startReceiver(busy.getLocalPort()));
            assertFalse(receiver.isStart);
        } finally {
            busy.close();
        }
    }
}
