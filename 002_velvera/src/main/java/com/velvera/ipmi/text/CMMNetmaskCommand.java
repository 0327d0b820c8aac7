package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;

public class CMMNetmaskCommand extends SuperBladeCommand {

    public boolean preValidate() {
        
        boolean passValidate = false;
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));

        if ((cmmIndex < 1) || (cmmIndex > 2))
        {
            MOut.println("CMM Index out of range");
        }
        else
        {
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
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (parameters != null && parameters.length == 1)
        {
            String mask = (String) parameters[0];

            if (!IPMILanCommand.isIPAddress(mask))
            {
                MOut.println("Netmask format error!");
                statusCode = 0x93;
                return;
            }

            // Needed because the bit test below accepts zero: for 0, (0 & 0) - 1 is -1, which
            // already equals 0xFFFFFFFF.
            if (mask.equals("0.0.0.0"))
            {
                MOut.println("Netmask cannot be 0.0.0.0!");
                statusCode = 0x93;
                return;
            }

            // a valid netmask has all its set bits contiguous from the top
            int intValue = ByteUtility.ipToInt(mask);
            // (0-x)&x keeps only the lowest set bit; subtracting 1 gives all ones below it, and OR
            // with x fills every bit only when no zero lies above that bit. For 0xFFFFFF00 the
            // lowest bit is 0x100, minus 1 is 0xFF, and the OR gives 0xFFFFFFFF, so it passes. For
            // 0xFF00FF00 the OR gives 0xFF00FFFF, so it fails. The literal 0xFFFFFFFF is the int
            // -1, so the comparison works on signed ints.
            if((((0-intValue) & intValue) - 1 | intValue)!=0xFFFFFFFF)
            {
                MOut.println("Wrong netmask!");
                statusCode = 0x93;
                return;
            }

            // Read before the write so it can be printed as the old value, or alone if the update
            // fails.
            String oldMask =  ipmiLanCommand.getSubnetMask();

            boolean result =  ipmiLanCommand.setSubnetMask(mask);

            if (result == true)
            {
                MOut.println("old Netmask:" + oldMask);
                MOut.println("new Netmask:" + mask);
                statusCode = 0;
            }else
            {
                MOut.println(oldMask);
                MOut.println("Update Netmask failed");
                statusCode = 0x95;
            }
        }else
        {

            String mask = ipmiLanCommand.getSubnetMask();
            MOut.println(mask);
            statusCode = 0;
        }
    }
}
