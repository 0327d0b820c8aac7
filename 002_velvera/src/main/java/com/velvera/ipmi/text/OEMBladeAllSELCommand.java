/*
 * Collects the SEL of every blade in the enclosure into one comma-separated text file. runCommand
 * reads the blade count from the system GUID and asks the CMM for each blade's IP over IPMB
 * through showSIMBLIP. It then opens a separate LAN session to each blade with the command's user
 * name and password. On each blade, the SDRs are read before the SEL so that sensor numbers can be
 * turned into names and readings. Every blade's lines go into one shared buffer, which is written
 * out in full after each blade.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class OEMBladeAllSELCommand extends SuperBladeCommand {
	/**
	 * Output path, set from the first parameter by preValidate.
	 */
	String filename;
	@Override
	public boolean preValidate() {
		if (parameters==null)
		{
			MOut.println("Please specify filename");
			return false;
		}
		filename=parameters[0];
        return true;
	}

	@Override
    public void runCommand() throws Exception {
		byte[] guid=IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		// The slot count is byte 8 of the GUID. Slots are numbered from 1 in the calls below, so
		// array index i holds blade i+1.
		int bladeSize=(int)guid[8];
		
        String[] bladeIPs=new String[bladeSize];        
		MOut.println("Getting Blade IP ...");
		// When a blade's IP lookup throws, its slot stays null and the second loop skips it. A 200
		// ms pause separates the successive IPMB queries.
		for (int i=0;i<bladeSize;i++)
		{
			String ip=null;
			try {
				 ip=this.showSIMBLIP((byte)(i+1));
				 bladeIPs[i]=ip;
			}catch(Exception ex)
			{
				
			}
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
		StringBuffer sb=new StringBuffer();
		for (int i=0;i<bladeSize;i++)
		{
			if (bladeIPs[i]==null) continue;
			
			try
			{
				// Each blade gets its own session, built with the user name and password this
				// command was configured with.
				String bladeSEL=getBladeSEL((byte)(i+1),bladeIPs[i],config.getUserName(),config.getPassword());
				sb.append(bladeSEL);
				// saveSELtoFile replaces the file's contents, so writing the whole buffer after
				// each blade leaves the file holding every blade read so far. A blade that throws
				// leaves the previous contents in place.
				saveSELtoFile(filename,sb.toString());
			}catch (Exception ex)
			{
			}
		}
	}
	
	/**
	 * Creates or truncates the file and writes the text in one piece. Closing the BufferedWriter
	 * first flushes its buffer into the FileWriter.
	 */
	public void saveSELtoFile(String filename, String sel) throws Exception
	{
			FileWriter fw=new FileWriter(filename);
	        BufferedWriter bw=new BufferedWriter(fw);
	        bw.write(sel);
	        bw.close();
	        fw.close();
	}
	
	/**
	 * Returns one line per SEL entry of the given blade. Each line starts with "Blade n", then the
	 * running event number, the timestamp, the sensor type, the sensor name, the event description
	 * and, for some threshold events, a reading. Exceptions raised after the session opens are
	 * printed and swallowed, so the string returned can be partial or empty.
	 */
	public String getBladeSEL(byte bladeIndex,String bladeIP,String ID,String PW) throws Exception
	{
        StringBuffer sb=new StringBuffer();		
		IPMIInterfaceConfig config=new IPMIInterfaceConfig();
		config.setIp(bladeIP);
		config.setUserName(ID);
		config.setPassword(PW);
		// Privilege 4 is the IPMI administrator level.
		config.setPrivilege((byte)4);
    	IPMISELCommand ipmiSELCommand = null;
    	IPMISDRCommand ipmiSDRCommand = null;
    	ipmiSELCommand = new IPMISELCommand(null);
    	ipmiSDRCommand = new IPMISDRCommand(null);

    	// create session
		ISessionController sessionController = null;

    	// The session is opened through the SEL command. The SDR command is then given that
    	// command's interface, so both work over the one session.
    	sessionController = SessionControllerFactory.createSessionController(config, ipmiSELCommand);
        if (sessionController == null) {
           throw new IPMIException("Cannot create session");
        }
        ipmiSDRCommand.setIPMIInterface(ipmiSELCommand.getIPMIInterface());

        try {

            MOut.println("Getting Blade "+bladeIndex+"("+bladeIP+") SDR/SEL ...");
	        
	        //-------------------------
	        // SDR Repository information 
	        //-------------------------
	        
	        SDRInfo sdrInfo=ipmiSDRCommand.getSDRRepositoryInfoModal();
	         
	        // get all SDR records
	        ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
	        
	        //-------------------------
	        // SEL information 
	        //-------------------------

	        SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
               
	        // get all SEL records
	        ArrayList listSEL = ipmiSELCommand.getSELEntries(selInfo.getLogEntries());
	        // Numbers each blade's lines from 1; the count is only advanced at the end of the loop
	        // body.
	        int eventCount=0;

            // SEL
	        if (listSEL.size()==0)
	        {
	        }
	        else
	        {
                Iterator iter=listSEL.iterator();
                
                
                while (iter.hasNext())
                {
                    SELRecord item=(SELRecord)iter.next();
                    ArrayList ahlist=new ArrayList();
                    
                    sb.append("Blade "+bladeIndex);
        			sb.append(","+(eventCount+1));
        			sb.append(","+ByteUtility.fourByteToDate(item.getTimeStamp()));
        			sb.append(","+GlobalDefine.getSensorType(item.getSensorType()&0xFF));
                    // parameters[0] here is the same value preValidate took as the filename.
                    if (this.parameters!=null && this.parameters.length>=1)
                    {
                    	if (this.parameters[0].equals("-v"))
                    		System.out.println(item.toString());	// print raw
                    		
                    }
                    
                    // Sensor types 0xC1 to 0xC5 skip the SDR name lookup. They append the type
                    // name, a space and the sensor number cast to a signed byte, with no leading
                    // comma, so number 0x90 prints as -112.
                    if ((item.getSensorType()&0xFF)>=0xC1 && (item.getSensorType()&0xFF)<=0xC5)
                    {
                    	sb.append( GlobalDefine.getSensorType(item.getSensorType()&0xFF)+" "+( (byte)(item.getSensorNumber()&0xff) ) );
                    }
                    else
                    {	
	                    // Map keys are decimal strings of the unsigned sensor number; for example,
	                    // sensor 0x30 is looked up as "48". An unknown name leaves the column
	                    // empty.
	                    Object sensorName = SDRRecord.sensorNumberToSensorName.get(""+(item.getSensorNumber()&0xff));
	                    if (sensorName!=null)
	                    {
	                     	sb.append(","+sensorName.toString());
	                    }
	                    else
	                    {
	                    	sb.append( "," );
	                    }
	                }                    
					int dataIndex=0;
					String reading="";
					// For threshold events, the low two bits of event data 1 go into dataIndex.
					// Event data 2 is converted through the sensor's SDR as the reading, and event
					// data 3 as the threshold. Types 4, 2 and 1 format as RPM, volts and Celsius,
					// and other types add no reading.
					if (item.getEventType()==0x1)  // threshold event
					{
						dataIndex=(int)(item.getEventData1()&0x3);
						double readingValue=((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(item.getSensorNumber()&0xff))).calSensorReading(item.getEventData2()&0xFF);
						double threshold=((SDRRecord)SDRRecord.sensorNumberToSDRRecord.get(""+(item.getSensorNumber()&0xff))).calSensorReading(item.getEventData3()&0xFF);

						if (item.getSensorType()==0x04) 
						{
							reading+=",Reading = "+(int)readingValue+" RPM (Threshold = "+(int)threshold+" RPM)";
						} 
						else if (item.getSensorType()==0x02)
						{
							reading+=",Reading = "+String.format("%3.2f", readingValue)+" V (Threshold = "+String.format("%3.2f", threshold)+" V)";
						} 
						else if (item.getSensorType()==0x01)
						{
							reading+=",Reading = "+String.format("%3.2f", readingValue)+" C (Threshold = "+String.format("%3.2f", threshold)+" C)";
						}
					}
	                
	                // Event direction and event type are combined with a bitwise OR into the
	                // single byte that getEventType takes.
	                sb.append(","+GlobalDefine.getEventType((byte)(item.getEventDir()|item.getEventType()),item.getSensorType(),item.getEventData1(),item.getEventData2(),item.getEventData3())+reading);
					
					sb.append("\n");
					eventCount++;                    
                }
                
                sessionController.closeSession();
	        }
            
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }		

        return sb.toString();
	}	
	/**
	 * Asks the CMM for the LAN IP of the blade in slot index, bridging the request over IPMB with
	 * type 1 and the slot number as channel. It returns the IP, or throws IPMIException when there
	 * is no session or no address. The sessionController it checks is the command's inherited one,
	 * not the per-blade local in getBladeSEL.
	 */
	public String showSIMBLIP(byte index) throws Exception
	{
		String ip=null;
        IPMILanCommand ipmiLanCommand=new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
            
        IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
        ipmb.setIpmbType(1);
        // The LAN command first holds the CMM interface only so the IPMB wrapper can be built on
        // it. It is then switched to the wrapper so that getIP goes through the bridge.
        ipmiLanCommand.setIPMIInterface(ipmb);
        ipmb.setChannel(index);

        if (sessionController!=null)
        {
            ip = ipmiLanCommand.getIP();
            if (ip!=null)
            {
            	return ip;
            }
        }
        throw new IPMIException("IPMB error");
	}
    
    
}
