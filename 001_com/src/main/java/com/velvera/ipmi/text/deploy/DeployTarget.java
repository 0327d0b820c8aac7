package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * A device that a deploy task (BIOS/firmware refresh from an ISO image) runs on.
 */
public class DeployTarget {
	String name;
	IPMIInterfaceConfig config;
	public DeployAbstractTask deployTask;

	public DeployTarget(IPMIInterfaceConfig config, String name) {
		this.config = config;
		this.name = name;
	}

	public IPMIInterfaceConfig getConfig() {
		return config;
	}

	public String getName() {
		return name;
	}

	public DeployAbstractTask getDeployTask() {
		return deployTask;
	}

	public void setDeployTask(DeployAbstractTask deployTask) {
		this.deployTask = deployTask;
	}
}
