/*
 * Computes an HMAC-SHA1 over a byte array with a caller-supplied key and keeps only the first 128
 * bits of the 160-bit tag, as an IntegrityAlgorithm implementation. The main method chains this
 * computation over a sequence of address strings and prints each result.
 */
package com.velvera.ipmi.algo;

import com.velvera.ipmi.ByteUtility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class HMAC_SHA1_128 extends IntegrityAlgorithm {

    public HMAC_SHA1_128() {
    }

    /**
     * A fresh Mac is obtained and keyed on every call, so the instance holds no state from one
     * call to the next.
     */
    @Override
    public byte[] code(byte[] key, byte[] plainText) {
        byte[] result = null;
        try {
            Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
            // Create a new secret key
            SecretKey sks = new SecretKeySpec(key, "HmacSHA1");
            // Initialize MAC with key
            hmacSHA1.init(sks);
            // Process the input
            result = hmacSHA1.doFinal(plainText);
        } catch (IllegalStateException ex) {
            
        } catch (InvalidKeyException ex) {
            
        } catch (NoSuchAlgorithmException ex) {
            
        }

        // Truncate the 160-bit digest to 128 bits
        byte[] b1 = new byte[16];

        // HMAC-SHA1 yields 20 bytes; only bytes 0 to 15 are copied, so the last 4 bytes are
        // dropped.
        System.arraycopy(result, 0, b1, 0, 16);

        return b1;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        HMAC_SHA1_128 sha = new HMAC_SHA1_128();
        String key = "KEY_PLACEHOLDER";
        String value = "EXAMPLECORP";

        byte[] result = sha.code(key.getBytes(),value.getBytes());
        System.out.println("result 1= " + ByteUtility.bytesToHex(result));
        for (int i=0; i < 256; i++) {
            String macAddress="0030480000" + String.format("%02X", i);
            System.out.println("MAC Address = "  + macAddress + " getByte() =" + ByteUtility.bytesToHex(macAddress.getBytes()));
            // Each round keys the HMAC with the previous 16-byte result, so every output depends
            // on all earlier addresses and on their order.
            result = sha.code(result,macAddress.getBytes());
            System.out.println("result = " + ByteUtility.bytesToHex(result));
            // Prints the Base64 form and then its decoded hex, which should match the hex printed
            // just before it.
            String s = Base64.getEncoder().encodeToString(result);
            System.out.println("base64 encode = " + s);
            System.out.println("base64 decode = " + ByteUtility.bytesToHex(Base64.getDecoder().decode(s)));
        }
    }
}
