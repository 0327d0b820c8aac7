/*
 * Loads the host's System Event Log entries over one IPMI session and stores them, with the
 * product ID and SDR data, on the Host object. After login the SEL, SDR and OEM commands share one
 * interface; the product ID is read, the SDR repository is fetched if not cached, SEL info then
 * sets how many entries to request, and the session is closed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIOEMCommand;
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

    @Override
    public Result execute(Host host) {
        IPMISELCommand selCommand = new IPMISELCommand(null);
        IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
        IPMIOEMCommand oemCommand = new IPMIOEMCommand(null);
        Result result = new Result(this, host);
        ISessionController sessionController = IPMIVersion.getSessionController(host.config);
        if (sessionController == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_connect_to_the_host");
            return result;
        }
        IPMIInterface ipmiInterface = sessionController.startup(host.config);
        if (ipmiInterface == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_login_to") + host.getIp();
            return result;
        }
        selCommand.setIPMIInterface(ipmiInterface);
        sdrCommand.setIPMIInterface(ipmiInterface);
        oemCommand.setIPMIInterface(ipmiInterface);

        byte[] productID = oemCommand.getProductID();
        // A missing product ID is replaced by a two-byte zero array, so this path never stores
        // null in host.productID.
        if (productID == null) {
            productID = new byte[2];
        }
        host.productID = productID;

        // SDR data is fetched only while host.sdrRecords is null, so later calls on the same Host
        // reuse the first read; the record count from the repository info sets how many SDRs are
        // requested.
        if (host.sdrRecords == null) {
            host.sdrInfo = sdrCommand.getSDRRepositoryInfoModal();
            host.sdrRecords = sdrCommand.getSDRs(host.sdrInfo
                    .getRecordCount());
        }

        SELInfo info = selCommand.getSELInfoModal();
        ArrayList records = selCommand.getSELEntries(info
                .getLogEntries());

        if (records != null && records.size() != 0) {

            Iterator iter = records.iterator();
            while (iter.hasNext()) {
              SELRecord item = (SELRecord) iter.next();
            }
        } else {
            // Both a null list and an empty list post a localized failure message to the
            // MessageCenter.
            MessageCenter.getInstance().put(
                    L.t("group.Get_SEL_Entry_failed"));
        }

        // Only null counts as failure: an empty list still sets success, appends "ok" and replaces
        // host.selRecords.
        if (records != null) {
            result.booleanResult = true;
            result.description = result.description + "ok";
            host.selRecords = records;
        } else {
            result.booleanResult = false;
            result.description = L.t("group.Get_SEL_Info_failed");
        }
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get SEL Records";
    }
}
