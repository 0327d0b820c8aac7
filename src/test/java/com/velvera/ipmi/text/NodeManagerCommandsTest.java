package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The nm, nm20, nm30, dcmi, pminfo, psfruinfo and tp commands on the BMC stand-in. The Node Manager
 * commands find the NM SDR among the SDR records read whole, and talk to the ME it names.
 */
public class NodeManagerCommandsTest {

	@Test(timeout = 20000)
	public void nmDcmiPowerSupplyAndTwinPro() {
		String out = run("dcmi", "cap");
		assertTrue(out, out.startsWith("DCMI Version = 1.5") && out.contains("Number of SEL entries             :512"));
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		assertTrue(run("nm", "ver").startsWith("Node Manager Version = 2.0"));
		assertTrue(run("nm30", "cupsCap").contains("CUPS feature is disabled"));
		assertTrue(run("nm20", "cpuMemTemp").contains("CPU#1 = 50(c)"));
		out = run("pminfo", "7", "78");
		assertTrue(out, out.contains("[STATUS OK](00h)") && out.contains("0 RPM"));
		out = run("psfruinfo", "7", "70");
		assertTrue(out, out.contains("Status") && out.contains("Off"));
		assertEquals("Not TwinPro", run("tp", "systemName").trim());
	}

	@Test(timeout = 20000)
	public void argumentErrors() {
		assertEquals("[<busId> <SlaveAddr>] both parameters required", run("pminfo", "7").trim());
		assertTrue(run("psfruinfo", "zz", "70").startsWith("For input string: \"zz\""));
		assertEquals(147, DeviceCommandRun.status);
	}
}
