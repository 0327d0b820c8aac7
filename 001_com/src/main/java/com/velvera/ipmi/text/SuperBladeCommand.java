package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Base of the commands that talk to the managed device: execute() checks the
 * parameters (preValidate), opens a session to config's IP, finds out if the
 * device is a master CMM, runs runCommand() through ipmiCMMOEMCommand and
 * closes the session.
 */
public abstract class SuperBladeCommand extends Command {

	protected ISessionController sessionController;
	protected IPMICMMOEMCommand ipmiCMMOEMCommand;
	/* system GUID of the connected device, null if it did not answer */
	protected byte[] guid;
	/* false when connected to a slave CMM */
	protected boolean isMaster = true;

	static final int MODULE_BLADE = 1;
	static final int MODULE_CMM = 2;
	static final int MODULE_POWER_SUPPLY = 3;
	static final int MODULE_GIGABIT = 4;
	static final int MODULE_INFINIBAND = 5;

	public boolean preValidate() {
		return true;
	}

	public abstract void runCommand() throws Exception;

	public void execute() throws Exception {
		statusCode = STATUS_UNDEFINED;

		if (!preValidate()) {
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		// the session gets the highest privilege that the user has
		ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(
				config, ipmiCMMOEMCommand);
		if (sessionController == null) {
			MOut.G(this).println("Can't connect to " + config.getIp());
			statusCode = STATUS_CONNECT_FAILED;
			return;
		}

		IPMIInterface ipmiInterface = ipmiCMMOEMCommand.getIPMIInterface();
		if (ipmiInterface == null) {
			MOut.G(this).println("Can't login to " + config.getIp()
					+ " (wrong username or password?)");
			statusCode = STATUS_LOGIN_FAILED;
			return;
		}

		try {
			guid = new IPMIMessagingCommand(ipmiInterface).getSystemGUID();
			isMaster = true;
			if (IPMIMessagingCommand.isCMMGUID(guid)) {
				BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
				bladeSystem.setEnableAllQuery(false);
				bladeSystem.setIsQueryCMMModuleEntity(true);
				bladeSystem.setUseExistConnection(true);
				bladeSystem.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
				bladeSystem.getData();
				isMaster = bladeSystem.getIsMaster();
			}

			runCommand();
		} catch (Exception ex) {
			statusCode = STATUS_EXECUTE_EXCEPTION_OCCURRED;
			throw ex;
		} finally {
			sessionController.closeSession();
		}
	}

	public void printSlaveCMMUnavailableMessage() {
		MOut.G(this).println("This function is unavailable on the slave CMM");
	}

	/**
	 * @param cmmIndex index of a CMM, from 0
	 * @return true if that CMM is the one connected
	 */
	public boolean isConnectToCMM(int cmmIndex) {
		try {
			return ipmiCMMOEMCommand.getCMMSlot() == cmmIndex;
		} catch (IPMIException ex) {
			return false;
		}
	}

	/**
	 * Number of blade slots of the managed chassis (from its system GUID).
	 * Opens no session: commands call it in preValidate.
	 */
	public int getBladeMaxSize() {
		return new BladeSystemEntity(config).getBlades().length;
	}

	/**
	 * All the data of the SuperBlade system, read through the current session.
	 * @return null (with a message) if the system data could not be read
	 */
	public BladeSystemEntity getBladeSystemEntity() {
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setUseExistConnection(true);
		bladeSystem.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
		bladeSystem.getData();
		if (!bladeSystem.isIsBladeEntityAvailable()) {
			MOut.G(this).println("Get SuperBlade system data failed");
			return null;
		}
		return bladeSystem;
	}

	public boolean isBladePresent(byte index) {
		BladeSystemEntity bladeSystem = queryModule(MODULE_BLADE);
		if (!bladeSystem.isIsBladeEntityAvailable() || index < 1
				|| index > bladeSystem.getBlades().length)
			return false;
		return bladeSystem.getBlades()[index - 1].getPresent() != 0;
	}

	public boolean isPowerSupplyPresent(byte index) {
		BladeSystemEntity bladeSystem = queryModule(MODULE_POWER_SUPPLY);
		if (!bladeSystem.isIsPowerSupplyEntityAvailable() || index < 1
				|| index > bladeSystem.getPowerSupplies().length)
			return false;
		return bladeSystem.getPowerSupplies()[index - 1].getPresent() != 0;
	}

	public boolean isGigabitPresent(byte index) {
		BladeSystemEntity bladeSystem = queryModule(MODULE_GIGABIT);
		if (!bladeSystem.isIsGigabitSwitchEntityAvailable() || index < 1
				|| index > bladeSystem.getGigabitSwitchs().length)
			return false;
		return bladeSystem.getGigabitSwitchs()[index - 1].getPresent() != 0;
	}

	public boolean isIBPresent(byte index) {
		BladeSystemEntity bladeSystem = queryModule(MODULE_INFINIBAND);
		if (!bladeSystem.isIsInfiniBandEntityAvailable() || index < 1
				|| index > bladeSystem.getInfiniBands().length)
			return false;
		return bladeSystem.getInfiniBands()[index - 1].getPresent() != 0;
	}

	/**
	 * Virtual media of the SIM (Peppercon) IPMI cards.
	 */
	public boolean isVirutalMediaSupported() {
		return IPMIMessagingCommand.isPepperconGUID(guid);
	}

	/* reads the data of one kind of module through the current session */
	BladeSystemEntity queryModule(int module) {
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		switch (module) {
		case MODULE_BLADE:
			bladeSystem.setIsQueryBladeEntity(true);
			break;
		case MODULE_CMM:
			bladeSystem.setIsQueryCMMModuleEntity(true);
			break;
		case MODULE_POWER_SUPPLY:
			bladeSystem.setIsQueryPowerSupplyEntity(true);
			break;
		case MODULE_GIGABIT:
			bladeSystem.setIsQueryGigabitSwitchEntity(true);
			break;
		case MODULE_INFINIBAND:
			bladeSystem.setIsQueryInfiniBandEntity(true);
			break;
		}
		bladeSystem.setIfCheckOnlyOneTime(true);
		bladeSystem.setUseExistConnection(true);
		bladeSystem.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
		bladeSystem.getData();
		return bladeSystem;
	}
}
