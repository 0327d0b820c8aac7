/*
 * Reports whether the device supports Node Manager by fetching the Node Manager SDR over the base
 * IPMI interface. A null record, or one that fails isNMOEMSDR, means unsupported. No arguments are
 * read.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMDetectCommand extends  SuperBladeCommand {

    public NMDetectCommand() {

    }

    @Override
    public void runCommand() throws Exception {
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
        SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();
        if(nmOEMSDR == null || ! nmOEMSDR.isNMOEMSDR()) {
            MOut.println("This device does not support Node Manager");
            return;
        }
        MOut.println("This device supports Node Manager");
    }

}
