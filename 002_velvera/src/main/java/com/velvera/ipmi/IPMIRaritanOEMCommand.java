/*
 * Sends vendor-specific IPMI requests over the inherited ipmiInterface for firmware upgrade,
 * serial number, virtual media status, floppy image upload and SMB image mount, and builds
 * multi-step workflows from them. Each request method packs a byte payload, passes it to
 * setCommandAndData with 0xf0 and its own operation code, sends it and returns the reply, whose
 * completionCode and data the workflows inspect. The workflows need a fixed order: a start request
 * yields a two-byte reservation ID, chunks are uploaded with that ID and a four-byte offset, then
 * a finalize, flash or submit request commits, and failures send a cancel or abort carrying the
 * same ID. Firmware version text is decoded both from the controller reply and from the first 1000
 * bytes of an image file.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Stateless apart from the inherited interface; each public workflow opens its own reservation, so
 * calls on one instance do not share upload state.
 */
public class IPMIRaritanOEMCommand extends IPMICommand {

    /**
     * Selectors for the part argument of getFirmwareVersionFromIPMI(int); any other value makes
     * that method return null even on a good reply.
     */
    public static final int GET_FIRMWARE_INFO_ALL = 0;
    public static final int GET_FIRMWARE_INFO_VERSION = 1;
    public static final int GET_FIRMWARE_INFO_TAG = 2;

    /**
     * The interface may be null at construction, as the main methods show, but it must be attached
     * through setIPMIInterface before any request method runs, because each one calls send on it
     * directly.
     */
    public IPMIRaritanOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }
    
    /**
     * Empty payload; the reply is decoded by both getFirmwareVersionFromIPMI overloads, which
     * treat a null reply or a nonzero completion code as no answer.
     */
    public IPMIMessage getFirmwareVersionCommand(){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x20, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * Payload is the image size as four bytes in ByteUtility.intTo4Bytes order. The flash
     * workflows read the reservation ID from reply bytes 0 and 1 and four more bytes from 2 to 5.
     */
    public IPMIMessage startFirmwareUpgradeCommand(int firmwareSize){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[4];
        
        ByteUtility.intTo4Bytes(data, 0, firmwareSize);
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x21, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param reservationID   2 bytes
     * @param currentChunk    4 bytes
     * @param chunk
     */
    public IPMIMessage uploadFirmwareCommand(byte[] reservationID, byte[] currentChunk, byte[] chunk){
        // Payload layout is reservation ID (2 bytes), offset of this chunk in the image (4 bytes),
        // then the chunk itself; a 900-byte chunk gives a 906-byte payload. Only the first two and
        // four bytes of the ID and offset arrays are read, so longer arrays are truncated and
        // shorter ones throw ArrayIndexOutOfBoundsException.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[6 + chunk.length];
        
        data[0] = reservationID[0];
        data[1] = reservationID[1];
        data[2] = currentChunk[0];
        data[3] = currentChunk[1];
        data[4] = currentChunk[2];
        data[5] = currentChunk[3];
        System.arraycopy(chunk, 0, data, 6, chunk.length);
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x22, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param reservationID 2 bytes
     * @param flag
     */
    public IPMIMessage flashFirmwareCommand(byte[] reservationID, byte flag){
        // Three-byte payload of the reservation ID plus the flag; both flash workflows pass 0 and,
        // on success, wait before calling finalizeFirmwareUpgradeCommand.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[3];
        
        data[0] = reservationID[0];
        data[1] = reservationID[1];
        data[2] = flag;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x23, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param reservationID 2 bytes
     */
    public IPMIMessage cancelFirmwareUpgradeCommand(byte[] reservationID){
        // Two-byte payload of the reservation ID; the flash workflows send it on every failure
        // path after the start request before throwing.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[2];
        
        data[0] = reservationID[0];
        data[1] = reservationID[1];
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x24, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param reservationID 2 bytes
     */
    public IPMIMessage finalizeFirmwareUpgradeCommand(byte[] reservationID){
        // Sent only after the flash request succeeded and the wait has elapsed; the flash
        // workflows treat completion code 0 as success and every other code as failure.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[2];
        
        data[0] = reservationID[0];
        data[1] = reservationID[1];
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x25, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * No payload and no checking here; the caller gets the raw reply.
     */
    public IPMIMessage resetToFactoryDefaultsCommand(){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x40, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * No payload; the reply is returned unparsed.
     */
    public IPMIMessage getSerialNumberCommand(){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x41, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * The caller's array is used as the payload as-is, with no length check or terminator added.
     */
    public IPMIMessage setSerialNumberCommand(byte[] serialNumber){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = serialNumber;
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x42, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * One-byte payload of the device ID; getVirtualMediaStatus turns a successful reply into a
     * VirtualMediaInfo.
     */
    public IPMIMessage getVirtualMediaStatusCommand(byte deviceID){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        
        data[0] = deviceID;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x50, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * One-byte payload of the device ID; the reply is returned unchecked, and main__ ignores it.
     */
    public IPMIMessage closeVirtualMediaSession(byte deviceID){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        
        data[0] = deviceID;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x51, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * Payload is device ID, image size as four bytes, then the file name bytes with no terminator,
     * so a five-byte name such as "a.img" gives a 10-byte payload. The upload workflows read reply
     * byte 0 as a device ID, bytes 1 and 2 as the reservation ID and bytes 3 to 6 as a four-byte
     * value.
     */
    public IPMIMessage startFloppyImageUploadCommand(byte deviceID, int firmwareSize, byte[] firmwareFilename){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[5 + firmwareFilename.length];
        
        data[0] = deviceID;
        byte[] length = new byte[4];
        ByteUtility.intTo4Bytes(length, 0, firmwareSize);
        data[1] = length[0];
        data[2] = length[1];
        data[3] = length[2];
        data[4] = length[3];
        
        System.arraycopy(firmwareFilename, 0, data, 5, firmwareFilename.length);
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x52, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param deviceID   1 byte
     * @param reservationID  2 bytes
     * @param currentChunk   4 bytes
     * @param chunk
     */
    public IPMIMessage uploadFloppyImageCommand(byte deviceID, byte[] reservationID, byte[] currentChunk, byte[] chunk){
        // Payload is device ID, reservation ID, four-byte offset, then the chunk, so the header is
        // seven bytes; a 900-byte chunk gives 907 bytes.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[7 + chunk.length];
        
        data[0] = deviceID;
        data[1] = reservationID[0];
        data[2] = reservationID[1];
        data[3] = currentChunk[0];
        data[4] = currentChunk[1];
        data[5] = currentChunk[2];
        data[6] = currentChunk[3];
        System.arraycopy(chunk, 0, data, 7, chunk.length);
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x53, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param deviceID
     * @param reservationID
     * @param operation( 0 : abort , 1 : submit )
     */
    public IPMIMessage finalizeFloppyImageUploadCommand(byte deviceID, byte[] reservationID, byte operation){
        // The upload workflows send operation 1 once every chunk is accepted and operation 0 as a
        // cleanup step whenever a chunk or the submit fails.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[4];
        
        data[0] = deviceID;
        data[1] = reservationID[0];
        data[2] = reservationID[1];
        data[3] = operation;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x54, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * One-byte payload; the mount workflows take the reservation ID from reply bytes 1 and 2, not
     * 0 and 1.
     */
    public IPMIMessage startSMBImageMountCommand(byte deviceID){
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        
        data[0] = deviceID;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x55, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param deviceID
     * @param reservationID
     * @param parameter ( 0 = host name, 1 = share name, 2 = image path, 3 = user name, 4 = password)
     * @param value
     */
    public IPMIMessage setSMBImageParameterCommand(byte deviceID, byte[] reservationID, byte parameter, byte[] value){
        // Payload is device ID, reservation ID, parameter selector, then the raw value bytes with
        // no length prefix or terminator, so the reply must be checked per parameter.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[4 + value.length];
        
        data[0] = deviceID;
        data[1] = reservationID[0];
        data[2] = reservationID[1];
        data[3] = parameter;
        System.arraycopy(value, 0, data, 4, value.length);
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x56, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * 
     * @param deviceID
     * @param reservationID
     * @param operation 0 : abort , 1 : start, 2 : get status
     */
    public IPMIMessage finalizeSMBImageMountCommand(byte deviceID, byte[] reservationID, byte operation){
        // The mount workflows send operation 1 to start, 0 to abort after any failure and, in text
        // mode, 2 repeatedly to poll for completion.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[4];
        
        data[0] = deviceID;
        data[1] = reservationID[0];
        data[2] = reservationID[1];
        data[3] = operation;
        
        ipmiMessage.setCommandAndData((byte)0xf0, (byte)0x57, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
    
    /**
     * Returns true only when bytes 111 to 119 of the file, read as a string in the platform
     * charset, equal the nine-character literal in the code. A file yielding fewer than 1000 bytes
     * on the first read makes it throw instead of returning false.
     */
    public static boolean checkFirmwareFile(String firmwareFilename) throws Exception{
        File firmware = new File(firmwareFilename);
        RandomAccessFile raf;
        raf = new RandomAccessFile(firmware, "r");
        // A single read of 1000 bytes covers the marker at offset 111, so the rest of the file is
        // never read.
        byte[] chunk = new byte[1000];
        boolean result = false;
        int count = raf.read(chunk, 0, chunk.length);
        if( count != 1000 )
            throw new Exception("File read error");
        
        byte[] peppercon = new byte[9];
        System.arraycopy(chunk, 111, peppercon, 0, 9);
        
        if( new String(peppercon).equals("peppercon"))
            result = true;
        
        raf.close();
        
        return result;
    }
    
    /**
     * 
     * @param part 0 : all, 1: version only, 2: tag only
     */
    public String getFirmwareVersionFromIPMI(int part) {
        // Returns null when no reply arrives or the completion code is nonzero, so callers must
        // handle null before printing.
        IPMIMessage ipmiMessage = getFirmwareVersionCommand();
        if( ipmiMessage == null )
            return null;
        if( ipmiMessage.completionCode == 0){
            byte[] majorVersion = new byte[4];
            byte[] minorVersion = new byte[4];
            byte[] subMinorVersion = new byte[4];
            byte[] buildNumber = new byte[4];
            // The reply holds four 4-byte fields (16 bytes) and a one-byte hardware ID ahead of
            // the tag and OEM text, hence the 17. A 40-byte reply leaves 23 bytes of text; a reply
            // shorter than 17 bytes makes this size negative and the allocation throws.
            byte[] tagAndOem = new byte[ipmiMessage.data.length - 17];
        
            int index = 0;
            System.arraycopy(ipmiMessage.data, index, majorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, minorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, subMinorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, buildNumber, 0, 4);
            index +=4;
            byte hardwareID = ipmiMessage.data[index];
            index += 1;
            System.arraycopy(ipmiMessage.data, index, tagAndOem, 0, tagAndOem.length);
                
            // Each field is decoded least significant byte first, so bytes 02 00 00 00 give 2;
            // fields 2, 1, 0 and 15 produce "2.1.0  build 15", with two spaces before "build".
            String versionString = ByteUtility.fourBytesToLongByLSBFirst(majorVersion) + "." + ByteUtility.fourBytesToLongByLSBFirst(minorVersion) + "." + 
                                   ByteUtility.fourBytesToLongByLSBFirst(subMinorVersion) + "  build " + ByteUtility.fourBytesToLongByLSBFirst(buildNumber);
            String hardwareIDString = "0x" + ByteUtility.byteToHex(hardwareID);
            // The text is split on NUL bytes, and StringTokenizer drops empty tokens, so several
            // NULs in a row count as one separator. Fewer than two tokens makes the second
            // nextToken throw NoSuchElementException.
            StringTokenizer st = new StringTokenizer(new String(tagAndOem), new String(new byte[]{0}));
            String tagString = st.nextToken(); 
            String oemString = st.nextToken(); 

            tagString = tagString.trim();
            oemString = oemString.trim();
            String frimwareInfo = null;
            // Only the ALL selector includes the hardware ID and OEM string; the other two return
            // a single field.
            if( part == GET_FIRMWARE_INFO_ALL){
                frimwareInfo = "Firmware Version: " + versionString + "\n" + 
                    "Firmware Tag: " + tagString  + "\n" + 
                    "hardware ID: " + hardwareIDString  + "\n" +
                    "OEM: " + oemString;
            }else if( part == GET_FIRMWARE_INFO_VERSION ){
                frimwareInfo = versionString;
            }else if( part == GET_FIRMWARE_INFO_TAG ){
                frimwareInfo = tagString;
            }
            return frimwareInfo;
        }
        return null;
    }
    
    /**
     * Same decoding as the overload above, but it always returns the full four-line text with each
     * line starting with a space; flashFirmwareWithMessage prints this before uploading.
     */
    public String getFirmwareVersionFromIPMI() {
        IPMIMessage ipmiMessage = getFirmwareVersionCommand();
        if( ipmiMessage == null )
            return null;
        if( ipmiMessage.completionCode == 0){
            byte[] majorVersion = new byte[4];
            byte[] minorVersion = new byte[4];
            byte[] subMinorVersion = new byte[4];
            byte[] buildNumber = new byte[4];
            byte[] tagAndOem = new byte[ipmiMessage.data.length - 17];
        
            int index = 0;
            System.arraycopy(ipmiMessage.data, index, majorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, minorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, subMinorVersion, 0, 4);
            index +=4;
            System.arraycopy(ipmiMessage.data, index, buildNumber, 0, 4);
            index +=4;
            byte hardwareID = ipmiMessage.data[index];
            index += 1;
            System.arraycopy(ipmiMessage.data, index, tagAndOem, 0, tagAndOem.length);
                
            String versionString = ByteUtility.fourBytesToLongByLSBFirst(majorVersion) + "." + ByteUtility.fourBytesToLongByLSBFirst(minorVersion) + "." + 
                                   ByteUtility.fourBytesToLongByLSBFirst(subMinorVersion) + "  build " + ByteUtility.fourBytesToLongByLSBFirst(buildNumber);
            String hardwareIDString = "0x" + ByteUtility.byteToHex(hardwareID);
            StringTokenizer st = new StringTokenizer(new String(tagAndOem), new String(new byte[]{0}));
            String tagString = st.nextToken(); 
            String oemString = st.nextToken(); 

            tagString = tagString.trim();
            oemString = oemString.trim();
            String frimwareInfo = " Firmware Version: " + versionString + "\n" + 
                    " Firmware Tag: " + tagString  + "\n" + 
                    " hardware ID: " + hardwareIDString  + "\n" +
                    " OEM: " + oemString;

            return frimwareInfo;
        }
        return null;
    }
    
    /**
     * Reads version text from the image header rather than asking the controller, so it can run
     * without a session. It throws if the first read yields fewer than 1000 bytes.
     */
    public static String getFirmwareVersionFromFile(String firmwareFilename) throws Exception{
        File firmware = new File(firmwareFilename);
        RandomAccessFile raf;
        raf = new RandomAccessFile(firmware, "r");
        byte[] chunk = new byte[1000];
        boolean result = false;
        int count = raf.read(chunk, 0, chunk.length);
        if( count != 1000 )
            throw new Exception("File read error");
        
        byte[] majorVersion = new byte[2];
        byte[] minorVersion = new byte[2];
        byte[] subMinorVersion = new byte[2];
        byte[] buildNumber = new byte[2];
        byte[] tag = new byte[50];
        
        // Major, minor and sub-minor are each two ASCII digits at offsets 31 to 36, parsed as
        // decimal text: bytes '0' and '3' give "03" and then 3. Non-digit bytes make
        // Integer.parseInt throw NumberFormatException.
        majorVersion[0] = chunk[31];
        majorVersion[1] = chunk[32];
        minorVersion[0] = chunk[33];
        minorVersion[1] = chunk[34];
        subMinorVersion[0] = chunk[35];
        subMinorVersion[1] = chunk[36];
        // Unlike the version fields, the build number at offsets 45 and 46 is binary, most
        // significant byte first, so 0x01 0x2C gives 300.
        buildNumber[0] = chunk[45];
        buildNumber[1] = chunk[46];
        // The tag is the 50 bytes at offsets 47 to 96, padded text that trim() strips of leading
        // and trailing whitespace and control characters.
        System.arraycopy(chunk, 47, tag, 0, tag.length);
        
        String versionString = Integer.parseInt(new String(majorVersion)) + "." + Integer.parseInt(new String(minorVersion)) + "." +
                Integer.parseInt(new String(subMinorVersion)) + "  build " + ByteUtility.twoBytesToIntMSB(buildNumber);
        String tagString = new String(tag);
        tagString = tagString.trim();
        String frimwareInfo = " Firmware Version: " + versionString + "\n" + 
                " Firmware Tag: " + tagString + "\n" + 
                " Firmware Size: " + firmware.length() + " bytes" + "\n" + 
                " Firmware Path: " + firmware.getAbsolutePath();
        raf.close();
        
        return frimwareInfo;
    }

    /**
     * Runs the full upgrade with console output: file check, printing both versions, start,
     * chunked upload, flash, a fixed wait, then finalize. It returns true only when finalize gives
     * completion code 0 and false for any other finalize code; a bad file or a failed start,
     * upload or flash request throws instead.
     */
    public boolean flashFirmwareWithMessage(String firmwareFilename) throws Exception{
        File firmware = new File(firmwareFilename);
        int chunkSize = 0;
        byte[] reservationID = new byte[2];
        int totalRead = 0;
        int readCount = 0;
        
        // checkFirmwareFile throws on its own for a short file and returns false only when the
        // marker does not match, which is what reaches this branch.
        boolean checkFile = checkFirmwareFile(firmwareFilename);
        if( !checkFile ){
            throw new Exception("File error");
        }
        System.out.println("BMC firmware version:");
        System.out.println(getFirmwareVersionFromIPMI());
        System.out.println("File firmware version:");
        System.out.println(getFirmwareVersionFromFile(firmwareFilename));
        long fileSize = firmware.length();
        // The long file length is narrowed to int for the four-byte size field.
        IPMIMessage ipmiMessage = startFirmwareUpgradeCommand((int)fileSize);
        if( ipmiMessage.completionCode == 0){
            // These two bytes must go into every later upload, flash, finalize and cancel request
            // for this upgrade.
            reservationID[0] = ipmiMessage.data[0];
            reservationID[1] = ipmiMessage.data[1];
            byte[] bytes = new byte[4];
            System.arraycopy(ipmiMessage.data, 2, bytes, 0, 4);
            chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(bytes);
            
            // The chunk size actually used is 900 bytes, or 80 when the LAN check below matches.
            chunkSize = 900;
            byte[] chunk = new byte[chunkSize];
            
            
            // Use smaller chunks for this LAN type/driver combination
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(this.ipmiInterface);
            // The reply's first byte is taken as the LAN type and the second as the driver; only
            // the pair 1 and 5 switches to 80-byte chunks. A null reply keeps 900.
            byte[] data = ipmiOEMCommand.getSIMxxLanDriver();
            if( data != null){
                byte lanType = data[0];
                byte lanDrvier = data[1];
                if( lanType == 0x01 && lanDrvier == 0x05 ){
                    chunkSize = 80;
                    chunk = new byte[chunkSize]; 
                }
            }
            
            
            
            RandomAccessFile raf=null;
            raf = new RandomAccessFile(firmware, "r");
            System.out.print("Uploading firmware ...");
            int currentProgress = 0;
            int lastProgress = 0;
            // The offset sent with each chunk is totalRead before this chunk is added. A 2000-byte
            // file with 900-byte chunks sends offsets 0, 900 and 1800, and the last chunk holds
            // 200 bytes.
            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] currentChunk = new byte[4];
                ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);
                // A short read is copied into an array of exactly readCount bytes so no stale
                // bytes from the previous chunk are uploaded. Since chunk is replaced, any later
                // read uses that shorter length.
                if( readCount != chunkSize ){
                    byte[] lastChunk = new byte[readCount];
                    System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                    chunk = lastChunk;
                }
                ipmiMessage = uploadFirmwareCommand(reservationID, currentChunk, chunk);
                // On rejection the reservation is cancelled before throwing, and the message
                // carries the failing offset and the completion code in hex.
                if( ipmiMessage.completionCode != 0){
                    System.out.println(ByteUtility.byteToHex(ipmiMessage.completionCode));
                    cancelFirmwareUpgradeCommand(reservationID);
                    throw new Exception("Upload firmware error. location = " + totalRead + " (" + ByteUtility.byteToHex(ipmiMessage.completionCode) + "h)");
                }
                totalRead += readCount;
                
                // The 10 ms pause is only added in the 80-byte chunk mode; an interrupt during it
                // is swallowed and the upload carries on.
                if(chunkSize == 80){    // Pause between the small chunks
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                }
                
                // A dot is printed only when the integer percentage rises, so a 90000-byte file
                // with 900-byte chunks prints one dot per chunk, and smaller files may skip
                // several percent per dot.
                currentProgress = (int)(totalRead * 100 / firmware.length());
                if( currentProgress > lastProgress){
                    System.out.print(".");
                    lastProgress = currentProgress;
                }
            }
            System.out.println("Done");
            
            byte flashFlag = 0x00;
            // The flash request is sent only after the read loop reaches end of file, so every
            // byte has been uploaded and accepted.
            ipmiMessage = flashFirmwareCommand(reservationID, flashFlag);
            if( ipmiMessage.completionCode == 0){
                System.out.println("Executing Flash Firmware, please wait ...");
                IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(this.ipmiInterface);
                // Six device ID requests spaced 10 seconds apart give about one minute before
                // finalize; their replies are ignored. An interrupt during the sleeps propagates,
                // because the method declares Exception.
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                System.out.println("Checking FW update status and reboot device...");
                // Finalize uses the same reservation ID; its completion code alone decides the
                // boolean result.
                ipmiMessage = finalizeFirmwareUpgradeCommand(reservationID);
                        switch(ipmiMessage.completionCode)
                        {
                        case 0:
                                System.out.println("Flash Done.");
                                return true;
                        case (byte)0x80: //0x80 = -128
                                System.out.println("FW flash failed.");
                                return false;
                        default:
                                return false;
                        }
            }else{
                // When the flash request is rejected, the completion code picks the exception
                // text, the reservation is cancelled, and the exception is thrown.
                String errorMessage = "";
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x80: //0x80 = -128
                        errorMessage= "upload incomplete";
                case (byte)0x81: //0x81 = -127
                        errorMessage= "bad CRC";
                case (byte)0x82: //0x82 = -126
                        errorMessage= "firmware invalid";
                case (byte)0x83: //0x83 = -125
                    errorMessage= "upgrade failed";
                }
                cancelFirmwareUpgradeCommand(reservationID);
                throw new Exception(errorMessage);
            }
        }else{
            // The start request failed, so no reservation ID was copied from a reply; the cancel
            // is still sent before the exception.
            System.out.println(ByteUtility.byteToHex(ipmiMessage.completionCode));
            cancelFirmwareUpgradeCommand(reservationID);
            throw new Exception("Calling start firmware upgrade error");
        }
    }
    
    /**
     * Same upgrade sequence as flashFirmwareWithMessage, but it prints no versions, progress or
     * status text, adds no pause between 80-byte chunks, and prints only the completion code on a
     * start or upload failure. It returns true only when finalize gives code 0.
     */
    public boolean flashFirmware(String firmwareFilename) throws Exception{
        File firmware = new File(firmwareFilename);
        int chunkSize = 0;
        byte[] reservationID = new byte[2];
        int totalRead = 0;
        int readCount = 0;
        
        boolean checkFile = checkFirmwareFile(firmwareFilename);
        if( !checkFile ){
            throw new Exception("File error");
        }
        long fileSize = firmware.length();
        IPMIMessage ipmiMessage = startFirmwareUpgradeCommand((int)fileSize);
        if( ipmiMessage.completionCode == 0){
            reservationID[0] = ipmiMessage.data[0];
            reservationID[1] = ipmiMessage.data[1];
            byte[] bytes = new byte[4];
            System.arraycopy(ipmiMessage.data, 2, bytes, 0, 4);
            chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(bytes);
            
            chunkSize = 900;
            byte[] chunk = new byte[chunkSize];
            
            
            // Use smaller chunks for this LAN type/driver combination
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(this.ipmiInterface);
            byte[] data = ipmiOEMCommand.getSIMxxLanDriver();
            if( data != null){
                byte lanType = data[0];
                byte lanDrvier = data[1];
                if( lanType == 0x01 && lanDrvier == 0x05 ){
                    chunkSize = 80;
                    chunk = new byte[chunkSize]; 
                }
            }
            
            
            
            RandomAccessFile raf=null;
            raf = new RandomAccessFile(firmware, "r");
            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] currentChunk = new byte[4];
                ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);
                if( readCount != chunkSize ){
                    byte[] lastChunk = new byte[readCount];
                    System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                    chunk = lastChunk;
                }
                ipmiMessage = uploadFirmwareCommand(reservationID, currentChunk, chunk);
                if( ipmiMessage.completionCode != 0){
                    System.out.println(ByteUtility.byteToHex(ipmiMessage.completionCode));
                    cancelFirmwareUpgradeCommand(reservationID);
                    throw new Exception("Upload firmware error. location = " + totalRead);
                }
                totalRead += readCount;
            }
            
            byte flashFlag = 0x00;
            ipmiMessage = flashFirmwareCommand(reservationID, flashFlag);
            if( ipmiMessage.completionCode == 0){
                IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(this.ipmiInterface);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                ipmiGlobalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);                
                ipmiMessage=finalizeFirmwareUpgradeCommand(reservationID);
                        switch(ipmiMessage.completionCode)
                        {
                        case 0:
                                return true;
                        case (byte)0x80: //0x80 = -128
                                return false;
                        default:
                                return false;
                        }
            }else{
                String errorMessage = "";
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x80: //0x80 = -128
                        errorMessage= "upload incomplete";
                case (byte)0x81: //0x81 = -127
                        errorMessage= "bad CRC";
                case (byte)0x82: //0x82 = -126
                        errorMessage= "firmware invalid";
                case (byte)0x83: //0x83 = -125
                    errorMessage= "upgrade failed";
                }
                cancelFirmwareUpgradeCommand(reservationID);
                throw new Exception(errorMessage);
            }
        }else{
            System.out.println(ByteUtility.byteToHex(ipmiMessage.completionCode));
            cancelFirmwareUpgradeCommand(reservationID);
            throw new Exception("Calling start firmware upgrade error");
        }
    }
    
    /**
     * Mounts an image from a network share: start, set host, share and path, set user name and
     * password only when they are non-null, then submit with operation 1. Every failure after the
     * start sends an abort with operation 0 and throws, so the method either returns true or
     * throws.
     */
    public boolean mountImage(byte deviceID, String host, String share, String path, String username, String password) throws Exception{
        byte[] reserveationID = new byte[2];
        
        IPMIMessage ipmiMessage = startSMBImageMountCommand(deviceID);
        if( ipmiMessage.completionCode == 0){
            // The reservation ID starts at reply byte 1 here, unlike the firmware start reply,
            // where it starts at byte 0.
            reserveationID[0] = ipmiMessage.data[1];
            reserveationID[1] = ipmiMessage.data[2];
            // Strings are converted with the platform default charset, so non-ASCII host names or
            // paths depend on that setting.
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)0, host.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                throw new Exception("Set host error");
            }
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)1, share.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                throw new Exception("Set share error");
            }
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)2, path.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                throw new Exception("Set path error");
            }
            
            if( username != null ){
                ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)3, username.getBytes());
                if( ipmiMessage.completionCode != 0){
                    finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                    throw new Exception("Set username error");
                }
            }
            
            if( password != null ){
                ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)4, password.getBytes());
                if( ipmiMessage.completionCode != 0){
                    finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                    throw new Exception("Set password error");
                }
            }
            
            // When submit is rejected, the abort is sent before the completion code is mapped to a
            // message, so the reservation is released whichever exception follows.
            ipmiMessage = finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)1);
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x82: //0x82 = -126
                        throw new Exception("SMB image mount in progress");
                case (byte)0x84: //0x84 = -124
                    throw new Exception("Image access failed");
                }
                throw new Exception("Finalize SMB image error");
            }
            return true;
            
        }else{
            // Code 0x80 on start is reported as no free device; no abort is sent, because no
            // reservation ID was obtained.
            if( ipmiMessage.completionCode == (byte)0x80){
                throw new Exception("No empty device");
            }else{
                throw new Exception("Start SMB image error");
            }
        }
    }
    
    /**
     * Same steps as mountImage, but each failure prints a message and returns false instead of
     * throwing. After a successful submit it also polls the status until the mount reports
     * success.
     */
    public boolean mountISOImageForTextMode(byte deviceID, String host, String share, String path, String username, String password) throws Exception{
        byte[] reserveationID = new byte[2];
        
        IPMIMessage ipmiMessage = startSMBImageMountCommand(deviceID);
        if( ipmiMessage.completionCode == 0){
            reserveationID[0] = ipmiMessage.data[1];
            reserveationID[1] = ipmiMessage.data[2];
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)0, host.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                System.out.println("Set share host error");
                return false;
            }
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)1, share.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                System.out.println("Set share name error");
                return false;
            }
            ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)2, path.getBytes());
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                System.out.println("Set path to image error");
                return false;
            }
            
            if( username != null ){
                ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)3, username.getBytes());
                if( ipmiMessage.completionCode != 0){
                    finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                    System.out.println("Set username error");
                    return false;
                }
            }
            
            if( password != null ){
                ipmiMessage = setSMBImageParameterCommand(deviceID, reserveationID, (byte)4, password.getBytes());
                if( ipmiMessage.completionCode != 0){
                    finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                    System.out.println("Set password error");
                    return false;
                }
            }
            
            // A rejected submit is aborted and mapped to a printed message exactly as in
            // mountImage, but the method returns false.
            ipmiMessage = finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)1);
            if( ipmiMessage.completionCode != 0){
                finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x82: //0x82 = -126
                        System.out.println("SMB image mount in progress");
                        return false;
                case (byte)0x84: //0x84 = -124
                    System.out.println("Image access failed");
                    return false;
                }
                System.out.println("Finalize SMB image error");
                return false;
            }
            
            // Poll the mount status until it succeeds or the limit is reached
            boolean mountingFlag = true;
            // Up to 20 status polls 500 ms apart allow about 10 seconds. The first poll with code
            // 0 breaks out and returns true; interrupts during the sleep are ignored.
            int limit = 20;
            for( int i = 0 ; i < limit ; i++ ){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
                ipmiMessage = finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)2);
                if( ipmiMessage.completionCode == 0){
                    break;
                }
                // Only after the 20th failed poll is the mount aborted and the last completion
                // code mapped to a printed message; earlier failures just retry.
                if( i == (limit-1) ){
                    finalizeSMBImageMountCommand(deviceID, reserveationID, (byte)0);
                    mountingFlag = false;
                    switch(ipmiMessage.completionCode)
                    {
                        case (byte)0x82: //0x82 = -126
                            System.out.println("SMB image mount in progress");
                            return false;
                        case (byte)0x84: //0x84 = -124
                            System.out.println("Image access failed");
                            return false;
                    }
                    System.out.println("Finalize SMB image error");
                    return false;
                }
            }
            mountingFlag = false;
            return true;
            
        }else{
            if( ipmiMessage.completionCode == (byte)0x80){
                System.out.println("No empty device");
                return false;
            }else{
                System.out.println("Start SMB image error");
                return false;
            }
        }
    }
    
    /**
     * Builds a session configuration, starts a session and, only if it succeeds, attaches the
     * returned interface and prints the status of device 1. A null status makes toString throw,
     * and the catch prints that stack trace.
     */
    public static void main(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.244");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);
        if(rmcp!=null){
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiRaritanOEMCommand.setIPMIInterface(rmcp);
            
            try {
                VirtualMediaInfo vm = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x01);
                System.out.println(vm.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }  
        }else{
            MessageCenter.getInstance().put("Network error");
        }        
    }
    
    /**
     * Returns null both when no reply arrives and when the completion code is nonzero, so callers
     * cannot tell these cases apart.
     */
    public VirtualMediaInfo getVirtualMediaStatus(byte deviceID) {
        IPMIMessage ipmiMessage = getVirtualMediaStatusCommand(deviceID);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                VirtualMediaInfo virtualMediaInfo = VirtualMediaInfo.fromRaw(deviceID, ipmiMessage.data);
                return virtualMediaInfo;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Checks the size only: it must be a multiple of 512 and at most 1024*1440 = 1474560 bytes.
     * 1474560 passes because it is 2880 sectors; a 1000-byte file fails because 1000 % 512 = 488.
     * A zero-length file passes. It throws rather than returning false.
     */
    public static boolean checkFloppyImage(String floppyImageFilename) throws Exception{
        File floppyImage = new File(floppyImageFilename);
        if( (floppyImage.length() % 512) > 0 )
            throw new Exception("The image file size must be a multiple of 512 bytes");
        if( floppyImage.length() > (1024*1440) )
            throw new Exception("File Size > 1.44 M (1474560 bytes)");
        
        return true;
    }
    
    /**
     * Uploads a floppy image to a virtual device with console progress: size check, start, chunked
     * upload, then submit. Any rejected chunk or submit sends an abort with operation 0 and
     * throws, so the method either returns true or throws.
     */
    public boolean uploadFloppyImageForTextMode(byte deviceID, String floppyImageFilename) throws Exception{
        File floppy = new File(floppyImageFilename);
        int chunkSize = 0;
        byte[] reservationID = new byte[2];
        int totalRead = 0;
        int readCount = 0;
        
        boolean checkFile = checkFloppyImage(floppyImageFilename);
        if( !checkFile ){
            throw new Exception("File error");
        }
        
        long fileSize = floppy.length();
        // Only the last path element of the file name is sent, not the directory.
        IPMIMessage ipmiMessage = startFloppyImageUploadCommand(deviceID, (int)fileSize, floppy.getName().getBytes());
        if( ipmiMessage.completionCode == 0){
            byte virtualDeviceID = ipmiMessage.data[0];
            reservationID[0] = ipmiMessage.data[1];
            reservationID[1] = ipmiMessage.data[2];
            byte[] bytes = new byte[4];
            System.arraycopy(ipmiMessage.data, 3, bytes, 0, 4);
            chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(bytes);
            // As in the firmware upload, 900 bytes is used, or 80 bytes after the LAN check below.
            chunkSize = 900;
            byte[] chunk = new byte[chunkSize];
            
            
            // Use smaller chunks for this LAN type/driver combination
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(this.ipmiInterface);
            byte[] data = ipmiOEMCommand.getSIMxxLanDriver();
            if( data != null){
                byte lanType = data[0];
                byte lanDrvier = data[1];
                if( lanType == 0x01 && lanDrvier == 0x05 ){
                    chunkSize = 80;
                    chunk = new byte[chunkSize]; 
                }
            }
            
            RandomAccessFile raf = new RandomAccessFile(floppy, "r");
            System.out.println("Uploading floppy ");
            int percentageBak = 0;
            // A full 1474560-byte image in 900-byte chunks is sent as 1638 full chunks with
            // offsets 0 to 1473300, then one 360-byte chunk at offset 1474200.
            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] currentChunk = new byte[4];
                
                ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);
                if( readCount != chunkSize ){
                    byte[] lastChunk = new byte[readCount];
                    System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                    chunk = lastChunk;
                }
                ipmiMessage = uploadFloppyImageCommand(deviceID, reservationID, currentChunk, chunk);
                if( ipmiMessage.completionCode != 0){
                    System.out.println("uploadFloppyImageCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
                    // The abort is sent before throwing so the reservation does not stay open; the
                    // message gives the offset of the rejected chunk.
                    finalizeFloppyImageUploadCommand(deviceID,reservationID,  (byte)0x00);
                    throw new Exception("Upload floppy error. location = " + totalRead);
                }
                totalRead += readCount;
                // The percentage cannot overflow here, since the size check caps totalRead at
                // 1474560 and 147456000 fits in an int. An empty file never reaches this line,
                // because the first read returns -1.
                int percentage = (int)(totalRead * 100 / floppy.length());
                if( percentage > percentageBak ){
                    System.out.print(".");
                    percentageBak = percentage;
                }
            }
            System.out.println("");
            
            byte operation = 0x01;
            // Operation 1 submits the uploaded image; it is sent only after every chunk was
            // accepted.
            ipmiMessage = finalizeFloppyImageUploadCommand(deviceID, reservationID, operation);
            if( ipmiMessage.completionCode != 0){
                System.out.println("finalizeFloppyImageUploadCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
                finalizeFloppyImageUploadCommand(deviceID,reservationID,  (byte)0x00);
                // After the abort, codes 0x82 and 0x83 get specific messages and every other code
                // a generic one; this branch always throws.
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x82:
                        throw new Exception("SMB image mount in progress");
                case (byte)0x83:
                    throw new Exception("incomplete upload");
                default:
                         throw new Exception("finalize Floppy Image Upload error");
                }
            }
            return true;
            
        }else{
            System.out.println("startFloppyImageUploadCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
            // No abort is sent on a start failure, because no reservation ID was obtained; 0x80,
            // 0x81 and 0x82 map to specific messages.
            switch(ipmiMessage.completionCode)
            {
            case (byte)0x80:
                    throw new Exception("No empty device");
            case (byte)0x81:
                throw new Exception("Invalid file size");
            case (byte)0x82:
                throw new Exception("SMB mount in progress");
            default:
                     throw new Exception("Start floppy image upload failed");
            }
        }
    }
    
    /**
     * Same protocol as uploadFloppyImageForTextMode, but it skips the LAN check and always uses
     * 900-byte chunks, and it prints no progress dots.
     */
    public boolean uploadFloppyImage(byte deviceID, String floppyImageFilename) throws Exception{
        File floppy = new File(floppyImageFilename);
        int chunkSize = 0;
        byte[] reservationID = new byte[2];
        int totalRead = 0;
        int readCount = 0;
        
        boolean checkFile = checkFloppyImage(floppyImageFilename);
        if( !checkFile ){
            throw new Exception("File error");
        }
        
        long fileSize = floppy.length();
        IPMIMessage ipmiMessage = startFloppyImageUploadCommand(deviceID, (int)fileSize, floppy.getName().getBytes());
        // The raw reply bytes are printed before the completion code is checked, so they also
        // appear when the start fails.
        System.out.println(ByteUtility.bytesToHex(ipmiMessage.data));
        if( ipmiMessage.completionCode == 0){
            byte virtualDeviceID = ipmiMessage.data[0];
            reservationID[0] = ipmiMessage.data[1];
            reservationID[1] = ipmiMessage.data[2];
            // Prints the device ID and reservation ID returned by the start request.
            System.out.println(ByteUtility.byteToHex(virtualDeviceID));
            System.out.println(ByteUtility.bytesToHex(reservationID));
            byte[] bytes = new byte[4];
            System.arraycopy(ipmiMessage.data, 3, bytes, 0, 4);
            chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(bytes);
            chunkSize = 900;
            byte[] chunk = new byte[chunkSize];
            RandomAccessFile raf = new RandomAccessFile(floppy, "r");
            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] currentChunk = new byte[4];
                
                ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);
                if( readCount != chunkSize ){
                    byte[] lastChunk = new byte[readCount];
                    System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                    chunk = lastChunk;
                }
                ipmiMessage = uploadFloppyImageCommand(deviceID, reservationID, currentChunk, chunk);
                if( ipmiMessage.completionCode != 0){
                    System.out.println("uploadFloppyImageCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
                    finalizeFloppyImageUploadCommand(deviceID,reservationID,  (byte)0x00);
                    throw new Exception("Upload floppy error. location = " + totalRead);
                }
                totalRead += readCount;
            }
            
            byte operation = 0x01;
            ipmiMessage = finalizeFloppyImageUploadCommand(deviceID, reservationID, operation);
            if( ipmiMessage.completionCode != 0){
                System.out.println("finalizeFloppyImageUploadCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
                finalizeFloppyImageUploadCommand(deviceID,reservationID,  (byte)0x00);
                switch(ipmiMessage.completionCode)
                {
                case (byte)0x82:
                        throw new Exception("SMB image mount in progress");
                case (byte)0x83:
                    throw new Exception("incomplete upload");
                default:
                         throw new Exception("finalize Floppy Image Upload error");
                }
            }
            return true;
            
        }else{
            System.out.println("startFloppyImageUploadCommand error :" + ByteUtility.byteToHex(ipmiMessage.completionCode));
            switch(ipmiMessage.completionCode)
            {
            case (byte)0x80:
                    throw new Exception("No empty device");
            case (byte)0x81:
                throw new Exception("Invalid file size");
            case (byte)0x82:
                throw new Exception("SMB mount in progress");
            default:
                     throw new Exception("Start floppy image upload failed");
            }
        }
    }
    
    /**
     * Starts a session, prints the status of devices 1 and 2 when available, then closes the
     * session and prints whether the close succeeded.
     */
    public static void main____(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.241");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);
        if(rmcp!=null){
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiRaritanOEMCommand.setIPMIInterface(rmcp);
            
            VirtualMediaInfo virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x01);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x02);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            boolean result = sessionController.closeSession();
            System.out.println("close session :" + result);
        }else{
            MessageCenter.getInstance().put("Network error");
        }
    }
    
    /**
     * Prints the status of devices 1 and 2, closes the virtual media session on both, prints their
     * status again, then closes the IPMI session. A null status is skipped rather than printed.
     */
    public static void main__(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.1.192");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);
        if(rmcp!=null){
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiRaritanOEMCommand.setIPMIInterface(rmcp);
            
            VirtualMediaInfo virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x01);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x02);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            System.out.println("close virutal media of device 1 and 2");
            ipmiRaritanOEMCommand.closeVirtualMediaSession((byte)0x01);
            ipmiRaritanOEMCommand.closeVirtualMediaSession((byte)0x02);
            virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x01);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            virtualMediaInfo = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x02);
            if( virtualMediaInfo != null )
                System.out.println(virtualMediaInfo.toString());
            
            sessionController.closeSession();
        }else{
            MessageCenter.getInstance().put("Network error");
        }
    }
}
