/*
 * Changes the IP, user name and password in the shared config. preValidate reads up to three
 * parameters into fields, expands a wildcard IP against the current one and checks the IP format.
 * execute calls preValidate itself, then applies each non-null field to config, printing old and
 * new values. With no parameters, only the current settings and usage are printed.
 */
package com.velvera.ipmi.text;

import java.util.StringTokenizer;

/**
 *  Set active host
 *  ch ip user pass: change host to an ip, optionally with new username and password
 *  A leading '*' or '.' in the ip replaces only the trailing parts of the current ip.
 */
public class ChangeHostCommand extends Command {

    /**
     * The fields carry values from preValidate to execute. They are reset at the start of
     * preValidate and at the end of execute, so values from an earlier run never carry over.
     */
    String ip;
    String username;
    String password;

    public ChangeHostCommand() {
    }

    public boolean preValidate() {
        ip = null;
        username = null;
        password = null;
        boolean passValidate = false;
        if (parameters == null) {
            MOut.println("Current setting: ");
            MOut.println("IP       : " + config.getIp());
            MOut.println("Username : " + config.getUserName());
            MOut.println("");
            
            MOut.println("Available command:ch <IP> [username] [password]");
            MOut.println("");
            
            MOut.println("Using wild card for IP");
            MOut.println("ex: 192.168.100.118 change to 192.168.100.9");
            MOut.println("    CMM>ch *.9");
            MOut.println("    192.168.100.9   change to 192.168.1.10");
            MOut.println("    CMM>ch *.1.10");
            MOut.println("");
                
            return false;
        }
        
        // Parameters after the third are ignored. Any given parameter sets passValidate, and only
        // a bad IP format clears it again.
        if (parameters.length >= 1) {
            ip = parameters[0];
            passValidate = true;
        }
        if (parameters.length >= 2) {
            username = parameters[1];
            passValidate = true;
        }
        if (parameters.length >= 3) {
            password = parameters[2];
            passValidate = true;
        }

        // The wildcard forms "*.9" and ".9" are handled alike, because replaceIP only looks at the
        // text after each dot.
        if (ip.startsWith("*")) {
            ip = replaceIP(ip);
        } else if (ip.startsWith(".")) {
            ip = replaceIP(ip);
        }

        if (ip != null) {
            if (!SuperBladeTool.validateIP(ip)) {
                MOut.println("IP format erorr !");
                passValidate = false;
            }
        }
        if (!passValidate) {
            MOut.println("Current setting: ");
            MOut.println("IP       : " + config.getIp());
            MOut.println("Username : " + config.getUserName());
            MOut.println("Available command: IP [username] [password]");
            return false;
        }

        return true;
    }
    
    public String replaceIP(String newIP) {
        String ip = config.getIp();
        String[] nip = new String[4];
        StringTokenizer st = new StringTokenizer(ip,".");
        nip[0] = st.nextToken();
        nip[1] = st.nextToken();
        nip[2] = st.nextToken();
        nip[3] = st.nextToken();
        
        for (int i=3; i>0; i--) {
            int foundIndex = newIP.lastIndexOf(".");
            if (foundIndex == -1)
                break;
            nip[i] = newIP.substring(foundIndex+1,newIP.length());
            newIP = newIP.substring(0,foundIndex);
        }
        
        return ""+nip[0]+"."+nip[1]+"."+nip[2]+"."+nip[3];        
    }

    @Override
    public void execute() {
        // Because execute runs the validation itself, callers do not need to call preValidate
        // first.
        boolean valid = preValidate();
        if (!valid) {
            return;
        }

        if (ip != null) {
            MOut.println("Old IP       : " + config.getIp());
            config.setIp(ip);
            MOut.println("New IP       : " + ip);
        }

        if (username != null) {
            MOut.println("Old Username : " + config.getUserName());
            config.setUserName(username);
            MOut.println("New Username : " + username);
        }

        if (password != null) {
            MOut.println("Old Password : " + config.getPassword());
            config.setPassword(password);
            MOut.println("New Password : " + password);
        }

        // Clearing the fields keeps a later run from reusing these values.
        ip = null;
        username = null;
        password = null;
    }
    
}
