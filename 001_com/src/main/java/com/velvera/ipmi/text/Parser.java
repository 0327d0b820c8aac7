/*
 * Builds the console's command tree and resolves typed words against it. Each Parser creates its
 * Argument nodes and their Command objects as fields. The constructor links them under
 * argumentRoot through initialFunctions, using shellMode to choose the mode-specific branches and,
 * in command line mode, to append plug-in commands. parse walks an array of words down the tree
 * and returns the Command at the reached leaf, with the leading words and the leftover words set
 * on it; otherwise it prints help or an error and returns null. complete does the same walk for
 * jline tab completion, and the print methods recurse through the tree, sharing commandListTemp as
 * the path of parent names.
 */
package com.velvera.ipmi.text;

import com.ami.iusb.SMCVMPlugIn;
import com.velvera.ipmi.text.plug.SOLCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import jline.Completor;

import nn.pp.drvredir.DrvRedirPlugIn;

/**
 * jline calls complete while a line is being typed, and parse walks the same tree when the line is
 * run, so a node attached in initialFunctions becomes both runnable and completable with no extra
 * wiring.
 */
public class Parser implements Completor {

  /**
   * initialFunctions reads this during construction, and loadPlugInCommands reads it whenever it
   * runs; assigning a new value afterwards leaves the already built tree as it was.
   */
  public boolean shellMode = false; //true for shell mode, false for command line.

  /**
   * Top of the tree: initialFunctions attaches every level-one command to it, complete always
   * starts its walk here, and main passes it to printAllCommandsHelp.
   */
  Argument argumentRoot = new Argument("Main available commands", "");

  /**
   * A node built with a Command instance can end a command, and when parse stops on it that same
   * instance is returned, so every parse that reaches this node shares one object. Field
   * initializers like these run before the constructor body, so each Parser owns its own full set
   * of nodes and commands.
   */
  Argument system = new Argument("system", "system",
      "SuperBlade system status overview", new SystemCommand());
  Argument failure = new Argument("failure", "failure",
      "SuperBlade system failure report", new FailureCommand());

  /**
   * Nodes built without a Command act as groups: initialFunctions gives them children, and when
   * the input stops on one, parse prints its children instead of returning a command.
   */
  Argument blade = new Argument("blade", "blade", "SuperBlade blade management");
  Argument gigabit = new Argument("gigabit", "gigabit", "SuperBlade gigabit switch management");
  Argument power = new Argument("power", "power", "SuperBlade power supply management");
  Argument ib = new Argument("ib", "ib", "SuperBlade infiniband management");
  Argument cmm = new Argument("cmm", "cmm", "SuperBlade CMM management");

  Argument lstemp = new Argument("listtemp", "listtemp",
      "SuperBlade system temperatures", new ListSystemTemperatureCommand());

  Argument burst = new Argument("burst", "burst", "SuperBlade power burst control");
  Argument microBlade = new Argument("microBlade", "microBlade", "MicroBlade blade management");
  Argument ipmi = new Argument("ipmi", "ipmi", "IPMI device management");
  Argument sel = new Argument("sel", "sel", "IPMI system event log");
  Argument user = new Argument("user", "user", "IPMI user management");

  Argument ver = new Argument("ver", "ver", "SMCIPMITool version", new VerCommand());
  /**
   * Attached only in command line mode, while ch below is attached only in shell mode; both
   * choices are made once, in initialFunctions.
   */
  Argument shell = new Argument("shell", "shell", "Shell mode", new ShellCommand());
  Argument ch = new Argument("ch", "ch", "Change managed device in shell mode",
      new ChangeHostCommand());
  Argument allHelp =
      new Argument("list [keyword]", "list", "List all or find available commands",
          new AllCommandHelpCommand());
  Argument find = new Argument("find [<Start> <End> <netMask>]", "find",
      "Find IPMI device from local or IP range", new FindCommand());
  Argument foundOld = new Argument("found [clear]", "found", "List or clear found IPMI devices",
      new FoundCommand());
  /**
   * Group node reached by the word found; its list, clear, copy, copyall, saveAs and refresh
   * children are attached in initialFunctions.
   */
  Argument found = new Argument("found", "found", "found IPMI devices");
  Argument exec = new Argument("exec <filename> [loop] [delay]", "exec",
      "Execute commands from file", new ExecCommand());
  Argument host = new Argument("host", "host", "Host management");
  Argument hostRun =
      new Argument("hostrun <host|group> <command>", "hostrun", "Run a command on host or group",
          new HostRunCommand());
  Argument trap = new Argument("trap", "trap", "IPMI SNMP Trap receiver management");
  Argument shellCmd = new Argument("sc", "sc", "Execute shell command", new ShellCmdCommand());
  Argument pmInfo = new Argument("pminfo [<busId> <SlaAddr>]", "pminfo",
      "Power supply PMBus health", new PMBusInfoCommand());
  Argument psfruInfo = new Argument("psfruinfo [<busId> <SlaAddr>]", "psfruinfo",
      "Power supply FRU health", new PSFRUInfoCommand());
  Argument psbbpInfo = new Argument("psbbpInfo [<busId> <SlaAddr>]", "psbbpinfo",
      "Battery Backup Power status", new BBPStatusCommand());

  Argument nm = new Argument("nm", "nm", "Node Management V1.5");
  Argument deploy = new Argument("deploy", "deploy", "Deployment Utility");
  Argument mbt = new Argument("mbt", "mbt", "MBT ECO Process");

  Argument sleep = new Argument("sleep <sec>", "sleep", "Sleep specified seconds",
      new SleepCommand());
  Argument toLog = new Argument("toLog <option> <filename> <commands...>", "toLog",
      "Command output to log", new ToLogCommand());

  Argument generateMicroBladeBIOSUpdateScript = new Argument("genMicroBladeBIOSUpdateScript",
      "genMicroBladeBIOSUpdateScript",
      "genMicroBladeBIOSUpdateScript <BIOSFilename> <scriptFilename>",
      new GenerateMicroBladeBIOSUpdateScriptCommand());
  Argument generateMicroBladeBMCUpdateScript = new Argument("genMicroBladeBMCUpdateScript",
      "genMicroBladeBMCUpdateScript",
      "genMicroBladeBMCUpdateScript <BMCFilename> <scriptFilename>",
      new GenerateMicroBladeBMCUpdateScriptCommand());
  Argument tp = new Argument("tp", "tp", "TwinPro MCU Information");

  // dr type
  Argument dr =
      new Argument("dr", "dr", "SIM Virtual Media Drive Redirection", new DrvRedirPlugIn());
  // vm
  Argument vm = new Argument("vm", "vm", "SIM Virtual Media Management");
  Argument vmw = new Argument("vmw", "vmw", "SIM(W) Virtual Media", new SMCVMPlugIn());
  Argument vmwa = new Argument("vmwa", "vmwa", "SIM(WA) Virtual Media", new VMWACommand());

  Argument dcmi = new Argument("dcmi", "dcmi", "DCMI Management");
  Argument nm20 = new Argument("nm20", "nm20", "Node Management V2.0/V3.0 (X9/X10 MBs)");
  Argument nm30 = new Argument("nm30", "nm30", "Node Management V3.0 (X10 MBs)");
  Argument debug =
      new Argument("debug [0|1|2|3]", "debug", "Display raw data between you and BMC",
          new DebugCommand());

  Argument bios = new Argument("bios", "bios", "BIOS update");

  Argument mg = new Argument("mg", "mg", "Manage group command");

  Argument allBladeSEL = new Argument("allsel <filename>", "allsel",
      "SuperBlade all Blade SEL to CSV (OEM)", new OEMBladeAllSELCommand());
  Argument kvm = new Argument("kvm", "kvm", "SIM KVM console (graphic mode)", new KVMCommand());
  Argument kvmw =
      new Argument("kvmw", "kvmw", "SIM(W) KVM console (graphic mode)", new AMIX8KVMCommand());
  Argument kvmwa =
      new Argument("kvmwa", "kvmwa", "SIM(WA) KVM console (graphic mode)", new ATENKVMCommand());
  Argument kvmwx9 =
      new Argument("kvmwx9", "kvmwx9", "SIM(X9) KVM console (graphic mode)", new AMIX9KVMCommand());
  Argument ukvm =
      new Argument("ukvm", "ukvm", "KVM launcher (CMM,SIM,SIM(W),SIM(WA),SIM(X9))",
          new UKVMCommand());
  Argument dcmiFind =
      new Argument("find [<Start> <End> <netMask>]", "find",
          "Find DCMI device from local or IP range", new DCMIFindCommand());
  Argument dcmiCap =
      new Argument("cap", "cap", "List DCMI Capabilities Info", new DCMICapCommand());
  Argument prompt = new Argument("prompt <type> <on|off>", "prompt",
      "Config information displayed on prompt", new PromptCommand());
  Argument tagLoc = new Argument("tagLoc", "tagLoc", "Tag for Location");
  Argument sol = new Argument("sol", "sol", "SOL Commands", new SOLCommand());
  Argument testTime = new Argument("testtime", "testtime", "Test Command execution time",
      new TestTimeCommand());
  Argument hdd = new Argument("hdd", "hdd", "HDD status");
  Argument bbp = new Argument("bbp", "bbp", "Battery Backup Power Management");
  Argument task = new Argument("task", "task", "Background Task");
  Argument rt2fan = new Argument("rt2fan <lowLimit> <highLimit>", "rt2fan",
      "Fan controlling by RT2 - RT1 (Acme demo)", new RT2FanCommand());
  
  /**
   * These five status nodes share one word and, from initialFunctions, the alternate st. They
   * never clash, because each hangs under a different parent and matching only compares against
   * the current node's children.
   */
  Argument allBladeStatus =
      new Argument("status", "status", "Blade status", new AllBladeStatusCommand());
  Argument allGigabitStatus =
      new Argument("status", "status", "Gigabit switch status", new AllGigabitSwitchStatusCommnad());
  Argument allPowerStatus =
      new Argument("status", "status", "Power supply status", new AllPowerSupplyStatusCommand());
  Argument allIBStatus =
      new Argument("status", "status", "Infiniband status", new AllInfinibandStatusCommand());
  Argument allCmmStatus = new Argument("status", "status", "CMM status", new AllCMMStatusCommand());
  /**
   * The index nodes carry an empty value, which makes them placeholders. parse and complete give
   * such a node the typed word as its value and then call validate on it, rather than comparing
   * words. In blade 3 status, the word 3 becomes this node's value, and status is then matched
   * among its children.
   */
  Argument bladeIndex = new Argument("<blade index(es)>", "", "Index number of blade");
  Argument gigabitIndex =
      new Argument("<gigabit index(es)>", "", "Index number of gigabit switch");
  Argument powerIndex = new Argument("<power index(es)>", "", "Index number of power supply");
  Argument ibIndex = new Argument("<ib index(es)>", "", "Index number of Infiniband switch");
  Argument cmmIndex = new Argument("<cmm index>", "", "Index number of a CMM");

  /**
   * Children of the blade index placeholder, so they are typed after the index, as in blade 2
   * power; status and sensor also receive the alternates st and sr in initialFunctions.
   */
  Argument bladeStatus = new Argument("status", "status", "Blade status",
      new BladeStatusMultiCommand());
  Argument bladePower = new Argument("power", "power", "Power control",
      new BladePowerMultiCommand());
  Argument bladeKVM = new Argument("kvm", "kvm", "Request KVM switch", new BladeKVMCommand());
  Argument bladeUID = new Argument("uid", "uid", "on/off UID LED", new BladeUIDMultiCommand());
  Argument bladeSensors = new Argument("sensor", "sensor", "Sensors status",
      new BladeSensorsMultiCommand());
  /**
   * bladeBMC and bladeUser are further groups under the blade index, giving paths such as blade 1
   * bmc ip or blade 1 user list.
   */
  Argument bladeBMC = new Argument("bmc", "bmc", "BMC(SIMBL) LAN configuration");
  Argument bladeConfig = new Argument("config", "config", "Blade motherboard configuration",
      new BladeConfigMultiCommand());
  Argument bladeAlias = new Argument("alias [name]", "alias", "Get/Set Blade alias name",
      new BladeAliasMultiCommand());
  Argument bladeUser = new Argument("user", "user", "BMC(SIMBL) User management");

  /**
   * MicroBlade commands sit directly under microBlade with no placeholder node. Words such as the
   * blade and node index after sensor or status are therefore not matched against the tree; parse
   * hands them to the command as leftover parameters.
   */
  Argument microBladeSummary =
      new Argument("summary", "summary", "MicroBlade summary", new MicroBladeSummayCommand());
  Argument microBladeSensor =
      new Argument("sensor <blade index> <node index>", "sensor", "MicroBlade sensor",
          new MicroBladeSensorCommand());
  Argument microBladeStatus =
      new Argument("status <blade index> <node index>", "status", "MicroBlade status",
          new MicroBladeStatusCommand());
  Argument microBladeSwitch =
      new Argument("switch <switch index>", "switch", "MicroBlade switch",
          new MicroBladeSwitchCommand());
  Argument microBladePsu =
      new Argument("psu <psu index>", "psu", "MicroBlade PSU", new MicroBladePSUCommand());
  /**
   * bios, ipmi and systemmisc under microBlade are attached only when the parser is built in shell
   * mode.
   */
  Argument microBladeBios =
      new Argument("bios", "bios", "MicroBlade bios", new MicroBladeBiosCommand());
  Argument microBladeIpmi =
      new Argument("ipmi", "ipmi", "MicroBlade ipmi", new MicroBladeIpmiCommand());
  Argument microBladeSystemMisc =
      new Argument("systemmisc", "systemmisc", "MicroBlade systemmisc",
          new MicroBladeSystemMiscCommand());
  Argument microBladePower = new Argument("power", "power", "MicroBlade Power control",
      new MicroBladePowerCommand());

  Argument bladeBMCIP = new Argument("ip [IP]", "ip", "Get/Set IP. Format:###.###.###.###",
      new BladeBMCIPSettingMultiCommand());
  Argument bladeBMCMac =
      new Argument("mac [mac]", "mac", "Get/Set MAC. Format:##:##:##:##:##:##",
          new BladeBMCMacSettingMultiCommand());
  Argument bladeBMCGateway =
      new Argument("gateway [gateway_IP]", "gateway", "Get/Set gateway. Format:###.###.###.###",
          new BladeBMCGatewaySettingMultiCommand());
  Argument bladeBMCNetmask =
      new Argument("netmask [netmask]", "netmask", "Get/Set netmask. Format:###.###.###.###",
          new BladeBMCNetmaskSettingMultiCommand());
  Argument bladeBMCDHCP = new Argument("dhcp [enable|disable]", "dhcp", "Enable/Disable DHCP",
      new BladeBMCDHCPMultiCommand());
  Argument bladeBMCVLAN = new Argument("vlan [<enable|disable> <tag>]", "vlan",
      "Display/Enable/Disable VLAN", new BladeBMCVLANMultiCommand());
  Argument bladeBMCIPMB = new Argument("ipmb <netFn> <cmd> [data] ", "ipmb",
      "Send IPMI raw command", new BladeBMCIPMBMultiCommand());

  Argument bladeBMCUserList = new Argument("list", "list", "List user",
      new BladeBMCUserListMultiCommand());
  Argument bladeBMCUserAdd =
      new Argument("add", "add", "Add user", new BladeBMCUserAddMultiCommand());
  Argument bladeBMCUserDelete = new Argument("delete", "delete", "Delete user",
      new BladeBMCUserDeleteMultiCommand());
  Argument bladeBMCUserLevel = new Argument("level", "level", "Update user level",
      new BladeBMCUserLevelMultiCommand());
  Argument bladeBMCUserLevelByName =
      new Argument("privilege", "privilege", "user privilege <user name>",
          new BladeBMCUserLevelByNameMultiCommand());
  Argument bladeBMCUserSetPWD = new Argument("setpwd", "setpwd", "Update user password",
      new BladeBMCUserPasswordMultiCommand());

  Argument gbStatus =
      new Argument("status", "status", "Gigabit Switch status", new GBStatusMultiCommand());
  Argument gbPower = new Argument("power", "power", "Power control", new GBPowerMultiCommand());
  Argument gbWSS = new Argument("wss", "wss", "WSS web configuration", new GBWSSMultiCommand());
  Argument gbIPMode = new Argument("ipmode []", "ipmode", "IP Mode.1->static IP, 2->DHCP",
      new GBIPModeMultiCommand());
  Argument gbBoot = new Argument("boot []", "boot", "Boot Image.1->main image, 2->fallback image",
      new GBBootMultiCommand());
  Argument gbRestart = new Argument("restart", "restart", "Soft restart", new GBRestartMultiCommand());
  Argument gbRfd = new Argument("fd", "fd", "Reset to factory default", new GBRFDMultiCommand());

  Argument powerStatus =
      new Argument("status", "status", "Power Supply status", new PowerSupplyStatusMultiCommand());
  Argument powerPower = new Argument("power", "power", "Power supply power control",
      new PowerSupplyPowerMultiCommand());
  Argument powerFanSpeed =
      new Argument("fan", "fan", "Power supply fan control", new PowerSupplyFanMultiCommand());

  Argument ibStatus =
      new Argument("status", "status", "Infiniband status", new InfinibandStatusMultiCommand());
  Argument ibPower =
      new Argument("power", "power", "Infiniband power control", new InfinibandPowerMultiCommand());

  /**
   * CMM commands hang under the cmm index placeholder, so they are reached as cmm 1 reset and the
   * like. Any further words in their usage text arrive at the command as parameters.
   */
  Argument cmmStatus = new Argument("status", "status", "CMM status", new CMMStatusCommand());
  Argument cmmTime =
      new Argument("dtime [datetime]", "dtime", "Get/Set CMM date/time", new CMMDateTimeCommand());
  Argument cmmNTP = new Argument("ntp <UTC offset> <NTP1> [NTP2]", "ntp",
      "Sync time with NTP servers", new CMMNtpCommand());
  Argument cmmReset = new Argument("reset", "reset", "Reset CMM", new CMMResetCommand());
  Argument cmmFlash = new Argument("flash <filename>", "flash", "Flash CMM firmware", new CMMFlashCommand());
  Argument cmmVer = new Argument("ver", "ver", "CMM firmware version", new CMMVersionCommand());
  Argument cmmIP =
      new Argument("ip [ip]", "ip", "Get/Set IP. Format:###.###.###.###", new CMMIPCommand());
  Argument cmmMAC =
      new Argument("mac [mac]", "mac", "Get/Set MAC. Format:##:##:##:##:##:##",
          new CMMMACCommand());
  Argument cmmGateway =
      new Argument("gateway [gateway_IP]", "gateway", "Get/Set gateway. Format:###.###.###.###",
          new CMMGatewayCommand());
  Argument cmmnetmask =
      new Argument("netmask [netmask]", "netmask", "Get/Set netmask. Format:###.###.###.###",
          new CMMNetmaskCommand());
  Argument cmmSyncfg =
      new Argument("syncfg", "syncfg", "Sync configuration to slave CMM", new CMMSyncfgCommand());
  Argument cmmBladeMode = new Argument("opmode [mode]", "opmode",
      "Get/Set CMM OP mode. 0:Enterprise, 1:Office", new CMMBladeModeCommand());

  /**
   * The all variants name no indexes in their usage, while the others take blade indexes after the
   * word. Every burst node is a leaf, so burst up 1 2 5 ends the walk at up and passes 1, 2 and 5
   * as parameters.
   */
  Argument burstAllUp =
      new Argument("allUp", "allUp", "Power burst up all blades", new BladeBurstAllUpCommand());
  Argument burstAllDown =
      new Argument("allDown", "allDown", "Power burst down all blades",
          new BladeBurstAllDownCommand());
  Argument burstAllReset =
      new Argument("allReset", "allReset", "Power burst reset all blades",
          new BladeBurstAllResetCommand());
  Argument burstAllSoftDown =
      new Argument("allSoftshutdown", "allSoftshutdown", "Power burst softshutdown all blades",
          new BladeBurstAllSoftShutDownCommand());
  Argument burstUp =
      new Argument("up <index(es)>", "up", "Power burst up blades (ex: 1 2 5)",
          new BladeBurstUpCommand());
  Argument burstDown =
      new Argument("down <index(es)>", "down", "Power burst down blades (ex: 1 2 5)",
          new BladeBurstDownCommand());
  Argument burstReset =
      new Argument("reset <index(es)>", "reset", "Power burst reset blades (ex: 1 2 5)",
          new BladeBurstResetCommand());
  Argument burstSoftDown =
      new Argument("softshutdown <index(es)>", "softshutdown",
          "Power burst softshutdown blades (ex: 1 2 5)", new BladeBurstSoftShutDownCommand());

  /**
   * SEL leaves under sel; a file name typed after csv, as in sel csv out.csv, is not part of the
   * tree and reaches SELCSVCommand as its single parameter.
   */
  Argument selInfo = new Argument("info", "info", "System event log information",
      new SELInfoCommand());
  Argument selList = new Argument("list", "list", "List system event log", new SELListCommand());
  Argument selCSV =
      new Argument("csv <filename>", "csv", "Save SEL as csv to file", new SELCSVCommand());
  Argument selClear =
      new Argument("clear", "clear", "Clear system event log", new SELClearCommand());
  Argument selTime =
      new Argument("time [YYYYMMDDhhmm]", "time", "Get/Set SEL time", new SELTimeCommand());

  Argument userList =new Argument("list", "list", "List user", new UserListCommand());
  Argument userAdd = 
      new Argument("add", "add", "Add user", new UserAddCommand());
  Argument userDelete = 
      new Argument("delete", "delete", "Delete user", new UserDeleteCommand());
  Argument userLevel =new Argument("level", "level", "Update user level",
      new UserLevelCommand());
  Argument userLevelByName = new Argument("privilege", "privilege", "user privilege <user name>", new UserLevelByNameCommand());
  Argument userSetPWD = 
      new Argument("setpwd", "setpwd", "Update user password",
          new UserPasswordCommand());
  Argument userTest = 
      new Argument("test", "test", "Test login", new UserTestCommand());

  Argument vmStatus =
      new Argument("status", "status", "Virtual media status", new VMStatusCommand());
  Argument vmStop = new Argument("stop", "stop", "Stop virtual media", new VMStopCommand());
  Argument vmFloppy =
      new Argument("floppy", "floppy", "Upload a floppy image as virtual media",
          new VMFloppyCommand());
  Argument vmISO =
      new Argument("iso", "iso", "Virtual media via windows share", new VMISOCommand());

  /**
   * Children of ipmi. lan, oem and oob are further groups filled in by initialFunctions, and the
   * rest are leaves that take any following words as parameters.
   */
  Argument ipmiSensors =
      new Argument("sensor", "sensor", "Sensor status", new IPMISensorCommand());
  Argument ipmiPower =
      new Argument("power", "power", "Power control", new IPMIPowerCommand());
  Argument ipmiACPI =
      new Argument("acpi", "acpi", "ACPI status", new IPMIACPICommand());  
  Argument ipmiLan = new Argument("lan", "lan", "LAN configruation");
  Argument ipmiFRU = new Argument("fru", "fru", "FRU information",
      new IPMIFRUListCommand());
  Argument ipmiFRU1 = new Argument("fru1", "fru1", "FRU1 information",
      new IPMIFRU1ListCommand());
  Argument ipmiFRUW = new Argument("fruw <field> <value>", "fruw", "Write FRU",
      new IPMIFRUWriteCommand());
  Argument ipmiFRUBackup = new Argument("frubackup <filename>", "frubackup",
      "Backup FRU information", new IPMIFRUBackupCommand());
  Argument ipmiFRURestore = new Argument("frurestore <filename>", "frurestore",
      "Restore FRU information", new IPMIFRURestoreCommand());
  Argument ipmiOEM = new Argument("oem", "oem", "OEM Commands");
  Argument ipmiReset = new Argument("reset", "reset", "Reset BMC", new IPMIResetBMCCommand());
  Argument ipmiVer =
      new Argument("ver", "ver", "IPMI device version", new IPMIVerCommand());
  Argument ipmiFlash =
      new Argument("flash  <filename>", "flash", "Flash SIM IPMI firmware",
          new IPMIFlashCommand());
  Argument ipmiFlashw =
      new Argument("flashw <filename>", "flashw", "Flash SIM(W) IPMI firmware",
          new IPMIFlashwCommand());
  Argument ipmiFlashX9 =
      new Argument("flashr <filename>", "flashr", "Flash Renesas (X9&B9,*.ima) IPMI firmware",
          new IPMIFlashX9Command());
  Argument ipmiFlashAten =
      new Argument("flashh <filename>", "flashh", "Flash Hermon (X8&X9,*.bin) IPMI firmware",
          new IPMIFlashATENCommand());
  Argument ipmiFlashASPDATEN =
      new Argument("flasha <filename> [Preserve_opt]", "flasha",
          "Flash ASPEED (X10,*.bin) IPMI firmware", new IPMIFlashASPDATENCommand());
  /**
   * Leaf whose extra words reach the command as parameters: ipmi raw 06 01 ends the walk at raw,
   * so parse passes 06 and 01 as parameters and records ipmi and raw as the leading words.
   */
  Argument ipmiRaw = new Argument("raw <netFn> <cmd> [data]        ", "raw",
      "Send IPMI raw command", new IPMIRawCommand());
  Argument ipmiIPMB = new Argument("ipmb <ch> <addr> <netFn> <cmd> ...", "ipmb",
      "Send IPMB raw command", new IPMIIPMBCommand());
  Argument ipmiIPMBOEM = new Argument("ipmboem <ch> <addr> <netFn> <cmd> ...", "ipmboem",
      "Send IPMB(OEM) raw command", new IPMIIPMBOEMCommand());
  Argument ipmiDeleteSDR = new Argument("delsdr <SDR record ID>", "delsdr", "Delete SDR",
      new IPMIDeleteSDRCommand());
  Argument ipmiSessionInfo = new Argument("sessioninfo", "sessioninfo", "Session Info", 
      new IPMISessionInfoCommand());
  Argument ipmiFan = new Argument("fan [mode]", "fan", "Get/Set Fan Mode", 
      new IPMIFanModeCommand());
  Argument ipmiOOB = new Argument("oob", "oob", "OOB Commands");
  
  Argument ipmiLanIP =
      new Argument("ip [ip]", "ip", "Get/Set IP. Format:###.###.###.###", new IPMILanIPCommand());
  Argument ipmiLanMAC = new Argument("mac [mac]", "mac", "Get/Set MAC. Format:##:##:##:##:##:##",
      new IPMILanMACCommand());
  Argument ipmiLanGateway = new Argument("gateway [gateway_IP]", "gateway",
      "Get/Set gateway. Format:###.###.###.###", new IPMILanGatewayCommand());
  Argument ipmiLanNetmask = new Argument("netmask [netmask]", "netmask",
      "Get/Set netmask. Format:###.###.###.###", new IPMILanNetmaskCommand());
  Argument ipmiLanSNMPDest = new Argument("snmp [<seq> <ip> [mac]]", "snmp",
      "Get/Set SNMP destination", new IPMILanSNMPCommand());
  Argument ipmiLanSNMPComm = new Argument("snmpcomm [community string]", "snmpcomm",
      "Get/Set SNMP community string", new IPMILanSNMPCommCommand());
  Argument ipmiLanArp = new Argument("arp [on|off]", "arp", "On/Off Gratuitous ARP",
      new IPMILanARPCommand());
  /**
   * Attached both under ipmi lan and under the CMM index placeholder, so ipmi lan dhcp and cmm 1
   * dhcp reach the same IPMILanDHCPCommand object, and the full help listing prints it in both
   * places.
   */
  Argument ipmiLanDHCP = new Argument("dhcp [enable|disable]", "dhcp", "Enable/Disable DHCP",
      new IPMILanDHCPCommand());
  Argument ipmiLanVLAN = new Argument("vlan [<enable|disable> <tag>]", "vlan",
      "Display/Enable/Disable VLAN", new IPMILanVLANCommand());
  Argument ipmiLanDNS = new Argument("dns [<Pri._IP> <Sec._IP>]", "dns",
      "Get/Set DNS server (OEM)", new IPMILanDNSCommand());
  
  Argument ipmiOEMClearChassisIntrusion = new Argument("clrint", "clrint",
      "Clear chassis Intrusion", new IPMIOEMClearChassisIntrusionCommand());
  Argument ipmiOEMBoardID = new Argument("id", "id",
      "MB ID. Only available for SIMxx IPMI", new IPMIOEMBoardIDCommand());
  Argument ipmiOEMUID = new Argument("uid [on|off]", "uid", "On/Off UID LED",
      new IPMIOEMUIDCommand());
  Argument ipmiOEMGetHostName = new Argument("gethostname", "gethostname", "Get IPMI host name",
      new IPMIOEMGetHostNameCommand());
  Argument ipmiOEMSetHostName = new Argument("sethostname <hostname>", "sethostname", "Set IPMI host name",
      new IPMIOEMSetHostNameCommand());
  Argument ipmiOEMBackup = new Argument("backup <filename>", "backup",
      "Configuration backup to file (X7 Only)", new IPMIOEMBackupCommand());
  Argument ipmiOEMRestore = new Argument("restore <filename> <option>", "restore",
      "Configuration restore from file (X7 Only)", new IPMIOEMRestoreCommand());
  /**
   * The newline in these descriptions makes help continue the text on a second output line, and
   * the spaces after it push that line to the right of the name column.
   */
  Argument ipmiOEMBackupCfg = new Argument("backupcfg <filename>", "backupcfg",
      "Configuration backup to binary file\n                                 (X8, X9, X10 for ATEN firmware Only)", new IPMIOEMBackupCfgCommand());
  Argument ipmiOEMRestoreCfg = new Argument("restorecfg <filename>", "restorecfg",
      "Configuration restore from binary file\n                                 (X8, X9, X10 for ATEN firmware Only)", new IPMIOEMRestoreCfgCommand());
  Argument ipmiOEMGetCfg = new Argument("getcfg <filename>", "getcfg",
      "Configuration backup to text file\n                                 (X8, X9, X10 for ATEN firmware Only)", new IPMIOEMGetCfgCommand());
  Argument ipmiOEMSetCfg = new Argument("setcfg <filename>", "setcfg",
      "Configuration restore from text file\n                                 (X8, X9, X10 for ATEN firmware Only)", new IPMIOEMSetCfgCommand());
  Argument ipmiOEMLANMode = new Argument("lani [0|1|2]", "lani",
      "LAN Interface", new IPMIOEMLANInterfaceCommand());
  Argument ipmiOEMSystemMAC = new Argument("mac", "mac",
      "System MAC address", new IPMIOEMSystemMACCommand());
  Argument ipmiOEMGeneralFileUpload = new Argument("generalfileupload <option> <filename>", "generalfileupload",
      "General file upload", new GeneralFileUploadCommand());
  Argument ipmiOEMGeneralFileDownload = new Argument("generalfiledownload <option> <filename>", "generalfiledownload",
      "General file download", new GeneralFileDownloadCommand());

  /**
   * The name itself holds newlines, so in the ipmi oob help listing this usage spans several rows
   * of the name column.
   */
  Argument ipmiOOBConfirm = new Argument(
      "confirm <count of raw data>\n[raw data] <verification offset>\n<compare byte> <progress byte>\n<timeout LSB> <timeout MSB>",
      "confirm", "The function will circle confirm result of raw data for OOB project",
      new OOBConfirmCommand());
  Argument ipmiOOBReboot = new Argument("reboot", "reboot",
      "This function will soft shutdown for OOB project", new OOBRebootCommand());

  Argument hostList = new Argument("list", "list", "List host data", new HostListCommand());
  Argument hostReload = new Argument("reload", "reload", "Reload host data",
      new HostReloadCommand());
  Argument hostAdd = new Argument("add <host> <ip> [username] [password]", "add", "Add a host",
      new HostAddCommand());
  Argument hostRemove =
      new Argument("remove <host>", "remove", "Remove a host", new HostRemoveCommand());
  Argument hostRename = new Argument("rename <old name> <new name>", "rename", "Rename a host", 
      new HostRenameCommand());
  
  /**
   * Nested group under host. host group add g1 h1 ends the walk at add and passes g1 and h1 as
   * parameters.
   */
  Argument hostGroup =
      new Argument("group", "group", "Host group data management");
  Argument hostGroupAdd = new Argument("add <group> [host] ...", "add", "Add a host group",
      new HostGroupAddCommand());
  Argument hostGroupRemove = new Argument("remove <group>", "remove", "Remove a host group",
      new HostGroupRemoveCommand());
  Argument hostGroupRename = new Argument("rename <old name> <new name>", "rename", "Rename a host group", 
      new HostGroupRenameCommand());
  Argument hostGroupremoveHost = new Argument("removehost <group> <host> ...", "removehost", "Remove a host from group", 
      new HostGroupRemoveHostCommand());
  Argument hostGroupAddHost = new Argument("addhost <group> <host> ...", "addhost", "Add a host into group", 
      new HostGroupAddHostCommand());
  Argument hostRemoveGroup =
      new Argument("removegroup <group>", "removegroup", "Remove a host group",
          new HostRemoveCommand());
  
  /**
   * Trap nodes are wired under trap in every mode, but trap itself is attached to the root only in
   * shell mode, so none of them can be reached from a command line mode parser.
   */
  Argument trapStart =
      new Argument("start", "start", "Strat Trap receiver", new TrapStartCommand());
  Argument trapStop = new Argument("stop", "stop", "Stop Trap receiver", new TrapStopCommand());
  Argument trapList =
      new Argument("list", "list", "List the received Traps", new TrapListCommand());
  Argument trapClear = new Argument("clear", "clear", "Clear the received Traps",
      new TrapClearCommand());
  Argument trapSave = new Argument("save", "save", "Save the received Traps to file",
      new TrapSaveCommand());
  Argument trapSavePET = new Argument("savepet", "savepet",
      "Save as the IPMIView TrapReceiver PET format", new TrapSavePETCommand());
  Argument trapStatus = new Argument("status", "status", "Trap receiver status",
      new TrapStatusCommand());

  Argument nmDetect = new Argument("detect", "detect", "detect if ME presented",
      new NMDetectCommand());
  Argument nmStat = new Argument("stat [id]", "stat", "Get power statistics(or by PolicyId)",
      new NMStatCommand());
  Argument nmResetStat = new Argument("resetStat [id]", "resetStat", "Reset power statistics(or by PolicyId)",
      new NMResetStatCommand());
  Argument nmStatus = new Argument("status [enable|disable]", "status",
      "Enable/Disable Node Manager", new NMStatusCommand());
  Argument nmCap = new Argument("cap", "cap", "Node Manager capabilities",
      new NMCapabilitiesCommand());
  Argument nmVer = new Argument("ver", "ver", "Node Manager version", new NMVerCommand());
  Argument nmPState = new Argument("pstate [value]", "pstate", "Get/Set P-State",
      new NMPStateCommand());
  Argument nmTState = new Argument("tstate [value]", "tstate", "Get/Set T-State",
      new NMTStateCommand());
  Argument nmPTState = new Argument("ptstate", "ptstate", "Show P-State and T-State",
      new NMPTStateCommand());
  Argument nmAlert = new Argument("alert [dest]", "alert", "Get/Set alert destination (See LAN Config)", 
      new NMAlertCommand());
  Argument nmScanPolicy = new Argument("scanPolicy [end]", "scanPolicy",
      "Scan Policy", new NMScanPolicyCommand());
  Argument nmAddPolicy = new Argument("addPolicy <id> <limit> <t> <p>", "addPolicy",
      "Add Policy", new NMAddPolicyCommand());
  Argument nmDelPolicy = new Argument("delPolicy <id>", "delPolicy",
      "Delete Policy", new NMDelPolicyCommand());
  Argument nmGetPolicy = new Argument("getPolicy <id>", "getPolicy",
      "Get Policy", new NMGetPolicyCommand());
  Argument nmEnablePolicy = new Argument("enablePolicy <id>", "enablePolicy",
      "Enable Policy", new NMEnablePolicyCommand());
  Argument nmDisablePolicy = new Argument("disablePolicy <id>", "disablePolicy",
      "Disable Policy", new NMDisablePolicyCommand());

  /**
   * Node Manager commands under nm20. Several share words with nm's children, such as pstate, ver
   * or alert; they do not clash because they live under different parents.
   */
  Argument nm20nmSDR =
      new Argument("nmSDR", "nmSDR", "Display NM SDR", new NM20NMSDRCommand());
  Argument nm20nmSelTime =
      new Argument("selTime", "selTime", "Get SEL time", new NM20SELTimeCommand());
  Argument nm20DeviceID =
      new Argument("deviceID", "deviceID", "Get ME Device ID", new NM20DeviceIDCommand());
  Argument nm20SelfTest =
      new Argument("selfTest", "selfTest", "Get Self Test Results", new NM20SelfTestCommand());
  Argument nm20reset =
      new Argument("reset", "reset", "Reboots ME", new NM20ResetCommand());
  Argument nm20reset2Default =
      new Argument("reset2Default", "reset2Default", "Force ME reset to Default",
          new NM20Reset2DefaultModeCommand());
  Argument nm20UpdateMode =
      new Argument("updateMode", "updateMode", "Force ME to Update Mode",
          new NM20UpdateModeCommand());
  Argument nm20PowerOff =
      new Argument("powerOff", "powerOff", "Set ME power state off",
          new NM20PowerOffCommand());
  Argument nm20runMode =
      new Argument("mode", "mode", "Get ME running Mode", new NM20RunModeCommand());
  Argument nm20ListImagesInfo =
      new Argument("listImagesInfo", "listImagesInfo", "List ME Images information",
          new NM20ListImagesInfoCommand());
  Argument nm20oemGetPower =
      new Argument("oemGetPower", "oemGetPower", "OEM Power command for ME", new NM20OEMGetPowerCommand());
  Argument nm20oemGetTemp =
      new Argument("oemGetTemp", "oemGetTemp", "OEM Temp. command for ME", new NM20OEMGetTempCommand());
  Argument nm20GlobalEnable =
      new Argument("globalEnable", "globalEnable", "Global Enable NM policy control", new NM20GlobalEnableMECommand());
  Argument nm20GlobalDisable =
      new Argument("globalDisable", "globalDisable", "Global Disable NM policy control", new NM20GlobalDisableMECommand());
  Argument nm20DomainEnable =
      new Argument("domainEnable <domain ID>", "domainEnable", "per Domain Enable NM policies", new NM20DomainEnableMECommand());
  Argument nm20DomainDisable =
      new Argument("domainDisable <domain ID>", "domainDisable", "per Domain Disable NM policies", new NM20DomainDisableMECommand());
  Argument nm20PolicyEnable = 
      new Argument("policyEnable <domain ID> <policy ID>", "policyEnable", "per Policy Enable NM policy", new NM20PolicyEnableMECommand());
  Argument nm20PolicyDisable =
      new Argument("policyDisable <domain ID> <policy ID>", "policyDisable", "per Policy Disable NM policy", new NM20PolicyDisableMECommand());
  Argument nm20AddPowerPolicy = 
      new Argument("addPowerPolicy <pID> <limit> <t> <p>", "addPowerPolicy", "Add Power Policy", new NM20AddPowerPolicyCommand());
  Argument nm20AddPolicy = 
      new Argument("addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>", "addPolicy", "Add Policy", new NM20AddPolicyCommand());
  Argument nm20DelPolicy = 
      new Argument("delPolicy <domain ID> <policy ID>", "delPolicy", "Delete Policy", new NM20DelPolicyCommand());
  Argument nm20GetPolicy = 
      new Argument("getPolicy <domain ID> <policy ID>", "getPolicy", "Get Policy", new NM20GetPolicyCommand());
  Argument nm20ScanPolicy =
      new Argument("scanPolicy", "scanPolicy", "Scan all presented Policies", new NM20ScanPolicyCommand());
  Argument nm20Statistics =
      new Argument("statistics <mode> <domainID> <policy ID>", "statistics", "NM statistics", new NM20StatisticsCommand());
  Argument nm20ResetStatistics =
      new Argument("resetStatistics <mode> <domain ID> <policy ID>", "resetStatistics", "Reset NM statistics", new NM20ResetStatisticsCommand());
  Argument nm20Cap =
      new Argument("cap <domain ID> <Trigger Type>", "cap", "NM Capabilities", new NM20CapCommand());
  Argument nm20Ver =
      new Argument("ver", "ver", "NM Version", new NM20VerCommand());
  Argument nm20Alert =
      new Argument("alert [dest]", "alert", "NM Alert", new NM20AlertCommand());
  Argument nm20SetTotalPower =
      new Argument("totalPower <domainID> [watts]", "totalPower", "Get/Set Total Power Budget",
          new NM20TotalPowerCommand());
  
  Argument nm20PState =
      new Argument("pstate [value]", "pstate", "Get/Set Max allowed CPU P-State",
          new NM20PStateCommand());
  Argument nm20TState =
      new Argument("tstate [value]", "tstate", "Get/Set Max allowed CPU T-State",
          new NM20TStateCommand());
  Argument nm20PTState =
      new Argument("ptstate", "ptstate", "Show CPU P-State and T-State", new NM20PTStateCommand());
  Argument nm20CPUCore =
      new Argument("cpuCore [cores]", "cpuCore", "Get/Set max allowed logical processors ",
          new NM20CPUCoreCommand());
  Argument nm20CpuMemTemp =
      new Argument("cpuMemTemp", "cpuMemTemp", "Get CPU/Memory temperature", new NM20CpuMemoryTemperatureCommand());
  Argument nm20HostCpuData =
      new Argument("hostCpuData", "hostCpuData", "Get host CPU data", new NM20HostCpuDataCommand());

  
  Argument nm30cupsCap =
      new Argument("cupsCap", "cupsCap", "CUPS Capability", new NM30CUPSCapCommand());
  Argument nm30cupsData =
      new Argument("cupsData", "cupsData", "CUPS Data", new NM30CUPSDataCommand());
  Argument nm30cupsConfig =
      new Argument("cupsConfig", "cupsConfig", "CUPS Configuration", new NM30CUPSConfig());
  Argument nm30cupsPolicy =
      new Argument("cupsPolicy", "cupsPolicy", "CUPS Policies", new NM30CUPSPolicy());
  Argument nm30cupsCoreReading =
      new Argument("cupsCore", "cupsCore", "Core CUPS Utilization", new NM30CUPSCoreReading());
  Argument nm30cupsIOReading =
      new Argument("cupsIO", "cupsIO", "IO CUPS Utilization", new NM30CUPSIOReading());
  Argument nm30cupsMemoryReading =
      new Argument("cupsMem", "cupsMem", "Memory CUPS Utilization", new NM30CUPSMemoryReading());
  /**
   * Deployment leaves under deploy. The deploy node is hidden in initialFunctions, so it is left
   * out of the root's one-line list, but it still runs when typed and still gets its own section
   * in the recursive listings.
   */
  Argument deployOne = new Argument("one <ISO file>", "one", "Deploy BIOS/FW for general Server",
      new DeployOneCommand());
  Argument deployAll = new Argument("all <ISO file>", "all", "Deploy BIOS/FW for SuperBlade",
      new DeployAllCommand());
  Argument deployCheck = new Argument("check", "check", "Check SuperBlade for deploy task",
      new DeployCheckCommand());
  Argument deployStatus = new Argument("status", "status",
      "Display current status of deployment process", new DeployStatusCommand());
  Argument deployClear = new Argument("clear", "clear", "clear and remove all Virtual Media session",
      new DeployClearCommand());

  Argument biosUpdate =
      new Argument("update <filename> [options]", "update",
          "Update BIOS (options:-N -R -MER suggested)", new BIOSUpdateCommand());
  Argument biosVer = new Argument("ver", "ver", "Check BIOS info", new BIOSVerCommand());
  Argument biosImageVer =
      new Argument("image <filename>", "image", "Check BIOS image file", new BIOSImageVerCommand());
  Argument biosBackup = new Argument("backup <filename>", "backup", "Backup BIOS ROM into file");
  Argument biosSetKey = new Argument("setKey <ProductKey>", "setKey",
      "Activate Product key for BIOS update", new BIOSSetKeyCommand());
  
  
  Argument biosIsActivated =
      new Argument("isActivated", "isActivated", "Check if Product key activated", new BIOSIsActivatedCommand());

  Argument biosGetMACs =
      new Argument("getMACs <start> <end> <netMask> < file>", "getMACs",
          "Collect MAC addresses into file", new BIOSGetMACsCommand());

  Argument biosSetKeys =
      new Argument("setKeys < file>", "setKeys", 
          "Activate Product keys for BIOS update", new BIOSSetKeysCommand());  

  Argument biosConfigurationUpload =
      new Argument("configupload <filename> [options]", "configupload", 
          "Upload BIOS configuration file.", new IPMIUploadBIOSConfigurationCommand());

  Argument biosConfigurationDownload =
      new Argument("configdownload <filename>", "configdownload", 
          "Download BIOS configuration file.", new IPMIDownloadBIOSConfigurationCommand());
  
  /**
   * Location tag leaves. fullTag takes nine words after it, and the tree does not check them;
   * parse hands all nine to TagLocFullTagCommand as parameters.
   */
  Argument tagLocFullTag =
      new Argument("fullTag <dc> <rm> <ro> <rk> <n1> <n2> <mt> <et> <pt>", "fullTag", "write full location tag",
          new TagLocFullTagCommand());
  Argument tagLocDatacenter =
      new Argument("dataCenter <id>", "dataCenter", "get/set data Center tag", new TagLocDataCenterCommand());
  Argument tagLocRoom =
      new Argument("room <id>", "room", "Get/Set room tag", new TagLocRoomCommand());
  Argument tagLocRow =
      new Argument("row <id>", "row", "Get/Set row tag", new TagLocRowCommand());
  Argument tagLocRack =
      new Argument("rack <id>", "rack", "Get/Set rack tag", new TagLocRackCommand());
  Argument tagLocNumber =
      new Argument("number <major id> [minor id]", "number", "Get/Set number tag", new TagLocNumberCommand());
  Argument tagLocMBType =
      new Argument("mbType <id>", "mbType", "Get/Set mb type tag", new TagLocMBTypeCommand());
  Argument tagLocChassis =
      new Argument("chassisType <id>", "chassisType", "Get/Set chassis type tag", new TagLocChassisTypeCommand());
  Argument tagLocPower =
      new Argument("PowerType <id>", "powerType", "Get/Set power supply type tag", new TagLocPowerTypeCommand());
  Argument tagLocOS =
      new Argument("osType <id>", "osType", "Get/Set OS type tag", new TagLocOSTypeCommand());
  Argument tagLocOEMString =
      new Argument("string <text>", "string", "OEM String (20 characters maximum)", new TagLocOEMStringCommand());
  Argument tagLocInfo =
      new Argument("info", "info", "Display tag Info", new TagLocInfoCommand());
  Argument tagLocLabel =
      new Argument("label", "label", "Display tag Label", new TagLocLabelCommand());
  Argument tagLocClear =
      new Argument("clear", "clear", "Clear tag", new TagLocClearCommand());
  Argument tagLocExport =
      new Argument("export [filename]", "export", "Export to file", new TagLocExportCommand());
  Argument tagLocImport =
      new Argument("import [filename]", "import", "Import from file", new TagLocImportCommand());
  
  Argument foundList =
      new Argument("list", "list", "List found IPMI devices", new FoundListCommand());
  Argument foundClear =
      new Argument("clear", "clear", "Clear found IPMI devices", new FoundClearCommand());
  Argument foundSaveAs =
      new Argument("saveAs <filename>", "saveAs", "Save found IPMI devices to file", new FoundSaveAsCommand());
  Argument foundCopy =
      new Argument("copy <index1> [index2] [...]", "copy", "Copy to default managed group", new FoundCopyCommand());
  Argument foundCopyAll =
      new Argument("copyall", "copyall", "Copy all to default managed group", new FoundCopyAllCommand());
  Argument foundRefresh =
      new Argument("refresh", "refresh", "Refresh found IPMI devices", new FoundRefreshCommand());
  
  Argument mgList =
      new Argument("list", "list", "List current managed devices", new MgListCommand());
  Argument mgSave =
      new Argument("save <filename>", "save", "Save current managed devices to file", new MgSaveCommand());
  Argument mgLoad =
      new Argument("load <filename>", "load", "Load managed devices from file", new MgLoadCommand());
  Argument mgCurr =
      new Argument("default", "default", "Manage default group", new MgDefaultCommand());
  Argument mgFound =
      new Argument("found", "found", "Manage found group", new MgFoundCommand());
  Argument mgSort =
      new Argument("sort", "sort", "Sort current managed devices", new MgSortCommand());
  Argument mgClear =
      new Argument("clear", "clear", "Clear all current managed devices", new MgClearCommand());
  Argument mgRefresh =
      new Argument("refresh", "refresh", "Refresh managed devices", new MgRefreshCommand());
  
  Argument hddMap =
      new Argument("map", "map", "Display HDD present/error status", new HDDMapCommand());
  Argument hddInfo =
      new Argument("info", "info", "Display HDD info table", new HDDInfoCommand());
  Argument hddDisk =
      new Argument("disk <index>", "disk", "Display HDD detail info by index", new HDDDiskCommand());

  Argument hddMapLogical =
      new Argument("lmap", "lmap", "Display Logical HDD present status", new HDDMapLogicalCommand());
  Argument hddInfoLogical =
      new Argument("linfo", "linfo", "Display Logical HDD info table", new HDDInfoLogicalCommand());
  Argument hddDiskLogical =
      new Argument("ldisk <index>", "ldisk", "Display Logical HDD detail info by index", new HDDDiskLogicalCommand());
  
  Argument bbpStatus =
      new Argument("status", "status", "Display battery backup power status", new BBPStatusCommand());
  Argument bbpAutoDischarge =
      new Argument("autoDischarge <module> <day>", "autoDischarge", "Set auto discharge by days", new BBPAutoDischargeCommand());
  Argument bbpUserDischarge =
      new Argument("discharge <module>", "discharge", "Manually discharge battery", new BBPUserDischargeCommand());
  
  /**
   * Background task leaves. The padding inside some usage strings, as in command and state, is
   * printed as part of the name column by help.
   */
  Argument taskRun =
      new Argument("run <IP> <ID> <PW> <Cmd...>", "run", "Execute a command in background", new TaskRunCommand());
  
  Argument taskCommand =
      new Argument("command   <taskID>", "command", "Execute task command", new TaskCommandCommand());
  
  Argument taskStartTime =
      new Argument("startTime <taskID>", "startTime", "Get task start time", new TaskStartTimeCommand());
  Argument taskEndTime =
      new Argument("endTime   <taskID>", "endTime", "Get task end time", new TaskEndTimeCommand());
  
  Argument taskExitCode =
      new Argument("exitcode  <taskID>", "exitcode", "Get task exit code", new TaskExitCodeCommand());
  
  Argument taskState =
      new Argument("state     <taskID>", "state", "Get task state", new TaskStateCommand());
  
  Argument taskMessage =
      new Argument("message   <taskID>", "message", "Get task message", new TaskMesasgeCommand());
  
  Argument taskMessage2File =
      new Argument("message2file <taskID> < file>", "message2file", "Save task message to file", new TaskMessage2FileCommand());
  
  Argument taskGetKeys =
      new Argument("getTaskIDs", "getTaskIDs", "Get all Task ID", new TaskGetKeysCommand());
  
  Argument taskRemove =
      new Argument("remove     <taskID>", "remove", "Remove Task", new TaskRemoveCommand());
  
  Argument taskRemoveAll =
      new Argument("removeAll", "removeAll", "Remove All Task (State = END)", new TaskRemoveAllCommand());

  Argument taskStatus =
      new Argument("status", "status", "Display task status", new TaskStatusCommand());

  Argument taskSize =
      new Argument("limit <n>", "limit", "Limit the number of concurrent Tasks", new TaskSizeCommand());
  
  /**
   * MBT leaves under the mbt group, which is hidden in initialFunctions but still reached by
   * typing mbt followed by one of these words.
   */
  Argument mbtStart =
      new Argument("start <SIP> <EIP>  <MBT_ini>", "start", "Start MBT ECO process", new MBTStartCommand());

  Argument mbtStop =
      new Argument("stop", "stop", "Stop MBT ECO process", new MBTStopCommand());
  
  Argument mbtFound =
      new Argument("found", "found", "List found Devices", new MBTFoundCommand());

  Argument mbtStatus =
      new Argument("status", "status", "Process status", new MBTStatusCommand());

  Argument mbtRemove =
      new Argument("remove <T-ID>", "remove", "Remove Task from working list", new MBTRemoveCommand());

  Argument mbtOEM =
      new Argument("oem $TASKID <option>", "oem", "OEM function used for batch", new MBTOEMCommand());

  Argument mbtMonitor =
      new Argument("monitor <on|off> [interval]", "monitor", "Status monitor", new MBTMonitorCommand());
  
  /**
   * Twin-node MCU leaves; initialFunctions attaches info, systemName and the get-only part and
   * serial number nodes further down under tp.
   */
  Argument tpInfo =
      new Argument("info", "info", "Get MCU Info", new TPInfoCommand());
  
  Argument tpSystemName =
      new Argument("systemName  [data]", "systemName", "Get/Set System Name", new TPSystemNameCommand());
  Argument tpSystemPN =
      new Argument("systemPN    [data]", "systemPN", "Get/Set System P/N", new TPSystemPNCommand());
  Argument tpSystemSN =
      new Argument("systemSN    [data]", "systemSN", "Get/Set System S/N", new TPSystemSNCommand());
  Argument tpChassisPN =
      new Argument("chassisPN   [data]", "chassisPN", "Get/Set Chassis P/N", new TPChassisPNCommand());
  Argument tpChassisSN =
      new Argument("chassisSN   [data]", "chassisSN", "Get/Set Chassis S/N", new TPChassisSNCommand());
  Argument tpBackplanePN =
      new Argument("backPlanePN [data]", "backPlanePN", "Get/Set BackPlane P/N", new TPBackPlanePNCommand());
  Argument tpBackplaneSN =
      new Argument("backPlaneSN [data]", "backPlaneSN", "Get/Set BackPlane S/N", new TPBackPlaneSNCommand());
  Argument tpNodePN =
      new Argument("nodePN      [data]", "nodePN", "Get/Set NodeP/N", new TPNodePNCommand());
  Argument tpNodeSN =
      new Argument("nodeSN      [data]", "nodeSN", "Get/Set NodeS/N", new TPNodeSNCommand());

  Argument tpGetSystemPN =
      new Argument("systemPN    ", "systemPN", "Get System P/N", new TPGetSystemPNCommand());
  Argument tpGetSystemSN =
      new Argument("systemSN    ", "systemSN", "Get System S/N", new TPGetSystemSNCommand());
  Argument tpGetChassisPN =
      new Argument("chassisPN   ", "chassisPN", "Get Chassis P/N", new TPGetChassisPNCommand());
  Argument tpGetChassisSN =
      new Argument("chassisSN   ", "chassisSN", "Get Chassis S/N", new TPGetChassisSNCommand());
  Argument tpGetBackplanePN =
      new Argument("backPlanePN ", "backPlanePN", "Get BackPlane P/N", new TPGetBackPlanePNCommand());
  Argument tpGetBackplaneSN =
      new Argument("backPlaneSN ", "backPlaneSN", "Get BackPlane S/N", new TPGetBackPlaneSNCommand());
  Argument tpGetNodePN =
      new Argument("nodePN      ", "nodePN", "Get NodeP/N", new TPGetNodePNCommand());
  Argument tpGetNodeSN =
      new Argument("nodeSN      ", "nodeSN", "Get NodeS/N", new TPGetNodeSNCommand());
  
  Argument tpBPNumber =
      new Argument("bpNumber    [data]", "bpNumber", "Get/Set Back Plane Model Number", new TPBackPlaneModelNumberCommand());
  
  Argument tpChassisName =
      new Argument("chassisName [data]", "chassisName", "Get/Set Chassis Name", new TPChassisNameCommand());
  
  /**
   * Constructor
   */
  public Parser() {
    // Defaults to command line mode, so the tree gets shell and the plug-in commands but not ch,
    // trap or the shell-only microBlade children.
    this(false);
  }
  
  /**
   * Constructor
   * 
   * @param shellMode true for shell mode, false for command line
   */
  public Parser(boolean shellMode) {
    super();
    // The flag must be stored before initialFunctions runs, because that method reads it to choose
    // the mode-specific branches. The Argument fields are already initialized at this point, since
    // field initializers run right after super returns.
    this.shellMode = shellMode;
    initialFunctions();
  }
  
  /**
   * Get argument root
   * 
   * @return argument root.
   */
  public Argument getArgumentRoot() {
    // Returns the live root node, not a copy; callers pass it to parse or to the print methods.
    return argumentRoot;
  }
  
  /**
   * Initial All Functions
   */
  public void initialFunctions() {
    // level 1 commands
    argumentRoot.addNextArgument(system);
    // The order of addNextArgument calls on a node is the order help lists its children and the
    // order parse and complete try them, with the first match winning.
    argumentRoot.addNextArgument(failure);
    argumentRoot.addNextArgument(blade);
    argumentRoot.addNextArgument(microBlade);
    argumentRoot.addNextArgument(gigabit);
    argumentRoot.addNextArgument(power);
    argumentRoot.addNextArgument(ib);
    argumentRoot.addNextArgument(cmm);
    argumentRoot.addNextArgument(lstemp);
    argumentRoot.addNextArgument(allBladeSEL);
    argumentRoot.addNextArgument(burst);
    argumentRoot.addNextArgument(ipmi);
    argumentRoot.addNextArgument(sel);
    argumentRoot.addNextArgument(user);
    argumentRoot.addNextArgument(nm);
    argumentRoot.addNextArgument(nm20);
    argumentRoot.addNextArgument(nm30);
    argumentRoot.addNextArgument(dcmi);
    argumentRoot.addNextArgument(bios);
    argumentRoot.addNextArgument(pmInfo);
    argumentRoot.addNextArgument(psfruInfo);
    argumentRoot.addNextArgument(psbbpInfo);
    argumentRoot.addNextArgument(generateMicroBladeBIOSUpdateScript);
    argumentRoot.addNextArgument(generateMicroBladeBMCUpdateScript);
    // shell is offered only outside shell mode.
    if (!shellMode) {
      argumentRoot.addNextArgument(shell);
    }
    argumentRoot.addNextArgument(ver);
    // ch, which changes the managed device, exists only in shell mode.
    if (shellMode) {
      argumentRoot.addNextArgument(ch);
    }
    argumentRoot.addNextArgument(allHelp);
    argumentRoot.addNextArgument(exec);
    argumentRoot.addNextArgument(find);
    argumentRoot.addNextArgument(found);
    argumentRoot.addNextArgument(host);
    argumentRoot.addNextArgument(hostRun);
    argumentRoot.addNextArgument(mg);
    // Only shell mode attaches trap, which makes the trap children wired below reachable.
    if (shellMode) {
      argumentRoot.addNextArgument(trap);
    }
    argumentRoot.addNextArgument(shellCmd);
    
    argumentRoot.addNextArgument(deploy);
    argumentRoot.addNextArgument(ukvm);
    argumentRoot.addNextArgument(kvm);
    argumentRoot.addNextArgument(kvmw);
    argumentRoot.addNextArgument(kvmwa);
    argumentRoot.addNextArgument(kvmwx9);
    argumentRoot.addNextArgument(dr);
    argumentRoot.addNextArgument(vm);
    argumentRoot.addNextArgument(vmw);
    argumentRoot.addNextArgument(vmwa);
    argumentRoot.addNextArgument(debug);
    argumentRoot.addNextArgument(prompt);
    argumentRoot.addNextArgument(tagLoc);
    argumentRoot.addNextArgument(sol);
    argumentRoot.addNextArgument(testTime);
    argumentRoot.addNextArgument(hdd);
    argumentRoot.addNextArgument(bbp);
    argumentRoot.addNextArgument(task);
    argumentRoot.addNextArgument(rt2fan);
    argumentRoot.addNextArgument(sleep);
    argumentRoot.addNextArgument(mbt);
    argumentRoot.addNextArgument(toLog);
    argumentRoot.addNextArgument(tp);

    // level 2 commands under blade, gigabit, power, ib and cmm
    blade.addNextArgument(allBladeStatus);
    gigabit.addNextArgument(allGigabitStatus);
    power.addNextArgument(allPowerStatus);
    ib.addNextArgument(allIBStatus);
    cmm.addNextArgument(allCmmStatus);

    // The index placeholders go after the status nodes. A placeholder takes any word that no
    // earlier sibling matched, so this order lets blade status reach allBladeStatus before
    // bladeIndex could claim the word status.
    blade.addNextArgument(bladeIndex);
    gigabit.addNextArgument(gigabitIndex);
    power.addNextArgument(powerIndex);
    ib.addNextArgument(ibIndex);
    cmm.addNextArgument(cmmIndex);

    // The five index placeholders get the same argument type before any input is parsed; parse and
    // complete call validate on a placeholder right after giving it the typed word.
    bladeIndex.setArgumentType(1);
    gigabitIndex.setArgumentType(1);
    powerIndex.setArgumentType(1);
    ibIndex.setArgumentType(1);
    cmmIndex.setArgumentType(1);

    // These nodes are matched after the index, as in blade 4 uid; bladeIndex has no placeholder
    // among its own children, so a word here must equal a node's word or an alternate.
    bladeIndex.addNextArgument(bladeStatus);
    bladeIndex.addNextArgument(bladePower);
    bladeIndex.addNextArgument(bladeKVM);
    bladeIndex.addNextArgument(bladeUID);
    bladeIndex.addNextArgument(bladeSensors);
    bladeIndex.addNextArgument(bladeBMC);
    bladeIndex.addNextArgument(bladeConfig);
    bladeIndex.addNextArgument(bladeAlias);
    bladeIndex.addNextArgument(bladeUser);
    
    
    microBlade.addNextArgument(microBladeSummary);
    microBlade.addNextArgument(microBladeSensor);
    microBlade.addNextArgument(microBladeStatus);
    microBlade.addNextArgument(microBladeSwitch);
    microBlade.addNextArgument(microBladePsu);
    // Only a shell-mode parser attaches these three, so microBlade has six children in command
    // line mode and nine in shell mode.
    if (shellMode) {
      microBlade.addNextArgument(microBladeBios);
      microBlade.addNextArgument(microBladeIpmi);
      microBlade.addNextArgument(microBladeSystemMisc);
    }
    microBlade.addNextArgument(microBladePower);


    // The BMC LAN leaves under blade index bmc; each takes its optional value from the words that
    // follow it.
    bladeBMC.addNextArgument(bladeBMCIP);
    bladeBMC.addNextArgument(bladeBMCMac);
    bladeBMC.addNextArgument(bladeBMCGateway);
    bladeBMC.addNextArgument(bladeBMCNetmask);
    bladeBMC.addNextArgument(bladeBMCDHCP);
    bladeBMC.addNextArgument(bladeBMCVLAN);
    bladeBMC.addNextArgument(bladeBMCIPMB);

    bladeUser.addNextArgument(bladeBMCUserList);
    bladeUser.addNextArgument(bladeBMCUserAdd);
    bladeUser.addNextArgument(bladeBMCUserDelete);
    bladeUser.addNextArgument(bladeBMCUserLevel);
    bladeUser.addNextArgument(bladeBMCUserLevelByName);
    bladeUser.addNextArgument(bladeBMCUserSetPWD);

    // level 2 commands under gigabit
    gigabitIndex.addNextArgument(gbStatus);
    gigabitIndex.addNextArgument(gbPower);
    gigabitIndex.addNextArgument(gbWSS);
    gigabitIndex.addNextArgument(gbIPMode);
    gigabitIndex.addNextArgument(gbBoot);
    gigabitIndex.addNextArgument(gbRestart);
    gigabitIndex.addNextArgument(gbRfd);

    // level 2 commands under power
    powerIndex.addNextArgument(powerStatus);
    powerIndex.addNextArgument(powerPower);
    powerIndex.addNextArgument(powerFanSpeed);

    // level 2 commands under ib
    ibIndex.addNextArgument(ibStatus);
    ibIndex.addNextArgument(ibPower);

    // level 2 commands under cmm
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

    // The DHCP node from ipmi lan is reused here, so cmm 1 dhcp enable runs the same
    // IPMILanDHCPCommand object as ipmi lan dhcp enable.
    cmmIndex.addNextArgument(ipmiLanDHCP);

    // level 2 commands under sel
    sel.addNextArgument(selInfo);
    sel.addNextArgument(selList);
    sel.addNextArgument(selCSV);
    sel.addNextArgument(selClear);
    sel.addNextArgument(selTime);

    // level 2 commands under user
    user.addNextArgument(userAdd);
    user.addNextArgument(userList);
    user.addNextArgument(userDelete);
    user.addNextArgument(userLevel);
    user.addNextArgument(userLevelByName);
    user.addNextArgument(userSetPWD);
    user.addNextArgument(userTest);

    // level 2 commands under vm
    vm.addNextArgument(vmStatus);
    vm.addNextArgument(vmStop);
    vm.addNextArgument(vmFloppy);
    vm.addNextArgument(vmISO);

    // level 2 commands under ipmi
    ipmi.addNextArgument(ipmiSensors);
    ipmi.addNextArgument(ipmiPower);
    ipmi.addNextArgument(ipmiACPI);
    ipmi.addNextArgument(ipmiLan);
    ipmi.addNextArgument(ipmiFRU);
    ipmi.addNextArgument(ipmiFRU1);
    ipmi.addNextArgument(ipmiFRUW);
    ipmi.addNextArgument(ipmiFRUBackup);
    ipmi.addNextArgument(ipmiFRURestore);
    ipmi.addNextArgument(ipmiOEM);
    ipmi.addNextArgument(ipmiReset);
    ipmi.addNextArgument(ipmiVer);
    ipmi.addNextArgument(ipmiFlash);
    ipmi.addNextArgument(ipmiFlashw);
    ipmi.addNextArgument(ipmiFlashX9);
    ipmi.addNextArgument(ipmiFlashAten);
    ipmi.addNextArgument(ipmiFlashASPDATEN);
    ipmi.addNextArgument(ipmiRaw);
    ipmi.addNextArgument(ipmiIPMB);
    ipmi.addNextArgument(ipmiIPMBOEM);
    ipmi.addNextArgument(ipmiDeleteSDR);
    ipmi.addNextArgument(ipmiSessionInfo);
    ipmi.addNextArgument(ipmiFan);
    ipmi.addNextArgument(ipmiOOB);
    
    // level 3 commands under ipmi lan
    ipmiLan.addNextArgument(ipmiLanIP);
    ipmiLan.addNextArgument(ipmiLanMAC);
    ipmiLan.addNextArgument(ipmiLanGateway);
    ipmiLan.addNextArgument(ipmiLanNetmask);
    ipmiLan.addNextArgument(ipmiLanSNMPDest);
    ipmiLan.addNextArgument(ipmiLanSNMPComm);
    ipmiLan.addNextArgument(ipmiLanArp);
    ipmiLan.addNextArgument(ipmiLanDHCP);
    ipmiLan.addNextArgument(ipmiLanVLAN);
    ipmiLan.addNextArgument(ipmiLanDNS);
    
    // level 3 commands under ipmi OEM
    ipmiOEM.addNextArgument(ipmiOEMClearChassisIntrusion);
    ipmiOEM.addNextArgument(ipmiOEMBoardID);
    ipmiOEM.addNextArgument(ipmiOEMUID);
    ipmiOEM.addNextArgument(ipmiOEMGetHostName);
    ipmiOEM.addNextArgument(ipmiOEMSetHostName);
    ipmiOEM.addNextArgument(ipmiOEMBackup);
    ipmiOEM.addNextArgument(ipmiOEMRestore);
    ipmiOEM.addNextArgument(ipmiOEMBackupCfg);
    ipmiOEM.addNextArgument(ipmiOEMRestoreCfg);
    ipmiOEM.addNextArgument(ipmiOEMGetCfg);
    ipmiOEM.addNextArgument(ipmiOEMSetCfg);
    ipmiOEM.addNextArgument(ipmiOEMLANMode);
    ipmiOEM.addNextArgument(ipmiOEMSystemMAC);
    ipmiOEM.addNextArgument(ipmiOEMGeneralFileUpload);
    ipmiOEM.addNextArgument(ipmiOEMGeneralFileDownload);

    // level 2 commands under host
    host.addNextArgument(hostList);
    host.addNextArgument(hostReload);
    host.addNextArgument(hostAdd);
    host.addNextArgument(hostRemove);
    host.addNextArgument(hostRename);

    // Adds a third level, so host group has its own add, remove and rename nodes, separate from
    // the host-level ones with the same words.
    host.addNextArgument(hostGroup);
    
    hostGroup.addNextArgument(hostGroupAdd);
    hostGroup.addNextArgument(hostGroupRemove);
    hostGroup.addNextArgument(hostGroupRename);
    hostGroup.addNextArgument(hostGroupAddHost);
    hostGroup.addNextArgument(hostGroupremoveHost);

    // level 2 commands under trap
    trap.addNextArgument(trapStart);
    trap.addNextArgument(trapStop);
    trap.addNextArgument(trapStatus);
    trap.addNextArgument(trapList);
    trap.addNextArgument(trapClear);
    trap.addNextArgument(trapSave);
    trap.addNextArgument(trapSavePET);

    // level 2 commands under nm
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

    // level 2 commands under deploy
    deploy.addNextArgument(deployOne);
    deploy.addNextArgument(deployAll);
    deploy.addNextArgument(deployCheck);
    deploy.addNextArgument(deployStatus);
    deploy.addNextArgument(deployClear);

    // level 2 commands under DCMI
    dcmi.addNextArgument(dcmiFind);
    dcmi.addNextArgument(dcmiCap);

    // level 2 commands under nm20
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
    //nm20policy
    nm20.addNextArgument(nm20AddPowerPolicy);
    nm20.addNextArgument(nm20GetPolicy);
    nm20.addNextArgument(nm20DelPolicy);
    nm20.addNextArgument(nm20ScanPolicy);
    nm20.addNextArgument(nm20AddPolicy);
    //nm20 statistics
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
    nm20.addNextArgument(nm20CpuMemTemp);
    nm20.addNextArgument(nm20HostCpuData);

    // level 2 commands under nm30
    nm30.addNextArgument(nm30cupsCap);
    nm30.addNextArgument(nm30cupsData);
    nm30.addNextArgument(nm30cupsConfig);
    nm30.addNextArgument(nm30cupsPolicy);
    
    nm30.addNextArgument(nm30cupsCoreReading);
    nm30.addNextArgument(nm30cupsIOReading);
    nm30.addNextArgument(nm30cupsMemoryReading);

    // level 2 commands under BIOS
    bios.addNextArgument(biosIsActivated);
    bios.addNextArgument(biosUpdate);
    bios.addNextArgument(biosVer);
    bios.addNextArgument(biosImageVer);
    bios.addNextArgument(biosSetKey);
    bios.addNextArgument(biosGetMACs);
    bios.addNextArgument(biosSetKeys);
    bios.addNextArgument(biosConfigurationUpload);
    bios.addNextArgument(biosConfigurationDownload);
    
    // level 2 commands under tagLoc
    tagLoc.addNextArgument(tagLocFullTag);
    tagLoc.addNextArgument(tagLocDatacenter);
    tagLoc.addNextArgument(tagLocRoom);
    tagLoc.addNextArgument(tagLocRow);
    tagLoc.addNextArgument(tagLocRack);
    tagLoc.addNextArgument(tagLocNumber);
    tagLoc.addNextArgument(tagLocMBType);
    tagLoc.addNextArgument(tagLocChassis);
    tagLoc.addNextArgument(tagLocPower);
    tagLoc.addNextArgument(tagLocOS);
    tagLoc.addNextArgument(tagLocOEMString);
    tagLoc.addNextArgument(tagLocInfo);
    tagLoc.addNextArgument(tagLocLabel);
    tagLoc.addNextArgument(tagLocClear);
    tagLoc.addNextArgument(tagLocExport);
    tagLoc.addNextArgument(tagLocImport);
    
    // level 2 commands under found
    found.addNextArgument(foundList);
    found.addNextArgument(foundClear);
    found.addNextArgument(foundCopy);
    found.addNextArgument(foundCopyAll);
    found.addNextArgument(foundSaveAs);
    found.addNextArgument(foundRefresh);
    
    // level 2 commands under mg (manage group)
    mg.addNextArgument(mgList);
    mg.addNextArgument(mgSave);
    mg.addNextArgument(mgLoad);
    mg.addNextArgument(mgCurr);
    mg.addNextArgument(mgFound);
    mg.addNextArgument(mgSort);
    mg.addNextArgument(mgClear);
    mg.addNextArgument(mgRefresh);
    
    // level 2 commands under hdd
    hdd.addNextArgument(hddMap);
    hdd.addNextArgument(hddInfo);
    hdd.addNextArgument(hddDisk);
    hdd.addNextArgument(hddMapLogical);
    hdd.addNextArgument(hddInfoLogical);
    hdd.addNextArgument(hddDiskLogical);
    
    // level 2 commands under bbp
    bbp.addNextArgument(bbpStatus);    
    bbp.addNextArgument(bbpAutoDischarge);    
    bbp.addNextArgument(bbpUserDischarge);    
    
    // level 2 commands under Burst
    burst.addNextArgument(burstAllUp);    
    burst.addNextArgument(burstAllDown);
    burst.addNextArgument(burstAllReset);    
    burst.addNextArgument(burstAllSoftDown);
    burst.addNextArgument(burstUp);
    burst.addNextArgument(burstDown);
    burst.addNextArgument(burstReset);
    burst.addNextArgument(burstSoftDown);    

    
    // level 2 commands under Background Task
    task.addNextArgument(taskRun);
    task.addNextArgument(taskCommand);
    task.addNextArgument(taskStartTime);    
    task.addNextArgument(taskEndTime);    
    task.addNextArgument(taskState);
    task.addNextArgument(taskExitCode);    
    task.addNextArgument(taskMessage);
    task.addNextArgument(taskRemove);
    task.addNextArgument(taskMessage2File);
    task.addNextArgument(taskRemoveAll);    
    task.addNextArgument(taskGetKeys);
    task.addNextArgument(taskStatus);
    task.addNextArgument(taskSize);

    // level 2 commands under MBT ECO
    mbt.addNextArgument(mbtStart);    
    mbt.addNextArgument(mbtStop);
    mbt.addNextArgument(mbtStatus);
    mbt.addNextArgument(mbtFound);    
    mbt.addNextArgument(mbtRemove);    
    mbt.addNextArgument(mbtOEM);
    mbt.addNextArgument(mbtMonitor);
      
    
    //tp mcu command
    tp.addNextArgument(tpInfo);
    // Apart from info, systemName is the only get/set node under tp; the part and serial number
    // nodes attached after it are the get-only versions.
    tp.addNextArgument(tpSystemName);
    tp.addNextArgument(tpGetSystemPN);
    tp.addNextArgument(tpGetSystemSN);
    tp.addNextArgument(tpGetChassisPN);
    tp.addNextArgument(tpGetChassisSN);
    tp.addNextArgument(tpGetBackplanePN);
    tp.addNextArgument(tpGetBackplaneSN);
    tp.addNextArgument(tpGetNodePN);
    tp.addNextArgument(tpGetNodeSN);
    
    // add alternate command
    system.addAlternateValue("sys");
    // Alternates are short words that findAlternate matches case-insensitively and
    // populateArgument offers during completion. bl 1 st walks blade by its alternate, puts 1 into
    // bladeIndex, then reaches bladeStatus through st, with preParameters bl, 1 and st.
    failure.addAlternateValue("fail");
    blade.addAlternateValue("bl");
    gigabit.addAlternateValue("gb");
    power.addAlternateValue("ps");
    lstemp.addAlternateValue("lst");
    // The same alternate st goes on many status nodes; it stays unambiguous because each sits
    // under a different parent.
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
    hostRun.addAlternateValue("hr");

    debug.addAlternateValue("d");
    bbpStatus.addAlternateValue("st");
    
    // The OOB children are attached this late, but the tree is finished before the constructor
    // returns, so no parse can see ipmi oob without them.
    ipmiOOB.addNextArgument(ipmiOOBConfirm);
    ipmiOOB.addNextArgument(ipmiOOBReboot);
    
    // for PlugIn Command, only loads when in command line mode
    if (!shellMode) {
      // Plug-ins are appended after every built-in root node. When a plug-in uses the same word as
      // a built-in command, parse and complete match the built-in first and never reach the
      // plug-in.
      loadPlugInCommands();
    }
    
  
    // hidden commands
    debug.setIsHidden(true);
    // Hiding only drops a node from helpPrintAvailableCommand; parse still runs hidden commands,
    // and complete and the keyword search still show them.
    deploy.setIsHidden(true);
    testTime.setIsHidden(true);
    biosConfigurationUpload.setIsHidden(true);
    biosConfigurationDownload.setIsHidden(true);
    ipmiOEMGeneralFileUpload.setIsHidden(true);
    ipmiOEMGeneralFileDownload.setIsHidden(true);
    userLevelByName.setIsHidden(true);
    ipmiOOB.setIsHidden(true);
    rt2fan.setIsHidden(true);
    mbt.setIsHidden(true);
    
    sleep.setIsHidden(true);
    toLog.setIsHidden(true);
    
    generateMicroBladeBIOSUpdateScript.setIsHidden(true);
    generateMicroBladeBMCUpdateScript.setIsHidden(true);
    
    // Hidden after the plug-ins load, so a plug-in node is never marked hidden by this block.
    ipmiFRU1.setIsHidden(true);
  }

  /**
   * Loads plug-in Argument nodes through PlugInJarClassLoader and attaches to the root only those
   * whose command supports the current mode. When initialFunctions calls this, shellMode is false,
   * so only the command line branch runs there; the shell branch applies when a caller invokes it
   * directly on a shell-mode parser.
   */
  public void loadPlugInCommands() {
    PlugInJarClassLoader loader = new PlugInJarClassLoader();
    ArrayList<Argument> arguments = loader.load();
    for (int i = 0; i < arguments.size(); i++) {
      // Each loaded node's command is cast to CommandPlugIn to read its mode support flags and
      // name, so a loaded command that is not a CommandPlugIn throws ClassCastException and stops
      // the loop.
      CommandPlugIn commandPlugIn = (CommandPlugIn) arguments.get(i).getCommand();
      // Branch on the parser's mode: shell mode checks isSupportShellMode and command line mode
      // checks isSupportCLIMode, so a plug-in is attached only for the modes it reports.
      if (this.shellMode) {
        if (commandPlugIn.isSupportShellMode()) {
          argumentRoot.addNextArgument(arguments.get(i));
          // Only shell mode reports each attached plug-in by name; command line mode attaches
          // silently.
          MOut.G(this).println(
          "PlugIn Command: \"" + commandPlugIn.getName() + "\" Loaded.");
        }
      } else {
        // command line mode
        if (commandPlugIn.isSupportCLIMode()) {
          // The node is appended as a root child, so its word is matched after all built-in
          // commands.
          argumentRoot.addNextArgument(arguments.get(i));
        }
      }
    }
  }

  /**
   * Parser start Parsing
   * 
   * @param argu
   *                argument to start parsing from
   * @param input
   *                input String
   * @return the matched command, or null if none
   */
  public Command parse(Argument argu, String[] input) {
    // currentArgu is where the walk stands, and backupArgu is where it stood before the current
    // word; comparing the two after each word shows whether that word matched a child.
    Argument currentArgu = argu;
    Argument backupArgu = argu;
    // Every consumed word is collected here and later handed to the command as its leading words.
    ArrayList preParameters = new ArrayList();
    // Stays null unless a leaf is reached with words left over, and that decides below whether
    // setParameters is called at all.
    String[] tailParameters = null;
    for (int i = 0; i < input.length; i++) {
      // The word is recorded before matching, so on success preParameters holds every word up to
      // and including the one that reached the leaf, and none of the leftover words.
      preParameters.add(input[i]);
      for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
        Argument anArgu = (Argument) currentArgu.getNextArguments().get(j);

        // A child with an empty value is a placeholder and takes the word without comparing it.
        // Because the loop breaks here, a placeholder claims any word that no earlier sibling
        // matched.
        if (anArgu.getValue().length() == 0) {
          anArgu.setValue(input[i]);
          // A word the placeholder rejects ends the whole parse with a format message, and later
          // siblings are not tried; complete instead goes on to the next sibling.
          if (!anArgu.validate()) {
            MOut.G(this).println(anArgu.getValue() + "," + anArgu.getName() + " format error ");
            return null;
          }
          // The walk moves into the placeholder, so the next word is matched among the index
          // node's children, such as status or power under bladeIndex.
          currentArgu = anArgu;
          break;
        } else {
          // handle alternate value
          if (findAlternate(input[i], anArgu)) {
            // Alternates are checked before the node's own word; both checks ignore case, so ST,
            // st and status all reach a status node.
            currentArgu = anArgu;
            break;
          }

          // Comparison ignores case, so IPMI LAN and ipmi lan select the same nodes.
          if (anArgu.getValue().equalsIgnoreCase(input[i])) {
            currentArgu = anArgu;
            break;
          }
        }
      }

      // No child took the word, so currentArgu is still the node from before it, and the whole
      // line is rejected. For ipmi foo, ipmi matches but foo matches none of ipmi's children, so
      // Invalid command is printed and null returned.
      if (currentArgu.equals(backupArgu)) {
        MOut.G(this).println("Invalid command");
        return null;
      }
      // Storing the new node lets the next word's check tell whether that word moved the walk
      // forward.
      backupArgu = currentArgu;
      // leaf command reached with input left over
      if (currentArgu.getNextArguments().size() == 0 && input.length - 1 > i) {
        // remaining input becomes the command's parameters
        tailParameters = new String[input.length - i - 1];
        // For ipmi raw 06 01, raw is reached at i equal to 1 with four words in all, so the array
        // gets 4 minus 1 minus 1, which is 2 slots, filled with 06 and 01 starting at index 2.
        System.arraycopy(input, i + 1, tailParameters, 0, tailParameters.length);
        break;
      }
    }
    // Stopping on a node that still has children is not an error: the words so far and that node's
    // choices are printed and null is returned. An empty input leaves the walk at argu and prints
    // the top-level list, and ipmi lan prints Command:ipmi lan and then the LAN children.
    if (currentArgu.getNextArguments().size() != 0) {
      printPreParameter(preParameters);
      helpPrintAvailableCommand(currentArgu);
      return null;
    } else {
      // A leaf was reached, either by its word being last or by the break above with leftover
      // words.
      Command command = currentArgu.getCommand();
      if (command != null) {
        // The Command objects are fields reused by every parse that ends on this node, which is
        // why their parameters are cleared before this line's words are set.
        command.clearParameter();
        command.setPreParameters(preParameters);
        if (tailParameters != null) {
          // Set only when words followed the leaf; a line that ends exactly on the leaf, such as
          // sel clear, gets only the cleared parameters and the leading words.
          command.setParameters(tailParameters);
        }
      } else {
        // A leaf built without a Command lands here; the null below is returned as in the
        // invalid-input cases, so callers must check for null.
        MOut.G(this).println("Not yet implemented");
      }
      // Non-null only when a leaf with a Command was reached; every other path has already printed
      // its message and returns null.
      return command;
    }
  }

  /*
   * return if found alternate command in current argument curr.
   */
  private boolean findAlternate(String input, Argument anArgu) {
    // True when any alternate equals the word, ignoring case; a node without alternates gives
    // false. The loop does not stop at the first hit, and the result is the same either way.
    boolean result = false;
    if (anArgu.getAlternateValue().size() != 0) {
      for (int i = 0; i < anArgu.getAlternateValue().size(); i++) {
        if (((String) anArgu.getAlternateValue().get(i)).equalsIgnoreCase(input)) {
          result = true;
        }
      }
    }
    return result;
  }

  /* print pre parameters */
  public void printPreParameter(ArrayList preParameters) {
    // Print Command
    MOut.G(this).print("Command:");
    // Each word is printed followed by a space, right after the colon, so ipmi lan comes out as
    // Command:ipmi lan with a trailing space.
    for (int i = 0; i < preParameters.size(); i++) {
      MOut.G(this).print(preParameters.get(i) + " ");
    }
    MOut.G(this).println("");
  }

  /* print available commands under current argument */
  public void helpPrintAvailableCommand(Argument currentArgu) {
    // A leaf has no children, so nothing at all is printed for it, not even the header line.
    if (currentArgu.getNextArguments().size() != 0) {
      MOut.G(this).println("Command(s): ");
      for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
        Argument nextArguments = (Argument) currentArgu.getNextArguments().get(j);

        // Hidden children are skipped only in this listing; they stay reachable through parse and
        // are still visited by the recursive printers.
        if (nextArguments.getIsHidden() == true) {
          continue;
        }
        String name = nextArguments.getName();
        String comment = nextArguments.getComment();
        Command command = nextArguments.getCommand();
        // The count covers all of the child's children, hidden ones included, so it can be larger
        // than the number of lines the child's own listing shows.
        int subCommandSize = nextArguments.getNextArguments().size();
        // The name is padded to 25 columns. The description gets (!) when the child has neither a
        // command nor children, and (n) when it has n children. For ipmi, the lan child shows LAN
        // configruation (10), since ten LAN nodes are attached to it.
        MOut.G(this).printf("%-25s \t %-20s \n",
            name,
            (comment == null ? "" : comment)
                + (command == null && nextArguments.nextArguments.size() == 0 ? " (!)" : "")
                + (subCommandSize > 0 ? " (" + subCommandSize + ")" : ""
                ));
      }
      MOut.G(this).println("");
    }
  }

  /*
   * names of the commands leading to the one being printed
   */
  ArrayList commandListTemp = new ArrayList();

  /*
   * print all sub commands starting from argu
   */
  public void printAllCommandsHelp(Argument argu) {
    // Only groups with a non-empty name get a Command: header. commandListTemp holds just the
    // ancestors at this point, so for ipmi lan the header reads Command: ipmi lan.
    if (argu.getNextArguments().size() != 0 && argu.getName().length() != 0) {
      MOut.G(this).println("Command: " + previousCommandToString() + argu.getName());
    }
    // The one-line list for this node is printed first, so the output shows each group's choices
    // before the sections for its subgroups.
    helpPrintAvailableCommand(argu);

    ArrayList subArgus = argu.getNextArguments();

    // if no sub argument, return
    if (subArgus == null) {
      return;
    }

    // add current argu to temp
    commandListTemp.add(argu.getName());
    // print all sub commands
    for (int i = 0; i < subArgus.size(); i++) {
      Argument aSubArgu = (Argument) subArgus.get(i);
      // The parent's name is pushed before this loop and removed after it, so during each
      // recursive call commandListTemp holds the names on the path from the top down to the
      // parent. The walk does not check the hidden flag, so hidden groups still get their own
      // sections.
      printAllCommandsHelp(aSubArgu);
    }
    // remove current argu form temp
    commandListTemp.remove(argu.getName());
  }

  /*
   * print previous commands stored in list
   */
  public String previousCommandToString() {
    // Builds the path prefix for headers from commandListTemp, with each name followed by a space.
    String s = "";
    // Starts at index 1 to leave out the first entry, which is the starting node's name. With the
    // list holding the root, ipmi and lan, the result is ipmi lan followed by a space.
    for (int i = 1; i < commandListTemp.size(); i++) {
      s = s + (String) commandListTemp.get(i) + " ";
    }
    return s;
  }

  /*
   * print commands that contains keyword
   */
  public void printAllCommandsHelpByKeyword(Argument argu, String keyword) {
    // The header is built before any match is known, but it is printed only when at least one
    // child of this node matches.
    String commandList = "";
    commandList = "Command: " + previousCommandToString() + argu.getName();

    // match keyword against command name and comment
    boolean getAnyCommand = false;
    // Tracks matches among this node's direct children only, so each level decides on its own
    // whether its header is printed.
    boolean found = false;
    String tempString = "";
    if (argu.getNextArguments().size() != 0) {
      // check if there is no commands that match
      found = false;
      for (int j = 0; j < argu.getNextArguments().size(); j++) {
        Argument nextArguments = (Argument) argu.getNextArguments().get(j);

        // The alternate text is appended to the name before matching, so a keyword that only
        // appears in an alternate still finds the node.
        String name = nextArguments.getName() + nextArguments.getAlternateValueString();
        String comment = nextArguments.getComment();
        Command command = nextArguments.getCommand();
        // Matches the keyword as a case-insensitive substring of the name or the description, and
        // hidden children are not skipped. Searching mac, for example, finds the mac nodes under
        // ipmi lan, cmm index, blade bmc and ipmi oem.
        if (name.toUpperCase().indexOf(keyword.toUpperCase()) >= 0
            || comment.toUpperCase().indexOf(keyword.toUpperCase()) >= 0) {
          tempString =
              tempString
                  + String.format("%-25s \t %-20s \n", name, (comment == null ? "" : comment)
                      + (command == null && nextArguments.nextArguments.size() == 0 ? " (!)" : ""));
          found = true;
          getAnyCommand = true;
        }
      }
      // Prints the header and the matched lines together, so a level with no match prints nothing.
      if (found == true) {
        MOut.G(this).println(commandList);
        MOut.G(this).println(tempString);
      }
    }

    ArrayList subArgus = argu.getNextArguments();

    // if no sub argument, return
    if (subArgus == null) {
      return;
    }

    // add current argu to temp
    commandListTemp.add(argu.getName());
    // print all sub commands
    for (int i = 0; i < subArgus.size(); i++) {
      Argument aSubArgu = (Argument) subArgus.get(i);
      // Recursion goes into every child whether or not it matched, so matches deep in the tree are
      // found even when no ancestor's name or description contains the keyword.
      printAllCommandsHelpByKeyword(aSubArgu, keyword);
    }
    // remove current argu form temp
    commandListTemp.remove(argu.getName());

  }

  /**
   * Complete the string
   */
  public int complete(String buffer, int cursor, List candidates) {
    // Index in the buffer where the word being completed starts; it is returned when candidates
    // are offered so that jline replaces only that word.
    int lastKeyStartPosition = 0;
    // Splitting on spaces drops empty words, so runs of spaces between words do not produce extra
    // tokens.
    StringTokenizer st = new StringTokenizer(buffer, " ");

    String[] input;
    if (buffer.length() != 0) {
      // A trailing space means the user finished the last word and wants the next level, so an
      // extra empty word is added to stand for the word not yet typed.
      if (buffer.charAt(buffer.length() - 1) == ' ') {
        input = new String[st.countTokens() + 1];
        // countTokens has not been consumed yet and still gives the total, so this writes the
        // extra last slot. The buffer ipmi followed by a space becomes ipmi and an empty word.
        input[st.countTokens()] = ""; // for last token
      } else {
        input = new String[st.countTokens()];
      }
    } else {
      // An empty buffer yields no tokens and an empty array, which the check below handles.
      input = new String[st.countTokens()];
    }
    int count = 0;
    // Fills the words in order from index 0, leaving the extra empty slot, if any, at the end.
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      input[count] = token;
      count++;
    }

    // With nothing typed, every top-level word and alternate is offered, and completion starts at
    // position 0.
    if (input.length == 0) {
      populateArgument(argumentRoot, "", candidates);
      return 0;
    }

    // One past the last space. For ipmi la the last space is at 4, giving 5; with no space at all,
    // -1 plus 1 gives 0.
    lastKeyStartPosition = buffer.lastIndexOf(" ");
    lastKeyStartPosition++;

    // Completion always starts at the root, unlike parse, which starts at whatever node the caller
    // passes.
    Argument currentArgu = argumentRoot;
    Argument backupArgu = argumentRoot;

    for (int i = 0; i < input.length; i++) {
      for (int j = 0; j < currentArgu.getNextArguments().size(); j++) {
        Argument anArgu = (Argument) currentArgu.getNextArguments().get(j);
        // The same matching as in parse: alternates first, then the node's word ignoring case, and
        // placeholders take the word through validate.
        if (anArgu.getValue().length() != 0) {
          // handle alternate value
          if (findAlternate(input[i], anArgu)) {
            currentArgu = anArgu;
            break;
          }

          if (anArgu.getValue().equalsIgnoreCase(input[i])) {
            currentArgu = anArgu;
            break;
          }


        }// if
        else {
          // A placeholder that rejects the word is passed over quietly, and the next sibling is
          // tried, so a bad index only narrows completion without printing an error.
          anArgu.setValue(input[i]);
          if (anArgu.validate()) {
            currentArgu = anArgu;
            break;
          }
        }
      }/* for search sub */
      // No child matched this word, so the current node's children that start with it are offered
      // and completion replaces the last word. For ipmi la the word la matches nothing under ipmi
      // and lan is offered; for ipmi followed by a space, the empty word offers every child of
      // ipmi.
      if (currentArgu.equals(backupArgu)) {
        // no match, offer the candidates at this level
        populateArgument(currentArgu, input[i], candidates);
        return lastKeyStartPosition;
      }
      backupArgu = currentArgu;
      // Exactly one word follows a leaf, so that leaf's command supplies its own candidates for
      // that word. On the next pass the leaf has no children, so the branch above runs, adds
      // nothing more, and returns the last word's start position.
      if (currentArgu.getNextArguments().size() == 0 && i == (input.length - 2)) {
        // leaf command: complete from its own sub commands
        populateSubCommand(currentArgu, input[input.length - 1], candidates);
      }
    }// for search input
    // Every word matched a node, as with ipmi typed without a trailing space, so no candidates are
    // added and the cursor is returned unchanged.
    return cursor;
  }

  /**
   * Offers the words the leaf's command lists for completion after it, filtered by the partly
   * typed word.
   */
  public void populateSubCommand(Argument argu, String key, List candidates) {
    Command command = argu.getCommand();
    // The leaf's Command decides the candidates; a null array means it offers none and the list is
    // left unchanged.
    String[] subCommands = command.getSubCommandsForTabCompletion();

    if (subCommands == null) {
      return;
    }

    for (int i = 0; i < subCommands.length; i++) {
      String item = subCommands[i];
      // The prefix test is case-sensitive, unlike the case-insensitive matching in parse, and an
      // empty key offers every entry.
      if (item.startsWith(key) || key.length() == 0) {
        candidates.add(item);
      }
    }// for
  }

  /**
   * Adds to candidates the word and every alternate of each child of argu that starts with key.
   */
  public void populateArgument(Argument argu, String key, List candidates) {
    Iterator iter = argu.getNextArguments().iterator();
    while (iter.hasNext()) {
      Argument item = (Argument) iter.next();
      // The check ignores case only in parse, not here, so Ip does not offer ip. Hidden children
      // are offered too. With an empty key, a placeholder child adds its current value, which is
      // empty unless an earlier match set one.
      if (item.getValue().startsWith(key) || key.length() == 0) {
        candidates.add(item.getValue());
      }
      // Alternates are offered alongside the main word, so an empty key after blade can offer both
      // status and st.
      Iterator iter2 = item.getAlternateValue().iterator();
      while (iter2.hasNext()) {
        String alterString = (String) iter2.next();
        if (alterString.startsWith(key) || key.length() == 0) {
          candidates.add(alterString);
        }
      }
    }// for
  }

  /**
   * Builds a command line mode parser, plug-ins included, and prints the whole tree from the root,
   * section by section.
   */
  public static void main(String[] args) {
    Parser p = new Parser();
    p.printAllCommandsHelp(p.argumentRoot);
  }
}
