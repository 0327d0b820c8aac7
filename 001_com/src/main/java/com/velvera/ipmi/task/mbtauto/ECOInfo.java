/*
 * Loads one properties-style description of a firmware update for a board: its board id, BIOS and
 * BMC image paths, script path, note and ECO number. After parsing, it checks that each named file
 * exists, so a bad entry fails at load time.
 */
package com.velvera.ipmi.task.mbtauto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Properties;

public class ECOInfo {

    public String ecoNumber;
    public String boardID;
    public String biosFile;
    public String bmcFile;
    public String script;
    public String note;
    public String biosVer;
    public String bmcVer;
    public String ipmiUsername;
    public String ipmiPassword;


    public void load(String filename) throws Exception {
        String propertyFileContents = "";
        String line = "";
        BufferedReader in = new BufferedReader(new FileReader(filename));
        while ( (line = in.readLine()) != null) {
            propertyFileContents += line + "\n";
        }
        in.close();
        Properties p = new Properties();
        // Doubles each backslash before parsing so that Properties keeps Windows paths literal,
        // e.g. C:\fw\bios.bin stays as written instead of its backslashes being read as escapes.
        // As a result, escapes such as \n and line continuations in the file are not interpreted.
        p.load(new StringReader(propertyFileContents.replace("\\", "\\\\")));
        boardID = p.getProperty("boardID");
        biosFile = p.getProperty("biosFile");
        bmcFile = p.getProperty("bmcFile");
        script = p.getProperty("script");
        note = p.getProperty("note");
        ecoNumber = p.getProperty("ecoNumber");

        // A missing or empty path skips the check. A path that names a directory or nothing fails,
        // and the message includes the .eco file name.
        if (biosFile != null && biosFile.length() != 0) {
            File ff = new File(biosFile);
            if (!ff.isFile())
                throw new Exception(filename + ": BIOS file " + biosFile + " is not exist !");
        }

        if (bmcFile != null && bmcFile.length() != 0) {
            File ff = new File(bmcFile);
            if (!ff.isFile())
                throw new Exception(filename + ": BMC file " + bmcFile + " is not exist !");
        }

        if (script != null && script.length() != 0) {
            File ff = new File(script);
            if (!ff.isFile())
                throw new Exception(filename + ": Script file " + script + " is not exist !");
        }

    }

    public String toString() {
        String result = "";
        result += "boardID  = " + boardID + "\n";
        result += "biosFile = " + biosFile + "\n";
        result += "bmcFile  = " + bmcFile + "\n";
        result += "script   = " + script + "\n";
        result += "note     = " + note + "\n";
        result += "ecoNumber = " + ecoNumber + "\n";
        return result;
    }

    public static void main(String args[]) throws Exception {
        ECOInfo eco = new ECOInfo();
        eco.load("c:\\test.eco");
        System.out.println(eco.toString());
    }
}
