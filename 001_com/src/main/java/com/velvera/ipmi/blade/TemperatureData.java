package com.velvera.ipmi.blade;

/**
 * One temperature line of a blade's mother board sensors: status ("OK", "Fail", ""),
 * sensor name, reading and limits, as the sensor entities format them.
 */
public class TemperatureData {

	private String status;
	private String sensor;
	private String reading;
	private String lowLimit;
	private String hiLimit;

	public TemperatureData(String status, String sensor, String reading, String lowLimit, String hiLimit) {
		this.status = status;
		this.sensor = sensor;
		this.reading = reading;
		this.lowLimit = lowLimit;
		this.hiLimit = hiLimit;
	}

	public String getStatus() {
		return status;
	}

	public String getSensor() {
		return sensor;
	}

	public String getReading() {
		return reading;
	}

	public String getHiLimit() {
		return hiLimit;
	}
}
