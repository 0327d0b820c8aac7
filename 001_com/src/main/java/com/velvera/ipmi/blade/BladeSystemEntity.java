/*
 * Polls a blade chassis over IPMI and keeps an in-memory model of its modules: blades with their
 * motherboard sensors, CMMs, power supplies, gigabit, InfiniBand and 10G switch modules, and the
 * front panel LEDs. Each cycle of getData logs in, or reuses a connection the caller supplied,
 * then sends one system-info command per enabled module type. Each reply is cut into fixed-size
 * records that are decoded in place into the entity objects created by the constructor. After
 * logout, the cycle rebuilds a failure list from threshold checks on the fresh readings and
 * notifies Observers, but only when both login and logout succeeded. A Timer can repeat the cycle,
 * and disconnect listeners are told when login or logout fails.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.Debug;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.LogUtil;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.lang.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BladeSystemEntity extends Observable {

	/**
	 * When true, helpGetData prints every blade, CMM, power supply, gigabit switch and InfiniBand
	 * entity through debugMessage once logout has succeeded.
	 */
	boolean debug = false;

	/**
	 * Cleared at the start of each cycle and set once a session exists or an existing connection
	 * is reused; notifyUI needs both this and isLogoutSuccessful to be true before it notifies
	 * observers.
	 */
	public boolean isLoginSuccessful = false;

	public boolean isLogoutSuccessful = false;

	/**
	 * The availability flags below are cleared at the start of each cycle. One is set only when
	 * its reply came back with completion code 0 and was handed to its divider. The dividers
	 * return silently when the length is wrong, so a true flag does not prove the entities were
	 * updated.
	 */
	public boolean isBladeEntityAvailable = false;

	public boolean isCMMModuleEntityAvailable = false;

	public boolean isGigabitSwitchEntityAvailable = false;

	public boolean isInfiniBandEntityAvailable = false;

	public boolean isPowerSupplyEntityAvailable = false;

	public boolean isMBSensorEntityAvailable = false;

	public boolean isFrontLEDEntityAvailable = false;

	public boolean isBladeMiscEntityAvailable = false;

	/**
	 * The isQuery flags choose which steps helpGetData runs; a skipped step leaves its entities
	 * holding whatever the last cycle that ran it decoded.
	 */
	public boolean isQueryBladeEntity = true;

	public boolean isQueryCMMModuleEntity = true;

	public boolean isQueryGigabitSwitchEntity = true;

	public boolean isQueryInfiniBandEntity = true;

	public boolean isQueryPowerSupplyEntity = true;

	public boolean isQueryMBSensorEntity = true;

	public boolean isQueryFrontLEDEntity = true;

	public boolean isQueryFanControlMode = true;

	/**
	 * Controls whether each cycle rebuilds the failures list after logout.
	 */
	public boolean isGenerateFailureReport = true;

	/**
	 * Controls the power consumption read; that read is attempted after the fan mode step and
	 * before the blade misc step.
	 */
	public boolean isGetPowerConsumptionStatus = true;

	public boolean isQueryBladeMiscEntity = true;

	// Data Size for each module.
	public static int BLADE_DATA_SIZE = 18;

	/**
	 * The record sizes below are bytes per module. Each divider expects exactly module count times
	 * size bytes, so 2 CMMs need a 22-byte reply.
	 */
	public static int CMM_MODULE_DATA_SIZE = 11;

	public static int GIGABIT_SWITCH_MODULE_DATA_SIZE = 19;

	public static int INFINI_BAND_MODULE_DATA_SIZE = 22;

	public static int POWER_SUPPLY_MODULE_DATA_SIZE = 34;

	/**
	 * Static and not final: ifSensorSizeChanged overwrites it with the record length reported by
	 * the device structure metadata, and the change applies to every instance in the JVM.
	 */
	public static int MOTHER_BOARD_SENSORS_DATA_SIZE = 35;

	public static int FRONT_PANEL_LED_DATA_SIZE = 2;

	/**
	 * Keeps the starting sensor record length of 35 so that ifSensorSizeChanged still compares
	 * against it after MOTHER_BOARD_SENSORS_DATA_SIZE has been overwritten.
	 */
	public static int MOTHER_BOARD_SENSORS_DATA_SIZE_ORG = MOTHER_BOARD_SENSORS_DATA_SIZE;

	// End of Data Size

	private BladeEntity blades[];

	/**
	 * Indexed in parallel with blades. Entries start null and are created in the sensor step by
	 * MBSensorEntityFactory from each blade's MB model.
	 */
	private AbstractMBSensorEntity mbSensors[];

	private CMMModuleEntity cmmModules[];

	private GigabitSwitchEntity gigabitSwitchs[];

	private InfiniBandEntity infiniBands[];

	private PowerSupplyEntity powerSupplies[];

	/**
	 * The four 10G and IB arrays below are decoded from the same InfiniBand slot records as
	 * infiniBands, so index i in each one describes the same slot.
	 */
	private TenGPassThruEntity tenGPassThrus[];

	private IBQDREntity iBQDRs[];

	private IBFDREntity iBFDRs[];

	private TenGSwitchEntity tenGSwitches[];

	/**
	 * Decoded only when the LED reply is exactly FRONT_PANEL_LED_DATA_SIZE bytes long.
	 */
	private FrontLEDEntity frontLED;

	/**
	 * Replaced only by a read that returns normally; an IPMIException or array index error leaves
	 * the previous value in place.
	 */
	private IPMICMMOEMCommand.PowerConsumptionStatus powerConsumptionStatus;

	/**
	 * Cleared and refilled by generateFailureReport; getFailures hands out this same list, so
	 * callers see it change on the next report.
	 */
	private ArrayList failures = new ArrayList();

	/**
	 * Recomputed by checkIsMaster on each cycle that reaches it, from the CMM entry marked as
	 * connected.
	 */
	boolean isMaster;

	/**
	 * Listeners are called in registration order by notifyDisconnectListener when both login
	 * attempts fail or logout fails.
	 */
	ArrayList disconnectListeners = new ArrayList();

	/**
	 * First data byte of the last successful fan control mode reply; a failed read keeps the old
	 * value.
	 */
	private byte fanControlMode = 0;

	/**
	 * Set by the one-time check and read by checkB7DCE_SIMBL_Is_ExistViaIPMB before it tries any
	 * IPMB query.
	 */
	private boolean isSupportIPMB = false;

	/**
	 * While false, the next cycle that gets past the queries runs the one-time CMM slot and IPMB
	 * checks and then sets it true; setting it back to false makes them run again.
	 */
	public boolean ifCheckOnlyOneTime = false;

	/**
	 * Seconds between polling runs. poolingData reads it only when it schedules, so a later change
	 * applies from the next poolingData call.
	 */
	private int poolingInterval = 4;

	Timer poolingTimer;

	/**
	 * Replaced by every helpLogin call; helpLogout closes whatever session it holds at that
	 * moment.
	 */
	private ISessionController sessionController;

	private IPMIInterfaceConfig ipmiInterfaceConfig;

	/**
	 * All queries go through this object. helpLogin builds a new one on every attempt, so with
	 * useExistConnection set the caller must supply it through setIpmiCMMOEMCommand, because login
	 * is then skipped.
	 */
	IPMICMMOEMCommand ipmiCMMOEMCommand;

	/**
	 * When true, each cycle skips both login and logout and counts both as successful.
	 */
	boolean useExistConnection = false;

	/*
	 * Module counts default to a fixed layout and are taken from the system
	 * GUID when it identifies a CMM.
	 */
	public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {

		// The GUID is fetched by IP address before any session exists; a null result keeps the
		// default layout.
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ipmiInterfaceConfig.getIp());

		// Default layout: 10 blades, 2 CMMs, 4 power supplies, 2 InfiniBand and 2 gigabit slots,
		// with 2 of each 10G and IB switch type.
		int bladeSize = 10;
		int cmmModuleSize = 2;
		int powerSupplySize = 4;
		int infiniBandSize = 2;
		int gigabitSwitchSize = 2;
		int tenGPassThruSize = 2;
		int iBQDRSize = 2;
		int iBFDRSize = 2;
		int tenGSwitchSize = 2;

		if (guid != null) {
			if (IPMIMessagingCommand.isCMMGUID(guid)) {
				// Bytes 8 to 12 of a CMM GUID hold the blade, CMM, power supply, InfiniBand and
				// gigabit counts in that order; the other switch arrays keep their defaults.
				bladeSize = guid[8];
				cmmModuleSize = guid[9];
				powerSupplySize = guid[10];
				infiniBandSize = guid[11];
				gigabitSwitchSize = guid[12];
			}
		}

		this.ipmiInterfaceConfig = ipmiInterfaceConfig;

		blades = new BladeEntity[bladeSize];

		// Sized from the blade count so that sensor entry i always pairs with blade i.
		mbSensors = new AbstractMBSensorEntity[bladeSize];

		cmmModules = new CMMModuleEntity[cmmModuleSize];

		gigabitSwitchs = new GigabitSwitchEntity[gigabitSwitchSize];

		infiniBands = new InfiniBandEntity[infiniBandSize];

		powerSupplies = new PowerSupplyEntity[powerSupplySize];

		tenGPassThrus = new TenGPassThruEntity[tenGPassThruSize];

		iBQDRs = new IBQDREntity[iBQDRSize];

		iBFDRs = new IBFDREntity[iBFDRSize];

		tenGSwitches = new TenGSwitchEntity[tenGPassThruSize];

		// Every module gets a 1-based index, so array slot 0 is module 1.
		for (int i = 0; i < blades.length; i++) {
			blades[i] = new BladeEntity();
			blades[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < cmmModules.length; i++) {
			cmmModules[i] = new CMMModuleEntity();
			cmmModules[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			gigabitSwitchs[i] = new GigabitSwitchEntity();
			gigabitSwitchs[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < infiniBands.length; i++) {
			infiniBands[i] = new InfiniBandEntity();
			infiniBands[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < powerSupplies.length; i++) {
			powerSupplies[i] = new PowerSupplyEntity();
			powerSupplies[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < tenGPassThrus.length; i++) {
			tenGPassThrus[i] = new TenGPassThruEntity();
			tenGPassThrus[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < iBQDRs.length; i++) {
			iBQDRs[i] = new IBQDREntity();
			iBQDRs[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < iBFDRs.length; i++) {
			iBFDRs[i] = new IBFDREntity();
			iBFDRs[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < tenGSwitches.length; i++) {
			tenGSwitches[i] = new TenGSwitchEntity();
			tenGSwitches[i].setModuleIndex(i + 1);
		}

		frontLED = new FrontLEDEntity();
	}

	/**
	 * Takes the counts from the caller and sends no GUID query; only the five arrays named in its
	 * parameters and the LED entity are allocated here.
	 */
	public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig, int bladeSize, int cmmModuleSize,
			int gigabitSwitchSize, int infiniBandSize, int powerSupplySize) {

		this.ipmiInterfaceConfig = ipmiInterfaceConfig;

		blades = new BladeEntity[bladeSize];

		mbSensors = new AbstractMBSensorEntity[bladeSize];

		cmmModules = new CMMModuleEntity[cmmModuleSize];

		gigabitSwitchs = new GigabitSwitchEntity[gigabitSwitchSize];

		infiniBands = new InfiniBandEntity[infiniBandSize];

		powerSupplies = new PowerSupplyEntity[powerSupplySize];

		for (int i = 0; i < blades.length; i++) {
			blades[i] = new BladeEntity();
			blades[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < cmmModules.length; i++) {
			cmmModules[i] = new CMMModuleEntity();
			cmmModules[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			gigabitSwitchs[i] = new GigabitSwitchEntity();
			gigabitSwitchs[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < infiniBands.length; i++) {
			infiniBands[i] = new InfiniBandEntity();
			infiniBands[i].setModuleIndex(i + 1);
		}

		for (int i = 0; i < powerSupplies.length; i++) {
			powerSupplies[i] = new PowerSupplyEntity();
			powerSupplies[i].setModuleIndex(i + 1);
		}

		frontLED = new FrontLEDEntity();
	}

	/**
	 * Logs the observer's class name when the blade system debug switch is on, then registers it
	 * as usual.
	 */
	public void addObserver(Observer o) {
		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] [AddObserver] " + o.getClass().getName());
		super.addObserver(o);
	}

	/**
	 * Runs the first cycle at once (delay 0) and then repeats with a fixed delay of
	 * poolingInterval seconds, for example 4 gives 4000 ms. Exceptions are caught inside the task
	 * because a java.util.Timer thread ends for good when a task throws.
	 */
	public void poolingData() {
		TimerTask t = new TimerTask() {
			public void run() {
				try {
					getData();
				} catch (Exception ex) {
					System.out.println("An exception occured in poolingData " + ex.toString());
					ex.printStackTrace();
				}
			}
		};

		// The Timer runs getData on its own background thread; getData is synchronized, so a timed
		// cycle and a direct call on the same instance never overlap.
		poolingTimer = new Timer();
		poolingTimer.schedule(t, 0, 1000 * poolingInterval);
	}

	/**
	 * Cancelling stops later runs but lets a run already in progress finish; clearing the field
	 * lets poolingData be called again.
	 */
	public void stopPooling() {
		if (poolingTimer != null) {
			poolingTimer.cancel();
			poolingTimer = null;
		}
	}

	public void addDisconnectListener(DisconnectListener l) {
		disconnectListeners.add(l);
	}

	public void removeDisconnectListener(DisconnectListener l) {
		disconnectListeners.remove(l);
	}

	public void removeallDisconnectListener() {
		disconnectListeners.clear();
	}

	/**
	 * Iterates the live list, so a listener that adds or removes listeners from inside disconnect
	 * causes a ConcurrentModificationException.
	 */
	public void notifyDisconnectListener() {
		Iterator iter = disconnectListeners.iterator();
		while (iter.hasNext()) {
			DisconnectListener item = (DisconnectListener) iter.next();
			item.disconnect(this);
		}
	}

	private boolean helpLogin() {

		// The command object is replaced before the null checks, so after a failed attempt it has
		// no interface attached.
		sessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
		ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		if (sessionController == null) {
			return false;
		}

		// A null interface from startup means no session could be opened; only a non-null one is
		// attached to the command object.
		IPMIInterface rmcp = sessionController.startup(ipmiInterfaceConfig);
		if (rmcp == null) {
			return false;
		}
		ipmiCMMOEMCommand.setIPMIInterface(rmcp);

		return true;
	}

	/**
	 * Needs a prior successful helpLogin, since it closes the session held by sessionController
	 * and returns whether that close succeeded.
	 */
	private boolean helpLogout() {
		return sessionController.closeSession();
	}

	private void delayForDebug() {
		// Only for debug
	}

	int count = 0;

	/**
	 * One full cycle at a time per instance: query everything, then notify observers if the cycle
	 * completed.
	 */
	public synchronized void getData() {
		helpGetData();
		notifyUI();
	}

	SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm:ss");

	int countOfGetData = 0;

	/**
	 * Runs one query cycle. Order matters: login, blades, CMMs, power supplies, gigabit,
	 * InfiniBand, sensors, LED, fan mode, power consumption, blade misc, one-time checks, master
	 * state, logout, failure report. The sensor step depends on the blade step having decoded each
	 * blade's MB model.
	 */
	private void helpGetData() {
		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 0.Start query");

		// Counts every call, including those that stop at login.
		countOfGetData++;
		// All status flags are cleared first so a cycle that stops early never reports the
		// previous cycle's results.
		isLoginSuccessful = false;
		isBladeEntityAvailable = false;
		isCMMModuleEntityAvailable = false;
		isGigabitSwitchEntityAvailable = false;
		isInfiniBandEntityAvailable = false;
		isPowerSupplyEntityAvailable = false;
		isMBSensorEntityAvailable = false;
		isFrontLEDEntityAvailable = false;
		isLogoutSuccessful = false;
		isBladeMiscEntityAvailable = false;

		Calendar cStart = Calendar.getInstance();

		IPMIMessage resMessage;

		// Login

		if (!useExistConnection) {
			// This local count shadows the field of the same name and limits login to two
			// attempts.
			int count = 0;
			boolean result = false;
			// try twice to login
			while (count != 2) {
				count++;
				result = helpLogin();
				if (result) {
					break;
				}
			}

			// Both attempts failed: listeners are told and the cycle ends, and notifyUI then skips
			// notification because login is marked failed.
			if (!result) {
				isLoginSuccessful = false;
				notifyDisconnectListener();
				return;
			}
			isLoginSuccessful = true;
		} else {
			isLoginSuccessful = true;
		}

		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 0.Login");

		// Blade
		if (isQueryBladeEntity) {
			// A null reply ends the cycle at once. Later steps, the one-time checks, logout and
			// the failure report are all skipped, and isLogoutSuccessful stays false, so observers
			// are not notified.
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 1);
			if (resMessage == null) {
				return;
			}

			// A non-zero completion code is not fatal: the entities keep their old data, the flag
			// stays false, and the cycle goes on to the next step.
			if (resMessage.completionCode == 0) {
				divideDataForEachBlade(resMessage.data);
				isBladeEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 1.get Blade ok");
			delayForDebug();
		}

		// CMM Module
		if (isQueryCMMModuleEntity) {
			// The steps below follow the same pattern with their own type byte: CMM 2, power
			// supply 3, gigabit 4, InfiniBand 5.
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 2);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				divideDataForEachCMMModule(resMessage.data);
				isCMMModuleEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 2.CMMModule ok");
			delayForDebug();
		}

		// Power Supply Module
		if (isQueryPowerSupplyEntity) {
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 3);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				divideDataForEachPowerSupplyModule(resMessage.data);
				isPowerSupplyEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 3.Power Supply ok");
			delayForDebug();
		}

		// Gigabit
		if (isQueryGigabitSwitchEntity) {
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 4);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				divideDataForEachGigabitSwitchModule(resMessage.data);
				isGigabitSwitchEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 4.Gigabit ok");
			delayForDebug();
		}

		// Infiniband
		if (isQueryInfiniBandEntity) {
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 5);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				divideDataForEachInfiniBandModule(resMessage.data);
				isInfiniBandEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 5.Infiniband ok");
			delayForDebug();
		}

		// MB Sensor
		if (isQueryMBSensorEntity) {

			// Use MB model instead of size to create sensor entity
			for (int i = 0; i < blades.length; i++) {
				// A sensor entity is rebuilt when it is missing or no longer matches the blade's
				// MB model, so a blade swapped for another board type gets the right decoder on
				// the next cycle.
				if (mbSensors[i] == null
						|| !MBSensorEntityFactory.checkMBSensorType(blades[i].getMBModel(), mbSensors[i])) {
					mbSensors[i] = MBSensorEntityFactory.createAbstractMBSensorEntity(blades[i].getMBModel());
					mbSensors[i].setModuleIndex(i + 1);
				}
			}

			// When the metadata reports a sensor record length other than the original 35, the
			// data is fetched in two batches instead of through the single type 6 command.
			if (ifSensorSizeChanged()) {
				byte raw[] = getBladeSensorRaw();
				// A failed batch read leaves the sensors unchanged but, unlike a null reply, does
				// not end the cycle.
				if (raw != null) {
					divideDataForEachMBSensor(raw);
					isMBSensorEntityAvailable = true;
				}
			} else {
				resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 6);
				if (resMessage == null) {
					return;
				}

				if (resMessage.completionCode == 0) {
					divideDataForEachMBSensor(resMessage.data);
					isMBSensorEntityAvailable = true;
				}
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 6.MB Sensors ok");
			delayForDebug();
		}

		// Front Panel LED
		if (isQueryFrontLEDEntity) {
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 7);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				// The LED reply must be exactly 2 bytes; any other length is ignored and the flag
				// stays false.
				if (resMessage.data.length == FRONT_PANEL_LED_DATA_SIZE) {
					frontLED.fromRaw(resMessage.data);
					isFrontLEDEntityAvailable = true;
				}
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 7.get front panel ok");
			delayForDebug();
		}

		if (isQueryFanControlMode) {
			// Unlike the system-info steps, a null fan mode reply does not end the cycle.
			resMessage = ipmiCMMOEMCommand.getFanControlModeCommand();
			if (resMessage != null) {
				if (resMessage.completionCode == 0) {
					fanControlMode = resMessage.data[0];
				}
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 8.fan control mode ok");
			delayForDebug();
		}

		// powerConsumptionStatus

		if (isGetPowerConsumptionStatus) {
			// Both exception types are swallowed, so a failed read keeps the earlier status object
			// and lets the cycle go on.
			try {
				powerConsumptionStatus = ipmiCMMOEMCommand.getPowerConsumptionStatus();
			} catch (IPMIException ex) {
			} catch (ArrayIndexOutOfBoundsException exa) {
			}
		}

		// Blade Misc.
		if (isQueryBladeMiscEntity) {
			// Type 9 carries its own 4-byte header with the record size; see
			// divideDataForEachBladeMisc.
			resMessage = ipmiCMMOEMCommand.getSystemInfoCommand((byte) 9);
			if (resMessage == null) {
				return;
			}

			if (resMessage.completionCode == 0) {
				divideDataForEachBladeMisc(resMessage.data);
				isBladeMiscEntityAvailable = true;
			}
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 10.get Blade Misc");
			delayForDebug();
		}

		tempTestHere();

		// The CMM slot and IPMB support checks run only on the first cycle that reaches this
		// point, and they use the command object from that cycle's session.
		if (!ifCheckOnlyOneTime) {
			helpCheckWhichCMMWeConnected(ipmiCMMOEMCommand);
			helpCheckIsSupportIPMB(ipmiCMMOEMCommand);
			ifCheckOnlyOneTime = true;
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 9.one time query ok");
			delayForDebug();
		}

		// Runs every cycle, after the CMM data and the connected mark are current.
		checkIsMaster();

		// A reused connection is never closed here; its owner decides when to end it.
		if (useExistConnection) {
			isLogoutSuccessful = true;
		} else {
			isLogoutSuccessful = helpLogout();
		}

		// Logout
		if (!isLogoutSuccessful) {
			notifyDisconnectListener();
			return;
		}

		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 10.logout ok");

		delayForDebug();

		if (debug) {
			debugMessage();
		}

		// Taken after logout and before the failure report, so the query time covers login, the
		// queries and logout only.
		Calendar cMiddle = Calendar.getInstance();

		// Checks run on the entities as they now stand, including any left over from steps that
		// were turned off or failed.
		if (isGenerateFailureReport) {
			generateFailureReport();
			if (Debug.bladeSystemGetDataDebug)
				LogUtil.printLog("[BladeSystemEntity] 11.generfailure report ok");

			delayForDebug();
		}

		Calendar cEnd = Calendar.getInstance();

		double time1 = cMiddle.getTimeInMillis() - cStart.getTimeInMillis();
		String queryTimeStr = " Query  = " + time1 / 1000.0;

		StringBuffer sb = new StringBuffer();

		sb.append("Login:" + (isLoginSuccessful ? "OK" : "X"));
		sb.append(", Blade:" + (isBladeEntityAvailable ? "OK" : "X"));
		sb.append(", Blade Misc:" + (isBladeMiscEntityAvailable ? "OK" : "X"));
		sb.append(", CMM:" + (isCMMModuleEntityAvailable ? "OK" : "X"));
		sb.append(", GB:" + (isGigabitSwitchEntityAvailable ? "OK" : "X"));
		sb.append(", IB:" + (isInfiniBandEntityAvailable ? "OK" : "X"));
		sb.append(", PW:" + (isPowerSupplyEntityAvailable ? "OK" : "X"));
		sb.append(", MBSensor:" + (isMBSensorEntityAvailable ? "OK" : "X"));
		sb.append(", FrontLED:" + (isFrontLEDEntityAvailable ? "OK" : "X"));
		sb.append(", Logout:" + (isLoginSuccessful ? "O" : "X"));

		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 12.done");
	}

	/**
	 * Reads the device structure metadata and looks up the record for type 6. It returns false
	 * when the metadata or record is missing, when the read throws, or when the length equals the
	 * original 35. Otherwise it stores the new length and returns true. It compares against the
	 * original value, so it keeps returning true on each cycle while the device reports a
	 * different length. For example, a reported 40 with 10 blades makes the sensor divider expect
	 * 400 bytes.
	 */
	private boolean ifSensorSizeChanged() {

		try {
			IPMICMMOEMCommand.DeviceStructureInfoManager infoManager = ipmiCMMOEMCommand.getStructureMetaData();

			if (infoManager == null) {
				return false;
			}

			IPMICMMOEMCommand.DeviceStructureInfo info = infoManager.getDeviceStructureInfo((byte) 6);

			if (info == null) {
				return false;
			}

			if (info.structureLength == MOTHER_BOARD_SENSORS_DATA_SIZE_ORG) {
				return false;
			}

			// This write goes to the static field, so every BladeSystemEntity in the JVM switches
			// to the new record length.
			MOTHER_BOARD_SENSORS_DATA_SIZE = info.structureLength;

		} catch (IPMIException ex) {
			return false;
		}

		return true;
	}

	/**
	 * Reads the sensor records in two batches, each covering half the blade count, and joins them.
	 * With 10 blades, lengthForGet is 5: the first batch asks for 5 records from offset 0, the
	 * second for 5 from offset 5. An IPMIException in either batch returns null.
	 */
	private byte[] getBladeSensorRaw() {
		byte raw1[], raw2[];

		int lengthForGet = blades.length / 2;
		int type = 6;
		raw1 = null;
		raw2 = null;

		try {
			raw1 = ipmiCMMOEMCommand.getSystemInfoByBatch((byte) type, 0, lengthForGet);
			raw2 = ipmiCMMOEMCommand.getSystemInfoByBatch((byte) type, lengthForGet, lengthForGet);
		} catch (IPMIException ex) {
			return null;
		}

		// The second batch is copied right after the first, so the result holds the records in
		// blade order.
		byte all[] = new byte[raw1.length + raw2.length];
		System.arraycopy(raw1, 0, all, 0, raw1.length);
		System.arraycopy(raw2, 0, all, raw1.length, raw2.length);

		return all;
	}

	private void tempTestHere() {
	}

	/**
	 * Check the B7DCE SIM card IP over IPMB.
	 */
	public void checkB7DCE_SIMBL_Is_ExistViaIPMB() {
		// If sim card detect pin is on, the we can check over IPMB.
		for (int i = 0; i < blades.length; i++) {
			// IPMB is tried only while connected to the master CMM, and only for a blade that is
			// present, has MB model 3 or 4, and is not reported as 3.3V.
			if (getIsMaster() && blades[i].getPresent() != 0 && checkMB(blades[i].getMBModel())
					&& !blades[i].isV3_3v()) {
				if (blades[i].isSimCardDetectPin() && isSupportIPMB) {
					// The 1-based blade number is passed as the IPMB channel.
					boolean result = getSIMBLIPViaIPMB((byte) (i + 1));
					if (result == false) {
						blades[i].setSimCardDetectPin(true);
					}
				}
			}
		}
	}

	/**
	 * True only for MB model values 3 and 4.
	 */
	private boolean checkMB(byte mbModel) {
		if (mbModel != 3 && mbModel != 4) {
			return false;
		}

		return true;
	}

	/**
	 * Opens a separate session with its own IPMILanCommand; the local sessionController shadows
	 * the field, so the polling session is left alone. The LAN interface is wrapped in an IPMB
	 * with type 1 and the channel set to the module index. The result is true when an IP comes
	 * back. A null controller returns false without sending any query.
	 */
	private boolean getSIMBLIPViaIPMB(byte moduleIndex) {
		boolean result = false;

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);

		ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig,
				ipmiLanCommand);

		IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiLanCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(moduleIndex);

		if (sessionController != null) {
			String ip = ipmiLanCommand.getIP();
			if (ip != null) {
				result = true;
			}
			sessionController.closeSession();
		}

		return result;
	}

	/**
	 * The first CMM entry marked connected decides: masterSlave 0 means master, anything else
	 * slave. With none marked, isMaster stays false.
	 */
	public void checkIsMaster() {
		// The master state comes from the CMM we are connected to.
		isMaster = false;
		for (int i = 0; i < cmmModules.length; i++) {
			if (cmmModules[i].isConnected()) {
				if (cmmModules[i].getMasterSlave() == 0) {
					isMaster = true;
				} else {
					isMaster = false;
				}
				return;
			}
		}
	}

	/**
	 * The slot returned by the CMM is used directly as a 0-based index into cmmModules. An
	 * IPMIException leaves every entry unmarked. Marks set here are never cleared in this class.
	 */
	private void helpCheckWhichCMMWeConnected(IPMICMMOEMCommand ipmiCMMOEMCommand) {
		int slot = 0;
		try {
			slot = ipmiCMMOEMCommand.getCMMSlot();
			cmmModules[slot].setConnected(true);
		} catch (IPMIException ex) {
			return;
		}
	}

	/**
	 * An IPMIException keeps the previous value, which starts as false.
	 */
	private void helpCheckIsSupportIPMB(IPMICMMOEMCommand ipmiCMMOEMCommand) {
		try {
			isSupportIPMB = ipmiCMMOEMCommand.isCMMSupportIPMB();

		} catch (IPMIException ex) {
			return;
		}
	}

	/**
	 * Notifies only after a complete cycle. setChanged must come first because
	 * Observable.notifyObservers does nothing unless the changed flag is set. Observers run
	 * synchronously on the calling thread, which is the timer thread when polling.
	 */
	private void notifyUI() {
		if (!isLoginSuccessful || !isLogoutSuccessful) {
			return;
		}

		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 13.Start Notify");

		Calendar cStart = Calendar.getInstance();
		setChanged();
		notifyObservers();
		Calendar cEnd = Calendar.getInstance();

		double time = cEnd.getTimeInMillis() - cStart.getTimeInMillis();

		if (Debug.bladeSystemGetDataDebug)
			LogUtil.printLog("[BladeSystemEntity] 14.End Notify  Notify(" + countObservers() + ") = " + time / 1000.0
					+ "secs");
	}

	int queryCount = 0;

	/**
	 * Debug dump of the main entity arrays. Sensors, the LED entity and the switch variants
	 * decoded from InfiniBand slots are not printed.
	 */
	private void debugMessage() {
		System.out.println("query count =" + queryCount++);
		for (int i = 0; i < blades.length; i++) {
			System.out.print("================Start  Blade (" + (i + 1) + ")================");
			System.out.println(blades[i].toString());
			System.out.println("================End Blade (" + (i + 1) + ")================");
		}

		for (int i = 0; i < cmmModules.length; i++) {
			System.out.println("================Start CMM Module (" + (i + 1) + ")================");
			System.out.println(cmmModules[i].toString());
			System.out.println("================End CMM Module (" + (i + 1) + ")================");
		}

		for (int i = 0; i < powerSupplies.length; i++) {
			System.out.println("================Start Power Supply (" + (i + 1) + ")================");
			System.out.println(powerSupplies[i].toString());
			System.out.println("================End Power Supply (" + (i + 1) + ")================");
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			System.out.println("================Start gigabit switch (" + (i + 1) + ")================");
			System.out.println(gigabitSwitchs[i].toString());
			System.out.println("================End gigabit switch (" + (i + 1) + ")================");
		}

		for (int i = 0; i < infiniBands.length; i++) {
			System.out.println("================Start InfiniBand (" + (i + 1) + ")================");
			System.out.println(infiniBands[i].toString());
			System.out.println("================End InfiniBand (" + (i + 1) + ")================");
		}

	}

	/**
	 * Needs exactly blades.length × 18 bytes, for example 180 bytes for 10 blades; any other
	 * length is ignored and the blades keep their old data. Blade i is decoded from the 18 bytes
	 * starting at i × 18.
	 */
	private void divideDataForEachBlade(byte raw[]) {

		if (raw.length != blades.length * BLADE_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < blades.length; i++) {
			byte aRaw[] = new byte[BLADE_DATA_SIZE];
			System.arraycopy(raw, i * BLADE_DATA_SIZE, aRaw, 0, BLADE_DATA_SIZE);
			blades[i].fromRaw(aRaw);
		}
	}

	/**
	 * The reply starts with a 4-byte header of two LSB-first 16-bit values, the record size and
	 * the blade count. Example: header 0x14, 0x00, 0x0A, 0x00 gives dataSize 20, and blade i is
	 * read from offset 4 + 20i. The loop runs over blades.length rather than the header count, so
	 * a reply shorter than 4 + blades.length × dataSize makes arraycopy throw.
	 */
	private void divideDataForEachBladeMisc(byte raw[]) {
		if (raw.length < 4) {
			return;
		}

		// 4-byte header: per-blade data size and blade count, LSB first
		int dataSize = raw[0] + (raw[1] << 8);
		int bladeSize = raw[2] + (raw[3] << 8);

		for (int i = 0; i < blades.length; i++) {
			byte aRaw[] = new byte[dataSize];
			System.arraycopy(raw, 4 + i * dataSize, aRaw, 0, dataSize);
			blades[i].getMiscEntity().fromRaw(aRaw);
		}
	}

	/**
	 * 11 bytes per CMM; with 2 CMMs the reply must be 22 bytes, or nothing is decoded.
	 */
	private void divideDataForEachCMMModule(byte raw[]) {

		if (raw.length != cmmModules.length * CMM_MODULE_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < cmmModules.length; i++) {
			byte aRaw[] = new byte[CMM_MODULE_DATA_SIZE];
			System.arraycopy(raw, i * CMM_MODULE_DATA_SIZE, aRaw, 0, CMM_MODULE_DATA_SIZE);
			cmmModules[i].fromRaw(aRaw);
		}
	}

	/**
	 * 34 bytes per power supply; the default 4 supplies need 136 bytes.
	 */
	private void divideDataForEachPowerSupplyModule(byte raw[]) {

		if (raw.length != powerSupplies.length * POWER_SUPPLY_MODULE_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < powerSupplies.length; i++) {
			byte aRaw[] = new byte[POWER_SUPPLY_MODULE_DATA_SIZE];
			System.arraycopy(raw, i * POWER_SUPPLY_MODULE_DATA_SIZE, aRaw, 0, POWER_SUPPLY_MODULE_DATA_SIZE);
			powerSupplies[i].fromRaw(aRaw);
		}
	}

	/**
	 * 19 bytes per gigabit switch; 2 switches need 38 bytes.
	 */
	private void divideDataForEachGigabitSwitchModule(byte raw[]) {

		if (raw.length != gigabitSwitchs.length * GIGABIT_SWITCH_MODULE_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			byte aRaw[] = new byte[GIGABIT_SWITCH_MODULE_DATA_SIZE];
			System.arraycopy(raw, i * GIGABIT_SWITCH_MODULE_DATA_SIZE, aRaw, 0, GIGABIT_SWITCH_MODULE_DATA_SIZE);
			gigabitSwitchs[i].fromRaw(aRaw);
		}
	}

	/**
	 * 22 bytes per slot, so 2 slots need 44 bytes. Each slot's record is decoded into the
	 * InfiniBand entity and also into the 10G pass-thru, IBQDR, 10G switch and IBFDR entities at
	 * the same index, and the type checks in each entity decide which view applies.
	 */
	private void divideDataForEachInfiniBandModule(byte raw[]) {

		if (raw.length != infiniBands.length * INFINI_BAND_MODULE_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < infiniBands.length; i++) {
			byte aRaw[] = new byte[INFINI_BAND_MODULE_DATA_SIZE];
			System.arraycopy(raw, i * INFINI_BAND_MODULE_DATA_SIZE, aRaw, 0, INFINI_BAND_MODULE_DATA_SIZE);
			infiniBands[i].fromRaw(aRaw);

			// The same slot data also describes the other switch module types
			tenGPassThrus[i].fromRaw(aRaw);
			iBQDRs[i].fromRaw(aRaw);
			tenGSwitches[i].fromRaw(aRaw);
			iBFDRs[i].fromRaw(aRaw);
		}
	}

	/**
	 * Uses the current static record size, which ifSensorSizeChanged may have changed. With 10
	 * blades and the original 35 bytes, the reply must be 350 bytes.
	 */
	private void divideDataForEachMBSensor(byte raw[]) {

		if (raw.length != mbSensors.length * MOTHER_BOARD_SENSORS_DATA_SIZE) {
			return;
		}

		for (int i = 0; i < mbSensors.length; i++) {
			byte aRaw[] = new byte[MOTHER_BOARD_SENSORS_DATA_SIZE];
			System.arraycopy(raw, i * MOTHER_BOARD_SENSORS_DATA_SIZE, aRaw, 0, MOTHER_BOARD_SENSORS_DATA_SIZE);
			mbSensors[i].fromRaw(aRaw);

		}
	}

	/**
	 * Sets all nine isQuery flags, the failure report flag and the power consumption flag to the
	 * same value in one call.
	 */
	public void setEnableAllQuery(boolean enable) {
		isQueryBladeEntity = enable;

		isQueryCMMModuleEntity = enable;

		isQueryGigabitSwitchEntity = enable;

		isQueryInfiniBandEntity = enable;

		isQueryPowerSupplyEntity = enable;

		isQueryMBSensorEntity = enable;

		isQueryFrontLEDEntity = enable;

		isQueryFanControlMode = enable;

		isGenerateFailureReport = enable;

		isGetPowerConsumptionStatus = enable;

		isQueryBladeMiscEntity = enable;
	}

	/**
	 * The reply holds one 11-byte record per blade with the slave address in its first byte, so
	 * blade 3's address sits at data index 22. It returns null when the reply is missing or has a
	 * non-zero completion code.
	 */
	private byte[] getPCA9xxxSlaveAddresses() {
		int size = blades.length;
		byte[] slaveAddrs = null;
		int bladeCount = 1;

		IPMIMessage resMessage = ipmiCMMOEMCommand.getPCA9xxxSlaveAddrCommand();

		if (resMessage != null && resMessage.completionCode == 0) {
			slaveAddrs = new byte[size];
			for (int i = 0; i < size; i++) {
				slaveAddrs[i] = resMessage.data[i * 11];
			}
		}

		return slaveAddrs;
	}

	/**
	 * Opens and closes its own session around the PCA9xxx reads, replacing the shared session and
	 * command objects that getData also uses, so it must not run while a polling cycle is active.
	 * Index 0 reads every blade; otherwise it reads only the 1-based blade given.
	 */
	private Vector getPCA955Infos(byte index) {
		Vector PCA9555Infos = null;

		if (!helpLogin()) {
			return null;
		}

		byte[] slaveAddrs = getPCA9xxxSlaveAddresses();
		if (slaveAddrs == null) {
			System.out.println("Get PCA9xxx Slave Addresses failed!");
			System.out.println("Use 0x40 as the slave address.");

			// use 0x40 as the slave address
			slaveAddrs = new byte[blades.length];
			// The fallback fills in 0x20 for every blade; the doubling below turns it into 0x40,
			// the value named in the message.
			for (int i = 0; i < slaveAddrs.length; i++) {
				slaveAddrs[i] = 0x20;
			}
		}

		PCA9555Infos = new Vector(blades.length);
		if (index == 0) {
			for (int i = 0; i < blades.length; i++) {
				// Each stored address is shifted left by one through doubling, for example 0x20
				// becomes 0x40, and the result is cast back to a byte.
				byte slaveAddr = (byte) (slaveAddrs[i] * 2);

				IPMIMessage resMessage = ipmiCMMOEMCommand.getPCA9xxxInfoCommand((byte) (i + 1), slaveAddr);
				if (resMessage != null && resMessage.completionCode == 0) {
					// Only successful replies are appended, so a vector position matches blade
					// number minus one only when every earlier blade answered.
					PCA9555Infos.add(resMessage.data);
				}
			}
		} else {
			byte slaveAddr = (byte) (slaveAddrs[index - 1] * 2);

			IPMIMessage resMessage = ipmiCMMOEMCommand.getPCA9xxxInfoCommand(index, slaveAddr);
			if (resMessage != null && resMessage.completionCode == 0) {
				PCA9555Infos.add(resMessage.data);
			}

		}

		helpLogout();

		return PCA9555Infos;
	}

	/**
	 * Opens its own session, reads the statistics in one command and splits the data into 6-byte
	 * entries, one per blade, with blade i at offset i × 6. A failed command gives an empty vector
	 * and a failed login gives null.
	 */
	private Vector getPCA955statistics() {
		Vector statistics = null;

		if (!helpLogin()) {
			return null;
		}

		statistics = new Vector(blades.length);

		IPMIMessage resMessage = ipmiCMMOEMCommand.getPCA955StatisticCommand();

		if (resMessage != null && resMessage.completionCode == 0) {
			for (int i = 0; i < blades.length; i++) {
				byte aRaw[] = new byte[6];
				System.arraycopy(resMessage.data, i * 6, aRaw, 0, 6);

				statistics.add(aRaw);
			}
		}

		helpLogout();

		return statistics;
	}

	/**
	 * Rebuilds the failure list from the current entity data, in this order: blades, power
	 * supplies, gigabit switches, CMMs, InfiniBand, 10G pass-thru, IBQDR, IBFDR and 10G switch.
	 * Modules that are not present are skipped, and each failure records a 1-based module number.
	 */
	public void generateFailureReport() {
		failures.clear();

		for (int i = 0; i < blades.length; i++) {
			BladeEntity bladeEntity = blades[i];
			AbstractMBSensorEntity mbSensor = mbSensors[i];

			// Check used/absent
			if (bladeEntity.getPresent() != 0) {

				// Blade error LED
				if (bladeEntity.isError1LED()) {
					failures.add(generateBladeErrorLEDFailure(bladeEntity, i));
				}

				if (bladeEntity.getI2cError() != 0) {
				}

				// Each present blade needs its sensor entity, which is created only by the sensor
				// query step, so that step must have run at least once before a report.
				failures.addAll(mbSensor.generateFailureReport(bladeEntity, i));

			}

		}

		for (int i = 0; i < powerSupplies.length; i++) {
			PowerSupplyEntity powerSupplyEntity = powerSupplies[i];

			// Check used/absent
			if (powerSupplyEntity.getPresent() != 0) {

				// Status 0 skips every check for that supply. Status 2 adds a power failure, and
				// any non-zero status also runs the fan, temperature and current checks.
				if (powerSupplyEntity.getStatus() != 0) {
					// Power supply power failure
					if (powerSupplyEntity.getStatus() == 2) {
						failures.add(generatePowerSupplyPowerFailure(powerSupplyEntity, i));
					}

					if (powerSupplyEntity.getI2cError() != 0) {
					}

					// Sensor failure
					// Fan
					int fan1RPM = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan1Speed());
					int fan1RPMLimit = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan1SpeedLowLimit());

					int fan2RPM = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan2Speed());
					int fan2RPMLimit = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan2SpeedLowLimit());

					int fan3RPM = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan3Speed());
					int fan3RPMLimit = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan3SpeedLowLimit());

					int fan4RPM = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan4Speed());
					int fan4RPMLimit = (int) powerSupplyEntity
							.fanRPMFormula(powerSupplyEntity.getFan4SpeedLowLimit());

					byte temp = powerSupplyEntity.getTemperature();
					byte tempLimit = powerSupplyEntity.getTemperatureHighLimit();

					// A reading equal to its limit already counts as a failure. Fans 3 and 4 are
					// checked only on supplies that report four fans.
					if (fan1RPM <= fan1RPMLimit) {
						failures.add(generatePowerSupplyFanFailure(powerSupplyEntity, i, 1, fan1RPM, fan1RPMLimit));
					}

					if (fan2RPM <= fan2RPMLimit) {
						failures.add(generatePowerSupplyFanFailure(powerSupplyEntity, i, 2, fan2RPM, fan2RPMLimit));
					}

					if (fan3RPM <= fan3RPMLimit && powerSupplyEntity.getNumOfFans() == 4) {
						failures.add(generatePowerSupplyFanFailure(powerSupplyEntity, i, 3, fan3RPM, fan3RPMLimit));
					}

					if (fan4RPM <= fan4RPMLimit && powerSupplyEntity.getNumOfFans() == 4) {
						failures.add(generatePowerSupplyFanFailure(powerSupplyEntity, i, 4, fan4RPM, fan4RPMLimit));
					}

					// Temperature and limit are compared as signed bytes, so raw values of 0x80
					// and above count as negative.
					if (temp >= tempLimit) {
						failures.add(generatePowerSupplyTemperatureFailure(powerSupplyEntity, i, temp, tempLimit));
					}

					// Current
					if (powerSupplyEntity.getDcCurrentLimit() != 0
							&& powerSupplyEntity.getDcOuputCurrentFormula() > powerSupplyEntity.getDcCurrentLimitFormula()) {
						failures.add(generatePowerSupplyCurrentFailure(powerSupplyEntity, i, "DC"));
					}

					if (powerSupplyEntity.getAcCurrentLimit() != 0
							&& powerSupplyEntity.getAcRMSCurrentFormula() > powerSupplyEntity.getAcCurrentLimitFormula()) {
						failures.add(generatePowerSupplyCurrentFailure(powerSupplyEntity, i, "AC RMS"));
					}
				}
			}
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			GigabitSwitchEntity gigabitSwitchEntity = gigabitSwitchs[i];
			// Check used/absent
			if (gigabitSwitchEntity.getPresent() != 0) {
				// Switches that are off, read zero on either rail, or carry flag 0x01 or 0x04 are
				// not checked.
				if (gigabitSwitchEntity.isPowerOn() && gigabitSwitchEntity.getP1v25() != 0
						&& gigabitSwitchEntity.getP2v5() != 0 && gigabitSwitchEntity.getFlag() != 0x01
						&& gigabitSwitchEntity.getFlag() != 0x04) {

					if (gigabitSwitchEntity.isError()) {
						failures.add(generateSwitchErrorLEDFailure(gigabitSwitchEntity, i));
					}
					if (gigabitSwitchEntity.getInitialized() == 0) {
						failures.add(generateSwitchInitializedFailure(gigabitSwitchEntity, i));
					}
					if (gigabitSwitchEntity.getBoardTemperature() >= 80) {

					}
					if (gigabitSwitchEntity.getSwitchTemperature() >= 80) {
						failures.add(generateSwitchTemperatureFailure(gigabitSwitchEntity, i, "Chip Temperature",
								"Chip temperature out of range "));
					}
					// Both voltage windows are exclusive, so a reading exactly on a bound fails:
					// p2v5 = 2.25 is reported, 2.26 is not.
					double p2v5 = gigabitSwitchEntity.p2v5Formula();
					double p2v5LowLimit = 2.25;
					double p2v5HighLimit = 2.75;
					double p1v25 = gigabitSwitchEntity.p1v25Formula();
					double p1v25LowLimit = 1.025;
					double p1v25HighLimit = 1.375;
					if (p2v5 <= p2v5LowLimit || p2v5 >= p2v5HighLimit) {
						failures.add(generateSwitchVoltageFailure(gigabitSwitchEntity, i, "2.5V", "2.5V out of range"));
					}
					if (p1v25 <= p1v25LowLimit || p1v25 >= p1v25HighLimit) {
						failures.add(generateSwitchVoltageFailure(gigabitSwitchEntity, i, "1.25V", "1.25V out of range"));
					}
					if (gigabitSwitchEntity.getI2cError() != 0) {
					}
				}
			}
		}

		for (int i = 0; i < cmmModules.length; i++) {
			CMMModuleEntity cmmModuleEntity = cmmModules[i];
			// Check used/absent
			if (cmmModuleEntity.getPresent() != 0) {
				// CMM status
				if (cmmModuleEntity.getStatus() != 0) {
					failures.add(generateCMMStatusFailure(cmmModuleEntity, i));
				}
			}
		}

		for (int i = 0; i < infiniBands.length; i++) {
			InfiniBandEntity infiniBandEntity = infiniBands[i];
			// Check used/absent
			if (infiniBandEntity.getPresent() != 0) {
				// InfiniBand status
				if (infiniBandEntity.getFlag() == 0x01 && infiniBandEntity.isPowerOn()) {

					if (infiniBandEntity.getInitialized() == 0) {
						failures.add(generateIBInitializedFailure(infiniBandEntity, i));
					}
					if (infiniBandEntity.getTemperature() >= 80) {

						failures.add(generateIBTemperatureFailure(infiniBandEntity, i, "Temperature",
								"Chip temperature out of range "));

					}

					// Each rail fails at or beyond either bound, for example v12 = 1.32 or 1.08
					// fails, while 1.20 passes.
					double v33Aux = infiniBandEntity.getV33AuxFormula();
					double v33AuxLogLimit = 2.9699999999999998;
					double v33AuxHighLimit = 3.63;

					double vvdd = infiniBandEntity.getVvddFormula();
					double vvddLogLimit = 1.4400000000000002;
					double vvddHighLimit = 1.7600000000000002;

					double v33 = infiniBandEntity.getV33Formula();
					double v33LogLimit = 2.9699999999999998;
					double v33HighLimit = 3.63;

					double v18 = infiniBandEntity.getV18Formula();
					double v18LogLimit = 1.62;
					double v18HighLimit = 1.9800000000000002;

					double v12 = infiniBandEntity.getV12Formula();
					double v12LogLimit = 1.08;
					double v12HighLimit = 1.32;
					if (v33Aux <= v33AuxLogLimit || v33Aux >= v33AuxHighLimit) {
						failures.add(generateIBVoltageFailure(infiniBandEntity, i, "3.3V Aux",
								"3.3V Aux out of range"));
					}
					if (vvdd <= vvddLogLimit || vvdd >= vvddHighLimit) {
						failures.add(generateIBVoltageFailure(infiniBandEntity, i, "VVDD", "VVDD out of range"));
					}
					if (v33 <= v33LogLimit || v33 >= v33HighLimit) {
						failures.add(generateIBVoltageFailure(infiniBandEntity, i, "3.3V ", "3.3V out of range"));
					}
					if (v18 <= v18LogLimit || v18 >= v18HighLimit) {
						failures.add(generateIBVoltageFailure(infiniBandEntity, i, "1.8V ", "1.8V out of range"));
					}
					if (v12 <= v12LogLimit || v12 >= v12HighLimit) {
						failures.add(generateIBVoltageFailure(infiniBandEntity, i, "1.2V ", "1.2V out of range"));
					}

					if (infiniBandEntity.getI2cError() != 0) {
					}
				}
			}
		}

		for (int i = 0; i < tenGPassThrus.length; i++) {
			TenGPassThruEntity tenGPassThruEntity = tenGPassThrus[i];
			// Check used/absent
			if (tenGPassThruEntity.getPresent() != 0) {
				// Only type 1 slots are checked as 10G pass-thru modules; the slot record is the
				// same one decoded as InfiniBand.
				if (tenGPassThruEntity.getType() == 1) {

					if (tenGPassThruEntity.getTemp_1v25() >= 80) {

						failures.add(generate10GTemperatureFailure(tenGPassThruEntity, i, "Temperature",
								"Temp. VR1.25V temperature out of range "));

					}

					if (tenGPassThruEntity.getTemp_3v3() >= 80) {
						failures.add(generate10GTemperatureFailure(tenGPassThruEntity, i, "Temperature",
								"Temp. VR3.3V temperature out of range "));
					}

					double v33 = tenGPassThruEntity.getVram_3v3Formula();
					double v33LogLimit = 2.9699999999999998;
					double v33HighLimit = 3.63;

					double v12 = tenGPassThruEntity.getVcore_1v2Formula();
					double v12LogLimit = 1.08;
					double v12HighLimit = 1.32;
					if (v33 <= v33LogLimit || v33 >= v33HighLimit) {
						failures.add(generate10GVoltageFailure(tenGPassThruEntity, i, "3.3V", "3.3V out of range"));
					}
					if (v12 <= v12LogLimit || v12 >= v12HighLimit) {
						failures.add(generate10GVoltageFailure(tenGPassThruEntity, i, "1.2V", "1.2V out of range"));
					}

					if (tenGPassThruEntity.getI2cError() != 0) {
					}
				}
			}
		}

		for (int i = 0; i < iBQDRs.length; i++) {
			IBQDREntity iBQDREntity = iBQDRs[i];
			// Check used/absent
			if (iBQDREntity.getPresent() != 0) {
				// Both the QDR type and power-on are required before the IBQDR checks run.
				if (iBQDREntity.isIBQDR() && iBQDREntity.isPowerOn()) {

					if (iBQDREntity.getSwitchTemp() >= 80) {
						failures.add(generateIBQDRTemperatureFailure(iBQDREntity, i, "Temperature",
								"Temp. Switch temperature out of range "));
					}

					if (iBQDREntity.getBoardTemp() >= 80) {
						failures.add(generateIBQDRTemperatureFailure(iBQDREntity, i, "Temperature",
								"Temp. board temperature out of range "));
					}

					double v33 = iBQDREntity.getP3v3Formula();
					double v33LogLimit = 2.9699999999999998;
					double v33HighLimit = 3.63;

					double v12 = iBQDREntity.getP1v25Formula();
					double v12LogLimit = 1.08;
					double v12HighLimit = 1.32;
					if (v33 <= v33LogLimit || v33 >= v33HighLimit) {
						failures.add(generateIBQDRVoltageFailure(iBQDREntity, i, "3.3V", "3.3V out of range"));
					}
					if (v12 <= v12LogLimit || v12 >= v12HighLimit) {
						failures.add(generateIBQDRVoltageFailure(iBQDREntity, i, "1.25V", "1.25V out of range"));
					}

					if (iBQDREntity.getI2cError() != 0) {
					}
				}
			}
		}

		for (int i = 0; i < iBFDRs.length; i++) {
			IBFDREntity iBFDREntity = iBFDRs[i];
			// Check used/absent
			if (iBFDREntity.getPresent() != 0) {
				if (iBFDREntity.isIBFDR() && iBFDREntity.isPowerOn()) {

					// Unlike the IBQDR checks, these temperatures go through the entity's
					// conversion formulas before the comparison with 80.
					if (iBFDREntity.getSwitchTempFormula() >= 80) {
						failures.add(generateIBFDRTemperatureFailure(iBFDREntity, i, "Temperature",
								"Temp. Switch temperature out of range "));
					}

					if (iBFDREntity.getBoardTempFormula() >= 80) {
						failures.add(generateIBFDRTemperatureFailure(iBFDREntity, i, "Temperature",
								"Temp. board temperature out of range "));
					}

					double v33 = iBFDREntity.getP3v3Formula();
					double v33LogLimit = 2.9699999999999998;
					double v33HighLimit = 3.63;

					double v12 = iBFDREntity.getP1v25Formula();
					double v12LogLimit = 1.08;
					double v12HighLimit = 1.32;

					double v09 = iBFDREntity.getP0v9Formula();
					double v09LogLimit = 0.81;
					double v09HighLimit = 0.9900000000000001;
					if (v33 <= v33LogLimit || v33 >= v33HighLimit) {
						failures.add(generateIBFDRVoltageFailure(iBFDREntity, i, "3.3V", "3.3V out of range"));
					}
					if (v12 <= v12LogLimit || v12 >= v12HighLimit) {
						failures.add(generateIBFDRVoltageFailure(iBFDREntity, i, "1.25V", "1.25V out of range"));
					}
					if (v09 <= v09LogLimit || v09 >= v09HighLimit) {
						failures.add(generateIBFDRVoltageFailure(iBFDREntity, i, "0.9V", "0.9V out of range"));
					}

					if (iBFDREntity.getI2cError() != 0) {
					}
				}
			}
		}

		for (int i = 0; i < tenGSwitches.length; i++) {

			TenGSwitchEntity tenGSwitchEntity = tenGSwitches[i];
			// Check used/absent
			if (tenGSwitchEntity.getPresent() != 0) {
				// The 10G switch view of the slot is checked only when the entity reports it as a
				// 10G switch.
				if (tenGSwitchEntity.is10GSwitch()) {

					if (tenGSwitchEntity.getBoardTemperature() >= 80) {
						failures.add(generate10GSWTemperatureFailure(tenGSwitchEntity, i, "Temperature",
								"Temp. Board temperature out of range "));
					}

					if (tenGSwitchEntity.getSwitchTemperature() >= 80) {
						failures.add(generate10GSWTemperatureFailure(tenGSwitchEntity, i, "Temperature",
								"Temp. Switch temperature out of range "));
					}

					double v33 = tenGSwitchEntity.p3v3Formula();
					double v33LogLimit = 2.9699999999999998;
					double v33HighLimit = 3.63;

					// The 1.25V rail here uses a narrower window, 1.125 to 1.375, than the gigabit
					// switch's 1.025 lower bound.
					double v125 = tenGSwitchEntity.p1v25Formula();
					double v125LowLimit = 1.125;
					double v125HighLimit = 1.375;
					if (v33 <= v33LogLimit || v33 >= v33HighLimit) {
						failures.add(generate10GSWVoltageFailure(tenGSwitchEntity, i, "3.3V", "3.3V out of range"));
					}
					if (v125 <= v125LowLimit || v125 >= v125HighLimit) {
						failures.add(generate10GSWVoltageFailure(tenGSwitchEntity, i, "1.25V", "1.25V out of range"));
					}

					if (tenGSwitchEntity.getI2cError() != 0) {
					}

				}
			}
		}
	}

	/**
	 * Truncates toward zero to two decimals: 3.456 gives 345 and then "3.45", and -1.239 gives
	 * "-1.23". Binary rounding can drop a cent, since 1.15 × 100 evaluates just under 115 and
	 * gives "1.14".
	 */
	public String doubleToString(double value) {
		int temp = (int) (value * 100);
		double d = temp / 100.0;
		return d + "";
	}

	private FailureEntity generateBladePowerFailure(BladeEntity bladeEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(bladeEntity);
		failureEntity.setSource("Blade " + (moduleIndex + 1));
		failureEntity.setFailureItem("Power");
		failureEntity.setFailureDetail(L.t("cmm.error.Power_Failure"));

		return failureEntity;
	}

	private FailureEntity generateBladeSensorFailure(BladeEntity bladeEntity, int moduleIndex, String sensor) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(bladeEntity);
		failureEntity.setSource("Blade " + (moduleIndex + 1));
		failureEntity.setFailureItem(sensor);
		failureEntity.setFailureDetail(L.t("cmm.error.Reading_out_of_range"));

		return failureEntity;
	}

	/**
	 * The failure builders below all use level 2, stamp the current time, keep the entity as
	 * source object and name the source by module type plus its 1-based number.
	 */
	private FailureEntity generateBladeErrorLEDFailure(BladeEntity bladeEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(bladeEntity);
		failureEntity.setSource("Blade " + (moduleIndex + 1));
		failureEntity.setFailureItem(L.t("cmm.error.Error_LED"));
		failureEntity.setFailureDetail(L.t("cmm.error.Error"));

		return failureEntity;
	}

	private FailureEntity generatePowerSupplyPowerFailure(PowerSupplyEntity powerSupplyEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(powerSupplyEntity);
		failureEntity.setSource("Power Supply " + (moduleIndex + 1));
		failureEntity.setFailureItem("Power Supply");
		failureEntity.setFailureDetail(L.t("cmm.error.Power_supply_power_failure"));

		return failureEntity;
	}

	/**
	 * Fans 1 and 2 are named by their index; fans 3 and 4 are both reported under the single item
	 * "Fan set".
	 */
	private FailureEntity generatePowerSupplyFanFailure(PowerSupplyEntity powerSupplyEntity, int moduleIndex,
			int fanIndex, int fanRPM, int fanLowLimitRPM) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(powerSupplyEntity);
		failureEntity.setSource("Power Supply " + (moduleIndex + 1));
		if (fanIndex == 1 || fanIndex == 2) {
			failureEntity.setFailureItem(L.t("cmm.error.Fan") + " " + fanIndex);
			failureEntity.setFailureDetail(L.t("cmm.error.Fan_speed_out_of_range") + " ");
		} else {
			failureEntity.setFailureItem("Fan set");
			failureEntity.setFailureDetail(L.t("cmm.error.Fan_speed_out_of_range") + " ");
		}

		return failureEntity;
	}

	private FailureEntity generatePowerSupplyTemperatureFailure(PowerSupplyEntity powerSupplyEntity, int moduleIndex,
			int temp, int tempHighLimit) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(powerSupplyEntity);
		failureEntity.setSource("Power Supply " + (moduleIndex + 1));
		failureEntity.setFailureItem(L.t("cmm.error.Temperature") + " ");
		failureEntity.setFailureDetail(L.t("cmm.error.Temperature_out_of_range") + " ");

		return failureEntity;
	}

	/**
	 * The current type, such as "DC" or "AC RMS", is both the failure item and the first word of
	 * the detail.
	 */
	private FailureEntity generatePowerSupplyCurrentFailure(PowerSupplyEntity powerSupplyEntity, int moduleIndex,
			String currentType) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(powerSupplyEntity);
		failureEntity.setSource("Power Supply " + (moduleIndex + 1));
		failureEntity.setFailureItem(currentType);
		failureEntity.setFailureDetail(currentType + " " + L.t("cmm.error.out_of_range"));

		return failureEntity;
	}

	private FailureEntity generateSwitchErrorLEDFailure(GigabitSwitchEntity gigabitSwitchEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(gigabitSwitchEntity);
		failureEntity.setSource("Gigabit Switch " + (moduleIndex + 1));
		failureEntity.setFailureItem(L.t("cmm.error.Error_LED"));
		failureEntity.setFailureDetail(L.t("cmm.error.Error"));

		return failureEntity;
	}

	private FailureEntity generateSwitchInitializedFailure(GigabitSwitchEntity gigabitSwitchEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(gigabitSwitchEntity);
		failureEntity.setSource("Gigabit Switch " + (moduleIndex + 1));
		failureEntity.setFailureItem("Gigabit Switch");
		failureEntity.setFailureDetail(L.t("cmm.error.Initialized_Failed"));

		return failureEntity;
	}

	private FailureEntity generateSwitchVoltageFailure(GigabitSwitchEntity gigabitSwitchEntity, int moduleIndex,
			String volName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(gigabitSwitchEntity);
		failureEntity.setSource("Gigabit Switch " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateSwitchTemperatureFailure(GigabitSwitchEntity gigabitSwitchEntity, int moduleIndex,
			String tempName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(gigabitSwitchEntity);
		failureEntity.setSource("Gigabit Switch " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateCMMStatusFailure(CMMModuleEntity cmmModuleEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(cmmModuleEntity);
		failureEntity.setSource("CMM " + (moduleIndex + 1));
		failureEntity.setFailureItem("CMM");
		failureEntity.setFailureDetail(L.t("cmm.error.failure"));

		return failureEntity;
	}

	@SuppressWarnings("unused")
	private FailureEntity generateI2CFailure(Object moduleEntity, String moduleName, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		// Use a lower level for this error
		failureEntity.setLevel(1);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(moduleEntity);
		failureEntity.setSource(moduleName + " " + (moduleIndex + 1));
		failureEntity.setFailureItem(moduleName);
		failureEntity.setFailureDetail(L.t("cmm.error.I2C_communcation_failed"));

		return failureEntity;
	}

	private FailureEntity generateIBInitializedFailure(InfiniBandEntity infiniBandEntity, int moduleIndex) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(infiniBandEntity);
		failureEntity.setSource("InfiniBand " + (moduleIndex + 1));
		failureEntity.setFailureItem("InfiniBand");
		failureEntity.setFailureDetail(L.t("cmm.error.Initialized_Failed"));

		return failureEntity;
	}

	private FailureEntity generateIBVoltageFailure(InfiniBandEntity infiniBandEntity, int moduleIndex, String volName,
			String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(infiniBandEntity);
		failureEntity.setSource("InfiniBand " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateIBTemperatureFailure(InfiniBandEntity infiniBandEntity, int moduleIndex,
			String tempName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(infiniBandEntity);
		failureEntity.setSource("InfiniBand " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generate10GTemperatureFailure(TenGPassThruEntity tenGPassThruEntity, int moduleIndex,
			String tempName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(tenGPassThruEntity);
		failureEntity.setSource("10G Pass Thru " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generate10GVoltageFailure(TenGPassThruEntity tenGPassThruEntity, int moduleIndex,
			String volName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(tenGPassThruEntity);
		failureEntity.setSource("10G Pass Thru " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generate10GSWTemperatureFailure(TenGSwitchEntity tenGSwitchEntity, int moduleIndex,
			String tempName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(tenGSwitchEntity);
		failureEntity.setSource("10G SW " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generate10GSWVoltageFailure(TenGSwitchEntity tenGSwitchEntity, int moduleIndex,
			String volName, String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(tenGSwitchEntity);
		failureEntity.setSource("10G SW " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateIBQDRTemperatureFailure(IBQDREntity iBQDREntity, int moduleIndex, String tempName,
			String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(iBQDREntity);
		failureEntity.setSource("IBQDR " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateIBQDRVoltageFailure(IBQDREntity iBQDREntity, int moduleIndex, String volName,
			String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(iBQDREntity);
		failureEntity.setSource("IBQDR " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateIBFDRTemperatureFailure(IBFDREntity iBFDREntity, int moduleIndex, String tempName,
			String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(iBFDREntity);
		failureEntity.setSource("IBFDR " + (moduleIndex + 1));
		failureEntity.setFailureItem(tempName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	private FailureEntity generateIBFDRVoltageFailure(IBFDREntity iBFDREntity, int moduleIndex, String volName,
			String detail) {
		FailureEntity failureEntity = new FailureEntity();

		failureEntity.setLevel(2);
		failureEntity.setCurrentDataTime();
		failureEntity.setSourceObject(iBFDREntity);
		failureEntity.setSource("IBFDR " + (moduleIndex + 1));
		failureEntity.setFailureItem(volName);
		failureEntity.setFailureDetail(detail);

		return failureEntity;
	}

	/**
	 * Builds a new formatter on each call, so concurrent callers never share one; the output ends
	 * with the short weekday name.
	 */
	public String getDataTimeString() {
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
		return f.format(date);
	}

	/**
	 * The getters hand out the live arrays and list. Entities are updated in place by fromRaw,
	 * except sensor entries, which can be replaced when a blade's MB model changes.
	 */
	public BladeEntity[] getBlades() {
		return blades;
	}

	public CMMModuleEntity[] getCmmModules() {
		return cmmModules;
	}

	public GigabitSwitchEntity[] getGigabitSwitchs() {
		return gigabitSwitchs;
	}

	public InfiniBandEntity[] getInfiniBands() {
		return infiniBands;
	}

	public PowerSupplyEntity[] getPowerSupplies() {
		return powerSupplies;
	}

	public TenGPassThruEntity[] getTenGPassThrus() {
		return tenGPassThrus;
	}

	public IBQDREntity[] getIBQDRs() {
		return iBQDRs;
	}

	public IBFDREntity[] getIBFDRs() {
		return iBFDRs;
	}

	public TenGSwitchEntity[] getTenGSwitches() {
		return tenGSwitches;
	}

	public int getPoolingInterval() {
		return poolingInterval;
	}

	/**
	 * The same list is cleared at the start of the next report, so a caller iterating it while
	 * polling runs on the timer thread can see it emptied.
	 */
	public ArrayList getFailures() {
		return failures;
	}

	public AbstractMBSensorEntity[] getMbSensors() {
		return mbSensors;
	}

	public FrontLEDEntity getFrontLED() {
		return frontLED;
	}

	public boolean isIsBladeEntityAvailable() {
		return isBladeEntityAvailable;
	}

	public boolean isIsCMMModuleEntityAvailable() {
		return isCMMModuleEntityAvailable;
	}

	public boolean isIsFrontLEDEntityAvailable() {
		return isFrontLEDEntityAvailable;
	}

	public boolean isIsGigabitSwitchEntityAvailable() {
		return isGigabitSwitchEntityAvailable;
	}

	public boolean isIsInfiniBandEntityAvailable() {
		return isInfiniBandEntityAvailable;
	}

	public boolean isIsLoginSuccessful() {
		return isLoginSuccessful;
	}

	public boolean isIsLogoutSuccessful() {
		return isLogoutSuccessful;
	}

	public boolean isIsBladeMiscEntityAvailable() {
		return isBladeMiscEntityAvailable;
	}

	public boolean isIsMBSensorEntityAvailable() {
		return isMBSensorEntityAvailable;
	}

	public boolean isIsPowerSupplyEntityAvailable() {
		return isPowerSupplyEntityAvailable;
	}

	public byte getFanControlMode() {
		return fanControlMode;
	}

	public boolean isIsSupportIPMB() {
		return isSupportIPMB;
	}

	public boolean getIsMaster() {
		return isMaster;
	}

	public boolean isUseExistConnection() {
		return useExistConnection;
	}

	public IPMICMMOEMCommand.PowerConsumptionStatus getPowerConsumptionStatus() {
		return powerConsumptionStatus;
	}

	public boolean isIfCheckOnlyOneTime() {
		return ifCheckOnlyOneTime;
	}

	/**
	 * Takes effect only the next time poolingData schedules a timer.
	 */
	public void setPoolingInterval(int poolingInterval) {
		this.poolingInterval = poolingInterval;
	}

	public void setIsQueryBladeEntity(boolean isQueryBladeEntity) {
		this.isQueryBladeEntity = isQueryBladeEntity;
	}

	public void setIsQueryCMMModuleEntity(boolean isQueryCMMModuleEntity) {
		this.isQueryCMMModuleEntity = isQueryCMMModuleEntity;
	}

	public void setIsQueryFanControlMode(boolean isQueryFanControlMode) {
		this.isQueryFanControlMode = isQueryFanControlMode;
	}

	public void setIsQueryFrontLEDEntity(boolean isQueryFrontLEDEntity) {
		this.isQueryFrontLEDEntity = isQueryFrontLEDEntity;
	}

	public void setIsQueryGigabitSwitchEntity(boolean isQueryGigabitSwitchEntity) {
		this.isQueryGigabitSwitchEntity = isQueryGigabitSwitchEntity;
	}

	public void setIsQueryInfiniBandEntity(boolean isQueryInfiniBandEntity) {
		this.isQueryInfiniBandEntity = isQueryInfiniBandEntity;
	}

	public void setIsQueryMBSensorEntity(boolean isQueryMBSensorEntity) {
		this.isQueryMBSensorEntity = isQueryMBSensorEntity;
	}

	public void setIsQueryPowerSupplyEntity(boolean isQueryPowerSupplyEntity) {
		this.isQueryPowerSupplyEntity = isQueryPowerSupplyEntity;
	}

	public void setIsGenerateFailureReport(boolean isGenerateFailureReport) {
		this.isGenerateFailureReport = isGenerateFailureReport;
	}

	/**
	 * Set ipmiCMMOEMCommand with a working interface before enabling this, because no login runs
	 * to create one.
	 */
	public void setUseExistConnection(boolean useExistConnection) {
		this.useExistConnection = useExistConnection;
	}

	public void setIpmiCMMOEMCommand(IPMICMMOEMCommand ipmiCMMOEMCommand) {
		this.ipmiCMMOEMCommand = ipmiCMMOEMCommand;
	}

	/**
	 * Passing false makes the next cycle run the CMM slot and IPMB checks again.
	 */
	public void setIfCheckOnlyOneTime(boolean ifCheckOnlyOneTime) {
		this.ifCheckOnlyOneTime = ifCheckOnlyOneTime;
	}

	public void setIsQueryBladeMiscEntity(boolean isQueryBladeMiscEntity) {
		this.isQueryBladeMiscEntity = isQueryBladeMiscEntity;
	}

	/**
	 * Marks blades, CMMs, gigabit switches, InfiniBand slots and power supplies as present; the
	 * 10G and IB switch views are not touched.
	 */
	public void presentAllForTest() {
		for (int i = 0; i < blades.length; i++) {
			blades[i].setPresent((byte) 1);
		}

		for (int i = 0; i < cmmModules.length; i++) {
			cmmModules[i].setPresent((byte) 1);
		}

		for (int i = 0; i < gigabitSwitchs.length; i++) {
			gigabitSwitchs[i].setPresent((byte) 1);
		}

		for (int i = 0; i < infiniBands.length; i++) {
			infiniBands[i].setPresent((byte) 1);
		}

		for (int i = 0; i < powerSupplies.length; i++) {
			powerSupplies[i].setPresent((byte) 1);
		}
	}

	/**
	 * Returns an empty string when no blade is present. Otherwise it writes a count header such as
	 * "(3/10)" and the header row from entry 0, then appends every blade's row, present or not.
	 */
	public String toBladeFormatedString() {
		StringBuffer sb = new StringBuffer();
		int bladeCount = 0;

		for (int i = 0; i < getBlades().length; i++) {
			BladeEntity b = getBlades()[i];
			if (b.getPresent() > 0) {
				bladeCount++;
			}
		}

		if (bladeCount > 0) {
			sb.append("Blade Module" + " (" + bladeCount + "/" + getBlades().length + ")" + "\n");
		} else {

			return sb.toString();
		}

		sb.append("--------------------\n");

		// header
		sb.append(getBlades()[0].toFormatedHeader());

		for (int i = 0; i < getBlades().length; i++) {
			BladeEntity b = getBlades()[i];
			sb.append(b.toFormatedString());
		}

		return sb.toString();
	}

	public String toGigabitSwitchFormatedString() {
		StringBuffer sb = new StringBuffer();
		int gbCount = 0;

		for (int i = 0; i < getGigabitSwitchs().length; i++) {
			GigabitSwitchEntity g = getGigabitSwitchs()[i];
			// A gigabit switch counts only when present and initialized is 1, yet every slot's row
			// is appended below.
			if (g.getPresent() > 0 && g.getInitialized() == 1) {
				gbCount++;
			}
		}

		if (gbCount > 0) {
			sb.append("Gigabit Switch Module" + " (" + gbCount + "/" + getGigabitSwitchs().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		// header
		sb.append(getGigabitSwitchs()[0].toFormatedHeader());

		for (int i = 0; i < getGigabitSwitchs().length; i++) {
			GigabitSwitchEntity g = getGigabitSwitchs()[i];
			sb.append(g.toFormatedString());
		}

		return sb.toString();
	}

	public String toPowerSupplyFormatedString() {
		StringBuffer sb = new StringBuffer();
		int powerCount = 0;

		for (int i = 0; i < getPowerSupplies().length; i++) {
			PowerSupplyEntity p = getPowerSupplies()[i];
			if (p.getPresent() > 0) {
				powerCount++;
			}
		}

		if (powerCount > 0) {
			sb.append("Power Supply Module" + " (" + powerCount + "/" + getPowerSupplies().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("--------------------------\n");

		// header
		sb.append(getPowerSupplies()[0].toFormatedHeader());

		for (int i = 0; i < getPowerSupplies().length; i++) {
			PowerSupplyEntity p = getPowerSupplies()[i];
			sb.append(p.toFormatedString());
		}

		return sb.toString();
	}

	public String toInfiniBandFormatedString() {
		StringBuffer sb = new StringBuffer();
		int ibCount = 0;

		for (int i = 0; i < getInfiniBands().length; i++) {
			InfiniBandEntity ib = getInfiniBands()[i];
			TenGSwitchEntity tenGSwitchEntity = getTenGSwitches()[i];
			// A slot counts as InfiniBand only when present, reserve3 is 0, the flag has no bits
			// besides bit 0 (0x00 or 0x01 pass, 0x04 does not), and the 10G switch view of the
			// same slot is not a 10G switch.
			if (ib.getPresent() > 0 && ib.getReserve3() == 0 && (ib.getFlag() & 0xFE) == 0 && !tenGSwitchEntity.is10GSwitch()) {
				if (ib.getInitialized() == 1) {
					ibCount++;
				}
			}
		}

		if (ibCount > 0) {
			sb.append("Infiniband Module" + " (" + ibCount + "/" + getInfiniBands().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		// header
		sb.append(getInfiniBands()[0].toFormatedHeader());

		for (int i = 0; i < getInfiniBands().length; i++) {
			InfiniBandEntity ib = getInfiniBands()[i];
			TenGSwitchEntity tenGSwitchEntity = getTenGSwitches()[i];
			// Rows are written only for slots that pass the same test as the count, unlike most
			// other sections.
			if (ib.getPresent() > 0 && ib.getReserve3() == 0 && (ib.getFlag() & 0xFE) == 0
					&& !tenGSwitchEntity.is10GSwitch()) {
				if (ib.getInitialized() == 1) {
					sb.append(ib.toFormatedString());
				}
			}
		}

		return sb.toString();
	}

	public String to10gPassThruFormatedString() {
		StringBuffer sb = new StringBuffer();
		int ten10gCount = 0;

		for (int i = 0; i < getTenGPassThrus().length; i++) {
			TenGPassThruEntity tenGPassThru = getTenGPassThrus()[i];
			// Only type 1 slots are counted as 10G pass-thru.
			if (tenGPassThru.getPresent() > 0 && tenGPassThru.getType() == 1) {
				ten10gCount++;
			}
		}

		if (ten10gCount > 0) {
			sb.append("10G Pass Thru Module" + " (" + ten10gCount + "/" + getTenGPassThrus().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		// header
		sb.append(getTenGPassThrus()[0].toFormatedHeader());

		for (int i = 0; i < getTenGPassThrus().length; i++) {
			TenGPassThruEntity e = getTenGPassThrus()[i];
			sb.append(e.toFormatedString());

		}

		return sb.toString();
	}

	public String toIBQDRFormatedString() {
		StringBuffer sb = new StringBuffer();
		int ibQDRCount = 0;

		for (int i = 0; i < getIBQDRs().length; i++) {
			IBQDREntity ibQDR = getIBQDRs()[i];
			if (ibQDR.getPresent() > 0 && (ibQDR.isIBQDR() || ibQDR.isIBQDRPassThru())) {
				ibQDRCount++;
			}
		}

		if (ibQDRCount > 0) {
			sb.append("IBQDR Module" + " (" + ibQDRCount + "/" + getIBQDRs().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		// header
		sb.append(getIBQDRs()[0].toFormatedHeader());

		for (int i = 0; i < getIBQDRs().length; i++) {
			IBQDREntity e = getIBQDRs()[i];
			// The 0x04 bit gives a full row and is checked first, so flag 0x06 prints the row;
			// 0x02 alone prints the pass-thru line; other slots print nothing.
			if ((e.getFlag() & 4) == 4) {
				sb.append(e.toFormatedString());
			} else if ((e.getFlag() & 2) == 2) {
				sb.append("IB Pass thru\n");
			}

		}

		return sb.toString();
	}

	public String toIBFDRFormatedString() {
		StringBuffer sb = new StringBuffer();
		int ibFDRCount = 0;

		for (int i = 0; i < getIBFDRs().length; i++) {
			IBFDREntity ibFDR = getIBFDRs()[i];
			if (ibFDR.getPresent() > 0 && ibFDR.isIBFDR()) {
				ibFDRCount++;
			}
		}

		if (ibFDRCount > 0) {
			sb.append("IBFDR Module" + " (" + ibFDRCount + "/" + getIBFDRs().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		// header
		sb.append(getIBFDRs()[0].toFormatedHeader());

		for (int i = 0; i < getIBFDRs().length; i++) {
			IBFDREntity e = getIBFDRs()[i];
			sb.append(e.toFormatedString());

		}

		return sb.toString();
	}

	public String to10gSwitchString() {

		StringBuffer sb = new StringBuffer();
		int tenGSwitchCount = 0;

		for (int i = 0; i < getTenGSwitches().length; i++) {
			TenGSwitchEntity tenGSwitchEntity = getTenGSwitches()[i];
			// Both the count and the rows need present and 10G switch, so absent slots print
			// nothing.
			if (tenGSwitchEntity.getPresent() > 0 && tenGSwitchEntity.is10GSwitch()) {
				tenGSwitchCount++;
			}
		}

		if (tenGSwitchCount > 0) {
			sb.append("10G Switch" + " (" + tenGSwitchCount + "/" + getTenGSwitches().length + ")" + "\n");
		} else {
			return sb.toString();
		}

		sb.append("------------------------\n");

		sb.append(getTenGSwitches()[0].toFormatedHeader());

		for (int i = 0; i < getTenGSwitches().length; i++) {
			TenGSwitchEntity e = getTenGSwitches()[i];
			if (e.getPresent() > 0 && e.is10GSwitch()) {
				sb.append(e.toFormatedString());
			}
		}

		return sb.toString();
	}

	public String toCMMFormatedString() {
		StringBuffer sb = new StringBuffer();
		int cmmCount = 0;

		for (int i = 0; i < getCmmModules().length; i++) {
			CMMModuleEntity cmm = getCmmModules()[i];
			if (cmm.getPresent() > 0) {
				cmmCount++;
			}
		}

		if (cmmCount > 0) {
			sb.append("CMM Module" + "(" + cmmCount + "/" + getCmmModules().length + ")\n");
		} else {
			return sb.toString();
		}

		sb.append("----------------\n");

		// header
		sb.append(getCmmModules()[0].toFormatedHeader());

		for (int i = 0; i < getCmmModules().length; i++) {
			CMMModuleEntity e = getCmmModules()[i];
			sb.append(e.toFormatedString());
		}

		return sb.toString();
	}

	/**
	 * Joins the sections in a fixed order and adds a blank line after each non-empty section
	 * except the final CMM one; empty sections add nothing.
	 */
	public String toFormatedString() {
		StringBuffer sb = new StringBuffer();

		String s1 = toBladeFormatedString();
		String s2 = toGigabitSwitchFormatedString();
		String s3 = toPowerSupplyFormatedString();
		String s4 = to10gPassThruFormatedString();
		String s5 = toInfiniBandFormatedString();
		String s6 = toIBQDRFormatedString();
		String s6_1 = toIBFDRFormatedString();
		String s7 = to10gSwitchString();
		String s8 = toCMMFormatedString();

		sb.append(s1 + (s1.length() != 0 ? "\n" : ""));
		sb.append(s2 + (s2.length() != 0 ? "\n" : ""));
		sb.append(s3 + (s3.length() != 0 ? "\n" : ""));
		sb.append(s4 + (s4.length() != 0 ? "\n" : ""));
		sb.append(s5 + (s5.length() != 0 ? "\n" : ""));
		sb.append(s6 + (s6.length() != 0 ? "\n" : ""));
		sb.append(s6_1 + (s6_1.length() != 0 ? "\n" : ""));
		sb.append(s7 + (s7.length() != 0 ? "\n" : ""));
		sb.append(s8);

		return sb.toString();
	}

	/**
	 * Command-line tool: it takes IP, user name, password, module letter, 1-based index (0 for
	 * all) and an optional run count, then runs getData and prints the chosen module on each run.
	 */
	public static void main(String[] args) {
		// get parameter from command line

		String ip = "";
		String id = "ADMIN";
		String pw = "ADMIN";
		String module = "";
		int index = 0;

		int number = 1;

		boolean infinite = false;

		BladeSystemEntity bladeSystem;

		// Any argument count other than 5 or 6 prints the usage and exits.
		if (args.length != 5 && args.length != 6) {
			System.out.println("BladeSystemEntity Build:" + "070710");
			System.out.println("Usage: BladeSystemEntity IP USERNAME PASSWORD MODULE_NAME INDEX [number]");
			System.out.println("  IP:          IP address of CMM");
			System.out.println("  USERNAME:    username");
			System.out.println("  PASSWORD:    password");
			System.out.println("  MODULE_NAME: b(Blade),c(CMM),g(Gigabit Switch),");
			System.out.println("               i(Infiniband),p(Power Supply),s(MB sensors),l(front LED),");
			System.out.println("               a(PCA955 informations), t(PCA955 Can't match statistics)");
			System.out.println("  INDEX:       1-based index number of module. Use 0 for all ");
			System.out.println("  number:      run number of this command. Use 0 for infinite times (Ctr-C to stop).");
			System.exit(0);
		}

		ip = args[0];
		id = args[1];
		pw = args[2];
		module = args[3];
		try {
			index = Integer.parseInt(args[4]);
		} catch (NumberFormatException ex) {
			System.out.println("INDEX parameter error");
			System.exit(0);
		}

		if (args.length == 6)
			try {
				number = Integer.parseInt(args[5]);
			} catch (NumberFormatException ex) {
				System.out.println("[number] parameter error");
				System.exit(0);
			}

		// Clear the observers of the message center.
		MessageCenter.getInstance().deleteObservers();

		// Create a config

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(id);
		config.setPassword(pw);
		config.setPrivilege((byte) 4);

		bladeSystem = new BladeSystemEntity(config);
		// A run count of 0 means run forever: number becomes 2 and i never advances, so the test i
		// != number - 1 (0 != 1) keeps a 1-second pause between runs.
		if (number == 0) {
			number = 2;
			infinite = true;
		}

		int i = 0;
		while (i < number) {
			bladeSystem.getData();
			// print blade entity array
			if (module.equalsIgnoreCase("b")) {
				if (index != 0) {
					System.out.print("===== Blade " + index + ":");
					// The index is used 1-based without a range check, so an index above the
					// module count throws ArrayIndexOutOfBoundsException.
					System.out.println(bladeSystem.blades[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.blades.length; j++) {
						System.out.print("===== Blade " + (j + 1) + ":");
						System.out.println(bladeSystem.blades[j].toString());
					}
				}
			} else

			// print CMM entity array
			if (module.equalsIgnoreCase("c")) {
				if (index != 0) {
					System.out.print("===== CMM " + index + ":");
					System.out.println(bladeSystem.cmmModules[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.cmmModules.length; j++) {
						System.out.print("===== CMM " + (j + 1) + ":");
						System.out.println(bladeSystem.cmmModules[j].toString());
					}
				}
			} else

			// print module entity array
			if (module.equalsIgnoreCase("g")) {
				if (index != 0) {
					System.out.print("===== Gigabit Switch " + index + ":");
					System.out.println(bladeSystem.gigabitSwitchs[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.gigabitSwitchs.length; j++) {
						System.out.print("===== Gigabit Switch " + (j + 1) + ":");
						System.out.println(bladeSystem.gigabitSwitchs[j].toString());
					}
				}
			} else if (module.equalsIgnoreCase("i")) {
				if (index != 0) {
					System.out.print("===== InfiniBand " + index + ":");
					System.out.println(bladeSystem.infiniBands[index - 1].toString());

					System.out.print("===== 10G pass thru " + index + ":");
					System.out.println(bladeSystem.tenGPassThrus[index - 1].toString());

					System.out.print("===== 10G Switch " + index + ":");
					System.out.println(bladeSystem.tenGSwitches[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.infiniBands.length; j++) {
						System.out.print("===== InfiniBand " + (j + 1) + ":");
						System.out.println(bladeSystem.infiniBands[j].toString());

						System.out.print("===== 10G pass thru " + (j + 1) + ":");
						System.out.println(bladeSystem.tenGPassThrus[j].toString());

						System.out.print("===== 10G Switch " + (j + 1) + ":");
						System.out.println(bladeSystem.tenGSwitches[j].toString());
					}
				}
			} else if (module.equalsIgnoreCase("p")) {
				if (index != 0) {
					System.out.print("===== Power Supply " + index + ":");
					System.out.println(bladeSystem.powerSupplies[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.powerSupplies.length; j++) {
						System.out.print("===== Power Supply " + (j + 1) + ":");
						System.out.println(bladeSystem.powerSupplies[j].toString());
					}
				}
			} else if (module.equalsIgnoreCase("s")) {
				if (index != 0) {
					System.out.print("===== Blade " + index + " Sensor:");
					System.out.println(bladeSystem.mbSensors[index - 1].toString());
				} else {
					for (int j = 0; j < bladeSystem.mbSensors.length; j++) {
						System.out.print("===== Blade " + (j + 1) + " Sensor:");
						System.out.println(bladeSystem.mbSensors[j].toString());
					}
				}
			} else if (module.equalsIgnoreCase("l")) {
				System.out.print("===== Front Panel LED:");
				System.out.println(bladeSystem.frontLED.toString());
			} else if (module.equalsIgnoreCase("a")) // a or A for
			// getting all
			// PCA955 info
			{
				// The index is narrowed to a byte; the PCA955 read opens and closes its own
				// session after getData has already logged out.
				Vector PCA955Infos = bladeSystem.getPCA955Infos((byte) index);
				if (PCA955Infos != null) {
					if (PCA955Infos.size() != 0) {
						if (index != 0) {
							System.out.print("\n=====Blade " + index + " PCA955 Info: ");
							System.out.println(ByteUtility.bytesToHex((byte[]) PCA955Infos.get(0)));
						} else {
							for (int j = 0; j < PCA955Infos.size(); j++) {
								System.out.print("\n=====Blade " + (j + 1) + " PCA955 Info: ");
								System.out.println(ByteUtility.bytesToHex((byte[]) PCA955Infos.get(j)));
							}
						}
					} else {
						System.out.println("Get PCA955 Infos failed!");
					}
				} else {
					System.out.println("Login failed!");
				}
			} else if (module.equalsIgnoreCase("t")) // t for get PCA955 can't
			// match anything statistics
			{
				doGetPCA955Statistics(bladeSystem, index);
			}

			// With a finite count the pause is skipped after the last run; for example 3 runs
			// pause only after the first two.
			if (i != number - 1) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
			}
			if (!infinite) {
				i++;
			}
		}
	}

	/**
	 * Each 6-byte entry is split into a 4-byte LSB-first counter and 2 trailing bytes printed as
	 * hex. An index of 0 prints every entry; otherwise the 1-based entry is printed.
	 */
	private static void doGetPCA955Statistics(BladeSystemEntity bladeSystem, int index) {
		Vector statistics = bladeSystem.getPCA955statistics();
		byte statistic[] = new byte[4];
		byte value[] = new byte[2];
		if (statistics != null) {
			if (statistics.size() != 0) {
				if (index != 0) {
					System.arraycopy((byte[]) statistics.get(index - 1), 0, statistic, 0, 4);
					System.arraycopy((byte[]) statistics.get(index - 1), 4, value, 0, 2);

					System.out.print("\n=====Blade " + index + " PCA955CanNotMatch: ");
					System.out.print(ByteUtility.fourBytesToLongByLSBFirst(statistic));

					System.out.println("\tValue: " + ByteUtility.bytesToHex(value));
				} else {
					for (int j = 0; j < statistics.size(); j++) {
						System.arraycopy((byte[]) statistics.get(j), 0, statistic, 0, 4);
						System.arraycopy((byte[]) statistics.get(j), 4, value, 0, 2);

						System.out.print("\n=====Blade " + (j + 1) + " PCA955CanNotMatch: ");
						System.out.print(ByteUtility.fourBytesToLongByLSBFirst(statistic));

						System.out.println("\tValue: " + ByteUtility.bytesToHex(value));
					}
				}
			} else {
				System.out.println("Get PCA955 statistics failed!");
			}
		} else {
			System.out.println("Login failed!");
		}
	}

	/**
	 * Polls every poolingInterval seconds with debug output for 5 minutes (1000 × 60 × 5 = 300000
	 * ms) and then stops the timer.
	 */
	public static void main_poolingTest(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("127.0.0.1");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		BladeSystemEntity bladeSystem;

		bladeSystem = new BladeSystemEntity(config);
		bladeSystem.debug = true;

		bladeSystem.poolingData();
		try {
			Thread.sleep(1000 * 60 * 5);
		} catch (InterruptedException ex) {
		}

		bladeSystem.stopPooling();
	}

	/**
	 * Inner class, so creating one needs an enclosing BladeSystemEntity; the lookup is linear and
	 * returns the first entry whose type matches, or null when none does.
	 */
	public class DeviceStructureInfoManager {
		ArrayList<DeviceStructureInfo> deviceStructureInfos;

		public DeviceStructureInfoManager() {
			deviceStructureInfos = new ArrayList();
		}

		public void addDeviceStructureInfo(DeviceStructureInfo info) {
			deviceStructureInfos.add(info);
		}

		public DeviceStructureInfo getDeviceStructureInfo(byte type) {
			Iterator iter = deviceStructureInfos.iterator();
			while (iter.hasNext()) {
				DeviceStructureInfo item = (DeviceStructureInfo) iter.next();
				if (item.type == type) {
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * Inner class holding the type, record size and record count of one device structure entry.
	 */
	public class DeviceStructureInfo {
		public final static byte DEVICE_TYPE_BLADE_SERVER = 0x01;
		public final static byte DEVICE_TYPE_CMM = 0x02;
		public final static byte DEVICE_TYPE_PS = 0x03;
		public final static byte DEVICE_TYPE_GB = 0x04;
		public final static byte DEVICE_TYPE_IB = 0x05;
		public final static byte DEVICE_TYPE_BLADESENSOR = 0x06;
		public final static byte DEVICE_TYPE_10GPASS = 0x08;
		public final static byte DEVICE_TYPE_BLADE = 0x09;

		public byte type;
		public int structureSize;
		public int structureNumbers;

		public DeviceStructureInfo() {
		}

		/**
		 * Needs at least 5 bytes: type, then LSB-first record size, then LSB-first record count.
		 * Example: 06 23 00 0A 00 gives type 6, size 35 and 10 records.
		 */
		public void fromRaw(byte[] raw) {
			type = raw[0];

			byte tempByte[] = new byte[2];
			tempByte[0] = raw[1];
			tempByte[1] = raw[2];

			structureSize = ByteUtility.twoBytesToIntLSB(tempByte);

			tempByte[0] = raw[3];
			tempByte[1] = raw[4];
			structureNumbers = ByteUtility.twoBytesToIntLSB(tempByte);
		}
	}
}
