package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Remote access data of one node of a MicroBlade blade, as the CMM keeps it in the blade
 * remote info record (BladeRemoteInfo):
 *
 *  0..3   BMC IP address
 *  4..28  BMC user name, Blowfish encrypted (24 bytes used)
 * 29..53  BMC password, Blowfish encrypted (24 bytes used)
 *
 * The CMM encrypts the node credentials with its Blowfish key; that key is not part of
 * this code: it is read from the system property microblade.blowfish.key.
 */
public class NodeRemoteInfo extends AbstractModuleInfo {

    public static final int NODE_REMOTE_INFO_LENGTH = 54;
    public static final String BLOWFISH_KEY_PROPERTY = "microblade.blowfish.key";

    public byte[] bmcIp;
    public byte[] userName;
    public byte[] password;

    @Override
    public void fromRaw(byte[] raw) {
        super.fromRaw(raw);
        bmcIp = ByteUtility.getBytes(raw, 0, 4);
        userName = ByteUtility.getBytes(raw, 4, 25);
        password = ByteUtility.getBytes(raw, 29, 25);
    }

    public String getBMCPIP() {
        return (bmcIp[0] & 0xFF) + "." + (bmcIp[1] & 0xFF) + "." + (bmcIp[2] & 0xFF) + "." + (bmcIp[3] & 0xFF);
    }

    public String getDecryptedUsername() {
        String str = "";
        try {
            str = blowFishDecrypt(ByteUtility.getBytes(userName, 0, 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getDecryptedPassword() {
        String str = "";
        try {
            str = blowFishDecrypt(ByteUtility.getBytes(password, 0, 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decrypts credentials that the CMM keeps Blowfish (ECB) encrypted, zero padded.
     *
     * @param encrypted bytes, a multiple of 8 long
     * @return the text, without the zero padding
     * @throws Exception when the key is not set or the bytes cannot be decrypted
     */
    public static String blowFishDecrypt(byte[] encrypted) throws Exception {
        String key = System.getProperty(BLOWFISH_KEY_PROPERTY);
        if (key == null || key.length() == 0) {
            throw new Exception("No Blowfish key for the MicroBlade credentials (-D" + BLOWFISH_KEY_PROPERTY + "=...)");
        }
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("ISO-8859-1"), "Blowfish"));
        return new String(cipher.doFinal(encrypted), "ISO-8859-1").trim();
    }
}
