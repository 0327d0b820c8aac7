package com.velvera.ipmi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

/**
 * HostManager runs a command on each allowed host and tells its observers the Host,
 * then the Result. Here the host has no BMC (127.0.0.1, a closed UDP port).
 */
public class HostManagerTest {

    @Test(timeout = 20000)
    public void commandOnUnreachableHostFailsToConnect() throws Exception {
        DatagramSocket probe = new DatagramSocket(0);
        int closedPort = probe.getLocalPort();
        probe.close();

        Host host = new Host("127.0.0.1", "ADMIN", "ADMIN");
        host.config.setPort(closedPort);
        host.config.setTimeout(1);
        host.config.setRetry(0);
        Host skipped = new Host("127.0.0.1", "ADMIN", "ADMIN");

        HostManager hostManager = new HostManager();
        hostManager.addHost("1", host);
        hostManager.addHost("2", skipped);
        hostManager.setAllowTest("2", false);

        final ArrayList<Object> notified = new ArrayList<Object>();
        hostManager.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                notified.add(arg);
            }
        });
        hostManager.run(new CommandForGettingDeviceInfo());

        assertEquals(2, notified.size());
        assertSame(host, notified.get(0));
        Result result = (Result) notified.get(1);
        assertSame(host, result.host);
        assertFalse(result.booleanResult);
        assertEquals("Cannot connect to the host", result.description);
    }
}
