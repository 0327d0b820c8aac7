/*
 * Decodes a fixed-layout switch status record into public fields, then shows it as debug text or
 * as an Item/Value table. fromRaw must run before any getter or formatter, because they read the
 * fields it fills and the array fields stay null until then. Parsing moves one running index
 * through the buffer and hands the last seven bytes to a GB object. The getters turn the stored
 * bytes into flags, dotted addresses, strings and decrypted credentials on each call. The two
 * getIndex overloads map between the slot labels A1, A2, B1, B2 and the numbers 0 to 3.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

/**
 *  GB Switch Information Record
 */
public class  SwitchInfo extends AbstractModuleInfo {
    public byte present;
    public byte switchType;
    public byte initialized;
    public byte powerStatus;
    public byte uid;
    public byte unused2;
    public byte temp;
    public byte[] selReport;
    public byte error; 
    public byte[] modelName;
    public byte ipSrc;
    public byte[] ipAddr;
    public byte[] netMask;
    public byte[] gateway;
    public byte[] userName;
    public byte[] password;
    public byte[] dateTime;
    public GB gb;

    @Override
    public void fromRaw(byte[] raw) {
        // The parent handles the buffer first; the offsets below start again at zero, so this
        // record's fields begin at the first byte of raw.
        super.fromRaw(raw);
        int index = 0;
        present = raw[index++];
        switchType = raw[index++];
        // initialized, powerStatus, uid and unused2 are bit fields of the same byte
        initialized = raw[index];
        powerStatus = raw[index];
        uid = raw[index];
        // Only this last copy of the shared byte advances the index, so temp is read from offset
        // 3.
        unused2 = raw[index++];
        temp = raw[index++];
        // selReport takes offsets 4 to 7 and is turned into an int only by getSelReport.
        selReport = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        error = raw[index++];
        // modelName spans offsets 9 to 25, after the error byte at offset 8.
        modelName = ByteUtility.getBytes(raw, index, 17);
        index += 17;
        ipSrc = raw[index++];
        ipAddr = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        netMask = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        gateway = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        // userName and password each take 25 bytes (offsets 39 to 63 and 64 to 88), but the
        // decrypt getters pass only the first 24 of each.
        userName = ByteUtility.getBytes(raw, index, 25);
        index += 25;
        password = ByteUtility.getBytes(raw, index, 25);
        index += 25;
        dateTime = ByteUtility.getBytes(raw, index, 8);
        index += 8;
        gb = new GB();
        // The GB sub-record sits at offsets 97 to 103, so the full layout takes 104 bytes.
        byte[] subRaw = ByteUtility.getBytes(raw, index, 7);
        index += 7;
        // gb parses its seven bytes with offsets relative to subRaw, not to raw.
        gb.fromRaw(subRaw);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("present =" + present);
        // Prints the whole present byte on the line above and the decoded bit 0 here, under the
        // same label.
        sb.append("\npresent =" + isPresent());
        sb.append("\nswitchType =" + switchType);
        sb.append("\ninitialized =" + isInitialized());
        sb.append("\npowerStatus =" + getPowerStatus());
        sb.append("\nuid =" + getUid());
        sb.append("\nunused2 =" + getUnused2());
        sb.append("\ntemp =" + temp);
        sb.append("\nselReport =" + getSelReport());
        sb.append("\nerror =" + error);
        sb.append("\nmodelName =" + getModelName());
        sb.append("\nipSrc =" + ipSrc);
        sb.append("\nipAddr =" + getIPAddr());
        sb.append("\nnetMask =" + getNetMask());
        sb.append("\ngateway =" + getGateway());
        sb.append("\nuserName =" + getDecryptedUsername());
        sb.append("\npassword =" + getDecryptedPassword());
        sb.append("\ndateTime =" + getDateTime());
        sb.append("\ngb :" + gb);
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));

        return sb.toString();
    }

    /**
     * Only bit 0 of present counts, so 0x03 and 0x01 both mean present.
     */
    public boolean isPresent() {
        boolean nRet = false;
        if ((byte) (present & 0x01) == 0x01) {
            nRet = true;
        }
        return nRet;
    }

    public boolean isInitialized() {
        boolean nRet = false;
        if ((byte) (initialized & 0x01) == 0x01) {
            nRet = true;
        }
        return nRet;
    }

    /**
     * Power status is bit 1 of the shared byte. For example, 0x06 gives power on and UID on (bit
     * 2) but not initialized (bit 0 clear).
     */
    public boolean getPowerStatus() {
        boolean nRet = false;
        if ((byte) (powerStatus & 0x02) == 0x02) {
            nRet = true;
        }
        return nRet;
    }

    public boolean getUid() {
        boolean nRet = false;
        if ((byte) (uid & 0x04) == 0x04) {
            nRet = true;
        }
        return nRet;
    }

    /**
     * Keeps bits 3 to 7 in place without shifting, so a byte of 0x0F yields 0x08, not 1.
     */
    public byte getUnused2() {
        return (byte) (unused2 & 0xF8);
    }

    public int getSelReport() {
        return ByteUtility.fourBytesToInt(selReport);
    }

    public String getModelName() {
        String tmp = new String(modelName);
        return tmp;
    }

    /**
     * Masking with 0xFF turns each signed byte into 0 to 255; without it, (byte)0xC0 would print
     * as -64 instead of 192.
     */
    public String getIPAddr() {
        String tmp = (ipAddr[0] & 0xFF) + "." 
                + (ipAddr[1] & 0xFF) + "."
                + (ipAddr[2] & 0xFF) + "."
                + (ipAddr[3] & 0xFF);
        return tmp;
    }

    public String getNetMask() {
        String tmp = (netMask[0] & 0xFF) + "." 
                + (netMask[1] & 0xFF) + "."
                + (netMask[2] & 0xFF) + "."
                + (netMask[3] & 0xFF);
        return tmp;
    }

    public String getGateway() {
        String tmp = (gateway[0] & 0xFF) + "." 
                + (gateway[1] & 0xFF) + "."
                + (gateway[2] & 0xFF) + "."
                + (gateway[3] & 0xFF);
        return tmp;
    }

    /**
     * Decrypts the first 24 bytes of userName with NodeRemoteInfo.blowFishDecrypt. If all 25
     * stored bytes are zero, it returns an empty string without decrypting. Any exception is
     * printed and also leaves the empty string.
     */
    public String getDecryptedUsername() {
        String ret = "";
        try {
            byte[] encrypted = ByteUtility.getBytes(userName, 0, 24);
            boolean isEmpty = true;
            for (byte element : userName) {
                if (element != 0x0) {
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                return "";
            }
            ret = NodeRemoteInfo.blowFishDecrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike the username getter, there is no all-zero check, so an empty password field still
     * goes to the decrypter. A failure prints a stack trace and returns an empty string.
     */
    public String getDecryptedPassword() {
        String ret = "";
        try {
            byte[] encrypted = ByteUtility.getBytes(password, 0, 24);
            ret = NodeRemoteInfo.blowFishDecrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getDateTime() {
        return new String(dateTime);
    }
    
    /**
     * Labels match case-insensitively, so "b1" gives 2; any other label gives -1.
     */
    public static int getIndex(String index) {
        int alternateIndex = -1;
        if (index.equalsIgnoreCase("A1")) {
            alternateIndex = 0;
        } else if (index.equalsIgnoreCase("A2")) {
            alternateIndex = 1;
        } else if (index.equalsIgnoreCase("B1")) {
            alternateIndex = 2;
        } else if (index.equalsIgnoreCase("B2")) {
            alternateIndex = 3;
        }
        return alternateIndex;
    }
    
    /**
     * Does the reverse of the static overload; any number outside 0 to 3 leaves null.
     */
    public String getIndex(int index) {
        String alternateIndex = null;
        switch (index) {
            case 0:
                alternateIndex = "A1";
                break;
            case 1:
                alternateIndex = "A2";
                break;
            case 2:
                alternateIndex = "B1";
                break;
            case 3:
                alternateIndex = "B2";
                break;
        }
        return alternateIndex;
    }
    
    public String toFormatedHeader() {
        // The label column is left-aligned and padded to 30 characters, the value column
        // right-aligned to 20. toFormatedString uses the same pattern, so its rows line up under
        // this header.
        String f = " %-30s | %20s \n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(f, "Item", "Value"));
        header.append(String.format(f, "----", "-----"));
        return header.toString();
    }
    
    public String toFormatedString() {
        // A switch that is not present adds no rows, judged by bit 0 of present.
        if (!isPresent()) return "";
		
        String f = " %-30s | %20s \n";
        StringBuffer stringBuffer = new StringBuffer();
        // The slot number from getIndex() is mapped to its label; a number outside 0 to 3 prints
        // as "Switch null".
        String index = "Switch " + this.getIndex(getIndex());
        stringBuffer.append(String.format(f, "Switch", index));
        // Type 0x01 is shown by name; any other type prints its signed byte value.
        stringBuffer.append(String.format(f, "Switch Type", 
            switchType == 0x01 ? "Gigabit Switch" : switchType));
        stringBuffer.append(String.format(f, "Model Name", getModelName()));
        stringBuffer.append(String.format(f, "Power Status", 
                getPowerStatus() ? "On" : "Off"));
        stringBuffer.append(String.format(f, "Temperature", temp));
        stringBuffer.append(String.format(f, "UID", 
                getUid() ? "Enabled" : "Disabled"));
        // An error code of zero shows as Normal; any other code prints as its signed byte value.
        stringBuffer.append(String.format(f, "Error", 
                error == 0x00 ? "Normal" : error));	
        stringBuffer.append(String.format(f, "Initialized", 
                isInitialized() ? "OK" : "N/A"));
        stringBuffer.append(String.format(f, "IP Address", getIPAddr()));
        stringBuffer.append(String.format(f, "Subnet Mask", getNetMask()));
        stringBuffer.append(String.format(f, "Gateway", getGateway()));
        stringBuffer.append(String.format(f, "Date and Time", getDateTime()));
        // The username is decrypted for display; the password is not part of this table.
        stringBuffer.append(String.format(f, "User Name", 
                getDecryptedUsername()));
        return stringBuffer.toString();
    }

}
