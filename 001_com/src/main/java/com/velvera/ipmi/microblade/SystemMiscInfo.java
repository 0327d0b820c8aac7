/*
 * Decodes a fixed-layout chassis-wide record of fan, power, temperature and scan state into public
 * fields, then prints it as labelled debug text or as a one-row table. fromRaw must run first,
 * because every getter and formatter reads the fields it fills. Parsing moves a single index
 * through 67 bytes. Single bytes are stored directly, two- and four-byte groups are kept as arrays
 * and turned into ints only by their getters, and one byte is shared by eight flag fields, each
 * tested with its own bit mask.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

/**
 * System Misc Information Record
 */
public class SystemMiscInfo extends AbstractModuleInfo {

    public byte fanMode;
    public byte userFanSpeed;
    public byte curFanSpeed;
    public byte dummmy;
    public byte[] totalPwrWatt;
    public byte[] remainPwrWatt;
    public byte curNumPS;
    public byte fpPwrLed;
    public byte fpErrLed;
    public byte rueset2DefaultCount;
    public byte maxTemp;
    public byte maxSystemTemp;
    public byte maxCPUTemp;
    public byte maxPCHTemp;
    public byte maxGPUTemp;
    public byte maxTempModuleType;
    public byte maxTempModuleSlot;
    public byte upDownFanSpeedstair;
    public byte maxFanSpeedLevel;
    public byte maxSystemFanSpeedLevel;
    public byte maxCPUFanSpeedLevel;
    public byte maxPCHFanSpeedLevel;
    public byte maxGPUFanSpeedLevel;
    public byte[] reserved1;
    /**
     * The eight fields from here through debugDisablePSUScan all hold the same byte; each matching
     * accessor below reads one bit of it.
     */
    public byte overHeatBit;
    public byte overPowerBit;
    public byte fanFailBit;
    public byte presentScanDoneBit;
    public byte debugTempBit;
    public byte debugDisableBladeScan;
    public byte debugDisableSwitchScan;
    public byte debugDisablePSUScan;
    public byte debugTempSetting;
    public byte overHeatModule;
    public byte overHeatModuleSlot;
    public byte[] powerSupplyReq;
    public byte[] switchReq;
    public byte[] bladeReq;
    public byte[] bladeIPMBScanAlive;
    public byte[] bladeLanScanAlive;
    public byte[] switchScanAlive;
    public byte[] pSUScanAlive;
    public byte[] reserved;

    @Override
    public void fromRaw(byte[] raw) {
        // The parent handles the buffer first; the offsets below restart at zero within raw.
        super.fromRaw(raw);
        int index = 0;
        fanMode = raw[index++];
        userFanSpeed = raw[index++];
        curFanSpeed = raw[index++];
        dummmy = raw[index++];
        // The power totals are two-byte fields at offsets 4 to 5 and 6 to 7, decoded by
        // getTotalPwrWatt and getRemainPwrWatt.
        totalPwrWatt = ByteUtility.getBytes(raw, index, 2);
        index += 2;
        remainPwrWatt = ByteUtility.getBytes(raw, index, 2);
        index += 2;
        curNumPS = raw[index++];
        fpPwrLed = raw[index++];
        // rueset2DefaultCount is read from offset 10, directly after fpPwrLed at offset 9.
        rueset2DefaultCount = raw[index++];
        maxTemp = raw[index++];
        maxSystemTemp = raw[index++];
        maxCPUTemp = raw[index++];
        maxPCHTemp = raw[index++];
        maxGPUTemp = raw[index++];
        maxTempModuleType = raw[index++];
        maxTempModuleSlot = raw[index++];
        upDownFanSpeedstair = raw[index++];
        maxFanSpeedLevel = raw[index++];
        maxSystemFanSpeedLevel = raw[index++];
        maxCPUFanSpeedLevel = raw[index++];
        maxPCHFanSpeedLevel = raw[index++];
        maxGPUFanSpeedLevel = raw[index++];
        // Three reserved bytes at offsets 24 to 26 put the shared flag byte at offset 27.
        reserved1 = ByteUtility.getBytes(raw, index, 3);
        index += 3;
        // the status and debug flags are bit fields of the same byte
        overHeatBit = raw[index];
        overPowerBit = raw[index];
        fanFailBit = raw[index];
        presentScanDoneBit = raw[index];
        debugTempBit = raw[index];
        debugDisableBladeScan = raw[index];
        debugDisableSwitchScan = raw[index];
        // Only this last copy of the flag byte advances the index, so debugTempSetting is read
        // from offset 28.
        debugDisablePSUScan = raw[index++];
        debugTempSetting = raw[index++];
        overHeatModule = raw[index++];
        overHeatModuleSlot = raw[index++];
        // Seven four-byte groups follow at offsets 31 to 58, each decoded on demand by its getter.
        // Eight reserved bytes then end the record at offset 66.
        powerSupplyReq = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        switchReq = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        bladeReq = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        bladeIPMBScanAlive = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        bladeLanScanAlive = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        switchScanAlive = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        pSUScanAlive = ByteUtility.getBytes(raw, index, 4);
        index += 4;
        reserved = ByteUtility.getBytes(raw, index, 8);
        index += 8;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("fanMode =" + fanMode);
        sb.append("\nuserFanSpeed =" + userFanSpeed);
        sb.append("\ncurFanSpeed =" + curFanSpeed);
        sb.append("\ndummmy =" + dummmy);
        sb.append("\ntotalPwrWatt =" + getTotalPwrWatt());
        sb.append("\nremainPwrWatt =" + getRemainPwrWatt());
        sb.append("\ncurNumPS =" + curNumPS);
        sb.append("\nfpPwrLed =" + fpPwrLed);
        sb.append("\nfpErrLed =" + fpErrLed);
        sb.append("\nrueset2DefaultCount =" + rueset2DefaultCount);
        sb.append("\nmaxTemp =" + maxTemp);
        sb.append("\nmaxSystemTemp =" + maxSystemTemp);
        sb.append("\nmaxCPUTemp =" + maxCPUTemp);
        sb.append("\nmaxPCHTemp =" + maxPCHTemp);
        sb.append("\nmaxGPUTemp =" + maxGPUTemp);
        sb.append("\nmaxTempModuleType =" + maxTempModuleType);
        sb.append("\nmaxTempModuleSlot =" + maxTempModuleSlot);
        sb.append("\nupDownFanSpeedstair =" + upDownFanSpeedstair);
        sb.append("\nmaxFanSpeedLevel =" + maxFanSpeedLevel);
        sb.append("\nmaxSystemFanSpeedLevel =" + maxSystemFanSpeedLevel);
        sb.append("\nmaxCPUFanSpeedLevel =" + maxCPUFanSpeedLevel);
        sb.append("\nmaxPCHFanSpeedLevel =" + maxPCHFanSpeedLevel);
        sb.append("\nmaxGPUFanSpeedLevel =" + maxGPUFanSpeedLevel);
        sb.append("\nreserved1 =" + ByteUtility.bytesToHex(reserved1));
        sb.append("\noverHeatBit =" + overHeatBit);
        // overHeatBit appears twice: first as the whole flag byte, then as the decoded bit 0.
        sb.append("\noverHeatBit =" + isOverHeat());
        sb.append("\noverPowerBit =" + isOverPower());
        sb.append("\nfanFailBit =" + isFanFail());
        sb.append("\npresentScanDoneBit =" + presentScanDone());
        sb.append("\ndebugTempBit =" + debugTemp());
        sb.append("\ndebugDisableBladeScan =" + debugDisableBladeScan());
        sb.append("\ndebugDisableSwitchScan =" + debugDisableSwitchScan());
        sb.append("\ndebugDisablePSUScan =" + debugDisablePSUScan());
        sb.append("\ndebugTempSetting =" + debugTempSetting);
        sb.append("\noverHeatModule =" + overHeatModule);
        sb.append("\noverHeatModuleSlot =" + overHeatModuleSlot);
        sb.append("\npowerSupplyReq =" + getPowerSupplyReq());
        sb.append("\nswitchReq =" + getSwitchReq());
        sb.append("\nbladeReq =" + getBladeReq());
        sb.append("\nbladeIPMBScanAlive =" + getBladeIPMBScanAlive());
        sb.append("\nbladeLanScanAlive =" + getBladeLanScanAlive());
        sb.append("\nswitchScanAlive =" + getSwitchScanAlive());
        sb.append("\npSUScanAlive =" + getPSUScanAlive());
        sb.append("\nreserved =" + ByteUtility.bytesToHex(reserved));
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));

        return sb.toString();
    }

    /**
     * twoBytesToInt combines the two bytes taken from offsets 4 and 5 into one int each time this
     * is called.
     */
    public int getTotalPwrWatt() {
        return ByteUtility.twoBytesToInt(totalPwrWatt);
    }

    public int getRemainPwrWatt() {
        return ByteUtility.twoBytesToInt(remainPwrWatt);
    }

    /**
     * Tests bit 0 of the flag byte. For example, 0x85 sets overheat (0x01), fan fail (0x04) and
     * PSU scan disabled (0x80), and leaves the other five flags false.
     */
    public boolean isOverHeat() {
        boolean nRet = false;
        if ((byte) (overHeatBit & 0x01) == 0x01) {
            nRet = true;
        }
        return nRet;
    }

    public boolean isOverPower() {
        boolean nRet = false;
        if ((byte) (overPowerBit & 0x02) == 0x02) {
            nRet = true;
        }
        return nRet;
    }

    public boolean isFanFail() {
        boolean nRet = false;
        if ((byte) (fanFailBit & 0x04) == 0x04) {
            nRet = true;
        }
        return nRet;
    }

    public boolean presentScanDone() {
        boolean nRet = false;
        // Bit 3 of the shared byte; the masks from 0x01 to 0x40 fit in a positive byte, so their
        // comparisons need no cast on the right.
        if ((byte) (presentScanDoneBit & 0x08) == 0x08) {
            nRet = true;
        }
        return nRet;
    }

    public boolean debugTemp() {
        boolean nRet = false;
        if ((byte) (debugTempBit & 0x10) == 0x10) {
            nRet = true;
        }
        return nRet;
    }

    public boolean debugDisableBladeScan() {
        boolean nRet = false;
        if ((byte) (debugDisableBladeScan & 0x20) == 0x20) {
            nRet = true;
        }
        return nRet;
    }

    public boolean debugDisableSwitchScan() {
        boolean nRet = false;
        if ((byte) (debugDisableSwitchScan & 0x40) == 0x40) {
            nRet = true;
        }
        return nRet;
    }

    public boolean debugDisablePSUScan() {
        boolean nRet = false;
        // Bit 7 needs the (byte) cast on both sides. A set bit makes the masked value 128, which
        // narrows to -128. Comparing it with the int 128 would never match, while (byte)0x80 is
        // also -128.
        if ((byte) (debugDisablePSUScan & 0x80) == (byte) 0x80) {
            nRet = true;
        }
        return nRet;
    }

    /**
     * Like the other four-byte getters, this passes the stored array to ByteUtility.fourBytesToInt
     * on each call, so fromRaw must have run first.
     */
    public int getPowerSupplyReq() {
        return ByteUtility.fourBytesToInt(powerSupplyReq);
    }

    public int getSwitchReq() {
        return ByteUtility.fourBytesToInt(switchReq);
    }

    public int getBladeReq() {
        return ByteUtility.fourBytesToInt(bladeReq);
    }

    public int getBladeIPMBScanAlive() {
        return ByteUtility.fourBytesToInt(bladeIPMBScanAlive);
    }

    public int getBladeLanScanAlive() {
        return ByteUtility.fourBytesToInt(bladeLanScanAlive);
    }

    public int getSwitchScanAlive() {
        return ByteUtility.fourBytesToInt(switchScanAlive);
    }

    public int getPSUScanAlive() {
        return ByteUtility.fourBytesToInt(pSUScanAlive);
    }

    public String toFormatedHeader() {
        // %-5s pads each value to at least five characters but never truncates, so "System Misc"
        // takes eleven.
        String formatTemplate = " %-5s | %-6s | %-8s\n";
        
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "System Misc", "M/S", "Status"));
        header.append(String.format(formatTemplate, "---", "---", "------"));
        return header.toString();
    }
    
    public String toFormatedString() {
        String formatTemplate = " %-5s | %-6s | %-8s\n";
        
        StringBuffer formatedString = new StringBuffer();
        // getIndex() supplies the number appended to "CMM ".
        String index = "CMM " + this.getIndex();
        
        // The row prints fanMode and userFanSpeed as signed decimal bytes in the M/S and Status
        // columns.
        formatedString.append(String.format(formatTemplate, index, fanMode, userFanSpeed));
        
        return formatedString.toString();
    }
}
