/*
 * Logs in to a host by running a fixed handshake on a new RMCP object: ASF ping, channel
 * authentication capabilities, session challenge, session activation, then privilege level. Each
 * step posts progress to MessageCenter, and any failure returns null at once. On success, the
 * session ID and sequence from activation are written into the RMCP session and it is switched to
 * MD5, so later commands are authenticated. closeSession ends the session and, only on success,
 * stops any proxy and closes the socket.
 */
package com.velvera.ipmi;

public class RMCPSessionController implements ISessionController {

    /**
     * Built in startup around rmcp; callers such as main also use it directly for further
     * commands.
     */
    IPMIMessagingCommand ipmiMessagingCommand;
    RMCP rmcp;

    public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
        rmcp = new RMCP();
        rmcp.initialize(config);
        ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
        IPMIMessage resMessage;
        MessageCenter.getInstance().put(this, "ASF Ping");
        ASFMessage asfPongMessage = ipmiMessagingCommand.asfPing();
        if (asfPongMessage != null) {
            // Only a pong whose supported-entities byte is 0x81 is accepted. No reply at all is
            // reported as a connect failure.
            if (asfPongMessage.supportedEntities == (byte)0x81) {
                MessageCenter.getInstance().put(this, "ASF Pong");
            } else {
                MessageCenter.getInstance().put(this, "ASF Pong message error");
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "Connect failed");
            return null;
        }
        MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities");
        resMessage = ipmiMessagingCommand.GetChannelAuthenticationCapabilitiesCommand();
        if (resMessage != null) {
            // Any nonzero completion code stops the login and posts the generic code text.
            if (resMessage.completionCode == 0) {
                MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities finished");
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities error");
            return null;
        }
        // get session challenge
        byte[] challengeString = new byte[16];
        MessageCenter.getInstance().put(this, "Get Session Challenge");
        // Reply data must have at least 20 bytes: a 4-byte temporary session ID, then the 16-byte
        // challenge. Only the challenge is kept here and passed to activation.
        resMessage = ipmiMessagingCommand.GetSessionChallengeCommand(config.getUserName());
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                if (resMessage.data == null || resMessage.data.length < 20) {
                    MessageCenter.getInstance().put(this, "Get Session Challenge Error");
                    return null;
                }
                //0-3 temporary session id, used by subsequent session activation command
                //4-19 challenge string, used in md5 and md2 password calculation
                System.arraycopy(resMessage.data, 4, challengeString, 0, 16);
                MessageCenter.getInstance().put(this, "Get Session Challenge finished");
            } else {
                // The case labels are negative, so they match code bytes in signed form; -127 is
                // 0x81 and -126 is 0x82.
                switch (resMessage.completionCode) {
                    case -127:
                        MessageCenter.getInstance().put(this, "invalid user name");
                        break;
                    case -126:
                        MessageCenter.getInstance().put(this, "null user name (User 1) not enabled");
                        break;
                    default:
                        MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "Get Session Challenge Error");
            return null;
        }
        //activate session
        MessageCenter.getInstance().put(this, "Activate Session");
        // Activation asks for MD5, using the configured privilege and the challenge from the
        // previous step.
        resMessage = ipmiMessagingCommand.activateSessionCommand(RMCPSession.AUTH_TYPE_MD5, config.getPrivilege(), challengeString);
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // The reply needs 10 bytes: auth type at 0, session ID at 1-4, starting inbound
                // sequence at 5-8 and maximum privilege at 9.
                if (resMessage.data == null || resMessage.data.length < 10) {
                    MessageCenter.getInstance().put(this, "activate Session Error");
                    return null;
                }
                // accquire 1B Auth type + 4B Session ID + 4B session sequence
                byte[] sessionID = new byte[4];
                byte[] inboundSeq = new byte[4];
                byte authType = resMessage.data[0];
                System.arraycopy(resMessage.data, 1, sessionID, 0, 4);
                System.arraycopy(resMessage.data, 5, inboundSeq, 0, 4);
                byte maxPrivilegeLevel = resMessage.data[9];
                // Copied into the existing arrays rather than replacing them, so the session keeps
                // its own four-byte buffers.
                System.arraycopy(sessionID, 0, rmcp.rmcpSession.sessionID, 0, 4);
                // Both counters start from the same value, and RMCP advances them together after
                // each good reply.
                System.arraycopy(inboundSeq, 0, rmcp.rmcpSession.inboundSessionSeq, 0, 4);
                System.arraycopy(inboundSeq, 0, rmcp.rmcpSession.sessionSeq, 0, 4); // the next packet carries it
                MessageCenter.getInstance().put(this, "Activate Session Successfully");
            } else {
                switch (resMessage.completionCode) {
                    case -127:
                        MessageCenter.getInstance().put(this, "No session slot available (BMC cannot accept any more sessions)");
                        break;
                    case -126:
                        MessageCenter.getInstance().put(this, "No slot available for given user. (Limit of user sessions allowed under that name has been reached)");
                        break;
                    case -125:
                        MessageCenter.getInstance().put(this, "No slot available to support user due to maximum privilege capability");
                        break;
                    case -124:
                        MessageCenter.getInstance().put(this, "session sequence number out-of-range");
                        break;
                    case -123:
                        MessageCenter.getInstance().put(this, "invalid Session ID in request");
                        break;
                    case -122:
                        MessageCenter.getInstance().put(this, "requested maximum privilege level exceeds user and/or channel privilege limit");
                        break;
                     default:
                        MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "activate Session Error");
            return null;
        }
        //Set session Privilege level
        MessageCenter.getInstance().put(this, "Set Session Privilege Level");
        // The requested level comes from the config; the first data byte of the reply is the level
        // granted.
        resMessage = ipmiMessagingCommand.setSessionPrivilegeLevelCommand(config.getPrivilege());
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {
                // return privilege level
                MessageCenter.getInstance().put(this, "Set Session Privilege Level finished. Level = " + resMessage.data[0]);
                // Set only after every step has succeeded. From here, send computes auth codes,
                // uses the 25-byte session block and reads replies at offset 29.
                rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_MD5;
                return rmcp;
            } else {
                switch (resMessage.completionCode) {
                    case -128:
                        MessageCenter.getInstance().put(this, "Requested level not available for this user");
                        break;
                    case -127:
                        MessageCenter.getInstance().put(this, "Requested level exceeds Channel and/or User Privilege Limit");
                        break;
                    case -126:
                        MessageCenter.getInstance().put(this, "Cannot disable User Level authentication");
                        break;
                    default:
                        MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                }
                return null;
            }
        } else {
            MessageCenter.getInstance().put(this, "set Session Privilege Level Error");
            return null;
        }
    }

    /**
     * Returns true only when the host accepts Close Session; on failure the proxy and socket stay
     * open. ipmiMessagingCommand is assigned early in startup, so this also runs after a startup
     * that failed partway.
     */
    public boolean closeSession() {
        if (ipmiMessagingCommand != null) {
            IPMIMessage resMessage = ipmiMessagingCommand.closeSessionCommand();
            if (resMessage != null) {
                if (resMessage.completionCode == 0) {
                    MessageCenter.getInstance().put(this, "Close session successfully");
                    rmcp.stopProxy();
                    closeSocket();
                    return true;
                } else {
                    MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
                    return false;
                }
            } else {
                MessageCenter.getInstance().put(this, "Close session Error");
                return false;
            }
        } else {
            // Reached when startup was never called.
            MessageCenter.getInstance().put("messageingCommand is null");
            return false;
        }
    }

    /**
     * Needs startup to have run, since rmcp is only assigned there.
     */
    public void closeSocket() {
        rmcp.closeSocket();
    }

    /**
     * Manual check: logs in at privilege 4, runs three example user commands, then closes the
     * session. A null from startup is reported as a network error.
     */
    public static void main(String[] args) {
        RMCPSessionController rmcpSessionStartup = new RMCPSessionController();
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.245");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);

        RMCP rmcp = (RMCP) rmcpSessionStartup.startup(config);
        if (rmcp != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            // get user access example
            IPMIMessage resMessage = rmcpSessionStartup.ipmiMessagingCommand.getUserAccessCommand((byte) 0x01, (byte) 0x02);
            if (resMessage != null) {
                MessageCenter.getInstance().put("Get User Access = " + ByteUtility.bytesToHex(resMessage.data));
            }
            // set user name example
            resMessage = rmcpSessionStartup.ipmiMessagingCommand.setUserNameCommand((byte) 0x03, "Robin");
            if (resMessage != null) {
                MessageCenter.getInstance().put("Set userID = 0x03 , user name to \"Robin\" ");
            }

            // get user name example
            resMessage = rmcpSessionStartup.ipmiMessagingCommand.getUserNameCommand((byte) 0x03);
            if (resMessage != null) {
                MessageCenter.getInstance().put("Get user name 0x03 =" + new String(resMessage.data).trim());
            }
            rmcpSessionStartup.closeSession();
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }
}
