/*
 * Computes an HMAC-SHA1 tag over a message with the given key through the JCA Mac API, then
 * shortens it to a 16-byte code for this IntegrityAlgorithm.
 */
package com.velvera.ipmi.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_SHA1_128 extends IntegrityAlgorithm {

    @Override
    public byte[] code(byte[] key, byte[] plainText) {
        byte[] result = null;
        try {
            // A fresh Mac instance is created and keyed on every call, so nothing carries over
            // between messages or keys.
            Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
            SecretKey sks = new SecretKeySpec(key, "HmacSHA1");
            hmacSHA1.init(sks);
            result = hmacSHA1.doFinal(plainText);
        } catch (IllegalStateException ex) {
        } catch (InvalidKeyException ex) {
        } catch (NoSuchAlgorithmException ex) {
        }
        // HMAC-SHA1 yields 20 bytes; only bytes 0 to 15 are copied into the new array, so the last
        // 4 bytes are dropped.
        byte[] b1 = new byte[16];
        System.arraycopy(result, 0, b1, 0, 16);
        return b1;
    }
}
