/*
 * Finds DCMI devices by probing many addresses in parallel. The address list comes either from a
 * start IP, end IP and netmask, or from the 1..254 range around each local interface address. Each
 * address gets a FindDevice thread; all are started, then the method waits a fixed 18 seconds and
 * reports the threads whose probe succeeded. Found devices go into the static foundDevice map,
 * shared by all instances, and are added to HostManager when no host with that IP exists.
 * lastUpdate records when the last search finished.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIDCMICommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.MessageCenter;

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
 * find command - a class get ip address by DCMI RMCP method
 *
 * parameters:
 *   <start ip> <end ip> <netmask>
 *   without parameters the local networks are searched
 */
public class DCMIFindCommand extends Command {

    public DCMIFindCommand() {
    }
    /**
     * Insertion order is kept by LinkedHashMap. Entries build up across searches and are never
     * removed here.
     */
    public static HashMap foundDevice = new LinkedHashMap();
    public static Calendar lastUpdate;

    @Override
    public void execute() {
        
        // Null parameters mean a local search; any count other than three is rejected.
        if (parameters != null) {
            if(parameters.length != 3){
                MOut.println("parameter error!");
                statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
                return;
            }
            String startIP = parameters[0];
            String endIP = parameters[1];
            String netMask = parameters[2];
            findDCMIDevice(startIP, endIP, netMask);
        } else {
            findLocalDCMIDevice();
        }
        
        // Done is set even when nothing is found or the range was rejected, because findDCMIDevice
        // only prints those errors.
        statusCode = STATUS_DONE;
    }

    public void findDCMIDevice(String startIP, String endIP, String netMask){
        try {
            // A format or segment error thrown while building the list is printed, and no probe is
            // started.
            ArrayList<String> list = allAddress(startIP, endIP, netMask);
            ArrayList<FindDevice> list2 = getAllPossibleIPMIDevice(list);
            findDCMIDevice(list2);
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
        }        
    }

    public void findLocalDCMIDevice() {
        ArrayList<String> list = findLocalIPs();
        ArrayList<FindDevice> list2 = getAllPossibleIPMIDevice(list);
        findDCMIDevice(list2);        
    }

    public void findDCMIDevice(ArrayList<FindDevice> list){
        MOut.println("Finding DCMI Devices ...");
        // Threads are started 10 ms apart, not all at once.
        for (int i = 0; i < list.size(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }

            list.get(i).start();
        }

        try {
            // The threads are not joined. A probe still running after 18 seconds counts as not
            // found, since only doneGet is checked.
            Thread.sleep(18000);
        } catch (InterruptedException ex) {
        }

        // here collect result
        boolean isFoundAny = false;
        int deviceCount = 0;
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).doneGet) {
                deviceCount++;
                MOut.println(list.get(i).toString());
                foundDevice.put(list.get(i).ip, list.get(i).type);
                isFoundAny = true;

                // A new host is named by its IP. A failing addHost is printed and the loop
                // continues with the next device.
                Host host = HostManager.getInstance().findHost(list.get(i).ip);
                if (host == null) {
                    host = new Host();
                    host.setName(list.get(i).ip);
                    host.setIp(list.get(i).ip);
                    try {
                        HostManager.getInstance().addHost(host);
                    } catch (Exception ex) {
                        MOut.println(ex.getMessage());
                    }
                }
            }
        }
        if (!isFoundAny) {
            MOut.println("No DCMI Device found!");
        }else{
            MOut.println(""+deviceCount+" DCMI device(s) found");
        }

        // lastUpdate is set after every search, including one that found nothing.
        lastUpdate = Calendar.getInstance();
    }

    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> list) {
        ArrayList<FindDevice> ary = new ArrayList();

        // Every probe gets timeout 8 and retry 2, which run later passes to
        // getDCMICapabilitiesInfoByIP.
        int timeout = 8, retry = 2;

        for (int i = 0; i < list.size(); i++) {
            FindDevice fd = new FindDevice(list.get(i), timeout, retry);
            ary.add(fd);
        }

        return ary;
    }

    public ArrayList<String> findLocalIPs() {
        ArrayList ips = new ArrayList();
        InetAddress[]  ia = null;
        try {
            ia = getAllLocalUsingNetworkInterface();
        } catch (UnknownHostException ex) {
        }
        
        for (int i = 0; i < ia.length; i++) {            
            
            ArrayList addressList = allAddress(ia[i].getHostAddress());
            // add to master list
            ips.addAll(addressList);

        }
        return ips;

    }
    
    /**
     * Collects every address of every network interface; a SocketException while listing the
     * interfaces is rethrown as UnknownHostException.
     */
    private InetAddress[] getAllLocalUsingNetworkInterface() throws UnknownHostException {
        ArrayList addresses = new ArrayList();
        Enumeration interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ex) {
      throw new UnknownHostException("127.0.0.1");
        }

        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = (NetworkInterface) interfaces.nextElement();
            Enumeration addrEnum = ni.getInetAddresses();
            while (addrEnum.hasMoreElements())
              addresses.add(addrEnum.nextElement());
        }

        InetAddress[] iAddresses = new InetAddress[addresses.size()];
        for (int i = 0; i < iAddresses.length; i++) {
            iAddresses[i] = (InetAddress) addresses.get(i);
        }

        return iAddresses;

      
    }    

    public ArrayList<String> allAddress(String ip) {
        ArrayList list = new ArrayList();
        if (IPMILanCommand.isIPAddress(ip) && !ip.equals("127.0.0.1")) { // check ip valid or not
            String cClass = ip.substring(0, ip.lastIndexOf("."));
            for (int i = 1; i < 255; i++) {
                list.add(cClass + "." + i);
            }
        }
        return list;
    }

    public ArrayList<String> allAddress(String startIP, String endIP, String netmask) throws Exception {
        if(!IPMILanCommand.isIPAddress(startIP))
            throw new Exception("Start IP format error!");
        if(!IPMILanCommand.isIPAddress(endIP))
            throw new Exception("End IP format error!");
        if(!IPMILanCommand.isIPAddress(netmask))
            throw new Exception("NetMask format error!");
        ArrayList list = new ArrayList();

        InetAddress startInet = InetAddress.getByName(startIP);
        InetAddress endInet = InetAddress.getByName(endIP);
        InetAddress maskInet = InetAddress.getByName(netmask);
        // will encounter error when start ip :"10.254.255.200" end ip: "10.255.0.100" network mask "255.255.0.0" 
        // this equal (start & mask == end & mask ?)
        if ((startInet.hashCode() & maskInet.hashCode()) != (endInet.hashCode() & maskInet.hashCode())) {
            throw new Exception("Start IP and End IP must locate within same network segment");
        }
        for (int i = startInet.hashCode(); i <= endInet.hashCode(); i++) {
            list.add(intToIP(i));
        }

        return list;
    }

    /**
     * Shifts each byte down and masks it with 0xff, which drops the sign added by the byte cast.
     * For example, 0xC0A80A02 becomes 192.168.10.2.
     */
    public String intToIP(int intsrc) {
        String x = new String();

        x = "" + ((byte) (intsrc >> 24) & 0xff);
        x = x + "." + ((byte) (intsrc >> 16) & 0xff);
        x = x + "." + ((byte) (intsrc >> 8) & 0xff);
        x = x + "." + ((byte) intsrc & 0xff);

        return x;
    }

    /**
     * A single probe thread for one IP. run sets doneGet only when the capabilities come back
     * without an IPMIException, and keeps them in dcmi.
     */
    class FindDevice extends Thread {

        public String ip;
        public String type;
        boolean doneGet = false;
        int timeout;
        int retry;
        IPMIInterfaceConfig config;
        IPMIDCMICommand.DCMICapabilitiesInfo dcmi = null;

        /**
         * Falls back to timeout 5 and retry 1.
         */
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

        @Override
        public void run() {
            try {
                dcmi = IPMIDCMICommand.getDCMICapabilitiesInfoByIP(ip, timeout, retry);
                doneGet = true;
            } catch (IPMIException ex) {
            }
        }

        /**
         * Reads dcmi, so it must only be called after doneGet is true, as every caller here
         * checks.
         */
        @Override
        public String toString() {
            dcmi.getDCMIVersion();
            String format = "  %-20s \t %-20s";
            String retStr = String.format(format, ip, "DCMI Ver:" + dcmi.getDCMIVersion());
            return retStr;

        }
    }

    /**
     * Probes one fixed address, waits one second and prints the device only if that probe has
     * finished.
     */
    public void findTest() {
        FindDevice fd = new FindDevice("192.168.10.240", 5, 2);
        
        fd.start();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        if (fd.doneGet) {
            MOut.println(fd.toString());
        }
    }

    /**
     * Prints the address following a fixed one and lists a 24-address range, using the conversion
     * and range helpers.
     */
    public static void main(String[] args) {
        MessageCenter.getInstance().deleteObservers();
        FindCommand f = new FindCommand();

        InetAddress saddress = null;
        try {
            saddress = InetAddress.getByName("192.168.10.1");
            MOut.println(f.intToIP(saddress.hashCode() + 1));
        } catch (UnknownHostException ex) {
        }

        System.out.println(saddress.hashCode());
        try {
            ArrayList list = f.allAddress("192.168.1.1", "192.168.1.24", "255.255.255.0");
            for (int i = 0; i < list.size(); i++) {
                System.out.println(list.get(i));
            }
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }
}
