/*
 * Holds one managed host. Its IP, user name and password live in the package-visible
 * IPMIInterfaceConfig, which commands in this package read as host.config. The public fields hold
 * data that commands read from the host, such as SEL and SDR records, and commands reuse these
 * fields on later calls.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SELInfo;

import java.util.ArrayList;

public class Host {
    public Host(String ip, String username, String password) {
        setIp(ip);
        setUserName(username);
        setPassword(password);

        // Only this constructor sets timeout 5 and retry 2; the no-argument constructor leaves the
        // config at its own defaults.
        config.setTimeout(5);
        config.setRetry(2);
    }

    public Host() {
    }

    public String hostname;
    public ArrayList selRecords;
    public ArrayList sdrRecords;
    public SDRInfo sdrInfo;
    public SELInfo selInfo;
    public DeviceInfo deviceInfo;
    public byte[] productID;

    /**
     * The connection settings are stored only in config, so these setters and getters write and
     * read it directly.
     */
    public void setIp(String ip) {
        config.setIp(ip);
    }

    public void setUserName(String username) {
        config.setUserName(username);
    }

    public void setPassword(String password) {
        config.setPassword(password);
    }

    public String getIp() {
        return config.getIp();
    }

    public String getUserName() {
        return config.getUserName();
    }

    public String getPassword() {
        return config.getPassword();
    }

    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    private boolean isAllowTest = true;

    public void setAllowTest(boolean isAllowTest) {
        this.isAllowTest = isAllowTest;
    }

    public boolean isAllowTest() {
        return isAllowTest;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}
