package com.velvera.ipmi.microblade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ProgramRun;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * MicroBladeEntity, the MicroBlade chassis program, against the stand-in BMC (127.0.0.1),
 * and the blade remote info records that its CMM requests return.
 */
public class MicroBladeEntityTest {

    @Test(timeout = 20000)
    public void programReportsThatThePlainBMCHasNoMicroBladeCMM() throws Exception {
        String out = ProgramRun.run(15000, "com.velvera.ipmi.microblade.MicroBladeEntity", "127.0.0.1", "ADMIN", "ADMIN", "b", "0");
        // the first CMM request (blade remote info, OEM 0x30 0x36) is answered "invalid command"
        assertTrue(out, out.contains("com.velvera.ipmi.IPMIException: Invalid Command"));
        assertTrue(out, out.contains("at com.velvera.ipmi.microblade.MicroBladeEntity.main"));
    }

    @Test
    public void bladeRemoteInfoGivesEachNodeItsBMC() throws Exception {
        byte[] raw = new byte[2 + 2 * 54];
        raw[0] = 1;
        raw[1] = 2;
        System.arraycopy(new byte[] { 10, 0, 0, 1 }, 0, raw, 2, 4);
        System.arraycopy(new byte[] { 10, 0, 0, 2 }, 0, raw, 56, 4);
        Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("cmm-key".getBytes("ISO-8859-1"), "Blowfish"));
        byte[] user = c.doFinal("ADMIN\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".getBytes("ISO-8859-1"));
        System.arraycopy(user, 0, raw, 2 + 4, 24);

        BladeRemoteInfo blade = new BladeRemoteInfo();
        blade.fromRaw(raw);
        assertTrue(blade.isPresent());
        assertEquals(2, blade.nodeCount);
        assertEquals("10.0.0.2", blade.getNodeRemoteInfo(1).getBMCPIP());

        // credentials: decrypted with the CMM's key when one is set, none without it
        System.clearProperty(NodeRemoteInfo.BLOWFISH_KEY_PROPERTY);
        try {
            NodeRemoteInfo.blowFishDecrypt(user);
            fail("decrypted without a key");
        } catch (Exception expected) {
        }
        System.setProperty(NodeRemoteInfo.BLOWFISH_KEY_PROPERTY, "cmm-key");
        try {
            assertEquals("ADMIN", blade.getNodeRemoteInfo(0).getDecryptedUsername());
        } finally {
            System.clearProperty(NodeRemoteInfo.BLOWFISH_KEY_PROPERTY);
        }

        // slot names of the 28 blades: A1..A14, B1..B14
        MicroBladeEntity entity = new MicroBladeEntity(new IPMIInterfaceConfig(), 1, 1, 1, 1, 1);
        assertEquals("A1 A14 B1 B14", entity.getBladeIndex(0) + " " + entity.getBladeIndex(13) + " " + entity.getBladeIndex(14) + " " + entity.getBladeIndex(27));
        assertNull(entity.getBladeIndex(28));
    }
}
