package com.velvera.ipmi;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between bytes, numbers and strings. IPMI sends numbers least significant byte first:
 * the methods without MSB in their name read and write that order.
 */
public class ByteUtility {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private static SecureRandom random = new SecureRandom();

	/** @return the byte as two upper-case hex digits, e.g. "0A". */
	public static String byteToHex(byte b) {
		return "" + HEX[(b >> 4) & 0x0F] + HEX[b & 0x0F];
	}

	/** @return the bytes as hex pairs separated by a space, e.g. "01 AB FF". */
	public static String bytesToHex(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	/** @return the bytes as hex digits without separator, e.g. "01ABFF". */
	public static String bytesToHexNoSpace(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	/** @return the bytes written as hex digits in the string ("01ABFF", "01 AB FF" or "0x01AB"). */
	public static byte[] hexToBytes(String hex) {
		String s = hex.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		s = s.replaceAll("\\s", "");
		if (s.length() % 2 != 0) {
			s = "0" + s;
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/** @return the bytes of a hex string as made by bytesToHexNoSpace. */
	public static byte[] toBinArray(String hex) {
		return hexToBytes(hex);
	}

	/** @return a copy of length bytes of src starting at offset. */
	public static byte[] getBytes(byte[] src, int offset, int length) {
		byte[] b = new byte[length];
		System.arraycopy(src, offset, b, 0, length);
		return b;
	}

	/** Writes value into dest[offset], dest[offset+1], least significant byte first. */
	public static void intTo2Bytes(byte[] dest, int offset, int value) {
		dest[offset] = (byte) value;
		dest[offset + 1] = (byte) (value >> 8);
	}

	/** Writes value into dest[offset..offset+3], least significant byte first. */
	public static void intTo4Bytes(byte[] dest, int offset, int value) {
		dest[offset] = (byte) value;
		dest[offset + 1] = (byte) (value >> 8);
		dest[offset + 2] = (byte) (value >> 16);
		dest[offset + 3] = (byte) (value >> 24);
	}

	/** Writes the low 32 bits of value into dest[offset..offset+3], least significant byte first. */
	public static void longTo4Bytes(byte[] dest, int offset, long value) {
		intTo4Bytes(dest, offset, (int) value);
	}

	/** @return the unsigned 16-bit number in b[0], b[1], least significant byte first. */
	public static int twoBytesToInt(byte[] b) {
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
	}

	/** @return the unsigned 16-bit number in b[0], b[1], least significant byte first. */
	public static int twoBytesToIntLSB(byte[] b) {
		return twoBytesToInt(b);
	}

	/** @return the signed 16-bit number in b[0], b[1], least significant byte first. */
	public static int twoBytesToIntLSBSigned(byte[] b) {
		return (short) twoBytesToInt(b);
	}

	/** @return the unsigned 16-bit number in b[0], b[1], most significant byte first. */
	public static int twoBytesToIntMSB(byte[] b) {
		return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
	}

	/** @return the 32-bit number in b[0..3], most significant byte first. */
	public static int fourBytesToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	/** @return the 32-bit number in b[0..3], least significant byte first. */
	public static int fourBytesToIntByLSBFirst(byte[] b) {
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
	}

	/** @return the unsigned 32-bit number in b[0..3], least significant byte first. */
	public static long fourBytesToLongByLSBFirst(byte[] b) {
		return fourBytesToIntByLSBFirst(b) & 0xFFFFFFFFL;
	}

	/** @return the value of a BCD byte (0x59 -> 59). */
	public static int bcdToInt(byte b) {
		return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
	}

	/** @return value (0..99) as a BCD byte (59 -> 0x59). */
	public static byte intToBCD(int value) {
		return (byte) (((value / 10) % 10) << 4 | (value % 10));
	}

	/** @return bit number bit (0 = least significant) of b: 0 or 1. */
	public static int checkBit(byte b, int bit) {
		return (b >> bit) & 0x01;
	}

	/**
	 * @return an IPMI time stamp (seconds since 1970-01-01, least significant byte first) as date and time.
	 * The BMC keeps its own local time in it, so it is shown without a time zone shift.
	 */
	public static String fourByteToDate(byte[] b) {
		long seconds = fourBytesToLongByLSBFirst(b);
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(seconds * 1000L));
	}

	/** @return 16 random bytes (an initialization vector). */
	public static byte[] random16Bytes() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return b;
	}

	/** @return true if s is a whole number. */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		try {
			Long.parseLong(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/** @return the four numbers of a dotted IPv4 address ("10.1.2.3" -> 10,1,2,3). */
	public static byte[] ipToBytes(String ip) {
		byte[] b = new byte[4];
		String[] parts = ip.trim().split("\\.");
		for (int i = 0; i < 4 && i < parts.length; i++) {
			try {
				b[i] = (byte) Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException ex) {
				b[i] = 0;
			}
		}
		return b;
	}

	/** @return a dotted IPv4 address as a number, first number in the highest byte. */
	public static int ipToInt(String ip) {
		byte[] b = ipToBytes(ip);
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	/** @return a size in bytes in the largest fitting unit, e.g. "1.5 GB" (as IPMIX9BIOSOEMCommand.readableFileSize). */
	public static String readableFileSize(long size) {
		if (size <= 0) {
			return "0";
		}
		String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/** @return the current date and time, e.g. "2024/01/31 13:05:09". */
	public static String getTimeString() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** @return the current date for use in a file or folder name, e.g. "20240131". */
	public static String getDateShortString() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
