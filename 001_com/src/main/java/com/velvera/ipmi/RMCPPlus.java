/*
 * Carries IPMI and SOL messages over an RMCP+ (IPMI v2.0) session on UDP. Each packet is an RMCP
 * header, a session header, a payload length and the payload, with an integrity trailer when the
 * cipher suite asks for one. send, sendNoSync and drop build a packet in two steps: encryptPayLoad
 * applies the suite's confidentiality algorithm, then finalSignAuthCode wraps and signs the
 * result. Replies pass through decryptPayLoad, which rebuilds a plain 16-byte header plus payload,
 * and are then parsed into an IPMIMessage. The shared RMCPPlusSession holds the session ID, the
 * sequence number, the keys K1 and K2, and the XRC4 stream state, so initialize must run first to
 * create the socket and pick the cipher suite.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.algo.AES_CBC_128;
import com.velvera.ipmi.algo.HMAC_MD5_128;
import com.velvera.ipmi.algo.HMAC_SHA1_96;
import com.velvera.ipmi.algo.MD5_128;
import com.velvera.ipmi.algo.XRC4_128;
import com.velvera.ipmi.algo.XRC4_40;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

public class RMCPPlus extends IPMINetworkInterface {

	/**
	 * Number of times send calls sendPacket for one message. The constructor sets 3 and send and
	 * sendNoSync raise it to 9 in OOB_PROJECT mode; after each failed attempt the packet is
	 * rebuilt with the next sequence number.
	 */
	int retryForIncOneCount;

	public int getRetryForIncOneCount() {
		return retryForIncOneCount;
	}

	public void setRetryForIncOneCount(int retryForIncOneCount) {
		this.retryForIncOneCount = retryForIncOneCount;
	}

	/**
	 * Kept after initialize because stopProxy reads its proxy settings and the MD5_128 integrity
	 * path reads its password.
	 */
	IPMIInterfaceConfig config;

	UDPSocket udpSocket;
	/**
	 * These header and session objects are reused for every packet. send, drop and receive are
	 * synchronized on this instance, so their calls do not interleave on this shared state.
	 */
	RMCPHeader header = new RMCPHeader();
	SessionHeader sessionHeader;
	Payload payload;
	SessionTrailer sessionTrailer;
	RMCPPlusSession rmcpPlusSession;

	/**
	 * Payload type codes go in the low six bits of the session header's payload type byte;
	 * setIPMIMessagePayLoadTypeByCipherSuite adds bits 7 and 6 for encrypted and authenticated
	 * packets.
	 */
	public static final byte PAYLOAD_IPMI_MESSAGE = 0x00;
	public static final byte PAYLOAD_SOL = 0x01;
	public static final byte PAYLOAD_OEM_EXPLICIT = 0x02;


	/**
	 * Session setup payload types, sent as they are through sendRAKPMessage.
	 */
	public static final byte PAYLOAD_OPEN_SESSION_REQUEST = 0x10;
	public static final byte PAYLOAD_OPEN_SESSION_RESPONSE = 0x11;
	public static final byte PAYLOAD_RAKP_MESSAGE_1 = 0x12;
	public static final byte PAYLOAD_RAKP_MESSAGE_2 = 0x13;
	public static final byte PAYLOAD_RAKP_MESSAGE_3 = 0x14;
	public static final byte PAYLOAD_RAKP_MESSAGE_4 = 0x15;

	/**
	 * Indexed by the RMCP+ status code byte, so code 0x0A selects entry 10; codes above 0x12 have
	 * no entry.
	 */
	public static final String[] RMCPPlusStatusCode = {"No errors (status code = 00h)",
			"Insufficient resources to create a session (status code = 01h)", "Invalid Session ID (status code = 02h)",
			"Invalid payload type (status code = 03h)", "Invalid authentication algorithm (status code = 04h)",
			"Invalid integrity algorithm (status code = 05h)", "No matching authentication payload (status code = 06h)",
			"No matching integrity payload (status code = 07h)", "Inactive Session ID (status code = 08h)",
			"Invalid role (status code = 09h)", "Unauthorized role or privilege level requested (status code = 0Ah)",
			"Insufficient resources to create a session at the requested role (status code = 0Bh)",
			"Invalid name length (status code = 0Ch)", "Unauthorized name (status code = 0Dh)",
			"Unauthorized GUID (status code = 0Eh). (GUID that BMC submitted in RAKP Message 2 was not accepted by remote console)",
			"Invalid integrity check value (status code = 0Fh)",
			"Invalid confidentiality algorithm (status code = 10h)",
			"No Cipher Suite match with proposed security algorithms (status code = 11h)",
			"Illegal or unrecognized parameter (status code = 12h)"};

	/**
	 * udpSocket is not created here, so the socket timeout and retry accessors only work after
	 * initialize has run.
	 */
	public RMCPPlus() {
		sessionHeader = new SessionHeader();
		payload = new Payload();
		sessionTrailer = new SessionTrailer();
		rmcpPlusSession = new RMCPPlusSession();
		
		retryForIncOneCount = 3;

	}
	
	public double getUDPSocketTimeout() {
		return udpSocket.getTimeout();
	}
	public void setUDPSocketTimeout(double sec) {
		 udpSocket.setTimeout(sec);
	}
	
	public int getUDPSocketRetry() {
		return udpSocket.getRetry();
	}
	
	public void setUDPSocketRetry(int retry) {
		 udpSocket.setRetry(retry);
	}
	
	public class Payload{
		byte[] payloadLength = {(byte) 0x00,(byte) 0x00};
		byte[] confidentialityHeader;
		private IPMIMessage ipmiMessage;
		byte[] confidentialityTrailer;

		private void calPayloadLength() {
			int result = 0;
			result = ipmiMessage.size();

		}
	}

	/**
	 * Wire form is 10 bytes: auth type 0x06 (the RMCP+ format), payload type, 4-byte session ID
	 * and 4-byte sequence. The OEM fields are not written by rawData.
	 */
	public class SessionHeader {
		byte AuthType = (byte) 0x06;
		byte payLoadType = (byte) 0x00;
		byte[] SessionID = {(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00};
		byte[] SessionSeq = {(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00};
		byte[] OEM_IANA = {(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00}; /* Only Present when payload type is 02h 
											  * (OEM explicit)
											  */
		byte[] OEM_Payload_ID = {(byte) 0x00,(byte) 0x00};  /* Only Present when payload type is 02h
		 											  * (OEM explicit) 
		 											  */
		
		public byte size() {
			// Fixed at 10 because the OEM fields are never counted; the receive path's offsets 14
			// and 16 rely on this plus a 4-byte RMCP header.
			return 10;
		}
		
		public byte[] rawData()
		{
			byte[] raw = new byte[size()];
			raw[0] = AuthType;
			raw[1] = payLoadType;
			System.arraycopy(SessionID, 0, raw, 2, 4);
			System.arraycopy(SessionSeq, 0, raw, 6, 4);
			
			return raw;
		}

		public void setPayLoadType(byte payLoadType) {
			this.payLoadType = payLoadType;
		}
	}

	/**
	 * Sends a session setup payload with no encryption or trailer: RMCP header, the session header
	 * with whatever ID and sequence it holds, a 2-byte length, then the payload. With a 4-byte
	 * RMCP header, a 32-byte payload gives a 4+10+2+32 = 48-byte packet. Returns the raw reply
	 * bytes, or null when sendPacket reports failure.
	 */
	public byte[] sendRAKPMessage(byte payloadType, byte[] payLoad)
	{		
		sessionHeader.setPayLoadType(payloadType);
		
		byte[] data = new byte[header.size()+sessionHeader.size()+2+payLoad.length];
		
		int index = 0;
		System.arraycopy(header.raw(), 0, data, index, header.size());
		index += header.size();
		System.arraycopy(sessionHeader.rawData(), 0, data, index, sessionHeader.size());
		index += sessionHeader.size();
		
        byte[] payLoadLength = new byte[2];
        ByteUtility.intTo2Bytes(payLoadLength, 0, payLoad.length);
        
        System.arraycopy(payLoadLength, 0, data, index, payLoadLength.length);
        index += payLoadLength.length;
        
        System.arraycopy(payLoad, 0, data, index, payLoad.length);
        
        byte[] result = null;
        if (!udpSocket.sendPacket(data))
        	return null;
        
        // The socket keeps the last reply in its result field, so it must be read before the next
        // send.
        result = udpSocket.result;
        
        return result;
                
	}

	public class SessionTrailer {

		byte[] integrityPAD;
		byte padLength;
		byte nextHeader = (byte) 0x07;
		byte[] authCode;

		public int size() {
			return 0;
		}

	}

	/**
	 * Stores the config, opens the UDP socket and selects the cipher suite by ID; every algorithm
	 * switch below reads that suite. When a proxy is enabled, the socket is given the proxy
	 * settings and the proxy is started with this socket.
	 */
	@Override
	public void initialize(IPMIInterfaceConfig config) {

		this.config = config;

		try {
			udpSocket = new UDPSocket(config.getIp(), config.getPort(), config.getTimeout(), config.getRetry());
		} catch (UnknownHostException e) {
			
		}
   
	    rmcpPlusSession.cipherSuite.setCipherSuiteById(config.getCipherSuiteID());
	    
	    ProxyConfig proxyConfig = config.getProxyConfig();
	    
	    if ((proxyConfig != null) && (proxyConfig.isProxyEnabled)) {
		    udpSocket.setProxyConfig(proxyConfig);
		    proxyConfig.startProxy(udpSocket, config);
	    }
	}
	
	/**
	 * Uses the same enabled check as initialize, and reads config, so initialize must have run
	 * first.
	 */
	@Override
	public void stopProxy() {
		ProxyConfig proxyConfig = config.getProxyConfig();
		if ((proxyConfig != null) && (proxyConfig.isProxyEnabled)) {
		   proxyConfig.stopProxy(udpSocket);
	    }
	}
	

	/**
	 * Fire-and-forget send with the same build steps as send. The sequence is advanced right away
	 * because no reply will be read; update uses this to acknowledge SOL packets. A message of any
	 * other type keeps the previous payload type bits.
	 */
	@Override
	public synchronized void drop(IIPMIMessage ipmiMessage) {

		if (ipmiMessage instanceof IPMIMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_IPMI_MESSAGE);
		}
		else if (ipmiMessage instanceof SOLMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_SOL);
		}


		// Encryption must come before signing because the integrity code covers the encrypted
		// bytes. The XRC4 paths also test for sequence 1 before the sequence is advanced.
		byte[] encryptPayLoad = encryptPayLoad(ipmiMessage);

		

		byte[] data = null;

		data = finalSignAuthCode(encryptPayLoad);
		rmcpPlusSession.IncreaseSessionSeq();

            

		udpSocket.dropPacket(data);

	}
	
	/**
	 * In OOB_PROJECT mode this forces 9 attempts and a socket retry of 0; the socket timeout is
	 * set to 7.5 seconds unless IPMIX9BIOSOEMCommand.retryTempFlag is set. With
	 * retryForIncOneCount at 3, sendPacket is called at most 3 times. null is returned when every
	 * attempt fails.
	 */
	@Override
	public synchronized IPMIMessage send(IIPMIMessage ipmiMessage) {

		if(GlobalDefine.OOB_PROJECT){
			setRetryForIncOneCount(9);
			if(!(IPMIX9BIOSOEMCommand.retryTempFlag))
			{
				setUDPSocketTimeout(7.5);
			}
			setUDPSocketRetry(0);
		}
		
		if (GlobalDefine.isDisplayRaw())
			rawToBMC(ipmiMessage);
		int retryCount = retryForIncOneCount;

		if (ipmiMessage instanceof IPMIMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_IPMI_MESSAGE);
		}
		else if (ipmiMessage instanceof SOLMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_SOL);
		}


		byte[] encryptPayLoad = encryptPayLoad(ipmiMessage);

		

		byte[] data = null;

		data = finalSignAuthCode(encryptPayLoad);

		byte[] result = null;
		while (retryCount != 0)
		{
			--retryCount;

                
			// A failed attempt moves to the next sequence number and rebuilds the packet, so a
			// retry never reuses a sequence number or, for XRC4, a data offset.
			if (udpSocket.sendPacket(data) == false || udpSocket.result == null) {
				rmcpPlusSession.IncreaseSessionSeq();
				encryptPayLoad = encryptPayLoad(ipmiMessage);
				data = finalSignAuthCode(encryptPayLoad);
				continue;
			}

			result = udpSocket.result;

			checkReceiveAuthCode(result);

                    
			byte[] decrypted = decryptPayLoad(result);

                    
			byte[] payloadlength = new byte[2];
			// decrypted is a 16-byte header (4 RMCP + 10 session + 2 length) followed by the
			// plaintext payload. The declared length at offsets 14-15 controls the copy.
			byte[] payload = new byte[decrypted.length - 16];
			System.arraycopy(decrypted, 14, payloadlength, 0, 2);        

                    
			System.arraycopy(decrypted, 16, payload, 0, ByteUtility.twoBytesToInt(payloadlength));

                         
			// Advanced once for each completed exchange, so the next request carries the next
			// sequence value.
			rmcpPlusSession.IncreaseSessionSeq();

                

			IPMIMessage resMessage = null; 
			resMessage = IPMIMessage.fromRaw(payload);
			if (GlobalDefine.isDisplayRaw())
				rawFromBMC(resMessage);
			return resMessage;
		}

		return null;


	}

	/**
	 * Same flow as send, but not synchronized, and in OOB_PROJECT mode it sets the 7.5-second
	 * timeout unconditionally. The loop pre-decrements, so with retryForIncOneCount at 3 it makes
	 * at most 2 send attempts.
	 */
	public IPMIMessage sendNoSync(IIPMIMessage ipmiMessage) {

		if(GlobalDefine.OOB_PROJECT){
			setRetryForIncOneCount(9);
			setUDPSocketTimeout(7.5);
			setUDPSocketRetry(0);
		}
		
		if (GlobalDefine.isDisplayRaw())
			rawToBMC(ipmiMessage);
		int retryCount = retryForIncOneCount;

		if (ipmiMessage instanceof IPMIMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_IPMI_MESSAGE);
		}
		else if (ipmiMessage instanceof SOLMessage)
		{
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_SOL);
		}

		byte[] encryptPayLoad = encryptPayLoad(ipmiMessage);

		byte[] data = null;

		data = finalSignAuthCode(encryptPayLoad);

		byte[] result = null;
		while (--retryCount != 0)
		{

			if (udpSocket.sendPacket(data) == false || udpSocket.result == null) {
				
				
				rmcpPlusSession.IncreaseSessionSeq();
				encryptPayLoad = encryptPayLoad(ipmiMessage);
				data = finalSignAuthCode(encryptPayLoad);
				continue;
			}

			result = udpSocket.result;

			checkReceiveAuthCode(result);

			byte[] decrypted = decryptPayLoad(result);

			byte[] payloadlength = new byte[2];
			byte[] payload = new byte[decrypted.length - 16];
			System.arraycopy(decrypted, 14, payloadlength, 0, 2);        

			System.arraycopy(decrypted, 16, payload, 0, ByteUtility.twoBytesToInt(payloadlength));

			rmcpPlusSession.IncreaseSessionSeq();
	
			IPMIMessage resMessage = null;

			resMessage = IPMIMessage.fromRaw(payload);

			if (GlobalDefine.isDisplayRaw())
				rawFromBMC(resMessage);
			return resMessage;
		}

		return null;


	}
	/**
	 * Debug print of a reply, chosen by SMCIPMITOOL_DEBUG_LEVEL: 1 prints hex of humanReadRaw, 2
	 * prints hex of raw, 3 prints toString, and any other level prints nothing. The timestamp,
	 * added only in OOB_PROJECT mode, appears in levels 1 and 2.
	 */
	private void rawFromBMC(IPMIMessage resMessage) {
		
		String raw="";
		String time = "";
		if(GlobalDefine.OOB_PROJECT){
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
			Date current = new Date();
			time = sdFormat.format(current)+" ";
		}
		switch(GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL)
		{
		case 1:
			raw = ByteUtility.bytesToHex(resMessage.humanReadRaw());
			System.out.println(time+"[ YOU <- BMC : "+raw+"]");
			
			break;
		case 2:
			raw = ByteUtility.bytesToHex(resMessage.raw());
			System.out.println(time+"[ YOU <- BMC : "+raw+"]");
			break;
		case 3:
			raw  = resMessage.toString();
			System.out.println(raw);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Outgoing counterpart of rawFromBMC, with the same levels and the arrow reversed.
	 */
	private void rawToBMC(IIPMIMessage ipmiMessage) {
		
		String raw="";
		String time = "";
		if(GlobalDefine.OOB_PROJECT){
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
			Date current = new Date();
			time = sdFormat.format(current)+" ";
		}
		switch(GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL)
		{
		case 1:
			raw = ByteUtility.bytesToHex(ipmiMessage.humanReadRaw());
			System.out.println(time+"[ YOU -> BMC : "+raw+"]");
			
			break;
		case 2:
			raw = ByteUtility.bytesToHex(ipmiMessage.raw());
			System.out.println(time+"[ YOU -> BMC : "+raw+"]");
			break;
		case 3:
			raw  = ipmiMessage.toString();
			System.out.println(raw);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Waits for one packet with no retry and decodes it the same way send decodes a reply. It
	 * returns null when receivePacket fails.
	 */
	@Override
	public synchronized IPMIMessage receive() {
		
		int retryCount = retryForIncOneCount;

		if (udpSocket.receivePacket()== false) {
			
			return null;
		}
		byte[] result = null;

		result = udpSocket.result;

		checkReceiveAuthCode(result);

		byte[] decrypted = decryptPayLoad(result);

		byte[] payloadlength = new byte[2];
		byte[] payload = new byte[decrypted.length - 16];
		System.arraycopy(decrypted, 14, payloadlength, 0, 2);        

		System.arraycopy(decrypted, 16, payload, 0, ByteUtility.twoBytesToInt(payloadlength));

		rmcpPlusSession.IncreaseSessionSeq();

		return IPMIMessage.fromRaw(payload);
				

	}

	/**
	 * Confidentiality IDs: 0 none, 1 AES-CBC-128, 2 xRC4-128, 3 xRC4-40. Any other ID yields null.
	 */
	private byte[] encryptPayLoad(IIPMIMessage ipmiMessage) {
		byte[] encrypted = null;
		switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm()) {
		case 0x00:
			encrypted = encryptPayLoad_NONE(ipmiMessage);
			break;
		case 0x01:
			encrypted = encryptPayLoad_AES_CBC_128(ipmiMessage);
			break;

		case 0x02:
			encrypted = encryptPayLoad_XRC4_128(ipmiMessage);
			break;
			
		case 0x03:
			encrypted = encryptPayLoad_XRC4_40(ipmiMessage);
			break;

		default:

		}
		return encrypted;
	}

	/**
	 * Unencrypted payload is just the message's raw bytes; every encryptor starts from this.
	 */
	private byte[] encryptPayLoad_NONE(IIPMIMessage ipmiMessage) {
		int index=0;
		byte[] payLoad=null;
		payLoad = ipmiMessage.raw();
		return payLoad;
	}

	/**
	 * Produces a 16-byte IV followed by AES-CBC ciphertext of payload, pad bytes 01,02,... and a
	 * pad-length byte, padded to a multiple of 16. For a 7-byte payload, (7+1)%16 = 8, so pad is
	 * 01..08, then 0x08, for 16 bytes. For a 15-byte payload, (15+1)%16 = 0, so there is no pad
	 * and the trailing byte is 0x00.
	 */
	private byte[] encryptPayLoad_AES_CBC_128(IIPMIMessage ipmiMessage) {

		byte[] originalPayLoad = encryptPayLoad_NONE(ipmiMessage);

		// A fresh random IV for every packet, sent in the clear ahead of the ciphertext and keyed
		// with K2.
		byte[] iv = ByteUtility.random16Bytes();

		int padSize = 0;
		byte[] pad = null;

		if ((originalPayLoad.length + 1) % 16 == 0) {
			padSize = 0;
			pad = new byte[0];

		} else {
			padSize = 16 - (originalPayLoad.length + 1) % 16;
			pad = new byte[padSize];
			for (int i = 0; i < padSize; i++) {
				pad[i] = (byte) (i + 1);
			}
		}

		byte[] tobeEncryptedPayLoad = new byte[originalPayLoad.length + padSize + 1];

		System.arraycopy(originalPayLoad, 0, tobeEncryptedPayLoad, 0, originalPayLoad.length);
		System.arraycopy(pad, 0, tobeEncryptedPayLoad, originalPayLoad.length, pad.length);
		tobeEncryptedPayLoad[originalPayLoad.length + pad.length] = (byte) padSize;

		
		byte[] encryptedPayLoad = new AES_CBC_128().encrypt(iv, rmcpPlusSession.K2, tobeEncryptedPayLoad);
		byte[] AES_CBC_payLoad = new byte[iv.length + encryptedPayLoad.length];

		System.arraycopy(iv, 0, AES_CBC_payLoad, 0, 16);
		System.arraycopy(encryptedPayLoad, 0, AES_CBC_payLoad, 16, encryptedPayLoad.length);

		return AES_CBC_payLoad;
	}
	
	/**
	 * Stream encryption that keeps state across packets. On sequence bytes 01 00 00 00 it makes a
	 * random IV, derives the key as MD5(K2 || IV), creates a new cipher and sends offset 0, the IV
	 * and the ciphertext. Later packets send only the 4-byte running offset and ciphertext,
	 * reusing that cipher, so a first-packet call must come earlier. Example: a 20-byte first
	 * message is sent at offset 0, and the next one carries offset 20.
	 */
	private byte[] encryptPayLoad_XRC4_128(IIPMIMessage ipmiMessage) {

		byte[] originalPayLoad = encryptPayLoad_NONE(ipmiMessage);
		byte[] encryptPayLoad = null;

		if (rmcpPlusSession.sessionSeq[0] == (byte) 0x01 && rmcpPlusSession.sessionSeq[1] == (byte) 0x00 && rmcpPlusSession.sessionSeq[2] == (byte) 0x00 && rmcpPlusSession.sessionSeq[3] == (byte) 0x00) {
			byte[] iv = ByteUtility.random16Bytes();
			rmcpPlusSession.ivForEncrypt = iv;
			byte[] temp = new byte[32];
			System.arraycopy(rmcpPlusSession.K2, 0, temp, 0, 16);
			System.arraycopy(iv, 0, temp, 16, 16);
			rmcpPlusSession.keyRcForEncrypt = new MD5_128().code(null, temp);

			ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, 0);

			rmcpPlusSession.xrc4_128_encrypt = new XRC4_128();

			byte[] encrypt = rmcpPlusSession.xrc4_128_encrypt.encrypt(iv, rmcpPlusSession.keyRcForEncrypt, originalPayLoad);

			encryptPayLoad = new byte[20 + encrypt.length];

			System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, encryptPayLoad, 0, 4);
			System.arraycopy(iv, 0, encryptPayLoad, 4, 16);
			System.arraycopy(encrypt, 0, encryptPayLoad, 20, encrypt.length);


		} else {
			ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, rmcpPlusSession.dataOffsetForEncrypt);
			byte[] encrypt = rmcpPlusSession.xrc4_128_encrypt.encrypt(rmcpPlusSession.ivForEncrypt,
							rmcpPlusSession.keyRcForEncrypt, originalPayLoad);

			encryptPayLoad = new byte[4 + encrypt.length];

			System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, encryptPayLoad, 0, 4);
			System.arraycopy(encrypt, 0, encryptPayLoad, 4, encrypt.length);

		}

		// The running offset counts plaintext bytes, not the bytes written with the offset and IV.
		rmcpPlusSession.dataOffsetForEncrypt += originalPayLoad.length;
		return encryptPayLoad;
	}
	
	/**
	 * Same scheme as encryptPayLoad_XRC4_128, using an XRC4_40 cipher and its own session field.
	 */
	private byte[] encryptPayLoad_XRC4_40(IIPMIMessage ipmiMessage) {
		byte[] originalPayLoad = encryptPayLoad_NONE(ipmiMessage);
		byte[] encryptPayLoad = null;
		
		if (rmcpPlusSession.sessionSeq[0] == (byte) 0x01 && rmcpPlusSession.sessionSeq[1] == (byte) 0x00 && rmcpPlusSession.sessionSeq[2] == (byte) 0x00 && rmcpPlusSession.sessionSeq[3] == (byte) 0x00) {
			byte[] iv = ByteUtility.random16Bytes();
			rmcpPlusSession.ivForEncrypt = iv;
			byte[] temp = new byte[32];
			System.arraycopy(rmcpPlusSession.K2, 0, temp, 0, 16);
			System.arraycopy(iv, 0, temp, 16, 16);
			rmcpPlusSession.keyRcForEncrypt = new MD5_128().code(null, temp);

			ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, 0);

			rmcpPlusSession.xrc4_40_encrypt = new XRC4_40();

			byte[] encrypt = rmcpPlusSession.xrc4_40_encrypt.encrypt(iv, rmcpPlusSession.keyRcForEncrypt, originalPayLoad);

			encryptPayLoad = new byte[20 + encrypt.length];

			System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, encryptPayLoad, 0, 4);
			System.arraycopy(iv, 0, encryptPayLoad, 4, 16);
			System.arraycopy(encrypt, 0, encryptPayLoad, 20, encrypt.length);


		} else {
			ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, rmcpPlusSession.dataOffsetForEncrypt);
			byte[] encrypt = rmcpPlusSession.xrc4_40_encrypt.encrypt(rmcpPlusSession.ivForEncrypt,
							rmcpPlusSession.keyRcForEncrypt, originalPayLoad);

			encryptPayLoad = new byte[4 + encrypt.length];

			System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, encryptPayLoad, 0, 4);
			System.arraycopy(encrypt, 0, encryptPayLoad, 4, encrypt.length);

		}
		
		rmcpPlusSession.dataOffsetForEncrypt += originalPayLoad.length;
		return encryptPayLoad;
	}


	


	/**
	 * Integrity IDs: 0 none, 1 HMAC-SHA1-96, 2 HMAC-MD5-128, 3 MD5-128. Any other ID yields null.
	 */
	private byte[] finalSignAuthCode(byte[] encryptedPayLoad) {
		byte[] data = null;
		switch (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm()) {
		case 0x00:
			data = finalSignAuthCode_NONE(encryptedPayLoad);
			break;
		case 0x01:
			data = finalSignAuthCode_HMAC_SHA1_96(encryptedPayLoad);

			break;
		case 0x02:
			data = finalSignAuthCode_HMAC_MD5_128(encryptedPayLoad);
			break;
		case 0x03:
			data = finalSignAuthCode_MD5_128(encryptedPayLoad);
			break;

		default:
		}
		return data;
	}

	/**
	 * Builds the unsigned packet: RMCP header, auth type, payload type, session ID, sequence,
	 * 2-byte length, payload. The other signers extend this array.
	 */
	private byte[] finalSignAuthCode_NONE(byte[] encryptedPayLoad) {


		int beforeSignPacketSize = header.size() + sessionHeader.size() +
				2 
				+ encryptedPayLoad.length;

		byte[] data = new byte[beforeSignPacketSize];

		int index = 0;
		System.arraycopy(header.raw(), 0, data, index, header.size());
		index += header.size();

		data[index++] = sessionHeader.AuthType;
		data[index++] = sessionHeader.payLoadType;
		// These assignments share the session's arrays rather than copying them, so later changes
		// in rmcpPlusSession also show in sessionHeader, including in sendRAKPMessage.
		sessionHeader.SessionID = rmcpPlusSession.sessionID;
		sessionHeader.SessionSeq = rmcpPlusSession.sessionSeq;

		System.arraycopy(sessionHeader.SessionID, 0, data, index, 4);
		index += 4;
		System.arraycopy(sessionHeader.SessionSeq, 0, data, index, 4);
		index += 4;

		byte[] payLoadLength = new byte[2];

		ByteUtility.intTo2Bytes(payLoadLength, 0, encryptedPayLoad.length);

		System.arraycopy(payLoadLength, 0, data, index, payLoadLength.length);
		index += 2;

		System.arraycopy(encryptedPayLoad, 0, data, index, encryptedPayLoad.length);


		return data;
	}

	/**
	 * Appends 0xFF pad bytes, the pad length, next header 0x07 and a 12-byte code. padSize runs
	 * 1..4, never 0. A 48-byte packet gives (48+2)%4 = 2, so pad 2 and 52 bytes before the code. A
	 * 50-byte packet gives (50+2)%4 = 0, so pad 4.
	 */
	private byte[] finalSignAuthCode_HMAC_SHA1_96(byte[] encryptedPayLoad) {
		byte[] tempData = finalSignAuthCode_NONE(encryptedPayLoad);
		
		int padSize = 4 - (tempData.length + 2) % 4;
		byte[] data = new byte[tempData.length + padSize + 2 + 12];
		System.arraycopy(tempData, 0, data, 0, tempData.length);
		for (int i=0;i<padSize;i++){
			data[tempData.length + i] = (byte) 0xff;
		}
		
		data[tempData.length + padSize] = (byte) padSize;
		data[tempData.length + padSize + 1] = (byte) 0x07;
		
		byte[] temp = new byte[tempData.length + padSize + 2];

		System.arraycopy(data, 0, temp, 0, temp.length);
		
		// The code is computed with K1 over everything after the 4-byte RMCP header, from auth
		// type through the next-header byte.
		byte[] temp2 = new byte[temp.length - 4];
		System.arraycopy(temp, 4, temp2, 0, temp2.length);
		
		byte[] authCode = new HMAC_SHA1_96().code(rmcpPlusSession.K1, temp2);
		System.arraycopy(authCode, 0, data, tempData.length + padSize + 2 , authCode.length);
		
		
		return data;
	}

	/**
	 * Same trailer as the HMAC-SHA1-96 path, with a 16-byte HMAC-MD5 code keyed by K1.
	 */
	private byte[] finalSignAuthCode_HMAC_MD5_128(byte[] encryptedPayLoad) {
		byte[] tempData = finalSignAuthCode_NONE(encryptedPayLoad);

		int padSize = 4 - (tempData.length + 2) % 4;
		byte[] data = new byte[tempData.length + padSize + 2 + 16];
		System.arraycopy(tempData, 0, data, 0, tempData.length);
		for (int i=0;i<padSize;i++){
			data[tempData.length + i] = (byte) 0xff;
		}
		
		data[tempData.length + padSize] = (byte) padSize;
		data[tempData.length + padSize + 1] = (byte) 0x07;
		
		byte[] temp = new byte[tempData.length + padSize + 2];

		System.arraycopy(data, 0, temp, 0, temp.length);
		
		byte[] temp2 = new byte[temp.length - 4];
		System.arraycopy(temp, 4, temp2, 0, temp2.length);
		byte[] authCode = new HMAC_MD5_128().code(rmcpPlusSession.K1, temp2);
		System.arraycopy(authCode, 0, data, tempData.length + padSize + 2 , authCode.length);
		
		
		return data;
	}
	
	/**
	 * Same trailer, but the 16-byte MD5 code covers password, signed bytes, password, with the
	 * password zero-filled to 20 bytes. The copy uses the character count, so the password's
	 * encoded bytes must fit in 20 and match that count, or arraycopy throws.
	 */
	private byte[] finalSignAuthCode_MD5_128(byte[] encryptedPayLoad) {
		byte[] tempData = finalSignAuthCode_NONE(encryptedPayLoad);

		int padSize = 4 - (tempData.length + 2) % 4;
		byte[] data = new byte[tempData.length + padSize + 2 + 16];
		System.arraycopy(tempData, 0, data, 0, tempData.length);
		for (int i=0;i<padSize;i++){
			data[tempData.length + i] = (byte) 0xff;
		}
		
		data[tempData.length + padSize] = (byte) padSize;
		data[tempData.length + padSize + 1] = (byte) 0x07;
		
		byte[] temp = new byte[tempData.length + padSize + 2];

		System.arraycopy(data, 0, temp, 0, temp.length);
		
		byte[] temp2 = new byte[temp.length - 4];
		System.arraycopy(temp, 4, temp2, 0, temp2.length);
		
		byte[] paddingPassword = new byte[20];
		System.arraycopy(config.getPassword().getBytes(), 0, paddingPassword, 0, config.getPassword().length());
		
		byte[] tempAll = new byte[temp2.length + paddingPassword.length * 2];
		System.arraycopy(paddingPassword, 0, tempAll, 0, paddingPassword.length);
		System.arraycopy(temp2, 0, tempAll, paddingPassword.length, temp2.length);
		System.arraycopy(paddingPassword, 0, tempAll, temp2.length + paddingPassword.length, paddingPassword.length);
		
		byte[] authCode = new MD5_128().code(rmcpPlusSession.K1, tempAll);
		System.arraycopy(authCode, 0, data, tempData.length + padSize + 2 , authCode.length);
		return data;
	}

	
	/**
	 * Sets the payload type and flags it from the suite. IPMI with both an encryption and an
	 * integrity algorithm gives 0x00|0x80|0x40 = 0xC0, and SOL gives 0xC1. Another code leaves the
	 * old low bits but still applies the flags.
	 */
	private void setIPMIMessagePayLoadTypeByCipherSuite(byte payLoadType) {

		if (payLoadType == PAYLOAD_IPMI_MESSAGE) 
		{
			sessionHeader.payLoadType = PAYLOAD_IPMI_MESSAGE;
		}
		else if (payLoadType == PAYLOAD_SOL)
		{
			sessionHeader.payLoadType = PAYLOAD_SOL;
		}
		
		if (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm() > 0) {
			sessionHeader.payLoadType |= 0x80;
		}
		if (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm() > 0) {
			sessionHeader.payLoadType |= 0x40;
		}
		
	}
	
	
	/**
	 * Checks and decrypts a received packet, then rebuilds it in the older session layout with
	 * returnToOriginalRMCP.
	 */
	public void ResolvePacket(byte[] recvBuf, int authcodeflag){

		checkReceiveAuthCode(recvBuf);

		byte[] decryptRecvBuf = decryptPayLoad(recvBuf);
        
		returnToOriginalRMCP(decryptRecvBuf, authcodeflag);
	}

	/**
	 * Every branch returns the received first 14 bytes, a 2-byte plaintext length and the
	 * plaintext; an unknown ID returns null, and callers then fail on the null array.
	 */
	private byte[] decryptPayLoad(byte[] recvBuf) {
		byte[] decrypted = null;
		switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm()) {
		case 0x00:
			decrypted = decryptPayLoad_NONE(recvBuf);
			break;
		case 0x01:
			decrypted = decryptPayLoad_AES_CBC_128(recvBuf);
			break;

		case 0x02:
			decrypted = decryptPayLoad_XRC4_128(recvBuf);
			break;
			
		case 0x03:
			decrypted = decryptPayLoad_XRC4_40(recvBuf);
			break;

		default:

		}
		return decrypted;
	}

	private byte[] decryptPayLoad_NONE(byte[] recvBuf) {
		// the packet up to the end of the payload (without the integrity trailer)
		byte[] decrypted = new byte[16 + ByteUtility.twoBytesToInt(new byte[] {recvBuf[14], recvBuf[15]})];

		System.arraycopy(recvBuf, 0, decrypted, 0, decrypted.length);
		
		return decrypted;
	}

	/**
	 * The received payload is a 16-byte IV and ciphertext, decrypted with K2. If the last byte is
	 * a pad length 0..15, that many pad bytes plus the length byte are dropped. For 32 decrypted
	 * bytes ending in 0x03, 28 are kept.
	 */
	private byte[] decryptPayLoad_AES_CBC_128(byte[] recvBuf) {
		byte[] payLoadLength = new byte[2];
		System.arraycopy(recvBuf, 14, payLoadLength, 0, 2);
		byte[] wholePayLoad = new byte[ByteUtility.twoBytesToInt(payLoadLength)];

		System.arraycopy(recvBuf, 16, wholePayLoad, 0, ByteUtility.twoBytesToInt(payLoadLength));

		byte[] iv = new byte[16];
		byte[] encryptPayLoad = new byte[wholePayLoad.length - 16];

		System.arraycopy(wholePayLoad, 0, iv, 0, iv.length);
		System.arraycopy(wholePayLoad, iv.length, encryptPayLoad, 0, encryptPayLoad.length);

		byte[] decryptPayLoad = new AES_CBC_128().decrypt(iv, rmcpPlusSession.K2, encryptPayLoad);
		
				byte padLength = 0;
		byte[] originalPayLoad = null;
		// Java bytes are signed, so the >= 0 test excludes 0x80..0xFF along with 16..127.
		if (decryptPayLoad[decryptPayLoad.length - 1] >= 0 && decryptPayLoad[decryptPayLoad.length - 1] <= 15) {
			padLength = decryptPayLoad[decryptPayLoad.length - 1];
			originalPayLoad =  new byte[decryptPayLoad.length - padLength - 1];
		} else {
			// pad length byte out of range: keep the whole decrypted payload
			padLength = 0;
			originalPayLoad = new byte[decryptPayLoad.length];
		}

		System.arraycopy(decryptPayLoad, 0, originalPayLoad, 0, originalPayLoad.length);

		byte[] originalPacket = new byte[16 + originalPayLoad.length];

		byte[] blength = new byte[2];
		ByteUtility.intTo2Bytes(blength, 0, originalPayLoad.length);

		System.arraycopy(recvBuf, 0, originalPacket, 0, 14);
		System.arraycopy(blength, 0, originalPacket, 14, 2);
		System.arraycopy(originalPayLoad, 0, originalPacket, 16, originalPayLoad.length);

		return originalPacket;
	}

	/**
	 * A zero data offset marks a first packet carrying the IV. It stores that IV, derives the key
	 * as MD5(K2 || IV) and creates a new decrypt cipher. Otherwise the bytes after the offset are
	 * fed to the existing cipher, whose IV and key come from that first packet. Decrypt state is
	 * kept apart from encrypt state.
	 */
	private byte[] decryptPayLoad_XRC4_128(byte[] recvBuf) {
		byte[] originalPayLoad = null; 
		
		
		byte[] payLoadLength = new byte[2];
		System.arraycopy(recvBuf, 14, payLoadLength, 0, 2);
		byte[] wholePayLoad = new byte[ByteUtility.twoBytesToInt(payLoadLength)];

		System.arraycopy(recvBuf, 16, wholePayLoad, 0, ByteUtility.twoBytesToInt(payLoadLength));

		byte[] dataOffsetBytes = new byte[4];

		System.arraycopy(wholePayLoad, 0, dataOffsetBytes, 0, 4);
		if (dataOffsetBytes[0] == 0 && dataOffsetBytes[1] == 0 && dataOffsetBytes[2] == 0 && dataOffsetBytes[3] == 0){
			
			byte[] iv = new byte[16];
			System.arraycopy(wholePayLoad, 4, iv, 0, 16);
			rmcpPlusSession.ivForDecrypt = iv;
			byte[] temp = new byte[32];
			System.arraycopy(rmcpPlusSession.K2, 0, temp, 0, 16);
			System.arraycopy(iv, 0, temp, 16, 16);
			rmcpPlusSession.keyRcForDecrypt = new MD5_128().code(null, temp);  
			byte[] encryptPayLoad = new byte[wholePayLoad.length - 4 - 16];
			
			
			System.arraycopy(wholePayLoad, 20, encryptPayLoad, 0, encryptPayLoad.length);
			
			rmcpPlusSession.xrc4_128_decrypt = new XRC4_128();
			
			originalPayLoad = rmcpPlusSession.xrc4_128_decrypt.decrypt(iv, rmcpPlusSession.keyRcForDecrypt, encryptPayLoad);
			
		}else{
			
			byte[] encryptPayLoad = new byte[wholePayLoad.length - 4];
			System.arraycopy(wholePayLoad, 4, encryptPayLoad, 0, encryptPayLoad.length);
			originalPayLoad = rmcpPlusSession.xrc4_128_decrypt.decrypt(rmcpPlusSession.ivForDecrypt, rmcpPlusSession.keyRcForDecrypt, encryptPayLoad);
			
		}
		
		byte[] originalPacket = new byte[16 + originalPayLoad.length];

		byte[] blength = new byte[2];
		ByteUtility.intTo2Bytes(blength, 0, originalPayLoad.length);

		System.arraycopy(recvBuf, 0, originalPacket, 0, 14);
		System.arraycopy(blength, 0, originalPacket, 14, 2);
		System.arraycopy(originalPayLoad, 0, originalPacket, 16, originalPayLoad.length);

		return originalPacket;
	}
	
	/**
	 * Same as decryptPayLoad_XRC4_128, using an XRC4_40 cipher.
	 */
	private byte[] decryptPayLoad_XRC4_40(byte[] recvBuf) {
		byte[] originalPayLoad = null; 
		
		byte[] payLoadLength = new byte[2];
		System.arraycopy(recvBuf, 14, payLoadLength, 0, 2);
		byte[] wholePayLoad = new byte[ByteUtility.twoBytesToInt(payLoadLength)];

		System.arraycopy(recvBuf, 16, wholePayLoad, 0, ByteUtility.twoBytesToInt(payLoadLength));

		byte[] dataOffsetBytes = new byte[4];

		System.arraycopy(wholePayLoad, 0, dataOffsetBytes, 0, 4);
		if (dataOffsetBytes[0] == 0 && dataOffsetBytes[1] == 0 && dataOffsetBytes[2] == 0 && dataOffsetBytes[3] == 0){
			
			byte[] iv = new byte[16];
			System.arraycopy(wholePayLoad, 4, iv, 0, 16);
			rmcpPlusSession.ivForDecrypt = iv;
			byte[] temp = new byte[32];
			System.arraycopy(rmcpPlusSession.K2, 0, temp, 0, 16);
			System.arraycopy(iv, 0, temp, 16, 16);
			rmcpPlusSession.keyRcForDecrypt = new MD5_128().code(null, temp);  
			byte[] encryptPayLoad = new byte[wholePayLoad.length - 4 - 16];
			
			
			System.arraycopy(wholePayLoad, 20, encryptPayLoad, 0, encryptPayLoad.length);
			
			rmcpPlusSession.xrc4_40_decrypt = new XRC4_40();
			
			originalPayLoad = rmcpPlusSession.xrc4_40_decrypt.decrypt(iv, rmcpPlusSession.keyRcForDecrypt, encryptPayLoad);
			
		}else{
			
			byte[] encryptPayLoad = new byte[wholePayLoad.length - 4];
			System.arraycopy(wholePayLoad, 4, encryptPayLoad, 0, encryptPayLoad.length);
			originalPayLoad = rmcpPlusSession.xrc4_40_decrypt.decrypt(rmcpPlusSession.ivForDecrypt, rmcpPlusSession.keyRcForDecrypt, encryptPayLoad);
			
		}
		
		byte[] originalPacket = new byte[16 + originalPayLoad.length];

		byte[] blength = new byte[2];
		ByteUtility.intTo2Bytes(blength, 0, originalPayLoad.length);

		System.arraycopy(recvBuf, 0, originalPacket, 0, 14);
		System.arraycopy(blength, 0, originalPacket, 14, 2);
		System.arraycopy(originalPayLoad, 0, originalPacket, 16, originalPayLoad.length);

		return originalPacket;
	}
	
	/**
	 * Rebuilds a fixed 256-byte buffer in the older session layout: 4 RMCP bytes, auth type,
	 * sequence before session ID, an optional 16-byte 0x77 filler when authcodeflag is 1, a
	 * one-byte length (low 8 bits only), the payload and a trailing 0. The payload type byte is
	 * dropped. The payload must fit: at most 225 bytes with the filler, 241 without.
	 */
	private byte[] returnToOriginalRMCP(byte[] decryptRecvBuf, int authcodeflag) {

		byte[] dumpAuthCode = {(byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77,
				(byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77,
				(byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77};
		byte[] original = new byte[256];
		@SuppressWarnings("unused")
		int oIndex=0;
        
		byte version = decryptRecvBuf[0];

		byte reserved = decryptRecvBuf[1];
		byte rmcpSeq = decryptRecvBuf[2];
		byte ClassOfMessage = decryptRecvBuf[3];
		byte authType = decryptRecvBuf[4];

		byte[] sessionID = new byte[4];
		byte[] sessionSeq = new byte[4];
		
		byte[] payloadlength = new byte[2];
		byte[] payload = new byte[decryptRecvBuf.length - 16];

		System.arraycopy(decryptRecvBuf, 6, sessionID, 0, 4);
		System.arraycopy(decryptRecvBuf, 10, sessionSeq, 0, 4);
		System.arraycopy(decryptRecvBuf, 14, payloadlength, 0, 2);        
		System.arraycopy(decryptRecvBuf, 16, payload, 0, ByteUtility.twoBytesToInt(payloadlength));
		int index = 0;
		original[index++] = version;
		original[index++] = reserved;
		original[index++] = rmcpSeq;
		original[index++] = ClassOfMessage;
		original[index++] = authType;
		System.arraycopy(sessionSeq, 0, original, index, 4);
		index += 4;
		System.arraycopy(sessionID, 0, original, index, 4);
		index += 4;
		
		if (authcodeflag == 1){
			System.arraycopy(dumpAuthCode, 0, original, index, 16);// placeholder auth code
			index += 16;
		}

		original[index++] = (byte) (ByteUtility.twoBytesToInt(payloadlength));
		System.arraycopy(payload, 0, original, index, payload.length);
		index += payload.length;
		original[index++] = 0x00;

		return original;
	}

	/**
	 * Dispatches on the integrity ID the same way as finalSignAuthCode; an unknown ID returns
	 * false.
	 */
	public boolean checkReceiveAuthCode(byte[] recvBuf) {
		
		boolean result = false;
		
		switch (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm()) {
		case 0x00:
			result = checkRecvAuthCode_NONE(recvBuf);
			break;
		case 0x01:
			result = checkRecvAuthCode_HMAC_SHA1_96(recvBuf);
			break;
		case 0x02:
			result = checkRecvAuthCode_HMAC_MD5_128(recvBuf);
			break;
		case 0x03:
			result = checkRecvAuthCode_MD5_128(recvBuf);
			break;

		default:

		}
		return result;
	}

	public boolean checkRecvAuthCode_NONE(byte[] recvBuf) {
		return true;
	}

	public boolean checkRecvAuthCode_HMAC_SHA1_96(byte[] recvBuf) {
		return true;
	}

	public boolean checkRecvAuthCode_HMAC_MD5_128(byte[] recvBuf) {
		return true;
	}

	public boolean checkRecvAuthCode_MD5_128(byte[] recvBuf) {
		return true;
	}

	/**
	 * Returns the live session, the same instance the encrypt, sign and decrypt paths read, so
	 * changes to it affect later packets.
	 */
	public RMCPPlusSession getRmcpPlusSession() {
		return rmcpPlusSession;
	}
	
	public void closeSocket(){
		 udpSocket.closeSocket();
	}

	/**
	 * Registering as an observer routes every packet the socket delivers into update.
	 */
	@Override
	public void startListen() {
	     udpSocket.startListen();    
	     udpSocket.addObserver(this);
	}
	
	
	@Override
	public void stopListen() {
		 udpSocket.stopListen(); 
	}
	
	/**
	 * Last SOL data packet forwarded, kept with its full data so a resend under the same sequence
	 * can be reduced to only its new bytes.
	 */
	SOLMessage lastSOLMessage;
	
	/**
	 * Handles unsolicited packets. The payload type sits at offset 5 of the rebuilt header and
	 * only the low six bits are compared, so the flag bits do not matter; non-SOL packets are
	 * ignored. A sequence of 0 is an ack-only packet, and observers get its ack number as a Byte.
	 */
	@Override
	public void update(Observable o, Object arg) {
		byte[] result = (byte[]) arg;

		checkReceiveAuthCode(result);

		byte[] decrypted = decryptPayLoad(result);
        
		byte payLoadType = decrypted[5];
		
		if ((payLoadType & 0x3f) != PAYLOAD_SOL) { 
			return;
		}

		byte[] payloadLength = new byte[2];
		byte[] payload = new byte[decrypted.length - 16];
		System.arraycopy(decrypted, 14, payloadLength, 0, 2);
		System.arraycopy(decrypted, 16, payload, 0, ByteUtility.twoBytesToInt(payloadLength));
		
		SOLMessage solMessage = SOLMessage.fromRaw(payload);
		
		// ack/nack-only packet
		if (solMessage.getPacketSequenceNumber() == 0) {
			setChanged();
			notifyObservers(new Byte(solMessage.getPacketACKandNACKSequenceNumber()));
			return;
		}
		
		
		// A nonzero sequence means data. It is acknowledged through drop with sequence 0, the
		// received sequence as the ack number, the full data length as the accepted count and
		// operation 0.
		if (solMessage.getPacketSequenceNumber() != 0) {
			SOLMessage solReplyMessage = new SOLMessage();
			solReplyMessage.setPacketSequenceNumber((byte)0);
			solReplyMessage.setPacketACKandNACKSequenceNumber(solMessage.getPacketSequenceNumber());
			solReplyMessage.setCharacterCount((byte) solMessage.getData().length);
			solReplyMessage.setOperation((byte)0);
			this.drop(solReplyMessage);
		}
		
		
		if (lastSOLMessage != null) {
			if (solMessage.getPacketSequenceNumber() == lastSOLMessage.getPacketSequenceNumber()) {
				byte[] appendedScreenData = new byte[solMessage.getData().length - lastSOLMessage.getData().length];
				// The new data must be at least as long as the last, or the array size goes
				// negative and this throws. If the last packet had 10 bytes and the new one has 14
				// under the same sequence, only the last 4 are forwarded. The data is then
				// restored, so lastSOLMessage keeps all 14 for the next comparison.
				System.arraycopy(solMessage.data,  lastSOLMessage.data.length, appendedScreenData, 0, appendedScreenData.length);
				//backup
				byte[] orgScreenData = solMessage.getData();
				
				solMessage.setData(appendedScreenData);
				setChanged();
				notifyObservers(solMessage.getData());
				//restore
				solMessage.setData(orgScreenData);
				
				lastSOLMessage = solMessage;
				return;
			}
		}
	
		//normal solpayload data 
		setChanged();
		// A new sequence is forwarded whole and becomes the reference for later resends.
		notifyObservers(solMessage.getData());
		lastSOLMessage = solMessage;
	}


	

}
