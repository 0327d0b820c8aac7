/*
 * Reads or sets the chassis blade mode on the connected CMM. preValidate only checks that the CMM
 * index in preParameters slot 1 is 1 or 2, and runCommand then requires a connection to that CMM.
 * Given anything other than exactly one parameter, it queries getBladeMode and prints the mode's
 * name. Given one parameter, it parses an integer, accepts only 0 or 1, and passes the value to
 * setBladeMode.
 */
package com.velvera.ipmi.text;

public class CMMBladeModeCommand extends SuperBladeCommand {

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
        // The user's index is 1-based and isConnectToCMM takes a 0-based one, so CMM 1 is checked
        // as 0.
        if (!isConnectToCMM(cmmIndex - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = 0x98;
            return;
        }

        // get blade mode
        if (parameters == null || parameters.length != 1) {
            byte bladeMode = ipmiCMMOEMCommand.getBladeMode();

            // Byte 0x00 and byte 0x01 map to the two named modes; any other value prints Unknown
            // and still ends with statusCode 0.
            switch (bladeMode) {
                case 0x00:

                    MOut.println("Enterprise Blade Mode");

                    break;

                case 0x01:

                    MOut.println("Office Blade Mode");

                    break;
                default:

                    MOut.println("Unknown");
            }

            statusCode = 0;

            // set blade mode
        }else{
            String strBladeMode = (String) parameters[0];
            byte bladeMode;

            try{
                bladeMode = (byte) Integer.parseInt(strBladeMode);
            }catch(NumberFormatException ex){
                
                // A non-numeric value and an out-of-range one both end with 0xb6 and the same
                // message, printed without a line break.
                statusCode = 0xb6;
                MOut.print("Parameter invalid");
                return;
            }
            
            // blade mode use 0 or 1
            if(bladeMode>1 || bladeMode<0){

                statusCode = 0xb6;
                MOut.print("Parameter invalid");
                return;
            }

            boolean result = ipmiCMMOEMCommand.setBladeMode(bladeMode);

            if(result){
                MOut.print("Done");
                statusCode = 0;
            }else{
                MOut.print("Failed");
                statusCode = 0x95;
            }
        }
    }
}
