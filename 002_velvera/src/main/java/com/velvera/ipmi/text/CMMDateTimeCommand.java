/*
 * Shows or sets the CMM clock. preValidate accepts only CMM index 1 or 2, and runCommand then
 * checks that this CMM is connected. When any parameter is present, parameters[0] is parsed with
 * the pattern "MM/dd/yyyy HH:mm:ss" into a Calendar and passed to setCMMTime. With no parameters,
 * it prints getCMMTime and the expected format. A parse failure ends with 0x93 before any device
 * call.
 */
package com.velvera.ipmi.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CMMDateTimeCommand extends SuperBladeCommand {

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

        // set date time
        if (parameters != null) {
            // Calendar.getInstance uses the default time zone and locale, and setTime below
            // replaces its current moment with the parsed date.
            Calendar c = Calendar.getInstance();
            // Only the first parameter is read, so the date and the time must arrive as one quoted
            // argument; a date without its time part fails the pattern.
            String inputDTime = (String) parameters[0];
            try {

                // 05/07/2007 17:17:06
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                // Strict parsing rejects values such as month 13 or day 32 instead of rolling them
                // into the next month or year.
                f.setLenient(false);
                Date date = f.parse(inputDTime);

                c.setTime(date);

            }
            catch (ParseException ex1) {
                MOut.println("Format error! " + ex1.getMessage());
                MOut.println("Format: MM/dd/yyyy HH:mm:ss");
                MOut.println("Example:\"05/07/2007 17:17:06\" (with double quote)");
                statusCode = 0x93;
                return;
            }
            // Reached only after a successful parse, so c holds the user's value here.
            boolean b = ipmiCMMOEMCommand.setCMMTime(c);
            if(b){
                MOut.println("Done");
                statusCode = 0;
            }else{
                MOut.println("Failed");
                statusCode = 0x95;
            }
        }else{
            // get date time

            MOut.println(ipmiCMMOEMCommand.getCMMTime());
            MOut.println("\n(Data time format for setting: \"MM/dd/yyyy HH:mm:ss\")");
            statusCode = 0;
        }
    }
}
