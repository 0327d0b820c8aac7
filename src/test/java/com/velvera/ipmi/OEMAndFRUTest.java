package com.velvera.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * FRU read and an OEM get/set through the BMC stand-in (ipmi_sim with stubs/bmc/oem.c on 127.0.0.1,
 * port $BMC_PORT or 623), and the FRU encoding rules and errors.
 */
public class OEMAndFRUTest {

    private static IPMIInterfaceConfig config() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("127.0.0.1");
        String port = System.getenv("BMC_PORT");
        config.setPort(port != null ? Integer.parseInt(port) : 623);
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        return config;
    }

    @Test(timeout = 20000)
    public void fruReadFromTheBMC() {
        IPMIFRUCommand fruCommand = new IPMIFRUCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(config(), fruCommand);
        assertNotNull("no session with the BMC stand-in", session);
        try {
            FRUInfo fruInfo = fruCommand.getFRUData();
            assertNotNull(fruInfo);
            FRU fru = fruInfo.fru;
            assertTrue(fru.isChassisExist && fru.isBoardExist && fru.isProductExist);
            assertEquals("Rack Mount Chassis", fru.chassis.getChassisTypeDesc());
            assertEquals("CSE-819UTS-R1K02P", new String(fru.chassis.partNumber));
            assertEquals("X11DPU", new String(fru.board.boardProductName));
            assertEquals("WM199S012345", new String(fru.board.boardSerialNumber));
            assertEquals("SYS-1029U-TRT", new String(fru.product.productName));
            assertEquals("ASSET-0001", new String(fru.product.assetTag));
            assertTrue(fruInfo.toReadableString().contains("Board Product Name (BPN)       = X11DPU"));
        } finally {
            session.closeSession();
        }
    }

    @Test(timeout = 20000)
    public void oemSetAndGetThroughTheModule() throws Exception {
        IPMIAMIOEMCommand amiOEMCommand = new IPMIAMIOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(config(), amiOEMCommand);
        assertNotNull("no session with the BMC stand-in", session);
        try {
            byte mode = amiOEMCommand.getLANMode();
            byte other = (byte) ((mode + 1) % 3);
            amiOEMCommand.setLANMode(other);
            assertEquals(other, amiOEMCommand.getLANMode());
            amiOEMCommand.setLANMode(mode);
            assertEquals(mode, amiOEMCommand.getLANMode());

            IPMIOEMCommand oemCommand = new IPMIOEMCommand(amiOEMCommand.getIPMIInterface());
            byte[] boardID = oemCommand.getBoardModelByte();
            assertTrue(oemCommand.setProductID(new byte[] { 0x07, 0x09 }));
            assertArrayEquals(new byte[] { 0x07, 0x09 }, oemCommand.getBoardModelByte());
            assertTrue(oemCommand.setProductID(boardID));
            assertTrue(oemCommand.isUIDPresent());
            assertTrue(oemCommand.enableUIDLED());
            assertTrue(oemCommand.disableUIDLED());
        } finally {
            session.closeSession();
        }
    }

    @Test
    public void fruAreasChecksumsAndFormatErrors() {
        FRU fru = new FRU();
        fru.isBoardExist = true;
        fru.board.boardManufacturer = "Supermicro".getBytes();
        fru.board.boardProductName = "X11DPU".getBytes();
        fru.isProductExist = true;
        fru.product.productName = "SYS-1029U-TRT".getBytes();
        fru.isMultiRecordExist = true;
        FRU_MultiRecordData record = new FRU_MultiRecordData();
        record.recordTypeID = (byte) 0xC0;
        record.data = new byte[] { 1, 2, 3 };
        fru.multiRecord.multiRecordData.add(record);

        byte[] raw = fru.toRaw();
        assertEquals(0, raw.length % 8);
        assertEquals(0, sum(raw, 0, 8));
        assertEquals(0, sum(raw, raw[3] * 8, raw[raw[3] * 8 + 1] * 8));
        assertEquals(0, sum(raw, raw[4] * 8, raw[raw[4] * 8 + 1] * 8));
        int m = raw[5] * 8;
        assertEquals((byte) 0x82, raw[m + 1]); // last record, format 2
        assertEquals(0, sum(raw, m, 5));
        assertEquals(0, (sum(raw, m + 5, 3) + raw[m + 3]) & 0xFF);

        FRU back = FRUInfo.fromRaw(raw).fru;
        assertEquals("X11DPU", new String(back.board.boardProductName));
        assertEquals("SYS-1029U-TRT", new String(back.product.productName));
        assertFalse(back.isChassisExist);
        assertEquals(3, ((FRU_MultiRecordData) back.multiRecord.multiRecordData.get(0)).data[2]);

        raw[0] = 2; // common header format version other than 1
        assertNull(FRUInfo.fromRaw(raw));

        fru.product.assetTag = new byte[64]; // a type/length byte holds 63 at most
        try {
            fru.toRaw();
            fail("64-byte field encoded");
        } catch (IllegalArgumentException expected) {
        }
    }

    private static int sum(byte[] b, int offset, int length) {
        int s = 0;
        for (int i = offset; i < offset + length; i++) {
            s += b[i] & 0xFF;
        }
        return s & 0xFF;
    }
}
