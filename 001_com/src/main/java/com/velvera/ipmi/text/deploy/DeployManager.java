package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The deploy targets, by IP, that deploy tasks were started on.
 */
public class DeployManager {
	private static DeployManager instance = new DeployManager();

	LinkedHashMap deployTargets = new LinkedHashMap();

	private DeployManager() {
	}

	public static DeployManager getInstance() {
		return instance;
	}

	public LinkedHashMap getDeployTargets() {
		return deployTargets;
	}

	/**
	 * Makes the target of a deploy task for the device of config, with its task.
	 * @throws IPMIException if the device does not answer to a login
	 */
	public DeployTarget createDeployTarget(IPMIInterfaceConfig config, String name) throws IPMIException {
		DeployTarget target = new DeployTarget(config, name);
		VirtualMediaDeployTask task = new VirtualMediaDeployTask(target);
		// the task talks to the device through user slots 9 and 10: check the login first
		task.getAction();
		target.setDeployTask(task);
		deployTargets.put(config.getIp(), target);
		return target;
	}

	/**
	 * @return one line for each target: name, IP, file and state of its task
	 */
	public String listStatus() {
		StringBuffer sb = new StringBuffer();
		String format = "%-10s %-16s %-20s %-20s\n";
		sb.append(String.format(format, "Target", "IP", "File", "Status"));
		sb.append(String.format(format, "------", "--", "----", "------"));
		Iterator iter = deployTargets.values().iterator();
		while (iter.hasNext()) {
			DeployTarget target = (DeployTarget) iter.next();
			String file;
			String status;
			try {
				file = target.getDeployTask().getFilename();
				status = actionToString(target.getDeployTask().getAction());
			} catch (IPMIException ex) {
				file = "";
				status = "Unknown (" + ex.getMessage() + ")";
			}
			sb.append(String.format(format, target.getName(), target.getConfig().getIp(), file, status));
		}
		return sb.toString();
	}

	public static String actionToString(byte action) {
		switch (action) {
		case DeployAbstractTask.INVALID_ACTION:
			return "No action";
		case DeployAbstractTask.REFRESH_BIOS_ACTION:
			return "Refresh BIOS";
		case DeployAbstractTask.CHECK_BIOS_VERSION_ACTION:
			return "Check BIOS version";
		case DeployAbstractTask.SUCCESS_REFRESH_BIOS:
			return "BIOS refreshed";
		case DeployAbstractTask.FAIL_REFRESH_BIOS:
			return "BIOS refresh failed";
		case DeployAbstractTask.REFRESH_IPMI_ACTION:
			return "Refresh IPMI";
		case DeployAbstractTask.CHECK_IPMI_VERSION_ACTION:
			return "Check IPMI version";
		case DeployAbstractTask.SUCCESS_REFRESH_IPMI:
			return "IPMI refreshed";
		case DeployAbstractTask.FAIL_REFRESH_IPMI:
			return "IPMI refresh failed";
		default:
			return "Unknown (" + action + ")";
		}
	}

	/**
	 * Clears every target's task on its device and forgets the targets.
	 */
	public void clear() throws Exception {
		Iterator iter = deployTargets.values().iterator();
		while (iter.hasNext()) {
			DeployTarget target = (DeployTarget) iter.next();
			target.getDeployTask().clear();
		}
		deployTargets.clear();
	}

	/**
	 * The deploy task: the ISO image goes to the target as virtual media.
	 * This kit has no virtual media service to serve an ISO image from here,
	 * so mounting fails with a message and the task stops there.
	 */
	static class VirtualMediaDeployTask extends DeployAbstractTask {
		VirtualMediaDeployTask(DeployTarget deployTarget) {
			super(deployTarget);
		}

		public void mountVM() throws Exception {
			throw new Exception("Cannot mount " + isoFilename + " on " + deployTarget.getConfig().getIp()
					+ ": no virtual media service for ISO images");
		}

		public void unMountVM() throws Exception {
		}
	}
}
