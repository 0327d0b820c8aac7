/*
 * Bridges IPMI request messages to a native driver reached through JNA via the NativeKcsAPI
 * wrapper, and includes a main routine that runs the global, LAN, FRU, SDR and SEL command
 * helpers. main follows the order loadIPMIDriver, then initialize, then the commands, and
 * isIPMIReady probes the channel by asking the global command helper for device info. Each send
 * allocates its own response and error buffers and strips the LUN from the net function. It then
 * copies either the response bytes or the whole error buffer into a fresh IPMIMessage. A missing
 * native binding shows up as a LinkageError, which is reported to MessageCenter.
 */
package com.velvera.ipmi;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Holds no instance fields; every send and drop allocates its own buffers, so an instance keeps no
 * state between calls.
 */
public class KCSChannel implements IPMIInterface {

    /**
     * load the native IPMI driver
     * 
     * @return result of the native driver loading
     * @throws Exception 
     */
    public boolean loadIPMIDriver() throws Exception {
        // Delegates the load to NativeKcsAPI; any exception from it propagates to the caller, and
        // main exits with status 1 in that case.
        return NativeKcsAPI.loadIPMIDriver();
    }

    /**
     * this method will be called by system before calling any send() or
     * receive() method.
     *
     * @param config not used.
     */
    @Override
    public void initialize(IPMIInterfaceConfig config) {
       MessageCenter.getInstance().deleteObservers();
       // A LinkageError from the JNA binding is reported instead of thrown, so initialize returns
       // normally without a driver; isIPMIReady is the way to find out whether the channel
       // answers.
       try {
           NativeKcsAPI.Wraper.INSTANCE.initIPMIInterface();
       } catch (LinkageError e) {
           MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
       }
    }
    
    /**
     * Probes with a device-info request through IPMIGlobalCommand; a null DeviceInfo counts as not
     * ready, and any non-null result counts as ready whatever it contains.
     */
    public boolean isIPMIReady(){
        //check ipmi channel 
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(this);
        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        if(deviceInfo==null ){
            return false;
        }
        return true;
    }

    /**
     * send IPMI message and waiting for response message.
     *
     * @param ipmiMessage IPMI message
     * @return IPMI response message.
     */
    @Override
    public IPMIMessage send(IIPMIMessage ipmiMessage) {
        IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;
        
        // Fixed 1024-byte buffers are handed to the native call: the response lands in resultTmp
        // with its byte count in len, and on failure errMessage holds text that is read as a
        // NUL-terminated string.
        byte[] resultTmp = new byte[1024];
        byte[] errMessage = new byte[1024];
        IntByReference len = new IntByReference();
        
        //net function without the LUN bits
        int netFun = anIPMIMessage.netFnLun >> 2;
        
        byte completeCode;
        try {
        // netFnLun >> 2 keeps only the net function, so 0x18 becomes 0x06, because the native call
        // takes the net function alone. data.length is passed separately, so a null data array
        // throws NullPointerException before any native call.
        completeCode = (byte) NativeKcsAPI.Wraper.INSTANCE.executeCommand(
                netFun,
                anIPMIMessage.cmd,
                anIPMIMessage.data.length,
                anIPMIMessage.data,
                len,
                resultTmp,
                errMessage);
        } catch (LinkageError e) {
            // Returning null marks a missing driver, which is distinct from a response that
            // carries a non-zero completion code.
            MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
            return null;
        }

        IPMIMessage resIPMIMessage = new IPMIMessage();
        if (completeCode == 0) {
            // Only len bytes are copied, so a 15-byte reply yields a 15-byte data array even
            // though resultTmp holds 1024 bytes.
            byte[] result = new byte[len.getValue()];
            System.arraycopy(resultTmp, 0, result, 0, len.getValue());
            resIPMIMessage.data = result;
        } else {
            Native.toString(errMessage);
            // On failure the whole 1024-byte error buffer becomes data, including bytes after the
            // text's terminating NUL, so failure must be detected from completionCode, not from
            // the data length.
            byte[] result = new byte[errMessage.length];
            System.arraycopy(errMessage, 0, result, 0, errMessage.length);
            resIPMIMessage.data = result;
        }
        // completeCode was already narrowed to a byte at the call, keeping only the low 8 bits; a
        // native return of 0x1C1 arrives as 0xC1, which is -63 as a byte, and masking and casting
        // again leave it unchanged.
        resIPMIMessage.completionCode = (byte) (completeCode & 0xFF);
        return resIPMIMessage;
    }

    /**
     * waiting for event message and return result.
     *
     * @return IPMI message.
     */
    @Override
    public IPMIMessage receive() {
        // Events are not received on this channel; the method always returns null.
        return null;
    }

    /**
     * fire an ipmi message and ignore the response.
     *
     * @param ipmiMessage IPMI message.
     */
    @Override
    public void drop(IIPMIMessage ipmiMessage) {
        // Builds the same buffers and stripped net function as send, but discards both the return
        // value and whatever the native call writes into the buffers.
        byte[] errMessage = new byte[1024];
        IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;

        byte[] resultTmp = new byte[1024];
        IntByReference len = new IntByReference();

        //net function without the LUN bits
        int netFun = anIPMIMessage.netFnLun >> 2;
        try {
        NativeKcsAPI.Wraper.INSTANCE.executeCommand(
                netFun, 
                anIPMIMessage.cmd, 
                anIPMIMessage.data.length, 
                anIPMIMessage.data, len, 
                resultTmp,
                errMessage);
        } catch (LinkageError e) {
            MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
        }
    }

    /**
     * Loads and initialises the driver, then runs each command helper once and prints the results;
     * an exception while loading the driver ends the process with exit status 1.
     */
    public static void main(String[] args) {
        KCSChannel kcs = new KCSChannel();
        try {
            kcs.loadIPMIDriver();
        } catch (Exception ex) {
           System.exit(1);
        }
        kcs.initialize(null);
        // ------------------------------------------------------------------
        //  IPMI global command test
        // ------------------------------------------------------------------
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(kcs);
        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        ACPIInfo acpiInfo = ipmiGlobalCommand.getACPI();
        MessageCenter.getInstance().put(deviceInfo.toString());
        MessageCenter.getInstance().put(acpiInfo.getDeviceStateInfo());
        MessageCenter.getInstance().put(acpiInfo.getSystemStateInfo());

        // ------------------------------------------------------------------
        //  IPMI Lan command test
        // ------------------------------------------------------------------
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(kcs);
        String ip = ipmiLanCommand.getIP();
        if (ip != null) {
            MessageCenter.getInstance().put("IP = " + ip);
        }
        String mac = ipmiLanCommand.getMAC();
        if (mac != null) {
            MessageCenter.getInstance().put("MAC = " + mac);
        }
        String subnetMask = ipmiLanCommand.getSubnetMask();
        if (subnetMask != null) {
            MessageCenter.getInstance().put("Subnet Mask = " + subnetMask);
        }
        String getwayIP = ipmiLanCommand.getGatewayIP();
        if (getwayIP != null) {
            MessageCenter.getInstance().put("Getway IP = " + getwayIP);
        }
        String getwayMAC = ipmiLanCommand.getGatewayMAC();
        if (getwayMAC != null) {
            MessageCenter.getInstance().put("Getway MAC = " + getwayMAC);
        }
        String communityString = ipmiLanCommand.getCommunityString();
        if (communityString != null) {
            MessageCenter.getInstance().put("Community String = " + communityString);
        }
        int numberOfDestination = ipmiLanCommand.getNumberOfDestination();
        MessageCenter.getInstance().put("Number of Destination = " + numberOfDestination);
        // Destination indexes run from 0 to count-1, each narrowed to a byte for its lookup.
        for (int j = 0; j < numberOfDestination; j++) {
            String dIP = ipmiLanCommand.getDestinationIP((byte) j);
            String dMAC = ipmiLanCommand.getDestinationMAC((byte) j);
            if (ip != null) {
                MessageCenter.getInstance().put("Destination IP address : " + dIP + ", MAC : " + dMAC);
            }
        }

        // ------------------------------------------------------------------
        //  IPMI FRU command test
        // ------------------------------------------------------------------
        IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(kcs);
        int size = ipmiFRUCommand.getFRUSize();
        System.out.println("FRU size =" + size);
        FRUInfo fruInfo = ipmiFRUCommand.getFRUData();
        System.out.println(fruInfo.toString());

        // ------------------------------------------------------------------
        //  IPMI SDR Command Test
        // ------------------------------------------------------------------
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(kcs);
        SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
        if (sdrInfo != null) {
            MessageCenter.getInstance().put(sdrInfo.toString());
        }
        ArrayList<SDRRecord> list = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
        Iterator<SDRRecord> iter = list.iterator();
        while (iter.hasNext()) {
            SDRRecord item = iter.next();
            // Types 5 and 8 print the raw reading bytes in hex plus the record's sensor string;
            // all other types go through calSensorReading and are printed with unit and limits.
            if (item.getSensorType() == 5 || item.getSensorType() == 8) {
                byte[] value =  ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
                System.out.println(item.getSensorName() + ",\t" + "status = " + ByteUtility.bytesToHex(value));
                System.out.println(item.toSensorString());
            } else {
                byte value = 0x00;
                value =  ipmiSDRCommand.getSensorReading(item.getSensorNumber());
                // value & 0xFF widens the signed byte to 0 to 255 before scaling, so -56 becomes
                // 200; the printed rawValue is still the signed byte.
                String reading = item.doubleToString(item.calSensorReading((int)(value&0xFF)));
                String hi = item.doubleToString(item.getHiLimit());
                String low = item.doubleToString(item.getLowLimit());
                System.out.println(item.getSensorName() + ",\t" + "value =" + reading
                        + "(" + item.getUnit() + ")"
                        + ",\t Low = " + low
                        + ",\t Hi = " + hi
                        + ",\t rawValue = " + value);
            }
        }
        
        // Dumps each entry of the static sensor-number-to-name map on SDRRecord, one key and its
        // name per line.
        Iterator<Integer> iter1 = SDRRecord.sensorNumberToSensorName.keySet().iterator();
        while(iter1.hasNext()){
             Object item = iter1.next();
             Object value = SDRRecord.sensorNumberToSensorName.get(item);
             System.out.println(item+" = "+value);
        }

        // ------------------------------------------------------------------
        //  IPMI SEL Command Test
        // ------------------------------------------------------------------
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(kcs);
        // SDR info and records are read a second time ahead of the SEL queries.
        sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
        list = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        if (selInfo != null) {
            MessageCenter.getInstance().put(selInfo.toString());
        }
        // Writes the current local time as the SEL time and reports whether that succeeded, then
        // reads the SEL time back in its formatted form.
        boolean result = ipmiSELCommand.setSELTimeByCalendar(Calendar.getInstance());
        if (result) {
            System.out.println("set sel time ok");
        } else {
            System.out.println("set sel time failed");
        }
        String selTime = ipmiSELCommand.getSELTimeWithFormat();
        MessageCenter.getInstance().put("SEL Time =" + selTime);
    }
}
