/*
 * Prints a summary of the System Event Log: entry count, version string, free space, and the last
 * add and erase times decoded from four-byte timestamps. All of these come from one SEL info
 * request over the interface borrowed from the inherited OEM command, and the status code is set
 * to 0 once printing finishes.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.SELInfo;

public class SELInfoCommand extends SuperBladeCommand {
    public SELInfoCommand() {

    }

    public void runCommand() throws Exception {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
        ipmiSELCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
                
        MOut.println("Total Entries:" + "\t\t" + selInfo.getLogEntries());
        MOut.println("SEL Version:" + "\t\t" + selInfo.getSELVersionString());
        MOut.println("Free Space:" + "\t\t" + selInfo.getFreeSpace() + "bytes");
        MOut.println("Recent Entry Added:" + "\t" + ByteUtility.fourByteToDate(selInfo.getMostRecentAdditionTimeStamp()));
        MOut.println("Recent Entry Erased:" + "\t" + ByteUtility.fourByteToDate(selInfo.getMostRecentEraseTimeStamp()));
        
        statusCode = 0;
    }
}
