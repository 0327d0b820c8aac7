package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The ipmi lan, ipmi oem, FRU, fan, IPMB, BIOS configuration and flash commands of the text tool,
 * run from its start on the BMC stand-in; each sets back what it changed.
 */
public class IPMIDeviceCommandsTest {

	private static void assertDone(String out) {
		assertEquals(out, Command.STATUS_DONE, DeviceCommandRun.status);
	}

	/** @return the value after "label" on its line of out */
	private static String value(String out, String label) {
		Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*:?\\s*(.*)").matcher(out);
		assertTrue(out, m.find());
		return m.group(1).trim();
	}

	private static File temp(String name) throws IOException {
		File file = File.createTempFile("velvera-" + name, ".tmp");
		file.deleteOnExit();
		return file;
	}

	@Test(timeout = 20000)
	public void lanSetThenGet() {
		String netmask = run("ipmi", "lan", "netmask").trim();
		assertDone(netmask);
		String out = run("ipmi", "lan", "netmask", "255.255.0.0");
		assertDone(out);
		assertEquals("255.255.0.0", value(out, "new netmask"));
		assertEquals("255.255.0.0", run("ipmi", "lan", "netmask").trim());
		run("ipmi", "lan", "netmask", netmask);
		assertEquals(netmask, run("ipmi", "lan", "netmask").trim());

		assertTrue(run("ipmi", "lan", "dhcp", "enable").contains("DHCP enabled"));
		assertEquals("DHCP enabled", run("ipmi", "lan", "dhcp").trim());
		assertTrue(run("ipmi", "lan", "dhcp", "disable").contains("static IP enabled"));

		run("ipmi", "lan", "dns", "10.0.0.53", "10.0.1.53");
		out = run("ipmi", "lan", "dns");
		assertEquals("10.0.0.53", value(out, "Primary DNS server"));
		assertEquals("10.0.1.53", value(out, "Secondary DNS server"));

		// ipmi_sim has no alert destinations and no BMC-generated ARP control
		assertEquals("This device has no SNMP destination to set", run("ipmi", "lan", "snmp").trim());
		assertEquals("LAN parameter 10 not supported", run("ipmi", "lan", "arp", "on").trim());
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
	}

	@Test(timeout = 20000)
	public void oemHostNameAndConfigurationBackupRestore() throws IOException {
		File binary = temp("cfg");
		File text = temp("cfg-text");
		assertTrue(run("ipmi", "oem", "sethostname", "rack1-node3").contains("Host name : rack1-node3"));
		assertTrue(run("ipmi", "oem", "backupcfg", binary.getPath()).startsWith("done"));
		assertTrue(run("ipmi", "oem", "getcfg", text.getPath()).contains("HostName=rack1-node3"));

		run("ipmi", "oem", "sethostname", "other");
		assertEquals("other", value(run("ipmi", "oem", "gethostname"), "Host name"));
		assertTrue(run("ipmi", "oem", "restorecfg", binary.getPath()).endsWith("done\n"));
		assertEquals("rack1-node3", value(run("ipmi", "oem", "gethostname"), "Host name"));

		run("ipmi", "oem", "sethostname", "other");
		assertTrue(run("ipmi", "oem", "setcfg", text.getPath()).contains("HostName=rack1-node3 : done"));
		assertDone("setcfg");
		assertEquals("rack1-node3", value(run("ipmi", "oem", "gethostname"), "Host name"));

		assertEquals("0C:C4:7A:00:00:03", value(run("ipmi", "oem", "mac"), "System MAC"));
	}

	@Test(timeout = 20000)
	public void fruBackupWriteRestoreAndList() throws IOException {
		File backup = temp("fru");
		String tag = value(run("ipmi", "fru"), "Product Asset Tag (PAT)        =");
		assertTrue(run("ipmi", "frubackup", backup.getPath()).startsWith("done"));
		assertEquals("Product Asset Tag (PAT)        = TAG-T7", run("ipmi", "fruw", "PAT", "TAG-T7").trim());
		assertTrue(run("ipmi", "fru").contains("(PAT)        = TAG-T7"));
		assertTrue(run("ipmi", "frurestore", backup.getPath()).startsWith("done"));
		String list = run("ipmi", "fru");
		assertDone(list);
		assertEquals(tag, value(list, "Product Asset Tag (PAT)        ="));
		assertTrue(list, list.contains("Board Product Name (BPN)       = X11DPU"));
	}

	@Test(timeout = 20000)
	public void fanBiosConfigurationFilesAndIPMB() throws IOException {
		String fan = run("ipmi", "fan");
		assertTrue(run("ipmi", "fan", "4").contains("Current Fan Mode: [ HeavyIO ]"));
		assertTrue(run("ipmi", "fan").contains("Current Fan Mode: [ HeavyIO ]"));
		for (int i = 0; i < IPMIFanModeCommand.MODES.length; i++) {
			if (fan.contains("[ " + IPMIFanModeCommand.MODES[i] + " ]")) {
				run("ipmi", "fan", "" + i);
			}
		}

		File upload = temp("bios");
		FileOutputStream out = new FileOutputStream(upload);
		out.write("Quiet Boot=Disabled\n".getBytes());
		out.close();
		File download = temp("bios-back");
		assertTrue(run("bios", "configupload", upload.getPath()).startsWith("done"));
		assertEquals("done (20 bytes)", run("bios", "configdownload", download.getPath()).trim());
		assertEquals(upload.length(), download.length());
		assertTrue(run("ipmi", "oem", "generalfileupload", "9", upload.getPath()).startsWith("done"));
		assertEquals("done (20 bytes)", run("ipmi", "oem", "generalfiledownload", "9", download.getPath()).trim());

		// Get Device ID of the BMC itself (IPMB address 20h on channel 0)
		assertTrue(run("ipmi", "ipmb", "0", "20", "6", "1").contains("Return data = 20 01 03 88"));
	}

	@Test(timeout = 20000)
	public void argumentErrorsAndFlash() throws IOException {
		File image = temp("fw");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[2048]);
		out.close();
		// the stand-in's GUID names no SIM/AMI/ATEN BMC: each flash command stops at the device check
		String[] flash = {"flash", "flashw", "flashr", "flashh"};
		for (int i = 0; i < flash.length; i++) {
			assertTrue(run("ipmi", flash[i], image.getPath()).startsWith("Not a supported device"));
			assertEquals(Command.STATUS_EXECUTE_NOT_SUPPORTED_DEVICE, DeviceCommandRun.status);
		}
		assertEquals("Firmware filename is needed", run("ipmi", "flashh").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("File(/nonexistent.bin) not found", run("ipmi", "flash", "/nonexistent.bin").trim());

		assertEquals("IP format error!", run("ipmi", "lan", "ip", "10.0.0.256").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("MAC cannot be 00:00:00:00:00:00!", run("ipmi", "lan", "mac", "00:00:00:00:00:00").trim());
		assertEquals("dns [<Pri._IP> <Sec._IP>]", run("ipmi", "lan", "dns", "10.0.0.1").trim());
		assertTrue(run("ipmi", "lan", "dhcp", "on").startsWith("Parameter error!"));
		assertTrue(run("ipmi", "oem", "sethostname", "-bad-").startsWith("Invalid host name"));
		assertTrue(run("ipmi", "fan", "7").startsWith("Invalid fan mode: 7"));
		assertTrue(run("ipmi", "fruw", "XX", "1").startsWith("Unknown field: XX"));
		assertEquals("Chassis type is a hex number 00 - FF: 1ff", run("ipmi", "fruw", "CT", "1ff").trim());
		assertEquals("Not a FRU file: " + image.getPath(), run("ipmi", "frurestore", image.getPath()).trim());
		assertEquals("Invalid option (0-255): 256", run("ipmi", "oem", "generalfileupload", "256", image.getPath()).trim());
		assertEquals("Unknown option: -x", run("bios", "configupload", image.getPath(), "-x").trim());
		assertEquals("<ch> <addr> <netFn> <cmd> [data] parameters required", run("ipmi", "ipmb", "0", "20").trim());

		File cfg = temp("bad-cfg");
		out = new FileOutputStream(cfg);
		out.write("IP=10.0.0\nColor=red\n".getBytes());
		out.close();
		String setcfg = run("ipmi", "oem", "setcfg", cfg.getPath());
		assertTrue(setcfg, setcfg.contains("IP=10.0.0 : IP format error") && setcfg.contains("Color=red : unknown setting"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
	}
}
