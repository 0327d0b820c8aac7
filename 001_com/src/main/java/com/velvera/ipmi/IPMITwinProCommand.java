/*
 * Reads and writes a multi-node chassis microcontroller over IPMI by sending master write-read
 * requests to two slave addresses on one bus. The getters and setters all go through
 * sendTwinPro80hCommand or sendTwinPro82hCommand. Those two delegate to an inner
 * IPMIMessagingCommand and turn a missing response or a nonzero completion code into an
 * IPMIException. Getters write one offset byte and read back a fixed count; setters write an
 * offset followed by a zero-padded value and read nothing back. getTwinProMCU checks the device,
 * reads the node count, then fills the inner TwinProMCU holder, whose display methods turn raw
 * bytes into table rows and labelled fields.
 */
package com.velvera.ipmi;

public class IPMITwinProCommand extends IPMICommand {
	/**
	 * Performs the actual master write-read transfers; it must use the same interface as this
	 * object, which both the constructor and setIPMIInterface keep true.
	 */
	IPMIMessagingCommand ipmiMessageCommand;
	
	byte busID = 0x07;            // MCU bus
	/**
	 * Chassis-wide fields are read and written through 0x80, while per-node 64-byte blocks are
	 * read and written through 0x82.
	 */
	byte slaveAddr80h = (byte)0x80;
	byte slaveAddr82h = (byte)0x82;
	
	public IPMITwinProCommand(IPMIInterface ipmiInterface){
		super(ipmiInterface);
		ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
	}
	
	@Override
	public void setIPMIInterface(IPMIInterface ipmiInterface)
	{
		// The inner messaging command is updated too, because it holds its own interface
		// reference; otherwise requests would still go out on the old one.
		this.ipmiInterface=ipmiInterface;
		ipmiMessageCommand.setIPMIInterface(ipmiInterface);
	}
	
	public byte[] sendTwinPro80hCommand(byte readCount, byte[] dataToWrite) throws Exception{
		// readCount bytes are requested after dataToWrite is sent, and the response data array is
		// returned as is, so its length is whatever the device sent back.
		IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(busID, slaveAddr80h, readCount, dataToWrite);
	    if (resMessage != null) {
  			if (resMessage.completionCode == 0x0) {
  				return resMessage.data;
  			} else {
  				// A nonzero completion code is turned into its text by GlobalDefine, so callers
  				// see a readable message rather than the raw code.
  				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
  			}
		} else {
			throw new IPMIException("Call MasterWriteReadCommand failed (TwinPro)");
		}
	}
	
	public byte[] sendTwinPro82hCommand(byte readCount, byte[] dataToWrite) throws Exception{
		// Same handling as sendTwinPro80hCommand, but aimed at slave 0x82, where each node's data
		// lives in its own 64-byte block.
		IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(busID, slaveAddr82h, readCount, dataToWrite);
	    if (resMessage != null) {
  			if (resMessage.completionCode == 0x0) {
  				return resMessage.data;
  			} else {
  				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
  			}
		} else {
			throw new IPMIException("Call MasterWriteReadCommand failed (TwinPro)");
		}
	}
	
	/**
	 * Detect the system is TwinPro or not.
	 * @return if TwinPro return true;
	 * @throws Exception;
	 */
	public boolean isSupportTwinProCommand() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0xFD};        //Check if TwinPro
		byte[] result;
		// If the response carries no data bytes, result[0] throws ArrayIndexOutOfBoundsException
		// rather than returning false.
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		
		// Only the exact byte 0xA5 counts as a match; any other reply, including 0x00, returns
		// false.
		if(result[0] ==(byte)0xA5){
			return true;
		}else {
			return false;
		}
	}
	
	public byte getNodeID() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0x00};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getNodePresent() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0x01};
		byte[] result;
		
		// The returned byte is a bitmask with one bit per node index; TwinProMCU tests bit n to
		// decide whether node n is present.
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getNodePSOn() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0x11};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getNode12V() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0x21};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte[] getUserDefineSystemName() throws Exception {
		// A read count of 20 matches the 20-byte buffer that setUserDefineSystemName writes at the
		// same offset.
		byte readCount =20;
		byte[] dataToWrite = {(byte)0x29};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getSystemPN() throws Exception {
		// Chassis-level part and serial fields are 24 bytes each and start 0x20 apart (0x41, 0x61,
		// 0x81, 0xA1, 0xC1, 0xE1).
		byte readCount =24;
		byte[] dataToWrite = {(byte)0x41};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getSystemSN() throws Exception {
		byte readCount =24;
		byte[] dataToWrite = {(byte)0x61};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getChassisPN() throws Exception {
		byte readCount =24;
		byte[] dataToWrite = {(byte)0x81};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getChassisSN() throws Exception {
		byte readCount =24;
		byte[] dataToWrite = {(byte)0xA1};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getBackplanPN() throws Exception {
		byte readCount =24;
		byte[] dataToWrite = {(byte)0xC1};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getBackplanSN() throws Exception {
		byte readCount =24;
		byte[] dataToWrite = {(byte)0xE1};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}

	/**
	 * Writes a text value into a fixed-length field on slave 0x80 and then sends a two-byte
	 * follow-up to the address just below the field.
	 */
	public void set80hValue(String value, int length, byte startAddress) throws Exception{
		// getBytes uses the platform default charset, so non-ASCII text may take more than one
		// byte per character and count against the length.
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		// Longer values are cut to length; shorter ones leave the rest of the buffer at zero.
		// Example: "Test_system1" (12 bytes) with length 20 gives a 21-byte write whose last 8
		// bytes are 0x00.
		if(valueBytes.length>= length){
			copyLength = length;
		}else{
			copyLength = valueBytes.length;
		}
		
		// A read count of 0 means no response bytes are requested; the result is ignored and only
		// a failure raises an exception.
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[length+1];
		dataToWrite[0] = startAddress;
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro80hCommand(readCount, dataToWrite);
		
		//Unlatch  (startAddress-1)
		byte[] dataToWrite2 = {(byte)(startAddress-1), (byte)(startAddress-1)};
		sendTwinPro80hCommand(readCount, dataToWrite2);
	}
	
	public void setUserDefineSystemName(String value) throws Exception{
		set80hValue(value, 20, (byte)0x29);
	}
	
	public void setSystemPN(String value) throws Exception{
		set80hValue(value, 24, (byte)0x41);
	}
	
	public void setSystemSN(String value) throws Exception{
		set80hValue(value, 24, (byte)0x61);
	}
	
	public void setChassisPN(String value) throws Exception{
		set80hValue(value, 24, (byte)0x81);
	}
	
	public void setChassisSN(String value) throws Exception{
		set80hValue(value, 24, (byte)0xA1);
	}
	
	public void setBackplanePN(String value) throws Exception{
		set80hValue(value, 24, (byte)0xC1);
	}
	
	public void setBackplaneSN(String value) throws Exception{
		set80hValue(value, 24, (byte)0xE1);
	}
	
	public byte[] getChassisLocation() throws Exception {
		byte readCount =4;
		byte[] dataToWrite = {(byte)0xF7};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte getBPLocation() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0xFB};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getMaxNodeSize() throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)0xFC};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte[] getNodePN(byte nodeIndex) throws Exception {
		byte readCount =24;
		// Node blocks are 64 bytes apart, so node 1's part number starts at 0x40. The byte cast
		// keeps the low 8 bits, which gives 0x00, 0x40, 0x80 and 0xC0 for indexes 0 to 3, while
		// index 4 wraps back to 0x00.
		byte[] dataToWrite = {(byte)(0x00 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result;
	}
	
	public void setNodePN(byte nodeIndex,String value) throws Exception{
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		if(valueBytes.length>= 24){
			copyLength = 24;
		}else{
			copyLength = valueBytes.length;
		}
		
		byte readCount = (byte)0x0;
		// The buffer is one offset byte plus a 24-byte field, padded with zeros; unlike
		// set80hValue, no follow-up write is sent.
		byte[] dataToWrite = new byte[25];
		dataToWrite[0] = (byte)(0x00 + nodeIndex*64);
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro82hCommand(readCount, dataToWrite);
	}
	
	public void setNodePN(String value) throws Exception{
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		if(valueBytes.length>= 24){
			copyLength = 24;
		}else{
			copyLength = valueBytes.length;
		}
		
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[25];
		// Offset 0x00 is the same address that setNodePN gets for nodeIndex 0.
		dataToWrite[0] = (byte)0x00;
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro82hCommand(readCount, dataToWrite);
	}
	
	public byte[] getNodeSN(byte nodeIndex) throws Exception {
		byte readCount =24;
		// Serial number sits 0x18 (24) bytes into the node block, straight after the 24-byte part
		// number; node 1 reads from 0x58.
		byte[] dataToWrite = {(byte)(0x18 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result;
	}
	
	public void setNodeSN(byte nodeIndex,String value) throws Exception{
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		if(valueBytes.length>= 24){
			copyLength = 24;
		}else{
			copyLength = valueBytes.length;
		}
		
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[25];
		dataToWrite[0] = (byte)(0x18 + nodeIndex*64);
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro82hCommand(readCount, dataToWrite);
	}
	
	public void setNodeSN(String value) throws Exception{
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		if(valueBytes.length>= 24){
			copyLength = 24;
		}else{
			copyLength = valueBytes.length;
		}
		
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[25];
		// Offset 0x18 is the same address that setNodeSN gets for nodeIndex 0.
		dataToWrite[0] = (byte)0x18;
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro82hCommand(readCount, dataToWrite);
	}
	
	public byte[] getNodeIP(byte nodeIndex) throws Exception {
		byte readCount =4;
		// In each 64-byte node block the layout is IP at +0x30 (4 bytes), power at +0x34 (2),
		// current at +0x36 (2), then one byte each for CPU1, CPU2 and system temperature at +0x38
		// to +0x3A.
		byte[] dataToWrite = {(byte)(0x30 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getNodePower(byte nodeIndex) throws Exception {
		byte readCount =2;
		byte[] dataToWrite = {(byte)(0x34 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getNodeCurrent(byte nodeIndex) throws Exception {
		byte readCount =2;
		byte[] dataToWrite = {(byte)(0x36 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte getNodeCPU1Temp(byte nodeIndex) throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)(0x38 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getNodeCPU2Temp(byte nodeIndex) throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)(0x39 + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte getNodeSystemTemp(byte nodeIndex) throws Exception {
		byte readCount =1;
		byte[] dataToWrite = {(byte)(0x3A + nodeIndex*64)};
		byte[] result;
		
		result = sendTwinPro82hCommand(readCount, dataToWrite);
		return result[0];
	}
	
	public byte[] getChassisName() throws Exception {
		byte readCount =20;
		byte[] dataToWrite = {(byte)0xE1};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public void setChassisName(String name) throws Exception {
		// Same truncate-and-pad pattern as set80hValue with length 20 and start 0xE1, written out
		// inline.
		byte[] nameBytes = name.getBytes();
		int copyLength;
		
		if(nameBytes.length>= 20){
			copyLength = 20;
		}else{
			copyLength = nameBytes.length;
		}
		
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[21];
		dataToWrite[0] = (byte)0xE1;
		System.arraycopy(nameBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro80hCommand(readCount, dataToWrite);
		
		//Unlatch  (startAddress-1)
		byte[] dataToWrite2 = {(byte)0xE0, (byte)0xE0};
		sendTwinPro80hCommand(readCount, dataToWrite2);
	}
	
	public byte[] getMCUVersion() throws Exception {
		byte readCount =2;
		byte[] dataToWrite = {(byte)0xFE};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public byte[] getBackPlaneModelNumber() throws Exception {
		byte readCount =20;
		byte[] dataToWrite = {(byte)0x29};
		byte[] result;
		
		result = sendTwinPro80hCommand(readCount, dataToWrite);
		return result;
	}
	
	public void setBackPlaneModelNumber(String value) throws Exception {
		byte[] valueBytes = value.getBytes();
		int copyLength;
		
		if(valueBytes.length>= 20){
			copyLength = 20;
		}else{
			copyLength = valueBytes.length;
		}
		
		byte readCount = (byte)0x0;
		byte[] dataToWrite = new byte[21];
		dataToWrite[0] = (byte)0x29;
		System.arraycopy(valueBytes, 0, dataToWrite, 1, copyLength);
		sendTwinPro80hCommand(readCount, dataToWrite);
		
		//Unlatch  (startAddress-1)
		byte[] dataToWrite2 = {(byte)0x28, (byte)0x28};
		sendTwinPro80hCommand(readCount, dataToWrite2);
	}
	
	/**
	 * Plain holder for one snapshot of MCU data; getTwinProMCU fills it, and the display methods
	 * read it without any further device traffic.
	 */
	public class TwinProMCU {
		/**
		 * Sizes every per-node array built in the constructor; node indexes passed to the display
		 * methods must be below it.
		 */
		public int nodeSize;
		public byte nodeID;
		/**
		 * Bitmask in which bit n set means node n is present; every per-node display method checks
		 * it first and returns "N/A" when the bit is clear.
		 */
		public byte present;
		public byte pson;
		public byte p12v;
		public byte[] userDefineSystemName;
		public byte[] systemPN;
		public byte[] systemSN;
		public byte[] chassisPN;
		public byte[] chassisSN;
		public byte[] backplanePN;
		public byte[] backplaneSN;
		public byte[] mcuVersion;
		public byte[] chassisLocation;
		public byte bpLocation;
		public byte[][] nodePN;
		public byte[][] nodeSN;
		public byte[][] ip;
		public byte[][] power;
		public byte[][] current;
		public byte[] cpu1Temp;
		public byte[] cpu2Temp;
		public byte[] systemTemp;
		public byte[] chassisName;
		public byte[] backPlaneModelNumber;
		
		/**
		 * Only the outer arrays are allocated here; the inner per-node byte arrays stay null until
		 * getTwinProMCU assigns them.
		 */
		public TwinProMCU(int nodeSize) {
			this.nodeSize = nodeSize;
			nodePN = new byte[nodeSize][];
			nodeSN = new byte[nodeSize][];
			ip = new byte[nodeSize][];
			power = new byte[nodeSize][];
			current = new byte[nodeSize][];
			cpu1Temp = new byte[nodeSize];
			cpu2Temp = new byte[nodeSize];
			systemTemp = new byte[nodeSize];
		}
		
		public String displayIsPresent(byte nodeIndex){
			// Example: present 0x05 sets bits 0 and 2, so nodes 0 and 2 show "Present" and node 1
			// shows "N/A".
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			return "Present";
		}
		
		public String displayPsonString(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			if((pson & (byte)(1<< nodeIndex)) > 0){
				return "Active";
			}
			return "Inactive";
		}
		
		public String displayP12vString(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			if((p12v & (byte)(1<< nodeIndex)) > 0){
				return "Active";
			}
			return "Inactive";
		}
		
		public String displayIP(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			String ipString = (int)(ip[nodeIndex][0]&0xFF)+"." +
							  (int)(ip[nodeIndex][1]&0xFF)+"." +
							  (int)(ip[nodeIndex][2]&0xFF)+"." +
							  (int)(ip[nodeIndex][3]&0xFF);
			return ipString;
		}
		
		public String displayWatts(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			return "" + ByteUtility.twoBytesToInt(power[nodeIndex])+"W";
		}
		
		public String displayCurrent(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			// The raw value is in tenths of an amp: a raw reading of 123 prints "12.3A".
			String fString = String.format("%3.1f",(float)(ByteUtility.twoBytesToInt(current[nodeIndex])/10.0f)); 
			return fString+"A";
		}
		
		public String displayCPU1Temp(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			// A reading of 0 is shown as "N/A" rather than 0C; any other value prints as a signed
			// byte followed by "C".
			if(cpu1Temp[nodeIndex] == 0){
				return "N/A";
			}
			Math.round(cpu1Temp[nodeIndex]*1.8+32);
			return cpu1Temp[nodeIndex]+"C";
		}
		
		public String displayCPU2Temp(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			if(cpu2Temp[nodeIndex] == 0){
				return "N/A";
			}
			Math.round(cpu2Temp[nodeIndex]*1.8+32);
			return cpu2Temp[nodeIndex]+"C";
		}
		
		public String displaySystemTemp(byte nodeIndex){
			if((present & (byte)(1<< nodeIndex)) == 0){
				return "N/A";
			}
			if(systemTemp[nodeIndex] == 0){
				return "N/A";
			}
			Math.round(systemTemp[nodeIndex]*1.8+32);
			return systemTemp[nodeIndex]+"C";
		}
		
		public String displayBPLocation(){
			// Only 0x10 and 0x01 have labels; any other value is shown as "N/A" with its hex
			// value, for example "N/A (00h)".
			if(bpLocation == (byte)0x10){
				return "Left";
			}
			if(bpLocation == (byte)0x01){
				return "Right";
			}
			
			return "N/A ("+ByteUtility.byteToHex(bpLocation)+"h)";
		}
		
		public String displayMCUVersion(){
			// First byte prints as a signed decimal and second as hex, so {1, 0x0A} gives "1."
			// followed by the hex text of 0x0A.
			return mcuVersion[0] + "."+ ByteUtility.byteToHex(mcuVersion[1]);
		}
		
		/**
		 * Column widths are shared by the header and the data rows, so both must change together
		 * to keep the table aligned.
		 */
		String formatTemplate ="%5s | %-9s | %-8s | %-8s | %-14s | %5s | %7s | %4s | %4s | %6s\n";
		public String toFormatedHeader(){
			StringBuffer formatedString  = new StringBuffer();
			formatedString.append(String.format(formatTemplate, "Node", "isPresent" , "Power", "12V", "IP", "Watts", "Current", "CPU1", "CPU2", "System"));
			formatedString.append(String.format(formatTemplate, "----", "---------" , "-----", "---", "-----------", "-----", "-------", "----", "----", "------"));
			return formatedString.toString();
		}
		
		public String toFormatedString(){
			StringBuffer formatedString  = new StringBuffer();
			for(byte i=0;i<nodeSize;i++){
				// Nodes print numbered from 1, while the arrays and bit positions are indexed from
				// 0.
				formatedString.append(String.format(formatTemplate, i+1, displayIsPresent(i) , displayPsonString(i), displayP12vString(i), displayIP(i), displayWatts(i), displayCurrent(i),displayCPU1Temp(i),displayCPU2Temp(i),displaySystemTemp(i)));
			}
			return formatedString.toString();
		}
		
		String nodeFormatTemplate ="%5s | %-25s | %-25s \n";
		public String toNodeFormatedHeader(){
			StringBuffer stringBuffer  = new StringBuffer();
			stringBuffer.append(String.format(nodeFormatTemplate, "Node", "Node P/N" , "Node S/N"));
			stringBuffer.append(String.format(nodeFormatTemplate, "----", "--------" , "--------"));
			return stringBuffer.toString();
		}
		
		public String toNodeFormatedString(){
			StringBuffer stringBuffer  = new StringBuffer();
			for(byte i=0;i<nodeSize;i++){
				// trim removes the zero padding left by the fixed-length writes, along with any
				// leading or trailing spaces; the arrays must already be filled, or new String
				// throws.
				stringBuffer.append(String.format(nodeFormatTemplate, i+1, new String(nodePN[i]).trim() , new String(nodeSN[i]).trim()));
			}
			return stringBuffer.toString();
		}
		
		public String toFieldString(){
			StringBuffer formatedString  = new StringBuffer();
			formatedString.append("Current Node ID    : "+nodeID+"\n");
			formatedString.append("System Name        : "+new String(userDefineSystemName).trim() + "\n");
			formatedString.append("System P/N         : "+new String(systemPN).trim() + "\n");
			formatedString.append("System S/N         : "+new String(systemSN).trim() + "\n");
			formatedString.append("Chassis P/N        : "+new String(chassisPN).trim() + "\n");
			formatedString.append("Chassis S/N        : "+new String(chassisSN).trim() + "\n");
			formatedString.append("Backplane P/N      : "+new String(backplanePN).trim() + "\n");
			formatedString.append("Backplane S/N      : "+new String(backplaneSN).trim() + "\n");
			// Chassis location is printed as raw hex rather than text.
			formatedString.append("Chassis Location   : "+ByteUtility.bytesToHex(chassisLocation)+"\n");
			formatedString.append("BP Location        : "+displayBPLocation()+"\n");
			formatedString.append("MCU Version        : "+displayMCUVersion());
			return formatedString.toString();
		}
	}
	
	public TwinProMCU getTwinProMCU() throws Exception {
		try{
			// Both a non-matching reply and a failed request end up as the same "Cannot get
			// TwinPro MCU Info" exception, because the inner throw is caught as well.
			if(!isSupportTwinProCommand()) {
				throw new Exception("Not TwinPro");
			}
		} catch (Exception e){
			throw new Exception("Cannot get TwinPro MCU Info");
		}
		
		// The node count has to be read first because it sizes the holder's arrays; a byte above
		// 0x7F is negative here and would make array creation throw.
		byte maxNodeSize = getMaxNodeSize();
		TwinProMCU twinProMCU = new TwinProMCU(maxNodeSize);
		
		// Each read below is a separate request; any one failure throws out of the method and no
		// partly filled holder is returned.
		twinProMCU.nodeID = getNodeID();
		twinProMCU.present = getNodePresent();
		twinProMCU.pson = getNodePSOn();
		twinProMCU.p12v = getNode12V();
		twinProMCU.chassisLocation = getChassisLocation();
		twinProMCU.bpLocation = getBPLocation();
		twinProMCU.userDefineSystemName = getUserDefineSystemName();
		twinProMCU.systemPN = getSystemPN();
		twinProMCU.systemSN = getSystemSN();
		twinProMCU.chassisPN = getChassisPN();
		twinProMCU.chassisSN = getChassisSN();
		twinProMCU.backplanePN = getBackplanPN();
		twinProMCU.backplaneSN = getBackplanSN();
		
		// Each node takes eight requests on slave 0x82, one for each field in its 64-byte block.
		for(int i=0; i<maxNodeSize; i++){
			twinProMCU.nodePN[i] = getNodePN((byte)i);
			twinProMCU.nodeSN[i] = getNodeSN((byte)i);
			twinProMCU.ip[i] = getNodeIP((byte)i);
			twinProMCU.power[i] = getNodePower((byte)i);
			twinProMCU.current[i] = getNodeCurrent((byte)i);
			twinProMCU.cpu1Temp[i] = getNodeCPU1Temp((byte)i);
			twinProMCU.cpu2Temp[i] = getNodeCPU2Temp((byte)i);
			twinProMCU.systemTemp[i] = getNodeSystemTemp((byte)i);
		}
		twinProMCU.backPlaneModelNumber = getBackPlaneModelNumber();
		twinProMCU.chassisName = getChassisName();
		twinProMCU.mcuVersion = getMCUVersion();
		return twinProMCU;
	}
	
	public static void main(String[] args) {
		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		ipmiInterfaceConfig.setIp("172.31.10.102");
		ipmiInterfaceConfig.setUserName("ADMIN");
		ipmiInterfaceConfig.setPassword("ADMIN");
		ipmiInterfaceConfig.setPrivilege((byte)0x04);
		
		// The command is built with a null interface; the session controller created next is given
		// this command.
		IPMITwinProCommand ipmiTwinProCommand = new IPMITwinProCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, ipmiTwinProCommand);
		// Without a session nothing is sent, and the method simply returns.
		if(sessionController == null){
			return;
		}
		
		//Test Code
		try{
			ipmiTwinProCommand.setUserDefineSystemName("Test_system1");
			ipmiTwinProCommand.setSystemPN("TwinPro1");
			ipmiTwinProCommand.setSystemSN("smc0000011");
			ipmiTwinProCommand.setChassisPN("chasis_part_number1");
			ipmiTwinProCommand.setChassisSN("chasis_serial_number1");
			ipmiTwinProCommand.setBackplanePN("BPN-SAS3-217HQ_1.011");
			ipmiTwinProCommand.setBackplaneSN("PB13CS0006631");
			
			ipmiTwinProCommand.setNodePN((byte)1, "pn111");
			ipmiTwinProCommand.setNodeSN((byte)1, "sn111");
			
			TwinProMCU twinProMCU = ipmiTwinProCommand.getTwinProMCU();
			System.out.print(twinProMCU.toFormatedHeader());
			System.out.println(twinProMCU.toFormatedString());
			
			System.out.print(twinProMCU.toNodeFormatedHeader());
			System.out.println(twinProMCU.toNodeFormatedString());
			
			
			System.out.print(twinProMCU.toFieldString());
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Runs after the try block, so the session is closed even when a write or read threw and
		// its stack trace was printed.
		sessionController.closeSession();
	}
}
