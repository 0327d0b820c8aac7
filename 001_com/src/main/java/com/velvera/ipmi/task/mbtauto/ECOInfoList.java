/*
 * Finds the files ending in .eco (in any case) in one directory, loads each one as an ECOInfo and
 * indexes them by board id. InitialTask uses this index to look up the update for a device it has
 * read.
 */
package com.velvera.ipmi.task.mbtauto;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

public class ECOInfoList
    implements FileFilter {
    HashMap<String, ECOInfo> ecoInfoLists = new HashMap<String, ECOInfo> ();
    String searchExtname = "eco";

    public ECOInfoList() {
    }

    public void putECOInfo(String boardID, ECOInfo ecoInfo) {
        ecoInfoLists.put(boardID, ecoInfo);
    }

    public ECOInfo getECOInfo(String boardID) {
        return (ECOInfo) ecoInfoLists.get(boardID);
    }

    public boolean isContain(String boardID) {
        return ecoInfoLists.containsKey(boardID);
    }

    /**
     * path must name a directory, since listFiles returns null otherwise. If two files share a
     * boardID, only the one loaded last is kept. A file without a boardID is stored under a null
     * key, and one file that fails to load stops the loop.
     */
    public void load(String path) throws Exception {
        ECOInfo ecoInfo;
        File[] ecoFiles = findECOFiles(path);
        for (int i = 0; i < ecoFiles.length; i++) {
            ecoInfo = new ECOInfo();
            ecoInfo.load(ecoFiles[i].toString());
            System.out.println(ecoFiles[i].toString());
            System.out.println("-------------");
            System.out.println(ecoInfo.toString());
            ecoInfoLists.put(ecoInfo.boardID, ecoInfo);
        }
    }

    public File[] findECOFiles(String path) {
        File f = new File(path);
        return f.listFiles(this);
    }

    public boolean accept(File pathname) {
        String filename = pathname.getName();
        String extname = getExtname(filename);
        if (searchExtname.equalsIgnoreCase(extname))
            return true;
        else
            return false;
    }

    /**
     * Takes the text after the last dot: "a.v2.eco" gives "eco", "file." gives "" and a name with
     * no dot gives null, which accept rejects.
     */
    public String getExtname(String filename) {
        int index = filename.lastIndexOf(".");
        if (index == -1)
            return null;
        String extname = filename.substring(index + 1, filename.length());
        return extname;
    }

    public static void main(String args[]) throws Exception {
        ECOInfoList ecoList = new ECOInfoList();
        ecoList.load("c:\\");
    }

}
