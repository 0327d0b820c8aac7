/*
 * Drives a YAFU firmware-flash session over an IPMI interface. Each low-level ...Command method
 * puts a 12-byte YafuHeader in front of its payload and passes 0xc8 with a command byte to
 * setCommandAndData before sending. The header holds a fixed sequence value, a command byte, the
 * payload length and a CRC32 of the payload. Each matching high-level method checks the completion
 * code and YafuStatus.isFail, then slices its fields out of the bytes after the header. The flash
 * workers call allocateMemory, writeMemory in 512-byte chunks, eraseCopyFlash, verifyFlash and
 * freeMemory in that order, and flashFlow wraps them between activateFlashMode and deactivateFlash
 * plus a reset. FirmwareFile scans an image for 64-byte FMH records so the boot and config regions
 * can be found and skipped.
 */
package com.velvera.ipmi;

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

public class IPMIAMIYAFUCommand extends IPMICommand {
	/**
	 * Declared static and not final, so one value is shared by every instance and can be
	 * reassigned from anywhere.
	 */
	public static String YAFU_FLASH_VERSION = "V1.2";
	/**
	 * Receiver for progress percentages, status text and remaining-time estimates; while it is
	 * null, sendMessage and the flash workers print to standard output instead.
	 */
	Progress progress = null;
    /**
     * Shared decoder of the failure byte and its message table; the high-level calls use it to
     * reject failed replies, except getECSStatus and getVerifyStatus, which skip the check.
     */
    YafuStatus yafuStatus = new YafuStatus();
    /**
     * When set, flashFlow and flashFlow_ATEN2AMI flash this image and ignore their filename
     * argument, reusing any FMH list the object already scanned.
     */
    FirmwareFile preLoadFirmwareFile;

	/**
	 * Hands the interface to IPMICommand, which holds it as ipmiInterface for every send;
	 * main_test builds the object with null and attaches an interface later through
	 * setIPMIInterface.
	 */
	public IPMIAMIYAFUCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Sends a header-only request: command byte 0x01, payload length zero and an all-zero
	 * checksum, because no CRC is computed when there is no payload.
	 */
	public IPMIMessage getFlashInfoCommand() {

		IPMIMessage ipmiMessage = new IPMIMessage();
		// YafuHeader is an inner class, so each header must be created through an enclosing
		// instance, here this one.
		IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
		header.yafuCmd[0] = (byte) 0x01;
		byte[] data = header.toRaw();

		// seqnum must be 0x00000002
		ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x01, data);

		// Returns send's result unchanged; getFlashInfo treats a null reply or a non-zero
		// completionCode as failure.
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Same header-only form as getFlashInfoCommand with command byte 0x02; getFirmwareInfo parses
	 * the 28 bytes that follow the reply header.
	 */
	public IPMIMessage getFirmwareInfoCommand() {

		IPMIMessage ipmiMessage = new IPMIMessage();
		IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
		header.yafuCmd[0] = (byte) 0x02;
		byte[] data = header.toRaw();

		// seqnum must be 0x00000002
		ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x02, data);

		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Header-only request with command byte 0x03; the reply carries a record count and 64-byte
	 * records that getFMHInfo splits apart.
	 */
	public IPMIMessage getFMHInfoCommand() {

		IPMIMessage ipmiMessage = new IPMIMessage();
		IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
		header.yafuCmd[0] = (byte) 0x03;
		byte[] data = header.toRaw();

		// seqnum must be 0x00000002
		ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x03, data);

		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Header-only request with command byte 0x04; getStatus decodes the 73-byte block after the
	 * reply header.
	 */
	public IPMIMessage getStatusCommand() {

		IPMIMessage ipmiMessage = new IPMIMessage();
		IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
		header.yafuCmd[0] = (byte) 0x04;
		byte[] data = header.toRaw();

		// seqnum must be 0x00000002
		ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x04, data);

		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

    /*  [ 2byte mode ] */
    public IPMIMessage activateFlashModeCommand(byte[] mode)
    {
        // Builds the mode-change request: the header checksum and length cover the mode bytes,
        // which follow the 12-byte header in one array.
        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x10;
        // datalen and the checksum cover all of mode, while the copy below takes exactly two
        // bytes, so mode needs at least two bytes; activateFlashMode passes two zero bytes.
        ByteUtility.intTo2Bytes(header.datalen, 0, mode.length);
        // calCRC32 resets the header's CRC32 first, so the checksum covers only the mode bytes and
        // nothing fed earlier.
        header.calCRC32(mode);
        byte[] headerBytes = header.toRaw();
        byte[] data = new byte[headerBytes.length + mode.length ];

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        System.arraycopy(mode, 0, data, headerBytes.length, 2);


        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x10, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /* [ 4 bytes size of memory to allocate ]*/
    public IPMIMessage allocateMemoryCommand(byte[] size) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        // The four size bytes are the whole payload, giving datalen 4 and a 16-byte request.
        header.yafuCmd[0] = (byte) 0x20;
        ByteUtility.intTo2Bytes(header.datalen, 0, size.length);
        header.calCRC32(size);

        byte[] headerBytes = header.toRaw();
        byte[] data = new byte[headerBytes.length + size.length ];

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        // Copies exactly four bytes, so size must hold at least four; allocateMemory packs its int
        // into exactly four.
        System.arraycopy(size, 0, data, headerBytes.length, 4);


        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x20, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /*[4 byte address to be freed ]*/
    public IPMIMessage freeMemoryCommand(byte[] addrtobeFreed) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        // Same shape as allocateMemoryCommand: a 4-byte address is the whole payload and its
        // checksum; freeMemory builds those four bytes from an int.
        header.yafuCmd[0] = (byte) 0x21;
        ByteUtility.intTo2Bytes(header.datalen, 0, addrtobeFreed.length);
        header.calCRC32(addrtobeFreed);

        byte[] headerBytes = header.toRaw();
        byte[] data = new byte[headerBytes.length + addrtobeFreed.length ];

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        System.arraycopy(addrtobeFreed, 0, data, headerBytes.length, 4);


        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte)0xc8, (byte)0x21, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /*[ 4 bytes offset to read ]
      [ 1 byte read width ]
      [ 2 bytes size to read ]*/

    public IPMIMessage readFlashCommand(byte[] offsetToRead, byte readWidth, byte[] sizeToRead) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x22;

        // Payload is offset, one width byte, then size; with the 4- and 2-byte arrays readFlash
        // builds, datalen is 4 + 1 + 2 = 7 and the whole request is 19 bytes.
        ByteUtility.intTo2Bytes(header.datalen, 0, offsetToRead.length + 1 + sizeToRead.length);
        // The checksum is built incrementally in payload order; feeding the parts in another order
        // would give a CRC that does not match the bytes laid out below.
        header.resetCRC32();
        header.updateCRC32(offsetToRead);
        header.updateCRC32(readWidth);
        header.updateCRC32(sizeToRead);

        int index = 0;
        // toRaw is called twice; both calls build identical 12-byte arrays from the same fields,
        // and the first only sizes data.
        byte[] data = new byte[header.toRaw().length + offsetToRead.length + 1 + sizeToRead.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(offsetToRead, 0, data, index, offsetToRead.length);
        index += offsetToRead.length;

        // The width byte sits between offset and size, the same position it had when fed into the
        // CRC.
        data[index] = (byte)readWidth;
        index += 1;

        System.arraycopy(sizeToRead, 0, data, index, sizeToRead.length);


        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x22, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /*
     * [4 bytes offset to write]
	 * [1 byte write width]
	 * [4 bytes size to write][data to write(<packet size)]
	 */
    public IPMIMessage writeFlashCommand(byte[] offsetToWrite, byte writeWidth, byte[] rawToWrite) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x23;

        // datalen counts offset, width and data bytes; a 512-byte block gives 4 + 1 + 512 = 517,
        // and the request grows to 529 bytes with the header.
        ByteUtility.intTo2Bytes(header.datalen, 0, offsetToWrite.length + 1 + rawToWrite.length);
		header.resetCRC32();
		header.updateCRC32(offsetToWrite);
		header.updateCRC32(writeWidth);
		// The data block is the last thing fed to the CRC, matching its place at the end of the
		// request.
		header.updateCRC32(rawToWrite);

		int index = 0;
        byte[] data = new byte[header.toRaw().length + offsetToWrite.length + 1 + rawToWrite.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(offsetToWrite, 0, data, index, offsetToWrite.length);
        index += offsetToWrite.length;

        data[index] = (byte)writeWidth;
        index += 1;

        System.arraycopy(rawToWrite, 0, data, index, rawToWrite.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x23, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

	/*
	 * [4 bytes size of block number to erase]
	 * [block number to erase]
	 */
    public IPMIMessage eraseFlashCommand(byte[] blkNumToErase) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x24;

        // The block-number bytes are taken as given, of any length, and their length becomes
        // datalen.
        ByteUtility.intTo2Bytes(header.datalen, 0, blkNumToErase.length);
        // One-shot checksum over the whole payload, since it is a single array.
        header.calCRC32(blkNumToErase);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + blkNumToErase.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(blkNumToErase, 0, data, index, blkNumToErase.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x24, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }
  /* [block number to be toggled]
    * [1 byte operation(enable/disable)]
    */
    public IPMIMessage protectFlashCommand(byte[] blkNum, byte protect) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x25;

        // datalen is blkNum.length + 1 for the trailing operation byte, which is also the last
        // byte fed to the CRC.
        ByteUtility.intTo2Bytes(header.datalen, 0, blkNum.length + 1);
        header.resetCRC32();
		header.updateCRC32(blkNum);
		header.updateCRC32(protect);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + blkNum.length + 1];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(blkNum, 0, data, index, blkNum.length);
        index += blkNum.length;

        // The operation byte is written after the block number, in the order the CRC saw them.
        data[index] = (byte)protect;

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x25, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

     /* [4 bytes Source Address in Memory in which firmware is downloaded]
   * [4 bytes Destination Address in Flash where firmware need to be flashed]
   * [4 bytes size to be copied]
   */
    public IPMIMessage eraseCopyFlashCommand(byte[] memOffset, byte[] flashOffset, byte[] sizeToCopy) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x26;

        // Payload is source memory address, destination flash offset and size, 12 bytes when
        // called from eraseCopyFlash. No reset is needed because the header's CRC32 is new and
        // starts empty.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length + flashOffset.length + sizeToCopy.length);
		header.updateCRC32(memOffset);
		header.updateCRC32(flashOffset);
		header.updateCRC32(sizeToCopy);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffset.length + flashOffset.length + sizeToCopy.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(memOffset, 0, data, index, memOffset.length);
        index += memOffset.length;

        System.arraycopy(flashOffset, 0, data, index, flashOffset.length);
        index += flashOffset.length;

        System.arraycopy(sizeToCopy, 0, data, index, sizeToCopy.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x26, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    //Get_ECS_Status()
    public IPMIMessage getECFStatusCommand() {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        // The header's command byte is 0x4 while 0x28 goes to setCommandAndData; no payload or
        // checksum is sent.
        header.yafuCmd[0] = (byte) 0x4;
        byte[] data = header.toRaw();

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x28, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    //Get_Verify_Status()
    public IPMIMessage getVerifyStatusCommand() {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        // Header-only like getECFStatusCommand, with 0x50 passed to setCommandAndData, the same
        // value deactivateFlashCommand uses.
        header.yafuCmd[0] = (byte) 0x4;
        byte[] data = header.toRaw();

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x50, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /* [4 bytes Source Address in Memory in which firmware is downloaded]
   * [4 bytes Destination Address in Flash where firmware need to be flashed]
   * [4 bytes size to be verified]
   */
    public IPMIMessage verifyFlashCommand(byte[] memOffset, byte[] flashOffset, byte[] sizeToVerify) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x27;

        // Same three-address layout and CRC order as eraseCopyFlashCommand; verifyFlash packs each
        // int into four bytes, so datalen is 12.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length + flashOffset.length + sizeToVerify.length);
		header.resetCRC32();
		header.updateCRC32(memOffset);
		header.updateCRC32(flashOffset);
		header.updateCRC32(sizeToVerify);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffset.length + flashOffset.length + sizeToVerify.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

        System.arraycopy(memOffset, 0, data, index, memOffset.length);
        index += memOffset.length;

        System.arraycopy(flashOffset, 0, data, index, flashOffset.length);
        index += flashOffset.length;

        System.arraycopy(sizeToVerify, 0, data, index, sizeToVerify.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x27, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /*[4 bytes offset to read]
   * [1 byte read width]
   * [2 bytes size to read]
   */
    public IPMIMessage readMemoryCommand(byte[] memOffset, byte readWidth, byte[] sizeToRead) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x30;

        // readMemory passes sizeToRead through unchanged, so datalen is 5 plus whatever length the
        // caller gives rather than a fixed 7.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length + 1 + sizeToRead.length);
		header.resetCRC32();
		header.updateCRC32(memOffset);
		header.updateCRC32(readWidth);
		header.updateCRC32(sizeToRead);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffset.length + 1 + sizeToRead.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

        System.arraycopy(memOffset, 0, data, index, memOffset.length);
        index += memOffset.length;

        data[index] = readWidth;
        index += 1;

        System.arraycopy(sizeToRead, 0, data, index, sizeToRead.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x30, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

  /* [4 bytes offset to write]
  * [1 byte write width]
  * [4 bytes size to write]
  *[data to write(<packet size)]
  */
    public IPMIMessage writeMemoryCommand(byte[] memOffset, byte writeWidth, byte[] rawToWrite) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x31;

        // This is the chunk path of every flash worker: each call carries at most 512 data bytes,
        // giving datalen up to 517.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffset.length + 1 + rawToWrite.length);

		// The CRC order of offset, width and data mirrors the byte order laid out below; any
		// reordering would break the checksum.
		header.resetCRC32();
		header.updateCRC32(memOffset);
		header.updateCRC32(writeWidth);
		header.updateCRC32(rawToWrite);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffset.length + 1 + rawToWrite.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

        System.arraycopy(memOffset, 0, data, index, memOffset.length);
        index += memOffset.length;

        data[index] = writeWidth;
        index += 1;

        System.arraycopy(rawToWrite, 0, data, index, rawToWrite.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x31, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

  /*[4 bytes Source Address in Memory in which firmware is downloaded]
    * [4 bytes Destination Address in Flash where firmware need to be flashed]
 	* [4 bytes size to be copied]
 	*/
	public IPMIMessage copyMemoryCommand(byte[] memOffsetSrc,
			byte[] memOffsetDest, byte[] sizeToCopy) {

		IPMIMessage ipmiMessage = new IPMIMessage();
		YafuHeader header = this.new YafuHeader();

		header.yafuCmd[0] = (byte) 0x32;

		// Three arrays go out in order, source, destination, size, and their combined length
		// becomes datalen, 12 when each is four bytes.
		ByteUtility.intTo2Bytes(header.datalen, 0, memOffsetSrc.length
				+ memOffsetDest.length + sizeToCopy.length);
		header.resetCRC32();
		header.updateCRC32(memOffsetSrc);
		header.updateCRC32(memOffsetDest);
		header.updateCRC32(sizeToCopy);

		int index = 0;
		byte[] data = new byte[header.toRaw().length + memOffsetSrc.length
				+ memOffsetDest.length + sizeToCopy.length];
		byte[] headerBytes = header.toRaw();

		System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

		System.arraycopy(memOffsetSrc, 0, data, index, memOffsetSrc.length);
		index += memOffsetSrc.length;

		System.arraycopy(memOffsetDest, 0, data, index, memOffsetDest.length);
		index += memOffsetDest.length;

		System.arraycopy(sizeToCopy, 0, data, index, sizeToCopy.length);

		// seqnum must be 0x00000002
		ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x32, data);

		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

    /* [4 bytes Source Address in Memory in which data is read]
  * [4 bytes Destination Address..... ]
  * [4 bytes size to be compared ]
  *
  * if failure, BMC returns 4bytes offset from where it mismatches
  */
    public IPMIMessage compareMemoryCommand(byte[] memOffset1, byte[] memOffset2, byte[] sizeToComp) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x33;

        // Same three-array layout as copyMemoryCommand: two addresses followed by a size,
        // checksummed in that order.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffset1.length + memOffset2.length + sizeToComp.length);
		header.resetCRC32();
		header.updateCRC32(memOffset1);
		header.updateCRC32(memOffset2);
		header.updateCRC32(sizeToComp);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffset1.length + memOffset2.length + sizeToComp.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

        System.arraycopy(memOffset1, 0, data, index, memOffset1.length);
        index += memOffset1.length;

        System.arraycopy(memOffset2, 0, data, index, memOffset2.length);
        index += memOffset2.length;

        System.arraycopy(sizeToComp, 0, data, index, sizeToComp.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x33, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

  /* [4 bytes memory to clear]
  * [4 bytes size to clear]
  * memory will be cleared to 0xFF
  */
    public IPMIMessage clearMemoryCommand(byte[] memOffToClear, byte[] sizeToClear) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        YafuHeader header = this.new YafuHeader();

        header.yafuCmd[0] = (byte) 0x34;

        // datalen is the sum of both array lengths, 8 for two 4-byte values.
        ByteUtility.intTo2Bytes(header.datalen, 0, memOffToClear.length + sizeToClear.length);
		header.resetCRC32();
		header.updateCRC32(memOffToClear);
		header.updateCRC32(sizeToClear);

        int index = 0;
        byte[] data = new byte[header.toRaw().length + memOffToClear.length + sizeToClear.length];
        byte[] headerBytes = header.toRaw();

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
		index = headerBytes.length;

        System.arraycopy(memOffToClear, 0, data, index, memOffToClear.length);
        index += memOffToClear.length;

        System.arraycopy(sizeToClear, 0, data, index, sizeToClear.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte)0x34, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Reads one boot variable, whose name travels in a fixed 65-byte field.
     */
    public IPMIMessage getBootConfigCommand(byte[] varName) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x40;

        // variable number ( 64 bytes ) + check character (1byte)
        byte[] varName65Byte = new byte[65];
        // Pads varName with trailing zeros into the 65-byte field; a name longer than 65 bytes
        // makes this arraycopy throw ArrayIndexOutOfBoundsException.
        System.arraycopy(varName, 0, varName65Byte, 0, varName.length);
        // datalen is always 65 here, whatever the name length.
        ByteUtility.intTo2Bytes(header.datalen, 0, varName65Byte.length);

        // The checksum covers the padded 65-byte field, trailing zeros included.
        header.calCRC32(varName65Byte);

        byte[] data = new byte[header.toRaw().length + varName65Byte.length];
        byte[] headerBytes = header.toRaw();
        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        // The unpadded name is copied, but data was zero-filled on creation, so the 65 bytes after
        // the header still equal varName65Byte and match the checksum.
        System.arraycopy(varName, 0, data, headerBytes.length, varName.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x40, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage setBootConfigCommand(byte[] varName, byte[] value) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x41;

        // variable number ( 64 bytes ) + check character (1byte)
        byte[] varName65Byte = new byte[65];
        System.arraycopy(varName, 0, varName65Byte, 0, varName.length);
        // datalen is 65 + value.length; the CRC covers the padded name and then the value, in the
        // order they are laid out below.
        ByteUtility.intTo2Bytes(header.datalen, 0, varName65Byte.length + value.length);
        header.resetCRC32();
        header.updateCRC32(varName65Byte);
        header.updateCRC32(value);

        byte[] data = new byte[header.toRaw().length + varName65Byte.length + value.length];
        byte[] headerBytes = header.toRaw();
        int index = 0;

        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        index = headerBytes.length;

        System.arraycopy(varName65Byte, 0, data, index, varName65Byte.length);
        index += varName65Byte.length;

        System.arraycopy(value, 0, data, index, value.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x41, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

   /**
    * Header-only request with command byte 0x42; getBootVars reads a status byte and a name block
    * from the reply.
    */
   public IPMIMessage getBootVarsCommand() {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x42;

         byte[] data = header.toRaw();
         ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x42, data);

         IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
         return resMessage;
    }

    /**
     * Header-only request with command byte 0x50, used to leave flash mode after flashing.
     */
    public IPMIMessage deactivateFlashCommand() {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x50;

         byte[] data = header.toRaw();
         ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x50, data);

         IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
         return resMessage;
    }

    /* 2 bytes */
    public void resetDeviceCommand(byte[] waitSec) {

        IPMIMessage ipmiMessage = new IPMIMessage();
        IPMIAMIYAFUCommand.YafuHeader header = this.new YafuHeader();
        header.yafuCmd[0] = (byte) 0x51;

        // waitSec is the whole payload; dropResetDevice supplies two bytes, 5 seconds in
        // flashFlow.
        ByteUtility.intTo2Bytes(header.datalen, 0, waitSec.length);
        header.calCRC32(waitSec);

        byte[] data = new byte[header.toRaw().length + waitSec.length];
        byte[] headerBytes = header.toRaw();
        System.arraycopy(headerBytes, 0, data, 0, headerBytes.length);
        System.arraycopy(waitSec, 0, data, headerBytes.length, waitSec.length);

        // seqnum must be 0x00000002
        ipmiMessage.setCommandAndData((byte) 0xc8, (byte) 0x51, data);

        // Uses ipmiInterface.drop rather than send and returns nothing, so callers get no reply
        // object or completion code from this request.
        ipmiInterface.drop(ipmiMessage);
    }

    private void API____________() {
        // Section marker
    }

    // public API
    public FlashInfo getFlashInfo() throws Exception {

        // Both the IPMI completion code and the YAFU failure byte must show success. A null reply
        // or a non-zero completion code throws the generic text; a YAFU failure throws the name
        // looked up in YafuStatus.
        IPMIMessage resMessage = this.getFlashInfoCommand();
        if (resMessage != null && resMessage.completionCode == 0) {

            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            IPMIAMIYAFUCommand.FlashInfo flashDetails = this.new FlashInfo();
            int index = 0;

            // The reply is the 12-byte header followed by the 20-byte FlashInfo block, so a reply
            // shorter than 32 bytes makes arraycopy throw.
            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            System.arraycopy(resMessage.data, index, flashDetails.raw, 0, flashDetails.raw.length);

            // The parsed header is not checked further; only flashDetails is returned.
            yafuHeader.fromRaw(yafuHeader.raw);
            flashDetails.formRaw(flashDetails.raw);
            return flashDetails;
        } else {
            throw new IPMIException("Call getFlashInfoCommand failed");
        }
    }

    public FirmwareInfo getFirmwareInfo() throws Exception {

        // FirmwareInfo's 28 bytes follow the header, so a successful reply must be at least 40
        // bytes.
        IPMIMessage resMessage = this.getFirmwareInfoCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            IPMIAMIYAFUCommand.FirmwareInfo firmwareInfo = this.new FirmwareInfo();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, firmwareInfo.raw, 0, firmwareInfo.raw.length);

            yafuHeader.fromRaw(yafuHeader.raw);
            firmwareInfo.formRaw(firmwareInfo.raw);
            return firmwareInfo;
        } else {
            throw new IPMIException("Call getFirmwareInfoCommand failed");
        }
    }

    public FMHInfo[] getFMHInfo() throws Exception {

        // Reply layout: 12-byte header, 2 skipped bytes, a 2-byte record count, then one 64-byte
        // record per count. For a count of 3 the reply must reach 12 + 2 + 2 + 192 = 208 bytes.
        IPMIMessage resMessage = this.getFMHInfoCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] reversed = new byte[2];
            byte[] numFMH = new byte[2];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, reversed, 0, reversed.length);
            index += reversed.length;
            System.arraycopy(resMessage.data, index, numFMH, 0, numFMH.length);
            index += numFMH.length;

            // A count of zero yields an empty array. The count is used as sent, so a reply holding
            // fewer records than it claims throws inside the loop.
            int numOfFMH = ByteUtility.twoBytesToIntLSB(numFMH);

            IPMIAMIYAFUCommand.FMHInfo[] fmhInfos = new IPMIAMIYAFUCommand.FMHInfo[numOfFMH];
            for (int i = 0; i < fmhInfos.length; i++) {
                // Each record gets its own buffer because FMHInfo.fromRaw keeps the array it is
                // given as its raw field.
                byte[] raw = new byte[64];
                System.arraycopy(resMessage.data, index, raw, 0, raw.length);
                index += raw.length;
                fmhInfos[i] = this.new FMHInfo();
                fmhInfos[i].fromRaw(raw);
            }

            return fmhInfos;
        } else {
            throw new IPMIException("Call getFMHInfoCommand failed");
        }
    }

    public Status getStatus() throws Exception {

        // Status is 73 bytes long, so a successful reply needs at least 85 bytes.
        IPMIMessage resMessage = this.getStatusCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
			byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            IPMIAMIYAFUCommand.Status status = this.new Status();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            System.arraycopy(resMessage.data, index, status.raw, 0, status.raw.length);

            yafuHeader.fromRaw(yafuHeader.raw);
            status.formRaw(status.raw);
            return status;
        } else {
            throw new IPMIException("Call getStatusCommand failed");
        }
    }

    /*  [ 2byte mode ] */
    public byte activateFlashMode() throws Exception
    {
        // The mode is always two zero bytes here.
        byte[] mode = {0x0, 0x0};

        IPMIMessage resMessage = this.activateFlashModeCommand(mode);
        if (resMessage != null && resMessage.completionCode == 0) {
			byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

			IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte delay = 0;
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            yafuHeader.fromRaw(yafuHeader.raw);
            index = yafuHeader.raw.length;
            // The byte after the header is returned as a delay count; flashFlow sleeps delay * 500
            // ms on it and backupFirmware delay * 1000 ms.
            delay = resMessage.data[index];

            return delay;
        } else {
            throw new IPMIException("Call activateFlashModeCommand failed");
        }
    }

    /**
     * Returns the device address of the new buffer, decoded from the four bytes after the header.
     * The flash workers pass it on to writeMemory, eraseCopyFlash, verifyFlash and freeMemory.
     */
    public int allocateMemory(int size) throws Exception {
        byte[] sizeToAlloc = new byte[4];
        ByteUtility.intTo4Bytes(sizeToAlloc, 0, size);

        IPMIMessage resMessage = this.allocateMemoryCommand(sizeToAlloc);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] addofAllocMem = new byte[4];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            yafuHeader.fromRaw(yafuHeader.raw);

            System.arraycopy(resMessage.data, index, addofAllocMem, 0, addofAllocMem.length);
            int addr = ByteUtility.fourBytesToIntByLSBFirst(addofAllocMem);

            return addr;
        } else {
            throw new IPMIException("Call allocateMemory failed");
        }
    }

    /*[4 byte address to be freed ]*/
    public byte freeMemory(int intAddrToBeFreed) throws Exception {

        // Returns the byte after the header; the flash workers treat anything other than 0x00 as
        // failure.
        byte[] addrToBeFreed = new byte[4];
        ByteUtility.intTo4Bytes(addrToBeFreed, 0, intAddrToBeFreed);

        IPMIMessage resMessage = this.freeMemoryCommand(addrToBeFreed);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];
            return status;
        } else {
            throw new IPMIException("Call freeMemoryCommand failed");
        }
    }

     /*[ 4 bytes offset to read ]
      [ 1 byte read width ]
      [ 2 bytes size to read ]*/
    public byte[] readFlash(int intOffsetToRead, byte readWidth, int intSizeToRead) throws Exception {

        byte[] offsetToRead = new byte[4];
        ByteUtility.intTo4Bytes(offsetToRead, 0, intOffsetToRead);

        byte[] sizeToRead = new byte[2];
        // Size goes out in two bytes, so only sizes that fit two bytes can be requested;
        // backupFirmware asks for 0x300 (768) at a time.
        ByteUtility.intTo2Bytes(sizeToRead, 0, intSizeToRead);

        IPMIMessage resMessage = this.readFlashCommand(offsetToRead, readWidth, sizeToRead);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            yafuHeader.fromRaw(yafuHeader.raw);
            index = yafuHeader.raw.length;

            // Returns every byte after the header, so the array length follows the reply rather
            // than the size asked for.
            byte[] raw = new byte[resMessage.data.length - yafuHeader.raw.length];
            System.arraycopy(resMessage.data, index, raw, 0, raw.length);
            return raw;
        } else {
            throw new IPMIException("Call readFlashCommand failed");
        }
    }

    /*
     * [4 bytes offset to write]
	 * [1 byte write width]
	 * [4 bytes size to write][data to write(<packet size)]
	 */
    public int writeFlash(byte[] offsetToWrite, byte writeWidth, byte[] rawToWrite) throws Exception {

        // offsetToWrite is passed as raw bytes with no conversion; the result is the two bytes
        // after the header as decoded by twoBytesToInt.
        IPMIMessage resMessage = this.writeFlashCommand(offsetToWrite, writeWidth, rawToWrite);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] sizeWritten = new byte[2];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            System.arraycopy(resMessage.data, index, sizeWritten, 0, sizeWritten.length);

            return ByteUtility.twoBytesToInt(sizeWritten);

        } else {
            throw new IPMIException("Call writeFlashCommand failed");
        }
    }

	/*
	 * [4 bytes size of block number to erase]
	 * [block number to erase]
	 */
    public byte eraseFlash(byte[] blkNumToErase) throws Exception {

        // Returns the single status byte after the header once both failure checks have passed.
        IPMIMessage resMessage = this.eraseFlashCommand(blkNumToErase);
        if (resMessage != null && resMessage.completionCode == 0) {
			byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

			IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];
            return status;
        } else {
            throw new IPMIException("Call eraseFlashCommand failed");
        }
    }

    public byte protectFlash(byte[] blkNum, byte protect) throws Exception {

        // Same pattern as eraseFlash: the status byte after the header is returned after the
        // failure checks.
        IPMIMessage resMessage = this.protectFlashCommand(blkNum, protect);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];
            return status;
        } else {
            throw new IPMIException("Call protectFlashCommand failed");
        }
    }

    /* [4 bytes Source Address in Memory in which firmware is downloaded]
   * [4 bytes Destination Address in Flash where firmware need to be flashed]
   * [4 bytes size to be copied]
   */
    public int eraseCopyFlash(int intMemOffset, int intFlashOffset, int intSizeToCopy) throws Exception {

        // All three ints are packed into four bytes each. The result is the byte count the device
        // reports copying, which flashWorker compares with the size it asked for.
        byte[] memOffset = new byte[4];
        ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);

        byte[] flashOffset = new byte[4];
        ByteUtility.intTo4Bytes(flashOffset, 0, intFlashOffset);

        byte[] sizeToCopy = new byte[4];
        ByteUtility.intTo4Bytes(sizeToCopy, 0, intSizeToCopy);

        IPMIMessage resMessage = this.eraseCopyFlashCommand(memOffset, flashOffset, sizeToCopy);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] sizeCopied = new byte[4];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, sizeCopied, 0, sizeCopied.length);

            return ByteUtility.fourBytesToIntByLSBFirst(sizeCopied);
        } else {
            throw new IPMIException("Call eraseCopyFlashCommand failed");
        }
    }

    //Get_ECS_Status()
    public ECFStatus getECSStatus() throws Exception {

        // Skips the isFail check and prints the whole reply in hex on every call; flashWorker90
        // polls it every 500 ms.
        IPMIMessage resMessage = this.getECFStatusCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            System.out.println("ecsStatus = " + ByteUtility.bytesToHex(resMessage.data));

            IPMIAMIYAFUCommand.ECFStatus ecsStatus = this.new ECFStatus();
            // Status is the two bytes right after the header and progress the next two;
            // flashWorker90 treats status[0] == 1 as done.
            System.arraycopy(resMessage.data, index, ecsStatus.status, 0, 2);
            System.arraycopy(resMessage.data, index + 2, ecsStatus.progress, 0, 2);

            return ecsStatus;
        } else {
            throw new IPMIException("Call getECFStatusCommand failed");
        }
    }

    //Get_Verify_Status()
    public VerifyStatus getVerifyStatus() throws Exception {

        IPMIMessage resMessage = this.getVerifyStatusCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
            //handle header
            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            IPMIAMIYAFUCommand.VerifyStatus verifyStatus = this.new VerifyStatus();
            // Status sits at bytes 12–13, offset at 14–17 and progress at 18–19, so the reply
            // needs at least 20 bytes.
            System.arraycopy(resMessage.data, index, verifyStatus.status, 0, 2);
            System.arraycopy(resMessage.data, index + 2, verifyStatus.offset, 0, 4);
            System.arraycopy(resMessage.data, index + 6, verifyStatus.progress, 0, 2);

            return verifyStatus;
        } else {
            throw new IPMIException("Call getVerifyStatusCommand failed");
        }
    }

   /* [4 bytes Source Address in Memory in which firmware is downloaded]
   * [4 bytes Destination Address in Flash where firmware need to be flashed]
   * [4 bytes size to be verified]
   */
    public byte[] verifyFlash(int intMemOffset, int intFlashOffset, int intSizeToVerify) throws Exception  {

        // Packs the three ints like eraseCopyFlash. The four bytes after the reply header are
        // returned unparsed, and the flash workers rely only on the exception path for failure.
        byte[] memOffset = new byte[4];
        ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);

        byte[] flashOffset = new byte[4];
        ByteUtility.intTo4Bytes(flashOffset, 0, intFlashOffset);

        byte[] sizeToVerify = new byte[4];
        ByteUtility.intTo4Bytes(sizeToVerify, 0, intSizeToVerify);

        IPMIMessage resMessage = this.verifyFlashCommand(memOffset, flashOffset, sizeToVerify);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;
            byte[] offset = new byte[4];

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, offset, 0, offset.length);
            return offset;
        } else {
            throw new IPMIException("Call verifyFlashCommand failed");
        }
    }

    /*[4 bytes offset to read]
   * [1 byte read width]
   * [2 bytes size to read]
   */
    public byte[] readMemory(int intMemOffset, byte readWidth, byte[] sizeToRead) throws Exception {

        // Only the offset is converted; sizeToRead is sent exactly as the caller supplies it.
        byte[] memOffset = new byte[4];
        ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);

        IPMIMessage resMessage = this.readMemoryCommand(memOffset, readWidth, sizeToRead);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            // As in readFlash, the result is every byte after the header, sized by the reply.
            byte[] raw = new byte[resMessage.data.length - yafuHeader.raw.length];
            System.arraycopy(resMessage.data, index, raw, 0, raw.length);
            return raw;
        } else {
            throw new IPMIException("Call readMemoryCommand failed");
        }
    }

  /* [4 bytes offset to write]
  * [1 byte write width]
  * [4 bytes size to write]
  *[data to write(<packet size)]
  */
    public int writeMemory(int intMemOffset, byte writeWidth, byte[] rawToWrite) throws Exception {

        // Only the offset is converted; the data block goes out as given. The result is the
        // written size the device reports, decoded from two bytes.
        byte[] memOffset = new byte[4];
        ByteUtility.intTo4Bytes(memOffset, 0, intMemOffset);

        IPMIMessage resMessage = this.writeMemoryCommand(memOffset, writeWidth, rawToWrite);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] sizeWritten = new byte[2];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, sizeWritten, 0, sizeWritten.length);

            return ByteUtility.twoBytesToInt(sizeWritten);

        } else {
            throw new IPMIException("Call writeMemoryCommand failed");
        }
    }

    /*[4 bytes Source Address in Memory in which firmware is downloaded]
    * [4 bytes Destination Address in Flash where firmware need to be flashed]
     * [4 bytes size to be copied]
     */
    public int copyMemory(byte[] memOffsetSrc, byte[] memOffsetDest, byte[] sizeToCopy) throws Exception {

        // All three arguments are raw byte arrays passed straight through; the four bytes after
        // the header are decoded as the copied size.
        IPMIMessage resMessage = this.copyMemoryCommand(memOffsetSrc, memOffsetDest, sizeToCopy);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] sizeCopied = new byte[4];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, sizeCopied, 0, sizeCopied.length);

            return ByteUtility.fourBytesToIntByLSBFirst(sizeCopied);

        } else {
            throw new IPMIException("Call copyMemoryCommand failed");
        }
    }

   /* [4 bytes Source Address in Memory in which data is read]
   * [4 bytes Destination Address..... ]
   * [4 bytes size to be compared ]
   *
   * if failure, BMC returns 4bytes offset from where it mismatches
   */
    public byte[] compareMemory(byte[] memOffset1, byte[] memOffset2, byte[] sizeToComp) throws Exception {

        // The four bytes after the header are returned as raw bytes, not converted to an int.
        IPMIMessage resMessage = compareMemoryCommand(memOffset1, memOffset2, sizeToComp);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            byte[] offset = new byte[4];
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;
            System.arraycopy(resMessage.data, index, offset, 0, offset.length);
            return offset;
        } else {
            throw new IPMIException("Call compareMemoryCommand failed");
        }
    }

   /* [4 bytes memory to clear]
   * [4 bytes size to clear]
   * memory will be cleared to 0xFF
   */
    public int clearMemory(byte[] memOffsetToClear, byte[] sizeToClear) throws Exception {

        // Returns the cleared size from the four bytes after the header, decoded LSB-first.
        IPMIMessage resMessage = this.clearMemoryCommand(memOffsetToClear, sizeToClear);
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();

            byte[] sizeCleared = new byte[4];
            int index = 0;
            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            System.arraycopy(resMessage.data, index, sizeCleared, 0, sizeCleared.length);

            return ByteUtility.fourBytesToIntByLSBFirst(sizeCleared);
        } else {
            throw new IPMIException("Call clearMemoryCommand failed");
        }
    }

    public StatusResult getBootConfig(byte[] varName) throws Exception {

        // The reply is the header, one status byte, then the value. A 20-byte reply yields status
        // from index 12 and a 7-byte result; a 13-byte reply yields an empty result.
        IPMIMessage resMessage = this.getBootConfigCommand(varName);
        if (resMessage != null && resMessage.completionCode == 0) {
            
        	byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

			IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];
            index++;
            byte[] result = new byte[resMessage.data.length - index];

            System.arraycopy(resMessage.data, index, result, 0, result.length);

            IPMIAMIYAFUCommand.StatusResult statusResult = this.new StatusResult();
            statusResult.status = status;
            statusResult.result = result;
            return statusResult;
        } else {
            throw new IPMIException("Call getBootConfig failed");
        }
    }

    public byte setBootConfig(byte[] varName, byte[] value) throws Exception {

        // Returns only the status byte after the header; the echoed data, if any, is not read.
        IPMIMessage resMessage = this.setBootConfigCommand(varName, value);
        if (resMessage != null && resMessage.completionCode == 0) {

			byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

			IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];

            return status;
        } else {
            throw new IPMIException("Call setBootConfig failed");
        }
    }

    public StatusResult getBootVars() throws Exception {

        // result holds all variable names in one block; backupBootConfig turns zero bytes into
        // spaces before splitting it.
        IPMIMessage resMessage = this.getBootVarsCommand();
        if (resMessage != null && resMessage.completionCode == 0) {

			byte code = this.yafuStatus.isFail(resMessage.data);
			if (code != 0) {
				throw new IPMIException(this.yafuStatus.getErrorMessage(code));
			}

			IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];
            index++;
            byte[] result = new byte[resMessage.data.length - index];

            System.arraycopy(resMessage.data, index, result, 0, result.length);

            IPMIAMIYAFUCommand.StatusResult statusResult = this.new StatusResult();
            statusResult.status = status;
            statusResult.result = result;
            return statusResult;
        } else {
            throw new IPMIException("Call getBootVarsCommand failed");
        }
    }


    //deactivateFlash
    public byte deactivateFlash() throws Exception {

        // Returns the status byte after the header; flashFlow ignores the value and relies on the
        // exception path.
        IPMIMessage resMessage = this.deactivateFlashCommand();
        if (resMessage != null && resMessage.completionCode == 0) {
            byte code = this.yafuStatus.isFail(resMessage.data);
            if (code != 0) {
                throw new IPMIException(this.yafuStatus.getErrorMessage(code));
            }

            IPMIAMIYAFUCommand.YafuHeader yafuHeader = this.new YafuHeader();
            int index = 0;

            System.arraycopy(resMessage.data, index, yafuHeader.raw, 0, yafuHeader.raw.length);
            index = yafuHeader.raw.length;

            byte status = resMessage.data[index];

            return status;
        } else {
            throw new IPMIException("Call deactivateFlashCommand failed");
        }
    }

    /**
     * Packs waitSec into two bytes and sends the reset without waiting for a reply object.
     */
    public void dropResetDevice(int waitSec /* sent as 2 bytes */) throws Exception {

        byte[] waitSecBytes = new byte[2];
        ByteUtility.intTo2Bytes(waitSecBytes, 0, waitSec);
        this.resetDeviceCommand(waitSecBytes);
    }

    private void INNER_CLASS____________() {
        // Section marker
    }

    /* [2 bytes status]
  * [2 bytes progress]
  */
    public class ECFStatus {
        /**
         * Filled straight from the reply by getECSStatus; values stay raw bytes.
         */
        public byte[] status = new byte[2];
        public byte[] progress = new byte[2];
    }

    /* [2 bytes status]
  * [4 bytd offset]
  * [2 bytes progress]
  */
    public class VerifyStatus {
        /**
         * Filled by getVerifyStatus from bytes 12–19 of the reply; nothing is decoded.
         */
        public byte[] status = new byte[2];
        public byte[] offset = new byte[4];
        public byte[] progress = new byte[2];
    }

    /**
     * Pairs the status byte after the header with every remaining reply byte; result length varies
     * with the reply and can be zero.
     */
    public class StatusResult {
        public byte status;
        public byte[] result;
    }

    /**
     * Mirrors the 73-byte block after the header: status code, state, mode and reserved fields of
     * 2 bytes each, then a 65-byte message.
     */
    public class Status {
        public byte[] lastStatusCode = new byte[2];
        public byte[] yafuState = new byte[2];
        public byte[] mode = new byte[2];
        public byte[] reserved = new byte[2];
        public byte[] message = new byte[65];
        public byte[] raw;

        public Status() {
            // raw is sized 2 + 2 + 2 + 2 + 65 = 73; getStatus copies the reply into it and then
            // passes it to formRaw.
            this.raw = new byte[this.lastStatusCode.length + this.yafuState.length + this.mode.length + this.reserved.length
                    + this.message.length];
        }

        @Override
        public String toString() {
            String retStr = "";
            retStr += "lastStatusCode = " + ByteUtility.bytesToHex(this.lastStatusCode) + "\n";
            retStr += "yafuState = " + ByteUtility.bytesToHex(this.yafuState) + "\n";
            retStr += "mode = " + ByteUtility.bytesToHex(this.mode) + "\n";
            retStr += "reserved = " + ByteUtility.bytesToHex(this.reserved) + "\n";
            // new String uses the platform default charset, and trailing zero bytes of message
            // stay in the printed text.
            retStr += "message = " + ByteUtility.bytesToHex(this.message) + "(" + new String(this.message) + ")\n";
            retStr += "raw = " + ByteUtility.bytesToHex(this.raw) + "\n";
            return retStr;
        }

        /**
         * Reads the fields in wire order; raw must hold at least 73 bytes.
         */
        public void formRaw(byte[] raw) {
            int index = 0;
            System.arraycopy(raw, index, this.lastStatusCode, 0, this.lastStatusCode.length);
            index += lastStatusCode.length;
            System.arraycopy(raw, index, this.yafuState, 0, this.yafuState.length);
            index += yafuState.length;
            System.arraycopy(raw, index, this.mode, 0, this.mode.length);
            index += mode.length;
            System.arraycopy(raw, index, this.reserved, 0, this.reserved.length);
            index += reserved.length;
            System.arraycopy(raw, index, this.message, 0, this.message.length);
        }
    }

    /**
     * The 28-byte block after the getFirmwareInfo reply header: two single version bytes followed
     * by fixed-size byte fields.
     */
    public class FirmwareInfo {
        public byte firmwareMajorVersion;
        public byte firmwareMinorVersion;
        public byte[] firmwareAuxVersion = new byte[2];
        public byte[] firmwareBuildNumber = new byte[4];
        public byte[] reserved = new byte[4];
        public byte[] firmwareName = new byte[8];
        public byte[] firmwareSize = new byte[4];
        public byte[] productID = new byte[4];
        public byte[] raw;

        public FirmwareInfo() {
            // The 2 stands for the two single-byte version fields; the total is 2 + 2 + 4 + 4 + 8
            // + 4 + 4 = 28.
            this.raw = new byte[2 + this.firmwareAuxVersion.length + this.firmwareBuildNumber.length
                    + this.reserved.length + this.firmwareName.length + this.firmwareSize.length
                    + this.productID.length];
        }

        @Override
        public String toString() {
            String retStr = "";
            retStr += "firmwareMajorVersion = " + ByteUtility.byteToHex(this.firmwareMajorVersion) + "\n";
            retStr += "firmwareMinorVersion = " + ByteUtility.byteToHex(this.firmwareMinorVersion) + "\n";
            retStr += "firmwareAuxVersion = " + ByteUtility.bytesToHex(this.firmwareAuxVersion) + "\n";
            retStr += "firmwareBuildNumber = " + ByteUtility.bytesToHex(this.firmwareBuildNumber) + "\n";
            retStr += "reserved = " + ByteUtility.bytesToHex(this.reserved) + "\n";
            retStr += "firmwareName = " + ByteUtility.bytesToHex(this.firmwareName) + "("
                    + new String(this.firmwareName) + ")\n";
            retStr += "firmwareSize = " + ByteUtility.bytesToHex(this.firmwareSize) + "\n";
            retStr += "productID = " + ByteUtility.bytesToHex(this.productID) + "\n";
            retStr += "raw = " + ByteUtility.bytesToHex(this.raw) + "\n";
            return retStr;
        }

        /**
         * raw must hold at least 28 bytes; the major and minor versions are the single bytes at
         * indices 0 and 1.
         */
        public void formRaw(byte[] raw) {
            int index = 0;
            this.firmwareMajorVersion = raw[index];
            index++;
            this.firmwareMinorVersion = raw[index];
            index++;
            System.arraycopy(raw, index, this.firmwareAuxVersion, 0, this.firmwareAuxVersion.length);
            index += firmwareAuxVersion.length;
            System.arraycopy(raw, index, this.firmwareBuildNumber, 0, this.firmwareBuildNumber.length);
            index += firmwareBuildNumber.length;
            System.arraycopy(raw, index, this.reserved, 0, this.reserved.length);
            index += reserved.length;
            System.arraycopy(raw, index, this.firmwareName, 0, this.firmwareName.length);
            index += firmwareName.length;
            System.arraycopy(raw, index, this.firmwareSize, 0, this.firmwareSize.length);
            index += firmwareSize.length;
            System.arraycopy(raw, index, this.productID, 0, this.productID.length);
        }
    }

    /**
     * The 20-byte block after the getFlashInfo reply header. flashEraseBlkSize sets the block size
     * each flashWorker pass moves, and flashSize bounds backupFirmware's reads.
     */
    public class FlashInfo {
        public byte[] flashSize = new byte[4];
        public byte[] flashAddress = new byte[4];
        public byte[] flashEraseBlkSize = new byte[4];
        public byte[] flashProductID = new byte[2];
        public byte flashWidth;
        public byte FMHCompliance;
        public byte[] reserved = new byte[2];
        public byte[] noEraseBlks = new byte[2];
        public byte[] raw;

        public FlashInfo() {
            // Size is 4 + 4 + 4 + 2 + 1 + 1 + 2 + 2 = 20 bytes, the two 1s being flashWidth and
            // FMHCompliance.
            this.raw = new byte[this.flashSize.length + this.flashAddress.length + this.flashEraseBlkSize.length
                    + this.flashProductID.length + 1 + 1 + this.reserved.length + this.noEraseBlks.length];
        }

        @Override
        public String toString() {
            String retStr = "";
            retStr += "flashSize = " + ByteUtility.bytesToHex(this.flashSize) + "\n";
            retStr += "flashAddress = " + ByteUtility.bytesToHex(this.flashAddress) + "\n";
            retStr += "flashEraseBlkSize = " + ByteUtility.bytesToHex(this.flashEraseBlkSize) + "\n";
            retStr += "flashProductID = " + ByteUtility.bytesToHex(this.flashProductID) + "\n";
            retStr += "flashWidth = " + ByteUtility.byteToHex(this.flashWidth) + "\n";
            retStr += "FMHCompliance = " + ByteUtility.byteToHex(this.FMHCompliance) + "\n";
            retStr += "reserved = " + ByteUtility.bytesToHex(this.reserved) + "\n";
            retStr += "noEraseBlks = " + ByteUtility.bytesToHex(this.noEraseBlks) + "\n";
            retStr += "raw = " + ByteUtility.bytesToHex(this.raw) + "\n";
            return retStr;
        }

        /**
         * Reads the fields in wire order; raw must hold at least 20 bytes.
         */
        public void formRaw(byte[] raw) {
            int index = 0;
            System.arraycopy(raw, index, this.flashSize, 0, this.flashSize.length);
            index += flashSize.length;
            System.arraycopy(raw, index, this.flashAddress, 0, this.flashAddress.length);
            index += flashAddress.length;
            System.arraycopy(raw, index, this.flashEraseBlkSize, 0, this.flashEraseBlkSize.length);
            index += flashEraseBlkSize.length;
            System.arraycopy(raw, index, this.flashProductID, 0, this.flashProductID.length);
            index += flashProductID.length;
            this.flashWidth = raw[index];
            index++;
            this.FMHCompliance = raw[index];
            index++;
            System.arraycopy(raw, index, this.reserved, 0, this.reserved.length);
            index += reserved.length;
            System.arraycopy(raw, index, this.noEraseBlks, 0, this.noEraseBlks.length);
        }
    }

    /**
     * A 12-byte frame head laid out as seqnum (4), yafuCmd (2), datalen (2) and crc32CheckSum (4).
     * The same class builds requests through toRaw and parses replies through fromRaw.
     */
    public class YafuHeader {
        public byte[] seqnum;
        public byte[] yafuCmd;
        public byte[] datalen;
        public byte[] crc32CheckSum;
        public byte[] raw;
        /**
         * Per-header checksum state. updateCRC32 calls accumulate into it until resetCRC32 or
         * calCRC32 clears it, so each header should build only one request.
         */
        CRC32 crc32 = new CRC32();

        public YafuHeader() {
            // Every header starts with this fixed value; isFail inspects byte index 3 of a reply,
            // the position of the last seqnum byte.
            this.seqnum = new byte[]{0x00, 0x00, (byte) 0x00, (byte) 0x02};
            this.yafuCmd = new byte[2];
            this.datalen = new byte[2];
            this.crc32CheckSum = new byte[4];
            // raw is a receive buffer that callers fill from a reply before fromRaw; toRaw does
            // not use it.
            this.raw = new byte[this.seqnum.length + this.yafuCmd.length + this.datalen.length + this.crc32CheckSum.length];
        }

        @Override
        public String toString() {
            String retStr = "";
            retStr += "seqnum = " + ByteUtility.bytesToHex(this.seqnum) + "\n";
            retStr += "yafuCmd = " + ByteUtility.bytesToHex(this.yafuCmd) + "\n";
            retStr += "datalen = " + ByteUtility.bytesToHex(this.datalen) + "\n";
            retStr += "crc32CheckSum = " + ByteUtility.bytesToHex(this.crc32CheckSum) + "\n";
            retStr += "raw = " + ByteUtility.bytesToHex(this.raw) + "\n";
            return retStr;
        }

        /**
         * Copies from the argument into the fields; callers pass the header's own raw buffer after
         * filling it from a reply.
         */
        public void fromRaw(byte[] raw) {
            int index = 0;
            System.arraycopy(raw, index, this.seqnum, 0, this.seqnum.length);
            index += this.seqnum.length;
            System.arraycopy(raw, index, this.yafuCmd, 0, this.yafuCmd.length);
            index += this.yafuCmd.length;
            System.arraycopy(raw, index, this.datalen, 0, this.datalen.length);
            index += this.datalen.length;
            System.arraycopy(raw, index, this.crc32CheckSum, 0, this.crc32CheckSum.length);
        }

        /**
         * Builds a new 12-byte array from the current field values on each call, so it must run
         * after datalen and the checksum are set.
         */
        public byte[] toRaw() {
            byte[] raw = new byte[this.seqnum.length + this.yafuCmd.length + this.datalen.length + this.crc32CheckSum.length];
            int index = 0;
            System.arraycopy(this.seqnum, 0, raw, index, this.seqnum.length);
            index += this.seqnum.length;
            System.arraycopy(this.yafuCmd, 0, raw, index, this.yafuCmd.length);
            index += this.yafuCmd.length;
            System.arraycopy(this.datalen, 0, raw, index, this.datalen.length);
            index += this.datalen.length;
            System.arraycopy(this.crc32CheckSum, 0, raw, index, this.crc32CheckSum.length);
            return raw;
        }

        public void calCRC32(byte[] data) {
            this.calCRC32(data, 0, data.length);
        }

        /**
         * Resets first, so the checksum covers exactly len bytes starting at offset and nothing
         * fed earlier.
         */
        public void calCRC32(byte[] data, int offset, int len) {
            this.crc32.reset();
            this.crc32.update(data, offset, len);
            long crcValue = this.crc32.getValue();
            ByteUtility.longTo4Bytes(this.crc32CheckSum, 0, crcValue);
        }

        /**
         * CRC32.update(int) uses only the low eight bits, so one byte is added. The stored
         * checksum is refreshed after every update, so it always covers all bytes fed since the
         * last reset.
         */
        public void updateCRC32(byte data) {
            this.crc32.update(data);
            long crcValue = this.crc32.getValue();
            ByteUtility.longTo4Bytes(this.crc32CheckSum, 0, crcValue);
        }

        public void updateCRC32(byte[] data) {
            // Same refresh-after-update rule for a whole array, which is appended to the running
            // value rather than replacing it.
            this.crc32.update(data);
            long crcValue = this.crc32.getValue();
            ByteUtility.longTo4Bytes(this.crc32CheckSum, 0, crcValue);
        }

        /**
         * Clears the running value but leaves crc32CheckSum at its last value until the next
         * update.
         */
        public void resetCRC32() {
            this.crc32.reset();
        }

        /**
         * Always 12 with the fixed array sizes set in the constructor.
         */
        public int size() {
            return this.seqnum.length + this.yafuCmd.length + this.datalen.length + this.crc32CheckSum.length;
        }
    }

    /*
     * Firmware header element is 64 bytes.
     * Do Not change the information of this class
     */
    public class FMHInfo {
        /**
         * One 64-byte record; the field sizes add up as 8+2+2+4+4+3+1+8+2+2+4+4+2+4+4+8+2 = 64,
         * and fromRaw depends on that order.
         */
        public byte[] fmhSignature = new byte[8];
        public byte[] fmhVersion = new byte[2];
        public byte[] fmhSize = new byte[2];
        public byte[] allocatedSize = new byte[4];
        public byte[] fmhLocation = new byte[4];
        public byte[] fmhReserved = new byte[3];
        public byte headerChecksum;
        public byte[] moduleName = new byte[8];
        public byte[] moduleVersion = new byte[2];
        public byte[] moduleType = new byte[2];
        public byte[] moduleLocation = new byte[4];
        public byte[] moduleSize = new byte[4];
        public byte[] moduelFlags = new byte[2];
        public byte[] moduleLoadAddress = new byte[4];
        public byte[] moduleChecksum = new byte[4];
        public byte[] moduleReserved = new byte[8];
        public byte[] endSignature = new byte[2];
        public byte[] raw;

        /**
         * Module-type names keyed by the two-character hex text that ByteUtility.byteToHex gives
         * for moduleType[0]; only toString reads it.
         */
        private Hashtable ht;

        public FMHInfo() {
            // ht is always null at this point in a new object, so each FMHInfo builds its own
            // table.
            if (ht == null) {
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
                ht.put("30", "Configuration (>= 1.4)"); // Configuration file
                // for firmware
                ht.put("40", "Web Pages");
                ht.put("50", "PDK");
            }
        }

        /**
         * raw must hold at least 64 bytes. Offsets run signature 0–7, fmhSize 10–11, allocatedSize
         * 12–15, fmhLocation 16–19, headerChecksum 23, moduleName 24–31, moduleType 34–35 and
         * endSignature 62–63.
         */
        public void fromRaw(byte[] raw) {
            int index = 0;
            System.arraycopy(raw, index, this.fmhSignature, 0, this.fmhSignature.length);
            index += fmhSignature.length;    //8
            System.arraycopy(raw, index, this.fmhVersion, 0, this.fmhVersion.length);
            index += fmhVersion.length;    //2
            System.arraycopy(raw, index, this.fmhSize, 0, this.fmhSize.length);
            index += fmhSize.length;
            System.arraycopy(raw, index, this.allocatedSize, 0, this.allocatedSize.length);
            index += allocatedSize.length;  //4
            System.arraycopy(raw, index, this.fmhLocation, 0, this.fmhLocation.length);
            index += fmhLocation.length;
            System.arraycopy(raw, index, this.fmhReserved, 0, this.fmhReserved.length);
            index += fmhReserved.length;
            this.headerChecksum = raw[index];
            index++;

            System.arraycopy(raw, index, this.moduleName, 0, this.moduleName.length);
            index += moduleName.length;
            System.arraycopy(raw, index, this.moduleVersion, 0, this.moduleVersion.length);
            index += moduleVersion.length;
            System.arraycopy(raw, index, this.moduleType, 0, this.moduleType.length);
            index += moduleType.length;
            System.arraycopy(raw, index, this.moduleLocation, 0, this.moduleLocation.length);
            index += moduleLocation.length;
            System.arraycopy(raw, index, this.moduleSize, 0, this.moduleSize.length);
            index += moduleSize.length;
            System.arraycopy(raw, index, this.moduelFlags, 0, this.moduelFlags.length);
            index += moduelFlags.length;
            System.arraycopy(raw, index, this.moduleLoadAddress, 0, this.moduleLoadAddress.length);
            index += moduleLoadAddress.length;
            System.arraycopy(raw, index, this.moduleChecksum, 0, this.moduleChecksum.length);
            index += moduleChecksum.length;
            System.arraycopy(raw, index, this.moduleReserved, 0, this.moduleReserved.length);
            index += moduleReserved.length;
            System.arraycopy(raw, index, this.endSignature, 0, this.endSignature.length);
            index += endSignature.length;
            // Keeps a reference to the caller's array rather than a copy, so later changes to that
            // array show up in raw.
            this.raw = raw;
        }

        @Override
        public String toString() {
            String retStr = "";
            retStr += "fmhSignature = " + ByteUtility.bytesToHex(this.fmhSignature) + "("
                    + new String(this.fmhSignature) + "}" + "\n";
            retStr += "fmhVersion = " + ByteUtility.bytesToHex(this.fmhVersion) + "\n";
            retStr += "fmhSize = " + ByteUtility.bytesToHex(this.fmhSize) + "("
                    + ByteUtility.twoBytesToIntLSB(this.fmhSize) + ")" + "\n";
            retStr += "allocatedSize = " + ByteUtility.bytesToHex(this.allocatedSize) + "("
                    + ByteUtility.fourBytesToIntByLSBFirst(this.allocatedSize) + ")" + "\n";
            retStr += "fmhLocation = " + ByteUtility.bytesToHex(this.fmhLocation) + "("
                    + ByteUtility.fourBytesToIntByLSBFirst(this.fmhLocation) + ")" + "\n";
            retStr += "fmhReserved = " + ByteUtility.bytesToHex(this.fmhReserved) + "\n";
            retStr += "headerChecksum = " + ByteUtility.byteToHex(this.headerChecksum) + "\n";
            retStr += "moduleName = " + ByteUtility.bytesToHex(this.moduleName) + "("
                    + new String(this.moduleName) + ")" + "\n";
            retStr += "moduleVersion = " + ByteUtility.bytesToHex(this.moduleVersion) + "\n";
            retStr += "moduleType = " + ByteUtility.bytesToHex(this.moduleType) + "("
                    + ht.get(ByteUtility.byteToHex(this.moduleType[0])) + ")" + "\n";
            retStr += "moduleLocation = " + ByteUtility.bytesToHex(this.moduleLocation) + "\n";
            retStr += "moduleSize = " + ByteUtility.bytesToHex(this.moduleSize) + "("
                    + ByteUtility.fourBytesToIntByLSBFirst(this.moduleSize) + ")" + "\n";
            retStr += "moduelFlags = " + ByteUtility.bytesToHex(this.moduelFlags) + "\n";
            retStr += "moduleLoadAddress = " + ByteUtility.bytesToHex(this.moduleLoadAddress) + "\n";
            retStr += "moduleChecksum = " + ByteUtility.bytesToHex(this.moduleChecksum) + "\n";
            retStr += "moduleReserved = " + ByteUtility.bytesToHex(this.moduleReserved) + "\n";
            retStr += "endSignature = " + ByteUtility.bytesToHex(this.endSignature) + "\n";
            return retStr;
        }
    }

    public class YafuStatus {
        /**
         * Failure names keyed by the hex text byteToHex produces; getErrorMessage is the only
         * reader.
         */
        Hashtable ht = new Hashtable();

        public YafuStatus() {
            ht.put("00", "YAFU_CC_NORMAL");
            ht.put("CC", "YAFU_CC_INVALID_DATLEN");
            ht.put("02", "YAFU_CC_ALLOC_ERR");
            ht.put("03", "YAFU_CC_DEV_OPEN_ERR");
            ht.put("04", "YAFU_CC_SEEK_ERR");
            ht.put("05", "YAFU_CC_READ_ERR");
            ht.put("06", "YAFU_CC_WRITE_ERR");
            ht.put("07", "YAFU_CC_MEM_ERASE_ERR");
            ht.put("08", "YAFU_CC_IN_DEACTIVATE");
            ht.put("09", "YAFU_OFFSET_NOT_IN_REASE_BOUNDARY");
            ht.put("10", "YAFU_SIZE_NOT_IN_REASE_BOUNDARY");
            ht.put("11", "YAFU_FLASH_ERASE_FAILURE");
            ht.put("12", "YAFU_INVALID_CHECKSUM");

        }

        /**
         * Codes missing from ht fall back to a fixed placeholder text instead of null, so the
         * IPMIException message is never null.
         */
        public String getErrorMessage(byte code) {
            String codeStr = ByteUtility.byteToHex(code);
            String errorMessage = (String) this.ht.get(codeStr);
            if (errorMessage == null)
                return "Udefined";

            return errorMessage;
        }

        /**
         * Treats a reply as failed only when byte index 3 is 0xff, then returns byte index 11, the
         * last checksum position in the header layout. Otherwise it returns 0, which callers read
         * as success; a reply shorter than 4 bytes throws.
         */
        public byte isFail(byte[] yafuHeaderRaw) {
            if (yafuHeaderRaw[3] != (byte) 0xff) {
                return (byte) 0x00;
            }
            return yafuHeaderRaw[11];
        }
    }

    /**
     * Only wraps the name; nothing is read until getFMHInfos or fileSize runs.
     */
    public FirmwareFile getFirmwareFile(String filename) {
        FirmwareFile f = this.new FirmwareFile(filename);
        return f;
    }

    /**
     * An image on disk plus the FMH records found in it. fmhInfos is filled lazily by the first
     * getBootFMH, getConfigFMH or getHermonFMH and then reused.
     */
    public class FirmwareFile {
        String filename;
        File firmware;
        ArrayList<FMHInfo> fmhInfos;

        public FirmwareFile(String filename) {
            this.filename = filename;
            this.firmware = new File(this.filename);
        }

        /**
         * Leaves firmware null, so fileSize and getFMHInfos need an object made with a filename.
         */
        public FirmwareFile() {

        }

        /**
         * Used by the flash workers as the loop bound and as the base for the percentage.
         */
        public long fileSize() {
            return this.firmware.length();
        }

        public ArrayList<FMHInfo> getFMHInfos() throws Exception {

            ArrayList<FMHInfo> fmhInfoList = new ArrayList<FMHInfo>();
            String fmhSignature = "$MODULE$";
            int fmhStructureSize = 64;
            // Scans only on 64-byte boundaries, so a record starting elsewhere is not found. A
            // file whose length is not a multiple of 64 ends with a short read and throws: a
            // 1,000-byte file reads only 40 bytes at offset 960.
            RandomAccessFile raf = new RandomAccessFile(firmware, "r");
            int count;

            for (int i = 0; i < firmware.length(); i += fmhStructureSize) {

                byte[] chunk = new byte[64];

                raf.seek(i);

                count = raf.read(chunk);
                if (count != 64) {
                    throw new Exception("File read error");
                }

                byte[] tempSignatureBytes = new byte[8];
                System.arraycopy(chunk, 0, tempSignatureBytes, 0, tempSignatureBytes.length);

                // new String decodes with the platform default charset; the first 8 bytes must
                // equal the signature text exactly.
                if (fmhSignature.equals(new String(tempSignatureBytes))) {
                    FMHInfo fmhInfo = new FMHInfo();
                    fmhInfo.fromRaw(chunk);
                    fmhInfoList.add(fmhInfo);
                }
            }
            // Replaces any earlier list, so calling this again rescans the file.
            this.fmhInfos = fmhInfoList;
            raf.close();
            return fmhInfoList;
        }

        public FMHInfo getBootFMH() throws Exception {
            if (this.fmhInfos == null) {
                this.getFMHInfos();
            }
            for (int i = 0; i < this.fmhInfos.size(); i++) {
                // trim drops trailing zero padding and spaces from the 8-byte name before the
                // exact match; the first matching record wins, and null means no match.
                if ("boot".equals(new String(this.fmhInfos.get(i).moduleName).trim())) {
                    return this.fmhInfos.get(i);
                }
            }
            return null;
        }

        public FMHInfo getConfigFMH() throws Exception {
            if (this.fmhInfos == null) {
                this.getFMHInfos();
            }
            for (int i = 0; i < this.fmhInfos.size(); i++) {
                // Same lazy scan and trimmed exact match as getBootFMH, against the name params.
                if ("params".equals(new String(this.fmhInfos.get(i).moduleName).trim())) {
                    return this.fmhInfos.get(i);
                }
            }
            return null;
        }

        public FMHInfo getHermonFMH() throws Exception {
            if (this.fmhInfos == null) {
                this.getFMHInfos();
            }
            for (int i = 0; i < this.fmhInfos.size(); i++) {
                // Same lazy scan and trimmed exact match, against the name hermon.
                if ("hermon".equals(new String(this.fmhInfos.get(i).moduleName).trim())) {
                    return this.fmhInfos.get(i);
                }
            }
            return null;
        }
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public void setPreLoadFirmwareFile(FirmwareFile preLoadFirmwareFile) {
        this.preLoadFirmwareFile = preLoadFirmwareFile;
    }

    public IPMIAMIYAFUCommand.Progress getProgress() {
        return this.progress;
    }

    public FirmwareFile getPreLoadFirmwareFile() {
        return this.preLoadFirmwareFile;
    }

    private void FUNCTION____________() {
        // Section marker
    }

    /**
     * Every zero byte in the name list becomes a space so StringTokenizer can split on spaces;
     * names a\0b\0\0 become a b followed by spaces and yield keys a and b. A repeated name keeps
     * the last value fetched.
     */
    public SortedMap<String, byte[]> backupBootConfig() throws Exception {
        SortedMap<String, byte[]> bootConfig = new TreeMap();

        StatusResult statusResut = this.getBootVars();
        for (int i = 0; i < statusResut.result.length; i++) {
            if (statusResut.result[i] == 0) {
                statusResut.result[i] = 0x20;
            }
        }
        StringTokenizer st = new StringTokenizer(new String(statusResut.result), " ");
        while (st.hasMoreTokens()) {
            String var = st.nextToken();
            // getBytes uses the platform charset; getBootConfigCommand then pads the name to 65
            // bytes.
            StatusResult sResult = this.getBootConfig(var.getBytes());
            bootConfig.put(var, sResult.result);
        }
        return bootConfig;
    }

    public void restoreBootConfig(SortedMap<String, byte[]> bootConfig) throws Exception {
        // Writes back in the map's key order, which is name order for the TreeMap from
        // backupBootConfig. The returned status byte is not examined; only exceptions stop the
        // loop.
        Iterator iter = bootConfig.keySet().iterator();

        while (iter.hasNext()) {
            String var = (String) iter.next();
            byte[] value = bootConfig.get(var);
            this.setBootConfig(var.getBytes(), value);
        }
    }

    /**
     * Flashes the image one erase block at a time. Each block is staged in device memory,
     * erase-copied to the same offset in flash, verified and freed, optionally stepping over the
     * boot and config regions.
     */
    private void flashWorker(FirmwareFile firmwareFile, boolean isUpgradeBoot, boolean isUpgradeConfig) throws Exception {
        // Each writeMemory carries 512 bytes, so a 65,536-byte erase block takes 128 writes.
        int chunkSize = 512;
        int upgradedBytes = 0;
        int sizeToFlash = 0;
        int eraseBlockSize = 0;
        // The first five blocks are timed to build an average; from the sixth on, that average
        // times the remaining blocks is the estimate passed to Progress.left.
        int totalTimeSpentCount = 5;
        int totalTimeSpentCountBak = totalTimeSpentCount;
        long[] timeSpent = new long[totalTimeSpentCount];
        long avgTimeSpent = 0;
        boolean alreadySkipConfig = false;
        boolean alreadySkipBoot = false;

        // These must not be null when the matching upgrade flag is false, because the loop then
        // reads fmhLocation from them.
        FMHInfo bootFMHInfo = firmwareFile.getBootFMH();
        FMHInfo configFHMInfo = firmwareFile.getConfigFMH();

        // The getFirmwareInfo and getStatus results are discarded, but they still throw on a
        // device failure before anything is written.
        FlashInfo flashInfo = this.getFlashInfo();
        this.getFirmwareInfo();
        this.getStatus();

        RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");

        // The erase block size reported by the device sets how far each pass advances.
        eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
        while (upgradedBytes < firmwareFile.fileSize()) {
            Calendar chuckstartTime = Calendar.getInstance();
            if (isUpgradeBoot == false) {
                int bootLocation = ByteUtility.fourBytesToIntByLSBFirst(bootFMHInfo.fmhLocation);
                // Skips once, at the first block whose end passes bootLocation, by jumping
                // allocatedSize bytes from the current position. With bootLocation 0,
                // allocatedSize 0x40000 and block 0x10000, flashing resumes at 0x40000, and
                // continue reruns both skip checks there.
                if ((upgradedBytes == bootLocation || upgradedBytes + eraseBlockSize > bootLocation) && alreadySkipBoot == false) {
                    upgradedBytes += ByteUtility.fourBytesToIntByLSBFirst(bootFMHInfo.allocatedSize);
                    alreadySkipBoot = true;
                    continue;
                }
            }

            if (isUpgradeConfig == false) {
                int configLocation = ByteUtility.fourBytesToIntByLSBFirst(configFHMInfo.fmhLocation);
                // Same one-time skip for the config region, using its own location and allocated
                // size.
                if ((upgradedBytes == configLocation || upgradedBytes + eraseBlockSize > configLocation) && alreadySkipConfig == false) {
                    upgradedBytes += ByteUtility.fourBytesToIntByLSBFirst(configFHMInfo.allocatedSize);
                    alreadySkipConfig = true;
                    continue;
                }
            }

            // The last block may be short: a 200,000-byte file with 65,536-byte blocks flashes
            // three full blocks (196,608 bytes) and then 3,392 bytes.
            if (upgradedBytes + eraseBlockSize > firmwareFile.fileSize()) {
                sizeToFlash = (int) (firmwareFile.fileSize() - upgradedBytes);
            } else {
                sizeToFlash = eraseBlockSize;
            }

            // Each block gets a fresh device buffer, which is released by freeMemory after
            // verification.
            int startMemaddr = this.allocateMemory(sizeToFlash);
            int offset = 0;
            int memaddr = startMemaddr;
            int sizeToRead;
            for (offset = upgradedBytes; offset < upgradedBytes + sizeToFlash; ) {
                // The condition reduces to chunkSize > sizeToFlash, so every read is 512 bytes
                // unless the whole block is smaller than that.
                if ((offset + chunkSize) > (offset + sizeToFlash)) {
                    sizeToRead = (offset + sizeToFlash) - offset;
                } else {
                    sizeToRead = chunkSize;
                }

                byte[] buffer = new byte[sizeToRead];
                raf.seek(offset);
                raf.read(buffer);

                int writeMemoryRetryCount = 0;
                boolean isWriteMemoryDone = false;
                // Each chunk gets up to four attempts: the fourth IPMIException in a row is
                // rethrown, and other exception types propagate at once.
                do {
                    try {
                        this.writeMemory(memaddr, (byte) 0x8, buffer);
                        isWriteMemoryDone = true;
                    } catch (IPMIException ex) {
                        writeMemoryRetryCount++;
                        if (writeMemoryRetryCount > 3) {
                            throw ex;
                        }
                    }
                } while (isWriteMemoryDone == false);

                offset += sizeToRead;
                memaddr += sizeToRead;
            }
            // The flash destination is the file offset itself, so the image maps byte for byte
            // onto flash starting at 0.
            int sizeCopied = this.eraseCopyFlash(startMemaddr, upgradedBytes, sizeToFlash);
            // A short copy aborts the whole flash. verifyFlash runs only after a full copy, and
            // only its failure check is used.
            if (sizeCopied != sizeToFlash) {
                throw new Exception("Error in EraaseAndFlash");
            } else {
                this.verifyFlash(startMemaddr, upgradedBytes, sizeToFlash);
                int freeStatus = this.freeMemory(startMemaddr);
                if (freeStatus != 0x00) {
                    throw new Exception("Error in freeMemory");
                }
            }

            // This yields the same value computed before the block, so upgradedBytes advances by
            // exactly the size just flashed.
            if (upgradedBytes + eraseBlockSize > firmwareFile.fileSize()) {
                sizeToFlash = (int) (firmwareFile.fileSize() - upgradedBytes);
            }
            upgradedBytes += sizeToFlash;


            Calendar chuckEndTime = Calendar.getInstance();
            long leftTime = 0; //in milliseconds
            // The pre-decrement fills timeSpent from index 4 down to 0. When index 0 is written,
            // the five durations are averaged: 800, 900, 1000, 1100 and 1200 ms give 1000 ms.
            if (--totalTimeSpentCount >= 0) {
                timeSpent[totalTimeSpentCount] = chuckEndTime.getTime().getTime() - chuckstartTime.getTime().getTime();
                if (totalTimeSpentCount == 0) {
                    for (int i = 0; i < totalTimeSpentCountBak; i++) {
                        avgTimeSpent += timeSpent[i];
                    }
                    avgTimeSpent /= totalTimeSpentCountBak;
                }
            } else {
                // Remaining whole blocks by integer division: 3,000,000 bytes left at 65,536 per
                // block is 45 blocks, so 45,000 ms with a 1000 ms average.
                long leftChunks = (firmwareFile.fileSize() - upgradedBytes) / sizeToFlash;
                leftTime = avgTimeSpent * leftChunks;
                if (this.progress != null) {
                    this.progress.left(leftTime);
                }
            }

            if (this.progress != null) {
                // The percentage uses integer division: 1,048,576 of 8,388,608 bytes reports 12.
                this.progress.setValue((int) (upgradedBytes * 100 / firmwareFile.fileSize()));
                this.progress.message("" + (upgradedBytes * 100 / firmwareFile.fileSize()) + "%" + " ( " + this.separatedNumber(upgradedBytes) + " bytes / " + this.separatedNumber(firmwareFile.fileSize()) + " bytes )");
            } else {
                System.out.print(".");
                // Without Progress a dot is printed per block, and a line break is printed once
                // fewer than 512 bytes remain.
                if (upgradedBytes + chunkSize >= firmwareFile.fileSize()) {
                    System.out.println("");
                }
            }

        }

        // Clears the time estimate once the loop finishes.
        if (this.progress != null) {
            this.progress.left(0);
        }
        raf.close();
    }

    /**
     * Same per-block loop as flashWorker, without the boot and config skip, so every block of the
     * file is staged, erase-copied, verified and freed. The two FMH lookups only fill the file's
     * cached record list.
     */
    private void flashWorker_ATEN2AMI(FirmwareFile firmwareFile) throws Exception {
        int chunkSize = 512;
        int upgradedBytes = 0;
        int sizeToFlash = 0;
        int eraseBlockSize = 0;
        int totalTimeSpentCount = 5;
        int totalTimeSpentCountBak = totalTimeSpentCount;
        long[] timeSpent = new long[totalTimeSpentCount];
        long avgTimeSpent = 0;

        firmwareFile.getBootFMH();
        firmwareFile.getConfigFMH();

        FlashInfo flashInfo = this.getFlashInfo();
        this.getFirmwareInfo();
        this.getStatus();

        RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");

        eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);
        while (upgradedBytes < firmwareFile.fileSize()) {
            Calendar chuckstartTime = Calendar.getInstance();

            // The last block is trimmed to the bytes left in the file, as in flashWorker.
            if (upgradedBytes + eraseBlockSize > firmwareFile.fileSize()) {
                sizeToFlash = (int) (firmwareFile.fileSize() - upgradedBytes);
            } else {
                sizeToFlash = eraseBlockSize;
            }

            int startMemaddr = this.allocateMemory(sizeToFlash);
            int offset = 0;
            int memaddr = startMemaddr;
            int sizeToRead;
            // Same 512-byte chunking and four-attempt retry as flashWorker.
            for (offset = upgradedBytes; offset < upgradedBytes + sizeToFlash; ) {
                if ((offset + chunkSize) > (offset + sizeToFlash)) {
                    sizeToRead = (offset + sizeToFlash) - offset;
                } else {
                    sizeToRead = chunkSize;
                }

                byte[] buffer = new byte[sizeToRead];
                raf.seek(offset);
                raf.read(buffer);

                int writeMemoryRetryCount = 0;
                boolean isWriteMemoryDone = false;
                do {
                    try {
                        this.writeMemory(memaddr, (byte) 0x8, buffer);
                        isWriteMemoryDone = true;
                    } catch (IPMIException ex) {
                        writeMemoryRetryCount++;
                        if (writeMemoryRetryCount > 3) {
                            throw ex;
                        }
                    }
                } while (isWriteMemoryDone == false);

                offset += sizeToRead;
                memaddr += sizeToRead;
            }
            int sizeCopied = this.eraseCopyFlash(startMemaddr, upgradedBytes, sizeToFlash);
            if (sizeCopied != sizeToFlash) {
                throw new Exception("Error in EraaseAndFlash");
            } else {
                this.verifyFlash(startMemaddr, upgradedBytes, sizeToFlash);
                int freeStatus = this.freeMemory(startMemaddr);
                if (freeStatus != 0x00) {
                    throw new Exception("Error in freeMemory");
                }
            }

            if (upgradedBytes + eraseBlockSize > firmwareFile.fileSize()) {
                sizeToFlash = (int) (firmwareFile.fileSize() - upgradedBytes);
            }
            upgradedBytes += sizeToFlash;


            Calendar chuckEndTime = Calendar.getInstance();
            long leftTime = 0; //in milliseconds
            // Same five-sample averaging and remaining-time estimate as flashWorker.
            if (--totalTimeSpentCount >= 0) {
                timeSpent[totalTimeSpentCount] = chuckEndTime.getTime().getTime() - chuckstartTime.getTime().getTime();
                if (totalTimeSpentCount == 0) {
                    for (int i = 0; i < totalTimeSpentCountBak; i++) {
                        avgTimeSpent += timeSpent[i];
                    }
                    avgTimeSpent /= totalTimeSpentCountBak;
                }
            } else {
                long leftChunks = (firmwareFile.fileSize() - upgradedBytes) / sizeToFlash;
                leftTime = avgTimeSpent * leftChunks;
                if (this.progress != null) {
                    this.progress.left(leftTime);
                }
            }

            if (this.progress != null) {
                this.progress.setValue((int) (upgradedBytes * 100 / firmwareFile.fileSize()));
                this.progress.message("" + (upgradedBytes * 100 / firmwareFile.fileSize()) + "%" + " ( " + this.separatedNumber(upgradedBytes) + " bytes / " + this.separatedNumber(firmwareFile.fileSize()) + " bytes )");
            } else {
                System.out.print(".");
                if (upgradedBytes + chunkSize >= firmwareFile.fileSize()) {
                    System.out.println("");
                }
            }

        }

        if (this.progress != null) {
            this.progress.left(0);
        }
        raf.close();
    }

    /**
     * Stages the whole image in one device buffer, then issues a single erase-copy to flash offset
     * 0 and polls for completion, instead of working block by block.
     */
    private void flashWorker90(FirmwareFile firmwareFile, boolean isUpgradeBoot, boolean isUpgradeConfig) throws Exception {
        int chunkSize = 512;
        int upgradedBytes = 0;
        int sizeToFlash = 0;
        int eraseBlockSize = 0;
        int startMemAddr = 0;
        int totalTimeSpentCount = 5;
        int totalTimeSpentCountBak = totalTimeSpentCount;
        long[] timeSpent = new long[totalTimeSpentCount];
        long avgTimeSpent = 0;
        boolean alreadySkipConfig = false;
        boolean alreadySkipBoot = false;

        firmwareFile.getBootFMH();
        firmwareFile.getConfigFMH();

        Calendar.getInstance();
        System.out.println("Getting Current fimrware structure ...");
        FlashInfo flashInfo = this.getFlashInfo();
        this.getFirmwareInfo();
        this.getStatus();

        RandomAccessFile raf = new RandomAccessFile(firmwareFile.firmware, "r");

        // Read and printed only; blocks play no part in this path.
        eraseBlockSize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashEraseBlkSize);

        System.out.println("Erase Block Size = " + eraseBlockSize);
        // sizeToFlash is the full file size cast to int, and allocateMemory is asked for that many
        // bytes at once.
        sizeToFlash = (int) firmwareFile.fileSize();
        startMemAddr = this.allocateMemory(sizeToFlash);

        int memaddr = startMemAddr;
        while (upgradedBytes < sizeToFlash) {
            int sizeToRead;
            // Here the chunk test uses the remaining size, so the last chunk is trimmed: a
            // 1,000-byte file goes out as 512 and then 488 bytes.
            if ((upgradedBytes + chunkSize) > sizeToFlash) {
                sizeToRead = (sizeToFlash - upgradedBytes);
            } else {
                sizeToRead = chunkSize;
            }

            byte[] buffer = new byte[sizeToRead];
            System.out.println("Reading file, upgradedBytes =" + upgradedBytes + ", sizeToRead = " + sizeToRead);
            raf.seek(upgradedBytes);
            raf.read(buffer);

            System.out.println("Write to Memory, Offset =" + upgradedBytes + ", Size = " + buffer.length);
            int writeMemoryRetryCount = 0;
            boolean isWriteMemoryDone = false;
            do {
                try {
                    this.writeMemory(memaddr, (byte) 0x8, buffer);
                    isWriteMemoryDone = true;
                } catch (IPMIException ex) {
                    writeMemoryRetryCount++;
                    System.out.println("writeMemory got error #" + writeMemoryRetryCount);
                    if (writeMemoryRetryCount > 3) {
                        throw ex;
                    }
                }
            } while (isWriteMemoryDone == false);

            upgradedBytes += sizeToRead;
            memaddr += sizeToRead;

            System.out.println("Progress = " + ((upgradedBytes) * 100 / firmwareFile.fileSize()) + "%" + " (" + upgradedBytes + " bytes /" + firmwareFile.fileSize() + " bytes )");


        }
        System.out.println("EraseCopyFlash, startMemaddr =" + startMemAddr + ", upgradedBytes = " + upgradedBytes + ", sizeToFlash = " + sizeToFlash);
        // Destination 0: the image replaces flash from its start in one request.
        int sizeCopied = this.eraseCopyFlash(startMemAddr, 0, sizeToFlash);
        if (sizeCopied != sizeToFlash) {
            throw new Exception("Error in EraaseAndFlash");
        }

        boolean isECFStatusPassed = false;
        // Polls every 500 ms until status[0] is 1, with no limit on attempts; getECSStatus throws
        // only if the request itself fails.
        do {
            ECFStatus ecfStatus = this.getECSStatus();
            System.out.println("ecfStatus.progress =" + ByteUtility.bytesToHex(ecfStatus.progress));
            System.out.println("ecfStatus.status =" + ByteUtility.bytesToHex(ecfStatus.status));
            if (ecfStatus.status[0] == 1) {
                isECFStatusPassed = true;
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
                System.out.println("retry ECF status");
            }
        } while (isECFStatusPassed == false);

        System.out.println("Verify");
        // The returned offset bytes are ignored; completion comes from the getVerifyStatus polling
        // below.
        this.verifyFlash(startMemAddr, 0, sizeToFlash);

        boolean isVerifyStatusPassed = false;
        do {
            VerifyStatus verifyStatus = this.getVerifyStatus();
            System.out.println("verifyStatus.status   = " + ByteUtility.bytesToHex(verifyStatus.status));
            System.out.println("verifyStatus.offset   = " + ByteUtility.bytesToHex(verifyStatus.offset));
            System.out.println("verifyStatus.progress =" + ByteUtility.bytesToHex(verifyStatus.progress));

            // Same done-test as the erase-copy poll: status[0] equal to 1, otherwise sleep 500 ms
            // and ask again.
            if (verifyStatus.status[0] == 1) {
                isVerifyStatusPassed = true;
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
                System.out.println("retry verify status");
            }
        } while (isVerifyStatusPassed == false);

        System.out.println("FreeMemory");
        int freeStatus = this.freeMemory(startMemAddr);
        if (freeStatus != 0x00) {
            throw new Exception("Error in freeMemory");
        }

        raf.close();

    }

    /**
     * Groups digits by three with commas regardless of locale, so 8388608 becomes 8,388,608.
     */
    private String separatedNumber(long value) {
        DecimalFormatSymbols commaSyz = new DecimalFormatSymbols();
        commaSyz.setGroupingSeparator(',');
        String putCommas = "###,###,###,###";

        DecimalFormat largeNumberFormat = new DecimalFormat(putCommas, commaSyz);
        largeNumberFormat.setGroupingSize(3);
        String sepratedNumber = largeNumberFormat.format(value);
        return sepratedNumber;
    }

    /**
     * Runs a full update in fixed order: load FMH records, enter flash mode and wait, optionally
     * save boot variables, flash, restore them, leave flash mode and request a reset after 5
     * seconds. Returns true when every step finishes; any failure propagates as an exception.
     */
    public boolean flashFlow(
            String filename,
            boolean isUpgradeBoot,
            boolean isUpgradeConfig,
            boolean isBackupBootVariable) throws Exception {

        SortedMap bootConfig = null;
        FirmwareFile firmwareFile = null;

        this.sendMessage("Reading Firmware file ...");
        // A preloaded FirmwareFile takes precedence over filename and keeps any FMH list it
        // already scanned.
        if (this.preLoadFirmwareFile != null)
            firmwareFile = this.preLoadFirmwareFile;
        else {
            firmwareFile = this.new FirmwareFile(filename);
        }

        this.sendMessage("Getting Boot FMHInfo ...");
        FMHInfo bootFMHInfo = firmwareFile.getBootFMH();
        // An image with no boot module is rejected before the device enters flash mode.
        if (bootFMHInfo == null) {
            throw new Exception("File format error");
        }

        this.sendMessage("Getting Config FMHInfo ...");
        // Fills the cached record list with the config module lookup before flashing.
        firmwareFile.getConfigFMH();
        if (bootFMHInfo == null) {
            throw new Exception("File format error");
        }

        this.sendMessage("Enter to Flash Mode");
        byte delay = this.activateFlashMode();
        try {
            // delay is a signed byte: delay 4 waits 2,000 ms, 127 waits 63,500 ms, and a negative
            // value makes Thread.sleep throw IllegalArgumentException. A fixed 5,000 ms wait
            // follows, and interrupts are swallowed.
            Thread.sleep(delay * 500);
        } catch (InterruptedException ex) {
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
        }

        if (isBackupBootVariable) {
            this.sendMessage("Backup boot config");
            // Boot variables are read after flash mode is active and written back after flashing,
            // before deactivation.
            bootConfig = this.backupBootConfig();
        }

        this.flashWorker(firmwareFile, isUpgradeBoot, isUpgradeConfig);
        if (isBackupBootVariable) {
            this.sendMessage("Restore boot config");
            this.restoreBootConfig(bootConfig);
        }

        this.sendMessage("Deactivate flash Mode");
        this.deactivateFlash();
        this.sendMessage("Resetting the firmware After 5 second");
        // dropResetDevice returns no reply, so the finished message goes out as soon as the
        // request is handed off.
        this.dropResetDevice(5);
        this.sendMessage("Finished. (BMC needs 1 minute to restart)");
        return true;
    }

    /**
     * Same entry and exit as flashFlow, but without the FMH checks or boot-variable backup; every
     * block is flashed through flashWorker_ATEN2AMI.
     */
    public boolean flashFlow_ATEN2AMI(String filename) throws Exception {

        SortedMap bootConfig = null;
        FirmwareFile firmwareFile = null;

        this.sendMessage("Reading Firmware file ...");
        if (this.preLoadFirmwareFile != null)
            firmwareFile = this.preLoadFirmwareFile;
        else {
            firmwareFile = this.new FirmwareFile(filename);
        }

        this.sendMessage("Enter to Flash Mode");
        byte delay = this.activateFlashMode();
        try {
            Thread.sleep(delay * 500);
        } catch (InterruptedException ex) {
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
        }

        this.flashWorker_ATEN2AMI(firmwareFile);

        this.sendMessage("Deactivate flash Mode");
        this.deactivateFlash();
        this.sendMessage("Resetting the firmware After 5 second");
        this.dropResetDevice(5);
        this.sendMessage("Finished. (BMC needs 1 minute to restart)");
        return true;


    }

    /**
     * Builds a config with privilege byte 4 and a separate command object with no interface, lets
     * SessionControllerFactory set up the session for it, and runs flashFlow on that object rather
     * than on this one. A null controller returns silently, and exceptions from flashFlow are
     * printed rather than rethrown.
     */
    public void flash(String filename,
                      boolean isUpgradeBoot,
                      boolean isUpgradeConfig,
                      boolean isBackupBootVariable,
                      String ip,
                      String username,
                      String password) throws Exception {

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        config.setPrivilege((byte) 4);
        IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
        ISessionController sessionController = null;

        sessionController = SessionControllerFactory.createSessionController(config, ipmiAMIYAFUCommand);
        if (sessionController == null)
            return;

        try {
            ipmiAMIYAFUCommand.flashFlow(filename, isUpgradeBoot, isUpgradeConfig, isBackupBootVariable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Enters flash mode, waits delay seconds and reads flash in 0x300-byte steps from offset 0 up
     * to flashSize, printing each result; the read data is not stored.
     */
    public void backupFirmware(String filename) throws Exception {

        System.out.println("Enter to Flash Mode");
        this.sendMessage("Enter to Flash Mode");
        byte delay = this.activateFlashMode();
        try {
            Thread.sleep(delay * 1000);
        } catch (InterruptedException ex) {
        }

        System.out.println("Getting Current fimrware structure ...");
        FlashInfo flashInfo = this.getFlashInfo();
        System.out.println("flashInfo =" + flashInfo.toString());
        System.out.println("finished");

        // flashAddress is decoded here, but the loop below starts at offset 0.
        int backupedBytes = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashAddress);
        int sizeToRead = 0x300;
        int flashsize = ByteUtility.fourBytesToIntByLSBFirst(flashInfo.flashSize);

        backupedBytes = 0;
        // With flashSize 0x1000000 this makes 21,846 reads, the last starting at offset
        // 16,776,960.
        for (int i = backupedBytes; i < backupedBytes + flashsize; i += sizeToRead) {
            System.out.println("start to read flash");
            byte[] raw = this.readFlash(i, (byte) 0x8, sizeToRead);
            System.out.println("raw = " + raw);
        }

    }

    /**
     * Same as getFirmwareFile: it only wraps the name, and nothing is read yet.
     */
    public FirmwareFile createFirmwareFile(String filename) {
        FirmwareFile f = this.new FirmwareFile(filename);
        return f;
    }

    /**
     * Routes status text to Progress.message when a receiver is set, otherwise to standard output.
     */
    private void sendMessage(String message) {
        if (this.progress != null)
            this.progress.message(message);
        else
            System.out.println(message);
    }

    private void MAIN____________() {
        // Section marker
    }

    /**
     * Callback for flash progress: setValue gets a 0–100 percentage, message gets status text, and
     * left gets the estimated remaining milliseconds, with 0 at the end.
     */
    public interface Progress {
        public void setValue(int value);

        public void message(String message);

        public void left(long leftTime);
    }

    /////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args) {

        // args are passed on, but main_flashATEN2AMI does not read them; it uses its built-in
        // connection settings and image path.
        main_flashATEN2AMI(args);

    }

    public static void main___(String[] args) {

        // Scans a local file for FMH records without a device connection; FirmwareFile never
        // sends, so no interface is needed.
        IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
        FirmwareFile f = ipmiAMIYAFUCommand.getFirmwareFile("sysiclog.txt");
        try {
            f.getFMHInfos();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
 	public static void main_(String[] args) {

		// longbb holds the same nine bytes that are fed below in three pieces. Feeding CRC32 in
		// pieces gives the same value as one pass over the concatenated bytes, which is what
		// YafuHeader.updateCRC32 relies on.
		byte[] longbb = { 0x0, 0x0, 0x0, 0x0, 0x8, 0x0, 0x0, 0x0, 0x0 };

		CRC32 crc32 = new CRC32();
		crc32.reset();
		crc32.update(new byte[] { 0x0, 0x0, 0x0, 0x0 });
		crc32.update(8);
		crc32.update(new byte[] { 0x0, 0x0, 0x0, 0x0 });
		long crcValue = crc32.getValue();

		byte[] bytes = new byte[4];
		ByteUtility.longTo4Bytes(bytes, 0, crcValue);
	}

	public static void main_test(String[] args) {

		// Opens a session through IPMIVersion, attaches the returned interface, reads flash info,
		// firmware info, FMH records and status twice, then closes the session.
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.117");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		ISessionController sessionController;
		sessionController = IPMIVersion.getSessionController(config);

		IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);

		IPMIInterface rmcp;

		rmcp = sessionController.startup(config);

		// A null interface means login failed, and the method returns before any YAFU call.
		if (rmcp != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
		} else {
			MessageCenter.getInstance().put("Network error");
			return;
		}

		ipmiAMIYAFUCommand.setIPMIInterface(rmcp);

		try {

			FlashInfo flashDetails = ipmiAMIYAFUCommand.getFlashInfo();
			System.out.println(flashDetails.toString());
			FirmwareInfo firmwareInfo = ipmiAMIYAFUCommand.getFirmwareInfo();
			System.out.println(firmwareInfo.toString());

			ipmiAMIYAFUCommand.getFMHInfo();

			IPMIAMIYAFUCommand.Status status = ipmiAMIYAFUCommand.getStatus();
			System.out.println("GetStatus() = " + status.toString());

			status = ipmiAMIYAFUCommand.getStatus();
			System.out.println("GetStatus() = " + status.toString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		sessionController.closeSession();
		System.out.println("end of test");
	}

    public static void main_flashATEN2AMI(String[] args) {

        // Connects with built-in settings at privilege byte 4, runs flashFlow_ATEN2AMI on a fixed
        // image path, prints start and end times, then waits 20 seconds.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.157");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);

        IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
        ISessionController sessionController = null;


        sessionController = SessionControllerFactory.createSessionController(config, ipmiAMIYAFUCommand);
        if (sessionController == null)
            return;

        try {
            System.out.println("Start Time = " + LogUtil.getSystemDateTime());
            ipmiAMIYAFUCommand.flashFlow_ATEN2AMI("c:\\Aten_129_12312009.bin");
            System.out.println("End Time =" + LogUtil.getSystemDateTime());
            try {
                Thread.sleep(20000);
            } catch (InterruptedException ex) {
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void main_flashTest(String[] args) {

        // Same connection pattern, running flashFlow with all three flags false, so the boot and
        // config regions are skipped and no boot variables are saved.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.163");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);

        IPMIAMIYAFUCommand ipmiAMIYAFUCommand = new IPMIAMIYAFUCommand(null);
        ISessionController sessionController = null;


        sessionController = SessionControllerFactory.createSessionController(config, ipmiAMIYAFUCommand);
        if (sessionController == null)
            return;

        try {
            System.out.println("Start Time = " + LogUtil.getSystemDateTime());
            ipmiAMIYAFUCommand.flashFlow("d:\\fw\\ami\\X7DCT-L_091.ima", false, false, false);
            System.out.println("End Time =" + LogUtil.getSystemDateTime());
            try {
                Thread.sleep(20000);
            } catch (InterruptedException ex) {
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void main________(String[] args) {

        // Exercises the same format as separatedNumber; 12323421 prints as 12,323,421.
        DecimalFormatSymbols commaSyz = new DecimalFormatSymbols();
        commaSyz.setGroupingSeparator(',');
        String putCommas = "###,###,###,###";

        DecimalFormat largeNumberFormat = new DecimalFormat(putCommas, commaSyz);
        largeNumberFormat.setGroupingSize(3);
        long l = 12323421;
        String sepratedNumber = largeNumberFormat.format(l);
        System.out.println(sepratedNumber);
    }
}
