/*
 * Builds OEM IPMI requests that read drive presence and error bitmaps and per-drive status
 * records, sends them through the inherited ipmiInterface, and turns the replies into byte arrays,
 * status objects or text grids. Each request method builds a message whose first data byte selects
 * the sub-operation, followed by any index, offset or size bytes. The API methods check the reply:
 * a null reply or a nonzero completion code becomes an IPMIException. The inner HDDMap and
 * HDDLogicalMap classes split a raw bitmap into rows, then answer per-slot queries or draw the
 * rows as text. The main methods open a session, print both maps and loop over status records.
 */
package com.velvera.ipmi;

public class IPMIHDDOEMCommand extends IPMICommand{
    /**
     * Expected reply length of the physical bitmap: 10 enclosure sets times 4 bytes of presence
     * bits, then the same again for error bits.
     */
    public static final int HDD_MAP_RAW_LENGTH = 80;
    /**
     * Expected reply length of the logical bitmap: 4 rows of 2 bytes, 16 target ids per row, 64 in
     * all.
     */
    public static final int HDD_LOGICAL_MAP_RAW_LENGTH = 8;
    public IPMIHDDOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }
    /**
     * Empty method that only separates groups of members; calling it does nothing.
     */
    public void CMD_______________________(){}
    /**
     * Every request builder passes the same two command bytes to setCommandAndData and tells
     * sub-operations apart only by data[0]; this one sends just that selector (76) and returns
     * whatever send yields, which may be null.
     */
    public IPMIMessage getHDDExistAndErrBitMapCommand(){
        IPMIMessage ipmiMessage = new IPMIMessage();        
        byte[] data = new byte[1];
        data[0] = 76;        
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    /**
     * Sends selector 77 plus one drive index byte; the reply is later parsed by HDDStatus.fromRaw
     * in getHDDInfoStructure.
     */
    public IPMIMessage getHDDInfoStructureCommand(byte index){
        IPMIMessage ipmiMessage = new IPMIMessage();        
        byte[] data = new byte[2];
        data[0] = 77;
        data[1] = index;
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    /**
     * Sends selector 78 with a window onto the status data: two offset bytes then two size bytes,
     * copied in the given order. Both arrays need at least two elements or an
     * ArrayIndexOutOfBoundsException is thrown before anything is sent.
     */
    public IPMIMessage getAllHDDInfoStructureCommand(byte[] offset, byte[] size){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[5];
        data[0] = 78;
        data[1] = offset[0];
        data[2] = offset[1];
        data[3] = size[0];
        data[4] = size[1];
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }    
    /**
     * Logical counterpart of the physical bitmap request: sends selector 81 with no further bytes.
     */
    public IPMIMessage getLogicalHDDTargetIdExistBitMapCommand(){        
        IPMIMessage ipmiMessage = new IPMIMessage();        
        byte[] data = new byte[1];        
        data[0] = 81;        
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * Sends selector 82 with one logical target index; getLogicalHDDInfoStructure parses the
     * reply.
     */
    public IPMIMessage getLogicalHDDInfoStructureCommand(byte index){        
        IPMIMessage ipmiMessage = new IPMIMessage();        
        byte[] data = new byte[2];        
        data[0] = 82;
        data[1] = index;
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    /**
     * Logical form of the windowed read: selector 83, then offset[0], offset[1], size[0], size[1].
     */
    public IPMIMessage getLogicalAllHDDInfoStructureCommand(byte[] offset, byte[] size){        
        IPMIMessage ipmiMessage = new IPMIMessage();        
        byte[] data = new byte[5];        
        data[0] = 83;
        data[1] = offset[0];
        data[2] = offset[1];
        data[3] = size[0];
        data[4] = size[1];
        ipmiMessage.setCommandAndData((byte)-64,(byte)112, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    public void API_______________________(){}
    
    /**
     * Returns the raw reply bytes unchanged when the completion code is 0; no length check is made
     * here, so callers that need the 80-byte layout must check it themselves, as getHDDMap does.
     */
    public byte[] getHDDExistAndErrBitMap() throws IPMIException{        
        IPMIMessage resMessage = getHDDExistAndErrBitMapCommand();
        if(resMessage!=null){
            if(resMessage.completionCode==0){
                return resMessage.data;
            }else{
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }else{
            throw new IPMIException("call getHDDExistAndErrBitMap failed");
        }                        
    }
    /**
     * Three outcomes: an exception for a null reply or nonzero completion code, null when the
     * reply bytes are rejected by HDDStatus.fromRaw, otherwise the filled status object.
     */
    public HDDStatus getHDDInfoStructure(byte index) throws IPMIException{
        IPMIMessage resMessage = getHDDInfoStructureCommand(index);
        if(resMessage!=null){
            if(resMessage.completionCode==0){
                HDDStatus hddStatus = new HDDStatus();
                // fromRaw reports through its boolean whether it could parse the data; a false
                // result is turned into a null return, not an exception.
                if(hddStatus.fromRaw(resMessage.data))
                    return hddStatus;
                else
                    return null;
            }else{
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }else{
            throw new IPMIException("call getHDDExistAndErrBitMap failed");
        }
    }
    
    /**
     * Same checks as getHDDExistAndErrBitMap; the returned array is used as-is and may differ from
     * the 8-byte length that HDDLogicalMap expects.
     */
    public byte[] getLogicalHDDTargetIdExistBitMap() throws IPMIException{        
        IPMIMessage resMessage = getLogicalHDDTargetIdExistBitMapCommand();
        if(resMessage!=null){
            if(resMessage.completionCode==0){
                return resMessage.data;
            }else{
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }else{
            throw new IPMIException("call getLogicalHDDTargetIdExistBitMapCommand failed");
        }  
    }
    /**
     * Same three-way result as getHDDInfoStructure: exception, null for data
     * HDDStatusLogical.fromRaw rejects, or the parsed object.
     */
    public HDDStatusLogical getLogicalHDDInfoStructure(byte index) throws IPMIException{
        IPMIMessage resMessage = getLogicalHDDInfoStructureCommand(index);
        if(resMessage!=null){
            if(resMessage.completionCode==0){
                HDDStatusLogical hddStatusLogical = new HDDStatusLogical();
                if(hddStatusLogical.fromRaw(resMessage.data))
                    return hddStatusLogical;
                else
                    return null;
            }else{
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }else{
            throw new IPMIException("call getHDDInfoStructureCommand failed");
        }
    }
    
    /**
     * Unlike getHDDMap there is no length check; fromRaw returns early on a reply that is not 80
     * bytes long, leaving the map arrays unset when drawAllMap reads them.
     */
    public String drawExistAndErriBitMap() throws IPMIException{
        byte[] map = getHDDExistAndErrBitMap();
        HDDMap hddMap = new HDDMap();
        hddMap.fromRaw(map);
        return hddMap.drawAllMap();                        
    }
    
    /**
     * Draws the logical target grid straight from the reply; fromRaw only fills the rows when the
     * reply is exactly 8 bytes.
     */
    public String drawLogicalHDDTargetIdExistBitMap() throws IPMIException{
        byte[] map = getLogicalHDDTargetIdExistBitMap();
        HDDLogicalMap hddLogicalMap = new HDDLogicalMap();
        hddLogicalMap.fromRaw(map);
        return hddLogicalMap.drawAllMap();                        
    }
    
    
    /**
     * Returns null rather than throwing when the reply length is wrong, so callers get a map only
     * when fromRaw has filled both arrays.
     */
    public HDDMap getHDDMap() throws IPMIException{        
        byte[] map = getHDDExistAndErrBitMap();
        if(map.length!=HDD_MAP_RAW_LENGTH)
            return null;
        HDDMap hddMap = new HDDMap();
        hddMap.fromRaw(map);
        return hddMap;        
    }
    /**
     * Same pattern as getHDDMap with the 8-byte logical length.
     */
    public HDDLogicalMap getLogicalHDDMap() throws IPMIException{        
        byte[] map = getLogicalHDDTargetIdExistBitMap();
        if(map.length!=HDD_LOGICAL_MAP_RAW_LENGTH)
            return null;
        HDDLogicalMap hddLogicalMap = new HDDLogicalMap();
        hddLogicalMap.fromRaw(map);
        return hddLogicalMap;        
    }
    public HDDStatus getAllHDDInfoStructure(byte index1,byte index2) throws IPMIException{
        return null;
    }
    public void ENTITY____________________(){}    
    /**
     * Inner (non-static) class, so it needs an enclosing IPMIHDDOEMCommand to be created, as the
     * API methods do; fromRaw must succeed before drawAllMap, isExist or isError are called.
     */
    public class HDDMap{
        /**
         * Row i holds the 4 bytes for enclosure set i; error bits in hddErrorMap[i] line up bit
         * for bit with these presence bits.
         */
        byte[][] hddExistMap;
        byte[][] hddErrorMap;
        
        // first 40 bytes hold the presence bits, the next 40 the error bits, 4 bytes per enclosure set
        public void fromRaw(byte[] raw){
            // A wrong length leaves both arrays untouched, and null if never filled, instead of
            // throwing.
            if(raw.length!=HDD_MAP_RAW_LENGTH)
                return;
            hddExistMap = new byte[10][4];
            hddErrorMap = new byte[10][4];
            // count walks the raw array once: bytes 0 to 39 fill the presence rows, bytes 40 to 79
            // the error rows, in row-major order.
            int count = 0;
            for(int i=0;i<10;i++){
                for(int j=0;j<4;j++){
                    hddExistMap[i][j] = raw[count];
                    count++;
                }
            }
            for(int i=0;i<10;i++){
                for(int j=0;j<4;j++){
                    hddErrorMap[i][j] = raw[count];
                    count++;
                }
            }
        }
        
        @Override
        public String toString(){
            return null;
        }
        /**
         * Prints one grid per enclosure set that has any presence bit set, numbering sets from 1,
         * then a legend of the three symbols.
         */
        public String drawAllMap(){
            StringBuffer stringBuffer = new StringBuffer();
            for(int i=0;i<hddExistMap.length;i++){
                // Only the first three bytes are tested because a set shows 24 slots (bits 0 to
                // 23); a set whose fourth byte alone is nonzero is skipped.
                if(hddExistMap[i][0]==0 && hddExistMap[i][1]==0 && hddExistMap[i][2]==0 )
                    continue;
                String map = drawMap(hddExistMap[i],hddErrorMap[i]);
                stringBuffer.append("\nEnclosure Set: " + (i+1) + "\n");
                stringBuffer.append(map + "\n");
            }
            stringBuffer.append("X: Error\n");
            stringBuffer.append("O: Present\n");
            stringBuffer.append("-: Not Present");
            return stringBuffer.toString();
        }
        /**
         * Returns a header of slot numbers 00 to 23, a separator, then one symbol per slot from
         * getSymbol, each padded to the header column spacing.
         */
        public String drawMap(byte[] existMap,byte[] errorMap){
            StringBuffer formatedString = new StringBuffer();
            String num = "00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15 16 17 18 19 20 21 22 23\n";
            String sep = "-----------------------------------------------------------------------\n";
            String map = " %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s";
            formatedString.append(num);
            formatedString.append(sep);
            
            formatedString.append(String.format(
                    map,
                    getSymbol(existMap,errorMap,0),
                    getSymbol(existMap,errorMap,1),
                    getSymbol(existMap,errorMap,2),
                    getSymbol(existMap,errorMap,3),
                    getSymbol(existMap,errorMap,4),
                    getSymbol(existMap,errorMap,5),
                    getSymbol(existMap,errorMap,6),
                    getSymbol(existMap,errorMap,7),
                    getSymbol(existMap,errorMap,8),
                    getSymbol(existMap,errorMap,9),
                    getSymbol(existMap,errorMap,10),
                    getSymbol(existMap,errorMap,11),
                    getSymbol(existMap,errorMap,12),
                    getSymbol(existMap,errorMap,13),
                    getSymbol(existMap,errorMap,14),
                    getSymbol(existMap,errorMap,15),
                    getSymbol(existMap,errorMap,16),
                    getSymbol(existMap,errorMap,17),
                    getSymbol(existMap,errorMap,18),
                    getSymbol(existMap,errorMap,19),
                    getSymbol(existMap,errorMap,20),
                    getSymbol(existMap,errorMap,21),
                    getSymbol(existMap,errorMap,22),
                    getSymbol(existMap,errorMap,23),
                    getSymbol(existMap,errorMap,24)
                    ));            
            return formatedString.toString();
        }
        /**
         * Both rows are decoded to numbers with ByteUtility.fourBytesToIntByLSBFirst and bit index
         * is tested in each. Example: index 3 uses mask 1<<3 = 8; present and error gives X,
         * present only gives O, otherwise -.
         */
        public String getSymbol(byte[] existMap,byte[] errorMap,int index){
            long existLong = ByteUtility.fourBytesToIntByLSBFirst(existMap);
            long errorLong = ByteUtility.fourBytesToIntByLSBFirst(errorMap);
            // The mask is an int shift, so indexes above 30 would not give a single positive bit;
            // the callers here use 0 to 24.
            long existflag = existLong & (1<<index);
            long errorflag = errorLong & (1<<index);
            if(existflag > 0){
                if(errorflag > 0)
                    return "X";
                else
                    return "O";
            }else
                return "-";
        }
        /**
         * Slots are numbered across sets, 24 per set, so 0 to 239 are valid and anything else
         * gives false. Example: index 50 is set 50/24 = 2, bit 50%24 = 2.
         */
        public boolean isExist(int index){
            if(index<0 || index>=240)
                return false;
            // Divides by 24, the slots shown per set, not by the 32 bits a row holds, so bits 24
            // to 31 of a row are never reached from here.
            int i = index / 24;
            int j = index % 24;
            long existLong = ByteUtility.fourBytesToIntByLSBFirst(hddExistMap[i]);            
            long existflag = existLong & (1<<j);            
            if(existflag > 0){                
                return true;
            }else
                return false;            
        }
        /**
         * Reads only the error bit; a slot may report an error bit here while isExist is false,
         * and drawMap shows X only when both are set.
         */
        public boolean isError(int index){
            if(index<0 || index>=240)
                return false;
            int i = index / 24;
            int j = index % 24;
            long errorLong = ByteUtility.fourBytesToIntByLSBFirst(hddErrorMap[i]);
            long errorflag = errorLong & (1<<j);            
            if(errorflag > 0){                
                return true;
            }else
                return false;            
        }
    }
    /**
     * Holds only presence bits, no error bits, in 4 rows of 16 target ids; like HDDMap it must be
     * filled by fromRaw before use.
     */
    public class HDDLogicalMap{
        byte[][] hddExistMap;
        /**
         * Ignores input that is not exactly 8 bytes, leaving hddExistMap as it was.
         */
        public void fromRaw(byte[] raw){
            if(raw.length!=HDD_LOGICAL_MAP_RAW_LENGTH)
                return;
            // Two bytes per row, one bit per target id, gives 16 ids per row.
            hddExistMap = new byte[4][2];            
            int count = 0;
            for(int i=0;i<4;i++){
                for(int j=0;j<2;j++){
                    hddExistMap[i][j] = raw[count];
                    count++;
                }
            }            
        }
        
        @Override
        public String toString(){
            return null;
        }
        /**
         * Unlike HDDMap.drawAllMap, every row is drawn, even one with no bits set.
         */
        public String drawAllMap(){
            StringBuffer stringBuffer = new StringBuffer();
            for(int i=0;i<hddExistMap.length;i++){                
                String map = drawMap(hddExistMap[i],i);
                stringBuffer.append(map + "\n");
            }            
            stringBuffer.append("O: Present\n");
            stringBuffer.append("-: Not Present");
            return stringBuffer.toString();
        }
        /**
         * The header numbers are absolute target ids: row index 2 is labelled 32 to 47, computed
         * as index*16+k.
         */
        public String drawMap(byte[] existMap,int index){
            StringBuffer formatedString = new StringBuffer();
            String num = " %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s\n";
            String sep = "---------------------------------------------------------------\n";
            String map = " %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s";
            // Both format strings use 16 two-character fields so the id labels and the symbols
            // line up in columns.
            formatedString.append(String.format(
                    num,
                    index*16+0,
                    index*16+1,
                    index*16+2,
                    index*16+3,
                    index*16+4,
                    index*16+5,
                    index*16+6,
                    index*16+7,
                    index*16+8,
                    index*16+9,
                    index*16+10,
                    index*16+11,
                    index*16+12,
                    index*16+13,
                    index*16+14,
                    index*16+15
                    ));
            formatedString.append(sep);
            formatedString.append(String.format(
                    map,
                    getSymbol(existMap,0),
                    getSymbol(existMap,1),
                    getSymbol(existMap,2),
                    getSymbol(existMap,3),
                    getSymbol(existMap,4),
                    getSymbol(existMap,5),
                    getSymbol(existMap,6),
                    getSymbol(existMap,7),
                    getSymbol(existMap,8),
                    getSymbol(existMap,9),
                    getSymbol(existMap,10),
                    getSymbol(existMap,11),
                    getSymbol(existMap,12),
                    getSymbol(existMap,13),
                    getSymbol(existMap,14),
                    getSymbol(existMap,15)
                    ));            
            return formatedString.toString();
        }
        /**
         * The two bytes are decoded with ByteUtility.twoBytesToIntLSB; bit index within that value
         * decides O or -.
         */
        public String getSymbol(byte[] existMap,int index){
            int existInt = ByteUtility.twoBytesToIntLSB(existMap);            
            int existflag = existInt & (1<<index);            
            if(existflag > 0){                
                return "O";
            }else
                return "-";
        }
        /**
         * Valid target ids are 0 to 63. Example: id 37 is row 37/16 = 2, bit 37%16 = 5, tested
         * with mask 32.
         */
        public boolean isExist(int index){
            if(index<0 || index>=64)
                return false;
            // 16 ids per row match the 16 bits of the two-byte row, so every bit is reachable.
            int i = index / 16;
            int j = index % 16;
            int existLong = ByteUtility.twoBytesToIntLSB(hddExistMap[i]);            
            int existflag = existLong & (1<<j);            
            if(existflag > 0){                
                return true;
            }else
                return false;            
        }
        
    }
    
    public void MAIN______________________(){}
    /**
     * Runs the physical report and then the logical report, each with its own session.
     */
    public static void main(String[] args){
        main_status(args);
        main_logical_status(args);    
    }
    public static void main_testDrawMap(String[] args){
        
    }
    /**
     * The command is built with a null interface; the session factory is given the command, and a
     * null getIPMIInterface afterwards is taken as failed login.
     */
    public static void main_status(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("172.31.11.86");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        // The null constructor argument is expected to be replaced once the session factory has
        // opened a session for this command.
        IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config,ipmiHDDOEMCommand);
        // Returns before any request is made when no interface was set, so no session is closed on
        // this path.
        if(ipmiHDDOEMCommand.getIPMIInterface()==null){
            System.out.println("ip or password error");
            return;
        }
        try {
            String mapStr = ipmiHDDOEMCommand.drawExistAndErriBitMap();
            System.out.println(mapStr);
            byte[] map = ipmiHDDOEMCommand.getHDDExistAndErrBitMap();
            System.out.println("map ="+ ByteUtility.bytesToHex(map));
            
            // Asks for status records at indexes 0 to 99; an IPMIException ends the loop and is
            // swallowed by the empty catch, after which the session is still closed.
            for(int i=0;i<100;i++){
                HDDStatus hddStatus = ipmiHDDOEMCommand.getHDDInfoStructure((byte)i);
                System.out.println("i = " + i);
                System.out.println(hddStatus.toString());
            }
        } catch (IPMIException ex) {
        }
        // Runs after the try block whether or not a request failed, releasing the session opened
        // by the factory.
        sessionController.closeSession();
    }
    /**
     * Same steps as main_status against the logical-drive commands.
     */
    public static void main_logical_status(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("172.31.9.122");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config,ipmiHDDOEMCommand);
        if(ipmiHDDOEMCommand.getIPMIInterface()==null){
            System.out.println("ip or password error");
            return;
        }
        try {
            String mapStr = ipmiHDDOEMCommand.drawLogicalHDDTargetIdExistBitMap();
            System.out.println(mapStr);
            byte[] map = ipmiHDDOEMCommand.getLogicalHDDTargetIdExistBitMap();
            System.out.println("map ="+ ByteUtility.bytesToHex(map));
            
            // Reads logical status records 0 to 4 only, printing each one's toString.
            for(int i=0;i<5;i++){
                HDDStatusLogical hddStatusLogical = ipmiHDDOEMCommand.getLogicalHDDInfoStructure((byte)i);
                System.out.println("i = " + i);
                System.out.println(hddStatusLogical.toString());
            }
        } catch (IPMIException ex) {
        }
        sessionController.closeSession();
    }
    
}
