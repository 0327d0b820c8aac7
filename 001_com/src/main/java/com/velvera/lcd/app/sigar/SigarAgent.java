/*
 * Builds the pages an LCD status display shows, each page a two-line InfoPage, by querying one
 * shared Sigar handle for CPU, memory, disk, network, uptime and OS details. getInfo maps a
 * command string to one of the query methods, and each of those returns a fresh ArrayList of
 * pages. An unknown command yields null. The *_mon methods report current readings and the *_info
 * methods report fixed details. Helpers such as getBar, removeSlash and formatUptime turn raw
 * numbers and device names into short display text. Callers reach the class through the eagerly
 * created object returned by getInstance.
 */
package com.velvera.lcd.app.sigar;

import com.velvera.lcd.app.InfoPage;
import com.velvera.lcd.app.InfoPair;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.DiskUsage;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetInfo;
import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.SigarProxy;
import org.hyperic.sigar.SigarProxyCache;
import org.hyperic.sigar.Swap;

public class SigarAgent {

    /**
     * Created when the class loads, and getInstance always returns this same object, so every
     * caller shares its Sigar handle.
     */
    static SigarAgent instance = new SigarAgent();
    /**
     * The single Sigar handle that every query method reads from.
     */
    Sigar sigar = new Sigar();

    public static SigarAgent getInstance() {
        return instance;
    }

    /**
     * Returns six pages that all carry the same first line; each second line holds the version,
     * the build or one credit string.
     */
    public ArrayList getAbout() throws SigarException {
        ArrayList list = new ArrayList();
        String name = "Vendor http://www.vendor.example  ";
        String sigar = "[Hyperic Sigar] http://sigar.hyperic.com  ";
        String ini4j = "[ini4j] http://ini4j.sourceforge.net  ";
        String dmiWin = "[DmiDecode for Windows]  http://gnuwin32.sourceforge.net/packages/dmidecode.htm  ";

        list.add(createInfoPage("SMC LCD V1.5.9", "Ver:1.5.9"));
        list.add(createInfoPage("SMC LCD V1.5.9", "Build 140318"));
        list.add(createInfoPage("SMC LCD V1.5.9", name));
        list.add(createInfoPage("SMC LCD V1.5.9", sigar));
        list.add(createInfoPage("SMC LCD V1.5.9", ini4j));
        list.add(createInfoPage("SMC LCD V1.5.9", dmiWin));

        return list;
    }

    /**
     * Returns two pages: first the CPU share in use and used/total memory as text, then the same
     * two readings as ten-cell bars from getBar.
     */
    public ArrayList getResouceUsed() throws SigarException {
        ArrayList list = new ArrayList();
        CpuPerc cpuSum = sigar.getCpuPerc();
        String l1 = "CPU:" + CpuPerc.format(cpuSum.getCombined()) + " used";
        Mem mem = sigar.getMem();
        String l2 = "MEM:" + Sigar.formatSize(mem.getUsed()) + "/" + Sigar.formatSize(mem.getTotal());
        list.add(this.createInfoPage(l1, l2));

//Bar
        int cpuLimit = (int) Math.round(cpuSum.getCombined() * 10);
        // Scales the used fraction to 0–10. For example, 6 GB used of 8 GB gives 0.75 × 10 = 7.5,
        // which rounds to 8 cells; the CPU line above does the same with the combined fraction, so
        // 0.34 becomes 3.
        int memLimit = (int) Math.round((double) mem.getUsed() / mem.getTotal() * 10d);
        l1 = "CPU:" + this.getBar(cpuLimit);
        l2 = "MEM:" + this.getBar(memLimit);
        list.add(this.createInfoPage(l1, l2));

        return list;
    }

    /**
     * Mirrors getResouceUsed but reports idle CPU and free memory in place of busy CPU and used
     * memory.
     */
    public ArrayList getResouceFree() throws SigarException {
        ArrayList list = new ArrayList();
        CpuPerc cpuSum = sigar.getCpuPerc();
        String l1 = "CPU:" + CpuPerc.format(cpuSum.getIdle()) + " idle";
        Mem mem = sigar.getMem();
        String l2 = "MEM:" + Sigar.formatSize(mem.getFree()) + "/" + Sigar.formatSize(mem.getTotal());
        list.add(this.createInfoPage(l1, l2));

//Bar
        int cpuLimit = (int) Math.round(cpuSum.getIdle() * 10);
        int memLimit = (int) Math.round((double) mem.getFree() / mem.getTotal() * 10d);
        l1 = "CPU:" + this.getBar(cpuLimit);
        l2 = "MEM:" + this.getBar(memLimit);
        list.add(this.createInfoPage(l1, l2));

        return list;
    }

    /**
     * limit:0~10
     *
     */
    public String getBar(int limit) {
        // Adds one '*' for each cell whose index is below limit and '_' for the rest, between two
        // '|' borders, so limit 3 gives |***_______|. Values at or below 0 give an empty bar, and
        // values of 10 or more give a full one.
        String bar = "|";
        for (int i = 0; i < 10; i++) {
            if (limit > i) {
                bar = bar + "*";
            } else {
                bar = bar + "_";
            }
        }
        bar = bar + "|";
        return bar;
    }

    /**
     * Reads system uptime in seconds and renders it as a single page through formatUptime.
     */
    public ArrayList getUpTime() throws SigarException {
        ArrayList list = new ArrayList();
        double uptime = sigar.getUptime().getUptime();
        String s = formatUptime(uptime);
        list.add(this.createInfoPage("Up Time", s));

        return list;
    }

    /**
     * Returns one page labelled Phy with used and free physical memory, both formatted from bytes.
     */
    public ArrayList getMemUsage() throws SigarException {
        Mem mem = sigar.getMem();
        Swap swap = sigar.getSwap();
        ArrayList list = new ArrayList();
        String l2 = "U:" + Sigar.formatSize(mem.getUsed())
                + " F:" + Sigar.formatSize(mem.getFree());

        String l3 = "U:" + Sigar.formatSize(swap.getUsed())
                + " F:" + Sigar.formatSize(swap.getFree());

        list.add(this.createInfoPage("Phy", l2));
        return list;
    }

    /**
     * Adds one page per network interface, with the interface name on the first line and its
     * cumulative received and transmitted bytes on the second.
     */
    public ArrayList getNetUsage() throws SigarException {
        ArrayList list = new ArrayList();
        String ifNames[] = sigar.getNetInterfaceList();
        for (int i = 0; i < ifNames.length; i++) {
            String name = ifNames[i];
            NetInterfaceStat ifstat = sigar.getNetInterfaceStat(name);
            String l2 = " RX:" + Sigar.formatSize(ifstat.getRxBytes())
                    + " TX:" + Sigar.formatSize(ifstat.getTxBytes());

            list.add(this.createInfoPage(name, l2));
        }
        return list;
    }

    /**
     * Reads read and write byte counts for each file system's device. A device whose disk-usage
     * lookup throws SigarException is left out, and the loop carries on.
     */
    public ArrayList getHDDIOUsage() throws SigarException {
        ArrayList list = new ArrayList();
        FileSystem fslist[] = sigar.getFileSystemList();
        for (int i = 0; i < fslist.length; i++) {
            try {
                String dir = fslist[i].getDevName();
                DiskUsage du = sigar.getDiskUsage(dir);
                String l2 = "R:" + Sigar.formatSize(du.getReadBytes()) + " W:" + Sigar.formatSize(du.getWriteBytes());

                list.add(this.createInfoPage(removeSlash(dir) + ":", l2));
            } catch (SigarException e) {
            }
        }
        return list;
    }

    /**
     * Lists file systems through a SigarProxyCache wrapper made on each call, then reads usage for
     * each mount directory from the raw handle. Mounts that fail to report usage are skipped.
     */
    public ArrayList getHDDUsage() throws SigarException {
        SigarProxy proxy = SigarProxyCache.newInstance(sigar);
        ArrayList list = new ArrayList();
        FileSystem fslist[] = proxy.getFileSystemList();

        for (int i = 0; i < fslist.length; i++) {
            String dir = fslist[i].getDevName();
            try {
                FileSystemUsage usage = sigar.getFileSystemUsage(fslist[i].getDirName());
                long total = 0;
                long unused = 0;
                // Used is total minus free, while the free figure shown is the space available to
                // callers, taken from getAvail.
                long used = usage.getTotal() - usage.getFree();
                long free = usage.getAvail();
                unused = usage.getTotal();
                total = (long) (usage.getUsePercent() * 100);
                // Sigar gives file system sizes in kilobytes, so each value is multiplied by 1024
                // before formatSize turns the bytes into short text.
                String l2 = "U:" + Sigar.formatSize(used * 1024)
                        + " F:" + Sigar.formatSize(free * 1024);
                list.add(this.createInfoPage(removeSlash(dir) + ":", l2));
            } catch (SigarException e) {
            }
        }
        return list;
    }

    /**
     * Returns one page with combined busy and idle for all CPUs, then one page per CPU with both
     * values, then two pages per CPU with each value alone. For n CPUs that is 1 + 3n pages, for
     * example 7 for two CPUs.
     */
    public ArrayList getCPUUsage() throws SigarException {
        ArrayList list = new ArrayList();
        CpuPerc cpuSum = sigar.getCpuPerc();
        String value = "B:" + CpuPerc.format(cpuSum.getCombined()) + " I:" + CpuPerc.format(cpuSum.getIdle());
        list.add(this.createInfoPage("All CPUs:", value));
        CpuPerc cpuList[] = sigar.getCpuPercList();

        for (int i = 0; i < cpuList.length; i++) {
            CpuPerc p = cpuList[i];
            value = "B:" + CpuPerc.format(p.getCombined())
                    + " I:" + CpuPerc.format(p.getIdle());
            list.add(this.createInfoPage("CPU" + (i + 1) + ":", value));
        }

        for (int i = 0; i < cpuList.length; i++) {
            CpuPerc p = cpuList[i];
            list.add(this.createInfoPage("Busy(CPU" + (i + 1) + "):", CpuPerc.format(p.getCombined())));
            list.add(this.createInfoPage("Idle(CPU" + (i + 1) + "):", CpuPerc.format(p.getIdle())));
        }
        return list;
    }

    /**
     * Passes null as the interface name and labels the result as the primary interface. It then
     * adds host, domain, gateway and DNS pages from NetInfo, nine pages in all.
     */
    public ArrayList getNetworkInfo() throws SigarException {
        ArrayList list = new ArrayList();
        NetInterfaceConfig ifc = sigar.getNetInterfaceConfig(null);
        list.add(this.createInfoPage("Pri. Interface:", ifc.getName()));
        list.add(this.createInfoPage("Pri. IP addr:", ifc.getAddress()));
        list.add(this.createInfoPage("Pri. MAC addr:", ifc.getHwaddr() + "  "));
        list.add(this.createInfoPage("Pri. Netmask:", ifc.getNetmask()));

        NetInfo info = sigar.getNetInfo();
        list.add(this.createInfoPage("Host Name:", info.getHostName()));
        list.add(this.createInfoPage("Domain Name:", info.getDomainName()));
        list.add(this.createInfoPage("Default Gateway:", info.getDefaultGateway()));
        list.add(this.createInfoPage("Pri. dns:", info.getPrimaryDns()));
        list.add(this.createInfoPage("Secondary dns:", info.getSecondaryDns()));

        return list;
    }

    /**
     * Adds six pages per interface. Each label carries the interface name so pages from different
     * interfaces stay apart.
     */
    public ArrayList getLanInfo() throws SigarException {
        ArrayList list = new ArrayList();
        String ifNames[] = sigar.getNetInterfaceList();
        for (int i = 0; i < ifNames.length; i++) {
            String name = ifNames[i];
            NetInterfaceConfig ifconfig = sigar.getNetInterfaceConfig(name);

            list.add(this.createInfoPage("IF Name:", ifNames[i]));
            list.add(this.createInfoPage("Desc(" + ifNames[i] + "):", ifconfig.getDescription()));
            list.add(this.createInfoPage("IP(" + ifNames[i] + "):", ifconfig.getAddress()));
            list.add(this.createInfoPage("MAC(" + ifNames[i] + "):", ifconfig.getHwaddr() + "  "));
            list.add(this.createInfoPage("Name(" + ifNames[i] + "):", ifconfig.getName()));
            list.add(this.createInfoPage("Type(" + ifNames[i] + "):", ifconfig.getType()));
        }
        return list;
    }

    /**
     * Takes the OS name from the Java os.name property and the other fields from Sigar's
     * OperatingSystem, and ends with the local host name.
     */
    public ArrayList getSysInfo() throws SigarException {
        ArrayList list = new ArrayList();
        OperatingSystem opera = OperatingSystem.getInstance();
        String dm = OSBit.getDataModel() + "" + " bits";
        String version = System.getProperty("os.name");

        list.add(this.createInfoPage("OS Name:", version + "  "));
        list.add(this.createInfoPage("OS arch:", opera.getArch()));
        list.add(this.createInfoPage("OS version:", opera.getVersion()));
        list.add(this.createInfoPage("OS patch level:", opera.getPatchLevel()));
        list.add(this.createInfoPage("OS vendor:", opera.getVendor()));
        list.add(this.createInfoPage("OS vendor ver:", opera.getVendorVersion()));
        list.add(this.createInfoPage("OS data model:", dm));
        list.add(this.createInfoPage("Hostname:", getHostName()));

        return list;
    }

    /**
     * Resolves the local host name through InetAddress and returns "unknown" when the local host
     * can't be resolved.
     */
    private static String getHostName() {
        String result = "unknown";

        try {
            InetAddress ia = InetAddress.getLocalHost();
            result = ia.getHostName();
        } catch (UnknownHostException ignore) {
        }

        return result;
    }

    /**
     * For each file system, adds device, system type and type pages, then four usage pages when
     * usage can be read. A SigarException drops only that mount's usage pages, so its first three
     * pages still appear.
     */
    public ArrayList getHDDInfo() throws SigarException {
        SigarProxy proxy = SigarProxyCache.newInstance(sigar);
        ArrayList list = new ArrayList();
        FileSystem fslist[] = proxy.getFileSystemList();

        for (int i = 0; i < fslist.length; i++) {
            String dir = fslist[i].getDevName();
            list.add(this.createInfoPage("HDD:", removeSlash(fslist[i].getDevName())));
            list.add(this.createInfoPage("System(" + removeSlash(dir) + "):", fslist[i].getSysTypeName()));
            list.add(this.createInfoPage("Type(" + removeSlash(dir) + "):",
                    fslist[i].getSysTypeName()
                    + "/" + fslist[i].getTypeName()));
            try {
                FileSystemUsage usage = sigar.getFileSystemUsage(fslist[i].getDirName());
                long total = 0;
                long unused = 0;
                long used = usage.getTotal() - usage.getFree();
                long free = usage.getAvail();
                unused = usage.getTotal();
                // Here unused holds the total size and total holds the percentage. getUsePercent
                // is a fraction, so 0.42 becomes 42 after scaling by 100, and the long cast drops
                // any remainder.
                total = (long) (usage.getUsePercent() * 100);

                list.add(this.createInfoPage("Used(" + removeSlash(dir) + "):", "" + Sigar.formatSize(used * 1024)));
                list.add(this.createInfoPage("Avaialble(" + removeSlash(dir) + "):", "" + Sigar.formatSize(free * 1024)));
                list.add(this.createInfoPage("Total(" + removeSlash(dir) + "):", "" + Sigar.formatSize(unused * 1024)));
                list.add(this.createInfoPage("Use%(" + removeSlash(dir) + "):", total + "%"));
            } catch (SigarException e) {
            }
        }
        return list;
    }

    /**
     * Returns four pages: RAM size straight from getRam with " MB" appended, then total, used and
     * free physical memory formatted from bytes.
     */
    public ArrayList getMemInfo() throws SigarException {
        Mem mem = sigar.getMem();
        Swap swap = sigar.getSwap();
        ArrayList list = new ArrayList();
        list.add(this.createInfoPage("Phy RAM:", mem.getRam() + " MB"));
        list.add(this.createInfoPage("Phy Total:", "" + Sigar.formatSize(mem.getTotal())));
        list.add(this.createInfoPage("Phy Used:", "" + Sigar.formatSize(mem.getUsed())));
        list.add(this.createInfoPage("Phy Free:", "" + Sigar.formatSize(mem.getFree())));
        return list;
    }

    /**
     * Starts with the total-core and cores-per-socket counts from the first CpuInfo entry, then
     * adds three labelled pages for each entry in the list.
     */
    public ArrayList getCPUInfo() throws SigarException {
        ArrayList list = new ArrayList();
        CpuInfo infos[] = sigar.getCpuInfoList();
        CpuPerc cpuList[] = sigar.getCpuPercList();
        list.add(this.createInfoPage("Total CPUs:", infos[0].getTotalCores() + ""));
        list.add(this.createInfoPage("Cores per CPU:", infos[0].getCoresPerSocket() + ""));

        for (int i = 0; i < infos.length; i++) {
            CpuInfo info = infos[0];

            list.add(this.createInfoPage("CPU" + (i + 1) + " Vendor: ", info.getVendor()));
            list.add(this.createInfoPage("CPU" + (i + 1) + " Model: ", info.getModel()));
            list.add(this.createInfoPage("CPU" + (i + 1) + " Speed: ", info.getMhz() + " MHz"));
        }
        return list;
    }

    public InfoPair createInfoPair(String label, String value) {
        InfoPair p = new InfoPair(label, value);
        return p;
    }

    /**
     * Wraps the two display lines in a new InfoPage; every query method builds its pages through
     * this helper.
     */
    public InfoPage createInfoPage(String level1, String level2) {
        InfoPage p = new InfoPage(level1, level2);
        return p;
    }

    public void toPrint(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            InfoPair p = (InfoPair) list.get(i);
            System.out.print(p.toString());
        }
    }

    /**
     * Dispatches a command name to its query method. An unrecognised name returns null, and a null
     * command throws at the first equals call.
     */
    public ArrayList<InfoPair> getInfo(String command) throws SigarException {
        if (command.equals("cpu_info")) {
            return getCPUInfo();
        } else if (command.equals("mem_info")) {
            return getMemInfo();
        } else if (command.equals("hdd_info")) {
            return getHDDInfo();
        } else if (command.equals("sys_info")) {
            return getSysInfo();
        } else if (command.equals("lan_info")) {
            return getLanInfo();
        } else if (command.equals("network_info")) {
            return getNetworkInfo();
        } else if (command.equals("cpu_mon")) {
            return getCPUUsage();
        } else if (command.equals("hdd_mon")) {
            return getHDDUsage();
        } else if (command.equals("hddio_mon")) {
            return getHDDIOUsage();
        } else if (command.equals("net_mon")) {
            return getNetUsage();
        } else if (command.equals("mem_mon")) {
            return getMemUsage();
        } else if (command.equals("uptime_mon")) {
            return getUpTime();
        } else if (command.equals("resouce_used_mon")) {
            return getResouceUsed();
        } else if (command.equals("resouce_free_mon")) {
            return getResouceFree();
        } else if (command.equals("about")) {
            return getAbout();
        }

        return null;
    }

    /**
     * Cuts a device name off just before the character that precedes its first backslash. So "C:\"
     * (backslash at index 2) becomes "C", and callers add ":" back. Names without a backslash,
     * such as "/dev/sda1", come back unchanged.
     */
    public String removeSlash(String src) {
        String tmp = src;
        int i = tmp.indexOf("\\");
        if (i != -1) {
            tmp = tmp.substring(0, i - 1);
        }
        return tmp;
    }

    /**
     * Works in whole seconds. For example, 93784 gives 1 day, then 1563 minutes, 26 hours reduced
     * to 2, and 3 minutes left over, producing "1 day, 2:3". Under one hour only minutes show, as
     * in "45 min", and a day count of zero adds no day text.
     */
    private static String formatUptime(double uptime) {
        String retval = "";

        int days = (int) uptime / (86400); // 60 * 60 * 24
        if (days != 0) {
            retval += days + " " + ((days > 1) ? "days" : "day") + ", ";
        }
        int minutes = (int) uptime / 60;
        int hours = minutes / 60;
        hours %= 24;
        minutes %= 60;

        if (hours != 0) {
            retval += hours + ":" + minutes;
        } else {
            retval += minutes + " min";
        }

        return retval;
    }

    /**
     * Runs each query once against the shared instance and passes only the last list to toPrint.
     * It then prints removeSlash of "c:\", which is "c".
     */
    public static void main(String param[]) throws Exception {
        ArrayList list;
        list = getInstance().getCPUInfo();
        list = getInstance().getMemInfo();
        list = getInstance().getHDDInfo();
        list = getInstance().getSysInfo();
        list = getInstance().getLanInfo();
        list = getInstance().getCPUUsage();
        list = getInstance().getHDDUsage();
        list = getInstance().getNetUsage();
        list = getInstance().getMemUsage();
        list = getInstance().getUpTime();
        list = getInstance().getNetworkInfo();
        list = getInstance().getHDDIOUsage();
        list = getInstance().getAbout();
        getInstance().toPrint(list);

        String path = "c:\\";
        System.out.println(getInstance().removeSlash(path));
    }
}
