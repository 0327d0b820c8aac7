/*
 * Keeps the per-session header fields and turns them into the session block that RMCP writes after
 * its header. The block is 25 bytes (auth type, sequence, session ID, MD5 auth code) when an auth
 * type is set, or 9 bytes when it is none. RMCP computes the auth code before building the block
 * and advances the sequence after each authenticated exchange. The session controller fills in the
 * ID and sequences after activation.
 */
package com.velvera.ipmi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RMCPSession {

    public static final byte AUTH_TYPE_NONE = 0;
    public static final byte AUTH_TYPE_MD2 = 1;
    public static final byte AUTH_TYPE_MD5 = 2;

    public static final byte SOL_PAYLOAD = (byte)0x80;
    /**
     * Starts as MD5; RMCP also stores the SOL payload value here before sending SOL frames.
     */
    byte authType = AUTH_TYPE_MD5;

    // need care byte order
    byte[] sessionSeq = new byte[]{
        0x00, 0x00, 0x00, 0x00
    };
    /**
     * Filled in place by the session controller, so these arrays must stay exactly four bytes
     * long.
     */
    byte[] sessionID = new byte[]{
        0x00, 0x00, 0x00, 0x00
    };
    byte[] authCode = new byte[16];
    byte[] inboundSessionSeq = new byte[]{
        0x00, 0x00, 0x00, 0x00
    };

    public byte[] raw() {
        byte[] bytes;
        if (authType != AUTH_TYPE_NONE) {
            // Layout: byte 0 auth type, bytes 1-4 sequence, bytes 5-8 session ID, bytes 9-24 auth
            // code.
            bytes = new byte[25];
            bytes[0] = authType;
            System.arraycopy(sessionSeq, 0, bytes, 1, 4);
            System.arraycopy(sessionID, 0, bytes, 5, 4);
            System.arraycopy(authCode, 0, bytes, 9, 16);
        } else {
            // Byte 0 is left at 0, which equals AUTH_TYPE_NONE.
            bytes = new byte[9];
            System.arraycopy(sessionSeq, 0, bytes, 1, 4);
            System.arraycopy(sessionID, 0, bytes, 5, 4);
        }
        return bytes;
    }

    /**
     * MD5 over the password, session ID, message bytes, sequence and the password again. The
     * password is cut or zero-padded to 16 bytes first.
     */
    public void calcAuthCode(IIPMIMessage ipmiMessage, String passwordString) {
        byte[] password = new byte[16];
        int passwordLength = passwordString.length() >= 16 ? 16 : passwordString.length();
        System.arraycopy(passwordString.getBytes(), 0, password, 0, passwordLength);
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(password);
            algorithm.update(sessionID);
            algorithm.update(ipmiMessage.raw()); // message data
            algorithm.update(sessionSeq);
            algorithm.update(password);
            byte[] digest = algorithm.digest();
            System.arraycopy(digest, 0, authCode, 0, 16);
        } catch (NoSuchAlgorithmException ex) {
        }
    }

    public synchronized void IncreaseSessionSeq() {
        // Little-endian: {0xFF,0x00,0x00,0x00} reads as 255, becomes 256 and is written back as
        // {0x00,0x01,0x00,0x00}. A value of 0xFFFFFFFF wraps to 0.
        int SeqNum = ByteToInt(sessionSeq, 0, 4) + 1;
        IntToByte(sessionSeq, 0, SeqNum);
        SeqNum = ByteToInt(inboundSessionSeq, 0, 4) + 1;
        IntToByte(inboundSessionSeq, 0, SeqNum);
    }

    public synchronized void DeincreaseSessionSeq() {
        int SeqNum = ByteToInt(sessionSeq, 0, 4) - 1;
        IntToByte(sessionSeq, 0, SeqNum);
        SeqNum = ByteToInt(inboundSessionSeq, 0, 4) - 1;
        IntToByte(inboundSessionSeq, 0, SeqNum);
    }

    /**
     * Returns the live array, so writes through it change the next header.
     */
    public byte[] getSessionID() {
        return sessionID;
    }

    public byte[] getAuthCode() {
        return authCode;
    }

    /**
     * raw() copies 16 bytes from this array, so it must hold at least 16.
     */
    public void setAuthCode(byte[] authCode) {
        this.authCode = authCode;
    }

    public void setAuthType(byte authType) {
        this.authType = authType;
    }

    // using Little Endian
    private int ByteToInt(byte[] bytesrc, int offset, int length) {
        int intdes = 0;
        for (int i = offset + length - 1; i >= offset; i--) {
            intdes = (intdes << 8) + (bytesrc[i] & 0xff);
        }
        return intdes;
    }

    // using Little Endian
    private void IntToByte(byte[] bytedest, int offset, int intsrc) {
        bytedest[offset + 0] = (byte) intsrc;
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }
}
