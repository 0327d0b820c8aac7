/*
 * Wraps one DatagramSocket aimed at a remote ip and port, with blocking request/reply calls,
 * one-way sends and a background listener thread. sendPacket and sendPacketEx send a datagram,
 * wait for one reply, resend on timeout and copy the reply into result; dropPacket and
 * dropPacketEx only send. startListen runs UDPDaemon, which receives in a loop and hands each
 * payload to the Observers on that thread. stopListen ends the loop by sending a single zero byte
 * to the socket's own port. When proxyConfig is enabled, sends go to the proxy address instead of
 * ip:port, and the Ex variants throw instead of returning false.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.text.MOut;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Observable;

public class UDPSocket extends Observable
{
    private String ip;
    private int port;
    /**
     * In seconds; the constructor and setTimeout keep timeoutMillisecond in step with it.
     */
    private double timeout = 5.0;
    private int retry = 2;
    /**
     * Size of the reply buffer; a longer datagram is cut to this many bytes by DatagramPacket.
     */
    private int receiveLength = 2048;

    public DatagramSocket socket;
    InetAddress remoteAddress;
    InetAddress localAddress;
    DatagramPacket sendPacket, receivePacket;
    int timeoutMillisecond;
    /**
     * Holds the last reply at its exact length; it is null while a call runs and after a failure.
     */
    public byte[] result;
    public UDPDaemon udpDaemon;
    ProxyConfig proxyConfig;

    /**
     * Here the timeout is whole seconds, so 3 becomes 3000 ms. A value of 0 makes setSoTimeout
     * wait without limit.
     */
    public UDPSocket(String ip, int port, int timeout, int retry) throws UnknownHostException
    {
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
        this.timeoutMillisecond = timeout * 1000;

        // A negative retry is stored as 0.
        this.retry = retry < 0 ? 0 : retry;

        // A failed remote lookup throws to the caller. A failed local-host lookup only leaves
        // localAddress null.
        remoteAddress = InetAddress.getByName(ip);
        try
        {
            localAddress = InetAddress.getLocalHost();
        }
        catch(UnknownHostException e)
        {
            localAddress = null;
        }
        try
        {
            // Creates an unbound socket on an ephemeral port; if creation fails, socket stays
            // null.
            socket = new DatagramSocket();
        }
        catch(IOException ie){}
    }

    public synchronized boolean sendPacketEx(byte [] data) throws Exception
    {
        result = null;
        byte[] buffer = new byte[receiveLength];
    	int remotePort = port;

        if(proxyConfig!=null && proxyConfig.isProxyEnabled)
        {
            // Replaces the remoteAddress field itself, not a local copy.
            remoteAddress = InetAddress.getByName(proxyConfig.proxyIP);
            remotePort = proxyConfig.proxyPort;
        }
        sendPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);
        // The address and port set here do not filter anything; receive overwrites them with the
        // sender's.
        receivePacket = new DatagramPacket(buffer, buffer.length, localAddress, remotePort);

    	// Each pass resends the same request and then waits timeoutMillisecond for a reply.
    	while(true)
    	{
    		socket.send(sendPacket);

	        socket.setSoTimeout(timeoutMillisecond);
	        try
	        {
	            socket.receive(receivePacket);
	            // A reply judged a duplicate is handled like a timeout, so the request is sent
	            // again.
	            if(isDuplicatePacketFromBMC(data, buffer))
	            {
	            	throw new SocketTimeoutException();
	            }
	        }
	        catch(SocketTimeoutException ste)
	        {
	        	MessageCenter.getInstance().put(this, "retry");
	            if(GlobalDefine.OOB_PROJECT && !GlobalDefine.OOB_PROJECT_TOOLD)
		    		MOut.G().print(". .");

	            // The retry field is decremented in place and never reset. With retry 2 the first
	            // timeout leaves 1 and loops, and the second leaves 0 and returns false, so two
	            // sends in all. With 0 or 1 there is one send, and later calls inherit the reduced
	            // count.
	            if(--retry <= 0)
		    		return false;
	    		else
	    			continue;
	        }

	        // Copies only the bytes actually received.
	        result = new byte[receivePacket.getLength()];
	        System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
	        return true;
    	}
    }

    /**
     * Works like sendPacketEx but returns false on errors. A send or receive I/O error returns at
     * once without retrying. A failed proxy lookup keeps the previous address and the configured
     * port.
     */
    public synchronized boolean sendPacket(byte[] data)
    {
        result = null;
        byte[] buffer = new byte[receiveLength];
        int remotePort = port;

        if(proxyConfig!=null && proxyConfig.isProxyEnabled)
        {
            try
            {
                remoteAddress = InetAddress.getByName(proxyConfig.proxyIP);
                remotePort = proxyConfig.proxyPort;
            }
            catch(UnknownHostException ex3)
            {
                MessageCenter.getInstance().put(this, "Proxy IP error");
            }
        }
        sendPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);
        receivePacket = new DatagramPacket(buffer, buffer.length, localAddress, remotePort);

        while(true)
        {
            try
            {
                socket.send(sendPacket);
            }
            catch(IOException ex)
            {
                return false;
            }

            try
            {
                socket.setSoTimeout(timeoutMillisecond);
            }
            catch(SocketException ex2)
            {
                return false;
            }

            try
            {
                socket.receive(receivePacket);
                if(isDuplicatePacketFromBMC(data, buffer))
                {
                	throw new SocketTimeoutException();
                }
            }
            catch(SocketTimeoutException ste)
            {
            	MessageCenter.getInstance().put(this, "retry");
                if(GlobalDefine.OOB_PROJECT && !GlobalDefine.OOB_PROJECT_TOOLD)
                    MOut.G().print(". .");

                if(--retry <= 0)
                    return false;
                else
                    continue;
            }
            catch(IOException ex1)
            {
                return false;
            }

            result = new byte[receivePacket.getLength()];
            System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
            return true;
        }
    }

    /**
     * Waits for one datagram without sending, using whatever socket timeout was last set.
     */
    public synchronized boolean receivePacket()
    {
        result = null;
        byte[] buffer = new byte[receiveLength];
        int remotePort = port;

        if(proxyConfig!=null && proxyConfig.isProxyEnabled)
        {
            try
            {
                remoteAddress = InetAddress.getByName(proxyConfig.proxyIP);
                remotePort = proxyConfig.proxyPort;
            }
            catch(UnknownHostException ex3)
            {
                MessageCenter.getInstance().put(this, "Proxy IP error");
            }
        }
        receivePacket = new DatagramPacket(buffer, buffer.length, localAddress, remotePort);
										
        try
        {
            socket.receive(receivePacket);
        }
        catch(IOException ex1)
        {
            return false;
        }
														   
        result = new byte[receivePacket.getLength()];
        System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
        return true;
    }


    /**
     * The last sequence accepted as new; it starts as four zero bytes.
     */
    byte[] latestSeqFromBMC= new byte[4];


    private boolean isDuplicatePacketFromBMC(byte[] command,byte[] response)
    {
    	// Byte 4 of the command picks where the response's four-byte sequence sits: offset 5 for
    	// 0x01 or 0x02, offset 10 for 0x06. Any other value never counts as a duplicate.
    	byte AuthType = command[4];
    	byte[] seq = new byte[4];

    	if(AuthType==0x01 || AuthType==0x02)
	    {
    		System.arraycopy(response,5, seq, 0, 4);
	    }
    	else if(AuthType==0x06)
	    {
    		System.arraycopy(response,10, seq, 0, 4);
	    }
    	else
		    return false;

    	// The non-short-circuit | evaluates both tests. An all-zero or changed sequence is
    	// accepted and remembered, so 00 00 00 07 followed by 00 00 00 08 stores the new value.
    	if(	(seq[0]==0 && seq[1]==0 && seq[2]==0 && seq[3]==0)
			    | !(seq[0]==latestSeqFromBMC[0] && seq[1]==latestSeqFromBMC[1] && seq[2]==latestSeqFromBMC[2] && seq[3]==latestSeqFromBMC[3]) )
    	{
    		latestSeqFromBMC = seq;
    		return false;
    	}

    	// Every repeat is logged, but only one whose first byte is above 4 returns true. A
    	// repeated 05 00 00 00 is resent; a repeated 03 00 00 00 is used as the reply. Bytes 0x80
    	// to 0xFF are negative in Java and do not count.
    	MessageCenter.getInstance().put(this, "Duplicate Packet from BMC. seq =" + ByteUtility.bytesToHex(seq));

    	if(seq[0]>4){
    		return true;
        }
    	return false;
    }


    /**
     * Sends once without waiting, and lets exceptions propagate.
     */
    public synchronized boolean dropPacketEx(byte[] data) throws Exception
    {
    	int remotePort = port;

	    if(proxyConfig!=null && proxyConfig.isProxyEnabled)
	    {
	    	remoteAddress = InetAddress.getByName(proxyConfig.proxyIP);
	    	remotePort = proxyConfig.proxyPort;
	    }
	    sendPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);


        socket.send(sendPacket);

        return true;
    }


    /**
     * Returns false only when the send fails.
     */
    public synchronized boolean dropPacket(byte[] data)
    {
    	int remotePort = port;

        if(proxyConfig!=null && proxyConfig.isProxyEnabled)
        {
            try
            {
                remoteAddress = InetAddress.getByName(proxyConfig.proxyIP);
                remotePort = proxyConfig.proxyPort;
            }
            catch(UnknownHostException ex3)
            {
                MessageCenter.getInstance().put(this, "Proxy IP error");
            }
        }
        sendPacket = new DatagramPacket(data, data.length, remoteAddress, remotePort);

        try
        {
            socket.send(sendPacket);
        }
        catch(IOException ex)
        {
            return false;
        }

        return true;
    }

    /**
     * Listens on the existing socket; each call starts another daemon thread.
     */
    public  void startListenEx()	 throws Exception
    {
        udpDaemon = new UDPDaemon(this);
        udpDaemon.start();
    }

    public  void startListen()
    {
        udpDaemon = new UDPDaemon(this);
        udpDaemon.start();
    }

    public  void startListenEx(int port) throws Exception
    {
    	// Replaces socket with one bound to the given local port.
    	socket = new DatagramSocket(port);
    	udpDaemon = new UDPDaemon(this);
        udpDaemon.start();
    }

    /**
     * Returns false, without starting a thread, when the port cannot be bound.
     */
    public boolean startListen(int port)
    {
    	try
        {
	    	socket = new DatagramSocket(port);
	    } catch (SocketException ex) {
            return false;
        }


    	udpDaemon = new UDPDaemon(this);
        udpDaemon.start();
        return true;
    }

    // a single zero byte sent to the own port stops the listening daemon
    public  void stopListenEx() throws Exception
    {
    	// Sends the stop byte without waiting for the thread to end.
    	int localPort = socket.getLocalPort();

    	byte[] b={0};
    	sendPacket = new DatagramPacket(b, b.length, localAddress, localPort);
        socket.send(sendPacket);
    }

    public void stopListen()
    {
    	int localPort = socket.getLocalPort();

    	byte[] b={0};
    	sendPacket = new DatagramPacket(b, b.length, localAddress, localPort);
        try
        {
            socket.send(sendPacket);
            // The wait is capped at two seconds and skipped on the daemon thread itself, for
            // example when an observer calls this, since a thread cannot join itself.
            if (udpDaemon != null && udpDaemon != Thread.currentThread())
                udpDaemon.join(2000);
        }
        catch(IOException ie) {
        }
        catch(InterruptedException ie) {
        }
    }

    public void setTimeout(double timeout)
    {
        this.timeout = timeout;
        // A fractional value scales directly, so 2.5 becomes 2500 ms.
        this.timeoutMillisecond = (int)(timeout*1000.0);
    }

    public void setRetry(int retry)
    {
        // Unlike the constructor, this stores a negative value as given.
        this.retry = retry;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setProxyConfig(ProxyConfig proxyConfig)
    {
        this.proxyConfig = proxyConfig;
    }

    public double getTimeout()
    {
        return this.timeout;
    }

    public int getRetry()
    {
        return this.retry;
    }

    public String getIp()
    {
        return this.ip;
    }

    public int getPort()
    {
        return this.port;
    }

    public ProxyConfig getProxyConfig()
    {
        return this.proxyConfig;
    }

    public void closeSocket() {
        socket.disconnect();
        socket.close();
    }

    class UDPDaemon extends Thread
    {
        UDPSocket udpSocket;
        /**
         * Distinct from the outer receivePacket. Observers read it to get the sender of the
         * datagram being delivered, and it is only valid until the next receive reuses it.
         */
        DatagramPacket receivePacket = null;

        public UDPDaemon(UDPSocket udpSocket)
        {
            this.udpSocket = udpSocket;
        }

        public void run()
        {
            // The buffer is reused on each receive, so the copy made below gives each observer its
            // own array.
            byte[] buffer = new byte[2048];
            receivePacket = new DatagramPacket(buffer, buffer.length);

            byte[] result;

            while(!isInterrupted())
            {
                try
                {
                    // Each wait here has no limit. The timeout set after notifying applies only
                    // until the next pass, covering request/reply calls that observers make on
                    // this socket.
                    udpSocket.socket.setSoTimeout(0);
                    udpSocket.socket.receive(receivePacket);
                }
                catch(SocketTimeoutException ste)
                {
                    MessageCenter.getInstance().put(this, "TimeOut");
                    continue;
                } catch(IOException ex1)
                {
                    MessageCenter.getInstance().put(this, "Network error");
                    continue;
                }

                result = new byte[receivePacket.getLength()];
                System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());

                // A single zero byte from any sender ends the loop, so observers never receive
                // that payload.
                if(result.length == 1 && result[0] == 0)
                {
                	MessageCenter.getInstance().put(this, "Receive Stop command");
                    break;	//it is stop command;
                }

                // notifyObservers delivers only while the changed flag is set, and it clears the
                // flag afterwards.
                udpSocket.setChanged();
                try
                {
                    udpSocket.notifyObservers(result);
                }
                catch(Exception e)
                {
                    // An exception from an observer is printed and the loop goes on.
                    e.printStackTrace();
                }
                try
                {
                    udpSocket.socket.setSoTimeout(udpSocket.timeoutMillisecond);
                }
                catch(SocketException ex)
                {
                }
            }
        }
    }

    /**
     * Sends, one-way to a relay on local port 7777, an open request, arbitrary data and a close
     * request, in the forms UDPProxy dispatches on. It then sends a second open request to another
     * host.
     */
    public static void main(String[] args) throws Exception
    {
    	UDPSocket udpSocket = new UDPSocket("localhost", 7777, 3, 3);


    	udpSocket.dropPacket(new String("1,192.168.10.246,623").getBytes());

    	udpSocket.dropPacket(new String("asdfasfasdfasdfasf").getBytes());

    	udpSocket.dropPacket(new String("0").getBytes());

    	udpSocket = new UDPSocket("203.0.113.16", 2211, 3, 3);
    	udpSocket.dropPacket(new String("1,192.168.10.246,623").getBytes());

    }
}
