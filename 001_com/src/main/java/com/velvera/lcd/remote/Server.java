package com.velvera.lcd.remote;

import com.velvera.lcd.LCDDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP service of LCDNetStub. It listens on a port, accepts up to maxConnection
 * LCD Net Proxy clients and gives each one a Connection thread. A connection
 * reads one request per line (ProtocolToStub) and hands it to an
 * ExecutorForStub; LCDNetStub writes the LCD commands (ProtocolToProxy) to the
 * <code>out</code> of every open connection.
 */
public class Server {

	LCDNetStub lcdNetStub;
	int maxConnection;
	Listener listener;
	List connections = new CopyOnWriteArrayList();

	public Server(int maxConnection, LCDNetStub lcdNetStub, int port) throws IOException {
		this.maxConnection = maxConnection;
		this.lcdNetStub = lcdNetStub;
		listener = new Listener(port);
		listener.start();
	}

	/**
	 * Stop listening on the port. Open connections stay until endAllConnections().
	 */
	public synchronized void removeService(int port) {
		if (listener != null && listener.port == port) {
			listener.pleaseStop();
			listener = null;
		}
	}

	/**
	 * Disconnect all connected LCD Net Proxy clients.
	 */
	public void endAllConnections() {
		Iterator iter = connections.iterator();
		while (iter.hasNext()) {
			((Connection) iter.next()).end();
		}
		connections.clear();
	}

	synchronized void addConnection(Socket client) throws IOException {
		if (connections.size() >= maxConnection) {
			client.close();
			if (LCDDebug.isLCDNetStubDebug) System.out.println("Stub refused [" + client.getInetAddress().getHostAddress() + "]");
			return;
		}
		Connection conn = new Connection(client);
		connections.add(conn);
		conn.start();
		if (LCDDebug.isLCDNetStubDebug) System.out.println("Stub connected [" + client.getInetAddress().getHostAddress() + "]");
	}

	/**
	 * Accepts the clients of one port.
	 */
	class Listener extends Thread {
		ServerSocket listenSocket;
		int port;
		volatile boolean stop = false;

		Listener(int port) throws IOException {
			super("LCDNet listener:" + port);
			this.port = port;
			listenSocket = new ServerSocket(port);
			setDaemon(true);
		}

		void pleaseStop() {
			stop = true;
			try {
				listenSocket.close();
			} catch (IOException ex) {
			}
		}

		public void run() {
			while (!stop) {
				try {
					Socket client = listenSocket.accept();
					addConnection(client);
				} catch (IOException ex) {
					if (!stop && LCDDebug.isLCDNetStubDebug) System.out.println("Stub accept failed: " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * One connected LCD Net Proxy client.
	 */
	public class Connection extends Thread {
		Socket client;
		BufferedReader in;
		PrintWriter out;
		LCDNet lcdNet;

		Connection(Socket client) throws IOException {
			super("LCDNet connection:" + client.getInetAddress().getHostAddress() + ":" + client.getPort());
			this.client = client;
			in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			out = new PrintWriter(client.getOutputStream());
			lcdNet = new LCDNet(this);
			setDaemon(true);
		}

		public void run() {
			try {
				lcdNet.serve();
			} catch (IOException ex) {
			} finally {
				end();
				connections.remove(this);
				if (LCDDebug.isLCDNetStubDebug) System.out.println("Stub disconnected [" + client.getInetAddress().getHostAddress() + "]");
			}
		}

		void end() {
			try {
				client.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * The LCD net service of one connection: passes each request line to an
	 * ExecutorForStub and sends its answers back to this client.
	 */
	public class LCDNet {
		Connection conn;
		ExecutorForStub executorForStub;

		LCDNet(Connection conn) {
			this.conn = conn;
			executorForStub = new ExecutorForStub(lcdNetStub, this);
		}

		void serve() throws IOException {
			String line;
			while ((line = conn.in.readLine()) != null) {
				if (LCDDebug.isLCDNetStubDebug) System.out.println("Stub get :" + line);
				executorForStub.execute(line);
			}
		}

		public void send(String message) {
			conn.out.println(message);
			conn.out.flush();
		}
	}
}
