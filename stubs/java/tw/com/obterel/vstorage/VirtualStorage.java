package tw.com.obterel.vstorage;

/**
 * Stand-in for ATEN's VirtualStorage (tw.com.obterel, not in the sources; the real one redirects
 * local drives and ISO files to the BMC's virtual USB storage through ATEN's native library
 * "SharedLibrary"). Without that library there are no local devices to offer and nothing gets
 * connected: lists hold only "None" (index 0, the "not mounted" index), mounts fail with
 * "not connected", and the log keeps what was asked.
 */
public class VirtualStorage {
	static final String NONE = "None";
	static final String NO_LIBRARY = "ATEN virtual storage library not present";

	private String ip;
	private String[] dev1Array = { NONE };
	private String[] dev2Array = { NONE };
	private int dev1MountIndex = 0;
	private int dev2MountIndex = 0;
	private String lastMessage = "";
	private StringBuffer log = new StringBuffer();

	VirtualStorage(String ip) {
		this.ip = ip;
	}

	private void message(String message) {
		lastMessage = message + "\n";
		log.append(ip).append(": ").append(message).append("\n");
	}

	private String list(String name, String[] devices) {
		StringBuffer sb = new StringBuffer();
		if (devices.length <= 1) {
			sb.append(name).append(": no device available (").append(NO_LIBRARY).append(")\n");
		}
		for (int i = 1; i < devices.length; i++) {
			sb.append(i).append(". ").append(devices[i]).append("\n");
		}
		return sb.toString();
	}

	public String dev1List() {
		return list("Device 1", dev1Array);
	}

	public String dev2List() {
		return list("Device 2", dev2Array);
	}

	public String[] getDev1Array() {
		return dev1Array;
	}

	public String[] getDev2Array() {
		return dev2Array;
	}

	public boolean checkIsDev1IndexValid(int index) {
		return index >= 1 && index < dev1Array.length;
	}

	public boolean checkIsDev2IndexValid(int index) {
		return index >= 1 && index < dev2Array.length;
	}

	public int getDev1MountIndex() {
		return dev1MountIndex;
	}

	public int getDev2MountIndex() {
		return dev2MountIndex;
	}

	public void dev1Mount(int index) {
		message("Device 1: mount " + dev1Array[index] + " failed: not connected to " + ip + " (" + NO_LIBRARY + ")");
	}

	public void dev2CDMount(int index) {
		message("Device 2: mount " + dev2Array[index] + " failed: not connected to " + ip + " (" + NO_LIBRARY + ")");
	}

	public void dev2ISOMount(String filename) {
		message("Device 2: mount ISO file " + filename + " failed: not connected to " + ip + " (" + NO_LIBRARY + ")");
	}

	public void dev1Unmount() {
		message("Device 1: not mounted");
	}

	public void dev2Unmount() {
		message("Device 2: not mounted");
	}

	public String lastMessage() {
		return lastMessage;
	}

	public String getLog() {
		return log.toString();
	}

	public String mountStatus() {
		return ip + " Device 1: " + (dev1MountIndex == 0 ? "not mounted" : dev1Array[dev1MountIndex]) + "\n"
				+ ip + " Device 2: " + (dev2MountIndex == 0 ? "not mounted" : dev2Array[dev2MountIndex]) + "\n";
	}
}
