/*
 * Prepares and starts a firmware update for one BMC found on the network. doInitialTask logs in
 * with the first configured IPMI account that works and checks out-of-band BIOS update support. It
 * then reads the MAC, GUID, board id and firmware version, matches the board against the ECO list
 * and fetches a product key from a key server over a socket. Finally it closes the session, fills
 * a BTaskVariable, turns the ECO script into a task flow using the working account, starts that
 * flow and records its task id on the shared TaskTarget.
 */
package com.velvera.ipmi.task.mbtauto;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.task.BTaskFactory;
import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.BTaskVariable;
import com.velvera.ipmi.task.flow.TaskTarget;
import com.velvera.ipmi.text.MOut;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;
import java.util.StringTokenizer;

public class InitialTask {
    boolean isDebug = false;
    /**
     * Shared with the caller; doInitialTask writes its ip, mac and taskID.
     */
    TaskTarget target;
    MBTConfig mbtConfig;
    ECOInfoList ecoInfoList;


    String bmcMACAddress;
    byte[] bmcGUID;
    String bmcBoardID;
    String bmcVer;
    String bmcProductKey;
    String bmcIP;

    /**
     * Set by login and closed by logout; stays null if no account succeeds.
     */
    ISessionController sessionController = null;
    /**
     * Reused across login attempts and left holding the account that succeeded, which
     * doInitialTask passes on to the task flow.
     */
    IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
    IPMILanCommand ipmiLanCommand;

    MOut out;

    public InitialTask(String ip, TaskTarget target, ECOInfoList ecoInfoList,
                       MBTConfig mbtConfig) {
        this.bmcIP = ip;
        this.target = target;
        this.ecoInfoList = ecoInfoList;
        this.mbtConfig = mbtConfig;
    }

    /**
     * Tries the accounts in configured order and stops at the first session that opens. An
     * IPMIException moves on to the next account, while any other exception propagates. Returns
     * false if every account fails or the list is empty.
     */
    public boolean login() throws Exception {
        for (int i = 0; i < mbtConfig.ipmiAccounts.size(); i++) {
            ipmiInterfaceConfig.setIp(bmcIP);
            ipmiInterfaceConfig.setUserName(mbtConfig.ipmiAccounts.get(i).username);
            ipmiInterfaceConfig.setPassword(mbtConfig.ipmiAccounts.get(i).password);
            ipmiInterfaceConfig.setRetry(0);
            ipmiInterfaceConfig.setTimeout(10);
            ipmiLanCommand = new IPMILanCommand(null);
            try {
                sessionController = SessionControllerFactory.
                    createSessionControllerWithAutomaticllyCheckPrivilegeEx(
                        ipmiInterfaceConfig, ipmiLanCommand);
                return true;
            }
            catch (IPMIException ex) {
                //login failed, try the next account
            }
        }
        return false;
    }

    public void logout() throws Exception {
        sessionController.closeSession();
    }

    public void doInitialTask() throws Exception {
        boolean isConnect = login();
        if (isConnect == false)
            throw new Exception("IP = " + bmcIP + " login failed");

        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiLanCommand.
            getIPMIInterface());
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(
            ipmiLanCommand.getIPMIInterface());
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(
            ipmiLanCommand.getIPMIInterface());
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(
            ipmiLanCommand.getIPMIInterface());

        //check if out-of-band BIOS update is supported
        if (checkIfSupportBIOSUpdate() == false) {
            // Failures between login and the logout below close the session first; from the script
            // load onward, the session is already closed.
            logout();
            throw new Exception("OOB is not supported");
        }

        //get MAC address
        bmcMACAddress = ipmiLanCommand.getMAC2Ex();

        //get GUID
        bmcGUID = ipmiMessagingCommand.getSystemGUID();

        //get board id
        byte[] b = ipmiOEMCommand.getBoardModelByte();
        // The board id is the hex text of b[0] followed by that of b[1]. It must equal the boardID
        // of a loaded .eco file for the lookup below to succeed.
        bmcBoardID = "" + ByteUtility.byteToHex(b[0]) +
            ByteUtility.byteToHex(b[1]);

        //check if in ECO list
        ECOInfo ecoInfo = ecoInfoList.getECOInfo(bmcBoardID);
        if (ecoInfo == null) {
            logout();
            throw new Exception("IP = " + bmcIP + " (" + bmcMACAddress +
                                ") (" + bmcBoardID + ") is not in ECO list");
        }
        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        // The version text is the first revision as string concatenation renders it, then a dot,
        // then the second revision in hex.
        bmcVer = "" + deviceInfo.firmwareRevision1 +
            "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);

        //get product key
        Result result = getProductKey(mbtConfig.productKeyServer,
                                      mbtConfig.productKeyUsername,
                                      mbtConfig.productKeyPassword,
                                      "1", bmcMACAddress, "NA", 1, "MBT Auto");

        // The key server is asked with product id "1", invoice "NA", request type 1 and note "MBT
        // Auto". Code 0 means success, and any other code aborts.
        if (result.code == 0) {
            bmcProductKey = result.result;
        }
        else {
            logout();
            throw new Exception("Get Product Key error");
        }
        // Closes the session before the task starts; the task flow receives the credentials rather
        // than this session.
        logout();

        //add to processing list
        target.ip = bmcIP;
        target.mac = bmcMACAddress;

        //setup and run the task
        String flashCommand = "";
        // Picks the flash command from the BMC GUID family; a GUID that matches none of the checks
        // leaves it empty.
        if (IPMIMessagingCommand.isAMIX9GUID(bmcGUID))
            flashCommand = "flashr";
        else if (IPMIMessagingCommand.isATENGUID(bmcGUID))
            flashCommand = "flashh";
        else if (IPMIMessagingCommand.isATENAspeedGUID(bmcGUID) ||
                 IPMIMessagingCommand.isMicroBladeCMMGUID(bmcGUID) ||
                 IPMIMessagingCommand.isMicroBladeNodeGUID(bmcGUID))
            flashCommand = "flasha";


        // Collects the per-device values under the $ names. ECO fields that were absent from the
        // file are stored as null.
        BTaskVariable bTaskVariable = new BTaskVariable();
        bTaskVariable.put(BTaskVariable.VAR_MBT_IP_ADDRESS, bmcIP);
        bTaskVariable.put(BTaskVariable.VAR_MBT_MAC_ADDRESS, bmcMACAddress);
        bTaskVariable.put(BTaskVariable.VAR_MBT_BOARD_ID, bmcBoardID);
        bTaskVariable.put(BTaskVariable.VAR_MBT_PRODUCT_KEY, bmcProductKey);
        bTaskVariable.put(BTaskVariable.VAR_MBT_BIOS_FILE_NAME, ecoInfo.
                          biosFile);
        bTaskVariable.put(BTaskVariable.VAR_MBT_BMC_FILE_NAME, ecoInfo.bmcFile);
        bTaskVariable.put(BTaskVariable.VAR_MBT_BMC_VER_1, bmcVer);
        bTaskVariable.put(BTaskVariable.VAR_MBT_FLASH_CMD, flashCommand);
        bTaskVariable.put(BTaskVariable.VAR_MBT_ECO_NUMBER, ecoInfo.ecoNumber);
        bTaskVariable.put(BTaskVariable.VAR_MBT_ECO_NOTE, ecoInfo.note);

        //setup task
        BatchCommand batchCommand = new BatchCommand();
        try {
            batchCommand.load(ecoInfo.script);
        }
        catch (Exception e) {
            // Replaces any load error with one that names the IP, the board id and the script
            // path.
            throw new Exception("IP = " + bmcIP + " (boardID = " + bmcBoardID +
                                ") load command " +
                                ecoInfo.script + " error");
        }

        BTaskFlow taskflow = BTaskFactory.createMBTTaskFlow(bmcIP,
            ipmiInterfaceConfig.getUserName(),
            ipmiInterfaceConfig.getPassword(),
            batchCommand.toStringArray());

        // Registers the variables under the task id before execute, so they are in place when the
        // flow starts.
        BTaskManager.getInstance().putBTaskVariable(taskflow.taskID,
            bTaskVariable);

        BTaskManager.getInstance().execute(taskflow);

        // taskID is set only after execute returns; removeByTaskID in the working list finds the
        // target by this value.
        target.setTaskID(taskflow.taskID);
    }

    /**
     * Builds its own OEM command on the current interface; an IPMIException is treated as no
     * support.
     */
    public boolean checkIfSupportBIOSUpdate() {
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(
            ipmiLanCommand.getIPMIInterface());
        try {
            return ipmiX9BIOSOEMCommand.checkIfSupportBIOSUpdate();
        }
        catch (IPMIException ex) {
            return false;
        }
    }

    public Result getProductKey(String ip, String username, String password,
                                String productID,
                                String macAddr, String invoice,
                                int requestType, String note) throws Exception {

        // Connects to port 8801 on the key server and sends one '~'-joined line: 100, then product
        // id, username, password, MAC, request type, invoice and note, e.g.
        // 100~1~user~pw~MAC~1~NA~MBT Auto.
        Socket s = new Socket(ip, 8801);
        Reader from_server = new InputStreamReader(s.getInputStream());
        PrintWriter to_server = new PrintWriter(s.getOutputStream());
        String command;
        char[] buffer = new char[1024];

        command = "100~" + productID + "~" + username + "~" + password + "~" +
            macAddr + "~" + requestType + "~" + invoice + "~" + note;

        to_server.print(command + "\n");
        to_server.flush();
        // Takes a single read of up to 1024 chars as the whole reply; any unfilled slots stay as
        // NUL chars.
        from_server.read(buffer);
        s.close();

        Result r = new Result();
        r.fromRaw(new String(buffer));
        return r;

    }

    class Result {
        public int code;
        public String result;

        public Result() {
        }

        /**
         * Splits on '~'. The first token is parsed as the integer code, and the second, trimmed,
         * is the value; trim also strips the NUL padding. For example, "0~KEY" plus padding gives
         * code 0 and result "KEY". A reply with fewer than two tokens, or with a non-numeric code,
         * throws.
         */
        public void fromRaw(String data) throws Exception {
            StringTokenizer st = new StringTokenizer(data, "~");
            code = Integer.parseInt(st.nextToken());
            result = st.nextToken().trim();
        }

    }

}
