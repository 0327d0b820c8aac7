/*
 * Computes an HMAC-MD5 tag over a message with the given key through the standard JCA Mac API, and
 * returns the full 16-byte digest as this IntegrityAlgorithm's code.
 */
package com.velvera.ipmi.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_MD5_128 extends IntegrityAlgorithm {    
    public byte[] code(byte[] key,byte[] plainText)
    {
        byte[] result=null;
        try{
            // A new Mac is built and initialised on every call, so calls share no state; if any of
            // the three caught exceptions occurs, result stays null and null is returned.
            Mac hmacMD5=Mac.getInstance("HmacMD5");
            SecretKey sks=new SecretKeySpec(key,"HmacMD5");
            hmacMD5.init(sks);
            result=hmacMD5.doFinal(plainText);
        }
        catch (IllegalStateException ex) {
        }
        catch (InvalidKeyException ex) {
        }
        catch (NoSuchAlgorithmException ex) {            
        }
        return result;
    }
}
