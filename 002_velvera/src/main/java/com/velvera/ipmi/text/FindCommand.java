/*
 * Discovers IPMI devices by sending a GUID request to every address in a range. The range is
 * either a start/end/netmask triple or, with no parameters, addresses 1 to 254 of each local
 * interface's /24. One FindDevice thread is started per address, and after a fixed wait each
 * responder is recorded in the static foundDevice map with a type label. It is also added to
 * HostManager when no host with that IP exists. foundDevice and lastUpdate are shared with the
 * found command, which lists them.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.MessageCenter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FindCommand extends Command{
    /**
     * Keyed by IP and valued by type label. The linked map keeps discovery order for listing, and
     * entries persist across runs until cleared.
     */
    public static HashMap foundDevice = new LinkedHashMap();
    public static Calendar lastUpdate;

    public FindCommand(){
    }

    public void execute(){
        if (parameters!=null){
            // Any parameter count other than three sets status 147.
            if (parameters.length!=3) {
                MOut.println("parameter error!");
                statusCode = 147;
                return;
            }
            String startIP = parameters[0];
            String endIP = parameters[1];
            String netMask = parameters[2];
            findIPMIDevice(startIP, endIP, netMask);
        }else
            findLocalIPMIDevice();
        statusCode = 0;
    }

    /**
     * Any address-format or range error is printed and the scan is skipped.
     */
    public void findIPMIDevice(String startIP, String endIP, String netMask){
        try{
            ArrayList<String> list = allAddress(startIP, endIP, netMask);
            ArrayList<FindDevice> devices = getAllPossibleIPMIDevice(list);
            findIPMIDevice(devices);
        }catch (Exception ex){
            MOut.println(ex.getMessage());
        }
    }

    public void findLocalIPMIDevice(){
        ArrayList<String> list = findLocalIPs();
        ArrayList<FindDevice> devices = getAllPossibleIPMIDevice(list);
        findIPMIDevice(devices);
    }

    public void findIPMIDevice(ArrayList<FindDevice> devices){
        MOut.println("Finding IPMI Devices ...");
        for (int i=0; i<devices.size(); i++){
            // Threads are started 10 ms apart.
            try{
                Thread.sleep(10);
            }catch(InterruptedException ex){}
            devices.get(i).start();
        }
        // Give all probe threads time to finish before collecting results
        try{
                // This wait is the only synchronisation. A device whose probe (8 s timeout, 2
                // retries per FindDevice) has not set doneGet by then is not counted.
                Thread.sleep(18000);
        }catch(InterruptedException ex){}
        boolean isFoundAny = false;
        int deviceCount = 0;
        for (int i=0; i<devices.size(); i++){
            if (devices.get(i).doneGet){
                deviceCount++;
                MOut.println(devices.get(i).toString());
                foundDevice.put(devices.get(i).ip, devices.get(i).type);
                isFoundAny = true;
                // Hosts are looked up by IP, and a new host gets the IP as its name too. Failing
                // to add one only prints the error, and the scan goes on.
                Host host = HostManager.getInstance().findHost(devices.get(i).ip);
                if (host==null){
                    host = new Host();
                    host.setName(devices.get(i).ip);
                    host.setIp(devices.get(i).ip);
                    try{
                        HostManager.getInstance().addHost(host);
                    }catch(Exception ex1){
                        MOut.println(ex1.getMessage());
                    }
                }
            }
        }
        if (isFoundAny==false)
            MOut.println("No IPMI Device found!");
        else
            MOut.println(""+deviceCount+" IPMI device(s) found. Use \"found\" to list found devices");
        lastUpdate = Calendar.getInstance();
    }

    
    
    /**
     * Wraps each address in an unstarted probe thread with timeout 8 and retry 2.
     */
    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> list){
        ArrayList<FindDevice> devices = new ArrayList<FindDevice>();
        for (int i=0; i<list.size(); i++){
            FindDevice device = new FindDevice(list.get(i), 8, 2);
            devices.add(device);
        }
        return devices;
    }

    /**
     * Concatenates the 254-address list built for each local address. Addresses rejected by
     * allAddress add nothing.
     */
    public ArrayList<String> findLocalIPs(){
        ArrayList ips = new ArrayList();
        java.net.InetAddress[] ia = null;
        try{
            ia = getAllLocalUsingNetworkInterface();
        }catch(java.net.UnknownHostException ex){};
        for (int i=0; i<ia.length; i++)
        {
            ArrayList l = allAddress(ia[i].getHostAddress());
            ips.addAll(l);
        }
        return ips;
    }

 /**
  * Lists every address of every network interface, loopback included. A SocketException from the
  * interface lookup is turned into an UnknownHostException.
  */
 private InetAddress[] getAllLocalUsingNetworkInterface() throws java.net.UnknownHostException
    {
        java.util.ArrayList addresses = new java.util.ArrayList();

        java.util.Enumeration e = null;
        try
        {
            e = NetworkInterface.getNetworkInterfaces();
        }catch (SocketException ex){
            throw new java.net.UnknownHostException("127.0.0.1");
        }
        while (e.hasMoreElements())
        {
            NetworkInterface ni = (NetworkInterface) e.nextElement();
            java.util.Enumeration e2 = ni.getInetAddresses();

            while (e2.hasMoreElements())
                addresses.add(e2.nextElement());
        }
 
        java.net.InetAddress iAddresses[] = new java.net.InetAddress[addresses.size()];
        for (int i=0; i<iAddresses.length; i++)
            iAddresses[i] = (java.net.InetAddress) addresses.get(i);
        return iAddresses;
    }

    public ArrayList<String> allAddress(String ip){
        ArrayList list = new ArrayList();
        if (IPMILanCommand.isIPAddress(ip)&& !ip.equals("127.0.0.1")){
            String cClass = ip.substring(0,ip.lastIndexOf("."));
            for (int i=1; i<255; i++){
                list.add(cClass+"."+i);
            }
        }
        return list;
    }

    /**
     * Returns every address from startIP to endIP inclusive. Both ends must be valid and must fall
     * in the same masked network, or an Exception with a message is thrown.
     */
    public ArrayList<String> allAddress(String startIP, String endIP, String netmask) throws Exception{
        if (!IPMILanCommand.isIPAddress(startIP))
            throw new Exception("Start IP format error!");
        if (!IPMILanCommand.isIPAddress(endIP))
            throw new Exception("End IP format error!");
        if (!IPMILanCommand.isIPAddress(netmask))
            throw new Exception("NetMask format error!");
        
        ArrayList list = new ArrayList();

        InetAddress startInet = InetAddress.getByName(startIP);
        InetAddress endInet = InetAddress.getByName(endIP);
        InetAddress maskInet = InetAddress.getByName(netmask);

        // hashCode() of an IPv4 InetAddress is its 32-bit address value
        if ((startInet.hashCode() & maskInet.hashCode()) !=
                (endInet.hashCode() & maskInet.hashCode()))
            throw new Exception("Start IP and End IP must locate within same network segment");

        for (int i=startInet.hashCode(); i<=endInet.hashCode(); i++){
            list.add(intToIP(i));
        }

        return list;
    }

    public String intToIP(int intsrc){
        String x = new String();
        x = ""+ ((byte)(intsrc >> 24) & 255);
        x = x + "."+ ((byte)(intsrc >> 16) & 255);
        x = x + "."+ ((byte)(intsrc >> 8) & 255);
        x = x + "."+ ((byte)(intsrc) & 255);
        return x;
    }

    /**
     * Probes one address on its own thread. doneGet turns true only once a GUID came back, and
     * type then holds the label chosen by the GUID checks.
     */
    class FindDevice extends Thread{
        public String ip;
        public String type;
        boolean doneGet = false;
        int timeout;
        int retry;
        IPMIInterfaceConfig config;


        public FindDevice(String ip){
            this(ip, 5, 1);
        }
        
        public FindDevice(String ip, int timeout, int retry){
            super();
            this.ip = ip;
            this.timeout = timeout;
            this.retry = retry;

            config = new IPMIInterfaceConfig();
            config.setIp(ip);
            config.setTimeout(timeout);
            config.setRetry(retry);
        }
        @Override
        public void run(){
            byte[] guid  = IPMIMessagingCommand.getSystemGUIDByIP(ip, timeout, retry);
            if (guid!=null){
                if (IPMIMessagingCommand.isCMMGUID(guid)){
                    if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid))
                        type = "IPMI 2.0 (SuperBlade OfficeBlade CMM)";
                    else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid))
                        type = "IPMI 2.0 (SuperBlade TwinBlade CMM)";
                    else if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid))
                        type = "IPMI 2.0 (SuperBlade CMM)";
                } else if (IPMIMessagingCommand.isSIMBL(guid))
                        type = "IPMI 2.0 SIMBL";
                    else if (IPMIMessagingCommand.isPepperconGUID(guid))
                        type = "IPMI 2.0 SIM IPMI+KVM";
                    else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))
                        type = "IPMI 2.0 SIM IPMI+KVM";
                    else if (IPMIMessagingCommand.isOSAGUID(guid))
                        type = "IPMI 2.0 SUPERO IPMI";
                    else if (IPMIMessagingCommand.isAMIGUID(guid))
                        type = "IPMI 2.0 SIM(W) IPMI+KVM";
                    else if (IPMIMessagingCommand.isAMISIMBLGUID(guid))
                        type = "IPMI 2.0 SIMBL(W) IPMI+KVM";
                    else if (IPMIMessagingCommand.isATENGUID(guid))
                        type = "IPMI 2.0 SIM(WA) IPMI+KVM";
                    else if (IPMIMessagingCommand.isAMIX9GUID(guid))
                        type = "IPMI 2.0 SIM(X9) IPMI+KVM";
                    else
                        type = "IPMI";

                doneGet = true;
            }
        }
        public String toString(){
            // Left-pads ip and type into 20-character columns, the same layout FoundCommand
            // prints.
            String format = "  %-20s \t %-20s";
            String retStr = String.format(format, ip, type);
            return retStr;
        }
    }


    /**
     * Probes one fixed address and prints it only if the probe finishes within 1 s.
     */
    public void findTest(){
        FindDevice device = new FindDevice("192.168.10.240", 5, 2);
        device.start();
        try{
                Thread.sleep(1000);
        }catch(InterruptedException ex){}
        if (device.doneGet)
            MOut.println(device.toString());
    }

    public static void main(String[] args){
        MessageCenter.getInstance().deleteObservers();
        FindCommand f = new FindCommand();
        InetAddress saddress = null;
        try {
            saddress = InetAddress.getByName("192.168.10.1");
            MOut.println(f.intToIP(saddress.hashCode()+1));
        } catch (UnknownHostException ex) {
        }
        System.out.println(saddress.hashCode());

        try {
            ArrayList list = f.allAddress("192.168.1.1", "192.168.1.24", "255.255.255.0");
            for (int i=0; i<list.size(); i++)
                System.out.println(list.get(i));
        } catch (Exception ex) {
           MOut.println(ex.getMessage());
        }
    }
}
