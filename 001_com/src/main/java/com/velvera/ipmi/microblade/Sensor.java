/*
 * Holds one 8-byte sensor record and converts raw bytes to values with (m·r + b·10^k1)·10^k2. Here
 * k1 and k2 are the signed low and high nibbles of one shared byte. getStatusString runs the
 * reading and both thresholds through that formula to classify the sensor.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

import java.text.DecimalFormat;

public class Sensor extends AbstractModuleInfo {
    public static final int SENSOR_LENGTH = 8;

    public byte reading;
    public byte m;
    public byte b;
    public byte k1;
    public byte k2;
    public byte min;
    public byte max;
    public byte reserved[];

    @Override
    public void fromRaw(byte[] raw) {
        super.fromRaw(raw);
        int index = 0;
        // Layout: reading, m, b, the exponent byte, min, max, then two reserved bytes.
        reading = raw[index++];
        m = raw[index++];
        b = raw[index++];
        // k1 (low nibble) and k2 (high nibble) share one byte
        k1 = raw[index];
        k2 = raw[index++];
        min = raw[index++];
        max = raw[index++];
        reserved = ByteUtility.getBytes(raw, index, 2);
        index += 2;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("reading =" + reading + "(" + ByteUtility.byteToHex(reading) + "h)");
        sb.append("\nm =" + m() + "(" + ByteUtility.byteToHex(m) + "h)");
        sb.append("\nb =" + b() + "(" + ByteUtility.byteToHex(b) + "h)");
        sb.append("\nk1 =" + k1 + "(" + ByteUtility.byteToHex(k1) + "h)");
        sb.append("\nk1 =" + k1());
        sb.append("\nk2 =" + k2());
        sb.append("\nmin =" + min + "(" + ByteUtility.byteToHex(min) + "h)");
        sb.append("\nmax =" + max + "(" + ByteUtility.byteToHex(max) + "h)");
        sb.append("\nreserved =" + ByteUtility.bytesToHex(reserved));
        sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    public int m() {
        // The byte is widened without sign, so 0xFE gives 254; b() works the same way.
        int temp = m & 0xFF;
        if (temp >= 512) {
            return (byte) (-(512 - (temp & (byte) 0x1F)));
        } else {
            return temp;
        }
    }

    public int b() {
        int temp = b & 0xFF;
        if (temp >= 512) {
            return (byte) (-(512 - (temp & (byte) 0x1F)));
        } else {
            return temp;
        }
    }

    public byte k1() {
        // The low nibble is read as 4-bit two's complement: 0xE1 gives 1, while a nibble of 0xC
        // gives -(8 - 4) = -4.
        byte bexp = (byte) (k1 & 0xF);
        if (bexp >= (byte) 0x8) {
            bexp = (byte) (-(8 - (bexp & (byte) 0x7)));
        }
        return bexp;
    }

    public byte k2() {
        // Masking before the shift drops sign extension, so 0xE1 gives 14, which then becomes -(8
        // - 6) = -2.
        byte rexp = (byte) ((k2 & 0xF0) >> 4);
        if (rexp >= (byte) 0x8) {
            rexp = (byte) (-(8 - (rexp & (byte) 0x7)));
        }
        return rexp;
    }

    public String getHumanReading(int reading) {
        // Masking first makes byte 0xFB convert as 251 here, whereas the signed variant below
        // converts it as -5; "#.###" keeps up to three decimals.
        return new DecimalFormat("#.###").format(calSensorReading(reading & 0xFF));
    }

    public String getHumanReadingWithSign(int reading) {
        return new DecimalFormat("#.###").format(calSensorReading(reading));
    }

    public double calSensorReading(int r) {
        // With m 2, b 5 and exponent byte 0xE1 (k1 1, k2 -2), r 100 gives (200 + 50) × 0.01 = 2.5.
        double x = (m() * (r) + b() * Math.pow(10.0, k1())) * Math.pow(10.0, k2());
        return x;
    }
    
    public String getStatusString(boolean useSign) {
    	double read = calSensorReading(reading & 0xFF);
    	double mi;
    	double ma;
    	if (useSign) {
    		mi = calSensorReading(min);
    		ma = calSensorReading(max);
    	} else {
    		mi = calSensorReading(min & 0xFF);
    		ma = calSensorReading(max & 0xFF);
    	}
    	// A converted value of exactly 0 is N/A; the high test runs first, and a reading equal to
    	// a threshold counts as Normal.
    	if (read == 0) {
    		return "N/A";
    	}
    	if (read > ma) {
    		return "Higher critical threshold";
    	}
    	if (read < mi) {
    		return "Lower critical threshold";
    	}
    	
    	return "Normal";
    }
}
