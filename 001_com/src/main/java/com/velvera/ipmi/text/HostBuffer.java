package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.loc.TagLocSDR;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of managed devices (IPMIInterfaceConfig), kept in a file by
 * serialization, with a current device to step through.
 */
public class HostBuffer implements Serializable {

	ArrayList hosts = new ArrayList();
	String filename;
	int currentHostIndex = 0;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public ArrayList getHosts() {
		return hosts;
	}

	/**
	 * Adds a device; a device with the same IP is replaced in its place.
	 */
	public void addHost(IPMIInterfaceConfig config) {
		IPMIInterfaceConfig old = findbyIP(config.getIp());
		if (old != null) {
			hosts.set(hosts.indexOf(old), config);
		} else {
			hosts.add(config);
		}
	}

	public void removeHost(IPMIInterfaceConfig config) {
		hosts.remove(config);
		if (currentHostIndex >= hosts.size()) {
			currentHostIndex = 0;
		}
	}

	public IPMIInterfaceConfig findbyIP(String ip) {
		for (int i = 0; i < hosts.size(); i++) {
			IPMIInterfaceConfig config = (IPMIInterfaceConfig) hosts.get(i);
			if (config.getIp().equals(ip)) {
				return config;
			}
		}
		return null;
	}

	public IPMIInterfaceConfig getHost(int index) {
		if (index < 0 || index >= hosts.size()) {
			return null;
		}
		return (IPMIInterfaceConfig) hosts.get(index);
	}

	/**
	 * Steps to the next device (after the last comes the first).
	 * @return the new current device, null if there is none
	 */
	public IPMIInterfaceConfig nextHost() {
		if (hosts.size() == 0) {
			return null;
		}
		currentHostIndex = (currentHostIndex + 1) % hosts.size();
		return getHost(currentHostIndex);
	}

	/**
	 * Steps to the previous device (before the first comes the last).
	 * @return the new current device, null if there is none
	 */
	public IPMIInterfaceConfig PreviousHost() {
		if (hosts.size() == 0) {
			return null;
		}
		currentHostIndex = (currentHostIndex - 1 + hosts.size()) % hosts.size();
		return getHost(currentHostIndex);
	}

	public void clear() {
		hosts.clear();
		currentHostIndex = 0;
	}

	public void sort() {
		Collections.sort(hosts);
	}

	/**
	 * Reads the devices from the file; a file not written yet leaves the list empty.
	 */
	public void load() throws IOException, ClassNotFoundException {
		File file = new File(filename);
		if (!file.exists()) {
			return;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			hosts = (ArrayList) in.readObject();
		} finally {
			in.close();
		}
		currentHostIndex = 0;
	}

	public void save() throws IOException {
		saveAs(filename);
	}

	public void saveAs(String filename) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			out.writeObject(hosts);
		} finally {
			out.close();
		}
	}

	public String toFormatedString() {
		StringBuffer sb = new StringBuffer();
		String format = "%5s %-16s %-16s %-40s\n";
		sb.append(String.format(format, "No.", "IP", "Username", "Type"));
		sb.append(String.format(format, "---", "--", "--------", "----"));
		for (int i = 0; i < hosts.size(); i++) {
			IPMIInterfaceConfig config = (IPMIInterfaceConfig) hosts.get(i);
			sb.append(String.format(format, (i == currentHostIndex ? "*" : "") + (i + 1), config.getIp(),
					config.getUserName() == null ? "" : config.getUserName(),
					config.fwType == null ? "" : config.fwType));
		}
		sb.append(hosts.size() + " device(s)");
		return sb.toString();
	}

	public String toFormatedStringWithTagLoc() {
		StringBuffer sb = new StringBuffer();
		String format = "%5s %-16s %-12s %-20s %4s %4s %4s %4s %7s %4s\n";
		sb.append(String.format(format, "No.", "IP", "Board", "Type", "DC", "Room", "Row", "Rack", "Number",
				"MB"));
		sb.append(String.format(format, "---", "--", "-----", "----", "--", "----", "---", "----", "------",
				"--"));
		for (int i = 0; i < hosts.size(); i++) {
			IPMIInterfaceConfig config = (IPMIInterfaceConfig) hosts.get(i);
			TagLocSDR tag = config.tagLocSDR;
			sb.append(String.format(format, (i == currentHostIndex ? "*" : "") + (i + 1), config.getIp(),
					config.mbName == null ? "" : config.mbName, config.fwType == null ? "" : config.fwType,
					tag == null ? "" : "" + tag.tagLoc.dataCenter, tag == null ? "" : "" + tag.tagLoc.room,
					tag == null ? "" : "" + tag.tagLoc.row, tag == null ? "" : "" + tag.tagLoc.rack,
					tag == null ? "" : tag.tagLoc.majorNumber + "-" + tag.tagLoc.minorNumber,
					tag == null ? "" : "" + tag.tagLoc.mbType));
		}
		sb.append(hosts.size() + " device(s)");
		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hosts.size(); i++) {
			sb.append(((IPMIInterfaceConfig) hosts.get(i)).getIp());
			if (i != hosts.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
