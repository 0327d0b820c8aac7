/*
 * Parses a 96-byte board record into twelve Sensor objects, each cut from its own consecutive
 * 8-byte slice. It renders them as a five-column table of status, name, reading and the two
 * critical thresholds. The table order differs from the byte order: the five temperatures come
 * first, then VCORE, VDIMM, 12VSB, 3.3VCC, VBAT, 5VSB and 3V3SB. Temperature rows treat thresholds
 * as signed bytes and voltage rows as unsigned. fromRaw must run before either string method,
 * because the Sensor fields start out null.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

public class SB_B1SA4F extends AbstractModuleInfo {

    /**
     * Twelve sensors times Sensor.SENSOR_LENGTH of 8 bytes.
     */
    public static final int SB_B1SA4F_LENGTH = 96;

    /**
     * Declared in buffer order, so cpu1Temp starts at offset 0, dimmB1Temp at 32 and vBAT at 88.
     */
    public Sensor cpu1Temp;
    public Sensor system1Temp;
    public Sensor system2Temp;
    public Sensor dimmA1Temp;//DIMM A1 Temp
    public Sensor dimmB1Temp;//DIMM B1 Temp
    public Sensor v12SB;//12VSB
    public Sensor v5SB;//5VSB
    public Sensor v3P3SB;//3V3SB
    public Sensor v3P3;//3.3VCC
    public Sensor vDDR;//VDIMM
    public Sensor vCCP;//VCORE
    public Sensor vBAT;//VBAT

    @Override
    public void fromRaw(byte[] raw) {
        // The superclass gets the whole buffer, while each Sensor below gets only its own slice.
        super.fromRaw(raw);
        int index = 0;
        // Each step builds a fresh Sensor, parses the slice at index, then advances index by
        // SENSOR_LENGTH; reordering these steps would shift every later sensor onto the wrong
        // bytes.
        cpu1Temp = new Sensor();
        cpu1Temp.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        system1Temp = new Sensor();
        system1Temp.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        system2Temp = new Sensor();
        system2Temp.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        dimmA1Temp = new Sensor();
        dimmA1Temp.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        dimmB1Temp = new Sensor();
        dimmB1Temp.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        v12SB = new Sensor();
        v12SB.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        v5SB = new Sensor();
        v5SB.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        v3P3SB = new Sensor();
        v3P3SB.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        v3P3 = new Sensor();
        v3P3.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        vDDR = new Sensor();
        vDDR.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        vCCP = new Sensor();
        vCCP.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
        vBAT = new Sensor();
        vBAT.fromRaw(ByteUtility.getBytes(raw, index, Sensor.SENSOR_LENGTH));
        index += Sensor.SENSOR_LENGTH;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each Sensor prints through its own toString; one left null because fromRaw was never
        // called prints as "null".
        sb.append("cpu1Temp :\n" + cpu1Temp);
        sb.append("\nsystem1Temp :\n" + system1Temp);
        sb.append("\nsystem2Temp :\n" + system2Temp);
        sb.append("\ndimmA1Temp :\n" + dimmA1Temp);
        sb.append("\ndimmB1Temp :\n" + dimmB1Temp);
        sb.append("\nv12SB :\n" + v12SB);
        sb.append("\nv5SB :\n" + v5SB);
        sb.append("\nv3P3SB :\n" + v3P3SB);
        sb.append("\nv3P3 :\n" + v3P3);
        sb.append("\nvDDR :\n" + vDDR);
        sb.append("\nvCCP :\n" + vCCP);
        sb.append("\nvBAT :\n" + vBAT);
        sb.append("\nRAW :\n" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    /**
     * Shares the row template; the Name heading is pre-padded to fill its 15-character column.
     */
    public String toFormatedHeader() {
        final String formatTemplate = " %-26s | %-15s | %-12s | %-7s | %-7s \n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "Status", "Name           ", "Reading", "Low CT", "High CT"));
        header.append(String.format(formatTemplate, "--------------------------", "---------------", "------------", "-------", "-------"));
        return header.toString();
    }

    public String toFormatedString() {
        // Status 26 wide, name 15, reading 12 and each threshold 7, all left-aligned; a longer
        // value widens its cell and shifts the rest of the row.
        final String formatTemplate = " %-26s | %-15s | %-12s | %-7s | %-7s \n";
        StringBuffer formatedString = new StringBuffer();

        // A raw reading byte of 0 marks the sensor as unread, so the row shows N/A in every column
        // without converting anything.
        if (cpu1Temp.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "CPU Temp", "N/A", "N/A", "N/A"));
        } else {
            // The reading is converted as an unsigned byte but min and max as signed ones, so a
            // threshold byte 0xFB with m 1, b 0 and both exponents 0 shows -5, not 251;
            // getStatusString(true) compares against the same signed values.
            formatedString.append(String.format(formatTemplate, cpu1Temp.getStatusString(true), "CPU Temp", cpu1Temp.getHumanReading(cpu1Temp.reading) + "°C", cpu1Temp.getHumanReadingWithSign(cpu1Temp.min), cpu1Temp.getHumanReadingWithSign(cpu1Temp.max)));
        }

        if (system1Temp.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "System Temp", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, system1Temp.getStatusString(true), "System Temp", system1Temp.getHumanReading(system1Temp.reading) + "°C", system1Temp.getHumanReadingWithSign(system1Temp.min), system1Temp.getHumanReadingWithSign(system1Temp.max)));
        }
        if (system2Temp.reading == 0) {
            // system2Temp is labelled Peripheral Temp in the table.
            formatedString.append(String.format(formatTemplate, "N/A", "Peripheral Temp", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, system2Temp.getStatusString(true), "Peripheral Temp", system2Temp.getHumanReading(system2Temp.reading) + "°C", system2Temp.getHumanReadingWithSign(system2Temp.min), system2Temp.getHumanReadingWithSign(system2Temp.max)));
        }
        if (dimmA1Temp.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "DIMM A1 Temp", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, dimmA1Temp.getStatusString(true), "DIMM A1 Temp", dimmA1Temp.getHumanReading(dimmA1Temp.reading) + "°C", dimmA1Temp.getHumanReadingWithSign(dimmA1Temp.min), dimmA1Temp.getHumanReadingWithSign(dimmA1Temp.max)));
        }
        if (dimmB1Temp.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "DIMM B1 Temp", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, dimmB1Temp.getStatusString(true), "DIMM B1 Temp", dimmB1Temp.getHumanReading(dimmB1Temp.reading) + "°C", dimmB1Temp.getHumanReadingWithSign(dimmB1Temp.min), dimmB1Temp.getHumanReadingWithSign(dimmB1Temp.max)));
        }

        if (vCCP.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "VCORE", "N/A", "N/A", "N/A"));
        } else {
            // Voltage rows convert reading and thresholds all as unsigned bytes and call
            // getStatusString(false) to match; only the reading gets the " V" suffix.
            formatedString.append(String.format(formatTemplate, vCCP.getStatusString(false), "VCORE", vCCP.getHumanReading(vCCP.reading) + " V", vCCP.getHumanReading(vCCP.min), vCCP.getHumanReading(vCCP.max)));
        }
        if (vDDR.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "VDIMM", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, vDDR.getStatusString(false), "VDIMM", vDDR.getHumanReading(vDDR.reading) + " V", vDDR.getHumanReading(vDDR.min), vDDR.getHumanReading(vDDR.max)));
        }
        // The remaining voltage rows follow the same unsigned pattern as VCORE and VDIMM.
        if (v12SB.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "12VSB", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, v12SB.getStatusString(false), "12VSB", v12SB.getHumanReading(v12SB.reading) + " V", v12SB.getHumanReading(v12SB.min), v12SB.getHumanReading(v12SB.max)));
        }
        if (v3P3.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "3.3VCC", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, v3P3.getStatusString(false), "3.3VCC", v3P3.getHumanReading(v3P3.reading) + " V", v3P3.getHumanReading(v3P3.min), v3P3.getHumanReading(v3P3.max)));
        }
        if (vBAT.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "VBAT", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, vBAT.getStatusString(false), "VBAT", vBAT.getHumanReading(vBAT.reading) + " V", vBAT.getHumanReading(vBAT.min), vBAT.getHumanReading(vBAT.max)));
        }
        if (v5SB.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "5VSB", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, v5SB.getStatusString(false), "5VSB", v5SB.getHumanReading(v5SB.reading) + " V", v5SB.getHumanReading(v5SB.min), v5SB.getHumanReading(v5SB.max)));
        }
        if (v3P3SB.reading == 0) {
            formatedString.append(String.format(formatTemplate, "N/A", "3V3SB", "N/A", "N/A", "N/A"));
        } else {
            formatedString.append(String.format(formatTemplate, v3P3SB.getStatusString(false), "3V3SB", v3P3SB.getHumanReading(v3P3SB.reading) + " V", v3P3SB.getHumanReading(v3P3SB.min), v3P3SB.getHumanReading(v3P3SB.max)));
        }
        // Holds only data rows, one per sensor; the column heading comes separately from
        // toFormatedHeader.
        return formatedString.toString();
    }
}
