/*
 * Frames IPMI requests over UDP for an RMCP connection and parses the replies. Each outgoing IPMI
 * or SOL message is built from the RMCP header, then the session block from rmcpSession, then one
 * length byte and the message bytes. send waits for the reply through udpSocket, while drop sends
 * and returns at once. ASF pings leave out the session block. After startListen, incoming
 * datagrams reach update, which pulls out SOL payloads, acknowledges them and passes console data
 * or ack numbers to this object's observers; initialize must run first because it creates
 * udpSocket.
 */
package com.velvera.ipmi;

import java.net.UnknownHostException;
import java.util.Observable;

public class RMCP extends IPMINetworkInterface {

    /**
     * Created in initialize and null until then; it is shared by send, drop, ASF pings, listening
     * and the proxy calls.
     */
    UDPSocket udpSocket;
    RMCPHeader rmcpHeader = new RMCPHeader();
    /**
     * Holds the auth type, sequence numbers, session ID and auth code. The session controller
     * writes these after activation, and this class advances them after each authenticated packet.
     */
    RMCPSession rmcpSession = new RMCPSession();
    IPMIInterfaceConfig config;
    /**
     * Last SOL packet passed on by update, kept to spot a resend of the same sequence number so
     * only its new tail is forwarded.
     */
    SOLMessage lastSOLMessage;

    public RMCP() {
        rmcpSession = new RMCPSession();
    }

    public void initialize(IPMIInterfaceConfig config) {
        this.config = config;
        try {
            udpSocket = new UDPSocket(config.getIp(), config.getPort(), config.getTimeout(), config.getRetry());
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        ProxyConfig proxyConfig = config.getProxyConfig();
        // With an enabled proxy, the socket is given the proxy config first, then the proxy is
        // started on that same socket.
        if (proxyConfig != null && proxyConfig.isProxyEnabled) {
            udpSocket.setProxyConfig(proxyConfig);
            proxyConfig.startProxy(udpSocket,config);
        }
    }   

    @Override
    public void stopProxy() {
        ProxyConfig proxyConfig = config.getProxyConfig();
        if (proxyConfig != null && proxyConfig.isProxyEnabled) {
            proxyConfig.stopProxy(udpSocket);
        }
    }
    
    /**
     * Uses the same framing as send but does not read a reply; update uses it to acknowledge SOL
     * packets. It is synchronized with send so session fields and sequence numbers are not changed
     * partway through a frame.
     */
    public synchronized void drop(IIPMIMessage ipmiMessage) {
        // calc authcode, if no authcode, then authcode is 0
        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.calcAuthCode(ipmiMessage, config.getPassword());
        }
        // A SOL message puts the SOL payload value 0x80 in the auth-type byte. A later plain IPMI
        // message sets it back to MD5, because 0x80 is not AUTH_TYPE_NONE.
        if (ipmiMessage instanceof SOLMessage) {
            rmcpSession.setAuthType(RMCPSession.SOL_PAYLOAD);
        } else if (ipmiMessage instanceof IPMIMessage) {
            if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
            }
        }
        byte[] head = rmcpHeader.raw();
        byte[] session = rmcpSession.raw();
        byte[] message = ipmiMessage.raw();
        byte[] data = new byte[head.length + session.length + 1 + message.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(session, 0, data, head.length, session.length);
        // The length takes a single byte and the cast keeps only its low 8 bits, so message bodies
        // must stay within 255 bytes.
        data[head.length + session.length] = (byte) message.length;
        System.arraycopy(message, 0, data, head.length + session.length + 1, message.length);
        this.udpSocket.dropPacket(data);
        // Advances both the outbound and inbound counters after every authenticated frame.
        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.IncreaseSessionSeq();
        }
    }

    /**
     * Sends one framed request and waits for the reply. It returns the parsed IPMI message, or
     * null when the socket gives no reply or the reply is too short for its own length byte.
     */
    public synchronized IPMIMessage send(IIPMIMessage ipmiMessage) {
        // calc authcode, if no authcode, then authcode is 0
        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.calcAuthCode(ipmiMessage, config.getPassword());
        }
        if (ipmiMessage instanceof SOLMessage) {
            rmcpSession.setAuthType(RMCPSession.SOL_PAYLOAD);
        } else if (ipmiMessage instanceof IPMIMessage) {
            if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
            }
        }
        byte[] head = rmcpHeader.raw();
        byte[] session = rmcpSession.raw();
        byte[] message = ipmiMessage.raw();
        byte[] data = new byte[head.length + session.length + 1 + message.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(session, 0, data, head.length, session.length);
        data[head.length + session.length] = (byte) message.length;
        System.arraycopy(message, 0, data, head.length + session.length + 1, message.length);
        byte[] result = null;
        // sendPacket reports success and leaves the reply bytes in udpSocket.result.
        if (this.udpSocket.sendPacket(data)) {
            result = udpSocket.result;
        } else {
            return null;
        }
        // Reply offsets assume the reply has the same session form as the request. With an auth
        // code the offset is 29 (4 + 25); without one it is 13 (4 + 9), where 25 and 9 are the
        // lengths RMCPSession.raw() builds.
        int ipmiLengthIndex = rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE ? 29 : 13;
        int ipmiRawMessageIndex = ipmiLengthIndex + 1;
        if (result == null || result.length <= ipmiLengthIndex) {
            return null;
        }
        int ipmiMessageLength = result[ipmiLengthIndex] & 0xff;
        // For example, a 40-byte authenticated reply whose byte 29 is 8 passes (8 <= 40 - 30) and
        // yields bytes 30 to 37. A length byte of 11 would return null.
        if (ipmiMessageLength > result.length - ipmiRawMessageIndex) {
            return null;
        }
        byte[] ipmiRawMessage = new byte[ipmiMessageLength];
        System.arraycopy(result, ipmiRawMessageIndex, ipmiRawMessage, 0, ipmiMessageLength);

        // Reached only after a reply was parsed, so a lost or short reply leaves the sequence
        // numbers unchanged.
        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.IncreaseSessionSeq();
        }
        return IPMIMessage.fromRaw(ipmiRawMessage);
    }

    public IPMIMessage receive() {
        return null;
    }

    /**
     * ASF ping path: an RMCP header with class 6 followed directly by the ASF body, with no
     * session block or length byte.
     */
    public ASFMessage sendASFMessage(ASFMessage asfMessage) {
        RMCPHeader asfRMCPHeader = new RMCPHeader();
        asfRMCPHeader.classOfMesg = 6;
        byte[] head = asfRMCPHeader.raw();
        byte[] message = asfMessage.raw();
        byte[] data = new byte[head.length + message.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(message, 0, data, head.length, message.length);
        byte[] result = null;
        if (this.udpSocket.sendPacket(data)) {
            result = udpSocket.result;
        } else {
            return null;
        }
        // The reply must have at least 28 bytes. The 24 bytes after the 4-byte header become the
        // ASF message, and any extra bytes are ignored.
        if (result == null || result.length < 28) {
            return null;
        }
        byte[] asfRawMessage = new byte[24];
        System.arraycopy(result, 4, asfRawMessage, 0, 24);
        return ASFMessage.fromRaw(asfRawMessage);
    }

    /**
     * Listening starts on the socket before this object registers as its observer; after that,
     * each datagram the socket reports arrives in update.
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
     * Handles one datagram from the socket. It treats only packets whose byte 4 has the 0x80 bit
     * as SOL; the payload length sits at byte 13 and the payload starts at byte 14.
     */
    public void update(Observable o, Object arg) {
        byte[] result = (byte[]) arg;
        if (result == null || result.length < 14) {
            return;
        }

        byte payLoadType = result[4]; // only support SOL payload
        // Masking then casting gives either 0 or (byte)0x80, so only the high bit of byte 4
        // decides.
        if (((byte)(payLoadType & 0x80)) != RMCPSession.SOL_PAYLOAD) {
            return;
        }
        int payloadLength = result[13] & 0xff;
        if (payloadLength > result.length - 14) {
            return;
        }
        byte[] payload = new byte[result.length - 14];
        System.arraycopy(result, 14, payload, 0, payloadLength);
        SOLMessage solMessage = SOLMessage.fromRaw(payload);
        // Sequence number 0 marks a pure acknowledgement. Observers get a Byte holding the acked
        // number, and no console data is forwarded.
        if (solMessage.getPacketSequenceNumber() == 0) {
            setChanged();
            notifyObservers(new Byte(solMessage.getPacketACKandNACKSequenceNumber()));
            return;
        } else {
            if (solMessage.getPacketSequenceNumber() != 0) {
                // Any data packet is acknowledged at once with a seq-0 SOL message that names its
                // sequence number and accepts all its characters. It goes through drop, so no
                // reply is awaited.
                SOLMessage solReplyMessage = new SOLMessage();
                solReplyMessage.setPacketSequenceNumber((byte) 0);
                solReplyMessage.setPacketACKandNACKSequenceNumber(solMessage.getPacketSequenceNumber());
                solReplyMessage.setCharacterCount((byte)solMessage.getData().length);
                solReplyMessage.setOperation((byte) 0);
                drop(solReplyMessage);
            }
        }
        // A resend with the same sequence number may carry the earlier characters plus more, and
        // only the extra tail goes to observers. For example, 10 bytes before and 15 now forwards
        // the last 5; a resend no longer than before forwards an empty array.
        if (lastSOLMessage != null && solMessage.getPacketSequenceNumber() == lastSOLMessage.getPacketSequenceNumber()) {
            System.out.println("$$$$ repeat packet from Server, seq =" + solMessage.getPacketSequenceNumber());
            byte[] appendedScreenData = new byte[Math.max(0, solMessage.getData().length - lastSOLMessage.getData().length)];
            System.arraycopy(solMessage.data, lastSOLMessage.data.length, appendedScreenData, 0, appendedScreenData.length);
            byte[] orgScreenData = solMessage.getData();
            solMessage.setData(appendedScreenData);
            setChanged();
            notifyObservers(solMessage.getData());
            // The full data is restored after notifying, so lastSOLMessage keeps the whole text
            // for the next comparison.
            solMessage.setData(orgScreenData);
            lastSOLMessage = solMessage;
            return;
        }
        setChanged();
        notifyObservers(solMessage.getData());
        lastSOLMessage = solMessage;
    }

    public void closeSocket() {
        udpSocket.closeSocket();
    }

    /**
     * Manual check: pings the host, then sends two requests with the auth type forced to NONE, so
     * each goes out with the 9-byte session block and no auth code.
     */
    public static void main(String[] args) {
        RMCP rmcp = new RMCP();
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.245");
        rmcp.initialize(config);
        ASFMessage asfPingMessage = new ASFMessage();
        ASFMessage asfPongMessage = rmcp.sendASFMessage(asfPingMessage);
        if (asfPongMessage != null) {
            System.out.println("successfully ping");
            System.out.println(asfPongMessage.toString());
        }
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = {1, 4};
        ipmiMessage.setCommandAndData((byte) 24, (byte) 56, data);
        rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
        IPMIMessage responseMsg = rmcp.send(ipmiMessage);
        if (responseMsg != null) {
            System.out.println(responseMsg.toString());
        }
        // 18-byte buffer with the user ID in byte 0 and the name from byte 1; the remaining bytes
        // stay zero.
        data = new byte[18];
        data[0] = 2; // user id
        String userName = "ADMIN";
        System.arraycopy(userName.getBytes(), 0, data, 1, userName.length());
        ipmiMessage.setCommandAndData((byte) 24, (byte) 57, data);
        rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
        responseMsg = rmcp.send(ipmiMessage);
        if (responseMsg != null) {
            System.out.println(responseMsg.toString());
        }
    }
}
