/*
 * Builds IPMI request messages for a node-management controller, sends them, and turns the replies
 * into typed objects. It also parses a firmware image file and streams that image into the
 * controller. Each low-level *Command method fills a byte payload and hands it to
 * ipmiInterface.send with a fixed pair of command bytes, then returns the raw reply. Many payloads
 * start with the three INTEL_MANUFACTURERS_ID bytes. The matching wrapper throws IPMIException
 * when the reply is null or its completion code is nonzero; otherwise it slices the reply data
 * into an inner class through that class's fromRaw. FirmwareFile reads and checks the image
 * headers, and flashFlow then runs the update steps in a fixed order: recovery reset, prepare,
 * open area, sequenced writes, close with size and checksum, register the update, and cold reset.
 * The ipmiInterface inherited from IPMICommand and the optional progress listener are the state
 * that the methods of one instance share.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * Node Manager 2.0 IPMI commands
 */
public class IPMINM20Command extends IPMICommand
{

	// ======== CONSTANT ==============================================
	// ----- Standards Body Manufacturers Identifiers
	public static final byte[] INTEL_MANUFACTURERS_ID = { (byte) 0x57, (byte) 0x01, (byte) 0x00 };

	public static final byte SMCIPMITOOL_POLICY_ID = 0x20;
	public static final int SMCIPMITOOL_CORRECTION_TIME = 60000;

	/**
	 * verifyMfMHeader decodes MfmHeader.headerID with ByteUtility.fourBytesToLongByLSBFirst and
	 * compares it to this value; any other value makes getAllHeader reject the image file.
	 */
	public static final long MANIFEST_HDR = 0x4E414D24L;
	/**
	 * verifyMfMHeader compares the decoded manifestVendor field against this value; a mismatch
	 * marks the image as corrupted.
	 */
	public static final long DEFAULT_VENDOR = 0x00008086;
	/**
	 * verifyMfMHeader compares the decoded headerType field against this value before any module
	 * data is read.
	 */
	public static final long DEFAULT_HEADER_TYPE = 0x00000004;
	/**
	 * verifyMfMHeader compares the decoded headerVersion field against this value, so images whose
	 * header declares another version are refused.
	 */
	public static final long MANIFEST_VER_1_0 = 0x00010000;
	/**
	 * verifyModuleEntryType compares the decoded header of each 80-byte module entry record
	 * against this value.
	 */
	public static final long MANIFEST_MODULE_HDR = 0x454D4D24L;
	/**
	 * verifyModuleHeader requires the decoded structId of the module header to equal this value.
	 */
	public static final long MODULE_STRUCT_ID = 0x444F4D24L;
	/**
	 * verifyModuleHeader requires the decoded structVer of the module header to equal this value,
	 * which is zero.
	 */
	public static final long MODULE_STRUCT_VER = 0x00000000;

	// ------ CCODE
	public static final byte CCODE_SUCCESS = 0x00;
	public static final byte CCODE_OPERATION_REFUSED = (byte) 0x80;
	public static final byte CCODE_FLASH_ERROR = (byte) 0x81;
	public static final byte CCODE_OPERATION_IN_PROGRESS = (byte) 0x82;
	public static final byte CCODE_INVALID_FIELD = (byte) 0xCD;

	// ---------------------------- Intel NM IPMI data
	// structure----------------------------------

	public class OUStatus {
		/**
		 * ouGetStatus fills these six fields straight from reply bytes data[0] to data[5] in
		 * declaration order. It then copies data[6..8] into freeAreaSize, so the reply must hold
		 * at least nine bytes.
		 */
		byte imageStatus;
		byte updateSatatus;
		byte updateAttemptStatus;
		byte rollbackAttemptStatus;
		byte updateType;
		byte dependentFlags;
		byte[] freeAreaSize = new byte[3];

		/**
		 * Produces one line per field, each byte or byte array shown in hex through ByteUtility,
		 * for debugging output.
		 */
		public String toString() {
			String retStr = "";
			retStr += "imageStatus = " + ByteUtility.byteToHex(imageStatus) + "\n";
			retStr += "updateSatatus = " + ByteUtility.byteToHex(updateSatatus) + "\n";
			retStr += "updateAttemptStatus = " + ByteUtility.byteToHex(updateAttemptStatus) + "\n";
			retStr += "rollbackAttemptStatus = " + ByteUtility.byteToHex(rollbackAttemptStatus) + "\n";
			retStr += "updateType = " + ByteUtility.byteToHex(updateType) + "\n";
			retStr += "dependentFlags = " + ByteUtility.byteToHex(dependentFlags) + "\n";
			retStr += "freeAreaSize = " + ByteUtility.bytesToHex(freeAreaSize) + "\n";
			return retStr;
		}

		/**
		 * Builds a one-line summary from two fields: the running code area, taken from bits 3 and
		 * 4 of imageStatus, and a text form of updateSatatus.
		 */
		public String getStatusInfo() {
			String runningArea = null;
			String updateStatus = null;
			// Only bits 0x18 matter here. For example, imageStatus 0x09 masks to 0x08 and reports
			// COD1. The value 0x18 matches no branch, so runningArea stays null.
			if ((imageStatus & 0x18) == 0) {
				runningArea = "CODE (Recovery mode)";
			} else if ((imageStatus & 0x18) == 0x08) {
				runningArea = "COD1";
			}
			else if ((imageStatus & 0x18) == 0x10) {
				runningArea = "COD2";
			}

			// The switch works on the signed byte value. Any value outside 0 to 7, including bytes
			// of 0x80 and above that read as negative, hits default and leaves updateStatus null.
			switch (updateSatatus) {
				case 0:
					updateStatus = "Idle";
					break;
				case 1:
					updateStatus = "update requested";
					break;
				case 2:
					updateStatus = "update in progress";
					break;
				case 3:
					updateStatus = "update success";
					break;
				case 4:
					updateStatus = "update failed";
					break;
				case 5:
					updateStatus = "update rolled back";
					break;
				case 6:
					updateStatus = "update aborted";
					break;
				case 7:
					updateStatus = "update initialization failed";
					break;
				default:
					break;
			}
			// String concatenation prints a null runningArea or updateStatus as the text "null"
			// instead of throwing.
			return "Running Area = " + runningArea + ", UpdateStatus = " + updateStatus;
		}

		public void printStatusInfo() {
			System.out.println(getStatusInfo());
		}
	}

	/**
	 * Holds the two raw bytes that ouGetCapabilities copies from reply data[0] and data[1]. No
	 * bits are decoded here.
	 */
	public class OUCapabilities {
		byte areasSupported;
		byte specialCapabilities;
	}

	// ---------------------------- Start FW Header
	// Structure----------------------------------

	public FirmwareFile createFirmwareFile(String filename) {
		// FirmwareFile is a non-static inner class, so creating one needs an enclosing
		// IPMINM20Command instance; this factory gives callers outside the class a plain way to
		// get one.
		return new FirmwareFile(filename);
	}

	/**
	 * Holds the image path and the three header parts that getAllHeader parses. mfmHeader,
	 * moduleHeader and moduleEntryTypes stay null until getAllHeader succeeds, and printVersion
	 * and printVersionTest read them.
	 */
	public class FirmwareFile {
		//Code area
		String filename;
		File firmware;
		// MfM data
		MfmHeader mfmHeader;
		// Module header
		ModuleHeader moduleHeader;
		// Module entry type
		public ModuleEntryType[] moduleEntryTypes;

		public FirmwareFile(String filename) {
			this.filename = filename;
			// Creating the File neither opens the file nor checks that it exists; a missing path
			// only shows up at the first read or length call.
			firmware = new File(this.filename);
		}

		/**
		 * Leaves filename and firmware null, so fileSize, getAllHeader, getCRC8 and openFileTest
		 * throw NullPointerException on an instance built this way.
		 */
		public FirmwareFile() {

		}

		public long fileSize() {

			// File.length returns 0L when the file is missing. flashFlow uses this value as both
			// the write-loop bound and the size sent in ouCloseArea.
			return firmware.length();
		}

		/**
		 * Reads the fixed 128-byte manifest header from offset 0 and checks it. It then reads an
		 * 80-byte module header at an offset derived from the manifest and checks it. Last, it
		 * reads one 80-byte entry record per declared module, starting at byte 656. Any failed
		 * check throws Exception with a message naming the part that failed.
		 */
		public void getAllHeader() throws Exception {
			RandomAccessFile raf = new RandomAccessFile(firmware, "r");
			byte[] headerBytes = new byte[128];
			raf.seek(0);
			int count = raf.read(headerBytes);
			// A file shorter than 128 bytes gives a smaller count and is refused here before any
			// header is decoded.
			if (count != headerBytes.length) {
				throw new Exception("File error");
			}

			mfmHeader = new MfmHeader();
			mfmHeader.fromRaw(headerBytes);

			// verify header
			if (!verifyMfMHeader(mfmHeader)) {
				throw new Exception("Image currupted. MfMHeader error !");
			}

			byte[] moduleHeaderBytes = new byte[80];
			// The decoded size field is multiplied by 4 to get a byte offset. A decoded size of
			// 96, for example, places the module header at byte 384.
			raf.seek(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.size) * 4);
			raf.read(moduleHeaderBytes);

			moduleHeader = new ModuleHeader();
			moduleHeader.fromRaw(moduleHeaderBytes);
			if (!verifyModuleHeader(moduleHeader)) {
				throw new Exception("Image currupted. Module Header error !");
			}

			// The entry count comes from the manifest header, not from the file length, so it is
			// checked against the file length before the array is sized.
			long numOfModuleEntiries = ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.numModuleEntiries);
			// Entry records start at byte 656 and take 80 bytes each. A 1,000,000-byte file
			// therefore allows (1,000,000 - 656) / 80 = 12,491 entries. Math.max holds the limit
			// at 0 for files under 656 bytes, so any nonzero count then fails.
			long maxModuleEntries = Math.max(0L, (raf.length() - 656) / 80);
			if (numOfModuleEntiries < 0 || numOfModuleEntiries > maxModuleEntries) {
				raf.close();
				throw new Exception("Image currupted. Module Entry count error !");
			}
			// The cast to int is safe here because the count was already bounded by the file
			// length divided by 80.
			this.moduleEntryTypes = new ModuleEntryType[(int) numOfModuleEntiries];
			for (int i = 0; i < (int) numOfModuleEntiries; i++) {
				byte[] moduleEntryTypeBytes = new byte[80];
				// Record i begins at 656 + 80 * i. For example, the third record (i = 2) starts at
				// byte 816.
				raf.seek(656 + i * moduleEntryTypeBytes.length);
				raf.read(moduleEntryTypeBytes);

				this.moduleEntryTypes[i] = new ModuleEntryType();
				this.moduleEntryTypes[i].fromRaw(moduleEntryTypeBytes);
				// One bad entry rejects the whole image. verifyModuleEntryType also fails entries
				// whose name contains "Recovery", so such images never reach flashFlow's write
				// loop.
				if (!verifyModuleEntryType(this.moduleEntryTypes[i])) {
					throw new Exception("Image currupted. Module Entry type error !");
				}
			}

			raf.close();
		}

		/**
		 * Accepts the manifest only when all four decoded fields equal their constants; a single
		 * mismatch returns false.
		 */
		private boolean verifyMfMHeader(MfmHeader mfmHeader) {
			if ((ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerID) != MANIFEST_HDR)
					|| (ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.manifestVendor) != DEFAULT_VENDOR)
					|| (ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerType) != DEFAULT_HEADER_TYPE)
					|| (ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerVersion) != MANIFEST_VER_1_0))

			{
				return false;
			}
			return true;
		}

		/**
		 * Accepts the module header only when both structId and structVer decode to the expected
		 * constants.
		 */
		private boolean verifyModuleHeader(ModuleHeader moduleHeader) {
			if ((ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structId) != MODULE_STRUCT_ID)
					|| (ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structVer) != MODULE_STRUCT_VER))

			{
				return false;
			}
			return true;
		}

		/**
		 * An entry passes only if its header matches MANIFEST_MODULE_HDR and its 16-byte name,
		 * read as text, does not contain the word Recovery.
		 */
		private boolean verifyModuleEntryType(ModuleEntryType moduleEntryType) {
			if (ByteUtility.fourBytesToLongByLSBFirst(moduleEntryType.header) != MANIFEST_MODULE_HDR) {
				return false;
			}
			// new String(byte[]) decodes with the platform default charset. Any padding bytes in
			// the 16-byte field become part of the string but do not affect the indexOf test.
			String moduleName = new String(moduleEntryType.name);
			if (moduleName.indexOf("Recovery") != -1) {
				return false;
			}
			return true;
		}

		/**
		 * Loads the whole image into one array and returns the single byte that CRC8.crc8 computes
		 * over it. Memory use equals the file size, and a short read throws before any checksum is
		 * computed.
		 */
		public byte getCRC8() throws Exception {
			new CRC8();

			RandomAccessFile raf = new RandomAccessFile(firmware, "r");
			byte[] chunk = new byte[(int) firmware.length()];
			raf.seek(0);
			int count = raf.read(chunk);
			if (count != (int) firmware.length()) {
				throw new Exception("File read error");
			}

			// flashFlow sends this byte as the first of the two checksum bytes in ouCloseArea.
			byte crcCode = CRC8.crc8(chunk);
			return crcCode;
		};

		/**
		 * Prints the file as hex, sixteen bytes per line, by seeking to each 16-byte offset. A
		 * file whose length is not a multiple of 16 ends with a short read, which throws on the
		 * final chunk.
		 */
		public void openFileTest() throws Exception {
			RandomAccessFile raf = new RandomAccessFile(firmware, "r");
			int chunkSize = 16;
			for (int i = 0; i < firmware.length(); i = i + chunkSize) {
				byte[] chunk = new byte[chunkSize];
				raf.seek(i);
				int count = raf.read(chunk);
				if (count != chunkSize) {
					throw new Exception("File read error");
				}
				System.out.println(ByteUtility.bytesToHex(chunk));
			}
		}
	}

	/**
	 * Parses the image headers from a fixed local path and then queries the controller version
	 * over this instance's current interface, printing the version object.
	 */
	public void test() throws Exception {


		FirmwareFile firmwareFile = new FirmwareFile("c:\\SPSOperational.bin");
		firmwareFile.getAllHeader();
		NodeManagerVersion nodeManagerVersion = getNodeManagerVersion();
		System.out.println(nodeManagerVersion.toString());

	}

	/**
	 * Mirrors the 128-byte manifest header at the start of the image. Nine 4-byte fields plus the
	 * 92-byte reserved3 add up to exactly 128, the buffer size that getAllHeader reads.
	 */
	public class MfmHeader {
		byte[] headerType = new byte[4];
		byte[] headerLen = new byte[4];
		byte[] headerVersion = new byte[4];

		byte[] reserved1 = new byte[4];
		byte[] manifestVendor = new byte[4];
		byte[] reserved2 = new byte[4];

		byte[] size = new byte[4];
		byte[] headerID = new byte[4];
		byte[] numModuleEntiries = new byte[4];

		byte[] reserved3 = new byte[92];

		/**
		 * Copies consecutive slices of raw into the fields in declaration order, advancing index
		 * by each field's length. raw must therefore hold at least 128 bytes, or System.arraycopy
		 * throws.
		 */
		public void fromRaw(byte[] raw) {

			int index = 0;
			System.arraycopy(raw, index, headerType, 0, headerType.length);
			index += headerType.length;
			System.arraycopy(raw, index, headerLen, 0, headerLen.length);
			index += headerLen.length;
			System.arraycopy(raw, index, headerVersion, 0, headerVersion.length);
			index += headerVersion.length;
			System.arraycopy(raw, index, reserved1, 0, reserved1.length);
			index += reserved1.length;
			System.arraycopy(raw, index, manifestVendor, 0, manifestVendor.length);
			index += manifestVendor.length;
			System.arraycopy(raw, index, reserved2, 0, reserved2.length);
			index += reserved2.length;
			System.arraycopy(raw, index, size, 0, size.length);
			index += size.length;
			System.arraycopy(raw, index, headerID, 0, headerID.length);
			index += headerID.length;
			System.arraycopy(raw, index, numModuleEntiries, 0, numModuleEntiries.length);
			index += numModuleEntiries.length;
			System.arraycopy(raw, index, reserved3, 0, reserved3.length);
			index += reserved3.length;
		}

		/**
		 * Prints every field, reserved ones included, as hex on its own line.
		 */
		public String toString() {
			String retStr = "";

			retStr += "headerType = " + ByteUtility.bytesToHex(headerType) + "\n";
			retStr += "headerLen = " + ByteUtility.bytesToHex(headerLen) + "\n";
			retStr += "headerVersion = " + ByteUtility.bytesToHex(headerVersion) + "\n";
			retStr += "reserved1 = " + ByteUtility.bytesToHex(reserved1) + "\n";
			retStr += "manifestVendor = " + ByteUtility.bytesToHex(manifestVendor) + "\n";
			retStr += "reserved2 = " + ByteUtility.bytesToHex(reserved2) + "\n";
			retStr += "size = " + ByteUtility.bytesToHex(size) + "\n";
			retStr += "headerID = " + ByteUtility.bytesToHex(headerID) + "\n";
			retStr += "numModuleEntiries = " + ByteUtility.bytesToHex(numModuleEntiries) + "\n";
			retStr += "reserved3 = " + ByteUtility.bytesToHex(reserved3) + "\n";
			return retStr;
		}
	}

	/**
	 * Mirrors the module header. Field sizes 4+4+4+2+2+2+2+4+4+20+16+16 add up to 80, the exact
	 * buffer length getAllHeader reads at the derived offset.
	 */
	public class ModuleHeader {
		byte[] structId = new byte[4];
		byte[] structVer = new byte[4];
		byte[] flags = new byte[4];
		byte[] majorVersion = new byte[2];
		byte[] minorVersion = new byte[2];
		byte[] hotfix = new byte[2];
		byte[] build = new byte[2];
		byte[] reserved = new byte[4];
		byte[] size = new byte[4];
		byte[] reserved2 = new byte[20];
		byte[] name = new byte[16];
		byte[] reserved3 = new byte[16];

		/**
		 * Same sequential slicing as MfmHeader.fromRaw, so raw must hold at least 80 bytes.
		 */
		public void fromRaw(byte[] raw) {
			int index = 0;
			System.arraycopy(raw, index, structId, 0, structId.length);
			index += structId.length;
			System.arraycopy(raw, index, structVer, 0, structVer.length);
			index += structVer.length;
			System.arraycopy(raw, index, flags, 0, flags.length);
			index += flags.length;
			System.arraycopy(raw, index, majorVersion, 0, majorVersion.length);
			index += majorVersion.length;
			System.arraycopy(raw, index, minorVersion, 0, minorVersion.length);
			index += minorVersion.length;
			System.arraycopy(raw, index, hotfix, 0, hotfix.length);
			index += hotfix.length;
			System.arraycopy(raw, index, build, 0, build.length);
			index += build.length;
			System.arraycopy(raw, index, reserved, 0, reserved.length);
			index += reserved.length;
			System.arraycopy(raw, index, size, 0, size.length);
			index += size.length;
			System.arraycopy(raw, index, reserved2, 0, reserved2.length);
			index += reserved2.length;
			System.arraycopy(raw, index, name, 0, name.length);
			index += name.length;
			System.arraycopy(raw, index, reserved3, 0, reserved3.length);
			index += reserved3.length;
		}

		public String toString() {
			String retStr = "";
			retStr += "structId = " + ByteUtility.bytesToHex(structId) + "\n";
			retStr += "structVer = " + ByteUtility.bytesToHex(structVer) + "\n";
			retStr += "flags = " + ByteUtility.bytesToHex(flags) + "\n";
			retStr += "majorVersion = " + ByteUtility.bytesToHex(majorVersion) + "\n";
			retStr += "minorVersion = " + ByteUtility.bytesToHex(minorVersion) + "\n";
			retStr += "hotfix = " + ByteUtility.bytesToHex(hotfix) + "\n";
			retStr += "build = " + ByteUtility.bytesToHex(build) + "\n";
			retStr += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			retStr += "size = " + ByteUtility.bytesToHex(size) + "\n";
			retStr += "reserved2 = " + ByteUtility.bytesToHex(reserved2) + "\n";
			// The name is shown both as hex and as text decoded with the platform default charset,
			// so any padding bytes appear in the text form as well.
			retStr += "name = " + ByteUtility.bytesToHex(name) + "(" + new String(name) + ")\n";
			retStr += "reserved3 = " + ByteUtility.bytesToHex(reserved3) + "\n";
			return retStr;
		}
	}

	/**
	 * Mirrors one module entry record. The fields add up to 72 bytes, so fromRaw leaves the last 8
	 * bytes of each 80-byte record that getAllHeader reads unused.
	 */
	public class ModuleEntryType {
		byte[] header = new byte[4];
		byte[] reserved = new byte[16];
		public byte[] majorVersion = new byte[2];
		public byte[] minorVersion = new byte[2];
		byte[] hotfix = new byte[2];
		byte[] build = new byte[2];
		byte[] name = new byte[16];
		byte[] hash = new byte[20];
		byte[] moduleLen = new byte[4];
		byte[] moduleFlags = new byte[4];

		/**
		 * Slices raw in declaration order; printVersion later reads majorVersion, minorVersion,
		 * hotfix and build of the first entry.
		 */
		public void fromRaw(byte[] raw) {
			int index = 0;
			System.arraycopy(raw, index, header, 0, header.length);
			index += header.length;
			System.arraycopy(raw, index, reserved, 0, reserved.length);
			index += reserved.length;
			System.arraycopy(raw, index, majorVersion, 0, majorVersion.length);
			index += majorVersion.length;
			System.arraycopy(raw, index, minorVersion, 0, minorVersion.length);
			index += minorVersion.length;
			System.arraycopy(raw, index, hotfix, 0, hotfix.length);
			index += hotfix.length;
			System.arraycopy(raw, index, build, 0, build.length);
			index += build.length;
			System.arraycopy(raw, index, name, 0, name.length);
			index += name.length;
			System.arraycopy(raw, index, hash, 0, hash.length);
			index += hash.length;
			System.arraycopy(raw, index, moduleLen, 0, moduleLen.length);
			index += moduleLen.length;
			System.arraycopy(raw, index, moduleFlags, 0, moduleFlags.length);
			index += moduleFlags.length;
		}

		/**
		 * Prints each field as hex, with the name also shown as default-charset text.
		 */
		public String toString() {
			String retStr = "";
			retStr += "header = " + ByteUtility.bytesToHex(header) + "\n";
			retStr += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			retStr += "majorVersion = " + ByteUtility.bytesToHex(majorVersion) + "\n";
			retStr += "minorVersion = " + ByteUtility.bytesToHex(minorVersion) + "\n";
			retStr += "hotfix = " + ByteUtility.bytesToHex(hotfix) + "\n";
			retStr += "build = " + ByteUtility.bytesToHex(build) + "\n";
			retStr += "name = " + ByteUtility.bytesToHex(name) + "(" + new String(name) + ")\n";
			retStr += "hash = " + ByteUtility.bytesToHex(hash) + "\n";
			retStr += "moduleLen = " + ByteUtility.bytesToHex(moduleLen) + "\n";
			retStr += "moduleFlags = " + ByteUtility.bytesToHex(moduleFlags) + "\n";
			return retStr;
		}
	}
	// ---------------------------- End FW Header
	// Structure----------------------------------

	// ======== ENTITY ================================================

	private void ENTITY____________()
	{
	};

	// ======== CONSTRUCTOR ===========================================
	public IPMINM20Command(IPMIInterface ipmiInterface)
	{
		// Every command method sends through the interface stored here. The demo mains pass null
		// and rely on SessionControllerFactory and setIPMIInterface to set a working interface
		// before any command is sent.
		super(ipmiInterface);
	}

	private void NM_1_5_FLASH_CMD____________()
	{
	};

	/**
	 * This command specifies that firmware update is about to start.
	 *
	 * @return IPMIMessage
	 */
	public IPMIMessage ouPrepareForUpdateCommand()
	{
		// First step of the out-of-band update sequence in flashFlow. It sends an empty payload
		// with command bytes 0xC0/0xA0. Unlike the 0xB8 commands, the 0xC0 update commands carry
		// no manufacturer ID prefix.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA0, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command opens a specified area in the flash.
	 *
	 * @param areaType
	 * @return IPMIMessage
	 */
	public IPMIMessage ouOpenAreaCommand(byte areaType)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Two-byte payload: the area type, then a fixed zero byte. flashFlow and
		// ouOpenOperationCodeArea both pass area type 0x01.
		byte[] data = new byte[2];

		data[0] = areaType;
		data[1] = 0;

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA1, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command writes an area of data to flash.
	 *
	 * @param seq
	 * @param areaData
	 * @return IPMIMessage
	 */
	public IPMIMessage ouWriteAreaCommand(byte seq, byte[] areaData)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is the sequence byte followed by the chunk bytes, so the 16-byte chunks from
		// flashFlow produce a 17-byte payload.
		byte[] data = new byte[1 + areaData.length];

		data[0] = seq;
		System.arraycopy(areaData, 0, data, 1, areaData.length);

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA2, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * After all areas of the Intel (R) ME are successfully stored to flash
	 * storage, they need to be marked as closed .
	 *
	 * @param areaSize
	 *            - actual size of the area written to flash
	 * @param areaChecksum
	 *            - checksum calculated over all data written to the code
	 *            area
	 * @return IPMIMessage
	 */
	public IPMIMessage ouCloseAreaCommand(byte[] areaSize, byte[] areaChecksum)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is the size bytes immediately followed by the checksum bytes, with no
		// separator. flashFlow passes 4 + 2 bytes, giving a 6-byte payload.
		byte[] data = new byte[areaSize.length + areaChecksum.length];

		System.arraycopy(areaSize, 0, data, 0, areaSize.length);
		System.arraycopy(areaChecksum, 0, data, areaSize.length, areaChecksum.length);

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA3, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command is used specify how the firmware update process should
	 * proceed on the next reset of the device.
	 *
	 * @param updateType
	 * @param flags
	 * @return IPMIMessage
	 */
	public IPMIMessage ouRegisterUpdateCommand(byte updateType, byte flags)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Two-byte payload: update type, then flags. The shown wrappers send types 0x01, 0x03 and
		// 0x04, always with flags 0.
		byte[] data = new byte[2];
		data[0] = updateType;
		data[1] = flags;

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA4, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get the firmware update status
	 *
	 * @return
	 */
	public IPMIMessage ouGetStatusCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Empty payload; ouGetStatus needs at least nine reply data bytes to fill OUStatus.
		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA6, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command returns Out-of-band upgrade capabilities of a given
	 * controller.
	 *
	 * @return IPMIMessage
	 */
	public IPMIMessage ouGetCapabilitiesCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Empty payload; ouGetCapabilities reads only the first two reply data bytes.
		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xA7, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Reset ME or reset to recovery mode
	 *
	 * @param command
	 */
	public void dropForceMEResetCommand(byte command)
	{
		// The reply from send is discarded and the method returns void, so callers learn nothing
		// about whether the controller accepted the reset.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[1];
		data[0] = command;

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xDF, data);

		this.ipmiInterface.send(ipmiMessage);
	}

	private void NM_SEL_DEVICE_CMD____________()
	{
	};

	/**
	 * This command is used to return the current value of the
	 * SEL Timestamp Clock.
	 * @return
	 */
	public IPMIMessage getSELTimeCommand()
	{
		// Empty payload; getSELTime turns the first four reply data bytes into a date string.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x48, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_SEL_DEVICE_API____________()
	{
	};

	/**
	 * Get SEL Time from device
	 * @return
	 * @throws IPMIException
	 */
	public  String getSELTime()throws IPMIException{
		// Wraps getSELTimeCommand: on completion code 0 it formats data[0..3] with
		// ByteUtility.fourByteToDate. A null reply or a nonzero code throws IPMIException.
		String timeString;

		IPMIMessage resMessage = getSELTimeCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				byte[] timeStamp = new byte[4];
					// The reply must hold at least four data bytes, or System.arraycopy throws an
					// IndexOutOfBoundsException in place of an IPMIException.
					System.arraycopy(resMessage.data, 0, timeStamp, 0, 4);
					timeString = ByteUtility.fourByteToDate(timeStamp);
					return timeString;
			}
			else
			{
					throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSELTimeCommand failed");
		}

	}

	private void NM_IPMI_DEVICE_GLOBAL_CMD____________()
	{
	};

	/**
	 * This command directs the controller to perform a cold reset.
	 *
	 * @return
	 */
	public IPMIMessage coldResetCommand()
	{
		// Empty payload with command bytes 0x18/0x02; coldReset wraps it with completion-code
		// checking.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x02, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command can be used to retrieve the device ID and revision for the
	 * IPM device, as well as the revision of the IPMI specification command
	 * subset that is supported by the command device.
	 *
	 * @return
	 */
	public IPMIMessage getDeviceIDCommand()
	{
		// Empty payload; getDeviceID passes the reply data to DeviceInfo.fromRaw.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x01, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command retrieves status information about the
	 * IPM System Management device's ability to access its SDR Repository, SEL
	 * Device, or BMC Management Controller FW on which it is running.
	 *
	 * @return
	 */
	public IPMIMessage getSelfTestResultsCommand()
	{
		// Empty payload; getSelfTestResults returns the reply data as is for
		// selfTestResultToString to decode.
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[0];

		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x04, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * This command reads the current value of the given sensor.
	 *
	 * @param sensor
	 * @return
	 */
	public IPMIMessage getSensorReadingCommand(byte sensor)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// One-byte payload carrying the sensor number. The CUPS and fan helpers call this with
		// 0xBE, 0xBF, 0xC0 and 0xC2.
		byte[] data = new byte[1];
		data[0] = sensor;

		ipmiMessage.setCommandAndData((byte) 0x10, (byte) 0x2D, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_IPMI_DEVICE_GLOBAL_API____________()
	{
	};

	/**
	 * Follows the wrapper pattern used across the class: null reply gives IPMIException with a
	 * call-failed message, nonzero completion code goes through the inherited ccode2Exception, and
	 * code 0 returns.
	 */
	public void coldReset() throws IPMIException
	{
		IPMIMessage resMessage = coldResetCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call coldResetCommand failed");
		}
	}

	public DeviceInfo getDeviceID() throws IPMIException
	{

		IPMIMessage resMessage = getDeviceIDCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Parsing is handed to the static DeviceInfo.fromRaw, so the layout rules of the
				// reply data live there.
				return DeviceInfo.fromRaw(resMessage.data);
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getDeviceIDCommand failed");
		}
	}

	public byte[] getSelfTestResults() throws IPMIException
	{

		IPMIMessage resMessage = getSelfTestResultsCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Returns the reply's own data array, not a copy, so changes made by the caller
				// show up in that array.
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSelfTestResultsCommand failed");
		}
	}

	/**
	 * Maps the first result byte to a text and, for some codes, decodes result[1] into bracketed
	 * details, then appends a hex dump of the whole array. For example, {0x57, 0x12} gives
	 * "Corrupted or inaccessible data or devices [Firmware boot error] [SEL access error]",
	 * because 0x12 sets bits 0x02 and 0x10.
	 */
	public String selfTestResultToString(byte[] result)
	{
		String reusltString = "";
		String subResultString = "";
		// result[0] is a signed byte, so codes 0x80 and above must be written as (byte) casts to
		// match their negative values. Codes 0x57, 0x80, 0x81 and 0x82 also read result[1], so the
		// array needs two bytes for them.
		switch (result[0])
		{
			case 0x55:
			{
				reusltString = "No error";
				break;
			}
			case 0x56:
			{
				reusltString = "Self Test function not implemented in this controller";
				break;
			}
			case 0x57:
			{
				reusltString = "Corrupted or inaccessible data or devices";
				// Each bit of result[1] is tested on its own, so several details can be appended.
				// They always come out in bit order from 0x02 up to 0x80.
				if ((result[1] & 0x02) == 0x02)
				{
					subResultString += " [Firmware boot error]";
				}
				if ((result[1] & 0x04) == 0x04)
				{
					subResultString += " [SDR repository empty]";
				}
				if ((result[1] & 0x08) == 0x08)
				{
					subResultString += " [PIA access error]";
				}
				if ((result[1] & 0x10) == 0x10)
				{
					subResultString += " [SEL access error]";
				}
				if ((result[1] & 0x20) == 0x20)
				{
					subResultString += " [FRU access error]";
				}
				if ((result[1] & 0x40) == 0x40)
				{
					subResultString += " [SDR access error]";
				}
				if ((result[1] & 0x80) == 0x80)
				{
					subResultString += " [Factory Presets checksum error]";
				}
				break;
			}
			case 0x58:
			{
				reusltString = "Fatal hardware error";
				break;
			}
			// A default label in the middle of a switch is still taken only when no case matches,
			// and its break keeps it from falling into the 0x80 case below it.
			default:
			{
				reusltString = "Unknown error";
				break;
			}
			case (byte) 0x80:
			{
				reusltString = "PSU Monitoring service error";
				subResultString += " [Error bit " + ByteUtility.byteToHex(result[1]) + "]";
				break;
			}
			case (byte) 0x81:
			{
				reusltString = "Firmware entered Recovery boot-loader mode";
				// These are equality tests, not bit tests. A result[1] outside 0x00 to 0x04 adds
				// no detail text.
				if (result[1] == 0x00)
				{
					subResultString += " [Recovery entered due to recovery jumper being asseted]";
				}
				if (result[1] == 0x01)
				{
					subResultString += " [Recovery entered due to Security strap override jumper being asseted]";
				}
				if (result[1] == 0x02)
				{
					subResultString += " [Recovery entered by IPMI command \"Force ME Recovery\"]";
				}
				if (result[1] == 0x03)
				{
					subResultString += " [Invalid flash configuration]";
				}
				if (result[1] == 0x04)
				{
					subResultString += " [ME internal error. ME could not start operational mode]";
				}
				break;
			}
			case (byte) 0x82:
			{
				reusltString = "HSC Monitoring service error";
				subResultString += "[Error bit " + ByteUtility.byteToHex(result[1]) + "]";

			}
		}
		// The hex dump of the whole array is always appended, even for codes with no detail text.
		return reusltString + subResultString + " ( " + ByteUtility.bytesToHex(result) + ")";
	}

	public byte getSensorReading(byte sensor) throws IPMIException
	{

		IPMIMessage resMessage = getSensorReadingCommand(sensor);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Only the first reply data byte is returned; any further bytes the sensor reply
				// holds are dropped.
				return resMessage.data[0];
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			// The message quotes the request bytes for this command so a log line can be matched
			// to the sent request.
			throw new IPMIException("Call getSensorReading(04 2d **) failed");
		}
	}

	private void NM_IPMI_OEM_DEVICE_CMD____________()
	{
	};

	/**
	 * Remove power from Node Manager controller or reset right away
	 * @param flag
	 * @return
	 */
	public IPMIMessage setMEPowerStateCommand(byte flag)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Four-byte payload: the three manufacturer ID bytes, then the flag in byte 3.
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = flag;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xDC, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Force ME to perform a reset or reset to CPM/SPS recovery mode
	 * @param flag
	 * @return
	 */
	public IPMIMessage forceMERecoveryCommand(byte flag)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Same four-byte layout as setMEPowerStateCommand under command 0xDF. enterToUpdateMode
		// sends flag 0x01 and resetToDefault sends 0x02.
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = flag;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xDF, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_IPMI_OEM_DEVICE_API____________()
	{
	};

	/**
	 * Standard null and completion-code checks around setMEPowerStateCommand; on success nothing
	 * is returned.
	 */
	public void setMEPowerState(byte flag) throws IPMIException
	{

		IPMIMessage resMessage = setMEPowerStateCommand(flag);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call setMEPowerStateCommand failed");
		}
	}

	public void enterToUpdateMode() throws IPMIException
	{

		// Sends flag 0x01 through forceMERecoveryCommand, which goes out as command 0xB8/0xDF.
		// dropForceMEResetToRecoveryMode also sends 0x01, but through the unprefixed 0xC0/0xDF
		// form.
		IPMIMessage resMessage = forceMERecoveryCommand((byte)0x01);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call forceMERecoveryCommand failed");
		}
	}

	public void resetToDefault() throws IPMIException
	{

		// Same as enterToUpdateMode but with flag 0x02.
		IPMIMessage resMessage = forceMERecoveryCommand((byte)0x02);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call forceMERecoveryCommand failed");
		}
	}

	private void NM_IPMI_OEM_IMAGE_INVENTORY_CMD____________()
	{
	};

	/**
	 * IMAGE_INVENTORY Command (0xA8)
	 * @param imageID
	 * 				00h            - Recovery Image
	 * 				01h           - Operational Image 1
	 * 				02h           - Operational Image 2
	 * @return
	 */
	public IPMIMessage getImageInventoryCommand(byte imageID)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Four-byte payload: manufacturer ID, then the image selector (0x00, 0x01 or 0x02 per the
		// Javadoc).
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = imageID;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xA8, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_IPMI_OEM_IMAGE_INVENTORY_API____________()
	{
	};

	public ImageInventory getImageInventory(byte imageID) throws IPMIException
	{

		IPMIMessage resMessage = getImageInventoryCommand(imageID);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// ImageInventory.fromRaw reads nine bytes, so a shorter reply throws
				// ArrayIndexOutOfBoundsException here.
				ImageInventory i = new ImageInventory();
				i.fromRaw(resMessage.data);

				return i;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getImageInventoryCommand failed");
		}
	}

	private void OEM_FOR_ME_CMD____________()
	{
	};

	public IPMIMessage oemGetReadingCommand(byte type)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Three-byte payload: reading type, then two zero bytes, with no manufacturer prefix. The
		// shown callers use type 0x00 for power and 0x10 for inlet temperature.
		byte[] data = new byte[3];
		data[0] = type;
		data[1] = 0;
		data[2] = 0;

		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0xE2, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void OEM_FOR_ME_API____________()
	{
	};

	public int oemGetPowerConsumption() throws IPMIException
	{
		IPMIMessage resMessage = oemGetReadingCommand((byte) 0x00);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				byte[] value = new byte[2];
				// Only reply bytes 1 and 2 form the value; data[0] is skipped.
				// ByteUtility.twoBytesToInt combines them into the returned int.
				value[0] = resMessage.data[1];
				value[1] = resMessage.data[2];
				return ByteUtility.twoBytesToInt(value);
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call oemGetReadingCommand failed");
		}
	}

	public int oemGetInletTemperature() throws IPMIException
	{
		// Identical to oemGetPowerConsumption except for reading type 0x10. The value again comes
		// from data[1] and data[2].
		IPMIMessage resMessage = oemGetReadingCommand((byte) 0x10);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				byte[] value = new byte[2];
				value[0] = resMessage.data[1];
				value[1] = resMessage.data[2];
				return ByteUtility.twoBytesToInt(value);
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call oemGetReadingCommand failed");
		}
	}
	// -------- NM 2.0 --------------------

	private void NM_POLICY_IPMI_CMD____________()
	{
	};

	/**
	 * Enable / Disable Node Manager Policy trigger
	 * 
	 * @param flag
	 *            01h - Enable Node Manager power policies 00h - Disable Node
	 *            Manager power policies
	 * @param domainId
	 *            00-FFh - Domain ID whose power policies are to be disabled; FFh
	 *            implies all defined domains
	 * @param policyId
	 *            00-FFh - Policy ID to be disabled; FFh implies all defined
	 *            policies will be disabled
	 * @return
	 */
	public IPMIMessage enableDisableNodeManagerPolicyControlCommand(byte flag, byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Six-byte payload: manufacturer ID, flag, domain ID, policy ID.
		byte[] data = new byte[6];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = flag;
		data[4] = domainId;
		data[5] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC0, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Set Node Manager policy trigger
	 * 
	 * @param domainID
	 *            Domain ID for which policy has to be created/updated; valid
	 *            value range: 0-0x7f
	 * @param policyID
	 *            01h-FFh - The unique numeric ID that represents the policy for
	 *            unique identification of the NM policies
	 * @param policyConfig
	 * @param PolicyException
	 * @param powerLimit
	 *            0-65534 (Unit: Watts) - User-configured limit when non-zero;
	 *            0x0000 means policy monitoring only, no power capping action
	 * @param correctionTimeLimit
	 * @param policyTriggerLimit
	 * @param statisticsReportingPeriod
	 * @return
	 */
	public IPMIMessage setNodeManagerPolicyCommand(byte domainID, byte policyID, byte policyConfig, byte PolicyException, byte[] powerLimit, byte[] correctionTimeLimit, byte[] policyTriggerLimit, byte[] statisticsReportingPeriod)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();
		// Seventeen-byte payload in the same order as NodeManagerPolicySetting.toRaw. Only the
		// first 2, 4, 2 and 2 bytes of the four arrays are used, so each array must be at least
		// that long; extra bytes are ignored.
		byte[] data = new byte[17];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = policyConfig;
		data[6] = PolicyException;
		data[7] = powerLimit[0];
		data[8] = powerLimit[1];
		data[9] = correctionTimeLimit[0];
		data[10] = correctionTimeLimit[1];
		data[11] = correctionTimeLimit[2];
		data[12] = correctionTimeLimit[3];
		data[13] = policyTriggerLimit[0];
		data[14] = policyTriggerLimit[1];
		data[15] = statisticsReportingPeriod[0];
		data[16] = statisticsReportingPeriod[1];

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC1, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Policy Trigger Limits
	 * 
	 * @param domainId
	 *            Domain Id for which trigger is of interest
	 * @param policyId
	 *            Policy ID to be obtained
	 * @return
	 */
	public IPMIMessage getNodeManagerPolicyCommand(byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Five-byte payload: manufacturer ID, domain ID, policy ID. getNodeManagerPolicy parses a
		// success reply with NodeManagerPolicy.fromRaw.
		byte[] data = new byte[5];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC2, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Set Node Manager Event Alerting Thresholds
	 * 
	 * @param domainId
	 * @param policyId
	 * @param numberOfAlertThresholds
	 *            number of threshold bytes are present in the command request
	 * @param alertThresholdArray
	 * @return
	 */
	public IPMIMessage setNodeManagerAlertThresholdsCommand(byte domainId, byte policyId, byte numberOfAlertThresholds, byte[] alertThresholdArray)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The count byte and the threshold array are written separately, and nothing ties them
		// together, so the caller must keep them in step. A count of 3 with a 6-byte array, for
		// example, yields a 12-byte payload.
		byte[] data = new byte[6 + alertThresholdArray.length];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyId;
		data[5] = numberOfAlertThresholds;
		System.arraycopy(alertThresholdArray, 0, data, 6, alertThresholdArray.length);

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC3, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Event Alerting Thresholds
	 * 
	 * @param domainId
	 * @param policyId
	 * @return
	 */
	public IPMIMessage getNodeManagerAlertThresholdsCommand(byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[5];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC4, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Set Node Manager Policy Suspend Period
	 * 
	 * @param domainId
	 * @param policyId
	 * @param numberOfPolicySuspendPeriods
	 * @param policySuspendPeriodsArray
	 * @return
	 */
	public IPMIMessage setNodeManagerPolicySuspendPeriodsCommand(byte domainId, byte policyId, byte numberOfPolicySuspendPeriods, byte[] policySuspendPeriodsArray)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Same layout rule as the alert thresholds: six header bytes, then the period bytes. The
		// count in data[5] is not derived from the array length.
		byte[] data = new byte[6 + policySuspendPeriodsArray.length];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyId;
		data[5] = numberOfPolicySuspendPeriods;
		System.arraycopy(policySuspendPeriodsArray, 0, data, 6, policySuspendPeriodsArray.length);

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC5, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Policy Suspend Periods
	 * 
	 * @param domainId
	 *            00-FFh - Domain ID; FFh implies all defined domains
	 * @param policyId
	 *            00-FFh - PolicyID; FFh implies all defined policies
	 * @return
	 */
	public IPMIMessage getNodeManagerPolicySuspendPeriodsCommand(byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[5];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC6, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Reset Node Manager Statistics
	 * 
	 * @param mode
	 *            00h = Reset Statistics for Domain ID and Policy ID specified.
	 *            01h = Reset Statistics for Domain ID and all Policies for this
	 *            domain
	 * @param domainId
	 * @param policyId
	 *            00-FFh - Policy ID to be reset. A value of 0xFF means all
	 *            policies defined for that domain
	 * @return
	 */
	public IPMIMessage resetNodeManagerStatisticsCommand(byte mode, byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Six-byte payload: manufacturer ID, mode, domain ID, policy ID.
		byte[] data = new byte[6];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = mode;
		data[4] = domainId;
		data[5] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC7, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Statistics
	 * 
	 * @param mode
	 * @param domainId
	 *            MUST be the same of domainId passed in setNodeManagerPolicy()
	 *            command DomainId is zero-based index
	 * @param policyId
	 *            For mode '0' ,MUST be the same of policyId passed in
	 *            setNodeManagerPolicy() command
	 * @return
	 */
	public IPMIMessage getNodeManagerStatisticsCommand(byte mode, byte domainId, byte policyId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Same six-byte layout as the reset command under command 0xC8. A success reply is parsed
		// by NodeManagerStatistics, which needs 20 bytes.
		byte[] data = new byte[6];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = mode;
		data[4] = domainId;
		data[5] = policyId;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC8, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Capabilities
	 * 
	 * @param domainId
	 * @param policyType
	 * @return
	 */
	public IPMIMessage getNodeManagerCapabilitiesCommand(byte domainId, byte policyType)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Five-byte payload: manufacturer ID, domain ID, policy type.
		// NodeManagerCapabilities.fromRaw reads 21 reply bytes.
		byte[] data = new byte[5];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = policyType;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xC9, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Return Node Manager specification Version and Firmware version related
	 * information
	 * 
	 * @return
	 */
	public IPMIMessage getNodeManagerVersionCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is only the three manufacturer ID bytes; NodeManagerVersion.fromRaw reads
		// eight reply bytes.
		byte[] data = new byte[3];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xCA, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Set Node Manager Infrastructure Power Draw Range
	 * 
	 * @param domainId
	 *            should match that of getNodeManagerCapabilitiesCommand()
	 *            command
	 * @param minPowerDraw
	 * @param maxPowerDraw
	 * @return
	 */
	public IPMIMessage setNodeManagerPowerDrawRangeCommand(byte domainId, byte[] minPowerDraw, byte[] maxPowerDraw)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Eight-byte payload: manufacturer ID, domain ID, two bytes of minimum draw, then two
		// bytes of maximum draw. Only the first two bytes of each array are used.
		byte[] data = new byte[8];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = minPowerDraw[0];
		data[5] = minPowerDraw[1];
		data[6] = maxPowerDraw[0];
		data[7] = maxPowerDraw[1];

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xCB, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Set Node Manager Alert Notification Destination Channel
	 * 
	 * @param channelNumber
	 * @param destionationInfo
	 * @param alertStringSelector
	 *            0x00 ~ 0x7f These values should match the values configured by
	 *            alert policy for each alert string.
	 * @return
	 */
	public IPMIMessage setNodeManagerAlertDestinationCommand(byte channelNumber, byte destionationInfo, byte alertStringSelector)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Six-byte payload; setNodeManagerAlertDestination fills it from the fields of a
		// NodeManagerAlertDestination.
		byte[] data = new byte[6];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = channelNumber;
		data[4] = destionationInfo;
		data[5] = alertStringSelector;

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xCE, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Get Node Manager Alert Notification Destination Channel
	 * 
	 * @return
	 */
	public IPMIMessage getNodeManagerAlertDestinationCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is only the manufacturer ID; NodeManagerAlertDestination.fromRaw needs six
		// reply bytes.
		byte[] data = new byte[3];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xCF, data);

		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	// --------NM 2.0-----------------------
	private void NM_CONTROL_IPMI_CMD____________()
	{
	};

	public IPMIMessage setTotalPowerBudgetRequestCommand(byte domainId, byte[] budget)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Six-byte payload: manufacturer ID, domain, and a two-byte budget that
		// setTotalPowerBudgetRequest packs with ByteUtility.intTo2Bytes.
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = budget[0];
		data[5] = budget[1];
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD0, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage getTotalPowerBudgetRequestCommand(byte domainId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Four-byte payload: manufacturer ID, domain ID. getTotalPowerBudgetRequest reads the
		// value from reply bytes 3 and 4.
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD1, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage setMaxAllowedCPU_P_T_StateCommand(byte domainId, byte pState, byte tState)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Six-byte payload: manufacturer ID, domain ID, P-state byte, T-state byte.
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = pState;
		data[5] = tState;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD2, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage setMaxAllowedCPUCoresStateCommand(byte domainId, byte[] cores)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		// Uses the same command 0xD2 as setMaxAllowedCPU_P_T_StateCommand; the only difference is
		// bit 0x10 set in the domain byte. Domain 0x01, for example, goes out as 0x11, followed by
		// the two core-count bytes.
		data[3] = (byte)(domainId | 0X10);
		data[4] = cores[0];
		data[5] = cores[1];
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD2, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage getMaxAllowedCPU_P_T_StateCommand(byte domainId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[4];
		// Plain domain byte, so this is the P/T-state read; getMaxAllowedCPUCoresCommand sends the
		// same command with bit 0x10 set.
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD3, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage getMaxAllowedCPUCoresCommand(byte domainId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		// Same command 0xD3 as the P/T-state read, with the domain byte ORed with 0x10; domain
		// 0x00 is sent as 0x10.
		data[3] = (byte)(domainId|0X10);
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD3, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage getNumberOf_P_T_StateRequestCommand(byte domainId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		// getNumberOfCPUCoresRequest reuses this method after setting bit 0x10 in domainId itself.
		data[3] = domainId;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xD4, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage setHostCPUDataCommand()
	{
		return null;
	}

	public IPMIMessage setPSUConfigurationRequestCommand()
	{
		return null;
	}

	public IPMIMessage getPSUConfigurationRequestCommand()
	{
		return null;
	}

	public IPMIMessage sendRawPMBUSCommand()
	{
		return null;
	}

	public IPMIMessage getHostCPUDataCommand(byte domainId)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Four-byte payload: manufacturer ID, domain ID. HostCpuData.fromRaw reads 24 reply bytes.
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0xEA, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_DCMI_IPMI_CMD____________()
	{
	};

	public IPMIMessage getDCMICapabilityInfoCommand()
	{
		return null;
	}

	public IPMIMessage getPowerReadingCommand()
	{
		return null;
	}

	public IPMIMessage getPowerLimitCommand()
	{
		return null;
	}

	public IPMIMessage setPowerLimitCommand()
	{
		return null;
	}

	public IPMIMessage activateOrDeactivatePowerLimitCommand()
	{
		return null;
	}

	private void NM30_CUPS_IPMI_CMD____________()
	{
	};


	public IPMIMessage getCUPSCapabilitiesCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is only the manufacturer ID; CUPSCapabilities.fromRaw reads reply bytes 3 to
		// 6.
		byte[] data = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x64, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}


	public IPMIMessage getCUPSDataCommand(byte param)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Four-byte payload: manufacturer ID, then the parameter selector, which getCUPSData also
		// stores so CUPSData.toString can choose a layout.
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = param;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x65, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}


	public IPMIMessage setCUPSConfigCommand(byte enableCUPS, byte loadFactorMask, byte setLoadFactor, byte[] coreLoadFactor, byte[] memLoadFactor, byte[] ioLoadFactor)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Twelve-byte payload: manufacturer ID, enable flag, mask, set flag, then two bytes each
		// of the core, memory and IO load factors.
		byte[] data = new byte[12];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = enableCUPS;
		data[4] = loadFactorMask;
		data[5] = setLoadFactor;
		data[6] = coreLoadFactor[0];
		data[7] = coreLoadFactor[1];
		data[8] = memLoadFactor[0];
		data[9] = memLoadFactor[1];
		data[10] = ioLoadFactor[0];
		data[11] = ioLoadFactor[1];

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x66, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}


	public IPMIMessage getCUPSConfigCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// The payload is only the manufacturer ID; CUPSConfiguration.fromRaw reads eleven reply
		// bytes.
		byte[] data = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x67, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}


	public IPMIMessage setCUPSPolicyCommand(byte policyID, byte targetID, byte policyStatus, byte PolicyType, byte policyActions, byte CUPSThreshold, byte[] avgWindow)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		// Eleven-byte payload. Byte 3 is always 0, and byte 4 packs the target and policy
		// identifiers.
		byte[] data = new byte[11];

		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = 0x00;
		// targetID goes into the high nibble and policyID into the low nibble; targetID 1 with
		// policyID 0x04 gives 0x14. A policyID above 0x0F spills into the target bits.
		data[4] = (byte)((targetID << 4) | policyID);
		data[5] = policyStatus;
		data[6] = PolicyType;
		data[7] = policyActions;
		data[8] = CUPSThreshold;
		data[9] = avgWindow[0];
		data[10] = avgWindow[1];

		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x68, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}


	public IPMIMessage getCUPSPolicyCommand(byte policyID, byte targetID)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();

		byte[] data = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = 0x00;
		// Same packing as setCUPSPolicyCommand, so a get and a set with equal arguments address
		// the same policy byte.
		data[4] = (byte)((targetID << 4) | policyID);
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x69, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	// --------- NM 3.0 -----------------

	private void FLASH_API____________()
	{
	};

	public void ouPrepareForUpdate() throws IPMIException
	{
		// Wrapper for the first update step; any refusal surfaces as IPMIException and stops
		// flashFlow before an area is opened.
		IPMIMessage resMessage = ouPrepareForUpdateCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call OUPrepareForUpdateCommand failed");
		}
	}

	public void ouOpenArea(byte areaType) throws IPMIException
	{
		// On success nothing is returned; the controller's open area is then the target of the
		// following ouWriteArea calls.
		IPMIMessage resMessage = ouOpenAreaCommand(areaType);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call OUOpenAreaCommand failed");
		}

	}

	public void ouOpenOperationCodeArea() throws IPMIException
	{
		// Area type 0x01 is the same value flashFlow passes to ouOpenArea.
		ouOpenArea((byte) 0x01);
	}

	public void ouWriteArea(byte seq, byte[] areaData) throws IPMIException
	{

		// Throws on the first chunk the controller rejects, so flashFlow aborts mid-image without
		// closing the area.
		IPMIMessage resMessage = ouWriteAreaCommand(seq, areaData);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call OUWriteAreaCommand failed");
		}
	}

	public void ouCloseArea(byte[] areaSize, byte[] areaChecksum) throws IPMIException
	{
		// Wrapper for the close step; flashFlow calls it with a 4-byte size and a 2-byte checksum.
		IPMIMessage resMessage = ouCloseAreaCommand(areaSize, areaChecksum);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call OUCloseAreaCommand failed");
		}
	}

	public void ouRegisterUpdate(byte updateType, byte flags) throws IPMIException
	{
		// Shared by the three register helpers below, which differ only in the updateType byte.
		IPMIMessage resMessage = ouRegisterUpdateCommand(updateType, flags);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call OURegisterUpdateCommand failed");
		}
	}

	public void ouRegisterNormalUpdate() throws IPMIException
	{
		// Update type 0x01 with zero flags; flashFlow calls this after closing the area.
		ouRegisterUpdate((byte) 0x01, (byte) 0);
	}

	public void ouRegisterManualRollbackUpdate() throws IPMIException
	{
		// Update type 0x03 with zero flags.
		ouRegisterUpdate((byte) 0x03, (byte) 0);
	}

	public void ouRegisterAbortUpdate() throws IPMIException
	{
		// Update type 0x04 with zero flags.
		ouRegisterUpdate((byte) 0x04, (byte) 0);
	}

	public OUStatus ouGetStatus() throws IPMIException
	{

		// Besides returning the status, the null and completion-code checks make each call act as
		// a gate in flashFlow: a failed poll throws and stops the sequence.
		IPMIMessage resMessage = ouGetStatusCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				OUStatus ouStatus = new OUStatus();
				ouStatus.imageStatus = resMessage.data[0];
				ouStatus.updateSatatus = resMessage.data[1];
				ouStatus.updateAttemptStatus = resMessage.data[2];
				ouStatus.rollbackAttemptStatus = resMessage.data[3];
				ouStatus.updateType = resMessage.data[4];
				ouStatus.dependentFlags = resMessage.data[5];

				// The reply must carry at least nine data bytes, or this copy throws an
				// IndexOutOfBoundsException.
				System.arraycopy(resMessage.data, 6, ouStatus.freeAreaSize, 0, 3);
				return ouStatus;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call ouGetStatusCommand failed");
		}
	}

	public OUCapabilities ouGetCapabilities() throws IPMIException
	{
		IPMIMessage resMessage = ouGetCapabilitiesCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Only the first two reply bytes are kept, without decoding.
				OUCapabilities outCapabilities = new OUCapabilities();
				outCapabilities.areasSupported = resMessage.data[0];
				outCapabilities.specialCapabilities = resMessage.data[1];
				return outCapabilities;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call ouGetCapabilitiesCommand failed");
		}
	}

	public void dropForceMEReset(byte command) throws IPMIException
	{
		// Declared to throw IPMIException, but dropForceMEResetCommand checks nothing, so no
		// exception comes from the reply.
		dropForceMEResetCommand(command);
	}

	public void dropForceMEResetToRecoveryMode() throws IPMIException
	{
		// Sends 0x01 through the unchecked 0xC0/0xDF command; flashFlow follows it with a fixed
		// five-second pause.
		dropForceMEResetCommand((byte) 0x01);
	}

	private void NM_POLICY_IPMI_API____________()
	{
	};

	public NodeManagerVersion getNodeManagerVersion() throws IPMIException
	{
		NodeManagerVersion nodeManagerVersion;
		// A success reply goes to NodeManagerVersion.fromRaw, which needs eight data bytes.
		IPMIMessage resMessage = getNodeManagerVersionCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				nodeManagerVersion = new NodeManagerVersion();
				nodeManagerVersion.fromRaw(resMessage.data);
				return nodeManagerVersion;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerVersionCommand failed");
		}

	}

	public NodeManagerStatistics getNodeManagerStatistics(byte mode, byte domainId, byte policyId) throws IPMIException
	{
		IPMIMessage resMessage = getNodeManagerStatisticsCommand(mode, domainId, policyId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				NodeManagerStatistics statistics = new NodeManagerStatistics();
				statistics.fromRaw(resMessage.data);
				return statistics;
			}
			else
			{
				// Completion codes 0x80, 0x81 and 0x88 get command-specific messages; every other
				// nonzero code goes through the inherited ccode2Exception.
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Invalid Policy Id");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else if (resMessage.completionCode == (byte) 0x88)
				{
					throw new IPMIException(resMessage, "Invalid mode");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerStatisticsCommand failed");
		}
	}

	public void resetNodeManagerStatistics(byte mode, byte domainId, byte policyId) throws IPMIException
	{
		IPMIMessage resMessage = resetNodeManagerStatisticsCommand(mode, domainId, policyId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				// Same mapping of 0x80, 0x81 and 0x88 as getNodeManagerStatistics.
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Invalid Policy Id");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else if (resMessage.completionCode == (byte) 0x88)
				{
					throw new IPMIException(resMessage, "Invalid mode");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call resetNodeManagerStatisticsCommand failed");
		}
	}

	public void enableDisableNodeManagerPolicyControl(byte flag, byte domainId, byte policyId) throws IPMIException
	{
		IPMIMessage resMessage = enableDisableNodeManagerPolicyControlCommand(flag, domainId, policyId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				// Only 0x80 and 0x81 get specific messages here; there is no 0x88 case for this
				// command.
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Invalid Policy Id");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call enableDisableNodeManagerPolicyControlCommand failed");
		}
	}

	public NodeManagerCapabilities getNodeManagerCapabilities(byte domainId, byte policyType) throws IPMIException
	{
		IPMIMessage resMessage = getNodeManagerCapabilitiesCommand(domainId, policyType);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				NodeManagerCapabilities cap = new NodeManagerCapabilities();
				cap.fromRaw(resMessage.data);
				return cap;
			}
			else
			{
				// For this command 0x81 means a bad domain and 0x82 and 0x83 mean unknown trigger
				// or policy types, which differs from how the policy commands use 0x82.
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Domain ID Invalid");
				}
				else if (resMessage.completionCode == (byte) 0x82)
				{
					throw new IPMIException(resMessage, "unknown Policy Trigger Type");
				}
				else if (resMessage.completionCode == (byte) 0x83)
				{
					throw new IPMIException(resMessage, "unknown Policy Type");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerCapabilitiesCommand failed");
		}
	}

	public void setNodeManagerPolicy(NodeManagerPolicySetting policy) throws IPMIException
	{
		// Passes the setting's fields directly, so the four array fields must keep at least the
		// lengths they are created with.
		IPMIMessage resMessage = setNodeManagerPolicyCommand(policy.domainID, policy.policyID, policy.policyConfig, policy.PolicyException, policy.powerLimit, policy.correctionTimeLimit, policy.policyTriggerLimit, policy.statisticsReportingPeriod);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				// Maps ten command-specific completion codes to messages. Codes not listed, such
				// as 0x87 or 0x8A, fall through to ccode2Exception.
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Invalid Policy Id");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else if (resMessage.completionCode == (byte) 0x82)
				{
					throw new IPMIException(resMessage, "unknown or unsupported Policy Trigger type");
				}
				else if (resMessage.completionCode == (byte) 0x83)
				{
					throw new IPMIException(resMessage, "unknown or unsupported Policy Configuration Action");
				}
				else if (resMessage.completionCode == (byte) 0x84)
				{
					throw new IPMIException(resMessage, "Power limit out of range");
				}
				else if (resMessage.completionCode == (byte) 0x85)
				{
					throw new IPMIException(resMessage, "Correction Time out of range");
				}
				else if (resMessage.completionCode == (byte) 0x86)
				{
					throw new IPMIException(resMessage, "Policy Trigger value out of range");
				}
				else if (resMessage.completionCode == (byte) 0x89)
				{
					throw new IPMIException(resMessage, "Statistics Reporting Period out of range");
				}
				else if (resMessage.completionCode == (byte) 0x8B)
				{
					throw new IPMIException(resMessage, "Invalid value of Aggressive CPU Power Correction field");
				}
				else if (resMessage.completionCode == (byte) 0xD4)
				{
					throw new IPMIException(resMessage, "Insufficient privilege level due wrong responder LUN");
				}
				else if (resMessage.completionCode == (byte) 0xD5)
				{
					throw new IPMIException(resMessage, "Policy could not be updated since PolicyId already exists and is enabled");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call setNodeManagerPolicyCommand failed");
		}
	}

	public NodeManagerPolicy getNodeManagerPolicy(byte domainId, byte policyId) throws IPMIException
	{
		NodeManagerPolicy policy;
		IPMIMessage resMessage = getNodeManagerPolicyCommand(domainId, policyId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				policy = new NodeManagerPolicy();
				policy.fromRaw(resMessage.data);
				return policy;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x80)
				{
					// On a 0x80 or 0x81 error, data[3] and data[4] are read as the next valid ID
					// and a count, so the error reply must carry at least five data bytes.
					byte nextID = resMessage.data[3];
					byte available = resMessage.data[4];
					throw new IPMIException(resMessage, "Invalid Policy Id (Next Valid Policy ID = " + nextID + ")," + "Number of Policies = " + available);
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					byte nextID = resMessage.data[3];
					byte available = resMessage.data[4];
					throw new IPMIException(resMessage, "Invalid Domain Id (Next Valid Domain ID = " + nextID + ")," + "Number of available domains = " + available);
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerPolicyCommand failed");
		}
	}

	private void NM_CONTROL_IPMI_API____________()
	{
	};

	/**
	 * 
	 * @param domainId
	 * @param totalPower
	 *            in num of watt
	 * @throws IPMIException
	 */
	public void setTotalPowerBudgetRequest(byte domainId, int totalPower) throws IPMIException
	{
		// The watt value is packed into two bytes with ByteUtility.intTo2Bytes before sending, so
		// only 16 bits of totalPower can be carried.
		byte[] totalPowerBytes = new byte[2];
		ByteUtility.intTo2Bytes(totalPowerBytes, 0, totalPower);
		IPMIMessage resMessage = setTotalPowerBudgetRequestCommand(domainId, totalPowerBytes);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				// 0x84 (budget out of range) and 0x81 (bad domain) get specific messages; other
				// codes go to ccode2Exception.
				if (resMessage.completionCode == (byte) 0x84)
				{
					throw new IPMIException(resMessage, "Power Budget out of range");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call setTotalPowerBudgetRequestCommand failed");
		}
	}

	/**
	 * 
	 * @param domainId
	 * @return totalPower in num of watt
	 * @throws IPMIException
	 */
	public int getTotalPowerBudgetRequest(byte domainId) throws IPMIException
	{
		int totalPower;
		IPMIMessage resMessage = getTotalPowerBudgetRequestCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				byte[] values = new byte[2];
				// Bytes 0 to 2 of the reply are skipped, matching the three-byte manufacturersID
				// prefix the fromRaw parsers in this class copy out. The budget is in bytes 3 and
				// 4.
				values[0] = resMessage.data[3];
				values[1] = resMessage.data[4];
				totalPower = ByteUtility.twoBytesToInt(values);
				return totalPower;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getTotalPowerBudgetRequestCommand failed");
		}
	}

	/**
	 * 
	 * @param domainId
	 * @param pState
	 * @param tState
	 * @throws IPMIException
	 */
	public void setMaxAllowedCPU_P_T_State(byte domainId, byte pState, byte tState) throws IPMIException
	{
		// Sends the two state bytes unchanged; 0x8A reports a state out of range and 0x81 a bad
		// domain.
		IPMIMessage resMessage = setMaxAllowedCPU_P_T_StateCommand(domainId, pState, tState);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x8A)
				{
					throw new IPMIException(resMessage, "P-State or T-State out of range");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call setMaxAllowedCPU_P_T_StateCommand failed");
		}
	}
	
	public void setMaxAllowedCPUCores(byte domainId, int cores) throws IPMIException
	{
		// The core count is packed into two bytes, like the power budget, before
		// setMaxAllowedCPUCoresStateCommand adds bit 0x10 to the domain.
		byte[] coresBytes = new byte[2];
		ByteUtility.intTo2Bytes(coresBytes, 0, cores);
		IPMIMessage resMessage = setMaxAllowedCPUCoresStateCommand(domainId, coresBytes);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x8A)
				{
					throw new IPMIException(resMessage, "P-State,T-State or value out of range");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call setMaxAllowedCPUCoresStateCommand failed");
		}
	}

	/**
	 * 
	 * @param domainId
	 * @return [pState,tState]
	 * @throws IPMIException
	 */
	public byte[] getMaxAllowedCPU_P_T_State(byte domainId) throws IPMIException
	{
		byte[] state;
		IPMIMessage resMessage = getMaxAllowedCPU_P_T_StateCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				state = new byte[2];
				// Returns reply bytes 3 and 4 as [pState, tState], skipping the manufacturer ID
				// prefix.
				state[0] = resMessage.data[3];
				state[1] = resMessage.data[4];
				return state;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
		}
	}

	public int getMaxAllowedCPUCores(byte domainId) throws IPMIException
	{
		int cores;
		byte[] state;
		IPMIMessage resMessage = getMaxAllowedCPUCoresCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				state = new byte[2];
				// Same two reply bytes as the P/T-state read, combined here with twoBytesToInt
				// into a single core count.
				state[0] = resMessage.data[3];
				state[1] = resMessage.data[4];
				cores = ByteUtility.twoBytesToInt(state);
				return cores;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
		}
	}
	
	/**
	 * 
	 * @param domainId
	 * @return [pState,tState]
	 * @throws IPMIException
	 */
	public byte[] getNumberOf_P_T_StateRequest(byte domainId) throws IPMIException
	{
		byte[] state;
		IPMIMessage resMessage = getNumberOf_P_T_StateRequestCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				state = new byte[2];
				// Returns reply bytes 3 and 4 without decoding.
				state[0] = resMessage.data[3];
				state[1] = resMessage.data[4];
				return state;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
		}
	}

	/**
	 * 
	 * @param domainId
	 * @return [numCore,0]
	 * @throws IPMIException
	 */
	public byte[] getNumberOfCPUCoresRequest(byte domainId) throws IPMIException
	{
		// Setting bit 0x10 turns the P/T-state count query into a core count query through the
		// same command. Domain 0x02, for example, is sent as 0x12.
		domainId = (byte) (domainId | 0x10); // Get Number of CPU Cores
		byte[] state;
		IPMIMessage resMessage = getNumberOf_P_T_StateRequestCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				state = new byte[2];
				// The reply slice is the same bytes 3 and 4 as getNumberOf_P_T_StateRequest; the
				// Javadoc above describes the pair as [numCore, 0].
				state[0] = resMessage.data[3];
				state[1] = resMessage.data[4];
				return state;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
		}
	}

	/**
	 * 
	 * @return
	 * @throws IPMIException
	 */
	public NodeManagerAlertDestination getNodeManagerAlertDestination() throws IPMIException
	{
		NodeManagerAlertDestination dest;
		IPMIMessage resMessage = getNodeManagerAlertDestinationCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// NodeManagerAlertDestination.fromRaw needs six reply bytes.
				dest = new NodeManagerAlertDestination();
				dest.fromRaw(resMessage.data);
				return dest;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerAlertDestinationCommand failed");
		}
	}

	public void setNodeManagerAlertDestination(NodeManagerAlertDestination dest) throws IPMIException
	{
		// destinationSelector fills the command's destionationInfo parameter; only the three
		// single-byte fields are sent, not manufacturersID.
		IPMIMessage resMessage = setNodeManagerAlertDestinationCommand(dest.channelNumber, dest.destinationSelector, dest.alertStringSelector);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call setNodeManagerAlertDestinationCommand failed");
		}
	}

	/**
	 * create new NodeManagerPolicySetting instance.
	 * 
	 * @return
	 */
	public NodeManagerPolicySetting createNodeManagerPolicySetting()
	{
		// Like createFirmwareFile, this exists because NodeManagerPolicySetting is an inner class
		// and needs an enclosing instance.
		return new NodeManagerPolicySetting();
	}

	/**
	 * create NodeManagerAlertDestination instance
	 * 
	 * @return
	 */
	public NodeManagerAlertDestination createNodeManagerAlertDestination()
	{
		// Factory for another inner class, needed for the same reason as
		// createNodeManagerPolicySetting.
		return new NodeManagerAlertDestination();
	}

	public HostCpuData getHostCPUData(byte domainId) throws IPMIException
	{
		IPMIMessage resMessage = getHostCPUDataCommand(domainId);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// HostCpuData.fromRaw reads 24 reply bytes starting at index 3.
				HostCpuData cpuData = new HostCpuData();
				cpuData.fromRaw(resMessage.data);
				return cpuData;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Invalid Domain Id");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getHostCPUDataCommand failed");
		}
	}

	private void NM30_CUPS_IPMI_API____________()
	{
	};

	/**
	 * 
	 * @return
	 * @throws IPMIException
	 */
	public CUPSCapabilities getCUPSCapabilities() throws IPMIException
	{
		IPMIMessage resMessage = getCUPSCapabilitiesCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Parses reply bytes 3 to 6 into the four capability fields.
				CUPSCapabilities cupsCapabilities = new CUPSCapabilities();
				cupsCapabilities.fromRaw(resMessage.data);
				return cupsCapabilities;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getNodeManagerVersionCommand failed");
		}
	}

	/**
	 * 
	 * @param parameter
	 * @return
	 * @throws IPMIException
	 */
	public CUPSData getCUPSData(byte parameter) throws IPMIException
	{
		IPMIMessage resMessage = getCUPSDataCommand(parameter);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				CUPSData cupsData = new CUPSData();
				// setParameter must come before fromRaw is read back, because CUPSData.toString
				// picks its layout from the stored parameter.
				cupsData.setParameter(parameter);
				cupsData.fromRaw(resMessage.data);
				return cupsData;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x80)
				{
					// Codes 0x80, 0x81 and 0x82 get CUPS-specific messages here, unlike the policy
					// commands, where 0x80 and 0x81 mean invalid IDs.
					throw new IPMIException(resMessage, "Internal error");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Hardware resources not available");
				}
				else if (resMessage.completionCode == (byte) 0x82)
				{
					throw new IPMIException(resMessage, "Not initialized");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getCUPSDataCommand failed");
		}
	}

	/**
	 * 
	 * @return
	 * @throws IPMIException
	 */
	public CUPSConfiguration getCUPSConfig() throws IPMIException
	{
		IPMIMessage resMessage = this.getCUPSConfigCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				CUPSConfiguration cupsConfiguration = new CUPSConfiguration();
				// CUPSConfiguration.fromRaw reads reply bytes 3 to 10.
				cupsConfiguration.fromRaw(resMessage.data);
				return cupsConfiguration;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Internal error");
				}
				else if (resMessage.completionCode == (byte) 0x81)
				{
					throw new IPMIException(resMessage, "Hardware resources not available");
				}
				else if (resMessage.completionCode == (byte) 0x82)
				{
					throw new IPMIException(resMessage, "Not initialized");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getCUPSConfigCommand failed");
		}
	}

	public CUPSPolicy getCUPSPolicy(byte policyID, byte targetID) throws IPMIException
	{
		CUPSPolicy cupsPolicy;
		IPMIMessage resMessage = getCUPSPolicyCommand(policyID, targetID);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				cupsPolicy = new CUPSPolicy();
				// The reply's first bytes after the manufacturer ID hold status fields, not the
				// ID. The packed ID is therefore rebuilt here exactly as getCUPSPolicyCommand
				// built it, so CUPSPolicy.toString can decode the domain and target bits. Target 1
				// with policy 2 stores 0x12.
				byte targetPolicyID = (byte) ((targetID << 4) | policyID);
				cupsPolicy.setPolicyID(targetPolicyID);
				cupsPolicy.fromRaw(resMessage.data);
				return cupsPolicy;
			}
			else
			{
				if (resMessage.completionCode == (byte) 0x80)
				{
					throw new IPMIException(resMessage, "Policy ID Invalid");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getCUPSPolicyCommand failed");
		}
	}

	/**
	 * return byte array [(sensorNumber),uint16,(reserved),(reserved)]
	 * 
	 * @return
	 * @throws IPMIException
	 */
	public byte[] getCoreCUPSSensor() throws IPMIException
	{
		// Reads sensor 0xBE and returns the whole reply data array rather than one byte, unlike
		// getSensorReading.
		IPMIMessage resMessage = this.getSensorReadingCommand((byte) 0xBE);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSensorReadingCommand failed");
		}
	}

	public byte[] getIOCUPSSensor() throws IPMIException
	{
		// Same as getCoreCUPSSensor but for sensor 0xBF.
		IPMIMessage resMessage = this.getSensorReadingCommand((byte) 0xBF);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSensorReadingCommand failed");
		}
	}

	public byte[] getMemoryCUPSSensor() throws IPMIException
	{
		// Same as getCoreCUPSSensor but for sensor 0xC0.
		IPMIMessage resMessage = this.getSensorReadingCommand((byte) 0xC0);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSensorReadingCommand failed");
		}
	}

	public byte[] getBMCFanSpeed() throws IPMIException
	{
		// Same raw-array read for sensor 0xC2.
		IPMIMessage resMessage = this.getSensorReadingCommand((byte) 0xC2);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call getSensorReadingCommand failed");
		}
	}

	private void NM_PECI_PROXY_CMD____________()
	{
	};

	/**
	 * Get CPU DIMM temperature using SMC proxy command CMC_PROXY_PECI_PASS_THROUGH(0xf).
	 * <p>
	 * CMD 0x4B: SMC_GET_CPU_MEM_TEMP
	 * 
	 * @return
	 */
	public IPMIMessage getCPUandMemoryTemperatureCommand()
	{
		IPMIMessage ipmiMessage = new IPMIMessage();
		// Twelve-byte payload: manufacturer ID, the pass-through selector in byte 3, then eight
		// 0xff bytes in bytes 4 to 11.
		byte[] data = new byte[12];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = 0x0f; // CMC_PROXY_PECI_PASS_THROUGH
		data[4] = (byte) 0xff;
		data[5] = (byte) 0xff;
		data[6] = (byte) 0xff;
		data[7] = (byte) 0xff;
		data[8] = (byte) 0xff;
		data[9] = (byte) 0xff;
		data[10] = (byte) 0xff;
		data[11] = (byte) 0xff;
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x4B, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	public IPMIMessage sendRawPECICommand(byte[] rawPECI)
	{
		IPMIMessage ipmiMessage = new IPMIMessage();
		// The payload is the manufacturer ID followed by the caller's raw bytes unchanged, so its
		// length is 3 plus the length of rawPECI.
		byte[] data = new byte[3 + rawPECI.length];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		System.arraycopy(rawPECI, 0, data, 3, rawPECI.length);
		ipmiMessage.setCommandAndData((byte) 0xB8, (byte) 0x40, data);
		IPMIMessage resMessage = this.ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	private void NM_PECI_PROXY_API____________()
	{
	};

	public CpuMemoryTemperature getCPUandMemoryTemperature() throws IPMIException
	{
		CpuMemoryTemperature temp;
		IPMIMessage resMessage = this.getCPUandMemoryTemperatureCommand();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				temp = new CpuMemoryTemperature();
				// CpuMemoryTemperature.fromRaw reads 68 bytes starting at index 3, so the reply
				// needs at least 71 data bytes.
				temp.fromRaw(resMessage.data);
				return temp;
			}
			else
			{
				// These three exceptions are created with a message only, so unlike the other
				// wrappers they do not carry the reply message.
				if (resMessage.completionCode == (byte) 0xA1)
				{
					throw new IPMIException("Wrong CPU number");
				}
				else if (resMessage.completionCode == (byte) 0xD5)
				{
					throw new IPMIException("Platform not in S0/S1 state");
				}
				else if (resMessage.completionCode == (byte) 0xFF)
				{
					throw new IPMIException("Other error encountered");
				}
				else
				{
					throw ccode2Exception(resMessage);
				}
			}
		}
		else
		{
			throw new IPMIException("Call getCPUandMemoryTemperatureCommand failed");
		}
	}

	/**
	 * This function sends proxy command of raw PI-layer PECI command.
	 * @param rawPECI
	 * @return response data
	 * @throws IPMIException
	 */
	public byte[] sendRawPECI(byte[] rawPECI) throws IPMIException
	{
		IPMIMessage resMessage = this.sendRawPECICommand(rawPECI);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// Returns the reply data as is, manufacturer ID prefix included if the controller
				// sends one.
				return resMessage.data;
			}
			else
			{
				throw ccode2Exception(resMessage);
			}
		}
		else
		{
			throw new IPMIException("Call sendRawPECICommand failed");
		}
	}

	private void FUNC____________()
	{
	};

	/**
	 * Optional listener for flashFlow progress. A null value turns reporting off, and each private
	 * helper below checks for null before calling it.
	 */
	Progress progress;

	/**
	 * Forwards a percentage only when a listener is set, so flashFlow can report progress without
	 * its own null checks.
	 */
	private void setValue(int value)
	{
		if (progress != null)
		{
			progress.setValue(value);
		}
	}

	/**
	 * Passes step messages from flashFlow and printVersion on to the listener when one is set.
	 */
	private void message(String message)
	{
		if (progress != null)
		{
			progress.message(message);
		}
	}

	/**
	 * Null-safe forward of a time-left estimate; flashFlow calls progress.left directly inside its
	 * own null check.
	 */
	private void left(long value)
	{
		if (progress != null)
		{
			progress.left(value);
		}
	}

	/**
	 * Verifies and parses the image headers, then reports versions. It resets the controller
	 * toward recovery and waits, then polls status, prepares, and opens area 0x01. It writes the
	 * file in 16-byte sequenced chunks, closes the area with the file size and CRC8, registers a
	 * normal update, and cold-resets. Any failed IPMI step throws and ends the flow at that point.
	 */
	public void flashFlow(String filename) throws Exception
	{
		// timer
		int totalTimeSpentCount = 5;
		// Keeps the original sample count, because totalTimeSpentCount is counted down during the
		// loop but the average must still be divided by the full count.
		int totalTimeSpentCountBak = totalTimeSpentCount;
		long[] timeSpent = new long[totalTimeSpentCount];
		long avgTimeSpent = 0;
		FirmwareFile firmwareFile = null;
		// Each write carries 16 image bytes, and writeSeq, a byte, wraps after 256 writes, which
		// is every 4096 bytes of image.
		int chunkSize = 16;
		int upgradedBytes = 0;
		byte writeSeq = 0;

		// 1 File verify
		firmwareFile = new FirmwareFile(filename);
		// This handle serves the write loop. getAllHeader and getCRC8 open their own
		// RandomAccessFile on the same File.
		RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");
		// Must run before printVersion, which reads moduleEntryTypes[0]. An image that declares
		// zero module entries passes here but then fails on that index.
		firmwareFile.getAllHeader();
		message("Firmware File verified");

		printVersion(firmwareFile);

		// 2 Node Manager Enter Firmware Update mode
		message("Entering Recovery mode");
		// The reset reply is not checked. The following five-second sleep gives the controller
		// time before the first status poll; an interrupt just ends the wait early.
		this.dropForceMEResetToRecoveryMode();
		try
		{
			Thread.sleep(5000);
		}
		catch (InterruptedException ex)
		{
		}

		// The status values are not examined, but a failed poll throws, so each ouGetStatus call
		// acts as a gate between steps.
		OUStatus status = ouGetStatus();
		ouPrepareForUpdate();

		status = ouGetStatus();

		// 3 Open Operation code area
		ouOpenArea((byte) 0x01);

		// Status is polled again after opening area 0x01 and before the first write.
		status = ouGetStatus();
		// 4 Write Code area
		message("Flashing started");
		// upgradedBytes advances by a full 16 each pass, so a file length that is not a multiple
		// of 16 still gets one final pass for the remaining bytes.
		while (upgradedBytes < firmwareFile.fileSize())
		{
			Calendar chuckStartTime = Calendar.getInstance();
			// A fresh zeroed buffer is used for every chunk. On a final partial chunk, read fills
			// only what remains, and the trailing bytes stay zero but are still sent as 16 bytes.
			byte[] buffer = new byte[chunkSize];
			raf.seek(upgradedBytes);
			raf.read(buffer);
			// Progress is reported after the write but before upgradedBytes advances. With a
			// 1024-byte file, the last value reported is 1008 * 100 / 1024 = 98.
			ouWriteArea(writeSeq, buffer);

			// updated progress here
			setValue((int) (upgradedBytes * 100 / firmwareFile.fileSize()));

			// left time
			upgradedBytes += chunkSize;
			// writeSeq is a byte, so after 127 it becomes -128, which is sent as 0x80, and it
			// continues through 0xFF back to 0x00.
			writeSeq++;
			// Timing comes from Calendar.getInstance at chunk start and end; the difference of
			// getTime().getTime() values is in milliseconds.
			Calendar chuckEndTime = Calendar.getInstance();
			long leftTime = 0;

			// The first five chunks store their durations in timeSpent[4] down to timeSpent[0].
			// When the count reaches 0, on the fifth chunk, the average is computed once and then
			// kept for the rest of the loop.
			if (--totalTimeSpentCount >= 0)
			{
				timeSpent[totalTimeSpentCount] = chuckEndTime.getTime().getTime() - chuckStartTime.getTime().getTime();
				if (totalTimeSpentCount == 0)
				{
					for (int i = 0; i < totalTimeSpentCountBak; i++)
					{
						avgTimeSpent += timeSpent[i];
					}
					// Integer division; durations of 3, 4, 4, 5 and 6 ms average to 22 / 5 = 4.
					avgTimeSpent = avgTimeSpent / totalTimeSpentCountBak;
				}
			}
			else
			{
				// Estimates the remaining time as average chunk time times chunks left. With a
				// 1024-byte file, after 96 bytes (6 chunks) there are 58 chunks left, so an
				// average of 20 ms gives 1160.
				long leftChunks = (firmwareFile.fileSize() - upgradedBytes) / chunkSize;
				leftTime = avgTimeSpent * leftChunks;
				// updated progress left here
				if (progress != null)
				{
					progress.left(leftTime);
				}
			}
		}

		// Closed only after every chunk is written; the checksum below reads the file again
		// through its own handle.
		raf.close();

		// 5 Close Operation code area
		byte[] fileSize = new byte[4];
		// The file length is truncated to int and packed into four bytes with
		// ByteUtility.intTo4Bytes for the close command.
		ByteUtility.intTo4Bytes(fileSize, 0, (int) firmwareFile.fileSize());
		// Two checksum bytes are sent; only the first holds the CRC8, and the second stays zero.
		byte[] byte56 = new byte[2];
		byte56[0] = firmwareFile.getCRC8();

		// Closes the area with the 4-byte size followed by the 2-byte checksum.
		ouCloseArea(fileSize, byte56);
		status = ouGetStatus();

		// 6 Register normal update
		ouRegisterNormalUpdate();

		// Status is polled once more after the update is registered.
		status = ouGetStatus();

		// The cold reset runs through a separate IPMIGlobalCommand that shares this instance's
		// interface. Per the ouRegisterUpdateCommand Javadoc, the registered update applies on the
		// next reset.
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(this.ipmiInterface);
		ipmiGlobalCommand.coldReset();

		message("Done");
	}

	/**
	 * Reports the controller's firmware version, if it can be read, and then the image version
	 * taken from the first module entry. Any error reading the controller version is caught, so
	 * only the image line is reported.
	 */
	public void printVersion(FirmwareFile firmwareFile) throws IPMIException
	{
		NodeManagerVersion nodeManagerVersion = null;
		try
		{
			nodeManagerVersion = this.getNodeManagerVersion();
			// The major revision is printed as a signed decimal byte and the minor revision as
			// hex.
			message("ME Version : " + nodeManagerVersion.majorFirmwareRevision + "." + ByteUtility.byteToHex(nodeManagerVersion.minorFirmwareRevision));
		}
		catch (Exception ex)
		{
		}

		// The minor version goes into the high nibble and the hotfix is added as the low part.
		// Minor 1 with hotfix 2 prints as "4.12" for major 4. The build prints build[1] before
		// build[0], so {0x34, 0x12} shows as 1234.
		message("Image File Version : " + firmwareFile.moduleEntryTypes[0].majorVersion[0] + "." + ByteUtility.byteToHex((byte) ((firmwareFile.moduleEntryTypes[0].minorVersion[0] << 4) + firmwareFile.moduleEntryTypes[0].hotfix[0]))
				+ " Build: " + ByteUtility.byteToHex(firmwareFile.moduleEntryTypes[0].build[1]) + ByteUtility.byteToHex(firmwareFile.moduleEntryTypes[0].build[0]));
	}

	/**
	 * Console version of printVersion that also prints the raw header version and module header
	 * version fields as hex.
	 */
	public void printVersionTest(FirmwareFile firmwareFile) throws IPMIException
	{
		NodeManagerVersion nodeManagerVersion = null;
		try
		{
			nodeManagerVersion = this.getNodeManagerVersion();
			System.out.println("ME version : " + nodeManagerVersion.majorFirmwareRevision + "." + nodeManagerVersion.minorFirmwareRevision);
		}
		catch (Exception ex)
		{
		}
		// Prints major version and hotfix of the first module entry, so getAllHeader must have
		// filled moduleEntryTypes first.
		System.out.println("Image version : " + firmwareFile.moduleEntryTypes[0].majorVersion[0] + "." + firmwareFile.moduleEntryTypes[0].hotfix[0]);
		System.out.println(ByteUtility.bytesToHex(firmwareFile.mfmHeader.headerVersion));
		System.out.println(ByteUtility.bytesToHex(firmwareFile.moduleHeader.majorVersion));
		System.out.println(ByteUtility.bytesToHex(firmwareFile.moduleHeader.minorVersion));
	}

	// Inner Interface
	public interface Progress
	{
		/**
		 * Receives the percentage that flashFlow computes before each chunk is counted, so values
		 * run from 0 up to just below 100.
		 */
		void setValue(int value);

		/**
		 * Receives step texts from flashFlow and the version lines from printVersion.
		 */
		void message(String message);

		/**
		 * flashFlow passes average chunk milliseconds times remaining chunks here, starting from
		 * the sixth chunk.
		 */
		void left(long seconds);
	}

	public Progress getProgress()
	{
		// Returns the current listener, which may be null.
		return progress;
	}

	public void setProgress(Progress progress)
	{
		// Set this before calling flashFlow to receive callbacks. Passing null turns reporting
		// off, since every helper checks for null.
		this.progress = progress;
	}


	// ==== NM 2.0 ====================================================
	public class NodeManagerVersion
	{
		/**
		 * Filled by fromRaw from eight reply bytes: three ID bytes, then five single-byte version
		 * fields in order.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte nodeManagerVersion;
		public byte ipmiInterfaceVersion;
		public byte patchVersion;
		public byte majorFirmwareRevision;
		public byte minorFirmwareRevision;

		/**
		 * Reads raw[0..7] in order; a reply shorter than eight bytes throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void fromRaw(byte[] raw)
		{
			int index = 0;
			System.arraycopy(raw, index, manufacturersID, 0, manufacturersID.length);
			index += manufacturersID.length;
			nodeManagerVersion = raw[index];
			index++;
			ipmiInterfaceVersion = raw[index];
			index++;
			patchVersion = raw[index];
			index++;
			majorFirmwareRevision = raw[index];
			index++;
			minorFirmwareRevision = raw[index];
			index++;
		}

		public String toString()
		{
			String retStr = "";
			// Prints the ID bytes and four of the version bytes in hex.
			retStr += "manufacturersID = " + ByteUtility.bytesToHex(manufacturersID) + "\n";
			retStr += "ipmiInterfaceVersion = " + ByteUtility.byteToHex(ipmiInterfaceVersion) + "\n";
			retStr += "patchVersion = " + ByteUtility.byteToHex(patchVersion) + "\n";
			retStr += "majorFirmwareRevision = " + ByteUtility.byteToHex(majorFirmwareRevision) + "\n";
			retStr += "minorFirmwareRevision = " + ByteUtility.byteToHex(minorFirmwareRevision) + "\n";
			return retStr;
		}
	}

	public class NodeManagerPolicySetting
	{
		/**
		 * toRaw writes the INTEL_MANUFACTURERS_ID constant, not this field, so changing
		 * manufacturersID has no effect on the bytes produced.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte domainID;
		public byte policyID;
		public byte policyConfig;
		public byte PolicyException;
		public byte[] powerLimit = new byte[2];
		public byte[] correctionTimeLimit = new byte[4];
		public byte[] policyTriggerLimit = new byte[2];
		public byte[] statisticsReportingPeriod = new byte[2];

		/**
		 * Builds the same 17-byte layout that setNodeManagerPolicyCommand sends, starting with the
		 * constant manufacturer ID.
		 */
		public byte[] toRaw()
		{
			byte[] raw = new byte[17];

			raw[0] = INTEL_MANUFACTURERS_ID[0];
			raw[1] = INTEL_MANUFACTURERS_ID[1];
			raw[2] = INTEL_MANUFACTURERS_ID[2];
			raw[3] = domainID;
			raw[4] = policyID;
			raw[5] = policyConfig;
			raw[6] = PolicyException;
			raw[7] = powerLimit[0];
			raw[8] = powerLimit[1];
			raw[9] = correctionTimeLimit[0];
			raw[10] = correctionTimeLimit[1];
			raw[11] = correctionTimeLimit[2];
			raw[12] = correctionTimeLimit[3];
			raw[13] = policyTriggerLimit[0];
			raw[14] = policyTriggerLimit[1];
			raw[15] = statisticsReportingPeriod[0];
			raw[16] = statisticsReportingPeriod[1];
			return raw;

		}
	}

	public class NodeManagerPolicy
	{
		/**
		 * Reply layout for a policy read: byte 3 combines domain ID and policy state, byte 4
		 * combines policy and trigger type, and the limits follow. There is no separate policy ID
		 * byte, unlike NodeManagerPolicySetting.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte domainIDAndPolicyState;
		public byte policyAndTriggerType;
		public byte policyException;
		public byte[] powerLimit = new byte[2];
		public byte[] correctionTimeLimit = new byte[4];
		public byte[] policyTriggerLimit = new byte[2];
		public byte[] statisticsReportingPeriod = new byte[2];

		public byte[] raw;

		/**
		 * Reads raw[0..15]; the reply must hold at least sixteen bytes.
		 */
		public void fromRaw(byte[] raw)
		{
			this.manufacturersID[0] = raw[0];
			this.manufacturersID[1] = raw[1];
			this.manufacturersID[2] = raw[2];
			this.domainIDAndPolicyState = raw[3];
			this.policyAndTriggerType = raw[4];
			this.policyException = raw[5];
			this.powerLimit[0] = raw[6];
			this.powerLimit[1] = raw[7];
			this.correctionTimeLimit[0] = raw[8];
			this.correctionTimeLimit[1] = raw[9];
			this.correctionTimeLimit[2] = raw[10];
			this.correctionTimeLimit[3] = raw[11];
			this.policyTriggerLimit[0] = raw[12];
			this.policyTriggerLimit[1] = raw[13];
			this.statisticsReportingPeriod[0] = raw[14];
			this.statisticsReportingPeriod[1] = raw[15];

			// Keeps a reference to the reply array itself, not a copy, so later changes to that
			// array show through raw.
			this.raw = raw;

		}
	}

	public class NodeManagerSuspendPerioids
	{

		/**
		 * Parsed form of a suspend-period list. Each NodeManagerSuspendPerioid is three bytes:
		 * start, stop, pattern.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte policyID;
		public byte periodLength;
		public NodeManagerSuspendPerioid[] periods;

		byte domainID;


		/**
		 * Reads a five-byte header (three ID bytes, policyID, count) and then three bytes per
		 * period starting at index 5. With periodLength 2, periods come from bytes 5 to 10.
		 */
		public void fromRaw(byte[] raw)
		{
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];
			policyID = raw[3];
			periodLength = raw[4];
			periods = new NodeManagerSuspendPerioid[periodLength];

			for (int i = 0; i < periods.length; i++)
			{
				periods[i] = new NodeManagerSuspendPerioid();
				periods[i].startTime = raw[i * 3 + 5];
				periods[i].stopTime = raw[i * 3 + 6];
				periods[i].pattern = raw[i * 3 + 7];

			}
		}
		
		/**
		 * 
		 * @return raw total is (6+3*periodLength)
		 */
		public byte[] toRaw()
		{
			// The request layout has one more header byte than fromRaw: domainID sits at index 3,
			// so periods start at index 6. With periodLength 2 the array is 6 + 2 * 3 = 12 bytes.
			// periods must be non-null and hold no more entries than periodLength.
			byte[] raw = new byte[6 + periodLength * 3];
			raw[0] = manufacturersID[0];
			raw[1] = manufacturersID[1];
			raw[2] = manufacturersID[2];
			raw[3] = domainID;
			raw[4] = policyID;
			raw[5] = periodLength;
			for (int i = 0; i < periods.length; i++)
			{
				raw[i * 3 + 6] = periods[i].startTime;
				raw[i * 3 + 7] = periods[i].stopTime;
				raw[i * 3 + 8] = periods[i].pattern;
			}
			return raw;
		}
	}

	/**
	 * 
	 * @see NodeManagerSuspendPerioids
	 */
	public class NodeManagerSuspendPerioid
	{
		/**
		 * Three single bytes per period, copied without decoding by the fromRaw and toRaw methods
		 * of NodeManagerSuspendPerioids.
		 */
		public byte startTime;
		public byte stopTime;
		public byte pattern;
	}

	public class NodeManagerStatistics
	{
		/**
		 * Reply layout of 20 bytes: ID, four 2-byte readings, a 4-byte timestamp, a 4-byte
		 * reporting period, and a combined domain/state byte at index 19.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte[] current = new byte[2];
		public byte[] minimum = new byte[2];
		public byte[] maximum = new byte[2];
		public byte[] average = new byte[2];
		public byte[] timeStamp = new byte[4];
		public byte[] statisticsReportingPeriod = new byte[4];
		public byte domainIdAndPolicyState;
		public byte[] raw;


		public void fromRaw(byte[] raw)
		{
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];
			current[0] = raw[3];
			current[1] = raw[4];
			minimum[0] = raw[5];
			minimum[1] = raw[6];
			maximum[0] = raw[7];
			maximum[1] = raw[8];
			average[0] = raw[9];
			average[1] = raw[10];
			timeStamp[0] = raw[11];
			timeStamp[1] = raw[12];
			timeStamp[2] = raw[13];
			timeStamp[3] = raw[14];
			statisticsReportingPeriod[0] = raw[15];
			statisticsReportingPeriod[1] = raw[16];
			statisticsReportingPeriod[2] = raw[17];
			statisticsReportingPeriod[3] = raw[18];
			domainIdAndPolicyState = raw[19];
			// Stores the reply array itself, so callers can reach bytes past index 19 if the
			// controller sends more.
			this.raw = raw;
		}
	}

	public class NodeManagerCapabilities
	{
		/**
		 * Reply layout of 21 bytes: ID, one settings count, 2-byte max and min values, 4-byte min
		 * and max correction times, 2-byte reporting periods, and a scope byte at index 20.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte maxCurrentSettings;
		public byte[] maxValue = new byte[2];
		public byte[] minValue = new byte[2];
		public byte[] minCorrectionTime = new byte[4];
		public byte[] maxCorrectionTime = new byte[4];
		public byte[] minStatisticsReportingPeriod = new byte[2];
		public byte[] maxStatisticsReportingPeriod = new byte[2];
		public byte domainLimitingScope;
		public byte[] raw;


		public void fromRaw(byte[] raw)
		{
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];
			maxCurrentSettings = raw[3];
			maxValue[0] = raw[4];
			maxValue[1] = raw[5];
			minValue[0] = raw[6];
			minValue[1] = raw[7];
			minCorrectionTime[0] = raw[8];
			minCorrectionTime[1] = raw[9];
			minCorrectionTime[2] = raw[10];
			minCorrectionTime[3] = raw[11];
			maxCorrectionTime[0] = raw[12];
			maxCorrectionTime[1] = raw[13];
			maxCorrectionTime[2] = raw[14];
			maxCorrectionTime[3] = raw[15];
			minStatisticsReportingPeriod[0] = raw[16];
			minStatisticsReportingPeriod[1] = raw[17];
			maxStatisticsReportingPeriod[0] = raw[18];
			maxStatisticsReportingPeriod[1] = raw[19];
			domainLimitingScope = raw[20];
			this.raw = raw;
		}
	}

	public class NodeManagerAlertDestination
	{
		/**
		 * Filled from six reply bytes; the same three single-byte fields are what
		 * setNodeManagerAlertDestination sends back.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte channelNumber;
		public byte destinationSelector;
		public byte alertStringSelector;

		public void fromRaw(byte[] raw)
		{
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];
			channelNumber = raw[3];
			destinationSelector = raw[4];
			alertStringSelector = raw[5];
		}
	}

	/*
	 * ================ 0xA8 ===================== Manufactures_ID 3 0
	 * Firmware_Revision1 Bit 7 0: FW Ready (No pending Update operation running)
	 * 1: FW Not Ready (Pending update operation running) [CUPS Core] 1
	 * Firmware_Revision2 [CUPS Core] 2 Aux_Rev00 Auxiliary Revision 1 Byte 3 Aux
	 * Rev01 Auxiliary Revision 2 Byte 16 Aux Rev02 Auxiliary Revision 3 Byte 17
	 * Aux Rev03 Bit 2 0: ME not running 1: ME running Bit [1:0] 00: Recovery
	 * Image 01: Operational Image 1 10: Operational Image 2 11: Unspecified
	 */
	public class ImageInventory
	{
		/**
		 * Filled from nine reply bytes. toString decodes bit 7 of firmwareRevision1 and bits 0 to
		 * 2 of auxRev[3] as laid out in the block comment above.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte firmwareRevision1;
		public byte firmwareRevision2;
		public byte[] auxRev = new byte[4];
		public byte[] raw;


		public void fromRaw(byte[] raw)
		{
			this.manufacturersID[0] = raw[0];
			this.manufacturersID[1] = raw[1];
			this.manufacturersID[2] = raw[2];
			this.firmwareRevision1 = raw[3];
			this.firmwareRevision2 = raw[4];
			this.auxRev[0] = raw[5];
			this.auxRev[1] = raw[6];
			this.auxRev[2] = raw[7];
			this.auxRev[3] = raw[8];

			this.raw = raw;

		}
		
		public String toString(){
			boolean isImageRunning = false;
			StringBuffer sb = new StringBuffer();
			String imageRunningString ;
			// Bit 0x04 of auxRev[3] marks the image as running; its text is added only to the
			// three known image types.
			if((byte)(auxRev[3]&0x04 )== 0x04){
				isImageRunning = true;
				imageRunningString = "(This Image is currently running)";
			}else{
				isImageRunning = false;
				imageRunningString = "";
			}
			
			// The low two bits select the image type. For example, auxRev[3] = 0x05 gives type 1,
			// operational image 1, marked as running.
			switch (auxRev[3] & 0x03)
			{
				case 0:
					sb.append("Image Type = recovery image "+imageRunningString+"\n");
					break;
				case 1:
					sb.append("Image Type = operational image 1 "+imageRunningString+"\n");
					break;
				case 2:
					sb.append("Image Type = operational image 2 "+imageRunningString+"\n");
					break;
				default:
					// Type 3 prints as unspecified and never gets the running marker, even if bit
					// 0x04 is set.
					sb.append("Image Type = unspecified \n");
					break;
			}
			sb.append("raw  = "+ByteUtility.bytesToHex(raw)+"\n");
			
			// When bit 7 is set, a warning block is added after the raw dump, listing the two
			// states that bit covers.
			if((byte)(firmwareRevision1&0x80) == (byte)0x80){
				sb.append("\n");
				sb.append("!!! Firmware is in following status !!!\n");
				sb.append("1. Device firmware update or self-initialization in progress \n");
				sb.append("2. Firmware in the recovery boot-loader mode \n");
			}
			
			return sb.toString();
		}
	}

	// get CPU ,DIMM temperature
	public class CpuMemoryTemperature
	{
		/**
		 * Per-CPU arrays indexed 0 to 3; cpuTemp holds the reply bytes as they are, and tJmax
		 * holds the reference that toString subtracts from.
		 */
		byte[] cpuTemp = new byte[4];
		byte[] tJmax = new byte[4];
		byte[][][] memoryTemp = new byte[4][4][4]; //maximum is 4 channels per CPU, maximum is 4 DIMMS per channel.


		/**
		 * Every CPU starts with a reference of 100 until setTjmaxValue replaces it.
		 */
		public CpuMemoryTemperature() {
			for (int i = 0; i < tJmax.length; i++) {
				tJmax[i] = (byte) 100;
			}
		}

		/**
		 * cpu is used directly as an index, so only 0 to 3 are valid; other values throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setTjmaxValue(byte cpu,byte value){
			tJmax[cpu]= value;
		}
		public void setCpuTemp(byte cpu,byte value){
			this.cpuTemp[cpu] = value;
		}

		/**
		 * Skips the three ID bytes. It reads four CPU bytes at 3 to 6, then 64 memory bytes at 7
		 * to 70 in CPU, channel, DIMM order, so the reply needs 71 bytes.
		 */
		public void fromRaw(byte[] raw)
		{
			int index = 3;
			for (int i = 0; i < 4; i++)
			{
				cpuTemp[i] = raw[index];
				index++;
			}


			for (int i = 0; i < 4; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					for (int k = 0; k < 4; k++)
					{
						memoryTemp[i][j][k] = raw[index];
						index++;
					}
				}
			}
		}
		
		public String toString(){
			String retStr = "";
			int index = 0;
			
			boolean flag = false;
			
			for (int i = 0; i < 4; i++)
			{
				// 0xff marks a CPU that is not installed
				if (this.cpuTemp[i] != (byte) 0xff)
				{
					String tempStr = " (TJmax = "+this.tJmax[i]+",DTS = "+ cpuTemp[i]+")";
					// The reported value is tJmax minus the raw byte. A raw reading of 30 with the
					// default reference of 100 prints "70(c)".
					retStr += "CPU#" + i + " = " +  (tJmax[i]-cpuTemp[i]) + "(c)"+ tempStr+ "\n";
					flag=true;
				}
			}
			
			
			// Returns early only when every CPU byte is 0xff, so memory lines are printed whenever
			// at least one CPU is present.
			if(!flag){
				return "Not available";
			}
			
			for (int i = 0; i < 4; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					for (int k = 0; k < 4; k++)
					{

						// Entries equal to 0xff or 0xfe are skipped before an alias is built.
						if ((this.memoryTemp[i][j][k] != (byte) 0xff) && (this.memoryTemp[i][j][k] != (byte) 0xfe) )
						{
							// The letter advances four per CPU. CPU i = 1, channel j = 2, DIMM k =
							// 0 gives 'A' + 2 + 4 = 'G', so the alias is P2_DIMMG1.
							String alias = "P" + (i + 1)+"_DIMM"+""+((char)( 'A'+j+i*4))+( k + 1);


							// Entries equal to 0xfd are also left out of the output, even though
							// their alias has been built.
							if (this.memoryTemp[i][j][k] != (byte) 0xfd)
							{
								retStr += "[CPU#" + i +"]CHANNEL#" + j  + ", DIMM#" + k + "(" + alias + ") = " + this.memoryTemp[i][j][k] + "(c)" + "\n";
							}
						}
					}
				}
			}

			return retStr;
		}
	}
	
	public class HostCpuData{
		/**
		 * Filled from reply bytes 3 to 23: four single bytes, two 8-byte discovery blocks, and one
		 * reserved byte.
		 */
		byte hostCpuData;
		byte numberOfPStates;
		byte numberOfTStates;
		byte numberOfInstalledCPU;
		byte[] processorDiscoveryData = new byte[8];
		byte[] processorDiscoveryData2 = new byte[8];
		byte reserved;

		/**
		 * index runs from 3 to 24, so the reply must hold at least 24 bytes.
		 */
		public void fromRaw(byte[] raw)
		{
			int index = 3;

			hostCpuData = raw[index]; // hostCpuData
			index++;
			numberOfPStates = raw[index]; // numberOfPStates
			index++;
			numberOfTStates = raw[index]; // numberOfTStates
			index++;
			numberOfInstalledCPU = raw[index];
			index++;
			// processorDiscoveryData
			System.arraycopy(raw, index, processorDiscoveryData, 0, processorDiscoveryData.length);
			index += 8;
			System.arraycopy(raw, index, processorDiscoveryData2, 0, processorDiscoveryData2.length);
			index += 8;
			reserved = raw[index];
			index++;

		}
		
		public String toString(){
			String retStr = "";
			
			retStr += "Host CPU data:\n";
			
			// Bit 0x80 of hostCpuData reports whether the end-of-POST notification arrived.
			if ((hostCpuData & 0x80) == 0x80)
			{
				retStr += "End of POST notification was received\n";
			}
			else
			{
				retStr += "End of POST notification was NOT received\n";
			}

			// The counts and discovery data are printed only when bit 0x10 is set; otherwise a
			// single not-valid line is printed.
			if ((hostCpuData & 0x10) == 0x10)
			{
				retStr += "Host CPU discovery data is valid\n";

				if ((hostCpuData & 0x08) == 0x08)
				{
					retStr += "Node Manager already activated regular power limiting policies after Host startup\n";
				}

				retStr += "Number of P-States = " + this.numberOfPStates + "\n";
				// A count of 0 and a count of 1 each get an explanatory line; larger counts print
				// only the number.
				if (this.numberOfPStates == 0)
				{
					retStr += "(P-states are disabled by the user)\n";
				}
				else if (this.numberOfPStates == 1)
				{
					retStr += "(CPU does not support more P-states)\n";
				}

				retStr += "Number of T-States = " + this.numberOfTStates + "\n";

				if (this.numberOfTStates == 0)
				{
					retStr += "(T-states are disabled by the user)\n";
				}

				retStr += "Number of installed CPUs/socket = " + this.numberOfInstalledCPU + "\n";
				retStr += "Processor Discovery Data-1 = " + ByteUtility.bytesToHex(this.processorDiscoveryData) + "\n";
				retStr += "Processor Discovery Data-2 = " + ByteUtility.bytesToHex(this.processorDiscoveryData2) + "\n";
				
			
				
			}
			else
			{
				retStr += "Host CPU discovery data is NOT valid\n";
				
			}
		
			return retStr;
		}
	}
	
	public class CUPSCapabilities{
		
		/**
		 * Filled from reply bytes 3 to 6; toString tests only bit 0 of the first two fields.
		 */
		public byte cupsCapabilities;
		public byte cupsPolicy;
		public byte cupsVersion;
		public byte reserved;
		public byte[] raw;




		public void fromRaw(byte[] raw)
		{
			int index = 3;

			cupsCapabilities = raw[index];
			index++;
			cupsPolicy = raw[index];
			index++;
			cupsVersion = raw[index];
			index++;
			reserved = raw[index];
			index++;
			this.raw = raw;

		}
		
		
		
		public String toString(){
			String retStr = "";
			
			retStr += "CUPS Capabilities: ";
			// Bit 0 of cupsCapabilities decides between the enabled and disabled text; other bits
			// are ignored.
			if ((cupsCapabilities & 0x01) == 1){
				retStr += "CUPS feature is enabled\n";
			}
			else
			{
				retStr += "CUPS feature is disabled\n";
			}
			
			retStr += "CUPS Policy      : ";
			if ((this.cupsPolicy & 0x01) == 1){
				retStr += "CUPS policies configuration available\n";
			}
			else
			{
				retStr += "CUPS policies configuration not available\n";
			}
			
			retStr += "CUPS version     : "+cupsVersion+"\n";
			
			return retStr;
		}
	}
	
	public class CUPSData{
		/**
		 * Holds the reply after its three ID bytes, plus the parameter that chose the reply
		 * layout.
		 */
		public byte parameter;
		public byte [] data;
		public byte[] raw;



		public void setParameter(byte param){
			parameter = param;
		}

		public void fromRaw(byte[] raw)
		{
			int index = 3;

			// data is everything after the three ID bytes, so its length follows the reply length
			// rather than a fixed size.
			data = new byte[raw.length-3];
			System.arraycopy(raw, index, data, 0, data.length);
			this.raw = raw;

		}
		
		
		
		public String toString(){
			String retStr = "";
			
			byte [] byte2 = new byte[2];
			byte [] byte8 = new byte[8];
			
			// The parameter selects the layout. Values other than 1 to 4 match no case and produce
			// an empty string.
			switch(this.parameter){
				case 0x01:	
					retStr += "CUPS Index: ";
					// The whole data array goes to twoBytesToInt here, while the other cases copy
					// exact slices first.
					retStr += ByteUtility.twoBytesToInt(this.data)+"\n";
					break;
				case 0x02:
					retStr += "CUPS Dynamic Load Factors:\n";
					// Three 2-byte factors are taken from offsets 0, 2 and 4, so data needs six
					// bytes for this parameter.
					System.arraycopy(this.data, 0, byte2, 0, 2);
					retStr += "  CPU CUPS dynamic Load factor    : "+ByteUtility.twoBytesToInt(byte2)+"\n";
					System.arraycopy(this.data, 2, byte2, 0, 2);
					retStr += "  Memory CUPS dynamic Load factor : "+ByteUtility.twoBytesToInt(byte2)+"\n";
					System.arraycopy(this.data, 4, byte2, 0, 2);
					retStr += "  IO CUPS dynamic Load factor     : "+ByteUtility.twoBytesToInt(byte2)+"\n";
					break;
				case 0x03:
					retStr += "Base Utilization:\n";
					// Three 8-byte values sit at offsets 0, 8 and 16, so data needs 24 bytes; they
					// are printed as hex, not as numbers.
					System.arraycopy(this.data, 0, byte8, 0, 8);
					retStr += "  Base CPU CUPS utilization value    : "+ByteUtility.bytesToHex(byte8)+"\n";
					System.arraycopy(this.data, 8, byte8, 0, 8);
					retStr += "  Base Memory CUPS utilization value : "+ByteUtility.bytesToHex(byte8)+"\n";
					System.arraycopy(this.data, 16, byte8, 0, 8);
					retStr += "  Base IO CUPS utilization value     : "+ByteUtility.bytesToHex(byte8)+"\n";
					break;
				case 0x04:
					retStr += "Aggregate utilization values:\n";
					System.arraycopy(this.data, 0, byte8, 0, 8);
					retStr += "  Aggregate CPU CUPS utilization value    : "+ByteUtility.bytesToHex(byte8)+"\n";
					System.arraycopy(this.data, 8, byte8, 0, 8);
					retStr += "  Aggregate Memory CUPS utilization value : "+ByteUtility.bytesToHex(byte8)+"\n";
					System.arraycopy(this.data, 16, byte8, 0, 8);
					retStr += "  Aggregate IO CUPS utilization value     : "+ByteUtility.bytesToHex(byte8)+"\n";
					break;
			}
			
			return retStr;
		}
	}
	
	public class CUPSConfiguration{
	
		/**
		 * Filled from reply bytes 3 to 10: a status byte, a configuration byte, then three 2-byte
		 * load factors. The arrays are allocated only inside fromRaw.
		 */
		public byte CPUSStatus;
		public byte loadFactorConfig;
		public byte[] staticCoreLoadFactor;
		public byte[] staticMemoryLoadFactor;
		public byte[] staticIOLoadFactor;
		public byte[] raw;


		public void fromRaw(byte[] raw)
		{
			staticCoreLoadFactor = new byte[2];
			staticMemoryLoadFactor= new byte[2];
			staticIOLoadFactor= new byte[2];
			
			int index = 3;
			
			CPUSStatus = raw[index];
			index++;
			loadFactorConfig = raw[index];
			index++;
			
			staticCoreLoadFactor[0] = raw[index];
			index++;
			staticCoreLoadFactor[1] = raw[index];
			index++;
			staticMemoryLoadFactor[0] = raw[index];
			index++;
			staticMemoryLoadFactor[1] = raw[index];
			index++;
			staticIOLoadFactor[0] = raw[index];
			index++;
			staticIOLoadFactor[1] = raw[index];
			index++;
			this.raw = raw;

		}
		
		public String toString(){
			String retStr="";
			
			retStr += "CUPS Feature Enabled Status : ";
			// Only bit 0 of each flag byte is decoded: enabled or disabled, and static or dynamic
			// load factors.
			if((this.CPUSStatus & 0x01) == 1){
				retStr += "CUPS feature is enabled\n";
			}else{
				retStr += "CUPS feature is disabled\n"; 
			}
			
			retStr += "Load Factor Configuration   : ";
			if((this.loadFactorConfig & 0x01) == 1){
				retStr += "Static\n";
			}else{
				retStr += "Dynamic\n"; 
			}
			
			retStr += "Static Core Load Factor     : "+ByteUtility.twoBytesToInt(staticCoreLoadFactor)+"\n"; 
			retStr += "Static Memory Load Factor   : "+ByteUtility.twoBytesToInt(staticMemoryLoadFactor)+"\n";
			retStr += "Static IO Load Factor       : "+ByteUtility.twoBytesToInt(staticIOLoadFactor)+"\n";
			
			return retStr;
		}
	}
	
	public class CUPSPolicy{
		/**
		 * policyID is set by getCUPSPolicy from the request arguments; the other fields come from
		 * reply bytes 3 to 8.
		 */
		public byte policyID;
		public byte policyStatus;
		public byte policyType;
		public byte policyAction;
		public byte cupsThreshold;
		public byte []avgWindowInSec;
		public byte[] raw;


		public void setPolicyID(byte policyID){
			this.policyID = policyID;
		}

		/**
		 * fromRaw does not touch policyID, so setPolicyID must be called for toString to name the
		 * domain and target.
		 */
		public void fromRaw(byte[] raw)
		{
			avgWindowInSec = new byte[2];
			
			int index = 3;
			
			policyStatus = raw[index];
			index++;
			policyType = raw[index];
			index++;
			policyAction = raw[index];
			index++;
			cupsThreshold = raw[index];
			index++;
			avgWindowInSec[0] = raw[index];
			index++;
			avgWindowInSec[1] = raw[index];
			index++;
			this.raw = raw;
		}
		
		public String toString(){
			String retStr= "";
			
			retStr += "CUPS Policy ID           : ";
			// Bits are tested in the order 0x01, 0x02, 0x04, and the first set bit wins. The value
			// 0x12 prints Memory Domain, and its 0x10 bit then prints Remote Console as the
			// target.
			if((policyID&0x01) ==1){
				retStr +="Core Domain\n";
			}else if((policyID&0x02) ==2){
				retStr +="Memory Domain\n";
			}else if((policyID&0x04) ==4){
				retStr +="IO Domain\n";
			}else{
				retStr +="Unknown\n";
			}
			
			retStr += "Target identifier        : ";
			if((policyID&0x10) ==0x10){
				retStr +="Remote Console\n";
			}else{
				retStr +="BMC\n";
			}
			
			retStr += "Policy Status            : ";
			if((this.policyStatus & 0x01) == 1){
				retStr += "Policy Enabled\n";
			}else{
				retStr += "Policy Disabled\n";
			}
			
			retStr += "Policy Storage           : ";
			if((this.policyType & 0x01) == 1){
				retStr += "Volatile memory\n";
			}else{
				retStr += "Persistent storage\n";
			}
			
			retStr += "Policy Excursion Actions : ";
			if((this.policyAction & 0x01) == 1){
				retStr += "Sending of alert enabled\n";
			}else{
				retStr += "Alerting disabled\n";
			}
			
			retStr += "CUPS Threshold           : "+this.cupsThreshold+"\n";
			retStr += "Averaging Window in sec  : "+ByteUtility.twoBytesToInt(avgWindowInSec)+"\n";
			
			
			return retStr;
		}
	}
	
	private void MAIN____________()
	{
	};


	/**
	 * Demo that opens a session, then routes this instance and a global command through an IPMB
	 * bridge at address 0x2c, channel 0. The SDR command and a second NM instance keep the direct
	 * interface. It prints power, SDR, device ID, self-test, image inventory, temperatures and
	 * host CPU data.
	 */
	public static void main_nm20_dev(String[] args)
	{

		// create RMCP interface
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("10.133.176.123");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		// create command
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
		// Built with a null interface and handed to SessionControllerFactory; getIPMIInterface is
		// read afterwards to obtain the direct interface that the session set up.
		IPMINM20Command ipmiNM20Command = new IPMINM20Command(null);
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		// create a session controller
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiNM20Command);
		// With no session controller, the demo returns without sending anything.
		if (sessionController == null)
		{
			return;
		}



		// get RMCP interface
		IPMIInterface rmcp = ipmiNM20Command.getIPMIInterface();

		// set RMCP interface
		ipmiSDRCommand.setIPMIInterface(ipmiNM20Command.getIPMIInterface());

		// create bridging interface
		IPMB ipmb = new IPMB(ipmiNM20Command.getIPMIInterface());

		// set bridging interface
		ipmiNM20Command.setIPMIInterface(ipmb);
		// From here on, this instance and the global command send through the bridge, while
		// ipmiSDRCommand and rmcp stay on the direct interface.
		ipmiGlobalCommand.setIPMIInterface(ipmb);

		// set destination address
		ipmb.setAddress((byte) (0x2c));

		// set destination channel
		ipmb.setChannel((byte) 0);


		try
		{
			// A second instance built on the direct interface, so this power reading bypasses the
			// bridge configured above.
			IPMINM20Command ipmiNM20CommandRaw = new IPMINM20Command(rmcp);
			System.out.println(ipmiNM20CommandRaw.oemGetPowerConsumption()+" watts");
			// Get SDR
			System.out.println("NM SDR ==================");
			SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();
			System.out.println(nmOEMSDR.toString());

			// Get Global device
			System.out.println("Get Device ID (Orignal)==================");
			DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
			System.out.println(deviceInfo.toString());

			System.out.println("Get SEL TIME ==================");
		
			

			System.out.println("Get Device ID (NM Ver) ==================");
			DeviceInfo deviceID = ipmiNM20Command.getDeviceID();			
			System.out.println(deviceID.toNM20ReadableString());

			System.out.println("Get Self Test ==================");
			
			byte[] result = ipmiNM20Command.getSelfTestResults();
			System.out.println(ipmiNM20Command.selfTestResultToString(result));

			// Get Image Inventory

			System.out.println("Get Image Inventory ==================");
			ImageInventory i = ipmiNM20Command.getImageInventory((byte) 0x00);
			System.out.println("Recvoery Image:");
			System.out.println(i.toString());

			i = ipmiNM20Command.getImageInventory((byte) 0x01);
			System.out.println("1st opertational Image:");
			System.out.println(i.toString());

			i = ipmiNM20Command.getImageInventory((byte) 0x02);
			System.out.println("2nd opertational Image:");
			System.out.println(i.toString());
			
			System.out.println(ipmiNM20Command.getCPUandMemoryTemperature().toString());
			System.out.println(ipmiNM20Command.getHostCPUData((byte) 0x00).toString());
		}
		catch (Exception ex)
		{
			// The first exception stops the remaining queries, but the catch does not rethrow, so
			// the session is still closed below.
			ex.printStackTrace();
		}

		sessionController.closeSession();

	}

	/**
	 * Demo with the same session and bridge setup as main_nm20_dev that prints CUPS capabilities,
	 * the four data parameters, the configuration, six policies and three sensor reads.
	 */
	public static void main_nm30_cups(String[] args)
	{
		// create RMCP interface
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("10.133.176.123");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		// create command
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
		IPMINM20Command ipmiNM20Command = new IPMINM20Command(null);
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		// create a session controller
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiNM20Command);
		if (sessionController == null)
		{
			return;
		}

		// get RMCP interface
		IPMIInterface rmcp = ipmiNM20Command.getIPMIInterface();

		// set RMCP interface
		ipmiSDRCommand.setIPMIInterface(ipmiNM20Command.getIPMIInterface());

		// create bridging interface
		IPMB ipmb = new IPMB(ipmiNM20Command.getIPMIInterface());

		// set bridging interface
		ipmiNM20Command.setIPMIInterface(ipmb);
		ipmiGlobalCommand.setIPMIInterface(ipmb);

		// set destination address
		ipmb.setAddress((byte) (0x2c));

		// set destination channel
		ipmb.setChannel((byte) 0);

		try
		{			
			System.out.println(ipmiNM20Command.getCUPSCapabilities().toString());
			System.out.println(ipmiNM20Command.getCUPSData((byte)0x01).toString());
			System.out.println(ipmiNM20Command.getCUPSData((byte)0x02).toString());
			System.out.println(ipmiNM20Command.getCUPSData((byte)0x03).toString());
			System.out.println(ipmiNM20Command.getCUPSData((byte)0x04).toString());
			System.out.println(ipmiNM20Command.getCUPSConfig().toString());
			// Covers policy IDs 0x01, 0x02 and 0x04 for target 0 and then target 1, which
			// getCUPSPolicyCommand packs as 0x01 to 0x04 and 0x11 to 0x14.
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x01,(byte)0x00).toString());
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x02,(byte)0x00).toString());
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x04,(byte)0x00).toString());
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x01,(byte)0x01).toString());
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x02,(byte)0x01).toString());
			System.out.println(ipmiNM20Command.getCUPSPolicy((byte)0x04,(byte)0x01).toString());
			// Each sensor helper returns the whole reply data, printed here as hex.
			System.out.println("Core CUPS     : " +ByteUtility.bytesToHex(ipmiNM20Command.getCoreCUPSSensor()));
			System.out.println("IO CUPS       : " +ByteUtility.bytesToHex(ipmiNM20Command.getIOCUPSSensor()));
			System.out.println("Memory CUPS   : " +ByteUtility.bytesToHex(ipmiNM20Command.getMemoryCUPSSensor()));

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		sessionController.closeSession();
	}

	public static void main(String[] args)
	{
		// Only the CUPS demo runs; main_nm20_dev is reachable only through a direct call.
		main_nm30_cups(args);
	}

}
