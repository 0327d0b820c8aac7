/*
 * Flashes firmware onto the connected CMM from the file named by the first parameter. preValidate
 * requires CMM index 1 or 2 and a non-null parameters array. runCommand checks the connection,
 * hands the file to flashFirmwareWithMessage on a separate OEM command object, and maps the
 * boolean it returns to statusCode 0 or 0x95.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class CMMFlashCommand extends SuperBladeCommand {

    public boolean preValidate() {

        boolean passValidate = false;
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));

        if((cmmIndex < 1) || (cmmIndex > 2))
        {
            MOut.println("CMM Index out of range");
        }
        else
        {
            if(parameters == null)
            {
                MOut.println("firmware filename needed");
            }
            else
            {
                passValidate = true;
            }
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
        // Built without an interface and then given the one from ipmiCMMOEMCommand, so the flash
        // uses the same connection as the check above.
        IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        boolean result = ipmiRaritanOEMCommand.flashFirmwareWithMessage(parameters[0]);
        // This method prints nothing of its own on either outcome; only statusCode reflects the
        // result.
        if(result){
            statusCode = 0;
        }else{
            statusCode = 0x95;
        }
    }
}
