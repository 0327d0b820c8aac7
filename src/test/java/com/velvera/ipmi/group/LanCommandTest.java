package com.velvera.ipmi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import org.junit.Test;

/**
 * LAN configuration read and set (group commands, IPMILanCommand) against the BMC stand-in, whose LAN
 * channel 1 keeps what is set (stubs/bmc/lancontrol.sh).
 */
public class LanCommandTest {

	private static Result run(Command command, Object option, Host host) {
		command.setOption(option);
		Result result = command.execute(host);
		assertTrue(command + ": " + result.description, result.booleanResult);
		return result;
	}

	@Test(timeout = 20000)
	public void readAndSetLanConfiguration() throws Exception {
		Host host = ChassisCommandTest.host();
		IPMILanCommand lanCommand = new IPMILanCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(host.config, lanCommand);
		assertNotNull("no session with the BMC stand-in", session);
		try {
			// what the stand-in holds at start, set here so that the test does not depend on others
			assertTrue(lanCommand.setIP("127.0.0.1"));
			assertTrue(lanCommand.setMAC("0c:c4:7a:00:00:01"));
			assertTrue(lanCommand.setLanSettingType((byte) 1));

			run(new CommandForSetSubnetMask(), "255.255.0.0", host);
			run(new CommandForSetGatewayIP(), "127.0.0.254", host);
			Result result = run(new CommandForGettingLANConfiguration(), null, host);
			assertEquals("127.0.0.1", result.getSingleData(CommandForGettingLANConfiguration.IP));
			assertEquals("0C:C4:7A:00:00:01", result.getSingleData(CommandForGettingLANConfiguration.MAC));
			assertEquals("255.255.0.0", result.getSingleData(CommandForGettingLANConfiguration.SUBNET_MASK));
			assertEquals("127.0.0.254", result.getSingleData(CommandForGettingLANConfiguration.GATEWAY_IP));
			assertEquals((byte) 1, lanCommand.getLanSettingType());

			assertTrue(lanCommand.setIP("127.0.0.7"));
			assertTrue(lanCommand.setLanSettingType((byte) 2));
			assertTrue(lanCommand.setVLANEnabled(true, 300));
			assertEquals("127.0.0.7", lanCommand.getIP());
			assertEquals((byte) 2, lanCommand.getLanSettingType());
			assertTrue(lanCommand.isVLANEnabled());
			assertEquals(300, lanCommand.getVLANTag());
		} finally {
			lanCommand.setIP("127.0.0.1");
			lanCommand.setSubnetMask("255.0.0.0");
			lanCommand.setGatewayIP("127.0.0.1");
			lanCommand.setLanSettingType((byte) 1);
			lanCommand.setVLANEnabled(false, 0);
			session.closeSession();
		}
	}
}
