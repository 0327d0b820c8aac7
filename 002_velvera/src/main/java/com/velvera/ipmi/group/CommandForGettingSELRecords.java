/*
 * Reads a host's system event log over a new IPMI session and stores the entries on the Host.
 * execute gets a session controller from host.config and logs in, then points the SEL and SDR
 * command objects at the same interface. It fills the host's SDR cache only if that cache is still
 * null, fetches the SEL entries and closes the session. The outcome is reported through a Result
 * whose booleanResult and description show success or the step that failed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.lang.L;

import java.util.ArrayList;
import java.util.Iterator;

public class CommandForGettingSELRecords extends Command {
    public CommandForGettingSELRecords() {
    }

    public Result execute(Host host) {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
        Result result = new Result(this, host);

        ArrayList sels = null;

        // With no controller the method returns before any session exists, so there is nothing to
        // close.
        ISessionController session = IPMIVersion.getSessionController(host.config);
        if (session == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_connect_to_the_host");
            return result;
        }

        IPMIInterface ipmi = session.startup(host.config);

        if (ipmi == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_login_to") + host.getIp();
            return result;
        }

        ipmiSELCommand.setIPMIInterface(ipmi);
        ipmiSDRCommand.setIPMIInterface(ipmi);

        // SDR records are fetched once per Host; while sdrRecords is already set, this fetch is
        // skipped and the cached records are reused.
        if (host.sdrRecords == null) {
            host.sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
            host.sdrRecords = ipmiSDRCommand.getSDRs(host.sdrInfo.getRecordCount());
        }

        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        // The number of entries requested is the log-entry total from the SEL info read just
        // before.
        sels = ipmiSELCommand.getSELEntries(selInfo.getLogEntries());

        if (sels.size() != 0) {
            Iterator iter = sels.iterator();

            while (iter.hasNext()) {
                SELRecord item = (SELRecord) iter.next();
            }
        } else {
            // An empty log only posts a message to the shared MessageCenter; the result below is
            // still marked successful.
            MessageCenter.getInstance().put(L.t("group.Get_SEL_Entry_failed"));
        }

        if (sels != null) {
            result.booleanResult = true;
            result.description = result.description + "ok";
            host.selRecords = sels;
        } else {
            result.booleanResult = false;
            result.description = L.t("group.Get_SEL_Info_failed");
        }

        session.closeSession();
        return result;
    }

    public String toString() {
        return "Get SEL Records";
    }
}
