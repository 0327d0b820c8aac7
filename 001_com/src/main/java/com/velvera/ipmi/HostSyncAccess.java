package com.velvera.ipmi;

import java.util.HashSet;

/**
 * Lets one job at a time talk to a host: a job asks isHostAccessingNow(ip), which takes the host for it
 * when it is free, and gives it back with release(ip).
 */
public class HostSyncAccess {

	private static HostSyncAccess instance = new HostSyncAccess();

	HashSet accessingHosts = new HashSet();

	public static HostSyncAccess getInsatnce() {
		return instance;
	}

	/**
	 * @return true if another job is using the host now; false if it was free, and is now taken for the
	 * caller until it calls release(ip).
	 */
	public synchronized boolean isHostAccessingNow(String ip) {
		if (accessingHosts.contains(ip)) {
			return true;
		}
		accessingHosts.add(ip);
		return false;
	}

	/** Gives the host back. */
	public synchronized void release(String ip) {
		accessingHosts.remove(ip);
	}
}
