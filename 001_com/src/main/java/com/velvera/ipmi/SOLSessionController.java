/*
 * Sets up and runs a Serial-over-LAN session. startup picks a session controller for the config,
 * logs in and binds the command objects to the resulting network interface. It then activates the
 * SOL payload by the RMCP or RMCP+ path. After activation the interface listens and a timer sends
 * a keep-alive every five seconds. dropKey sends typed bytes as SOLMessages with a sequence number
 * cycling 1 to 15. The tracked variants remember each message until update sees its ACK.
 * closeSession undoes activation in reverse order.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.sol.SOLPacketSender;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every method other than startup uses ipmiNetworkInterface, so startup must have returned a
 * non-null interface first.
 */
public class SOLSessionController implements ISessionController, Observer{
    ISessionController sessionController;
    IPMIGlobalCommand ipmiGlobalCommand;
    IPMIChassisCommand ipmiChassisCommand;
    IPMIMessagingCommand ipmiMessagingCommand;
    IPMIPayloadCommand ipmiPayloadCommand;
    IPMISOLCommand ipmiSOLCommand;
    IPMINetworkInterface ipmiNetworkInterface;
    IPMIInterfaceConfig ipmiInterfaceConfig;


    public static int solTimeout = 500;
    byte baudRate = 0;
    /**
     * Pending messages keyed by their sequence number as Byte. Because numbers repeat after 15, a
     * new message with a reused number replaces any older entry still waiting.
     */
    HashMap  solSeqToSolMessage;
    /**
     * Next sequence number to send. It starts at 1 and incSOLSequnce keeps it in 1..15, so 0 is
     * never used.
     */
    byte solSequence = 1;
    /**
     * Set only by the two activation paths; closeSession tears down SOL only when this is true.
     */
    public boolean isSOLActivated = false;
    
    public SOLSessionController(){
        solSeqToSolMessage = new HashMap();
    }
    
    public void setBaudRate(byte baudRateIndex) {
        this.baudRate = baudRateIndex;
    }

    /**
     * Returns null and posts an error message when no controller fits the config or the login
     * yields no interface. The command objects are created with null and only bound once the
     * interface exists.
     */
    public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
        sessionController = IPMIVersion.getSessionController(config);
        if(sessionController == null) {
            MessageCenter.getInstance().put(this, "Network error 1");
            return null;
        }
        
        ipmiGlobalCommand = new IPMIGlobalCommand(null);
        ipmiChassisCommand = new IPMIChassisCommand(null);
        ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ipmiPayloadCommand = new IPMIPayloadCommand(null);
        ipmiSOLCommand = new IPMISOLCommand(null);
        ipmiInterfaceConfig = config;
        
        ipmiNetworkInterface = sessionController.startup(config);
        
        if(ipmiNetworkInterface != null) {
            if(ipmiNetworkInterface instanceof RMCP) {
                MessageCenter.getInstance().put(this, "RMCP Login successfully");
            } else if (ipmiNetworkInterface instanceof RMCPPlus) {
                MessageCenter.getInstance().put(this, "RMCP+ Login successfully");
            }
            ipmiGlobalCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiChassisCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiMessagingCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiPayloadCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSOLCommand.setIPMIInterface(ipmiNetworkInterface);
            
            // Neither activation path is taken for an interface that is neither RMCP nor RMCP+.
            // The interface is still returned, with isSOLActivated left false.
            if(ipmiNetworkInterface instanceof RMCP) {
                activatePayloadByRMCP(config);
            } else if (ipmiNetworkInterface instanceof RMCPPlus) {
                activatePayloadByRMCPPlus(config);
            }
            return ipmiNetworkInterface;
        } else {
            MessageCenter.getInstance().put(this, "Network error 2");
            return null;
        }
    }
    
       
    /**
     * The RMCP path activates the payload with false and skips the user and SOL parameter setup
     * done for RMCP+.
     */
    private void activatePayloadByRMCP(IPMIInterfaceConfig config) {
        boolean result = ipmiPayloadCommand.activateSOLPayload(false);
        if(result) {
            MessageCenter.getInstance().put(this, "activate SOL ok");
            ipmiNetworkInterface.startListen();
            keepSession(true);
            isSOLActivated = true;
        } else {
            isSOLActivated = false;
            MessageCenter.getInstance().put(this, "activate SOL failed");
        }
    }
    
    /**
     * The user ID is looked up by name before anything else, because setUserPayloadForSOL needs
     * it.
     */
    private void activatePayloadByRMCPPlus(IPMIInterfaceConfig config) {
        byte userID = ipmiMessagingCommand.getUserIDByName(config.getUserName());
        // SOL enable, retry settings, the user payload and the bit rate are written only at
        // privilege level 4. At other levels activation is tried with the BMC's current settings.
        if(config.getPrivilege()==4) {
            byte data = 0;
            if(CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) > 0) {
                data |= 0x40;
            }
            if(CipherSuite.getConfidentialityAlgorithmByID(config.getCipherSuiteID()) > 0) {
                data |= 0x80;
            }
            
            ipmiSOLCommand.setSOLEnable();
            ipmiSOLCommand.setSOLRetry((byte)0x07, (byte)100);
            ipmiPayloadCommand.setUserPayloadForSOL(userID);

            // A baudRate of 0 leaves the bit rate unchanged. Otherwise the same index is written
            // to both the non-volatile and volatile settings.
            if(baudRate != 0) {
                ipmiSOLCommand.setSOLBitRateNonVolatile(baudRate);
                ipmiSOLCommand.setSOLBitRateVolatile(baudRate);
            }        
        }
        
        // The flag is true for any non-zero cipher suite. Example: suite 3 gives true, suite 0
        // gives false.
        boolean result = ipmiPayloadCommand.activateSOLPayload(config.getCipherSuiteID()>0?true:false);
        if(result) {
            MessageCenter.getInstance().put(this, "activate SOL ok");
            ipmiNetworkInterface.startListen();
            keepSession(true);
            isSOLActivated = true;
        } else {
            isSOLActivated = false;
            MessageCenter.getInstance().put(this, "activate SOL failed");
        }
    }
    
    /**
     * @see com.velvera.ipmi.ISessionController#closeSession()
     */
    public boolean closeSession() {
        // r2 is never assigned later, so the result is r1: the outcome of deactivation, or false
        // when SOL was never activated. Keep-alive and listening stop before the payload is
        // deactivated. Any exception from the underlying close is ignored, so it does not change
        // the result. stopProxy runs in both cases.
        boolean r1= false, r2=false;
        if(isSOLActivated) {
            keepSession(false);
            ipmiNetworkInterface.stopListen();
            if(r1 = ipmiPayloadCommand.deactivateSOLPayload()) {
                MessageCenter.getInstance().put(this, "deactivate SOL ok");
            } else {
                MessageCenter.getInstance().put(this, "deactivate SOL fail");
            }           
            try { sessionController.closeSession(); } catch(Exception e){}   
        }
        ipmiNetworkInterface.stopProxy();
        return r1;
    }
    
    Timer timer;
    /**
     * true starts a new Timer that sends the first keep-alive at once and then one every 5000 ms.
     * false cancels it and must follow a true call, since timer is null otherwise.
     */
    public void keepSession(boolean flag) {
        if(flag) {
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    ipmiGlobalCommand.dropGetDeviceIDCommand();
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 0, 5000);
        } else {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Wraps after 15. Example: 15 becomes 16, which is reset to 1.
     */
    public void incSOLSequnce() {
        solSequence++;
        if(solSequence > 15) {
            solSequence = 1;
        }
    }

    SOLPacketSender solPacketSender = null;
    /**
     * The tracked form: it records the sender so update can release its storage, stores the
     * message under its sequence number and starts a Timeout for that number before advancing the
     * sequence.
     */
    public void dropKey(byte key, SOLPacketSender solPacketSender) {
        this.solPacketSender = solPacketSender;
        
        SOLMessage solMessage = new SOLMessage();
        solMessage.setPacketSequenceNumber(solSequence);
        solMessage.setPacketACKandNACKSequenceNumber((byte)0x0);      
        solMessage.setOperation((byte)0x0);
        solMessage.setCharacterCount((byte)0x0);
        solMessage.data = new byte[1];
        solMessage.data[0] = key;
        solSeqToSolMessage.put(new Byte(solMessage.getPacketSequenceNumber()), solMessage);
        ipmiNetworkInterface.drop(solMessage);
        new Timeout(this, solPacketSender, solMessage.getPacketSequenceNumber()).start();
        incSOLSequnce();  
    }
    
    /**
     * The multi-byte tracked form. All of keys goes into one message with a single sequence
     * number.
     */
    public void dropKey(byte[] keys, SOLPacketSender solPacketSender) {
        this.solPacketSender = solPacketSender;
        
        SOLMessage solMessage = new SOLMessage();
        solMessage.setPacketSequenceNumber(solSequence);
        solMessage.setPacketACKandNACKSequenceNumber((byte)0x0);    
        solMessage.setOperation((byte)0x0); 
        solMessage.setCharacterCount((byte)0x0);
        solMessage.data = new byte[keys.length];
        solMessage.getPacketSequenceNumber();
        System.arraycopy(keys,0, solMessage.data, 0, keys.length);
        solSeqToSolMessage.put(new Byte(solMessage.getPacketSequenceNumber()), solMessage);
        ipmiNetworkInterface.drop(solMessage);  
        new Timeout(this, solPacketSender, solMessage.getPacketSequenceNumber()).start();    
        incSOLSequnce();
    }
    
    /**
     * The untracked form. Nothing is stored and no Timeout starts, so an ACK for this sequence
     * number finds no map entry, unless an older tracked message with the same number is still
     * pending.
     */
    public void dropKey(byte key) {     
        SOLMessage solMessage = new SOLMessage();
        solMessage.setPacketSequenceNumber(solSequence);
        solMessage.setPacketACKandNACKSequenceNumber((byte)0x0);
        solMessage.setOperation((byte)0x0);      
        solMessage.setCharacterCount((byte)0x0);
        solMessage.data = new byte[1];
        solMessage.data[0] = key;
        ipmiNetworkInterface.drop(solMessage);
        
        incSOLSequnce();    
    }
    
    public void dropKey(byte[] keys) {
        SOLMessage solMessage = new SOLMessage();
        solMessage.setPacketSequenceNumber(solSequence);
        solMessage.setPacketACKandNACKSequenceNumber((byte)0x0);    
        solMessage.setOperation((byte)0x0); 
        solMessage.setCharacterCount((byte)0x0);
        solMessage.data = new byte[keys.length];
        solMessage.getPacketSequenceNumber();
        System.arraycopy(keys,0, solMessage.data, 0, keys.length);
        ipmiNetworkInterface.drop(solMessage);
        
        incSOLSequnce();
    }

    //receive ACK from interface and, if it is a pending one, delete it from HashMap
    public void update(Observable o, Object arg) {
        // Byte arrays from the interface are ignored here. Only a Byte ACK is handled.
        if(arg instanceof byte[]){
        }else if(arg instanceof Byte){
            Byte ack = (Byte)arg;
            
            // A Byte key matches by value, so a newly boxed ACK finds the stored entry. allowGet
            // is called only when a pending message was removed and a sender has been recorded.
            if(solSeqToSolMessage.containsKey(ack)) {
                solSeqToSolMessage.remove(ack);
                if(solPacketSender != null)
                    solPacketSender.storage.allowGet();
            }
        }
    }
    
    /**
     * A standalone demo. It logs in with cipher suite 3 at privilege level 4 and reports whether
     * SOL came up. It then sends the characters S, O, L and a carriage return twice, one second
     * apart, and closes the session.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.1.118");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setCipherSuiteID((byte)3);
        config.setPrivilege((byte)0x04);
        SOLSessionController solSessionController = new SOLSessionController();
        solSessionController.startup(config);
        
        if(solSessionController.isSOLActivated) {
            MessageCenter.getInstance().put("SOL activate OK");
        } else {
            MessageCenter.getInstance().put("SOL activate failed");
        }
        

        try{ Thread.sleep(1000); } catch(InterruptedException e){ };
        for(int i= 0;i<2;i++) {
            byte[] keys = new byte[]{(byte)'S',(byte)'O',(byte)'L', 0x0d};
            solSessionController.dropKey(keys);          
            try{ Thread.sleep(1000); } catch(InterruptedException e){ };
        }        
        
        
        boolean result = solSessionController.closeSession();
        MessageCenter.getInstance().put("close session :" + result);
    }
}
