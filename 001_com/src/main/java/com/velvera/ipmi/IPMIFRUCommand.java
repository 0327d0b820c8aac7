/*
 * Builds FRU request messages, sends them through the ipmiInterface field, and turns the responses
 * into sizes, raw byte arrays or parsed FRUInfo objects. Reading first asks the
 * inventory-area-info command for the area size, then reads the area in 22-byte steps, copying
 * each response's payload into one buffer at its offset. Writing turns a FRU into bytes with
 * toRaw, unlocks, sends 8-byte write chunks, then locks again. fruWrite combines both: it reads
 * the current data, changes one field chosen by a short code, and writes it back. Most failures go
 * to MessageCenter as messages and come back as 0, null or false rather than as exceptions.
 */
package com.velvera.ipmi;

public class IPMIFRUCommand extends IPMICommand
{

  /**
   * inter may be null, as main passes it, provided setIPMIInterface supplies one before the first
   * command is sent.
   */
  public IPMIFRUCommand(final IPMIInterface inter)
  {
    super(inter);
  }

  /**
   * The request carries only the device ID; getFRUSize reads the response's data[0] and data[1] as
   * the size, low byte first, and data[2] as the access flag.
   */
  public IPMIMessage getFRUInventoryAreaInfoCommand(final byte fruDeviceID)
  {
    IPMIMessage reqMessage = new IPMIMessage();
    byte[] data = new byte[1];
    data[0] = fruDeviceID;
    reqMessage.setCommandAndData((byte) 40, (byte) 16, data);
    IPMIMessage resMessage = ipmiInterface.send(reqMessage);
    return resMessage;
  }

  /**
   * The request is the device ID, two offset bytes copied from offset[0..1] (low byte first, as
   * callers build them), then the count; offset needs at least two elements or arraycopy throws.
   */
  public IPMIMessage readFRUDataCommand(final byte fruDeviceID, final byte[] offset, final byte countToRead)
  {
    IPMIMessage reqMessage = new IPMIMessage();
    byte[] data = new byte[4];
    data[0] = fruDeviceID;
    System.arraycopy(offset, 0, data, 1, 2);
    data[3] = countToRead;
    reqMessage.setCommandAndData((byte) 40, (byte) 17, data);
    IPMIMessage resMessage = ipmiInterface.send(reqMessage);
    return resMessage;
  }

  /**
   * The request is the device ID, two offset bytes, then all of buffer; an 8-byte buffer, for
   * example, gives an 11-byte request.
   */
  public IPMIMessage writeFRUDataCommand(final byte fruDeviceID, final byte[] offset, final byte[] buffer)
  {
    IPMIMessage reqMessage = new IPMIMessage();
    byte[] data = new byte[3 + buffer.length];
    data[0] = fruDeviceID;
    System.arraycopy(offset, 0, data, 1, 2);
    System.arraycopy(buffer, 0, data, 3, buffer.length);
    reqMessage.setCommandAndData((byte) 40, (byte) 18, data);
    IPMIMessage resMessage = ipmiInterface.send(reqMessage);
    return resMessage;
  }

  /**
   * Lock and unlock send the same command pair and differ only in the data byte: 1 here, 0 in
   * unlockFRUCommand.
   */
  public IPMIMessage lockFRUCommand()
  {
    IPMIMessage reqMessage = new IPMIMessage();
    byte[] data = new byte[1];
    data[0] = 0x01;
    reqMessage.setCommandAndData((byte) -64, (byte) 6, data);
    IPMIMessage resMessage = ipmiInterface.send(reqMessage);
    return resMessage;
  }

  public IPMIMessage unlockFRUCommand()
  {
    IPMIMessage reqMessage = new IPMIMessage();
    byte[] data = new byte[1];
    data[0] = 0x00;
    reqMessage.setCommandAndData((byte) -64, (byte) 6, data);
    IPMIMessage resMessage = ipmiInterface.send(reqMessage);
    return resMessage;
  }

  /**
   * Same as getFRUSize(byte) for device 0. For example, data 0x00, 0x01 gives 256, doubled to 512
   * when data[2] is 1. A null response or a nonzero completion code yields 0, which the read
   * methods treat as nothing to read.
   */
  public int getFRUSize()
  {
    IPMIMessage resMessage = getFRUInventoryAreaInfoCommand((byte) 0x00);
    if(resMessage != null)
    {
      if(resMessage.completionCode == 0)
      {
        int size = 0x00;
        // The 0xFF masks stop sign extension, so a byte of 0x80 adds 128 rather than -128.
        size = (resMessage.data[0] & 0xFF) + ((resMessage.data[1] & 0xFF) << 8);
        // device is accessed by words
        if(resMessage.data[2] == 0x01)
        {
          size *= 2;
        }
        return size;
      }
      else
      {
        MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
      }
    }
    else
    {
      MessageCenter.getInstance().put(this, ("Can't execute GET FRU Inventory Area Info"));
    }
    return 0x00;
  }
  public int getFRUSize(final byte fruDeviceID)
  {
    IPMIMessage resMessage = getFRUInventoryAreaInfoCommand(fruDeviceID);
    if(resMessage != null)
    {
      if(resMessage.completionCode == 0)
      {
        int size = 0x00;
        size = (resMessage.data[0] & 0xFF) + ((resMessage.data[1] & 0xFF) << 8);
        // device is accessed by words
        if(resMessage.data[2] == 0x01)
        {
          size *= 2;
        }
        return size;
      }
      else
      {
        MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
      }
    }
    else
    {
      MessageCenter.getInstance().put(this, ("Can't execute GET FRU Inventory Area Info"));
    }
    return 0x00;
  }

  /**
   * Reads device 0 and parses the result; getFRUData(byte) does the same for any device.
   */
  public FRUInfo getFRUData()
  {
    int size = getFRUSize();
    int countToRead = 22;
    if(size > 0)
    {
      byte[] dataRawSum = new byte[size];
      byte[] dataSegment = null;
      byte cnt = 0x00;
      // The offset advances by 22 whatever the device returned; with size 50, reads start at 0, 22
      // and 44, and segmentLength clips the last copy to 6 bytes.
      for(int i = 0; i < size; i += countToRead)
      {
        MessageCenter.getInstance().put(this, ("Read FRU segment (" + i + ")"));
        byte[] offset = new byte[2];
        offset[0] = (byte) (i & 0xFF);
        // The offset is split into little-endian bytes, so i = 300 gives 0x2C, 0x01.
        offset[1] = (byte) ((i & 0xFF00) >> 8);
        IPMIMessage resMessage = readFRUDataCommand((byte) 0, offset, (byte) countToRead);
        if(resMessage != null)
        {
          if(resMessage.completionCode == 0)
          {
            // first response byte is the count of bytes returned
            dataSegment = new byte[segmentLength(resMessage, size - i)];
            System.arraycopy(resMessage.data, 1, dataSegment, 0, dataSegment.length);
            System.arraycopy(dataSegment, 0, dataRawSum, i, dataSegment.length);
          }
          else
          {
            MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
            // One nonzero completion code abandons the whole read, dropping the segments already
            // gathered.
            return null;
          }
        }
      }
      return FRUInfo.fromRaw(dataRawSum);
    }
    return null;
  }
  public FRUInfo getFRUData(final byte fruDeviceID)
  {
    int size = getFRUSize(fruDeviceID);
    int countToRead = 22;
    if(size > 0)
    {
      byte[] dataRawSum = new byte[size];
      byte[] dataSegment = null;
      for(int i = 0; i < size; i += countToRead)
      {
        MessageCenter.getInstance().put(this, ("Read FRU segment (" + i + ")"));
        byte[] offset = new byte[2];
        offset[0] = (byte) (i & 0xFF);
        offset[1] = (byte) ((i & 0xFF00) >> 8);
        IPMIMessage resMessage = readFRUDataCommand(fruDeviceID, offset, (byte) countToRead);
        if(resMessage != null)
        {
          if(resMessage.completionCode == 0)
          {
            // Index 1 is where the payload starts because data[0] holds the returned byte count.
            dataSegment = new byte[segmentLength(resMessage, size - i)];
            System.arraycopy(resMessage.data, 1, dataSegment, 0, dataSegment.length);
            System.arraycopy(dataSegment, 0, dataRawSum, i, dataSegment.length);
          }
          else
          {
            MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
            return null;
          }
        }
      }
      return FRUInfo.fromRaw(dataRawSum);
    }
    return null;
  }

  /**
   * Same chunked read of device 0 as getFRUData, but returns the buffer without parsing it.
   */
  public byte[] getFRURawData()
  {
    int size = getFRUSize();
    int countToRead = 22;
    if(size > 0)
    {
      byte[] dataRawSum = new byte[size];
      byte[] dataSegment = null;
      byte cnt = 0x00;
      for(int i = 0; i < size; i += countToRead)
      {
        MessageCenter.getInstance().put(this, ("Read FRU segment (" + i + ")"));
        byte[] offset = new byte[2];
        offset[0] = (byte) (i & 0xFF);
        offset[1] = (byte) ((i & 0xFF00) >> 8);
        IPMIMessage resMessage = readFRUDataCommand((byte) 0, offset, (byte) countToRead);
        if(resMessage != null)
        {
          if(resMessage.completionCode == 0)
          {
            dataSegment = new byte[segmentLength(resMessage, size - i)];
            System.arraycopy(resMessage.data, 1, dataSegment, 0, dataSegment.length);
            System.arraycopy(dataSegment, 0, dataRawSum, i, dataSegment.length);
          }
          else
          {
            MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
            return null;
          }
        }
      }
      return dataRawSum;
    }
    return null;
  }

  /**
   * Writes fru.toRaw() to device 0 in 8-byte chunks between an unlock and a lock, returning false
   * as soon as the unlock, any chunk or the lock fails.
   */
  public boolean writeFRU(final FRU fru)
  {
    byte[] dataRawSum = fru.toRaw();
    if(unlockFRU())
    {
    }
    else
    {
      MessageCenter.getInstance().put(this, (("Could not unlock FRU data")));
      return false;
    }
    byte[] offset = null;
    // One 8-byte array is reused for every chunk; this works because writeFRUDataCommand copies
    // its contents into a new request array before the next overwrite.
    byte[] dataSegment = new byte[8];
    int i_offset = 0;
    int i_offset_ls = 0;
    int i_offset_ms = 0;

    for(int i = 0; i < dataRawSum.length; i += 8)
    {
      offset = new byte[2];
      offset[0] = (byte) (i & 0xFF);
      offset[1] = (byte) ((i & 0xFF00) >> 8);
      // Each step copies exactly 8 bytes from i, so the raw data length must be a multiple of 8,
      // or arraycopy throws on the last chunk.
      System.arraycopy(dataRawSum, i, dataSegment, 0, 8);
      IPMIMessage resMessage = writeFRUDataCommand((byte) 0, offset, dataSegment);

      // Rebuilds the number from the two offset bytes only for the progress message; bytes 0xC8,
      // 0x00, for example, give 200.
      i_offset_ms = ((int) offset[1]);
      i_offset_ls = ((int) offset[0]) & (0xFF);
      i_offset = ((i_offset_ms << 8) & (0xFF00)) + i_offset_ls;
      MessageCenter.getInstance().put(this, "Writing FRU data" + " Offset : " + i_offset);
      if(resMessage != null && resMessage.completionCode == 0)
      {
      }
      else
      {
        MessageCenter.getInstance().put(this, ("Failed to Write FRU data"));
        return false;
      }
    }
    if(lockFRU())
    {
    }
    else
    {
      MessageCenter.getInstance().put(this, (("Could not lock FRU data")));
      return false;
    }
    return true;
  }

  /**
   * Returns true only for a non-null response with completion code 0; any other outcome is logged
   * and returns false.
   */
  public boolean lockFRU()
  {
    IPMIMessage resMessage = lockFRUCommand();
    if(resMessage != null)
    {
      if(resMessage.completionCode == 0)
      {
        return true;
      }
      else
      {
        MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
        return false;
      }
    }
    else
    {
      MessageCenter.getInstance().put(this, ("Can't execute lock FRU Command"));
    }
    return false;
  }

  /**
   * Mirrors lockFRU, sending the unlock byte instead.
   */
  public boolean unlockFRU()
  {
    IPMIMessage resMessage = unlockFRUCommand();
    if(resMessage != null)
    {
      if(resMessage.completionCode == 0)
      {
        return true;
      }
      else
      {
        MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
        return false;
      }
    }
    else
    {
      MessageCenter.getInstance().put(this, ("Can't execute unlock FRU Command"));
    }
    return false;
  }

  /**
   * Field codes starting with C set chassis fields, B board fields, and P product fields; an
   * unknown code leaves the data unchanged, and the data is still written back. The method returns
   * false only when the initial read fails.
   */
  public boolean fruWrite(final String field, byte[] value)
  {
    FRUInfo fruInfo;
    fruInfo = getFRUData();
    if(fruInfo == null)
    {
      return false;
    }

    if(field.equals("CT"))
    {
      // CT keeps only value[0], so an empty value throws here; the chassis codes also mark the
      // chassis area as present.
      fruInfo.fru.chassis.chassisType = value[0];
      fruInfo.fru.isChassisExist = true;
    }
    else if(field.equals("CP"))
    {
      fruInfo.fru.chassis.partNumber = value;
      fruInfo.fru.isChassisExist = true;
    }
    else if(field.equals("CS"))
    {
      fruInfo.fru.chassis.serialNumber = value;
      fruInfo.fru.isChassisExist = true;
    }
    else if(field.equals("BDT"))
    {
      fruInfo.fru.board.mfgDateTime = value;
    }
    else if(field.equals("BM"))
    {
      fruInfo.fru.board.boardManufacturer = value;
    }
    else if(field.equals("BPN"))
    {
      fruInfo.fru.board.boardProductName = value;
    }
    else if(field.equals("BS"))
    {
      fruInfo.fru.board.boardSerialNumber = value;
    }
    else if(field.equals("BP"))
    {
      fruInfo.fru.board.boardPartNumber = value;
    }
    else if(field.equals("PM"))
    {
      fruInfo.fru.product.productManufacturerName = value;
    }
    else if(field.equals("PN"))
    {
      fruInfo.fru.product.productName = value;
    }
    else if(field.equals("PPM"))
    {
      fruInfo.fru.product.productPartModelNumber = value;
    }
    else if(field.equals("PV"))
    {
      fruInfo.fru.product.productVersion = value;
    }
    else if(field.equals("PS"))
    {
      fruInfo.fru.product.productSerialNumber = value;
    }
    else if(field.equals("PAT"))
    {
      fruInfo.fru.product.assetTag = value;
    }

    unlockFRU();

    writeFRU(fruInfo.fru);

    lockFRU();

    return true;
  }

  /**
   * Starts from the count in data[0], clips it to the bytes that follow in the response and to the
   * space left in the buffer, then floors it at 0. For example, data[0] = 22 with 23 data bytes
   * and 6 bytes remaining gives min(22, 22) = 22, then min(22, 6) = 6.
   */
  private static int segmentLength(final IPMIMessage resMessage, final int remaining)
  {
    int count = resMessage.data[0] & 0xFF;
    count = Math.min(count, resMessage.data.length - 1);
    count = Math.min(count, remaining);
    return Math.max(count, 0);
  }

  /**
   * Opens a session from config, passes the resulting interface to a command object, prints the
   * parsed FRU data of device 0 and closes the session.
   */
  public static void main(String[] args)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("192.168.23.69");

    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setPrivilege((byte) 0x04);
    
    ISessionController sessionController = IPMIVersion.getSessionController(config);

    // The command object starts without an interface and gets one only if startup returns one.
    IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(null);

    IPMIInterface rmcp = sessionController.startup(config);
    if(rmcp != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
      ipmiFRUCommand.setIPMIInterface(rmcp);
    }
    else
    {
      MessageCenter.getInstance().put("Network error");
      return;
    }

    // The result is not used; getFRUData asks for the size again itself.
    ipmiFRUCommand.getFRUSize();
    FRUInfo fruInfo = ipmiFRUCommand.getFRUData();
    if(fruInfo != null)
    {
      System.out.println(fruInfo.toReadableString());
    }
    sessionController.closeSession();
  }
}
