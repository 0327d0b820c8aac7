/*
 * Collects host facts and live resource figures through one shared Sigar object and turns them
 * into lists of InfoPair, each holding two short text lines. Callers obtain the single instance
 * from getInstance and ask getInfo for a section key such as "cpu_mon" or "about", which picks one
 * builder method. Each builder reads Sigar, and sometimes the JVM or the local host name, then
 * formats sizes with Sigar.formatSize and percentages with CpuPerc.format. Every builder creates a
 * fresh list per call, so the only state shared across calls is the Sigar field. The small helpers
 * getBar, removeSlash and formatUptime shape the text to fit the two-line pairs.
 */
package com.velvera.lcd.app.sigar;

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

/**
 * Each public getter returns a raw ArrayList whose elements are InfoPair, so callers must cast
 * when reading it, as toPrint does.
 */
public class SigarAgent{
	//supported Item
	//[sys_info]
	//[network_info](primary interface)
	//[lan_info]
	//[cpu_info]
	//[mem_info]
	//[hdd_info]
	//[cpu_mon]
	//[mem_mon]
	//[hdd_mon]
	//[hddio_mon]
	//[net_mon]
	//[about]
	//[uptime_mon]
	//[resouce_used_mon]
	//[resouce_free_mon]
	static SigarAgent instance = new SigarAgent();
	
	/**
	 * Every query method reads through this one Sigar object, so all sections see the same native
	 * handle.
	 */
	Sigar sigar;
	/**
	 * Private, so the eager static instance is the only object built, and its Sigar is created
	 * once when the class loads.
	 */
	private SigarAgent(){
		sigar = new Sigar();
	}
	
	public static SigarAgent getInstance(){
		return instance;
	}
	
	/**
	 * Returns six pairs in a fixed order: version, build, then four credit lines. Each pair
	 * repeats the application title as its first line, so a two-line display keeps the title fixed
	 * while the second line changes. Nothing here touches Sigar, despite the declared exception.
	 */
	public ArrayList getAbout() throws SigarException{
		String ver = "";
		String build = "";
		String vendor1 = "";
		String vendor2 = "";
		String vendor3 = "";
		String vendor4 = "";	
		
		//version set here
		ver = "Ver:1.4.1";
		build = "Build 110801";
		vendor1 = "Acme http://www.acme.example  ";
		vendor2 = "[Hyperic Sigar] http://sigar.hyperic.com  ";
		
		vendor3 = "[ini4j] http://ini4j.sourceforge.net  ";
		vendor4 = "[DmiDecode for Windows]  http://gnuwin32.sourceforge.net/packages/dmidecode.htm  ";		
		
	    String appName = "SMC LCD V1.4.1";
	    ArrayList list = new ArrayList();
	    InfoPair p = null;

	    p = createInfoPair(appName,ver);
	    list.add(p);
	    
	    p = createInfoPair(appName,build);
	    list.add(p);	
	    
	    p = createInfoPair(appName,vendor1);
	    list.add(p);

	    p = createInfoPair(appName,vendor2);
	    list.add(p);	    
	    
	    p = createInfoPair(appName,vendor3);
	    list.add(p);	   
	    
	    p = createInfoPair(appName,vendor4);
	    list.add(p);
	    
	    return list;
	 }	
	
	
	/**
	 * Builds two pairs: a text row with combined CPU percentage and used/total memory, then a bar
	 * row scaled to tenths by getBar. For example, combined 0.46 becomes 4.6, which rounds to 5
	 * stars, and 3 GB used of 8 GB gives 3.75, which rounds to 4 stars.
	 */
	public ArrayList getResouceUsed() throws SigarException{		
	    InfoPair p = null;
	    ArrayList list = new ArrayList();	
	    String l1 = "";
	    String l2 = "";
        CpuPerc cpuPerc = this.sigar.getCpuPerc();
	    l1 = "CPU"+":"+CpuPerc.format(cpuPerc.getCombined())+" used"; 
	    
        Mem mem =  sigar.getMem();	
        l2 = "MEM"+":"+Sigar.formatSize(mem.getUsed()) + "/"+ Sigar.formatSize(mem.getTotal());	    
        
        p = createInfoPair(l1,l2);
	    list.add(p);	    
	    
	    //2nd row
	    int cpuTrunks = (int)Math.round(cpuPerc.getCombined()*10);
	    // The cast to double keeps the division fractional. With a total of zero the ratio is NaN,
	    // Math.round gives 0, and the bar is left empty.
	    int memTrunks = (int)Math.round(((double)mem.getUsed()/(double)mem.getTotal())*10);
	    l1 = "CPU"+":"+this.getBar(cpuTrunks);
	    l2 = "MEM"+":"+this.getBar(memTrunks);
	    
	    p = createInfoPair(l1,l2);
	    list.add(p);		    
	    return list;
	}	
	
	/**
	 * Mirror of getResouceUsed built from idle CPU and free memory, so the two bars show the
	 * complement of the used view.
	 */
	public ArrayList getResouceFree() throws SigarException{		
	    InfoPair p = null;
	    ArrayList list = new ArrayList();	
	    String l1 = "";
	    String l2 = "";
        CpuPerc cpuPerc = this.sigar.getCpuPerc();
	    l1 = "CPU"+":"+CpuPerc.format(cpuPerc.getIdle())+" idle"; 
	    
        Mem mem =  sigar.getMem();	
        l2 = "MEM"+":"+Sigar.formatSize(mem.getFree()) + "/"+ Sigar.formatSize(mem.getTotal());	    
        
        p = createInfoPair(l1,l2);
	    list.add(p);	    
	    
	    //2nd row
	    int cpuTrunks = (int)Math.round(cpuPerc.getIdle()*10);
	    int memTrunks = (int)Math.round(((double)mem.getFree()/(double)mem.getTotal())*10);
	    l1 = "CPU"+":"+this.getBar(cpuTrunks);
	    l2 = "MEM"+":"+this.getBar(memTrunks);
	    
	    p = createInfoPair(l1,l2);
	    list.add(p);		    
	    
	    return list;
	}	
	
	/**
	 * Always returns twelve characters: two edge pipes around ten cells, with a star in each cell
	 * whose index is below trunks. For example, 3 gives "|***_______|", any value of 0 or less
	 * gives all underscores, and 10 or more gives all stars.
	 */
	public String getBar(int trunks){
		String retBar = "|";

		for(int i = 0; i < 10; i++){
			if(trunks > i){
				retBar+="*";
			}else{
				retBar += "_";
			}
		}
		
		retBar += "|";
		return retBar;
		
	}
	/**
	 * Returns one pair with the seconds since boot rendered by formatUptime.
	 */
	public ArrayList getUpTime() throws SigarException{
        InfoPair p = null;
        ArrayList cpuList = new ArrayList();		    
	    
	    // Sigar implements SigarProxy, so the cast always succeeds and only changes the static
	    // type used for the call.
	    double uptime = ((SigarProxy)this.sigar).getUptime().getUptime();
	    
	    String uptimeStr = formatUptime(uptime);
   
	    
        p = createInfoPair("Up Time",uptimeStr);
	    cpuList.add(p);
	    
	    return cpuList;
		
	}
	
	/**
	 * Returns a single pair labelled "Phy" with used and free physical memory. The swap line is
	 * built but not added to the list.
	 */
	public ArrayList getMemUsage() throws SigarException{
   
	Mem mem = this.sigar.getMem();
   	Swap swap = this.sigar.getSwap();	
	ArrayList list = new ArrayList();
	
    InfoPair p = null;
    String l1 = "";
    String l2 = "";

    l1 = "U:" + Sigar.formatSize(mem.getUsed()) + " F:"+Sigar.formatSize(mem.getFree());
    l2 = "U:" + Sigar.formatSize(swap.getUsed()) + " F:"+Sigar.formatSize(swap.getFree());
    p = createInfoPair("Phy",l1);
    list.add(p);

    return list;
}		
	
	
	/**
	 * Adds one pair per interface that Sigar lists, named by the interface, with received and
	 * transmitted byte totals. Any failing interface aborts the whole call, because there is no
	 * catch here.
	 */
	public ArrayList getNetUsage() throws SigarException{
		ArrayList list = new ArrayList();
		String ifNames[] = this.sigar.getNetInterfaceList();
	    InfoPair p = null;
        for (int i=0; i<ifNames.length; i++) {
            String name = ifNames[i];
            NetInterfaceStat ifstat =
                this.sigar.getNetInterfaceStat(name);

            String l2 = " RX:" + Sigar.formatSize(ifstat.getRxBytes()) + 
            			" TX:" + Sigar.formatSize(ifstat.getTxBytes());
            p = createInfoPair(ifNames[i],l2);
            list.add(p);
            
        }
        
		return list;
		
	}
	
	/**
	 * Lists read and written byte totals for each filesystem device. A SigarException for one
	 * device is caught inside the loop, so only that entry is skipped and the others still appear.
	 */
	public ArrayList getHDDIOUsage() throws SigarException{
		ArrayList list = new ArrayList();
		 FileSystem[] fslist = this.sigar.getFileSystemList();
	        for (int i=0; i<fslist.length; i++) {
	        	try{
	        	String devName = fslist[i].getDevName();
	            DiskUsage disk = this.sigar.getDiskUsage(devName);
	            String l2 = "R:" + Sigar.formatSize(disk.getReadBytes()) + 
	            			" W:" + Sigar.formatSize(disk.getWriteBytes());
	            InfoPair p = createInfoPair(removeSlash(devName)+":",l2);
	            list.add(p);
	           }catch(SigarException ex){
	           }
	        }		
		return list;
	}
	
	/**
	 * Shows used and free space per filesystem as one pair each. The list of filesystems comes
	 * from a caching proxy, while usage is read directly from sigar by mount directory.
	 */
	public ArrayList getHDDUsage() throws SigarException{
		ArrayList list = new ArrayList();
		SigarProxy proxy = SigarProxyCache.newInstance(this.sigar);
        FileSystem[] fslist = proxy.getFileSystemList();
        for (int i=0;i<fslist.length; i++) {
            String devName = fslist[i].getDevName();
            
            try {
            FileSystemUsage fsu = this.sigar.getFileSystemUsage(fslist[i].getDirName()); 
                long used,avail,total;
            
                // Used is total minus free, while the F figure uses avail, so U plus F can be less
                // than the total when the filesystem keeps blocks that ordinary users cannot use.
                used = fsu.getTotal() - fsu.getFree();
    	        avail = fsu.getAvail();
                total = fsu.getTotal();            
    	        double per = (long)(fsu.getUsePercent()*100);
    	        // usage values are in KB
    	        String l2 = "U:" + Sigar.formatSize(used*1024) + 
             				" F:" + Sigar.formatSize(avail*1024);
    	        InfoPair p = createInfoPair(removeSlash(devName)+":",l2);
    	        list.add(p);            
            }catch(SigarException ex){
            }	            	
	        }		
		return list;
	}	
	
	
	/**
	 * Order matters for paging: first the aggregate line, then one B/I line per CPU, then separate
	 * Busy and Idle entries per CPU. Two CPUs therefore yield 1 + 2 + 4 = 7 pairs.
	 */
	public ArrayList getCPUUsage() throws SigarException{
		ArrayList list = new ArrayList();						
        InfoPair p = null;
	    CpuPerc cpuPerc = this.sigar.getCpuPerc();
	    String l2 = "B:" + CpuPerc.format(cpuPerc.getCombined()) +
	    		" I:" + CpuPerc.format(cpuPerc.getIdle());   
        p = createInfoPair("All CPUs:",l2);
        list.add(p);    
        
        CpuPerc cpus[] = this.sigar.getCpuPercList();
        for (int i=0; i<cpus.length; i++) {
        	cpuPerc = cpus[i];
            l2 = "B:" + CpuPerc.format(cpuPerc.getCombined()) +
    				" I:" + CpuPerc.format(cpuPerc.getIdle());
            // CPU numbering starts at 1 for display, while the array index starts at 0.
            p = createInfoPair("CPU"+(i+1)+":",l2);
            list.add(p);
        
        }

        for (int i=0; i<cpus.length; i++) {
        	
        	cpuPerc = cpus[i];
         	p = createInfoPair("Busy(CPU"+(i+1)+"):",CpuPerc.format(cpuPerc.getCombined()));
        	list.add(p);
        	p = createInfoPair("Idle(CPU"+(i+1)+"):",CpuPerc.format(cpuPerc.getIdle()));
        	list.add(p);		
        }		
		
		return list;
	}
	
/**
 * Passes a null interface name so Sigar picks the interface shown under the "Pri." labels. Host,
 * domain, gateway and DNS values then come from NetInfo.
 */
public ArrayList getNetworkInfo() throws SigarException{
		ArrayList list = new ArrayList();
	   InfoPair p = null;

	   NetInterfaceConfig ifconfig =
	            this.sigar.getNetInterfaceConfig(null);

	   p = createInfoPair("Pri. Interface:",ifconfig.getName());
	   list.add(p);
	   p = createInfoPair("Pri. IP addr:",ifconfig.getAddress());
	   list.add(p);
	   // The two trailing spaces appended to the MAC string are part of the displayed value, as in
	   // the other padded entries.
	   p = createInfoPair("Pri. MAC addr:",ifconfig.getHwaddr()+"  ");
	   list.add(p);
	   p = createInfoPair("Pri. Netmask:",ifconfig.getNetmask());
	   list.add(p);
	    NetInfo info = this.sigar.getNetInfo();

	    p = createInfoPair("Host Name:",info.getHostName());
	    list.add(p); 
	    
	    p = createInfoPair("Domain Name:",info.getDomainName());
	    list.add(p);    
	    
	    p = createInfoPair("Default Gateway:",info.getDefaultGateway());
	    list.add(p);     

	    p = createInfoPair("Pri. dns:",info.getPrimaryDns());
	    list.add(p);     
	   
	    p = createInfoPair("Secondary dns:",info.getSecondaryDns());
	    list.add(p);    
	   
	    return list;
}
	
	
/**
 * Emits six pairs per interface, with the interface name embedded in each label so the entries
 * stay distinguishable once they are flattened into one list.
 */
public ArrayList getLanInfo() throws SigarException{
		    ArrayList list = new ArrayList();	   	   

	    InfoPair p = null;

	    String ifNames[] = this.sigar.getNetInterfaceList();
	    for (int i=0; i<ifNames.length; i++) {
	        String name = ifNames[i];
	        NetInterfaceConfig ifconfig =
	            this.sigar.getNetInterfaceConfig(name);
	        p = createInfoPair("IF Name:",ifNames[i]);
	        list.add(p);
	        p = createInfoPair("Desc("+ifNames[i]+"):",ifconfig.getDescription());
	        list.add(p);
	        p = createInfoPair("IP("+ifNames[i]+"):",ifconfig.getAddress());
	        list.add(p);
	        p = createInfoPair("MAC("+ifNames[i]+"):",ifconfig.getHwaddr()+"  ");
	        list.add(p);
	        p = createInfoPair("Name("+ifNames[i]+"):",ifconfig.getName());
	        list.add(p);
	        p = createInfoPair("Type("+ifNames[i]+"):",ifconfig.getType());
	        list.add(p);
	    }

	    return list;
	}
	
/**
 * The OS name comes from the JVM property, while arch, version, patch level and vendor come from
 * Sigar's OperatingSystem. The data model text is built from OSBit, and the host name from
 * InetAddress.
 */
public ArrayList getSysInfo() throws SigarException {   	   
	    InfoPair p = null;
	    ArrayList list = new ArrayList();
	    OperatingSystem os = OperatingSystem.getInstance();   	
		String model = ""+OSBit.getDataModel()+" bits";
		String  name = System.getProperty("os.name");
        p = createInfoPair("OS Name:",name+"  ");
        list.add(p);
        p = createInfoPair("OS arch:",os.getArch());
        list.add(p);
        p = createInfoPair("OS version:",os.getVersion());
        list.add(p);
        p = createInfoPair("OS patch level:",os.getPatchLevel());
        list.add(p);
        p = createInfoPair("OS vendor:",os.getVendor());
        list.add(p);
        p = createInfoPair("OS vendor ver:",os.getVendorVersion());
        list.add(p);
        p = createInfoPair("OS data model:",model);
        list.add(p);	    
	    
        p = createInfoPair("Hostname:",getHostName());
        list.add(p);
	    return list;
}//end of function

/**
 * Any UnknownHostException from resolving the local host becomes the literal "unknown", so this
 * pair is always present.
 */
private static String getHostName() {
	try {
		return InetAddress.getLocalHost().getHostName();
	    } catch (UnknownHostException e) {
	    return "unknown";
    }
}

/**
 * Emits three descriptive pairs for every filesystem, then four usage pairs only if reading the
 * usage succeeds. A mount whose usage read fails therefore contributes three entries instead of
 * seven.
 */
public ArrayList getHDDInfo() throws SigarException {
	ArrayList list = new ArrayList();
	SigarProxy proxy = SigarProxyCache.newInstance(this.sigar);	
		    
	    InfoPair p = null;
        FileSystem[] fslist = proxy.getFileSystemList();
        for (int i=0;i<fslist.length; i++) {
        	String devName = fslist[i].getDevName();
            p = createInfoPair("HDD:",removeSlash(fslist[i].getDevName()));
            list.add(p);
            
            p = createInfoPair("System("+removeSlash(devName)+"):",fslist[i].getSysTypeName());
            list.add(p);
            
            p = createInfoPair("Type("+removeSlash(devName)+"):",fslist[i].getSysTypeName()+"/"+fslist[i].getTypeName());
            list.add(p);
            
           try {
            FileSystemUsage fsu = this.sigar.getFileSystemUsage(fslist[i].getDirName()); 
            long used,avail,total;
 
            used = fsu.getTotal() - fsu.getFree();
            avail = fsu.getAvail();
            total = fsu.getTotal();
            // getUsePercent is a fraction, so multiplying by 100 and truncating gives a whole
            // percent. For example, 0.437 becomes 43, shown as "43%".
            double per = (long)(fsu.getUsePercent()*100);
            
            // FileSystemUsage values are in KB, so each one is multiplied by 1024 before
            // formatSize, which expects bytes.
            p = createInfoPair("Used("+removeSlash(devName)+"):",""+Sigar.formatSize(used*1024));
            list.add(p);
            
            p = createInfoPair("Avaialble("+removeSlash(devName)+"):",""+Sigar.formatSize(avail*1024));
            list.add(p);
            
            p = createInfoPair("Total("+removeSlash(devName)+"):",""+Sigar.formatSize(total*1024));
            list.add(p);            
            
            p = createInfoPair("Use%("+removeSlash(devName)+"):",""+(int)per+"%");
            list.add(p);
           }catch(SigarException ex1){
       }
        }
	return list;
}

/**
 * Four pairs: installed RAM as Sigar reports it with " MB" appended, then total, used and free in
 * formatted sizes.
 */
public ArrayList getMemInfo() throws SigarException{
        Mem mem = this.sigar.getMem();     
        Swap swap = this.sigar.getSwap();
    	InfoPair p = null;
    	ArrayList list = new ArrayList();
    	
        p = createInfoPair("Phy RAM:",""+mem.getRam()+" MB");
        list.add(p);
        
        p = createInfoPair("Phy Total:",""+Sigar.formatSize(mem.getTotal()));        
        list.add(p);
        
        p = createInfoPair("Phy Used:",""+Sigar.formatSize(mem.getUsed()));
        list.add(p);
        
        p = createInfoPair("Phy Free:",""+Sigar.formatSize(mem.getFree()));
        list.add(p);        
        
        return list;
}	

/**
 * The total-core and cores-per-socket header values come from the first CpuInfo element, so an
 * empty array would throw ArrayIndexOutOfBoundsException before the loop runs.
 */
public ArrayList getCPUInfo() throws SigarException{
		    ArrayList list = new ArrayList();	        
	        CpuInfo infos[] = this.sigar.getCpuInfoList();
	        CpuPerc cpuList[] = this.sigar.getCpuPercList();
	        InfoPair p = null;
            p = createInfoPair("Total CPU:",""+infos[0].getTotalCores());
            list.add(p);        
	        p = createInfoPair("Cores per CPU:",""+infos[0].getCoresPerSocket());
	        list.add(p);
	        
	        for (int i = 0; i < infos.length; i++) {
	            CpuInfo info = infos[0];
	            p = createInfoPair("CPU"+(i+1)+" Vendor: ",info.getVendor());
	            list.add(p);
	            p = createInfoPair("CPU"+(i+1)+" Model: ",info.getModel());
	            list.add(p);
	            p = createInfoPair("CPU"+(i+1)+" Speed: ",info.getMhz() + " MHz");
	            list.add(p);	            
	        }
	             

	        return list;
}


/**
 * Single point where pairs are built, with l1 as the first line and l2 as the second.
 */
public InfoPair createInfoPair(String l1,String l2){
	    InfoPair p = new InfoPair(l1,l2);
	    return p;
}
    
/**
 * Prints each pair's toString back to back with no separator between pairs.
 */
public void toPrint(ArrayList list){
	   InfoPair p = null;	    
       for(int i = 0; i < list.size(); i++){
           p = (InfoPair)list.get(i);
           System.out.print(p.toString());
       }
	}
    
/**
 * Maps section keys to builders by exact, case-sensitive match. An unknown key returns null, and a
 * null key throws NullPointerException from equals.
 */
public ArrayList<InfoPair> getInfo(String type) throws SigarException{
    if (type.equals("cpu_info"))   		
		return this.getCPUInfo();
    else if (type.equals("mem_info"))
		return this.getMemInfo();
    else if (type.equals("hdd_info"))
    	return this.getHDDInfo();
    else if (type.equals("sys_info"))
    	return this.getSysInfo();
    else if (type.equals("lan_info"))
    	return this.getLanInfo();
    else if (type.equals("network_info"))
    	return this.getNetworkInfo();    
    else if (type.equals("cpu_mon"))
    	return this.getCPUUsage();    
    else if (type.equals("hdd_mon"))
    	return this.getHDDUsage();           
    else if (type.equals("hddio_mon"))
    	return this.getHDDIOUsage();    
    else if (type.equals("net_mon"))
    	return this.getNetUsage();
    else if (type.equals("mem_mon"))
    	return this.getMemUsage();
    else if (type.equals("uptime_mon"))
    	return this.getUpTime();
    else if (type.equals("resouce_used_mon"))
    	return this.getResouceUsed();
    else if (type.equals("resouce_free_mon"))
    	return this.getResouceFree();    
    else if (type.equals("about"))
    	return this.getAbout();        
    else
    	return null;   	
}
    
    // cuts the name off before the character preceding the first backslash
    public String removeSlash(String c){
    	// The cut keeps text up to, but not including, the character just before the first
    	// backslash. "c:\\" has its backslash at index 2, so the result is "c". A backslash at
    	// index 0 gives an end index of -1, and substring throws.
    	int i = c.indexOf("\\");
    	if(-1 != i){
    		c = c.substring(0, i-1);
    	}
    	
    	return c;
    }
    
    /**
     * Takes seconds and builds an optional day part, then either "h:m" or "m min". For example,
     * 93784 seconds gives 1 day, 1563 total minutes, hour 26 % 24 = 2 and minute 3, so the result
     * is "1 day, 2:3", with minutes not zero-padded. 300 seconds gives "5 min".
     */
    private static String formatUptime(double uptime) {
        String retval = "";

        // The cast binds before the division, so fractional seconds are dropped first and the
        // division is integer division.
        int days = (int)uptime / (60*60*24);
        if (days != 0) {
            retval += days + " " + ((days > 1) ? "days" : "day") + ", ";
        }

        int minutes = (int)uptime / 60;
        // Hours are taken modulo 24 because whole days are already shown, and the minutes line
        // below also keeps only the remainder within the hour.
        int hours = (minutes / 60) % 24;
        minutes %= 60;
        if (hours != 0) {
            retval += hours + ":" + minutes;
        }
        else {
            retval += minutes + " min";
        }
        return retval;
    }
    
    /**
     * Calls every builder once, which exercises each Sigar query, but prints only the about list.
     * It ends by showing removeSlash on "c:\\".
     */
    public static void main(String args[]) throws Exception{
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
			String path = "c:\\";
			System.out.println(SigarAgent.getInstance().removeSlash(path));
    }
    
}
