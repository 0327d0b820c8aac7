package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * hdd: the RAID disks that the BMC reports. The stand-in has no logical disk, and physical disks 0
 * and 1 present (its map of 80 bytes is sent whole by the stand-in's module).
 */
public class HDDCommandsTest {

	@Test(timeout = 20000)
	public void hddMapsInfoAndDisks() {
		String out = run("hdd", "lmap");
		assertTrue(out, out.contains(" 48  49  50") && out.contains("-: Not Present"));
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		out = run("hdd", "linfo");
		assertTrue(out, out.contains("TargetID") && out.contains("0 logical HDD(s)"));
		assertEquals("Logical HDD 0 is not present", run("hdd", "ldisk", "0").trim());
		assertEquals(Command.STATUS_EXECUTE_MODULE_NOT_PRESENT, DeviceCommandRun.status);

		out = run("hdd", "map");
		assertTrue(out, out.contains("Enclosure Set: 1\n") && out.contains(" O  O  -  -"));
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		out = run("hdd", "disk", "1");
		assertTrue(out, out.contains("465.8 GB") && out.contains("ONLINE"));
	}

	@Test(timeout = 20000)
	public void argumentErrors() {
		assertEquals("Invalid index: 240 (0 ~ 239)", run("hdd", "disk", "240").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("Invalid index: x (0 ~ 63)", run("hdd", "ldisk", "x").trim());
		assertEquals("Usage: hdd disk <index>", run("hdd", "disk").trim());
	}
}
