/*
 * Shows or sets which firmware image (1 = main, 2 = fallback) a gigabit switch boots from, by way
 * of the CMM OEM command. The switch index comes from preParameters entry 1, and an optional first
 * parameter chooses the image to set. Only a master CMM with the switch present goes on.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class GBBootCommand extends SuperBladeCommand{
    private byte gbIndex = 0;
    private byte bootImage = 0;

    /**
     * gbIndex must be 1 to 4 and, if given, bootImage 1 or 2. A non-numeric value throws
     * NumberFormatException out of this method, and no parameter leaves bootImage 0, which means
     * "show".
     */
    public boolean preValidate(){
        gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (gbIndex<1 || gbIndex>4){
            MOut.println("Gigabit switch Index out of range");
            return false;
        }

        bootImage = 0;
        if (parameters!=null){
            bootImage = Byte.parseByte(parameters[0]);
            if (bootImage<1 || bootImage>2){
                MOut.println("Parameter invalid");
                return false;
            }
        }
        return true;
    }

    public void runCommand() throws Exception{
        if (!isMaster){
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        if (!isGigabitPresent(gbIndex)){
            MOut.println("Gigabit Switch "+gbIndex+" is not presented");
            statusCode = 151;
            return;
        }
        if (bootImage!=0){
            try{
                // The image choice is followed by a commit for the same switch. Both calls must
                // return true for status 0; otherwise the status is 149.
                boolean result = ipmiCMMOEMCommand.setGBBootUpImage(gbIndex, bootImage);
                boolean result2 = ipmiCMMOEMCommand.setGBCommit(gbIndex);
                if (result && result2){
                    MOut.println("Done");
                    statusCode = 0;
                }
                else{
                    MOut.println("Failed");
                    statusCode = 149;
                }
            }catch(IPMIException ex){
                MOut.println("set GB boot failed");
                statusCode = 149;
            }
        }else{
            // Status is set to 0 before the read so that a failed read in showBootImage can
            // replace it with 149.
            statusCode = 0;
            showBootImage();
        }
    }

    private void showBootImage(){
        try{
            byte ipMode = ipmiCMMOEMCommand.getGBBootUpImage(gbIndex);
            // Any value other than 1 or 2 prints "Unknown" and leaves the status at 0.
            switch (ipMode){
                case 1:
                    MOut.println("Main image");
                    break;
                case 2:
                    MOut.println("fallback image");
                    break;
                default:
                    MOut.println("Unknown");
                    break;
            }
        }catch(IPMIException ex){
            MOut.println("Get GB Boot Image failed");
            statusCode = 149;
        }
    }
}
