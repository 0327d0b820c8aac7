/*
 * Parses the byte reply to an IPMI Get Device ID request into named fields and renders them as
 * text in three formats. fromRaw copies the fixed header bytes into fields and keeps the whole
 * array in raw. toReadableString and toString use only the parsed fields, while
 * toNM20ReadableString reads raw directly by offset and needs at least 15 bytes. Setters change
 * the parsed fields but not raw, so after a setter call the NM20 output and the other outputs can
 * disagree.
 */
package com.velvera.ipmi;

/**
 * Holds the fields of a device ID response.
 * 
 */
public class DeviceInfo {

    // Device ID.
    public byte deviceID;

    // Device revision.
    public byte deviceRevision;

    // Firmware revision, major. Bit 7 set means update or self-initialization in progress.
    public byte firmwareRevision1;

    // Firmware revision, minor.
    public byte firmwareRevision2;

    // IPMI version.
    public byte IPMIVersion;

    // Additional device support flags.
    public byte additionalDeviceSupport;

    // Manufacturer ID.
    public byte[] manufacturerID;

    // Product ID.
    public byte[] productID;

    // Optional auxiliary firmware revision info.
    public byte[] auxiliaryFirmwareRevisionInfo;

    // raw data
    public byte[] raw;

    /**
     * parse DeviceInfo from byte array
     * 
     * @param raw
     * @return
     */
    public static DeviceInfo fromRaw(byte[] raw) {
        // Returns null for replies shorter than 11 bytes. Bytes 0 to 5 are single fields, bytes 6
        // to 8 hold the manufacturer ID, and bytes 9 and 10 hold the product ID.
        if (raw.length < 11)
            return null;

        DeviceInfo deviceInfo = new DeviceInfo();

        int index = 0;

        deviceInfo.deviceID = raw[index++];
        deviceInfo.deviceRevision = raw[index++];
        deviceInfo.firmwareRevision1 = raw[index++];
        deviceInfo.firmwareRevision2 = raw[index++];
        deviceInfo.IPMIVersion = raw[index++];
        deviceInfo.additionalDeviceSupport = raw[index++];

        // All three arrays are three bytes long, but productID receives only two bytes, so its
        // last byte stays 0.
        deviceInfo.manufacturerID = new byte[3];
        deviceInfo.productID = new byte[3];
        deviceInfo.auxiliaryFirmwareRevisionInfo = new byte[3];
        System.arraycopy(raw, index, deviceInfo.manufacturerID, 0, 3);
        index += 3;
        System.arraycopy(raw, index, deviceInfo.productID, 0, 2);
        index += 2;

        // Only an exact 15-byte reply fills the auxiliary bytes from raw[11] to raw[13]; a reply
        // of any other length leaves them zero.
        if (raw.length == 15) {
            System.arraycopy(raw, index, deviceInfo.auxiliaryFirmwareRevisionInfo, 0, 3);
        }

        // The caller's array is stored by reference, so later changes to it show in
        // toNM20ReadableString.
        deviceInfo.raw = raw;

        return deviceInfo;
    }

    /**
     * Get a short human readable description of the device.
     * 
     * @return
     */
    public String toReadableString() {
        StringBuffer sb = new StringBuffer();

        // Each revision byte goes through ByteUtility.byteToHex and the two are joined by a dot;
        // only IPMI version byte 0x02 is named, and any other value prints as Unknown.
        sb.append("Firmware Revision  = " + ByteUtility.byteToHex(firmwareRevision1) + "." + ByteUtility.byteToHex(firmwareRevision2) + "\n");
        sb.append("IPMI Version       = " + ((IPMIVersion == (byte) 0x02) ? "2.0" : "Unknown") + "\n");
        sb.append("Manufacturer ID    = " + ByteUtility.bytesToHex(manufacturerID) + "\n");
        sb.append("product ID         = " + ByteUtility.bytesToHex(productID));

        return sb.toString();
    }

    /**
     * Get a human readable string of this device.
     * 
     * @return The string.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Lists every parsed field in hex with an h suffix, including the auxiliary bytes, which
        // are zero unless the reply was 15 bytes long.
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
     * Get a human readable string of this device for ME.
     * 
     * @return The string.
     */
    public String toNM20ReadableString() {
        StringBuffer sb = new StringBuffer();

        // Requires raw to hold at least 15 bytes, since it reads fixed offsets up to index 14,
        // although fromRaw accepts replies from 11 bytes.
        sb.append("Device ID         = " + ByteUtility.byteToHex(raw[0]) + "h " + ((raw[0] == 0x50) ? "(Intel Management Engine)" : "") + " \n");
        // Builds the version from the major revision without its flag bit, the minor revision in
        // hex, then the nibbles of raw[12] and raw[13]. For raw[2]=0x02, raw[12]=0x13 and
        // raw[13]=0x45, the result is 2, the hex of raw[3], then 134.5, because the first three
        // nibbles are joined with no separator.
        sb.append("Firmware Version  = " + (byte) (raw[2] & 0x7f) + "." + ByteUtility.byteToHex(raw[3]) + "." + (byte) ((raw[12] >> 4)) + (byte) (raw[12] & 0xf)
                + (byte) ((raw[13] >> 4)) + "." + (byte) (raw[13] & 0xf) + "\n");

        sb.append("IPMI Version      = " + ((raw[4] == 0x02) ? "2.0" : "Unknown") + "\n");
        sb.append("Manufacturer ID   = " + ByteUtility.bytesToHex(manufacturerID) + "\n");
        // raw[9], the first product ID byte, selects one of three platform names; any other value
        // prints as unknown platform.
        switch (raw[9]) {
            case (byte) 0x00:
                sb.append("product ID Minor Ver = Tylersburg platform \n");
                break;
            case (byte) 0x01:
                sb.append("product ID Minor Ver = Bromolow platform \n");
                break;
            case (byte) 0x02:
                sb.append("product ID Minor Ver = Romely platform \n");
                break;
            default:
                sb.append("product ID Minor Ver = unknown platform \n");
        }
        // When raw[11] is not 0x13, the header line prints, and then high nibble 0x1 and low
        // nibble 0x2 each add their own label. For 0x12 both labels print; for a byte that matches
        // neither, the header prints with no label.
        if (raw[11] != 0x13) {
            sb.append("firmware implemented version = ");

            if ((byte) (raw[11] & 0xf0) == 0x10) {
                sb.append(" DCMI Revision 1 for Bromolow \n");
            }

            if ((byte) (raw[11] & 0x0f) == 0x02) {
                sb.append(" NM Revision v2.0 \n");
            }
        }

        // Only the two low bits of raw[14] choose the image type, so 0x05 reads as operational
        // image 1 and value 3 reaches the default branch.
        switch (raw[14] & 0x03) {
            case 0:
                sb.append("Image Flag = recovery image \n");
                break;
            case 1:
                sb.append("Image Flag = operational image 1 \n");
                break;
            case 2:
                sb.append("Image Flag = operational image 2 \n");
                break;
            default:
                sb.append("Image Flag = unspecified \n");
        }

        sb.append("raw  = " + ByteUtility.bytesToHex(raw) + "\n");
        // Bit 7 of the major firmware revision adds a warning block at the end.
        if ((byte) (firmwareRevision1 & 0x80) == (byte) 0x80) {
            sb.append("\n");
            sb.append("!!! Firmware is in following status !!!\n");
            sb.append("1. Device firmware update or self-initialization in progress \n");
            sb.append("2. Firmware in the recovery boot-loader mode \n");
        }

        return sb.toString();
    }

    /**
     * Setters replace parsed fields only; raw keeps the original reply bytes.
     */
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

}
