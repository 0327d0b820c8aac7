/*
 * Prints a temperature table for the blade chassis, one row per sensor, covering blades, power
 * supplies, gigabit switches and InfiniBand modules in that order. runCommand sets statusCode 150
 * on a CMM that is not master, or 149 when getBladeSystemEntity returns null. Otherwise each
 * add*Temp helper skips modules that are absent and appends rows through addRaw. Power supply rows
 * are compared with the unit's own high limit, while switch and InfiniBand rows use a fixed 80.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;
import com.velvera.ipmi.blade.TemperatureData;

import java.util.ArrayList;

public class ListSystemTemperatureCommand extends SuperBladeCommand {

	
	/**
	 * Recreated at the start of each run, and addRaw appends to it.
	 */
	StringBuffer formatedString;
	
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		
		BladeSystemEntity bladeSystemEntity = getBladeSystemEntity();
		if (bladeSystemEntity == null) {
			statusCode = 149;
			return;
		}

		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "Module", "Sensor", "Reading", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "------", "------", "-------", "----------"));

		// The loop runs over the blade count but indexes getMbSensors with the same i, so the
		// sensor array must be at least as long as the blade array.
		for (int i = 0; i < bladeSystemEntity.getBlades().length; i++) {	
			AbstractMBSensorEntity mbSensorEntity = (AbstractMBSensorEntity)bladeSystemEntity.getMbSensors()[i];
			// Modules are numbered from 1 in the output.
			addBladeTemp(mbSensorEntity, i+1);
		}
		for (int i = 0; i < bladeSystemEntity.getPowerSupplies().length; i++) {
			PowerSupplyEntity powerSupplyEntity = (PowerSupplyEntity)bladeSystemEntity.getPowerSupplies()[i];	
			addPowerTemp(powerSupplyEntity, i+1);
		}

		for (int i = 0; i < bladeSystemEntity.getGigabitSwitchs().length; i++) {
			GigabitSwitchEntity gigabitSwitchEntity = (GigabitSwitchEntity)bladeSystemEntity.getGigabitSwitchs()[i];
			addGBTemp(gigabitSwitchEntity, i+1);
		}

		for (int i = 0; i < bladeSystemEntity.getInfiniBands().length; i++) {
			InfiniBandEntity infiniBandEntity = (InfiniBandEntity)bladeSystemEntity.getInfiniBands()[i];
			addIBTemp(infiniBandEntity, i+1);
		}

		MOut.G(this).println(formatedString.toString());
		statusCode = 0;
	}

	private void addBladeTemp(AbstractMBSensorEntity mbSensor, int index) {
		// A flag of 0 skips the blade. Each TemperatureData supplies its own status text, reading
		// and limit strings, which are printed as given.
		if (mbSensor.getFlag() == 0) {
			return;
		}
		ArrayList list = mbSensor.getTemperatures();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				TemperatureData t = (TemperatureData)list.get(i);
				addRaw(t.getStatus(), "Blade "+index, t.getSensor(), t.getReading(), t.getHiLimit());
			}
		}
	}

	private void addPowerTemp(PowerSupplyEntity powerSupplyEntity, int index) {
		if (powerSupplyEntity.getPresent() == 0) {
			return;
		}
		String result = "";
		// OK only while the temperature is strictly below the limit; a reading equal to the limit
		// prints Fail.
		if (powerSupplyEntity.getTemperature() < powerSupplyEntity.getTemperatureHighLimit()) {
			result = "OK";
		} else {
			result = "Fail";

		}
		addRaw(result, 
				"Power "+index, 
				"Temp.", 
				showCandF(
						powerSupplyEntity.getTemperature()), 
						showCandF(
								powerSupplyEntity.getTemperatureHighLimit()));		
	}

	private void addGBTemp(GigabitSwitchEntity gigabitSwitchEntity, int index) {
		if (gigabitSwitchEntity.getPresent() == 0) {
			return;
		}
		String result = "";
		// Uses a fixed limit of 80, which is also printed in the high-limit column as 80C/176F.
		if (gigabitSwitchEntity.getSwitchTemperature() < 80) {
			result = "OK";
		} else {
			result = "Fail";

		}
		addRaw(result, 
				"GBSW "+index, 
				"Switch", 
				""+showCandF(
						gigabitSwitchEntity.getSwitchTemperature()), 
						showCandF((byte)80));		
	}

	private void addIBTemp(InfiniBandEntity infiniBandEntity, int index) {
		if (infiniBandEntity.getPresent() == 0) {
			return;
		}
		String result = "";
		if (infiniBandEntity.getTemperature() < 80) {
			result = "OK";
		} else {
			result = "Fail";

		}
		addRaw(result, 
				"InfiniBand "+index, 
				"Temp.", 
				showCandF(
						infiniBandEntity.getTemperature()), 
						showCandF((byte)80));		
	}

    /**
     * Five columns: status, module, sensor, reading and high limit. This class uses its own
     * template.
     */
    String formatTemplate = "  %-6s | %-12s | %-20s | %10s | %10s |\n";
	
	protected void addRaw(String checkedResult, String module, String name, String value, String high) {
		formatedString.append(String.format(formatTemplate, checkedResult, module, name, value, high));		
	}

	/**
	 * Takes a signed byte in Celsius; 0x81 (-127) is shown as N/A. A Fahrenheit value below 100
	 * gets a leading space so the column lines up: 25 gives "25C/ 77F" and 40 gives "40C/104F".
	 */
	protected String showCandF(byte c) {
		if (c == (byte)0x81) {
			return "N/A";
		}	
		long f = Math.round((double)c*1.8D + 32.0D);
		return c + "C/" + ((f < 100) ? " " : "") + f + "F";
	}

	public String getBar(byte c) {
		return null;
	}
}
