package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * tagLoc: the location tag is an OEM record of the SDR repository, searched among all SDR records
 * read whole. The BMC stand-in answers at most 36 bytes and its sensor records are longer: every
 * tag read or write ends in the BMC's completion code CAh, printed by the tool.
 */
public class TagLocCommandsTest {

	static final String TOO_LONG = "Cannot return number of requested data bytes";

	@Test(timeout = 20000)
	public void tagSetGetExportImport() throws Exception {
		String out = run("tagLoc", "dataCenter", "5");
		assertTrue(out, out.contains(TOO_LONG));
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		out = run("tagLoc", "dataCenter");
		assertTrue(out, out.contains(TOO_LONG));

		File file = File.createTempFile("tagloc", ".tag");
		file.delete();
		out = run("tagLoc", "export", file.getPath());
		assertTrue(out, out.contains(TOO_LONG));
		assertFalse(file.exists());

		FileWriter w = new FileWriter(file);
		w.write("dataCenter=1\nroom=2\nrow=3\nrack=4\nmajorNumber=5\nminorNumber=6\nmbType=7\n"
				+ "chassisType=8\npowerType=9\nosType=10\noemString=rack A\n");
		w.close();
		out = run("tagLoc", "import", file.getPath());
		assertTrue(out, out.contains(TOO_LONG));
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		file.delete();
	}

	@Test(timeout = 20000)
	public void argumentErrors() throws Exception {
		assertEquals("Invalid id: 256 (0 ~ 255)", run("tagLoc", "room", "256").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertEquals("OEM String is 20 characters maximum",
				run("tagLoc", "string", "0123456789", "0123456789").trim());
		assertTrue(run("tagLoc", "fullTag", "1", "2", "3").startsWith("Usage: tagLoc fullTag"));
		assertTrue(run("tagLoc", "number", "1", "2", "3").startsWith("Usage: tagLoc number"));
		assertTrue(run("tagLoc", "import", "/nonexistent.tag").startsWith("File(/nonexistent.tag) not found"));

		File file = File.createTempFile("tagloc", ".tag");
		FileWriter w = new FileWriter(file);
		w.write("dataCenter=1\n");
		w.close();
		assertEquals(file.getPath() + ": room missing", run("tagLoc", "import", file.getPath()).trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		file.delete();
	}
}
