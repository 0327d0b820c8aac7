/*
 * Holds the connection settings for one IPMI endpoint and orders endpoints for display lists. The
 * settings are transport type, address, port, credentials, privilege, timing, cipher suite and
 * proxy. When serialized, the user name and password are AES-encrypted with a key built from the
 * ip field and written as hex, then turned back into plain text on the live object and again when
 * read back. getTagLocInBackGround fills the transient mbName, fwType and tagLocSDR fields from
 * the device on a separate thread. compareTo reads those same fields under the static sortType and
 * isAscending settings, so a sort run before that thread finishes sees null board, firmware and
 * location data.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.algo.AES_CBC_128;
import com.velvera.ipmi.loc.TagLocSDR;
import com.velvera.ipmi.text.StatusPrompt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IPMIInterfaceConfig implements Serializable, Comparable
{
    /**
     * Transport type codes kept in type; setType stores any int as given, with no check against
     * these values.
     */
    public static final int RMCP = 0;
    public static final int RMCPPlus = 1;
    public static final int KCS = 2;    
    public static final int SMIC = 3;

    /**
     * Privilege level codes, numbered 1 to 5 as in IPMI session privilege levels; privilege
     * defaults to the administrator level.
     */
    public static final byte PRIVILEGE_CALLBACK = 1;
    public static final byte PRIVILEGE_USER = 2;
    public static final byte PRIVILEGE_OPERATOR = 3;
    public static final byte PRIVILEGE_ADMINISTRATOR = 4;
    public static final byte PRIVILEGE_OEM = 5;

    private int type;
    private String userName;
    private String password;
    private byte privilege = IPMIInterfaceConfig.PRIVILEGE_ADMINISTRATOR;

    private String ip;
    /**
     * 623 is the well-known UDP port for IPMI over LAN (RMCP).
     */
    private int port = 623;

    /**
     * Defaults for timeout, retry count and cipher suite ID; this class only stores them and hands
     * them back through the getters.
     */
    private int timeout = 5;
    private int retry = 5;
    private byte cipherSuiteID = 3;
    
    /**
     * Null means no proxy; this field is not transient, so a non-null ProxyConfig must itself be
     * serializable or defaultWriteObject throws NotSerializableException.
     */
    private ProxyConfig proxyConfig = null;
    /**
     * These three are transient, so they are lost on serialization and refilled only by
     * getTagLocInBackGround, whose thread writes them directly.
     */
    public transient  TagLocSDR  tagLocSDR = null;
    public transient  String    mbName;
    public transient  String    fwType;

    // OEM Kg key
    byte[] KG = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    /**
     * Returns the array itself rather than a copy, so writing into the returned array changes this
     * config's key.
     */
    public byte[] getOEMKG()
    {
        return KG;
    }    

    public void setType(int type)
    {
        this.type = type;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public void setRetry(int retry)
    {
        this.retry = retry;
    }

    public void setPrivilege(byte privilege)
    {
        this.privilege = privilege;
    }

    public void setCipherSuiteID(byte cipherSuiteID)
    {
        this.cipherSuiteID = cipherSuiteID;
    }

    public void setProxyConfig(ProxyConfig proxyConfig)
    {
        this.proxyConfig = proxyConfig;
    }

    public int getType()
    {
        return type;
    }

    public String getIp()
    {
        return ip;
    }

    public int getPort()
    {
        return port;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public int getRetry()
    {
        return retry;
    }

    public byte getPrivilege()
    {
        return privilege;
    }

    public byte getCipherSuiteID()
    {
        return cipherSuiteID;
    }

    public ProxyConfig getProxyConfig()
    {
        return proxyConfig;
    }





    /**
     * Encrypts userName and password in place only for the default write, then decrypts them back
     * so the live object keeps plain text afterwards; ip is written unencrypted because readObject
     * needs it to rebuild the key.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        userName = encode(ip, userName);
        password = encode(ip, password);
        s.defaultWriteObject();

        userName = decode(ip, userName);
        password = decode(ip, password);
    }

    /**
     * defaultReadObject has already restored ip here, which decode needs to derive the same key
     * writeObject used.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();

        userName = decode(ip, userName);
        password = decode(ip, password);
    }

    /**
     * One cipher instance and one IV are shared by every config and every encode and decode call;
     * decode recovers the text only with the same IV encode used.
     */
    private static transient AES_CBC_128 aes = new AES_CBC_128();
    private static byte[] iv = new byte[] {8, 2, 2, 6, 3, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Rebuilds the key from hostname, parses the text after the first comma as hex and decrypts
     * it. With no comma, indexOf gives -1, so the whole value is parsed. Null stays null; if the
     * hex cannot be parsed or the cipher returns null, the value comes back unchanged.
     */
    public String decode(String hostname, String value)
    {
        if (value == null)
        {
            return null;
        }

        byte[] key = new byte[16];
        int hostNameLength = hostname.getBytes().length;
        System.arraycopy(hostname.getBytes(), 0, key, 0, (hostNameLength > 16) ? 16 : hostNameLength);

        String encryptedStr = value.substring(value.indexOf(",") + 1, value.length());

        byte[] input = null;

        try
        {
            input = ByteUtility.toBinArray(encryptedStr);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return value;
        }

        byte[] decrypted = aes.decrypt(iv, key, input);

        if (decrypted == null)
        {
            return value;
        }

        // trim drops the trailing zero bytes that encode added as padding, and also any leading or
        // trailing spaces of the original text.
        return new String(decrypted).trim();


    }

    /**
     * Returns only the hex of the ciphertext with no comma prefix; decode accepts that because it
     * parses from index 0 when no comma is found.
     */
    public String encode(String hostname, String value)
    {
        byte[] key = new byte[16];
        int hostNameLength = hostname.getBytes().length;
        System.arraycopy(hostname.getBytes(), 0, key, 0, (hostNameLength > 16) ? 16 : hostNameLength);

        // Pads with zero bytes to the next multiple of 16 and always adds at least one byte: a
        // 5-byte value becomes 16 bytes, a 16-byte value becomes 32.
        byte[] input = new byte[value.getBytes().length + (16 - value.getBytes().length % 16)];
        System.arraycopy(value.getBytes(), 0, input, 0, value.getBytes().length);

        byte[] encryptedBytes = aes.encrypt(iv, key, input);
        String encodeStr = ByteUtility.bytesToHexNoSpace(encryptedBytes);

        return encodeStr;
    }
    
    /**
     * Starts a thread and returns at once; fwType, mbName and tagLocSDR of this object are filled
     * as the thread gets each result, and every early return just ends the thread, leaving the
     * fields not yet reached as they were.
     */
    public void getTagLocInBackGround(){
        Thread thread = new Thread() {
        public void run() {
            // The fresh config copies only ip and credentials, with administrator privilege, so
            // this object's port, timeout, retry, cipher suite and proxy are not used; the new
            // object's defaults apply.
            IPMIInterfaceConfig config =new IPMIInterfaceConfig();
            config.setIp(ip);
            config.setUserName(userName);
            config.setPassword(password);
            config.setPrivilege(PRIVILEGE_ADMINISTRATOR);
            
            try {
                fwType = StatusPrompt.getFWType(config);                
            } catch (Exception ex2) {
                return;
            }            
            // "UNKNOWN" becomes an empty string, which compareToBMC treats as present (unlike
            // null) and orders before any non-empty value.
            if (fwType.equals("UNKNOWN"))    {
                fwType="";
            }            
            
            
            // Waits while another access to this host is in progress: up to five checks with
            // 2-second sleeps between them; if the host is still busy at the fifth check (after
            // about 8 seconds) the thread ends without querying.
            for ( int j=0;j<5;j++ ) {            
                if (!HostSyncAccess.getInsatnce().isHostAccessingNow(ip) ) break;            
                if ( j==4 ) return;
                try {
                    sleep(2000);
                } catch (InterruptedException ex) {                    
                }
            }   
            
            
            // Both commands start with a null interface; the loop below copies ipmiOEMLocCommand's
            // interface into ipmiOEMCommand once the session exists.
            IPMIOEMLocCommand   ipmiOEMLocCommand   = new IPMIOEMLocCommand(null);
            IPMIOEMCommand          ipmiOEMCommand          =  new IPMIOEMCommand(null); 
            ISessionController  sessionController   =   null;
            
            try
            {                
                sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config, ipmiOEMLocCommand);   
                if ( sessionController == null ) {
                    return;
                }
            }catch (Exception ex1)
            {
                return;
            }
            

   
            // Retries both reads after a 5-second pause on each IPMIException: i runs from 0 to 5
            // across failures, so there are at most six attempts before the loop breaks with
            // tagLocSDR unset. mbName is assigned before getTagLocSDR runs, so it can be set even
            // when the location read fails.
            for ( int i =0;;) {
                try
                {
                    ipmiOEMCommand.setIPMIInterface(ipmiOEMLocCommand.getIPMIInterface());
                    mbName =  ipmiOEMCommand.getBoardModel(); 
                    TagLocSDR    aTagLocSDR  = ipmiOEMLocCommand.getTagLocSDR();
                    tagLocSDR =    aTagLocSDR;     
                } catch (IPMIException ex) {    
                    try {
                        sleep(5000);
                        
                    } catch (InterruptedException ex1) { 
                    }
                       if ( i++ != 5)
                            continue;                    
                }
                break ;
            }
            
            // Reached both after success and after the retries run out, so the session is closed
            // and the host released in either case.
            sessionController.closeSession();
            
            HostSyncAccess.getInsatnce().release(ip);
            
  
          
        }
    };
    thread.start();        
           
        
    }

    //
    //keys compareTo can sort on
    //
    public enum SORT_TYPE {
        /**
         * ORG makes every pair compare equal, so a stable sort leaves the list in its existing
         * order.
         */
        ORG,  IP, BOARD, LOC, DC, ROOM, ROW, RACK, NUM, TYPE, BMC
    }
    /**
     * Static, so one setting governs every compareTo call in the program; set both before sorting
     * and leave them alone while a sort runs.
     */
    public static SORT_TYPE sortType = SORT_TYPE.IP;
    public static boolean isAscending = true;    
    
    
    
    
    /**
     * Dispatches on sortType to one key comparison; for descending order a result of 1 becomes -1
     * and -1 becomes 1, while 0 is kept. A non-IPMIInterfaceConfig argument fails the cast inside
     * the key method with ClassCastException.
     */
    public int compareTo(Object o) {

        int value=0;
        
        if(sortType==SORT_TYPE.IP) {
            value = compareToIP(o);
        } else if (sortType==SORT_TYPE.BOARD) {
            value = compareToBoard(o);
        } else if (sortType==SORT_TYPE.LOC) {
            value = compareToLoc(o);
        } else if (sortType==SORT_TYPE.DC) {
            value = compareToDC(o);
        } else if (sortType==SORT_TYPE.ROOM) {
            value = compareToRoom(o);
        } else if (sortType==SORT_TYPE.ROW) {
            value = compareToRow(o);
        } else if (sortType==SORT_TYPE.RACK) {
            value = compareToRack(o);
        } else if (sortType==SORT_TYPE.NUM) {
            value = compareToNum(o);
        } else if (sortType==SORT_TYPE.TYPE) {
            value = compareToType(o);
        } else if (sortType==SORT_TYPE.BMC) {
            value = compareToBMC(o);
        } else if (sortType==SORT_TYPE.ORG) {
            value = compareToOrg(o);
        }
        if (!isAscending) {
            if (value == 1)
                value = -1;
            else if (value == -1)
                value = 1;
        }
        return value;
    }
    
    public int compareToOrg(Object o) {
        return 0;    
    }
    
    
    //compare my to ip of another IPMIConfig 
    public  int  compareToIP(Object o) {

        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o;            
          
        byte[] ip1 = ByteUtility.ipToBytes(ip);
        byte[] ip2 = ByteUtility.ipToBytes(config2.getIp());
        
        for ( int i=0;  i<ip1.length;i++ ) {
            if ( (ip1[i]&0xFF) == (ip2[i]&0xFF) ) continue;
            return     ((ip1[i]&0xFF) > (ip2[i]&0xFF)) ? 1 : -1  ; 
        }
        return 0;
    }

    /**
     * A null mbName on this object is checked first and sorts it before the other; otherwise the
     * names are compared as strings.
     */
    public  int  compareToBoard(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o;  
        
        
        if ( mbName == null ) 
            return -1;
        
        if ( config2.mbName == null ) {
            return  1;
        }
  
        return mbName.compareTo(config2.mbName);
    }    

    /**
     * Orders by location from broadest to narrowest: data center, room, row, rack, then major and
     * minor number. The first nonzero result wins.
     */
    public  int  compareToLoc(Object o) {
        int value=0;
        
        value = compareToDC(o);
        if (value !=0 )
            return value;
        
        value = compareToRoom(o);
        if (value !=0 )
            return value;        
        
        value = compareToRow(o);
        if (value !=0 )
            return value;        
        
        value = compareToRack(o);
        if (value !=0 )
            return value;        
        
        value = compareToNum(o);
        if (value !=0 )
            return value;        
        
        return value;
    }    
    
    /**
     * The location keys share one rule: if this object has no tagLocSDR it sorts first, else if
     * the other has none this one sorts after. Otherwise the numeric field decides, giving -1, 0
     * or 1.
     */
    public  int  compareToDC(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        
        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.dataCenter == config2.tagLocSDR.tagLoc.dataCenter )
            return 0;

        return ( tagLocSDR.tagLoc.dataCenter > config2.tagLocSDR.tagLoc.dataCenter ) ?  1 : -1;
    }
    public  int  compareToRoom(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        
        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.room == config2.tagLocSDR.tagLoc.room )
            return 0;

        return ( tagLocSDR.tagLoc.room > config2.tagLocSDR.tagLoc.room ) ?  1 : -1;
    }
    public  int  compareToRow(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        
        
        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.row == config2.tagLocSDR.tagLoc.row )
            return 0;

        return ( tagLocSDR.tagLoc.row > config2.tagLocSDR.tagLoc.row ) ?  1 : -1;
    }    
    public  int  compareToRack(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        

        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.rack == config2.tagLocSDR.tagLoc.rack )
            return 0;

        return ( tagLocSDR.tagLoc.rack > config2.tagLocSDR.tagLoc.rack ) ?  1 : -1;
        
    }    
    /**
     * The major number decides first and the minor number only when majors are equal, e.g. 3/7
     * against 3/2 gives 1 and 2/9 against 3/0 gives -1.
     */
    public  int  compareToNum(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        

        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.majorNumber == config2.tagLocSDR.tagLoc.majorNumber ) {
            if ( tagLocSDR.tagLoc.minorNumber == config2.tagLocSDR.tagLoc.minorNumber )
                return 0;
            
            return ( tagLocSDR.tagLoc.minorNumber > config2.tagLocSDR.tagLoc.minorNumber ) ?  1 : -1;
        }
        return  ( tagLocSDR.tagLoc.majorNumber > config2.tagLocSDR.tagLoc.majorNumber ) ?  1 : -1;
        
    }       
    /**
     * TYPE sorts by the mbType field of the tag location, not by this object's transport type
     * field.
     */
    public  int  compareToType(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
        

        if (tagLocSDR == null)
            return -1;
        if (config2.tagLocSDR == null)
            return 1;
        if ( tagLocSDR.tagLoc.mbType == config2.tagLocSDR.tagLoc.mbType )
            return 0;

        return ( tagLocSDR.tagLoc.mbType > config2.tagLocSDR.tagLoc.mbType ) ?  1 : -1;
    }

    
    /**
     * Uses the same null rule as the location keys, applied to fwType, then compares the strings.
     */
    public int compareToBMC(Object o) {
        IPMIInterfaceConfig config2 = (IPMIInterfaceConfig)o; 
                     
        if (fwType == null)
            return -1;
        if (config2.fwType == null)
            return 1;
          
        return fwType.compareTo(config2.fwType);            
    } 

}
