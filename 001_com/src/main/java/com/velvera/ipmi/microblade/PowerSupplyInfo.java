/*
 * Decodes one power supply's status record from a byte buffer into public fields and renders it as
 * text. fromRaw must run first, because it fills every field from fixed offsets. The getters then
 * turn the multi-byte fields into numbers, the firmware byte into a dotted version and the model
 * bytes into a String. toFormatedHeader and toFormatedString build a two-column table, and the two
 * getIndex overloads translate between slot labels A1–B4 and indices 0–7.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;

public class PowerSupplyInfo extends AbstractModuleInfo {

    public static final String CELSIUS_UNIT = "°C";
    
    /**
     * Fields are declared in the order fromRaw reads them; the array fields stay null until
     * fromRaw runs, so call it before any getter.
     */
    public byte present;
    public byte psType;
    public byte temp;
    public byte tempHLimit;
    public byte[] fan1Speed;
    public byte[] fan1SpeedLLimit;
    public byte[] fan2Speed;
    public byte[] fan2SpeedLLimit;
    public byte powerStatus;
    public byte[] acRMSCur;
    public byte dcOutputCur;
    public byte firmwareVer;
    public byte fruVer;
    public byte acCurLimit;
    public byte dcCurLimit;
    public byte[] psWatt;
    public byte[] fanSpeed;
    public byte i2CError;
    public byte initialized;
    public byte pollCount;
    public byte psStatusCnt;
    public byte selReportError;
    public byte error; // 0 Normal
    public byte lastPwrOnState;
    public byte numOfFans;
    public byte pollFanCount;
    public byte i2CResetCount;
    public byte acInputVolt;
    public byte[] modelName;

    @Override
    public void fromRaw(byte[] raw) {
        // The whole buffer goes to the superclass first; the offsets below count from byte 0 of
        // that same buffer.
        super.fromRaw(raw);
        // Offsets: four single bytes at 0–3, fan arrays at 4, 8, 12 and 16, powerStatus at 20, the
        // AC current float at 21–24, five bytes at 25–29, psWatt at 30, fanSpeed at 34, eleven
        // single bytes at 38–48 and the model name at 49–65, so a full record is 66 bytes.
        int index = 0;
        // A direct raw[index] read past the end of a short buffer throws
        // ArrayIndexOutOfBoundsException.
        present = raw[index++];
        psType = raw[index++];
        temp = raw[index++];
        tempHLimit = raw[index++];
        fan1Speed = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        fan1SpeedLLimit = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        fan2Speed = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        fan2SpeedLLimit = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        powerStatus = raw[index++];
        acRMSCur = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        dcOutputCur = raw[index++];
        firmwareVer = raw[index++];
        fruVer = raw[index++];
        acCurLimit = raw[index++];
        dcCurLimit = raw[index++];
        psWatt = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        fanSpeed = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        i2CError = raw[index++];
        initialized = raw[index++];
        pollCount = raw[index++];
        psStatusCnt = raw[index++];
        selReportError = raw[index++];
        error = raw[index++];
        lastPwrOnState = raw[index++];
        numOfFans = raw[index++];
        pollFanCount = raw[index++];
        i2CResetCount = raw[index++];
        acInputVolt = raw[index++];
        modelName = ByteUtility.getBytes(raw, index, 17);
        index += 17;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // present and firmwareVer each appear twice, once as the stored byte and once decoded.
        sb.append("present =" + present);
        sb.append("\npresent =" + isPresent());
        sb.append("\npsType =" + psType);
        sb.append("\ntemp =" + temp);
        sb.append("\ntempHLimit =" + tempHLimit);
        sb.append("\nfan1Speed =" + getFan1Speed());
        sb.append("\nfan1SpeedLimit =" + getFan1SpeedLimit());
        sb.append("\nfan2Speed =" + getFan2Speed());
        sb.append("\nfan2SpeedLimit =" + getFan2SpeedLimit());
        sb.append("\npowerStatus =" + powerStatus);
        sb.append("\nacRMSCur =" + getACRMSCur());
        sb.append("\ndcOutputCur =" + dcOutputCur);
        sb.append("\nfirmwareVer =" + firmwareVer);
        sb.append("\nfirmwareVer =" + getfirmwareVer());
        sb.append("\nfruVer =" + fruVer);
        sb.append("\nacCurLimit =" + acCurLimit);
        sb.append("\ndcCurLimit =" + dcCurLimit);
        sb.append("\npsWatt =" + getPSWatt());
        sb.append("\nfanSpeed =" + getFanSpeed());
        sb.append("\ni2CError =" + i2CError);
        sb.append("\ninitialized =" + initialized);
        sb.append("\npollCount =" + pollCount);
        sb.append("\npsStatusCnt =" + psStatusCnt);
        sb.append("\nselReportError =" + selReportError);
        sb.append("\nerror =" + error);
        sb.append("\nlastPwrOnState =" + lastPwrOnState);
        sb.append("\nnumOfFans =" + numOfFans);
        sb.append("\npollFanCount =" + pollFanCount);
        sb.append("\ni2CResetCount =" + i2CResetCount);
        sb.append("\nacInputVolt =" + acInputVolt);
        sb.append("\nmodelName =" + getModelName());
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    public boolean isPresent() {
        // Only bit 0 counts, so 0x03 and 0x01 mean present while 0x02 does not.
        if ((byte) (present & 0x1) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * EX. 0x65 => 6.5
     */
    public String getfirmwareVer() {
        // The first hex character becomes the major part and the second the minor part; substring
        // throws if the hex text is shorter than two characters.
        String ver = ByteUtility.byteToHex(firmwareVer);
        return ver.substring(0, 1) + "." + ver.substring(1, 2);
    }

    public int getFan1Speed() {
        // ByteUtility.fourBytesToIntByLSBFirst combines the four stored bytes; the other fan
        // getters and getPSWatt decode their arrays the same way.
        return ByteUtility.fourBytesToIntByLSBFirst(fan1Speed);
    }

    public int getFan1SpeedLimit() {
        return ByteUtility.fourBytesToIntByLSBFirst(fan1SpeedLLimit);
    }

    public int getFan2Speed() {
        return ByteUtility.fourBytesToIntByLSBFirst(fan2Speed);
    }

    public int getFan2SpeedLimit() {
        return ByteUtility.fourBytesToIntByLSBFirst(fan2SpeedLLimit);
    }

    public float getACRMSCur() {
        // Reads the four bytes as an IEEE 754 single-precision float, least significant byte
        // first, so bytes 00 00 80 3F give 1.0.
        return ByteBuffer.wrap(acRMSCur).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    public int getPSWatt() {
        return ByteUtility.fourBytesToIntByLSBFirst(psWatt);
    }

    public int getFanSpeed() {
        return ByteUtility.fourBytesToIntByLSBFirst(fanSpeed);
    }

    public String getModelName() {
        // All 17 bytes are decoded with the platform default charset, so zero padding stays in the
        // returned text.
        return new String(modelName);
    }

    /*
     * Static method
     */
    public static final int getIndex(String index) {
        int alternateIndex = -1; // Unknown
        if (index.equalsIgnoreCase("A1")) {
            alternateIndex = 0;
        } else if (index.equalsIgnoreCase("A2")) {
            alternateIndex = 1;
        } else if (index.equalsIgnoreCase("A3")) {
            alternateIndex = 2;
        } else if (index.equalsIgnoreCase("A4")) {
            alternateIndex = 3;
        } else if (index.equalsIgnoreCase("B1")) {
            alternateIndex = 4;
        } else if (index.equalsIgnoreCase("B2")) {
            alternateIndex = 5;
        } else if (index.equalsIgnoreCase("B3")) {
            alternateIndex = 6;
        } else if (index.equalsIgnoreCase("B4")) {
            alternateIndex = 7;
        }
        return alternateIndex;
    }

    public String getIndex(int index) {
        String alternateIndex = null;
        // Reverses the static overload for 0–7; any other index falls through the switch and
        // returns null.
        switch (index) {
            case 0:
                alternateIndex = "A1";
                break;
            case 1:
                alternateIndex = "A2";
                break;
            case 2:
                alternateIndex = "A3";
                break;
            case 3:
                alternateIndex = "A4";
                break;
            case 4:
                alternateIndex = "B1";
                break;
            case 5:
                alternateIndex = "B2";
                break;
            case 6:
                alternateIndex = "B3";
                break;
            case 7:
                alternateIndex = "B4";
                break;
        }
        return alternateIndex;
    }

    public String toFormatedHeader() {
        // Same template as the rows: item left-aligned in 30 characters, value right-aligned in
        // 20, so header and rows line up.
        final String formatTemplate = " %-30s | %20s \n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "Item", "Value"));
        header.append(String.format(formatTemplate, "----", "-----"));
        return header.toString();
    }

    public String toFormatedString() {
        if (!isPresent()) {
            // An absent supply contributes an empty string, so every supply's output can be
            // appended without a presence check.
            return "";
        }
        final String f = " %-30s | %20s \n";
        StringBuffer stringBuffer = new StringBuffer();

        // The no-argument getIndex is inherited; an index outside 0–7 shows here as "Power Supply
        // null".
        String index = "Power Supply " + getIndex(getIndex());
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        stringBuffer.append(String.format(f, "Power Supply", index));

        stringBuffer.append(String.format(f, "Model Name", getModelName()));
        // Only a powerStatus of exactly 1 reads as On.
        stringBuffer.append(String.format(f, "Power Status", (powerStatus == 1) ? "On" : "Off"));
        // Single-byte fields such as temp, acInputVolt and dcOutputCur print as signed Java bytes,
        // from -128 to 127.
        stringBuffer.append(String.format(f, "Temperature", temp + CELSIUS_UNIT));
        stringBuffer.append(String.format(f, "Fan Sppen (RPM)", getFan1Speed()));

        stringBuffer.append(String.format(f, "AC Input Voltage", acInputVolt + " V"));
        stringBuffer.append(String.format(f, "Max Watt", getPSWatt() + " W"));
        stringBuffer.append(String.format(f, "AC Input Current", decimalFormat.format(getACRMSCur()) + " A"));
        stringBuffer.append(String.format(f, "DC Output Current", dcOutputCur + " A"));
        // The product is computed in int and only the division in float, so dcOutputCur 10 with
        // psWatt 2000 gives 12000 / 2000 = 6, shown as "6%"; a psWatt of 0 gives infinity or NaN,
        // not an exception.
        stringBuffer.append(String.format(f, "Current Power Usage", decimalFormat.format(100 * dcOutputCur * 12 / (float) getPSWatt()) + "%"));

        stringBuffer.append(String.format(f, "FW Version", getfirmwareVer()));
        stringBuffer.append(String.format(f, "FRU Version", fruVer));
        stringBuffer.append(String.format(f, "Error", (error == 0) ? "Normal" : error));

        return stringBuffer.toString();
    }
}
