/*
 * Holds one server entry with name, ip, port and description. It converts between that entry and a
 * comma-separated line of four fields. toString writes the fields in the same order fromRaw reads
 * them back.
 */
package com.velvera.ipmi;

import java.util.StringTokenizer;

/*****************************************************************************************    
 * Data struct for a server entry
 *****************************************************************************************/
class ServerInfo {
    public String name;
    public String ip;
    public int port;
    public String description;
    public ServerInfo(){}
    
    /** Comma separated format string */
    public String toString(){
        return name +","+ip+","+port+","+description;
    }
    
    /** Formatted string */
    public String toFormatString(){
        return "Name = "+name+", IP = "+ip+", Port = "+port+", Description = "+description;
    }
    
    /** Build from comma separated format string */
    public static ServerInfo fromRaw(String data){
        ServerInfo serverInfo = new ServerInfo();
        // StringTokenizer merges adjacent commas and drops empty fields. A missing field throws
        // NoSuchElementException and a non-numeric port throws NumberFormatException. Text after a
        // fourth comma is ignored. Example: "srv,host,8080,main" gives port 8080.
        StringTokenizer st = new StringTokenizer(data,",");
        serverInfo.name = st.nextToken();
        serverInfo.ip = st.nextToken();
        serverInfo.port = Integer.parseInt(st.nextToken());
        serverInfo.description = st.nextToken();      
        return serverInfo;
    }
}
