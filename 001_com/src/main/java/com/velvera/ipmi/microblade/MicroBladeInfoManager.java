package com.velvera.ipmi.microblade;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

/**
 * Holds the blade remote infos (node BMC addresses and credentials) of the MicroBlade CMM
 * last read, for the commands that write scripts over all nodes.
 */
public class MicroBladeInfoManager {

    public static final int BLADE_COUNT = 28;

    private static MicroBladeInfoManager instance = new MicroBladeInfoManager();

    public BladeRemoteInfo[] bladeRemoteInfos = new BladeRemoteInfo[0];

    private String ip;
    private String username;
    private String password;

    public static MicroBladeInfoManager getInstance() {
        return instance;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Logs in to the CMM and reads the remote info of every blade.
     */
    public void getData() throws IPMIException {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        config.setPrivilege((byte) 4);

        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
        if (sessionController == null) {
            throw new IPMIException("Login to " + ip + " failed");
        }
        try {
            bladeRemoteInfos = ipmiMicroBladeOEMCommand.getAllBladeRemoteInfo(BLADE_COUNT);
        } finally {
            sessionController.closeSession();
        }
    }
}
