package com.velvera.ipmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files kept by the BMC (Supermicro OEM netfn 30h cmd 80h, sub-function in data[0], file ID in
 * data[1]; 01h = the IPMI configuration): 01h open for reading (response: size, 4 bytes LSB first),
 * 02h read (offset 4 bytes, count), 03h open for writing (size 4 bytes), 04h write (offset 4 bytes,
 * bytes), 05h close after writing (the BMC takes the file and resets). 02h = the BIOS configuration. Also the
 * system power state.
 */
public class IPMIBMCFileCommand extends IPMICommand {

	public static final byte FILE_IPMI_CONFIGURATION = 0x01;
	public static final byte FILE_BIOS_CONFIGURATION = 0x02;
	public static final int CHUNK_SIZE = 32;

	public IPMIBMCFileCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getChassisStatusCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0x00, (byte) 0x01, new byte[0]);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage openFileForReadCommand(byte fileID) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x01;
		data[1] = fileID;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x80, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage readFileCommand(byte fileID, int offset, int count) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[7];
		data[0] = 0x02;
		data[1] = fileID;
		ByteUtility.intTo4Bytes(data, 2, offset);
		data[6] = (byte) count;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x80, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage openFileForWriteCommand(byte fileID, int size) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = 0x03;
		data[1] = fileID;
		ByteUtility.intTo4Bytes(data, 2, size);
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x80, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage writeFileCommand(byte fileID, int offset, byte[] chunk, int length) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6 + length];
		data[0] = 0x04;
		data[1] = fileID;
		ByteUtility.intTo4Bytes(data, 2, offset);
		System.arraycopy(chunk, 0, data, 6, length);
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x80, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage closeFileCommand(byte fileID) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x05;
		data[1] = fileID;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x80, data);
		return ipmiInterface.send(ipmiMessage);
	}

	/** @return 1 when the system power is on, 0 when off, -1 when the BMC does not tell */
	public int getPowerStatus() {
		IPMIMessage resMessage = getChassisStatusCommand();
		if (resMessage == null || resMessage.completionCode != 0 || resMessage.data.length < 1) {
			return -1;
		}
		return resMessage.data[0] & 0x01;
	}

	private boolean isOK(IPMIMessage resMessage, String what) {
		if (resMessage == null) {
			MessageCenter.getInstance().put(this, "Can't execute " + what);
			return false;
		}
		if (resMessage.completionCode != 0) {
			MessageCenter.getInstance().put(this, what + ": " + GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			return false;
		}
		return true;
	}

	/** Saves the BMC's IPMI configuration to the file. */
	public boolean downloadIPMIConfiguration(String filename) {
		return downloadFile(FILE_IPMI_CONFIGURATION, filename);
	}

	/** Saves the BMC's file fileID to the file. */
	public boolean downloadFile(byte fileID, String filename) {
		IPMIMessage resMessage = openFileForReadCommand(fileID);
		if (!isOK(resMessage, "open file " + fileID) || resMessage.data.length < 4) {
			return false;
		}
		int size = ByteUtility.fourBytesToIntByLSBFirst(resMessage.data);
		byte[] config = new byte[size];
		int offset = 0;
		while (offset < size) {
			int count = Math.min(CHUNK_SIZE, size - offset);
			resMessage = readFileCommand(fileID, offset, count);
			if (!isOK(resMessage, "read file " + fileID)) {
				return false;
			}
			if (resMessage.data.length == 0) {
				MessageCenter.getInstance().put(this, "File " + fileID + " ends at " + offset + " of " + size + " bytes");
				return false;
			}
			int n = Math.min(resMessage.data.length, count);
			System.arraycopy(resMessage.data, 0, config, offset, n);
			offset += n;
			MessageCenter.getInstance().put(this, "Download file " + fileID + " " + offset + "/" + size);
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			out.write(config);
			return true;
		} catch (IOException e) {
			MessageCenter.getInstance().put(this, e.toString());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Gives the BMC the IPMI configuration of the file; the BMC resets to take it. */
	public boolean uploadIPMIConfiguration(String filename) {
		return uploadFile(FILE_IPMI_CONFIGURATION, filename);
	}

	/** Gives the BMC the file as its file fileID. */
	public boolean uploadFile(byte fileID, String filename) {
		File file = new File(filename);
		byte[] config = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < config.length) {
				int n = in.read(config, read, config.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			MessageCenter.getInstance().put(this, e.toString());
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (!isOK(openFileForWriteCommand(fileID, config.length), "open file " + fileID)) {
			return false;
		}
		byte[] chunk = new byte[CHUNK_SIZE];
		for (int offset = 0; offset < config.length; offset += CHUNK_SIZE) {
			int length = Math.min(CHUNK_SIZE, config.length - offset);
			System.arraycopy(config, offset, chunk, 0, length);
			if (!isOK(writeFileCommand(fileID, offset, chunk, length), "write file " + fileID)) {
				return false;
			}
			MessageCenter.getInstance().put(this, "Upload file " + fileID + " " + (offset + length) + "/" + config.length);
		}
		return isOK(closeFileCommand(fileID), "close file " + fileID);
	}
}
