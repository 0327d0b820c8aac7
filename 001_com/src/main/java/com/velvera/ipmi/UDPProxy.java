/*
 * Runs a UDP relay that listens on one local port for control and data datagrams from clients.
 * Each datagram on the listening socket reaches UDPSocketServerHandler through Observable
 * notification on the listener's daemon thread. The handler dispatches on the first byte: '1'
 * opens an outbound UDPSocket to a target, '0' closes it, '2' to '5' manage and query a ServerInfo
 * list stored in server.properties, and any other byte is forwarded through the client's outbound
 * socket. Replies arriving on an outbound socket come back through UDPSocketHandler and the
 * listening socket. Three maps keyed by "ip:port" strings and by socket tie each client to its
 * outbound socket and target.
 */
package com.velvera.ipmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

public class UDPProxy
{
	int port;
	UDPSocket server;
	
	/**
	 * Only forwardUDPPacket's log line reads this table.
	 */
	HashMap ipPortTable = new HashMap();	// from -> to
	/**
	 * This map and socketToClientIP are filled together by createUDPSocket and emptied together by
	 * disposeUDPSocket, so either side can be found from the other.
	 */
	HashMap clientIPToSocket = new HashMap();	// from -> toSocket
	HashMap socketToClientIP = new HashMap();	// toSocket -> from
	
	public UDPProxy(int port)
	{
		this.port = port;
		// The list must exist before loadServerInfo appends to it.
		serverInfos=new ArrayList();
		loadServerInfo();
	}
	
	public boolean start()
	{
		try {
			// Timeout 0 and retry 0; startListen(port) below replaces this socket with one bound
			// to the listening port.
			server = new UDPSocket("127.0.0.1", port, 0, 0);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
		
		// The observer is registered before the daemon thread starts, so it also sees the first
		// datagram.
		server.addObserver(new UDPSocketServerHandler(this));
		// False when the port cannot be bound, in which case no listener thread runs.
		boolean result = server.startListen(port);
		return result;
	}

	public static void main(String[] args) {
		// 6666 is also used when the argument is not a number.
		int port = 6666;
		
		if((args.length != 0) && (args[0] != null))
		{
			try{
				port = Integer.parseInt(args[0]);
			}catch(NumberFormatException ex){
				port = 6666;
			}
		}
		
		UDPProxy proxy = new UDPProxy(port);
		boolean result = proxy.start();
		if(result)
		{
			System.out.println("Velvera UDPProxy for IPMI V1.0 Build 060222");
			System.out.println("IPMIUDPProxy Server listen on port " + proxy.port);
		}			
		else
			System.out.println("Can't start IPMIUDPProxy Server");
	}
	
	/**
	 * Resolves toIP on every call and sends data as one datagram; returns false, after printing
	 * the stack trace, on a lookup or send failure.
	 */
	public boolean sendUDP(DatagramSocket socket, String toIP, int toPort, byte[] data)
	{
		InetAddress ia = null;
		try {
			ia = InetAddress.getByName(toIP);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			return false;
		}
		DatagramPacket dp = new DatagramPacket(data, data.length, ia, toPort);
		try {
			socket.send(dp);
		} catch (IOException ex1) {
			ex1.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	class UDPSocketHandler implements Observer
	{
		UDPProxy udpProxy;
		public UDPSocketHandler(UDPProxy udpProxy)
		{
			this.udpProxy = udpProxy;
		}
		public void update(Observable o, Object arg)
		{
			// The payload is a fresh array cut to the received length by UDPDaemon.
			byte[] received = (byte[]) arg;
			forwardUDPPacket(o, received);
		}
		
		private void forwardUDPPacket(Observable o, byte[] received) throws NumberFormatException
		{
			UDPSocket udpSocket = (UDPSocket)o;
            // Looks up the client's "ip:port" that createUDPSocket recorded for this outbound
            // socket.
            String  to = (String) udpProxy.socketToClientIP.get(udpSocket);
			StringTokenizer st = new StringTokenizer(to, ":");
			String toIP = st.nextToken();
			String toPortStr = st.nextToken();
			int toPort = Integer.parseInt(toPortStr);
			
            // Sending through the listening socket means the client gets the reply from the port
            // it first contacted.
            sendUDP(udpProxy.server.socket, toIP, toPort, received);
			
			// The outbound socket's daemon packet still holds this datagram's sender, because
			// observers run on that thread before its next receive.
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			String from = fromIP + ":" + fromPort;

			System.out.println(getDateTime() + ": [" + to + " <-- data <-- " + from + "]");
		}
	}
	
	class UDPSocketServerHandler implements Observer
	{
		UDPProxy udpProxy;
		public UDPSocketServerHandler(UDPProxy udpProxy)
		{
			this.udpProxy = udpProxy;
		}
		public void update(Observable o, Object arg)
		{
			byte[] received = (byte[]) arg;
			// The first byte is compared as an ASCII character, so "1,host,623" starts with '1'. A
			// single zero byte never gets here because UDPDaemon treats it as its stop command.
			if( received[0] == '1' )
			{
				createUDPSocket(o, received);
			}
			else if( received[0] == '0' )
			{
				disposeUDPSocket(o, received);
			}
			else if( received[0] == '2' )
			{
				receiveServersInfo(o, received);
			}
			else if( received[0] == '3' )
			{
				getNumberOfServersInfo(o, received);
			}
			else if( received[0] == '4' )
			{
				getServerByID(o, received);
			}
			else if( received[0] == '5' )
			{
				giveMeZero(o, received);
			}
			else
			{
				forwardUDPPacket(o, received);	
			}	
		}
		
		private void createUDPSocket(Observable o, byte[] received) throws NumberFormatException
		{
			// Expects "1,<targetIP>,<targetPort>"; the first token is skipped, and a non-numeric
			// port throws NumberFormatException.
			String data = new String(received);
			StringTokenizer st = new StringTokenizer(data, ",");
			st.nextToken();
			String toIP = st.nextToken();
			int toPort = Integer.parseInt(st.nextToken());
			
			UDPSocket socket = null;
			try {
				// Binds to an ephemeral port, and its own daemon thread waits for the target's
				// replies.
				socket = new UDPSocket(toIP, toPort, 0, 0);
                socket.addObserver(new UDPSocketHandler(udpProxy));
				socket.startListen();
			} catch (UnknownHostException ex) {
				System.out.println(getDateTime() + ":" + "Cannot create a UDPSocket");
			}
			
			// Reads the current sender from the listening socket's daemon packet, which is valid
			// here because update runs on that thread.
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			String from = fromIP + ":" + fromPort;
			String to = toIP + ":" + toPort;
			udpProxy.ipPortTable.put(from, to);
			udpProxy.clientIPToSocket.put(from, socket);
			udpProxy.socketToClientIP.put(socket, from);

			// Acknowledges with the ASCII text "0".
			sendUDP(udpProxy.server.socket, fromIP, fromPort, "0".getBytes());
			System.out.println(getDateTime() + ": [" + from + " --> " + to + "]");
		}
		
		private void disposeUDPSocket(Observable o, byte[] received) throws NumberFormatException
		{
			
			// The client is identified by its source address, so the close request must come from
			// the same ip:port as the open request.
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			String from = fromIP + ":" + fromPort;
			UDPSocket udpSocket = (UDPSocket) udpProxy.clientIPToSocket.get(from);
			// stopListen ends the outbound socket's daemon by sending it a single zero byte.
			if(udpSocket != null)
				udpSocket.stopListen();
			
			udpProxy.ipPortTable.remove(from);
			udpProxy.clientIPToSocket.remove(from);
			udpProxy.socketToClientIP.remove(udpSocket);

			// The "0" acknowledgement is sent even when no socket was registered.
			sendUDP(udpProxy.server.socket, fromIP, fromPort, "0".getBytes());
			System.out.println(getDateTime() + ":" + from + " --> removed");
		}
		
		private void forwardUDPPacket(Observable o, byte[] received) throws NumberFormatException
		{
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			String from = fromIP + ":" + fromPort;
			// dropPacket sends without waiting; the target's reply returns through
			// UDPSocketHandler. Data from an unregistered client is only logged.
			UDPSocket udpSocket = (UDPSocket) udpProxy.clientIPToSocket.get(from);
			if(udpSocket != null)	
                udpSocket.dropPacket(received);
			System.out.println(getDateTime() + ": [" + from + " --> data --> " + ipPortTable.get(from) + "]");
		}
		
		private void receiveServersInfo(Observable o, byte[] received) {
			String data=new String(received);
	        // The substring starts at the first comma, so fromRaw receives the comma too: "2,abc"
	        // passes ",abc".
	        ServerInfo serverInfo=ServerInfo.fromRaw(data.substring(data.indexOf(","),data.length()));
	        System.out.println("add:"+serverInfo.toFormatString());
			serverInfos.add(serverInfo);
			// The whole list is rewritten after each addition.
			saveServerInfo();
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			udpProxy.sendUDP(udpProxy.server.socket,fromIP,fromPort,"0".getBytes());
		}
		
		private void getNumberOfServersInfo(Observable o, byte[] received) {
			// The count is sent as decimal ASCII, for example three records give "3".
			String numberServers=Integer.toString(serverInfos.size());
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			udpProxy.sendUDP(udpProxy.server.socket,fromIP,fromPort,numberServers.getBytes());
		}
		
		private void getServerByID(Observable o, byte[] received) {
			String data = new String(received);
			StringTokenizer st = new StringTokenizer(data, ",");
			st.nextToken();
			// The id is a zero-based index in load and add order, so "4,0" returns the first
			// record's toString.
			int id = Integer.parseInt(st.nextToken());
			ServerInfo serverInfo = (ServerInfo)serverInfos.get(id);
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			udpProxy.sendUDP(udpProxy.server.socket,fromIP,fromPort,serverInfo.toString().getBytes());
		}
		
		private void giveMeZero(Observable o, byte[] received) {
			// Sends one zero byte, unlike the ASCII "0" sent by the other handlers.
			byte[] reply=new byte[1];
			reply[0]=0;
			String fromIP = ((UDPSocket)o).udpDaemon.receivePacket.getAddress().getHostAddress();
			int fromPort = ((UDPSocket)o).udpDaemon.receivePacket.getPort();
			udpProxy.sendUDP(udpProxy.server.socket,fromIP,fromPort,reply);
		}
	}
	
	public String getDateTime()
	{
		// A new formatter is built on each call, so the handler threads never share one. The
		// output has year/month/day, 24-hour time and the weekday name.
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss EEE");
		return f.format(Calendar.getInstance().getTime());
	}
	/**
	 * The list order sets the indices used by the '4' request.
	 */
	ArrayList serverInfos;
	public void loadServerInfo() {
		File f = new File("server.properties");
		String timeoutString="";
		String retryString="";
		if (f.exists()) {
			try {
				FileReader fin = new FileReader("server.properties");
				BufferedReader br = new BufferedReader(fin);
				String raw = null;
				while (true) {
					
					raw = br.readLine();
					// Reading stops at end of file or at the first empty line, so records after a
					// blank line are not loaded.
					if (raw == null || (raw.length() == 0)) {
						break;
					}
					ServerInfo serverInfo=ServerInfo.fromRaw(raw);
					serverInfos.add(serverInfo);
					System.out.println(serverInfo.toFormatString());
				}
				
				
				// A read error ends loading with the records read so far, and the success message
				// still prints.
				fin.close();
			} catch (FileNotFoundException ex) {
				
			} catch (IOException ex) {
			}
			System.out.println("Load server.properties ok");
		}else{
			System.out.println("Server.properties don't exist in the folder.");
		}
	}
	
	 public void saveServerInfo(){
	        	        
		 try{
		 	// Overwrites the file with one toString per line, the form loadServerInfo reads back
		 	// line by line through fromRaw.
		 	FileWriter outs = new FileWriter("server.properties", false);
		 	
		 	
		 	 Iterator iter = serverInfos.iterator();
			      while (iter.hasNext()) {
			        ServerInfo item = (ServerInfo) iter.next();
			           	outs.write("" + item.toString() + "\n");
			      } 
			 outs.close();
		 	
		 }catch(IOException ex){
		 	System.out.println("--- error to write log[server.properties]! ---");
		 }
		
		
	}
	
}
