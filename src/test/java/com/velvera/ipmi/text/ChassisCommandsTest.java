package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMILanCommand;

import org.junit.Test;

/**
 * The SuperBlade chassis commands on the BMC stand-in, whose OEM module answers the CMM requests of
 * a chassis with blades 2 (on, with a BMC) and 3, CMMs 1 and 2, power supplies 1 and 2, gigabit
 * switch 1 and infiniband switch 1; the BMC of a blade (over IPMB) is the stand-in's own BMC.
 */
public class ChassisCommandsTest {

	@Test(timeout = 20000)
	public void bladeStatusPowerUIDAndConfig() {
		assertEquals("Done", run("blade", "3", "power", "up").trim());
		assertEquals("Done", run("blade", "3", "uid", "on").trim());
		String out = run("blade", "status");
		assertTrue(out, out.startsWith("Blade Module (2/10)"));
		assertTrue(out, out.contains(" Blade 2  | On     |          |     |       | Yes | 300W | B8DT6/E"));
		assertTrue(out, out.contains(" Blade 3  | On     |          | On  |       |     |   0W | B8DT6/E"));

		assertEquals("Done", run("blade", "3", "power", "softshutdown").trim());
		assertEquals("Done", run("blade", "3", "uid", "off").trim());
		assertEquals("Power: Off\nAvailable commands: up, down, softshutdown, reset", run("blade", "3", "power").trim());
		out = run("blade", "1-3", "status");
		assertTrue(out, out.startsWith("[blade 1]\nBlade 1 is not presented\n\n[blade 2]\n"));
		assertTrue(out, out.contains(" Blade 3  | Off    |          |     |       |     |   0W | B8DT6/E"));
		assertEquals(Command.STATUS_EXECUTE_MODULE_NOT_PRESENT, DeviceCommandRun.status);

		out = run("blade", "2", "config");
		assertTrue(out, out.contains("CPU Type        = Sandy Bridge\nCPU Speed       = 2.60Ghz\n"));
		assertTrue(out, out.contains("LAN 2 MAC       = 0C:C4:7A:00:01:01\nMB SN           = WM199S012346"));
		// blade sensor data (35 bytes a blade) is longer than an IPMI answer can be
		assertEquals("No sensor reading available", run("blade", "2", "sensor").trim());
		assertEquals("Done", run("blade", "2", "alias", "web01").trim());
		assertEquals("Blade 2 alias: web01", run("blade", "2", "alias").trim());
	}

	@Test(timeout = 20000)
	public void systemOverviewFailuresAndTemperatures() {
		assertEquals("Done", run("power", "2", "power", "on").trim());
		String out = run("system");
		assertTrue(out, out.contains(" GBSW 1 | On    |       | OK   | 40C/104F | 2.496V | 1.248V | GB Switch"));
		assertTrue(out, out.contains(" CMM 1 | Slave  | OK      \n CMM 2 | Master | OK"));
		assertEquals("no failure", run("failure").trim());
		out = run("listtemp");
		assertTrue(out, out.contains("  OK     | InfiniBand 1 | Temp.                |   38C/100F |   80C/176F |"));
	}

	@Test(timeout = 20000)
	public void bladeBMCSettingsAndUsers() {
		String gateway = run("blade", "2", "bmc", "gateway").trim();
		assertTrue(gateway, IPMILanCommand.isIPAddress(gateway));
		assertEquals("old Gateway:" + gateway + "\nnew Gateway:10.1.2.254",
				run("blade", "2", "bmc", "gateway", "10.1.2.254").trim());
		assertEquals("10.1.2.254", run("blade", "2", "bmc", "gateway").trim());
		run("blade", "2", "bmc", "gateway", gateway);
		assertEquals("0C:C4:7A:00:00:01", run("blade", "2", "bmc", "mac").trim());
		assertEquals("Completion code = 00h\nReturn data = 20 01 03 88 02 BF 7C 2A 00 19 1B 00 00 00 00",
				run("blade", "2", "bmc", "ipmb", "6", "1").trim());

		assertEquals("Done", run("blade", "2", "user", "add", "9", "bladeop", "pw123", "3").trim());
		String out = run("blade", "2", "user", "list");
		assertTrue(out, out.contains("       9 | bladeop      | Operator           | Yes"));
		assertEquals("Done", run("blade", "2", "user", "delete", "9").trim());
		assertFalse(run("blade", "2", "user", "list").contains("bladeop"));

		assertEquals("BMC Not Installed", run("blade", "3", "bmc", "ip").trim());
		assertEquals(149, DeviceCommandRun.status);
	}

	@Test(timeout = 20000)
	public void burst() {
		assertEquals("Done", run("burst", "up", "2", "3").trim());
		assertEquals("Done", run("burst", "allSoftshutdown").trim());
		assertEquals("Done", run("burst", "reset", "2,3").trim());
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
	}

	@Test(timeout = 20000)
	public void gigabitSwitch() {
		assertEquals("Done", run("gigabit", "1", "power", "off").trim());
		assertTrue(run("gigabit", "1", "status").contains(" GBSW 1 | Off   |       |      |          |"));
		assertEquals("Done", run("gigabit", "1", "power", "on").trim());
		assertTrue(run("gigabit", "status").startsWith("Gigabit Switch Module (1/2)"));
		assertEquals("Done", run("gigabit", "1", "ipmode", "2").trim());
		assertEquals("DHCP", run("gigabit", "1", "ipmode").trim());
		assertEquals("Done", run("gigabit", "1", "ipmode", "1").trim());
		assertEquals("Static IP", run("gigabit", "1", "ipmode").trim());
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		assertEquals("Done", run("gigabit", "1", "boot", "1").trim());
		assertEquals("Main image", run("gigabit", "1", "boot").trim());
		assertEquals("Done", run("gigabit", "1", "restart").trim());
		assertEquals("Done", run("gigabit", "1", "fd").trim());
		assertEquals("Gigabit Switch 2 is not presented", run("gigabit", "2", "power", "on").trim());
	}

	@Test(timeout = 20000)
	public void powerSupply() {
		assertEquals("Done", run("power", "2", "power", "off").trim());
		String out = run("power", "status");
		assertTrue(out, out.startsWith("Power Supply Module (2/4)"));
		assertTrue(out, out.contains(" PS 1 | On    |  7328 |  7328 | 30C/ 86F |   900 |  30.0A |   3.0A | 1.2 |  01"));
		assertTrue(out, out.contains(" PS 2 | Off   |  7328 |"));
		assertEquals("Done", run("power", "2", "power", "on").trim());
		assertTrue(run("power", "2", "status").contains(" PS 2 | On    |"));

		assertEquals("Done", run("power", "1", "fan", "120").trim());
		assertEquals("Fan control mode: Manual\nFan 1: 7328 RPM\nFan 2: 7328 RPM", run("power", "1", "fan").trim());
		assertEquals("Done", run("power", "1", "fan", "auto").trim());
		assertTrue(run("power", "1", "fan").startsWith("Fan control mode: Automatic"));
		assertEquals("Power Supply 3 is not presented", run("power", "3", "status").trim());
	}

	@Test(timeout = 20000)
	public void infiniband() {
		assertEquals("Done", run("ib", "1", "power", "off").trim());
		assertTrue(run("ib", "1", "status").contains(" IB 1 |  Off  | OK   |  1.6V |     3.3V | 1.19V | 1.79V | 3.31V | 38C/100F"));
		assertEquals("Done", run("ib", "1", "power", "on").trim());
		String out = run("ib", "status");
		assertTrue(out, out.startsWith("Infiniband Module (1/2)"));
		assertTrue(out, out.contains(" IB 1 | On    | OK   |"));
		assertEquals("Done", run("ib", "1", "power", "reset").trim());
		assertEquals("InfiniBand 2 is not presented", run("ib", "2", "status").trim());
	}

	@Test(timeout = 20000)
	public void indexAndArgumentErrors() {
		assertEquals("blade Index out of range", run("blade", "11", "status").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("Available commands: up, down, softshutdown, reset", run("blade", "2", "power", "on").trim());
		assertEquals("Available command: on,off", run("blade", "2", "uid").trim());
		assertEquals("This command does not support multiple exection", run("blade", "*", "alias", "x").trim());
		assertEquals("MAC cannot be 00:00:00:00:00:00!", run("blade", "2", "bmc", "mac", "00:00:00:00:00:00").trim());
		assertEquals("Wrong netmask!", run("blade", "2", "bmc", "netmask", "255.0.255.0").trim());
		assertTrue(run("blade", "2", "user", "add", "9").startsWith("Usage: user add"));
		assertEquals("blade Index out of range", run("burst", "up", "2", "11").trim());
		assertEquals("Blade index(es) required (ex: 1 2 5)", run("burst", "down").trim());
		assertEquals("Gigabit switch Index out of range", run("gigabit", "5", "status").trim());
		assertEquals("Parameter invalid", run("gigabit", "1", "ipmode", "3").trim());
		assertEquals("Power Supply Index out of range", run("power", "5", "status").trim());
		assertEquals("Available command: auto, <speed 0-255>", run("power", "1", "fan", "300").trim());
		assertEquals("Infiniband Index out of range", run("ib", "3", "power", "on").trim());
		assertEquals("Available command: on,off,reset", run("ib", "1", "power").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
	}
}
