/*
 * Holds one named entry of a host list: either a single host with an address and optional
 * credentials, or a group of other hosts. Hosts order by name, so a group's TreeSet of sub hosts
 * stays sorted and treats equal names as one entry. updateProperties, updateHostName, addSubHost
 * and removeSubHostsByName each rewrite the HostManager property. A group is stored under "*" plus
 * its name and a host under its plain name.
 */
package com.velvera.ipmi.text;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Host implements Comparable {

    public final static int HOST = 0;
    public final static int GROUP = 1;
    private String name;
    private String ip;
    private String username;
    private String password;
    private int cipherSuite;
    private int hostType;
    /**
     * Ordered by compareTo, which compares names, so add ignores a host whose name is already in
     * the set.
     */
    SortedSet subHosts = new TreeSet();

    public int compareTo(Object o) {
        return name.compareTo(((Host) o).getName());
    }

    public void setName(String name) {
        this.name = name;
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

    public void setCipherSuite(int cipherSuite) {
        this.cipherSuite = cipherSuite;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getCipherSuite() {
        return cipherSuite;
    }

    public int getHostType() {
        return hostType;
    }

    public SortedSet getSubHosts() {
        return subHosts;
    }

    public void updateProperties() {
        if (hostType == GROUP) {
            // The leading "*" keeps group keys apart from host keys; for example, a group named
            // lab is stored as *lab.
            HostManager.getInstance().setProperty("*" + name, toPropertiesTypeString());
        } else if (hostType == HOST) {
            HostManager.getInstance().setProperty(name, toPropertiesTypeString());
        }

    }

    public void updateHostName(String newname) {
        // The entry under the current name is removed first, because after setName the old key can
        // no longer be derived.
        HostManager.getInstance().removeProperty(name);
        setName(newname);
        updateProperties();
    }

    public Host findSubHost(String hostname) {
        Iterator iter = subHosts.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(hostname)) {
                return item;
            }
        }
        return null;
    }

    public void addSubHost(Host host) {
        subHosts.add(host);
        // The group's entry is removed and set again so it carries the new member list.
        HostManager.getInstance().removeProperty("*" + name);
        HostManager.getInstance().setProperty("*" + name, this.toPropertiesTypeString());
    }

    public boolean removeSubHostsByName(String hostname) {
        Host willRemove = null;
        Iterator iter = subHosts.iterator();
        while (iter.hasNext()) {
            Host item = (Host) iter.next();
            if (item.getName().equals(hostname)) {
                // The scan keeps the last match; names are unique in the sorted set, so at most
                // one item matches.
                willRemove = item;
            }
        }
        if (willRemove != null) {
            subHosts.remove(willRemove);
            HostManager.getInstance().removeProperty("*" + name);
            HostManager.getInstance().setProperty("*" + name, this.toPropertiesTypeString());
            return true;
        }
        return false;
    }

    /**
     * Builds the stored value. For a group it joins member names with commas in name order, so
     * adding b then a gives "a,b". For a host it gives the IP alone when no username is set, else
     * ip,username,password. Any other hostType gives an empty string.
     */
    public String toPropertiesTypeString() {
        String retStr = "";
        if (hostType == GROUP) {
            Iterator iter = subHosts.iterator();
            while (iter.hasNext()) {
                Host item = (Host) iter.next();
                retStr += item.getName();
                if (iter.hasNext()) {
                    retStr += ",";
                }
            }
        } else if (hostType == HOST) {

            if (username == null) {
                retStr = ip;
            } else {
                retStr = ip + "," + username + "," + password;
            }
        }
        return retStr;
    }

    @Override
    public String toString() {
        if (hostType == HOST) {
            if (username == null) {
                // After a leading tab, each column is left-justified and padded to 20 characters.
                return String.format("\t" + "%-20s %-20s", name, "(" + ip + ")");
            } else {
                return String.format("\t" + "%-20s %-20s", name, "(" + ip + "," + username + "," + password + ")");
            }
        } else {
            // A group lists one member per line, with its name only on the first line and blank
            // padding after that. Group lab with members a and b gives lab beside a, then a blank
            // column beside b, with no trailing newline.
            if (subHosts.size() == 0) {
                return String.format("\t" + "%-20s %-20s", name, "(empty)");
            }
            StringBuffer sb = new StringBuffer();
            String hosts = "";
            boolean isFirst = true;
            Iterator iter = subHosts.iterator();
            while (iter.hasNext()) {
                Host item = (Host) iter.next();
                if (isFirst) {
                    sb.append(String.format("\t" + "%-20s %-20s", name, item.getName()) );
                    isFirst = false;
                } else {
                    sb.append(String.format("\t" + "%-20s %-20s", "", item.getName()));
                }
                
                
                if (iter.hasNext()) {
                    sb.append("\n");
                }
            }
            return sb.toString();
        }
    }
}
