package com.velvera.ipmi;

/**
 * Sending the IPMI packets through UDPProxy: the UDP socket sends to proxyIP:proxyPort, and the proxy
 * forwards to the BMC. startProxy asks the proxy to open the way to the BMC ("1,ip,port"),
 * stopProxy asks it to close it ("0", not waiting for its answer, as UDPSocket.main does).
 */
public class ProxyConfig {

	public boolean isProxyEnabled = false;
	public String proxyIP = "127.0.0.1";
	public int proxyPort = 6666;

	/** Asks the proxy to forward the packets of udpSocket to the BMC of config. */
	public boolean startProxy(UDPSocket udpSocket, IPMIInterfaceConfig config) {
		String command = "1," + config.getIp() + "," + config.getPort();
		if (!udpSocket.sendPacket(command.getBytes())) {
			MessageCenter.getInstance().put(this, "Proxy " + proxyIP + ":" + proxyPort + " does not answer");
			return false;
		}
		return true;
	}

	/** Asks the proxy to stop forwarding the packets of udpSocket. */
	public boolean stopProxy(UDPSocket udpSocket) {
		return udpSocket.dropPacket("0".getBytes());
	}
}
