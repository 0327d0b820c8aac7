package com.velvera.ipmi.trap;

import com.velvera.ipmi.ConfigAccessor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * SNMP trap receiver: listens on a UDP port (162 unless the setting "trapPort" of
 * SMCIPMITool.properties or the caller names another), decodes each SNMP v1 trap,
 * keeps it in the TrapCollector and hands it to the listeners.
 */
public class Receiver implements Runnable {
    public static final int DEFAULT_PORT = 162;

    private static Receiver instance = new Receiver();

    public boolean isStart = false;

    DatagramSocket socket;
    Thread thread;
    ArrayList listeners = new ArrayList();
    TrapCollector trapCollector = new TrapCollector();

    private Receiver() {
    }

    public static Receiver getInstance() {
        return instance;
    }

    public void addTrapReceiverListener(TrapReceiverListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public TrapCollector getTrapCollector() {
        return trapCollector;
    }

    /**
     * Starts listening on the port of the setting "trapPort" (162 if not set).
     */
    public boolean startReceiver() {
        int port = DEFAULT_PORT;
        String value = new ConfigAccessor(".", "SMCIPMITool.properties").getProperty("trapPort");
        if (value != null && value.trim().length() > 0) {
            try {
                port = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return startReceiver(port);
    }

    public synchronized boolean startReceiver(int port) {
        if (isStart)
            return true;
        try {
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            return false;
        }
        isStart = true;
        thread = new Thread(this, "TrapReceiver");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public synchronized void stopReceiver() {
        if (!isStart)
            return;
        isStart = false;
        socket.close();
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
        }
    }

    public void run() {
        DatagramSocket s = socket;
        byte[] buffer = new byte[65535];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (Exception e) {
                break;
            }
            Trap trap;
            try {
                trap = Trap.decode(packet.getData(), packet.getLength());
            } catch (Exception e) {
                continue; // not an SNMP v1 trap
            }
            trap.sourceAddress = packet.getAddress().getHostAddress();
            trap.receivedTime = System.currentTimeMillis();
            trapCollector.add(trap);

            Object[] copy;
            synchronized (listeners) {
                copy = listeners.toArray();
            }
            for (int i = 0; i < copy.length; i++) {
                try {
                    ((TrapReceiverListener) copy[i]).action(trap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
