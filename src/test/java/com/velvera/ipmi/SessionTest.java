package com.velvera.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Sessions with the BMC stand-in (ipmi_sim on 127.0.0.1, port $BMC_PORT or 623): RMCP+ (IPMI 2.0,
 * cipher suite 3) and IPMI 1.5, Get Device ID through the session, close; a wrong password; KCS
 * without a driver.
 */
public class SessionTest {

	private static IPMIInterfaceConfig config(String password) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("127.0.0.1");
		String port = System.getenv("BMC_PORT");
		config.setPort(port != null ? Integer.parseInt(port) : 623);
		config.setUserName("ADMIN");
		config.setPassword(password);
		config.setTimeout(1);
		config.setRetry(2);
		return config;
	}

	private static IPMIMessage getDeviceID() {
		IPMIMessage request = new IPMIMessage();
		request.setCommandAndData((byte) 0x18, (byte) 0x01, null);
		return request;
	}

	/** device id 20h, IPMI 2.0, manufacturer 10876 (Supermicro), product 1B19h */
	private static void assertDeviceID(IPMIMessage response) {
		assertNotNull("no answer to Get Device ID", response);
		assertEquals(0, response.completionCode);
		assertEquals(0x20, response.data[0]);
		assertEquals(0x02, response.data[4]);
		assertEquals(10876, (response.data[6] & 0xff) | (response.data[7] & 0xff) << 8 | (response.data[8] & 0xff) << 16);
		assertEquals(0x1b19, (response.data[9] & 0xff) | (response.data[10] & 0xff) << 8);
	}

	@Test(timeout = 20000)
	public void rmcpPlusSessionGetDeviceIDAndClose() throws Exception {
		IPMICommand command = new IPMICommand(null);
		ISessionController session = SessionControllerFactory.createSessionControllerEx(config("ADMIN"), command);
		assertTrue(session instanceof RMCPPlusSessionController);
		assertTrue(command.getIPMIInterface() instanceof RMCPPlus);
		assertDeviceID(command.getIPMIInterface().send(getDeviceID()));
		assertTrue(session.closeSession());
		assertEquals("Close session successfully", MessageCenter.getInstance().getMessage());
	}

	@Test(timeout = 20000)
	public void ipmi15SessionGetDeviceIDAndClose() {
		RMCPSessionController session = new RMCPSessionController();
		IPMIInterface rmcp = session.startup(config("ADMIN"));
		assertTrue(rmcp instanceof RMCP);
		assertDeviceID(rmcp.send(getDeviceID()));
		assertTrue(session.closeSession());
	}

	@Test(timeout = 20000)
	public void wrongPasswordIsRefused() {
		try {
			SessionControllerFactory.createSessionControllerEx(config("WRONG"), new IPMICommand(null));
			fail("a session with a wrong password");
		} catch (IPMIException e) {
			assertEquals("Can't login to 127.0.0.1", e.getMessage());
			// the BMC's RAKP message 2 does not match the password
			assertEquals(RMCPPlus.RMCPPlusStatusCode[0x0F], MessageCenter.getInstance().getMessage());
		}
		// IPMI 1.5: the BMC does not answer an Activate Session signed with another password
		assertNull(new RMCPSessionController().startup(config("WRONG")));
		assertEquals("activate Session Error", MessageCenter.getInstance().getMessage());
	}

	@Test(timeout = 20000)
	public void kcsWithoutDriverFailsCleanly() {
		KCSChannel kcsChannel = new KCSChannel();
		kcsChannel.initialize(null);
		assertNull(kcsChannel.send(getDeviceID()));
		assertTrue(MessageCenter.getInstance().getMessage().startsWith("No IPMI driver"));

		KCS kcs = new KCS();
		kcs.initialize(null);
		assertNull(kcs.send(getDeviceID()));
		assertTrue(MessageCenter.getInstance().getMessage().startsWith("No IPMI driver"));
	}
}
