/*
 * Runs an interactive command shell on a jline console. execute prints a banner, starts the trap
 * receiver when configured, builds a Parser that also serves as tab completer, then reads lines
 * until end of input or "exit". Shell-only inputs ("/" listing, "\N" recall, help, delay) are
 * handled in that loop. Everything else goes to processCommand, which tokenizes, parses, runs the
 * command with this shell's config and records the line if it succeeds. The prompt is rebuilt on
 * each read from the target's GUID and the trap count, and the trap callback redraws it.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;
import com.velvera.ipmi.trap.TrapReceiverListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jline.ConsoleReader;
import jline.History;

public class ShellCommand extends SuperBladeCommand implements TrapReceiverListener {

    /**
     * Taken at construction; the help output uses it to show how long the shell has run.
     */
    Calendar startTime;
    Parser parser;
    /**
     * Command lines that ran without throwing, oldest first; recall and listing count back from
     * the end.
     */
    ArrayList commandHistory;
    int commandHistoryIndex = 0;

    public ShellCommand() {
        commandHistory = new ArrayList();
        startTime = Calendar.getInstance();
    }

    public void runCommand() {
    }

    /**
     * The listener is registered regardless of the setting, but the receiver is started only when
     * the "trap" property in SMCIPMITool.properties reads "on", ignoring case.
     */
    public void startTrapReceiver() {
        {
            ConfigAccessor ca = new ConfigAccessor(".", "SMCIPMITool.properties");
            String isTrap = ca.getProperty("trap");

            Receiver.getInstance().addTrapReceiverListener(this);

            if ("on".equalsIgnoreCase(isTrap)) {
                boolean result = Receiver.getInstance().startReceiver();

                if (result) {
                    MOut.println("Trap Receiver Started");
                } else {
                    MOut.println("Start Trap Receiver failed");
                }
            }
        }
    }

    /**
     * Moves to a fresh line and redraws the prompt, which now shows the updated trap count. The
     * hint about the trap command appears only when exactly one trap is collected.
     */
    public void action(Trap trap) {
        MOut.println("");
        printPrompt();
        if (Receiver.getInstance().getTrapCollector().getTraps().size() == 1) {
            MOut.print("Info: Use \"trap\" command for detail.");
        }
    }

    /**
     * Returns an empty string when no traps are collected, otherwise a suffix such as "
     * [!Trap(3)]" for three traps.
     */
    public String trapStatusForPrompt() {
        ArrayList traps = Receiver.getInstance().getTrapCollector().getTraps();

        if (traps.size() == 0) {
            return "";
        }

        return " [!Trap(" + traps.size() + ")]";
    }

    public void execute() throws Exception {
        String line;
        SuperBladeTool.ver();
        MOut.println("Press Ctrl+D or \"exit\" to exit");
        MOut.println("Press \"?\" or \"help\" for help");
        MOut.println("Press TAB for command completion");
        MOut.println("Press UP and DOWN key for command history");

        startTrapReceiver();


        // The parser must exist before the reader is created, because it is registered as the
        // reader's completer.
        newParser();

        ConsoleReader reader = null;

        try {
            reader = new ConsoleReader();

            reader.addCompletor(parser);

            setCommandHistory(reader);

        } catch (Exception e) {
            MOut.println("Create ConsoleReader fail " + e.toString());
            throw e;
        }

        while (true) {
            line = null;
            try {
                line = reader.readLine(getPrompt());
                // The entered line goes through MOut with isPrintToScreen cleared for this one
                // call. The flag is then set to true rather than back to its earlier value.
                MOut.isPrintToScreen = false;
                MOut.println(line);
                MOut.isPrintToScreen = true;
            } catch (IOException ex1) {
            }


            // A null line, from end of input or a swallowed read error, ends the loop just as
            // "exit" does.
            if (line == null || line.trim().equalsIgnoreCase("exit")) {
                break;
            } else if (line.trim().equals("/")) {
                printCommandHistory();
                continue;
            } else if (line.trim().startsWith("\\")) {
                line = lastCommand(line);
            }


            if (line.trim().equalsIgnoreCase("help") || line.trim().equalsIgnoreCase("?")) {
                parser.helpPrintAvailableCommand(parser.argumentRoot);
                printRuntimeAndHelp();
                continue;
            } else if (line.trim().startsWith("delay")) {
                delay(line);
                continue;
            }


            try {
                processCommand(line);
            } catch (Exception ex) {
                MOut.println(ex.getMessage());
            }

        }

        if (Receiver.getInstance().isStart) {
            Receiver.getInstance().stopReceiver();
        }

        MOut.println("bye");
        System.exit(0);

        statusCode = 0;
    }

    /**
     * Handles "delay N" by sleeping N milliseconds, e.g. "delay 500" pauses half a second. With no
     * number it returns quietly, a non-integer prints a message, and an interrupt just ends the
     * sleep early.
     */
    private void delay(String delay) {
        StringTokenizer st = new StringTokenizer(delay, " ");
        st.nextToken();

        String ms = st.hasMoreTokens() ? st.nextToken() : null;

        if (ms == null) {
            return;
        }
        
        int msdelay=0;


                try {
                    msdelay = Integer.parseInt(ms);

                } catch (NumberFormatException ex) {
                    MOut.println("The parameter must be integer");
                    return;
                }

                try {
                    Thread.sleep(msdelay);
                } catch (InterruptedException ex) {
                }



    }

    /**
     * When the "history" property is "on", the reader's up/down history is backed by
     * SMCIPMITool.history in the working directory.
     */
    private void setCommandHistory(ConsoleReader reader) throws IOException {
        ConfigAccessor ca = new ConfigAccessor(".", "SMCIPMITool.properties");
        String isHistory = ca.getProperty("history");

        if ("on".equalsIgnoreCase(isHistory)) {
            reader.setHistory(new History(new File("SMCIPMITool.history")));
        }
    }

    public void newParser() {
        // Build up the ArgumentList (mainly for Completor usage)
        parser = new com.velvera.ipmi.text.Parser(true);
        parser.loadPlugInCommands();
    }

    public void printPrompt() {
        MOut.print(getPrompt());
    }

    /**
     * Fetches the system GUID for the configured IP on every call. The checks run in order and the
     * first match picks the label, with "UNKNOWN" when there is no GUID and "IPMI" when nothing
     * matches. The result joins the PromptCommand prefix, the label, any trap suffix and ">".
     */
    public String getPrompt() {
        String prompt;
        
        byte[] guid = com.velvera.ipmi.IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        
        if (guid == null) {
            prompt = "UNKNOWN";
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isCMMGUID(guid)) {
            prompt = "CMM";
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isPepperconGUID(guid)) {  // SIM KVM IPMI
            prompt = "SIM-KVM-IPMI";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) { // SIM IPMI
            prompt = "SIM-IPMI";                  
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isSIMBL(guid)) {  
            prompt = "SIMBL";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isOSAGUID(guid)) {  
            prompt = "SUPERO-IPMI";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isAMIGUID(guid)) {
            prompt = "SIM(W)";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
            prompt = "SIMBL(W)";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isATENGUID(guid)) {
            prompt = "SIM(WA)";            
        } else if (com.velvera.ipmi.IPMIMessagingCommand.isAMIX9GUID(guid)) {
            prompt = "SIM(X9)";            
        } else {
            prompt = "IPMI";
        }
        return PromptCommand.getPromptInfo(config) + prompt + trapStatusForPrompt() + ">";
    }

    /**
     * Maps "\N" to the Nth most recent successful command: with history [a, b, c], "\2" reads
     * index 3 - 2 = 1 and returns "b". It returns an empty string for empty history, a non-number
     * (including a bare backslash), N of 0 or less, or N larger than the history size. A hit is
     * echoed, then followed by a half-second pause.
     */
    private String lastCommand(String line) {
        if (commandHistory.size() == 0) {
            return "";
        }

        String numberStr = line.substring(1);
        int numberInt;

        try {
            numberInt = Integer.parseInt(numberStr);
        } catch (NumberFormatException ex1) {
            MOut.println("number parse error!");
            return "";
        }

        commandHistoryIndex = numberInt;

        if (commandHistoryIndex <= 0) {
            return "";
        }

        if ((commandHistory.size() - commandHistoryIndex) < 0) {
            return "";
        }

        line = (String) commandHistory.get(commandHistory.size() - commandHistoryIndex);

        MOut.println(line);

        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }

        return line;
    }

    /**
     * Memory figures are whole kilobytes. Max available is the heap maximum minus what is in use,
     * e.g. a 262,144K maximum with 10,240K used shows 251,904K.
     */
    private void printRuntimeAndHelp() {
        String usedMemory = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024) + "K";
        String freeMemory = (Runtime.getRuntime().freeMemory() / 1024) + "K";
        String totalMemory = (Runtime.getRuntime().totalMemory() / 1024) + "K";
        String maxMemory = (Runtime.getRuntime().maxMemory() / 1024) + "K";
        String maxAvailableMemory = ((Runtime.getRuntime().maxMemory() - ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()))) / 1024) + "K";
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        MOut.println("Runtime Info:");

        MOut.printf("%-20s \t %-20s \n", "Host IP", config.getIp());
        MOut.printf("%-20s \t %-20s \n", "Username", config.getUserName());
        MOut.printf("%-20s \t %-20s \n", "Java Version", System.getProperty("java.vm.version"));
        MOut.printf("%-20s \t %-20s \n", "Used Memory", usedMemory);
        MOut.printf("%-20s \t %-20s \n", "Max Available Memory", maxAvailableMemory);
        MOut.printf("%-20s \t %-20s \n", "Current Time", f.format(Calendar.getInstance().getTime()));
        MOut.printf("%-20s \t %-20s \n", "Time Elapsed", timeDiff(startTime, Calendar.getInstance()));
        if (MOut.isRecord) {
            MOut.printf("%-20s \t %-20s \n", "Record File", MOut.recordFilename);
        }
        MOut.printf("%-20s \t %-20s \n", "Trap Receiver", (Receiver.getInstance().isStart) ? "Running" : "Stopped");

        MOut.println("");
        MOut.println("Press Ctrl+D or \"exit\" to exit");
        MOut.println("Press \"?\" or \"help\" for help");
        MOut.println("Press TAB for command completion");
        MOut.println("Press UP and DOWN key for command history");
    }

    /**
     * Reports whole days, hours within the day and minutes within the hour, dropping seconds. For
     * example, 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second) gives "1d 1h 1m".
     */
    public static String timeDiff(Calendar c1, Calendar c2) {
        long diffMillis = c2.getTimeInMillis() - c1.getTimeInMillis();
        long diffSecs = diffMillis / 1000;
        long diffMins = diffMillis / (60 * 1000);
        long diffHours = diffMillis / (60 * 60 * 1000);
        long diffDays = diffMillis / (24 * 60 * 60 * 1000);

        long leafHours = (diffMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long leafMins = ((diffMillis % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);

        return "" + diffDays + "d" + " " + leafHours + "h" + " " + leafMins + "m";
    }

    public void processCommand(String commandLine) {

        // Empty input, such as the result of a failed recall, is ignored before any parsing.
        if (commandLine.length() == 0) {
            return;
        }
        
        if (commandLine.trim().equalsIgnoreCase("help") || commandLine.trim().equalsIgnoreCase("?")) {
                parser.helpPrintAvailableCommand(parser.argumentRoot);
                printRuntimeAndHelp();
                return;
        } else if (commandLine.trim().startsWith("delay")) {
            delay(commandLine);
            return;
        }

        ArrayList<String> string = new ArrayList();
        String[] args;

        // A token is either a double-quoted run or a run of non-space characters, with the
        // enclosing quotes stripped: set name "a b" yields [set, name, a b].
        Pattern p = Pattern.compile("\".*?\"|\\S+");
        Matcher m = p.matcher(commandLine);
        while (m.find()) {
            String token = m.group();
            if (token.startsWith("\"") && token.endsWith("\"")) {
                token = token.substring(1, token.length() - 1);
            }
            string.add(token);
        }

        args = new String[string.size()];
        string.toArray(args);

        // The argument tree is reused for every command line, so values left by the previous parse
        // are cleared first.
        parser.argumentRoot.clearValue();
        Command command = parser.parse(parser.argumentRoot, args);

        // A null result leaves nothing to run, and the line is not added to history.
        if (command == null) {
            return;
        }

        try {
            command.setConfig(config);
            command.setOriginalParser(parser);
            command.execute();

            MOut.println("");

            // History grows only after execute returns normally, so a line whose command throws
            // cannot be recalled.
            commandHistory.add(commandLine);

        } catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }

    /**
     * Lists the newest first, numbered so each label matches its "\N" recall shortcut, and stops
     * after 20 entries.
     */
    public void printCommandHistory() {
        if (commandHistory.size() == 0) {
            MOut.println("Command history empty");
            return;
        }

        MOut.println("Command History:");

        for (int i = 0; i < commandHistory.size(); i++) {
            MOut.printf("(%2d) %-20s \t : %s \n",i+1,"\\" + (i+1), commandHistory.get(commandHistory.size()-i-1));


            if (i == 19) {
                break;
            }
        }
    }

    /**
     * Runs the same tokenizer on a sample line and prints each token, with the quoted phrase shown
     * without its quotes.
     */
    public static void main(String[] args) {
        String a = "1 2 3 4 \"asdf asd fasdfa sdf\" ";
        Pattern p = Pattern.compile("\".*?\"|\\S+");
        Matcher m = p.matcher(a);
        while (m.find()) {
            String token = m.group();
            if (token.startsWith("\"") && token.endsWith("\"")) {
                token = token.substring(1, token.length() - 1);
            }
            MOut.println(token);
        }
    }
}
