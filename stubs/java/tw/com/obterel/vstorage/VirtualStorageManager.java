package tw.com.obterel.vstorage;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ATEN's VirtualStorageManager (tw.com.obterel, not in the sources): one
 * VirtualStorage (stand-in, see there) per BMC address.
 */
public class VirtualStorageManager {
	private static VirtualStorageManager instance = new VirtualStorageManager();
	private Map storages = new LinkedHashMap();

	public static VirtualStorageManager getInstance() {
		return instance;
	}

	public synchronized VirtualStorage getVirtualStorage(IPMIInterfaceConfig config) {
		VirtualStorage vs = (VirtualStorage) storages.get(config.getIp());
		if (vs == null) {
			vs = new VirtualStorage(config.getIp());
			storages.put(config.getIp(), vs);
		}
		return vs;
	}

	public synchronized String getMountStatus() {
		if (storages.isEmpty()) {
			return "No virtual storage\n";
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator it = storages.values().iterator(); it.hasNext();) {
			sb.append(((VirtualStorage) it.next()).mountStatus());
		}
		return sb.toString();
	}
}
