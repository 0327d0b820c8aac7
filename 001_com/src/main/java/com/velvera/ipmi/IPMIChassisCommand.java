package com.velvera.ipmi;

/**
 * The chassis commands (network function 00h, IPMI 2.0 chapter 28): chassis control (power up, down, cycle,
 * reset, diagnostic interrupt, soft shutdown), power cycle interval and boot options.
 */
public class IPMIChassisCommand extends IPMICommand {

	// Chassis Control data byte 1 [3:0]
	private static final byte POWER_DOWN = 0x00;
	private static final byte POWER_UP = 0x01;
	private static final byte POWER_CYCLE = 0x02;
	private static final byte HARD_RESET = 0x03;
	private static final byte PULSE_DIAGNOSTIC_INTERRUPT = 0x04;
	private static final byte SOFT_SHUTDOWN = 0x05;

	// System boot option parameters
	private static final byte BOOT_FLAG_VALID_BIT_CLEARING = 0x03;
	private static final byte BOOT_FLAGS = 0x05;

	public IPMIChassisCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	private boolean execute(byte cmd, byte[] data, String name) {
		IPMIMessage cmdMessage = new IPMIMessage();
		cmdMessage.setCommandAndData(GlobalDefine.CHASSIS_REQUEST, cmd, data);
		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return true;
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute " + name);
		}
		return false;
	}

	private boolean chassisControl(byte control) {
		return execute(GlobalDefine.CHASSIS_CONTROL, new byte[] {control}, "Chassis Control");
	}

	public boolean powerUp() {
		return chassisControl(POWER_UP);
	}

	public boolean powerDown() {
		return chassisControl(POWER_DOWN);
	}

	public boolean powerCycle() {
		return chassisControl(POWER_CYCLE);
	}

	public boolean reset() {
		return chassisControl(HARD_RESET);
	}

	/** Pulses a diagnostic interrupt (NMI) to the host. */
	public boolean injectNMI() {
		return chassisControl(PULSE_DIAGNOSTIC_INTERRUPT);
	}

	/** Initiates a soft shutdown of the OS via ACPI (emulated fatal overtemperature). */
	public boolean softShutdown() {
		return chassisControl(SOFT_SHUTDOWN);
	}

	/** Sets the time in seconds the power stays off during a power cycle. */
	public boolean setPowerCycleInterval(byte interval) {
		return execute(GlobalDefine.SET_POWER_CYCLE_INTERVAL, new byte[] {interval}, "Set Power Cycle Interval");
	}

	/** Makes the next boot (only) start from the given device. */
	public boolean setBootDeviceOption(GlobalDefine.BootDevice bootDevice) {
		byte device;
		switch (bootDevice) {
			case PXE :
				device = 0x01;
				break;
			case HD_DEFAULT :
				device = 0x02;
				break;
			case HD_SAFEMODE :
				device = 0x03;
				break;
			case DIAGNOSTIC_PARTITION :
				device = 0x04;
				break;
			case CD_DVD :
				device = 0x05;
				break;
			case BIOS :
				device = 0x06;
				break;
			case FLOPPY_REMOVABLE_MEDIA :
				device = 0x0F;
				break;
			default :
				device = 0x00;
		}
		byte[] data = new byte[6];
		data[0] = BOOT_FLAGS;
		data[1] = (byte) 0x80; // boot flags valid, next boot only
		data[2] = (byte) (device << 2);
		return execute(GlobalDefine.SET_SYSTEM_BOOT_OPTION, data, "Set System Boot Options");
	}

	/**
	 * Keeps the boot flag valid bit set when no Chassis Control command comes within 60 seconds, so the boot
	 * device set stays for the next boot.
	 */
	public boolean keepBootFlagValidBit() {
		byte[] data = new byte[2];
		data[0] = BOOT_FLAG_VALID_BIT_CLEARING;
		data[1] = 0x08;
		return execute(GlobalDefine.SET_SYSTEM_BOOT_OPTION, data, "Set System Boot Options");
	}
}
