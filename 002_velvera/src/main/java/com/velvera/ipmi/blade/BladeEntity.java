/*
 * Decodes an 18-byte blade status record into flags and byte fields and renders it as text.
 * fromRaw is the main way in: it rejects any array whose length is not 18, splits bytes 0 and 1
 * bit by bit into sixteen booleans, copies bytes 2 to 17 into single-byte fields, and keeps the
 * array for toString and getRaw. toFormatedHeader and toFormatedString share one column layout, so
 * a header followed by one row per blade forms a table. Setters fill the same fields without a raw
 * record, and the module index comes only from setModuleIndex.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class BladeEntity extends Observable {

    /**
     * Board model codes matching the mbModel byte; getMBModelName maps the same numbers 0 to 18 to
     * display names.
     */
    public static final byte MB_B7DBE = 0;
    public static final byte MB_BHQME = 1;
    public static final byte MB_B7DW3 = 2;
    public static final byte MB_B7DCE = 3;
    public static final byte MB_B7DC3 = 4;
    public static final byte MB_BHDME = 5;
    public static final byte MB_B7DC3_IB = 6;
    public static final byte MB_B7DCL = 7;
    public static final byte MB_B8DT6E = 8;
    public static final byte MB_B8DTLE = 9;
    public static final byte MB_B8DTLL = 10;
    public static final byte MB_BHQIE = 11;
    public static final byte MB_B8DTT = 12;
    public static final byte MB_B8DTP = 13;
    public static final byte MB_B8DT6_ACER = 14;
    public static final byte MB_B8DTT_ACER = 15;
    public static final byte MB_BHDGT=16;
    public static final byte MB_BHQG6=17;
    public static final byte MB_B8DTG=18;
    private boolean simCardDetectPin;
    private boolean v3_3v;
    private boolean i2cSMBEnable;
    private boolean v12vEnable;
    private boolean powerReqeust;
    private boolean clearPowerRequest;
    private boolean kvmRequest;
    private boolean clearKVMRequest;
    private boolean m1KVMEnable;
    private boolean m2KVMEnable;
    private boolean resetButton;
    private boolean powerButton;
    private boolean reducedPower;
    private boolean error1LED;
    private boolean uid_kvm_LED;
    private boolean error2LED;
    private byte i2cError;
    private byte present;
    private byte kvmEnable;
    private byte uidEnable;
    private byte powerWatt;
    private byte initialized;
    private byte channel;
    private byte busNumber;
    private byte pwrState;
    private byte miscFlag;
    private byte selReportError1;
    private byte selReportError2;
    private byte biosUpCountDown;
    private byte simblTimeFlag1;
    private byte simblTimeFlag2;
    private byte mbModel;
    /**
     * Last array given to fromRaw or setRaw, held by reference rather than copied.
     */
    private byte[] raw;
    /**
     * fromRaw does not touch this; only setModuleIndex sets it, and toFormatedString prints it as
     * "Blade n".
     */
    private int moduleIndex;
    /**
     * Created once per blade and handed out by getMiscEntity; nothing in this class fills it from
     * the raw record.
     */
    private BladeMiscEntity miscEntity = new BladeMiscEntity();

    public BladeMiscEntity getMiscEntity() {
        return miscEntity;
    }

    public int getWattByFormula() {
        // Masking with 0xFF reads powerWatt as unsigned 0 to 255 before multiplying by 25, so a
        // byte of 0xC8 (200) gives 5000 rather than a negative number.
        return (0xFF&this.powerWatt) * 25;
    }

    public String toString() {
        // Lists each field on its own line, bytes as signed decimals, then the stored raw array in
        // hex through ByteUtility.bytesToHex.
        StringBuffer sb = new StringBuffer();
        sb.append("\nsimCardDetectPin =" + this.simCardDetectPin);
        sb.append("\nv3_3v =" + this.v3_3v);
        sb.append("\ni2cSMBEnable =" + this.i2cSMBEnable);
        sb.append("\nv12vEnable =" + this.v12vEnable);
        sb.append("\npowerReqeust =" + this.powerReqeust);
        sb.append("\nclearPowerRequest =" + this.clearPowerRequest);
        sb.append("\nkvmRequest =" + this.kvmRequest);
        sb.append("\nclearKVMRequest =" + this.clearKVMRequest);
        sb.append("\nm1KVMEnable =" + this.m1KVMEnable);
        sb.append("\nm2KVMEnable =" + this.m2KVMEnable);
        sb.append("\nresetButton =" + this.resetButton);
        sb.append("\npowerButton =" + this.powerButton);
        sb.append("\nReducePower =" + this.reducedPower);
        sb.append("\nerror1LED =" + this.error1LED);
        sb.append("\nuid_kvm_LED =" + this.uid_kvm_LED);
        // The error2LED flag is printed under the label OVT.
        sb.append("\nOVT =" + this.error2LED);
        sb.append("\ni2cError =" + this.i2cError);
        sb.append("\npresent =" + this.present);
        sb.append("\nkvmEnable =" + this.kvmEnable);
        sb.append("\nuidEnable =" + this.uidEnable);
        sb.append("\npowerWatt =" + this.powerWatt);
        sb.append("\ninitialized =" + this.initialized);
        sb.append("\nchannel =" + this.channel);
        sb.append("\nbusNumber =" + this.busNumber);
        sb.append("\nPwrState =" + this.pwrState);
        sb.append("\nmiscFlag =" + this.miscFlag);
        sb.append("\nSELReportError =" + this.selReportError1 + " " + this.selReportError2);
        sb.append("\nbiosUpCountDown =" + this.biosUpCountDown);
        sb.append("\nsimblTimeFlag =" + this.simblTimeFlag1 + " " + this.simblTimeFlag2);
        sb.append("\nmbModel =" + this.mbModel);
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    public boolean fromRaw(byte[] raw) {
        // Any length other than 18 returns false before any field is written, so the entity keeps
        // its earlier values.
        if (raw.length != 18) {
            return false;
        }
        try {
            // Byte 0 carries eight flags from bit 0 (0x01) up to bit 7 (0x80); for example 0x09
            // sets simCardDetectPin and v12vEnable and clears the other six.
            this.simCardDetectPin = (raw[0] & 0x01) == 0x01;
            this.v3_3v = (raw[0] & 0x02) == 0x02;
            this.i2cSMBEnable = (raw[0] & 0x04) == 0x04;
            this.v12vEnable = (raw[0] & 0x08) == 0x08;
            this.powerReqeust = (raw[0] & 0x10) == 0x10;
            this.clearPowerRequest = (raw[0] & 0x20) == 0x20;
            this.kvmRequest = (raw[0] & 0x40) == 0x40;
            this.clearKVMRequest = (raw[0] & 0x80) == 0x80;

            // Byte 1 carries the next eight flags in the same low-to-high bit order, ending with
            // error2LED at 0x80.
            this.m1KVMEnable = (raw[1] & 0x01) == 0x01;
            this.m2KVMEnable = (raw[1] & 0x02) == 0x02;
            this.resetButton = (raw[1] & 0x04) == 0x04;
            this.powerButton = (raw[1] & 0x08) == 0x08;
            this.reducedPower = (raw[1] & 0x10) == 0x10;
            this.error1LED = (raw[1] & 0x20) == 0x20;
            this.uid_kvm_LED = (raw[1] & 0x40) == 0x40;
            this.error2LED = (raw[1] & 0x80) == 0x80;
            // Bytes 2 to 17 are copied one per field as signed Java bytes, so values above 0x7F
            // read as negative numbers.
            this.i2cError = raw[2];
            this.present = raw[3];
            this.kvmEnable = raw[4];
            this.uidEnable = raw[5];
            this.powerWatt = raw[6];
            this.initialized = raw[7];
            this.channel = raw[8];
            this.busNumber = raw[9];
            this.pwrState = raw[10];
            this.miscFlag = raw[11];
            this.selReportError1 = raw[12];
            this.selReportError2 = raw[13];
            this.biosUpCountDown = raw[14];
            this.simblTimeFlag1 = raw[15];
            this.simblTimeFlag2 = raw[16];
            this.mbModel = raw[17];
            // Stored only after every field is decoded, so getRaw and toString show the record the
            // current fields came from.
            this.raw = raw;
            return true;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    public byte getBusNumber() {
        return busNumber;
    }

    public byte getChannel() {
        return channel;
    }

    public boolean isClearKVMRequest() {
        return clearKVMRequest;
    }

    public boolean isClearPowerRequest() {
        return clearPowerRequest;
    }

    public boolean isError1LED() {
        return error1LED;
    }

    public boolean isError2LED() {
        return error2LED;
    }

    public boolean isI2cSMBEnable() {
        return i2cSMBEnable;
    }

    public byte getInitialized() {
        return initialized;
    }

    public byte getI2cError() {
        return i2cError;
    }

    public byte getKvmEnable() {
        return kvmEnable;
    }

    public boolean isKvmRequest() {
        return kvmRequest;
    }

    public boolean isM1KVMEnable() {
        return m1KVMEnable;
    }

    public boolean isM2KVMEnable() {
        return m2KVMEnable;
    }

    public boolean isPowerButton() {
        return powerButton;
    }

    public boolean isPowerReqeust() {
        return powerReqeust;
    }

    public byte getPowerWatt() {
        return powerWatt;
    }

    public byte getPresent() {
        return present;
    }

    public byte[] getRaw() {
        return raw;
    }

    public boolean isReducedPower() {
        return reducedPower;
    }

    public boolean isResetButton() {
        return resetButton;
    }

    public boolean isSimCardDetectPin() {
        // Returns the inverse of the stored bit: a clear bit 0 in byte 0 reads as true, and
        // toFormatedString uses this for its BMC column.
        return !simCardDetectPin;
    }

    public boolean isUid_kvm_LED() {
        return uid_kvm_LED;
    }

    public byte getUidEnable() {
        return uidEnable;
    }

    public boolean isV12vEnable() {
        return v12vEnable;
    }

    public boolean isV3_3v() {
        return v3_3v;
    }

    public byte getMBModel() {
        return this.mbModel;
    }

    public String getMBModelName() {
        String name = null;
        // The switch is on a signed byte, so values outside 0 to 18, including any byte above
        // 0x7F, yield Undefined; codes 14 and 15 return names with a trailing space.
        switch (this.mbModel) {
            case 0:
                name = "B7DBE";
                break;
            case 1:
                name = "BHQME";
                break;
            case 2:
                name = "B7DW3";
                break;
            case 3:
                name = "B7DCE";
                break;
            case 4:
                name = "B7DC3";
                break;
            case 5:
                name = "BHDME";
                break;
            case 6:
                name = "B7DC3-IB";
                break;
            case 7:
                name = "B7DCL";
                break;
            case 8:
                name = "B8DT6/E";
                break;
            case 9:
                name = "B8DTL-E";
                break;
            case 10:
                name = "B8DTL-L";
                break;
            case 11:
                name = "BHQIE";
                break;
            case 12:
                name = "B8DTT";
                break;
            case 13:
                name = "B8DTP";
                break;
            case 14:
                name = "B8DT6 ";
                break;
            case 15:
                name = "B8DTT ";
                break;
            case 16:
                name = "BHDGT";
                break;
            case 17:
                name = "BHQG6/E";
                break;
            case 18:
                name = "B8DTG";
                break;

            default:
                name = "Undefined";
        }
        return name;
    }

    public int getModuleIndex() {
        return this.moduleIndex;
    }

    public byte getBiosUpCountDown() {
        return biosUpCountDown;
    }

    public byte getMiscFlag() {
        return miscFlag;
    }

    public byte getPwrState() {
        return pwrState;
    }

    public byte getSelReportError1() {
        return selReportError1;
    }

    public byte getSelReportError2() {
        return selReportError2;
    }

    public byte getSimblTimeFlag1() {
        return simblTimeFlag1;
    }

    public byte getSimblTimeFlag2() {
        return simblTimeFlag2;
    }

    public void setV3_3v(boolean v3_3v) {
        this.v3_3v = v3_3v;
    }

    public void setV12vEnable(boolean v12vEnable) {
        this.v12vEnable = v12vEnable;
    }

    public void setUidEnable(byte uidEnable) {
        this.uidEnable = uidEnable;
    }

    public void setUid_kvm_LED(boolean uid_kvm_LED) {
        this.uid_kvm_LED = uid_kvm_LED;
    }

    /**
     * Stores the value as given while isSimCardDetectPin returns its inverse, so passing true
     * makes the getter report false.
     */
    public void setSimCardDetectPin(boolean simCardDetectPin) {
        this.simCardDetectPin = simCardDetectPin;
    }

    public void setResetButton(boolean resetButton) {
        this.resetButton = resetButton;
    }

    public void setReducedPower(boolean reducedPower) {
        this.reducedPower = reducedPower;
    }

    /**
     * Replaces the stored array without decoding it, so the fields keep their earlier values.
     */
    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public void setPresent(byte present) {
        this.present = present;
    }

    public void setPowerWatt(byte powerWatt) {
        this.powerWatt = powerWatt;
    }

    public void setPowerReqeust(boolean powerReqeust) {
        this.powerReqeust = powerReqeust;
    }

    public void setPowerButton(boolean powerButton) {
        this.powerButton = powerButton;
    }

    public void setM2KVMEnable(boolean m2KVMEnable) {
        this.m2KVMEnable = m2KVMEnable;
    }

    public void setM1KVMEnable(boolean m1KVMEnable) {
        this.m1KVMEnable = m1KVMEnable;
    }

    public void setKvmRequest(boolean kvmRequest) {
        this.kvmRequest = kvmRequest;
    }

    public void setKvmEnable(byte kvmEnable) {
        this.kvmEnable = kvmEnable;
    }

    public void setInitialized(byte initialized) {
        this.initialized = initialized;
    }

    public void setI2cSMBEnable(boolean i2cSMBEnable) {
        this.i2cSMBEnable = i2cSMBEnable;
    }

    public void setI2cError(byte i2cError) {
        this.i2cError = i2cError;
    }

    public void setError1LED(boolean error1LED) {
        this.error1LED = error1LED;
    }

    public void setError2LED(boolean error2LED) {
        this.error2LED = error2LED;
    }

    public void setClearPowerRequest(boolean clearPowerRequest) {
        this.clearPowerRequest = clearPowerRequest;
    }

    public void setClearKVMRequest(boolean clearKVMRequest) {
        this.clearKVMRequest = clearKVMRequest;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setBusNumber(byte busNumber) {
        this.busNumber = busNumber;
    }

    /**
     * Changes what getMBModelName and the MB column of toFormatedString show.
     */
    public void setMbModel(byte mbModel) {
        this.mbModel = mbModel;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setBiosUpCountDown(byte biosUpCountDown) {
        this.biosUpCountDown = biosUpCountDown;
    }

    public void setMiscFlag(byte miscFlag) {
        this.miscFlag = miscFlag;
    }

    public void setPwrState(byte pwrState) {
        this.pwrState = pwrState;
    }

    public void setSelReportError1(byte selReportError1) {
        this.selReportError1 = selReportError1;
    }

    public void setSelReportError2(byte selReportError2) {
        this.selReportError2 = selReportError2;
    }

    public void setSimblTimeFlag1(byte simblTimeFlag1) {
        this.simblTimeFlag1 = simblTimeFlag1;
    }

    public void setSimblTimeFlag2(byte simblTimeFlag2) {
        this.simblTimeFlag2 = simblTimeFlag2;
    }

    public String toFormatedHeader() {
        // Eight columns: Blade, Power, KVM, UID, Error, BMC, Watt and MB; toFormatedString uses
        // the same template, so header and rows line up.
        String formatTemplate = " %-8s | %-6s | %-8s | %-3s | %-5s | %-3s | %4s | %-9s\n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "Blade", "Power", "KVM", "UID", "Error", "BMC", "Watt", "MB"));
        header.append(String.format(formatTemplate, "-----", "-----", "---", "---", "-----", "---", "----", "--"));
        return header.toString();
    }

    public String toFormatedString() {
        // A blade whose present byte is 0 adds no row, and the caller's table just skips it.
        if (this.getPresent() == 0) {
            return "";
        }
        String formatTemplate = " %-8s | %-6s | %-8s | %-3s | %-5s | %-3s | %4s | %-9s\n";
        StringBuffer formatedString = new StringBuffer();
        String index = "Blade " + this.moduleIndex;
        // Power reads On only when both the 12 V and 3.3 V flags are set; if either one is clear
        // the column shows Off.
        String power = this.isV12vEnable() && this.isV3_3v() ? "On" : "Off";
        // kvmEnable and uidEnable are compared as signed bytes, so only values 1 to 127 count as
        // set; 0x80 and above read as negative and leave the column empty.
        String kvm = this.getKvmEnable() > 0 ? "Selected" : "";
        String uid = this.getUidEnable() > 0 ? "On" : "";
        String error = this.isError1LED() ? "Error" : "";
        String management = this.isSimCardDetectPin() ? "Yes" : "";
        // Example: a powerWatt byte of 0x0C gives 12 * 25 = 300, shown as "300W".
        String watt = this.getWattByFormula() + "W";
        String mb = this.getMBModelName();
        formatedString.append(String.format(formatTemplate, index, power, kvm, uid, error, management, watt, mb));
        return formatedString.toString();
    }
}
