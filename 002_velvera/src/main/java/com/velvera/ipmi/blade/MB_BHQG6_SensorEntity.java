/*
 * Decodes a fixed-length sensor record for one blade model into per-sensor bytes, then judges each
 * reading and reports it. It builds on the parent entity by adding four DIMM voltage bytes to the
 * fields it fills. Call fromRaw first: the check, formula, report, table and temperature methods
 * all read the fields it stores. Each check method returns 0 when the reading is in range, 1 when
 * it is out of range (the only value that is reported), and 2 for any other case.
 * generateFailureReport, toFormatedString and getTemperatures walk the same sensors, in their own
 * orders.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * Adds four DIMM voltage sensors to the parent's temperature and supply-voltage layout and decodes
 * its own record size.
 */
public class MB_BHQG6_SensorEntity extends MB_BHQIE_SensorEntity
{
	/**
	 * These label strings match the literal sensor names used in the failure report and the
	 * formatted table.
	 */
	public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM Voltage";
	public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM Voltage";
	public static final String CPU3_DIMM_VOLTAGE = "CPU3 DIMM Voltage";
	public static final String CPU4_DIMM_VOLTAGE = "CPU4 DIMM Voltage";
	
	/**
	 * The raw register bytes are signed in Java, so the formulas mask them with 0xFF to read them
	 * as 0..255.
	 */
	protected byte cpu1DIMMVoltage;
	protected byte cpu2DIMMVoltage;
	protected byte cpu3DIMMVoltage;
	protected byte cpu4DIMMVoltage;
	
	/**
	 * Reads 22 bytes in a fixed order and returns false without changing any field when the length
	 * check fails. The remaining 13 bytes of the 35 are not decoded; they are kept only through
	 * the stored raw array.
	 */
	public boolean fromRaw(byte[] raw)
	{
		final int MODEL_RAW_LENGTH = 35;
		// The length must be exactly 35; a shorter or longer array is rejected rather than partly
		// decoded.
		if (raw.length != MODEL_RAW_LENGTH) 
		{
			return false;
		}
		int i = 0;
		// The order of the reads is the record layout, so moving or inserting a line shifts every
		// later field.
		this.pollCount = raw[i++];
		this.flag = raw[i++];

		this.remoteCPU1Temp = raw[i++];
		this.remoteCPU2Temp = raw[i++];
		this.remoteCPU3Temp = raw[i++];
		this.remoteCPU4Temp = raw[i++];
		this.systemTemp = raw[i++];
		
		this.cpu1CoreVoltage = raw[i++];
		this.cpu2CoreVoltage = raw[i++];
		this.cpu3CoreVoltage = raw[i++];
		this.cpu4CoreVoltage = raw[i++];
		// The DIMM bytes sit between the core voltages and the supply rails, which is why this
		// model needs its own decoder.
		this.cpu1DIMMVoltage = raw[i++];
		this.cpu2DIMMVoltage = raw[i++];
		this.cpu3DIMMVoltage = raw[i++];
		this.cpu4DIMMVoltage = raw[i++];
		
		this.v1p1 = raw[i++];
		this.v3p3 = raw[i++];
		this.v3sb = raw[i++];
		this.v5 = raw[i++];
		this.v5sb = raw[i++];
		this.v12 = raw[i++];

		this.batteryVoltage = raw[i++];
		
		// keep the original data
		this.raw = raw;
		return true;
	}
	/**
	 * Collects one failure entry for each sensor whose check returns exactly 1, in the order of
	 * the if chain below; readings that return 0 or 2 are left out.
	 */
	public ArrayList generateFailureReport(BladeEntity bladeEntity, int moduleIndex)
	{
		ArrayList failures = new ArrayList();

		// Any flag value other than 1 yields an empty list, even when the decoded readings are out
		// of range.
		if (getFlag() != 1)
		{
			return failures;
		}
		
	    if (checkRemoteCPU1Temp() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Temp"));
	    }
	    if (checkRemoteCPU2Temp() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Temp"));
	    }
	    if (checkRemoteCPU3Temp() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU3 Temp"));
	    }
	    if (checkRemoteCPU4Temp() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU4 Temp"));
	    }
	    
	    if (checkSystemTemp() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "System Temp"));
	    }
	    
	    if (checkCpu1CoreVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 Vcore"));
	    }
	    if (checkCpu2CoreVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 Vcore"));
	    }
	    if (checkCpu3CoreVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU3 Vcore"));
	    }
	    if (checkCpu4CoreVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU4 Vcore"));
	    }
	    
	    if (checkCPU1DIMMVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU1 DIMM Voltage"));
	    }
	    if (checkCPU2DIMMVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU2 DIMM Voltage"));
	    }
	    if (checkCPU3DIMMVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU3 DIMM Voltage"));
	    }
	    if (checkCPU4DIMMVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "CPU4 DIMM Voltage"));
	    }
	    
	    if (checkV1p1() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "1.1V"));
	    }
	    if (checkV3p3() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "3.3V"));
	    }
	    if (checkV12() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "12V"));
	    }
	    if (checkV5() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5V"));
	    }
	    if (checkV5sb() == 1)
	    { 
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "5VSB"));
	    }
	    if (checkV3sb() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "3.3VSB")); 
	    }
	    if (checkBatteryVoltage() == 1)
	    {
	      failures.add(generateBladeSensorFailure(bladeEntity, moduleIndex, "VBAT"));
	    }
		return failures;
	}
	
	  //voltage
	  public double getCPU1DIMMVoltageFormula()
	  {
	    // Scales the unsigned byte by 0.008 V; for example, 200 gives 1.6 V, and the highest byte,
	    // 255, gives 2.04 V.
	    return 0.008D * (this.cpu1DIMMVoltage & 0xFF);
	  }
	  public double getCPU2DIMMVoltageFormula() {
		    return 0.008D * (this.cpu2DIMMVoltage & 0xFF);
		  }
	  public double getCPU3DIMMVoltageFormula() {
		    return 0.008D * (this.cpu3DIMMVoltage & 0xFF);
		  }
	  public double getCPU4DIMMVoltageFormula() {
		    return 0.008D * (this.cpu4DIMMVoltage & 0xFF);
		  }
	  
	  /**
	   * All four DIMM low limits are the same 1.04 V; a reading at or below this fails, so byte
	   * 130 (exactly 1.04 V) is out of range.
	   */
	  public double getCPU1DIMMVoltageLowLimit()
	  {
	    return 1.04D;
	  }
	  public double getCPU2DIMMVoltageLowLimit()
	  {
	    return 1.04D;
	  }
	  public double getCPU3DIMMVoltageLowLimit()
	  {
	    return 1.04D;
	  }
	  public double getCPU4DIMMVoltageLowLimit()
	  {
	    return 1.04D;
	  }
	  
	  /**
	   * A reading at or above 1.85 V fails; that is byte 232 (1.856 V) or more, since byte 231
	   * gives 1.848 V.
	   */
	  public double getCPU1DIMMVoltageHighLimit()
	  {
	    return 1.85D;
	  }
	  public double getCPU2DIMMVoltageHighLimit()
	  {
	    return 1.85D;
	  }
	  public double getCPU3DIMMVoltageHighLimit()
	  {
	    return 1.85D;
	  }
	  public double getCPU4DIMMVoltageHighLimit()
	  {
	    return 1.85D;
	  }
	  
	  /**
	   * Returns 2, not 1, in the two skip cases below, so those readings never appear in the
	   * failure report. Byte 200 gives 1.6 V and returns 0.
	   */
	  public int checkCPU1DIMMVoltage()
	  {
	    // When the matching CPU temperature status byte equals 7, the DIMM reading is not judged.
	    if (getRemoteCPU1Temp() == 7) return 2;
	    // A zero byte gives 0.0 V and is treated as no reading rather than as a low-voltage
	    // failure.
	    if (getCPU1DIMMVoltageFormula() == 0.0D) return 2;
	    // Both bounds are inclusive failures, so only values strictly between 1.04 and 1.85 pass.
	    if ((getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit()) || (getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit())) { return 1;
	    }
	    return 0;
	  }
	  public int checkCPU2DIMMVoltage() {
		    if (getRemoteCPU2Temp() == 7) return 2;
		    if (getCPU2DIMMVoltageFormula() == 0.0D) return 2;
		    if ((getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit()) || (getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit())) { return 1;
		    }
		    return 0;
		  }
	  public int checkCPU3DIMMVoltage() {
		    if (getRemoteCPU3Temp() == 7) return 2;
		    if (getCPU3DIMMVoltageFormula() == 0.0D) return 2;
		    if ((getCPU3DIMMVoltageFormula() <= getCPU3DIMMVoltageLowLimit()) || (getCPU3DIMMVoltageFormula() >= getCPU3DIMMVoltageHighLimit())) { return 1;
		    }
		    return 0;
		  }
	  public int checkCPU4DIMMVoltage() {
		    if (getRemoteCPU4Temp() == 7) return 2;
		    if (getCPU4DIMMVoltageFormula() == 0.0D) return 2;
		    if ((getCPU4DIMMVoltageFormula() <= getCPU4DIMMVoltageLowLimit()) || (getCPU4DIMMVoltageFormula() >= getCPU4DIMMVoltageHighLimit())) { return 1;
		    }
		    return 0;
		  }
	  
	  /**
	   * Rebuilds the table from scratch on every call: two header rows, then one row per sensor
	   * with its status, reading and limits.
	   */
	  public String toFormatedString()
	  {
	    this.formatedString = new StringBuffer();
	    this.formatedString.append(String.format(this.formatTemplate, new Object[] { "Status", "Sensor", "Reading", "Low Limit", "High Limit" }));
	    this.formatedString.append(String.format(this.formatTemplate, new Object[] { "------", "------", "-------", "---------", "----------" }));

	    addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
	    addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");
	    addRaw(checkRemoteCPU3Temp(), "CPU3 Temp", showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A");
	    addRaw(checkRemoteCPU4Temp(), "CPU4 Temp", showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A");
	    addRaw(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));
	    
	    // Passes 0 to the core-voltage setters for CPUs whose status byte is 7, before the Vcore
	    // rows are built. This changes the entity's state, so these steps must stay ahead of the
	    // Vcore rows.
	    if (getRemoteCPU1Temp() == 7)
	    {
	      setCpu1CoreVoltage((byte)0);
	    }
	    if (getRemoteCPU2Temp() == 7)
	    {
	    	setCpu2CoreVoltage((byte)0);
	    }
	    if (getRemoteCPU3Temp() == 7)
	    {
	    	setCpu3CoreVoltage((byte)0);
	    }
	    if (getRemoteCPU4Temp() == 7)
	    {
	    	setCpu4CoreVoltage((byte)0);
	    }
	    // Each row calls its check method, so a row's status follows the same 0/1/2 rules as the
	    // failure report.
	    addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
	    addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
	    addRaw(checkCpu3CoreVoltage(), "CPU3 Vcore", d2StrV(getCpu3CoreVoltageFormula()), d2StrV(getCpu3CoreVoltageLowLimit()), d2StrV(getCpu3CoreVoltageHighLimit()));
	    addRaw(checkCpu4CoreVoltage(), "CPU4 Vcore", d2StrV(getCpu4CoreVoltageFormula()), d2StrV(getCpu4CoreVoltageLowLimit()), d2StrV(getCpu4CoreVoltageHighLimit()));
	    
	    addRaw(checkCPU1DIMMVoltage(), "CPU1 DIMM Voltage", d2StrV(getCPU1DIMMVoltageFormula()), d2StrV(getCPU1DIMMVoltageLowLimit()), d2StrV(getCPU1DIMMVoltageHighLimit()));
	    addRaw(checkCPU2DIMMVoltage(), "CPU2 DIMM Voltage", d2StrV(getCPU2DIMMVoltageFormula()), d2StrV(getCPU2DIMMVoltageLowLimit()), d2StrV(getCPU2DIMMVoltageHighLimit()));
	    addRaw(checkCPU3DIMMVoltage(), "CPU3 DIMM Voltage", d2StrV(getCPU3DIMMVoltageFormula()), d2StrV(getCPU3DIMMVoltageLowLimit()), d2StrV(getCPU3DIMMVoltageHighLimit()));
	    addRaw(checkCPU4DIMMVoltage(), "CPU4 DIMM Voltage", d2StrV(getCPU4DIMMVoltageFormula()), d2StrV(getCPU4DIMMVoltageLowLimit()), d2StrV(getCPU4DIMMVoltageHighLimit()));

	    addRaw(checkV1p1(), "1.1V", d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
	    addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
	    addRaw(checkV3sb(), "3.3VSB", d2StrV(getV3sbFormula()), d2StrV(getV3sbLowLimit()), d2StrV(getV3sbHighLimit()));
	    addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
	    addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
	    addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
	    addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

	    return this.formatedString.toString();
	  }
	  
	  /**
	   * Returns five entries with the same status, label and limit text as the first five table
	   * rows, without touching the voltage fields.
	   */
	  public ArrayList<TemperatureData> getTemperatures(){
		  ArrayList<TemperatureData> temperatures = new ArrayList<TemperatureData>();
		  temperatures.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
		  temperatures.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
		  temperatures.add(createTemperatureData(checkRemoteCPU3Temp(), "CPU3 Temp", showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A"));
		  temperatures.add(createTemperatureData(checkRemoteCPU4Temp(), "CPU4 Temp", showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A"));
		  temperatures.add(createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));

		  return temperatures;
	  }
	  
	  /**
	   * Maps the CPU temperature status byte: 4 fails (1), 0, 1 and 2 pass (0), and any other
	   * value, such as 7, returns 2 and is not reported.
	   */
	  public int checkRemoteCPU1Temp()
	  {
	    switch (getRemoteCPU1Temp())
	    {
	    case 0: 
	      return 0;
	    case 4: 
	      return 1;
	    case 1: 
	      return 0;
	    case 2: 
	      return 0;
	    }
	    // Reached for every status value not listed in the switch.
	    return 2;
	  }

	  public int checkRemoteCPU2Temp()
	  {
	    switch (getRemoteCPU2Temp())
	    {
	    case 0: 
	      return 0;
	    case 4: 
	      return 1;
	    case 1: 
	      return 0;
	    case 2: 
	      return 0;
	    }
	    return 2;
	  }

	  public int checkRemoteCPU3Temp()
	  {
	    switch (getRemoteCPU3Temp())
	    {
	    case 0: 
	      return 0;
	    case 4: 
	      return 1;
	    case 1: 
	      return 0;
	    case 2: 
	      return 0;
	    }
	    return 2;
	  }

	  public int checkRemoteCPU4Temp()
	  {
	    switch (getRemoteCPU4Temp())
	    {
	    case 0: 
	      return 0;
	    case 4: 
	      return 1;
	    case 1: 
	      return 0;
	    case 2: 
	      return 0;
	    }
	    return 2;
	  }
	  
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
	   * Scales the unsigned byte by 0.04 V, so byte 125 reads 5.0 V.
	   */
	  public double getV5sbFormula()
	  {
	    return 0.04D * (this.v5sb & 0xFF);
	  }
	  public double getV5Formula() {
		  
		  return 0.04D * (this.v5 & 0xFF);
	  }
	  /**
	   * Scales by 0.096 V, so byte 125 reads 12.0 V and byte 255 reads 24.48 V.
	   */
	  public double getV12Formula() {
		  
		  return 0.096D * (this.v12 & 0xFF);
	  }
}
