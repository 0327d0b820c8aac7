/*
 * Reads a text script into commands, one per line, each split into space-separated words, and
 * hands them out as a jagged String array for building a task flow.
 */
package com.velvera.ipmi.task.mbtauto;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class BatchCommand {
    ArrayList<ArrayList<String>> commandArrays = new ArrayList<ArrayList<String>>();

    public void load(String filename) throws Exception {
        String line;
        ArrayList command;
        StringTokenizer st;
        BufferedReader in = new BufferedReader(new FileReader(filename));
        // Skips empty lines and lines whose first character is ';'. A ';' after leading spaces is
        // not treated as a comment.
        while ( (line = in.readLine()) != null) {
            if (line.length() == 0)
                continue;
            if (line.startsWith(";")) {
                continue;
            }
            command = new ArrayList<String>();
            // Only the space character separates words, so tabs stay inside a token. A line of
            // only spaces yields an empty command that is still added.
            st = new StringTokenizer(line, " ");
            while (st.hasMoreTokens())
                command.add(st.nextToken().trim());
            commandArrays.add(command);
        }
        in.close();
    }

    public String[][] toStringArray() {
        // Row i holds the words of the i-th kept line, e.g. "flash $BMC_FILE_NAME" becomes
        // {"flash", "$BMC_FILE_NAME"}.
        String[][] commandArrayStrings = new String[commandArrays.size()][];
        for (int i = 0; i < commandArrays.size(); i++) {
            commandArrayStrings[i] = new String[commandArrays.get(i).size()];
            for (int j = 0; j < commandArrays.get(i).size(); j++) {
                commandArrayStrings[i][j] = (String) commandArrays.get(i).get(j);
            }
        }
        return commandArrayStrings;
    }

    public void testPrint() {
        String[][] commandArrayStrings = toStringArray();
        for (int i = 0; i < commandArrays.size(); i++) {
            for (int j = 0; j < commandArrays.get(i).size(); j++) {
                System.out.print(commandArrayStrings[i][j] + " ");
            }
            System.out.println();
        }
    }

    public static void main(String args[]) throws Exception {
        BatchCommand script = new BatchCommand();
        script.load("c:\\test.cmd");
        script.testPrint();
    }

}
