/*
 * On its own thread, run repeats a scan cycle until stopScan. Each cycle clears the shared result
 * map, expands the start-to-end range into addresses, starts one probe thread per address a little
 * apart, sleeps for the scan interval and then collects the addresses whose probe got a GUID,
 * along with their firmware type. Observers are notified only when a cycle found something and
 * must read foundDevice themselves; count tracks the cycles completed without an exception.
 */
package com.velvera.ipmi.task.mbtauto;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.MessageCenter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Observable;

/**
 * Repeatedly scans an IP range for IPMI devices and notifies observers
 * when any are found.
 */
public class MBScanner
    extends Observable
    implements Runnable {

    /**
     * Maps IP to firmware type in the order the probes were checked. The map is cleared at the
     * start of each cycle, so observers see only the latest cycle's results.
     */
    public HashMap foundDevice = new LinkedHashMap ();

    String startIP;
    String endIP;
    String netMask;
    boolean turnOn = true;
    /**
     * Seconds to wait after starting the probes before reading their results; scanTimeout and
     * scanRetry are handed to each probe.
     */
    int scanIntervalInSec = 30;
    int scanTimeout = 8;
    int scanRetry = 3;
    Thread selfThread;
    int count = 0;

    public MBScanner(String startIP, String endIP, String netMask) {
        this.startIP = startIP;
        this.endIP = endIP;
        this.netMask = netMask;
    }

    /**
     * Each call starts a new thread on this object. stopScan only clears the flag, so a cycle
     * already running finishes first.
     */
    public void startScan() {
        turnOn = true;
        selfThread = new Thread(this);
        this.selfThread.start();
    }

    public void stopScan() {
        turnOn = false;
    }

    public void run() {
        while (turnOn == true) {
            try {
                foundDevice.clear();

                findIPMIDevice(startIP, endIP, netMask);

                // Counts only cycles that end without an exception. A failing cycle, such as one
                // with bad address input, is printed and the loop begins again immediately.
                count++;
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void findIPMIDevice(String startIP, String endIP, String netMask) throws
        Exception {
        ArrayList<String> list = allAddress(startIP, endIP, netMask);
        ArrayList<FindDevice> devices = getAllPossibleIPMIDevice(list);
        findIPMIDevice(devices);
    }

    /**
     * all IP addresses from startIP to endIP within the same network segment
     *
     * @param startIP
     *            String
     * @param endIP
     *            String
     * @param netmask
     *            String
     * @return ArrayList
     */
    public ArrayList<String> allAddress(String startIP, String endIP,
                                        String netmask) throws Exception {

        if (IPMILanCommand.isIPAddress(startIP) == false) {
            throw new Exception("Start IP format error!");
        }

        if (IPMILanCommand.isIPAddress(endIP) == false) {
            throw new Exception("End IP format error!");
        }

        if (IPMILanCommand.isIPAddress(netmask) == false) {
            throw new Exception("NetMask format error!");
        }

        ArrayList list = new ArrayList();
        InetAddress startInet = InetAddress.getByName(startIP);
        InetAddress endInet = InetAddress.getByName(endIP);
        InetAddress maskInet = InetAddress.getByName(netmask);
        if ( (startInet.hashCode() & maskInet.hashCode()) !=
            (endInet.hashCode() & maskInet.hashCode())) {
            throw new Exception("Start IP and End IP must locate within same network segment");
        }

        for (int i = startInet.hashCode(); i <= endInet.hashCode(); i++) {
            list.add(intToIP(i));
        }
        return list;
    }

    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> list) {
        ArrayList<FindDevice> devices = new ArrayList<FindDevice> ();
        for (int i = 0; i < list.size(); i++) {
            FindDevice d = new FindDevice( (String) list.get(i), scanTimeout,
                                          scanRetry);
            devices.add(d);
        }
        return devices;
    };

    /**
     * Starts the probes 75 ms apart. Results are read after the fixed wait whether or not every
     * probe has finished, so a probe slower than the interval is not counted in this cycle.
     */
    public void findIPMIDevice(ArrayList<FindDevice> devices) {
        for (int i = 0; i < devices.size(); i++) {
            try {
            	Thread.sleep(75);
            } catch (InterruptedException ex) {
            }
            ((FindDevice)devices.get(i)).start();
        }
        // wait scanIntervalInSec
        try {
        	Thread.sleep(scanIntervalInSec * 1000);
        } catch (InterruptedException ex) {

        }
        boolean isFoundAny = false;
        int deviceCount = 0;
        for (int i = 0; i < devices.size(); i++) {
            // doneGet is set only when a GUID came back, so addresses that did not answer are left
            // out.
            if ( ((FindDevice) devices.get(i)).doneGet) {
                deviceCount++;
                foundDevice.put( ( (FindDevice) devices.get(i)).ip,
                                ( (FindDevice) devices.get(i)).type);
                isFoundAny = true;
            }
        }

        if (isFoundAny == true) {
            Iterator iterator = foundDevice.keySet().iterator();
            String ip;
            while (iterator.hasNext()) {
                ip = (String) iterator.next();
            }
            setChanged();
            notifyObservers();
        }
    }

    /**
     * convert 4-byte int into IP address string
     *
     * @param intsrc
     *            int
     * @return String
     */
    public String intToIP(int intsrc) {
        String x = new String();
        // Takes each byte from most to least significant and masks it with 0xff to print it
        // unsigned, e.g. 0x0A85B001 gives 10.133.176.1.
        x = "" + ( (byte) (intsrc >> 24) & (0xff));
        x = x + "." + ( (byte) (intsrc >> 16) & (0xff));
        x = x + "." + ( (byte) (intsrc >> 8) & (0xff));
        x = x + "." + ( (byte) intsrc & (0xff));
        return (x);
    }


    public int getCount() {
        return count;
    }

    class FindDevice
        extends Thread {
        public String ip;
        public String type;
        boolean doneGet = false;
        int timeout;
        int retry;
        IPMIInterfaceConfig config;

        public FindDevice(String ip) {
            this(ip, 5, 1);
        }

        public FindDevice(String ip, int timeout, int retry) {
            this.ip = ip;
            this.timeout = timeout;
            this.retry = retry;
            config = new IPMIInterfaceConfig();
            config.setIp(ip);
            config.setTimeout(timeout);
            config.setRetry(retry);
        }

        /**
         * Asks the address for its system GUID; a null reply leaves doneGet false and type null.
         */
        public void run() {
            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip, timeout,
                retry);
            if (guid != null) {
                type = IPMIMessagingCommand.getFWTypeByGUID(guid);
                doneGet = true;
            }
        }

        public String toString() {
            String format = "  %-20s \t %-20s";
            String retStr = String.format(format, ip, type);
            return retStr;

        }

    }

    public static void main(String args[]) {
        MessageCenter.getInstance().deleteObservers();
        MBScanner scanner1 = new MBScanner("10.133.176.1", "10.133.176.255",
                                        "255.255.255.0");
        scanner1.startScan();
        try {
            Thread.sleep(10000000);
        }
        catch (InterruptedException ex) {
        }
    }

}
