/*
 * Decodes one node's sensor reply from a fixed-offset byte array into public fields, then turns
 * those fields into readable values and text tables. fromRaw must run first, because every getter,
 * toString and toFormatedString reads the arrays it fills. Several one-byte fields are copies of
 * the same raw byte, and each getter masks out its own bit group. The rest of the block is read in
 * order by advancing one cursor, and the last 96 bytes plus forty 8-byte slices go to SB_B1SA4F
 * and Sensor objects. Static and instance getBladeIndex convert between slot labels such as "B2"
 * and the 0–27 slot number.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

public class NodeSensorInfo extends AbstractModuleInfo {

	/**
	 * Slot number 0–27 used by getBladeIndex(int); only setBladeIndex changes it, so it stays 0
	 * (label "A1") until set.
	 */
	private int bladeIndex;
	/**
	 * ok2GetSensor, error and unused1 all hold raw[0]; ok2GetSensor uses bit 0, error uses bits
	 * 1–2 and unused1 uses bits 3–7.
	 */
	public byte ok2GetSensor;
	public byte error;
	public byte unused1;

	/**
	 * powerStatus through unused all hold raw[1]; bit 0 is power, bit 1 uid, bits 2–3 cpuUsage,
	 * bit 4 kvmLaunched, bit 5 sol, bits 6–7 unused.
	 */
	public byte powerStatus;
	public byte uid;
	public byte cpuUsage;
	public byte kvmLaunched;
	public byte sol;
	public byte unused;

	public byte[] maxPowerUsage;
	public byte[] boardId;  
	public byte[] curPower;
	public byte[] dimmSize;
	public byte[] dimmSpeed;
	public byte dimmCount;
	public byte cpuCount;
	public byte[] cpuId;
	public byte[] cpuSpeed;

	// network
	public byte[] vlanId;
	public byte vlanEnable;
	public byte ipSrc;
	public byte[] bmcIp;
	public byte[] bmcMask;
	public byte[] bmcGateway;
	public byte ipV6Src;
  
	public byte[] bmcIpV6;
	public byte[] bmcMaskIpV6;
	public byte[] bmcGatewayIpV6;

	public byte[] bmcMac;
	public byte[] hostMac;

	// fru
	public byte[] serverName;
	public byte[] modelName;
	public byte[] biosVer;
	public byte[] biosDate;
	public byte lanCount;

	public byte[] userName;
	public byte[] password;

	// web
	public byte[] kvmPort;
	public byte[] bmcVer;

	// bios
	public byte biosPostCode;

	public byte[] reserved; // reserved bytes

	public SB_B1SA4F sBB1SA4F;

	public Sensor[] sensor;

	public void fromRaw(byte[] raw) {
		super.fromRaw(raw);
		// Offsets in the comments below assume this cursor starts at 0.
		int startIndex = 0;
		// raw[0] fans out to three fields, and the cursor moves only after the last of them, so
		// all three get the same byte.
		ok2GetSensor = raw[startIndex];
		error = raw[startIndex];
		unused1 = raw[startIndex++];
		// Same fan-out for raw[1], which feeds six fields.
		powerStatus = raw[startIndex];
		uid = raw[startIndex];
		cpuUsage = raw[startIndex];
		kvmLaunched = raw[startIndex];
		sol = raw[startIndex];
		unused = raw[startIndex++];

		// Offsets 2–7 hold maxPowerUsage, boardId and curPower, two bytes each, and are decoded
		// with twoBytesToInt.
		maxPowerUsage = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		boardId = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		curPower = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		// The four-byte memory and CPU-speed fields are decoded with fourBytesToIntByLSBFirst, not
		// the two-byte helper.
		dimmSize = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
		dimmSpeed = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
		dimmCount = raw[startIndex++];
		cpuCount = raw[startIndex++];
		cpuId = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		cpuSpeed = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;

		// network
		vlanId = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		vlanEnable = raw[startIndex++];
		ipSrc = raw[startIndex++];
		bmcIp = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
		bmcMask = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
		bmcGateway = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
		ipV6Src = raw[startIndex++];

		// Three 16-byte IPv6 fields fill offsets 41–88; toString shows them only as hex.
		bmcIpV6 = ByteUtility.getBytes(raw, startIndex, 16);
		startIndex += 16;
		bmcMaskIpV6 = ByteUtility.getBytes(raw, startIndex, 16);
		startIndex += 16;
		bmcGatewayIpV6 = ByteUtility.getBytes(raw, startIndex, 16);
		startIndex += 16;

		// BMC MAC is at offsets 89–94 and host MAC at 95–100.
		bmcMac = ByteUtility.getBytes(raw, startIndex, 6);
		startIndex += 6;
		hostMac = ByteUtility.getBytes(raw, startIndex, 6);
		startIndex += 6;

		// fru
		serverName = ByteUtility.getBytes(raw, startIndex, 17);
		startIndex += 17;
		modelName = ByteUtility.getBytes(raw, startIndex, 17);
		startIndex += 17;
		biosVer = ByteUtility.getBytes(raw, startIndex, 8);
		startIndex += 8;
		biosDate = ByteUtility.getBytes(raw, startIndex, 16);
		startIndex += 16;
		lanCount = raw[startIndex++];

		// Username and password take 25 bytes each at 160–209; the decrypt getters use only the
		// first 24 of each.
		userName = ByteUtility.getBytes(raw, startIndex, 25);
		startIndex += 25;
		password = ByteUtility.getBytes(raw, startIndex, 25);
		startIndex += 25;

		// web
		kvmPort = ByteUtility.getBytes(raw, startIndex, 2);
		startIndex += 2;
		bmcVer = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;

		// bios
		biosPostCode = raw[startIndex++];
		reserved = ByteUtility.getBytes(raw, startIndex, 7);
		startIndex += 7;

		// The nested structure receives the 96 bytes at offsets 224–319.
		sBB1SA4F = new SB_B1SA4F();
		sBB1SA4F.fromRaw(ByteUtility.getBytes(raw, startIndex, 96));

		// The table always holds 40 sensors; each fromRaw call gets an 8-byte slice, and the
		// cursor moves 8 bytes after each one.
		sensor = new Sensor[40];
		for (int i = 0; i < sensor.length; i++) {
			sensor[i] = new Sensor();
			sensor[i].fromRaw(ByteUtility.getBytes(raw, startIndex, 8));
			startIndex += 8;
		}
	}

	/**
	 * Builds a full debug dump with one "name =value" line per field; it dereferences the arrays,
	 * so it needs fromRaw to have run first.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// ok2GetSensor and powerStatus are printed twice: once as the whole raw byte, once through
		// the masked getter.
		sb.append("ok2GetSensor =" + ok2GetSensor);
		sb.append("\nok2GetSensor =" + getOk2GetSensor());
		sb.append("\nerror =" + error());
		sb.append("\nunused1 =" + unused1());

		sb.append("\npowerStatus =" + powerStatus);
		sb.append("\npowerStatus =" + getPowerStatus());
		sb.append("\nuid =" + getUid());
		sb.append("\ncpuUsage =" + getCpuUsage());
		sb.append("\nkvmLaunched =" + getKvmLaunched());
		sb.append("\nsol =" + getSol());
		sb.append("\nunused =" + unused());
		sb.append("\nmaxPowerUsage =" + getMaxPowerUsage());
		sb.append("\nboardId =" + getBoardId());

		sb.append("\ncurPower =" + getCurPower());
		sb.append("\ndimmSize =" + getDIMMSize());
		sb.append("\ndimmSpeed =" + getDIMMSpeed());
		sb.append("\ndimmCount =" + dimmCount);
		sb.append("\ncpuCount =" + cpuCount);
		sb.append("\ncpuId =" + getCPUId());
		sb.append("\ncpuSpeed =" + getCPUSpeed());

		// network
		sb.append("\nvlanId =" + getVANId());
		sb.append("\nvlanEnable =" + vlanEnable);
		sb.append("\nipSrc =" + ipSrc);
		sb.append("\nbmcIp =" + getBMCIP());
		sb.append("\nbmcMask =" + getBMCMask());
		sb.append("\nbmcGateway =" + getBMCGateway());
		sb.append("\nipV6Src =" + ipV6Src);

		sb.append("\nbmcIpV6 =" + ByteUtility.bytesToHex(bmcIpV6));
		sb.append("\nbmcMaskIpV6 =" + ByteUtility.bytesToHex(bmcMaskIpV6));
		sb.append("\nbmcGatewayIpV6 =" + ByteUtility.bytesToHex(bmcGatewayIpV6));

		sb.append("\nbmcMac =" + getBMCMAC());
		sb.append("\nhostMac =" + getHostMAC());

		// fru
		sb.append("\nserverName =" + getServerName());
		sb.append("\nmodelName =" + getModelName());
		sb.append("\nbiosVer =" + getBIOSVer());
		sb.append("\nbiosDate =" + getBIOSDate());
		sb.append("\nlanCount =" + lanCount);

		// Credentials are printed in decrypted form; if decryption fails the line shows an empty
		// value.
		sb.append("\nuserName =" + getDecryptedUsername());
		sb.append("\npassword =" + getDecryptedPassword());

		// web
		sb.append("\nkvmPort =" + getKVMPort());
		sb.append("\nbmcVer =" + getBMCVer());

		// bios
		sb.append("\nbiosPostCode =" + biosPostCode);
		sb.append("\nreserved =" + ByteUtility.bytesToHex(reserved));

		sb.append("\nsBB1SA4F :" + sBB1SA4F);

		for (int i = 0; i < sensor.length; i++) {
			sb.append("\nsensor " + i + ":\n" + sensor[i]);
		}
		// The inherited raw field is dumped as hex after every decoded value.
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return sb.toString();
	}

	/**
	 * Masked getters keep bits in place, without shifting, so the result is a positional value:
	 * for raw[0] = 0x05 this returns 1 and error() returns 0x04.
	 */
	public byte getOk2GetSensor() {
		return (byte) (ok2GetSensor & 0x01);
	}

	public byte error() {
		return (byte) (error & 0x06);
	}

	public byte unused1() {
		return (byte) (unused1 & 0xf8);
	}

	public byte getPowerStatus() {
		return (byte) (powerStatus & 0x01);
	}

	/**
	 * Returns 0 or 2, not 0 or 1, because bit 1 is not shifted down.
	 */
	public byte getUid() {
		return (byte) (uid & 0x02);
	}

	public byte getCpuUsage() {
		return (byte) (cpuUsage & 0x0c);
	}

	public byte getKvmLaunched() {
		return (byte) (kvmLaunched & 0x10);
	}

	public byte getSol() {
		return (byte) (sol & 0x20);
	}

	/**
	 * Because the result is a signed byte, a set bit 7 makes it negative: 0xC0 comes back as -64.
	 */
	public byte unused() {
		return (byte) (unused & 0xc0);
	}

	public int getMaxPowerUsage() {
		return ByteUtility.twoBytesToInt(maxPowerUsage);
	}

	public int getBoardId() {
		return ByteUtility.twoBytesToInt(boardId);
	}

	public int getCurPower() {
		return ByteUtility.twoBytesToInt(curPower);
	}

	public int getDIMMSize() {
		return ByteUtility.fourBytesToIntByLSBFirst(dimmSize);
	}

	public int getDIMMSpeed() {
		return ByteUtility.fourBytesToIntByLSBFirst(dimmSpeed);
	}

	public int getCPUId() {
		return ByteUtility.twoBytesToInt(cpuId);
	}

	public int getCPUSpeed() {
		return ByteUtility.fourBytesToIntByLSBFirst(cpuSpeed);
	}

	public int getVANId() {
		return ByteUtility.twoBytesToInt(vlanId);
	}

	/**
	 * Each byte is widened and masked with 0xff so values 0x80–0xFF print as 128–255 instead of
	 * negatives; a byte of -64 prints as 192.
	 */
	public String getBMCIP() {
		return (((int) bmcIp[0]) & 0xff) + "." + (((int) bmcIp[1]) & 0xff) + "."
				+ (((int) bmcIp[2]) & 0xff) + "." + (((int) bmcIp[3]) & 0xff);
	}

	public String getBMCMask() {
		return (((int) bmcMask[0]) & 0xff) + "."
				+ (((int) bmcMask[1]) & 0xff) + "."
				+ (((int) bmcMask[2]) & 0xff) + "."
				+ (((int) bmcMask[3]) & 0xff);
	}

	public String getBMCGateway() {
		return (((int) bmcGateway[0]) & 0xff) + "."
				+ (((int) bmcGateway[1]) & 0xff) + "."
				+ (((int) bmcGateway[2]) & 0xff) + "."
				+ (((int) bmcGateway[3]) & 0xff);
	}

	// IPv6 addresses are not parsed; these always return "0"
	public String getBMCIPV6() {
		return "0";
	}

	public String getBMCMaskIPV6() {
		return "0";
	}

	public String getBMCGatewayIPV6() {
		return "0";
	}

	/**
	 * Formats the six bytes as byteToHex pairs joined by '-'; getHostMAC below does the same for
	 * the host address.
	 */
	public String getBMCMAC() {
		return ByteUtility.byteToHex(bmcMac[0]) + "-"
				+ ByteUtility.byteToHex(bmcMac[1]) + "-"
				+ ByteUtility.byteToHex(bmcMac[2]) + "-"
				+ ByteUtility.byteToHex(bmcMac[3]) + "-"
				+ ByteUtility.byteToHex(bmcMac[4]) + "-"
				+ ByteUtility.byteToHex(bmcMac[5]);
	}

	public String getHostMAC() {
		return ByteUtility.byteToHex(hostMac[0]) + "-"
				+ ByteUtility.byteToHex(hostMac[1]) + "-"
				+ ByteUtility.byteToHex(hostMac[2]) + "-"
				+ ByteUtility.byteToHex(hostMac[3]) + "-"
				+ ByteUtility.byteToHex(hostMac[4]) + "-"
				+ ByteUtility.byteToHex(hostMac[5]);
	}

	/**
	 * Unlike the other string getters this one is not trimmed, so padding bytes stay in the
	 * result. new String uses the platform default charset.
	 */
	public String getServerName() {
		return new String(serverName);
	}

	public String getModelName() {
		return new String(modelName).trim();
	}

	public String getBIOSVer() {
		return new String(biosVer).trim();
	}

	public String getBIOSDate() {
		return new String(biosDate).trim();
	}

	/**
	 * Passes the first 24 bytes to NodeRemoteInfo.blowFishDecrypt; any exception is printed and
	 * the method returns "" instead of throwing.
	 */
	public String getDecryptedUsername() {
		String str = "";
		try {
			byte[] b = ByteUtility.getBytes(userName, 0, 24);
			str = NodeRemoteInfo.blowFishDecrypt(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String getDecryptedPassword() {
		String str = "";
		try {
			byte[] b = ByteUtility.getBytes(password, 0, 24);
			str = NodeRemoteInfo.blowFishDecrypt(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public int getKVMPort() {
		return ByteUtility.twoBytesToInt(kvmPort);
	}

	/**
	 * The first byte is printed as a signed decimal and the second through byteToHex; bytes 2–3 of
	 * bmcVer are not used here.
	 */
	public String getBMCVer() {
		return bmcVer[0] + "." + ByteUtility.byteToHex(bmcVer[1]);
	}

	public int getBladeIndex() {
		return bladeIndex;
	}

	public void setBladeIndex(int bladeIndex) {
		this.bladeIndex = bladeIndex;
	}

	/**
	 * Maps labels A1–A14 to 0–13 and B1–B14 to 14–27, ignoring case, so "b3" gives 16; any other
	 * label gives -1, and a null label throws NullPointerException from equalsIgnoreCase.
	 */
	public static final int getBladeIndex(String index) {
		int alternateIndex = -1;

		if (index.equalsIgnoreCase("A1"))
			alternateIndex = 0;
		else if (index.equalsIgnoreCase("A2"))
			alternateIndex = 1;
		else if (index.equalsIgnoreCase("A3"))
			alternateIndex = 2;
		else if (index.equalsIgnoreCase("A4"))
			alternateIndex = 3;
		else if (index.equalsIgnoreCase("A5"))
			alternateIndex = 4;
		else if (index.equalsIgnoreCase("A6"))
			alternateIndex = 5;
		else if (index.equalsIgnoreCase("A7"))
			alternateIndex = 6;
		else if (index.equalsIgnoreCase("A8"))
			alternateIndex = 7;
		else if (index.equalsIgnoreCase("A9"))
			alternateIndex = 8;
		else if (index.equalsIgnoreCase("A10"))
			alternateIndex = 9;
		else if (index.equalsIgnoreCase("A11"))
			alternateIndex = 10;
		else if (index.equalsIgnoreCase("A12"))
			alternateIndex = 11;
		else if (index.equalsIgnoreCase("A13"))
			alternateIndex = 12;
		else if (index.equalsIgnoreCase("A14"))
			alternateIndex = 13;
		else if (index.equalsIgnoreCase("B1"))
			alternateIndex = 14;
		else if (index.equalsIgnoreCase("B2"))
			alternateIndex = 15;
		else if (index.equalsIgnoreCase("B3"))
			alternateIndex = 16;
		else if (index.equalsIgnoreCase("B4"))
			alternateIndex = 17;
		else if (index.equalsIgnoreCase("B5"))
			alternateIndex = 18;
		else if (index.equalsIgnoreCase("B6"))
			alternateIndex = 19;
		else if (index.equalsIgnoreCase("B7"))
			alternateIndex = 20;
		else if (index.equalsIgnoreCase("B8"))
			alternateIndex = 21;
		else if (index.equalsIgnoreCase("B9"))
			alternateIndex = 22;
		else if (index.equalsIgnoreCase("B10"))
			alternateIndex = 23;
		else if (index.equalsIgnoreCase("B11"))
			alternateIndex = 24;
		else if (index.equalsIgnoreCase("B12"))
			alternateIndex = 25;
		else if (index.equalsIgnoreCase("B13"))
			alternateIndex = 26;
		else if (index.equalsIgnoreCase("B14"))
			alternateIndex = 27;

		return alternateIndex;
	}

	/**
	 * Reverses the static mapping for the bladeIndex field; the argument only supplies the node
	 * number, which is pre-incremented to count from 1. With bladeIndex 15 and index 0 it returns
	 * "B2 Node 1". When bladeIndex is outside 0–27 the label part is the string "null".
	 */
	public String getBladeIndex(int index) {
		String alternateBladeIndex = null;
		switch (bladeIndex) {
		case 0:
			alternateBladeIndex = "A1";
			break;
		case 1:
			alternateBladeIndex = "A2";
			break;
		case 2:
			alternateBladeIndex = "A3";
			break;
		case 3:
			alternateBladeIndex = "A4";
			break;
		case 4:
			alternateBladeIndex = "A5";
			break;
		case 5:
			alternateBladeIndex = "A6";
			break;
		case 6:
			alternateBladeIndex = "A7";
			break;
		case 7:
			alternateBladeIndex = "A8";
			break;
		case 8:
			alternateBladeIndex = "A9";
			break;
		case 9:
			alternateBladeIndex = "A10";
			break;
		case 10:
			alternateBladeIndex = "A11";
			break;
		case 11:
			alternateBladeIndex = "A12";
			break;
		case 12:
			alternateBladeIndex = "A13";
			break;
		case 13:
			alternateBladeIndex = "A14";
			break;
		case 14:
			alternateBladeIndex = "B1";
			break;
		case 15:
			alternateBladeIndex = "B2";
			break;
		case 16:
			alternateBladeIndex = "B3";
			break;
		case 17:
			alternateBladeIndex = "B4";
			break;
		case 18:
			alternateBladeIndex = "B5";
			break;
		case 19:
			alternateBladeIndex = "B6";
			break;
		case 20:
			alternateBladeIndex = "B7";
			break;
		case 21:
			alternateBladeIndex = "B8";
			break;
		case 22:
			alternateBladeIndex = "B9";
			break;
		case 23:
			alternateBladeIndex = "B10";
			break;
		case 24:
			alternateBladeIndex = "B11";
			break;
		case 25:
			alternateBladeIndex = "B12";
			break;
		case 26:
			alternateBladeIndex = "B13";
			break;
		case 27:
			alternateBladeIndex = "B14";
			break;
		}
		return alternateBladeIndex + " Node " + ++index;
	}

	/**
	 * Header rows use the same template as toFormatedString, with a 30-wide left-aligned item and
	 * a 20-wide right-aligned value, so changing one template means changing the other to keep the
	 * columns lined up.
	 */
	public String toFormatedHeader() {

		String formatTemplate = " %-30s | %20s \n";

		StringBuffer header = new StringBuffer();
		header.append(String.format(formatTemplate, "Item", "Value"));
		header.append(String.format(formatTemplate, "----", "-----"));

		return header.toString();
	}

	public String toFormatedString() {

		String f = " %-30s | %20s \n";
		StringBuffer stringBuffer = new StringBuffer();
		// getIndex comes from AbstractModuleInfo and becomes the node number shown after the slot
		// label.
		stringBuffer.append(String.format(f, "Location",
				"Blade " + getBladeIndex(getIndex())));
		stringBuffer.append(String.format(f, "Model Name", getModelName()));
		stringBuffer.append(String.format(f, "Blade Max Power",
				getMaxPowerUsage()));
		stringBuffer.append(String.format(f, "Blade Current Power",
				getCurPower()));
		stringBuffer.append(String.format(f, "Error", (error == 0) ? "Normal"
				: error));
		stringBuffer.append(String.format(f, "Post Code", biosPostCode));
		stringBuffer.append(String.format(f, "BMC Version", getBMCVer()));
		stringBuffer.append(String.format(f, "BMC IP Address", getBMCIP()));
		stringBuffer.append(String.format(f, "KVM",
				(getKvmLaunched() != 0) ? "Launched" : "Not Launched"));
		stringBuffer.append(String.format(f, "Blade UID",
				(getUid() != 0) ? "Enabled" : "Disabled"));
		stringBuffer.append(String.format(f, "Name", getServerName()));
		stringBuffer.append(String.format(f, "Power Status", (getPowerStatus() == 1) ? "On"
				: "Off"));
		stringBuffer.append(String.format(f, "BIOS ID", getModelName()));
		stringBuffer.append(String.format(f, "BIOS Version", getBIOSVer()));
		stringBuffer.append(String.format(f, "BIOS Build Date", getBIOSDate()));

		stringBuffer.append(String.format(f, "Num of CPU", cpuCount));
		stringBuffer.append(String.format(f, "CPU ID", getCPUId()));
		stringBuffer.append(String.format(f, "CPU Speed", getCPUSpeed()
				+ " Mhz"));

		stringBuffer.append(String.format(f, "Num of DIMM", dimmCount));
		stringBuffer.append(String.format(f, "Memory Size", getDIMMSize()));
		stringBuffer.append(String.format(f, "Memory Speed", getDIMMSpeed()
				+ " Mhz"));

		stringBuffer.append(String.format(f, "Num of NIC", lanCount));

		stringBuffer.append(String.format(f, "NIC1 MAC", getHostMAC()));
		stringBuffer.append(String.format(f, "NIC2 MAC", getBMCMAC()));

		return stringBuffer.toString();
	}

}
