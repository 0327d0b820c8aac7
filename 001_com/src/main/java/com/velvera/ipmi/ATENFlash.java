/*
 * Updates a BMC's firmware through its web interface and reports progress as text. flash is the
 * entry point. It reads the target's system GUID to choose which parser must find an identifying
 * header in the image file, and reads the running version over an IPMI session. It skips the
 * update if asked to when the versions are equal, then runs flashWorker. flashWorker logs in over
 * HTTP, uploads the image as a multipart form, polls the upgrade percentage and waits for the BMC
 * to answer pings again. The class also implements the Progress callbacks, drawing a '>' bar on
 * the shared MOut.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.text.MOut;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.logging.LogFactory;

public class ATENFlash implements IPMIDCMOEMCommand.Progress {
	MOut mout = MOut.G();

	/**
	 * Sent as the preserve_config form field of the upload; flash overwrites it from its argument,
	 * and the four-argument flash passes 1.
	 */
	int preserveConfigFlag = 1;
	public static final String FLASH_VERSION = "V1.3";

	public int getPreserveConfigFlag() {
		return preserveConfigFlag;
	}

	public void setPreserveConfigFlag(int preserveConfigFlag) {
		this.preserveConfigFlag = preserveConfigFlag;
	}

	public void setMOut(MOut v) {
		this.mout = v;
	}

	private void API____________() {
	}

	/**
	 * Precondition: progress must be set, since it is used before any network call. When the host
	 * never answers pings, either before the upload or after the update, the method returns
	 * normally and reports this only through a progress message.
	 */
	public void flashWorker(String ip, String userName, String password, String filename)
			throws Exception {
		File firmware = new File(filename);
		progress.setValue(0);
		// authentication
		HttpClient client = new HttpClient();
		client.getHostConfiguration().setHost(ip, 80, "http");// http
		client.getParams().setCookiePolicy("compatibility");// CookiePolicy.BROWSER_COMPATIBILITY
		// Socket read timeout of 200000 ms, so a single request can block for up to 200 s.
		client.getParams().setParameter("http.socket.timeout", new Integer(200000));
		// Disable Logging
		LogFactory.getFactory();
		// Existing commons-logging instances are released and SimpleLog at ERROR level is selected
		// through system properties, so HttpClient's request logging stays quiet.
		LogFactory.releaseAll();
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showsdatetime", "false");
		System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header", "ERROR");
		System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "ERROR");
		System.setProperty("log4j.logger.org.apache.commons.httpclient", "ERROR");
		// create auth client
		GetMethod authGet = new GetMethod("/");
		PostMethod authPost = new PostMethod("/cgi/login.cgi");
		// Expect: 100-continue is turned off, so the body is sent at once instead of waiting for
		// an interim response.
		authPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		NameValuePair username = new NameValuePair("name", userName);
		NameValuePair passwd = new NameValuePair("pwd", password);
		authPost.setRequestBody(new NameValuePair[] { username, passwd });

		PostMethod filePost = new PostMethod("/cgi/firmware_upload.cgi");
		filePost.getParams().setBooleanParameter("http.protocol.expect-continue", false);

		// Start authentication
		try {
			// Check if host is reachable
			int retry = 10;
			InetAddress address = InetAddress.getByName(ip);
			// Up to 10 pings of up to 30 s each; a success on the last try leaves retry at 1, so 0
			// means every attempt failed.
			while (retry > 0) {
				boolean result = address.isReachable(30000);
				if (result) {
					break;
				}
				retry--;
			}
			if (retry == 0) {
				progress.message("Connect Failed");
				return;
			}

			// request to server root page
			client.executeMethod(authGet);
			// The root page is fetched and discarded; with the compatibility cookie policy, any
			// cookies it sets go out with the login and upload on this same client.
			authGet.releaseConnection();

			// authenticate
			client.executeMethod(authPost);
			authPost.releaseConnection();

			// upload firmware files
			progress.message("Uploading...");
			StringPart fileTypePart = new StringPart("FileType", "3");
			// Encoding and content type are nulled so these parts are sent without those headers;
			// the file part below gets the same treatment for charset and encoding.
			fileTypePart.setTransferEncoding(null);
			fileTypePart.setContentType(null);
			StringPart preserveConfigPart = new StringPart("preserve_config", "" + preserveConfigFlag);
			preserveConfigPart.setTransferEncoding(null);
			preserveConfigPart.setContentType(null);
			FilePart firmwarePart = new FilePart("FS_Whatever", firmware);
			firmwarePart.setCharSet(null);
			firmwarePart.setTransferEncoding(null);
			Part p[] = { fileTypePart, preserveConfigPart, firmwarePart };

			filePost.setRequestEntity(new MultipartRequestEntity(p, filePost.getParams()));
			client.executeMethod(filePost);
			InputStream in = filePost.getResponseBodyAsStream();
			// The buffer is sized once from available() right after the response arrives; reading
			// stops when it is full or the stream ends, and only those bytes are searched for the
			// texts below.
			int len = in.available();
			int ret = 0;
			byte buf[] = new byte[in.available()];
			int offset = 0;
			while ((ret = in.read(buf, offset, len - offset)) > 0) {
				offset += ret;
			}
			String resp = new String(buf);
			// The BMC reports refusals in the response body; these substrings become exceptions,
			// which flash prints before returning false.
			if (resp.indexOf("File type mismatch!") != -1) {
				throw new Exception("File Mismatch!");
			} else if (resp.indexOf("Other user is upgrading!") != -1) {
				throw new Exception("Please wait a few minutes, other user is updating.");
			} else if (resp.indexOf("downgrade the firmware!") != -1) {
				throw new Exception("Can't downgrade the firmware!");
			}

			// 9999 is a sentinel value that setValue prints as Done instead of drawing the bar.
			progress.setValue(9999);
			filePost.releaseConnection();

			// trace upgrade process
			progress.message("Updating ");
			// request new authentication
			client = new HttpClient();
			client.getHostConfiguration().setHost(ip, 80, "http");// http
			client.getParams().setCookiePolicy("compatibility");// CookiePolicy.BROWSER_COMPATIBILITY
			client.getParams().setParameter("http.socket.timeout", new Integer(200000));

			authPost = new PostMethod("/cgi/login.cgi");
			authPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			authPost.setRequestBody(new NameValuePair[] { username, passwd });
			client.executeMethod(authPost);
			authPost.releaseConnection();
			int i = 0;
			// Polls every 500 ms until the BMC reports exactly 100; e.g. a body containing
			// <percent> 45 </percent> yields 45 after trim, while a body missing either marker
			// makes substring throw.
			while (i != 100) {
				GetMethod progressGet = new GetMethod("/cgi/upgrade_process.cgi");
				client.executeMethod(progressGet);
				resp = progressGet.getResponseBodyAsString();
				progressGet.releaseConnection();
				String status_start = "<percent>";
				String status_end = "</percent";
				i = Integer
						.valueOf(resp.substring(resp.indexOf(status_start) + status_start.length(), resp.indexOf(status_end)).trim())
						.intValue();
				progress.setValue(i);
				Thread.sleep(500);

			}

			// wait for BMC restart
			progress.message("Resetting BMC");
			// After the upgrade, up to 20 pings of up to 3 s each wait for the BMC to come back.
			retry = 20;
			while (retry > 0) {
				boolean result = address.isReachable(3000);
				if (result) {
					break;
				}
				retry--;
			}
			if (retry == 0) {
				progress.message("BMC IP cannot reach. Please check BMC IP at local");
				return;
			}
			progress.message("Done. (BMC needs 1 minute to restart)");
		} catch (HttpException he) {
			// Handle http protocol problem here
			mout.println("HttpException");
			// Each catch prints the exception type and rethrows; flash then prints the message and
			// returns false.
			throw he;
		} catch (FileNotFoundException fnfe) {
			mout.println("FileNotFoundException");
			throw fnfe;
		} catch (IOException ioe) {
			mout.println("IOException");
			throw ioe;
		} catch (InterruptedException ie) {
			mout.println("InterruptedException");
			throw ie;
		}
	}

	public String checkFirmwareVersion(String filename) throws Exception {
		File firmware = new File(filename);
		// Chooses a parser by size alone: exactly 0x1000000 bytes (16 MiB) goes to the X9 scan,
		// anything larger to the X10 scan, and smaller files are rejected.
		if (firmware.length() == 0x1000000L) {
			return checkFirmwareVersionX9(filename);
		} else if (firmware.length() > 0x1000000L) {
			return checkFirmwareVersionX10(filename);
		} else {
			throw new Exception("Invalid firmware");
		}
	}

	public String checkFirmwareVersionX9(String filename) throws Exception {
		String version = null;
		File firmware = new File(filename);
		byte header[] = new byte[0x10];
		RandomAccessFile raf = new RandomAccessFile(filename, "r");
		// Reads the 16 bytes starting 0x50 before the end of every 0x10000-byte block: 0xFFB0 for
		// the first block, 256 blocks in a 16 MiB file. A block with ATEN in bytes 3 to 6 sets the
		// version to byte 11 in signed decimal, a dot, then byte 12 in hex. A later match
		// overwrites an earlier one, so the last match wins.
		for (int i = 0; i < firmware.length() / 0x10000; i++) {
			raf.seek((i + 1) * 0x10000 - 0x50);
			int count = raf.read(header);
			if (count != header.length) {
				raf.close();
				throw new Exception("File error");
			}
			if (header[3] == 'A' && header[4] == 'T' && header[5] == 'E' && header[6] == 'N') {
				version = header[11] + "." + ByteUtility.byteToHex(header[12]);
			}
		}
		raf.close();
		if (version == null) {
			throw new Exception("invalid file (X8,X9 BMC *.bin required)");
		}
		// ignore version
		if (version.equals("30.30"))
			version = "00.00";
		return version;
	}
	/**
	 * Looks for ATEN at the start of blocks in the second half of the file, using 0x1000-byte
	 * blocks first and halving down to 0x40 while nothing matches. For a 0x2000000-byte file with
	 * 0x1000 blocks, i runs from 4096 to 8190, reading offsets 0x1001000 through 0x1FFF000, so the
	 * last block is never read. The first match ends both loops; the version is byte 8 in decimal,
	 * a dot, then byte 9 in hex.
	 */
	public String checkFirmwareVersionX10(String filename) throws Exception {
		String version = null;
		File firmware = new File(filename);
		byte header[] = new byte[0x10];
		RandomAccessFile raf = new RandomAccessFile(filename, "r");
		int block = 0x1000;
		do {
			for (int i = (int) (firmware.length() / block / 2); i < firmware.length() / block - 1; i++) {
				raf.seek((i + 1) * block);
				int count = raf.read(header);
				if (count != header.length) {
					raf.close();
					throw new Exception("File error");
				}
				if (header[0] == 'A' && header[1] == 'T' && header[2] == 'E' && header[3] == 'N') {
					version = header[8] + "." + ByteUtility.byteToHex(header[9]);
					break;
				}
			}
			if (version != null)
				break;
			block = block / 2;
		} while (block >= 0x40);
		raf.close();
		if (version == null) {
			throw new Exception("Invalid file (X10 ASPEED BMC *.bin required)");
		}
		return version;
	}
	/**
	 * Same halving block scan as the X10 parser, but it reads 32 bytes and needs the tag
	 * ATENs_FW_MicroCMM in bytes 0 to 16; the version comes from byte 17 (decimal) and byte 18
	 * (hex).
	 */
	public String checkFirmwareVersionMicroCMM(String filename) throws Exception {
		String version = null;
		File firmware = new File(filename);
		byte header[] = new byte[0x20];
		RandomAccessFile raf = new RandomAccessFile(filename, "r");
		int block = 0x1000;
		do {
			for (int i = (int) (firmware.length() / block / 2); i < firmware.length() / block - 1; i++) {
				raf.seek((i + 1) * block);
				int count = raf.read(header);
				if (count != header.length) {
					raf.close();
					throw new Exception("File error");
				}
				if (header[0] == 'A' && header[1] == 'T' && header[2] == 'E' && header[3] == 'N'
						&& header[4] == 's' && header[5] == '_' && header[6] == 'F' && header[7] == 'W'
						&& header[8] == '_' && header[9] == 'M' && header[10] == 'i'
						&& header[11] == 'c' && header[12] == 'r' && header[13] == 'o'
						&& header[14] == 'C' && header[15] == 'M' && header[16] == 'M') {
					version = header[17] + "." + ByteUtility.byteToHex(header[18]);
					break;
				}
			}
			if (version != null)
				break;
			block = block / 2;
		} while (block >= 0x40);
		raf.close();
		if (version == null) {
			throw new Exception("Invalid file (MicroCMM *.bin required)");
		}
		return version;

	}

	/**
	 * Same scan with the tag ATENs_FW_MicroBlade in bytes 0 to 18; the version comes from byte 19
	 * (decimal) and byte 20 (hex).
	 */
	public String checkFirmwareVersionMicroBladeNode(String filename) throws Exception {
		String version = null;
		File firmware = new File(filename);
		byte header[] = new byte[0x20];
		RandomAccessFile raf = new RandomAccessFile(filename, "r");
		int block = 0x1000;
		do {
			for (int i = (int) (firmware.length() / block / 2); i < firmware.length() / block - 1; i++) {
				raf.seek((i + 1) * block);
				int count = raf.read(header);
				if (count != header.length) {
					raf.close();
					throw new Exception("File error");
				}
				if (header[0] == 'A' && header[1] == 'T' && header[2] == 'E' && header[3] == 'N'
						&& header[4] == 's' && header[5] == '_' && header[6] == 'F' && header[7] == 'W'
						&& header[8] == '_' && header[9] == 'M' && header[10] == 'i'
						&& header[11] == 'c' && header[12] == 'r' && header[13] == 'o'
						&& header[14] == 'B' && header[15] == 'l' && header[16] == 'a'
						&& header[17] == 'd' && header[18] == 'e') {
					version = header[19] + "." + ByteUtility.byteToHex(header[20]);
					break;
				}
			}
			if (version != null)
				break;
			block = block / 2;
		} while (block >= 0x40);
		raf.close();
		if (version == null) {
			throw new Exception("Invalid file (MicroBlade *.bin required)");
		}
		return version;

	}

	/**
	 * Highest percentage drawn so far; it starts at -1 so the first nonzero value draws, and
	 * nothing resets it, so one instance draws one bar.
	 */
	int valueBak = -1;

	/**
	 * Draws a '>' for each step of the increase whose index has the same parity as value: from -1
	 * to 10 the loop runs 11 times and prints 6, and from 10 to 14 it prints 2. Values not above
	 * the last drawn one are ignored, 0 is skipped, and 100 also prints 100%.
	 */
	public void setValue(int value) {
		if (value == 9999) {
			mout.print("Done");
			return;
		}
		if (value == 0) {
			return;
		}
		if (value > valueBak) {
			for (int i = 0; i < value - valueBak; i++) {
				if ((i + value) % 2 == 0)
					mout.print(">");
			}
			if (value == 100) {
				mout.print("100%");

			}
			valueBak = value;
		}
	}

	public void message(String message) {
		mout.print("\n" + message);
	}

	/**
	 * Remaining-time callback; nothing is shown for it here.
	 */
	public void left(long sec) {
	}

	/**
	 * Opens an IPMI session at privilege level 4, reads the device info and closes the session.
	 * The version is the major revision in decimal, a dot, then the minor byte through
	 * ByteUtility.byteToHex, the same helper the file parsers use, so flash can compare the two
	 * strings with equals.
	 */
	public String getCurrentFWVersion(String ip, String username, String password)
			throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege((byte) 4);
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(
				config, ipmiGlobalCommand);
		if (sessionController == null)
			throw new Exception("Connect failed");
		DeviceInfo di = ipmiGlobalCommand.getDevice();
		sessionController.closeSession();
		return "" + di.firmwareRevision1 + "."
				+ ByteUtility.byteToHex(di.firmwareRevision2);
	}

	public void printTimeString(String prefix, long diff) {
		if (diff == 0)
			return;
		// Splits milliseconds into days, hours, minutes and seconds and prints minutes and
		// seconds; e.g. 125000 ms prints "2 min 5 sec(s)", and zero prints nothing.
		long days = diff / (24 * 60 * 60 * 1000);
		long hours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long mins = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
		long secs = (((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		mout.println(prefix + ": " + mins + " min " + secs + " sec(s)");
	}

	public boolean flash(String ip, String id, String pw, String filename) {
		// Defaults: preserve configuration, update even when the versions are equal, and no wait
		// afterwards.
		return flash(ip, id, pw, filename, 1, false, 0);
	}

	/**
	 * Returns false after printing the reason when the GUID matches no known BMC kind, the file
	 * lacks the expected header, the IPMI session fails or flashWorker throws. Returns true
	 * whenever flashWorker returns, including its early return for an unreachable host, and when
	 * an equal version is skipped.
	 */
	public boolean flash(String ip, String id, String pw, String filename, int preserve_config, boolean checkEqualVersion, int delayAfterUpdate) {
		long startT = System.currentTimeMillis();
		// A separate instance does the work, so its bar starts from -1; pointing its progress at
		// itself sends its messages and bar to this object's mout.
		ATENFlash atenFlash = new ATENFlash();
        atenFlash.progress = atenFlash;
		atenFlash.setMOut(mout);
		atenFlash.setPreserveConfigFlag(preserve_config);
		String firmwareVersion = null;
		// The GUID alone decides which of the four file parsers runs, and each parser throws when
		// its header is missing.
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);
		mout.print("Check firmware file...");
		try {
			if (IPMIMessagingCommand.isATENGUID(guid)) {
				firmwareVersion = atenFlash.checkFirmwareVersionX9(filename);
			} else if (IPMIMessagingCommand.isATENAspeedGUID(guid)) {
				firmwareVersion = atenFlash.checkFirmwareVersionX10(filename);
			} else if (IPMIMessagingCommand.isMicroBladeCMMGUID(guid)) {
				firmwareVersion = atenFlash.checkFirmwareVersionMicroCMM(filename);
			} else if (IPMIMessagingCommand.isMicroBladeNodeGUID(guid)) {
				firmwareVersion = atenFlash.checkFirmwareVersionMicroBladeNode(filename);
			} else {
				throw new Exception("Target BMC type error");
			}
		} catch (Exception ex) {
			mout.println(ex.getMessage());
			return false;
		}
		mout.println(" Done (ver:" + firmwareVersion + ")");

		mout.print("Check BMC status...");
		String bmcVersion = null;
		try {
			bmcVersion = atenFlash.getCurrentFWVersion(ip, id, pw);
		} catch (Exception ex) {
			mout.println(ex.getMessage());
			return false;
		}
		mout.print(" Done (ver:" + bmcVersion + ")");
		// The versions are compared as exact strings, so the skip happens only when both texts
		// match character for character.
		if (checkEqualVersion && firmwareVersion.equals(bmcVersion)) {
			mout.println("\nThe BMC version is equal to BMC firmware file. Ignore update");
			return true;
		}
		try {
			atenFlash.flashWorker(ip, id, pw, filename);
		} catch (Exception ex) {
			mout.println(ex.getMessage());
			return false;
		}
		printTimeString("\nTotal Elapsed Time", System.currentTimeMillis() - startT);
		if(delayAfterUpdate != 0)
		{
			mout.println("Wait "+delayAfterUpdate+" sec(s)");
			try {
				// delayAfterUpdate is in seconds; an interrupt ends the wait early and is
				// otherwise ignored.
				Thread.sleep(delayAfterUpdate*1000);
			} catch (InterruptedException e) {
			}
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		// Clears MessageCenter observers, reads the GUID and running version of one fixed BMC ten
		// times, then parses one fixed X10 image, printing each result.
		MessageCenter.getInstance().deleteObservers();
		ATENFlash atenFlash = new ATENFlash();
        atenFlash.progress = atenFlash;
		String firmwareVersion = null;
		try {
			for (int i = 0; i < 10; i++) {
				byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP("10.133.176.44");
				System.out.println("guid =" + ByteUtility.bytesToHex(guid));
				String bmcVersion = atenFlash.getCurrentFWVersion("10.133.176.44", "ADMIN",
						"ADMIN");
				System.out.println("bmcVersion =" + bmcVersion);
			}
			firmwareVersion = atenFlash.checkFirmwareVersionX10("c:\\smt_X10_133.bin");
			System.out.println(" Done (ver:" + firmwareVersion + ")");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public IPMIDCMOEMCommand.Progress getProgress() {
		return progress;
	}

	public void setProgress(IPMIDCMOEMCommand.Progress progress) {
		this.progress = progress;
	}

	/**
	 * Callback sink for flashWorker; it must be set before flashWorker runs, and both flash and
	 * main point it at the instance itself.
	 */
	IPMIDCMOEMCommand.Progress progress;
}
