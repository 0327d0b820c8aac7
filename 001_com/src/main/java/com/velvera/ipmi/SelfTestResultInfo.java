package com.velvera.ipmi;

/** The response of Get Self Test Results (IPMI 2.0 section 20.4). */
public class SelfTestResultInfo {

	private byte result;

	private byte detail;

	public static SelfTestResultInfo fromRaw(byte[] raw) {
		if (raw.length < 2) {
			return null;
		}
		SelfTestResultInfo obj = new SelfTestResultInfo();
		obj.result = raw[0];
		obj.detail = raw[1];
		return obj;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		switch (result & 0xFF) {
			case 0x55 :
				sb.append("No error. All Self Tests Passed.");
				break;
			case 0x56 :
				sb.append("Self Test function not implemented in this controller.");
				break;
			case 0x57 :
				sb.append("Corrupted or inaccessible data or devices:");
				if ((detail & 0x80) != 0) {
					sb.append(" cannot access SEL device;");
				}
				if ((detail & 0x40) != 0) {
					sb.append(" cannot access SDR Repository;");
				}
				if ((detail & 0x20) != 0) {
					sb.append(" cannot access BMC FRU device;");
				}
				if ((detail & 0x10) != 0) {
					sb.append(" IPMB signal lines do not respond;");
				}
				if ((detail & 0x08) != 0) {
					sb.append(" SDR Repository empty;");
				}
				if ((detail & 0x04) != 0) {
					sb.append(" Internal Use Area of BMC FRU corrupted;");
				}
				if ((detail & 0x02) != 0) {
					sb.append(" controller update 'boot block' firmware corrupted;");
				}
				if ((detail & 0x01) != 0) {
					sb.append(" controller operational firmware corrupted;");
				}
				break;
			case 0x58 :
				sb.append("Fatal hardware error (system should consider BMC inoperative).");
				break;
			case 0xFF :
				sb.append("Reserved.");
				break;
			default :
				sb.append("Device-specific internal failure.");
		}
		sb.append(" (" + ByteUtility.byteToHex(result) + "h " + ByteUtility.byteToHex(detail) + "h)");
		return sb.toString();
	}
}
