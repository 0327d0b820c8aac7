package com.velvera.ipmi.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIBMCFileCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import org.junit.Test;

/**
 * The power jobs (group commands power up / down / cycle / reset, IPMIChassisCommand) and device info
 * (IPMIGlobalCommand) against the BMC stand-in (ipmi_sim on 127.0.0.1, port $BMC_PORT or 623).
 */
public class ChassisCommandTest {

	static Host host() {
		Host host = new Host("127.0.0.1", "ADMIN", "ADMIN");
		String port = System.getenv("BMC_PORT");
		host.config.setPort(port != null ? Integer.parseInt(port) : 623);
		return host;
	}

	/** @return 1 on, 0 off: the power bit of Get Chassis Status, as IPMIX9BIOSOEMCommand reads it. */
	private static int powerStatus(Host host) {
		IPMIBMCFileCommand command = new IPMIBMCFileCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(host.config, command);
		assertNotNull("no session with the BMC stand-in", session);
		try {
			return command.getPowerStatus();
		} finally {
			session.closeSession();
		}
	}

	private static Result run(Command command, Host host) {
		Result result = command.execute(host);
		assertTrue(command + ": " + result.description, result.booleanResult);
		return result;
	}

	@Test(timeout = 20000)
	public void powerUpResetDownAndCycle() throws Exception {
		Host host = host();
		run(new CommandForPowerUp(), host);
		assertEquals(1, powerStatus(host));
		run(new CommandForPowerReset(), host);
		assertEquals(1, powerStatus(host));
		run(new CommandForPowerDown(), host);
		assertEquals(0, powerStatus(host));

		// from off, the power cycle of the stand-in ends with the power on (off, then on after about 1 s)
		run(new CommandForPowerCycle(), host);
		int status = powerStatus(host);
		for (int i = 0; i < 10 && status != 1; i++) {
			Thread.sleep(500);
			status = powerStatus(host);
		}
		assertEquals(1, status);
		run(new CommandForPowerDown(), host);
	}

	@Test(timeout = 20000)
	public void deviceInfo() {
		Result result = run(new CommandForGettingDeviceInfo(), host());
		DeviceInfo deviceInfo = (DeviceInfo) result.getSingleData(CommandForGettingDeviceInfo.DEVICE_INFO_OBJECT);
		assertEquals(0x20, deviceInfo.deviceID);
		assertEquals("7C 2A 00", ByteUtility.bytesToHex(deviceInfo.manufacturerID));
		assertTrue(result.description, result.description.contains("Firmware Revision  = 3.88"));
		assertTrue(result.description, result.description.contains("IPMI Version       = 2.0"));
	}
}
