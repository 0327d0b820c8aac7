package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Battery backup power (bbp), Node Manager host CPU data, the OOB commands and rt2fan on the BMC stand-in.
 */
public class BoardCommandsTest {

	@Test(timeout = 20000)
	public void bbpNm20OobAndRt2fan() {
		// OOB confirm: Get Device ID (06h 01h) until byte 0 (device ID) is 20h; progress: byte 2
		String out = run("ipmi", "oob", "confirm", "2", "6", "1", "0", "20", "2", "3", "0");
		assertTrue(out, out.startsWith("Progress: 3\nConfirmed: 20 01 03 88"));
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		out = run("ipmi", "oob", "confirm", "2", "6", "1", "0", "21", "2", "1", "0");
		assertTrue(out, out.contains("Timeout: 20 01 03 88"));
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		assertEquals("Done", run("ipmi", "oob", "reboot").trim());

		// the stand-in's GUID names no board family: no I2C bus; at a given bus the FRU is blank
		assertEquals("Cannot detect BusID", run("bbp", "status").trim());
		assertEquals("Cannot detect BusID", run("bbp", "autoDischarge", "1", "5").trim());
		assertEquals("Cannot read BBP data (no BBP FRU)", run("bbp", "status", "7", "70").trim());

		// the Node Manager SDR names the ME, which has no host CPU data
		assertTrue(run("nm20", "hostCpuData").contains("Host CPU discovery data is NOT valid"));
		assertEquals("Sensor RT1 not found", run("rt2fan", "2", "10").trim());
	}

	@Test(timeout = 20000)
	public void argumentErrors() {
		assertEquals("Invalid module: 5 (1 ~ 4)", run("bbp", "autoDischarge", "5", "5").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("Invalid day: 64 (1 ~ 63)", run("bbp", "autoDischarge", "1", "64").trim());
		assertEquals("Invalid module: x (1 ~ 4)", run("bbp", "discharge", "x").trim());
		assertEquals("[<busId> <SlaveAddr>] both parameters required", run("psbbpInfo", "7").trim());
		assertEquals("lowLimit must be lower than highLimit", run("rt2fan", "10", "2").trim());
		assertTrue(run("ipmi", "oob", "confirm", "3", "30").startsWith("Usage: ipmi oob confirm"));
	}
}
