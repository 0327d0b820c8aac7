package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.BTaskVariable;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * mbt: the MBT ECO process. "mbt oem" is a step of an ECO script: it reads a version of the device
 * into a variable of its task.
 */
public class MBTCommandsTest {

	@Test(timeout = 20000)
	public void oemStepStatusAndRemove() {
		BTaskVariable variable = new BTaskVariable();
		BTaskManager.getInstance().putBTaskVariable("mbt-test", variable);
		assertEquals("$BMC_VER_2 = 3.88", run("mbt", "oem", "mbt-test", "bmcVer2").trim());
		assertEquals("3.88", variable.get(BTaskVariable.VAR_MBT_BMC_VER_2));
		run("mbt", "oem", "mbt-test", "biosVer1");
		assertEquals("3.1   BIOS Date: 05/20/2024 Rev 3.1", variable.get(BTaskVariable.VAR_MBT_BIOS_VER_1));
		BTaskManager.getInstance().removeBTask("mbt-test");

		assertEquals("Task mbt-test not found", run("mbt", "oem", "mbt-test", "bmcVer1").trim());
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		assertEquals("Empty", run("mbt", "status").trim());
		assertEquals("MBT ECO process is not started", run("mbt", "stop").trim());
		assertEquals("T-ID 9: taskID not found", run("mbt", "remove", "9").trim());
	}

	@Test(timeout = 20000)
	public void argumentErrors() throws Exception {
		assertTrue(run("mbt", "oem", "1", "foo").startsWith("Unknown option: foo"));
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("IP format error", run("mbt", "start", "1.2.3", "127.0.0.1", "mbt.ini").trim());
		assertEquals("File(/nonexistent.ini) not found",
				run("mbt", "start", "127.0.0.1", "127.0.0.1", "/nonexistent.ini").trim());
		File ini = File.createTempFile("mbt", ".ini");
		FileWriter w = new FileWriter(ini);
		w.write("ecoPath=/nonexistent/\nipmiAccount=ADMIN/ADMIN\n");
		w.close();
		assertEquals("/nonexistent/ is not exist !", run("mbt", "start", "127.0.0.1", "127.0.0.1", ini.getPath()).trim());
		ini.delete();
	}
}
