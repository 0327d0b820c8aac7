/*
 * Fetches a CPU and memory temperature record, fills in per-index readings and prints it. Two
 * loops each cover indexes 0 to 3, addressing 0x30 plus the index: the first uses sensor readings,
 * the second raw PECI requests.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMINM20Command;

/**
 * Shows CPU and memory temperatures.
 *
 */
public class NM20CpuMemoryTemperatureCommand extends NM20AbstractCommand {
    
    /**
     * This methods used to run NM20CpuMemoryTemperatureCommand .
     */
    public void runNM20Command() throws Exception {
        try {
	        IPMINM20Command.CpuMemoryTemperature cpuMemoryTemp = ipmiNM20Command.getCPUandMemoryTemperature();
	        
	        byte value ;
	        // A failed or zero reading leaves that index unchanged, and each failure is caught on
	        // its own so the later indexes still run.
	        for (int i=0;i<4; i++) {
	            try {
	                value = ipmiNM20Command.getSensorReading((byte)(byte)(0x30+i));
	                if ( value != 0 )  {
	                    cpuMemoryTemp.setTjmaxValue((byte)i, value);
	                }
	            }catch(IPMIException ie){
	                // ignored, keep going with the next one
	            }
	        }
	        
	        // Only the first byte changes per pass, so one array serves all four requests;
	        // successful sends change nothing in the record.
	        byte[] getTempRawPECI = {(byte)0x30, 0x01, 0x02, 0x01};
	        for (int i=0;i<4; i++) {
	            try {
	                getTempRawPECI[0] = (byte)(0x30+i);
	                ipmiNM20Command.sendRawPECI(getTempRawPECI);
	            }catch(IPMIException ie){
                    // CC=0xac marks the CPU temperature as 0xff
	                if ( ie.getIPMIMessage().completionCode == 0xffffffac) {
	                    cpuMemoryTemp.setCpuTemp((byte)i, (byte)0xff);
	                }
	            }
	        }
	        MOut.G(this).println(cpuMemoryTemp.toString());
        } catch( Exception ex) {
            MOut.G(this).println(ex.getMessage());
            return ;
        }
    }
}

/* vim: set et sw=4: */
