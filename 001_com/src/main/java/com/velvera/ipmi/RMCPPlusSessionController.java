package com.velvera.ipmi;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens and closes an RMCP+ (IPMI 2.0) session: Open Session Request/Response, RAKP messages 1 to 4
 * (IPMI 2.0, 13.17 to 13.20), then Set Session Privilege Level; the IPMI 1.5 sibling is
 * RMCPSessionController. The packets go through RMCPPlus, which signs and encrypts them with the keys
 * made here.
 */
public class RMCPPlusSessionController implements ISessionController {

	IPMIMessagingCommand ipmiMessagingCommand;
	RMCPPlus rmcpPlus;

	private static final byte[] CONST_1 = constant((byte) 0x01);
	private static final byte[] CONST_2 = constant((byte) 0x02);

	public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
		rmcpPlus = new RMCPPlus();
		rmcpPlus.initialize(config);
		if (rmcpPlus.udpSocket == null) {
			MessageCenter.getInstance().put(this, "Unknown host " + config.getIp());
			return null;
		}
		ipmiMessagingCommand = new IPMIMessagingCommand(rmcpPlus);
		RMCPPlusSession session = rmcpPlus.getRmcpPlusSession();
		CipherSuite cipherSuite = session.cipherSuite;
		byte authAlgorithm = cipherSuite.getAuthenticationAlgorithm();

		byte role = config.getPrivilege();
		byte[] userName = config.getUserName() == null ? new byte[0] : config.getUserName().getBytes();
		if (userName.length > 16) {
			MessageCenter.getInstance().put(this, RMCPPlus.RMCPPlusStatusCode[0x0C]);
			return fail();
		}
		byte[] kuid = key20(config.getPassword());
		byte[] kg = isZero(config.getOEMKG()) ? kuid : config.getOEMKG();

		// Open Session
		MessageCenter.getInstance().put(this, "Open Session Request");
		byte[] consoleID = ByteUtility.getBytes(ByteUtility.random16Bytes(), 0, 4);
		consoleID[0] |= 0x01;
		byte[] request = new byte[32];
		request[1] = role;
		System.arraycopy(consoleID, 0, request, 4, 4);
		request[8] = 0x00;
		request[11] = 0x08;
		request[12] = authAlgorithm;
		request[16] = 0x01;
		request[19] = 0x08;
		request[20] = cipherSuite.getIntegrityAlgorithm();
		request[24] = 0x02;
		request[27] = 0x08;
		request[28] = cipherSuite.getConfidentialityAlgorithm();
		byte[] response = payloadOf(rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_OPEN_SESSION_REQUEST, request),
				RMCPPlus.PAYLOAD_OPEN_SESSION_RESPONSE, 2);
		if (response == null) {
			MessageCenter.getInstance().put(this, "Open Session Request error");
			return fail();
		}
		if (response[1] != 0) {
			putStatus(response[1]);
			return fail();
		}
		if (response.length < 12) {
			MessageCenter.getInstance().put(this, "Open Session Request error");
			return fail();
		}
		byte[] bmcID = ByteUtility.getBytes(response, 8, 4);
		MessageCenter.getInstance().put(this, "Open Session Response, cipher suite " + cipherSuite.getId());

		// RAKP Message 1 / 2
		MessageCenter.getInstance().put(this, "RAKP Message 1");
		byte[] consoleRandom = ByteUtility.random16Bytes();
		byte[] rakp1 = new byte[28 + userName.length];
		System.arraycopy(bmcID, 0, rakp1, 4, 4);
		System.arraycopy(consoleRandom, 0, rakp1, 8, 16);
		rakp1[24] = role;
		rakp1[27] = (byte) userName.length;
		System.arraycopy(userName, 0, rakp1, 28, userName.length);
		response = payloadOf(rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_RAKP_MESSAGE_1, rakp1),
				RMCPPlus.PAYLOAD_RAKP_MESSAGE_2, 2);
		if (response == null) {
			MessageCenter.getInstance().put(this, "RAKP Message 2 error");
			return fail();
		}
		if (response[1] != 0) {
			putStatus(response[1]);
			return fail();
		}
		if (response.length < 40 + authCodeLength(authAlgorithm)) {
			MessageCenter.getInstance().put(this, "RAKP Message 2 error");
			return fail();
		}
		byte[] bmcRandom = ByteUtility.getBytes(response, 8, 16);
		byte[] bmcGUID = ByteUtility.getBytes(response, 24, 16);
		byte[] nameAndRole = new byte[2 + userName.length];
		nameAndRole[0] = role;
		nameAndRole[1] = (byte) userName.length;
		System.arraycopy(userName, 0, nameAndRole, 2, userName.length);

		byte[] rakp2Code = hmac(authAlgorithm, kuid, concat(consoleID, bmcID, consoleRandom, bmcRandom, bmcGUID, nameAndRole));
		byte status = 0;
		if (!matches(rakp2Code, response, 40)) {
			// the BMC does not know the user with this password
			status = 0x0F;
		}

		// RAKP Message 3 / 4
		MessageCenter.getInstance().put(this, "RAKP Message 3");
		byte[] rakp3Code = status == 0 ? hmac(authAlgorithm, kuid, concat(bmcRandom, consoleID, nameAndRole)) : new byte[0];
		byte[] rakp3 = new byte[8 + rakp3Code.length];
		rakp3[1] = status;
		System.arraycopy(bmcID, 0, rakp3, 4, 4);
		System.arraycopy(rakp3Code, 0, rakp3, 8, rakp3Code.length);
		if (status != 0) {
			// the BMC ends the session and does not answer
			dropRAKPMessage(RMCPPlus.PAYLOAD_RAKP_MESSAGE_3, rakp3);
			putStatus(status);
			return fail();
		}
		response = payloadOf(rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_RAKP_MESSAGE_3, rakp3),
				RMCPPlus.PAYLOAD_RAKP_MESSAGE_4, 2);
		if (response == null) {
			MessageCenter.getInstance().put(this, "RAKP Message 4 error");
			return fail();
		}
		if (response[1] != 0) {
			putStatus(response[1]);
			return fail();
		}
		byte[] sik = hmac(authAlgorithm, kg, concat(consoleRandom, bmcRandom, nameAndRole));
		byte[] icv = hmac(authAlgorithm, sik, concat(consoleRandom, bmcID, bmcGUID));
		if (icv.length > 0) {
			icv = ByteUtility.getBytes(icv, 0, authAlgorithm == 1 ? 12 : 16);
		}
		if (!matches(icv, response, 8)) {
			putStatus((byte) 0x0F);
			return fail();
		}
		MessageCenter.getInstance().put(this, "RAKP Message 4, session established");

		session.SIK = sik;
		session.K1 = authAlgorithm == 0 ? CONST_1 : hmac(authAlgorithm, sik, CONST_1);
		session.K2 = authAlgorithm == 0 ? CONST_2 : hmac(authAlgorithm, sik, CONST_2);
		session.consoleSessionID = consoleID;
		System.arraycopy(bmcID, 0, session.sessionID, 0, 4);
		ByteUtility.intTo4Bytes(session.sessionSeq, 0, 1);

		// Set session Privilege level
		MessageCenter.getInstance().put(this, "Set Session Privilege Level");
		IPMIMessage resMessage = ipmiMessagingCommand.setSessionPrivilegeLevelCommand(role);
		if (resMessage == null) {
			MessageCenter.getInstance().put(this, "set Session Privilege Level Error");
			return fail();
		}
		if (resMessage.completionCode != 0) {
			switch (resMessage.completionCode) {
				case -128:
					MessageCenter.getInstance().put(this, "Requested level not available for this user");
					break;
				case -127:
					MessageCenter.getInstance().put(this, "Requested level exceeds Channel and/or User Privilege Limit");
					break;
				default:
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
			closeSession();
			return null;
		}
		MessageCenter.getInstance().put(this, "Set Session Privilege Level finished. Level = " + resMessage.data[0]);
		return rmcpPlus;
	}

	public boolean closeSession() {
		if (ipmiMessagingCommand != null) {
			IPMIMessage resMessage = ipmiMessagingCommand.closeSessionCommand();
			if (resMessage != null) {
				if (resMessage.completionCode == 0) {
					MessageCenter.getInstance().put(this, "Close session successfully");
					rmcpPlus.stopProxy();
					closeSocket();
					return true;
				} else {
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
					return false;
				}
			} else {
				MessageCenter.getInstance().put(this, "Close session Error");
				return false;
			}
		} else {
			MessageCenter.getInstance().put("messageingCommand is null");
			return false;
		}
	}

	public void closeSocket() {
		rmcpPlus.closeSocket();
	}

	public RMCPPlus getRMCPPlus() {
		return rmcpPlus;
	}

	private IPMINetworkInterface fail() {
		rmcpPlus.stopProxy();
		closeSocket();
		ipmiMessagingCommand = null;
		return null;
	}

	private void putStatus(byte status) {
		int code = status & 0xff;
		if (code < RMCPPlus.RMCPPlusStatusCode.length) {
			MessageCenter.getInstance().put(this, RMCPPlus.RMCPPlusStatusCode[code]);
		} else {
			MessageCenter.getInstance().put(this, "RMCP+ status code = " + ByteUtility.byteToHex(status) + "h");
		}
	}

	/** Sends an RMCP+ session setup message that the BMC does not answer. */
	private void dropRAKPMessage(byte payloadType, byte[] payLoad) {
		rmcpPlus.sessionHeader.setPayLoadType(payloadType);
		byte[] data = new byte[rmcpPlus.header.size() + rmcpPlus.sessionHeader.size() + 2 + payLoad.length];
		int index = 0;
		System.arraycopy(rmcpPlus.header.raw(), 0, data, index, rmcpPlus.header.size());
		index += rmcpPlus.header.size();
		System.arraycopy(rmcpPlus.sessionHeader.rawData(), 0, data, index, rmcpPlus.sessionHeader.size());
		index += rmcpPlus.sessionHeader.size();
		ByteUtility.intTo2Bytes(data, index, payLoad.length);
		System.arraycopy(payLoad, 0, data, index + 2, payLoad.length);
		rmcpPlus.udpSocket.dropPacket(data);
	}

	/** @return the payload of an RMCP+ packet if it is of the given type and has at least min bytes, else null */
	private static byte[] payloadOf(byte[] packet, byte payloadType, int min) {
		if (packet == null || packet.length < 16 || (packet[5] & 0x3f) != payloadType) {
			return null;
		}
		int length = ByteUtility.twoBytesToInt(ByteUtility.getBytes(packet, 14, 2));
		if (length < min || 16 + length > packet.length) {
			return null;
		}
		return ByteUtility.getBytes(packet, 16, length);
	}

	/** RAKP-HMAC-SHA1 (1) or RAKP-HMAC-MD5 (2); RAKP-none (0) has no codes */
	private static byte[] hmac(byte authAlgorithm, byte[] key, byte[] data) {
		if (authAlgorithm == 0) {
			return new byte[0];
		}
		String name = authAlgorithm == 1 ? "HmacSHA1" : "HmacMD5";
		try {
			Mac mac = Mac.getInstance(name);
			mac.init(new SecretKeySpec(key, name));
			return mac.doFinal(data);
		} catch (GeneralSecurityException ex) {
			return new byte[0];
		}
	}

	private static int authCodeLength(byte authAlgorithm) {
		return authAlgorithm == 0 ? 0 : (authAlgorithm == 1 ? 20 : 16);
	}

	private static boolean matches(byte[] expected, byte[] data, int offset) {
		if (data.length < offset + expected.length) {
			return false;
		}
		for (int i = 0; i < expected.length; i++) {
			if (expected[i] != data[offset + i]) {
				return false;
			}
		}
		return true;
	}

	private static byte[] concat(byte[]... parts) {
		int length = 0;
		for (int i = 0; i < parts.length; i++) {
			length += parts[i].length;
		}
		byte[] result = new byte[length];
		int index = 0;
		for (int i = 0; i < parts.length; i++) {
			System.arraycopy(parts[i], 0, result, index, parts[i].length);
			index += parts[i].length;
		}
		return result;
	}

	/** the user's key Kuid: the password, 20 bytes, zero padded */
	private static byte[] key20(String password) {
		byte[] key = new byte[20];
		if (password != null) {
			byte[] bytes = password.getBytes();
			System.arraycopy(bytes, 0, key, 0, Math.min(20, bytes.length));
		}
		return key;
	}

	private static boolean isZero(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != 0) {
				return false;
			}
		}
		return true;
	}

	private static byte[] constant(byte value) {
		byte[] bytes = new byte[20];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = value;
		}
		return bytes;
	}
}
