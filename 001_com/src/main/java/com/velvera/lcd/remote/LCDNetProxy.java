package com.velvera.lcd.remote;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;
import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDDisplayer;
import com.velvera.lcd.LCDException;
import com.velvera.lcd.emu.LCDEmulator;
import com.velvera.lcd.emu.LCDEmulator2x16;
import com.velvera.lcd.emu.LCDEmulatorFactory;
import com.velvera.lcd.emu.RemoteMessagePanelListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Provide a "Thin Client" (Client/Stub) to show text LCD information. A LCD
 * Stub server is to provide LCD content (String), LCD Type, and keyboard events.
 * A LCD Net Proxy, then will present an emulated LCD screen. You will see the
 * same LCD image from the LCD Stub.
 */

public class LCDNetProxy implements LCDButtonListener, RemoteMessagePanelListener {

	LCDDisplayer lcdDisplayer;
	String host;
	int port;
	Socket socket;
	// To receive message from stub
	BufferedReader from_server;
	// To send message to stub
	PrintWriter to_server;
	Thread connectThread;
	Timer networkRecoveryTimer;

	boolean isEnableRemoteDisconnectedRecovery = false;

	ProtocolToStub protocolToStub;
	ExecutorForProxy executorForProxy;
	
	private boolean isTerminated = false;
	
	LCDNetProxyListener lcdNetProxyListener;

	public LCDNetProxy() {
		protocolToStub = new ProtocolToStub();
	}

	
	/**
	 * Initialize a local LCD emulator.
	 * 
	 * @param lcdType
	 */
	public void initLCDDisplayer(int lcdType) {
		
		try {
			lcdDisplayer = LCDEmulatorFactory
					.createLCDEmulatorbyLCDType(lcdType);
		} catch (ClassNotFoundException ex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		}

		try {
			lcdDisplayer.init();
			((LCDEmulator)lcdDisplayer).addRemoteMessagePanel();
			((LCDEmulator)lcdDisplayer).showFullEmulator();
			((LCDEmulator)lcdDisplayer).setRemoteMessagePanelListener(this);
			setLCDNetProxyListener( ((LCDEmulator)lcdDisplayer).getRemoteMessagePanel() );
		} catch (LCDException ex) {
		}
		lcdDisplayer.addLCDButtonListener(this);
		
		//create executor
		executorForProxy = new ExecutorForProxy(lcdDisplayer);
		
	}

	/**
	 * Sent a message to remote LCD stub server. The string format is defined in
	 * ProtocolToStub.java
	 * 
	 * @param message
	 */
	public void sendToStub(String message) {
		if ( LCDDebug.isLCDNetProxyDebug) System.out.println("Proxy Send :"+message);
		to_server.println(message);
		to_server.flush();
	}

	/**
	 * Send a message to the remote LCD Stub server. Wait for the response
	 * message.
	 * 
	 * @param message
	 * @return
	 * @throws IOException
	 */
	public String sendToStubAndWaitResponse(String message) throws IOException {
		to_server.println(message);
		to_server.flush();
		// Below "String line from from_server" will block a thread. This may
		// block UI thread.
		String line = from_server.readLine();
		return line;
	}
	
	/**
	 * Disable network disconnected recovery function.
	 * by default, this function is disabled.
	 */
	public void disableNetworkRecovery() {
		isEnableRemoteDisconnectedRecovery = false;
	}

	/**
	 * Enable network disconnected recovery function.
	 */
	public void enableNetworkRecovery() {
		isEnableRemoteDisconnectedRecovery = true;
		
		TimerTask recoveryTimerTask = new TimerTask() {
			
			public void run() {
				System.out.println("checking network...");
				if ( isEnableRemoteDisconnectedRecovery )
				{
					try {
						System.out.println("Retry is connecting ...");
						LCDNetProxy.this.connect(host, port);
					} catch (IOException ex) {
						System.out.println("reconnect failed");
					}
				}
			}
		};
		
		networkRecoveryTimer = new Timer();
		networkRecoveryTimer.scheduleAtFixedRate(recoveryTimerTask, 0, 5000);
	}


	public void terminate() {
		isTerminated = true;
		String request = protocolToStub.enableLCDDisplay();
		sendToStub(request);
	}

	/**
	 * Connect with LCD Stub.
	 * 
	 * @param host
	 * @param port
	 * @throws IOException
	 */
	public void connect(String host, int port) throws IOException {
		this.host = host;
		this.port = port;
		socket = new Socket(host, port);

		from_server = new BufferedReader(new InputStreamReader(socket
				.getInputStream()));
		to_server = new PrintWriter(socket.getOutputStream());

		String request = null;
		String response = null;
		
		//Authenticate
		request = protocolToStub.authenticate("xx", "xx");
		response = sendToStubAndWaitResponse(request);
		if ( LCDDebug.isLCDNetProxyDebug) System.out.println("Auth Reuslt ="+response);
		
		//Get LCD Type
		request = protocolToStub.getLCDType();
		response = sendToStubAndWaitResponse(request);
		
		if (lcdDisplayer == null) {
			initLCDDisplayer(Integer.parseInt(response));
		}
		if ( LCDDebug.isLCDNetProxyDebug) System.out.println("Remote LCD Type ="+lcdDisplayer.getClass().getName());
		
		//Ready for LCD display
		request = protocolToStub.enableLCDDisplay();
		sendToStub(request);
		isTerminated = false;
		
		lcdNetProxyListener.setLCDIP(host);
		lcdNetProxyListener.setLCDPort(port);
		lcdNetProxyListener.connected();
		
		startWork();
	}

	/**
	 * Start a keep-connect client thread to handle
	 * incoming packet from LCD stub server.
	 */
	public void startWork() {
		
		connectThread = new Thread() {
			public void run() {
				try {
					while (!isTerminated) {
						try {
							String line = from_server.readLine();
							if (line == null || line.length() == 0)
							{
								System.out.println("Remote disconnected.");
								break;
							}

							if ( LCDDebug.isLCDNetProxyDebug) System.out.println("Proxy get :"+line);
							executorForProxy.execute(line);
							
						} catch (IOException ex) {
							System.out.println("Remote disconnected");
							break;
						} catch (LCDException ex) {
							ex.printStackTrace();
							break;
						}
					}
				} catch (Exception e) {
					System.out.println("An Exception occured \n"
							+ e.getClass().getName());
				} finally {
					doWorkBeforeShutdown();
				}
			}
		};
		connectThread.start();
	}

	/**
	 * All cleanup should go to here. Reset parameter, Disconnect to Stub Server,
	 * and UI Components. 
	 */
	private void doWorkBeforeShutdown()
	{
		if (LCDDebug.isLCDNetProxyDebug) System.out.println("Call doWorkBeforeShutdown()");
		isTerminated = true;
		try
		{
			socket.close();
		} catch (IOException ex)
		{}
		
		lcdNetProxyListener.disconnected();
	}
	
 
	public void buttonPressed(LCDButtonEvent e) {
		String request = protocolToStub.keyboard(e.getKey());
		sendToStub(request);
	}

	public void buttonReleased(LCDButtonEvent e) {
		buttonPressed(e);
	}
	
	//------------------------------------------------
	// implement RemoteMessagePanelListener
	//------------------------------------------------
	public void start(String ip, int port)
	{
		try
		{
			connect(ip,port);
		}catch(IOException ex){}
	}
	
	public void stop()
	{
		terminate();
	}
	
	public void sendMessage(String[] message)
	{
		String request = protocolToStub.messages(message);
		if (LCDDebug.isLCDNetProxyDebug) System.out.println("message sent ="+request);
		sendToStub(request);		
	}
	
	public LCDNetProxyListener getLCDNetProxyListener() {
		return lcdNetProxyListener;
	}


	public void setLCDNetProxyListener(LCDNetProxyListener lcdNetProxyListener) {
		this.lcdNetProxyListener = lcdNetProxyListener;
	}

	
	
	
	public static void main(String args[]) throws Exception {
		new LCDEmulator2x16();
				
		LCDNetProxy proxy = new LCDNetProxy();
		if (args.length < 2) {
			System.out.println("LCDNetProxy V0.9 (Test Only)");
			System.out.println("Usage:LCDNetProxy <IP> <Port> [-debug]");
			return;
		} else if (args.length >= 3) {
			if (args[2].equals("-debug"))
			{
				LCDDebug.isLCDNetProxyDebug = true;
			}
		}

		proxy.connect(args[0], Integer.parseInt(args[1]));
	}

}
