package com.velvera.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The rules and error paths of IPMIGlobalCommand, IPMIChassisCommand and IPMILanCommand: a BMC that answers
 * with a bad completion code, or not at all, and what the commands send. The BMC here is a script.
 */
public class StandardCommandErrorsTest {

	/** Answers each request with the next scripted response (null: no answer) and keeps the requests. */
	static class ScriptedBMC implements IPMIInterface {
		LinkedList responses = new LinkedList();
		ArrayList requests = new ArrayList();

		ScriptedBMC answer(int completionCode, int... data) {
			IPMIMessage res = new IPMIMessage();
			res.setResponse();
			res.completionCode = (byte) completionCode;
			res.data = new byte[data.length];
			for (int i = 0; i < data.length; i++) {
				res.data[i] = (byte) data[i];
			}
			responses.add(res);
			return this;
		}

		ScriptedBMC noAnswer() {
			responses.add(null);
			return this;
		}

		public void initialize(IPMIInterfaceConfig config) {
		}

		public IPMIMessage send(IIPMIMessage message) {
			requests.add(message);
			return (IPMIMessage) responses.poll();
		}

		public IPMIMessage receive() {
			return null;
		}

		public void drop(IIPMIMessage message) {
			requests.add(message);
		}

		byte[] data(int i) {
			return ((IPMIMessage) requests.get(i)).data;
		}
	}

	private static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = (byte) b[i];
		}
		return r;
	}

	@Test
	public void lanParametersErrorsAndSetProtocol() throws Exception {
		// a parameter the BMC does not support becomes an IPMIException carrying the response
		ScriptedBMC bmc = new ScriptedBMC().answer(0x80);
		try {
			new IPMILanCommand(bmc).isVLANEnabled();
			fail("no IPMIException");
		} catch (IPMIException ex) {
			assertEquals((byte) 0x80, ex.getIPMIMessage().completionCode);
			assertTrue(ex.getMessage(), ex.getMessage().contains("not supported"));
		}
		assertArrayEquals(bytes(0x01, 20, 0, 0), bmc.data(0));
		assertEquals(GlobalDefine.TRANSPORT_REQUEST, ((IPMIMessage) bmc.requests.get(0)).netFnLun);

		// the plain getters give null, the Ex one throws
		bmc = new ScriptedBMC().answer(0xC1).noAnswer().noAnswer();
		IPMILanCommand lanCommand = new IPMILanCommand(bmc);
		assertNull(lanCommand.getIP());
		assertNull(lanCommand.getMAC());
		try {
			lanCommand.getMAC2Ex();
			fail("no IPMIException");
		} catch (IPMIException ex) {
			assertNull(ex.getIPMIMessage());
		}

		// a set goes between "set in progress" and "commit write" / "set complete"; a refused set is false
		bmc = new ScriptedBMC().answer(0).answer(0x82).answer(0).answer(0);
		assertFalse(new IPMILanCommand(bmc).setSubnetMask("255.255.255.0"));
		assertEquals(4, bmc.requests.size());
		assertArrayEquals(bytes(0x01, 0, 0x01), bmc.data(0));
		assertArrayEquals(bytes(0x01, 6, 255, 255, 255, 0), bmc.data(1));
		assertArrayEquals(bytes(0x01, 0, 0x02), bmc.data(2));
		assertArrayEquals(bytes(0x01, 0, 0x00), bmc.data(3));

		// a BMC without the set-in-progress lock still takes the set
		bmc = new ScriptedBMC().answer(0x80).answer(0).answer(0x80).answer(0x80);
		assertTrue(new IPMILanCommand(bmc).setGatewayMAC("00:0d:48:09:01:a7"));
		assertArrayEquals(bytes(0x01, 13, 0x00, 0x0D, 0x48, 0x09, 0x01, 0xA7), bmc.data(1));

		// malformed addresses are not sent
		bmc = new ScriptedBMC();
		assertFalse(new IPMILanCommand(bmc).setIP("192.168.1.256"));
		assertFalse(new IPMILanCommand(bmc).setMAC("00:0d:48:09:01"));
		assertEquals(0, bmc.requests.size());
		assertTrue(IPMILanCommand.isIPAddress("10.0.0.255"));
		assertFalse(IPMILanCommand.isIPAddress("10.0.0"));
		assertFalse(IPMILanCommand.isIPAddress("host.example"));
		assertTrue(IPMILanCommand.isMacAddress("00-0D-48-09-01-A7"));
		assertFalse(IPMILanCommand.isMacAddress("000D480901A7"));

		// the number of alert destinations counts the volatile destination 0, none if alerting is unsupported
		bmc = new ScriptedBMC().answer(0, 0x11, 0x03).answer(0, 0x11, 0x00);
		assertEquals(4, new IPMILanCommand(bmc).getNumberOfDestination());
		assertEquals(0, new IPMILanCommand(bmc).getNumberOfDestination());
	}

	@Test
	public void chassisAndGlobalErrors() {
		ScriptedBMC bmc = new ScriptedBMC().answer(0xD5).noAnswer().answer(0);
		IPMIChassisCommand chassisCommand = new IPMIChassisCommand(bmc);
		assertFalse(chassisCommand.powerUp());
		assertFalse(chassisCommand.reset());
		assertTrue(chassisCommand.setBootDeviceOption(GlobalDefine.BootDevice.PXE));
		assertEquals(GlobalDefine.CHASSIS_REQUEST, ((IPMIMessage) bmc.requests.get(0)).netFnLun);
		assertArrayEquals(bytes(0x01), bmc.data(0));
		assertArrayEquals(bytes(0x03), bmc.data(1));
		// boot flags: valid, next boot only, device 0001b (PXE) in bits 5:2
		assertArrayEquals(bytes(0x05, 0x80, 0x04, 0, 0, 0), bmc.data(2));

		bmc = new ScriptedBMC().answer(0xC1).noAnswer().answer(0, 0x85, 0x83).answer(0, 0x57, 0x48);
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(bmc);
		assertNull(globalCommand.getDevice());
		assertNull(globalCommand.getACPI());
		// bit 7 of both ACPI state bytes is reserved
		ACPIInfo acpi = globalCommand.getACPI();
		assertEquals("S5 / G2", acpi.getSystemStateInfo());
		assertEquals("D3", acpi.getDeviceStateInfo());
		String selfTest = globalCommand.getSelfTestResult().toString();
		assertTrue(selfTest, selfTest.contains("cannot access SDR Repository") && selfTest.contains("SDR Repository empty"));
	}
}
