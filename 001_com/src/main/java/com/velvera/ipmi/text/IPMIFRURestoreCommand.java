package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * frurestore <filename>: writes a file that frubackup wrote back to FRU 0, byte for byte.
 */
public class IPMIFRURestoreCommand extends InputFileCommand {

	static final int CHUNK = 8;

	byte[] raw;

	public boolean preValidate() {
		if (!super.preValidate()) {
			return false;
		}
		File file = new File(parameters[0]);
		raw = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < raw.length) {
				int n = in.read(raw, read, raw.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException ex) {
			MOut.G(this).println(ex.toString());
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}
		// a FRU starts with the common header: format version 1, its checksum in byte 7
		int sum = 0;
		for (int i = 0; i < 8 && i < raw.length; i++) {
			sum += raw[i];
		}
		if (raw.length < 8 || raw[0] != 0x01 || (sum & 0xFF) != 0) {
			MOut.G(this).println("Not a FRU file: " + parameters[0]);
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		int size = ipmiFRUCommand.getFRUSize();
		if (size == 0) {
			MOut.G(this).println("Read FRU size failed");
			statusCode = 149;
			return;
		}
		if (raw.length > size) {
			MOut.G(this).println("The file (" + raw.length + " bytes) is larger than the FRU (" + size + " bytes)");
			statusCode = 147;
			return;
		}

		ipmiFRUCommand.unlockFRU();
		boolean result = true;
		for (int i = 0; i < raw.length && result; i += CHUNK) {
			byte[] chunk = new byte[Math.min(CHUNK, raw.length - i)];
			System.arraycopy(raw, i, chunk, 0, chunk.length);
			IPMIMessage resMessage = ipmiFRUCommand.writeFRUDataCommand((byte) 0,
					new byte[] {(byte) i, (byte) (i >> 8)}, chunk);
			result = resMessage != null && resMessage.completionCode == 0;
		}
		ipmiFRUCommand.lockFRU();

		if (result) {
			MOut.G(this).println("done (" + raw.length + " bytes)");
			statusCode = 0;
		} else {
			MOut.G(this).println("Write FRU failed");
			statusCode = 149;
		}
	}
}
