/*
 * Resets one group of Node Manager statistics chosen by mode, domain and policy ID. The three
 * parsed bytes are passed straight to the shared ipmiNM20Command object, and "Done" is printed
 * only when that call returns without an exception.
 */
package com.velvera.ipmi.text;

/**
 * Reset NM Statistics
 * 
 */
public class NM20ResetStatisticsCommand extends NM20AbstractCommand {
	/**
	 * @see com.velvera.ipmi.text.NM20AbstractCommand#runNM20Command()
	 */
     public void runNM20Command() throws Exception {
        // With fewer than three arguments, the usage text listing the accepted modes is printed
        // and nothing is sent.
        if ( parameters == null || parameters.length < 3) {
            MOut.G(this).println("resetStatistics <mode> <domain ID> <policy ID>");
            MOut.G(this).println("mode:");
            MOut.G(this).println("  0 (00h) – reset global statistics including power and inlet temp");
            MOut.G(this).println("  1 (01h) – per policy statistics including power and trigger statistics");
            MOut.G(this).println(" 27 (1Bh) – global Host Unhandled Requests statistics");
            MOut.G(this).println(" 28 (1Ch) – global Host Response Time statistics");
            MOut.G(this).println(" 29 (1Dh) – global CPU throttling statistics");
            MOut.G(this).println(" 30 (1Eh) – global memory throttling statistics");
            MOut.G(this).println(" 31 (1Fh) – global Host Communication Failure statistics");
            
            MOut.G(this).println("Domain ID:");
            MOut.G(this).println(" 0 – Entire platform");
            MOut.G(this).println(" 1 – CPU subsystem");
            MOut.G(this).println(" 2 – Memory subsystem");
            MOut.G(this).println(" 3 – HW Protection (NM3.0)");
            MOut.G(this).println(" 4 – High Power I/O subsystem");
            MOut.G(this).println("Policy ID:");
            MOut.G(this).println(" ignored if field Mode is 0h, Set to 0");
            return ;
        }
        byte mode = -1;
        byte domainID = -1;
        byte policyID = -1;
        
        try {
            // All three arguments go through Byte.parseByte, so the listed modes up to 31 parse.
            // Anything above 127, or anything non-numeric, prints the parse message and stops.
            mode = (byte)Byte.parseByte(parameters[0]);
            domainID = (byte)Byte.parseByte(parameters[1]);
            policyID = (byte)Byte.parseByte(parameters[2]);
        } catch (NumberFormatException ex) {
            MOut.G(this).print(ex.getMessage());
            return ;
        }

        try{
            // The policy ID is sent as given even for mode 0, and mode and domain are not checked
            // against the usage list.
            ipmiNM20Command.resetNodeManagerStatistics(mode, domainID, policyID);
        } catch(Exception ex){
            MOut.G(this).println(ex.getMessage());
            return ;  
        }
        
        MOut.G(this).println("Done");
    }
}

/* vim: set et sw=4: */
