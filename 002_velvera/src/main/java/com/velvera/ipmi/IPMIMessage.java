/*
 * Builds, serializes and parses IPMI messages made of two checksummed parts: a header of first
 * address and netFnLun guarded by checkSum1, and a body of second address, sequence, command, a
 * completion code for responses, and data guarded by checkSum2. Callers set the direction first.
 * setCommand then stores the command fields and computes checkSum1, and setData stores the payload
 * and computes checkSum2 from the fields already set. raw() writes the stored fields in wire order
 * for the chosen direction, and fromRaw() reads a response frame back without checking its
 * checksums.
 */
package com.velvera.ipmi;

/**
 * All fields are public; only setCommand and setData refresh the checksums, so writing a field
 * directly leaves them stale.
 */
public class IPMIMessage implements IIPMIMessage {
    // --------------------------------------
    // Properties
    // --------------------------------------
    public static final byte REQUEST = 0;
    public static final byte RESPONSE = 1;

    public byte rsSA = 0x20;       // slave address of responder    
    /**
     * Stored exactly as passed to setCommand, so callers pass netFn already shifted left by 2 with
     * the LUN in the low bits, e.g. 0x18 for netFn 0x06, LUN 0.
     */
    public byte netFnLun;          // netfn = 6 bits, in lun 2 bit      
    public byte checkSum1;         // between netfn and rqSa
    public byte rqSA = 0x41;       // slave address requester
    public byte rqSeqLun;          // seq = 6 bits, rq lun = 2 bit
    public byte cmd;
    public byte[] data;
    public byte checkSum2;  	    // end of msgs
    public byte completionCode = 0x00; // only with response

    /**
     * Chooses which address goes first and whether the completion code is counted; any value other
     * than REQUEST or RESPONSE makes size() 0 and raw() an empty array.
     */
    public byte direction = REQUEST;   // default is request;

    // --------------------------------------
    // CTOR
    // --------------------------------------
    public IPMIMessage() {
    }

    // --------------------------------------
    // Implement IIPMIMessage
    // --------------------------------------
    public void setRequest() {
        direction = REQUEST;
    }

    public void setResponse() {
        direction = RESPONSE;
    }

    public void setCommandAndData(byte netFn, byte cmd, byte[] data) {
        setCommand(netFn, cmd);
        setData(data);
    }

    public void setCommandAndData(byte netFn, byte cmd, byte rqSa, byte[] data) {
        setCommand(netFn, cmd, rqSa);
        setData(data);
    }

    /**
     * checkSum1 is computed from the direction and addresses in place at this point, before rqSA
     * is replaced; rqSeqLun is reset to 0.
     */
    public void setCommand(byte netFn, byte cmd, byte rqSa) {
        this.netFnLun = netFn;
        this.checkSum1 = calcCheckSum1();
        this.rqSA = rqSa;
        this.rqSeqLun = 0;
        this.cmd = cmd;
    }

    public void setCommand(byte netFn, byte cmd) {
        this.netFnLun = netFn;
        this.checkSum1 = calcCheckSum1();
        this.rqSeqLun = 0;
        this.cmd = cmd;
    }

    /**
     * After this call data is never null, which size(), raw(), calcCheckSum2() and toString() rely
     * on through data.length. The array is kept by reference, so later edits to it are not
     * reflected in checkSum2.
     */
    public void setData(byte[] data) {

        if (data == null) {
            this.data = new byte[0];
        } else {
            this.data = data;
        }
        this.checkSum2 = calcCheckSum2();
    }

    public byte calcCheckSum1() {
        byte value = 0x00;
        if (direction == REQUEST) {
            // Two's complement of the header sum: rsSA 0x20 plus netFnLun 0x18 is 0x38, and 0x100
            // - 0x38 gives 0xC8, so the three header bytes add to 0 mod 256. Negative bytes still
            // work, because the cast keeps only the low 8 bits.
            value = (byte) (0x100 - (this.rsSA + this.netFnLun));
        } else if (direction == RESPONSE) {
            value = (byte) (0x100 - (this.rqSA + this.netFnLun));
        }
        return value;
    }

    public byte calcCheckSum2() {
        byte csum = 0x00;
        if (direction == REQUEST) {
            csum = (byte) (this.rqSA + this.rqSeqLun + this.cmd);
        } else if (direction == RESPONSE) {
            csum = (byte) (this.rsSA + this.rqSeqLun + this.cmd + this.completionCode);
        }

        for (int i = 0; i < this.data.length; i++) {
            csum = (byte) (csum + this.data[i]);
        }

        // Negating the byte sum makes body plus checksum add to 0 mod 256, e.g. the response in
        // main sums 0x20+0x00+0x3b+0x00+0x04 = 0x5f, giving 0xa1.
        return (byte) (csum * -1);
    }

    /**
     * A request with one data byte is 8 bytes; the same payload as a response is 9.
     */
    public int size() {
        int size = 0;
        if (direction == REQUEST) {
            size = 7 + data.length;     // header = 6, checksum = 1, request size = 7
        } else if (direction == RESPONSE) {
            size = 8 + data.length;     // complete code 1
        }
        return size;
    }

    public byte[] raw() {
        byte byteN[] = new byte[this.size()];

        // The checksums are written as stored, not recomputed, and the two addresses swap places
        // between directions.
        if (direction == REQUEST) {
            byteN[0] = rsSA;
            byteN[1] = netFnLun;
            byteN[2] = checkSum1;
            byteN[3] = rqSA;
            byteN[4] = rqSeqLun;
            byteN[5] = cmd;
            System.arraycopy(data, 0, byteN, 6, data.length);
            byteN[this.size() - 1] = checkSum2;
        } else if (direction == RESPONSE) {
            byteN[0] = rqSA;
            byteN[1] = netFnLun;
            byteN[2] = checkSum1;
            byteN[3] = rsSA;
            byteN[4] = rqSeqLun;
            byteN[5] = cmd;
            byteN[6] = completionCode;
            System.arraycopy(data, 0, byteN, 7, data.length);
            byteN[this.size() - 1] = checkSum2;
        }

        return byteN;
    }

    // netfn, cmd, data of a request; completion code, data of a response (as "ipmitool raw" shows them)
    public byte[] humanReadRaw() {
        byte[] bytes;
        if (direction == REQUEST) {
            bytes = new byte[2 + data.length];
            // Masking with 0xff before the shift stops a negative byte from sign-extending, so
            // 0xB8 gives 0x2E and 0x18 gives 0x06; the LUN bits are dropped.
            bytes[0] = (byte) ((netFnLun & 0xff) >> 2);
            bytes[1] = cmd;
            System.arraycopy(data, 0, bytes, 2, data.length);
        } else {
            bytes = new byte[1 + data.length];
            bytes[0] = completionCode;
            System.arraycopy(data, 0, bytes, 1, data.length);
        }
        return bytes;
    }

    /**
     * Always yields a RESPONSE. raw needs at least the 8 fixed bytes, and everything from index 7
     * up to the last byte becomes data, so a 9-byte frame gives 1 data byte.
     */
    public static IPMIMessage fromRaw(byte raw[]) {
        IPMIMessage msg = new IPMIMessage();
        msg.direction = RESPONSE;
        msg.rqSA = raw[0];
        msg.netFnLun = raw[1];
        msg.checkSum1 = raw[2];
        msg.rsSA = raw[3];
        msg.rqSeqLun = raw[4];
        msg.cmd = raw[5];
        msg.completionCode = raw[6];
        msg.data = new byte[raw.length - 8];
        System.arraycopy(raw, 7, msg.data, 0, msg.data.length);
        msg.checkSum2 = raw[raw.length - 1];

        return msg;
    }

    // --------------------------------------
    // Override Object
    // --------------------------------------
    @Override
    public String toString() {
        // Calls raw(), so data must already be set.
        StringBuffer sb = new StringBuffer();
        if (direction == REQUEST) {
            sb.append("direction = Request\n");
            sb.append("rsSA      = " + ByteUtility.byteToHex(rsSA) + "\n");
            sb.append("netFnLun  = " + ByteUtility.byteToHex(netFnLun) + "\n");
            sb.append("checkSum1 = " + ByteUtility.byteToHex(checkSum1) + "\n");
            sb.append("rqSA      = " + ByteUtility.byteToHex(rqSA) + "\n");
            sb.append("rqSeqLun  = " + ByteUtility.byteToHex(rqSeqLun) + "\n");
            sb.append("cmd       = " + ByteUtility.byteToHex(cmd) + "\n");
            sb.append("data      = " + ByteUtility.bytesToHex(data) + "\n");
            sb.append("checkSum2 = " + ByteUtility.byteToHex(checkSum2) + "\n");
            sb.append("Msg Size  = " + this.size() + "(int)\n");
            sb.append("To Array  = " + ByteUtility.bytesToHex(raw()) + "\n");

        } else if (direction == RESPONSE) {
            sb.append("direction = Response\n");
            sb.append("rqSA           = " + ByteUtility.byteToHex(rqSA) + "\n");
            sb.append("netFnLun       = " + ByteUtility.byteToHex(netFnLun) + "\n");
            sb.append("checkSum1      = " + ByteUtility.byteToHex(checkSum1) + "\n");
            sb.append("rsSA           = " + ByteUtility.byteToHex(rsSA) + "\n");
            sb.append("rqSeqLun       = " + ByteUtility.byteToHex(rqSeqLun) + "\n");
            sb.append("cmd            = " + ByteUtility.byteToHex(cmd) + "\n");
            sb.append("completionCode = " + ByteUtility.byteToHex(completionCode) + "\n");
            sb.append("data           = " + ByteUtility.bytesToHex(data) + "\n");
            sb.append("checkSum2      = " + ByteUtility.byteToHex(checkSum2) + "\n");
            sb.append("Msg Size       = " + this.size() + "(int)\n");
            sb.append("To Array       = " + ByteUtility.bytesToHex(raw()) + "\n");
        } else {
            sb.append("direction = none define\n");
        }

        return sb.toString();
    }

    public void printCompletionCode() {
        System.out.println("Completion code = " + ByteUtility.byteToHex(completionCode) + "h");
    }

    public void printData() {
        System.out.println("Data = " + ByteUtility.bytesToHex(data));
    }

    /**
     * The request gets checkSum1 0xC8 and checkSum2 0x80. Recomputing the parsed response's
     * checksums gives 0xa3 (0x100 - (0x41 + 0x1c)) and 0xa1, matching the bytes in the frame.
     */
    public static void main(String args[]) {
        IPMIMessage msg = new IPMIMessage();

        msg.setRequest();
        byte data[] = {(byte) 0x04};
        msg.setCommandAndData((byte) 0x18, (byte) 0x3b, (byte) 0x41, data);
        System.out.println(msg.toString());
        byte[] raw = {(byte) 0x41, (byte) 0x1c, (byte) 0xa3, (byte) 0x20, (byte) 0, (byte) 0x3b, (byte) 0, 4, (byte) 0xa1};
        msg = fromRaw(raw);
        System.out.println("Raw Data =" + ByteUtility.bytesToHex(raw));
        System.out.println(msg.toString());
        System.out.println("calculate checksum1 and checksum2");
        System.out.println("msg.checkSum1 =" + ByteUtility.byteToHex(msg.calcCheckSum1()));
        System.out.println("msg.checkSum2 =" + ByteUtility.byteToHex(msg.calcCheckSum2()));

    }
}
