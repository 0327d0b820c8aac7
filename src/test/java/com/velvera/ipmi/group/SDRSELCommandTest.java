package com.velvera.ipmi.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;

import org.junit.Test;

/**
 * Sensor readings (SDR list through IPMISDRCommand and SDRInfo) and SEL info, list and clear (IPMISELCommand,
 * SELInfo, SELRecord) against the BMC stand-in.
 */
public class SDRSELCommandTest {

	@Test(timeout = 20000)
	public void sdrListAndSensorReadings() {
		Host host = ChassisCommandTest.host();
		Result result = new CommandForReadingSensors().execute(host);
		assertTrue(result.description, result.booleanResult);
		assertEquals(6, host.sdrInfo.getRecordCount()); // 5 sensors and the Node Manager record
		assertEquals(5, host.sdrRecords.size()); // the sensor records
		SDRRecord cpu = (SDRRecord) host.sdrRecords.get(0);
		assertEquals("CPU1 Temp", cpu.getSensorName());
		assertTrue(result.description, result.description.contains("CPU1 Temp \tvalue = 40"));
		assertTrue(result.description, result.description.contains("FAN1 \tvalue = 7000"));
		assertTrue(result.description, result.description.contains("12V \tvalue = 12"));
	}

	@Test(timeout = 20000)
	public void selInfoListAndClear() {
		Host host = ChassisCommandTest.host();
		IPMISELCommand selCommand = new IPMISELCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(host.config, selCommand);
		assertNotNull("no session with the BMC stand-in", session);
		try {
			assertTrue(selCommand.clearSEL());
			// FAN1 (sensor 41h), threshold event, deassertion of lower critical going low, reading 04h, threshold 05h
			byte[] record = {0x00, 0x00, 0x02, 0x10, 0x20, 0x30, 0x40, 0x20, 0x00, 0x04, 0x04, 0x41, (byte) 0x81,
					0x52, 0x04, 0x05};
			assertTrue(selCommand.addSEL(record));

			Result result = new CommandForGettingSELInfo().execute(host);
			assertTrue(result.description, result.booleanResult);
			assertEquals(1, host.selInfo.getLogEntries());
			assertEquals("1.5", host.selInfo.getSELVersionString());

			result = new CommandForGettingSELRecords().execute(host);
			assertTrue(result.description, result.booleanResult);
			assertEquals(1, host.selRecords.size());
			SELRecord selRecord = (SELRecord) host.selRecords.get(0);
			assertEquals((byte) 0x04, selRecord.getSensorType());
			assertEquals((byte) 0x41, selRecord.getSensorNumber());
			assertEquals((byte) 0x80, selRecord.getEventDir());
			assertEquals((byte) 0x01, selRecord.getEventType());
			assertEquals((byte) 0x52, selRecord.getEventData1());
			// the SEL stamps the record with its time as it adds it
			assertArrayEquals(host.selInfo.getMostRecentAdditionTimeStamp(), selRecord.getTimeStamp());

			assertTrue(selCommand.clearSEL());
			SELInfo info = selCommand.getSELInfoModal();
			assertEquals(0, info.getLogEntries());
		} finally {
			session.closeSession();
		}
	}
}
