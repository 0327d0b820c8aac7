package com.velvera.ipmi.sol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.text.MOut;
import com.velvera.ipmi.text.SuperBladeTool;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serial over LAN from the text tool's start on the BMC stand-in (ipmi_sim, 127.0.0.1 ADMIN/ADMIN):
 * ipmi_sim's SOL connects to TCP 127.0.0.1:6230 ($BMC_SOL_PORT), where this test plays the host's
 * serial port. What the host writes after activation shows on the console; keys typed go to the host.
 */
public class SOLConsoleTest {

	static ServerSocket listener;
	static Socket host;

	@BeforeClass
	public static void hostSerialPort() throws Exception {
		String port = System.getenv("BMC_SOL_PORT");
		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress("127.0.0.1", port != null ? Integer.parseInt(port) : 6230));
		// ipmi_sim retries its connection about every 10 s
		listener.setSoTimeout(15000);
		host = listener.accept();
		host.setSoTimeout(200);
	}

	@AfterClass
	public static void closeHost() throws Exception {
		if (host != null) {
			host.close();
		}
		if (listener != null) {
			listener.close();
		}
	}

	interface Shown {
		boolean has(String text) throws Exception;
	}

	/* the host writes text until it is shown (at most 8 s), taking what it reads meanwhile */
	static void hostWritesUntilShown(String text, Shown shown) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!shown.has(text)) {
			assertTrue("not shown: " + text, System.currentTimeMillis() < end);
			host.getOutputStream().write((text + "\r\n").getBytes());
			Thread.sleep(500);
		}
	}

	/* what the host reads until it has length bytes (at most 5 s) */
	static String hostReads(int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		byte[] b = new byte[256];
		long end = System.currentTimeMillis() + 5000;
		while (sb.length() < length && System.currentTimeMillis() < end) {
			try {
				int n = host.getInputStream().read(b);
				if (n < 0) {
					break;
				}
				sb.append(new String(b, 0, n));
			} catch (SocketTimeoutException ex) {
			}
		}
		return sb.toString();
	}

	/*
	 * what the host got so far, read until nothing comes for a while. The tests send a first key
	 * and drain it before the keys they check: ipmi_sim keeps the last SOL sequence number of the
	 * session before and drops a first packet that repeats it (sessions start at 1).
	 */
	static void hostDrains() throws Exception {
		Thread.sleep(700);
		byte[] b = new byte[256];
		try {
			while (host.getInputStream().read(b) > 0) {
			}
		} catch (SocketTimeoutException ex) {
		}
	}

	@Test(timeout = 30000)
	public void solWindowShowsTheSerialSideAndSendsTypedKeys() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out, true);
		MOut.addPrintStream(ps);
		try {
			SuperBladeTool.run(new String[] { "127.0.0.1", "ADMIN", "ADMIN", "sol", "window" });
		} finally {
			MOut.removePrintStream(ps);
		}
		assertTrue(out.toString(), out.toString().contains("SOL Window Started"));
		SOLFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof SOLFrameForSuperBladeTool && f.isDisplayable()) {
				frame = (SOLFrame) f;
			}
		}
		assertNotNull("no SOL window", frame);
		final SOLPanel panel = frame.getSOLPanel();
		try {
			assertTrue(frame.isVisible() && panel.isSOLActivated());
			hostDrains();
			hostWritesUntilShown("Velvera host console", new Shown() {
				public boolean has(String text) throws Exception {
					VT100 vt100 = panel.getVT100();
					return vt100.doc.getText(0, vt100.doc.getLength()).contains(text);
				}
			});

			final JTextPane console = panel.getVT100().Console;
			type(console, "x", false);
			hostDrains();
			type(console, "ls", true);
			assertEquals("ls\r", hostReads(3));
		} finally {
			frame.dispose();
			// closing the window deactivates SOL
			long end = System.currentTimeMillis() + 8000;
			while (panel.isSOLActivated() && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
		}
		assertTrue("SOL still active after the window closed", !panel.isSOLActivated());
	}

	/* keys typed on the console (and Enter) */
	static void type(final JTextPane console, final String keys, final boolean enter) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (KeyListener kl : console.getKeyListeners()) {
					for (char c : keys.toCharArray()) {
						kl.keyTyped(new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
					}
					if (enter) {
						kl.keyPressed(new KeyEvent(console, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
						kl.keyReleased(new KeyEvent(console, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
					}
				}
			}
		});
	}

	@Test(timeout = 30000)
	public void solActivatePrintsTheSerialSideAndSendsKeys() throws Exception {
		final PipedOutputStream keys = new PipedOutputStream();
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		final ByteArrayOutputStream screen = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(screen, true);
		final int[] status = { -1 };
		Thread tool = new Thread() {
			public void run() {
				status[0] = SuperBladeTool.run(new String[] { "127.0.0.1", "ADMIN", "ADMIN", "sol", "activate" });
			}
		};
		System.setIn(new PipedInputStream(keys));
		System.setOut(ps);
		MOut.addPrintStream(ps);
		try {
			hostDrains();
			tool.start();
			long end = System.currentTimeMillis() + 8000;
			while (!screen.toString().contains("SOL start OK") && tool.isAlive()) {
				assertTrue(screen.toString(), System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
			assertTrue(screen.toString(), screen.toString().contains("SOL start OK"));
			hostWritesUntilShown("Velvera host console", new Shown() {
				public boolean has(String text) {
					return screen.toString().contains(text);
				}
			});
			keys.write('x');
			keys.flush();
			hostDrains();
			keys.write("ls\n".getBytes());
			keys.flush();
			assertEquals("ls\r", hostReads(3));
			// the end of the keys reads as F12: SOL ends
			keys.close();
			tool.join(10000);
			assertTrue("sol activate did not end", !tool.isAlive());
		} finally {
			keys.close();
			MOut.removePrintStream(ps);
			System.setOut(stdout);
			System.setIn(stdin);
		}
	}

	@Test
	public void storageLetsTheSenderTakeOnePacketAtATime() throws Exception {
		Storage storage = new Storage();
		assertNull(storage.get(50));
		storage.puts("ab".getBytes());
		storage.put((byte) 'c');
		assertArrayEquals("abc".getBytes(), storage.get(50));
		// the next keys wait until the BMC acknowledged the packet (or its Timeout gave it up)
		storage.put((byte) 'd');
		assertNull(storage.get(50));
		storage.allowGet();
		assertArrayEquals("d".getBytes(), storage.get(50));
		// a packet holds at most MAX_PACKET_DATA keys
		storage.allowGet();
		storage.puts(new byte[Storage.MAX_PACKET_DATA + 10]);
		assertEquals(Storage.MAX_PACKET_DATA, storage.get(50).length);
		storage.allowGet();
		assertEquals(10, storage.get(50).length);
	}
}
