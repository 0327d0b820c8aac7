/*
 * Builds IPMI messaging requests as byte arrays and sends most of them through the inherited
 * ipmiInterface, handing back the raw reply. Helper methods on top turn replies into counts,
 * names, flags and session records, and report failures through MessageCenter with a sentinel
 * return. Session setup on an RMCP link has a fixed order: the challenge request stores the
 * session ID that the activate request later copies out, and the pre-login requests set the
 * session auth type to zero before sending. Static helpers open a short-lived RMCP link to fetch a
 * system GUID, and classify GUIDs by fixed byte patterns into IPMIGUID constants or a display
 * label. The one field declared here, userIDtoName, is rebuilt by createUserID2Name, and the
 * static driver methods at the end log in, call these helpers and print the results.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * <p>Title: IPMIMessagingCommand class </p>
 * <p>Description: map all necessary IPMI Messaging command methods
 * </p>
 *
 */
public class IPMIMessagingCommand extends IPMICommand {
    /**
     * Maps a user ID, stored as a decimal String key, to the name read for that ID.
     * createUserID2Name is the only method that fills it, and it clears the map first. Because the
     * keys are Strings in a TreeMap, they sort as text, so "10" comes before "2". Package-private
     * access lets the static drivers print it directly.
     */
    TreeMap userIDtoName = new TreeMap();

    /**
     * Firmware families that getIPMIGUIDType can report for a GUID. UNDEFINED covers a null or
     * empty GUID and any GUID that matches none of the checks that method runs.
     */
    public static enum IPMIGUID {
        OSA,
        PEPPERCON_SIM_IPMI,
        PEPPERCON_NONE_KVM_SIM_IPMI,
        PEPPERCON_NORMAL_BLADE_CMM, PEPPERCOM_OFFICE_BLADE_CMM, PEPPERCOM_TWIN_BLADE_CMM,
        PEPPERCON_SIMBL,
        AMI,
        AMI_SIMBL,
        ATEN, AMI_X9,
        ATEN_ASPEED, AMI_ASPEED,
        ATEN_MICROBLADE_CMM, ATEN_MICROBLADE_NODE,
        ATEN_CB3,
        UNDEFINED
    };

    /**
     * Hands the interface to the superclass. Several drivers below pass null here and attach an
     * interface with setIPMIInterface after login. The command methods dereference ipmiInterface,
     * so one must be attached before any of them is called.
     */
    public IPMIMessagingCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /**
     * Sends a default ASFMessage and returns whatever sendASFMessage gives back. The interface is
     * cast to RMCP without a check, so any other interface type throws ClassCastException.
     */
    public ASFMessage asfPing() {
        ASFMessage asfPingMessage = new ASFMessage();
        ASFMessage asfPongMessage = ((RMCP) ipmiInterface).sendASFMessage(asfPingMessage);
        return asfPongMessage;
    }

    /**
     * Get System GUID Command
     * String system guid
     * @return IPMIMessage
     */
    public IPMIMessage GetSystemGUIDCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // No request bytes: this method passes null as the data array, while the no-argument
        // getters further down pass new byte[0].
        byte data[] = null;

        // Every request in this class uses 0x18 as the first argument to setCommandAndData. The
        // second argument selects the command that the Javadoc names.
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x37, data);
        // getSystemGUIDByIP sends this request right after initialize, with no login in between.
        // For that path the RMCP session's auth type is set to 0 here. Other interface kinds are
        // sent unchanged.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = 0;
        }
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Get Channel Authentication Capabilities command to get channel capabilities,
     * requesting privilege level 04h = ADMIN
     * @return IPMIMessage
     */
    public IPMIMessage GetChannelAuthenticationCapabilitiesCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // The first byte is 0x01 here and 0x81 in
        // GetChannelAuthenticationCapabilitiesCommandForPlus, so the two requests differ only in
        // that byte's top bit.
        byte data[] = new byte[2];
        data[0] = 0x01;
        data[1] = 0x04;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x38,
            data);

        // Like the GUID request, this runs before a session exists, so the RMCP auth type is
        // forced to 0 for it.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = 0;
        }
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Get Channel Authentication Capabilities command to get channel capabilities
     * for RMCP+ sessions, requesting privilege level 04h = ADMIN
     * @return IPMIMessage
     */
    public IPMIMessage GetChannelAuthenticationCapabilitiesCommandForPlus() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[2];
        // Sets the top bit that the non-plus variant leaves clear (0x81 instead of 0x01). The
        // second byte, 0x04, is the same in both variants.
        data[0] = (byte)0x81;
        data[1] = 0x04;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x38,
            data);

        // Forces auth type 0 on RMCP, the same as the other pre-session requests.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = 0;
        }
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Get Session Challenge command
     * @param user name
     * @return IPMIMessage
     */
    public IPMIMessage GetSessionChallengeCommand(String userName) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // Layout: index 0 holds the auth type and the name starts at index 1, so up to 17 name
        // bytes fit. Unused slots stay zero from the array allocation. A longer name makes
        // System.arraycopy throw IndexOutOfBoundsException before anything is sent.
        byte[] data = new byte[18];
        data[0] = 0x02; //authentication type
        System.arraycopy(userName.getBytes(), 0, data, 1, userName.length());

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x39,data);

        // Still pre-session, so the RMCP auth type is 0 even though the request body carries 0x02
        // as its own auth type byte.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = 0;
        }

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        //update session ID
        if (resMessage != null && resMessage.completionCode == 0) {
                    // Stores the first four reply bytes in the RMCP session's sessionID.
                    // activateSessionCommand copies exactly these bytes into bytes 18 to 21 of its
                    // request, so this call must succeed first. The cast assumes an RMCP interface
                    // whenever a successful reply arrives.
                    System.arraycopy(resMessage.data, 0, ((RMCP)ipmiInterface).rmcpSession.sessionID, 0, 4);
        }

        return resMessage;
    }

    /**
     * This command is used to activate the session during the session-based login process.
     * @param authenticationType byte,auth type
     * @param maxPrivilegeLevel byte,set the max privileage
     * @param challengeString byte[],16byte,challege string
     * @return IPMIMessage
     */
    public IPMIMessage activateSessionCommand(byte authenticationType,
                                              byte maxPrivilegeLevel,
                                              byte[] challengeString) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        // Layout: 0 is the auth type, 1 is the maximum privilege, 2 to 17 hold the 16-byte
        // challenge, and 18 to 21 hold the session ID. challengeString needs at least 16 bytes,
        // and any bytes beyond the 16th are ignored. The session ID is read through an unchecked
        // RMCP cast, so this method only works on an RMCP interface.
        byte[] data = new byte[22];
        data[0] = authenticationType;
        data[1] = maxPrivilegeLevel;
        //challenge string
        System.arraycopy(challengeString, 0, data, 2, 16);
        //session id from the session challenge
        System.arraycopy(((RMCP)ipmiInterface).rmcpSession.sessionID,0,data,18,4);

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x3A, data);

        // From here the RMCP session uses the auth type requested for activation, not 0. Every
        // later request on this interface goes out with that type until another method changes it.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = authenticationType;
        }

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Set Session Privilege Level command
     * @param privilegelevel
     * @return IPMIMessage
     */
    public IPMIMessage setSessionPrivilegeLevelCommand(byte privilegeLevel) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = privilegeLevel;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x3B, data);

        // Fixes the RMCP auth type at 0x02, the same value GetSessionChallengeCommand writes as
        // its first request byte, whatever type activateSessionCommand set.
        if(ipmiInterface instanceof RMCP){
            ((RMCP)ipmiInterface).rmcpSession.authType = 0x02;
        }

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Same as
     * IPMIMessage closeSession(SessionID)
     * @return
     */
    public IPMIMessage closeSessionCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[4];
        // RMCPPlus is tested first, so an interface that matches both checks uses the RMCP+
        // session's ID. Any other interface type sends four zero bytes, because the array starts
        // zeroed.
        if (ipmiInterface instanceof RMCPPlus) {
            System.arraycopy(((RMCPPlus) ipmiInterface).rmcpPlusSession.sessionID, 0, data, 0, 4);
        }else if (ipmiInterface instanceof RMCP) {
            System.arraycopy(((RMCP) ipmiInterface).rmcpSession.sessionID, 0, data, 0, 4);
        }

        ipmiMessage.setCommandAndData(
                (byte) 0x18,
                (byte) 0x3C, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * close session by sessionID
     * @param sessionID
     * @return IPMIMessage
     */
    public IPMIMessage closeSessionCommand(byte[] sessionID) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[4];
        // Copies exactly four bytes. A shorter sessionID makes arraycopy throw before anything is
        // sent, and bytes past the fourth are ignored.
        System.arraycopy(sessionID, 0, data, 0, data.length);

        ipmiMessage.setCommandAndData(
                (byte) 0x18,
                (byte) 0x3C, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * get Session Info Command
     * @param sessionIndex byte,session index,
     *        0xfe,get session info by sessionHandle,
     *        0xff,get session info by sessionID
     * @param sessionHandle byte
     * @param sessionID byte[]
     * @return IPMIMessage,include SessionInfo
     */
    public IPMIMessage getSessionInfoCommand(byte sessionIndex,byte sessionHandle,byte[] sessionID) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = null;
        // The index byte chooses the request size. 0xFE sends 2 bytes with the handle in byte 1.
        // 0xFF sends 5 bytes with the session ID in bytes 1 to 4, so sessionID must then be
        // non-null with at least four bytes. Any other index sends that one byte alone, and handle
        // and ID are ignored. Example: index 3 produces the request {0x03}.
        if(sessionIndex == (byte)0xfe){
            data = new byte[2];
            data[1] = sessionHandle;
        }else if(sessionIndex == (byte)0xff){
            data = new byte[5];
            System.arraycopy(sessionID, 0, data, 1,4);
        }else{
            data = new byte[1];
        }
        // Written after the branch, because each branch allocates an array of a different size.
        data[0] = sessionIndex;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x3D,data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * set user access
     * @param channelNumber
     * @param userID
     * @param userPrivilegeLevelLimit, 02=USER 03=OPERATOR 04=ADMINISTRATOR,
     *         OEM Proprietary=05,No Access 0F
     * @param userSessionLimit=00
     * @return IPMIMessage
     */
    public IPMIMessage setUserAccessCommand(byte channelNumber,
                                            byte userID,
                                            byte userPrivilegeLevelLimit,
                                            byte userSessionLimit) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // Sends the four arguments in order with no checks. The *PlusByID helpers and
        // setUserPrivilegeByID put 0xB1 or 0x81 in the first byte, while the getters read channel
        // 0x01.
        byte[] data = new byte[4];
        data[0] = channelNumber;
        data[1] = userID;
        data[2] = userPrivilegeLevelLimit;
        data[3] = userSessionLimit;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x43, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * get user access
     * @param channelNumber
     * @param userID
     * @return IPMIMessage
     */
    public IPMIMessage getUserAccessCommand(byte channelNumber, byte userID) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // Channel then user ID. getUserPrivilegeByID and isEnableUser read byte 3 of the reply,
        // and the two count helpers read bytes 0 and 1.
        byte[] data = new byte[2];
        data[0] = channelNumber;
        data[1] = userID;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x44, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * set user name,should set byte value not chars' hex value
     * @param userID user id
     * @param userName user name
     * @return IPMIMessage
     */
    public IPMIMessage setUserNameCommand(byte userID,String userName) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // One ID byte followed by 16 name bytes, zero-padded by the fresh array. A name longer
        // than 16 characters makes arraycopy throw IndexOutOfBoundsException. getUserNameByID
        // trims this zero padding when it reads the name back.
        byte[] data = new byte[17];
        data[0] = userID;
        System.arraycopy(userName.getBytes(), 0, data, 1, userName.length());
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x45, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    public IPMIMessage setUserNameBinCommand(byte userID,byte connectByte) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        // Same 17-byte layout as setUserNameCommand, but only the first name byte is set and the
        // other 15 stay zero.
        byte[] data = new byte[17];
        data[0] = userID;

        data[1] = connectByte;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x45, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }
    /**
     * This is another way to disable a user.Work around command for AMI,it is disabling a user by setting user name "\xff"str
     * @param userID byte,id
     * @return IPMIMessage,user information
     */
    public IPMIMessage setClearNameByFill0XFFCommand(byte userID) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[17];
        data[0] = userID;
        // Fills all 16 name slots with 0xFF. Reading the name back with getUserNameBinByID
        // therefore yields 0xFF, which is also that method's failure value.
        for(int i=0;i<16;i++){
            data[1+i] = (byte)0xff;
        }
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x45, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * get user name
     * @param userID user id
     * @return IPMIMessage
     */
    public IPMIMessage getUserNameCommand(byte userID) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = userID;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x46, data);
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     *
     * @param userID byte,id
     * @param operation byte,operation is 00b = disable user, 01b = enable user,
     *         10b = set password, 11b = test password
     * @param password String, length is 16 or 20
     * @return IPMIMessage
     */
    public IPMIMessage setUserPasswordCommand(byte userID,
                                              byte operation,
                                              String password) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = null;
        // The branch depends on the interface type. RMCP gets an 18-byte request with a 16-byte
        // password field. RMCPPlus and IPMB get 22 bytes with a 20-byte field. Shorter passwords
        // are zero-padded and longer ones throw IndexOutOfBoundsException. For any other interface
        // type data stays null and is passed on as null.
        if(ipmiInterface instanceof RMCP){
                    data = new byte[18];
                    data[0] = userID;
                    data[1] = operation;
                    System.arraycopy(password.getBytes(), 0, data, 2,
                                     password.getBytes().length);
        }else if(ipmiInterface instanceof RMCPPlus || ipmiInterface instanceof IPMB){
                    data = new byte[22];
                    // Sets the top bit of the ID byte for the 20-byte form. Example: userID 0x03
                    // becomes 0x83, and 0x0A becomes 0x8A.
                    data[0] = (byte) (0x80 | userID);
                    data[1] = operation;
                    System.arraycopy(password.getBytes(), 0, data, 2,
                                     password.getBytes().length);
        }

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x47,data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Sends the single setting byte unchanged. Its bits are not checked here.
     */
    public IPMIMessage setBMCGlobalEnablesCommand(byte setting) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = setting;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x2E, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage getBMCGlobalEnablesCommand() {
        // Passes an empty array rather than null; GetSystemGUIDCommand passes null.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x2F, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * clearReceiveMessageQueue calls this with 0x01.
     */
    public IPMIMessage clearMessageFlagsCommand(byte flags) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = flags;

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x30, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage getMessageFlagsCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x31, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage enableMessageChannelReceiveCommand(byte channel, byte channelState) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // Channel in byte 0 and the requested state in byte 1, both sent unchanged.
        byte[] data = new byte[2];
        data[0] = channel;
        data[1] = channelState;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x32, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage getMessageCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x33, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

       /**
        * Builds a request of one channel byte plus messageData. Example: 10 payload bytes give an
        * 11-byte request. messageData must be non-null.
        */
       public IPMIMessage sendMessageCommand(byte channel, byte[] messageData) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1 + messageData.length];
        data[0] = channel;
        // ORs 0x40 into the channel byte, so channel 0x00 is sent as 0x40 and 0x01 as 0x41. The
        // low bits keep the channel number.
        data[0] |= 0x40;
        System.arraycopy(messageData,0,data,1,messageData.length);

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x34, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        // The reply to send is replaced by the next message from receive(), and that is what the
        // caller gets. The completion code checked by a caller therefore belongs to the received
        // message.
        resMessage = ipmiInterface.receive();
        return resMessage;
    }

    public IPMIMessage readEventMessageBufferCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[0];
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x35, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }



    /**
     * One type byte sent unchanged; main___ipmb passes 0x01.
     */
    public IPMIMessage getSystemInterfaceCapabilitiesCommand (byte type) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = type;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x57, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Three header bytes followed by the write bytes. Example: bus 0, address 0xA0, read count 4
     * and 2 bytes to write give a 5-byte request. dataToWrite must be non-null.
     */
    public IPMIMessage masterWriteReadCommand(byte busID, byte slaveAddr, byte readCount, byte[] dataToWrite) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[3 + dataToWrite.length];
        data[0] = busID;
        data[1] = slaveAddr;
        data[2] = readCount;
        System.arraycopy(dataToWrite, 0, data, 3, dataToWrite.length);

        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x52, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage  getSystemInfoParametersCommand(byte selector) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        // Four request bytes. Only index 1 varies, carrying the selector, and the other three are
        // always 0x00.
        byte[] data = new byte[4];
        data[0] = 0x00;
        data[1] = selector;
        data[2] = 0x00;
        data[3] = 0x00;
        ipmiMessage.setCommandAndData(
            (byte) 0x18,
            (byte) 0x59, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }


    /**
     * get the number of available user
     * @return int,number of available user ID
     */
    public int getNumberOfAvailableUser() {
        // Reads the count from the user access reply for channel 1, user 1. Returns -1 both when
        // no reply arrives and when the completion code is non-zero, and reports the reason to
        // MessageCenter.
        IPMIMessage resMessage = this.getUserAccessCommand((byte) 0x01,
            (byte) 0x01);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // Keeps the low six bits of reply byte 0. Example: 0x4A masks to 0x0A, which is
                // 10. createUserID2Name uses this value as its upper ID bound.
                return resMessage.data[0] & 0x3f;
            } else {
                MessageCenter.getInstance().put(
                    this,
                    GlobalDefine.getCompletionCodeString(resMessage.
                    completionCode));
                return -1;
            }
        } else {
            MessageCenter.getInstance().
                put(this, "Can't execute Get User access");
            return -1;
        }
    }

    /**
     * get the number of current enabled users
     * @return int,number of current enabled user ID
     */
    public int getCountOfCurrentEnabledUser() {
        // Same request as getNumberOfAvailableUser, but the value comes from reply byte 1, and -1
        // again signals failure.
        IPMIMessage resMessage = this.getUserAccessCommand((byte) 0x01,
            (byte) 0x01);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                return resMessage.data[1] & 0x3f;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return -1;
            }
        } else {
            MessageCenter.getInstance().
                put(this, "Can't execute Get User access");
            return -1;
        }
    }

    /**
     * get user name by id
     * @param id byte
     * @return String
     */
    public String getUserNameByID(byte id) {
        IPMIMessage resMessage = this.getUserNameCommand(id);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // Decodes with the platform default charset, then trim() strips leading and
                // trailing characters at or below a space, which includes the NUL padding.
                // Example: "test" followed by 12 zero bytes returns "test". Failure returns null
                // after a MessageCenter message.
                return new String(resMessage.data).trim();
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get User Name");
            return null;
        }
    }

    /**
     * get user name by id for bin data( highest bit to determine)
     * @param id byte
     * @return byte,first byte of the user name
     */
    public byte getUserNameBinByID(byte id) {
            // Returns only the first name byte, for names written with setUserNameBinCommand.
            IPMIMessage resMessage = this.getUserNameCommand(id);
            if (resMessage != null) {
                   if (resMessage.completionCode == 0) {
                          return resMessage.data[0];
                   } else {
                          MessageCenter.getInstance().put(this,
                                   GlobalDefine.
                                   getCompletionCodeString(
                                          resMessage.completionCode));
                          // The failure value 0xFF equals the byte that
                          // setClearNameByFill0XFFCommand writes, so the value alone does not tell
                          // a failed call from a cleared name.
                          return (byte)0xff;
                   }
            } else {
                   MessageCenter.getInstance().put(this, "Can't execute Get User Name");
                   return (byte)0xff;
            }
     }

    /**
     * get user ID by user name
     * @param userName String
     * @return byte
     */
    public byte getUserIDByName(String userName) {
        // Scans IDs 2 to 10 in order and returns the first exact, case-sensitive match. Every ID
        // costs one round trip. IDs 1 and above 10 are never checked, a null name never matches,
        // and -1 means no match.
        for (byte i = 2; i <= 10; i++) {
            String tempUserName = this.getUserNameByID((byte) i);
            if (tempUserName != null && tempUserName.equals(userName)) {
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * Set user name by ID
     *
     * @param id byte,id
     * @param username String,length must 16 bytes or 20bytes
     * @return boolean
     */
    public boolean setUserNameByID(byte id, String username) {
        // Wraps setUserNameCommand. A success message is reported as well as failures, and the
        // boolean is true only for completion code 0.
        IPMIMessage resMessage = this.setUserNameCommand(id, username);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set User name successful");
                return true;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set User name");
            return false;
        }
    }

    /**
     * set user name by id.
     * for binary user name
     * @param userId byte,user id
     * @param connectFirst byte
     * @return boolean
     */
    public boolean setUserNameBinByID(byte userId,byte connectFirst){
         // The single connectFirst byte goes into name slot 0 through setUserNameBinCommand, and
         // the other slots are zero. True only when the completion code is 0.
         IPMIMessage resMessage = this.setUserNameBinCommand(userId,connectFirst);
         if(resMessage != null){
              if(resMessage.completionCode == 0){
                  MessageCenter.getInstance().put(this,"Set User name successful");
                  return true;
              }else{
                  MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                  return false;
              }
         }else{
                   MessageCenter.getInstance().put(this,"Can't execute Set User name");
                   return false;
         }
    }


    /**
     * This is another way to disable a user.Work around command for AMI,it is disabling a user by setting user name "\xff"str
     * @param userID byte,id
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean clearUserNameByFill0XFF(byte userID) {
        // Returns true only for completion code 0. The message names the underlying 0xFF-fill
        // request.
        IPMIMessage resMessage = this.setClearNameByFill0XFFCommand(userID);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "setClearName4AMICommand successful");
                return true;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute setClearName4AMICommand");
            return false;
        }
    }

    /**
     * set user password by ID
     * @param userID user id
     * @param password String. length must 16 bytes or 20bytes
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean setUserPasswordByID(byte userID, String password) {
        // Operation 0x02 is the set password value listed in setUserPasswordCommand's Javadoc, so
        // the password length limit depends on the interface type chosen there.
        IPMIMessage resMessage = this.setUserPasswordCommand(userID,
            (byte) 0x02,password);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set User password successful");
                return true;
            } else {
                // Completion codes 0x80 and 0x81 get their own text. Any other non-zero code goes
                // through GlobalDefine, and every non-zero code returns false.
                switch (resMessage.completionCode) {
                case (byte) 0x80:
                    MessageCenter.getInstance().
                        put(this,
                            "(mandatory) password test failed. " +
                            "Password size correct, but password " +
                            "data does not match stored value.");break;
                case (byte) 0x81:
                    MessageCenter.getInstance().
                        put(this, "(mandatory) password test failed. " +
                            "Wrong password size was used");
                           break;
                    default:
                     MessageCenter.getInstance().
                         put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set User password");
            return false;
        }
    }

    /**
     * enable user by ID
     * @param userID user id
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean setEnableUserByID(byte userID) {
        // Operation 0x01 with an empty password copies no bytes, so the password field goes out
        // all zeros.
        IPMIMessage resMessage = this.setUserPasswordCommand(userID,
            (byte) 0x01,"");
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set enable password successful");
                return true;
            } else {
                switch (resMessage.completionCode) {
                case (byte) 0x80:
                    MessageCenter.getInstance().
                        put(this,
                            "(mandatory) password test failed. " +
                            "Password size correct, but password " +
                            "data does not match stored value.");
                    break;

                case (byte) 0x81:
                    MessageCenter.getInstance().
                        put(this, "(mandatory) password test failed. " +
                            "Wrong password size was used");
                    break;
                default:
                     MessageCenter.getInstance().
                         put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set User password");
            return false;
        }
    }

    /**
     * enable user by ID plus version
     * @param userID user id
     * @param privilege byte,
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean setEnableUserPlusByID(byte userID, byte privilege) {
        // Enables through the user access request rather than the password request. The first byte
        // is 0xB1, which differs from the 0x81 sent by setDisableUserPlusByID only in the bits
        // under mask 0x30. The session limit byte is always 0.
        IPMIMessage resMessage = this.setUserAccessCommand( (byte) 0xB1,
            userID,privilege,(byte)0);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set enable user (plus) successful");
                return true;
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set enable User (Plus)");
            return false;
        }
    }

    /**
     * disable user by ID plus version
     * @param userID user id
     * @param privilege byte,
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean setDisableUserPlusByID(byte userID, byte privilege) {
        // Identical to setEnableUserPlusByID apart from the first byte, 0x81. The privilege
        // argument is sent unchanged.
        IPMIMessage resMessage = this.setUserAccessCommand( (byte) 0x81,
            userID,privilege,(byte)0);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set enable user (plus) successful");
                return true;
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set enable User (Plus)");
            return false;
        }
    }


    /**
     * disable user by ID
     * @param userID user id
     * @return boolean,true if execute successfully,and
     *         false if execute failed
     */
    public boolean setDisableUserByID(byte userID) {
        // Operation 0x00 with an empty password, so the password field is all zeros, as in
        // setEnableUserByID. The error handling is the same as in the password setter.
        IPMIMessage resMessage = this.setUserPasswordCommand(userID,
            (byte) 0x00,"");
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set disable user successful");
                return true;
            } else {
                switch (resMessage.completionCode) {
                case (byte) 0x80:
                    MessageCenter.getInstance().
                        put(this,
                            "(mandatory) password test failed. " +
                            "Password size correct, but password " +
                            "data does not match stored value.");
                    break;

                case (byte) 0x81:
                    MessageCenter.getInstance().
                        put(this, "(mandatory) password test failed. " +
                            "Wrong password size was used");
                    break;
                default:
                     MessageCenter.getInstance().
                         put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set User password");
            return false;
        }
    }

    /**
     * get user privilege level by id
     * @param userID user id
     * @return byte, privilege value
     */
    public byte getUserPrivilegeByID(byte userID) {
        // Queries channel 0x01, the same channel the count helpers use.
        IPMIMessage resMessage = this.getUserAccessCommand(
            (byte) 0x01, userID);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // Keeps the low four bits of reply byte 3. Example: 0x34 gives 0x04. -1 marks
                // failure and cannot collide, because a masked value is 0 to 15.
                byte userPrivilege = (byte) (resMessage.data[3] & (byte) 0x0f);
                return userPrivilege;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return -1;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get User Access");
            return -1;
        }
    }

    /**
     * user set privilege by id
     * @param userID user id
     * @param privilege byte,privilege value
     * @return boolean
     */
    public boolean setUserPrivilegeByID(byte userID, byte privilege) {
        // Sends exactly the request setEnableUserPlusByID builds: first byte 0xB1, the given
        // privilege, and session limit 0.
        IPMIMessage resMessage = this.setUserAccessCommand( (byte) 0xB1,
            userID,
            (byte) privilege,
            (byte) 0x00);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Set User privilege successful");
                return true;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Set User Access");
            return false;
        }
    }

    /**
     * Is user enable
     * @param userID user id
     * @return boolean
     */
    public boolean isEnableUser(byte userID) {
        IPMIMessage resMessage = this.getUserAccessCommand( (byte) 0x01,
            userID);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // The mask leaves 0x00, 0x10, 0x20 or 0x30, so the test is true when either bit 4
                // or bit 5 of reply byte 3 is set. Example: 0x34 gives 0x30, so the user is
                // enabled, and 0x04 gives 0, so the user is disabled. A failed request also
                // returns false, so false alone does not mean disabled.
                if ( (resMessage.data[3] & 0x30) > 0x01) {
                    return true;
                } else {
                    return false;
                }
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return false;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get User access");
            return false;
        }
    }

    /**
     * build the user ID to Name TreeMap,key is ID(String),value is user name(String)
     */
    public void createUserID2Name() {
        // Clears before refilling, so IDs from an earlier build do not survive. When the count
        // request fails it returns -1, the loop does not run, and the map ends up empty.
        userIDtoName.clear();
        int number = this.getNumberOfAvailableUser();
        String name = null;
        for (int i = 1; i <= number; i++) {
            name = this.getUserNameByID( (byte) i);
            // Failed name reads store null under their key, so every ID from 1 to number gets an
            // entry. Keys are decimal Strings such as "1" and "10", the form main_sessionTest uses
            // to look up a session's user.
            userIDtoName.put("" + i, name);
        }
    }

    /**
     * get current session information
     * @param currentSessionID byte[]
     * @return SessionInfo,if session is in Plus mode,the user name field not have information
     */
    public SessionInfo getCurrentlySessionInfo(byte[] currentSessionID) {
        // Index 0xFF selects the lookup by session ID, so currentSessionID must hold at least four
        // bytes. The handle argument is ignored on this path.
        IPMIMessage resMessage = this.getSessionInfoCommand( (byte) 0xff,
            (byte) 0,currentSessionID);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                SessionInfo sessionInfo = SessionInfo.fromRaw6Bytes(resMessage.
                    data);
                return sessionInfo;
            } else {
                MessageCenter.getInstance().put(this,
                                                GlobalDefine.
                                                getCompletionCodeString(
                    resMessage.completionCode));
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get Session Info");
            return null;
        }
    }

    /**
     * get all currently session info
     * @param numberOfSessions bytes
     * @return ArrayList,if session is in Plus mode,the user name field not have information
     */
    public ArrayList getAllCurrentlySessionInfo(byte numberOfSessions) {
        ArrayList al = new ArrayList();
        // numberOfSessions is a signed byte, so the loop runs at most 127 times and (byte) i stays
        // between 1 and 127. It never reaches the 0xFE or 0xFF index that would read the handle or
        // the null sessionID. A zero or negative count returns an empty list.
        for (int i = 1; i < numberOfSessions + 1; i++) {
            IPMIMessage resMessage = this.getSessionInfoCommand( (byte) i,
                (byte) 0,null);
            if (resMessage != null) {
                if (resMessage.completionCode == 0) {
                    SessionInfo sessionInfo = SessionInfo.fromRaw6Bytes(
                        resMessage.data);
                    al.add(sessionInfo);
                } else {
                    // A failed index is reported and skipped, so the list can be shorter than
                    // numberOfSessions and list positions do not match session indexes.
                    MessageCenter.getInstance().put(this,
                                                    GlobalDefine.
                                                    getCompletionCodeString(
                        resMessage.completionCode));
                }
            } else {
                MessageCenter.getInstance().put(this,
                                                "Can't execute Get User access");
            }
        }
        return al;
    }

    /**
     * get system GUID
     * @return byte[],system guid
     */
    public byte[] getSystemGUID() {
        // Returns the reply data as is on success and null otherwise, without reporting anything
        // to MessageCenter.
        IPMIMessage resMessage = this.GetSystemGUIDCommand();
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                return resMessage.data;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * get system's system GUID
     * @param ip String,IP
     * @return byte[],system's guid
     */
    public static byte[] getSystemGUIDByIP(String ip) {
        // Builds its own RMCP link with timeout 10 and retry 1, fetches the GUID without any login
        // step, then closes the socket. The result is null when no reply arrives or the completion
        // code is non-zero.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setTimeout(10);
        config.setRetry(1);
        config.setIp(ip);
        RMCP rmcp = new RMCP();
        rmcp.initialize(config);
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);

        byte[] guid = ipmiMessagingCommand.getSystemGUID();

        rmcp.closeSocket();
        return guid;
    }

    /**
     * Same sequence as the single-argument version, with the caller's timeout and retry values in
     * place of 10 and 1.
     */
    public static byte[] getSystemGUIDByIP(String ip,int timeout,int retry) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setTimeout(timeout);
        config.setRetry(retry);
        config.setIp(ip);
        RMCP rmcp = new RMCP();
        rmcp.initialize(config);
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);

        byte[] guid = ipmiMessagingCommand.getSystemGUID();

        rmcp.closeSocket();
        return guid;
    }

	public static IPMIGUID getIPMIGUIDType(byte[] guid){
		// This guard must come first, because isOSAGUID indexes the array without checking for
		// null. A non-empty array shorter than eight bytes still throws inside isOSAGUID.
		if (guid == null || guid.length == 0) {
			return IPMIGUID.UNDEFINED;
		}

		// The checks run in a fixed order and the first match wins. Each byte pattern starts with
		// a different first byte, so reordering them does not change the result for a given GUID.
		if (IPMIMessagingCommand.isOSAGUID(guid)) {
			return IPMIGUID.OSA;
		}
		if (IPMIMessagingCommand.isPepperconGUID(guid)) {
			return IPMIGUID.PEPPERCON_SIM_IPMI;
		}
		if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
			return IPMIGUID.PEPPERCON_NONE_KVM_SIM_IPMI;
		}
		// These three checks, and the SIMBL one, also require bytes 6 and 7 to be zero. Example:
		// "1001MS" followed by two zero bytes is a normal CMM, but a non-zero byte 6 matches
		// nothing and ends in UNDEFINED.
		if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid)) {
			return IPMIGUID.PEPPERCON_NORMAL_BLADE_CMM;
		}
		if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)) {
			return IPMIGUID.PEPPERCOM_OFFICE_BLADE_CMM;
		}

		if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)) {
			return IPMIGUID.PEPPERCOM_TWIN_BLADE_CMM;
		}
		if (IPMIMessagingCommand.isSIMBL(guid)) {
			return IPMIGUID.PEPPERCON_SIMBL;
		}
		// Matches the prefixes "5001MS" and "4001MS" through its two helpers, and bytes 6 and 7
		// are not examined.
		if (IPMIMessagingCommand.isAMIGUID(guid)) {
			return IPMIGUID.AMI;
		}
		if (IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
			return IPMIGUID.AMI_SIMBL;
		}
		if (IPMIMessagingCommand.isATENGUID(guid)) {
			return IPMIGUID.ATEN;
		}
		if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
			return IPMIGUID.AMI_X9;
		}
		if (IPMIMessagingCommand.isATENAspeedGUID(guid)) {
			return IPMIGUID.ATEN_ASPEED;
		}
		if (IPMIMessagingCommand.isAMIAspeedGUID(guid)) {
			return IPMIGUID.AMI_ASPEED;
		}

		// GUIDs that match only the patterns checked by getFWTypeByGUID, with first byte 'E', 'F'
		// or the prefix "0101MS", end up here as UNDEFINED.
		return IPMIGUID.UNDEFINED;
	}

    /**
     * get system info parameters information
     * @param parameter_selector byte,selector
     * @return byte[],system information parameters data
     */
    public byte[] getSystemInfoParameter(byte parameter_selector) throws Exception {
        // Unlike the other helpers, this one throws IPMIException on both failure paths instead of
        // returning a sentinel. The message is the completion code text or a fixed string.
        IPMIMessage resMessage = this.getSystemInfoParametersCommand(parameter_selector);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                return resMessage.data;
            } else {
               throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        } else {
                throw new IPMIException("Call getSystemInfoParametersCommand failed");
        }
    }

    /**
     * Compares the first eight bytes with a fixed sequence. The array is not null-checked, so
     * callers must pass a non-null array of at least eight bytes.
     */
    public static boolean isOSAGUID(byte[] guid){
        return guid[0] == (byte) 0x20 && guid[1] == (byte)0x00 && guid[2] == (byte)0x0E && guid[3] == (byte)0x40 && guid[4] == (byte)0x02 &&
                guid[5] == (byte)0x7F && guid[6] == (byte)0x78 && guid[7] == (byte)0x08;

	}

    /**
     * All 16 bytes must equal a fixed sequence, so a non-empty array shorter than 16 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isPepperconGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        return guid[0] == (byte) 0x02 && guid[1] == (byte) 0x00 && guid[2] ==
                (byte) 0x00 && guid[3] == (byte) 0xFF && guid[4] ==
                (byte) 0xFE && guid[5] == (byte) 0x00 && guid[6] == (byte) 0x00 &&
                guid[7] == (byte) 0x00 && guid[8] == (byte) 0x08 &&
                guid[9] == (byte) 0x09 && guid[10] == (byte) 0x0A &&
                guid[11] == (byte) 0x0B && guid[12] == (byte) 0x0C &&
                guid[13] == (byte) 0x0D && guid[14] == (byte) 0x0E &&
                guid[15] == (byte) 0x0F;
    }

    public static boolean isPepperconNoneKVMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        // Requires the characters "0001MS", two zero bytes, then 0x08 to 0x0F in bytes 8 to 15,
        // which is also the tail of isPepperconGUID's sequence. Needs 16 bytes whenever the
        // leading bytes match.
        return guid[0] == '0' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
                guid[4] == 'M' && guid[5] == 'S' && guid[6] == 0 && guid[7] == 0 &&
                guid[8] == 0x08 && guid[9] == 0x09 && guid[10] == 0x0A &&
                guid[11] == 0x0B && guid[12] == 0x0C &&
                guid[13] == 0x0D && guid[14] == 0x0E &&
                guid[15] == 0x0F;

    }

    /**
     * True when any of the three CMM patterns matches. getFWTypeByGUID tests this first and then
     * finds out which of the three it was.
     */
    public static boolean isCMMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        return isNormalBladeCMMGUID(guid) || isOfficeBladeCMMGUID(guid) ||
            isTwinBladeCMMGUID(guid);
    }

    /**
     * Only bytes 0 to 7 are compared, so GUIDs with the same prefix and two zero bytes match
     * whatever the last eight bytes hold.
     */
    public static boolean isNormalBladeCMMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        boolean result = false;
        //"1001MS" - 0x31,0x30,0x30,0x31,0x4d,0x53
        if (guid[0] == '1' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S' && guid[6] == 0 && guid[7] == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same eight-byte rule as the normal CMM check, with first character '3'.
     */
    public static boolean isOfficeBladeCMMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        boolean result = false;
        //"3001MS" - 0x33,0x30,0x30,0x31,0x4d,0x53
        if (guid[0] == '3' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S' && guid[6] == 0 && guid[7] == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same eight-byte rule, with first character '8'.
     */
    public static boolean isTwinBladeCMMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        boolean result = false;
        //"8001MS" - 0x38,0x30,0x30,0x31,0x4d,0x53
        if (guid[0] == '8' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S' && guid[6] == 0 && guid[7] == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Eight-byte rule like the CMM checks, with first character '2'.
     */
    public static boolean isSIMBL(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //"2001MS" - 0x32,0x30,0x30,0x31,0x4d,0x53
        return guid[0] == '2' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S' && guid[6] == 0 && guid[7] == 0;
    }

    /**
     * True when either the onboard or the add-on pattern matches. Those two differ only in their
     * first character.
     */
    public static boolean isAMIGUID(byte[] guid) {
        if (isAMIOnBoardGUID(guid)) {
            return true;
        } else if (isAMIAddOnGUID(guid)) {
            return true;
        }
        return false;
    }

    /**
     * Compares only six bytes, so a six-byte array is enough, and the bytes that follow are free.
     */
    public static boolean isAMIOnBoardGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //"5001MS" - 0x35,0x30,0x30,0x31,0x4d,0x53
        return guid[0] == '5' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Same six-byte comparison as the onboard check, with '4' as the first character.
     */
    public static boolean isAMIAddOnGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //AMI SIM
        //"4001MS" - 0x34,0x30,0x30,0x31,0x4d,0x53
        return guid[0] == '4' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character '6'. getIPMIGUIDType maps it to AMI_SIMBL.
     */
    public static boolean isAMISIMBLGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //AMI SIMBL
        //"6001MS" - 0x36,0x30,0x30,0x31,0x4d,0x53
        return guid[0] == '6' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character '7'.
     */
    public static boolean isATENGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //7001MS - ATEN (WA)
        return guid[0] == '7' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character '9'.
     */
    public static boolean isAMIX9GUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //9001MS - AMI (X9)
        return guid[0] == '9' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    public static boolean isRenesasATENGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //A001MS - Renesas ATEN
        return guid[0] == 'A' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    public static boolean isRenesasAddOnATENGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //B001MS - Renesas add-on ATEN
        return guid[0] == 'B' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character 'C'. getIPMIGUIDType maps it to ATEN_ASPEED.
     */
    public static boolean isATENAspeedGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //C001MS - Aspeed (ASPD_T)
        return guid[0] == 'C' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
        guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character 'D'.
     */
    public static boolean isAMIAspeedGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //D001MS - Aspeed (ASPD_M)
        return guid[0] == 'D' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character 'E'. Only getFWTypeByGUID calls it.
     */
    public static boolean isMicroBladeCMMGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //E001MS - MicroBlade CMM
        return guid[0] == 'E' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Six-byte comparison with first character 'F'.
     */
    public static boolean isMicroBladeNodeGUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //F001MS - MicroBlade Node Blade
        return guid[0] == 'F' && guid[1] == '0' && guid[2] == '0' && guid[3] == '1' &&
            guid[4] == 'M' && guid[5] == 'S';
    }

    /**
     * Unlike the other six-byte checks, the second character here is '1' and not '0'.
     */
    public static boolean isCB3GUID(byte[] guid) {
        if (guid == null || guid.length == 0) {
            return false;
        }
        //0101MS - CSE-PTJBOD-CB3
        return guid[0] == '0' && guid[1] == '1' && guid[2] == '0' && guid[3] == '1' &&
        guid[4] == 'M' && guid[5] == 'S';
    }


    /**
     * Sends clearMessageFlagsCommand with 0x01. True only for completion code 0, and nothing is
     * reported when it fails.
     */
    public boolean clearReceiveMessageQueue(){
        IPMIMessage resMessage = this.clearMessageFlagsCommand((byte)0x01);
        if(resMessage != null){
            if(resMessage.completionCode == 0){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Returns a display label for the first matching pattern. The order is CMM group, SIMBL, the
     * two fixed 16-byte patterns, the eight-byte OSA check, then the six-byte prefixes. A null or
     * empty guid passes the first four checks but reaches isOSAGUID, which indexes it directly, so
     * callers must pass a non-null array.
     */
    public static String getFWTypeByGUID(byte[] guid) {
        String type = "";
        // Inside this branch one of the three inner tests must hold, because isCMMGUID is true
        // only when one of them is.
        if(IPMIMessagingCommand.isCMMGUID(guid)){
            if(IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)){
                type = "IPMI 2.0 (SuperBlade OfficeBlade CMM)";
            }else if(IPMIMessagingCommand.isTwinBladeCMMGUID(guid)){
                type = "IPMI 2.0 (SuperBlade TwinBlade CMM)";
            }else if(IPMIMessagingCommand.isNormalBladeCMMGUID(guid)){
                type = "IPMI 2.0 (SuperBlade CMM)";
            }
        }else if(IPMIMessagingCommand.isSIMBL(guid)){
            type = "IPMI 2.0 SIMBL";
        }else if(IPMIMessagingCommand.isPepperconGUID(guid)){
            // Both fixed 16-byte patterns map to the same label.
            type = "IPMI 2.0 SIM IPMI+KVM";
        }else if(IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)){
            type = "IPMI 2.0 SIM IPMI+KVM";
        }else if(IPMIMessagingCommand.isOSAGUID(guid)){
            type = "IPMI 2.0 SUPERO IPMI";
        }else if(IPMIMessagingCommand.isAMIGUID(guid)){
            type = "IPMI 2.0 SIM(W) IPMI+KVM";
        }else if(IPMIMessagingCommand.isAMISIMBLGUID(guid)){
            type = "IPMI 2.0 SIMBL(W) IPMI+KVM";
        }else if(IPMIMessagingCommand.isATENGUID(guid)){
            type = "IPMI 2.0 SIM(WA) IPMI+KVM";
        }else if(IPMIMessagingCommand.isAMIX9GUID(guid)){
            type = "IPMI 2.0 SIM(X9) IPMI+KVM";
        }else if(IPMIMessagingCommand.isATENAspeedGUID(guid)){
             type = "IPMI 2.0 ASPD_T IPMI+KVM";
        }else if(IPMIMessagingCommand.isAMIAspeedGUID(guid)){
             type = "IPMI 2.0 ASPD_M IPMI+KVM";
        }else if(IPMIMessagingCommand.isMicroBladeCMMGUID(guid)){
             type = "MicroCMM";
        }else if(IPMIMessagingCommand.isMicroBladeNodeGUID(guid)){
            type = "MicroNode";
        }else if(isCB3GUID(guid)){
            type = "CSE-PTJBOD-CB3";
        }else{
            // Used when no pattern matches, so every non-null array of at least eight bytes gets
            // some label.
            type = "IPMI";
        }

        return type;
    }
    /**
     * Driver: logs in, prints the ID-to-name map, reads the current session's record by its RMCP+
     * session ID, lists every active session, and tries to close each session whose handle differs
     * from the current one. The casts to RMCPPlus need an RMCP+ login.
     */
    public static void main_sessionTest(String[] args){
            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("192.168.23.100");
            config.setUserName("ADMIN");
            config.setPassword("ADMIN");
            config.setPrivilege((byte)0x04);

            ISessionController sessionController = IPMIVersion.getSessionController(config);
            // Built without an interface, and setIPMIInterface attaches the logged-in one below.
            // No command may run in between.
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(null);
            IPMIInterface rmcp = sessionController.startup(config);

            if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");
                ipmiMessageingCommand.setIPMIInterface(rmcp);
                ipmiMessageingCommand.createUserID2Name();
                System.out.println(ipmiMessageingCommand.userIDtoName.toString());
                SessionInfo sessionInfo = ipmiMessageingCommand.getCurrentlySessionInfo(
                                          ((RMCPPlus)rmcp).rmcpPlusSession.sessionID);
                // The active-session count reported in the current session's record sets how many
                // indexes getAllCurrentlySessionInfo walks.
                ArrayList al = ipmiMessageingCommand.getAllCurrentlySessionInfo((byte)
                    sessionInfo.getNumberOfCurrentlyActiveSession());

                System.out.println("SessionID = " + ByteUtility.bytesToHex(
                               ((RMCPPlus) rmcp).rmcpPlusSession.sessionID));
                SessionInfo aSessionInfo = null;
                IPMIMessage resMessage = null;
                for (Iterator iter = al.iterator(); iter.hasNext(); ) {
                    aSessionInfo = (SessionInfo) iter.next();
                    if (aSessionInfo != null) {
                        System.out.println(aSessionInfo.toString());
                        System.out.println(" User Name = " + ipmiMessageingCommand.userIDtoName.get("" + aSessionInfo.getUserID()));
                    }
                   //Close the other sessions
                   if(aSessionInfo.getSessionHandle() != sessionInfo.getSessionHandle()){
                       System.out.println("sessionHandle ="+aSessionInfo.getSessionHandle());
                       // The ID passed to closeSessionCommand carries the handle in byte 0 and
                       // zeros in bytes 1 to 3.
                       byte[] sessionID = new byte[4];
                       sessionID[0] = (byte)aSessionInfo.getSessionHandle();
                       System.out.println(" SessionID be to closed ="+ByteUtility.bytesToHex(sessionID));
                       resMessage = ipmiMessageingCommand.closeSessionCommand(sessionID);
                       if(resMessage != null){
                               System.out.println(" Close session result = " + GlobalDefine.getCompletionCodeString(
                               resMessage.completionCode));
                       }
                   }
                }

                // Closes the driver's own session through the controller after the loop.
                sessionController.closeSession();
            } else {
                MessageCenter.getInstance().put("Network error");
            }
    }

    /**
     * Driver: initializes a bare RMCP link and sends the GUID request without logging in, then
     * prints the reply data in hex.
     */
    public static void main______(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.241");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        RMCP rmcp = new RMCP();
        rmcp.initialize(config);
        IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(rmcp);
        IPMIMessage resMessage = ipmiMessageingCommand.GetSystemGUIDCommand();

        System.out.println(ByteUtility.bytesToHex(resMessage.data));

    }

    /**
     * Driver: after login it reads the global enables, the message flags and the system interface
     * capabilities for type 0x01, then sends a message and polls with a get message request,
     * printing each result.
     */
    public static void main___ipmb(String[] args){
            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("192.168.10.240");
            config.setUserName("ADMIN");
            config.setPassword("ADMIN");
            config.setPrivilege((byte)0x04);

            ISessionController sessionController = IPMIVersion.getSessionController(config);
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(null);
            IPMIInterface rmcp = sessionController.startup(config);


            if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");
                ipmiMessageingCommand.setIPMIInterface(rmcp);

                IPMIMessage resMessage = ipmiMessageingCommand.getBMCGlobalEnablesCommand();
                System.out.println(ByteUtility.bytesToHex(resMessage.data));

                resMessage = ipmiMessageingCommand.getMessageFlagsCommand();
                System.out.println(ByteUtility.bytesToHex(resMessage.data));

                resMessage = ipmiMessageingCommand.getSystemInterfaceCapabilitiesCommand((byte)0x01);
                System.out.println(ByteUtility.bytesToHex(resMessage.data));

                byte[] messageData = new byte[10];
                // Channel 0x00 goes out as 0x40, and the payload is ten zero bytes.
                resMessage = ipmiMessageingCommand.sendMessageCommand((byte)0x00,messageData);
                System.out.println(ByteUtility.byteToHex(resMessage.completionCode));


                resMessage = ipmiMessageingCommand.getMessageCommand();
                System.out.println(ByteUtility.byteToHex(resMessage.completionCode));



                sessionController.closeSession();
            } else {
                MessageCenter.getInstance().put("Network error");
            }
    }



    /**
     * Driver: prints user counts, names and enabled state for IDs 1 to 10, then renames and
     * enables user 1, disables users 4 to 10 and configures user 10.
     */
    public static void main_old(String[] args){
            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("192.168.1.117");
            config.setUserName("ADMIN");
            config.setPassword("ADMIN");
            config.setPrivilege((byte)0x04);

            ISessionController sessionController = IPMIVersion.getSessionController(config);
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(null);
            IPMIInterface rmcp = sessionController.startup(config);


            if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");
                ipmiMessageingCommand.setIPMIInterface(rmcp);

                int number = ipmiMessageingCommand.getNumberOfAvailableUser();
                System.out.println("number of available number =" + number);
                number = ipmiMessageingCommand.getCountOfCurrentEnabledUser();
                System.out.println("current enabled user =" + number);

                String name = null;
                for (int i = 1; i <= 10; i++) {
                    name = ipmiMessageingCommand.getUserNameByID( (byte) i);
                    System.out.println(i + ": " + name);
                }

                boolean isEnable;
                for (int i = 1; i <= 10; i++) {
                    isEnable = ipmiMessageingCommand.isEnableUser( (byte) i);
                    System.out.println(i + ": " +
                                       (isEnable ? "enable" : "disable"));
                }

                boolean result = ipmiMessageingCommand.setUserNameByID((byte) 0x01, "nulluser");
                System.out.println("result =" + result);
                result = ipmiMessageingCommand.setEnableUserByID((byte) 0x01);
                System.out.println("result =" + result);

                // Disables users 4 to 10 one by one. The results are ignored.
                for (int i = 4; i <= 10; i++) {
                    ipmiMessageingCommand.setDisableUserByID( (byte) i);
                }


                // Order for user 10: name, password, enable, then privilege 0x04. The name and
                // password are both four characters, which fit the 16-byte fields.
                result = ipmiMessageingCommand.setUserNameByID((byte) 10,"test");
                result = ipmiMessageingCommand.setUserPasswordByID((byte)10,"test");
                result = ipmiMessageingCommand.setEnableUserByID((byte) 10);
                result = ipmiMessageingCommand.setUserPrivilegeByID((byte)10,(byte)0x04);

                System.out.println(ipmiMessageingCommand.getUserNameByID((byte)10));
                System.out.println(ipmiMessageingCommand.isEnableUser((byte) 10));


                sessionController.closeSession();
            } else {
                MessageCenter.getInstance().put("Network error");
            }
    }




    /**
     * Driver: 5000 times, waits 500 ms, fetches the GUID over a fresh link, and prints the hex
     * value with the elapsed seconds and a running count.
     */
    public static void main_(String[] args)
    {
            String ip = "192.168.1.112";
            int count =0;
              for(int i=0;i<5000;i++)
              {
                            try{
                                    // An interrupted sleep is ignored and the loop goes on.
                                    Thread.sleep(500);
                            }catch(InterruptedException ex)
                            {
                            }
                                Calendar c1 = Calendar.getInstance();

                                    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);
                                    System.out.println(ByteUtility.bytesToHex(guid));

                                    Calendar c2 = Calendar.getInstance();

                                    // Milliseconds divided by 1000.0: a gap of 1234 ms prints
                                    // 1.234.
                                    double timediff = (c2.getTime().getTime() - c1.getTime().getTime())/1000.0d;
                                    System.out.println(timediff+":"+(++count));
              }
    }

    /**
     * Driver: logs in and prints the available user count. Unlike the other drivers, it does not
     * close the session.
     */
    public static void oneCommandTest(){
            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("192.168.10.240");
            config.setUserName("ADMIN");
            config.setPassword("ADMIN");
            config.setPrivilege((byte)0x04);

            ISessionController sessionController = IPMIVersion.getSessionController(config);
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(null);
            IPMIInterface rmcp = sessionController.startup(config);

            if (rmcp != null) {
                    MessageCenter.getInstance().put("RMCP Login successfully");
                    ipmiMessageingCommand.setIPMIInterface(rmcp);
                    int number = ipmiMessageingCommand.getNumberOfAvailableUser();
                    System.out.println("number of available User =" + number);
            } else {
                    MessageCenter.getInstance().put("Network error");
            }
    }

    /**
     * Driver: the same user listing as main_old, then configures user 10 with name, password,
     * enable and privilege 0x04 in that order, and prints its name and enabled state.
     */
    public static void main___(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.241");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        ISessionController sessionController = IPMIVersion.getSessionController(
            config);
        IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(
            null);

        IPMIInterface rmcp = sessionController.startup(config);

        if (rmcp != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiMessageingCommand.setIPMIInterface(rmcp);

            int number = ipmiMessageingCommand.getNumberOfAvailableUser();
            System.out.println("number of available User =" + number);
            number = ipmiMessageingCommand.getCountOfCurrentEnabledUser();
            System.out.println("current enabled user =" + number);

            String name = null;
            for (int i = 1; i <= 10; i++) {
                name = ipmiMessageingCommand.getUserNameByID((byte) i);
                System.out.println(i + ": " + name);
            }

            boolean isEnable;
            for (int i = 1; i <= 10; i++) {
                isEnable = ipmiMessageingCommand.isEnableUser((byte) i);
                System.out.println(i + ": " +
                                   (isEnable ? "enable" : "disable"));
            }

            boolean result = ipmiMessageingCommand.setUserNameByID( (byte) 10,
                "test");
            result = ipmiMessageingCommand.setUserPasswordByID( (byte) 10,
                "test");
            result = ipmiMessageingCommand.setEnableUserByID( (byte) 10);
            result = ipmiMessageingCommand.setUserPrivilegeByID( (byte) 10,
                (byte) 0x04);

            System.out.println(ipmiMessageingCommand.getUserNameByID( (byte) 10));
            System.out.println(ipmiMessageingCommand.isEnableUser( (byte) 10));


            sessionController.closeSession();
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    /**
     * The entry point delegates to mainMagicSeqNumTest, so the other driver methods run only when
     * called directly.
     */
    public static void main(String[] args) throws Exception {
		mainMagicSeqNumTest(args);
    }


     /**
      * Driver: reads user 2's name and privilege, prints them, then prints the GUID reply if one
      * arrives.
      */
     public static void main_old1(String[] args) {
            IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("192.168.10.117");
            config.setUserName("root");
            config.setPassword("superuser");
            config.setPrivilege((byte) 0x04);

            ISessionController sessionController = IPMIVersion.
                getSessionController(config);
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(
                null);

            IPMIInterface rmcp = sessionController.startup(config);

            if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");
                ipmiMessageingCommand.setIPMIInterface(rmcp);
                String name = ipmiMessageingCommand.getUserNameByID((byte) 0x02);
                byte b = ipmiMessageingCommand.getUserPrivilegeByID((byte) 0x02);
                System.out.println(name);
                System.out.println(b);

                IPMIMessage resMessage2 = ipmiMessageingCommand.GetSystemGUIDCommand();
                if(resMessage2 != null){
                    System.out.println(resMessage2.toString());
                }

                sessionController.closeSession();
            } else {
                MessageCenter.getInstance().put("Network error");
            }
     }


     /**
      * Driver: prints name and privilege for IDs 1 to 10, then sets user 5's name from a String
      * built from sixteen 0xFF bytes in the default charset, and sets a password.
      */
     public static void main_AMI(String[] args) {
         IPMIInterfaceConfig config = new IPMIInterfaceConfig();
         config.setIp("192.168.12.173");
         config.setUserName("ADMIN");
         config.setPassword("ADMIN");
         config.setPrivilege((byte) 0x04);

         ISessionController sessionController = IPMIVersion.getSessionController(
             config);
         IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(
             null);

         IPMIInterface rmcp = sessionController.startup(config);

         if (rmcp != null) {
             MessageCenter.getInstance().put("RMCP Login successfully");
             ipmiMessageingCommand.setIPMIInterface(rmcp);
             String name;
             byte b;
             for(int i=1;i<=10;i++){
                   name = ipmiMessageingCommand.getUserNameByID( (byte) i);
                   b = ipmiMessageingCommand.getUserPrivilegeByID( (byte) i);
                   System.out.println(i+": "+name+","+b);
             }

             // Builds the same 16-byte 0xFF fill that setClearNameByFill0XFFCommand writes, but
             // here it is turned into a String before sending.
             byte[] ff = new byte[16];
             for(int i=0;i<16;i++){
                 ff[i] = (byte)0xff;
             }

             boolean result = ipmiMessageingCommand.setUserNameByID((byte) 5, new String(ff));
             System.out.println("result =" + result);

             result = ipmiMessageingCommand.setUserPasswordByID((byte)5,"cccccccc");
             System.out.println("result =" + result);

             sessionController.closeSession();
         } else {
             MessageCenter.getInstance().put("Network error");
         }
     }

    /**
     * Driver: builds the ID-to-name map, prints it, then prints the current session's record read
     * by its RMCP+ session ID.
     */
    public static void main______sessionInfo(String[] args) {
     IPMIInterfaceConfig config = new IPMIInterfaceConfig();
            config.setIp("172.31.8.77");
            config.setUserName("ADMIN");
            config.setPassword("ADMIN");
            config.setPrivilege((byte) 0x04);

            ISessionController sessionController = IPMIVersion.
                getSessionController(config);
            IPMIMessagingCommand ipmiMessageingCommand = new IPMIMessagingCommand(
                null);

            IPMIInterface rmcp = sessionController.startup(config);

            if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");
                ipmiMessageingCommand.setIPMIInterface(rmcp);
                ipmiMessageingCommand.createUserID2Name();

                System.out.println(ipmiMessageingCommand.userIDtoName.toString());

                SessionInfo sessionInfo = ipmiMessageingCommand.getCurrentlySessionInfo(
                    ((RMCPPlus)rmcp).rmcpPlusSession.sessionID);

                System.out.println(sessionInfo.toString());
                sessionController.closeSession();
            } else {
                MessageCenter.getInstance().put("Network error");
            }
    }


   /**
    * Driver: gets a session from the factory, then reads the system info parameters for selectors
    * 0xC0 to 0xC9 and prints each as a String. The first failing selector throws and ends the run.
    */
   public static void mainxxx(String[] args) throws Exception {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("10.133.176.78");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)0x04);

        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);

        // The factory receives the command object; later calls send through the interface it holds
        // afterwards.
        SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config,ipmiMessagingCommand);
        int number = ipmiMessagingCommand.getNumberOfAvailableUser();
        byte[] b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc0);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc1);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc2);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc3);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc4);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc5);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc6);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc7);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc8);
        System.out.println(new String(b));
        b = ipmiMessagingCommand.getSystemInfoParameter((byte)0xc9);
        System.out.println(new String(b));
    }


   /**
    * Driver: after the factory login, copies the command object's interface to a second command
    * object, checks user 0's enabled state, then reads user 0's name 100 times before closing.
    */
   public static void mainGUID(String[] args) throws Exception {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("10.133.176.44");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)0x04);

        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
                IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config,ipmiMessagingCommand);

        ipmiGlobalCommand.setIPMIInterface(ipmiMessagingCommand.getIPMIInterface());


        boolean b = ipmiMessagingCommand.isEnableUser((byte)0);
        for(int i=0;i<100;i++){
                String userName = ipmiMessagingCommand.getUserNameByID((byte)0);
        }


                sessionController.closeSession();
    }

    /**
     * Driver run by main: logs in through the factory, copies the interface to a second command
     * object, reads the system GUID, queries the current firmware version through a flash helper,
     * then closes the session.
     */
    public static void mainMagicSeqNumTest(String[] args) throws Exception {
         IPMIInterfaceConfig config = new IPMIInterfaceConfig();
         config.setIp("10.133.176.44");
         config.setUserName("ADMIN");
         config.setPassword("ADMIN");
         config.setPrivilege((byte)0x04);

         ISessionController sessionController = IPMIVersion.getSessionController(config);

         IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
         IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);


         SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config, ipmiMessagingCommand);
         // getIPMIInterface returns the interface the factory left on ipmiMessagingCommand, so
         // both command objects send through the same link.
         ipmiGlobalCommand.setIPMIInterface(ipmiMessagingCommand.getIPMIInterface());

               byte[] guid = ipmiMessagingCommand.getSystemGUID();

         ATENFlash atenFlash = new ATENFlash();
         String version = atenFlash.getCurrentFWVersion("10.133.176.44", "ADMIN", "ADMIN");

         sessionController.closeSession();

    }

}
