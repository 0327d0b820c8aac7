package com.velvera.ipmi.text;

import static com.velvera.ipmi.text.DeviceCommandRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

import org.junit.Test;

/**
 * bios: out-of-band BIOS update through the BMC. The update needs a product key activated on the BMC;
 * the stand-in accepts no key, so the key commands report it invalid and the update stops at the check.
 */
public class BIOSCommandsTest {

	static final String KEY = "1234-5678-9ABC-DEF0-1234-5678";

	/* an 8 KB BIOS image: the $FID block with board ID 1B19h, version 003.01 and date 2024-05-20 */
	static File biosImage() throws Exception {
		byte[] b = new byte[8192];
		int i = 0x100;
		System.arraycopy("$FID".getBytes(), 0, b, i, 4);
		System.arraycopy("191B".getBytes(), 0, b, i + 8, 4);
		System.arraycopy("00301".getBytes(), 0, b, i + 38, 5);
		b[i + 44] = (byte) 0xE8;
		b[i + 45] = 0x07;
		b[i + 46] = 5;
		b[i + 47] = 20;
		File file = File.createTempFile("bios", ".rom");
		FileOutputStream out = new FileOutputStream(file);
		out.write(b);
		out.close();
		return file;
	}

	@Test(timeout = 20000)
	public void versionImageKeysAndUpdate() throws Exception {
		assertEquals("3.1   BIOS Date: 05/20/2024 Rev 3.1", run("bios", "ver").trim());
		assertEquals("Product key is not activated", run("bios", "isActivated").trim());
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		assertEquals("Invalid product key", run("bios", "setKey", KEY).trim());

		File image = biosImage();
		String out = run("bios", "image", image.getPath());
		assertTrue(out, out.contains("Date     = 05/20/2024") && out.contains("Rev      = 3.01"));
		assertEquals("Product key is not activated (bios setKey <ProductKey>)",
				run("bios", "update", image.getPath(), "-N", "-MER", "-R").trim());
		assertEquals(Command.STATUS_EXECUTE_FAILED, DeviceCommandRun.status);
		image.delete();

		File macs = File.createTempFile("macs", ".txt");
		out = run("bios", "getMACs", "127.0.0.1", "127.0.0.1", "255.255.255.0", macs.getPath());
		assertTrue(out, out.contains("1 MAC address(es) written"));
		BufferedReader in = new BufferedReader(new FileReader(macs));
		String line = in.readLine();
		in.close();
		assertEquals("127.0.0.1 0C:C4:7A:00:00:01", line);
		FileWriter w = new FileWriter(macs);
		w.write(line + " " + KEY + "\n");
		w.close();
		out = run("bios", "setKeys", macs.getPath());
		assertTrue(out, out.contains("127.0.0.1 : Invalid product key") && out.contains("0 activated, 1 failed"));
		macs.delete();
	}

	@Test(timeout = 20000)
	public void argumentErrors() throws Exception {
		assertEquals("Invalid product key format (xxxx-xxxx-xxxx-xxxx-xxxx-xxxx)", run("bios", "setKey", "12-34").trim());
		assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, DeviceCommandRun.status);
		assertTrue(run("bios", "update", "/nonexistent.rom").startsWith("File(/nonexistent.rom) not found"));
		File image = biosImage();
		assertTrue(run("bios", "update", image.getPath(), "-X").startsWith("Unknown option: -X"));
		image.delete();
		File junk = File.createTempFile("junk", ".rom");
		assertEquals("BIOS File invalid", run("bios", "image", junk.getPath()).trim());
		junk.delete();
		assertEquals("Start IP and End IP must locate within same network segment",
				run("bios", "getMACs", "127.0.0.1", "10.0.0.1", "255.255.255.0", "x.txt").trim());
	}
}
