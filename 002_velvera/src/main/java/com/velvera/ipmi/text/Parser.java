/*
 * Builds a tree of Argument nodes that describes every console command. The tree turns a tokenized
 * command line into a Command, prints help and supplies tab completions through jline's Completor
 * interface. The constructor wires the tree once through initialFunctions. After that, parse,
 * complete and the help printers walk it from argumentRoot, trying each node's children in the
 * order they were added. A child whose value is empty is a placeholder: it takes whatever token is
 * typed and checks it with validate. The shellMode flag decides which root commands and plug-ins
 * get attached, and the help printers share commandListTemp as a stack of ancestor names while
 * they recurse.
 */
package com.velvera.ipmi.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import jline.Completor;

public class Parser implements Completor {
	/**
	 * Only the constructor sets this, and it does so before initialFunctions runs. True attaches
	 * ch and trap at the root; false attaches shell and loads plug-ins. Changing the flag later
	 * does not reshape a tree that is already built.
	 */
	boolean shellMode = false;

	/**
	 * Root of the tree. Its own value is never compared, because parse and complete start here and
	 * only examine its children. Its name heads the full help listing, but previousCommandToString
	 * leaves it out of every printed path.
	 */
	Argument argumentRoot = new Argument(
			"Main available commands", "");

	/**
	 * Each entry pairs a usage string shown in help, such as "list [keyword]", with the bare token
	 * the user types, such as "list". Then come a help description and, for leaves, the Command
	 * object that parse hands back. An entry built without a Command is useful only as a parent:
	 * reaching it as a leaf makes parse print Not yet implemented and return null.
	 */
	Argument system = new Argument("system", "system",
			"System status overview",
			new SystemCommand());

	Argument failure = new Argument("failure",
			"failure", "Blade system failure report",
			new FailureCommand());

	Argument blade = new Argument("blade", "blade",
			"Server blade management");

	Argument gigabit = new Argument("gigabit",
			"gigabit", "Gigabit switch management");

	Argument power = new Argument("power", "power",
			"Power supply management");

	Argument ib = new Argument("ib", "ib",
			"Infiniband management");

	Argument cmm = new Argument("cmm", "cmm",
			"CMM management");

	Argument lstemp = new Argument("listtemp",
			"listtemp", "List system temperatures",
			new ListSystemTemperatureCommand());

	Argument sel = new Argument("sel", "sel",
			"System event log");

	Argument user = new Argument("user", "user",
			"User management");

	Argument vm = new Argument("vm", "vm",
			"Virtual Media management");

	Argument ipmi = new Argument("ipmi", "ipmi",
			"IPMI device management");

	Argument ver = new Argument("ver", "ver",
			"Print version", new VerCommand());

	Argument shell = new Argument("shell", "shell",
			"Shell mode", new ShellCommand());

	Argument ch = new Argument("ch", "ch",
			"Change managed device in shell mode",
			new ChangeHostCommand());

	Argument allHelp = new Argument("list [keyword]", "list",
			"List all or find available commands",
			new AllCommandHelpCommand());

	Argument find = new Argument("find [<Start> <End> <netMask>]",
			"find",
			"Find IPMI device from local or IP range",
			new FindCommand());

	Argument found = new Argument("found [clear]", "found",
			"List or clear found IPMI devices",
			new FoundCommand());

	Argument exec = new Argument("exec <filename> [loop] [delay]",
			"exec", "Execute commands from file",
			new ExecCommand());

	Argument host = new Argument("host", "host",
			"Host management");

	Argument hostRun = new Argument("hostrun <host|group> <command>",
			"hostrun", "Run a command on host or group",
			new HostRunCommand());

	Argument trap = new Argument("trap", "trap",
			"IPMI SNMP Trap receiver management");

	Argument shellCmd = new Argument("sc", "sc",
			"Execute DOS/Linux shell command",
			new ShellCmdCommand());

	Argument pmInfo = new Argument("pminfo [<busId> <SlaveAddr>]",
			"pminfo", "PMBus health",
			new PMBusInfoCommand());

	Argument nm = new Argument("nm", "nm",
			"Node Management");

	Argument deploy = new Argument("deploy", "deploy",
			"Deployment Utility");

	Argument vmwa = new Argument("vmwa", "vmwa",
			"SIM(WA) Virutal Media",
			new VMWACommand());

	Argument dcmi = new Argument("dcmi", "dcmi",
			"DCMI management");
	
	Argument nm20 = new Argument("nm20", "nm20",
			"Node Management V2.0 (X9 MBs)");

	// System
	Argument allBladeStatus = new Argument("status", "status",
			"Blade status", new AllBladeStatusCommand());

	Argument allGigabitStatus = new Argument("status",
			"status", "Gigabit switch status",
			new AllGigabitSwitchStatusCommnad());

	Argument allPowerStatus = new Argument("status",
			"status", "Power supply status",
			new AllPowerSupplyStatusCommand());

	Argument allIBStatus = new Argument("status",
			"status", "Infiniband status",
			new AllInfinibandStatusCommand());

	Argument allCmmStatus = new Argument("status",
			"status", "CMM status",
			new AllCMMStatusCommand());

	// Single domain
	Argument bladeIndex = new Argument("<blade index(es)>", "",
			"Index number of blade");

	Argument gigabitIndex = new Argument("<gigabit index(es)>", "",
			"Index number of gigabit switch");

	Argument powerIndex = new Argument("<power index(es)>", "",
			"Index number of power supply");

	Argument ibIndex = new Argument("<ib index(es)>", "",
			"Index number of Infiniband switch");

	Argument cmmIndex = new Argument("<cmm index>", "",
			"Index number of a CMM");

	// Blade
	Argument bladeStatus = new Argument("status", "status",
			"Blade status", new BladeStatusMultiCommand());

	Argument bladePower = new Argument("power", "power",
			"Power control", new BladePowerMultiCommand());

	Argument bladeKVM = new Argument("kvm", "kvm",
			"Request KVM switch", new BladeKVMCommand());

	Argument bladeUID = new Argument("uid", "uid",
			"on/off UID LED", new BladeUIDMultiCommand());

	Argument bladeSensors = new Argument("sensor", "sensor",
			"Sensors status",
			new BladeSensorsMultiCommand());

	Argument bladeBMC = new Argument("bmc", "bmc",
			"BMC(SIMBL) LAN configuration");

	Argument bladeConfig = new Argument("config", "config",
			"Blade motherboard configuration",
			new BladeConfigMultiCommand());

	Argument bladeBMCIP = new Argument("ip [IP]", "ip",
			"Get/set BMC IP",
			new BladeBMCIPSettingMultiCommand());

	Argument bladeBMCDHCP = new Argument("dhcp [enable|disable]",
			"dhcp", "Enable/Disable DHCP",
			new BladeBMCDHCPMultiCommand());

	Argument bladeBMCVLAN = new Argument(
			"vlan [<enable|disable> <tag>]", "vlan",
			"Display/Enable/Disable VLAN",
			new BladeBMCVLANMultiCommand());

	Argument bladeBMCIPMB = new Argument("ipmb <netFn> <cmd> [data] ",
			"ipmb", "Send IPMI raw command",
			new BladeBMCIPMBMultiCommand());

	// Gigabit Switch
	Argument gbStatus = new Argument("status", "status",
			"Gigabit Switch status",
			new GBStatusMultiCommand());

	Argument gbPower = new Argument("power", "power",
			"Power control", new GBPowerMultiCommand());

	Argument gbWSS = new Argument("wss", "wss",
			"WSS web configuration", new GBWSSMultiCommand());

	Argument gbIPMode = new Argument("ipmode []", "ipmode",
			"IP Mode.1->static IP, 2->DHCP",
			new GBIPModeMultiCommand());

	Argument gbBoot = new Argument("boot []", "boot",
			"Boot Image.1->main image, 2->fallback image",
			new GBBootMultiCommand());

	Argument gbRestart = new Argument("restart", "restart",
			"Soft restart", new GBRestartMultiCommand());

	Argument gbRfd = new Argument("fd", "fd",
			"Reset to factory default",
			new GBRFDMultiCommand());

	// Power Supply
	Argument powerStatus = new Argument("status", "status",
			"Power Supply status",
			new PowerSupplyStatusMultiCommand());

	Argument powerPower = new Argument("power", "power",
			"Power supply power control",
			new PowerSupplyPowerMultiCommand());

	Argument powerFanSpeed = new Argument("fan", "fan",
			"Power supply fan control",
			new PowerSupplyFanMultiCommand());

	// Infiniband
	Argument ibStatus = new Argument("status", "status",
			"Infiniband status",
			new InfinibandStatusMultiCommand());

	Argument ibPower = new Argument("power", "power",
			"Infiniband power control",
			new InfinibandPowerMultiCommand());

	// CMM
	Argument cmmStatus = new Argument("status", "status",
			"CMM status", new CMMStatusCommand());

	Argument cmmTime = new Argument("dtime [datetime]", "dtime",
			"Get/Set CMM date/time",
			new CMMDateTimeCommand());

	Argument cmmNTP = new Argument(
			"ntp <UTC offset> <NTP1> [NTP2]", "ntp",
			"Sync time with NTP servers",
			new CMMNtpCommand());

	Argument cmmReset = new Argument("reset", "reset",
			"Reset CMM", new CMMResetCommand());

	Argument cmmFlash = new Argument("flash <filename>", "flash",
			"Flash CMM firmware", new CMMFlashCommand());

	Argument cmmVer = new Argument("ver", "ver",
			"CMM firmware version", new CMMVersionCommand());

	Argument cmmIP = new Argument("ip [ip]", "ip",
			"Get/Set IP. Format:###.###.###.###",
			new CMMIPCommand());
	
	Argument cmmMAC = new Argument("mac [mac]", "mac",
			"Get/Set MAC. Format:##:##:##:##:##:##",
			new CMMMACCommand());
	
	Argument cmmGateway = new Argument("gateway [gateway_IP]", "gateway",
			"Get/Set gateway. Format:###.###.###.###",
			new CMMGatewayCommand());
	
	Argument cmmnetmask = new Argument("netmask [netmask]", "netmask",
			"Get/Set netmask. Format:###.###.###.###",
			new CMMNetmaskCommand());

	Argument cmmSyncfg = new Argument("syncfg", "syncfg",
			"Sync configuration to slave CMM",
			new CMMSyncfgCommand());

	Argument cmmBladeMode = new Argument("opmode [mode]",
			"opmode",
			"Get/Set CMM OP mode. 0:Enterprise, 1:Office",
			new CMMBladeModeCommand());

	// SEL
	Argument selInfo = new Argument("info", "info",
			"System event log information",
			new SELInfoCommand());

	Argument selList = new Argument("list", "list",
			"List system event log", new SELListCommand());

	Argument selCSV = new Argument("csv <filename>", "csv",
			"Save SEL as csv to file",
			new SELCSVCommand());

	Argument selClear = new Argument("clear", "clear",
			"Clear system event log",
			new SELClearCommand());

	// User
	Argument userList = new Argument("list", "list", "List user",
			new UserListCommand());

	Argument userAdd = new Argument("add", "add", "Add user",
			new UserAddCommand());

	Argument userDelete = new Argument("delete", "delete",
			"Delete user", new UserDeleteCommand());

	Argument userLevel = new Argument("level", "level",
			"Update user level", new UserLevelCommand());

	Argument userTest = new Argument("test", "test", "Test login",
			new UserTestCommand());

	// VM
	Argument vmStatus = new Argument("status", "status",
			"Virtual media status", new VMStatusCommand());

	Argument vmStop = new Argument("stop", "stop", "Stop virtual media",
			new VMStopCommand());

	Argument vmFloppy = new Argument("floppy", "floppy",
			"Upload a floppy image as virtual media",
			new VMFloppyCommand());

	Argument vmISO = new Argument("iso", "iso",
			"Virtual media via windows share",
			new VMISOCommand());

	// IPMI
	Argument ipmiSensors = new Argument("sensor", "sensor",
			"Sensor status", new IPMISensorCommand());

	Argument ipmiPower = new Argument("power", "power",
			"Power control", new IPMIPowerCommand());

	Argument ipmiACPI = new Argument("acpi", "acpi",
			"ACPI status", new IPMIACPICommand());

	Argument ipmiLan = new Argument("lan", "lan", "LAN configruation");

	Argument ipmiFRU = new Argument("fru", "fru",
			"FRU information", new IPMIFRUListCommand());

	Argument ipmiOEM = new Argument("oem", "oem", "OEM Commands");

	Argument ipmiReset = new Argument("reset", "reset", "Reset BMC",
			new IPMIResetBMCCommand());

	Argument ipmiVer = new Argument("ver", "ver", "IPMI device version",
			new IPMIVerCommand());

	Argument ipmiFlash = new Argument("flash <filename>", "flash",
			"Flash SIM IPMI firmware",
			new IPMIFlashCommand());
	
	Argument ipmiFlashw = new Argument("flashw <filename>", "flashw",
			"Flash SIMSOW IPMI firmware",
			new IPMIFlashwCommand());

	Argument ipmiRaw = new Argument("raw <netFn> <cmd> [data]", "raw",
			"Send IPMI raw command", new IPMIRawCommand());

	Argument ipmiIPMB = new Argument("ipmb <ch> <addr> <netFn> <cmd> ...", "ipmb",
			"Send IPMB raw command", new IPMIIPMBCommand());

	Argument ipmiIPMBOEM = new Argument("ipmboem <ch> <addr> <netFn> <cmd> ...",
			"ipmboem", "Send IPMB(OEM) raw command",
			new IPMIIPMBOEMCommand());

	Argument ipmiDeleteSDR = new Argument("delsdr <SDR record ID>",
			"delsdr", "Delete SDR",
			new IPMIDeleteSDRCommand());

	Argument ipmiSessionInfo = new Argument("sessioninfo",
			"sessioninfo", "Session Info",
			new IPMISessionInfoCommand());

	// IPMI LAN
	Argument ipmiLanIP = new Argument("ip [ip]", "ip",
			"Get/Set IP. Format:###.###.###.###",
			new IPMILanIPCommand());

	Argument ipmiLanMAC = new Argument("mac [mac]", "mac",
			"Get/Set MAC. Format:##:##:##:##:##:##",
			new IPMILanMACCommand());

	Argument ipmiLanGateway = new Argument("gateway [gateway_IP]", "gateway",
			"Get/Set gateway. Format:###.###.###.###",
			new IPMILanGatewayCommand());

	Argument ipmiLanNetmask = new Argument("netmask [netmask]", "netmask",
			"Get/Set netmask. Format:###.###.###.###",
			new IPMILanNetmaskCommand());

	Argument ipmiLanSNMPDest = new Argument("snmp [<seq> <ip> [mac]]", "snmp",
			"Get/Set SNMP destination",
			new IPMILanSNMPCommand());

	Argument ipmiLanSNMPComm = new Argument("snmpcomm [community string]",
			"snmpcomm", "Get/Set SNMP community string",
			new IPMILanSNMPCommCommand());

	Argument ipmiLanArp = new Argument("arp [on|off]", "arp",
			"On/Off Gratuitous ARP", new IPMILanARPCommand());

	Argument ipmiLanDHCP = new Argument("dhcp [enable|disable]", "dhcp",
			"Enable/Disable DHCP",
			new IPMILanDHCPCommand());

	Argument ipmiLanVLAN = new Argument("vlan [<enable|disable> <tag>]",
			"vlan", "Display/Enable/Disable VLAN",
			new IPMILanVLANCommand());

	// IPMI OEM
	Argument ipmiOEMClearChassisIntrusion = new Argument("clrint", "clrint",
			"Clear chassis Intrusion",
			new IPMIOEMClearChassisIntrusionCommand());

	Argument ipmiOEMBoardID = new Argument("id", "id",
			"MB ID. Only available for SIMxx IPMI",
			new IPMIOEMBoardIDCommand());

	Argument ipmiOEMUID = new Argument("uid [on|off]", "uid",
			"On/Off UID LED", new IPMIOEMUIDCommand());

	Argument ipmiOEMBackup = new Argument("backup <filename>", "backup",
			"Configuration backup to file",
			new IPMIOEMBackupCommand());

	Argument ipmiOEMRestore = new Argument("restore <filename> <option>",
			"restore", "Configuration restore from file",
			new IPMIOEMRestoreCommand());

	Argument ipmiOEMLANMode = new Argument("lani [0|1|2]", "lani",
			"LAN Interface", new IPMIOEMLANInterfaceCommand());

	// Host
	Argument hostList = new Argument("list", "list",
			"List host data", new HostListCommand());

	Argument hostReload = new Argument("reload", "reload",
			"Reload host data", new HostReloadCommand());

	Argument hostAdd = new Argument("add <host> <ip> [username] [password]",
			"add", "Add a host", new HostAddCommand());

	Argument hostRemove = new Argument("remove <host>", "remove",
			"Remove a host", new HostRemoveCommand());

	Argument hostRename = new Argument("rename <old name> <new name>",
			"rename", "Rename a host",
			new HostRenameCommand());

	Argument hostGroup = new Argument("group", "group",
			"Host group data management");

	Argument hostGroupAdd = new Argument("add <group> [host] ...", "add",
			"Add a host group", new HostGroupAddCommand());

	Argument hostGroupRemove = new Argument("remove <group>", "remove",
			"Remove a host group",
			new HostGroupRemoveCommand());

	Argument hostGroupRename = new Argument("rename <old name> <new name>",
			"rename", "Rename a host group",
			new HostGroupRenameCommand());

	Argument hostGroupremoveHost = new Argument("removehost <group> <host> ...",
			"removehost", "Remove a host from group",
			new HostGroupRemoveHostCommand());

	Argument hostGroupAddHost = new Argument("addhost <group> <host> ...",
			"addhost", "Add a host into group",
			new HostGroupAddHostCommand());

	Argument hostRemoveGroup = new Argument("removegroup <group>",
			"removegroup", "Remove a host group",
			new HostRemoveCommand());

	// Trap
	Argument trapStart = new Argument("start", "start",
			"Strat Trap receiver", new TrapStartCommand());

	Argument trapStop = new Argument("stop", "stop",
			"Stop Trap receiver", new TrapStopCommand());

	Argument trapList = new Argument("list", "list",
			"List the received Traps", new TrapListCommand());

	Argument trapClear = new Argument("clear", "clear",
			"Clear the received Traps", new TrapClearCommand());

	Argument trapSave = new Argument("save", "save",
			"Save the received Traps to file", new TrapSaveCommand());

	Argument trapSavePET = new Argument("savepet", "savepet",
			"Save as the IPMIView TrapReceiver PET format",
			new TrapSavePETCommand());

	Argument trapStatus = new Argument("status", "status",
			"Trap receiver status", new TrapStatusCommand());

	// Node Manager
	Argument nmDetect = new Argument("detect", "detect",
			"detect if ME presented", new NMDetectCommand());

	Argument nmStat = new Argument("stat [id]", "stat",
			"Get power statistics(or by PolicyId)", new NMStatCommand());

	Argument nmResetStat = new Argument("resetStat [id]", "resetStat",
			"Reset power statistics(or by PolicyId)",
			new NMResetStatCommand());

	Argument nmStatus = new Argument("status [enable|disable]", "status",
			"Enable/Disable Node Manager",
			new NMStatusCommand());

	Argument nmCap = new Argument("cap", "cap",
			"Node Manager capabilities", new NMCapabilitiesCommand());

	Argument nmVer = new Argument("ver", "ver",
			"Node Manager version", new NMVerCommand());

	Argument nmPState = new Argument("pstate [value]", "pstate",
			"Get/Set P-State", new NMPStateCommand());

	Argument nmTState = new Argument("tstate [value]", "tstate",
			"Get/Set T-State", new NMTStateCommand());

	Argument nmPTState = new Argument("ptstate", "ptstate",
			"Show P-State and T-State", new NMPTStateCommand());

	Argument nmAlert = new Argument("alert [dest]", "alert",
			"Get/Set alert destination (See LAN Config)",
			new NMAlertCommand());

	Argument nmScanPolicy = new Argument("scanPolicy [end]", "scanPolicy",
			"Scan Policy", new NMScanPolicyCommand());

	Argument nmAddPolicy = new Argument("addPolicy <id> <limit> <t> <p>",
			"addPolicy", "Add Policy",
			new NMAddPolicyCommand());

	Argument nmDelPolicy = new Argument("delPolicy <id>", "delPolicy",
			"Delete Policy", new NMDelPolicyCommand());

	Argument nmGetPolicy = new Argument("getPolicy <id>", "getPolicy",
			"Get Policy", new NMGetPolicyCommand());

	Argument nmEnablePolicy = new Argument("enablePolicy <id>", "enablePolicy",
			"Enable Policy",
			new NMEnablePolicyCommand());

	Argument nmDisablePolicy = new Argument("disablePolicy <id>",
			"disablePolicy", "Disable Policy",
			new NMDisablePolicyCommand());

	// Node Manager 2.0
	Argument nm20nmSDR = new Argument("nmSDR", "nmSDR",
			"Display NM SDR", new NM20NMSDRCommand());

	Argument nm20nmSelTime = new Argument("selTime", "selTime",
			"Get SEL time", new NM20SELTimeCommand());

	Argument nm20DeviceID = new Argument("deviceID", "deviceID",
			"Get ME Device ID", new NM20DeviceIDCommand());

	Argument nm20SelfTest = new Argument("selfTest", "selfTest",
			"Get Self Test Results", new NM20SelfTestCommand());

	Argument nm20reset = new Argument("reset", "reset",
			"Reboots ME", new NM20ResetCommand());

	Argument nm20reset2Default = new Argument("reset2Default", "reset2Default",
			"Force ME reset to Default",
			new NM20Reset2DefaultModeCommand());

	Argument nm20UpdateMode = new Argument("updateMode", "updateMode",
			"Force ME to Update Mode",
			new NM20UpdateModeCommand());

	Argument nm20PowerOff = new Argument("powerOff", "powerOff",
			"Set ME power state off", new NM20PowerOffCommand());

	Argument nm20runMode = new Argument("mode", "mode",
			"Get ME running Mode", new NM20RunModeCommand());

	Argument nm20ListImagesInfo = new Argument("listImagesInfo",
			"listImagesInfo", "List ME Images information",
			new NM20ListImagesInfoCommand());

	Argument nm20oemGetPower = new Argument("oemGetPower", "oemGetPower",
			"OEM Power command for ME",
			new NM20OEMGetPowerCommand());

	Argument nm20oemGetTemp = new Argument("oemGetTemp", "oemGetTemp",
			"OEM Temp. command for ME",
			new NM20OEMGetTempCommand());

	Argument nm20GlobalEnable = new Argument("globalEnable", "globalEnable",
			"Global Enable NM policy control",
			new NM20GlobalEnableMECommand());

	Argument nm20GlobalDisable = new Argument("globalDisable", "globalDisable",
			"Global Disable NM policy control",
			new NM20GlobalDisableMECommand());

	Argument nm20DomainEnable = new Argument("domainEnable <domain ID>",
			"domainEnable", "per Domain Enable NM policies",
			new NM20DomainEnableMECommand());

	Argument nm20DomainDisable = new Argument("domainDisable <domain ID>",
			"domainDisable", "per Domain Disable NM policies",
			new NM20DomainDisableMECommand());

	Argument nm20PolicyEnable = new Argument(
			"policyEnable <domain ID> <policy ID>", "policyEnable",
			"per Policy Enable NM policy",
			new NM20PolicyEnableMECommand());

	Argument nm20PolicyDisable = new Argument(
			"policyDisable <domain ID> <policy ID>", "policyDisable",
			"per Policy Disable NM policy",
			new NM20PolicyDisableMECommand());

	Argument nm20AddPowerPolicy = new Argument(
			"addPowerPolicy <pID> <limit> <t> <p>", "addPowerPolicy",
			"Add Power Policy", new NM20AddPowerPolicyCommand());

	Argument nm20AddPolicy = new Argument(
			"addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>",
			"addPolicy", "Add Policy", new NM20AddPolicyCommand());

	Argument nm20DelPolicy = new Argument("delPolicy <domain ID> <policy ID>",
			"delPolicy", "Delete Policy",
			new NM20DelPolicyCommand());

	Argument nm20GetPolicy = new Argument("getPolicy <domain ID> <policy ID>",
			"getPolicy", "Get Policy",
			new NM20GetPolicyCommand());

	Argument nm20ScanPolicy = new Argument("scanPolicy", "scanPolicy",
			"Scan all presented Policies",
			new NM20ScanPolicyCommand());

	Argument nm20Statistics = new Argument(
			"statistics <mode> <domainID> <policy ID>", "statistics",
			"NM statistics", new NM20StatisticsCommand());

	Argument nm20ResetStatistics = new Argument(
			"resetStatistics <mode> <domain ID> <policy ID>",
			"resetStatistics", "Reset NM statistics",
			new NM20ResetStatisticsCommand());

	Argument nm20Cap = new Argument("cap <domain ID> <Trigger Type>", "cap",
			"NM Capabilities", new NM20CapCommand());

	Argument nm20Ver = new Argument("ver", "ver",
			"NM Version", new NM20VerCommand());

	Argument nm20Alert = new Argument("alert [dest]", "alert",
			"NM Alert", new NM20AlertCommand());

	Argument nm20SetTotalPower = new Argument("totalPower <domainID> [watts]",
			"totalPower", "Get/Set Total Power Budget",
			new NM20TotalPowerCommand());

	Argument nm20PState = new Argument("pstate [value]", "pstate",
			"Get/Set Max allowed CPU P-State",
			new NM20PStateCommand());

	Argument nm20TState = new Argument("tstate [value]", "tstate",
			"Get/Set Max allowed CPU T-State",
			new NM20TStateCommand());

	Argument nm20PTState = new Argument("ptstate", "ptstate",
			"Show CPU P-State and T-State", new NM20PTStateCommand());

	Argument nm20CPUCore = new Argument("cpuCore [cores]", "cpuCore",
			"Get/Set max allowed CPU cores",
			new NM20CPUCoreCommand());

	// Deploy
	Argument deployOne = new Argument("one <ISO file>", "one",
			"Deploy BIOS/FW for general Server",
			new DeployOneCommand());

	Argument deployAll = new Argument("all <ISO file>", "all",
			"Deploy BIOS/FW for SuperBlade", new DeployAllCommand());

	Argument deployCheck = new Argument("check", "check",
			"Check SuperBlade for deploy task", new DeployCheckCommand());

	Argument deployStatus = new Argument("status", "status",
			"Display current status of deployment process",
			new DeployStatusCommand());

	Argument deployClear = new Argument("clear", "clear",
			"clear and remove all Virtual Media session",
			new DeployClearCommand());

	Argument sol = new Argument("sol", "sol", "SOL Test");

	Argument allBladeSEL = new Argument("allsel <filename>", "allsel",
			"All Blade SEL to CSV (OEM)",
			new OEMBladeAllSELCommand());

	// KVM
	Argument kvmwa = new Argument("kvmwa", "kvmwa",
			"SIM(WA) KVM console (graphic mode)", new ATENKVMCommand());

	Argument kvmwx9 = new Argument("kvmwx9", "kvmwx9",
			"SIM(X9) KVM console (graphic mode)", new AMIX9KVMCommand());

	Argument ukvm = new Argument("ukvm", "ukvm",
			"KVM launcher (CMM,SIM,SIM(W),SIM(WA),SIM(X9))",
			new UKVMCommand());

	// DCMI
	Argument dcmiFind = new Argument("find [<Start> <End> <netMask>]", "find",
			"Find DCMI device from local or IP range",
			new DCMIFindCommand());

	Argument dcmiCap = new Argument("cap", "cap",
			"List DCMI Capabilities Info", new DCMICapCommand());

	/**
	 * Builds the command-line variant, which also loads plug-in commands.
	 */
	public Parser() {
		this(false);
	}

	/**
	 * The flag must be stored before initialFunctions runs, because that method reads it to choose
	 * which nodes to attach.
	 */
	public Parser(boolean shellMode) {
		this.shellMode = shellMode;
		// register all functions
		initialFunctions();
	}

	/**
	 * The order of the addNextArgument calls is the order in which parse and complete try the
	 * children and the order help lists them. When two children could both match a token, the
	 * earlier one wins.
	 */
	public void initialFunctions() {

		// First tree depth
		argumentRoot.addNextArgument(system);
		argumentRoot.addNextArgument(failure);
		argumentRoot.addNextArgument(blade);
		argumentRoot.addNextArgument(gigabit);
		argumentRoot.addNextArgument(power);
		argumentRoot.addNextArgument(ib);
		argumentRoot.addNextArgument(cmm);
		argumentRoot.addNextArgument(lstemp);
		argumentRoot.addNextArgument(sel);
		argumentRoot.addNextArgument(allBladeSEL);
		argumentRoot.addNextArgument(user);
		argumentRoot.addNextArgument(vm);
		argumentRoot.addNextArgument(ipmi);
		// Outside shell mode the root offers shell, to enter that mode. Inside shell mode, ch is
		// offered instead and trap becomes available, so the visible command set differs between
		// the two modes.
		if (shellMode == false) {
			argumentRoot.addNextArgument(shell);
		}
		argumentRoot.addNextArgument(ver);
		if (shellMode == true) {
			argumentRoot.addNextArgument(ch);
		}
		argumentRoot.addNextArgument(allHelp);
		argumentRoot.addNextArgument(find);
		argumentRoot.addNextArgument(found);
		argumentRoot.addNextArgument(exec);
		argumentRoot.addNextArgument(host);
		argumentRoot.addNextArgument(hostRun);
		if (shellMode == true) {
			argumentRoot.addNextArgument(trap);
		}
		argumentRoot.addNextArgument(shellCmd);

		argumentRoot.addNextArgument(pmInfo);
		argumentRoot.addNextArgument(nm);
		argumentRoot.addNextArgument(nm20);
		argumentRoot.addNextArgument(deploy);
		argumentRoot.addNextArgument(kvmwa);
		argumentRoot.addNextArgument(kvmwx9);
		argumentRoot.addNextArgument(ukvm);
		argumentRoot.addNextArgument(vmwa);
		argumentRoot.addNextArgument(dcmi);

		// system
		blade.addNextArgument(allBladeStatus);
		gigabit.addNextArgument(allGigabitStatus);
		power.addNextArgument(allPowerStatus);
		ib.addNextArgument(allIBStatus);
		cmm.addNextArgument(allCmmStatus);

		// single domain
		blade.addNextArgument(bladeIndex);
		gigabit.addNextArgument(gigabitIndex);
		power.addNextArgument(powerIndex);
		ib.addNextArgument(ibIndex);
		cmm.addNextArgument(cmmIndex);

		// single domain - change argument type after sub-argument
		bladeIndex.setArgumentType(1);
		gigabitIndex.setArgumentType(1);
		powerIndex.setArgumentType(1);
		ibIndex.setArgumentType(1);
		cmmIndex.setArgumentType(1);

		// blade
		bladeIndex.addNextArgument(bladeStatus);
		bladeIndex.addNextArgument(bladePower);
		bladeIndex.addNextArgument(bladeKVM);
		bladeIndex.addNextArgument(bladeUID);
		bladeIndex.addNextArgument(bladeSensors);
		bladeIndex.addNextArgument(bladeBMC);
		bladeIndex.addNextArgument(bladeConfig);
		// The bmc node has no Command of its own. "blade 1 bmc" therefore stops at an inner node,
		// and parse lists these four LAN sub-commands instead of running anything.
		bladeBMC.addNextArgument(bladeBMCIP);
		bladeBMC.addNextArgument(bladeBMCDHCP);
		bladeBMC.addNextArgument(bladeBMCVLAN);
		bladeBMC.addNextArgument(bladeBMCIPMB);

		// gigabit switch
		gigabitIndex.addNextArgument(gbStatus);
		gigabitIndex.addNextArgument(gbPower);
		gigabitIndex.addNextArgument(gbWSS);
		gigabitIndex.addNextArgument(gbIPMode);
		gigabitIndex.addNextArgument(gbBoot);
		gigabitIndex.addNextArgument(gbRestart);
		gigabitIndex.addNextArgument(gbRfd);

		// power supply
		powerIndex.addNextArgument(powerStatus);
		powerIndex.addNextArgument(powerPower);
		powerIndex.addNextArgument(powerFanSpeed);

		// infiniband
		ibIndex.addNextArgument(ibStatus);
		ibIndex.addNextArgument(ibPower);

		// CMM
		cmmIndex.addNextArgument(cmmStatus);
		cmmIndex.addNextArgument(cmmTime);
		cmmIndex.addNextArgument(cmmNTP);
		cmmIndex.addNextArgument(cmmReset);
		cmmIndex.addNextArgument(cmmFlash);
		cmmIndex.addNextArgument(cmmVer);
		cmmIndex.addNextArgument(cmmIP);
		cmmIndex.addNextArgument(cmmMAC);
		cmmIndex.addNextArgument(cmmGateway);
		cmmIndex.addNextArgument(cmmnetmask);
		cmmIndex.addNextArgument(cmmSyncfg);
		cmmIndex.addNextArgument(cmmBladeMode);
		// This same ipmiLanDHCP node is also attached under ipmi lan below. Both paths end at one
		// Argument and one Command object.
		cmmIndex.addNextArgument(ipmiLanDHCP);

		// sel
		sel.addNextArgument(selInfo);
		sel.addNextArgument(selList);
		sel.addNextArgument(selCSV);
		sel.addNextArgument(selClear);

		// user
		user.addNextArgument(userAdd);
		user.addNextArgument(userList);
		user.addNextArgument(userDelete);
		user.addNextArgument(userLevel);
		user.addNextArgument(userTest);

		// virtual media
		vm.addNextArgument(vmStatus);
		vm.addNextArgument(vmStop);
		vm.addNextArgument(vmFloppy);
		vm.addNextArgument(vmISO);

		// ipmi
		ipmi.addNextArgument(ipmiSensors);
		ipmi.addNextArgument(ipmiPower);
		ipmi.addNextArgument(ipmiACPI);
		ipmi.addNextArgument(ipmiLan);
		ipmi.addNextArgument(ipmiFRU);
		ipmi.addNextArgument(ipmiOEM);
		ipmi.addNextArgument(ipmiReset);
		ipmi.addNextArgument(ipmiVer);
		ipmi.addNextArgument(ipmiFlash);
		ipmi.addNextArgument(ipmiFlashw);
		ipmi.addNextArgument(ipmiRaw);
		ipmi.addNextArgument(ipmiIPMB);
		ipmi.addNextArgument(ipmiIPMBOEM);
		ipmi.addNextArgument(ipmiDeleteSDR);
		ipmi.addNextArgument(ipmiSessionInfo);

		// ipmi lan
		ipmiLan.addNextArgument(ipmiLanIP);
		ipmiLan.addNextArgument(ipmiLanMAC);
		ipmiLan.addNextArgument(ipmiLanGateway);
		ipmiLan.addNextArgument(ipmiLanNetmask);
		ipmiLan.addNextArgument(ipmiLanSNMPDest);
		ipmiLan.addNextArgument(ipmiLanSNMPComm);
		ipmiLan.addNextArgument(ipmiLanArp);
		ipmiLan.addNextArgument(ipmiLanDHCP);
		ipmiLan.addNextArgument(ipmiLanVLAN);

		// ipmi oem
		ipmiOEM.addNextArgument(ipmiOEMClearChassisIntrusion);
		ipmiOEM.addNextArgument(ipmiOEMBoardID);
		ipmiOEM.addNextArgument(ipmiOEMUID);
		ipmiOEM.addNextArgument(ipmiOEMBackup);
		ipmiOEM.addNextArgument(ipmiOEMRestore);
		ipmiOEM.addNextArgument(ipmiOEMLANMode);

		// host data
		host.addNextArgument(hostList);
		host.addNextArgument(hostReload);
		host.addNextArgument(hostAdd);
		host.addNextArgument(hostRemove);
		host.addNextArgument(hostRename);
		// group is an inner node, which gives the two-level path "host group add <group> ...".
		host.addNextArgument(hostGroup);

		// host group
		hostGroup.addNextArgument(hostGroupAdd);
		hostGroup.addNextArgument(hostGroupRemove);
		hostGroup.addNextArgument(hostGroupRename);
		hostGroup.addNextArgument(hostGroupAddHost);
		hostGroup.addNextArgument(hostGroupremoveHost);

		// trap
		trap.addNextArgument(trapStart);
		trap.addNextArgument(trapStop);
		trap.addNextArgument(trapStatus);
		trap.addNextArgument(trapList);
		trap.addNextArgument(trapClear);
		trap.addNextArgument(trapSave);
		trap.addNextArgument(trapSavePET);

		// Intel Node Manager
		nm.addNextArgument(nmDetect);
		nm.addNextArgument(nmVer);
		nm.addNextArgument(nmCap);
		nm.addNextArgument(nmStatus);
		nm.addNextArgument(nmStat);
		nm.addNextArgument(nmResetStat);
		nm.addNextArgument(nmPState);
		nm.addNextArgument(nmTState);
		nm.addNextArgument(nmPTState);
		nm.addNextArgument(nmAlert);
		nm.addNextArgument(nmScanPolicy);
		nm.addNextArgument(nmAddPolicy);
		nm.addNextArgument(nmDelPolicy);
		nm.addNextArgument(nmGetPolicy);
		nm.addNextArgument(nmEnablePolicy);
		nm.addNextArgument(nmDisablePolicy);

		// deploy
		deploy.addNextArgument(deployOne);
		deploy.addNextArgument(deployAll);
		deploy.addNextArgument(deployCheck);
		deploy.addNextArgument(deployStatus);
		deploy.addNextArgument(deployClear);

		// dcmi
		dcmi.addNextArgument(dcmiFind);
		dcmi.addNextArgument(dcmiCap);

		// nm20
		nm20.addNextArgument(nm20nmSDR);
		nm20.addNextArgument(nm20nmSelTime);
		nm20.addNextArgument(nm20DeviceID);
		nm20.addNextArgument(nm20reset);
		nm20.addNextArgument(nm20reset2Default);
		nm20.addNextArgument(nm20UpdateMode);
		nm20.addNextArgument(nm20PowerOff);
		nm20.addNextArgument(nm20SelfTest);
		nm20.addNextArgument(nm20runMode);
		nm20.addNextArgument(nm20ListImagesInfo);
		nm20.addNextArgument(nm20oemGetPower);
		nm20.addNextArgument(nm20oemGetTemp);
		nm20.addNextArgument(nm20GlobalEnable);
		nm20.addNextArgument(nm20GlobalDisable);
		nm20.addNextArgument(nm20DomainEnable);
		nm20.addNextArgument(nm20DomainDisable);
		nm20.addNextArgument(nm20PolicyEnable);
		nm20.addNextArgument(nm20PolicyDisable);
		nm20.addNextArgument(nm20AddPowerPolicy);
		nm20.addNextArgument(nm20GetPolicy);
		nm20.addNextArgument(nm20DelPolicy);
		nm20.addNextArgument(nm20ScanPolicy);
		nm20.addNextArgument(nm20AddPolicy);
		nm20.addNextArgument(nm20Statistics);
		nm20.addNextArgument(nm20ResetStatistics);
		nm20.addNextArgument(nm20Cap);
		nm20.addNextArgument(nm20Ver);
		nm20.addNextArgument(nm20Alert);
		nm20.addNextArgument(nm20PState);
		nm20.addNextArgument(nm20TState);
		nm20.addNextArgument(nm20PTState);
		nm20.addNextArgument(nm20CPUCore);
		nm20.addNextArgument(nm20SetTotalPower);

		// ===== Alternate commands
		system.addAlternateValue("sys");
		failure.addAlternateValue("fail");
		blade.addAlternateValue("bl");
		gigabit.addAlternateValue("gb");
		power.addAlternateValue("ps");
		lstemp.addAlternateValue("lst");
		allBladeStatus.addAlternateValue("st");
		allGigabitStatus.addAlternateValue("st");
		allPowerStatus.addAlternateValue("st");
		allIBStatus.addAlternateValue("st");
		allCmmStatus.addAlternateValue("st");
		bladeStatus.addAlternateValue("st");
		gbStatus.addAlternateValue("st");
		powerStatus.addAlternateValue("st");
		ibStatus.addAlternateValue("st");
		cmmStatus.addAlternateValue("st");
		vmStatus.addAlternateValue("st");
		bladeSensors.addAlternateValue("sr");
		ipmiSensors.addAlternateValue("sr");
		trapStatus.addAlternateValue("st");

		// ===== Plug In commands
		if (shellMode == false) {
			loadPlugInCommands();
		}
	}

	/**
	 * Asks PlugInJarClassLoader for ready-made Argument nodes and attaches to the root those whose
	 * CommandPlugIn supports the current mode. Each node's command must be a CommandPlugIn, or the
	 * cast throws ClassCastException.
	 */
	public void loadPlugInCommands() {
		PlugInJarClassLoader loader = new PlugInJarClassLoader();
		ArrayList<Argument> arguments = loader.load();
		for (int i = 0; i < arguments.size(); i++) {
			CommandPlugIn commandPlugIn = (CommandPlugIn) arguments.get(i)
					.getCommand();
			// The constructor calls this only when shellMode is false, so on that path only the
			// CLI check applies. The shell branch, which also announces each loaded plug-in, runs
			// only when a shell-mode parser calls this method directly.
			if (shellMode == true) {
				if (commandPlugIn.isSupportShellMode()) {
					argumentRoot.addNextArgument(arguments.get(i));
					MOut.println("PlugIn Command: \""
							+ commandPlugIn.getName()
							+ "\" Loaded.");
				}
			} else {
				if (commandPlugIn.isSupportCLIMode()) {
					argumentRoot.addNextArgument(arguments.get(i));
				}
			}
		}
	}

	/**
	 * Walks the tree from argu one token at a time. It returns the reached leaf's Command primed
	 * with its parameters, or null after printing why. For "bl 3 status", bl matches blade through
	 * its alias. The token 3 fails the status child, so the next child, the index placeholder,
	 * takes it. Then status matches bladeStatus, a leaf, which gives preParameters [bl, 3, status]
	 * and no tail.
	 */
	public Command parse(Argument argu, String[] input) {
		Argument currentArgu = argu; // Current depth
		Argument backupArgu = argu; // Backup at previous depth
		// Collects every token consumed while descending, including the token that reached the
		// leaf. The command receives these through setPreParameters.
		ArrayList preParameters = new ArrayList(); // Pre control keywords
		String[] tailParameters = null; // Parameters after the control
										// keywords
		// do loop for each argument
		for (int i = 0; i < input.length; i++) {
			preParameters.add(input[i]);
			for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
				Argument anArgu = (Argument) currentArgu.getNextArguments()
						.get(j);
				// An empty value marks a placeholder, which takes this token before any later
				// sibling's alias or token is tried. A failed validate aborts the whole parse
				// rather than moving on to the next sibling.
				if (anArgu.getValue().length() == 0) {
					anArgu.setValue(input[i]);
					if (anArgu.validate() == false) {
						MOut.println(anArgu.getValue() + ","
								+ anArgu.getName() + " format error ");
						return null;
					}
					currentArgu = anArgu; // Exit from for loop
					break;
				}
				// Aliases are checked before the node's own token, and both comparisons ignore
				// case.
				if (findAlternate(input[i], anArgu)) {
					currentArgu = anArgu; // Exit from for loop
					break;
				}
				if (anArgu.getValue().equalsIgnoreCase(input[i])) {
					currentArgu = anArgu; // Exit from for loop
					break;
				}
			}
			// If no child matched, the inner loop left currentArgu unchanged. That is how an
			// unknown token is detected.
			if (currentArgu.equals(backupArgu)) {
				MOut.println("Invalid command");
				return null;
			} else {
				backupArgu = currentArgu;
			}
			// A leaf has been reached with tokens still unread. The remaining tokens, from i + 1
			// on, become the command's parameters, and the walk stops without matching them
			// against the tree. For "ipmi lan arp on", arp is reached at i = 2 of four tokens, so
			// the tail is just on.
			if (currentArgu.getNextArguments().size() == 0
					&& (input.length - 1) > i) { // Command with parameters
				// Get Parameters tail
				tailParameters = new String[input.length - i - 1];
				System.arraycopy(input, i + 1, tailParameters, 0,
						tailParameters.length);
				break; // Finish parsing
			}
		}
		// Input that ends on an inner node is incomplete; this includes empty input, which leaves
		// currentArgu at argu. The tokens read so far and the choices at that level are printed,
		// and null is returned.
		if (currentArgu.getNextArguments().size() != 0) {
			printPreParameter(preParameters);
			helpPrintAvailableCommand(currentArgu);
			return null;
		} else {
			Command command = currentArgu.getCommand();
			if (command != null) {
				// Each Argument keeps one Command instance across parses, so old parameters are
				// cleared first. When there is no tail, setParameters is skipped and the command
				// keeps the cleared state.
				command.clearParameter();
				command.setPreParameters(preParameters);
				if (tailParameters != null) {
					command.setParameters(tailParameters);
				}
			} else {
				// A leaf with no Command also returns null here, after this message.
				MOut.println("Not yet implemented");
			}
			return command;
		}
	}

	/**
	 * Returns true when input equals any alias of anArgu, ignoring case, and false when there are
	 * no aliases. The scan continues through the whole list even after a hit.
	 */
	private boolean findAlternate(String input, Argument anArgu) {
		boolean result = false;
		if (anArgu.getAlternateValue().size() != 0) {
			for (int i = 0; i < anArgu.getAlternateValue().size(); i++) {
				if (((String) anArgu.getAlternateValue().get(i))
						.equalsIgnoreCase(input)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Prints the consumed tokens on one line, each followed by a space. An incomplete "ipmi lan"
	 * prints "Command:ipmi lan ".
	 */
	public void printPreParameter(ArrayList preParameters) {
		MOut.print("Command:");
		for (int i = 0; i < preParameters.size(); i++) {
			MOut.print(preParameters.get(i) + " ");
		}
		MOut.println("");
	}

	/**
	 * Lists the direct children of currentArgu, one per line. Each line has the name plus its
	 * alias text padded to 25 columns, then the description. A leaf prints nothing.
	 */
	public void helpPrintAvailableCommand(Argument currentArgu) {
		if (currentArgu.getNextArguments().size() != 0) {
			MOut.println("Command(s): ");
			for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
				Argument nextArguments = (Argument) currentArgu
						.getNextArguments().get(j);
				String name = nextArguments.getName()
						+ nextArguments.getAlternateValueString();
				String comment = nextArguments.getComment();
				Command command = nextArguments.getCommand();
				// The (!) marker flags a child with neither a Command nor children, that is, one
				// that would make parse print Not yet implemented.
				MOut.printf("%-25s \t %-20s \n",
						name,
						(comment == null ? "" : comment)
								+ (command == null
										&& nextArguments.nextArguments.size() == 0 ? " (!)"
										: ""));
			}
			MOut.println("");
		}
	}

	/**
	 * Stack of ancestor names shared by the two recursive help printers. Each printer pushes a
	 * node's name before visiting its children and removes it afterwards. previousCommandToString
	 * reads the stack to print the path.
	 */
	ArrayList commandListTemp = new ArrayList();

	/**
	 * Prints the whole tree below argu, depth first. Each node with children gets a "Command:"
	 * header with its path, followed by its children's lines. At the bmc node under a blade index,
	 * the stack holds the root name, blade and <blade index(es)>, so the header reads "Command:
	 * blade <blade index(es)> bmc".
	 */
	public void printAllCommandsHelp(Argument argu) {
		if (argu.getNextArguments().size() != 0 && argu.getName().length() != 0) {
			MOut.println("Command: "
					+ previousCommandToString() + argu.getName());
		}
		helpPrintAvailableCommand(argu);
		ArrayList subArgus = argu.getNextArguments();
		if (subArgus == null) {
			return;
		}
		// Every node, leaves included, pushes its name. A leaf's empty child list ends the
		// recursion at once.
		commandListTemp.add(argu.getName());
		for (int i = 0; i < subArgus.size(); i++) {
			Argument aSubArgu = (Argument) subArgus.get(i);
			printAllCommandsHelp(aSubArgu);
		}
		// Removes this node's name once its subtree is done, using List.remove(Object), which
		// drops the first equal entry.
		commandListTemp.remove(argu.getName());
	}

	/**
	 * Joins the stack from index 1, skipping the root's name, with a space after each entry. The
	 * result is empty when the stack holds only the root or nothing.
	 */
	public String previousCommandToString() {
		String s = "";
		for (int i = 1; i < commandListTemp.size(); i++) {
			s += (String) commandListTemp.get(i) + " ";
		}
		return s;
	}

	/**
	 * Walks the tree like printAllCommandsHelp but prints only the levels where some child's name,
	 * aliases or description contains keyword, ignoring case. Only the matching children are
	 * printed, under that level's path. Searching vlan prints the vlan lines under "Command: blade
	 * <blade index(es)> bmc" and under "Command: ipmi lan".
	 */
	public void printAllCommandsHelpByKeyword(Argument argu, String keyword) {
		String commandList = "Command: " + previousCommandToString()
				+ argu.getName();
		boolean getAnyCommand = false;
		boolean found = false;
		String tempString = "";
		// Matching lines are collected in tempString, so a level's path is printed only when at
		// least one child matched.
		if (argu.getNextArguments().size() != 0) {
			found = false;
			for (int j = 0; j < argu.getNextArguments().size(); j++) {
				Argument nextArguments = (Argument) argu.getNextArguments()
						.get(j);
				String name = nextArguments.getName()
						+ nextArguments.getAlternateValueString();
				String comment = nextArguments.getComment();
				Command command = nextArguments.getCommand();
				// Both sides are upper-cased and matched as a substring. A keyword like ip
				// therefore also hits ipmb, ipmode and any description containing IP.
				if (name.toUpperCase().indexOf(keyword.toUpperCase()) >= 0
						|| comment.toUpperCase().indexOf(keyword.toUpperCase()) >= 0) {
					tempString += String.format("%-25s \t %-20s \n",
							name,
							(comment == null ? "" : comment)
									+ (command == null
											&& nextArguments.nextArguments.size() == 0 ? " (!)"
											: ""));
					found = true;
					getAnyCommand = true;
				}
			}
			if (found) {
				MOut.println(commandList);
				MOut.println(tempString);
			}
		}
		ArrayList subArgus = argu.getNextArguments();
		if (subArgus == null) {
			return;
		}
		commandListTemp.add(argu.getName());
		for (int i = 0; i < subArgus.size(); i++) {
			Argument aSubArgu = (Argument) subArgus.get(i);
			printAllCommandsHelpByKeyword(aSubArgu, keyword);
		}
		commandListTemp.remove(argu.getName());
	}

	/**
	 * jline Completor callback. It fills candidates for the word being typed and returns the
	 * buffer offset where that word starts, which is the text the chosen candidate replaces. The
	 * cursor argument serves only as the fallback return value.
	 */
	@Override
	public int complete(String buffer, int cursor, List candidates) {
		// don't support the certain cursor and the combination keyword pressed
		int lastKeyStartPosition = 0;
		// parsing input
		StringTokenizer st = new StringTokenizer(buffer, " ");
		String[] input;
		// A trailing space means the user has started a new, empty word, so an extra empty token
		// is added. countTokens still reports every token here because none have been consumed
		// yet, which puts the empty slot last. For "ipmi ", input becomes [ipmi, ""].
		if (buffer.length() != 0
				&& buffer.charAt(buffer.length() - 1) == ' ') {
			input = new String[st.countTokens() + 1];
			input[st.countTokens()] = "";
		} else {
			input = new String[st.countTokens()];
		}
		int count = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			input[count] = token;
			count++;
		}

		// select the first layer commands
		if (input.length == 0) {
			populateArgument(argumentRoot, "", candidates);
			return 0;
		}

		// do loop for each argument
		lastKeyStartPosition = buffer.lastIndexOf(" ");
		lastKeyStartPosition++;
		Argument currentArgu = argumentRoot; // Current depth
		Argument backupArgu = argumentRoot; // Backup at previous depth
		for (int i = 0; i < input.length; i++) {
			for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
				Argument anArgu = (Argument) currentArgu.getNextArguments()
						.get(j);
				// Unlike parse, a placeholder whose validate fails is passed over, so later
				// siblings can still match.
				if (anArgu.getValue().length() != 0) {
					if (findAlternate(input[i], anArgu)) {
						currentArgu = anArgu; // Exit from for loop
						break;
					}
					if (anArgu.getValue().equalsIgnoreCase(input[i])) {
						currentArgu = anArgu; // Exit from for loop
						break;
					}
				} else {
					anArgu.setValue(input[i]);
					if (anArgu.validate()) {
						currentArgu = anArgu; // Exit from for loop
						break;
					}
				}
			}
			// The first token that matches no child is the word being completed. Children of the
			// current node whose token or alias starts with it, compared case-sensitively, become
			// candidates. For "ipmi se" that yields sensor and sessioninfo, replacing from offset
			// 5.
			if (currentArgu.equals(backupArgu)) {
				// not match
				populateArgument(currentArgu, input[i], candidates);
				return lastKeyStartPosition;
			} else {
				backupArgu = currentArgu;
			}
			// When a leaf is reached on the second-to-last token, the last token is completed from
			// the command's own sub-command list. For "ipmi power " the input is [ipmi, power, ""]
			// and the leaf is found at i = 1. On the next pass the leaf has no children, so the
			// mismatch branch returns offset 11 with only those sub-command candidates.
			if (currentArgu.getNextArguments().size() == 0
					&& i == (input.length - 2)) {
				populateSubCommand(currentArgu, input[input.length - 1],
						candidates);
			}
		}

		// Reached only when every token matched a node, for example a complete "ipmi power" with
		// no trailing space. No candidates are added in that case.
		return cursor;
	}

	/**
	 * Offers the leaf command's tab-completion words that start with key. A command that returns
	 * null offers nothing.
	 */
	public void populateSubCommand(Argument argu, String key, List candidates) {
		Command command = argu.getCommand();
		String[] subCommands = command.getSubCommandsForTabCompletion();
		
		if (subCommands == null)
			return;
		
		for (int i = 0; i < subCommands.length; i++) {
			String item = subCommands[i];
			if (item.startsWith(key) || key.length() == 0) {
				candidates.add(item);
			}
		}
	}

	/**
	 * Offers each child's token and each of its aliases that start with key, or all of them when
	 * key is empty.
	 */
	public void populateArgument(Argument argu, String key, List candidates) {
		for (Iterator iter = argu.getNextArguments().iterator(); iter.hasNext();) {
			Argument item = (Argument) iter.next();
			if (item.getValue().startsWith(key) || key.length() == 0) {
				candidates.add(item.getValue());
			}
			for (Iterator iter2 = item.getAlternateValue().iterator(); iter2.hasNext();) {
				String alterString = (String) iter2.next();
				if (alterString.startsWith(key) || key.length() == 0) {
					candidates.add(alterString);
				}
			}
		}
	}

	/**
	 * Builds a command-line parser, with plug-ins loaded, and prints the full command tree.
	 */
	public static void main(String[] args) {
		Parser p = new Parser();
		p.printAllCommandsHelp(p.argumentRoot);
	}
}
