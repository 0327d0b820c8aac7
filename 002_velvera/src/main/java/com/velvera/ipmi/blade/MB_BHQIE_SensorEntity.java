/*
 * Decodes one 35-byte blade sensor frame into single-byte readings, scales them to volts, checks
 * them against fixed limits, and reports them three ways: a debug dump, a failure list and a
 * formatted table. fromRaw must succeed first, since every formula, check and report reads the
 * byte fields it fills in. Each check method returns 0 for pass, 1 for critical and 2 for unknown.
 * generateFailureReport keeps only the critical results. toFormatedString shows all results, but
 * it also clears core-voltage fields, so the order of calls on one instance changes what later
 * calls see.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

/**
 * Extends the parent sensor set with CPU3 and CPU4 core voltages plus 1.1V and 3.3VSB rails, and
 * overrides the scaling and limits of several parent readings.
 */
public class MB_BHQIE_SensorEntity extends MB_B7DBE_SensorEntity {
	/**
	 * These label constants name the rows in both the failure report and the formatted table, so
	 * changing one changes both outputs.
	 */
	public static final String CPU3_VOLTAGE = "CPU3 Vcore";
	public static final String CPU4_VOLTAGE = "CPU4 Vcore";
	
	public static final String CPU1_TEMP = "CPU1 Temp";
	public static final String CPU2_TEMP = "CPU2 Temp";
	public static final String CPU3_TEMP = "CPU3 Temp";
	public static final String CPU4_TEMP = "CPU4 Temp";
	

	/**
	 * Raw unsigned readings as stored by fromRaw; the Formula getters turn them into volts.
	 */
	protected byte cpu3CoreVoltage;
	protected byte cpu4CoreVoltage;
	protected byte v1p1;
	protected byte v3sb;
	
	public static final String V1P1 = "1.1V";
	public static final String V3VSB = "3.3VSB";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each line shows the raw byte in hex followed by its decoded value in parentheses.
		sb.append("\npollCount = 0x" + ByteUtility.byteToHex(pollCount));
		sb.append("\nflag = 0x" + ByteUtility.byteToHex(flag));
		sb.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) +"(" + getRemoteCPU1Temp() + ")");
		sb.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp)+ "(" + getRemoteCPU2Temp() + ")");
		sb.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp)+ "(" + getRemoteCPU3Temp() + ")");
		sb.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp)+ "(" + getRemoteCPU4Temp() + ")");
		sb.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(systemTemp)+ "(" + getSystemTemp() + ")");
		sb.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(cpu1CoreVoltage) + "(" + getCpu1CoreVoltageFormula() + ")");
		sb.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(cpu2CoreVoltage) + "(" + getCpu2CoreVoltageFormula() + ")");
		sb.append("\ncpu3CoreVoltage = 0x" + ByteUtility.byteToHex(cpu3CoreVoltage) + "(" + getCpu3CoreVoltageFormula() + ")");
		sb.append("\ncpu4CoreVoltage = 0x" + ByteUtility.byteToHex(cpu4CoreVoltage) + "(" + getCpu4CoreVoltageFormula() + ")");
		sb.append("\nv1p1 = 0x" + ByteUtility.byteToHex(v1p1) + "(" + getV1p1Formula()+ ")");
		sb.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) + "(" + getV3p3Formula()+ ")");
		sb.append("\nv3vsb = 0x" + ByteUtility.byteToHex(v3sb) + "(" + getV3sbFormula()+ ")");
		sb.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) + "(" + getV5Formula()+ ")");
		sb.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) + "(" + getV12Formula()+ ")");
		sb.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) + "(" + getBatteryVoltageFormula()+ ")");
		// raw is the array object that fromRaw stored, so any later change to that array shows up
		// here.
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return sb.toString();
	}
	
	@Override
	public boolean fromRaw(byte[] raw) {
		// Any other length returns false before a field is touched, so the previous reading stays
		// intact.
		if (raw.length != 35)
			return false;
		
		// Bytes 0 to 16 are read in frame order; bytes 17 to 26 and 29 to 34 are not read by this
		// method.
		pollCount = raw[0];
		flag = raw[1];
		remoteCPU1Temp = raw[2];
		remoteCPU2Temp = raw[3];
		remoteCPU3Temp = raw[4];
		remoteCPU4Temp = raw[5];
		systemTemp = raw[6];
		
		cpu1CoreVoltage = raw[7];
		cpu2CoreVoltage = raw[8];
		cpu3CoreVoltage = raw[9];
		cpu4CoreVoltage = raw[10];
		
		v1p1 = raw[11];
		v3p3 = raw[12];
		v3sb = raw[13];
		v5 = raw[14];
		v12 = raw[15];
		
		batteryVoltage = raw[16];
		
		// The two limit bytes come from later in the frame, at offsets 27 and 28.
		cpuTempHighLimit = raw[27];
		systemTempHighLimit = raw[28];
		
		// Keeps a reference to the caller's array rather than a copy.
		this.raw = raw;
        return true;
	}

	 @Override
	 public double getV3p3Formula() {
	        // The & 0xff mask reads the byte as 0 to 255 instead of -128 to 127, giving 0.024 V
	        // per step. For example, 138 gives 3.312 V.
	        return (v3p3 & 0xff) * 0.024;
	    }
	 
	    @Override
	    public double getV5Formula() {
	        // 0.008 times 4 gives 0.032 V per step. For example, 156 gives 4.992 V.
	        return (v5 & 0xff) * 0.008 * 4.0;
	    }

	    @Override
	    public double getV12Formula() {
	        // The divisor makes each step about 0.05296 V. For example, 227 gives about 12.02 V.
	        return (v12 & 0xff) * 0.008/0.1510574018126888;
	    }
	
		public byte getV1p1() {
	        return v1p1;
	    }

	    public double getV1p1HighLimit() {
	        return 1.21;
	    }

	    public double getV1p1LowLimit() {
	        return 0.98;
	    }

	    /**
	     * 0.008 V per step. For example, 0x7D is 125, which gives 1.0 V and passes the 0.98 to
	     * 1.21 window.
	     */
	    public double getV1p1Formula() {
	        return (v1p1 & 0xff) * 0.008;
	    }

	    // check results: 0 = pass, 1 = critical, 2 = unknown
	    public int checkV1p1() {
	        // A scaled value of exactly 0.0 can only come from a raw byte of 0, and it is reported
	        // as unknown rather than critical.
	        if (getV1p1Formula() == 0.0) {
	            return 2;
	        }

	        // Both limits count as failures when reached. A reading equal to the low or high limit
	        // is critical.
	        if (getV1p1Formula() <= getV1p1LowLimit() || getV1p1Formula() >= getV1p1HighLimit()) {
	            return 1;
	        }

	        return 0;
	    }

		public byte getV3sb() {
	        return v3sb;
	    }

	    public double getV3sbHighLimit() {
	        return 3.63;
	    }

	    public double getV3sbLowLimit() {
	        return 2.96;
	    }

	    public double getV3sbFormula() {
	        return (v3sb & 0xff) * 0.024;
	    }

	    public int checkV3sb() {
	        // Worked bounds at 0.024 V per step: 123 gives 2.952 (critical), 124 gives 2.976
	        // (pass), 151 gives 3.624 (pass) and 152 gives 3.648 (critical).
	        if (getV3sbFormula() == 0.0) {
	            return 2;
	        }

	        if (getV3sbFormula() <= getV3sbLowLimit() || getV3sbFormula() >= getV3sbHighLimit()) {
	            return 1;
	        }

	        return 0;
	    }

	    @Override
	    public double getBatteryVoltageHighLimit() {
	        return 3.63;
	    }

	    @Override
	    public double getBatteryVoltageLowLimit() {
	        return 2.96;
	    }

	    /**
	     * The battery reading uses the same 0.024 V step and 2.96 to 3.63 window as 3.3VSB.
	     */
	    @Override
	    public double getBatteryVoltageFormula() {
	        return (batteryVoltage & 0xff) * 0.024;
	    }

	    @Override
	    public int checkBatteryVoltage() {
	        if (getBatteryVoltageFormula() == 0.0) {
	            return 2;
	        }

	        if (getBatteryVoltageFormula() <= getBatteryVoltageLowLimit() || getBatteryVoltageFormula() >= getBatteryVoltageHighLimit()) {
	            return 1;
	        }

	        return 0;
	    }
	    
	    /**
	     * toFormatedString uses these setters to zero a core voltage, which forces the matching
	     * check to return unknown.
	     */
	    public void setCpu3CoreVoltage(byte cpu3CoreVoltage) {
	        this.cpu3CoreVoltage = cpu3CoreVoltage;
	    }

	    public void setCpu4CoreVoltage(byte cpu4CoreVoltage) {
	        this.cpu4CoreVoltage = cpu4CoreVoltage;
	    }
	    
	    public byte getCpu3CoreVoltage() {
	        return cpu3CoreVoltage;
	    }

	    public byte getCpu4CoreVoltage() {
	        return cpu4CoreVoltage;
	    }

	    @Override
	    public double getCpu1CoreVoltageHighLimit() {
	        return 1.5;
	    }
	    
	    @Override
	    public double getCpu2CoreVoltageHighLimit() {
	        return 1.5;
	    }
	    public double getCpu3CoreVoltageHighLimit() {
	        return 1.5;
	    }

	    public double getCpu3CoreVoltageLowLimit() {
	        return 0.92;
	    }

	    public double getCpu3CoreVoltageFormula() {
	        return (cpu3CoreVoltage & 0xff) * 0.008;
	    }

	    public double getCpu4CoreVoltageHighLimit() {
	        return 1.5;
	    }
	    public double getCpu4CoreVoltageLowLimit() {
	        return 0.92;
	    }

	    public double getCpu4CoreVoltageFormula() {
	        return (cpu4CoreVoltage & 0xff) * 0.008;
	    }

	    public int checkCpu3CoreVoltage() {
	    	// Returns unknown when the CPU3 temperature getter yields -127, before the voltage is
	    	// looked at at all.
	    	if (getRemoteCPU3Temp() == -127) {
	    		return 2;
	    	}
	        if (getCpu3CoreVoltageFormula() == 0.0) {
	            return 2;
	        }

	        if (getCpu3CoreVoltageFormula() <= getCpu3CoreVoltageLowLimit() || getCpu3CoreVoltageFormula() >= getCpu3CoreVoltageHighLimit()) {
	            return 1;
	        }

	        return 0;
	    }
	    public int checkCpu4CoreVoltage() {
	    	// Same gate as CPU3, keyed on the CPU4 temperature getter.
	    	if (getRemoteCPU4Temp() == -127) {
	    		return 2;
	    	}
	        if (getCpu4CoreVoltageFormula() == 0.0) {
	            return 2;
	        }

	        if (getCpu4CoreVoltageFormula() <= getCpu4CoreVoltageLowLimit() || getCpu4CoreVoltageFormula() >= getCpu4CoreVoltageHighLimit()) {
	            return 1;
	        }

	        return 0;
	    }
	    
	    @Override
	    public ArrayList generateFailureReport(BladeEntity bladeEntity, int moduleIndex) {
	        ArrayList failures = new ArrayList();

	        // Any flag value other than 1 yields an empty list, even if every reading is out of
	        // range.
	        if (getFlag() != 1) {
	            return failures;
	        }

	        // Only result 1 is collected, so unknown readings (2) never appear. List order follows
	        // the order of these checks.
	        if (checkRemoteCPU1Temp() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU1_TEMP));
	        }
	        
	        if (checkRemoteCPU2Temp() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU2_TEMP));
	        }
	        
	        if (checkRemoteCPU3Temp() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU3_TEMP));
	        }
	        
	        if (checkRemoteCPU4Temp() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU4_TEMP));
	        }

	        if (checkSystemTemp() == 1) {
	            // Some rows use inline labels rather than constants; these strings must match the
	            // labels used in toFormatedString if both outputs are meant to agree.
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "System Temp"));
	        }

	        if (checkCpu1CoreVoltage() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Vcore"));
	        }
	        
	        if (checkCpu2CoreVoltage() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Vcore"));
	        }
	        
	        if (checkCpu3CoreVoltage() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU3_VOLTAGE));
	        }
	        if (checkCpu4CoreVoltage() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, CPU4_VOLTAGE));
	        }

	        if (checkV1p1() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, V1P1));
	        }

	        if (checkV3p3() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "3.3V"));
	        }

	        if (checkV12() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "12V"));
	        }

	        if (checkV5() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5V"));
	        }

	        if (checkV3sb() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, V3VSB));
	        }

	        if (checkBatteryVoltage() == 1) {
	            failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "VBAT"));
	        }

	        return failures;
	    }
	    
	    @Override
	    public String toFormatedString() {
	        // Replaces the shared buffer on each call, so rows from an earlier call do not pile
	        // up.
	        formatedString = new StringBuffer();
	        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
	        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

	        // Temperature rows have no low limit and show "N/A" in that column.
	        addRaw(checkRemoteCPU1Temp(), CPU1_TEMP, "" + showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
	        addRaw(checkRemoteCPU2Temp(), CPU2_TEMP, "" + showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
	        addRaw(checkRemoteCPU3Temp(), CPU3_TEMP, "" + showCandF(getRemoteCPU3Temp()), "N/A", "" + showCandF(getRemoteCPU3TempHighLimit()));
	        addRaw(checkRemoteCPU4Temp(), CPU4_TEMP, "" + showCandF(getRemoteCPU4Temp()), "N/A", "" + showCandF(getRemoteCPU4TempHighLimit()));
	        addRaw(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));

	        // a CPU reading 0 degrees is treated as absent, so its core voltage is cleared
	        if (getRemoteCPU1Temp() == 0) setCpu1CoreVoltage((byte) 0);
	        // This zeroing changes the entity itself, not just this table. It must come before the
	        // voltage rows so they show unknown, and any later call to generateFailureReport or
	        // toString on this instance will also see the cleared voltages.
	        if (getRemoteCPU2Temp() == 0) setCpu2CoreVoltage((byte) 0);
	        if (getRemoteCPU3Temp() == 0) setCpu3CoreVoltage((byte) 0);
	        if (getRemoteCPU4Temp() == 0) setCpu4CoreVoltage((byte) 0);
	        
	        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
	        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
	        // With its voltage zeroed, checkCpu3CoreVoltage returns 2 through the 0.0 test, even
	        // when the -127 gate did not trigger.
	        addRaw(checkCpu3CoreVoltage(), CPU3_VOLTAGE, d2StrV(getCpu3CoreVoltageFormula()), d2StrV(getCpu3CoreVoltageLowLimit()), d2StrV(getCpu3CoreVoltageHighLimit()));
	        addRaw(checkCpu4CoreVoltage(), CPU4_VOLTAGE, d2StrV(getCpu4CoreVoltageFormula()), d2StrV(getCpu4CoreVoltageLowLimit()), d2StrV(getCpu4CoreVoltageHighLimit()));

	        addRaw(checkV1p1(), V1P1, d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
	        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
	        addRaw(checkV3sb(), V3VSB, d2StrV(getV3sbFormula()), d2StrV(getV3sbLowLimit()), d2StrV(getV3sbHighLimit()));
	        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
	        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
	        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

	        return formatedString.toString();
	    }
	    
	    @Override
	    public ArrayList<TemperatureData> getTemperatures() {
	        // Builds the same five temperature rows as toFormatedString, but without clearing any
	        // voltage fields.
	        ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();

	        list.add(createTemperatureData(checkRemoteCPU1Temp(), CPU1_TEMP, "" + showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));
	        list.add(createTemperatureData(checkRemoteCPU2Temp(), CPU2_TEMP, "" + showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));
	        list.add(createTemperatureData(checkRemoteCPU3Temp(), CPU3_TEMP, "" + showCandF(getRemoteCPU3Temp()), "N/A", "" + showCandF(getRemoteCPU3TempHighLimit())));
	        list.add(createTemperatureData(checkRemoteCPU4Temp(), CPU4_TEMP, "" + showCandF(getRemoteCPU4Temp()), "N/A", "" + showCandF(getRemoteCPU4TempHighLimit())));
	        list.add(createTemperatureData(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));
	        return list;
	    }
}
