package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * tagLoc: the location tag is an OEM record of the SDR repository, searched among all SDR records
 * read whole (the stand-in's module keeps the record and sends records whole).
 */
public class TagLocCommandsTest {

	@Test(timeout = 20000)
	public void tagSetGetExportImport() throws Exception {
		run("tagLoc", "dataCenter", "5");
		assertEquals("dataCenter = 5", run("tagLoc", "dataCenter").trim());

		File file = File.createTempFile("tagloc", ".tag");
		assertTrue(run("tagLoc", "export", file.getPath()).startsWith("Exported to"));
		run("tagLoc", "dataCenter", "6");
		assertEquals("Done", run("tagLoc", "import", file.getPath()).trim());
		assertEquals(Command.STATUS_DONE, DeviceCommandRun.status);
		assertEquals("dataCenter = 5", run("tagLoc", "dataCenter").trim());
		run("tagLoc", "clear"); // the SDR repository as it was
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
