/*
 * Gathers system statistics through Sigar and turns them into lists of InfoPage entries, each
 * holding a few short text lines. getInfo maps a key string such as "cpu_mon" or "hdd_info" to one
 * builder method. Each builder queries the inherited sigar object on every call, so the monitor
 * pages show current readings. Helper methods keep values short: getBar draws a ten-cell bar,
 * removeSlash trims device names, and formatUptime condenses seconds. One instance is created
 * eagerly when the class loads and is handed out by getInstance.
 */
package com.velvera.lcd.app.sigar;

import com.sun.jna.Platform;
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

public class SigarAgent_4x12 extends SigarAgent {

    /**
     * The instance is built during class initialisation, before any caller asks for it, and
     * getInstance returns it typed as the base class.
     */
    static SigarAgent_4x12 instanceSigarAgent_4x12 = new SigarAgent_4x12();

    public static com.velvera.lcd.app.sigar.SigarAgent getInstance() {
        return instanceSigarAgent_4x12;
    }

    /**
     * about
     * @throws SigarException
     */
    public ArrayList getAbout() throws SigarException {
        // Returns two pages with fixed text: a title page, then a page of credit lines, one per
        // library.
        ArrayList list = new ArrayList();
        String smc = "Acme http://www.acme.example  ";
        String sigar = "[Hyperic Sigar] http://sigar.hyperic.com  ";
        String ini4j = "[ini4j] http://ini4j.sourceforge.net  ";
        String dmiWin = "[DmiDecode for Windows]  http://gnuwin32.sourceforge.net/packages/dmidecode.htm  ";
         
        list.add(InfoPage.createInfoPage("Acme OLED","Ver:1.5.9","Build 140318"));
        list.add(InfoPage.createInfoPage(smc, sigar, ini4j, dmiWin));
        return list;
    }
    /*
     * resouce_used
     * @throws SigarException 
     */
    public ArrayList getResouceUsed() throws SigarException {
        ArrayList list = new ArrayList();
        // The combined load is read once and reused for both the text page and the bar page, so
        // the two pages agree.
        CpuPerc allCPUPerc = sigar.getCpuPerc();
        Mem mem = sigar.getMem();
        list.add(InfoPage.createInfoPage("CPU:", CpuPerc.format(allCPUPerc.getCombined()) + " used",
                "MEM:", Sigar.formatSize(mem.getUsed()) + "/" + Sigar.formatSize(mem.getTotal())));
        
        // Turns a 0..1 fraction into tenths for getBar, for example a combined load of 0.27 rounds
        // 2.7 to 3 and draws three filled cells.
        int p1=(int)Math.round(allCPUPerc.getCombined()*10);
        
        // The cast to double comes before the division; with long division any used value below
        // total would yield 0. A total of 0 gives NaN, which Math.round turns into 0, so the bar
        // is empty.
        int p2=(int)Math.round(((double)mem.getUsed()/mem.getTotal())*10);
        list.add(InfoPage.createInfoPage("CPU:", getBar(p1),
                "MEM:", getBar(p2)));
        return list;
    }
    /*
     * resouce_free
     * @throws SigarException 
     */
     public ArrayList getResouceFree() throws SigarException {
        ArrayList list = new ArrayList();
        CpuPerc allCPUPerc = sigar.getCpuPerc();
        Mem mem = sigar.getMem();
        // This mirrors getResouceUsed but reports idle CPU and free memory, so these bars fill as
        // the load falls.
        list.add(InfoPage.createInfoPage("CPU:", CpuPerc.format(allCPUPerc.getIdle()) + " free",
                "MEM:", Sigar.formatSize(mem.getFree()) + "/" + Sigar.formatSize(mem.getTotal())));
        
        int p1=(int)Math.round(allCPUPerc.getIdle()*10);
        
        int p2=(int)Math.round(((double)mem.getFree()/mem.getTotal())*10);
        list.add(InfoPage.createInfoPage("CPU:", getBar(p1),
                "MEM:", getBar(p2)));
        return list;
    }
    /** convert a value in tenths (0-10) to a ten-cell bar
     */
    public String getBar(int percentage) {
        // The bar is always twelve characters: two borders and ten cells. A value of 3 gives
        // "|***_______|". Values of 10 or more fill every cell, and 0 or less fill none.
        String retBar = "|";

        for (int i = 0; i < 10; i++) {
            if (percentage > i) {
                retBar = retBar + "*";
            } else {
                retBar = retBar + "_";
            }
        }
        retBar = retBar + "|";

        return retBar;
    }
    /*
     * up_time 
     * @throws SigarException 
     */
    public ArrayList getUpTime() throws SigarException {
        ArrayList list = new ArrayList();
      
        // Sigar reports uptime in seconds, and formatUptime converts it to days, hours and
        // minutes.
        double uptime = sigar.getUptime().getUptime();
        String upTimeStr=formatUptime(uptime);

        list.add(createInfoPage("Up Time",upTimeStr));
        return list;
    }

    /*
     * memory monitor 
     * @throws SigarException 
     */
    public ArrayList getMemUsage() throws SigarException {
        Mem mem = sigar.getMem();
        sigar.getSwap();
        ArrayList list = new ArrayList();
        list.add(InfoPage.createInfoPage("Phy Used", Sigar.formatSize(mem.getUsed()),
                "Phy Free", Sigar.formatSize(mem.getFree())));
        return list;
    }

    /*
     * network monitor 
     * @throws SigarException 
     */
    public ArrayList getNetUsage() throws SigarException {
        ArrayList list = new ArrayList();
        // Each interface gets one page showing its received and transmitted byte totals. A
        // SigarException from any interface is not caught here, so it ends the whole method.
        String[] ifNames = sigar.getNetInterfaceList();
        for (int i = 0; i < ifNames.length; i++) {
            NetInterfaceStat ifstat = sigar.getNetInterfaceStat(ifNames[i]);
            list.add(InfoPage.createInfoPage(ifNames[i], "RX:" + Sigar.formatSize(ifstat.getRxBytes()),
                    "TX:" + Sigar.formatSize(ifstat.getTxBytes())));
        }
        return list;
    }

    
    /*
     * HDD IO status
     * @throws SigarException 
     */
    public ArrayList getHDDIOUsage() throws SigarException {

        ArrayList list = new ArrayList();

        // One device whose disk usage Sigar cannot read is skipped by the empty catch, and the
        // remaining devices are still listed.
        FileSystem fileSystems[] = sigar.getFileSystemList();

        for (int i = 0; i < fileSystems.length; i++) {
            try {
                String hdd = fileSystems[i].getDevName();
                DiskUsage disk = sigar.getDiskUsage(hdd);
                list.add(InfoPage.createInfoPage(removeSlash(hdd), "R:" + Sigar.formatSize(disk.getReadBytes()),
                        "W:" + Sigar.formatSize(disk.getWriteBytes())));
            } catch (SigarException ex) {
            }

        }
        return list;
    }

    /*
     * HDD usage 
     * @throws SigarException 
     */
    public ArrayList getHDDUsage() throws SigarException {

        // Only the file-system list goes through the caching proxy. Usage is read directly from
        // sigar, so it is fresh on every call.
        SigarProxy proxy = SigarProxyCache.newInstance(sigar);
        ArrayList list = new ArrayList();

        FileSystem fileSystems[] = proxy.getFileSystemList();

        for (int i = 0; i < fileSystems.length; i++) {
            String hdd = fileSystems[i].getDevName();
            try {
                // FileSystemUsage sizes are in kilobytes, which is why they are multiplied by 1024
                // before Sigar.formatSize. Used is total minus free, while Free shows avail, so
                // the two need not add up to the total.
                FileSystemUsage usage = sigar.getFileSystemUsage(fileSystems[i].getDirName());
                long used = usage.getTotal() - usage.getFree();
                long available = usage.getAvail();
                long total = usage.getTotal();
                double pct = (long) (usage.getUsePercent() * 100);

                list.add(InfoPage.createInfoPage(removeSlash(hdd), "Used:" + Sigar.formatSize(used * 1024),
                        "Free:" + Sigar.formatSize(available * 1024)));
            } catch (SigarException ex) {
            }

        }

        return list;
    }

    /*
     * CPU status
     * @throws SigarException 
     */
    public ArrayList getCPUUsage() throws SigarException {
        ArrayList list = new ArrayList();
        CpuPerc allCPUPerc = sigar.getCpuPerc();
        // The first page shows the load across all CPUs combined. The following pages number each
        // CPU from 1.
        list.add(InfoPage.createInfoPage("All CPUs:", CpuPerc.format(allCPUPerc.getCombined())));

        CpuPerc cpus[] = sigar.getCpuPercList();
        for (int i = 0; i < cpus.length; i++) {
            CpuPerc cpuPerc = cpus[i];
            list.add(InfoPage.createInfoPage("CPU" + (i + 1) + ":", CpuPerc.format(cpuPerc.getCombined())));
        }
        return list;
    }

    // get network information
    public ArrayList getNetworkInfo() throws SigarException {
        ArrayList list = new ArrayList();

        // Passing null instead of an interface name requests the default interface configuration,
        // which these pages label as primary.
        NetInterfaceConfig config = sigar.getNetInterfaceConfig(null);
        list.add(InfoPage.createInfoPage("Pri. Interface:", config.getName() + "  ", "Pri. IP addr:", config.getAddress() + "  "));
        list.add(InfoPage.createInfoPage("Pri. MAC addr:", config.getHwaddr() + "  ", "Pri. Netmask:", config.getNetmask() + "  "));

        NetInfo info = sigar.getNetInfo();

        list.add(InfoPage.createInfoPage("Host Name:", info.getHostName() + "  ", "Domain Name:", info.getDomainName() + "  "));
        list.add(InfoPage.createInfoPage("Default Gateway:", info.getDefaultGateway() + "  ", "Pri. dns:", info.getPrimaryDns() + "  "));
        list.add(InfoPage.createInfoPage("Secondary dns:", info.getSecondaryDns()));
        return list;

    }

    // get lan information
    public ArrayList getLanInfo() throws SigarException {
        ArrayList list = new ArrayList();
        
        String[] ifNames = sigar.getNetInterfaceList();
        for (int i = 0; i < ifNames.length; i++) {
            NetInterfaceConfig ifconfig = sigar.getNetInterfaceConfig(ifNames[i]);
            //for windows: skip interfaces without an address or MAC
            if(Platform.isWindows()){
                // The address and the MAC must both be non-zero for an interface to be listed. One
                // that has an address but an all-zero MAC is skipped.
                if(!ifconfig.getAddress().equals("0.0.0.0")&& !ifconfig.getHwaddr().equals("00:00:00:00:00:00")){
                    // Each interface page has four lines: description, address, MAC, and a blank
                    // line.
                    list.add(InfoPage.createInfoPage(ifconfig.getDescription()+"  ", ifconfig.getAddress()+"  ",
                                ifconfig.getHwaddr()+"  ","  "));
                }
            }else{
               //other platforms: list every interface
               list.add(InfoPage.createInfoPage(ifconfig.getDescription()+"  ", ifconfig.getAddress()+"  ",
                                ifconfig.getHwaddr()+"  ","  ")); 
            }                          
        }
        return list;
    }

     // get sys information
    public ArrayList getSysInfo() throws SigarException {

        ArrayList list = new ArrayList();
        OperatingSystem sys=OperatingSystem.getInstance(); 
        String dataModel=""+OSBit.getDataModel()+"-bits";
        // The OS name comes from the JVM system property, while architecture, version and vendor
        // come from Sigar's OperatingSystem.
        String osName=System.getProperty("os.name");
        list.add(InfoPage.createInfoPage(osName+"  ",sys.getArch()+" "+dataModel,"v"+sys.getVersion(),sys.getVendor()));       
        list.add(InfoPage.createInfoPage("Vendor Ver:",sys.getVendorVersion(),"Hostname:",getHostName()));
        return list;
    }
    /**
     * Resolves the local host name through the JVM and returns "unknown" when the lookup fails, so
     * the page always has a value.
     */
    private static String getHostName(){
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "unknown";
        }
    }

    // get disk information
    public ArrayList getHDDInfo() throws SigarException {

        SigarProxy proxy = SigarProxyCache.newInstance(sigar);
        ArrayList list = new ArrayList();

        FileSystem fileSystems[] = proxy.getFileSystemList();

        for (int i = 0; i < fileSystems.length; i++) {


            // The page is created with the device and type lines first and is added to the list
            // only if the usage lookup succeeds. A file system that cannot be read leaves no page
            // at all.
            InfoPage infoPage = InfoPage.createInfoPage("HDD:" + removeSlash(fileSystems[i].getDevName()),
                    fileSystems[i].getSysTypeName() + "/" + fileSystems[i].getTypeName());
            try {
                FileSystemUsage usage = sigar.getFileSystemUsage(fileSystems[i].getDirName());
                long used = usage.getTotal() - usage.getFree();
                long available = usage.getAvail();
                long total = usage.getTotal();
                // getUsePercent returns a fraction, and the long cast truncates rather than
                // rounds. For example, 0.456 becomes 45 and is shown as "Used:45%".
                double pct = (long) (usage.getUsePercent() * 100);

                infoPage.add(Sigar.formatSize(available * 1024) + "/" + Sigar.formatSize(total * 1024));
                infoPage.add("Used:" + (int) pct + "%");
                list.add(infoPage);
            } catch (SigarException ex) {
            }


        }
        return list;
    }

    /*
     * memory Info 
     * @throws SigarException 
     */
    public ArrayList getMemInfo() throws SigarException {
        Mem mem = sigar.getMem();
        sigar.getSwap();


        ArrayList list = new ArrayList();

        // Sigar's getRam value is already in megabytes, so it is printed as it is. The other
        // values are byte counts passed through formatSize.
        list.add(InfoPage.createInfoPage("Phy RAM:", "" + mem.getRam() + " MB", "Phy Total:", "" + Sigar.formatSize(mem.getTotal())));
        list.add(InfoPage.createInfoPage("Phy Used:", "" + Sigar.formatSize(mem.getUsed()),
                "Phy Free:", "" + Sigar.formatSize(mem.getFree())));


        return list;

    }

    //get CPU Info (first CPU only)
    public ArrayList getCPUInfo() throws SigarException {
        ArrayList list = new ArrayList();
        CpuInfo infos[] = sigar.getCpuInfoList();
        CpuPerc cpus[] = sigar.getCpuPercList();

        // Only the first CPU entry is shown, with its total core count. An empty list from Sigar
        // makes this index throw.
        CpuInfo info = infos[0];
        list.add(InfoPage.createInfoPage("CPU Core:" + infos[0].getTotalCores(), info.getVendor(),
                info.getMhz() + " MHz", info.getModel() + "  "));

        return list;
    }

    public InfoPair createInfoPair(String l1, String l2) {
        InfoPair p = new InfoPair(l1, l2);
        return p;

    }

    /**
     * Builds a two-line page. getUpTime uses this method, while the other builders call the static
     * InfoPage.createInfoPage directly.
     */
    public InfoPage createInfoPage(String l1, String l2) {
        InfoPage p = new InfoPage(l1, l2);
        return p;

    }

    /**
     * Each element is cast to InfoPair before printing, so the list must hold only
     * InfoPair-compatible objects.
     */
    public void toPrint(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            InfoPair p = (InfoPair) list.get(i);
            System.out.print(p.toString());
        }
    }

    /**
     * Compares type against fixed keys. An unrecognised key returns null, and a null type throws
     * on the first equals call. The builders return raw lists, which are passed through unchecked
     * as ArrayList<InfoPair>.
     */
    public ArrayList<InfoPair> getInfo(String type) throws SigarException {
        if (type.equals("cpu_info")) {
            return getCPUInfo();
        } else if (type.equals("mem_info")) {
            return getMemInfo();
        } else if (type.equals("hdd_info")) {

            return getHDDInfo();
        } else if (type.equals("sys_info")) {


            return getSysInfo();
        } else if (type.equals("lan_info")) {


            return getLanInfo();
        } else if (type.equals("network_info")) {


            return getNetworkInfo();
        } else if (type.equals("cpu_mon")) {


            return getCPUUsage();
        } else if (type.equals("hdd_mon")) {


            return getHDDUsage();
        } else if (type.equals("hddio_mon")) {


            return getHDDIOUsage();
        } else if (type.equals("net_mon")) {


            return getNetUsage();
        } else if (type.equals("mem_mon")) {


            return getMemUsage();
        } else if (type.equals("uptime_mon")) {


            return getUpTime();
        } else if (type.equals("resouce_used_mon")) {


            return getResouceUsed();
        } else if (type.equals("resouce_free_mon")) {


            return getResouceFree();
        } 
         else if (type.equals("about")) {


            return getAbout();
        }else {
            return null;
        }

    }

    public String removeSlash(String c) {

        // Cuts the name just before the backslash and also drops the character before it. "c:\\"
        // has its backslash at index 2, so substring(0, 1) returns "c". Names with no backslash
        // come back unchanged.
        int i = c.indexOf("\\");
        if (i != -1) {
            c = c.substring(0, i - 1);
        }
        return c;
    }

    private static String formatUptime(double uptime){
        String retval = "";
        
        // The cast applies to uptime before the division, so whole seconds are divided. With 90061
        // seconds: days = 1, minutes = 1501, hours = 25 % 24 = 1, minutes = 1501 % 60 = 1, giving
        // "1 day, 1:1".
        int days = (int)uptime / (60*60*24);
        if (days != 0) {
            retval += days + " " + ((days > 1) ? "days" : "day") + ", ";
        }
        int minutes = (int)uptime / 60;
        int hours = minutes / 60;
        hours %= 24;
        minutes %= 60;
        
        // Minutes are not zero-padded. When hours are 0 only minutes are shown, so 86460 seconds
        // gives "1 day, 1 min".
        if (hours != 0)
            retval += hours + ":" + minutes;
        else    retval += minutes + " min";
        return retval;        
    }
     
    public static void main(String[] args) throws Exception {

        // Each call replaces the previous list, so only the about pages reach toPrint. The calls
        // go through the base class's getInstance.
        ArrayList list = SigarAgent.getInstance().getCPUInfo();
        list = SigarAgent.getInstance().getMemInfo();
        list = SigarAgent.getInstance().getHDDInfo();

        list = SigarAgent.getInstance().getSysInfo();
        list = SigarAgent.getInstance().getLanInfo();

        list = SigarAgent.getInstance().getCPUUsage();
        list = SigarAgent.getInstance().getHDDUsage();
        list = SigarAgent.getInstance().getNetUsage();
        list = SigarAgent.getInstance().getMemUsage();
        list = SigarAgent.getInstance().getUpTime();
        list = SigarAgent.getInstance().getNetworkInfo();
        list = SigarAgent.getInstance().getHDDIOUsage();
        list = SigarAgent.getInstance().getAbout();
        
        SigarAgent.getInstance().toPrint(list);
        String a = "c:\\";
        // Prints the result of removeSlash for "c:\\", which is "c".
        System.out.println(SigarAgent.getInstance().removeSlash(a));


    }
}
