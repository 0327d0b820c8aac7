package com.velvera.ipmi.text;

import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;

import java.util.ArrayList;

/**
 * rt2fan &lt;lowLimit&gt; &lt;highLimit&gt;: fan control by the difference of the temperature sensors RT2 and
 * RT1 (demo). The fans go to full mode, and the duty of the fan zones is set from the difference:
 * MIN_DUTY at lowLimit or less, 100% at highLimit or more, in proportion between. Run it again (or
 * with exec ... loop) to follow the temperatures.
 */
public class RT2FanCommand extends SuperBladeCommand {

	public static final int MIN_DUTY = 30;
	static final byte FAN_MODE_FULL = 0x01;
	static final int FAN_ZONES = 2;

	int lowLimit;
	int highLimit;

	public boolean preValidate() {
		try {
			if (parameters == null || parameters.length != 2) {
				throw new NumberFormatException();
			}
			lowLimit = Integer.parseInt(parameters[0]);
			highLimit = Integer.parseInt(parameters[1]);
		} catch (NumberFormatException ex) {
			MOut.G(this).println("Usage: rt2fan <lowLimit> <highLimit> (temperature difference RT2 - RT1 in C)");
			return false;
		}
		if (lowLimit >= highLimit) {
			MOut.G(this).println("lowLimit must be lower than highLimit");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIInterface ipmiInterface = ipmiCMMOEMCommand.getIPMIInterface();
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(ipmiInterface);
		SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
		if (sdrInfo == null) {
			MOut.G(this).println("Get SDR Repository error");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		ArrayList sdrList;
		try {
			sdrList = ipmiSDRCommand.getSDRsEx(sdrInfo.getRecordCount());
		} catch (Exception ex) {
			MOut.G(this).println("Get SDR failed:" + ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		SDRRecord rt1 = findSensor(sdrList, "RT1");
		SDRRecord rt2 = findSensor(sdrList, "RT2");
		if (rt1 == null || rt2 == null) {
			MOut.G(this).println("Sensor " + (rt1 == null ? "RT1" : "RT2") + " not found");
			statusCode = STATUS_EXECUTE_NOT_SUPPORTED_DEVICE;
			return;
		}
		double t1 = rt1.calSensorReading(ipmiSDRCommand.getSensorReading(rt1.getSensorNumber()) & 0xFF);
		double t2 = rt2.calSensorReading(ipmiSDRCommand.getSensorReading(rt2.getSensorNumber()) & 0xFF);
		int duty = getDuty(t2 - t1, lowLimit, highLimit);
		MOut.G(this).println("RT1 = " + t1 + " C, RT2 = " + t2 + " C, RT2 - RT1 = " + (t2 - t1) + " C");

		if (!send(ipmiInterface, new byte[] {0x45, 0x01, FAN_MODE_FULL})) {
			return;
		}
		for (int zone = 0; zone < FAN_ZONES; zone++) {
			if (!send(ipmiInterface, new byte[] {0x70, 0x66, 0x01, (byte) zone, (byte) duty})) {
				return;
			}
		}
		MOut.G(this).println("Fan duty = " + duty + "%");
		statusCode = STATUS_DONE;
	}

	/** @return the fan duty (%) for a temperature difference */
	public static int getDuty(double diff, int lowLimit, int highLimit) {
		if (diff <= lowLimit) {
			return MIN_DUTY;
		}
		if (diff >= highLimit) {
			return 100;
		}
		return (int) (MIN_DUTY + (100 - MIN_DUTY) * (diff - lowLimit) / (highLimit - lowLimit));
	}

	static SDRRecord findSensor(ArrayList sdrList, String name) {
		for (int i = 0; i < sdrList.size(); i++) {
			SDRRecord sdr = (SDRRecord) sdrList.get(i);
			if (sdr.getSensorName().toUpperCase().startsWith(name)) {
				return sdr;
			}
		}
		return null;
	}

	/* a Supermicro OEM request (netFn 30h): first byte the command */
	boolean send(IPMIInterface ipmiInterface, byte[] request) {
		byte[] data = new byte[request.length - 1];
		System.arraycopy(request, 1, data, 0, data.length);
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) (0x30 << 2), request[0], data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null || resMessage.completionCode != 0) {
			MOut.G(this).println("Set fan failed"
					+ (resMessage == null ? "" : " (" + GlobalDefine.getCompletionCodeString(resMessage.completionCode) + ")"));
			statusCode = STATUS_EXECUTE_FAILED;
			return false;
		}
		return true;
	}
}
