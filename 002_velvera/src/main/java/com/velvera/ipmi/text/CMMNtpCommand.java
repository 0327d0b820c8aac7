/*
 * Shows or sets the NTP settings of the connected CMM. Given two or more parameters, runCommand
 * reads them as "<UTC offset> <NTP1> [NTP2]"; otherwise it prints the current servers and the
 * usage text. A set first checks the offset range, then calls processNTPServerIfDHCPMode. When the
 * LAN setting type is 2, only NTP mode and the offset are written and the server names are
 * dropped. Otherwise writeNTPServer stores the offset and both names in one call. writeNTPServer
 * sets statusCode itself, and runCommand sets 0 after the DHCP branch.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class CMMNtpCommand extends SuperBladeCommand {

    public boolean preValidate() {

        boolean passValidate = false;
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));

        if ((cmmIndex < 1) || (cmmIndex > 2)) {
            MOut.println("CMM Index out of range");
        }
        else {
            passValidate = true;
        }

        return passValidate;
    }

    public void runCommand() throws Exception{
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));
        if (!isConnectToCMM(cmmIndex - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = 0x98;
            return;
        }
        // set the NTP list
        if (parameters != null && parameters.length >= 2) {
            // Placeholders that are overwritten before use; ntp2 stays empty when only one server
            // is given.
            byte utcOffset = 0x00;
            String ntp1 = "";
            String ntp2 = "";
            
            try
            {
                // validate utc
                utcOffset = (byte) Integer.parseInt(parameters[0]);
                // Checked on the narrowed byte: "8" passes, while "13" or "-12" prints the range
                // message and ends with 0x93.
                if(utcOffset < -11 || utcOffset > 12)
                {
                    MOut.print("UTC Offset out of range (-11 to +12)");
                    statusCode = 0x93;
                    return;
                }
            }catch (NumberFormatException ex)
            {
                // A non-numeric offset prints the parser's message and stops before any device
                // call.
                MOut.print(ex.getMessage());
                statusCode = 0x93;
                return;
            }
            
            ntp1 = parameters[1];
            if(parameters.length>2)
            {
                ntp2 = parameters[2];
            }
            
            // A true result means the DHCP branch already ran, so ntp1 and ntp2 are not sent and
            // the command ends with statusCode 0.
            if(processNTPServerIfDHCPMode(utcOffset))
            {
                statusCode = 0;
                return;
            }
            
            writeNTPServer(utcOffset, ntp1, ntp2);
            
        }
        else // print NTP list
        {
            printNTPServerList();
            statusCode = 0;
        }
    }
    
    /**
     * Returns false without writing anything unless getLanSettingType reports 2. In that case it
     * prints a notice, calls setNTPMode and setUTCOffset, and returns true in every outcome.
     * Either call failing prints Failed, and an IPMIException is caught and printed. Unlike the
     * other commands, it passes the interface directly to the IPMILanCommand constructor.
     */
    public boolean processNTPServerIfDHCPMode(byte utcOffset)
    {
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
        byte type = ipmiLanCommand.getLanSettingType();

        if (type != 2) {
            return false;
        }

        MOut.println("The NTP Server configuration is obtained automatically. For proper");
        MOut.println("fucntion, please make sure that the BOOTP/DHCP server used by");
        MOut.println("this device provides correct time server information.");
        // print without a newline, so Done or Failed appears on the same line.
        MOut.print("\nSet synchronize with NTP Server...");

        try{
            boolean result = ipmiCMMOEMCommand.setNTPMode();
            boolean result2 = ipmiCMMOEMCommand.setUTCOffset(utcOffset); // NTP and UTC shall be set at the same time in this case
            if(result && result2) MOut.println("Done");
            else MOut.println("Failed");
        }catch(IPMIException ex)
        {
            MOut.println(ex.toString());
        }

        

        return true;
    }
    
    /**
     * Sends the offset and both names through setAllNTPServer; an empty ntp2 is passed as it is.
     * An IPMIException gives 0x95 and no Done line; otherwise it prints Done and sets 0.
     */
    public void writeNTPServer(byte utcOffset, String ntp1, String ntp2)
    {
        try
        {
            ipmiCMMOEMCommand.setAllNTPServer(utcOffset, ntp1, ntp2);
        }catch(IPMIException ex)
        {
            MOut.println("Set NTP server failed");
            statusCode = 0x95;
            return;
        }
        
        MOut.println("Done");
        statusCode = 0;
    }
    
    /**
     *  Print NTP Server list
     */
    public void printNTPServerList()
    {
        // Both reads share one try, so a failure in either skips the list and the usage text and
        // prints only the unavailable message; runCommand still sets 0 afterwards.
        try{

            String ntp1 = ipmiCMMOEMCommand.getNTPServerPrimary();
            String ntp2 = ipmiCMMOEMCommand.getNTPServerSecondary();
            MOut.println("Primary NTP Server   :" + ntp1);
            MOut.println("Secondary NTP Server :" + ntp2);
            String usage = "\nUsage: ntp <UTC Offset> <NTP1> [NTP2]\nUTC Offset: -11 to +12\nNTP1: domain name or IP of Primary NTP server\nNTP2: domain name or IP of Secondary NTP server";
            MOut.println(usage);
            
        }catch(IPMIException ex)
        {
            MOut.println("Command is not available");
        }
        
        
    }
}
