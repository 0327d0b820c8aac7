/*
 * Reads power-supply modules and BBP devices behind the BMC by sending I2C master write-read
 * requests through IPMIMessagingCommand. It turns the replies into three holder classes:
 * PMBusHealth for PMBus register reads, FRUHealth for single-byte FRU reads, and BBPHealth for a
 * parsed 256-byte image. The usual order is detectBusID, then a detect method for the wanted
 * device kind, then setting a target address and calling a getAll method. The three target-address
 * fields are shared mutable state: probing loops and the 1K66 checks overwrite them as a side
 * effect, so callers set the wanted address again before reading. A failed transfer always shows
 * up as an exception.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class IPMII2CPMBusCommand extends IPMICommand
{
    /**
     * Every send method goes through this helper and never through the inherited interface field
     * directly, which is why setIPMIInterface hands the new interface to it as well.
     */
    IPMIMessagingCommand ipmiMessageCommand;
    /**
     * I2C bus used by every request; while it is 0 all three detect methods return at once, so
     * detectBusID or setBusID has to run first.
     */
    byte busID;
    /**
     * Candidate PMBus addresses, probed in array order by detectSlaveAddress; the two groups of
     * four each map to modules 1..4 in getModule and the label map.
     */
    public byte[] slaveAddrs = {0x78, 0x7A, 0x7C, 0x7E, 
                                (byte)0xB0, (byte)0xB2, (byte)0xB4, (byte)0xB6};
    /**
     * Addresses that answered the last PMBus probe, in probe order; stays null on a fresh object,
     * and keeps the earlier result when a later probe finds nothing.
     */
    byte[] availableSlaveAddrs;
    /**
     * Current PMBus target for sendPMBusCommand. detectSlaveAddress leaves it at the last
     * candidate tried and is1K66FRUCase rewrites it, so set it again before reading a chosen
     * module.
     */
    byte slaveAddr; 
    /**
     * Address-to-label map for the PMBus groups; the low and high groups share labels, so 0x78 and
     * 0xB0 both read "PS 1".
     */
    HashMap slaveAddrsToModuleName;
    //FRU
    public byte[] slaveAddrsFRU = {0x70, 0x72, 0x74, 0x76, 
		                           (byte)0xA0, (byte)0xA2, (byte)0xA4, (byte)0xA6};
    /**
     * FRU addresses whose status byte had bit 7 clear during detectSlaveAddressFRU; null until one
     * does.
     */
    byte[] availableSlaveAddrsFRU;
    /**
     * Target for sendFRUCommand. is1K66PMBusCase sets it 0x10 below slaveAddr and checkFRU sets it
     * 0x08 below, overwriting whatever the caller set before.
     */
    byte slaveAddrFRU;
    HashMap slaveAddrsFruToModuleName;
    //BBP FRU
    public byte[] slaveAddrsFRUBBP = {0x70, 0x72, 0x74, 0x76};
    /**
     * BBP addresses whose status byte had bit 7 set, the reverse of the FRU presence test over the
     * same four low addresses.
     */
    byte[] availableSlaveAddrsFRUBBP;
    /**
     * Target for every BBP transfer, the discharge writes included; detectSlaveAddressFRUBBP
     * leaves it at the last candidate it tried.
     */
    byte slaveAddrFRUBBP;
    HashMap slaveAddrsFruBBPToModuleName;
    
    /**
     * Model substrings that switch status decoding to getStatus_old_PS and getSimpleStatus to the
     * bit-0 rule; matched with indexOf, so any module number containing one of them qualifies.
     */
    String[] noneStandardSMCPowerSupplies = {"PWS-721P", "PWS-703P", "PWS-704P", 
    		"PWS-1K41P", "PWS-1K41F", "PWS-1K21P", "PWS-1K62P", "PWS-504P-RR", "PWS-920P-1R", "PWS-1K11P"};
    
    /**
     * Builds the messaging helper on the same interface and fills the three label maps; busID and
     * every target start at 0, so detection does nothing until a bus is chosen.
     */
    public IPMII2CPMBusCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
        ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
        slaveAddrsToModuleName = new HashMap();
        slaveAddrsFruToModuleName = new HashMap();
        slaveAddrsFruBBPToModuleName = new HashMap();
        slaveAddrsToModuleName.put(new Byte((byte)0xB0), "PS 1");
        slaveAddrsToModuleName.put(new Byte((byte)0xB2), "PS 2");
        slaveAddrsToModuleName.put(new Byte((byte)0xB4), "PS 3");
        slaveAddrsToModuleName.put(new Byte((byte)0xB6), "PS 4");
        slaveAddrsToModuleName.put(new Byte((byte)0x78), "PS 1");
        slaveAddrsToModuleName.put(new Byte((byte)0x7A), "PS 2");
        slaveAddrsToModuleName.put(new Byte((byte)0x7C), "PS 3");
        slaveAddrsToModuleName.put(new Byte((byte)0x7E), "PS 4");
        
        //FRU
        slaveAddrsFruToModuleName.put(new Byte((byte)0x70), "PS 1");
        slaveAddrsFruToModuleName.put(new Byte((byte)0x72), "PS 2");
        slaveAddrsFruToModuleName.put(new Byte((byte)0x74), "PS 3");
        slaveAddrsFruToModuleName.put(new Byte((byte)0x76), "PS 4");
        slaveAddrsFruToModuleName.put(new Byte((byte)0xA0), "PS 1");
        slaveAddrsFruToModuleName.put(new Byte((byte)0xA2), "PS 2");
        slaveAddrsFruToModuleName.put(new Byte((byte)0xA4), "PS 3");
        slaveAddrsFruToModuleName.put(new Byte((byte)0xA6), "PS 4");
        
        //BBP FRU
        slaveAddrsFruBBPToModuleName.put(new Byte((byte)0x70), "BBP 1");
        slaveAddrsFruBBPToModuleName.put(new Byte((byte)0x72), "BBP 2");
        slaveAddrsFruBBPToModuleName.put(new Byte((byte)0x74), "BBP 3");
        slaveAddrsFruBBPToModuleName.put(new Byte((byte)0x76), "BBP 4");
    }

    /**
     * Updates the inherited field and the helper together; the send methods use only the helper,
     * so changing just the field would leave traffic on the old interface.
     */
    public void setIPMIInterface(IPMIInterface ipmiInterface)
    {
        this.ipmiInterface=ipmiInterface;
        this.ipmiMessageCommand.setIPMIInterface(ipmiInterface);
    }
    
    /**
     * Sets bus and PMBus target directly, with no detection; this constructor builds none of the
     * label maps, which only the one-argument constructor fills.
     */
    public IPMII2CPMBusCommand(IPMIInterface ipmiInterface, byte busID, byte slaveAddr)
    {
        super(ipmiInterface);
        ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
        this.busID = busID;
        this.slaveAddr = slaveAddr;
    }

    /**
     * One master write-read: dataToWrite goes to slaveAddr on busID, with its first byte as the
     * command or offset, and readCount bytes come back. A null reply and a nonzero completion code
     * both throw IPMIException, the second with GlobalDefine's text for that code. Callers
     * therefore get either a successful payload or an exception, and the probes rely on that to
     * treat any exception as an absent device.
     */
    public byte[] sendPMBusCommand(byte readCount, byte[] dataToWrite) throws Exception
    {
        IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(busID, slaveAddr, readCount, dataToWrite);

        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call MasterWriteReadCommand failed (PMBus)");
        }
    }
    
    /**
     * Same transfer aimed at slaveAddrFRU; that field must be set first, either directly or
     * through is1K66PMBusCase or checkFRU.
     */
    public byte[] sendFRUCommand(byte readCount, byte[] dataToWrite) throws Exception
    {
        IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(busID, slaveAddrFRU, readCount, dataToWrite);

        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call MasterWriteReadCommand failed (FRU)");
        }
    }
    
    /**
     * Same transfer aimed at slaveAddrFRUBBP; the write-only setters below pass readCount 0 and
     * ignore the reply.
     */
    public byte[] sendFRUBBPCommand(byte readCount, byte[] dataToWrite) throws Exception
    {
        IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(busID, slaveAddrFRUBBP, readCount, dataToWrite);

        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call MasterWriteReadCommand failed (BBP)");
        }
    }
    
    private void PMBUS_API____________() {}
    /**
     * Picks the bus from the BMC GUID family, and the first check that matches wins. The five
     * outermost checks give 7, the next three give 5, and the CB3 check gives 3. If none match,
     * busID keeps its previous value, which is 0 on a fresh object, so the detect methods then
     * return without probing.
     */
    public byte detectBusID()
    {
        new IPMIMessagingCommand(ipmiInterface);
        byte guid[] = this.ipmiMessageCommand.getSystemGUID();
        
        //Bus id depends on the BMC firmware family
        if(!IPMIMessagingCommand.isAMIGUID(guid)) {
            if(!IPMIMessagingCommand.isATENGUID(guid)) {
                if(!IPMIMessagingCommand.isAMIX9GUID(guid)) {
                    if(!IPMIMessagingCommand.isAMIAspeedGUID(guid)) {
                        if(!IPMIMessagingCommand.isATENAspeedGUID(guid)) {
                            if(!IPMIMessagingCommand.isPepperconGUID(guid)) {
                                if(!IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
                                    if(!IPMIMessagingCommand.isSIMBL(guid)) {
                                        if(IPMIMessagingCommand.isCB3GUID(guid)) {
                                            busID = 0x03;
                                        }
                                    }else
                                        busID = 0x05;
                                }else
                                    busID = 0x05;
                            }else   
                                busID = 0x05;
                        }else        
                            busID = 0x07;
                    }else
                        busID = 0x07;
                }else
                    busID = 0x07;
            }else
                busID = 0x07;
        }else{
            busID = 0x07;
        }
        return busID;
    }
    
    /**
     * Probes each PMBus candidate by reading VOUT_MODE there. An exception counts as absent, and a
     * reply of 0xFF (-1 as a byte) is also rejected. Because the loop writes the shared slaveAddr
     * field, it is left at 0xB6 afterward. Addresses that answered are stored in probe order; if
     * none did, availableSlaveAddrs is not cleared.
     */
    public void detectSlaveAddress()
    {
        if(busID == 0) {
            //Nothing to do!
            return;
        }
        Vector temp = new Vector();
        
        for(int i=0; i<slaveAddrs.length; i++) {
            slaveAddr = slaveAddrs[i];
            try {
                byte result = getVOUT_MODE();
                if(result != -1) temp.add(new Byte(slaveAddrs[i]));  
            }catch(Exception ex) {
                
            }
        }
        
        if(temp.size() != 0) { //Find available slave address(es)
            availableSlaveAddrs = new byte[temp.size()];
            for(int i=0; i<temp.size(); i++) {
                availableSlaveAddrs[i] = ((Byte)temp.get(i)).byteValue();
            }
        }        
    }
    
    /**
     * One byte from command 0x20. getDC12VOutputVoltage uses this byte to choose its scaling, and
     * detectSlaveAddress uses a reply other than 0xFF as its presence test.
     */
    public byte getVOUT_MODE() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x20};
        
        byte[] result = sendPMBusCommand(readCount, dataToWrite);
        return result[0];
    }
    
    /**
     * One byte from command 0x78; which bit means what depends on the model, as chosen in
     * PMBusHealth.getStatus.
     */
    public byte getStatusByte() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x78};
 
        byte[] result = sendPMBusCommand(readCount, dataToWrite);
        return result[0];
    }
    
    /**
     * Two raw bytes from command 0x88, kept undecoded; PMBusHealth decodes them later in linear
     * format, with the second byte carrying the exponent bits.
     */
    public byte[] readACInputVoltage() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x88};
 
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * Two raw bytes from 0x89, decoded by the signed linear format in getACInputCurrent.
     */
    public byte[] readACInputCurrent() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x89};
 
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * Two raw bytes from 0x8B; unlike the other two-byte readings, their scaling comes from the
     * VOUT_MODE byte read earlier in getAll.
     */
    public byte[] readDC12VOutputVoltage() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x8B};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    public byte[] readDC12VOutputCurrent() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x8C};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * Two raw bytes from 0x8D; getTemperature1 decodes them and truncates the result to whole
     * degrees.
     */
    public byte[] readTemperature1() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x8D};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    public byte[] readTemperature2() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x8E};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }

    /**
     * Two raw bytes from 0x90; getFan1 decodes them either by the old 721-model rule or by the
     * linear format.
     */
    public byte[] readFan1() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x90};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    public byte[] readFan2() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x91};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * Two raw bytes from 0x96, decoded as an unsigned linear value so large mantissas never turn
     * negative.
     */
    public byte[] readDC12VOutputPower() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x96};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    public byte[] readACInputPower() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x97};

        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * Two bytes from 0x98; getPMBusRevision prints the second byte before the first.
     */
    public byte[] getPMBusRevision() throws Exception
    {
        byte readCount = 2;
        byte[] dataToWrite = new byte[]{(byte)0x98};
        
        return sendPMBusCommand(readCount, dataToWrite);
    }
    
    /**
     * For high-group modules that pass is1K66PMBusCase, this reads 15 bytes from FRU offset 0x45
     * instead, and that check also changes slaveAddrFRU. Otherwise it sends one 1-byte PMBus read
     * for each command 0xD0..0xDE, so the result always has 15 slots. A reply of 0xFF or 0x00
     * leaves its slot 0, and any failing read aborts the whole method with its exception.
     */
    public byte[] getPWSSerialNumber() throws Exception
    {
        if (is1K66PMBusCase())
        	return readSerialNumberFRU();
        
        byte[] commands = new byte[] { (byte)0xD0,(byte)0xD1,(byte)0xD2,(byte)0xD3,(byte)0xD4,(byte)0xD5,(byte)0xD6,(byte)0xD7,
            (byte)0xD8,(byte)0xD9,(byte)0xDA,(byte)0xDB,(byte)0xDC,(byte)0xDD,(byte)0xDE };
        
        byte readCount = 1;

        byte[] result = new byte[commands.length];
        for(int i = 0; i < commands.length; i++)
        {
            byte[] dataToWrite = new byte[] {commands[i]};
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            if(r[0] != (byte)0xFF && r[0] != 0x00 && r.length != 0) {
                result[i] = r[0];
            }
        }
        
        return result;
    }
    
    /**
     * Same scheme over 0xE0..0xEB giving 12 slots, or 12 FRU bytes from offset 0x27 in the 1K66
     * case; zero slots pass into the String, and getPWSModuleNumber trims those at either end.
     */
    public byte[] getPWSModuleNumber() throws Exception
    {
        if (is1K66PMBusCase())
        	return readModuleNumberFRU();

        byte[] commands = new byte[] { (byte)0xE0,(byte)0xE1,(byte)0xE2,(byte)0xE3,(byte)0xE4,(byte)0xE5,
            (byte)0xE6,(byte)0xE7,(byte)0xE8,(byte)0xE9,(byte)0xEA,(byte)0xEB };
        
        byte readCount = 1;
        
        byte[] result = new byte[commands.length];
        for(int i = 0; i < commands.length; i++)
        {
            byte[] dataToWrite = new byte[] {commands[i]};
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            if(r[0] != (byte)0xFF && r[0] != 0x00 && r.length != 0) {
                result[i] = r[0];
            }
        }
        
        return result;
    }
    
    /**
     * Six slots from 0xF0..0xF5, or three FRU bytes from offset 0x41 in the 1K66 case; an
     * unreadable character stays 0 as in the serial read.
     */
    public byte[] getPWSRevision() throws Exception
    {
        if (is1K66PMBusCase())
        	return readRevisionFRU();

        byte[] commands = new byte[] { (byte)0xF0,(byte)0xF1,(byte)0xF2,(byte)0xF3,(byte)0xF4,(byte)0xF5 };
        
        byte readCount = 1;
        
        byte[] result = new byte[commands.length];
        for(int i = 0; i < commands.length; i++)
        {
            byte[] dataToWrite = new byte[] {commands[i]};
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            if(r[0] != (byte)0xFF && r[0] != 0x00 && r.length != 0) {
                result[i] = r[0];
            }
        }
        
        return result;
    }
    
    /**
     * One byte from 0xFC; PMBusHealth.isDCInput examines its top three bits.
     */
    public byte getInputTypeFlag() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[] {(byte)0xFC};
        
        byte[] result = sendPMBusCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * Reads every PMBus value in a fixed order. Each read has its own try, so a failure leaves
     * only that value's flag false and its field at 0 or null. The serial, module and revision
     * reads may switch to FRU reads through is1K66PMBusCase, which rewrites slaveAddrFRU. Two
     * model-based patches run afterwards. Unlike the reads, the checkFRU call sits outside any
     * try, so a failed FRU read there makes getAll throw and return nothing.
     */
    public PMBusHealth getAll() throws Exception
    {
        PMBusHealth pmBusHealth = new PMBusHealth();
        
        try{ pmBusHealth.VOUT_MODE = getVOUT_MODE(); pmBusHealth.isVOUT_MODE=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.statusByte = getStatusByte(); pmBusHealth.isStatusByte=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.acInputVoltage = readACInputVoltage(); pmBusHealth.isAcInputVoltage=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.acInputCurrent = readACInputCurrent(); pmBusHealth.isAcInputCurrent=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.dc12VOutputVoltage = readDC12VOutputVoltage(); pmBusHealth.isDc12VOutputVoltage=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.dc12VOutputCurrent = readDC12VOutputCurrent(); pmBusHealth.isDc12VOutputCurrent=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.temperature1 = readTemperature1(); pmBusHealth.isTemperature1=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.temperature2 = readTemperature2(); pmBusHealth.isTemperature2=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.fan1 = readFan1(); pmBusHealth.isFan1=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.fan2 = readFan2(); pmBusHealth.isFan2=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.dc12VOutputPower = readDC12VOutputPower(); pmBusHealth.isDc12VOutputPower=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.acInputPower = readACInputPower(); pmBusHealth.isAcInputPower=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.pmBusRevision = getPMBusRevision(); pmBusHealth.isPmBusRevision=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.pwsSerialNumber = getPWSSerialNumber(); pmBusHealth.isPwsSerialNumber=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.pwsModuleNumber = getPWSModuleNumber(); pmBusHealth.isPwsModuleNumber=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.pwsRevision = getPWSRevision(); pmBusHealth.isPwsRevision=true;}catch(Exception ex) { }
        delay();
        try{ pmBusHealth.inputType = getInputTypeFlag(); pmBusHealth.isInputType=true;}catch(Exception ex) { }
        
        //No "PWS" module name over PMBus: take the identity from the FRU
        if(pmBusHealth.isPwsModuleNumber && new String(pmBusHealth.pwsModuleNumber).indexOf("PWS") == -1)
            checkFRU(pmBusHealth);
        
        //1K62P: status derived from the main output voltage
        if(pmBusHealth.isPwsModuleNumber && new String(pmBusHealth.pwsModuleNumber).indexOf("1K62P") != -1) {
            // The status is forced to 0x01 when the decoded output exceeds 10, else to 0x00. If
            // the model also contains the PWS-1K62P entry of the non-standard list, getStatus
            // reads bit 0 as [STATUS OK]. Then 0x01 shows as OK and 0x00 shows only the hex value.
            if(pmBusHealth.getDC12VOutputVoltage() > 10) {
                pmBusHealth.statusByte = 0x01;
            }else
                pmBusHealth.statusByte = 0x00;
        }
            
        return pmBusHealth;
    }
    
    /**
     * Sleeps zero milliseconds between reads, so it adds no fixed wait; an InterruptedException is
     * caught and dropped, and throwing it has already cleared the thread's interrupt status.
     */
    public void delay()
    {
        try{
            Thread.sleep(0);
        }catch(InterruptedException ex) { }
    }
    
    /**
     * Applies only to the high PMBus group 0xB0..0xB6. It points slaveAddrFRU 0x10 lower (0xB2
     * becomes 0xA2) and reads that device's status byte at offset 0x0C. Bit 7 clear returns true,
     * and the callers then read identity strings from the FRU; bit 7 set or any failure returns
     * false. The low group always returns false and leaves slaveAddrFRU alone.
     */
    public boolean is1K66PMBusCase()
    {
        if (slaveAddr == (byte)0xB0 || slaveAddr == (byte)0xB2 || 
        	slaveAddr == (byte)0xB4 || slaveAddr == (byte)0xB6)
        {
        	slaveAddrFRU = (byte)(slaveAddr - 0x10);
        	byte status;
			try {
				status = readStatusByFRU();
	        	if((byte)(status & 0x80) == (byte)0x80)
	        		return false;
	        	else
	        		return true;
			} catch (Exception e) {
				return false;
			}
        }
        else
        	return false;
    }
    
    /**
     * Fallback identity source for getAll when the PMBus module number lacks "PWS". It points
     * slaveAddrFRU 0x08 below slaveAddr (0x78 becomes 0x70, 0xB0 becomes 0xA8) and parses the
     * bytes it reads through BBPHealth, so the 16-byte internal-area size applies. Product name,
     * serial and version then replace the PMBus arrays, while the is-flags stay as they were. Any
     * failed transfer throws before parsing.
     */
    public void checkFRU(PMBusHealth pmbusHealth) throws Exception
    {
		//1. Using 8 for reading data.
		slaveAddrFRU = (byte)(slaveAddr - 0x08);

		//2. get FRU data
		byte fruRaw[] = new byte[256];  //max
		byte readCount = 1;
		// 196 / 1 gives 196 single-byte reads at offsets 0..195, and the buffer's tail from 196
		// stays zero. Offsets and copy length scale with readCount, but 196 must stay a multiple
		// of it or the last bytes are skipped; with 8, only 24 reads and 192 bytes.
		for (int i = 0; i < (196 / readCount); i++) {
			byte dataToWrite[] = new byte[] { (byte) (i * readCount) };
			byte tempRaw[] = sendFRUCommand(readCount, dataToWrite);
			System.arraycopy(tempRaw, 0, fruRaw, i * readCount, readCount);
		}

		//3. readFRUAll()
		BBPHealth fruData = new BBPHealth();
		fruData.fromRaw(fruRaw);
        // When FRUInfo produces no result, the strings read over PMBus are kept unchanged.
        if(fruData.fruInfo == null)
            return;
            
        pmbusHealth.pwsModuleNumber = fruData.fruInfo.fru.product.productName;
        pmbusHealth.pwsSerialNumber = fruData.fruInfo.fru.product.productSerialNumber;
        pmbusHealth.pwsRevision = fruData.fruInfo.fru.product.productVersion;
    }
    
    private void FRU_API____________() {}
    //FRU API start here
    //Method
    public void detectSlaveAddressFRU()
    {
        if(busID == 0) {
            //Nothing to do!
            return;
        }
        Vector temp = new Vector();
        
        // A FRU candidate counts as present when its status byte at 0x0C reads with bit 7 clear,
        // and failures are skipped. The loop leaves slaveAddrFRU at 0xA6, and an empty result
        // leaves availableSlaveAddrsFRU as it was.
        for(int i=0; i<slaveAddrsFRU.length; i++) {
            slaveAddrFRU = slaveAddrsFRU[i];
            try {
                byte b = readStatusByFRU();
                if ((byte)(b & 0x80) != (byte)0x80)
                    temp.add(new Byte(slaveAddrsFRU[i]));
            }catch(Exception ex) {
                
            }
        }
        
        if(temp.size() != 0) { //Find available slave address(es)
            availableSlaveAddrsFRU = new byte[temp.size()];
            for(int i=0; i<temp.size(); i++) {
                availableSlaveAddrsFRU[i] = ((Byte)temp.get(i)).byteValue();
            }
        }        
    }

    /**
     * One byte at FRU offset 0x0C; bit 7 is the presence test in detectSlaveAddressFRU and
     * is1K66PMBusCase, and FRUHealth treats 0 as off.
     */
    public byte readStatusByFRU() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x0C};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * One byte at offset 0x09, returned raw; FRUHealth shows it as Celsius only while the status
     * byte is nonzero.
     */
    public byte readTemperatureByFRU() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x09};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * One byte at 0x0A; FRUHealth.getFan1 scales it unsigned into RPM.
     */
    public byte readFan1ByFRU() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x0A};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * One byte at 0x0B; FRUHealth omits its row when the scaled value is 0.
     */
    public byte readFan2ByFRU() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x0B};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result[0];
    }



    /**
     * For a high-group FRU address whose PMBus twin answers, this returns an empty holder with
     * every flag false, leaving that module to the PMBus path; is1K66FRUCase also sets slaveAddr
     * as it checks. Otherwise it reads status, temperature and both fans, and each failure only
     * leaves its flag false.
     */
    public FRUHealth getAllFRU() throws Exception
    {
        FRUHealth fruHealth = new FRUHealth();
        
        if (is1K66FRUCase())
        	return fruHealth;
        
        try{ fruHealth.statusByte = readStatusByFRU(); fruHealth.isStatusByte=true;}catch(Exception ex) { }
        delay();
        try{ fruHealth.temperature = readTemperatureByFRU(); fruHealth.isTemperature=true;}catch(Exception ex) { }
        delay();
        try{ fruHealth.fan1 = readFan1ByFRU(); fruHealth.isFan1=true;}catch(Exception ex) { }
        delay();
        try{ fruHealth.fan2 = readFan2ByFRU(); fruHealth.isFan2=true;}catch(Exception ex) { }
        delay();
        
        return fruHealth;
    }

    /**
     * Fifteen bytes in one transfer from offset 0x45, the same length as the PMBus serial path, so
     * both fill the holder field the same way.
     */
    public byte[] readSerialNumberFRU() throws Exception
    {
        byte readCount = 15;
        byte[] dataToWrite = new byte[]{0x45};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result;
    }
    
    /**
     * Twelve bytes from offset 0x27 in one transfer, matching the twelve PMBus model slots.
     */
    public byte[] readModuleNumberFRU() throws Exception
    {
        byte readCount = 12;
        byte[] dataToWrite = new byte[]{0x27};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result;
    }

    /**
     * Three bytes from offset 0x41 in one transfer, in place of the six PMBus revision slots.
     */
    public byte[] readRevisionFRU() throws Exception
    {
        byte readCount = 3;
        byte[] dataToWrite = new byte[]{0x41};
        
        byte[] result = sendFRUCommand(readCount, dataToWrite);
        return result;
    }

    /**
     * Mirror of is1K66PMBusCase. For 0xA0..0xA6 it sets slaveAddr 0x10 higher (0xA4 becomes 0xB4)
     * and returns true when VOUT_MODE reads there without an exception, whatever the byte.
     * Otherwise it returns false. The low FRU group neither matches nor changes slaveAddr.
     */
    public boolean is1K66FRUCase()
    {
        if (slaveAddrFRU == (byte)0xA0 || slaveAddrFRU == (byte)0xA2 || 
        	slaveAddrFRU == (byte)0xA4 || slaveAddrFRU == (byte)0xA6)
        {
       		slaveAddr = (byte)(slaveAddrFRU + 0x10);
       		try {
       			getVOUT_MODE();
       			return true;
       		} catch (Exception e) {
       			return false;
       		}
        }
        else
        	return false;
    }
    
    private void BBP_API____________() {}
    //BBP FRU
    public void detectSlaveAddressFRUBBP()
    {
        if(busID == 0) {
            //Nothing to do!
            return;
        }
            
        Vector tempVector = new Vector();
    
        // A BBP candidate counts as present only when its status byte at 0x0C has bit 7 set, and
        // failures are skipped. The loop leaves slaveAddrFRUBBP at 0x76, and an empty result keeps
        // the earlier list.
        for(int i=0; i<slaveAddrsFRUBBP.length; i++) {
	        slaveAddrFRUBBP = slaveAddrsFRUBBP[i];
	        try {
	            byte status = readStatusByFRUBBP();
	            if ((byte)(status & (byte)0x80) == (byte)0x80) {
	                    tempVector.add(new Byte(slaveAddrsFRUBBP[i]));
	            }
	        }catch(Exception ex) {
	            
	        }
        }
        
        if(tempVector.size() != 0) { //Find available slave address(es)
            availableSlaveAddrsFRUBBP = new byte[tempVector.size()];
            for(int i=0; i<tempVector.size(); i++) {
                availableSlaveAddrsFRUBBP[i] = ((Byte)tempVector.get(i)).byteValue();
            }
        }
    }
    
    /**
     * Fills all 256 bytes with eight 32-byte reads at offsets 0, 32, ..., 224; the offset cast to
     * byte wraps to negative from 128, but the bits sent are unchanged. Each reply must hold at
     * least 32 bytes or arraycopy throws, and a failed read throws before parsing. BBPHealth keeps
     * this very buffer and indexes 0xE0..0xF3 of it for the battery values.
     */
    public BBPHealth getAllBBP() throws Exception
    {
        byte BBPFRURaw[] = new byte[256]; //max
        
        for(int i=0; i<8; i++) {
            byte[] tempRaw = read32bytesFRUBBP((byte)(i*32));
            System.arraycopy(tempRaw, 0, BBPFRURaw, 32*i, 32);
        }

        BBPHealth bbpHealth = new BBPHealth();
        bbpHealth.fromRaw(BBPFRURaw);
        return bbpHealth;
    }
    
    public byte readStatusByFRUBBP() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{0x0C};
        
        byte[] result = sendFRUBBPCommand(readCount, dataToWrite);
        return result[0];
    }
    
    public byte[] read32bytesFRUBBP(byte offset) throws Exception
    {
        byte readCount = 32;
    
        byte[] dataToWrite = new byte[]{offset};
        
        byte[] result = sendFRUBBPCommand(readCount, dataToWrite);
        return result;
    }
    
    /**
     * Writes offset 0xEA with bit 7 set plus the day count in the low bits: day 30 gives 0x9E,
     * which getBatteryDischargeSettingDisplay shows as Auto (30 days). day is OR-ed in unmasked,
     * so it must stay within 0..63 or it also sets bit 6 or 7.
     */
    public void setAutoDischargeCommand(byte day) throws Exception
    {
        byte readCount = 0;
        byte value = (byte)(0x80|day); 
        byte[] dataToWrite = new byte[]{(byte)0xEA, value};//Address, Data
        
        sendFRUBBPCommand(readCount, dataToWrite);
    }
    
    /**
     * Reads the response byte at 0xE9, keeps its low six bits as the day count, sets bit 6 and
     * writes the result to 0xEA, so a response of 0x85 becomes 0x45. These are two transfers, and
     * a failed read leaves 0xEA unwritten.
     */
    public void setUserDischargeCommand() throws Exception
    {
        byte readCount = 0;
        byte day = read0xE9Offset();
        day &= 0x3F;
        byte value = (byte)(0x40|day); 
        byte[] dataToWrite = new byte[]{(byte)0xEA, value};//Address, Data
        
        sendFRUBBPCommand(readCount, dataToWrite);
    }
    
    public byte read0xE9Offset() throws Exception
    {
        byte readCount = 1;
        byte[] dataToWrite = new byte[]{(byte)0xE9};

        byte[] result = sendFRUBBPCommand(readCount, dataToWrite);
        return result[0];
    }
    
    /**
     * Raw write of one data byte to any offset of the current BBP target; nothing is read back.
     */
    public void setBBPCommand(byte offset, byte data) throws Exception
    {
        byte readCount = 0;
        byte[] dataToWrite = new byte[]{offset, data};
        
        sendFRUBBPCommand(readCount, dataToWrite);
    }
    
    private void CLASS__________(){}
    /**
     * View over one raw image: identity comes from the parsed FRUInfo, and battery values come
     * from fixed offsets in orgRaw. Every getter expects fromRaw to have run, and checkFRU reads
     * only the parsed product fields.
     */
    public class BBPHealth
    {
        FRUInfo fruInfo;
        byte[] orgRaw;

        /**
         * Parses with the static FRU_Internal.fixedInternalAreaSize raised to 16 and set back to 8
         * afterwards, so the larger internal area applies only to this parse; orgRaw holds the
         * caller's array itself, not a copy.
         */
        public void fromRaw(byte[] raw)
        {
            FRU_Internal.fixedInternalAreaSize = 16;
            fruInfo = FRUInfo.fromRaw(raw);
            FRU_Internal.fixedInternalAreaSize = 8; //Restore!
            orgRaw = raw;
        }

        //****************************************************
        //* Operation Display Methond
        //****************************************************
        public byte getBatteryPackTemperature()
        {
            // Reads by index from the parsed internal area: bytes 0, 3, 4, 13 and 14 feed the
            // getters that follow.
            return fruInfo.fru.internal.useData[0];
        }
    
        public String getBatteryPackTemperatureDisplay()
        {
            // Bytes are signed, so raw values 0x80..0xFF are negative and show N/A just like 0.
            if(getBatteryPackTemperature() == 0 || getBatteryPackTemperature() < 0)
                return "N/A";
            return showCandF(getBatteryPackTemperature());
        }
    
        public byte getBatteryPowerStatus()
        {
            return fruInfo.fru.internal.useData[3];
        }
    
        public String getBatteryPowerStatusDisplay()
        {
            // Only bit 0 decides: set gives Normal, anything else Not Operational.
            if((getBatteryPowerStatus()&0x01) == 0x01)
                return "Normal";
            else
                return "Not Operational";
        }
    
        public byte getBatteryPackTemperatureLimit()
        {
            return fruInfo.fru.internal.useData[4];
        }
        
        public byte getFirmwareVersion()
        {
            return fruInfo.fru.internal.useData[13];
        }
        
        public String getFirmwareVersionDisplay()
        {
            // Values below 0x20 show 1.0, and so does every byte from 0x80 up, because it is
            // negative. Otherwise the result is the high nibble, a dot, then the low nibble, so
            // 0x21 gives 2.1.
            if(getFirmwareVersion() < 0x20)
                return "1.0";
            String v = "" + (getFirmwareVersion() >> 4) + "." + (getFirmwareVersion()&0x0F);
            return v;
        }

        public byte getFRUFileRevision()
        {
            return fruInfo.fru.internal.useData[14];
        }

        public String getProductManufacturer()
        {
            return new String(fruInfo.fru.product.productManufacturerName);
        }

        public String getProductName()
        {
            return new String(fruInfo.fru.product.productName);
        }

        public String getProductVersion()
        {
            return new String(fruInfo.fru.product.productVersion);
        }

        public String getProductSerialNumber()
        {
            return new String(fruInfo.fru.product.productSerialNumber);
        }

        public byte getRemainingRelativeBatteryEnergy()
        {
            // Offset 0xE0 is printed as is with a percent sign; a byte above 0x7F prints as a
            // negative number.
            return orgRaw[0xE0];
        }

        public String getRemainingRelativeBatteryEnergyDisplay()
        {
            return getRemainingRelativeBatteryEnergy() + "%";
        }
        
        public int getBatteryVoltage()
        {
            byte[] b = new byte[2];
            b[0] = orgRaw[0xE1];
            b[1] = orgRaw[0xE2];
            // Bytes 0xE1 and 0xE2 go through the LSB helper; the display below treats the result
            // as millivolts.
            return ByteUtility.twoBytesToIntLSB(b);
        }
        
        public String getBatteryVoltageDisplay()
        {
            // Above 1000 the value is shown in volts, truncated to two places, so 12345 gives
            // 12.34 V; 1000 and below stay in mV.
            if(getBatteryVoltage() > 1000) {
                double v = getBatteryVoltage()/1000.0;
                return "" + doubleToString(v) + " V";
            }
            return "" + getBatteryVoltage() + " mV";
        }

        public int getBatteryCurrent()
        {
            byte[] b = new byte[2];
            b[0] = orgRaw[0xE3];
            b[1] = orgRaw[0xE4];
            // Bytes 0xE3 and 0xE4 go through the signed LSB helper, so a discharge current can
            // come out negative.
            return ByteUtility.twoBytesToIntLSBSigned(b);
        }
        
        public String getBatteryCurrentDisplay()
        {
            // The display treats the value as units of 10 mA. Beyond ±100 it is divided by 100
            // into amps (-250 gives -2.5 A); otherwise it is multiplied by 10 into mA (42 gives
            // 420 mA, 100 gives 1000 mA).
            if(getBatteryCurrent() > 100) {
                double v = getBatteryCurrent()/100.0;
                return "" + doubleToString(v) + " A";
            }
            if(getBatteryCurrent() < -100) {
                double v = getBatteryCurrent()/100.0;
                return "" + doubleToString(v) + " A";
            }
            return "" + (getBatteryCurrent()*10) + " mA";
        }

        public int getBatteryStatus()
        {
            byte[] b = new byte[2];
            b[0] = orgRaw[0xE5];
            b[1] = orgRaw[0xE6];
            return ByteUtility.twoBytesToIntLSB(b);
        }
        
        /**
         * Walks bits 0..15 from the lowest and adds the label for each set bit that
         * getBatteryStatusDescription names; unnamed bits are dropped. 0x0060 gives [FULLY
         * CHARGED] then [DISCHARGING].
         */
        public ArrayList getBatteryStatusDisplay()
        {
            int bitMask = 0x00000001;
            int status = getBatteryStatus();
        
            ArrayList list = new ArrayList();
            for(int i=1; i<=16; i++) {
                if((status&bitMask) == bitMask) { 
                    String message = getBatteryStatusDescription(bitMask);
                    if(message != null)
                        list.add(message);
                }
                bitMask = (bitMask << 1);
            }
            return list;
        }
        
        public int getCycleCount()
        {
            byte[] b = new byte[2];
            b[0] = orgRaw[0xE7];
            b[1] = orgRaw[0xE8];
            return ByteUtility.twoBytesToIntLSB(b);
        }
        
        public String getCycleCountDisplay()
        {
            // A negative result from the helper is shown as 0 rather than as a signed count.
            if(getCycleCount() < 0)
                return "0";
            return "" + getCycleCount();
        }
        
        public byte getBatteryDischargeTimerResponse()
        {
            return orgRaw[0xE9];
        }
        
        public byte getBatteryDischargeTimerCommand()
        {
            return orgRaw[0xEA];
        }
        
        public String getBatteryDischargeSettingDisplay()
        {
            boolean isAutoDischarge;
            // Bit 7 of the command byte at 0xEA selects Auto, with its low six bits as the period
            // (0x9E gives Auto (30 days)); otherwise the text is User.
            if((byte)(getBatteryDischargeTimerCommand()&0x80) == (byte)0x80)
                isAutoDischarge = true;
            else
                isAutoDischarge = false;                
            int dischargeDay = getBatteryDischargeTimerCommand()&0x3F;
            int remainingDay = getBatteryDischargeTimerResponse()&0x3F;
        
            if(isAutoDischarge)
                return "Auto (" + dischargeDay + " days)";
            else
                return "User";
        } 
        
        public String getBatteryDischargeRemainingDaysDisplay()
        {
            boolean isAutoDischarge;
            if((byte)(getBatteryDischargeTimerCommand()&0x80) == (byte)0x80)
                isAutoDischarge = true;
            else
                isAutoDischarge = false;                
            int dischargeDay = getBatteryDischargeTimerCommand()&0x3F;
            int remainingDay = getBatteryDischargeTimerResponse()&0x3F;
        
            // Both branches give the low six bits of the response byte at 0xE9, so 0x85 gives 5
            // days in either mode.
            if(isAutoDischarge)
                return remainingDay + " days";
            else
                return remainingDay + " days";
        }
        
        public String getBatteryDischargeStatusDisplay()
        {

            // Bit 7 of the response is checked before bit 6, so 0xC0 reads Discharging (auto).
            if((byte)(getBatteryDischargeTimerResponse()&0x80) == (byte)0x80)
                return "Discharging (auto)";
            else if((byte)(getBatteryDischargeTimerResponse()&0x40) == (byte)0x40)
                return "Discharging (user)";
            else 
                return "None";
        }
        
        public byte getBoardTemperature()
        {
            return orgRaw[0xEF];
        }
        
        public String getBoardTemperatureDisplay()
        {
            // Same rule as the pack temperature: 0 and bytes from 0x80 up show N/A.
            if(getBoardTemperature() == 0 || getBoardTemperature() < 0)
                return "N/A";
            return showCandF(getBoardTemperature());
        }
        
        public int getBatteryOutputWattage()
        {
            byte[] b = new byte[2];
            b[0] = orgRaw[0xF2];
            b[1] = orgRaw[0xF3];
            // Bytes 0xF2 and 0xF3 through the LSB helper, shown as whole watts with no scaling.
            return ByteUtility.twoBytesToIntLSB(b);
        }
        
        public String getBatteryOutputWattageDisplay()
        {
            return "" + getBatteryOutputWattage() + "W";
        }

        public String getBatteryStatusNumberDisplay()
        {
            // Byte 0xE6 is printed before 0xE5, matching the low-byte-first order getBatteryStatus
            // uses.
            return ("0x" + 
            		ByteUtility.byteToHex(orgRaw[0xE6]) + 
            		ByteUtility.byteToHex(orgRaw[0xE5]));
        }

        public String getBatteryStatusDescriptionsDisplay()
        {
            // Labels are joined with no separator, and an empty list gives None.
            String desc = "";
            ArrayList list = getBatteryStatusDisplay();
            if(list.size() != 0) {
                for(int i=0; i<list.size(); i++) {
                    desc += list.get(i);
                }
            }else
                desc += "None";
            return desc;
        }
        
        public String getBatteryStatusDescription(int index)
        {
            // Only eight of the sixteen bit masks have labels; any other mask returns null, which
            // getBatteryStatusDisplay filters out.
            switch(index) {
                case 0x0010: return "[FULLY DISCHARGED]";
                case 0x0020: return "[FULLY CHARGED]";
                case 0x0040: return "[DISCHARGING]";
                case 0x0100: return "[REMAINING TIME]";
                case 0x0200: return "[REMAINING CAPACITY]";
                case 0x0800: return "[TERMINATE DISCHARGE]";
                case 0x1000: return "[OVER TEMP]";
                case 0x4000: return "[TERMINATE CHARGE]";
                default:     return null;
            }
        }
        
        //**************************************************
        //* Override Method 
        //**************************************************
        public String toString()
        {
            String str = "";
            
            return str;
        }
            
        public String toFormatedHeader()
        {
            String formatTemplate = " %-30s | %20s \n";
            StringBuffer header = new StringBuffer();
            header.append(String.format(formatTemplate, "Item", "Value"));
            header.append(String.format(formatTemplate, "----", "-----"));
            return header.toString();
        }
        
        public String toFormatedString()
        {
            // Uses the same 30/20 column template as toFormatedHeader. Board Temp is listed only
            // for a positive byte (1..127), and each status label gets its own row below the hex
            // status.
            String f = " %-30s | %20s \n";
            StringBuffer fStr = new StringBuffer();
            fStr.append(String.format(f, "Manufacturer", getProductManufacturer())); 
            fStr.append(String.format(f, "Model Name", getProductName()));
            fStr.append(String.format(f, "Serial Number", getProductSerialNumber()));
            fStr.append(String.format(f, "Product Version", getProductVersion()));
            fStr.append(String.format(f, "Firmware version", getFirmwareVersionDisplay()));
            fStr.append(String.format(f, "-----", ""));
            fStr.append(String.format(f, "Battery Voltage", getBatteryVoltageDisplay()));
            fStr.append(String.format(f, "Battery Current", getBatteryCurrentDisplay()));
            fStr.append(String.format(f, "Battery Pack Temp", getBatteryPackTemperatureDisplay()));
            if(getBoardTemperature() > 0)
                fStr.append(String.format(f, "Board Temp", getBoardTemperatureDisplay()));
            fStr.append(String.format(f, "Power Wattage", getBatteryOutputWattageDisplay()));
            fStr.append(String.format(f, "Cycle Count", getCycleCountDisplay()));
            fStr.append(String.format(f, "-----", ""));
            fStr.append(String.format(f, "Battery Power Status", getBatteryPowerStatusDisplay()));
            fStr.append(String.format(f, "Remaining Energy", getRemainingRelativeBatteryEnergyDisplay()));
            fStr.append(String.format(f, "Discharge Status", getBatteryDischargeStatusDisplay()));
            fStr.append(String.format(f, "Discharge Setting", getBatteryDischargeSettingDisplay()));
            fStr.append(String.format(f, "Discharge Remaining Days", getBatteryDischargeRemainingDaysDisplay()));
            fStr.append(String.format(f, "Battery Status", getBatteryStatusNumberDisplay()));
            ArrayList list = getBatteryStatusDisplay();
            if(list.size() != 0) {
                for(int i=0; i<list.size(); i++) {
                    fStr.append(String.format(f, "", list.get(i)));
                }
            }else
                fStr.append(String.format(f, "", "None"));
        
            return fStr.toString();
        }
        
        public String showCandF(int c)
        {
            // 0 is treated as no reading. Fahrenheit is rounded, so 25 gives 25C/77F and -10 gives
            // -10C/14F.
            if(c == 0)
                return "N/A";
            long f = Math.round((c*1.8 + 32));
            return c + "C/" + f +"F";
        }

        public String doubleToString(double value)
        {
            // Truncates toward zero at two decimals by way of an int: 12.349 gives 12.34, -1.239
            // gives -1.23, and values beyond the int range saturate in the cast.
            int temp = (int)(value*100);
            double d = temp/100.0;
            return ""+d;
        }
    }
   
    /**
     * Result of getAllFRU: each byte field means something only when its flag is true, and
     * getAllFRU never fills the serial and module fields.
     */
    public class FRUHealth
    {

        public byte statusByte;
        public byte temperature;
        public byte fan1;
        public byte fan2;
        public byte[] pwsSerialNumber;
        public byte[] pwsModuleNumber;
            
        public boolean isStatusByte;
        public boolean isTemperature;
        public boolean isFan1;
        public boolean isFan2;
        public boolean isPwsSerialNumber;
        public boolean isPwsModuleNumber;

        public byte getStatus()
        {
            return statusByte;
        }

        public byte getTemperature()
        {
            return temperature;
        }

        public double getFan1()
        {
            // The raw byte is taken unsigned and multiplied by 30/0.262, about 114.5 RPM per step,
            // so 0x20 gives about 3664 RPM.
            return (30.0/0.262)*(double)(fan1 & 0xFF);
        }

        public double getFan2()
        {
            return (30.0/0.262)*(double)(fan2 & 0xFF);
        }

        public String toString()
        {
            String str = "";
            str += "statusByte = " + ByteUtility.byteToHex(statusByte) + "\n";
            str += "temperature = " + ByteUtility.byteToHex(temperature) + "\n";
            str += "fan1 = " + ByteUtility.byteToHex(fan1) + "\n";
            str += "fan2 = " + ByteUtility.byteToHex(fan2) + "\n";
            str += "-------------------------------------------------------------\n";
            // A status byte of 0 reads as off, anything else as on.
            str += "statusByte(F) = " + ((statusByte == 0)?"off":"on") + "\n";
            str += "temperature1(F) = " + getTemperature() + "\n";
            str += "fan1(F) = " + getFan1() + "\n";
            str += "fan2(F) = " + getFan2() + "\n";

            return str;
        }      
        
        
        public String toFormatedHeader()
        {
            String formatTemplate = " %-30s | %20s \n";
            StringBuffer header = new StringBuffer();
            header.append(String.format(formatTemplate, "Item", "Value"));
            header.append(String.format(formatTemplate, "----", "-----"));
            return header.toString();
        }
        
        public String toFormatedString()
        {
            String f = " %-30s | %20s \n";
            StringBuffer fStr = new StringBuffer();
            if(isStatusByte)
                fStr.append(String.format(f, "Status", (statusByte == 0)?"Off":"On")); 
            else
                fStr.append(String.format(f, "Status", "N/A"));
            // Temperature follows the status byte rather than isTemperature: status 0 shows N/A
            // even after a good temperature read.
            fStr.append(String.format(f, "Temperature", (statusByte == 0)?"N/A": showCandF(getTemperature())));
            fStr.append(String.format(f, "Fan 1", (isFan1)?"" + (int)(getFan1()) + " RPM" : "N/A"));
            
            // The Fan 2 row appears only when the scaled speed is nonzero, so a raw 0 hides it.
            if(getFan2() != 0)
                fStr.append(String.format(f, "Fan 2", (isFan2)?"" + (int)(getFan2()) + " RPM" : "N/A"));
            
            return fStr.toString();
        }      
        public String uiGetTemperature()
        {
            // Same status-based rule as the formatted Temperature row.
            return (statusByte == 0)?"N/A": showCandF(getTemperature());
        }
        
        public String uiGetFan()
        {
            return (isFan1)?"" + (int)(getFan1()) + " RPM" : "N/A";
        }
            
        protected String showCandF(int c)
        {
            if(c == 0)
                return "N/A";
            long f = Math.round((c*1.8 + 32));
            return c + "C/" + f +"F";
        }  
        
        public String doubleToString(double value)
        {
            int temp = (int)(value*100);
            double d = temp/100.0;
            return ""+d;
        }
    }

    /**
     * Result of getAll: raw replies plus one flag per field. Getters decode the raw bytes on
     * demand and expect the matching array to be filled. The ui and toFormatedString paths check
     * each flag first and print N/A when it is false.
     */
    public class PMBusHealth
    {
        public byte VOUT_MODE;
        public byte statusByte;
        public byte[] acInputVoltage;
        public byte[] acInputCurrent;
        public byte[] dc12VOutputVoltage;
        public byte[] dc12VOutputCurrent;
        public byte[] temperature1;
        public byte[] temperature2;
        public byte[] fan1;
        public byte[] fan2;
        public byte[] dc12VOutputPower;
        public byte[] acInputPower;
        public byte[] pmBusRevision;
        public byte[] pwsSerialNumber;
        public byte[] pwsModuleNumber;
        public byte[] pwsRevision;
        public byte inputType;
        
        public boolean isVOUT_MODE;
        public boolean isStatusByte;
        public boolean isAcInputVoltage;
        public boolean isAcInputCurrent;
        public boolean isDc12VOutputVoltage;
        public boolean isDc12VOutputCurrent;
        public boolean isTemperature1;
        public boolean isTemperature2;
        public boolean isFan1;
        public boolean isFan2;
        public boolean isDc12VOutputPower;
        public boolean isAcInputPower;
        public boolean isPmBusRevision;
        public boolean isPwsSerialNumber;
        public boolean isPwsModuleNumber;
        public boolean isPwsRevision;
        public boolean isInputType;

        public double getACInputVoltage()
        {
            // Copies into a fresh array because linearDataFormat masks the second byte in place;
            // passing the field itself would change the stored reply for the next call.
            byte[] temp = new byte[2];
            temp[0] = acInputVoltage[0];
            temp[1] = acInputVoltage[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }
    
        public double getACInputCurrent()
        {
            byte[] temp = new byte[2];
            temp[0] = acInputCurrent[0];
            temp[1] = acInputCurrent[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }
    
        public double getDC12VOutputVoltage()
        {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputVoltage[0];
            temp[1] = dc12VOutputVoltage[1];
            double returnValue = 0;
            
            // A VOUT_MODE of 0 falls back to the linear format. Otherwise bit 4 marks a negative
            // exponent: 0x17 OR 0xE0 is 0xF7, -9 as a byte, so a reading of 6144 gives 6144 times
            // 2^-9, which is 12.0. Without bit 4, the low five bits are a positive exponent.
            if(VOUT_MODE == 0) {
                returnValue = linearDataFormat(temp);
            }else{
                double factor;
                if((VOUT_MODE&0x10) == 0x10)
                    factor = (double)(Math.pow(2, (byte)(VOUT_MODE|0xE0)));
                else
                    factor = (double)(Math.pow(2, (VOUT_MODE&0x1F)));
                    
                int reading = ByteUtility.twoBytesToIntLSB(temp);
                returnValue = (double)(reading*factor);
            }
            return returnValue;
        }
        
        public double getDC12VOutputCurrent()
        {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputCurrent[0];
            temp[1] = dc12VOutputCurrent[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }
    
        public int getTemperature1()
        {
            byte[] temp = new byte[2];
            temp[0] = temperature1[0];
            temp[1] = temperature1[1];
            // Truncated toward zero after decoding, so 37.75 becomes 37.
            int reading = (int)linearDataFormat(temp);
            return reading;
        }
    
        public int getTemperature2()
        {
            byte[] temp = new byte[2];
            temp[0] = temperature2[0];
            temp[1] = temperature2[1];
            int reading = (int)linearDataFormat(temp);
            return reading;
        }

        public double getFan1()
        {
            byte[] temp = new byte[2];
            temp[0] = fan1[0];
            temp[1] = fan1[1];
            
            double returnValue = 0;
            // Models containing 721 use the old encoding: the top two bits of the second byte are
            // cleared and the count is scaled by 30/0.262 (a count of 10 gives about 1145 RPM).
            // All other models use the linear format.
            if(isSMCOldPower()) {
                temp[1] = (byte)(temp[1]&0x3F);
                int reading = ByteUtility.twoBytesToIntLSB(temp);
                returnValue = (double)((reading*30)/0.262);
            }else{
                returnValue = linearDataFormat(temp);
            }
            return returnValue;
        }

        public double getFan2()
        {
            byte[] temp = new byte[2];
            temp[0] = fan2[0];
            temp[1] = fan2[1];
            
            double returnValue = 0;
            if(isSMCOldPower()) {
                temp[1] = (byte)(temp[1]&0x3F);
                int reading = ByteUtility.twoBytesToIntLSB(temp);
                returnValue = (double)((reading*30)/0.262);
            }else{
                returnValue = linearDataFormat(temp);
            }

            return returnValue;
        }
    
        public int getDC12VOutputPower()
        {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputPower[0];
            temp[1] = dc12VOutputPower[1];
            // Decoded without the 11-bit sign fold, so mantissas 1024..2047 stay positive; the
            // result is then truncated to whole watts.
            int reading = (int)unsignedLinearDataFormat(temp);
            return reading;
        }
    
        public int getACInputPower()
        {
            byte[] temp = new byte[2];
            temp[0] = acInputPower[0];
            temp[1] = acInputPower[1];
            int reading = (int)unsignedLinearDataFormat(temp);
            return reading;
        }
    
        public String getPMBusRevision()
        {
            return "0x" + ByteUtility.byteToHex(pmBusRevision[1]) + ByteUtility.byteToHex(pmBusRevision[0]);
        }
    
        public String getPWSSerialNumber()
        {
            return new String(pwsSerialNumber);
        }

        public String getPWSModuleNumber()
        {
            // trim strips leading and trailing characters up to a space, zero slots included;
            // serial and revision are returned untrimmed.
            return new String(pwsModuleNumber).trim();
        }
    
        public String getPWSRevision()
        {
            return new String(pwsRevision);
        }
    
        public String getStatus()
        {
            String str = "";
            // Chooses the decoding by model: listed non-standard models go to getStatus_old_PS,
            // and every other model goes to getStatus_PM1_2.
            if(checkNoneStandardSMCPowerSupplies()) {
                str = getStatus_old_PS();
            }else{
                str = getStatus_PM1_2();
            }
            return str;
        }
        
        public boolean getSimpleStatus()
        {
            boolean status = false;
            // For listed models healthy means bit 0 is set; for the rest it means the whole byte
            // is 0, so 0x01 is healthy on one and unhealthy on the other.
            if(checkNoneStandardSMCPowerSupplies()) { //OLD
                if((statusByte&0x01) == 0x01) //bit0 
                    status = true;
                else
                    status = false;
            }else{
                if(statusByte == 0) //Total
                    status = true;
                else
                    status = false;
            }
            return status;
        }
        
        public boolean checkNoneStandardSMCPowerSupplies()
        {
            String model = getPWSModuleNumber();
            for(int i=0; i<noneStandardSMCPowerSupplies.length; i++) {
                if(model.indexOf(noneStandardSMCPowerSupplies[i]) != -1)
                    return true;
            }
            return false;
        }
    
        public String getStatus_PM1_2()
        {
            String str = "";
            // Appends a label for each set bit from bit 0 up, then [STATUS OK] only when the byte
            // is 0, then the hex value in parentheses; 0x48 gives [VIN_UV_FAULT][UNIT IS OFF] plus
            // the hex.
            if((statusByte&0x01) == 0x01)
                str += "[NONE OF THE ABOVE]";
            if((statusByte&0x02) == 0x02)
                str += "[COMM,MEMORY,LOGIC EVENT]";
            if((statusByte&0x04) == 0x04)
                str += "[TEMPERATURE FAULT OR WARNING]";
            if((statusByte&0x08) == 0x08)
                str += "[VIN_UV_FAULT]";
            if((statusByte&0x10) == 0x10)
                str += "[IOUT_OC_FAULT]";
            if((statusByte&0x20) == 0x20)
                str += "[VOUT_OV_FAULT]";
            if((statusByte&0x40) == 0x40)
                str += "[UNIT IS OFF]";
            if((statusByte&0x80) == 0x80)
                str += "[UNIT WAS BUSY]";
            if(statusByte == 0x0)
                str += "[STATUS OK]";
                
            str += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            
            return str;
        }

        public String getStatus_old_PS()
        {
            String str = "";
            // Here bit 0 means OK, and bits 5 and 7 have no label; 0x41 gives [STATUS OK][UNIT IS
            // OFF] plus the hex.
            if((statusByte&0x01) == 0x01)
                str += "[STATUS OK]";
            if((statusByte&0x02) == 0x02)
                str += "[Over Temperature Fault]";
            if((statusByte&0x04) == 0x04)
                str += "[Under Voltage Fault]";
            if((statusByte&0x08) == 0x08)
                str += "[Over Current Fault]";
            if((statusByte&0x10) == 0x10)
                str += "[Over Voltage Fault]";
            if((statusByte&0x40) == 0x40) //OFF status
                str += "[UNIT IS OFF]";
                
            str += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            
            return str;
        }

        public boolean isDCInput()
        {
            // True only when the flag read succeeded and bits 7 and 6 are set with bit 5 clear:
            // 0xC0 and 0xDF qualify, 0xE0 does not.
            if(isInputType)
                if(
                    (ByteUtility.checkBit(inputType, 7)==1) & 
                    (ByteUtility.checkBit(inputType, 6)==1) &
                    (ByteUtility.checkBit(inputType, 5)==0)
                )
                    return true;
            return false;
        }
        
        public String toString()
        {
            // Decodes every field without looking at the flags, so it expects every array to have
            // been read, unlike toFormatedString.
            String str = "";
            str += "VOUT_MODE = " + ByteUtility.byteToHex(VOUT_MODE) + "\n";
            str += "statusByte = " + ByteUtility.byteToHex(statusByte) + "\n";
            str += "acInputVoltage = " + ByteUtility.bytesToHex(acInputVoltage) + "\n";
            str += "acInputCurrent = " + ByteUtility.bytesToHex(acInputCurrent) + "\n";
            str += "dc12VOutputVoltage = " + ByteUtility.bytesToHex(dc12VOutputVoltage) + "\n";
            str += "dc12VOutputCurrent = " + ByteUtility.bytesToHex(dc12VOutputCurrent) + "\n";
            str += "temperature1 = " + ByteUtility.bytesToHex(temperature1) + "\n";
            str += "temperature2 = " + ByteUtility.bytesToHex(temperature2) + "\n";
            str += "fan1 = " + ByteUtility.bytesToHex(fan1) + "\n";
            str += "fan2 = " + ByteUtility.bytesToHex(fan2) + "\n";
            str += "dc12VOutputPower = " + ByteUtility.bytesToHex(dc12VOutputPower) + "\n";
            str += "acInputPower = " + ByteUtility.bytesToHex(acInputPower) + "\n";
            str += "pmBusRevision = " + ByteUtility.bytesToHex(pmBusRevision) + "\n";
            str += "pwsSerialNumber = " + ByteUtility.bytesToHex(pwsSerialNumber) + "\n";
            str += "-------------------------------------------------------------\n";
            str += "acInputVoltage(F) = " + getACInputVoltage() + "\n";
            str += "acInputCurrent(F) = " + getACInputCurrent() + "\n";
            str += "dc12vOutputVoltage(F) = " + getDC12VOutputVoltage() + "\n";
            str += "dc12vOutputCurrent(F) = " + getDC12VOutputCurrent() + "\n";
            str += "temperature1(F) = " + getTemperature1() + "\n";
            str += "temperature2(F) = " + getTemperature2() + "\n";
            str += "fan1(F) = " + getFan1() + "\n";
            str += "fan2(F) = " + getFan2() + "\n";
            str += "dc12VOutputPower(F) = " + getDC12VOutputPower() + "\n";
            str += "acInputPower(F) = " + getACInputPower() + "\n";
            str += "pmBusRevision(F) = " + getPMBusRevision() + "\n";
            str += "PWS Serial Number(F) = " + getPWSSerialNumber() + "\n";
            str += "PWS Module Number(F) = " + getPWSModuleNumber() + "\n";
            str += "PWS Revision(F) = " + getPWSRevision() + "\n";
            return str;
        }
        
        public String toFormatedHeader()
        {
            String formatTemplate = " %-30s | %20s \n";
            StringBuffer header = new StringBuffer();
            header.append(String.format(formatTemplate, "Item", "Value"));
            header.append(String.format(formatTemplate, "----", "-----"));
            return header.toString();
        }
        
        public String toFormatedString()
        {
            String f = " %-30s | %20s \n";
            StringBuffer fStr = new StringBuffer();
            // When isDCInput holds, the three input rows get a (DC) suffix.
            String inputTypeString = (isDCInput())?" (DC)":"";
            fStr.append(String.format(f, "Status", (isStatusByte)?getStatus(): "N/A")); 
            fStr.append(String.format(f, "Input Voltage" + inputTypeString, (isAcInputVoltage)?doubleToString(getACInputVoltage()) + " V" : "N/A"));
            fStr.append(String.format(f, "Input Current" + inputTypeString, (isAcInputCurrent)?doubleToString(getACInputCurrent()) + " A" : "N/A"));
            fStr.append(String.format(f, "Main Output Voltage", (isDc12VOutputVoltage)?doubleToString(getDC12VOutputVoltage()) + " V" : "N/A"));
            fStr.append(String.format(f, "Main Output Current", (isDc12VOutputCurrent)?doubleToString(getDC12VOutputCurrent()) + " A" : "N/A"));
            fStr.append(String.format(f, "Temperature 1", (isTemperature1)?showCandF(getTemperature1()): "N/A"));
            fStr.append(String.format(f, "Temperature 2", (isTemperature2)?showCandF(getTemperature2()): "N/A"));
            fStr.append(String.format(f, "Fan 1", (isFan1)?"" + (int)(getFan1()) + " RPM" : "N/A"));
            
            // Models containing 721 get no Fan 2 row, the same substring that selects the old fan
            // encoding.
            if(getPWSModuleNumber().indexOf("721") == -1)
                fStr.append(String.format(f, "Fan 2", (isFan2)?"" + (int)(getFan2()) + " RPM" : "N/A"));
            
            fStr.append(String.format(f, "Main Output Power", (isDc12VOutputPower)?"" + getDC12VOutputPower() + " W" : "N/A"));
            fStr.append(String.format(f, "Input Power" + inputTypeString, (isAcInputPower)?"" + getACInputPower() + " W" : "N/A"));
            fStr.append(String.format(f, "PMBus Revision", (isPmBusRevision)?getPMBusRevision(): "N/A"));
            fStr.append(String.format(f, "PWS Serial Number", (isPwsSerialNumber)?getPWSSerialNumber(): "N/A"));
            fStr.append(String.format(f, "PWS Module Number", (isPwsModuleNumber)?getPWSModuleNumber(): "N/A"));
            fStr.append(String.format(f, "PWS Revision", (isPwsRevision)?getPWSRevision(): "N/A"));
            
            return fStr.toString();
        }  
        
        //--------------------------------------------
        //Extension for UI (Help API)
        private void UI_HELP_API___________(){}
        public String uiGetStatus()
        {
            // Each uiGet method returns the same text as its row in toFormatedString, guarded by
            // the same flag.
            return (isStatusByte)?getStatus(): "N/A";
        }
        
        public String uiGetACInputVoltage()
        {
            return (isAcInputVoltage)?doubleToString(getACInputVoltage()) + " V" : "N/A";
        }
        
        public String uiGetACInputCurrent()
        {
            return (isAcInputCurrent)?doubleToString(getACInputCurrent()) + " A" : "N/A";
        }
        
        public String uiGetDC12VOutputVoltage()
        {
            return (isDc12VOutputVoltage)?doubleToString(getDC12VOutputVoltage()) + " V" : "N/A";
        }
        
        public String uiGetDC12VOutputCurrent()
        {
            return (isDc12VOutputCurrent)?doubleToString(getDC12VOutputCurrent()) + " A" : "N/A";
        }
        
        public String uiGetTemperature1()
        {
            return (isTemperature1)?showCandF(getTemperature1()): "N/A";
        }
        
        public String uiGetTemperature2()
        {
            return (isTemperature2)?showCandF(getTemperature2()): "N/A";
        }
        
        public String uiGetFan1()
        {
            return (isFan1)?"" + (int)(getFan1()) + " RPM" : "N/A";
        }
        
        public String uiGetFan2()
        {
            return (isFan2)?"" + (int)(getFan2()) + " RPM" : "N/A";
        }
        
        public String uiGetDC12VOutputPower()
        {
            return (isDc12VOutputPower)?"" + getDC12VOutputPower() + " W" : "N/A";
        }
        
        public String uiGetACInputPower()
        {
            return (isAcInputPower)?"" + getACInputPower() + " W" : "N/A";
        }

        public String uiGetPMBusRevision()
        {
            return (isPmBusRevision)?getPMBusRevision(): "N/A";
        }

        public String uiGetPWSSerialNumber()
        {
            return (isPwsSerialNumber)?getPWSSerialNumber(): "N/A";
        }
        
        public String uiGetPWSModuleNumber()
        {
            return (isPwsModuleNumber)?getPWSModuleNumber(): "N/A";
        }

        public String uiGetPWSRevision()
        {
            return (isPwsRevision)?getPWSRevision(): "N/A";
        }
        
        public String showCandF(int c)
        {
            if(c == 0)
                return "N/A";
            long f = Math.round((c*1.8 + 32));
            return c + "C/" + f +"F";
        }

        public String doubleToString(double value)
        {
            int temp = (int)(value*100);
            double d = temp/100.0;
            return ""+d;
        }
        
        /**
         * Decodes a two-byte linear value: the top five bits of temp[1] are a signed exponent, and
         * the other eleven bits a signed mantissa. For a negative exponent, the sign-extended
         * shift is OR-ed with 0xE0 and narrowed to a byte, so 0xD0 gives -6 and a factor of 1/64.
         * The mantissa folds at 1024, so 2047 becomes -1. temp[1] is masked in place.
         */
        public double linearDataFormat(byte[] temp)
        {
            double factor = 0;
            if((temp[1]&0x80)==0x80) {
                factor = (double)(Math.pow(2, (byte)((temp[1]>>3)|0xE0)));
            }else
                factor = (double)(Math.pow(2, (temp[1]>>3)));
                    
            temp[1] = (byte)(temp[1]&0x07);
    
            int reading = ByteUtility.twoBytesToIntLSB(temp);
            if(reading >= 1024)
                reading = reading - 2048;
            double returnValue = (double)(reading*factor);
            return returnValue;
        }
            
        /**
         * Same exponent handling, but the eleven-bit mantissa stays unsigned, 0..2047; temp[1] is
         * also masked in place.
         */
        public double unsignedLinearDataFormat(byte[] temp)
        {
            double factor = 0;
            if((temp[1]&0x80)==0x80) {
                factor = (double)(Math.pow(2, (byte)((temp[1]>>3)|0xE0)));
            }else
                factor = (double)(Math.pow(2, (temp[1]>>3)));
                    
            temp[1] = (byte)(temp[1]&0x07);
    
            int reading = ByteUtility.twoBytesToIntLSB(temp);
            double returnValue = (double)(reading*factor);
            return returnValue;
        }
        
        public boolean isSMCOldPower()
        {
            // Matched on the untrimmed bytes; any module number containing 721 counts as old.
            String moduleNumber = new String(pwsModuleNumber);
            if(moduleNumber.indexOf("721") != -1)
                return true;
            else
                return false;
        }
    }

    /**
     * Decodes exponent 0 with mantissa bits 0x0400 taken from the second byte; if the LSB helper
     * puts that byte high, the mantissa is 1024, the sign fold turns it into -1024, and -1024.0 is
     * printed.
     */
    public void test()
   {
       PMBusHealth pmBusHealth = new PMBusHealth();
       byte[] b = { (byte)0x00, (byte)0x04};
       double d = pmBusHealth.linearDataFormat(b); 
       System.out.println("d ="+ d);
   }
    private void MAIN____________(){}
    public static void main(String[] args)
    {
        // Builds with a null interface; test only runs the decoder and sends no bus request.
        IPMII2CPMBusCommand t = new IPMII2CPMBusCommand(null);
        t.test();
    }
    
    //[getter]
    public byte getBusID() {
        return busID;
    }
    
    public byte getSlaveAddr() {
        return slaveAddr;
    }
    
    /**
     * Returns the internal array itself, so a caller's changes show up in later name lookups.
     */
    public byte[] getAvailableSlaveAddrs() {
        return availableSlaveAddrs;
    }
    
    public ArrayList getAvailableSlaveAddrsName() {
        // Labels follow detection order; the groups share labels, so a module answering at both
        // 0x78 and 0xB0 appears twice as PS 1. With no detection yet the list is empty.
        ArrayList list = new ArrayList();
        if(availableSlaveAddrs == null) {
            return list;
        }
        
        for(int i=0; i<availableSlaveAddrs.length; i++) {
            Byte b = new Byte(availableSlaveAddrs[i]);
            list.add(slaveAddrsToModuleName.get(b));
        }
        return list;
    }
    
    //FRU
    public byte getSlaveAddrFRU() {
        return slaveAddrFRU;
    }
    
    public byte[] getAvailableSlaveAddrsFRU() {
        return availableSlaveAddrsFRU;
    }
    
    public ArrayList getAvailableSlaveAddrsFRUName() {    
        // Same lookup over the FRU map, empty when FRU detection has found nothing.
        ArrayList list = new ArrayList();
        if(availableSlaveAddrsFRU == null) {
            return list;
        }
        
        for(int i=0; i<availableSlaveAddrsFRU.length; i++) {
            Byte b = new Byte(availableSlaveAddrsFRU[i]);
            list.add(slaveAddrsFruToModuleName.get(b));
        }
        return list;
    }
    
    //BBP FRU
    public byte[] getAvailableSlaveAddrsFRUBBP() {
        return availableSlaveAddrsFRUBBP;
    }
    
    public ArrayList getAvailableSlaveAddrsFRUBBPName() {
        // Same lookup over the BBP map, giving BBP 1..4 for the four low addresses.
        ArrayList list = new ArrayList();
        if(availableSlaveAddrsFRUBBP == null) {
            return list;
        }
        
        for(int i=0; i<availableSlaveAddrsFRUBBP.length; i++) {
            Byte b = new Byte(availableSlaveAddrsFRUBBP[i]);
            list.add(slaveAddrsFruBBPToModuleName.get(b));
        }
        return list;
    }
    
    //[setter]
    public void setBusID(byte busID) {
        this.busID = busID;
    }
    
    public void setSlaveAddr(byte slaveAddr) {
        // Call this after detection and after getAllFRU, since probing and is1K66FRUCase overwrite
        // the PMBus target.
        this.slaveAddr = slaveAddr;
    }
    
    //FRU
    public void setSlaveAddrFRU(byte slaveAddrFRU) {
        // Call this after detection and after getAll, since probing, is1K66PMBusCase and checkFRU
        // overwrite the FRU target.
        this.slaveAddrFRU = slaveAddrFRU;
    }
    
    //BBP FRU
    public void setSlaveAddrFRUBBP(byte slaveAddrFRUBBP) {
        this.slaveAddrFRUBBP = slaveAddrFRUBBP;
    }

    public int getModule(byte aSlaveAddr)
    {
        // Module 1..4 from either PMBus group, so 0x7A and 0xB2 both give 2; any other address
        // gives 0.
        if (aSlaveAddr == 0x78)
            return 1;
        if (aSlaveAddr == 0x7A)
            return 2;
        if (aSlaveAddr == 0x7C)
            return 3;
        if (aSlaveAddr == 0x7E)
            return 4;
        if (aSlaveAddr == (byte)0xB0)
            return 1;
        if (aSlaveAddr == (byte)0xB2)
            return 2;
        if (aSlaveAddr == (byte)0xB4)
            return 3;
        if (aSlaveAddr == (byte)0xB6)
            return 4;
        return 0;
    }
    
    public int getModuleByFRU(byte aSlaveAddrFRU)
    {
        // FRU addresses 0x70..0x76 and 0xA0..0xA6 map to 1..4; any other gives 0.
        if (aSlaveAddrFRU == 0x70)
            return 1;
        if (aSlaveAddrFRU == 0x72)
            return 2;
        if (aSlaveAddrFRU == 0x74)
            return 3;
        if (aSlaveAddrFRU == 0x76)
            return 4;
        if (aSlaveAddrFRU == (byte)0xA0)
            return 1;
        if (aSlaveAddrFRU == (byte)0xA2)
            return 2;
        if (aSlaveAddrFRU == (byte)0xA4)
            return 3;
        if (aSlaveAddrFRU == (byte)0xA6)
            return 4;
        return 0;
    }
   
    public int getModuleByFRUBBP(byte aSlaveAddrFRUBBP)
    {
        // Only the low group applies to BBP, so 0xA0-range addresses give 0.
        if (aSlaveAddrFRUBBP == 0x70)
            return 1;
        if (aSlaveAddrFRUBBP == 0x72)
            return 2;
        if (aSlaveAddrFRUBBP == 0x74)
            return 3;
        if (aSlaveAddrFRUBBP == 0x76)
            return 4;
        return 0;
    }    
}
