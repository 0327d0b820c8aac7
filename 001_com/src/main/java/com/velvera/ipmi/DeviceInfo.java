/*
 * Parses a raw byte response into device, firmware, version and ID fields, and formats them as
 * text in several layouts. fromRaw is the entry point: it fills the fields from fixed offsets and
 * keeps the whole array in raw. The shorter formatters read the parsed fields.
 * toNM20ReadableString decodes most values straight from raw offsets up to 14, so it needs raw to
 * hold at least 15 bytes. main runs the same firmware-version formula on a sample response.
 */
package com.velvera.ipmi;

public class DeviceInfo {
    public byte deviceID;
    public byte deviceRevision;
    public byte firmwareRevision1;
    public byte firmwareRevision2;
    public byte IPMIVersion;
    public byte additionalDeviceSupport;

    /**
     * Both ID arrays are always allocated with 3 bytes by fromRaw, but productID gets only 2
     * copied bytes, so its last byte stays 0.
     */
    public byte[] manufacturerID;
    public byte[] productID;
    /**
     * All four bytes stay zero unless the raw response is exactly 15 bytes long.
     */
    public byte[] auxiliaryFirmwareRevisionInfo;

    /**
     * fromRaw stores the array it was given here, not a copy, so later changes to that array show
     * up in toNM20ReadableString.
     */
    public byte[] raw;

    /**
     * Returns null for fewer than 11 bytes. Offsets 0 to 5 are single fields, 6 to 8 are the
     * manufacturer ID and 9 to 10 are the product ID. Offsets 11 to 14 go into the auxiliary info
     * only for a 15-byte input; any other length of 11 or more leaves it zeroed.
     */
    public static DeviceInfo fromRaw(byte[] raw) {
        if (raw.length < 11) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();

        int index = 0;
        deviceInfo.deviceID = raw[index++];
        deviceInfo.deviceRevision = raw[index++];
        deviceInfo.firmwareRevision1 = raw[index++];
        deviceInfo.firmwareRevision2 = raw[index++];
        deviceInfo.IPMIVersion = raw[index++];
        deviceInfo.additionalDeviceSupport = raw[index++];
        deviceInfo.manufacturerID = new byte[3];
        deviceInfo.productID = new byte[3];
        deviceInfo.auxiliaryFirmwareRevisionInfo = new byte[4];

        System.arraycopy(raw, index, deviceInfo.manufacturerID, 0, 3);
        index += 3;
        System.arraycopy(raw, index, deviceInfo.productID, 0, 2);
        index += 2;
        // A length of 12 to 14, or more than 15, skips this copy.
        if (raw.length == 15) {
            System.arraycopy(raw, index, deviceInfo.auxiliaryFirmwareRevisionInfo, 0, 4);
        }
        deviceInfo.raw = raw;
        return deviceInfo;
    }

    /**
     * firmwareRevision1 is concatenated as a signed decimal, while firmwareRevision2 is shown
     * through ByteUtility.byteToHex. Only an IPMIVersion of 0x02 is recognised.
     */
    public String toReadableString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Firmware Revision  = " + firmwareRevision1 + "." + ByteUtility.byteToHex(firmwareRevision2) + "\n");
        sb.append("IPMI Version       = " + (IPMIVersion == 0x02 ? "2.0" : "Unknown") + "\n");
        sb.append("Manufacturer ID    = " + ByteUtility.bytesToHex(manufacturerID) + "\n");
        sb.append("product ID         = " + ByteUtility.bytesToHex(productID));
        return sb.toString();
    }

    /**
     * Appends auxiliaryFirmwareRevisionInfo[0] as a signed decimal third part. It prints 0 when
     * fromRaw did not get exactly 15 bytes.
     */
    public String toReadableStringWith3rdVersionNumber() {
        StringBuffer sb = new StringBuffer();
        sb.append("Firmware Revision  = " + firmwareRevision1 + "." + ByteUtility.byteToHex(firmwareRevision2)+"."+auxiliaryFirmwareRevisionInfo[0] + "\n");
        sb.append("IPMI Version       = " + (IPMIVersion == 0x02 ? "2.0" : "Unknown") + "\n");
        sb.append("Manufacturer ID    = " + ByteUtility.bytesToHex(manufacturerID) + "\n");
        sb.append("product ID         = " + ByteUtility.bytesToHex(productID));
        return sb.toString();
    }


    /**
     * Unlike the readable strings, the minor part goes through ByteUtility.bcdToInt instead of
     * being shown as hex.
     */
    public String to3rdVersionNumber(){
        return firmwareRevision1 + "." + ByteUtility.bcdToInt(firmwareRevision2)
                + "."+ auxiliaryFirmwareRevisionInfo[0];
    }

    /**
     * Lists every parsed field in hex with an h suffix.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Device ID = " + ByteUtility.byteToHex(deviceID) + "h \n");
        sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision) + "h \n");
        sb.append("Firmware Revision 1 = " + ByteUtility.byteToHex(firmwareRevision1) + "h \n");
        sb.append("Firmware Revision 2 = " + ByteUtility.byteToHex(firmwareRevision2) + "h \n");
        sb.append("IPMI Version = " + ByteUtility.byteToHex(IPMIVersion) + "h \n");
        sb.append("Additional Device Support = " + ByteUtility.byteToHex(additionalDeviceSupport) + "h \n");
        sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision) + "h \n");
        sb.append("Manufacturer ID = " + ByteUtility.bytesToHex(manufacturerID) + "h \n");
        sb.append("product ID = " + ByteUtility.bytesToHex(productID) + "h \n");
        sb.append("Auxiliary Firmware Revision Info = " + ByteUtility.bytesToHex(auxiliaryFirmwareRevisionInfo) + "h \n");
        return sb.toString();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if raw is shorter than 15 bytes, because it reads
     * raw[12] to raw[14] directly.
     */
    public String toNM20ReadableString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Device ID         = " + ByteUtility.byteToHex(raw[0]) + "h " + (raw[0] == 0x50 ? "(Intel Management Engine)" : "") + " \n");
        // Major is raw[2] with bit 7 masked off, because that bit is the status flag tested at the
        // end. Minor is the two nibbles of raw[3], and the last part joins the raw[12] high nibble
        // (dropped when zero), the raw[12] low nibble and the raw[13] high nibble. For example,
        // raw[2]=0x03, raw[3]=0x04, raw[12]=0x29 and raw[13]=0x10 give 3.0.4.291.
        sb.append("Firmware Version  = " + (byte) (raw[2] & 0x7f) + "."
                + (byte) ((raw[3] & 0xf0) >> 4) + "." + (byte) (raw[3] & 0xf)
                + "." + ((byte) ((raw[12] & 0xff) >> 4) == 0 ? "" : (byte) ((raw[12] & 0xff) >> 4))
                + (byte) (raw[12] & 0xf) + (byte) ((raw[13] & 0xff) >> 4) + "\n");
        sb.append("IPMI Version      = " + (raw[4] == 0x02 ? "2.0" : "Unknown") + "\n");
        sb.append("Manufacturer ID   = " + ByteUtility.bytesToHex(manufacturerID) + "\n");

        // raw[9] is the first product ID byte; values above 0x05 fall to the default text.
        switch (raw[9]) {
            case 0x00:
                sb.append("product ID Minor Ver = Tylersburg platform \n");
                break;
            case 0x01:
                sb.append("product ID Minor Ver = Bromolow platform \n");
                break;
            case 0x02:
                sb.append("product ID Minor Ver = Romley platform \n");
                break;
            case 0x03:
                sb.append("product ID Minor Ver = Denlow platform \n");
                break;
            case 0x04:
                sb.append("product ID Minor Ver = Brickland platform \n");
                break;
            case 0x05:
                sb.append("product ID Minor Ver = Grantley platform \n");
                break;
            default:
                sb.append("product ID Minor Ver = unknown platform \n");
        }

        // The whole DCMI and NM block is skipped when raw[11] is exactly 0x13. Otherwise the high
        // nibble selects the DCMI text and the low nibble the NM text. A nibble with no matching
        // case appends nothing after its label.
        if (raw[11] != 0x13) {
            sb.append("Implemented DCMI version = ");
            if (((byte) (raw[11] & 0xf0)) == 0x00) {
                sb.append(" DCMI not implemented/enabled");
            }
            if (((byte) (raw[11] & 0xf0)) == 0x10) {
                sb.append(" DCMI Revision 1.0");
            }
            if (((byte) (raw[11] & 0xf0)) == 0x20) {
                sb.append(" DCMI Revision 1.1");
            }
            if (((byte) (raw[11] & 0xf0)) == 0x30) {
                sb.append(" DCMI Revision 1.5");
            }
            sb.append("\n");
            sb.append("Implemented Intel NM IPMI interface version = ");
            if (((byte) (raw[11] & 0x0f)) == 0x00) {
                sb.append(" Intel NM not implemented/enabled");
            }
            if (((byte) (raw[11] & 0x0f)) == 0x01) {
                sb.append(" NM Revision v1.5");
            }
            if (((byte) (raw[11] & 0x0f)) == 0x02) {
                sb.append(" NM Revision v2.0");
            }
            if (((byte) (raw[11] & 0x0f)) == 0x03) {
                sb.append(" NM Revision v3.0");
            }
            sb.append("\n");
        }


        // Only the low two bits of raw[14] are used, so a value of 3 is the only one that reaches
        // unspecified.
        switch (raw[14] & 0x03) {
            case 0x00:
                sb.append("Image Flag = recovery image \n");
                break;
            case 0x01:
                sb.append("Image Flag = operational image 1 \n");
                break;
            case 0x02:
                sb.append("Image Flag = operational image 2 \n");
                break;
            default:
                sb.append("Image Flag = unspecified \n");
        }
        sb.append("raw  = " + ByteUtility.bytesToHex(raw) + "\n");

        // Tests bit 7 of firmwareRevision1, the same byte as raw[2] for an object from fromRaw.
        if (((byte) (firmwareRevision1 & 0x80)) == (byte) 0x80) {
            sb.append("\n");
            sb.append("!!! Firmware is in following status !!!\n");
            sb.append("1. Device firmware update or self-initialization in progress \n");
            sb.append("2. Firmware in the recovery boot-loader mode \n");
        }

        return sb.toString();
    }


    public void setDeviceID(byte deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceRevision(byte deviceRevision) {
        this.deviceRevision = deviceRevision;
    }

    public void setFirmwareRevision1(byte firmwareRevision1) {
        this.firmwareRevision1 = firmwareRevision1;
    }

    public void setFirmwareRevision2(byte firmwareRevision2) {
        this.firmwareRevision2 = firmwareRevision2;
    }

    public void setAdditionalDeviceSupport(byte additionalDeviceSupport) {
        this.additionalDeviceSupport = additionalDeviceSupport;
    }

    /**
     * The setters store the given arrays as they are, and the getters return the stored arrays, so
     * callers share them with this object.
     */
    public void setManufacturerID(byte[] manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public void setProductID(byte[] productID) {
        this.productID = productID;
    }

    public void setAuxiliaryFirmwareRevisionInfo(byte[] auxiliaryFirmwareRevisionInfo) {
        this.auxiliaryFirmwareRevisionInfo = auxiliaryFirmwareRevisionInfo;
    }

    public void setIPMIVersion(byte IPMIVersion) {
        this.IPMIVersion = IPMIVersion;
    }

    public byte getDeviceID() {
        return deviceID;
    }

    public byte getDeviceRevision() {
        return deviceRevision;
    }

    public byte getFirmwareRevision1() {
        return firmwareRevision1;
    }

    public byte getFirmwareRevision2() {
        return firmwareRevision2;
    }

    public byte getAdditionalDeviceSupport() {
        return additionalDeviceSupport;
    }

    public byte[] getManufacturerID() {
        return manufacturerID;
    }

    public byte[] getProductID() {
        return productID;
    }

    public byte[] getAuxiliaryFirmwareRevisionInfo() {
        return auxiliaryFirmwareRevisionInfo;
    }

    public byte getIPMIVersion() {
        return IPMIVersion;
    }

    /**
     * Sample 15-byte response; the builder below repeats the firmware-version line from
     * toNM20ReadableString on it.
     */
    public static void main(String[] args) {

        byte[] raw = {(byte)0x50, (byte)0x01, (byte)0x03, (byte)0x04, (byte)0x02, (byte)0x21, (byte)0x57, (byte)0x01, (byte)0x00, (byte)0x03, (byte)0x0b, (byte)0x02, (byte)0x29, (byte)0x10, (byte)0x01 };

        StringBuffer sb = new StringBuffer();
        sb.append("Firmware Version  = " + (byte) (raw[2] & 0x7f) + "."
                + (byte) ((raw[3] & 0xf0) >> 4) + "." + (byte) (raw[3] & 0xf)
                + "." + ((byte) ((raw[12] & 0xff) >> 4) == 0 ? "" : (byte) ((raw[12] & 0xff) >> 4))
                + (byte) (raw[12] & 0xf) + (byte) ((raw[13] & 0xff) >> 4) + "\n");


        System.out.println(sb.toString());

    }

}
