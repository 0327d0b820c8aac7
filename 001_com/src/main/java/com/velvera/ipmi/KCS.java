/*
 * Bridges IPMI request messages to a JNI library and includes a main routine that runs the global,
 * LAN, FRU, SDR and SEL command helpers against it. initialize loads the library. After that, send
 * passes the combined net function/LUN value, the command code and the payload to the native
 * executeCommand. On a zero completion code it then pulls the response bytes with getResult, which
 * the native doc describes as the data of the last result, so that call has to follow
 * executeCommand directly. A missing native binding shows up as a LinkageError, which is reported
 * to MessageCenter instead of being thrown.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The four native declarations resolve only after initialize has loaded the library; calling them
 * before that raises UnsatisfiedLinkError, a LinkageError subclass, which send and drop catch.
 */
public class KCS implements IPMIInterface {

    /**
     * method
     *
     * @param netFnLun net function and LUN
     * @param cmd cmd code number
     * @param data data
     * @return 0 success, !0 fail.
     */
    public native byte executeAsyncCommand(
            int netFnLun,
            int cmd,
            byte[] data);

    /**
     * method
     *
     * @param netFnLun net function and LUN
     * @param cmd cmd code number
     * @param data data
     * @return 0 success, !0 fail.
     */
    public native byte executeCommand(
            int netFnLun,
            int cmd,
            byte[] data);

    /**
     * method
     *
     * @return length of the last result.
     */
    public native int getResultLength();

    /**
     *
     * @return data of the last result.
     */
    public native byte[] getResult();

    /**
     * this method will be called by system before calling any send() or
     * receive() method.
     *
     * @param config not used.
     */
    @Override
    public void initialize(IPMIInterfaceConfig config) {
        // A failed load is reported and swallowed, so initialize returns normally even without a
        // driver, and callers cannot tell from it whether the library is present.
        try {
            // System.loadLibrary maps the name to a platform file, for example
            // libKCSNativeMethod.so on Linux or KCSNativeMethod.dll on Windows, looked up on
            // java.library.path.
            System.loadLibrary("KCSNativeMethod");
        } catch (LinkageError e) {
            MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
        }
    }

    /**
     * send IPMI message and waiting for response message.
     *
     * @param ipmiMessage IPMI message
     * @return IPMI response message.
     */
    @Override
    public IPMIMessage send(IIPMIMessage ipmiMessage) {
        // The cast needs the concrete IPMIMessage; any other IIPMIMessage implementation throws
        // ClassCastException here.
        IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;
        byte completeCode;
        try {
            // The combined net function/LUN value is passed unchanged, and the returned byte is
            // the completion code, with 0 meaning success.
            completeCode = executeCommand(
                anIPMIMessage.netFnLun,
                anIPMIMessage.cmd,
                anIPMIMessage.data);
        } catch (LinkageError e) {
            MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
            // Returning null rather than a message lets callers tell a missing driver apart from a
            // command that failed with a non-zero completion code.
            return null;
        }

        IPMIMessage resIPMIMessage = new IPMIMessage();
        // Response bytes are fetched only on success; on failure data keeps whatever IPMIMessage
        // initialises it to, so callers should check completionCode before reading data.
        if (completeCode == 0) {
            byte[] result = getResult();
            resIPMIMessage.data = result;
        }
        // The completion code is stored in both cases: for example 0 together with the fetched
        // payload, or a non-zero code with no payload fetched.
        resIPMIMessage.completionCode = completeCode;
        return resIPMIMessage;
    }

    /**
     * waiting for event message and return result.
     *
     * @return IPMI message.
     */
    @Override
    public IPMIMessage receive() {
        // Event receipt is not supported here; callers always get null.
        return null;
    }

    /**
     * fire an ipmi message and ignore the response.
     *
     * @param ipmiMessage IPMI message.
     */
    @Override
    public void drop(IIPMIMessage ipmiMessage) {
        // Makes the same native call as send, but discards the completion code and never fetches
        // the result.
        IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;
        try {
            executeCommand(
                anIPMIMessage.netFnLun,
                anIPMIMessage.cmd,
                anIPMIMessage.data);
        } catch (LinkageError e) {
            MessageCenter.getInstance().put(this, "No IPMI driver: " + e);
        }
    }

    /**
     * Initialises this interface, runs each command helper once and prints what comes back, partly
     * through MessageCenter and partly on standard output.
     */
    public static void main(String[] args) {
        KCS kcs = new KCS();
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
        // Destinations are queried by index from 0 to count-1, each index narrowed to a byte.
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
            // Sensors of type 5 or 8 are shown as their raw reading bytes in hex plus the record's
            // own sensor string; every other type is converted to a value with its unit and
            // limits.
            if (item.getSensorType() == 5 || item.getSensorType() == 8) {
                byte[] value = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
                System.out.println(item.getSensorName() + ",\t" + "status = " + ByteUtility.bytesToHex(value));
                System.out.println(item.toSensorString());
            } else {
                byte value = 0x00;
                value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
                // value & 0xFF turns the signed byte into 0 to 255 before conversion, so a raw
                // byte of -56 becomes 200; rawValue in the output still prints the signed -56.
                String reading = item.doubleToString(item.calSensorReading((int) (value & 0xFF)));
                String hi = item.doubleToString(item.getHiLimit());
                String low = item.doubleToString(item.getLowLimit());
                System.out.println(item.getSensorName() + ",\t" + "value =" + reading
                        + "(" + item.getUnit() + ")" + ",\t Low = " + low + ",\t Hi = " + hi + ",\t rawValue = " + value);
            }
        }

        // Prints every sensor-number-to-name pair in the static map held by SDRRecord.
        Iterator<Integer> iter1 = SDRRecord.sensorNumberToSensorName.keySet().iterator();
        while (iter1.hasNext()) {
            Object item = iter1.next();
            Object value = SDRRecord.sensorNumberToSensorName.get(item);
            System.out.println(item + " = " + value);
        }

        // ------------------------------------------------------------------
        //  IPMI SEL Command Test
        // ------------------------------------------------------------------
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(kcs);
        // The SDR repository info and record list are read a second time before the SEL queries.
        sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
        list = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());

        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        if (selInfo != null) {
            MessageCenter.getInstance().put(selInfo.toString());
        }
        // Sets the SEL clock from the current local time and reports whether that succeeded; the
        // formatted read-back below shows the time the SEL now holds.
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
