/*
 * Exports the System Event Log to a comma-separated file named by the first parameter. preValidate
 * stores the filename. runCommand gives new SEL and SDR command objects the interface held by the
 * inherited OEM command, loads the SDR repository and reads as many SEL entries as the SEL info
 * reports. Each entry becomes one line: a 1-based index, the decoded timestamp, the sensor type
 * name, a sensor label and the event description. Threshold events on temperature, voltage and fan
 * sensors get an extra reading column.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class SELCSVCommand extends SuperBladeCommand {
    String filename;
    /**
     * Only a null parameter array is rejected; otherwise the first element is taken as the output
     * path.
     */
    public boolean preValidate() {
        if (parameters == null) {
            MOut.println("Please specify filename");
            return false;
        }
        
        filename = parameters[0];
       
        
        return true;
    }

    public SELCSVCommand() {

    }

    
    
    public void runCommand() throws Exception {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

        // Both commands are built without an interface and then given the one held by the
        // inherited OEM command.
        ipmiSELCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        ipmiSDRCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        
        
        MOut.println("Getting SDR records ...");
        SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
        // The result is not kept. The name and record lookups further down read static maps on
        // SDRRecord, so this fetch has to run before any SEL entry is formatted.
        ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
       
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        MOut.println("Getting SEL records ...");
        ArrayList list = ipmiSELCommand.getSELEntries(selInfo.getLogEntries());
        
        int count = 0;
        // An empty SEL creates no file and only prints a message.
        if (list.size() != 0) {
            java.io.FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            
            
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                SELRecord item = (SELRecord) iter.next();
                ArrayList<String> empty = new ArrayList<String>();
                
                bw.write(""+ (count + 1));
                bw.write("," + ByteUtility.fourByteToDate(item.getTimeStamp()));
                bw.write("," +GlobalDefine.getSensorType((item.getSensorType() & 0xff)) );
                
                if (parameters != null && parameters.length >= 1 && parameters[0].equals("-v")) {
                    System.out.println(item.toString());
                }

                // Sensor types 0xC1 to 0xC5 are labelled by type name plus the sensor number cast
                // back to a signed byte, so 0x80 prints as -128. Other types use the SDR name, or
                // an empty column when none is found.
                if ((item.getSensorType() & 0xff) >= 0xc1 && (item.getSensorType() & 0xff) <= 0xc5) {
                    bw.write("," + GlobalDefine.getSensorType((item.getSensorType() & 0xff)) + " " + (byte) (item.getSensorNumber() & 0xff));
                } else {
                    Object sensorName = SDRRecord.sensorNumberToSensorName.get("" + (item.getSensorNumber() & 0xff));
                    if (sensorName != null)
                        bw.write("," + sensorName.toString());
                    else
                    	bw.write("," );
                }
                
                String reading = "";
                if (item.getEventType() == 0x1) {
                    byte trigger = item.getEventData1();
                    // Keys are the unsigned sensor number as a decimal string, e.g. byte 0x80
                    // becomes "128". The SDR record stored there converts raw event data 2 and 3
                    // into the reading and the threshold, so the map must already hold it.
                    double sensorValue = ((SDRRecord) SDRRecord.sensorNumberToSDRRecord.get("" + (item.getSensorNumber() & 0xff))).calSensorReading(item.getEventData2() & 0xff);
                    double threshold = ((SDRRecord) SDRRecord.sensorNumberToSDRRecord.get("" + (item.getSensorNumber() & 0xff))).calSensorReading(item.getEventData3() & 0xff);
                    if (item.getSensorType() == 0x04) {
                        reading += ",Reading = " + (int) sensorValue + " RPM (Threshold = " +  (int) threshold + " RPM)";
                    } else if (item.getSensorType() == 0x02) {
                        reading += ",Reading = " + String.format("%3.2f",sensorValue) + " V (Threshold = " + String.format("%3.2f",threshold) + " V)";
                    } else if (item.getSensorType() == 0x01) {
                        reading += ",Reading = " + String.format("%3.2f",sensorValue) + " C (Threshold = " + String.format("%3.2f",threshold) + " C)";
                    }                    
                }

                
                
                
                // Direction and type are OR-ed into one byte before the description lookup, so
                // they must sit in separate bits.
                bw.write("," + GlobalDefine.getEventType((byte) (item.getEventDir() | item.getEventType()), item.getSensorType(), item.getEventData1(), item.getEventData2(), item.getEventData3()) + reading);
                bw.write("\n");
                
                count++;
            }
            
            bw.close();
            fw.close();
            
            MOut.println("file \""+filename+"\" saved" );
        } else {
            MOut.println("SEL empty");
        }  
        
        statusCode = 0;                
    }
}
