/*
 * Reads server health, event log, network, inventory, power-supply and firmware data over IPMI and
 * turns each into a list of label/value InfoPair rows for an LCD panel. One shared instance is
 * built when the class loads. Its constructor picks either the local KCS channel or a LAN session
 * to a BMC named in the ini file's [ipmi] section, and hands that one interface to six command
 * objects. getInfo is the entry point: it checks the readiness flags set by the constructor, then
 * dispatches on a type string to one builder. The SDR record list is fetched once and cached in
 * sdrList for the sensor and SEL views, and the SEL views resolve sensor names and records through
 * static maps on SDRRecord.
 */
package com.velvera.lcd.app.ipmi;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMII2CPMBusCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.KCSChannel;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDGlobal;
import com.velvera.lcd.app.InfoPair;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.ini4j.Ini;
import org.ini4j.Profile;

/**
 * IPMI Checking Agent
 */
public class IPMIAgent {

    //enum flag to confirm the direction to show LCD
    public static final int READING_SAFE = 0;
    /**
     * These values match the 0, 1 and 2 codes that checkSensorValue returns and that addSensorRaw
     * maps to "OK", "Fail" and an empty string.
     */
    public static final int READING_UNSAFE = 1;
    public static final int READING_UNKNOWN = 2;

    /**
     * The instance is created eagerly at class load. Because the constructor catches every
     * exception, class loading itself cannot fail; a failed setup shows up later as kcs being
     * null.
     */
    public static IPMIAgent instance = new IPMIAgent();

    /**
     * The KCS channel is created even when a LAN BMC is configured. getInfo and getSELSize treat a
     * null kcs as "not ready", so it also marks a failed constructor.
     */
    KCSChannel kcs ;
    /**
     * The SDR records are loaded lazily by getSensors, getSEL or getLastSELInfoPair, and only
     * while this field is still null. Once it is filled it is reused for the lifetime of the
     * agent.
     */
    ArrayList sdrList ;

    /**
     * All command objects below wrap the same interface chosen in the constructor, so they all
     * talk to the same BMC.
     */
    IPMISELCommand ipmiSELCommand ;
    IPMISDRCommand ipmiSDRCommand ;
    IPMILanCommand ipmiLANCommand ;
    IPMIFRUCommand ipmiFRUCommand ;
    IPMIGlobalCommand ipmiGlobalCommand;
    IPMII2CPMBusCommand ipmiI2CPMBusCommand;
    
    /** KCS Driver availability flag (LinuxPlatform Only) */
	boolean isIPMIDriverReady = false;
	
    /** IPMI availability flag */
    boolean isIPMIReady = false;

    //Sensor display type
    static final int DISPLAY_VALUE = 0;         //Directly show the raw data
    static final int DISPLAY_RESULT = 1;        //Check and show the sensor status
    
    /**
     * The constructor sets the two readiness flags that every public query checks before it
     * touches the BMC.
     */
    public IPMIAgent() {
    	try{
            kcs = new KCSChannel() ;
            // ini4j throws if the file cannot be read, which lands in the catch below. A missing
            // [ipmi] section makes get return null, which selects the local KCS path.
            Profile.Section bmc = new Ini(new File(LCDGlobal.iniFile)).get("ipmi"); // a BMC on the LAN, if lcd.conf names one
            IPMIInterface ipmi = bmc == null ? kcs : lanInterface(bmc);
            // On the KCS path, initialize runs before the driver load and the readiness probe. On
            // the LAN path no local driver is needed, so the driver flag is forced true and
            // readiness means only that lanInterface returned a session.
            if (bmc == null) { kcs.initialize(null) ;
            
            isIPMIDriverReady = kcs.loadIPMIDriver();
            isIPMIReady = kcs.isIPMIReady();
            } else { isIPMIDriverReady = true; isIPMIReady = ipmi != null; }

            //clear old observers
            MessageCenter.getInstance().deleteObservers();
            // On the LAN path, ipmi is null when the session could not be opened. The commands are
            // still built, but isIPMIReady is false, so getInfo never reaches them.
            ipmiSDRCommand = new IPMISDRCommand(ipmi) ;
            ipmiSELCommand = new IPMISELCommand(ipmi) ;
            ipmiLANCommand = new IPMILanCommand(ipmi) ;
            ipmiFRUCommand = new IPMIFRUCommand(ipmi) ;
            ipmiGlobalCommand = new IPMIGlobalCommand(ipmi) ;
            ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(ipmi) ;

            if (LCDDebug.isDebug){
            	System.out.println("isIPMIDriverReady (LinuxPlatform Only) ="+isIPMIDriverReady);
            	System.out.println("isIPMIReady ="+isIPMIReady);
            }
    	}catch(Exception ex){
			// Any failure, including an unreadable ini file, driver loading or command
			// construction, nulls kcs so that later queries report "IPMI isn't Ready". Flags and
			// commands already set before the throw keep their values.
			kcs = null;
			ex.printStackTrace();
    	}
    }

    /** A session to the BMC of lcd.conf [ipmi] (host, port, user, password); null if it cannot be opened. */
    static IPMIInterface lanInterface(Profile.Section bmc) {
        // Keys missing from the section come through as null, except the port, which falls back to
        // 623.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(bmc.get("host"));
        config.setPort(bmc.get("port", int.class, 623));
        config.setUserName(bmc.get("user"));
        config.setPassword(bmc.get("password"));
        config.setPrivilege(IPMIInterfaceConfig.PRIVILEGE_ADMINISTRATOR);
        // The session controller is chosen from the config. If none is returned, the method yields
        // null instead of a session.
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        return sessionController == null ? null : sessionController.startup(config);
    }

    public static IPMIAgent getInstance(){
        return instance ;
    }

    /**
     * For the LAN path this means that a session was opened. For KCS it reflects the channel's own
     * readiness check.
     */
    public boolean isIsIPMIReady(){
    	return isIPMIReady;
    }
    
    /**
     * Walks the cached SDR records and emits one row per sensor of a handled type. Threshold-style
     * sensors are read and formatted with units, discrete sensors are graded OK/Fail, and every
     * other sensor type is left out entirely.
     */
    public ArrayList getSensors() throws IPMIException {
        ArrayList list = new ArrayList() ;

        // If the repository info is null, a single "IPMI error !" row is returned and sdrList
        // stays null, so the next call tries again.
        if(sdrList==null) {
            SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal() ;
            if(sdrInfo==null) {
                list.add(createInfoPair("IPMI error !","")) ;
                return list ;
            } else {
                sdrList = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount()) ;
            }
        }
        
        byte reading = 0 ;
        Iterator iter = sdrList.iterator() ;

        while(iter.hasNext()) {
            SDRRecord item = (SDRRecord)iter.next() ;
            // Types 1, 2 and 4 are formatted below as temperature, volts and RPM. -64 is compared
            // as the signed byte value and mapped to Low/Medium/High/Overheat.
            if(item.getSensorType()==1 ||
                    item.getSensorType()==2 ||
                    item.getSensorType()==4 ||
                    item.getSensorType()==-64 )
            {
                 // A reading byte of -1 (0xFF) is treated as no reading and shown as "N/A".
                 // Otherwise &0xff turns the signed byte into 0..255 before conversion, so byte
                 // -56 becomes 200.
                 reading = ipmiSDRCommand.getSensorReading(item.getSensorNumber()) ;
                 String d1 = "" ; String d2 = "" ; String d3 = "" ;
                 switch(item.getSensorType()) {
                     case 1:
                         if (reading==-1) {
                             d1 = "N/A" ;
                         } else {
                            // The converted value is truncated to int first. A reading of 45.7
                            // gives 45, then "45C/113F" since 1.8*45+32 = 113.
                            d1 = showCandF((int)item.calSensorReading(reading&0xff)) ;
                         }
                         // Limits are formatted even when the reading is "N/A", using the same
                         // truncation as the reading.
                         d2 = showCandF((int)item.getHiLimit()) ;
                         d3 = showCandF((int)item.getLowLimit()) ;
                         break ;
                     case 2:
                         if (reading==-1) {
                             d1 = "N/A" ;
                         } else {
                            d1 = item.doubleToString(item.calSensorReading(reading&0xff)) + " V" ;
                         }
                         d2 = item.doubleToString(item.getHiLimit()) + " V" ;
                         d3 = item.doubleToString(item.getLowLimit()) + " V" ;
                         break ;
                     case 4:
                         if (reading==-1) {
                             d1 = "N/A" ;
                         } else {
                             d1 = ""+(int)item.calSensorReading(reading&0xff)+" RPM" ;
                         }
                         d2 = ""+(int)item.getHiLimit()+" RPM" ;
                         d3 = ""+(int)item.getLowLimit()+" RPM" ;
                         break ;
                     case -64:
                         byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber()) ;
                         d1 = "N/A" ;
                         if (values != null && (values[1]&0x20) > 0) {
                             reading = (byte)0x07 ;
                         }
                         if (values != null) {
                             // reading is replaced with the state byte, so checkSensorValue grades
                             // it directly. States 0, 1 and 2 count as good, 4 as fail, and
                             // anything else as unknown. For example, values[2] = 4 shows
                             // "Overheat".
                             reading = values[2] ;
                             switch (reading) {
                                case 0x0:
                                    d1 = "Low" ;
                                    break ;
                                case 0x1:
                                    d1 = "Medium" ;
                                    break ;
                                case 0x2:
                                    d1 = "High" ;
                                    break ;
                                case 0x4:
                                    d1 = "Overheat" ;
                                    break ;
                                default:
                                    d1 = "N/A" ;
                             }
                         }
                         break ;
                 }
                 // d3, the low limit, is passed before d2, the high limit, to match addSensorRaw's
                 // parameter order. With DISPLAY_VALUE only the name and d1 reach the row, so the
                 // checked status and the limits are not shown.
                 addSensorRaw(checkSensorValue(reading, item), getSensornameAndNumber(item), d1, d3, d2, list, DISPLAY_VALUE) ;
            } 
            else if ( item.getSensorType()==5 || 
            		  item.getSensorType()==8 ||
            		  item.getSensorType()==21 ||
            		  item.getSensorType()==7 )
                {
                //display all the full sensor data
                byte[] readingFull = null;
                // For these discrete types the whole full-reading response is fetched, and only
                // byte 2 decides the status.
                readingFull = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber()) ;

                if (readingFull!=null){
                    // Byte 2 equal to zero is good and anything else is bad. A type 8 sensor with
                    // byte 2 = 1 becomes OK, while a type 5 sensor with byte 2 = 1 becomes Fail.
                    int status = readingFull[2]==0 ? 0 : 1;
                    //for sensor type 8 a state of 1 also counts as good
                    if (item.getSensorType()==8 && readingFull[2]==1){
                        status = 0;
                    }//end if
                	// DISPLAY_RESULT makes the row show "OK" or "Fail". The hex string passed as
                	// the value does not appear on the row.
                	addSensorRaw(status, getSensornameAndNumber(item), ByteUtility.bytesToHex(readingFull), "N/A", "N/A", list, DISPLAY_RESULT) ;

                } else {
                	//if return null
                	addSensorRaw(2, getSensornameAndNumber(item), "N/A", "N/A", "N/A", list, DISPLAY_VALUE) ;
                }//end if
           } 
        } //end while

        return list ;
    }

    /**
     * Only the sensor name is returned; no number is appended.
     */
    private String getSensornameAndNumber(SDRRecord item){
        return item.getSensorName() ;
    }//end of getSensornameAndNumber
    
    /**
     * to check the sensor value is good or not
     * @param reading
     * @param item
     * @return
     *  1. 0 - good
     *  2. 1 - not good
     *  3. 2 - unknown
     */
    public int checkSensorValue(byte reading, SDRRecord item) {
        // For -64 sensors, the caller has already replaced reading with the state byte, so no unit
        // conversion happens here.
        if(item.getSensorType()==-64) {
            if(reading==0x00 || reading==0x01 || reading==0x02) {
                return 0 ;
            } else {
                if(reading==0x04) {
                    return 1 ;
                } else {
                    return 2 ;
                }
            }
        }
        
        // Raw bytes 0x00 and 0xFF are graded unknown (2) before any conversion, so a sensor whose
        // true raw value is zero reads as unknown.
        if(reading==(byte)0x00) {
            return 2 ;
        } else {
            if(reading==(byte)0xFF) {
                return 2 ;
            }
            double value = item.calSensorReading(reading&0xff) ;
            double hi = item.getHiLimit() ;
            double low = item.getLowLimit() ;
            // The bounds are strict, so a value exactly on a limit is not good. With hi = 80, a
            // converted value of 80 returns 1.
            if(value<hi && value>low){
                return 0 ;
            }else{
                return 1 ;
            }
        }
    }//end checkSensorValue

    //displayFlag : refer to above definition
    protected void addSensorRaw(int checkedResult, String name, String value, String low, String high, ArrayList list, int displayFlag) {
        // Codes other than 0, 1 and 2 map to "Unknown". Code 2 maps to an empty string, so an
        // unknown reading under DISPLAY_RESULT shows a blank value.
        String result = null;
        switch (checkedResult){
        case 0:
            result = "OK";
            break;
        case 1:
            result = "Fail";
            break;
        case 2:
            result = "";
            break;
        default:
            result = "Unknown";
        }
        InfoPair pair = null;
        // The low and high arguments never reach the pair; only the name plus either the value or
        // the status text is used. An unrecognised flag falls back to showing the value.
        switch (displayFlag){
        case DISPLAY_VALUE:
            pair = createInfoPair(name+":",value);
            break;
        case DISPLAY_RESULT:
            pair = createInfoPair(name+":",result);
            break;
        default:
            pair = createInfoPair(name+":",value);
        }
        list.add(pair);
    }//end addSensorRaw

    /**
     * Returns -1 instead of throwing when the driver or IPMI is not ready, using the same checks
     * as getInfo.
     */
    public int getSELSize() throws IPMIException {
        if (!isIPMIDriverReady){
        	return -1;
        }
        if (kcs==null || !isIPMIReady) {
        	return -1;
        }//end if
        
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        if(selInfo!=null) {
        	return selInfo.getLogEntries() ;
        } else {
        	throw new IPMIException("SDRInfo error") ;
        }
    }

    //return latest SEL record only
    public SELRecord getLastSEL() throws IPMIException{
        // Requests the one-entry range that ends at the log entry count. An empty result is turned
        // into an IPMIException instead of an empty answer. No readiness check is made here.
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        ArrayList list = ipmiSELCommand.getSELEntriesByRange(selInfo.getLogEntries()-1, selInfo.getLogEntries()) ;
        if(list.size()==0) {
            throw new IPMIException("SEL empty");
        }
        SELRecord selRecord = (SELRecord)list.get(0);
        return selRecord;
    }
    
    /**
     * Builds a two-line alert for the newest SEL entry. Line one is always "Alert!!", and line two
     * holds the sensor, event text, any threshold reading and the time.
     */
    public InfoPair getLastSELInfoPair() throws IPMIException{
    	SELRecord sel = getLastSEL();
    	
    	if(sdrList == null) {
            SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal() ;
            if(sdrInfo==null) {
                return createInfoPair("IPMI error !","") ;
            } else {
                sdrList = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount()) ;
            }
        }
        SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal() ;
        ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount()) ;
        String l1 ;
        String l2 ;
        
        //record detail
        String dateTime = ByteUtility.fourByteToDate(sel.getTimeStamp());
        
        String sensor = "";
        // Unsigned sensor types 193..197 get a generic label plus the sensor number cast back to a
        // signed byte. Other types look up the name in a static map keyed by the decimal unsigned
        // number, so byte -1 uses key "255". A miss leaves the name empty.
        if ((sel.getSensorType()&0xFF) >=193 && (sel.getSensorType()&0xFF)<=197) {
            sensor = GlobalDefine.getSensorType(sel.getSensorType()&0xFF)+ " "+(byte)(sel.getSensorNumber()&0xff);
        } else {
            Object sensorName =  SDRRecord.sensorNumberToSensorName.get(""+(sel.getSensorNumber()&0xff));
            if (sensorName!=null){
            	sensor = sensorName.toString();
            } else {
            	sensor = "";    
            }
        }
        String reading = "" ;
        //Event Type Code : 1 (threshold)
        if (sel.getEventType()==0x1) {
            sel.getEventData1() ;
            // For threshold events, event data 2 is converted as the trigger reading and data 3 as
            // the threshold. Both use the SDR record registered for the same sensor number, and
            // units are added only for types 4, 2 and 1.
            double triggerReading = ((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(sel.getSensorNumber()&0xff))).calSensorReading(sel.getEventData2()&0xff) ;
            double triogerThred = ((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(sel.getSensorNumber()&0xff))).calSensorReading(sel.getEventData3()&0xff) ;
            if(sel.getSensorType() == 4){
                reading += ",Reading = "+(int)triggerReading+" RPM"+", Threshold = "+(int)triogerThred+" RPM" ;
            }else if(sel.getSensorType() == 2){
                // %3.2f keeps two decimals, so 12.0 becomes "12.00" and 3.456 becomes "3.46",
                // because format rounds.
                reading += ",Reading = "+String.format("%3.2f", triggerReading)+" V"+", Threshold = "+String.format("%3.2f", triogerThred)+" V";
            }else if( sel.getSensorType() == 1){
                reading += ",Reading = "+String.format("%3.2f", triggerReading)+" C"+", Threshold = "+String.format("%3.2f",triogerThred)+" C" ;
            }
        }
        l1="Alert!!" ;
        // The event direction and type are combined with a bitwise OR into one byte before the
        // text lookup. Each part is joined with single spaces and ends with two trailing spaces.
        l2 = sensor + " " +
                GlobalDefine.getEventType((byte)(sel.getEventDir() | sel.getEventType()),sel.getSensorType(),sel.getEventData1(),sel.getEventData2(),sel.getEventData3())
                + reading + " " + dateTime + "  ";

        return createInfoPair(l1, l2);
    }

    /**
     * Lists every SEL entry as a numbered row, using the same sensor-name and threshold formatting
     * as getLastSELInfoPair.
     */
    public ArrayList getSEL() throws IPMIException {
        ArrayList returnList = new ArrayList() ;

        if(sdrList == null) {
            SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal() ;
            if(sdrInfo==null) {
                returnList.add(createInfoPair("IPMI error !","")) ;
                return returnList ;
            } else {
                sdrList = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount()) ;
            }
        }
        SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal() ;
        ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount()) ;
        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
        // Asks for as many entries as the SEL info reports as logged.
        ArrayList list = ipmiSELCommand.getSELEntries(selInfo.getLogEntries()) ;
        int count = 0 ;
        String l1 ;
        String l2 ;

        // An empty log gives a single "SEL empty" row instead of an empty list.
        if(list.size()!=0) {
            Iterator iter = list.iterator() ;

            while(iter.hasNext()) {
                SELRecord item = (SELRecord)iter.next() ;
                new ArrayList() ;
                // Rows are numbered from 1 in the order the command returns them, so the first
                // row's label starts "1:".
                String sn = ""+(count+1)  ;
                String dateTime = ByteUtility.fourByteToDate(item.getTimeStamp());
                String sensor = "";

                if ((item.getSensorType()&0xFF) >=193 && (item.getSensorType()&0xFF)<=197) {
                    sensor = GlobalDefine.getSensorType(item.getSensorType()&0xFF)+ " "+(byte)(item.getSensorNumber()&0xff);
                } else {
                     Object sensorName =  SDRRecord.sensorNumberToSensorName.get(""+(item.getSensorNumber()&0xff));
                     if (sensorName!=null){
                    	 sensor = sensorName.toString();
                     } else {
                    	 sensor = "";
                    	 
                     }
                }

                String reading = "" ;
                if (item.getEventType()==0x1) {
                    item.getEventData1() ;
                    double triggerReading = ((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(item.getSensorNumber()&0xff))).calSensorReading(item.getEventData2()&0xff) ;
                    double triogerThred = ((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(item.getSensorNumber()&0xff))).calSensorReading(item.getEventData3()&0xff) ;
                    if(item.getSensorType() == 4){
                        reading += ",Reading = "+(int)triggerReading+" RPM"+", Threshold = "+(int)triogerThred+" RPM" ;
                    }else if(item.getSensorType() == 2){
                        reading += ",Reading = "+String.format("%3.2f", triggerReading)+" V"+", Threshold = "+String.format("%3.2f", triogerThred)+" V";
                    }else if( item.getSensorType() == 1){
                        reading += ",Reading = "+String.format("%3.2f", triggerReading)+" C"+", Threshold = "+String.format("%3.2f",triogerThred)+" C" ;
                    }
                }
                // The label holds the number and sensor name. The event text, reading and time go
                // into the value column.
                l1 = sn + ":" + sensor+"   " ;
                l2 = GlobalDefine.getEventType((byte)(item.getEventDir() | item.getEventType()),item.getSensorType(),item.getEventData1(),item.getEventData2(),item.getEventData3())
                        + reading + " " + dateTime + "  ";

                returnList.add(createInfoPair(l1, l2));

                count++ ;
            }
        } else {
            returnList.add(createInfoPair("SEL empty","")) ;
        }

        return returnList ;
    }

    /**
     * Each LAN setting becomes one row in a fixed order. A setting type other than 1 or 2 produces
     * no "Type:" row at all.
     */
    public ArrayList getLAN() throws IPMIException {
        ArrayList list = new ArrayList() ;

        int type = ipmiLANCommand.getLanSettingType();
        if(type==1) {
            list.add(createInfoPair("Type:", "Static IP")) ;
        } else if(type==2) {
            list.add(createInfoPair("Type:", "DHCP")) ;
        }

        String value = ipmiLANCommand.getIP() ;
        list.add(createInfoPair("IP:", value+"  ")) ;

        value = ipmiLANCommand.getMAC() ;
        list.add(createInfoPair("MAC:", value+"  ")) ;

        value = ipmiLANCommand.getGatewayIP() ;
        list.add(createInfoPair("Gateway IP:", value)) ;

        value = ipmiLANCommand.getGatewayMAC() ;
        list.add(createInfoPair("Gateway MAC:", value+"  ")) ;

        value = ipmiLANCommand.getSubnetMask() ;
        list.add(createInfoPair("Subnet Mask:", value)) ;

        value = ipmiLANCommand.getCommunityString() ;
        // The community string is trimmed before the two trailing spaces are added.
        list.add(createInfoPair("Community:", value.trim()+"  ")) ;

        boolean b = ipmiLANCommand.isVLANEnabled() ;
        list.add(createInfoPair("VLAN Enabled:", b?"Yes":"No")) ;

        return list;
    }

    /**
     * Each FRU field is written as "label = value" and split into a pair by
     * createInfoPairForEqualSign, which trims the alignment spaces away. The internal area, custom
     * infos and multi-record block are added only when present or non-empty.
     */
    public ArrayList getFRU() throws IPMIException {
        ArrayList list = new ArrayList() ;

        FRUInfo fruInfo = ipmiFRUCommand.getFRUData() ;
        if (fruInfo.fru.isInternalExist) {
            list.add(createInfoPairForEqualSign("Internal Use Area         = "+ByteUtility.bytesToHex(fruInfo.fru.internal.useData))) ;
        }
        list.add(createInfoPairForEqualSign("Chassis Type              = " + fruInfo.fru.chassis.getChassisTypeDesc() + " ("  + ByteUtility.byteToHex(fruInfo.fru.chassis.chassisType) + "h)")) ;
        // new String(byte[]) decodes with the platform default charset.
        list.add(createInfoPairForEqualSign("Chassis Part Number       = " + new String(fruInfo.fru.chassis.partNumber))) ;
        list.add(createInfoPairForEqualSign("Chassis Serial Number     = " + new String(fruInfo.fru.chassis.serialNumber))) ;
        if (fruInfo.fru.chassis.customChassisInfo!=null && fruInfo.fru.chassis.customChassisInfo.length!=0){
            list.add(createInfoPairForEqualSign("Chassis Custom Info       = " + ByteUtility.bytesToHex(fruInfo.fru.chassis.customChassisInfo))) ;
        }
        list.add(createInfoPairForEqualSign("Board Manufacturer Name   = " + new String(fruInfo.fru.board.boardManufacturer))) ;
        list.add(createInfoPairForEqualSign("Board Product Name        = " + new String(fruInfo.fru.board.boardProductName))) ;
        list.add(createInfoPairForEqualSign("Board Serial Number       = " + new String(fruInfo.fru.board.boardSerialNumber))) ;
        list.add(createInfoPairForEqualSign("Board Part Number         = " + new String(fruInfo.fru.board.boardPartNumber))) ;
        list.add(createInfoPairForEqualSign("Board FRU File ID         = " + new String(fruInfo.fru.board.boardFruFileID))) ;
        if (fruInfo.fru.board.customBoardInfo!=null && fruInfo.fru.board.customBoardInfo.length!=0){
            list.add(createInfoPairForEqualSign("Board custom Info         = " + ByteUtility.bytesToHex(fruInfo.fru.board.customBoardInfo))) ;
        }        
        list.add(createInfoPairForEqualSign("Product Manufacturer Name = "+ new String(fruInfo.fru.product.productManufacturerName))) ;
        list.add(createInfoPairForEqualSign("Product Name              = " + new String(fruInfo.fru.product.productName))) ;
        list.add(createInfoPairForEqualSign("Product PartModel Number  = " + new String(fruInfo.fru.product.productPartModelNumber))) ;
        list.add(createInfoPairForEqualSign("Product Version           = " + new String(fruInfo.fru.product.productVersion))) ;
        list.add(createInfoPairForEqualSign("Product Serial Number     = " + new String(fruInfo.fru.product.productSerialNumber))) ;
        list.add(createInfoPairForEqualSign("Product Asset Tag         = " + new String(fruInfo.fru.product.assetTag))) ;
        list.add(createInfoPairForEqualSign("Product FRU File ID       = " + new String(fruInfo.fru.product.fruFileID))) ;
        if (fruInfo.fru.product.customProductInfo!=null && fruInfo.fru.product.customProductInfo.length!=0){
            list.add(createInfoPairForEqualSign("Product custom Info       = " + ByteUtility.bytesToHex(fruInfo.fru.product.customProductInfo))) ;
        }        
        if (fruInfo.fru.isMultiRecordExist){
            // The multi-record text goes through the same split. Without an "=", the whole text
            // becomes the label and the value is "--"; with one, it is split at the first "=".
            list.add(createInfoPairForEqualSign(fruInfo.fru.multiRecord.toString())) ;
        }

        return list;
    }

    /**
     * Detects the PMBus bus and slave addresses first, then adds one block of health rows per
     * address. Detection failures end the list with a single explanatory row.
     */
    public ArrayList getPmbus() throws IPMIException {
        ArrayList list = new ArrayList() ;
        byte busID = 0;
        byte slaveAddr = 0;
        ipmiI2CPMBusCommand.detectBusID();
        ipmiI2CPMBusCommand.detectSlaveAddress();
        
        if ( ipmiI2CPMBusCommand.getBusID() == 0){        	
        	list.add(createInfoPair("Cannot detect BusID  " , ""));
        	return list;
        }
        
        if ( ipmiI2CPMBusCommand.getAvailableSlaveAddrs() == null){
        	list.add(createInfoPair("Cannot detect slave address  " , ""));
        	return list;
        }        
        
        // getAll runs before any row for this address is added, so an address that fails there
        // contributes nothing. An exception thrown later in the block leaves that address's
        // earlier rows in place.
        for (int i=0;i < ipmiI2CPMBusCommand.getAvailableSlaveAddrs().length; i++){
            ipmiI2CPMBusCommand.setSlaveAddr(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i]);
            try{
                IPMII2CPMBusCommand.PMBusHealth pmBusHealth = ipmiI2CPMBusCommand.getAll();
                list.add(createInfoPair("SlaveAddress" , ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i]) + "h"));
                list.add(createInfoPair("Status" , pmBusHealth.isStatusByte? pmBusHealth.getStatus(): "N/A"));
                // Each value is shown only when its flag is set, otherwise "N/A". Voltages and
                // currents are truncated to two decimals by doubleToString.
                list.add(createInfoPair("AC Input Voltage" , pmBusHealth.isAcInputVoltage? doubleToString(pmBusHealth.getACInputVoltage()) + " V": "N/A"));
                list.add(createInfoPair("AC Input Current" , pmBusHealth.isAcInputCurrent? doubleToString(pmBusHealth.getACInputCurrent()) + " A": "N/A"));
                list.add(createInfoPair("DC 12V Output Voltage  " , pmBusHealth.isDc12VOutputVoltage? doubleToString(pmBusHealth.getDC12VOutputVoltage()) + " V": "N/A"));
                list.add(createInfoPair("DC 12V Output Current  " , pmBusHealth.isDc12VOutputCurrent? doubleToString(pmBusHealth.getDC12VOutputCurrent()) + " A": "N/A"));
                list.add(createInfoPair("Temperature 1" , pmBusHealth.isTemperature1 ? showCandF(pmBusHealth.getTemperature1()) : "N/A"));
                list.add(createInfoPair("Temperature 2" , pmBusHealth.isTemperature2 ? showCandF(pmBusHealth.getTemperature2()) : "N/A"));
                list.add(createInfoPair("Fan 1" , pmBusHealth.isFan1 ? ""+((int)pmBusHealth.getFan1()) + " RPM" : "N/A"));
                
                // The Fan 2 row is left out when the module number contains "721".
                if(pmBusHealth.getPWSModuleNumber().indexOf("721") == -1){
                	list.add(createInfoPair("Fan 2" , pmBusHealth.isFan2 ? ""+((int)pmBusHealth.getFan2()) + " RPM" : "N/A"));
                }
                
                list.add(createInfoPair("DC 12V Output Power  " , pmBusHealth.isDc12VOutputPower ? ""+pmBusHealth.getDC12VOutputPower() + " W" : "N/A"));
                list.add(createInfoPair("AC Input Power" , pmBusHealth.isAcInputPower? ""+pmBusHealth.getACInputPower() + " W": "N/A"));
                list.add(createInfoPair("PMBus Revision" , pmBusHealth.isPmBusRevision? pmBusHealth.getPMBusRevision(): "N/A"));
                list.add(createInfoPair("PWS Serial No." , pmBusHealth.isPwsSerialNumber? pmBusHealth.getPWSSerialNumber() + "  ": "N/A"));
                list.add(createInfoPair("PWS Module No." , pmBusHealth.isPwsModuleNumber? pmBusHealth.getPWSModuleNumber() + "  ": "N/A"));
                list.add(createInfoPair("PWS Revision" , pmBusHealth.isPwsRevision? pmBusHealth.getPWSRevision(): "N/A"));
            }catch(Exception ex){
                //skip a slave address that cannot be read
            }
        }//end for
        
        return list;
    }//end getPmbus

    /**
     * Zero is reported as "N/A", so a true 0 C also shows "N/A". Fahrenheit is rounded: 25 gives
     * "25C/77F" and -10 gives "-10C/14F".
     */
    protected String showCandF(int c) {
        if(c==0) {
            return "N/A" ;
        }
        long f = Math.round(1.8*c+32) ;
        return c+"C/"+f+"F" ;
    }

    /**
     * Truncates toward zero to two decimals instead of rounding. 12.349 gives 1234, which prints
     * as "12.34", and 5 prints as "5.0", since the result is a double.
     */
    public String doubleToString(double value) {
        int temp = (int)(value*100);
        double d = (double)temp/100 ;
        return ""+d ;
    }

    /**
     * The firmware revision is shown as two hex bytes joined by ".". Only an IPMI version byte of
     * 0x02 is shown as "2.0"; every other value shows "Unknown".
     */
    public ArrayList getVer() throws IPMIException {
        ArrayList list = new ArrayList() ;

        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        list.add(createInfoPairForEqualSign("Firmware Rev.  = "+ByteUtility.byteToHex(deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2))) ;
        list.add(createInfoPairForEqualSign("IPMI Version    = " + (deviceInfo.IPMIVersion==0x02?"2.0":"Unknown"))) ;
        list.add(createInfoPairForEqualSign("Manuf. ID       = " + ByteUtility.bytesToHex(deviceInfo.manufacturerID))) ;
        list.add(createInfoPairForEqualSign("Product ID      = " + ByteUtility.bytesToHex(deviceInfo.productID))) ;

        return list;
    }

    /**
     * Splits at the first "=": the trimmed label gets ":   " appended and the value is trimmed.
     * "Product Version           = 1.0" becomes ("Product Version:   ", "1.0"). Text without "="
     * becomes its own label with the value "--".
     */
    private InfoPair createInfoPairForEqualSign(String s) {
        int c = s.indexOf("=");
        InfoPair pair;
        if (c==-1){
            pair = new InfoPair(s + "  ", "--");
        } else {
            pair = new InfoPair(s.substring(0, c).trim() + ":   ",s.substring(c + 1, s.length()).trim());
        }

        return pair;
    }

    public InfoPair createInfoPair(String l1, String l2) {
        InfoPair p = new InfoPair(l1, l2);
        return p;
    }

    /**
     * Get IPMI raw command Info for display<br>
     * <li>ipmi_sdr</li>
     * <li>ipmi_sel</li>
     * <li>ipmi_lan</li>
     * <li>ipmi_fru</li>
     * <li>ipmi_pmbus</li>
     * <li>ipmi_ver</li>
     * @param type
     * @return ArrayList
     * @throws IPMIException
     */
    public ArrayList<InfoPair> getInfo(String type) throws IPMIException {

    	// The driver check comes first, so when both checks fail the row reads "Driver not Ready".
    	if (!isIPMIDriverReady){
    		ArrayList list = new ArrayList() ;
    		list.add(createInfoPair("Driver not Ready", "")) ;
    		return list;
    	}
    	if (kcs==null || !isIPMIReady) {
    		ArrayList list = new ArrayList() ;
            list.add(createInfoPair("IPMI isn't Ready", ""));
            return list ;
        }
    	
        // Types are matched exactly and case-sensitively. An unrecognised type falls through to
        // return null, not an empty list, so callers must handle null.
        if(type.equals("ipmi_sdr")) {
            return getSensors() ;
        } else if(type.equals("ipmi_sel")) {
            return getSEL() ;
        } else if(type.equals("ipmi_lan")) {
            return getLAN() ;
        } else if(type.equals("ipmi_fru")) {
            return getFRU() ;
        } else if(type.equals("ipmi_pmbus")) {
            return getPmbus() ;
        } else if(type.equals("ipmi_ver")) {
            return getVer() ;
        }

        return null ;
    }
}//end of IPMIAgent
