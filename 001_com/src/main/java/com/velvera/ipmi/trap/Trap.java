package com.velvera.ipmi.trap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An SNMP v1 trap (as BMCs send PET alerts), decoded from its BER encoding:
 * Message ::= SEQUENCE { version INTEGER, community OCTET STRING, Trap-PDU }
 * Trap-PDU ::= [4] SEQUENCE { enterprise OID, agent-addr IpAddress, generic-trap INTEGER,
 * specific-trap INTEGER, time-stamp TimeTicks, variable-bindings SEQUENCE OF { name OID, value } }
 */
public class Trap {
    public static final int TYPE_INTEGER = 0x02;
    public static final int TYPE_OCTET_STRING = 0x04;
    public static final int TYPE_NULL = 0x05;
    public static final int TYPE_OID = 0x06;
    public static final int TYPE_SEQUENCE = 0x30;
    public static final int TYPE_IP_ADDRESS = 0x40;
    public static final int TYPE_COUNTER = 0x41;
    public static final int TYPE_GAUGE = 0x42;
    public static final int TYPE_TIME_TICKS = 0x43;
    public static final int TYPE_OPAQUE = 0x44;
    public static final int TYPE_COUNTER64 = 0x46;
    public static final int TYPE_TRAP_PDU = 0xA4;

    public static final String[] GENERIC_TRAP_NAMES = {"coldStart", "warmStart", "linkDown", "linkUp",
            "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};

    /** address the trap came from and when it was received */
    public String sourceAddress;
    public long receivedTime;

    public int version;
    public String community;
    public String enterprise;
    public String agentAddress;
    public int genericTrap;
    public int specificTrap;
    public long timeStamp;
    public ArrayList varBinds = new ArrayList();

    public static class VarBind {
        public String oid;
        public int type;
        public byte[] value;

        public String getValueString() {
            return valueToString(type, value);
        }

        public String toString() {
            return oid + " = " + getValueString();
        }
    }

    /**
     * Decodes an SNMP v1 trap message.
     *
     * @throws Exception when the data is not a well formed SNMP v1 trap
     */
    public static Trap decode(byte[] data, int length) throws Exception {
        Trap trap = new Trap();
        int[] pos = {0};
        int end = enter(data, pos, length, TYPE_SEQUENCE);
        trap.version = (int) toLong(read(data, pos, end, TYPE_INTEGER), true);
        if (trap.version != 0)
            throw new Exception("Not an SNMP v1 message (version " + (trap.version + 1) + ")");
        trap.community = new String(read(data, pos, end, TYPE_OCTET_STRING), "ISO-8859-1");
        int pduEnd = enter(data, pos, end, TYPE_TRAP_PDU);
        trap.enterprise = oidToString(read(data, pos, pduEnd, TYPE_OID));
        trap.agentAddress = valueToString(TYPE_IP_ADDRESS, read(data, pos, pduEnd, TYPE_IP_ADDRESS));
        trap.genericTrap = (int) toLong(read(data, pos, pduEnd, TYPE_INTEGER), true);
        trap.specificTrap = (int) toLong(read(data, pos, pduEnd, TYPE_INTEGER), true);
        trap.timeStamp = toLong(read(data, pos, pduEnd, TYPE_TIME_TICKS), false);
        int listEnd = enter(data, pos, pduEnd, TYPE_SEQUENCE);
        while (pos[0] < listEnd) {
            int bindEnd = enter(data, pos, listEnd, TYPE_SEQUENCE);
            VarBind varBind = new VarBind();
            varBind.oid = oidToString(read(data, pos, bindEnd, TYPE_OID));
            if (pos[0] >= bindEnd)
                throw new Exception("Truncated SNMP message");
            varBind.type = data[pos[0]] & 0xFF;
            varBind.value = read(data, pos, bindEnd, varBind.type);
            trap.varBinds.add(varBind);
            pos[0] = bindEnd;
        }
        return trap;
    }

    /* reads tag and length at pos[0]; leaves pos[0] at the start of the content, returns its end */
    private static int enter(byte[] data, int[] pos, int limit, int tag) throws Exception {
        if (pos[0] + 2 > limit)
            throw new Exception("Truncated SNMP message");
        int t = data[pos[0]++] & 0xFF;
        if (t != tag)
            throw new Exception("Unexpected BER tag 0x" + Integer.toHexString(t) + " (0x" + Integer.toHexString(tag) + " expected)");
        int len = data[pos[0]++] & 0xFF;
        if ((len & 0x80) != 0) {
            int n = len & 0x7F;
            if (n == 0 || n > 3 || pos[0] + n > limit)
                throw new Exception("Bad BER length");
            len = 0;
            for (int i = 0; i < n; i++)
                len = (len << 8) | (data[pos[0]++] & 0xFF);
        }
        if (pos[0] + len > limit)
            throw new Exception("Truncated SNMP message");
        return pos[0] + len;
    }

    private static byte[] read(byte[] data, int[] pos, int limit, int tag) throws Exception {
        int end = enter(data, pos, limit, tag);
        byte[] content = new byte[end - pos[0]];
        System.arraycopy(data, pos[0], content, 0, content.length);
        pos[0] = end;
        return content;
    }

    static long toLong(byte[] b, boolean signed) {
        long v = (signed && b.length > 0 && b[0] < 0) ? -1 : 0;
        for (int i = 0; i < b.length; i++)
            v = (v << 8) | (b[i] & 0xFF);
        return v;
    }

    static String oidToString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        long sub = 0;
        boolean first = true;
        for (int i = 0; i < b.length; i++) {
            sub = (sub << 7) | (b[i] & 0x7F);
            if ((b[i] & 0x80) == 0) {
                if (first) {
                    long x = sub < 80 ? sub / 40 : 2;
                    sb.append(x).append('.').append(sub - x * 40);
                    first = false;
                } else {
                    sb.append('.').append(sub);
                }
                sub = 0;
            }
        }
        return sb.toString();
    }

    static String valueToString(int type, byte[] b) {
        switch (type) {
            case TYPE_INTEGER:
                return "" + toLong(b, true);
            case TYPE_COUNTER:
            case TYPE_GAUGE:
            case TYPE_TIME_TICKS:
            case TYPE_COUNTER64:
                return "" + toLong(b, false);
            case TYPE_NULL:
                return "";
            case TYPE_OID:
                return oidToString(b);
            case TYPE_IP_ADDRESS:
                StringBuffer ip = new StringBuffer();
                for (int i = 0; i < b.length; i++)
                    ip.append(i == 0 ? "" : ".").append(b[i] & 0xFF);
                return ip.toString();
            case TYPE_OCTET_STRING:
                boolean printable = true;
                for (int i = 0; i < b.length; i++)
                    if ((b[i] < 0x20 || b[i] > 0x7E) && b[i] != '\r' && b[i] != '\n' && b[i] != '\t')
                        printable = false;
                if (printable)
                    return new String(b);
            default:
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < b.length; i++)
                    hex.append(i == 0 ? "" : " ").append(String.format("%02X", b[i] & 0xFF));
                return hex.toString();
        }
    }

    public String getGenericTrapString() {
        if (genericTrap >= 0 && genericTrap < GENERIC_TRAP_NAMES.length)
            return GENERIC_TRAP_NAMES[genericTrap];
        return "" + genericTrap;
    }

    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        sb.append(f.format(new Date(receivedTime))).append(" from ").append(sourceAddress)
                .append(" community=").append(community)
                .append(" enterprise=").append(enterprise)
                .append(" agent=").append(agentAddress)
                .append(" generic=").append(getGenericTrapString())
                .append(" specific=").append(specificTrap)
                .append(" uptime=").append(timeStamp);
        for (int i = 0; i < varBinds.size(); i++)
            sb.append("\n  ").append(varBinds.get(i));
        return sb.toString();
    }
}
