/*
 * Drives a firmware-update protocol over IPMI. Each ...Command method packs a 12-byte YafuHeader
 * (sequence bytes, command code, payload length, CRC32 of the payload) and its payload into an
 * IPMIMessage and sends it through the inherited ipmiInterface. Most matching wrappers then check
 * the completion code and the header's failure marker before decoding the reply into bytes, ints
 * or small record classes. The flow methods call those wrappers in a fixed order: scan the image's
 * module headers through FirmwareFile, enter flash mode, optionally back up boot variables, stage
 * image bytes in device memory, erase-and-copy them into flash, verify, free the memory, restore
 * boot variables, leave flash mode and send a reset. Progress goes to an optional Progress
 * listener and otherwise to the MOut console, and a preloaded FirmwareFile lets a caller reuse an
 * image that was already scanned.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.text.MOut;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Extends IPMICommand for its ipmiInterface field. Methods that change the UDP timeout cast that
 * interface to RMCPPlus, so activation and flash reads need an RMCPPlus session or they throw
 * ClassCastException.
 */
public class IPMIAMIYAFUCommand extends IPMICommand{
  /**
   * Console sink used whenever no Progress listener is set. Each instance starts with MOut.G() and
   * setMOut can replace it for that instance only.
   */
  MOut mout = MOut.G();
  public void setMOut(MOut mout){
    this.mout=mout;
  }
  public static String YAFU_FLASH_VERSION = "V2.0";
  /**
   * Optional listener. When it is null, every flow reports through mout instead, as dots, '>'
   * marks and plain lines.
   */
  Progress progress;
	/**
	 * Decodes the failure marker and error text of reply headers for the wrappers that check for
	 * failure.
	 */
	YafuStatus yafuStatus = new YafuStatus();
	/**
	 * When set, the flash flows use this already-scanned file instead of opening filename, so its
	 * cached module list and version string are reused and the filename argument is not opened.
	 */
	FirmwareFile preLoadFirmwareFile;
	public IPMIAMIYAFUCommand(IPMIInterface ipmiInterface){
		super(ipmiInterface);
	}
	/**
	 * Header-only request. datalen and the CRC field stay zero because no payload is hashed, and
	 * the raw reply, possibly null, is returned for getFlashInfo to decode.
	 */
	public IPMIMessage getFlashInfoCommand(){
		 IPMIMessage ipmiMessage = new IPMIMessage();
	   
     YafuHeader header = new YafuHeader();
     header.yafuCmd[0]=0x01;
     byte[] data = header.toRaw();
     // Every builder in this class passes 0xc8 as the first argument. Here the second argument
     // matches the header's command byte 0x01.
     ipmiMessage.setCommandAndData((byte)0xc8, (byte)01, data);
	   
	   IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	   return resMessage;
	}
	/**
	 * Same header-only pattern with command 0x02; getFirmwareInfo decodes the reply.
	 */
	public IPMIMessage getFirmwareInfoCommand(){
	  IPMIMessage ipmiMessage = new IPMIMessage();
	  
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x02;
    byte[] data = header.toRaw();
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)02, data);
    
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	  return resMessage;
	}
	/**
	 * Same header-only pattern with command 0x03; getFMHInfo decodes the variable-length module
	 * list that comes back.
	 */
	public IPMIMessage getFMHInfoCommand(){
	  IPMIMessage ipmiMessage = new IPMIMessage();
	  
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x03;
    byte[] data = header.toRaw();
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)03, data);
    
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	  return resMessage;
	}
	/**
	 * Same header-only pattern with command 0x04; getStatus decodes the reply into Status.
	 */
	public IPMIMessage getStatusCommand(){
	  IPMIMessage ipmiMessage = new IPMIMessage();
	  
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x04;
    byte[] data = header.toRaw();
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)04, data);
    
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	  return resMessage;
	}
	/**
	 * Sends the activation request and retries while the reply is missing or carries completion
	 * code 0x13. Any other outcome is returned to activateFlashMode unchanged, including a null
	 * reply after the last retry.
	 */
	public IPMIMessage activateFlashModeCommand(byte[] mode){
	  IPMIMessage ipmiMessage = new IPMIMessage();
    int retryActivateCount = 0;
	  
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x10;
    // datalen holds the mode length, which is 2 for the {0,0} passed by activateFlashMode, and the
    // CRC covers exactly those bytes.
    ByteUtility.intTo2Bytes(header.datalen,0,mode.length);
    header.calCRC32(mode);
    byte[] headerBytes = header.toRaw();
    byte[] data = new byte[headerBytes.length+mode.length];
    System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
    // Copies exactly two bytes of mode after the header, so mode must hold at least two bytes or
    // arraycopy throws.
    System.arraycopy(mode, 0, data, headerBytes.length, 2);
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x10, data);
    
     boolean retryActivate;
     IPMIMessage resMessage;
     // Raises the static retryTempFlag of another command class while this loop runs and clears it
     // afterwards. Any code that reads the flag sees it set for the whole activation.
     IPMIX9BIOSOEMCommand.retryTempFlag=true;
     // Saves the current UDP timeout so it can be put back after the slow activation. The cast
     // requires an RMCPPlus interface.
     double timeout = ((RMCPPlus)ipmiInterface).getUDPSocketTimeout();
     ((RMCPPlus)ipmiInterface).setUDPSocketTimeout(50);//setup 50 seconds to response
     // Each pass sends the same message once. retryActivate is recomputed from the reply before
     // the wait decision.
     do{
         retryActivate = false;
         resMessage = ipmiInterface.send(ipmiMessage);
         if(resMessage==null){
             retryActivate=true;
         }else if(resMessage.completionCode==0x13){
             retryActivate=true;
         }else if(resMessage.completionCode!=0){
             retryActivate=false;
             mout.println("Completion code = "+resMessage.completionCode);
         }else{
             retryActivate=false;
         }
         if(retryActivate){
             try {
                 mout.print(".");
                 retryActivateCount++;
                 // Waits 10 s between attempts. An interrupt is only printed and the loop
                 // continues.
                 Thread.sleep(10000);
             } catch (InterruptedException ex) {
                 ex.printStackTrace();
             }
         }
     }while(retryActivate && retryActivateCount<12);//if activate failed, retry 12 times only
     // Ends the dot line only if at least one retry dot was printed.
     if(retryActivateCount>0) mout.println("");
     IPMIX9BIOSOEMCommand.retryTempFlag=false;
     ((RMCPPlus)ipmiInterface).setUDPSocketTimeout(timeout);
    
    return resMessage;
	}
	/**
	 * Sends the requested staging size as the payload; allocateMemory supplies it as 4 bytes.
	 */
	public IPMIMessage allocateMemoryCommand(byte[] size){
	  IPMIMessage ipmiMessage = new IPMIMessage();
	  
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x20;
    ByteUtility.intTo2Bytes(header.datalen, 0, size.length);
    header.calCRC32(size);
    byte[] headerBytes = header.toRaw();
    byte[] data = new byte[headerBytes.length + size.length];
    System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
    // Copies exactly four bytes, so size must hold at least four.
    System.arraycopy(size, 0, data, headerBytes.length, 4);
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x20, data);
    
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	  return resMessage;
	}
	/**
	 * Sends the 4-byte address that allocateMemory returned earlier, so the device can release
	 * that staging buffer.
	 */
	public IPMIMessage freeMemoryCommand(byte[] addrtobeFreed){
	  IPMIMessage ipmiMessage = new IPMIMessage();
    
    YafuHeader header = new YafuHeader();
    header.yafuCmd[0]=0x21;
    ByteUtility.intTo2Bytes(header.datalen, 0, addrtobeFreed.length);
    header.calCRC32(addrtobeFreed);
    // The header is serialised twice, once to size the buffer and once to copy. Both calls come
    // after the CRC is set, so the two arrays agree.
    byte[] data = new byte[header.toRaw().length+addrtobeFreed.length];
    byte[] headerBytes = header.toRaw();
    System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
    System.arraycopy(addrtobeFreed, 0, data, headerBytes.length, 4);
    ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x21, data);
    
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
    return resMessage;
	}
		/*
		Offset	     4 bytes 
		Destination	 1 Byte 1-BYTE, 2-WORD,4-DWORD
		Size	       2 Bytes
		 */
	  public IPMIMessage readFlashCommand(byte[] offsetToRead,byte readWidth,byte[] sizeToRead){
	    // Payload layout is offset, width byte, size, in that order. With readFlash's 4-byte
	    // offset and 2-byte size, datalen is 4+1+2 = 7.
	    IPMIMessage ipmiMessage = new IPMIMessage();
     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x22;
      ByteUtility.intTo2Bytes(header.datalen, 0, offsetToRead.length+1+sizeToRead.length);
      // resetCRC32 followed by three updateCRC32 calls gives one CRC over offset, width and size
      // in payload order. toRaw must come after the last update because it copies crc32CheckSum at
      // that moment.
      header.resetCRC32();
      header.updateCRC32(offsetToRead);
      header.updateCRC32(readWidth);
      header.updateCRC32(sizeToRead);
      int index = 0;
      // For readFlash's arguments the message body is 12 + 7 = 19 bytes.
      byte[] data = new byte[header.toRaw().length+offsetToRead.length+1+sizeToRead.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(offsetToRead, 0, data, index, offsetToRead.length);index+=offsetToRead.length;
      data[index]=readWidth;index++;
      System.arraycopy(sizeToRead, 0, data, index, sizeToRead.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x22, data);
      
      // Like activation, a flash read runs with a 50 s UDP timeout and the shared retry flag
      // raised. Both are restored after the single send.
      IPMIX9BIOSOEMCommand.retryTempFlag=true;
      double timeout = ((RMCPPlus)ipmiInterface).getUDPSocketTimeout();
      ((RMCPPlus)ipmiInterface).setUDPSocketTimeout(50);
	    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      IPMIX9BIOSOEMCommand.retryTempFlag=false;
      ((RMCPPlus)ipmiInterface).setUDPSocketTimeout(timeout);
	    return resMessage;
	  }
		/*
		Offset	 4 bytes 
		Source	 1 Byte 1-BYTE, 2-WORD , 4-DWORD
		Size	   2 Bytes
		 */
		public IPMIMessage writeFlashCommand(byte[] offsetToWrite,byte writeWidth,byte[] rawToWrite){
		  // Same layout as the flash read, with the data bytes in place of the size field. For a
		  // 4-byte offset and 512 data bytes, datalen is 4+1+512 = 517 and the body is 529 bytes.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x23;
      ByteUtility.intTo2Bytes(header.datalen, 0, offsetToWrite.length+1+rawToWrite.length);
      header.resetCRC32();
      header.updateCRC32(offsetToWrite);
      header.updateCRC32(writeWidth);
      header.updateCRC32(rawToWrite);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+offsetToWrite.length+1+rawToWrite.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(offsetToWrite, 0, data, index, offsetToWrite.length);index+=offsetToWrite.length;
      data[index]=writeWidth;index++;
      System.arraycopy(rawToWrite, 0, data, index, rawToWrite.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x23, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		  return resMessage;		  
		}
		//Put the blockNum in first byte
/*		Offset	 4 bytes 
		Size	   2 bytes
		*/
		public IPMIMessage eraseFlashCommand(byte[] blkNumToErase){
		  // The caller's bytes are sent unchanged as the payload, and the CRC and datalen cover
		  // exactly them.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x24;
      ByteUtility.intTo2Bytes(header.datalen, 0, blkNumToErase.length);
      header.calCRC32(blkNumToErase);

      int index = 0;
      byte[] data = new byte[header.toRaw().length+blkNumToErase.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(blkNumToErase, 0, data, index, blkNumToErase.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x24, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;
		}
		/*
		Offset	 4 bytes 
		Block Num	 2 Byte
		protect	 1 byte : 0- UnProtect , 1-protect Protect bits are always cleared at first. 
		 */
		public IPMIMessage protectFlashCommand(byte[] blkNum,byte protect){
		  // datalen counts blkNum plus the flag byte. The body buffer is fixed at 5 bytes after
		  // the header, so a blkNum longer than 4 bytes makes the copy throw.
		  IPMIMessage ipmiMessage = new IPMIMessage();
    
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x25;
      ByteUtility.intTo2Bytes(header.datalen, 0, blkNum.length+1);
      header.resetCRC32();
      header.updateCRC32(blkNum);
      header.updateCRC32(protect);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+4+1];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(blkNum, 0, data, index, blkNum.length);index+=blkNum.length;
      data[index]=protect;
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x25, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;
		}
/*		Source address in Memory	 4 bytes 
		Destination Flash offset	4 bytes 
		Size	4 bytes
		*/
		public IPMIMessage eraseCopyFlashCommand(byte[] memOffset,byte flashOffset[],byte[] sizeToCopy){
		  // Payload is memory source, flash destination and size, 4 bytes each, so datalen is 12.
		  IPMIMessage ipmiMessage = new IPMIMessage();
		     
	      YafuHeader header = new YafuHeader();
	      header.yafuCmd[0]=0x26;
	      ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length+flashOffset.length+sizeToCopy.length);
	      // The header is new, so its CRC starts from the initial state and covers only these
	      // three fields, in payload order.
	      header.updateCRC32(memOffset);
	      header.updateCRC32(flashOffset);
	      header.updateCRC32(sizeToCopy);
	      int index = 0;
	      byte[] data = new byte[header.toRaw().length+memOffset.length+flashOffset.length+sizeToCopy.length];
	      byte[] headerBytes = header.toRaw();
	      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
	      System.arraycopy(memOffset, 0, data, index, memOffset.length);index+=memOffset.length;
	      System.arraycopy(flashOffset, 0, data, index, flashOffset.length);index+=flashOffset.length;
	      System.arraycopy(sizeToCopy, 0, data, index, sizeToCopy.length);
	      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x26, data);

	      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	      return resMessage;
			}
/*		No Input
		 */
		public IPMIMessage getECFStatusCommand(){
		  // Header-only poll sent with message code 0x28. getECFStatus reads the erase-and-copy
		  // progress from the reply.
		  IPMIMessage ipmiMessage = new IPMIMessage();
		     
	      YafuHeader header = new YafuHeader();
	      header.yafuCmd[0]=0x04;
	      
	      byte[] data = header.toRaw();
	      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x28, data);
	      
	      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	      return resMessage;			
		}
/*		No input
		 */
		public IPMIMessage getVerifyStatusCommand(){
		  // Header-only poll sent with message code 0x29. getVerifyStatus reads the verify status,
		  // offset and progress from the reply.
		  IPMIMessage ipmiMessage = new IPMIMessage();
		     
	      YafuHeader header = new YafuHeader();
	      header.yafuCmd[0]=0x04;
	      
	      byte[] data = header.toRaw();
	      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x29, data);
	      
	      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	      return resMessage;						
		}
		
/*		Source address in Memory	 4 bytes 
		Destination Flash offset	4 bytes 
		Size	4 bytes
		*/
		public IPMIMessage verifyFlashCommand(byte[] memOffset,byte flashOffset[],byte[] sizeToVerify){
		  // Same 12-byte layout as the erase-copy request: staged memory address, flash offset and
		  // size. The whole-image workers poll getVerifyStatus after this call.
		  IPMIMessage ipmiMessage = new IPMIMessage();
		     
	      YafuHeader header = new YafuHeader();
	      header.yafuCmd[0]=0x27;
	      ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length+flashOffset.length+sizeToVerify.length);
	      header.resetCRC32();
	      header.updateCRC32(memOffset);
	      header.updateCRC32(flashOffset);
	      header.updateCRC32(sizeToVerify);
	      int index = 0;
	      byte[] data = new byte[header.toRaw().length+memOffset.length+flashOffset.length+sizeToVerify.length];
	      byte[] headerBytes = header.toRaw();
	      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
	      System.arraycopy(memOffset, 0, data, index, memOffset.length);index+=memOffset.length;
	      System.arraycopy(flashOffset, 0, data, index, flashOffset.length);index+=flashOffset.length;
	      System.arraycopy(sizeToVerify, 0, data, index, sizeToVerify.length);
	      
	      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x27, data);
	      
	      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
	      return resMessage;
			}
		/*
		Input
		Offset	4 bytes 
		Size	1 Byte	1-BYTE, 2-WORD 4-DWORD
		Size	2 Bytes
		*/
		public IPMIMessage readMemoryCommand(byte[] memOffset,byte readWidth,byte[]sizeToRead){
		  // Same layout as the flash read but addressed to device memory. sizeToRead arrives
		  // already encoded by the caller.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x30;
      // The sum assumes memOffset, a single width byte and whatever length sizeToRead has. The CRC
      // below is taken over the same bytes in the same order.
      ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length+1+sizeToRead.length);
      header.resetCRC32();
      header.updateCRC32(memOffset);
      header.updateCRC32(readWidth);
      header.updateCRC32(sizeToRead);
      
      int index = 0;
      byte[] data = new byte[header.toRaw().length+memOffset.length+1+sizeToRead.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(memOffset, 0, data, index, memOffset.length);index+=memOffset.length;
      data[index]=readWidth;index++;
      System.arraycopy(sizeToRead, 0, data, index, sizeToRead.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x30, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;
		}
 /*  Input
		Offset	4 bytes 
		Source	1 Byte 1-BYTE, 2-WORD , 4-DWORD
		Size	2 Bytes
		 */
		public IPMIMessage writeMemoryCommand(byte[] memOffset,byte writeWidth,byte[] rawToWrite){
		  // Each of the four upload loops stages image bytes through this command. For a 1024-byte
		  // buffer datalen is 4+1+1024 = 1029 and the body is 1041 bytes.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x31;
      // datalen is written into a 2-byte field, so the payload size has to fit in two bytes.
      ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length+1+rawToWrite.length);
      header.resetCRC32();
      header.updateCRC32(memOffset);
      header.updateCRC32(writeWidth);
      header.updateCRC32(rawToWrite);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+memOffset.length+1+rawToWrite.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(memOffset, 0, data, index, memOffset.length);index+=memOffset.length;
      data[index]=writeWidth;index++;
      System.arraycopy(rawToWrite, 0, data, index, rawToWrite.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x31, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;		  
		}
		/*   
  Offset	4 bytes Source Memory Location
		Offset	4 bytes Destination Memory Location
		Size	4 Bytes
		 */
		public IPMIMessage copyMemoryCommand(byte[] memOffsetSrc, byte[]memOffsetDest,byte[] sizeToCopy){
		  // Payload is source address, destination address and size, 4 bytes each when built from
		  // ints.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x32;
      ByteUtility.intTo2Bytes(header.datalen, 0, memOffsetSrc.length+memOffsetDest.length+sizeToCopy.length);
      header.resetCRC32();
      header.updateCRC32(memOffsetSrc);
      header.updateCRC32(memOffsetDest);
      header.updateCRC32(sizeToCopy);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+memOffsetSrc.length+memOffsetDest.length+sizeToCopy.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(memOffsetSrc, 0, data, index, memOffsetSrc.length);index+=memOffsetSrc.length;
      System.arraycopy(memOffsetDest, 0, data, index, memOffsetDest.length);index+=memOffsetDest.length;
      System.arraycopy(sizeToCopy, 0, data, index, sizeToCopy.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x32, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;				  
		}
		/*
		 Offset	4 bytes Source Memory Location 1
		Offset	4 bytes Source Memory Location 2
		Size	4 Bytes
		*/
   public IPMIMessage compareMemoryCommand(byte[] memOffset1,byte[] memOffset2,byte[] sizeToComp){
     // Same three-field layout as the memory copy. compareMemory returns the 4 reply bytes that
     // follow the header.
     IPMIMessage ipmiMessage = new IPMIMessage();
      
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x33;
      ByteUtility.intTo2Bytes(header.datalen, 0, memOffset1.length+memOffset2.length+sizeToComp.length);
      header.resetCRC32();
      header.updateCRC32(memOffset1);
      header.updateCRC32(memOffset2);
      header.updateCRC32(sizeToComp);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+memOffset1.length+memOffset2.length+sizeToComp.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(memOffset1, 0, data, index, memOffset1.length);index+=memOffset1.length;
      System.arraycopy(memOffset2, 0, data, index, memOffset2.length);index+=memOffset2.length;
      System.arraycopy(sizeToComp, 0, data, index, sizeToComp.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x33, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;     
    }
		/*	 
  Offset	4 bytes 
		Size	4 Bytes
		 */
		public IPMIMessage clearMemoryCommand(byte[] memOffToClear,byte[] sizeToClear){
		  // Payload is the start address and size, so datalen is 8 for 4-byte fields.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x34;
      ByteUtility.intTo2Bytes(header.datalen, 0, memOffToClear.length+sizeToClear.length);
      header.resetCRC32();
      header.updateCRC32(memOffToClear);
      header.updateCRC32(sizeToClear);
      int index = 0;
      byte[] data = new byte[header.toRaw().length+memOffToClear.length+sizeToClear.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(memOffToClear, 0, data, index, memOffToClear.length);index+=memOffToClear.length;
      System.arraycopy(sizeToClear, 0, data, index, sizeToClear.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x34, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;			  		  
		}
		/*
		Variable Name	65 Bytes
		 */
		public IPMIMessage getBootConfigCommand(byte[] varName){
		  // The variable name is zero-padded to 65 bytes, and datalen (65) and the CRC are taken
		  // over the padded copy.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x40;
      // A name longer than 65 bytes makes the copy below throw.
      byte[] varName65Byte = new byte[65];
      System.arraycopy(varName, 0, varName65Byte, 0, varName.length);
      ByteUtility.intTo2Bytes(header.datalen, 0, varName65Byte.length);
      header.calCRC32(varName65Byte);
      byte[] data = new byte[header.toRaw().length+varName65Byte.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
      // Only varName.length bytes are copied, but the new array is zero-filled, so the sent body
      // equals the padded 65-byte name the CRC was taken over.
      System.arraycopy(varName, 0, data, headerBytes.length, varName.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x40, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;				  
		}
		/*
		 Variable Name	65 Bytes
		Value	N Bytes
		 */
		public IPMIMessage setBootConfigCommand(byte[] varName,byte[] value){
		  // Payload is the 65-byte padded name followed by the value. A 10-byte value gives
		  // datalen 75 and a 87-byte body.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x41;
      byte[] varName65Byte = new byte[65];
      System.arraycopy(varName, 0, varName65Byte, 0, varName.length);
      // The length counts the padded name, not varName.length, and the CRC below hashes the same
      // padded bytes.
      ByteUtility.intTo2Bytes(header.datalen, 0, varName65Byte.length+value.length);
      header.resetCRC32();
      header.updateCRC32(varName65Byte);
      header.updateCRC32(value);
      
      int index = 0;
      byte[] data = new byte[header.toRaw().length+varName65Byte.length+value.length];
      byte[] headerBytes = header.toRaw();
      System.arraycopy(headerBytes, 0, data, index, headerBytes.length);index=headerBytes.length;
      System.arraycopy(varName65Byte, 0, data, index, varName65Byte.length);index+=varName65Byte.length;
      System.arraycopy(value, 0, data, index, value.length);
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x41, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;			  		  		  
		}
/*		No Input
		 */
		public IPMIMessage getBootVarsCommand(){
		  // Header-only request. getBootVars parses the reply into a status byte and the list of
		  // variable names.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x42;
      byte[] data = header.toRaw();
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x42, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;					  
		}
/*		No Input
		 */
		public IPMIMessage deactivateFlashCommand(){
		  // Header-only request that ends flash mode. The flows call it after flashing and after
		  // restoring boot variables.
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
      YafuHeader header = new YafuHeader();
      header.yafuCmd[0]=0x50;
      byte[] data = header.toRaw();
      ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x50, data);
      
      IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
      return resMessage;		  		  		  
		}
		/**
		 * Builds the reset request with the wait time as payload and returns no reply.
		 */
		public void resetDeviceCommand(byte[] waitSec){
		  IPMIMessage ipmiMessage = new IPMIMessage();
	     
       YafuHeader header = new YafuHeader();
       header.yafuCmd[0]=0x51;
       ByteUtility.intTo2Bytes(header.datalen, 0, waitSec.length);
       header.calCRC32(waitSec);
       byte[] data = new byte[header.toRaw().length+waitSec.length];
       byte[] headerBytes = header.toRaw();
       System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
       System.arraycopy(waitSec, 0, data, headerBytes.length, waitSec.length);
       ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x51, data);
       
       // drop is used instead of send, so no reply is read.
       ipmiInterface.drop(ipmiMessage);
		}
		private void API____________(){};
		/**
		 * The reply is a 12-byte header followed by 20 bytes that FlashInfo.formRaw splits. A null
		 * reply or nonzero completion code gives the 'Call ... failed' exception, and a header
		 * carrying the failure marker gives the mapped YAFU error text.
		 */
		public FlashInfo getFlashInfo() throws Exception{
		  IPMIMessage resMessage = getFlashInfoCommand();
	    if(resMessage!=null && resMessage.completionCode == 0){
	      // isFail is handed the whole reply, not just the header copy, and returns 0 for success.
	      byte code = yafuStatus.isFail(resMessage.data);
	      if(code!=0x00){
	        throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
	        YafuHeader yafuHeader = new YafuHeader();
	        FlashInfo flashDetails = new FlashInfo();
	        
	        int index = 0;
	        System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
	        index = yafuHeader.raw.length;
	        // Copies exactly flashDetails.raw.length (20) bytes, so a shorter reply throws
	        // ArrayIndexOutOfBoundsException.
	        System.arraycopy(resMessage.data, index, flashDetails.raw, 0, flashDetails.raw.length);
	        yafuHeader.fromRaw(yafuHeader.raw);
	        flashDetails.formRaw(flashDetails.raw);
	        
	        return flashDetails;
	      }
	    }
	    throw new IPMIException("Call getFlashInfoCommand failed");		  
		}
		/**
		 * The reply is a 12-byte header followed by the 28-byte FirmwareInfo layout; error
		 * handling is the same as getFlashInfo.
		 */
		public FirmwareInfo getFirmwareInfo() throws Exception{
		  IPMIMessage resMessage = getFirmwareInfoCommand();
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          FirmwareInfo firmwareInfo = new FirmwareInfo();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          // FirmwareInfo.raw is sized to 28 bytes in its constructor, so exactly that many bytes
          // are taken after the header.
          System.arraycopy(resMessage.data, index, firmwareInfo.raw, 0, firmwareInfo.raw.length);
          yafuHeader.fromRaw(yafuHeader.raw);
          firmwareInfo.formRaw(firmwareInfo.raw);
          
          return firmwareInfo;
        }
      }
      throw new IPMIException("Call getFirmwareInfoCommand failed");       
		}
		/**
		 * Decodes the device's list of module headers. After the 12-byte header come 2 bytes that
		 * are skipped, a 2-byte module count (LSB first), then one 64-byte FMHInfo block per
		 * module.
		 */
		public FMHInfo[] getFMHInfo() throws Exception{
		  IPMIMessage resMessage = getFMHInfoCommand();
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] reversed = new byte[2];
          byte[] numFMH = new byte[2];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          // These two bytes are read only to step past them.
          System.arraycopy(resMessage.data, index, reversed, 0, reversed.length);index+=reversed.length;
          System.arraycopy(resMessage.data, index, numFMH, 0, numFMH.length);index += numFMH.length;
          // Bytes 03 00 give 3 modules, read from offsets 16, 80 and 144. The reply must therefore
          // hold at least 16 + 64*count bytes.
          int numOfFMH = ByteUtility.twoBytesToIntLSB(numFMH);
          
          // A count of 0 returns an empty array rather than null.
          FMHInfo[] fmhInfos = new FMHInfo[numOfFMH];
          for(int i=0;i<fmhInfos.length;i++){
            byte[] raw = new byte[64];
            System.arraycopy(resMessage.data, index, raw, 0, raw.length);index+=raw.length;
            fmhInfos[i] = new FMHInfo();
            fmhInfos[i].fromRaw(raw);
          }
          return fmhInfos;
        }
      }
      throw new IPMIException("Call getFMHInfoCommand failed");          
		}
		/**
		 * The reply is a 12-byte header followed by the 73-byte Status layout.
		 */
		public Status getStatus() throws Exception{
		  IPMIMessage resMessage = getStatusCommand();
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          Status status = new Status();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          // Fills the object's own raw array, which formRaw then splits and toString prints.
          System.arraycopy(resMessage.data, index, status.raw, 0, status.raw.length);
          yafuHeader.fromRaw(yafuHeader.raw);
          status.formRaw(status.raw);
                    
          return status;
        }
      }
      throw new IPMIException("Call getStatusCommand failed");           
		}
		/**
		 * Activates with mode {0,0} through the retrying command, then returns the byte after the
		 * reply header.
		 */
		public byte activateFlashMode() throws Exception{
		  byte[] mode = new byte[]{0,0};
		  IPMIMessage resMessage = activateFlashModeCommand(mode);
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte delay = 0;
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          yafuHeader.fromRaw(yafuHeader.raw);
          index = yafuHeader.raw.length;
          // The byte is a delay count. The flows multiply it by 500, 1000 or 5000 ms before going
          // on.
          delay = resMessage.data[index];
          return delay;
        }
      }
      throw new IPMIException("Call activateFlashModeCommand failed");          
		}
		
		/**
		 * Asks the device for a staging buffer of size bytes and returns its address, decoded LSB
		 * first from the 4 bytes after the header.
		 */
		public int allocateMemory(int size) throws Exception{
      byte[] sizeBytes = new byte[4];
      ByteUtility.intTo4Bytes(sizeBytes, 0, size);		  
      IPMIMessage resMessage = allocateMemoryCommand(sizeBytes);
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] addofAllocMem = new byte[4];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          yafuHeader.fromRaw(yafuHeader.raw);
          System.arraycopy(resMessage.data, index, addofAllocMem, 0, addofAllocMem.length);
          // The workers pass this address to writeMemory, eraseCopyFlash, verifyFlash and finally
          // freeMemory.
          int addr = ByteUtility.fourBytesToIntByLSBFirst(addofAllocMem);
          
          return addr;
        }
      }
      throw new IPMIException("Call allocateMemory failed");          
		}
		/**
		 * Returns the status byte after the header. Callers treat any nonzero value as failure.
		 */
		public byte freeMemory(int intAddrToBeFreed) throws Exception{
      byte[] addrToBeFreed = new byte[4];		  
      ByteUtility.intTo4Bytes(addrToBeFreed, 0, intAddrToBeFreed);
      IPMIMessage resMessage = freeMemoryCommand(addrToBeFreed);
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          // Only the first payload byte is read; anything after it is ignored.
          byte status = resMessage.data[index];
          return status;
        }
      }
      throw new IPMIException("Call freeMemoryCommand failed");          
		}
		/**
		 * 
		 * @param intOffsetToRead
		 * @param readWidth
		 * @param intSizeToRead
		 * @return raw[]
		 * @throws Exception
		 */
		
    public byte[] readFlash(int intOffsetToRead,byte readWidth,int intSizeToRead) throws Exception{
      // The offset is encoded into 4 bytes and the size into 2, so sizes above 65535 do not fit.
      byte[] offsetToRead = new byte[4];      
      ByteUtility.intTo4Bytes(offsetToRead, 0, intOffsetToRead);
      byte[] sizeToRead = new byte[2];
      ByteUtility.intTo2Bytes(sizeToRead, 0, intSizeToRead);
      IPMIMessage resMessage = readFlashCommand(offsetToRead,readWidth,sizeToRead);
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          yafuHeader.fromRaw(yafuHeader.raw);
          
          // The returned array is as long as the reply minus the 12 header bytes.
          byte[] raw = new byte[resMessage.data.length - yafuHeader.raw.length];
          System.arraycopy(resMessage.data, index, raw, 0, raw.length); 
          return raw;
        }
      }
      throw new IPMIException("Call readFlashCommand failed");          
    }
		/**
		 * 
		 * @param offsetToWrite
		 * @param writeWidth
		 * @param rawToWrite
		 * @return
		 * @throws Exception
		 */
    public int writeFlash(byte[] offsetToWrite,byte writeWidth,byte[] rawToWrite) throws Exception{
      // Caller passes offset bytes already encoded. The result is the 2-byte written count decoded
      // with ByteUtility.twoBytesToInt.
      IPMIMessage resMessage = writeFlashCommand(offsetToWrite,writeWidth,rawToWrite);		  
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] sizeWritten = new byte[2];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, sizeWritten, 0, sizeWritten.length);
          // Only the two bytes right after the header are decoded into the count.
          return ByteUtility.twoBytesToInt(sizeWritten);
        }
      }
      throw new IPMIException("Call writeFlashCommand failed");          
    }
    /**
     * 
     * @param blkNumToErase
     * @return
     * @throws Exception
     */
		public byte eraseFlash(byte[] blkNumToErase) throws Exception{
      // Returns the status byte that follows the reply header.
      IPMIMessage resMessage = eraseFlashCommand(blkNumToErase);
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];
          return status;
        }
      }
      throw new IPMIException("Call eraseFlashCommand failed");          
		}
		/**
     * 
     * @param blkNum
     * @param protect
     * @return
     * @throws Exception
     */
		public byte protectFlash(byte[] blkNum,byte protect) throws Exception{
      // Returns the status byte that follows the reply header.
      IPMIMessage resMessage = protectFlashCommand(blkNum,protect);      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];
          return status;
        }
      }
      throw new IPMIException("Call protectFlashCommand failed");          
		}
		/**
		 * 
		 * @param intMemOffset
		 * @param intFlashOffset
		 * @param intSizeToCopy
		 * @return sizeErased
		 * @throws Exception
		 */
		public int eraseCopyFlash(int intMemOffset,int intFlashOffset, int intSizeToCopy) throws Exception{
      // Encodes the three ints to 4 bytes each and returns the device's copied-byte count, LSB
      // first. flashWorker and the section flasher compare it with the requested size and throw on
      // a mismatch.
      byte[] memOffset = new byte[4];
      ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);
      byte[] flashOffset = new byte[4];
      ByteUtility.intTo4Bytes(flashOffset, 0, intFlashOffset);
      byte[] sizeToCopy = new byte[4];
      ByteUtility.intTo4Bytes(sizeToCopy, 0, intSizeToCopy);
		  
      IPMIMessage resMessage = eraseCopyFlashCommand(memOffset,flashOffset,sizeToCopy);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] sizeCopied = new byte[4];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, sizeCopied, 0, sizeCopied.length);
          // The copied-byte count is read from the four bytes right after the header.
          return ByteUtility.fourBytesToIntByLSBFirst(sizeCopied);
        }
      }
      throw new IPMIException("Call eraseCopyFlashCommand failed");          		  
		}
    /**
     * Unlike most wrappers it does not call isFail; only a null reply or nonzero completion code
     * throws. Callers poll progress[0] until it equals 0x64, which is 100.
     */
    public ECFStatus getECFStatus() throws Exception{
      IPMIMessage resMessage = getECFStatusCommand();
      
      if(resMessage!=null && resMessage.completionCode == 0){                
          YafuHeader yafuHeader = new YafuHeader();
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          ECFStatus  ecsStatus = new ECFStatus();
          // Status is the first 4 bytes after the header and progress the next 2, so a reply
          // shorter than 18 bytes makes the copy throw.
          System.arraycopy(resMessage.data, index, ecsStatus.status, 0, 4);
          System.arraycopy(resMessage.data, index+4, ecsStatus.progress, 0, 2);       
          return ecsStatus;       
      }
      throw new IPMIException("Call getECFStatusCommand failed");               
    }
    /**
     * Reads status from the first bytes after the header, the offset from +4 and progress from +8,
     * so the reply must hold at least 22 bytes.
     */
    public VerifyStatus getVerifyStatus() throws Exception{
      IPMIMessage resMessage = getVerifyStatusCommand();
      
      if(resMessage!=null && resMessage.completionCode == 0){                
          YafuHeader yafuHeader = new YafuHeader();
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          VerifyStatus  verifyStatus = new VerifyStatus();
          // Callers test only status[0] and progress[0].
          System.arraycopy(resMessage.data, index, verifyStatus.status, 0, 2);
          System.arraycopy(resMessage.data, index+4, verifyStatus.offset, 0, 4);
          System.arraycopy(resMessage.data, index+8, verifyStatus.progress, 0, 2);       
          return verifyStatus;       
      }
      throw new IPMIException("Call getVerifyStatusCommand failed");               
    }
		/**
		 * 
		 * @param intMemOffset
		 * @param intFlashOffset
		 * @param intSizeToVerify
		 * @return unverified region Offset
		 * @throws Exception
		 */
		public byte[] verifyFlash(int intMemOffset,int intFlashOffset, int intSizeToVerify) throws Exception{
      // Encodes the three ints to 4 bytes each and returns the 4 bytes after the reply header
      // unchanged.
      byte[] memOffset = new byte[4];
      ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);
      byte[] flashOffset = new byte[4];
      ByteUtility.intTo4Bytes(flashOffset, 0, intFlashOffset);
      byte[] sizeToVerify = new byte[4];
      ByteUtility.intTo4Bytes(sizeToVerify, 0, intSizeToVerify);
      
      IPMIMessage resMessage = verifyFlashCommand(memOffset,flashOffset,sizeToVerify);
      //Here is different, BMC will response 0x17 for vary flash.
      if(resMessage!=null && (resMessage.completionCode == 0 || resMessage.completionCode == 0x17)){
        // Only completion codes 0 and 0x17 reach this check; any other code falls through to the
        // 'failed' exception below.
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] offset = new byte[4];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, offset, 0, offset.length);
          return offset;
        }
      }
      throw new IPMIException("Call verifyFlashCommand failed");          		  		  
		}
		
		/**
		 * Only the offset is encoded here; sizeToRead must already be the 2-byte field the command
		 * expects.
		 */
		public byte[] readMemory(int intMemOffset,byte readWidth,byte[] sizeToRead) throws Exception{
      byte[] memOffset = new byte[4];
      ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);
		  
      IPMIMessage resMessage = readMemoryCommand(memOffset,readWidth,sizeToRead);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          // The returned array is as long as the reply minus the 12 header bytes.
          byte[] raw = new byte[resMessage.data.length - yafuHeader.raw.length];
          System.arraycopy(resMessage.data, index, raw, 0, raw.length); 
          return raw;
        }
      }
      throw new IPMIException("Call readMemoryCommand failed");          		  		  
		}
	  /**
	   * Encodes the address to 4 bytes and returns the 2-byte written count. Every upload loop in
	   * this class calls it with width 0x08.
	   */
	  public int writeMemory(int intMemOffset,byte writeWidth,byte[] rawToWrite) throws Exception{
      byte[] memOffset = new byte[4];
      ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);
      
      IPMIMessage resMessage = writeMemoryCommand(memOffset,writeWidth,rawToWrite);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] sizeWritten = new byte[2];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, sizeWritten, 0, sizeWritten.length);
          // Only the two bytes right after the header are decoded into the count.
          return ByteUtility.twoBytesToInt(sizeWritten);
        }
      }
      throw new IPMIException("Call writeMemoryCommand failed");          		  		   
		}
		/**  
		 * 
		 * @param memOffsetSrc
		 * @param memOffsetDest
		 * @param sizeToCopy
		 * @return sizeCopied
		 * @throws Exception
		 */
		public int copyMemory(byte[] memOffsetSrc, byte[]memOffsetDest,byte[] sizeToCopy) throws Exception{
      // All three fields arrive pre-encoded. The result is the 4-byte copied count, decoded LSB
      // first.
      IPMIMessage resMessage = copyMemoryCommand(memOffsetSrc, memOffsetDest, sizeToCopy);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] sizeCopied = new byte[4];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, sizeCopied, 0, sizeCopied.length);
          return ByteUtility.fourBytesToIntByLSBFirst(sizeCopied);
        }
      }
      throw new IPMIException("Call copyMemoryCommand failed");          
		}
    /**
     * 
     * @param memOffset1
     * @param memOffset2
     * @param sizeToComp
     * @return the offset where memory loc. differ.
     * @throws Exception
     */
   public byte[] compareMemory(byte[] memOffset1,byte[] memOffset2,byte[] sizeToComp) throws Exception{
     // All three fields arrive pre-encoded. The 4 reply bytes after the header are returned
     // undecoded.
     IPMIMessage resMessage = compareMemoryCommand(memOffset1, memOffset2, sizeToComp);
     
     if(resMessage!=null && resMessage.completionCode == 0){
       byte code = yafuStatus.isFail(resMessage.data);
       if(code!=0x00){
         throw new IPMIException(yafuStatus.getErrorMessage(code));
       }else{
         YafuHeader yafuHeader = new YafuHeader();
         byte[] offset = new byte[4];
         
         int index = 0;
         System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
         index = yafuHeader.raw.length;
         System.arraycopy(resMessage.data, index, offset, 0, offset.length);
         return offset;
       }
     }
     throw new IPMIException("Call compareMemoryCommand failed");            
    }
    /**
     * 
     * @param memOffsetToClear
     * @param sizeToClear
     * @return
     * @throws Exception
     */
		public int clearMemory(byte[] memOffsetToClear,byte[] sizeToClear) throws Exception{
      // Returns the 4-byte cleared count, decoded LSB first.
      IPMIMessage resMessage = clearMemoryCommand(memOffsetToClear, sizeToClear);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          byte[] sizeCleared = new byte[4];
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          System.arraycopy(resMessage.data, index, sizeCleared, 0, sizeCleared.length);
          return ByteUtility.fourBytesToIntByLSBFirst(sizeCleared);
        }
      }
      throw new IPMIException("Call clearMemoryCommand failed");        		  		 		  
		}
		/**
		 * 
		 * @param varName
		 * @return status : non zero =error
		 * @throws Exception
		 */
		public StatusResult getBootConfig(byte[] varName)throws Exception{
      // Splits the reply into the first byte after the header, which becomes status, and all
      // remaining bytes, which become result. A 20-byte reply gives status at index 12 and a
      // 7-byte result.
      IPMIMessage resMessage = getBootConfigCommand(varName);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];index++;
          
          byte[] result = new byte[resMessage.data.length - index];
          System.arraycopy(resMessage.data, index, result, 0, result.length);
          
          StatusResult statusResult = new StatusResult();
          statusResult.status = status;
          statusResult.result = result;
          
          return statusResult;
        }
      }
      throw new IPMIException("Call getBootConfig failed");        		            
		}
		/**
		 * Sends the name and value and returns the status byte after the header. restoreBootConfig
		 * calls it once per saved variable.
		 */
		public byte setBootConfig(byte[] varName,byte[] value) throws Exception{
      IPMIMessage resMessage = setBootConfigCommand(varName,value);
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];
          return status;
        }
      }
      throw new IPMIException("Call setBootConfig failed");        		         		  		  
		}
		/**
		 * Same split as getBootConfig. The result bytes hold variable names that backupBootConfig
		 * separates on zero and space bytes.
		 */
		public StatusResult getBootVars() throws Exception{
      IPMIMessage resMessage = getBootVarsCommand();
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];index++;
          
          byte[] result = new byte[resMessage.data.length - index];
          System.arraycopy(resMessage.data, index, result, 0, result.length);
          
          StatusResult statusResult = new StatusResult();
          statusResult.status = status;
          statusResult.result = result;
          
          return statusResult;
        }
      }
      throw new IPMIException("Call getBootVarsCommand failed");        		            		  		  
		}
    /**
     * Returns the status byte after the header.
     */
    public byte deactivateFlash() throws Exception{
      IPMIMessage resMessage = deactivateFlashCommand();
      
      if(resMessage!=null && resMessage.completionCode == 0){
        byte code = yafuStatus.isFail(resMessage.data);
        if(code!=0x00){
          throw new IPMIException(yafuStatus.getErrorMessage(code));
        }else{
          YafuHeader yafuHeader = new YafuHeader();
          
          int index = 0;
          System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
          index = yafuHeader.raw.length;
          byte status = resMessage.data[index];
          return status;
        }
      }
      throw new IPMIException("Call deactivateFlashCommand failed");        		      		  
    }
    /**
     * Encodes the wait time into 2 bytes and sends the reset without waiting for a reply. The
     * flows pass 5 and the test entry passes 1.
     */
    public void dropResetDevice(int waitSec) throws Exception{
      byte[] waitSecBytes = new byte[2];
      ByteUtility.intTo2Bytes(waitSecBytes, 0, waitSec);     
      resetDeviceCommand(waitSecBytes);
    }
    private void INNER_CLASS____________(){};
		/**
		 * Raw holder filled by getECFStatus; only progress[0] is read by the workers.
		 */
		public class ECFStatus{
		  public byte status [] = new byte[4];
		  public byte progress [] = new byte[2];
		}
    /**
     * Raw holder filled by getVerifyStatus; the section verifier tests status[0] and progress[0].
     */
    public class VerifyStatus{
      public byte status [] = new byte[4];
      public byte offset [] = new byte[4];
      public byte progress [] = new byte[2];
    }
		/**
		 * Pairs the status byte of a boot-variable reply with the bytes that follow it.
		 */
		public class StatusResult{
		  public byte status;
		  public byte[] result;
		}
		/**
		 * Fixed 73-byte status record decoded from the getStatus reply.
		 */
		public class Status{
			public byte lastStatusCode[] = new byte[2];
			public byte yafuState[] = new byte[2];
			public byte mode[] = new byte[2];
			public byte reserved[] = new byte[2];
			public byte message[] = new byte[65];
			public byte[] raw;
			public Status(){
				// raw is 2+2+2+2+65 = 73 bytes, and getStatus copies that many bytes after the
				// header into it before formRaw.
				raw = new byte[lastStatusCode.length + 
				               yafuState.length + 
				               mode.length + 
				               reserved.length + 
				               message.length];
			}
			/**
			 * The message field is printed both as hex and as text in the platform default
			 * charset.
			 */
			public String toString(){
				String retStr = "";
				retStr += "lastStatusCode = "+ByteUtility.bytesToHex(lastStatusCode)+"\n";
				retStr += "yafuState = "+ByteUtility.bytesToHex(yafuState)+"\n";
				retStr += "mode = "+ByteUtility.bytesToHex(mode)+"\n";
				retStr += "reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
				retStr += "message = "+ByteUtility.bytesToHex(message)+"("+new String(message)+")"+"\n";
				retStr += "raw = "+ByteUtility.bytesToHex(raw)+"\n";
				return retStr;
			}
			/**
			 * The parameter shadows the raw field. getStatus passes the object's own raw array,
			 * which is why toString's raw line shows the reply bytes.
			 */
			public void formRaw(byte[] raw){
				int index = 0;
				
				System.arraycopy(raw, index, lastStatusCode, 0, lastStatusCode.length);index+=lastStatusCode.length;
				System.arraycopy(raw, index, yafuState, 0, yafuState.length);index+=yafuState.length;
				System.arraycopy(raw, index, mode, 0, mode.length);index+=mode.length;
				System.arraycopy(raw, index, reserved, 0, reserved.length);index+=reserved.length;
				System.arraycopy(raw, index, message, 0, message.length);index+=message.length;				
			}
		}
		/**
		 * Fixed 28-byte firmware record decoded from the getFirmwareInfo reply; flashFlow90 prints
		 * its version string.
		 */
		public class FirmwareInfo{
		  public byte firmwareMajorVersion;
		  public byte firmwareMinorVersion;
		  public byte firmwareAuxVersion[] = new byte[2];
		  public byte firmwareBuildNumber[] = new byte[4];
		  public byte reserved[] = new byte[4];
		  public byte firmwareName[] = new byte[8];
		  public byte firmwareSize[] = new byte[4];
		  public byte productID[] = new byte[4];
		  public byte raw[];
		  
		  public FirmwareInfo(){
		    // 1 + 1 for the two single-byte version fields, then 2+4+4+8+4+4, for 28 bytes in
		    // total.
		    raw = new byte[2 + //firmware major and minor version
		                   firmwareAuxVersion.length + 
		                   firmwareBuildNumber.length +
		                   reserved.length +
		                   firmwareName.length +
		                   firmwareSize.length +
		                   productID.length];
		  }
		  public String toString(){
		    String retStr = "";
		    retStr += "firmwareMajorVersion = "+ByteUtility.byteToHex(firmwareMajorVersion)+"\n";
		    retStr += "firmwareMinorVersion = "+ByteUtility.byteToHex(firmwareMinorVersion)+"\n";
		    retStr += "firmwareAuxVersion = "+ByteUtility.bytesToHex(firmwareAuxVersion)+"\n";
		    retStr += "firmwareBuildNumber = "+ByteUtility.bytesToHex(firmwareBuildNumber)+"\n";
		    retStr += "reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
		    retStr += "firmwareName = "+ByteUtility.bytesToHex(firmwareName)+"("+new String(firmwareName)+")"+"\n";
		    retStr += "firmwareSize = "+ByteUtility.bytesToHex(firmwareSize)+"\n";
		    retStr += "productID = "+ByteUtility.bytesToHex(productID)+"\n";
		    retStr += "raw = "+ByteUtility.bytesToHex(raw)+"\n";
		    
		    return retStr;
		  }
		  public void formRaw(byte[] raw){
		    int index = 0;
		    firmwareMajorVersion = raw[index];index++;
		    firmwareMinorVersion = raw[index];index++;
		    System.arraycopy(raw, index, firmwareAuxVersion, 0, firmwareAuxVersion.length);index+=firmwareAuxVersion.length;
		    System.arraycopy(raw, index, firmwareBuildNumber, 0, firmwareBuildNumber.length);index+=firmwareBuildNumber.length;
		    System.arraycopy(raw, index, reserved, 0, reserved.length);index+=reserved.length;
		    System.arraycopy(raw, index, firmwareName, 0, firmwareName.length);index+=firmwareName.length;
		    System.arraycopy(raw, index, firmwareSize, 0, firmwareSize.length);index+=firmwareSize.length;
		    System.arraycopy(raw, index, productID, 0, productID.length);
		  }
		  /**
		   * Concatenates the signed byte values, so major 1, minor 2 and aux[0] 3 give "1.2.3".
		   * Bytes above 0x7F print as negative numbers.
		   */
		  public String getVersionString(){
		    String ver = ""+firmwareMajorVersion+"."+firmwareMinorVersion+"."+firmwareAuxVersion[0];
		    return ver;
		  }
		}
		/**
		 * Fixed 20-byte flash description. The workers read flashEraseBlkSize LSB first as their
		 * block size, and backupFirmware reads flashSize.
		 */
		public class FlashInfo{
  		public byte flashSize[] = new byte[4];
  		public byte flashAddress[] = new byte[4];
  		public byte flashEraseBlkSize[] = new byte[4];
  		public byte flashProductID[] = new byte[2];
  		public byte flashWidth;
  		public byte FMHCompliance;
  		public byte reserved[] = new byte[2];
  		public byte noEraseBlks[] = new byte[2];
  		public byte[] raw;
  		public FlashInfo(){
  			// 4+4+4+2, plus two single bytes, plus 2+2, for 20 bytes in total.
  			raw = new byte[flashSize.length + 
  			               flashAddress.length + 
  			               flashEraseBlkSize.length + 
  			               flashProductID.length +
  			               1 + //flashWidth
  			               1 + //FMHCompliance
  			               reserved.length + 
  			               noEraseBlks.length];
  		}
  		public String toString(){
  			String retStr = "";
  			retStr += "flashSize = "+ByteUtility.bytesToHex(flashSize)+"\n";
  			retStr += "flashAddress = "+ByteUtility.bytesToHex(flashAddress)+"\n";
  			retStr += "flashEraseBlkSize = "+ByteUtility.bytesToHex(flashEraseBlkSize)+"\n";
        retStr += "flashProductID = "+ByteUtility.bytesToHex(flashProductID)+"\n";
        retStr += "flashWidth = "+ByteUtility.byteToHex(flashWidth)+"\n";
        retStr += "FMHCompliance = "+ByteUtility.byteToHex(FMHCompliance)+"\n";
        retStr += "reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
        retStr += "noEraseBlks = "+ByteUtility.bytesToHex(noEraseBlks)+"\n";
        retStr += "raw = "+ByteUtility.bytesToHex(raw)+"\n";
        
  			return retStr;
  		}
  		public void formRaw(byte[] raw){
  			int index = 0;
  			System.arraycopy(raw, index, flashSize, 0, flashSize.length);index += flashSize.length;
  			System.arraycopy(raw, index, flashAddress, 0, flashAddress.length);index += flashAddress.length;
  			System.arraycopy(raw, index, flashEraseBlkSize, 0, flashEraseBlkSize.length);index += flashEraseBlkSize.length;
  			System.arraycopy(raw, index, flashProductID, 0, flashProductID.length);index += flashProductID.length;
  			flashWidth = raw[index];index++;
  			FMHCompliance = raw[index];index++;
  			System.arraycopy(raw, index, reserved, 0, reserved.length);index += reserved.length;
  			System.arraycopy(raw, index, noEraseBlks, 0, noEraseBlks.length);
  		}
  	}
	  /**
	   * 12-byte header that precedes every request and reply. Requests set yafuCmd[0], datalen and
	   * the CRC before toRaw, and replies are copied back through fromRaw.
	   */
	  public class YafuHeader{
	    public byte[] seqnum;
	    public byte[] yafuCmd;
	    public byte[] datalen;
	    public byte[] crc32CheckSum;
	    public byte[] raw;
	    /**
	     * Running CRC state per header. calCRC32 restarts it, while updateCRC32 keeps adding to
	     * it.
	     */
	    CRC32 crc32 = new CRC32();
	    public YafuHeader(){
	      // The last sequence byte is position 3 of the wire header, the byte isFail inspects in
	      // replies.
	      seqnum = new byte[]{0,0,0,2};
	      // Only yafuCmd[0] is ever set by the builders, so the second byte stays 0.
	      yafuCmd = new byte[2];
        datalen = new byte[2];
        crc32CheckSum = new byte[4];
        raw = new byte[seqnum.length + 
                       yafuCmd.length + 
                       datalen.length +
                       crc32CheckSum.length];
	    }
	    public String toString(){
	      String retStr = "";
	      retStr += "seqnum = "+ByteUtility.bytesToHex(seqnum)+"\n";
	      retStr += "yafuCmd = "+ByteUtility.bytesToHex(yafuCmd)+"\n";
	      retStr += "datalen = "+ByteUtility.bytesToHex(datalen)+"\n";
	      retStr += "crc32CheckSum = "+ByteUtility.bytesToHex(crc32CheckSum)+"\n";
	      retStr += "raw = "+ByteUtility.bytesToHex(raw)+"\n";
	      
	      return retStr;
	    }
	    /**
	     * Splits 12 bytes back into the four fields in wire order, so raw must hold at least 12
	     * bytes.
	     */
	    public void fromRaw(byte[] raw){
	      int index = 0;
	      System.arraycopy(raw, index, seqnum, 0, seqnum.length);index += seqnum.length;
        System.arraycopy(raw, index, yafuCmd, 0, yafuCmd.length);index += yafuCmd.length;
        System.arraycopy(raw, index, datalen, 0, datalen.length);index += datalen.length;
        System.arraycopy(raw, index, crc32CheckSum, 0, crc32CheckSum.length);
	    }
	    /**
	     * Builds a new array on each call, so it must run after datalen and the CRC are final.
	     */
	    public byte[] toRaw(){
	      byte[] raw = new byte[seqnum.length + 
	                            yafuCmd.length + 
	                            datalen.length + 
	                            crc32CheckSum.length]; 
	      
	      int index = 0;
        System.arraycopy(seqnum, 0, raw, index, seqnum.length);index += seqnum.length;
        System.arraycopy(yafuCmd, 0, raw, index, yafuCmd.length);index += yafuCmd.length;
        System.arraycopy(datalen, 0, raw, index, datalen.length);index += datalen.length;
        System.arraycopy(crc32CheckSum, 0, raw, index, crc32CheckSum.length);
	      return raw;
	    }
	    public void calCRC32(byte[] data){
        calCRC32(data,0,data.length);
	    }
	    
	    /**
	     * Restarts the CRC, hashes data[offset..offset+len) and stores the 32-bit result in
	     * crc32CheckSum.
	     */
	    public void calCRC32(byte[] data,int offset,int len){
        crc32.reset();
        crc32.update(data, offset, len);
        long crcValue = crc32.getValue();
        ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcValue);	      
	    }
	    
	    /**
	     * CRC32.update(int) uses the low 8 bits, so a negative byte such as (byte)0x80 is hashed
	     * as 0x80. crc32CheckSum is rewritten after every update and holds the CRC of everything
	     * added since the last reset.
	     */
	    public void updateCRC32(byte data){
	      crc32.update(data);
        long crcValue = crc32.getValue();
        ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcValue);
	    }
	    
	    /**
	     * Adds the whole array to the running CRC and rewrites crc32CheckSum, so a chain of calls
	     * gives the CRC of the concatenated payload.
	     */
	    public void updateCRC32(byte[] data){
        crc32.update(data);
        long crcValue = crc32.getValue();
        ByteUtility.longTo4Bytes(crc32CheckSum, 0, crcValue);
      }

	    /**
	     * Clears only the running state; crc32CheckSum keeps its old bytes until the next update.
	     */
	    public void resetCRC32(){
        crc32.reset();
	    }
	    
	    /**
	     * Always 12: 4 sequence bytes, 2 command bytes, 2 length bytes and 4 CRC bytes.
	     */
	    public int size(){
	      return seqnum.length +
                 yafuCmd.length + 
                 datalen.length + 
                 crc32CheckSum.length;
	    }
	  }
	  
	  /**
	   * One 64-byte module header: a 24-byte header part (8+2+2+4+4+3+1) followed by a 40-byte
	   * module part. It is read both from image files and from the device's getFMHInfo reply.
	   */
	  public class FMHInfo{
	    
	    public byte[] fmhSignature = new byte[8];
      public byte[] fmhVersion = new byte[2];//Combination of Major and minor version
      public byte[] fmhSize = new byte[2];
      public byte[] allocatedSize = new byte[4];
      public byte[] fmhLocation = new byte[4];//relative to the beginning of the firmware file.
      public byte[] fmhReserved = new byte[3];
      public byte headerChecksum;
      public byte[] moduleName = new byte[8];
      public byte[] moduleVersion = new byte[2];//Combination of Major and minor version,BCD format
      public byte[] moduleType = new byte[2];
      public byte[] moduleLocation = new byte[4];//Location of the module within firmware file relative to beginning of firmware file.
      public byte[] moduleSize = new byte[4];//Size in bytes of the module with FM Header
      public byte[] moduelFlags = new byte[2];
      public byte[] moduleLoadAddress = new byte[4];//Address where the module is to be loaded in the target
      public byte[] moduleChecksum = new byte[4];//Module checksum.calculated using CRC32
      public byte[] moduleReserved = new byte[8];
      public byte[] endSignature = new byte[2];//0x0A,0x0D, ‘\n','\r'
      public byte[] raw;
      /**
       * Module type table used only by toString.
       */
      private Hashtable ht;
      
      public FMHInfo(){
        // The field is always null at this point, so every instance builds its own table.
        if(ht==null){
          ht = new Hashtable();
          ht.put("00", "Unknown");
          ht.put("01", "Boot Loader");
          ht.put("02", "Firmware");
          ht.put("03", "OS Kernel");
          ht.put("04", "FPGA Microcode");
          ht.put("05", "ELF Executable");
          ht.put("06", "Linux Image (UImage)");
          ht.put("07", "Cramfs Initrd");
          ht.put("08", "Linux Kernel");
          ht.put("09", "Linux Root FileSystem");
          ht.put("10", "JFFS File System");
          ht.put("11", "JFFS2 File System");
          ht.put("20", "Configuration (JFFS)");
          ht.put("21", "Configuration(JFFS2)");
          ht.put("30", "Configuration (>= 1.4)");
          ht.put("40", "Web Pages");
          ht.put("50", "PDK");
        }
      }
	    /**
	     * raw must hold at least 64 bytes. The array is kept by reference as this.raw, not copied.
	     */
	    public void fromRaw(byte[] raw){
	      int index = 0;
	      
	      System.arraycopy(raw, index, fmhSignature, 0, fmhSignature.length);index+=fmhSignature.length;
	      System.arraycopy(raw, index, fmhVersion, 0, fmhVersion.length);index+=fmhVersion.length;
	      System.arraycopy(raw, index, fmhSize, 0, fmhSize.length);index+=fmhSize.length;
	      System.arraycopy(raw, index, allocatedSize, 0, allocatedSize.length);index+=allocatedSize.length;
	      System.arraycopy(raw, index, fmhLocation, 0, fmhLocation.length);index+=fmhLocation.length;
	      System.arraycopy(raw, index, fmhReserved, 0, fmhReserved.length);index+=fmhReserved.length;
	      headerChecksum = raw[index];index++;
	      System.arraycopy(raw, index, moduleName, 0, moduleName.length);index+=moduleName.length;
	      System.arraycopy(raw, index, moduleVersion, 0, moduleVersion.length);index+=moduleVersion.length;
	      System.arraycopy(raw, index, moduleType, 0, moduleType.length);index+=moduleType.length;
	      System.arraycopy(raw, index, moduleLocation, 0, moduleLocation.length);index+=moduleLocation.length;
	      System.arraycopy(raw, index, moduleSize, 0, moduleSize.length);index+=moduleSize.length;
	      System.arraycopy(raw, index, moduelFlags, 0, moduelFlags.length);index+=moduelFlags.length;
	      System.arraycopy(raw, index, moduleLoadAddress, 0, moduleLoadAddress.length);index+=moduleLoadAddress.length;
	      System.arraycopy(raw, index, moduleChecksum, 0, moduleChecksum.length);index+=moduleChecksum.length;
	      System.arraycopy(raw, index, moduleReserved, 0, moduleReserved.length);index+=moduleReserved.length;
	      System.arraycopy(raw, index, endSignature, 0, endSignature.length);index+=endSignature.length;
	      // The caller's array is stored as is, so changing it later changes what raw shows.
	      this.raw = raw;
	    }
	    public String toString(){
        String retStr = "";
        
        retStr += "fmhSignature = "+ByteUtility.bytesToHex(fmhSignature)+"("+new String(fmhSignature)+"}"+"\n";
        retStr += "fmhVersion = "+ByteUtility.bytesToHex(fmhVersion)+"\n";
        retStr += "fmhSize = "+ByteUtility.bytesToHex(fmhSize)+"("+ByteUtility.twoBytesToIntLSB(fmhSize)+")"+"\n";
        retStr += "allocatedSize = "+ByteUtility.bytesToHex(allocatedSize)+"("+ByteUtility.fourBytesToIntByLSBFirst(allocatedSize)+")"+"\n";
        retStr += "fmhLocation = "+ByteUtility.bytesToHex(fmhLocation)+"("+ByteUtility.fourBytesToIntByLSBFirst(fmhLocation)+")"+"\n";
        retStr += "fmhReserved = "+ByteUtility.bytesToHex(fmhReserved)+"\n";
        retStr += "headerChecksum = "+ByteUtility.byteToHex(headerChecksum)+"\n";
        retStr += "moduleName = "+ByteUtility.bytesToHex(moduleName)+"("+new String(moduleName)+")"+"\n";
        retStr += "moduleVersion = "+ByteUtility.bytesToHex(moduleVersion)+"\n";
        // The key is the text that byteToHex gives for the first moduleType byte. A type missing
        // from the table prints as null.
        retStr += "moduleType = "+ByteUtility.bytesToHex(moduleType)+"("+ht.get(ByteUtility.byteToHex(moduleType[0]))+")"+"\n";
        retStr += "moduleLocation = "+ByteUtility.bytesToHex(moduleLocation)+"\n";
        retStr += "moduleSize = "+ByteUtility.bytesToHex(moduleSize)+"("+ByteUtility.fourBytesToIntByLSBFirst(moduleSize)+")"+"\n";
        retStr += "moduelFlags = "+ByteUtility.bytesToHex(moduelFlags)+"\n";
        retStr += "moduleLoadAddress = "+ByteUtility.bytesToHex(moduleLoadAddress)+"\n";
        retStr += "moduleChecksum = "+ByteUtility.bytesToHex(moduleChecksum)+"\n";
        retStr += "moduleReserved = "+ByteUtility.bytesToHex(moduleReserved)+"\n";
        retStr += "endSignature = "+ByteUtility.bytesToHex(endSignature)+"\n";
        
        return retStr;
      }
	  }
	  
	  /**
	   * Maps the error code of a failed reply to a name for IPMIException messages.
	   */
	  public class YafuStatus{
      Hashtable ht = new Hashtable(); 
	    public YafuStatus(){
        ht.put("00","YAFU_CC_NORMAL");
        ht.put("CC","YAFU_CC_INVALID_DATLEN");
        ht.put("02","YAFU_CC_ALLOC_ERR");
        ht.put("03","YAFU_CC_DEV_OPEN_ERR");
        ht.put("04","YAFU_CC_SEEK_ERR");
        ht.put("05","YAFU_CC_READ_ERR");
        ht.put("06","YAFU_CC_WRITE_ERR");
        ht.put("07","YAFU_CC_MEM_ERASE_ERR");
        ht.put("08","YAFU_CC_IN_DEACTIVATE");
        ht.put("09","YAFU_OFFSET_NOT_IN_REASE_BOUNDARY");
        ht.put("10","YAFU_SIZE_NOT_IN_REASE_BOUNDARY");
        ht.put("11","YAFU_FLASH_ERASE_FAILURE");
        ht.put("12","YAFU_INVALID_CHECKSUM");
	    }
	    /**
	     * Uses byteToHex's text for the code as the key. Codes without an entry return the fixed
	     * fallback text.
	     */
	    public String getErrorMessage(byte code){
	      String codeStr = ByteUtility.byteToHex(code);
	      String errorMessage = (String)ht.get(codeStr);
	      if(errorMessage==null) return "Udefined"; 
	      return errorMessage;
	    }
	    /**
	     * Takes the whole reply. Byte 3, the last sequence byte, equal to 0xFF marks failure, and
	     * byte 11, the last CRC byte, then carries the error code. Any other byte 3 returns 0, as
	     * does a marked reply whose byte 11 is 0, and both are treated as success.
	     */
	    public byte isFail(byte[] yafuHeaderRaw){
	      if(yafuHeaderRaw[3]!=(byte)0xFF) return 0x00;
	      return yafuHeaderRaw[11];
	    }
	  }
	/**
	 * Only wraps the name; nothing is read until a scan or lookup runs.
	 */
	public FirmwareFile getFirmwareFile(String filename){
	  return new FirmwareFile(filename);
	}
	/**
	 * Inner class, so it needs an enclosing command instance; main_checkFirmware creates one with
	 * a null interface just for that.
	 */
	public class FirmwareFile{
	  String filename;
	  File firmware;
	  /**
	   * Null until a scan runs; each lookup below scans lazily on first use and reuses the list
	   * afterwards.
	   */
	  ArrayList<FMHInfo> fmhInfos;
	  /**
	   * Set by getFMHInfos when FW_VERSION= text is found, and null otherwise.
	   */
	  String firmwareVersionString;
	  
	  public FirmwareFile(String filename){
	    this.filename = filename;
	    this.firmware = new File(this.filename);
	  }
    /**
     * Leaves firmware null, so fileSize and the scans need the other constructor.
     */
    public FirmwareFile(){

    }
    
	  /**
	   * File.length returns 0 for a missing file, which makes the worker loops run zero times.
	   */
	  public long fileSize(){
	    return firmware.length();
	  }
	  public String getFirmwareVersionString(){
	    return firmwareVersionString;
	  }
	  /**
	   * Scans in 64-byte steps, so only module headers that start on a 64-byte boundary are found.
	   */
	  public ArrayList<FMHInfo> getFMHInfos_old() throws Exception{
        ArrayList<FMHInfo> fmhInfoList  = new ArrayList<FMHInfo>();
        String fmhSignature = "$MODULE$";
        int fmhStructureSize = 64;

        RandomAccessFile raf = new RandomAccessFile(firmware, "r");
        byte[] chunk = new byte[fmhStructureSize];
        // The loop seeks to each multiple of 64 and reads one header-sized block there.
        for(int i=0;i<firmware.length();i+=fmhStructureSize){
          chunk = new byte[64];
          raf.seek(i);
          int count = raf.read(chunk);
          // A short final read throws, so the file length must be a multiple of 64.
          if(count!=64){
            throw new Exception("File read error");
          }
          byte[] tempSignatureBytes = new byte[8];
          System.arraycopy(chunk, 0, tempSignatureBytes, 0, tempSignatureBytes.length);
          if(fmhSignature.equals(new String(tempSignatureBytes))){
            FMHInfo fmhInfo = new FMHInfo();
            fmhInfo.fromRaw(chunk);
            fmhInfoList.add(fmhInfo);
          }
        }   
        this.fmhInfos = fmhInfoList;
        raf.close();
        return fmhInfoList;
      }
    /**
     * Triggers a scan if needed and returns the first module named "boot", or null.
     */
    public FMHInfo getBootFMH() throws Exception {
      if (this.fmhInfos == null) {
        getFMHInfos();
      }
      for (int i = 0; i < fmhInfos.size(); i++) {
        // String.trim strips leading and trailing characters up to U+0020, NUL included, so a name
        // stored as "boot" plus four zero bytes matches.
        if ("boot".equals(new String(fmhInfos.get(i).moduleName).trim())) {
          return fmhInfos.get(i);
        }
      }
      return null;
    }
    public FMHInfo getConfigFMH() throws Exception {
      if (this.fmhInfos == null) {
        getFMHInfos();
      }
      for (int i = 0; i < fmhInfos.size(); i++) {
        if ("params".equals(new String(fmhInfos.get(i).moduleName).trim())) {
          return fmhInfos.get(i);
        }
      }
      return null;
    }
    /**
     * Same lookup with a caller-given name. A null name throws NullPointerException, and
     * flashWorker90PreserveConfig uses it with "conf".
     */
    public FMHInfo getFMHbyName(String name) throws Exception {
      if (this.fmhInfos == null) {
        getFMHInfos();
      }
      for (int i = 0; i < fmhInfos.size(); i++) {
        if (name.equals(new String(fmhInfos.get(i).moduleName).trim())) {
          return fmhInfos.get(i);
        }
      }
      return null;
    }    
    /**
     * Same lookup for the module named "hermon".
     */
    public FMHInfo getHermonFMH() throws Exception {
      if (this.fmhInfos == null) {
        getFMHInfos();
      }
      for (int i = 0; i < fmhInfos.size(); i++) {
        if ("hermon".equals(new String(fmhInfos.get(i).moduleName).trim())) {
          return fmhInfos.get(i);
        }
      }
      return null;
    }
    /**
     * Same lookup for "rainier". Both firmware-version checks depend on it to accept an image.
     */
    public FMHInfo getRainerFMH() throws Exception {
      if (this.fmhInfos == null) {
        getFMHInfos();
      }
      for (int i = 0; i < fmhInfos.size(); i++) {
        if ("rainier".equals(new String(fmhInfos.get(i).moduleName).trim())) {
          return fmhInfos.get(i);
        }
      }
      return null;
    }
	  /**
	   * Reads the image in 8 KB chunks, keeps one module header per chunk where "$MODULE$"
	   * appears, records the FW_VERSION= text, then caches the list for the lookups.
	   */
	  public ArrayList<FMHInfo> getFMHInfos() throws Exception{
	    ArrayList<FMHInfo> fmhInfoList  = new ArrayList<FMHInfo>();
	    RandomAccessFile raf = new RandomAccessFile(firmware, "r");

	    String fmhSignature = "$MODULE$";
	    String firmwareVersionSignature = "FW_VERSION=";
	    int fmhStructureSize = 64;
	    int chunkSize = 1024*8;

	    byte[] chunk = new byte[1024*8];
	    // Each chunk is read fresh at offset i and searched on its own, so a signature split
	    // across two chunks is not found.
	    for(int i=0;i<firmware.length();i+=chunkSize){//Read file in 8 KB chunks
	      chunk = new byte[chunkSize];
	      raf.seek(i);
	      int count = raf.read(chunk);
	      // Every chunk, the last included, must be a full 8192 bytes, so a file whose length is
	      // not a multiple of 8192 is rejected with an exception.
	      if(count!=chunkSize){
	        throw new Exception("Invalid file (X9,B9 Renesas BMC *.ima requried)");
	      }
	      
	      // ISO-8859-1 maps each byte to exactly one char, so an index found in the string is also
	      // the byte index in chunk.
	      String chunkString = new String(chunk,"8859_1");
	      
	      //Find FMH position
	      int index = chunkString.indexOf(fmhSignature);
	      // Only the first signature in each chunk is taken. It must start at least 64 bytes
	      // before the chunk end, or the copy below throws.
	      if(index != -1){
	        byte[] fmhBytes = new byte[fmhStructureSize];
	        // Copies the 64-byte header starting at the signature's byte offset inside the chunk.
	        System.arraycopy(chunk, index, fmhBytes, 0, fmhBytes.length);
	        FMHInfo fmhInfo = new FMHInfo();
	        fmhInfo.fromRaw(fmhBytes);
	        fmhInfoList.add(fmhInfo);
	      }
	      
	      //Find firmware version
	      int fwVerIndex = chunkString.indexOf(firmwareVersionSignature);
	      // Takes 7 bytes after the marker, or 6 when the seventh is not an ASCII digit. "1.15.0"
	      // followed by a newline gives "1.15.0", while seven digits-and-dots are kept whole.
	      if(fwVerIndex != -1){
	        byte[] fwVerBytes = new byte[7];
	        System.arraycopy(chunk, fwVerIndex+firmwareVersionSignature.length(), fwVerBytes, 0, fwVerBytes.length);
	        byte testB = fwVerBytes[6];
	        // Bytes 0x30 to 0x39 are the ASCII digits '0' to '9'.
	        if(testB<0x30 || testB>0x39){
	          fwVerBytes = new byte[6];
	          System.arraycopy(chunk, fwVerIndex+firmwareVersionSignature.length(), fwVerBytes, 0, fwVerBytes.length);
          }

	        // A later chunk with the marker overwrites this, so the last occurrence in the file
	        // wins.
	        firmwareVersionString = new String(fwVerBytes);
	      }
	    }   
	    // Replaces any earlier cache, so the lookups use the list from the latest scan.
	    this.fmhInfos = fmhInfoList;
	    raf.close();
	    return fmhInfoList;
	    
	  }
	}
	/**
	 * Must be set before a flow starts to redirect its output away from mout.
	 */
	public void setProgress(Progress progress){
		this.progress = progress;
	}
	/**
	 * Has to be set before calling a flow to take effect; the flows read it only at their start.
	 */
	public void setPreLoadFirmwareFile(FirmwareFile preLoadFirmwareFile){
	  this.preLoadFirmwareFile = preLoadFirmwareFile;
	}
	public Progress getProgress(){
		return this.progress;
	}
	public FirmwareFile getPreLoadFirmwareFile(){
	  return this.preLoadFirmwareFile;
	}
	private void FUNCTION____________(){};
	
	/**
	 * Reads the list of variable names, then fetches each value, returning them sorted by name.
	 * Duplicate names keep the value fetched last.
	 */
	public SortedMap<String, byte[]> backupBootConfig() throws Exception{
		SortedMap<String, byte[]> bootConfig = new TreeMap<String, byte[]>();
		StatusResult statusResut = getBootVars();
		for(int i=0;i<statusResut.result.length;i++){
			// Turns zero separators into spaces (32) in place, so one tokenizer splits on both.
			if(statusResut.result[i]==0){
				statusResut.result[i] = 32;
			}	
		}
		// Names become bytes and back through the default charset.
		StringTokenizer st = new StringTokenizer(new String(statusResut.result)," ");
		while (st.hasMoreTokens()) {
			String var = st.nextToken();
			StatusResult sResult = getBootConfig(var.getBytes());
			// Only the value bytes are kept; each per-variable status byte is dropped.
			bootConfig.put(var, sResult.result);
		}

		return bootConfig;
	}
	/**
	 * Writes every saved variable back through setBootConfig in sorted key order. A failure reply
	 * stops at that variable with an exception.
	 */
	public void restoreBootConfig(SortedMap<String, byte[]> bootConfig) throws Exception{

		Iterator iter = bootConfig.keySet().iterator();
		while (iter.hasNext()) {
			String var = (String)iter.next();
			byte[] value = bootConfig.get(var);
			// The returned status byte is not checked here.
			setBootConfig(var.getBytes(), value);
		}	
	}
	
  /**
   * Flashes the image one erase block at a time: stage the block in device memory in 512-byte
   * writes, erase-copy it to flash, verify, free the memory, then advance. When isUpgradeBoot or
   * isUpgradeConfig is false, the boot or "params" module's allocated area is stepped over once.
   */
  private void flashWorker(FirmwareFile firmwareFile,boolean isUpgradeBoot,boolean isUpgradeConfig
      ) throws Exception{
    int chunkSize = 512;
    int upgradedBytes = 0;
    int sizeToFlash = 0;
    int eraseBlockSize = 0;
    // The first five blocks are timed, and their average then drives the remaining-time estimate.
    int totalTimeSpentCount = 5;//to calculate left time
    int totalTimeSpentCountBak = totalTimeSpentCount;//to calculate left time
    long timeSpent[] = new long[totalTimeSpentCount];//to calculate left time
    long avgTimeSpent = 0;
    boolean alreadySkipConfig=false;
    boolean alreadySkipBoot=false;
    
    // Either lookup may return null. bootFMHInfo must exist when isUpgradeBoot is false, and
    // configFHMInfo when isUpgradeConfig is false, because their locations are read below.
    FMHInfo bootFMHInfo = firmwareFile.getBootFMH();
    FMHInfo configFHMInfo = firmwareFile.getConfigFMH();
    
    FlashInfo flashInfo  = getFlashInfo();
    // The results of these two calls are unused; a failure reply from either throws before any
    // memory is allocated.
    getFirmwareInfo();
    getStatus();
    
    RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");
    
    // The erase block size sets how much is staged and flashed per pass.
    eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
    
    while(upgradedBytes<firmwareFile.fileSize()){
      
      Calendar chuckstartTime = Calendar.getInstance();
      
      if(!isUpgradeBoot){
        //skip boot
        int  bootLocation = ByteUtility.fourBytesToIntByLSBFirst(bootFMHInfo.fmhLocation);
        // With 64 KB blocks, config at 0x100000 and 0x40000 allocated, the pass at 0xF0000 is
        // flashed (0xF0000+0x10000 is not greater), then at 0x100000 the position jumps to
        // 0x140000. The jump is by allocatedSize from the current position, and the flag stops a
        // second skip.
        if((upgradedBytes == bootLocation || upgradedBytes+eraseBlockSize>bootLocation)&& !alreadySkipBoot){
          upgradedBytes = upgradedBytes + ByteUtility.fourBytesToIntByLSBFirst(bootFMHInfo.allocatedSize);
          alreadySkipBoot=true;
          continue;
        }
      }
      if(!isUpgradeConfig){
        //skip config
        int  configLocation = ByteUtility.fourBytesToIntByLSBFirst(configFHMInfo.fmhLocation);
        // Same skip rule for the "params" module, with its own flag.
        if((upgradedBytes == configLocation || upgradedBytes+eraseBlockSize>configLocation)&& !alreadySkipConfig){
          upgradedBytes = upgradedBytes + ByteUtility.fourBytesToIntByLSBFirst(configFHMInfo.allocatedSize);
          alreadySkipConfig=true;
          continue;
        }
      }

      //pick sizeToFlash
      if(upgradedBytes+eraseBlockSize>firmwareFile.fileSize()){
        // The last block of the image is shorter: a 0x2008000-byte file with 0x10000 blocks ends
        // with a 0x8000-byte pass, while whole multiples use full blocks.
        sizeToFlash = (int)(firmwareFile.fileSize()-upgradedBytes);
      }else{
        sizeToFlash = eraseBlockSize;
      }
      
      // Each pass allocates its own buffer and frees it at the end of the pass.
      int startMemaddr = allocateMemory(sizeToFlash);
      int offset = upgradedBytes;
      int memaddr = startMemaddr;
      while(offset<upgradedBytes+sizeToFlash){
        int sizeToRead = 0;
        // offset cancels on both sides, so sizeToRead is 512 unless the whole block is smaller
        // than 512, in which case it is the block size.
        if(offset+chunkSize > offset+sizeToFlash){
          sizeToRead = (offset+sizeToFlash)-(offset);
        }else{
          sizeToRead = chunkSize;
        }      
        byte[] buffer = new byte[sizeToRead];
        raf.seek(offset);
        raf.read(buffer);
        int writeMemoryRetryCount = 0;
        boolean isWriteMemoryDone = false;
        // Up to four attempts per chunk: the fourth IPMIException is rethrown and aborts the
        // upgrade.
        do{
          try{
            writeMemory(memaddr, (byte)0x08, buffer);
            isWriteMemoryDone = true;
          }catch(IPMIException ex){
            writeMemoryRetryCount++;
            if(writeMemoryRetryCount>3){
              throw ex;
            }
          }
        }while(!isWriteMemoryDone);
        
        offset+=sizeToRead;
        memaddr+=sizeToRead;
      }
      // The copied count must equal the block size or the upgrade aborts.
      int sizeCopied = eraseCopyFlash(startMemaddr,upgradedBytes,sizeToFlash);
      if(sizeCopied!=sizeToFlash) throw new Exception("Error in EraaseAndFlash");

      // Verifies the flash block just written against the same staged memory and offsets.
      verifyFlash(startMemaddr,upgradedBytes,sizeToFlash);
      // Any nonzero free status aborts the upgrade.
      int freeStatus = freeMemory(startMemaddr);
      if(freeStatus!=0) throw new Exception("Error in freeMemory");


      if(upgradedBytes+eraseBlockSize>firmwareFile.fileSize()){
        sizeToFlash = (int)(firmwareFile.fileSize()-upgradedBytes);
      }

      // Advances by the size flashed in this pass.
      upgradedBytes +=sizeToFlash;
      Calendar chuckEndTime = Calendar.getInstance();
      long leftTime = 0;

      // The counter runs 4, 3, 2, 1, 0, filling timeSpent from the end. At 0 the five times are
      // averaged: 2000, 2100, 1900, 2000 and 2000 ms average 2000 ms.
      if(--totalTimeSpentCount >=0){
        timeSpent[totalTimeSpentCount] = chuckEndTime.getTime().getTime()-chuckstartTime.getTime().getTime();
        if(totalTimeSpentCount==0){
          for(int i=0;i<totalTimeSpentCountBak;i++){
            avgTimeSpent += timeSpent[i];
          }
          avgTimeSpent = avgTimeSpent/totalTimeSpentCountBak;
        }
      }else{
        //calculate and show the rest of time
        long leftChunks = (firmwareFile.fileSize()-upgradedBytes)/sizeToFlash;
        // From the sixth pass on, the estimate is remaining bytes / block size times the average.
        // For 0x300000 bytes left with 0x10000 blocks and a 2000 ms average, that is 48 × 2000 =
        // 96000 ms.
        leftTime = avgTimeSpent * leftChunks;
        if(progress!=null) progress.left(leftTime);
      }

      if(progress!=null){
        // 100L keeps the product in long: 32 MiB × 100 = 3,355,443,200, which exceeds the int
        // range.
        progress.setValue((int)((upgradedBytes*100L)/firmwareFile.fileSize()));
        progress.message(""+((upgradedBytes)*100L/firmwareFile.fileSize())+"%" +" ( "+separatedNumber(upgradedBytes)+ " bytes / "+separatedNumber(firmwareFile.fileSize())+" bytes )");
      }else{
        mout.print(".");
        // Ends the dot line once the remaining bytes fit in one 512-byte chunk.
        if(upgradedBytes+chunkSize >= firmwareFile.fileSize()){
          mout.println("");
        }
      }
    }
    // Signals zero time left once the loop ends.
    if(progress!=null) progress.left(0);
    
    raf.close();
  }
  
  /**
   * Flashes the whole image without skipping any FMH.
   * @param firmwareFile
   * @throws Exception
   */
  
  private void flashWorker_ATEN2AMI(FirmwareFile firmwareFile
      ) throws Exception{
    // Same per-erase-block stage, copy, verify and free loop as flashWorker, with no region
    // skipped.
    int chunkSize = 512;
    int upgradedBytes = 0;
    int sizeToFlash = 0;
    int eraseBlockSize = 0;
    int totalTimeSpentCount = 5;//to calculate left time
    int totalTimeSpentCountBak = totalTimeSpentCount;//to calculate left time
    long timeSpent[] = new long[totalTimeSpentCount];//to calculate left time
    long avgTimeSpent = 0;
    
    // The lookup results are unused; the calls fill the file's cached module list.
    firmwareFile.getBootFMH();
    firmwareFile.getConfigFMH();
    
    FlashInfo flashInfo  = getFlashInfo();
    getFirmwareInfo();

    getStatus();
    
    RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");
    
    eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
    // Runs until upgradedBytes reaches the file size, one erase block or the shorter remainder per
    // pass.
    while(upgradedBytes<firmwareFile.fileSize()){
      
      Calendar chuckstartTime = Calendar.getInstance();
      //pick sizeToFlash
      if(upgradedBytes+eraseBlockSize>firmwareFile.fileSize()){
        sizeToFlash = (int)(firmwareFile.fileSize()-upgradedBytes);
      }else{
        sizeToFlash = eraseBlockSize;
      }
      
      int startMemaddr = allocateMemory(sizeToFlash);
      int offset = upgradedBytes;
      int memaddr = startMemaddr;
      while(offset<upgradedBytes+sizeToFlash){
        int sizeToRead = 0;
        if(offset+chunkSize > offset+sizeToFlash){
          sizeToRead = (offset+sizeToFlash)-(offset);
        }else{
          sizeToRead = chunkSize;
        }      
        byte[] buffer = new byte[sizeToRead];
        raf.seek(offset);
        raf.read(buffer);
        
        int writeMemoryRetryCount = 0;
        boolean isWriteMemoryDone = false;
        do{
          try{
            writeMemory(memaddr, (byte)0x08, buffer);
            isWriteMemoryDone = true;
          }catch(IPMIException ex){
            writeMemoryRetryCount++;
            if(writeMemoryRetryCount>3){
              throw ex;
            }
          }
        }while(!isWriteMemoryDone);

        offset+=sizeToRead;
        memaddr+=sizeToRead;
      }
      // The copied count must equal the block size or the upgrade aborts.
      int sizeCopied = eraseCopyFlash(startMemaddr,upgradedBytes,sizeToFlash);
      if(sizeCopied!=sizeToFlash) throw new Exception("Error in EraaseAndFlash");

      verifyFlash(startMemaddr,upgradedBytes,sizeToFlash);
      int freeStatus = freeMemory(startMemaddr);
      if(freeStatus!=0) throw new Exception("Error in freeMemory");
      
      if(upgradedBytes+eraseBlockSize>firmwareFile.fileSize()){
        sizeToFlash = (int)(firmwareFile.fileSize()-upgradedBytes);
      }

      upgradedBytes +=sizeToFlash;
      Calendar chuckEndTime = Calendar.getInstance();
      long leftTime = 0;
      if(--totalTimeSpentCount >=0){
        timeSpent[totalTimeSpentCount] = chuckEndTime.getTime().getTime()-chuckstartTime.getTime().getTime();
        if(totalTimeSpentCount==0){
          for(int i=0;i<totalTimeSpentCountBak;i++){
            avgTimeSpent += timeSpent[i];
          }
          avgTimeSpent = avgTimeSpent/totalTimeSpentCountBak;
        }
      }else{
        //calculate and show the rest of time
        long leftChunks = (firmwareFile.fileSize()-upgradedBytes)/sizeToFlash;
        leftTime = avgTimeSpent * leftChunks;
        
        if(progress!=null) progress.left(leftTime);
      }

      if(progress!=null){
        progress.setValue((int)((upgradedBytes*100L)/firmwareFile.fileSize()));
        progress.message(""+((upgradedBytes)*100L/firmwareFile.fileSize())+"%" +" ( "+separatedNumber(upgradedBytes)+ " bytes / "+separatedNumber(firmwareFile.fileSize())+" bytes )");
      }else{
        mout.print(".");
        if(upgradedBytes+chunkSize >= firmwareFile.fileSize()){
          mout.println("");
        }
      }
    }
    if(progress!=null) progress.left(0);
    
    raf.close();
  }
  /**
   * Stages the entire image in one device buffer with 1 KB writes, then issues one erase-copy for
   * the whole flash and one verify, polling each until its progress reaches 100, and finally frees
   * the buffer.
   */
  private void flashWorker90(FirmwareFile firmwareFile) throws Exception{
    int chunkSize = 1024;
    int upgradedBytes = 0;
    int sizeToFlash = 0;
    int eraseBlockSize = 0;
    int startMemAddr = 0;
    int currentProgress = 0;
    int lastProgress = 0;
    
    // The Calendar result is discarded.
    Calendar.getInstance();
    getStatus();
    
    RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");
    FlashInfo flashInfo           = getFlashInfo();
    
    eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
    
    // The whole file is staged at once, so the device must grant a buffer of the full image size.
    sizeToFlash = (int)firmwareFile.fileSize();
    startMemAddr = allocateMemory(sizeToFlash);
    
    //Writting to memory
    int memaddr = startMemAddr;
    currentProgress = 0;
    lastProgress = 0;
    
    // Console mode prints a label here and then '>' marks as the upload advances.
    if(progress==null) mout.print("Uploading ");
    while(upgradedBytes<sizeToFlash){
      int sizeToRead = 0;
      // The last write carries the remainder: 2500 bytes go out as 1024, 1024 and 452.
      if(upgradedBytes+chunkSize > sizeToFlash){
        sizeToRead = sizeToFlash-upgradedBytes;
      }else{
        sizeToRead = chunkSize;
      }
      byte[] buffer = new byte[sizeToRead];
      raf.seek(upgradedBytes);
      raf.read(buffer);
      int writeMemoryRetryCount = 0;
      boolean isWriteMemoryDone = false;
      do{
        try{
          writeMemory(memaddr, (byte)0x08, buffer);
          isWriteMemoryDone = true;
        }catch(IPMIException ex){
          writeMemoryRetryCount++;
          // After a failed write, later chunks use 128 bytes, while the retry resends the same
          // buffer. The fourth failure is rethrown.
          chunkSize = 128;
          mout.println("writeMemory got error #" + writeMemoryRetryCount +
                       ",reduce chunkSize =" + chunkSize);
          if(writeMemoryRetryCount>3){
            throw ex;
          }
        }
      }while(!isWriteMemoryDone);
      upgradedBytes += sizeToRead;
      memaddr+=sizeToRead;
      
      // Percent uploaded, computed in long to avoid int overflow on large images.
      int p = (int)((upgradedBytes*100L)/firmwareFile.fileSize());

      if(progress!=null){
        progress.setValue(p);
        progress.message("Uploading "+p+"%"+" ( "+separatedNumber(upgradedBytes)+ " bytes / "+separatedNumber(firmwareFile.fileSize())+" bytes )");
      }else{
        currentProgress = p;
        if(currentProgress>lastProgress){
          // One mark per even percent crossed: from 0 to 5 marks print at i = 0, 2 and 4, and from
          // 5 to 9 at i = 1 and 3, so a full run prints about 50.
          for(int i=0;i<currentProgress-lastProgress;i++){
            if((i+lastProgress)%2==0) mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }
    }
    // Closes the upload line in either output mode.
    sendMessage("100% ");
    
    //Upgrading to flash
    currentProgress = 0;
    lastProgress = 0;
    if(progress==null) mout.print("Upgrading ");
    
    // One erase-copy covers the whole image from flash offset 0, and the copied count must match.
    int sizeCopied = eraseCopyFlash(startMemAddr,0,sizeToFlash);
    if(sizeCopied!=sizeToFlash) throw new IPMIException("Error in EraseAndFlash");
    int getECFStatusExceptionCount = 0;
    boolean isECFStatusPassed = false;
    // Polls until the device reports 100 percent, waiting 2 s between incomplete polls.
    do{
      ECFStatus ecfStatus;
      try{
        ecfStatus = getECFStatus();
      }catch(Exception e){
        // A failed poll skips the wait and is retried; the tenth failure ends the flash with an
        // exception.
        if(++getECFStatusExceptionCount==10){
          throw new IPMIException("ECFStatusException error (retry Count = 10)");
        }
        continue;
      }
      // 0x64 is 100, the percentage at which the erase-copy counts as done.
      if(ecfStatus.progress[0]==(byte)0x64){
        isECFStatusPassed = true;
      }else{
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          // ignore the exception
        }
      }
      if(progress!=null){
        int p = (int)ecfStatus.progress[0];
        progress.setValue(p);
        progress.message("Upgrading "+p+"%");
      }else{
        currentProgress = ecfStatus.progress[0];
        if(currentProgress>lastProgress){
          for(int i=0;i<currentProgress-lastProgress;i++){
            if((i+lastProgress)%2==0) mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }
    }while(!isECFStatusPassed);
    sendMessage("100% ");
    
    //Verifying
    currentProgress = 0;
    lastProgress = 0;
    if(progress==null) mout.print("Verifying ");
    
    // Verifies the whole image from the same buffer; getVerifyStatus failures here are not retried
    // and propagate.
    verifyFlash(startMemAddr,0,sizeToFlash);
    boolean isVerifyStatusPassed = false;
    do{
      VerifyStatus verifyStatus = getVerifyStatus();
      // Completion is judged by progress alone in this method.
      if(verifyStatus.progress[0]==(byte)0x64){
        isVerifyStatusPassed = true;
      }else{
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          //ignore the exception
        }
      }
      if(progress!=null){
        int p = (int)verifyStatus.progress[0];
        progress.setValue(p);
        progress.message("Verifying "+p+"%");
      }else{
        currentProgress = verifyStatus.progress[0];
        if(currentProgress>lastProgress){
          for(int i=0;i<currentProgress-lastProgress;i++){
            if((i+lastProgress)%2==0) mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }
    }while(!isVerifyStatusPassed);
    sendMessage("100% ");
    
    // A nonzero free status ends the flow with an exception.
    int freeStatus = freeMemory(startMemAddr);
    if(freeStatus!=0) throw new IPMIException("Error in freeMemory");
    
    raf.close();
  }
  
  /**
   * Uploads the whole image into device memory, then erase-copies and verifies only the parts
   * before and after the "conf" module, so that module's flash area is never erased or rewritten.
   * The image must contain a "conf" module, or the lookup result is null and its fields cannot be
   * read.
   */
  private void flashWorker90PreserveConfig(FirmwareFile firmwareFile) throws Exception{
    int chunkSize = 1024;
    int upgradedBytes = 0;
    int sizeToFlash = 0;
    int eraseBlockSize = 0;
    int startMemAddr = 0;
    int currentProgress = 0;
    int lastProgress = 0;
    
    Calendar.getInstance();
    getStatus();
    
    RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");
    FlashInfo flashInfo           = getFlashInfo();
    
    eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
    
    sizeToFlash = (int)firmwareFile.fileSize();
    startMemAddr = allocateMemory(sizeToFlash);
    
    //Writting to memory
    int memaddr = startMemAddr;
    currentProgress = 0;
    lastProgress = 0;
    
    if(progress==null) mout.print("Uploading ");
    // Counts consecutive failures. It resets after each successful write, while chunkSize stays
    // reduced.
    int writeMemoryRetryCount = 0;
    while(upgradedBytes < sizeToFlash){
      int sizeToRead = 0;
      if(upgradedBytes+chunkSize > sizeToFlash){
        sizeToRead = sizeToFlash-upgradedBytes;
      }else{
        sizeToRead = chunkSize;
      }
      byte[] buffer = new byte[sizeToRead];
      raf.seek(upgradedBytes);
      raf.read(buffer);
      try {
        writeMemory(memaddr, (byte) 0x08, buffer);
        writeMemoryRetryCount = 0;
      } catch (IPMIException ex) {
        writeMemoryRetryCount++;
        // Each failure halves chunkSize, giving 512, 256, 128 and then 64. The fourth failure over
        // the whole upload leaves it below 128 and throws.
        chunkSize /= 2;
        mout.println("writeMemory got error #" + writeMemoryRetryCount +
                     ",reduce chunkSize =" + chunkSize);
        mout.print("Uploading ");
        lastProgress = 0;
        // With halving from 1024, the chunk-size test trips before the count exceeds 7.
        if (writeMemoryRetryCount > 7 || chunkSize < 128) {
          throw ex;
        }
        // Retries the same offset with the smaller chunk; nothing advances on failure.
        continue;
      }
      upgradedBytes += sizeToRead;
      memaddr+=sizeToRead;
      
      int p = (int)((upgradedBytes*100L)/firmwareFile.fileSize());

      if(progress!=null){
        progress.setValue(p);
        progress.message("Uploading "+p+"%"+" ( "+separatedNumber(upgradedBytes)+ " bytes / "+separatedNumber(firmwareFile.fileSize())+" bytes )");
      }else{
        currentProgress = p;
        if(currentProgress>lastProgress){
          for(int i=0;i<currentProgress-lastProgress;i++){
            if((i+lastProgress)%2==0) mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }
    }
    sendMessage("100% ");
    
    // The conf module's location and allocated size define the gap that is left unflashed.
    FMHInfo skippedFmhInfo = firmwareFile.getFMHbyName("conf");    
    int skippedFmhLoc = ByteUtility.fourBytesToIntByLSBFirst(skippedFmhInfo.fmhLocation);
    int skippedFmhSize = ByteUtility.fourBytesToIntByLSBFirst(skippedFmhInfo.allocatedSize);
    
    //-------for before conf---
    int encMemAddr = startMemAddr;
    // First section: flash offset 0 up to conf's location. With conf at 0x100000, that is 0x100000
    // bytes from the start of the staged image.
    int encFlashAddr = 0;
    int encSize = skippedFmhLoc;
    upgradedBytes = 0;
    // upgradedBytes is passed by value, so the caller advances its own copy on the next line.
    flashWorker90Section(" Before conf",encMemAddr,encFlashAddr,encSize,sizeToFlash,upgradedBytes,true);
    //--------for after conf ---
    upgradedBytes +=encSize;
    
    // Second section starts after conf's allocated area. With a 0x2000000-byte image, conf at
    // 0x100000 and 0x300000 allocated, memory and flash both start at offset 0x400000 and the size
    // is 0x1C00000.
    encMemAddr = encMemAddr + upgradedBytes + skippedFmhSize;
    encFlashAddr = encFlashAddr + upgradedBytes + skippedFmhSize;
    // The two sections plus the gap add up to the whole image size.
    encSize = sizeToFlash-upgradedBytes - skippedFmhSize;
    flashWorker90Section("",encMemAddr,encFlashAddr,encSize,sizeToFlash,upgradedBytes,true);
    
   
    //----------for before conf verification---
    int verifiedBytes = 0;
    // Verification uses the same two ranges as the flashing, again leaving the conf area out.
    int veriSize = 0;
    int veriMemAddr = 0;
    int veriFlashAddr = 0;
    int sizeToVerify = 0;
    veriMemAddr = startMemAddr;
    veriFlashAddr = 0;
    veriSize = skippedFmhLoc;
    sizeToVerify = sizeToFlash;
    // The first verify call prints the label because verifiedBytes is still 0.
    flashWorker90SectionVerify(" Before conf",veriMemAddr,veriFlashAddr,veriSize,sizeToVerify,verifiedBytes,false);
    //--------for after conf ---
    verifiedBytes +=veriSize;
    
    // Same offsets as the second flashing section, computed from the verified byte count.
    veriMemAddr = veriMemAddr + verifiedBytes + skippedFmhSize;
    veriFlashAddr = veriFlashAddr + verifiedBytes + skippedFmhSize;
    veriSize = sizeToVerify-verifiedBytes - skippedFmhSize;
    // The second verify starts its progress from the share already verified.
    flashWorker90SectionVerify("",veriMemAddr,veriFlashAddr,veriSize,sizeToVerify,verifiedBytes,true);
    
    // The staging buffer is freed only after both sections are verified.
    int freeStatus = freeMemory(startMemAddr);
    if(freeStatus!=0) throw new IPMIException("Error in freeMemory");
    
    raf.close();
  }
  /**
   * Erase-copies one staged section into flash and polls until the device reports 100 percent,
   * mapping the device's per-section percentage onto the whole image.
   */
  private void flashWorker90Section(String secName,int startMemAddr,int intFlashOffset,int sectionSizeToFlash,int totalSizeToFlash,int upgradedBytes,boolean showMsg) throws Exception{
    //Upgrading to flash
    int currentProgress = 0;
    int lastProgress = 0;
    
    currentProgress = 0;
    // Starting point for the console marks, in integer percent: conf at 0x100000 of 0x2000000
    // gives 3.
    lastProgress = 100*upgradedBytes/totalSizeToFlash;
    
    // Only the first section prints the console label.
    if(upgradedBytes==0 && progress==null) mout.print("Upgrading ");
    
    // The copied count must match the section size.
    int sizeCopied = eraseCopyFlash(startMemAddr,intFlashOffset,sectionSizeToFlash);
    if(sizeCopied!=sectionSizeToFlash) throw new IPMIException("Error in EraseAndFlash");
    int getECFStatusExceptionCount = 0;
    boolean isECFStatusPassed = false;
    do{
      ECFStatus ecfStatus;
      try{
        ecfStatus = getECFStatus();
      }catch(Exception e){
        // Poll failures wait 2 s and retry; the tenth failure throws.
        if(++getECFStatusExceptionCount==10){
          throw new IPMIException("ECFStatusException error (retry Count = 10)");
        }
        // Without this wait a failing poll would be retried at once.
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          // ignore the exception
        }
        continue;
      }
      
      // 0x64 is 100, the percentage at which the section is done.
      if(ecfStatus.progress[0]==(byte)0x64){
        isECFStatusPassed = true;
      }else{
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          // ignore the exception
        }
      }
      
      int p = (int)ecfStatus.progress[0];
      // Scales the device's percent by the section's share and adds the share before the section's
      // flash offset. With a section at 0x400000 of size 0x1C00000 in a 0x2000000 image and p =
      // 50, that is 50×0.875 + 12.5 = 56.25, printed as 56.
      currentProgress = (int)(p * (((double)sectionSizeToFlash/(double)totalSizeToFlash) )+100 * (((double)intFlashOffset/(double)totalSizeToFlash)));
      
      if(progress!=null){
        progress.setValue(currentProgress);
        progress.message("Upgrading "+currentProgress+"%");
      }else{
        if(currentProgress > lastProgress){
          // Prints one mark per two whole percent gained: going from 3 to 56 gives 28 − 1 = 27
          // marks.
          for(int i=0;i<(currentProgress/2)-(lastProgress/2);i++){
            mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }
    }while(!isECFStatusPassed);
    // The closing text appears only when the mapped value is exactly 100; in the example above the
    // second section ends at 87.5 + 12.5 = 100, while the first section ends near 3.
    if(currentProgress==100) sendMessage("100% ");
  }
  /**
   * Starts a verify of one section and polls until the device reports 100 percent with status byte
   * 0x16, mapping progress onto the whole image as the flashing sections do.
   */
  private void flashWorker90SectionVerify(String secName,int startMemAddr,int intFlashOffset,int sectionSizeToVerify,int totalSizeToVerify,int verifiedBytes,boolean showMsg) throws Exception{

    //Verifying
    int currentProgress = 0;
    int lastProgress = 0;
    
    currentProgress = 0;
    // Starting point for the console marks, in integer percent of the whole image.
    lastProgress = 100*verifiedBytes/totalSizeToVerify;
    
    if(verifiedBytes==0 && progress==null) mout.print("Verifying ");
    
    // Only the first section prints the console label, because verifiedBytes is 0 there.
    verifyFlash(startMemAddr,intFlashOffset,sectionSizeToVerify);
    
    int getVerifyStatusExceptionCount = 0;
    boolean isVerifyStatusPassed = false;
    do{
      VerifyStatus verifyStatus;
      try{
        verifyStatus = getVerifyStatus();
      }catch(Exception e){
        // Poll failures wait 2 s and retry; the tenth failure throws.
        if(++getVerifyStatusExceptionCount==10){
          throw new IPMIException("VerifyStatusException error (retry Count = 10)");
        }
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          //ignore the exception
        }
        continue;
      }
      
      // Both the progress and the status byte must match; anything else waits 2 s and polls again.
      if(verifyStatus.progress[0]==(byte)0x64 && verifyStatus.status[0] == (byte)0x16){
        isVerifyStatusPassed = true;
      }else{
        try {
          Thread.sleep(2000);
        } catch (InterruptedException ex) {
          //ignore the exception
        }
      }
      
      int p = (int)verifyStatus.progress[0];
      // Same share-of-image mapping as the flashing sections.
      currentProgress = (int)(p * (((double)sectionSizeToVerify/(double)totalSizeToVerify) )+100 * (((double)intFlashOffset/(double)totalSizeToVerify)));
      if(progress!=null){
        progress.setValue(currentProgress);
        progress.message("Verifying "+currentProgress+"%");
      }else{
        if(currentProgress > lastProgress){
          for(int i=0;i<(currentProgress/2)-(lastProgress/2);i++){
            mout.print(">");
          }
          lastProgress = currentProgress;
        }
      }  
    }while(!isVerifyStatusPassed);
    // The closing text appears only when the mapped value is exactly 100.
    if(currentProgress==100) sendMessage("100% ");
  }  
  /**
   * Formats a count with a comma every three digits, so 12323421 becomes "12,323,421". The other
   * symbols come from the default locale.
   */
  private String separatedNumber(long value){
    DecimalFormatSymbols commaSyz = new DecimalFormatSymbols();
    commaSyz.setGroupingSeparator(',');
    String putCommas = "###,###,###,###";
    DecimalFormat largeNumberFormat = new DecimalFormat(putCommas, commaSyz);
    // The pattern already groups by three; this sets the same group size explicitly.
    largeNumberFormat.setGroupingSize(3);
    String sepratedNumber = largeNumberFormat.format(value);
        
    return sepratedNumber;    
    
  }
  
  /**
   * Per-erase-block flash flow that can skip the boot and "params" areas. It returns true when
   * every step succeeds; any failure propagates as an exception.
   */
  public boolean flashFlow(String filename,boolean isUpgradeBoot,boolean isUpgradeConfig,boolean isBackupBootVariable) throws Exception{
    boolean isSuccess = false;
    SortedMap bootConfig = null;
    FirmwareFile firmwareFile = null;
    sendMessage("Reading Firmware file ...");

    // A preloaded file reuses its cached module scan, and filename is then not opened.
    if(preLoadFirmwareFile!=null){
      firmwareFile = preLoadFirmwareFile;
    }else{
      firmwareFile = new FirmwareFile(filename);  
    }

    sendMessage("Getting Boot FMHInfo ...");
    FMHInfo bootFMHInfo = firmwareFile.getBootFMH();
    // The image must contain a "boot" module, or the flow stops before entering flash mode.
    if(bootFMHInfo==null) throw new Exception("Invalid file");  
    sendMessage("Getting Config FMHInfo ...");
    firmwareFile.getConfigFMH();
    // Only the boot result is tested here; the config lookup result is not kept.
    if(bootFMHInfo==null) throw new Exception("Invalid file");    

    sendMessage("Enter to Flash Mode");
    // The flow changes device state from here on.
    byte delay = activateFlashMode();
    
    try {
      // Waits delay × 500 ms, then a fixed 5 s more, before sending flash commands.
      Thread.sleep(delay*500);
      } catch (InterruptedException ex) {
      }
    
    try {
        int sleeplag = 5000;
        // Fixed wait after the delay-based one.
        Thread.sleep(sleeplag);
      } catch (InterruptedException ex) {
    }    

    // The backup is read inside flash mode, and the restore below runs before deactivation, so
    // both boot-config passes happen while flash mode is active.
    if(isBackupBootVariable){
      sendMessage("Backup boot config");
      bootConfig = backupBootConfig();
    }

    // Flashes the image, skipping the boot or config area when its flag is false.
    flashWorker(firmwareFile,isUpgradeBoot,isUpgradeConfig);
    // Writes the saved variables back after flashing.
    if(isBackupBootVariable){
      sendMessage("Restore boot config");
      restoreBootConfig(bootConfig);
    }

    // Leaves flash mode before the reset request is sent.
    sendMessage("Deactivate flash Mode");
    deactivateFlash();
    sendMessage("Resetting the firmware After 5 second");
    // The reset is sent without waiting for a reply, so the flow ends while the device restarts.
    dropResetDevice(5);
    sendMessage("Finished. (BMC takes 1 minute to restart)");
    // Set only after every step has passed without an exception.
    isSuccess = true;

    return isSuccess;
  }
  
  /**
   * check X9 firmware's rainier version
   * @param filename for X9 firmware
   * @return String of X9 firmware's rainier category's version string
   * @throws Exception
   */
  public String checkFirmwareVersion(String filename) throws Exception{
    // Checks a local image without contacting the device and returns its version text.
    FirmwareFile firmwareFile = null;

    File f = new File(filename);
    // A missing path fails here with "File not found" rather than during the scan.
    if(!f.isFile()) throw new IPMIException("File not found");
    firmwareFile = new FirmwareFile(filename);
    
    // This lookup runs the scan that also records the FW_VERSION= text, so it must come before
    // getFirmwareVersionString.
    FMHInfo rainerFMHInfo = firmwareFile.getRainerFMH();
    if(rainerFMHInfo==null) throw new IPMIException("Invalid file");
    
    // Uses the FW_VERSION= text captured during the scan, when present.
    String ver = firmwareFile.getFirmwareVersionString();
    if(ver==null){
      // Without that text, the version is built from the rainier module's first version byte and
      // its second byte passed through ByteUtility.bcdToInt.
      ver = ""+rainerFMHInfo.moduleVersion[0]+"."+ByteUtility.bcdToInt(rainerFMHInfo.moduleVersion[1]);
    }
    return ver;
  }
  
  /**
   * Whole-image flow that preserves the conf area. It first checks that both the local image and
   * the module list reported by the device contain "rainier", then flashes with
   * flashWorker90PreserveConfig and resets.
   */
  public boolean flashFlow90(String filename, boolean isBackupBootVariable) throws Exception {
// -------------------Check file ------------------------------------------------------------------------------------------
    SortedMap bootConfig = null;
    FirmwareFile firmwareFile = null;

    // A preloaded file reuses its cached module scan, and filename is then not opened.
    if (preLoadFirmwareFile != null) {
      firmwareFile = preLoadFirmwareFile;
    } else {
      firmwareFile = new FirmwareFile(filename);
    }

    if (progress != null) {
      sendMessage("Check file...");
    }
    else {
      mout.print("Check firmware file...");
    }

    // The scan that runs here also fills the firmware version string used just below.
    FMHInfo rainerFMHInfo = firmwareFile.getRainerFMH();
    if (rainerFMHInfo == null) {
      throw new IPMIException("Invalid file (X9,B9 Renesas BMC *.ima requried)");
    }

    if (progress == null) {
      // Console mode only: the version is printed from the FW_VERSION= text when the scan found
      // it.
      String ver = firmwareFile.getFirmwareVersionString();
      if (ver == null) {
        // Without that text, both module-version bytes are printed as plain signed numbers, so
        // bytes 2 and 3 give "2.3".
        ver = "" + rainerFMHInfo.moduleVersion[0] + "." +
            rainerFMHInfo.moduleVersion[1];
      }
      mout.println(" Done (ver:" + ver + ")");
    }

    //------------------Check BMC -------------------------------------------------------------------------------------------------------
    if (progress != null) {
      sendMessage("Check BMC status...");
    }
    else {
      mout.print("Check BMC status...");
    }

    // The flash info result is discarded here; only a failure reply matters at this step.
    getFlashInfo();

    FirmwareInfo firmwareInfo = getFirmwareInfo();

    // The module list reported by the device itself is compared below with the image's type.
    FMHInfo[] fmhInfos = getFMHInfo();

    boolean rainerFlag = false;
    // Any module named "rainier" in the device's list accepts it; otherwise the flow stops before
    // flash mode.
    for (int i = 0; i < fmhInfos.length; i++) {
      if ("rainier".equals(new String(fmhInfos[i].moduleName).trim())) {
        rainerFlag = true;
      }
    }
    if (!rainerFlag) {
      throw new IPMIException("Firmware type mismatch");
    }

    if (progress == null) {
      mout.println(" Done (ver:" + firmwareInfo.getVersionString() + ")");
    }


    sendMessage("Enter to Flash Mode");
    // From here on the flow changes device state.
    byte delay = this.activateFlashMode();

    try {
      // This flow waits delay × 5000 ms, then 5 s more, before sending flash commands.
      Thread.sleep(delay * 5000);
    }
    catch (InterruptedException ex) {
    }

    try {
      int sleeplag = 5000;
      Thread.sleep(sleeplag);
    }
    catch (InterruptedException ex) {
    }

    // The backup and restore bracket the flash step inside flash mode.
    if (isBackupBootVariable) {
      bootConfig = backupBootConfig();
    }

    // Flashes everything except the conf area, then verifies the same ranges.
    flashWorker90PreserveConfig(firmwareFile);

    if (isBackupBootVariable) {
      restoreBootConfig(bootConfig);
    }

    // Leaves flash mode before the reset.
    this.deactivateFlash();
    sendMessage("Resetting BMC");
    // The reset is sent without a reply; "Success" is reported right after sending it.
    this.dropResetDevice(5);
    sendMessage("Success");
    return true;
  }
  
  
  /**
   * Whole-image per-block flow with no module checks beyond the worker's own scan. It returns true
   * when every step succeeds; any failure propagates as an exception.
   */
  public boolean flashFlow_ATEN2AMI(String filename) throws Exception{
    boolean isSuccess = false;
    SortedMap bootConfig = null;
    FirmwareFile firmwareFile = null;
    sendMessage("Reading Firmware file ...");

    if(preLoadFirmwareFile!=null){
      firmwareFile = preLoadFirmwareFile;
    }else{
      firmwareFile = new FirmwareFile(filename);  
    }

    sendMessage("Enter to Flash Mode");
    // This flow waits delay × 500 ms plus 5 s before flashing.
    byte delay = activateFlashMode();
    
    try {
      Thread.sleep(delay*500);
      } catch (InterruptedException ex) {
      }
    
    try {
        int sleeplag = 5000;
        Thread.sleep(sleeplag);
    } catch (InterruptedException ex) {
    }    
    
    // Flashes every erase block with no region skipped.
    flashWorker_ATEN2AMI(firmwareFile);

    sendMessage("Deactivate flash Mode");
    deactivateFlash();
    sendMessage("Resetting the firmware After 5 second");
    dropResetDevice(5);
    sendMessage("Finished. (BMC needs 1 minute to restart)");
    isSuccess = true;
    return isSuccess;
  }
  
  //-----------------------------------------------------------------------------------------------------------
  public void flash(
                                String filename,
                                boolean isUpgradeBoot,
                                boolean isUpgradeConfig,
                                boolean isBackupBootVariable,
                                String ip,
                                String username,
                                String password
                                ) throws Exception{


        // Builds a login with privilege byte 0x04 and runs flashFlow on a fresh command object.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        // 0x04 is passed as the session privilege level for the login.
        config.setPrivilege((byte)0x04);
        
        // A new instance is used, so this object's progress listener, MOut and preloaded file are
        // not passed on; the new instance reports through its own MOut.
        IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

        // The factory receives the new command object; a null result returns silently without
        // flashing.
        ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
        if(sessionController==null){
          return;
        }
        try{
          // Errors from the flow are only printed, so callers of flash see no exception from the
          // flash steps.
          ipmiAMIYAFUCommand.flashFlow(filename, isUpgradeBoot, isUpgradeConfig, isBackupBootVariable);
        }catch(Exception ex){
          ex.printStackTrace();
        }
  }
  /**
   * Logs in with a 15 timeout and 10 retries, runs flashFlow90 on a fresh command object and
   * reports the elapsed time. It returns false when login fails or the flow throws.
   */
  public boolean flash90(
                      String filename,
                      boolean isBackupBootVariable,
                      String ip,
                      String username,
                      String password
                      ) throws Exception{


    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(username);
    config.setPassword(password);
    config.setPrivilege((byte)0x04);
    // Timeout 15 and retry 10 apply to this session only.
    config.setTimeout(15);
    config.setRetry(10);
    // As in flash, the new instance does not inherit this object's listener or preloaded file.
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

    ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
    if(sessionController==null) return false;
    
    try{
      long start = System.currentTimeMillis();
      ipmiAMIYAFUCommand.flashFlow90(filename, isBackupBootVariable);
      // The elapsed time is printed only after the flow succeeds.
      printTimeString("Total Elapse Time",System.currentTimeMillis()-start);
      return true;
    }catch(Exception ex){
      // On failure the stack trace and the message are printed and false is returned.
      ex.printStackTrace();
      mout.println(ex.getMessage());
      return false;
    }
  }
  /**
   * Enters flash mode and reads the whole flash in 768-byte blocks through readFlash, logging each
   * read.
   */
  public void backupFirmware(String filename) throws Exception{

    mout.println("Getting Current fimrware structure ...");
    
    // The flash size read here bounds the loop below.
    FlashInfo flashInfo  = getFlashInfo();
    mout.println("flashInfo ="+flashInfo.toString());
    mout.println("finished");
    //--------------------Backup firmware ----------------------------------------------------------------------------------------------------
    mout.println("Enter to Flash Mode");
    sendMessage("Enter to Flash Mode");
    // Waits delay × 1000 ms, then 5 s more, before the first read.
    byte delay = activateFlashMode();
    try {
      Thread.sleep(delay*1000);
      } catch (InterruptedException ex) {
      } 
      
    Thread.sleep(5000); //Make sure bmc ready.

    // The LSB-first flash address read here is replaced with 0 two lines below.
    int backupedBytes =  ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashAddress);
    
    int sizeToRead = 768;
    int flashsize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashSize);
    // Reads start at offset 0 of the flash.
    backupedBytes = 0;
    // For a 0x2000000-byte flash, this runs 43,691 reads, the ceiling of 33,554,432 / 768.
    for(int i=backupedBytes;i<backupedBytes+flashsize;i+=sizeToRead){
      mout.println("start to read flash");
      byte[] raw = this.readFlash(i, (byte)0x08, sizeToRead);
      mout.println("raw = "+raw);
    }
    
  }

  
  /**
   * Same as getFirmwareFile: only wraps the name, and nothing is read yet.
   */
  public FirmwareFile createFirmwareFile(String filename) {
    FirmwareFile f = new FirmwareFile(filename);
    return f;
  }
  /**
   * Routes a status line to the listener when one is set, otherwise to the console.
   */
  private void sendMessage(String message){
    if(progress!=null){
      progress.message(message);
    }else{
      mout.println(message);
    }
  }
  /**
   * Prints minutes and seconds of an elapsed time, and prints nothing for 0 ms. 125,000 ms prints
   * "2 min 5 sec(s)".
   */
  public void printTimeString(String label,long diffMillis){
    if(diffMillis==0) return;
    // Days and hours are computed but only minutes and seconds are printed.
    long diffDays = diffMillis/(1000*60*60*24);
    long leftHours = (diffMillis % (1000*60*60*24))/(1000*60*60);
    long leftMins = ((diffMillis % (1000*60*60*24))% (1000*60*60))/(1000*60);
    long leftSecs = (((diffMillis % (1000*60*60*24))% (1000*60*60))% (1000*60))/(1000);
    // The label is followed by the minute and second parts only.
    mout.println(label+": "+leftMins+" min "+leftSecs+" sec(s)");
  }
  /*---------------------------------------------------------------------------*/
  private void MAIN____________(){};
	/**
	 * Listener the flows report to when it is set.
	 */
	public interface Progress{
	  /**
	   * Receives whole percentages, overall or per stage depending on the flow.
	   */
	  public void setValue(int value);
	  /**
	   * Receives status lines and per-stage progress text.
	   */
	  public void message(String msg);
	  /**
	   * Receives the estimated remaining milliseconds from the per-block workers, and 0 when they
	   * finish.
	   */
	  public void left(long timeInMillis);
	}
	/**
	 * Runs only the local image check.
	 */
	public static void main(String[] args) {
	  main_checkFirmware(args);
	}
  /**
   * Scans a fixed local image and prints every module header, the rainier module and the version
   * text. No device is contacted.
   */
  public static void main_checkFirmware(String[] args) {
    // The null interface is enough because FirmwareFile needs only an enclosing instance.
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
    IPMIAMIYAFUCommand.FirmwareFile f = ipmiAMIYAFUCommand.getFirmwareFile("c:\\B9_020800.ima");
    try {
      ArrayList<FMHInfo> list = f.getFMHInfos();
      System.out.println("list size ="+list.size());
      for(int i=0;i<list.size();i++){
        FMHInfo fmh = list.get(i);
        System.out.println(fmh.toString());
      }
      FMHInfo fmh =f.getRainerFMH();
      System.out.println(fmh.toString());
      System.out.println("ver = "+f.firmwareVersionString);
    } catch (Exception ex) {
      ex.printStackTrace();
    }     
  }
	/**
	 * Computes a CRC32 the way updateCRC32 chains a 4-byte, 1-byte and 4-byte payload, into a
	 * local array.
	 */
	public static void main_(String[] args){
		byte[] longbb = new byte[]{0,0,0,0,8,0,0,0,0};

		CRC32 crc32 = new CRC32();

		crc32.reset();
		crc32.update(new byte[]{0,0,0,0});
		crc32.update(8);
		crc32.update(new byte[]{0,0,0,0});
    long crcValue = crc32.getValue();
    byte[] bytes = new byte[4];
    ByteUtility.longTo4Bytes(bytes, 0, crcValue);
	}
	/**
	 * Manual device test: logs in, queries flash, firmware and module info, activates flash mode,
	 * allocates 0x2000000 bytes, backs up and restores boot variables, then deactivates and
	 * resets.
	 */
	public static void main_test(String[] args){
	  // Clears earlier MessageCenter observers before the login messages are posted.
	  MessageCenter.getInstance().deleteObservers();
	  
	  IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("192.168.23.80");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setPrivilege((byte)0x04);
    config.setTimeout(15);
    // Unlike the flash entry points, this test builds the session directly and attaches the
    // returned interface itself.
    ISessionController sessionController = IPMIVersion.getSessionController(config);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
    IPMIInterface rmcp = sessionController.startup(config);
    if(rmcp!=null){
      MessageCenter.getInstance().put("RMCP Login successfully");
    }else{
      MessageCenter.getInstance().put("Network error");
      return;
    }
    
    // The command object is bound to the live session here, before any query.
    ipmiAMIYAFUCommand.setIPMIInterface(rmcp);
    try {
      System.out.println("getFlashInfo()");
      FlashInfo flashDetails = ipmiAMIYAFUCommand.getFlashInfo();
      System.out.println(flashDetails.toString());
      System.out.println("getFirmwareInfo()");
      FirmwareInfo firmwareInfo = ipmiAMIYAFUCommand.getFirmwareInfo();
      System.out.println(firmwareInfo.toString());
      System.out.println("getFMHInfo()");
      FMHInfo[] fmhInfos = ipmiAMIYAFUCommand.getFMHInfo();
      for(int i=0;i<fmhInfos.length;i++){
        System.out.println("i = "+i);
        System.out.println(fmhInfos[i].toString());
      }
      System.out.println("activeFlashMode()");
      int delay = ipmiAMIYAFUCommand.activateFlashMode();
      System.out.println("activate delay = "+delay);
      try {
        Thread.sleep(delay*1000);
        } catch (InterruptedException ex) {  }
      System.out.println("allocatememory()");
      // 0x2000000 is 32 MiB; the returned address is only printed and not freed.
      int address = ipmiAMIYAFUCommand.allocateMemory(0x2000000);
      System.out.println("alloc addr = "+address);
      
      
      System.out.println("backupBootConfig()");
      // The backup is printed in sorted name order, both as text and as hex.
      SortedMap bootConfig = ipmiAMIYAFUCommand.backupBootConfig();
      
  		System.out.println("Start restore boot config, Time:"+LogUtil.getSystemDateTime());
  		Iterator iter = bootConfig.keySet().iterator();
  		while (iter.hasNext()) {
  			Object item = iter.next();
  			byte[] bytes = (byte[])bootConfig.get(item);
  			System.out.println(item.toString()+ " = "+new String(bytes)+" ,  "+ByteUtility.bytesToHex(bytes));
  		}
      System.out.println("restoreBootConfig()");
      // Writes the same values straight back.
      ipmiAMIYAFUCommand.restoreBootConfig(bootConfig);
      System.out.println("Finish restore boot config, Time:"+LogUtil.getSystemDateTime());
      
      System.out.println("deactivateFlash");
      ipmiAMIYAFUCommand.deactivateFlash();
      System.out.println("reset");
      // The reset uses a 1 s wait and no reply is read.
      ipmiAMIYAFUCommand.dropResetDevice(1);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The session is closed even when a step above threw.
    sessionController.closeSession();
    System.out.println("end of test");
    return;
	}
	/**
	 * Manual device test that only queries flash, firmware and module info and prints them.
	 */
	public static void main_test_firmwareInfo(String[] args){
	  MessageCenter.getInstance().deleteObservers();
	  
	  IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("10.134.15.47");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setPrivilege((byte)0x04);
    config.setTimeout(15);
    ISessionController sessionController = IPMIVersion.getSessionController(config);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
    IPMIInterface rmcp = sessionController.startup(config);
    if(rmcp!=null){
      MessageCenter.getInstance().put("RMCP Login successfully");
    }else{
      MessageCenter.getInstance().put("Network error");
      return;
    }
    
    ipmiAMIYAFUCommand.setIPMIInterface(rmcp);
    try {
      System.out.println("getFlashInfo()");
      FlashInfo flashDetails = ipmiAMIYAFUCommand.getFlashInfo();
      System.out.println(flashDetails.toString());
      System.out.println("getFirmwareInfo()");
      FirmwareInfo firmwareInfo = ipmiAMIYAFUCommand.getFirmwareInfo();
      System.out.println(firmwareInfo.toString());
      System.out.println("getFMHInfo()");
      FMHInfo[] fmhInfos = ipmiAMIYAFUCommand.getFMHInfo();
      for(int i=0;i<fmhInfos.length;i++){
        System.out.println("i = "+i);
        System.out.println(fmhInfos[i].toString());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    sessionController.closeSession();
    System.out.println("end of test");
    return;
  }	
	/**
	 * Manual test that flashes a fixed image with the whole-image per-block flow and then waits 20
	 * s.
	 */
	public static void main_flashATEN2AMI(String[] args){
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("192.168.12.157");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setPrivilege((byte)0x04);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

    ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
    if(sessionController==null){
      return;
    }
    try{
      System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
      ipmiAMIYAFUCommand.flashFlow_ATEN2AMI("c:\\Aten_129_12312009.bin");
      System.out.println("End Time ="+ LogUtil.getSystemDateTime());
      try {
        Thread.sleep(20000);
        } catch (InterruptedException ex) {
        }
  
    }catch(Exception ex){
      ex.printStackTrace();
    }	  
	}
	
	/**
	 * Manual test of flashFlow on a fixed image, followed by a 20 s wait.
	 */
	public static void main_flashTest(String[] args){
    
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("192.168.12.163");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    
    config.setPrivilege((byte)0x04);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

    ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
    if(sessionController==null){
      return;
    }
    try{
      System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
      // The three false flags skip both the boot and "params" areas and take no boot-variable
      // backup.
      ipmiAMIYAFUCommand.flashFlow("d:\\fw\\ami\\X7DCT-L_091.ima",false,false,false);
      System.out.println("End Time ="+ LogUtil.getSystemDateTime());
      try {
        Thread.sleep(20000);
        } catch (InterruptedException ex) {
        }

    }catch(Exception ex){
      ex.printStackTrace();
    }
	}
	
	/**
	 * Manual test of flash90 with boot-variable backup on a fixed image.
	 */
	public static void main_flashTest90Facade(String[] args){
	  String ip = "10.134.12.4";
    String username = "ADMIN";
    String password = "ADMIN";
	  
	  MessageCenter.getInstance().deleteObservers();
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
    try {
      ipmiAMIYAFUCommand.flash90("D:\\BMC\\2013\\oob\\source\\IPMI\\AMI_X9\\official\\SMM_X9_1.15.0.ima",
                                 true, 
                                 ip, 
                                 username, 
                                 password);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
	}
	/**
	 * Manual test of flashFlow90 with boot-variable backup on a fixed image, followed by a 20 s
	 * wait.
	 */
	public static void main_flashTest90(String[] args){
	  IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("10.134.15.47");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    
    config.setPrivilege((byte)0x04);
    config.setTimeout(15);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

    ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
    if(sessionController==null){
      return;
    }
    try{
      System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
      // Backup is enabled, so boot variables are read before flashing and written back after it.
      ipmiAMIYAFUCommand.flashFlow90("D:\\BMC\\2013\\oob\\source\\IPMI\\AMI_X9\\SMM_X9_2_19_4.ima",true);
      System.out.println("End Time ="+ LogUtil.getSystemDateTime());
      try {
        Thread.sleep(20000);
        } catch (InterruptedException ex) {
        }

    }catch(Exception ex){
      ex.printStackTrace();
    }
	}
	
	/**
	 * Manual backup entry taking the address, user name, password and file name from args[0] to
	 * args[3].
	 */
	public static void main_backupFirmware(String[] args){
    //args[0] = ip
    //args[1] = username
    //args[2] = password
    //args[3] = filename
    
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(args[0]);
    config.setUserName(args[1]);
    config.setPassword(args[2]);
    
    config.setPrivilege((byte)0x04);
    config.setTimeout(15);
    
    IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

    
    ISessionController  sessionController = SessionControllerFactory.createSessionController(config,ipmiAMIYAFUCommand);
    // On login failure it prints the connection settings and the last MessageCenter message, then
    // returns.
    if(sessionController==null){
      System.out.print("IP="+config.getIp());
      System.out.print("; UserName="+config.getUserName());
      System.out.println("; Passwd="+config.getPassword());
      System.out.println(MessageCenter.getInstance().getMessage());
      return;
    }
    try{
      System.out.println("Start Time = "+ LogUtil.getSystemDateTime());
      ipmiAMIYAFUCommand.backupFirmware(args[3]);
    }catch(Exception ex){
      ex.printStackTrace();
    }    
  }
	
  /**
   * Standalone check of the comma grouping used by separatedNumber; it prints "12,323,421".
   */
  public static void main________(String[] args) {
    DecimalFormatSymbols commaSyz = new DecimalFormatSymbols();
    commaSyz.setGroupingSeparator(',');
    String putCommas = "###,###,###,###";
    DecimalFormat largeNumberFormat = new DecimalFormat( putCommas, commaSyz );
    largeNumberFormat.setGroupingSize( 3 );
    long l = 12323421;
    {
      String sepratedNumber = largeNumberFormat.format(l);
      System.out.println(sepratedNumber);
    }      
  }
  
}
