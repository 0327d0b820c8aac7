/*
 * Reads or writes one management setting of a gigabit switch: IP address, netmask, gateway, date
 * and time, username or password. preValidate range-checks the switch index from the second
 * pre-parameter and maps the first parameter, ignoring case, to a subCommand code. runCommand
 * checks the master role and switch presence, then calls showData to print the current value, or,
 * when a second parameter is given, the matching setter with that value. Each setter writes and
 * then commits, reporting Done (0) or Failed (149); rejected input gives 147.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMILanCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GBWSSCommand extends SuperBladeCommand {

    /**
     * Sub-command codes; runCommand and showData switch on these same values.
     */
    public static final int IP = 0;
    public static final int NETMASK = 1;
    public static final int GATEWAY = 2;
    public static final int DATETIME = 3;
    public static final int USERNAME = 4;
    public static final int PASSWORD = 5;
    /**
     * Stays -1 until preValidate matches a word; no switch case handles -1.
     */
    private int subCommand = -1;

    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[]{"ip", "netmask", "gateway", "datetime", "username", "password"};
    }

    @Override
    public boolean preValidate() {
        boolean passValidate = false;
        // See if gigabit index parameter is in the right range
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (gbIndex > 4 || gbIndex < 1) {
            System.out.println("Gigabit switch Index out of range");
            return false;
        }
        if (parameters != null) {
            if (parameters[0].equalsIgnoreCase("ip")) {
                subCommand = IP;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("netmask")) {
                subCommand = NETMASK;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("gateway")) {
                subCommand = GATEWAY;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("datetime")) {
                subCommand = DATETIME;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("username")) {
                subCommand = USERNAME;
                passValidate = true;
            } else if (parameters[0].equalsIgnoreCase("password")) {
                subCommand = PASSWORD;
                passValidate = true;
            }
        }
        if (!passValidate) {
            // A missing or unknown sub-command prints the six words; the "[]" marks the optional
            // value that turns a read into a write.
            MOut.println("Available command: ");
            MOut.println("ip []");
            MOut.println("netmask []");
            MOut.println("gateway []");
            MOut.println("datetime []");
            MOut.println("username []");
            MOut.println("password []");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        // The index is parsed again from the pre-parameters here; it is not kept from preValidate.
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if(isGigabitPresent(gbIndex)==false) {
            MOut.println("Gigabit Switch " + gbIndex + " is not presented");
            statusCode = 151;
            return;
        }
        switch (subCommand) {
            case IP:
                // One parameter means the sub-command word alone, so the value is read. With more,
                // parameters[1] is the new value and anything after it is ignored.
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setIP(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
            case NETMASK:
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setNetmask(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
            case GATEWAY:
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setGateway(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
            case DATETIME:
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setDatetime(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
            case USERNAME:
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setUsername(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
            case PASSWORD:
                if(parameters.length==1)
                    showData(subCommand, gbIndex, ipmiCMMOEMCommand);
                else
                    setPassword(gbIndex, ipmiCMMOEMCommand, parameters[1]);
                break;
        }
    }

    /**
     * Reads the value named by subCommand and prints it as returned. It does not catch an
     * IPMIException, so one propagates to the caller. statusCode becomes 0 only after the print.
     */
    public void showData(int subCommand, int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand) throws Exception {
        String data = null;
        switch (subCommand) {
            case GBWSSCommand.IP:
                data = ipmiCMMOEMCommand.getGBIP((byte) gbIndex);
                MOut.println(data);
                break;
            case GBWSSCommand.NETMASK:
                data = ipmiCMMOEMCommand.getGBNetMask((byte) gbIndex);
                MOut.println(data);
                break;
            case GBWSSCommand.GATEWAY:
                data = ipmiCMMOEMCommand.getGBGateway((byte) gbIndex);
                MOut.println(data);
                break;
            case GBWSSCommand.DATETIME: {
                Calendar c = ipmiCMMOEMCommand.getGBTime((byte) gbIndex);
                // This is the same strict pattern that setDatetime parses, so a printed value can
                // be passed back unchanged.
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                data = f.format(c.getTime());
                MOut.println(data);
            }
            break;
            case GBWSSCommand.USERNAME:
                data = ipmiCMMOEMCommand.getGBUsername((byte) gbIndex);
                MOut.println(data);
                break;
            case GBWSSCommand.PASSWORD:
                data = ipmiCMMOEMCommand.getGBPassword((byte) gbIndex);
                MOut.println(data);
                break;
        }
        statusCode = 0;
    }

    public void setIP(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String ip) throws Exception {
        if (!IPMILanCommand.isIPAddress(ip)) {
            MOut.println("IP format error!");
            statusCode = 147;
            return;
        }
        if (ip.equals("0.0.0.0")) {
            MOut.println("IP cannot be 0.0.0.0!");
            statusCode = 147;
            return;
        }
        boolean result = ipmiCMMOEMCommand.setGBIP((byte) gbIndex, ip);
        // The commit is sent even if the write returned false. Both results are combined with a
        // non-short-circuit & after both calls, and the same pattern is used in every setter
        // below.
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

    public void setNetmask(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String netmask) throws Exception {
        if (!IPMILanCommand.isIPAddress(netmask)) {
            MOut.println("Netmask format error!");
            statusCode = 147;
            return;
        }
        // This check is needed because the bit test below would accept zero: for 0, (0 - 1) | 0 is
        // -1.
        if (netmask.equals("0.0.0.0")) {
            MOut.println("Netmask cannot be 0.0.0.0!");
            statusCode = 147;
            return;
        }
        int intValue = ByteUtility.ipToInt(netmask);
        // This passes only if the set bits form one unbroken run reaching the top bit. (-v & v)
        // isolates the lowest set bit, subtracting 1 turns it into ones below that bit, and OR
        // with v gives -1 only when every higher bit is already set. For 0xFFFFFF00 the lowest bit
        // is 0x100, so 0x100 - 1 = 0xFF and the OR is 0xFFFFFFFF, which passes. 0xFF00FF00 gives
        // 0xFF00FFFF and is rejected.
        if (((0 - intValue & intValue) - 1 | intValue) != -1) {
            MOut.println("Wrong netmask!");
            statusCode = 147;
            return;
        }
        boolean result = ipmiCMMOEMCommand.setGBNetMask((byte) gbIndex, netmask);
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

    /**
     * This uses the same validation as setIP with its own messages; nothing here checks the
     * gateway against the IP or netmask.
     */
    public void setGateway(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String gateway) throws Exception {
        if (!IPMILanCommand.isIPAddress(gateway)) {
            MOut.println("Gateway format error!");
            statusCode = 147;
            return;
        }
        if (gateway.equals("0.0.0.0")) {
            MOut.println("Gateway cannot be 0.0.0.0!");
            statusCode = 147;
            return;
        }
        boolean result = ipmiCMMOEMCommand.setGBGateway((byte) gbIndex, gateway);
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {

            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

    public void setDatetime(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String datetime) throws Exception {
        // Starts from the current time; after a successful parse, setTime replaces it with the
        // parsed instant in the default time zone.
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            // Strict parsing rejects out-of-range fields such as month 13 or hour 25 instead of
            // rolling them into the next year or day.
            f.setLenient(false);
            Date date = f.parse(datetime);
            c.setTime(date);
        } catch (ParseException ex) {
            MOut.println("Format error! " + ex.getMessage());
            MOut.println("Format: MM/dd/yyyy HH:mm:ss");
            MOut.println("Example:\"05/07/2007 17:17:06\"");
            statusCode = 147;
            return;
        }

        boolean result = ipmiCMMOEMCommand.setGBTime((byte) gbIndex, c);
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {
            
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

    /**
     * No check is applied to the text: whatever follows the sub-command is written and then
     * committed.
     */
    public void setUsername(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String username) throws Exception {
        boolean result = ipmiCMMOEMCommand.setGBUsername((byte) gbIndex, username);
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {
            
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

    /**
     * This follows the same write-then-commit flow as setUsername, using the password value.
     */
    public void setPassword(int gbIndex, IPMICMMOEMCommand ipmiCMMOEMCommand, String password) throws Exception {
        boolean result = ipmiCMMOEMCommand.setGBPassword((byte) gbIndex, password);
        boolean result2 = ipmiCMMOEMCommand.setGBCommit((byte) gbIndex);
        if (result & result2) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

}
