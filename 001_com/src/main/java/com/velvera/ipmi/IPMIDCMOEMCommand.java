/*
 * Builds and sends vendor IPMI requests for two command families. One is a firmware update
 * sequence: prepare, open area, write chunks, close, register and status. The other is a set of
 * node manager power-policy commands, each carrying a 3-byte manufacturer ID prefix. Each *Command
 * method packs bytes into an IPMIMessage and returns the raw reply from ipmiInterface.send, while
 * the matching wrapper without that suffix turns a null reply or non-zero completion code into an
 * exception and decodes the data into an inner holder class. FirmwareFile parses and checks an
 * image's headers, after which flashFlow streams the file in 16-byte chunks, closes the area with
 * its size and a CRC8, registers the update and cold-resets the controller, reporting to an
 * optional Progress listener.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;


/**
 * Every request in this class goes out through the inherited ipmiInterface. All inner classes are
 * non-static, so they can only be created through an instance of this class, which is why the
 * create* factory methods exist.
 */
public class IPMIDCMOEMCommand extends IPMICommand
{

  /**
   * The interface may be null, as the main methods pass it. Every *Command method calls
   * ipmiInterface.send directly, so an interface must be in place (main uses setIPMIInterface)
   * before any request is made.
   */
  public IPMIDCMOEMCommand(IPMIInterface inf)
  {
    super(inf);
  }
    
  private void FLASH_CMD____________(){}
  
  /**
   * Empty-payload request that starts an update session. flashFlow calls it only after the
   * recovery-mode reset and the following wait. The reply is returned unchanged, including a null
   * from send, which ouPrepareForUpdate treats as a failed call.
   */
  public IPMIMessage ouPrepareForUpdateCommand()
  {
      IPMIMessage reqMessage=new IPMIMessage();
      
      byte data[]=new byte[0];
      
      // Every flash command passes 0xC0 as the first setCommandAndData byte and varies only the
      // second, from 0xa0 upward. Unlike the node manager requests (0xb8), these payloads carry no
      // manufacturer ID prefix.
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa0, data);
      
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      
      return resMessage;
  }
  
  /**
   * The payload is two bytes: the area type, then a fixed zero. Both flashFlow and
   * ouOpenOperationCodeArea pass type 0x01.
   */
  public IPMIMessage ouOpenAreaCommand(byte areaType)
  {
      IPMIMessage reqMessage=new IPMIMessage();
      
      byte data[]=new byte[2];
      
      data[0]=areaType;
      data[1]=0;
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa1, data);
      IPMIMessage resMessage = this.ipmiInterface.send(reqMessage);
      return resMessage;
  }  
  
  /**
   * The payload is the sequence byte followed by the chunk, so a 16-byte chunk makes a 17-byte
   * request. The caller owns the numbering. flashFlow increments a Java byte per chunk, so after
   * 127 it wraps to -128, which goes out as 0x80, and the sequence repeats every 256 chunks.
   */
  public IPMIMessage ouWriteAreaCommand(byte seq,byte[] areaData)
  {
      IPMIMessage reqMessage=new IPMIMessage();
      
      // The payload size follows areaData exactly, so an empty array sends only the sequence byte.
      // A null array throws NullPointerException before any request is built.
      byte data[]=new byte[1+areaData.length];
      
      data[0]=seq;
      
      System.arraycopy(areaData, 0, data, 1, areaData.length);
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa2, data);
      
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
  }  
  
  /**
   * The payload is areaSize followed directly by areaChecksum, with no length check on either.
   * flashFlow passes a 4-byte size and a 2-byte checksum field, giving 6 bytes.
   */
  public IPMIMessage ouCloseAreaCommand(byte areaSize[],byte areaChecksum[])
  {
      IPMIMessage reqMessage=new IPMIMessage();
      
      byte data[]=new byte[areaSize.length+areaChecksum.length];
      
      System.arraycopy(areaSize, 0, data, 0, areaSize.length);
      System.arraycopy(areaChecksum, 0, data, areaSize.length,areaChecksum.length);


      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa3, data);
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
  }
  
  /**
   * The payload is two bytes: update type then flags. The three wrappers ouRegisterNormalUpdate,
   * ouRegisterManualRollbackUpdate and ouRegisterAbortUpdate fix the type at 0x01, 0x03 and 0x04
   * respectively, always with flags 0.
   */
  public IPMIMessage ouRegisterUpdateCommand(byte updateType,byte flags)
  {
      IPMIMessage reqMessage=new IPMIMessage();
      byte data[]=new byte[2];
      
      data[0]=updateType;
      data[1]=flags;
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa4, data);
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
  }
  
  /**
   * Empty payload. The reply layout this request produces is decoded only by ouGetStatus, which
   * needs at least 9 data bytes.
   */
  public IPMIMessage ouGetStatusCommand()
  {
      IPMIMessage reqMessage=new IPMIMessage();
      byte data[]=new byte[0];
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa6, data);
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
  }  
  
  public IPMIMessage ouGetCapabilitiesCommand()
  {
      IPMIMessage reqMessage=new IPMIMessage();
      byte data[]=new byte[0];
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xa7, data);
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
  }  
  
  /**
   * The reply from send is discarded, so neither this method nor its wrappers can report a
   * rejected or lost reset. flashFlow relies on a fixed 5-second sleep after it instead of
   * checking a response.
   */
  public void dropForceMEResetCommand(byte command)
  {
      IPMIMessage reqMessage=new IPMIMessage();
      byte data[]=new byte[1];
      
      data[0]=command;
      
      reqMessage.setCommandAndData((byte)0xC0, (byte)0xdf, data);
      ipmiInterface.send(reqMessage);
  }
   
  private void OEM_CMD____________(){}
  
  /**
   * Three-byte prefix copied to the start of every node manager request payload and used by
   * NodeManagerPolicySetting.toRaw. Replies echo three bytes in the same position, which the
   * fromRaw parsers store in their manufacturersID fields.
   */
  final static public byte INTEL_MANUFACTURERS_ID[]={(byte)0x57,(byte)0x01,(byte)0x00};
  final static public byte SMCIPMITOOL_POLICY_ID=32;
  final static public int SMCIPMITOOL_CORRECTION_TIME=60000;
  /**
   * Expected header values used by the FirmwareFile verify methods. Each is compared against a
   * 4-byte field assembled least-significant byte first, so the file bytes are little-endian.
   */
  final static public long MANIFEST_HDR=1312902436L;
  final static public long DEFAULT_VENDOR=32902L;
  final static public long DEFAULT_HEADER_TYPE=4L;
  final static public long MANIFEST_VER_1_0=65536L;
  final static public long MANIFEST_MODULE_HDR=1162693924L;
  final static public long MODULE_STRUCT_ID=1146047780L;
  final static public long MODULE_STRUCT_VER=0L;
  /**
   * Completion codes for the flash commands. ccode2Exception switches on the same literal values
   * rather than on these names. Node manager wrappers give 0x80 and 0x81 other meanings and test
   * for them before falling back to ccode2Exception.
   */
  final static public byte CCODE_SUCCESS=(byte)0x00;
  final static public byte CCODE_OPERATION_REFUSED=(byte)0x80;
  final static public byte CCODE_FLASH_ERROR=(byte)0x81;
  final static public byte CCODE_OPERATION_IN_PROGRESS=(byte)0x82;
  final static public byte CCODE_INVALID_FIELD=(byte)0xcd;
  
  /**
   * Payload layout: manufacturer ID (bytes 0-2), flag, domain, policy. Every node manager request
   * passes 0xb8 as the first setCommandAndData byte and a distinct second byte, starting here at
   * 0xc0.
   */
  public IPMIMessage enableDisableNodeManagerPolicyControlCommand(byte flag,byte domainId,byte policyId)
  {
    
      IPMIMessage reqMessage=new IPMIMessage();
      byte data[]=new byte[6];
      
      System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
      data[3] = flag;
      data[4] = domainId;
      data[5] = policyId;
      
      reqMessage.setCommandAndData((byte)0xb8, (byte)0xc0, data);
      
      IPMIMessage resMessage = ipmiInterface.send(reqMessage);
      return resMessage;
    
  }

    /**
     * Builds a 17-byte payload: manufacturer ID, domain, policy, config and exception, then a
     * 2-byte power limit, a 4-byte correction time, a 2-byte trigger limit and a 2-byte statistics
     * period. Bytes are copied in the order given, with no swapping. Arrays shorter than those
     * widths throw ArrayIndexOutOfBoundsException, and extra bytes are ignored.
     * NodeManagerPolicySetting.toRaw emits the same layout.
     */
    public IPMIMessage setNodeManagerPolicyCommand(byte domainId, byte policyId,byte policyConfig, byte policyException,
            byte powerLimit[], byte correcctionTimeLimit[], 
            byte policyTriggerLimit[], byte statisticsPeriod[]) 
    {
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[17];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;
        data[5] = policyConfig;
        data[6] = policyException;    
        data[7] = powerLimit[0];    
        data[8] = powerLimit[1];    
        data[9] = correcctionTimeLimit[0];    
        data[10] = correcctionTimeLimit[1];    
        data[11] = correcctionTimeLimit[2];    
        data[12] = correcctionTimeLimit[3];    
        data[13] = policyTriggerLimit[0];    
        data[14] = policyTriggerLimit[1];    
        data[15] = statisticsPeriod[0];    
        data[16] = statisticsPeriod[1];    
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc1, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Five-byte request: manufacturer ID, domain, policy. Its reply is decoded by
     * NodeManagerPolicy.fromRaw.
     */
    public IPMIMessage getNodeManagerPolicyCommand(byte domainId, byte policyId) 
    {
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[5];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc2, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * numberOfAlertThresholds is sent as given and never checked against alertThresholdArray. The
     * array is appended from byte 6, so a 6-byte array makes a 12-byte payload.
     */
    public IPMIMessage setNodeManagerAlertThresholdsCommand(byte domainId, byte policyId, byte numberOfAlertThresholds, byte alertThresholdArray[]) 
    {
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6+alertThresholdArray.length];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;
        data[5] = numberOfAlertThresholds;
        
        System.arraycopy(alertThresholdArray, 0, data, 6, alertThresholdArray.length);
        
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc3, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Same five-byte shape as the policy query, with a different second command byte.
     */
    public IPMIMessage getNodeManagerAlertThresholdsCommand(byte domainId, byte policyId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[5];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc4, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Same shape as the alert thresholds request: 6 header bytes, then the caller's period bytes
     * verbatim. Bytes from offset 6 of NodeManagerSuspendPerioids.toRaw have this layout, 3 bytes
     * per period, e.g. 2 periods append 6 bytes.
     */
    public IPMIMessage setNodeManagerPolicySuspendPeriodsCommand(byte domainId, byte policyId, byte numberOfPolicySuspendPeriods, byte[] policySuspendPeriodsArray) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6+policySuspendPeriodsArray.length];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;
        data[5] = numberOfPolicySuspendPeriods;
        
        System.arraycopy(policySuspendPeriodsArray, 0, data, 6, policySuspendPeriodsArray.length);
        
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc5, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    public IPMIMessage getNodeManagerPolicySuspendPeriodsCommand(byte domainId, byte policyId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[5];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyId;

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc6, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * The tail is mode, domain, policy in that order, identical to the statistics query below.
     * Only the second command byte tells the device whether to reset or to report.
     */
    public IPMIMessage resetNodeManagerStatisticsCommand(byte mode, byte domainId, byte policyId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = mode;
        data[4] = domainId;
        data[5] = policyId;
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc7, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * The reply is decoded by NodeManagerStatistics.fromRaw through getNodeManagerStatistics,
     * which needs 20 data bytes.
     */
    public IPMIMessage getNodeManagerStatisticsCommand(byte mode, byte domainId, byte policyId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = mode;
        data[4] = domainId;
        data[5] = policyId;
        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc8, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * The second argument fills byte 4 as a policy type. The reply is parsed by
     * NodeManagerCapabilities.fromRaw.
     */
    public IPMIMessage getNodeManagerCapabilitiesCommand(byte domainId, byte policyType) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[5];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = policyType;


        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xc9, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * The payload is only the 3-byte manufacturer ID.
     */
    public IPMIMessage getNodeManagerVersionCommand() 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[3];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xca, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Eight bytes: manufacturer ID, domain, then the first two bytes of minPowerDraw and
     * maxPowerDraw. Shorter arrays throw, and longer ones are truncated.
     */
    public IPMIMessage setNodeManagerPowerDrawRangeCommand(byte domainId, byte[] minPowerDraw, byte[] maxPowerDraw) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[8];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = minPowerDraw[0];
        data[5] = minPowerDraw[1];
        data[6] = maxPowerDraw[0];
        data[7] = maxPowerDraw[1];

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xcb, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Six bytes: manufacturer ID, then channel, destination and alert string selector.
     * setNodeManagerAlertDestination fills these from a NodeManagerAlertDestination holder.
     */
    public IPMIMessage setNodeManagerAlertDestinationCommand(byte channelNumber, byte destionationInfo,byte alertStringSelector) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = channelNumber;
        data[4] = destionationInfo;
        data[5] = alertStringSelector;

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xce, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * The payload is only the manufacturer ID. The reply is parsed by
     * NodeManagerAlertDestination.fromRaw.
     */
    public IPMIMessage getNodeManagerAlertDestinationCommand() 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[3];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xcf, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    public IPMIMessage setTotalPowerBudgetRequestCommand(byte domainId, byte[] budget) 
    {        
        return null;
    }

    /**
     * Four bytes: manufacturer ID and domain.
     */
    public IPMIMessage getTotalPowerBudgetRequestCommand(byte domainId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[4];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xd1, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Six bytes: manufacturer ID, domain, P-state limit, T-state limit. The range check happens on
     * the device; setMaxAllowedCPU_P_T_State maps its refusal code 0x8a to a message.
     */
    public IPMIMessage setMaxAllowedCPU_P_T_StateCommand(byte domainId, byte pState, byte tState) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[6];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;
        data[4] = pState;
        data[5] = tState;        
        

        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xd2, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Four bytes: manufacturer ID and domain. The wrapper returns two reply bytes from offset 3.
     */
    public IPMIMessage getMaxAllowedCPU_P_T_StateCommand(byte domainId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[4];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;


        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xd3, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }

    /**
     * Same four-byte shape as the previous query, with command byte 0xd4.
     */
    public IPMIMessage getNumberOf_P_T_StateRequestCommand(byte domainId) 
    {        
        IPMIMessage reqMessage=new IPMIMessage();
        byte data[]=new byte[4];
        
        System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
        
        data[3] = domainId;


        
        reqMessage.setCommandAndData((byte)0xb8, (byte)0xd4, data);
        
        IPMIMessage resMessage = ipmiInterface.send(reqMessage);
        
        return resMessage;
    }
    
    public IPMIMessage setHostCPUDataCommand() 
    {        
        return null;
    }

    public IPMIMessage setPSUConfigurationRequestCommand() 
    {        
        return null;
    }

    public IPMIMessage getPSUConfigurationRequestCommand() 
    {        
        return null;
    }
  
    private void FLASH_API____________(){}
  
  /**
   * Every flash wrapper follows one pattern. A null reply means the send failed and raises
   * IPMIException, completion code 0 returns normally, and any other code is turned into an
   * exception by ccode2Exception, so 0x80 becomes "Operation refused".
   */
  public void ouPrepareForUpdate() throws Exception
  {
      IPMIMessage resMessage=ouPrepareForUpdateCommand();
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call OUPrepareForUpdateCommand failed");
      }
  }
  
  public void ouOpenArea(byte areaType) throws Exception
  {
      IPMIMessage resMessage=ouOpenAreaCommand(areaType);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call OUOpenAreaCommand failed");
      }
  }
  
  /**
   * Opens area type 0x01, the same area flashFlow writes into.
   */
  public void ouOpenOperationCodeArea() throws Exception
  {
      ouOpenArea((byte)0x01);
  }
  
  /**
   * Each chunk is one round trip. An error code on any write aborts the caller before later chunks
   * are sent.
   */
  public void ouWriteArea(byte seq,byte[] areaData) throws Exception
  {
      IPMIMessage resMessage=ouWriteAreaCommand(seq,areaData);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call OUWriteAreaCommand failed");
      }
  }
  
  /**
   * The device checks the size and checksum bytes passed here against what was written. On
   * mismatch the completion code surfaces through ccode2Exception.
   */
  public void ouCloseArea(byte[] areaSize,byte[] areaChecksum) throws Exception
  {
      IPMIMessage resMessage=ouCloseAreaCommand(areaSize,areaChecksum);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call OUCloseAreaCommand failed");
      }  
  }
  
  public void ouRegisterUpdate(byte updateType,byte flags) throws Exception
  {
      IPMIMessage resMessage=ouRegisterUpdateCommand(updateType, flags);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call OURegisterUpdateCommand failed");
      }  
  }
  
  /**
   * Register type 0x01 with flags 0; flashFlow uses this after closing the area.
   */
  public void ouRegisterNormalUpdate() throws Exception
  {
      ouRegisterUpdate((byte)0x01, (byte)0x00);
  }
  
  public void ouRegisterManualRollbackUpdate() throws Exception
  {
      ouRegisterUpdate((byte)0x03, (byte)0x00);
  }
  
  public void ouRegisterAbortUpdate() throws Exception
  {
      ouRegisterUpdate((byte)0x04, (byte)0x00);
  }
  
  /**
   * The reply must hold at least 9 data bytes: six single status bytes, then 3 bytes of free area
   * size copied into the holder. A shorter reply throws ArrayIndexOutOfBoundsException. flashFlow
   * discards the result but still depends on the call, because an error code or null reply throws
   * and stops the flow at that step.
   */
  public OUStatus ouGetStatus() throws Exception
  {
      IPMIMessage resMessage=ouGetStatusCommand();
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              OUStatus ouStatus=new OUStatus();
              
              ouStatus.imageStatus=resMessage.data[0];
              ouStatus.updateSatatus=resMessage.data[1];
              ouStatus.updateAttemptStatus=resMessage.data[2];
              ouStatus.rollbackAttemptStatus=resMessage.data[3];
              ouStatus.updateType=resMessage.data[4];
              ouStatus.dependentFlags=resMessage.data[5];
              System.arraycopy(resMessage.data, 6, ouStatus.freeAreaSize, 0, 3);
              
              return ouStatus;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call ouGetStatusCommand failed");
      }  
  }
  
  /**
   * Only the first two reply bytes are kept, raw and undecoded.
   */
  public OUCapabilities ouGetCapabilities() throws Exception
  {
      IPMIMessage resMessage=ouGetCapabilitiesCommand();
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              OUCapabilities outCapabilities=new OUCapabilities();
              
              outCapabilities.areasSupported=resMessage.data[0];
              outCapabilities.specialCapabilities=resMessage.data[1];
              
              return outCapabilities;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call ouGetCapabilitiesCommand failed");
      }  
  }
   
  /**
   * Completes normally whatever the device answers, because the command method ignores the reply.
   */
  public void dropForceMEReset(byte command) throws Exception
  {
      dropForceMEResetCommand(command);
  }
  
  public void dropForceMEResetToRecoveryMode() throws Exception
  {
      dropForceMEResetCommand((byte)0x01);
  }
  
  private void OEM_API____________(){}
    
  /**
   * The reply is decoded by NodeManagerVersion.fromRaw, which needs 8 data bytes. printVersion and
   * test both depend on this call.
   */
  public NodeManagerVersion getNodeManagerVersion() throws Exception
  {
      IPMIMessage resMessage=getNodeManagerVersionCommand();
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              NodeManagerVersion nodeManagerVersion =new NodeManagerVersion();
              
              nodeManagerVersion.fromRaw(resMessage.data);
              
              return nodeManagerVersion;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call getNodeManagerVersionCommand failed");
      }  
  }
  
  /**
   * Node manager wrappers check command-specific codes first: here 0x80 means invalid policy, 0x81
   * invalid domain and 0x88 invalid mode. Only unlisted codes fall back to ccode2Exception, whose
   * 0x80 and 0x81 texts describe flash errors, so the order of these branches decides which
   * message a caller sees.
   */
  public NodeManagerStatistics getNodeManagerStatistics(byte mode, byte domainId, byte policyId) throws Exception
  {
      IPMIMessage resMessage=getNodeManagerStatisticsCommand(mode,domainId,policyId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              NodeManagerStatistics statistics=new NodeManagerStatistics();
              
              statistics.fromRaw(resMessage.data);
              
              return statistics;
          }
          else if(resMessage.completionCode==(byte)0x80 )
          {
              throw new IPMIException("Invalid Policy Id");
          }
          else if(resMessage.completionCode==(byte)0x81)
          {
              throw new IPMIException("Invalid Domain Id");
          }
          else if(resMessage.completionCode==(byte)0x88)
          {
              throw new IPMIException("Invalid mode");
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call getNodeManagerStatisticsCommand failed");
      }
  }

  /**
   * Same code mapping as getNodeManagerStatistics, but nothing is returned on success.
   */
  public void resetNodeManagerStatistics(byte mode, byte domainId, byte policyId) throws Exception
  {
      IPMIMessage resMessage=resetNodeManagerStatisticsCommand(mode,domainId,policyId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else if(resMessage.completionCode==(byte)0x80 )
          {
              throw new IPMIException("Invalid Policy Id");
          }
          else if(resMessage.completionCode==(byte)0x81)
          {
              throw new IPMIException("Invalid Domain Id");
          }
          else if(resMessage.completionCode==(byte)0x88)
          {
              throw new IPMIException("Invalid mode");
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call resetNodeManagerStatisticsCommand failed");
      }
  }  
  
  /**
   * Maps only 0x80 and 0x81 to node manager meanings; any other code goes to ccode2Exception.
   */
  public void enableDisableNodeManagerPolicyControl(byte flag,byte domainId,byte policyId) throws Exception
  {
      IPMIMessage resMessage=enableDisableNodeManagerPolicyControlCommand(flag,domainId,policyId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return ;
          }
          else if(resMessage.completionCode==(byte)0x80 )
          {
              throw new IPMIException("Invalid Policy Id");
          }
          else if(resMessage.completionCode==(byte)0x81)
          {
              throw new IPMIException("Invalid Domain Id");
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call enableDisableNodeManagerPolicyControlCommand failed");
      }
  }
  
  /**
   * Unlike the other node manager wrappers, this one has no command-specific codes, so 0x80 or
   * 0x81 here yield the flash-oriented texts from ccode2Exception.
   */
  public NodeManagerCapabilities getNodeManagerCapabilities(byte domainId,byte policyType) throws Exception
  {
      IPMIMessage resMessage=getNodeManagerCapabilitiesCommand(domainId,policyType);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              NodeManagerCapabilities cap=new NodeManagerCapabilities();
              
              cap.fromRaw(resMessage.data);
              
              return cap;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call getNodeManagerCapabilitiesCommand failed");
      }
  }
  
  /**
   * Unpacks the holder field by field into the command, so its manufacturersID field is never
   * sent. Codes 0x82 to 0x86 and 0x89 each name the field the device rejected. 0xd5 means the
   * policy ID already exists and is enabled.
   */
  public void setNodeManagerPolicy(NodeManagerPolicySetting policy) throws Exception
  {
      IPMIMessage resMessage=setNodeManagerPolicyCommand(policy.domainID, policy.policyID, 
              policy.policyConfig, policy.PolicyException, policy.powerLimit, policy.correctionTimeLimit, 
              policy.policyTriggerLimit,policy.statisticsReportingPeriod);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return ;
          }
          else if(resMessage.completionCode==(byte)0x80 )
          {
              throw new IPMIException("Invalid Policy Id");
          }
          else if(resMessage.completionCode==(byte)0x81)
          {
              throw new IPMIException("Invalid Domain Id");
          }
          else if(resMessage.completionCode==(byte)0x82 )
          {
              throw new IPMIException("unknown or unsupported Policy Trigger type");
          }
          else if(resMessage.completionCode==(byte)0x83 )
          {
              throw new IPMIException("unknown or unsupported Policy Configuration Action");
          }
          else if(resMessage.completionCode==(byte)0x84 )
          {
              throw new IPMIException("Power limit out of range");
          }
          else if(resMessage.completionCode==(byte)0x85 )
          {
              throw new IPMIException("Correction Time out of range");
          }
          else if(resMessage.completionCode==(byte)0x86 )
          {
              throw new IPMIException("Policy Trigger value out of range");
          }
          else if(resMessage.completionCode==(byte)0x89)
          {
              throw new IPMIException("Statistics Reporting Period out of range");
          }
          else if(resMessage.completionCode==(byte)0xd5)
          {
              throw new IPMIException("Policy could not be updated since PolicyId already exists and is enabled");
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call setNodeManagerPolicyCommand failed");
      }      
  }
  
  /**
   * The reply is kept whole in the returned NodeManagerPolicy as well as split into fields.
   */
  public NodeManagerPolicy getNodeManagerPolicy(byte domainId,byte policyId) throws Exception
  {
      IPMIMessage resMessage=getNodeManagerPolicyCommand(domainId,policyId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              NodeManagerPolicy policy =new NodeManagerPolicy();
              
              policy.fromRaw(resMessage.data);
              
              return policy;
          }
            else if(resMessage.completionCode==(byte)0x80 )
            {
                throw new IPMIException("Invalid Policy Id");
            }
            else if(resMessage.completionCode==(byte)0x81)
            {
                throw new IPMIException("Invalid Domain Id");
            }
            else 
            {
              throw ccode2Exception(resMessage.completionCode);
            }
      }
      else
      {
           throw new IPMIException("Call getNodeManagerPolicyCommand failed");
      }      
  }
  
  /**
   * Here 0x8a reports a P- or T-state out of range and 0x81 an invalid domain; 0x80 has no special
   * meaning for this command.
   */
  public void setMaxAllowedCPU_P_T_State(byte domainId,byte pState,byte tState) throws Exception
  {
      IPMIMessage resMessage=setMaxAllowedCPU_P_T_StateCommand(domainId,pState,tState);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return ;
          }
            else if(resMessage.completionCode==(byte)0x8a)
            {
                throw new IPMIException("P-State or T-State out of range");
            }
            else if(resMessage.completionCode==(byte)0x81)
            {
                throw new IPMIException("Invalid Domain Id");
            }
            else
            {
              throw ccode2Exception(resMessage.completionCode);
            }
      }
      else
      {
           throw new IPMIException("Call setMaxAllowedCPU_P_T_StateCommand failed");
      }      
  }
  
  /**
   * Returns data[3] and data[4], the two bytes after the manufacturer ID echo, in a new 2-byte
   * array. The reply must hold at least 5 data bytes.
   */
  public byte[] getMaxAllowedCPU_P_T_State(byte domainId) throws Exception
  {
      IPMIMessage resMessage=getMaxAllowedCPU_P_T_StateCommand(domainId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              byte[] state=new byte[2];
              
              state[0]=resMessage.data[3];
              state[1]=resMessage.data[4];
              
              return state;
          }
            else if(resMessage.completionCode==(byte)0x81)
            {
                throw new IPMIException("Invalid Domain Id");
            }
            else
            {
              throw ccode2Exception(resMessage.completionCode);
            }
      }
      else
      {
           throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
      }      
  }

  /**
   * Same extraction as getMaxAllowedCPU_P_T_State: the two bytes after the 3-byte echo.
   */
  public byte[] getNumberOf_P_T_StateRequest(byte domainId) throws Exception
  {
      IPMIMessage resMessage=getNumberOf_P_T_StateRequestCommand(domainId);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              byte[] state=new byte[2];
              
              state[0]=resMessage.data[3];
              state[1]=resMessage.data[4];
              
              return state;
          }
            else if(resMessage.completionCode==(byte)0x81)
            {
                throw new IPMIException("Invalid Domain Id");
            }
            else
            {
              throw ccode2Exception(resMessage.completionCode);
            }
      }
      else
      {
           throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
      }      
  }
  
  /**
   * Decoding needs 6 reply bytes; only the generic code mapping applies.
   */
  public NodeManagerAlertDestination getNodeManagerAlertDestination() throws Exception
  {
      IPMIMessage resMessage=getNodeManagerAlertDestinationCommand();
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              NodeManagerAlertDestination dest=new NodeManagerAlertDestination();
              
              dest.fromRaw(resMessage.data);
          
              return dest;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call getNodeManagerAlertDestinationCommand failed");
      }      
  }    
  
  /**
   * Reads only channelNumber, destinationSelector and alertStringSelector from the holder;
   * manufacturersID is not sent.
   */
  public void setNodeManagerAlertDestination(NodeManagerAlertDestination dest) throws Exception
  {
      IPMIMessage resMessage=setNodeManagerAlertDestinationCommand(dest.channelNumber, dest.destinationSelector, dest.alertStringSelector);
      
      if(resMessage!=null)
      {
          if(resMessage.completionCode==0x00)
          {
              return;
          }
          else
          {
              throw ccode2Exception(resMessage.completionCode);
          }
      }
      else
      {
           throw new IPMIException("Call setNodeManagerAlertDestinationCommand failed");
      }          
  }
  
  /**
   * Inner classes need an enclosing instance, so callers outside this class obtain holders through
   * these factory methods.
   */
  public NodeManagerPolicySetting createNodeManagerPolicySetting()
  {
      return new NodeManagerPolicySetting();
  }
  
  public NodeManagerAlertDestination createNodeManagerAlertDestination()
  {
      return new NodeManagerAlertDestination();
  }

  private void FW_HEADER____________(){}
  
  /**
   * Fixed 128-byte manifest header made of nine 4-byte fields and 92 reserved bytes, filled in
   * order by fromRaw. getAllHeader reads exactly 128 bytes for it. The verify methods read
   * headerID, manifestVendor, headerType and headerVersion least-significant byte first, and size
   * gives the module header offset in 4-byte words.
   */
  public class MfmHeader
  {
    byte headerType[]=new byte[4];
    byte headerLen[]=new byte[4];
    byte headerVersion[]=new byte[4];
    byte reserved1[]=new byte[4];
    byte manifestVendor[]=new byte[4];
    byte reserved2[]=new byte[4];
    byte size[]=new byte[4];
    byte headerID[]=new byte[4];
    byte numModuleEntiries[]=new byte[4];
    byte reserved3[]=new byte[92];
    
    /**
     * Copies consecutive slices, advancing index by each field's length. raw must hold at least
     * 128 bytes or arraycopy throws. The final index is not used afterwards.
     */
    public void fromRaw(byte[] raw)
    {
        int index=0;
        System.arraycopy(raw, index, headerType, 0, headerType.length);
        index+=headerType.length;

        System.arraycopy(raw, index, headerLen, 0, headerLen.length);
        index+=headerLen.length;

        System.arraycopy(raw, index, headerVersion, 0, headerVersion.length);
        index+=headerVersion.length;

        System.arraycopy(raw, index, reserved1, 0, reserved1.length);
        index+=reserved1.length;

        System.arraycopy(raw, index, manifestVendor, 0, manifestVendor.length);
        index+=manifestVendor.length;

        System.arraycopy(raw, index, reserved2, 0, reserved2.length);
        index+=reserved2.length;

        System.arraycopy(raw, index, size, 0, size.length);
        index+=size.length;


        System.arraycopy(raw, index, headerID, 0, headerID.length);
        index+=headerID.length;

        System.arraycopy(raw, index, numModuleEntiries, 0, numModuleEntiries.length);
        index+=numModuleEntiries.length;

        System.arraycopy(raw, index, reserved3, 0, reserved3.length);
        index+=reserved3.length;
    }
    
    @Override
    public String toString()
    {
      String retStr="";
      
      retStr+="headerType = "+ByteUtility.bytesToHex(headerType)+"\n";
      retStr+="headerLen = "+ByteUtility.bytesToHex(headerLen)+"\n";
      retStr+="headerVersion = "+ByteUtility.bytesToHex(headerVersion)+"\n";
      retStr+="reserved1 = "+ByteUtility.bytesToHex(reserved1)+"\n";
      retStr+="manifestVendor = "+ByteUtility.bytesToHex(manifestVendor)+"\n";
      retStr+="reserved2 = "+ByteUtility.bytesToHex(reserved2)+"\n";
      retStr+="size = "+ByteUtility.bytesToHex(size)+"\n";
      retStr+="headerID = "+ByteUtility.bytesToHex(headerID)+"\n";
      retStr+="numModuleEntiries = "+ByteUtility.bytesToHex(numModuleEntiries)+"\n";
      retStr+="reserved3 = "+ByteUtility.bytesToHex(reserved3)+"\n";
      
        return retStr;
    }
    
  }
  
  /**
   * 80-byte module header: the field widths 4+4+4+2+2+2+2+4+4+20+16+16 sum to 80, matching the
   * buffer getAllHeader reads at the offset derived from the manifest size field.
   */
  public class ModuleHeader
  {
    byte structId[]=new byte[4];
    byte structVer[]=new byte[4];
    byte flags[]=new byte[4];
    byte majorVersion[]=new byte[2];
    byte minorVersion[]=new byte[2];
    byte hotfix[]=new byte[2];
    byte build[]=new byte[2];
    byte reserved[]=new byte[4];
    byte size[]=new byte[4];
    byte reserved2[]=new byte[20];
    byte name[]=new byte[16];
    byte reserved3[]=new byte[16];
    
    /**
     * Same sequential slicing as MfmHeader.fromRaw. Field order here must match the image layout,
     * because index only ever moves forward.
     */
    public void fromRaw(byte[] raw)
    {
        int index=0;
        System.arraycopy(raw, index, structId, 0, structId.length);
        index+=structId.length;
        
        System.arraycopy(raw, index, structVer, 0, structVer.length);
        index+=structVer.length;

        System.arraycopy(raw, index, flags, 0, flags.length);
        index+=flags.length;

        System.arraycopy(raw, index, majorVersion, 0, majorVersion.length);
        index+=majorVersion.length;

        System.arraycopy(raw, index, minorVersion, 0, minorVersion.length);
        index+=minorVersion.length;

        System.arraycopy(raw, index, hotfix, 0, hotfix.length);
        index+=hotfix.length;

        System.arraycopy(raw, index, build, 0, build.length);
        index+=build.length;

        System.arraycopy(raw, index, reserved, 0, reserved.length);
        index+=reserved.length;

        System.arraycopy(raw, index, size, 0, size.length);
        index+=size.length;

        System.arraycopy(raw, index, reserved2, 0, reserved2.length);
        index+=reserved2.length;

        System.arraycopy(raw, index, name, 0, name.length);
        index+=name.length;


        System.arraycopy(raw, index, reserved3, 0, reserved3.length);
        index+=reserved3.length;
    }
    
    @Override
    public String toString()
    {
      String retStr="";
      
      retStr+="structId = "+ByteUtility.bytesToHex(structId)+"\n";
      retStr+="structVer = "+ByteUtility.bytesToHex(structVer)+"\n";
      retStr+="flags = "+ByteUtility.bytesToHex(flags)+"\n";
      retStr+="majorVersion = "+ByteUtility.bytesToHex(majorVersion)+"\n";
      retStr+="minorVersion = "+ByteUtility.bytesToHex(minorVersion)+"\n";
      retStr+="hotfix = "+ByteUtility.bytesToHex(hotfix)+"\n";
      retStr+="build = "+ByteUtility.bytesToHex(build)+"\n";
      retStr+="reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
      retStr+="size = "+ByteUtility.bytesToHex(size)+"\n";
      retStr+="reserved2 = "+ByteUtility.bytesToHex(reserved2)+"\n";
      // name is shown both as hex and decoded with the platform default charset, so unused zero
      // bytes in the 16-byte field appear as NUL characters.
      retStr+="name = "+ByteUtility.bytesToHex(name)+"("+new String(name)+")"+"\n";
      retStr+="reserved3 = "+ByteUtility.bytesToHex(reserved3)+"\n";
      
        return retStr;
    }
    
  }
  
  /**
   * Module entry layout covering 72 bytes (4+16+2+2+2+2+16+20+4+4). getAllHeader reads 80 bytes
   * per entry, so the last 8 bytes of each slot are not parsed. printVersion reads majorVersion,
   * minorVersion, hotfix and build of entry 0.
   */
  public class ModuleEntryType
  {
    byte header[]=new byte[4];
    byte reserved[]=new byte[16];
    public byte majorVersion[]=new byte[2];
    public byte minorVersion[]=new byte[2];
    byte hotfix[]=new byte[2];
    byte build[]=new byte[2];
    byte name[]=new byte[16];
    byte hash[]=new byte[20];
    byte moduleLen[]=new byte[4];
    byte moduleFlags[]=new byte[4];
    
    public void fromRaw(byte[] raw)
    {
        int index=0;
        System.arraycopy(raw, index, header, 0, header.length);
        index+=header.length;
        
        System.arraycopy(raw, index, reserved, 0, reserved.length);
        index+=reserved.length;

        System.arraycopy(raw, index, majorVersion, 0, majorVersion.length);
        index+=majorVersion.length;

        System.arraycopy(raw, index, minorVersion, 0, minorVersion.length);
        index+=minorVersion.length;

        System.arraycopy(raw, index, hotfix, 0, hotfix.length);
        index+=hotfix.length;

        System.arraycopy(raw, index, build, 0, build.length);
        index+=build.length;

        System.arraycopy(raw, index, name, 0, name.length);
        index+=name.length;

        System.arraycopy(raw, index, hash, 0, hash.length);
        index+=hash.length;

        System.arraycopy(raw, index, moduleLen, 0, moduleLen.length);
        index+=moduleLen.length;

        System.arraycopy(raw, index, moduleFlags, 0, moduleFlags.length);
        index+=moduleFlags.length;

    }
    
    @Override
    public String toString()
    {
      String retStr="";
      
      retStr+="header = "+ByteUtility.bytesToHex(header)+"\n";
      retStr+="reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
      retStr+="majorVersion = "+ByteUtility.bytesToHex(majorVersion)+"\n";
      retStr+="minorVersion = "+ByteUtility.bytesToHex(minorVersion)+"\n";
      retStr+="hotfix = "+ByteUtility.bytesToHex(hotfix)+"\n";
      retStr+="build = "+ByteUtility.bytesToHex(build)+"\n";
      retStr+="name = "+ByteUtility.bytesToHex(name)+"("+new String(name)+")"+"\n";
      retStr+="hash = "+ByteUtility.bytesToHex(hash)+"\n";
      retStr+="moduleLen = "+ByteUtility.bytesToHex(moduleLen)+"\n";
      retStr+="moduleFlags = "+ByteUtility.bytesToHex(moduleFlags)+"\n";
      
        return retStr;
    }
  }

  private void ENTITY____________(){}

  /**
   * Filled by ouGetStatus from the first 9 reply bytes; every field keeps the raw device value.
   */
  public class OUStatus
  {
      byte imageStatus;
      byte updateSatatus;
      byte updateAttemptStatus;
      byte rollbackAttemptStatus;
      byte updateType;
      byte dependentFlags;
      byte freeAreaSize[]=new byte[3];
      
      @Override
      public String toString()
      {
          String retStr="";
          
          retStr+="imageStatus = "+ByteUtility.byteToHex(imageStatus)+"\n";
          retStr+="updateSatatus = "+ByteUtility.byteToHex(updateSatatus)+"\n";
          retStr+="updateAttemptStatus = "+ByteUtility.byteToHex(updateAttemptStatus)+"\n";
          retStr+="rollbackAttemptStatus = "+ByteUtility.byteToHex(rollbackAttemptStatus)+"\n";
          retStr+="updateType = "+ByteUtility.byteToHex(updateType)+"\n";
          retStr+="dependentFlags = "+ByteUtility.byteToHex(dependentFlags)+"\n";
          retStr+="freeAreaSize = "+ByteUtility.bytesToHex(freeAreaSize)+"\n";

          return retStr;
      }
      /**
       * Bits 3 and 4 of imageStatus select the running area: masking with 0x18 gives 0, 8 or 16,
       * so 0x09 & 0x18 = 8 gives COD1. A masked value of 24, or any updateSatatus outside 0 to 7,
       * matches no branch and leaves the string null, which the concatenation prints as "null".
       */
      public String getStatusInfo()
      {
          String runningArea=null;
          String updateStatus=null;
          if((imageStatus&0x18)==0)
          {
              runningArea="CODE (Recovery mode)";
          }
          else if((imageStatus&0x18)==8)
          {
              runningArea="COD1";
          }
          else if((imageStatus&0x18)==16)
          {
              runningArea="COD2";
          }
          // Switching on the signed byte means values 0x80 and above are negative and fall through
          // with no match.
          switch(updateSatatus)
          {
              case 0:
                  updateStatus="Idle";
                  break;              
              case 1:
                  updateStatus="update requested";
                  break;
              case 2:
                  updateStatus="update in progress";
                  break;
              case 3:
                  updateStatus="update success";
                  break;
              case 4:
                  updateStatus="update failed";
                  break;
              case 5:
                  updateStatus="update rolled back";
                  break;
              case 6:
                  updateStatus="update aborted";
                  break;
              case 7:
                  updateStatus="update initialization failed";
                  break;

          }
          return "Running Area = "+runningArea+", UpdateStatus = "+updateStatus;
      }
      public void printStatusInfo()
      {
          System.out.println(getStatusInfo());
      }
  }

  /**
   * Two raw bytes from ouGetCapabilities, reply data[0] and data[1], left undecoded.
   */
  public class OUCapabilities
  {
      byte areasSupported;
      byte specialCapabilities;
  }  
    
  public FirmwareFile createFirmwareFile(String filename)
  {
      return new FirmwareFile(filename);
  }
  
  /**
   * Wraps an image path. getAllHeader must run before mfmHeader, moduleHeader or moduleEntryTypes
   * are read, because they stay null until then. The no-argument constructor leaves firmware null,
   * so fileSize and the read methods need the path constructor.
   */
  public class FirmwareFile
  {
      String filename;
      File firmware;
      MfmHeader mfmHeader;
      ModuleHeader moduleHeader;
      public ModuleEntryType moduleEntryTypes[];
      
      public FirmwareFile(String filename)
      {
          this.filename=filename;
          this.firmware=new File(this.filename);
      }      
      
      public FirmwareFile()
      {
      }
            
      public long fileSize()
      {
          // File.length gives 0 for a missing file rather than throwing.
          return firmware.length();
      }
      
      /**
       * Reads three regions in order: the 128-byte manifest at offset 0, the 80-byte module header
       * at size*4, and numModuleEntiries entries of 80 bytes starting at offset 656. Each region
       * is verified right after parsing, and the first failed check throws, leaving later fields
       * null.
       */
      public void getAllHeader() throws Exception
      {
         RandomAccessFile raf=new RandomAccessFile(firmware, "r");
         
         byte headerBytes[]=new byte[128];
         
         raf.seek(0);
         int count=raf.read(headerBytes);
         // Only the manifest read checks its byte count, so a file shorter than 128 bytes fails
         // here.
         if(count!=headerBytes.length)
         {
             throw new Exception("File error");
         }
         
         mfmHeader=new MfmHeader();
         mfmHeader.fromRaw(headerBytes);
         if(!verifyMfMHeader(mfmHeader))
         {
             throw new Exception("Image currupted. MfMHeader error !");
         }
         // The module header sits at the manifest's size field times 4, so a size of 40 means byte
         // offset 160. This read and the entry reads do not check the count, so a short read
         // leaves the unread part of the buffer as zeros.
         byte moduleHeaderBytes[]=new byte[80];
         
         // the header's size field counts 4-byte words
         raf.seek(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.size)*4);
         raf.read(moduleHeaderBytes);
         
         moduleHeader=new ModuleHeader();
         moduleHeader.fromRaw(moduleHeaderBytes);
         if(!verifyModuleHeader(moduleHeader))
         {
             throw new Exception("Image currupted. Module Header error !");
         }
        
        // The count comes from the manifest and is cast to int. A count of 0 yields an empty
        // array, which later makes printVersion's access to moduleEntryTypes[0] throw.
        long numOfModuleEntiries=ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.numModuleEntiries);
        moduleEntryTypes=new ModuleEntryType[(int)numOfModuleEntiries];
        
        for(int i=0;i<(int)numOfModuleEntiries;i++)
        {
            // Entry i starts at 656 + 80*i, so entry 2 begins at byte 816. This offset is fixed
            // and does not use the manifest size field that locates the module header.
            byte moduleEntryTypeBytes[]=new byte[80];
            
            // module entries start at a fixed offset in the image
            raf.seek(656+i*moduleEntryTypeBytes.length);
            raf.read(moduleEntryTypeBytes);
            
            moduleEntryTypes[i]=new ModuleEntryType(); 
            moduleEntryTypes[i].fromRaw(moduleEntryTypeBytes);
            if(!verifyModuleEntryType(moduleEntryTypes[i]))
            {
                throw new Exception("Image currupted. Module Entry type error !");
            }
        }        
        
        
        
        raf.close();         
      }
      /**
       * All four fields must equal their constants; the first mismatch returns false.
       */
      private boolean verifyMfMHeader(MfmHeader mfmHeader)
      {
        if(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerID)!=MANIFEST_HDR)
        {
            return false;
        }
        if(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.manifestVendor)!=DEFAULT_VENDOR)
        {
            return false;
        }  
        
        if(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerType)!=DEFAULT_HEADER_TYPE)
        {
            return false;
        }  
        
        if(ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.headerVersion)!=MANIFEST_VER_1_0)
        {
            return false;
        }         
        return true;

      }
      /**
       * Only structId and structVer are checked; the version and size fields are read but not
       * validated.
       */
      private boolean verifyModuleHeader(ModuleHeader moduleHeader)
      {
        if(ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structId)!=MODULE_STRUCT_ID)
        {
            return false;
        }
        if(ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structVer)!=MODULE_STRUCT_VER)
        {
            return false;
        }  
        return true;
      }
      /**
       * Besides the header tag, any entry whose name decodes to text containing "Recovery" is
       * rejected, so getAllHeader refuses images whose entry list includes such a module.
       */
      private boolean verifyModuleEntryType(ModuleEntryType moduleEntryType)
      {
        if(ByteUtility.fourBytesToLongByLSBFirst(moduleEntryType.header)!=MANIFEST_MODULE_HDR)
        {
            return false;
        }
        
        String moduleName=new String(moduleEntryType.name);
        if(moduleName.indexOf("Recovery")!=-1)
        {
            return false;
        }
          
        return true;
      }      
      
      /**
       * Reads the whole file into one array, so its size must fit an int and the heap, and a short
       * read throws. The byte from CRC8.crc8 becomes byte 0 of the checksum field that flashFlow
       * sends with ouCloseArea.
       */
      public byte getCRC8() throws Exception
      {
          new CRC8();
          
          RandomAccessFile raf=new RandomAccessFile(firmware, "r");
          byte chunk[]=new byte[(int)firmware.length()];
          
          raf.seek(0);
          int count=raf.read(chunk);
          if(count!=(int)firmware.length())
          {
              throw new Exception("File read error");
          }
          
          byte crcCode=CRC8.crc8(chunk);
          
          return crcCode;
      }
      
      /**
       * Prints the file as hex, 16 bytes per line. A final chunk shorter than 16 bytes throws, so
       * the dump completes only for sizes that are a multiple of 16.
       */
      public void openFileTest() throws Exception
      {
          RandomAccessFile raf=new RandomAccessFile(firmware, "r");
          int chunkSize=16;
          for(int i=0;i<firmware.length();i+=chunkSize)
          {
              
              byte chunk[]=new byte[chunkSize];
              raf.seek(i);
              int count=raf.read(chunk);
              if(count!=chunkSize)
              {
                  throw  new Exception("File read error");
              }
              System.out.println(ByteUtility.bytesToHex(chunk));
          }
      }
      
  }
  
  /**
   * Parses and checks the image headers first, so a bad image throws before the version query is
   * sent.
   */
  public void test() throws Exception
  {
      FirmwareFile firmwareFile=new FirmwareFile("c:\\SPSOperational.bin");
      firmwareFile.getAllHeader();
      NodeManagerVersion nodeManagerVersion=getNodeManagerVersion();
      
      System.out.println(nodeManagerVersion.toString());
  }
  
  /**
   * Decodes 8 reply bytes: a 3-byte manufacturer ID, then five single bytes in fixed order.
   */
  public class NodeManagerVersion
  {
      public byte manufacturersID[]=new byte[3];
      public byte nodeManagerVersion;
      public byte ipmiInterfaceVersion;
      public byte patchVersion;
      public byte majorFirmwareRevision;
      public byte minorFirmwareRevision;
      
      public void fromRaw(byte[] raw)
      {
          int index=0;
          
          System.arraycopy(raw, index, manufacturersID, 0, manufacturersID.length);
          index+=manufacturersID.length;
          nodeManagerVersion=raw[index];
          index+=1;
          ipmiInterfaceVersion=raw[index];
          index+=1;
          patchVersion=raw[index];
          index+=1;
          majorFirmwareRevision=raw[index];
          index+=1;
          minorFirmwareRevision=raw[index];
          index+=1;
      }
      @Override 
      public String toString()
      {
          String retStr="";
          retStr+="manufacturersID = "+ByteUtility.bytesToHex(manufacturersID)+"\n";
          retStr+="ipmiInterfaceVersion = "+ByteUtility.byteToHex(ipmiInterfaceVersion)+"\n";
          retStr+="patchVersion = "+ByteUtility.byteToHex(patchVersion)+"\n";
          retStr+="majorFirmwareRevision = "+ByteUtility.byteToHex(majorFirmwareRevision)+"\n";
          retStr+="minorFirmwareRevision = "+ByteUtility.byteToHex(minorFirmwareRevision)+"\n";

          return retStr;
      }
  }  
  
  /**
   * Caller-filled policy values. setNodeManagerPolicy reads these fields directly, so the array
   * fields must keep at least their declared lengths.
   */
  public class NodeManagerPolicySetting
  {
      public byte manufacturersID[]=new byte[3];
      public byte domainID;
      public byte policyID;
      public byte policyConfig;
      public byte PolicyException;
      public byte powerLimit[]=new byte[2];
      public byte correctionTimeLimit[]=new byte[4];
      public byte policyTriggerLimit[]=new byte[2];
      public byte statisticsReportingPeriod[]=new byte[2];
      

      /**
       * Emits the same 17-byte layout setNodeManagerPolicyCommand builds. The prefix comes from
       * INTEL_MANUFACTURERS_ID, not from this object's manufacturersID field.
       */
      public byte[] toRaw()
      {
          int index=0;
          byte raw[]=new byte[17];
          raw[index++]=INTEL_MANUFACTURERS_ID[0];          
          raw[index++]=INTEL_MANUFACTURERS_ID[1];          
          raw[index++]=INTEL_MANUFACTURERS_ID[2];          

          raw[index++]=domainID;          
          raw[index++]=policyID;          
          raw[index++]=policyConfig;          
          raw[index++]=PolicyException;     
          raw[index++]=powerLimit[0];       
          raw[index++]=powerLimit[1];       

          raw[index++]=correctionTimeLimit[0];       
          raw[index++]=correctionTimeLimit[1];       
          raw[index++]=correctionTimeLimit[2];       
          raw[index++]=correctionTimeLimit[3];

          raw[index++]=policyTriggerLimit[0];       
          raw[index++]=policyTriggerLimit[1];       

          raw[index++]=statisticsReportingPeriod[0];       
          raw[index++]=statisticsReportingPeriod[1];       

          
          return raw;
      }
  }
  
  /**
   * The reply layout differs from the setting: byte 3 packs domain and policy state, and byte 4
   * policy and trigger type, as the field names record. fromRaw reads 16 bytes and keeps a
   * reference to the whole reply in raw, so callers can reach any byte not split out.
   */
  public class NodeManagerPolicy
  {
      public byte manufacturersID[]=new byte[3];
      public byte domainIDAndPolicyState;
      public byte policyAndTriggerType;
      public byte policyException;
      public byte powerLimit[]=new byte[2];
      public byte correctionTimeLimit[]=new byte[4];
      public byte policyTriggerLimit[]=new byte[2];
      public byte statisticsReportingPeriod[]=new byte[2];
      
     public void fromRaw(byte[] raw)
      {
          
          manufacturersID[0]=raw[0];
          manufacturersID[1]=raw[1];
          manufacturersID[2]=raw[2];
          
          domainIDAndPolicyState=raw[3];
          policyAndTriggerType=raw[4];
          policyException=raw[5];
          
          powerLimit[0]=raw[6];
          powerLimit[1]=raw[7];

          correctionTimeLimit[0]=raw[8];
          correctionTimeLimit[1]=raw[9];
          correctionTimeLimit[2]=raw[10];
          correctionTimeLimit[3]=raw[11];
          
          policyTriggerLimit[0]=raw[12];
          policyTriggerLimit[1]=raw[13];
          
          statisticsReportingPeriod[0]=raw[14];
          statisticsReportingPeriod[1]=raw[15];

  
          this.raw=raw;
      }
     public byte raw[];
  }

  /**
   * Holder for a suspend-period list: a header plus one NodeManagerSuspendPerioid per period, 3
   * bytes each.
   */
  public class NodeManagerSuspendPerioids
  {
      public byte manufacturersID[]=new byte[3];
      public byte policyID;
      public byte periodLength;
      public NodeManagerSuspendPerioid periods[];

      byte domainID;
      /**
       * Reads byte 3 as policyID and byte 4 as the count, then 3 bytes per period from offset 5:
       * period i uses raw[5+3i] to raw[7+3i], so period 1 sits at 8, 9 and 10. A count beyond the
       * reply's length throws ArrayIndexOutOfBoundsException. A count byte of 0x80 or more is
       * negative and makes the array allocation throw NegativeArraySizeException.
       */
      public void fromRaw(byte[] raw)
      {
          manufacturersID[0]=raw[0];
          manufacturersID[1]=raw[1];
          manufacturersID[2]=raw[2];
          
          policyID=raw[3];
          periodLength=raw[4];
          
          periods=new NodeManagerSuspendPerioid[periodLength];
          for(int i=0;i<periods.length;i++)
          {
              periods[i]=new NodeManagerSuspendPerioid();
              periods[i].startTime=raw[i*3+5];
              periods[i].stopTime=raw[i*3+6];
              periods[i].pattern=raw[i*3+7];
          }
      }

      /**
       * Builds 6 header bytes (ID, domain, policy, count), then 3 bytes per period from offset 6,
       * so 2 periods give 12 bytes. periodLength sizes the array while periods.length drives the
       * loop, so the two must agree or the copy runs past the end.
       */
      public byte[] toRaw()
      {
          byte raw[]=new byte[6+periodLength*3];
          
          raw[0]=manufacturersID[0];
          raw[1]=manufacturersID[1];
          raw[2]=manufacturersID[2];
          raw[3]=domainID;
          raw[4]=policyID;
          raw[5]=periodLength;
          
          for(int i=0;i<periods.length;i++)
          {
              raw[i*3+6]=periods[i].startTime;
              raw[i*3+7]=periods[i].stopTime;
              raw[i*3+8]=periods[i].pattern;
          }

          return raw;
      }      
      
  }
  
  public class NodeManagerSuspendPerioid
  {
      public byte startTime;
      public byte stopTime;
      public byte pattern;
  }
  
  /**
   * Decodes 20 reply bytes: manufacturer ID, four 2-byte power readings (current, minimum,
   * maximum, average), a 4-byte timestamp, a 4-byte reporting period and the combined domain and
   * policy state byte. Bytes are stored as received, with no byte-order conversion.
   */
  public class NodeManagerStatistics
  {
      public byte manufacturersID[]=new byte[3];
      public byte current[]=new byte[2];
      public byte minimum[]=new byte[2];
      public byte maximum[]=new byte[2];
      public byte average[]=new byte[2];
      public byte timeStamp[]=new byte[4];
      public byte statisticsReportingPeriod[]=new byte[4];
      public byte domainIdAndPolicyState;
      public void fromRaw(byte[] raw)
      {
          manufacturersID[0]=raw[0];
          manufacturersID[1]=raw[1];
          manufacturersID[2]=raw[2];
          
          current[0]=raw[3];
          current[1]=raw[4];

          minimum[0]=raw[5];
          minimum[1]=raw[6];

          maximum[0]=raw[7];
          maximum[1]=raw[8];

          average[0]=raw[9];
          average[1]=raw[10];

          timeStamp[0]=raw[11];
          timeStamp[1]=raw[12];
          timeStamp[2]=raw[13];
          timeStamp[3]=raw[14];

          statisticsReportingPeriod[0]=raw[15];
          statisticsReportingPeriod[1]=raw[16];
          statisticsReportingPeriod[2]=raw[17];
          statisticsReportingPeriod[3]=raw[18];
          
          domainIdAndPolicyState=raw[19];
      }
  }
  
  /**
   * Decodes 21 reply bytes: manufacturer ID, one settings count, 2-byte max and min values, 4-byte
   * min and max correction times, 2-byte min and max reporting periods and a limiting-scope byte.
   */
  public class NodeManagerCapabilities
  {
      public byte manufacturersID[]=new byte[3];
      public byte maxCurrentSettings;
      public byte maxValue[]=new byte[2];
      public byte minValue[]=new byte[2];
      public byte minCorrectionTime[]=new byte[4];
      public byte maxCorrectionTime[]=new byte[4];
      public byte minStatisticsReportingPeriod[]=new byte[2];
      public byte maxStatisticsReportingPeriod[]=new byte[2];
      public byte domainLimitingScope;
      
      public void fromRaw(byte[] raw)
      {
          manufacturersID[0]=raw[0];
          manufacturersID[1]=raw[1];
          manufacturersID[2]=raw[2];
          
          maxCurrentSettings=raw[3];
          
          maxValue[0]=raw[4];
          maxValue[1]=raw[5];
          
          minValue[0]=raw[6];
          minValue[1]=raw[7];
          
          minCorrectionTime[0]=raw[8];
          minCorrectionTime[1]=raw[9];
          minCorrectionTime[2]=raw[10];
          minCorrectionTime[3]=raw[11];
          
          maxCorrectionTime[0]=raw[12];
          maxCorrectionTime[1]=raw[13];
          maxCorrectionTime[2]=raw[14];
          maxCorrectionTime[3]=raw[15];
          
          minStatisticsReportingPeriod[0]=raw[16];
          minStatisticsReportingPeriod[1]=raw[17];
          maxStatisticsReportingPeriod[0]=raw[18];
          maxStatisticsReportingPeriod[1]=raw[19];
          domainLimitingScope=raw[20];
      }
  }

  /**
   * Used in both directions: fromRaw parses a 6-byte get reply, and setNodeManagerAlertDestination
   * sends channelNumber, destinationSelector and alertStringSelector from the same holder.
   */
  public class NodeManagerAlertDestination
  {
      public byte manufacturersID[]=new byte[3];
      public byte channelNumber;
      public byte destinationSelector;
      public byte alertStringSelector;
      
      public void fromRaw(byte[] raw)
      {
          manufacturersID[0]=raw[0];
          manufacturersID[1]=raw[1];
          manufacturersID[2]=raw[2];
          
          channelNumber=raw[3];
          destinationSelector=raw[4];
          alertStringSelector=raw[5];
      }
  }
  
  private void FUNC____________(){}
  
    /**
     * Optional listener; each helper below does nothing while it is null, so flashFlow also runs
     * without one.
     */
    Progress progress;
      
    private void setValue(int value) 
    {
        if(progress!=null)
        {
            progress.setValue(value);
        }
    }

    private void message(String message) 
    {
        if(progress!=null)
        {
            progress.message(message);
        }
    }
    
    private void left(long value) 
    {
        if(progress!=null)
        {
            progress.left(value);
        }
    }    
    
    /**
     * The order of steps is fixed. The image is verified before any device command, the
     * recovery-mode reset and 5-second wait come before prepare, and the area is opened before
     * writes and closed with size and CRC before the update is registered. The ouGetStatus calls
     * between steps throw on an error reply, stopping the flow there. It ends with a cold reset
     * through IPMIGlobalCommand.
     */
    public void flashFlow(String filename) throws Exception
    {
        int totalTimeSpentCount=5;
        int totalTimeSpentCountBak=totalTimeSpentCount;
        
        long timeSpent[]=new long[totalTimeSpentCount];
        long avgTimeSpent=0;
        
        
        FirmwareFile firmwareFile=null;
        
        // Each write carries 16 file bytes, so with the sequence byte every request is 17 bytes
        // long.
        int chunkSize=16;
        int upgradedBytes=0;   
        byte writeSeq=0;
        
        firmwareFile=new FirmwareFile(filename);
        // The file is opened here before getAllHeader, so it is read twice: once by the header
        // parser and once through this handle for the chunk loop.
        RandomAccessFile raf=new RandomAccessFile(firmwareFile.firmware, "r");        
        firmwareFile.getAllHeader();
        message("Firmware File verified");
        printVersion(firmwareFile);

        message("Entering Recovery mode");

        
        // The sleep gives the controller time to return after the reset; an interrupt only cuts
        // the wait short and the flow continues.
        dropForceMEResetToRecoveryMode();
        try 
        {
            Thread.sleep(5000);
        } 
        catch (InterruptedException ex) 
        {
        }
        OUStatus status;
        status= ouGetStatus();

        
        ouPrepareForUpdate();
        status= ouGetStatus();
        
        ouOpenArea((byte)0x01);
        status= ouGetStatus();
  
        message("Flashing started");
        
        // The loop advances in whole chunks. If the size is not a multiple of 16, the final read
        // is partial and the buffer's unread tail stays zero: a 40-byte file sends chunks at 0, 16
        // and 32, the last holding 8 file bytes and 8 zeros.
        while(upgradedBytes<firmwareFile.fileSize())
        {
            
            Calendar chuckStartTime=Calendar.getInstance();
            
 
            byte buffer[]=new byte[chunkSize];
            
            raf.seek(upgradedBytes);
            raf.read(buffer);
            
            ouWriteArea(writeSeq, buffer);
            // Progress is reported before upgradedBytes advances, so it reads 0 on the first chunk
            // and stays within 0 to 99 inside the loop.
            setValue((int)(upgradedBytes*100/firmwareFile.fileSize()));
            upgradedBytes+=chunkSize;
            writeSeq++;
            
            Calendar chuckEndTime=Calendar.getInstance();
            
            // the first chunks are timed to estimate the remaining time
            long leftTime=0;
            // totalTimeSpentCount counts down from 5, filling timeSpent from index 4 to 0. When it
            // reaches 0 the five durations are averaged, so 40, 42, 38, 41 and 39 ms give 40. From
            // the sixth chunk on, remaining time is that average times the chunks left, e.g. 40 ms
            // × 1000 = 40000 ms. No estimate is reported during the first five chunks.
            if(--totalTimeSpentCount>=0)
            {
                timeSpent[totalTimeSpentCount]=chuckEndTime.getTime().getTime()-chuckStartTime.getTime().getTime();
                if(totalTimeSpentCount==0)
                {
                    for(int i=0;i<totalTimeSpentCountBak;i++)
                    {
                        avgTimeSpent+=timeSpent[i];
                    }
                    avgTimeSpent/=totalTimeSpentCountBak;
                }
            }
            else
            {
                // Integer division drops a trailing partial chunk from the count.
                long leftChunks=(firmwareFile.fileSize()-upgradedBytes)/chunkSize;
                leftTime=avgTimeSpent*leftChunks;
                if(progress!=null)
                {
                    progress.left(leftTime);
                }
            }
            
            
        }
        
        raf.close();
        
        byte byte14[]=new byte[4];
        byte byte56[]=new byte[2];

        // The close request carries the file size as 4 bytes, cast to int, with the byte order set
        // by ByteUtility.intTo4Bytes. It also carries a 2-byte checksum field whose second byte
        // stays 0.
        ByteUtility.intTo4Bytes(byte14, 0, (int)firmwareFile.fileSize());
        byte56[0]=firmwareFile.getCRC8();
        
        
        ouCloseArea(byte14,byte56);
        status= ouGetStatus();

        ouRegisterNormalUpdate();
        
        status= ouGetStatus();

        // Uses this object's interface, so the reset travels the same path as the flash commands.
        IPMIGlobalCommand ipmiGlobalCommand=new IPMIGlobalCommand(this.ipmiInterface);
        ipmiGlobalCommand.coldReset();
        message("Done");
        
    }
    
    /**
     * A failed version query is swallowed so the image version is still reported. The image string
     * uses entry 0: the major version in decimal, then minor and hotfix combined into one byte
     * shown in hex (minor 1 and hotfix 2 give 0x12), then the build bytes, index 1 first.
     */
    public void printVersion(FirmwareFile firmwareFile) throws Exception
    {
        NodeManagerVersion nodeManagerVersion=null;
        
        try
        {
            nodeManagerVersion=getNodeManagerVersion();
            message("ME Version : " + nodeManagerVersion.majorFirmwareRevision+"."+ByteUtility.byteToHex(nodeManagerVersion.minorFirmwareRevision));
        }
        catch(Exception ex)
        {
            
        }
        message("Image File Version : " + firmwareFile.moduleEntryTypes[0].majorVersion[0]+"."+ByteUtility.byteToHex((byte)((firmwareFile.moduleEntryTypes[0].minorVersion[0]<<4)+firmwareFile.moduleEntryTypes[0].hotfix[0]))+" Build: "+ByteUtility.byteToHex(firmwareFile.moduleEntryTypes[0].build[1])+ByteUtility.byteToHex(firmwareFile.moduleEntryTypes[0].build[0]));
    }
    /**
     * Prints to standard output instead of the Progress listener, with the raw header version
     * fields in hex after the summary lines.
     */
    public void printVersionTest(FirmwareFile firmwareFile) throws Exception
    {
        NodeManagerVersion nodeManagerVersion=null;
        
        try
        {
            nodeManagerVersion=getNodeManagerVersion();
            System.out.println("ME version : " + nodeManagerVersion.majorFirmwareRevision+"."+nodeManagerVersion.minorFirmwareRevision);
        }
        catch(Exception ex)
        {
            
        }
        System.out.println("Image version : " + firmwareFile.moduleEntryTypes[0].majorVersion[0]+"."+firmwareFile.moduleEntryTypes[0].hotfix[0]);
        
        System.out.println(ByteUtility.bytesToHex(firmwareFile.mfmHeader.headerVersion));
        System.out.println(ByteUtility.bytesToHex(firmwareFile.moduleHeader.majorVersion));
        System.out.println(ByteUtility.bytesToHex(firmwareFile.moduleHeader.minorVersion));

    }
    
    /**
     * Maps the four flash completion codes to fixed messages and defers every other code to
     * GlobalDefine.getCompletionCodeString. It returns the exception rather than throwing it, so
     * callers write throw ccode2Exception(...).
     */
    private Exception ccode2Exception(byte ccode)
    {
        
        
        switch(ccode)
        {
            case (byte)0x80:
            {
                return new Exception("Operation refused");
            }
            case (byte)0x81:
            {
                return new Exception("Flash error");
            }      
            case (byte)0x82:
            {
                return new Exception("Opertation in progress (flash erase)");
            }            
            case (byte)0xcd:
            {
                return new Exception("Invalid field");
            }
            default:
            {
                String str=GlobalDefine.getCompletionCodeString(ccode);
                return new Exception(str);
            }
        }  
    }
    
  private void MAIN____________(){}
  
  /**
   * Manual run: opens a session for the configured target, runs prepare, status and capabilities,
   * then closes the session. If session creation returns null it exits at once. Errors print a
   * stack trace, and the session is still closed afterwards.
   */
  public static void main_org(String[] args) 
  {
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        
        config.setIp("192.168.10.213");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)0x04);

        IPMIDCMOEMCommand ipmiDCMOEMCommand=new IPMIDCMOEMCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionController(config, ipmiDCMOEMCommand);
        if(sessionController==null)
        {
            return;
        }
        
        try
        {
            ipmiDCMOEMCommand.ouPrepareForUpdate();
            OUStatus status=ipmiDCMOEMCommand.ouGetStatus();
            System.out.println(""+status.toString());

            OUCapabilities capabilities=ipmiDCMOEMCommand.ouGetCapabilities();
            System.out.println("capabilities.areasSupported ="+capabilities.areasSupported );
            System.out.println("capabilities.specialCapabilities ="+capabilities.specialCapabilities );
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
    sessionController.closeSession();
  }
  
  
  /**
   * Wraps the session's interface in IPMB and points every command object at it, with address 0x88
   * on channel 0, so all requests go through that wrapper. It then runs test and one flash pass
   * followed by a 20-second pause.
   */
  public static void main_IPMB(String[] args) 
  {
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        
        config.setIp("192.168.10.213");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)0x04);

        IPMILanCommand ipmiLanCommand=new IPMILanCommand(null);
        IPMIOEMCommand ipmiOEMCommand=new IPMIOEMCommand(null);
        IPMIGlobalCommand ipmiGlobalCommand=new IPMIGlobalCommand(null);    
        IPMIDCMOEMCommand ipmiDCMOEMCommand=new IPMIDCMOEMCommand(null);
        IPMIChassisCommand ipmiChassisCommand=new IPMIChassisCommand(null);
        
        ISessionController sessionController=SessionControllerFactory.createSessionController(config, ipmiLanCommand);
        if(sessionController==null)
        {
            return;
        }
        
        IPMB ipmb=new IPMB(ipmiLanCommand.getIPMIInterface());
        
        ipmiLanCommand.setIPMIInterface(ipmb);
        ipmiOEMCommand.setIPMIInterface(ipmb);
        ipmiGlobalCommand.setIPMIInterface(ipmb);
        ipmiDCMOEMCommand.setIPMIInterface(ipmb);
        ipmiChassisCommand.setIPMIInterface(ipmb);
        
        ipmb.setAddress((byte)0x88);
        ipmb.setChannel((byte)0x00);   

        try
        {
            DeviceInfo deviceInfo= ipmiGlobalCommand.getDevice();
            System.out.println("deviceInfo = \n"+deviceInfo.toString());
            
            
           ipmiDCMOEMCommand.test();
            
            for(int i=0;i<1;i++)
            {
                System.out.println("i = "+i);
                ipmiDCMOEMCommand.flashFlow("c:\\SPSOperational.bin");
                System.out.println("wait for 20 seconds");
                try 
                {
                    Thread.sleep(20000);
                } 
                catch (InterruptedException ex) 
                {
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
    sessionController.closeSession();
  }  
  
    /**
     * Same IPMB setup as main_IPMB with two command objects. It reads the node manager version,
     * parses an image file, prints both versions and queries statistics for mode 1, domain 0,
     * policy 0.
     */
    public static void main(String[] args) 
    {
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        
        config.setIp("192.168.1.11");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)0x04);

        IPMIDCMOEMCommand ipmiDCMOEMCommand=new IPMIDCMOEMCommand(null);    
        IPMIGlobalCommand ipmiGlobalCommand=new IPMIGlobalCommand(null);    
        
        ISessionController sessionController=SessionControllerFactory.createSessionController(config, ipmiDCMOEMCommand);
        if(sessionController==null)
        {
            return;
        }
        
        IPMB ipmb=new IPMB(ipmiDCMOEMCommand.getIPMIInterface());
        ipmiDCMOEMCommand.setIPMIInterface(ipmb);
        ipmiGlobalCommand.setIPMIInterface(ipmb);
        
        ipmb.setAddress((byte)0x88);
        ipmb.setChannel((byte)0x00);   
  
        try
        {
            
            NodeManagerVersion nodeManagerVersion=ipmiDCMOEMCommand.getNodeManagerVersion();
            System.out.println(nodeManagerVersion.toString());
            
            FirmwareFile firmwareFile=ipmiDCMOEMCommand.createFirmwareFile("c:\\SPSOperational_1.5.bin");
            firmwareFile.getAllHeader();
            
            ipmiDCMOEMCommand.printVersionTest(firmwareFile);
            
            ipmiDCMOEMCommand.getNodeManagerStatistics((byte)0x01, (byte)0x00, (byte)0x00);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    
        sessionController.closeSession();
    }    

  public Progress getProgress() 
  {
      return progress;
  }

  public void setProgress(Progress progress) 
  {
      this.progress = progress;
  }
    
    /**
     * Callback target for flashFlow. setValue receives a 0 to 99 percentage, message receives step
     * text, and left receives the estimated remaining time in milliseconds, computed from Calendar
     * timestamps.
     */
    public interface Progress
    {
        void setValue(int value);
        void message(String message);
        void left(long value);        
    }    
}
