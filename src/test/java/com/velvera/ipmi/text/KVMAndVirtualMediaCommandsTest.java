package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Assume;
import org.junit.Test;

/**
 * The KVM and virtual media commands on the BMC stand-in (127.0.0.1 ADMIN/ADMIN): the vendor viewers
 * and virtual media libraries are stand-ins (stubs/java), the commands run up to them and report.
 * The stand-in BMC is none of the KVM/virtual media cards (its GUID says so); where a test goes on
 * to the viewer or the virtual storage, it answers the card check as such a card would.
 */
public class KVMAndVirtualMediaCommandsTest {

	/* runs a command object as SuperBladeTool does, with parameters; gives what it printed */
	static String execute(Command command, String... parameters) throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("127.0.0.1");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		command.setConfig(config);
		command.setPreParameters(new ArrayList());
		command.setParameters(parameters.length == 0 ? null : parameters);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out, true);
		MOut.addPrintStream(ps);
		try {
			command.execute();
		} finally {
			MOut.removePrintStream(ps);
		}
		return out.toString();
	}

	@Test(timeout = 60000)
	public void commandsReportFromTheTextToolStart() {
		String out = DeviceCommandRun.run("vmw");
		assertTrue(out, out.contains("SIM(W) virtual media: not connected to 127.0.0.1"));
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		out = DeviceCommandRun.run("dr");
		assertTrue(out, out.contains("SIM drive redirection: not connected to 127.0.0.1"));
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);

		// the launcher and the KVM consoles find from the GUID that the device has no KVM of theirs
		out = DeviceCommandRun.run("ukvm");
		assertTrue(out, out.contains("This function is unavailable for this device."));
		assertEquals(Command.STATUS_EXECUTE_NOT_SUPPORTED_DEVICE, DeviceCommandRun.status);
		out = DeviceCommandRun.run("kvmw");
		assertTrue(out, out.contains("This function is unavailable for this device."));
		out = DeviceCommandRun.run("vmwa", "status");
		assertTrue(out, out.contains("This function is unavailable for this device"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		out = DeviceCommandRun.run("vm", "status");
		assertTrue(out, out.contains("This function is unavailable on the slave CMM"));
		assertEquals(Command.STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE, DeviceCommandRun.status);
	}

	@Test(timeout = 60000)
	public void vmwaMountsThroughTheVirtualStorage() throws Exception {
		File iso = File.createTempFile("vmwa", ".iso");
		try {
			String out = execute(new ATENVMWACommand(), "dev2iso", iso.getPath());
			assertTrue(out, out.contains("Mounting ISO file: " + iso.getPath()));
			assertTrue(out, out.contains("failed: not connected to 127.0.0.1"));
			out = execute(new ATENVMWACommand(), "status");
			assertTrue(out, out.contains("127.0.0.1 Device 2: not mounted"));
		} finally {
			iso.delete();
		}
		// index and argument errors
		String out = execute(new ATENVMWACommand(), "dev1drv", "1");
		assertTrue(out, out.contains("Index invalid"));
		out = execute(new ATENVMWACommand(), "dev2iso", iso.getPath());
		assertTrue(out, out.contains(iso.getPath() + " is not exist"));
		ATENVMWACommand vmwa = new ATENVMWACommand();
		out = execute(vmwa, "dev1drv");
		assertTrue(out, out.contains("dev1drv <index>      Mount drive for virtual device 1"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, vmwa.getStatusCode());
	}

	/** VMWACommand on an ATEN (SIM(WA)) card */
	static class ATENVMWACommand extends VMWACommand {
		public boolean isVirutalMediaSupported() {
			return true;
		}
	}

	@Test(timeout = 60000)
	public void atenKVMRunsUpToItsViewer() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ATENKVMCommand kvm = new ATENKVMCommand() {
			public boolean isATENKVMSupported() {
				return true;
			}
		};
		String out = execute(kvm);
		assertTrue(out, out.contains("Cannot find iKVM.jar"));
		assertEquals(Command.STATUS_EXECUTE_FAILED, kvm.getStatusCode());
	}

	@Test(timeout = 60000)
	public void virtualMediaArgumentErrors() {
		String out = DeviceCommandRun.run("vm", "floppy", "x", "f.img");
		assertTrue(out, out.contains("drive ID should be number"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		out = DeviceCommandRun.run("vm", "floppy", "3", "f.img");
		assertTrue(out, out.contains("Invalid drive number"));
		out = DeviceCommandRun.run("vm", "iso", "1", "300.1.1.1", "share", "image.iso");
		assertTrue(out, out.contains("host IP is not valid"));
		out = DeviceCommandRun.run("vm", "stop", "3");
		assertTrue(out, out.contains("Usage: vm stop <drive ID>"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		out = DeviceCommandRun.run("blade", "20", "kvm");
		assertTrue(out, out.contains("blade Index out of range"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
	}
}
