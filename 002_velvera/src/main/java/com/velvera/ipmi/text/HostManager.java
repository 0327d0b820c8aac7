/*
 * Keeps the program's single in-memory registry of hosts and host groups and mirrors it in a
 * properties file. A plain key maps a host name to "ip" or "ip,user,encryptedPassword". A key
 * starting with "*" maps a group name to a comma-separated list of members. load rebuilds both
 * sorted sets from the file, reading hosts before groups so that group members can be resolved.
 * The add and remove methods change the sets and rewrite the matching key, and every property
 * access reopens and rereads the file instead of caching it.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.algo.AES_CBC_128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class HostManager {

    /**
     * The AES cipher, used with the fixed iv below, turns passwords into hex text and back; the
     * key is derived from the host name.
     */
    private AES_CBC_128 aes = new AES_CBC_128();
    private byte[] iv = new byte[]{8, 2, 2, 6, 3, 9,
        9, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * This is a relative path, so File resolves it against the process's working directory;
     * checkFile and every property helper read this field on each call.
     */
    public String filename = "hosts.properties";
    /**
     * Both sets are TreeSets, so iteration order, and with it the listing order in toString,
     * follows Host's natural ordering.
     */
    public SortedSet hosts = new TreeSet();
    public SortedSet hostGroups = new TreeSet();
    /**
     * The singleton is created eagerly: the constructor runs load when the class is initialised,
     * so the file is read, or created if absent, on first use.
     */
    private static final HostManager instance = new HostManager();

    private HostManager() {
        load();
    }

    public static HostManager getInstance() {
        return instance;
    }

    public void load() {

        checkFile();

        // Clearing first makes load a full replace, so entries deleted from the file also
        // disappear from memory.
        hosts.clear();
        hostGroups.clear();

        Enumeration<String> e = getPropertyNames();
        while (e.hasMoreElements()) {
            String hostname = e.nextElement();
            String value = getProperty(hostname);

            // The first pass loads hosts only. Group keys wait for the second pass because
            // createHostGroupByText resolves members through findHost, which needs the hosts to be
            // loaded already.
            if (hostname.startsWith("*") == true) continue;

            Host host = createHostByText(hostname, value);
            // An entry with an empty value or an IP that fails isIPAddress yields null and is
            // dropped without a message.
            if (host == null) continue;
            hosts.add(host);
        }

        e = getPropertyNames();
        while (e.hasMoreElements()) {
            String hostname = e.nextElement();
            String value = getProperty(hostname);
            // In the second pass the leading "*" is removed, so the key "*rack1" becomes the group
            // "rack1".
            if (hostname.startsWith("*") == false) continue;

            hostname = hostname.substring(1, hostname.length());
            Host host = createHostGroupByText(hostname, value);
            if (host == null) continue;
            hostGroups.add(host);
        }
    }

    public void checkFile() {
        File f = new File(filename);
        // Creating an empty file lets the FileInputStream in each property helper open it; a
        // failed creation is ignored.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException ex) {
            }
        }
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Host:\n");
        sb.append(String.format("\t%-20s %-20s\n", "Host", "IP"));
        sb.append(String.format("\t%-20s %-20s\n", "----", "--"));
        Iterator iter = hosts.iterator();
        while (iter.hasNext()) {
            // Each row's text comes from Host.toString; the header widths above do not format the
            // rows.
            sb.append(iter.next().toString() + "\n");
        }

        sb.append("\nHost Group:\n");
        sb.append(String.format("\t%-20s %-20s\n", "Group Name", "Host"));
        sb.append(String.format("\t%-20s %-20s\n", "----------", "----"));
        Iterator iter1 = hostGroups.iterator();
        while (iter1.hasNext()) {
            sb.append(iter1.next().toString() + "\n");
        }
        return sb.toString();
    }

    public boolean addHostGroup(Host hostGroup) throws Exception {

        // Names must be unique across both sets: a result of 1 means a host already has the name,
        // and 2 means a group does.
        int result = isDuplicateHost(hostGroup);
        if (result != 0) {

            if (result == 1) throw new Exception("Duplicated host name");
            if (result == 2)
                throw new Exception("Duplicated hostGroup group name");
        }

        hostGroups.add(hostGroup);

        String str = "";
        // Members are stored as names joined by commas, so a group with hosts a and b is stored as
        // key "*grp" with value "a,b"; an empty group stores an empty value.
        Iterator iter = hostGroup.subHosts.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            str = str + item.getName();
            if (iter.hasNext()) {
                str = str + ",";
            }
        }
        setProperty("*" + hostGroup.getName(), str);
        return true;
    }

    public boolean addHost(Host host) throws Exception {

        int result = isDuplicateHost(host);
        if (result != 0) {
            if (result == 1) throw new Exception("Duplicated host name");
            if (result == 2) throw new Exception("Duplicated host group name");
        }

        hosts.add(host);
        String value = host.getIp();
        // Credentials are written only when both user name and password are set, giving
        // "ip,user,hex"; the password is encrypted with a key taken from this host's name.
        if ((host.getUsername() != null) && (host.getPassword() != null)) {
            value = value + "," + host.getUsername() + "," + encode(host.getName(), host.getPassword());
        }
        setProperty(host.getName(), value);
        return true;
    }

    /**
     * Groups that contain the old name are collected before the rename, because findSubHost
     * matches by name and would miss them afterwards; each collected group is then asked to run
     * updateProperties.
     */
    public boolean updateHostname(String oldname, String newname) {
        Host host = findHost(oldname);
        ArrayList<Host> tempHosts = new ArrayList<Host>();

        if (host == null)return false;

        Iterator iter = hostGroups.iterator();
        while (iter.hasNext()) {
            Host group = (Host) iter.next();
            if (group.findSubHost(oldname) != null) {
                tempHosts.add(group);
            }
        }

        host.updateHostName(newname);
        Iterator iter1 = tempHosts.iterator();
        while (iter1.hasNext()) {
            Host group = (Host) iter1.next();
            group.updateProperties();
        }

        return true;
    }

    public boolean updateHostGroupname(String oldname, String newname) {
        Host group = findHostGroup(oldname);
        if (group == null) return false;
        group.updateHostName(newname);
        return true;
    }

    /**
     * Memberships are stripped from every group first. This happens even when no host has the
     * name, in which case the method then returns false.
     */
    public boolean removeHostByName(String hostname) {

        Iterator iter = hostGroups.iterator();
        while (iter.hasNext()) {
            Host hostGroup = (Host) iter.next();
            hostGroup.removeSubHostsByName(hostname);
        }

        Host willRemoved = findHost(hostname);
        if (willRemoved != null) {
            hosts.remove(willRemoved);
            removeProperty(hostname);
            return true;
        }
        return false;
    }

    public boolean removeGroupByName(String groupname) {

        Host willRemoved = findHostGroup(groupname);

        if (willRemoved != null) {
            hostGroups.remove(willRemoved);
            removeProperty("*" + groupname);
            return true;
        }
        return false;
    }

    /**
     * Scans hosts and then groups with exact, case-sensitive name matches; the returned code tells
     * which set clashed.
     */
    public int isDuplicateHost(Host host) {

        Iterator iter = hosts.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(host.getName()))return 1;
        }

        iter = hostGroups.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(host.getName()))return 2;
        }
        return 0;
    }

    /**
     * A linear scan with an exact, case-sensitive name match; it returns null when no host has the
     * name.
     */
    public Host findHost(String hostname) {

        Iterator iter = hosts.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(hostname)) return item;
        }
        return null;
    }

    public Host findHostGroup(String hostGroupname) {

        Iterator iter = hostGroups.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(hostGroupname)) return item;
        }
        return null;
    }

    protected Host createHostGroupByText(String name, String format) {

        if ((name == null) || (name.length() == 0)) return null;

        // A group whose name matches a host's is not created, which keeps names unique across both
        // sets.
        if (findHost(name) != null) return null;

        StringTokenizer st = new StringTokenizer(format, ",");

        Host host = new Host();
        host.setName(name);

        while (st.hasMoreTokens()) {
            String aHostStr = st.nextToken().trim();

            // Each token is tried first as a host. A token naming a group already in hostGroups
            // adds that group's members, flattened, rather than the group itself. Tokens that
            // match neither are dropped.
            Host aHost = findHost(aHostStr);
            if (aHost != null) {
                host.subHosts.add(aHost);
            } else {

                Host aHostGroup = findHostGroup(aHostStr);
                if (aHostGroup != null) {
                    host.subHosts.addAll(aHostGroup.subHosts);
                }
            }
        }
        host.setHostType(1);

        return host;
    }

    protected Host createHostByText(String name, String format) {
        String ip = null;
        String id = null;
        String pw = null;

        if ((format == null) || (format.length() == 0)) return null;
        if ((name == null) || (name.length() == 0)) return null;

        StringTokenizer st = new StringTokenizer(format, ",");
        // Tokens are read by position as "ip", "ip,user" or "ip,user,hex"; any further tokens are
        // ignored.
        if (st.hasMoreTokens()) ip = st.nextToken().trim();
        if (st.hasMoreTokens()) id = st.nextToken().trim();
        if (st.hasMoreTokens()) pw = st.nextToken().trim();

        if (!IPMILanCommand.isIPAddress(ip)) return null;

        // decode passes null through, so a host stored without credentials keeps a null password.
        pw = decode(name, pw);

        Host host = new Host();
        host.setName(name);
        host.setIp(ip);

        if ((id != null) && (id.length() != 0)) {
            host.setUsername(id);
        }

        if ((pw != null) && (pw.length() != 0)) {
            host.setPassword(pw);
        }
        host.setHostType(0);

        return host;
    }

    /**
     * The key is the first 16 bytes of the host name in the default charset, zero-padded; for
     * example, "node1" fills 5 bytes and leaves 11 zero bytes. The text after the first comma is
     * decrypted, which is the whole token here because the hex text contains no comma. If the text
     * is not hex, or decryption returns null, the value is returned unchanged and used as the
     * password as is.
     */
    public String decode(String hostname, String value) {

        if (value == null) return null;

        byte key[] = new byte[16];
        int hostNameLength = hostname.getBytes().length;

        System.arraycopy(hostname.getBytes(), 0, key, 0,
                (hostNameLength > 16) ? 16 : hostNameLength);

        String encryptedStr = value.substring(value.indexOf(",") + 1, value.length());
        byte oriEncryptedBytes[] = null;

        try {
            oriEncryptedBytes = ByteUtility.toBinArray(encryptedStr);
        } catch (Exception ex) {
            return value;
        }

        byte decrypted[] = aes.decrypt(iv, key, oriEncryptedBytes);

        if (decrypted == null) return value;

        // trim strips the zero bytes that encode pads with, and also any real leading or trailing
        // whitespace in the password.
        return new String(decrypted).trim();
    }

    /**
     * The value is zero-padded up to the next multiple of 16 and always gains at least one byte,
     * so 5 bytes become 16 and 16 bytes become 32. The key is built the same way as in decode, so
     * the same host name must be used to encode and to decode. The result is hex text with no
     * spaces.
     */
    public String encode(String hostname, String value) {

        byte key[] = new byte[16];
        int hostNameLength = hostname.getBytes().length;
        System.arraycopy(hostname.getBytes(), 0, key, 0,
                (hostNameLength > 16) ? 16 : hostNameLength);

        byte[] input
                = new byte[value.getBytes().length + (16 - (value.getBytes().length % 16))];

        System.arraycopy(value.getBytes(), 0, input, 0, value.getBytes().length);

        byte[] encryptedBytes = aes.encrypt(iv, key, input);

        String encodeStr = ByteUtility.bytesToHexNoSpace(encryptedBytes);
        return encodeStr;
    }

    /**
     * Loads a fresh SortedProperties from the file each time; on an I/O failure the error is
     * printed and null is returned.
     */
    public Enumeration<String> getPropertyNames() {
        Enumeration<String> e = null;
        FileInputStream fis;
        try {
            File file = new File(filename);
            Properties p = new SortedProperties();
            fis = new FileInputStream(file);
            p.load(fis);
            e = (Enumeration<String>) p.propertyNames();
            fis.close();
        } catch (FileNotFoundException fnfe) {
            MOut.println(fnfe.toString());
        } catch (IOException ioe) {
            MOut.println(ioe.toString());
        }
        return e;
    }

    public void removeProperty(String key) {
        FileInputStream fis;
        try {
            File file = new File(filename);
            Properties p = new SortedProperties();
            fis = new FileInputStream(file);
            p.load(fis);
            p.remove(key);
            // The whole property set is written back, so every change rewrites the entire file.
            p.store(new FileOutputStream(file), (String) null);
            fis.close();
        } catch (FileNotFoundException fnfe) {
            MOut.println(fnfe.toString());
        } catch (IOException ioe) {
            MOut.println(ioe.toString());
        }
    }

    public void setProperty(String key, String value) {
        FileInputStream fis;
        try {
            File file = new File(filename);
            Properties p = new SortedProperties();
            fis = new FileInputStream(file);
            p.load(fis);
            p.put(key, value);
            p.store(new FileOutputStream(file), (String) null);
            fis.close();
        } catch (FileNotFoundException fnfe) {
            MOut.println(fnfe.toString());
        } catch (IOException ioe) {
            MOut.println(ioe.toString());
        }
    }

    public String getProperty(String key) {
        FileInputStream fis;
        try {
            File file = new File(filename);
            Properties p = new SortedProperties();
            fis = new FileInputStream(file);
            p.load(fis);
            String retStr = p.getProperty(key);
            fis.close();
            return retStr;
        } catch (FileNotFoundException fnfe) {
            MOut.println(fnfe.toString());
        } catch (IOException ioe) {
            MOut.println(ioe.toString());
        }

        return null;
    }

    /**
     * The constructor has already loaded the file; main loads it once more and prints the listing.
     */
    public static void main(String args[]) {
        HostManager.getInstance().load();
        MOut.println(HostManager.getInstance().toString());
    }
}
