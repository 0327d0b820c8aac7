package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMISELCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * sel time [YYYYMMDDhhmm]: shows, or sets, the time of the BMC's system event log.
 */
public class SELTimeCommand extends SuperBladeCommand {
    Calendar newTime;

    public boolean preValidate() {
        newTime = null;
        if (parameters == null || parameters.length == 0) {
            return true;
        }
        String usage = "Usage: sel time [YYYYMMDDhhmm]";
        if (parameters.length != 1 || parameters[0].length() != 12) {
            MOut.G(this).println(usage);
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
            f.setLenient(false);
            newTime = Calendar.getInstance();
            newTime.setTime(f.parse(parameters[0]));
        } catch (ParseException ex) {
            MOut.G(this).println("Date/time format error: " + parameters[0]);
            MOut.G(this).println(usage);
            return false;
        }
        return true;
    }

    public void runCommand() throws Exception {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
        ipmiSELCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (newTime != null) {
            if (!ipmiSELCommand.setSELTimeByCalendar(newTime)) {
                MOut.G(this).println("Set SEL time failed");
                statusCode = STATUS_EXECUTE_FAILED;
                return;
            }
            MOut.G(this).println("Done");
        }

        String time = ipmiSELCommand.getSELTimeWithFormat();
        if (time == null) {
            MOut.G(this).println("Get SEL time failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        MOut.G(this).println("SEL time: " + time);
        statusCode = STATUS_DONE;
    }
}
