/*
 * Scans IPv4 addresses for IPMI controllers by asking each for its system GUID, and prints each
 * device that answers with a firmware type derived from that GUID. execute chooses either the /24
 * of every local interface address or an explicit start-to-end range checked against a netmask.
 * One FindDevice thread per address is started, 10 ms apart, and given a fixed 18 seconds before
 * the doneGet flags are read. Devices that answered fill the static foundDevice map (IP to type)
 * and HostCenter's found host buffer. The buffer is saved only when at least one device answered.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.MessageCenter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Launch a search for IPMI devices on local network
 *
 */
public class FindCommand extends Command {

    /**
     * Static, so results from every FindCommand accumulate; a repeated IP overwrites its type and
     * keeps its original position.
     */
    public static HashMap foundDevice = new LinkedHashMap();
    /**
     * Stamped after each device-list scan, whether or not anything was found.
     */
    public static Calendar lastUpdate;

    @Override
    public void execute() {

        // Null parameters run the local scan, and three parameters give start IP, end IP and
        // netmask. Any other count sets 0x93 and returns before scanning.
        if (parameters != null) {
            if (parameters.length != 3) {

                MOut.G(this).println("parameter error!");
                statusCode = 0x93;
                return;
            } else {

                String startIP = parameters[0];
                String endIP = parameters[1];
                String netMask = parameters[2];


                findIPMIDevice(startIP, endIP, netMask);
            }
        } else {
            findLocalIPMIDevice();
        }

        // Set after both paths; range validation errors are printed inside findIPMIDevice and do
        // not change it.
        statusCode = 0;
    }


    public void findIPMIDevice(String startIP, String endIP, String netMask) {

        try {

            // Throws on a malformed address or on a range that crosses the netmask boundary. The
            // catch below prints the message and no probes start.
            ArrayList<String> list = allAddress(startIP, endIP, netMask);

            //construct ip
            ArrayList<FindDevice> devices = getAllPossibleIPMIDevice(list);

            findIPMIDevice(devices);

        } catch (Exception ex) {
            MOut.G(this).println(ex.getMessage());

        }

    }

    public void findLocalIPMIDevice() {


        //find local ip and possible remote ips
        ArrayList<String> list = findLocalIPs();
        //construct ip
        ArrayList<FindDevice> devices = getAllPossibleIPMIDevice(list);

        findIPMIDevice(devices);

    }



    /**
     * search devices, and populate the result to IPMIInterfaceBuffer
     * @param devices 	array of FindDevice to be added to search
     */
    public void findIPMIDevice(ArrayList<FindDevice> devices) {

        MOut.G(this).println("Finding IPMI Devices ...");

        //start all
        for (int i = 0; i < devices.size(); i++) {
            try {
                // Starts are staggered by 10 ms each, so a 254-address segment takes roughly 2.5
                // seconds just to launch.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
            devices.get(i).start();
        }

        //let the finder finish
        try {
            // Results are read after this fixed pause rather than by joining the threads. A probe
            // that has not set doneGet by then counts as absent, and its later result is ignored.
            Thread.sleep(18000);
        } catch (InterruptedException ex) {
        }


        boolean isFoundAny = false;
        int deviceCount = 0;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).doneGet) {
                deviceCount++;
                MOut.G(this).println(devices.get(i).toString());
                // type here is the firmware type that run assigned from the GUID.
                foundDevice.put(devices.get(i).ip, devices.get(i).type);
                isFoundAny = true;


                // The found entry takes the device IP but the user name and password from this
                // command's own config, so every host found in one scan is stored with the same
                // credentials.
                com.velvera.ipmi.IPMIInterfaceConfig aConfig = new com.velvera.ipmi.IPMIInterfaceConfig();
                aConfig.setIp(devices.get(i).ip);
                aConfig.setUserName(config.getUserName());
                aConfig.setPassword(config.getPassword());

                HostCenter.getInstance().getFoundHostBuffer().addHost(aConfig);


            }
        }

        if (!isFoundAny) {
            MOut.G(this).println("No IPMI Device found!");
        } else {
            try {
                // Saved only when something was found; a failed save is ignored and the count is
                // still printed.
                HostCenter.getInstance().getFoundHostBuffer().save();
            } catch (IOException ex) {
                //ignore
            }
            MOut.G(this).println("" + deviceCount + " IPMI device(s) found. Use \"found\" to list found devices");
        }
        lastUpdate = Calendar.getInstance();


    }

    /**
     * Construct array of FindDevice thread threads,
     * no threads started yet
     *
     * @param list
     * @return
     */
    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> list) {
        ArrayList<FindDevice> devices = new ArrayList<FindDevice>();
        for (int i = 0; i < list.size(); i++) {
            // Timeout 8 and retry 2 for every address; scans do not use the one-argument
            // constructor's 5 and 1.
            FindDevice device = new FindDevice(list.get(i), 8, 2);
            devices.add(device);
        }
        return devices;
    }

    public ArrayList<String> findLocalIPs() {
        //get all ip address
        ArrayList ips = new ArrayList<String>();
        InetAddress[] ia = null;
        try {

            ia = getAllLocalUsingNetworkInterface();

        } catch (UnknownHostException ex) {
        }
        // Every local address is expanded to its /24, and loopback or invalid ones add nothing.
        // Two local addresses in the same segment therefore produce duplicate entries and
        // duplicate probes.
        for (int i = 0; i < ia.length; i++) {

            //find possible remote ips for each ip
            ArrayList l = allAddress(ia[i].getHostAddress());
            ips.addAll(l);
        }
        return ips;
    }

    /**
     * get all the InetAddresses available on the current machine.
     *
     * @return
     * @throws java.net.UnknownHostException
     */
    private InetAddress[] getAllLocalUsingNetworkInterface() throws UnknownHostException {
        ArrayList addresses = new ArrayList();
        Enumeration e = null;
        try {
            e = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ex) {

            // A SocketException from interface enumeration becomes UnknownHostException, which
            // findLocalIPs catches and ignores.
            throw new UnknownHostException("127.0.0.1");
        }
        while (e.hasMoreElements()) {
            NetworkInterface ni = (NetworkInterface) e.nextElement();
            Enumeration e2 = ni.getInetAddresses();
            while (e2.hasMoreElements()) {

                addresses.add((InetAddress) e2.nextElement());
            }
        }
        InetAddress[] iAddresses = new InetAddress[addresses.size()];
        for (int i = 0; i < iAddresses.length; i++) {
            iAddresses[i] = (InetAddress) addresses.get(i);
        }
        return iAddresses;
    }

    /**
     * predict all addresses based on current System IP, and find possible location
     * for IPMI cards
     *
     * @param ip
     * @return
     */
    public ArrayList<String> allAddress(String ip) {
        ArrayList list = new ArrayList<String>();

        //not a valid address
        if ((!IPMILanCommand.isIPAddress(ip)) || ip.equals("127.0.0.1")) {
            return list;
        }

        //00,01,0255 are all invalid
        String cClass = ip.substring(0, ip.lastIndexOf("."));
        for (int i = 1; i < 255; i++) {
            list.add(cClass + "." + i);
        }
        return list;
    }

    /**
     * Predict all addresses within a specific network segment
     * @param startIP
     * @param endIP
     * @param netmask
     * @return
     * @throws java.lang.Exception
     */
    public ArrayList<String> allAddress(String startIP, String endIP, String netmask) throws Exception {
        //get illegal address

        if ((!IPMILanCommand.isIPAddress(startIP))) {
            throw new Exception("Start IP format error!");
        }
        if ((!IPMILanCommand.isIPAddress(endIP))) {
            throw new Exception("End IP format error!");
        }
        if ((!IPMILanCommand.isIPAddress(netmask))) {
            throw new Exception("NetMask format error!");
        }

        ArrayList list = new ArrayList<String>();
        InetAddress startInet = InetAddress.getByName(startIP);
        InetAddress endInet = InetAddress.getByName(endIP);
        InetAddress maskInet = InetAddress.getByName(netmask);

        if ((startInet.hashCode() & maskInet.hashCode()) != (endInet.hashCode() & maskInet.hashCode())) {
            throw new Exception("Start IP and End IP must locate within same network segment");
        }

        // Inclusive; an end below the start gives an empty list and therefore no probes.
        for (int i = startInet.hashCode(); i <= endInet.hashCode(); i++) {
            list.add(intToIP(i));
        }

        return list;
    }

    /**
     * Octets are taken from the most significant byte down; casting to byte and then masking with
     * 0xFF yields 0..255, so 0xAC10032A becomes 172.16.3.42.
     */
    public String intToIP(int intsrc) {
        String x = new String();
        x = "" + ((byte) (intsrc >> 24) & 0xFF);
        x += "." + ((byte) (intsrc >> 16) & 0xFF);
        x += "." + ((byte) (intsrc >> 8) & 0xFF);
        x += "." + ((byte) intsrc & 0xFF);
        return x;
    }

    /**
     * Used to find IPMI card
     */
    class FindDevice extends Thread {

        public String ip;
        public String type;
        /**
         * Set only by the probe thread after a GUID and type are obtained; the scanner reads it
         * after its wait.
         */
        boolean doneGet = false;
        //search configuration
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

        public void run() {
            // A null GUID means no answer, so doneGet stays false and type stays null.
            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip, timeout, retry);

            //add type info
            if (guid != null) {
                type = IPMIMessagingCommand.getFWTypeByGUID(guid);
                doneGet = true;

            }
        }

        @Override
        public String toString() {

            String retStr;
            String format = "  %-20s \t %-20s";
            // Prints the IP and firmware type in two left-aligned 20-character columns.
            retStr = String.format(format, ip, type);

            return retStr;
        }
    }

    /**
     * Single-address probe that waits only 1 second, far less than the 18 seconds a scan allows.
     */
    public void findTest() {
        FindDevice device = new FindDevice("192.168.10.240", 5, 2);
        device.start();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        if (device.doneGet) {
            MOut.G(this).println(device.toString());
        }
    }

    public static void main(String[] args) {

        MessageCenter.getInstance().deleteObservers();
        FindCommand f = new FindCommand();
        InetAddress saddress = null;
        try {
            saddress = InetAddress.getByName("192.168.10.1");

            MOut G = MOut.G();
            G.println(f.intToIP(saddress.hashCode() + 1));
        } catch (UnknownHostException ex) {
        }

        System.out.println(saddress.hashCode());

        try {
            ArrayList list = f.allAddress("192.168.1.1", "192.168.1.24", "255.255.255.0");
            for (int i = 0; i < list.size(); i++) {
                System.out.println(list.get(i));

            }
        } catch (Exception ex) {
            MOut.G().println(ex.getMessage());
        }

    }
}
