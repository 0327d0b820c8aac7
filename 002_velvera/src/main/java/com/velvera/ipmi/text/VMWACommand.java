/*
 * Implements a text-console command that drives two virtual media slots on a managed board,
 * through the VirtualStorage object that the VirtualStorageManager singleton returns for this
 * command's config. preValidate must run before runCommand: it checks the device by its GUID, maps
 * the first parameter case-insensitively onto a SubCommand and stores it in subCommand, which
 * runCommand then dispatches on. The listing, stop, log and status subcommands print whatever the
 * storage object returns. The mount subcommands parse parameters[1], check it and the current
 * mount state, mount, and then print the storage object's last message.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

import tw.com.obterel.vstorage.VirtualStorage;
import tw.com.obterel.vstorage.VirtualStorageManager;

/**
 * Reads parameters and config without declaring them: parameters[0] holds the subcommand word and
 * parameters[1] its single argument.
 */
public class VMWACommand extends SuperBladeCommand {
    /**
     * NO_COMMAND is the starting value and has no case in runCommand, so running without a
     * successful match does nothing.
     */
    enum SubCommand {
        DEV1_LIST, DEV1_DRV,
        DEV2_LIST, DEV2_CD, DEV2_DVD, DEV2_ISO,
        DEV1_STOP, DEV2_STOP,
        LOG, ALL_STATUS, STATUS, NO_COMMAND
    }
    /**
     * Only preValidate writes this and only runCommand reads it; a later preValidate call that
     * matches no word leaves the previous value in place.
     */
    private SubCommand subCommand = SubCommand.NO_COMMAND;

    @Override
    public String[] getSubCommandsForTabCompletion() {
        // Each word here matches one branch in preValidate, where the comparison ignores case.
        return new String[] { "dev1list", "dev1drv",
                                "dev2list", "dev2cd", "dev2dvd", "dev2iso",
                                "dev1stop", "dev2stop",
                                "log", "allstatus", "status" };
    }

    @Override
    public boolean preValidate() {
        // Starts false, so an unmatched word or a wrong argument count falls through to
        // printUsage.
        boolean passValidate = false;

        //check slave cmm
        if (!isVirutalMediaSupported()) {
            printSlaveCMMUnavailableMessage();
            return false;
        }
        
        if (parameters != null) {
            // Only parameters[0] selects the subcommand; for example "DEV1List" matches here
            // because equalsIgnoreCase is used.
            if (parameters[0].equalsIgnoreCase("dev1list")) {
                subCommand = SubCommand.DEV1_LIST;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev1drv")) {
                subCommand = SubCommand.DEV1_DRV;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev2list")) {
                subCommand = SubCommand.DEV2_LIST;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev2cd")) {
                subCommand = SubCommand.DEV2_CD;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev2dvd")) {
                subCommand = SubCommand.DEV2_DVD;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev2iso")) {
                subCommand = SubCommand.DEV2_ISO;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev1stop")) {
                subCommand = SubCommand.DEV1_STOP;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("dev2stop")) {
                subCommand = SubCommand.DEV2_STOP;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("log")) {
                subCommand = SubCommand.LOG;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("allstatus")) {
                subCommand = SubCommand.ALL_STATUS;
                passValidate = true;
            }
            else if (parameters[0].equalsIgnoreCase("status")) {
                subCommand = SubCommand.STATUS;
                passValidate = true;
            }
            
            
            // The four mount forms need exactly one argument: "dev1drv 2" has length 2 and passes,
            // while "dev1drv" or "dev1drv 2 3" sets passValidate back to false. The other
            // subcommands accept extra words unchecked.
            switch (subCommand) {
                case DEV1_DRV: 
                case DEV2_CD:
                case DEV2_DVD:
                case DEV2_ISO:
                    if (parameters.length != 2){
                        passValidate = false;
                    }
                    break;
            }
            
            // Returns true only on success; both failure paths print usage and reach the final
            // return false.
            if (passValidate == false) {
                printUsage();
            }
            else {
                return true;
            }
        }
        else {
            printUsage();
        }

        return false;
    }

    /**
     * Printed whenever validation fails, including when parameters is null.
     */
    public void printUsage() {
        MOut.println("Available commands:");
        MOut.println("dev1list             List available devices for virtual device 1");
        MOut.println("dev1drv <index>      Mount drive for virtual device 1");
        MOut.println("dev1stop             Stop virtual device 1");
        
        MOut.println("dev2list             List available devices for virtual device 2");
        MOut.println("dev2cd  <index>      Mount CD/DVD for virtual device 2");
        MOut.println("dev2iso <filename>   Mount ISO file for virtual device 2");
        MOut.println("dev2stop             Stop virtual device 2");
        
        MOut.println("allstatus            Show all VMWA status");
        MOut.println("status               Show status");
        MOut.println("log                  Show log");
        MOut.println("");
        MOut.println("");
        MOut.println("Note: ");
        MOut.println("* Support 2 virtual devices (device 1 & device 2)");
        MOut.println("  Device 1 will be Hard Disk,USB or Floppy");
        MOut.println("  Device 2 will be CD,DVD or ISO file");
        MOut.println("* List available devices before mount virtual media when plug in ");
        MOut.println("  Removable device");
    }

    @Override
    public void runCommand() throws Exception {
        // Dispatches on the value preValidate stored; NO_COMMAND matches no case and nothing runs.
        switch (subCommand) {
            case DEV1_LIST:
                dev1List();
                break;
            case DEV2_LIST:
                dev2List();
                break;
            case DEV1_STOP:
                dev1Stop();
                break;
            case DEV2_STOP:
                dev2Stop();
                break;
            case LOG:
                log();
                break;
            case ALL_STATUS:
                allStatus();
                break;
            case STATUS:
                status();
                break;
            case DEV1_DRV:
                dev1Drv();
                break;    
            case DEV2_CD:
                dev2cd();
                break;
            case DEV2_DVD:
                dev2dvd();
                break; 
            case DEV2_ISO:
                dev2iso();
                break;    
        }
    }

    /**
     * Each handler looks the storage object up afresh through the manager using the current
     * config, so no storage reference is kept between commands.
     */
    public void dev1List() {
        String str = VirtualStorageManager.getInstance()
                                          .getVirtualStorage(config)
                                          .dev1List();
        MOut.print(str);
    }

    public void dev2List() {
        String str = VirtualStorageManager.getInstance()
                                          .getVirtualStorage(config)
                                          .dev2List();
        MOut.print(str);
    }
    
    /**
     * Unmounts device 1 and prints done without checking whether anything was mounted or what the
     * unmount reported.
     */
    public void dev1Stop() {
        VirtualStorageManager.getInstance()
                             .getVirtualStorage(config)
                             .dev1Unmount();
        MOut.print("done");
    }

    public void dev2Stop() {
        VirtualStorageManager.getInstance()
                             .getVirtualStorage(config)
                             .dev2Unmount();
        MOut.print("done");
    }
    
    public void log() {
        String str = VirtualStorageManager.getInstance()
                                          .getVirtualStorage(config)
                                          .getLog();
        MOut.print(str);
    }

    /**
     * Asks the manager itself for its mount status, not the storage object for this config as
     * status does.
     */
    public void allStatus() {
        String str = VirtualStorageManager.getInstance()
                                          .getMountStatus();
        MOut.print(str);
    }

    public void status() {
        String str = VirtualStorageManager.getInstance()
                                          .getVirtualStorage(config)
                                          .mountStatus();
        MOut.print(str);
    }

    /**
     * Mounts drive number parameters[1] on device 1: parse, validate the index, refuse if already
     * mounted, print the array entry, mount, then print lastMessage. Example: "dev1drv 1" parses
     * to 1; if checkIsDev1IndexValid(1) holds and getDev1MountIndex() returns 0, it prints
     * Mounting plus getDev1Array()[1] and calls dev1Mount(1).
     */
    public void dev1Drv() {
        VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);
        
        String p1 = parameters[1];
        int index = 0;
        try {
            // A non-numeric argument such as "abc" throws here; the exception message is printed
            // and nothing is mounted.
            index = Integer.parseInt(p1);
        } catch (NumberFormatException ex) {
            MOut.println(ex.getMessage());
            return;
        }
        
        if (!vs.checkIsDev1IndexValid(index)) {
            MOut.print("Index invalid");
            return;
        }
        
        // A non-zero mount index counts as already mounted, so device 1 has to be stopped with
        // dev1stop before another drive can be mounted.
        if (vs.getDev1MountIndex() != 0) {
            MOut.print("Device 1 is mounted already");
            return;
        }
        
        // The array lookup comes after the validity check, so an index rejected there never
        // reaches it.
        MOut.println("Mounting " + vs.getDev1Array()[index]);
        vs.dev1Mount(index);
        MOut.print(vs.lastMessage());
    }

    /**
     * Same steps as dev1Drv, applied to device 2 with checkIsDev2IndexValid, getDev2MountIndex and
     * dev2CDMount.
     */
    public void dev2cd() {
        VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);
        
        String p1 = parameters[1];
        int index = 0;
        try {
            index = Integer.parseInt(p1);
        } catch (NumberFormatException ex) {
            MOut.println(ex.getMessage());
            return;
        }
        
        if (!vs.checkIsDev2IndexValid(index)) {
            MOut.print("Index invalid");
            return;
        }
        
        if (vs.getDev2MountIndex() != 0) {
            MOut.print("Device 2 is mounted already");
            return;
        }
        
        MOut.println("Mounting " + vs.getDev2Array()[index]);
        vs.dev2CDMount(index);
        MOut.print(vs.lastMessage());
    }

    /**
     * Follows the same path as dev2cd, including the mount call dev2CDMount.
     */
    public void dev2dvd() {
        VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);
        
        String p1 = parameters[1];
        int index = 0;
        try {
            index = Integer.parseInt(p1);
        } catch (NumberFormatException ex) {
            MOut.println(ex.getMessage());
            return;
        }
        
        if (!vs.checkIsDev2IndexValid(index)) {
            MOut.print("Index invalid");
            return;
        }
        
        if (vs.getDev2MountIndex() != 0) {
            MOut.print("Device 2 is mounted already");
            return;
        }
        
        MOut.println("Mounting " + vs.getDev2Array()[index]);
        vs.dev2CDMount(index);
        MOut.print(vs.lastMessage());
    }
    
    /**
     * Mounts an ISO file on device 2. parameters[1] is a local path checked with File.exists
     * before the mount state, so a missing path returns before any mount call.
     */
    public void dev2iso() {
        VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);
        
        String p1 = parameters[1];
        File f = new File(p1);
        if(!f.exists()) {
            MOut.println(p1 + " is not exist");
            return;
        }

        if (vs.getDev2MountIndex() != 0) {
            MOut.print("Device 2 is mounted already");
            return;
        }
        
        MOut.println("Mounting ISO file: " + p1);
        vs.dev2ISOMount(p1);
        MOut.print(vs.lastMessage());
    }

    /**
     * Fetches the system GUID for config's IP. A null GUID returns false; otherwise support
     * depends only on IPMIMessagingCommand's GUID check.
     */
    @Override
    public boolean isVirutalMediaSupported() {
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if(guid == null) {
            return false;
        }

        if(IPMIMessagingCommand.isATENGUID(guid)) {
            return true;
        }

        return false;
    }

    /**
     * The message preValidate prints when isVirutalMediaSupported returns false.
     */
    @Override
    public void printSlaveCMMUnavailableMessage() {
        MOut.println("This function is unavailable for this device");
    }
}
