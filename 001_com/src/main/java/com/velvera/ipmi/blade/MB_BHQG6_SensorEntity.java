/*
 * Decodes one fixed-size motherboard sensor record into byte fields, then grades each sensor and
 * reports the results three ways: a failure list, a temperature list and a text table. fromRaw
 * must run first, because every check and formula method reads the fields it fills. The check
 * methods shown return 0 for a normal reading, 1 for a failure and 2 for a reading that is not
 * available. The failure report and the table both call the same checks, so the two outputs agree
 * on status. toFormatedString also writes into the core-voltage fields, so calling it changes what
 * later checks see.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_BHQG6_SensorEntity extends MB_BHQIE_SensorEntity 
{
	/**
	 * Raw DIMM voltage bytes, one per CPU, filled from indexes 11 to 14 by fromRaw. The
	 * getCPUnDIMMVoltageFormula methods treat them as unsigned.
	 */
	protected byte cpu1DIMMVoltage;
	protected byte cpu2DIMMVoltage;
	protected byte cpu3DIMMVoltage;
	protected byte cpu4DIMMVoltage;
	
	/**
	 * These labels are used in both generateFailureReport and toFormatedString, so the DIMM
	 * sensors carry the same name in both outputs.
	 */
	public final static String CPU1_DIMM_VOLTAGE = "CPU1 DIMM Voltage";
	public final static String CPU2_DIMM_VOLTAGE = "CPU2 DIMM Voltage";
	public final static String CPU3_DIMM_VOLTAGE = "CPU3 DIMM Voltage";
	public final static String CPU4_DIMM_VOLTAGE = "CPU4 DIMM Voltage";
	
	@Override
	public boolean fromRaw(byte[] raw) 
	{
		// On a length mismatch the method returns false and leaves every field as it was. A null
		// array throws NullPointerException here when raw.length is read.
		if( raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE ) {
			return false;
		}
		
		// The record layout is fixed by index: poll count, flag, five temperatures, four core
		// voltages, four DIMM voltages, then the 1.1V, 3.3V, 3.3VSB, 5V, 5VSB and 12V rails and
		// the battery.
		pollCount           = raw[0];
		flag                = raw[1];
		remoteCPU1Temp      = raw[2];
		remoteCPU2Temp      = raw[3];
		remoteCPU3Temp      = raw[4];
		remoteCPU4Temp      = raw[5];
		systemTemp          = raw[6];
		cpu1CoreVoltage     = raw[7];
		cpu2CoreVoltage     = raw[8];
		cpu3CoreVoltage     = raw[9];
		cpu4CoreVoltage     = raw[10];
		cpu1DIMMVoltage     = raw[11];
		cpu2DIMMVoltage     = raw[12];
		cpu3DIMMVoltage     = raw[13];
		cpu4DIMMVoltage     = raw[14];
		v1p1                = raw[15];
		v3p3                = raw[16];
		v3sb                = raw[17];
		v5                  = raw[18];
		v5sb                = raw[19];
		v12                 = raw[20];
		batteryVoltage      = raw[21];
	
		// This stores a reference to the caller's array rather than a copy, so later writes to
		// that array show through this field.
		this.raw = raw;
		
		return true;
	}
	@Override
	public ArrayList generateFailureReport( BladeEntity bladeEntity, int module_index )
	{
		ArrayList failures = new ArrayList();
		// A flag other than 1 yields an empty list, even when individual readings are out of
		// range.
		if( getFlag() != 1 ) {
			return failures;
		}
		// A status of 2 (not available) is never reported as a failure. The order of these tests
		// sets the order of entries in the returned list.
		if( checkRemoteCPU1Temp() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU1 Temp" ));
		}
		if( checkRemoteCPU2Temp() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU2 Temp" ));
		}
		if( checkRemoteCPU3Temp() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU3 Temp" ));
		}
		if( checkRemoteCPU4Temp() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU4 Temp" ));
		}
		if( checkSystemTemp() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "System Temp" ));
		}
		if( checkCpu1CoreVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU1 Vcore" ));
		}
		if( checkCpu2CoreVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU2 Vcore" ));
		}
		if( checkCpu3CoreVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU3 Vcore" ));
		}
		if( checkCpu4CoreVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "CPU4 Vcore" ));
		}
		if( checkCPU1DIMMVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, CPU1_DIMM_VOLTAGE ));
		}
		if( checkCPU2DIMMVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, CPU2_DIMM_VOLTAGE ));
		}
		if( checkCPU3DIMMVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, CPU3_DIMM_VOLTAGE ));
		}
		if( checkCPU4DIMMVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, CPU4_DIMM_VOLTAGE ));
		}
		if( checkV1p1() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "1.1V" ));
		}
		if( checkV3p3() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "3.3V" ));
		}
		if( checkV12() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "12V" ));
		}
		if( checkV5() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "5V" ));
		}
		if( checkV5sb() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "5VSB" ));
		}
		if( checkV3sb() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "3.3VSB" ));
		}
		if( checkBatteryVoltage() == 1 ) {
			failures.add( generateBladeSensorFailure( bladeEntity, module_index, "VBAT" ));
		}
		return failures;
	}
	
	/**
	 * All four CPUs share the same core-voltage band of 0.60 to 1.56 V, and these methods override
	 * the inherited limits.
	 */
	@Override
	public double getCpu1CoreVoltageLowLimit() {
		return 0.60; 
	}
	
	@Override
	public double getCpu2CoreVoltageLowLimit() {
		return 0.60; 
	}

	@Override
	public double getCpu3CoreVoltageLowLimit() {
		return 0.60; 
	}

	@Override
	public double getCpu4CoreVoltageLowLimit() {
		return 0.60; 
	}

	@Override
	public double getCpu1CoreVoltageHighLimit() {
		return 1.56; 
	}
	@Override
	public double getCpu2CoreVoltageHighLimit() {
		return 1.56; 
	}
	@Override
	public double getCpu3CoreVoltageHighLimit() {
		return 1.56; 
	}
	@Override
	public double getCpu4CoreVoltageHighLimit() {
		return 1.56;
	}
	/**
	 * The 1.1V rail passes only strictly between 0.99 and 1.21 V when graded.
	 */
	@Override
	public double getV1p1HighLimit() {
		return 1.21;
	}
	@Override
	public double getV1p1LowLimit() {
		return 0.99;
	}
	
	/**
	 * The byte is masked with 0xff so it reads as 0 to 255 rather than as a signed value. For
	 * example, a raw value of 150 gives 150 × 0.008 = 1.2 V.
	 */
	public double getCPU1DIMMVoltageFormula() { 
		return (cpu1DIMMVoltage&0xff) * 0.008;
	}
	
	public double getCPU2DIMMVoltageFormula() { 
		return (cpu2DIMMVoltage&0xff) * 0.008;
	}
	
	public double getCPU3DIMMVoltageFormula() { 
		return (cpu3DIMMVoltage&0xff) * 0.008;
	}
	
	public double getCPU4DIMMVoltageFormula() { 
		return (cpu4DIMMVoltage&0xff) * 0.008;
	}
	
	/**
	 * The DIMM band is 0.90 to 1.86 V for every CPU, which covers raw values 113 (0.904 V) through
	 * 232 (1.856 V).
	 */
	public double getCPU1DIMMVoltageLowLimit() {
		return 0.90;
	}
	
	public double getCPU2DIMMVoltageLowLimit() {
		return 0.90;
	}
	
	public double getCPU3DIMMVoltageLowLimit() {
		return 0.90;
	}
	
	public double getCPU4DIMMVoltageLowLimit() {
		return 0.90;
	}
	
	public double getCPU1DIMMVoltageHighLimit() {
		return 1.86;
	}
	
	public double getCPU2DIMMVoltageHighLimit() {
		return 1.86;
	}
	
	public double getCPU3DIMMVoltageHighLimit() {
		return 1.86;
	}
	
	public double getCPU4DIMMVoltageHighLimit() {
		return 1.86;
	}
	
	/**
	 * These getters return the signed raw byte. Callers that want volts use the matching formula
	 * method instead.
	 */
	public byte getCpu1DIMMVoltage() {
		return cpu1DIMMVoltage;
	}

	public byte getCpu2DIMMVoltage() {
		return cpu2DIMMVoltage;
	}

	public byte getCpu3DIMMVoltage() {
		return cpu3DIMMVoltage;
	}

	public byte getCpu4DIMMVoltage() {
		return cpu4DIMMVoltage;
	}

	public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage) {
		this.cpu1DIMMVoltage = cpu1DIMMVoltage;
	}

	public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage) {
		this.cpu2DIMMVoltage = cpu2DIMMVoltage;
	}

	public void setCpu3DIMMVoltage(byte cpu3DIMMVoltage) {
		this.cpu3DIMMVoltage = cpu3DIMMVoltage;
	}

	public void setCpu4DIMMVoltage(byte cpu4DIMMVoltage) {
		this.cpu4DIMMVoltage = cpu4DIMMVoltage;
	}

	/**
	 * The temperature byte is tested first: a value of 7 makes the DIMM reading 2 regardless of
	 * the DIMM byte. Only after that is the voltage itself graded.
	 */
	public int checkCPU1DIMMVoltage() {
		if( getRemoteCPU1Temp() == 7 ) {	// if temperature N/A DIMM's voltage is N/A too
			return 2;
		}
		// A zero reading is treated as absent and returns 2. Because this test runs before the
		// limit test, an empty slot is not counted as a low-voltage failure.
		if( getCPU1DIMMVoltageFormula() == 0 ) {
			return 2;
		}
		// Both bounds are inclusive failures. For example, raw 112 gives 0.896, which is ≤ 0.90
		// and returns 1; raw 233 gives 1.864, which is ≥ 1.86 and returns 1.
		if( (getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit()) ||
			(getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit()))
		{
			return 1; 
		}
		return 0;
	}
	
	/**
	 * Same logic as checkCPU1DIMMVoltage, applied to the CPU2 temperature and DIMM bytes.
	 */
	public int checkCPU2DIMMVoltage() {
		if( getRemoteCPU2Temp() == 7 ) {	// if temperature N/A DIMM's voltage is N/A too
			return 2;
		}
		if( getCPU2DIMMVoltageFormula() == 0 ) {
			return 2;
		}
		if( (getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit()) ||
			(getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit()))
		{
			return 1; 
		}
		return 0;
	}
	
	/**
	 * Same logic as checkCPU1DIMMVoltage, applied to the CPU3 temperature and DIMM bytes.
	 */
	public int checkCPU3DIMMVoltage() {
		if( getRemoteCPU3Temp() == 7 ) {	// if temperature N/A DIMM's voltage is N/A too
			return 2;
		}
		if( getCPU3DIMMVoltageFormula() == 0 ) {
			return 2;
		}
		if( (getCPU3DIMMVoltageFormula() <= getCPU3DIMMVoltageLowLimit()) ||
			(getCPU3DIMMVoltageFormula() >= getCPU3DIMMVoltageHighLimit()))
		{
			return 1; 
		}
		return 0;
	}
	
	/**
	 * Same logic as checkCPU1DIMMVoltage, applied to the CPU4 temperature and DIMM bytes.
	 */
	public int checkCPU4DIMMVoltage() {
		if( getRemoteCPU4Temp() == 7 ) {	// if temperature N/A DIMM's voltage is N/A too
			return 2;
		}
		if( getCPU4DIMMVoltageFormula() == 0 ) {
			return 2;
		}
		if( (getCPU4DIMMVoltageFormula() <= getCPU4DIMMVoltageLowLimit()) ||
			(getCPU4DIMMVoltageFormula() >= getCPU4DIMMVoltageHighLimit()))
		{
			return 1; 
		}
		return 0;
	}
	
	/**
	 * The temperature byte is a code, not a degree value. Codes 0, 1 and 2 return 0 and code 4
	 * returns 1. Every other value, including 7 and any negative byte, returns 2.
	 */
	@Override
	public int checkRemoteCPU1Temp() {
		if( getRemoteCPU1Temp() != 0	&&
			getRemoteCPU1Temp() != 1	&&
			getRemoteCPU1Temp() != 2
		) {
			if( getRemoteCPU1Temp() == 4 ) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	@Override
	public int checkRemoteCPU2Temp() {
		if( getRemoteCPU2Temp() != 0	&&
			getRemoteCPU2Temp() != 1	&&
			getRemoteCPU2Temp() != 2
		) {
			if( getRemoteCPU2Temp() == 4 ) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	@Override
	public int checkRemoteCPU3Temp() {
		if( getRemoteCPU3Temp() != 0	&&
			getRemoteCPU3Temp() != 1	&&
			getRemoteCPU3Temp() != 2
		) {
			if( getRemoteCPU3Temp() == 4 ) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	@Override
	public int checkRemoteCPU4Temp() {
		if( getRemoteCPU4Temp() != 0	&&
			getRemoteCPU4Temp() != 1	&&
			getRemoteCPU4Temp() != 2
		) {
			if( getRemoteCPU4Temp() == 4 ) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	/**
	 * The rail bytes are read unsigned and scaled linearly. For example, raw 125 gives 5.0 V here,
	 * and raw 125 in getV12Formula gives 125 × 0.096 = 12.0 V.
	 */
	@Override
	public double getV5sbFormula() {
		return (v5sb&0xff) * 0.04;
	}
	@Override
	public double getV5Formula() {
		return (v5&0xff) * 0.04;
	}
	@Override
	public double getV12Formula() {
		return (v12&0xff) * 0.096;
	}
	
	
	/**
	 * CPU temperature rows carry "N/A" for both limits because they are graded by code rather than
	 * against a threshold. Only the system temperature row shows a high limit.
	 */
	@Override
	public ArrayList<TemperatureData> getTemperatures() {
		ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();
		list.add( createTemperatureData( checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A" ));
		list.add( createTemperatureData( checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A" ));
		list.add( createTemperatureData( checkRemoteCPU3Temp(), "CPU3 Temp", showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A" ));
		list.add( createTemperatureData( checkRemoteCPU4Temp(), "CPU4 Temp", showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A" ));
		list.add( createTemperatureData( checkSystemTemp(), 	"System Temp", showCandF(getSystemTemp()), "N/A", 	""+showCandF(getSystemTempHighLimit())));
		return list;
	}
	
	@Override
	public String toFormatedString() 
	{
		// A fresh buffer is created on each call, so repeated calls do not append to earlier
		// output.
		formatedString = new StringBuffer();
		// Every row, headers included, goes through the same formatTemplate, so the table columns
		// stay aligned.
		formatedString.append( String.format( formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit" ));
		formatedString.append( String.format( formatTemplate, "------", "------", "-------", "---------", "----------" ));
				addRaw( checkRemoteCPU1Temp(),  "CPU1 Temp", 	showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A" );
				addRaw( checkRemoteCPU2Temp(),  "CPU2 Temp", 	showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A" );
				addRaw( checkRemoteCPU3Temp(),  "CPU3 Temp", 	showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A" );
				addRaw( checkRemoteCPU4Temp(),  "CPU4 Temp", 	showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A" );
				addRaw( checkSystemTemp(),  	"System Temp",	""+showCandF( getSystemTemp()), 	"N/A", 	""+showCandF( getSystemTempHighLimit()));
		
		// set cpu core voltage "N/A" if cpu temperature is "N/A"
				if (getRemoteCPU1Temp() == 7) setCpu1CoreVoltage((byte)0);
				// These writes change the object's fields and are not undone. After this method
				// returns, any core-voltage check or report for an affected CPU reads zero.
				if (getRemoteCPU2Temp() == 7) setCpu2CoreVoltage((byte)0);
				if (getRemoteCPU3Temp() == 7) setCpu3CoreVoltage((byte)0);
				if (getRemoteCPU4Temp() == 7) setCpu4CoreVoltage((byte)0);
		
				// The core-voltage rows must come after the zeroing above so that their reading
				// and status reflect it.
				addRaw( checkCpu1CoreVoltage(), "CPU1 Vcore", 		d2StrV(getCpu1CoreVoltageFormula()), 	d2StrV(getCpu1CoreVoltageLowLimit()), 	d2StrV(getCpu1CoreVoltageHighLimit()) );
				addRaw( checkCpu2CoreVoltage(), "CPU2 Vcore", 		d2StrV(getCpu2CoreVoltageFormula()), 	d2StrV(getCpu2CoreVoltageLowLimit()), 	d2StrV(getCpu2CoreVoltageHighLimit()) );
				addRaw( checkCpu3CoreVoltage(), "CPU3 Vcore", 		d2StrV(getCpu3CoreVoltageFormula()), 	d2StrV(getCpu3CoreVoltageLowLimit()), 	d2StrV(getCpu3CoreVoltageHighLimit()) );
				addRaw( checkCpu4CoreVoltage(), "CPU4 Vcore", 		d2StrV(getCpu4CoreVoltageFormula()), 	d2StrV(getCpu4CoreVoltageLowLimit()), 	d2StrV(getCpu4CoreVoltageHighLimit()) );
				// The DIMM rows need no zeroing step, because checkCPUnDIMMVoltage already returns
				// 2 when that CPU's temperature code is 7.
				addRaw( checkCPU1DIMMVoltage(), CPU1_DIMM_VOLTAGE,	d2StrV(getCPU1DIMMVoltageFormula()), d2StrV(getCPU1DIMMVoltageLowLimit()), d2StrV(getCPU1DIMMVoltageHighLimit()) );
				addRaw( checkCPU2DIMMVoltage(), CPU2_DIMM_VOLTAGE,	d2StrV(getCPU2DIMMVoltageFormula()), d2StrV(getCPU2DIMMVoltageLowLimit()), d2StrV(getCPU2DIMMVoltageHighLimit()) );
				addRaw( checkCPU3DIMMVoltage(), CPU3_DIMM_VOLTAGE,	d2StrV(getCPU3DIMMVoltageFormula()), d2StrV(getCPU3DIMMVoltageLowLimit()), d2StrV(getCPU3DIMMVoltageHighLimit()) );
				addRaw( checkCPU4DIMMVoltage(), CPU4_DIMM_VOLTAGE,	d2StrV(getCPU4DIMMVoltageFormula()), d2StrV(getCPU4DIMMVoltageLowLimit()), d2StrV(getCPU4DIMMVoltageHighLimit()) );
				// The rail rows use inherited limits except for 1.1V, whose limits come from the
				// overrides in this class.
				addRaw( checkV1p1(),        	"1.1V", 			d2StrV(getV1p1Formula()), 	d2StrV(getV1p1LowLimit()), 		d2StrV(getV1p1HighLimit()) );
				addRaw( checkV3p3(),            "3.3V", 			d2StrV(getV3p3Formula()), 	d2StrV(getV3p3LowLimit()), 		d2StrV(getV3p3HighLimit()) );
				addRaw( checkV3sb(),            "3.3VSB", 			d2StrV(getV3sbFormula()), 	d2StrV(getV3sbLowLimit()), 		d2StrV(getV3sbHighLimit()) );
				addRaw( checkV5(),         		"5V", 				d2StrV(getV5Formula()), 		d2StrV(getV5LowLimit()), 		d2StrV(getV5HighLimit()) );
				addRaw( checkV5sb(),            "5VSB", 			d2StrV(getV5sbFormula()), 	d2StrV(getV5sbLowLimit()), 		d2StrV(getV5sbHighLimit()) );
				addRaw( checkV12(),             "12V", 				d2StrV(getV12Formula()), 		d2StrV(getV12LowLimit()), 		d2StrV(getV12HighLimit()) );
				addRaw( checkBatteryVoltage(),  "VBAT", 			d2StrV(getBatteryVoltageFormula()), 	d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()) );
				
		// The result holds only the header lines and rows appended during this call.
		return formatedString.toString();
	}
}
