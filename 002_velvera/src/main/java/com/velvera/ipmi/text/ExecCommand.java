/*
 * Runs a script file of shell commands one line at a time through a ShellCommand, repeating the
 * whole file a given number of times with an optional pause after each command. execute validates
 * the parameters (filename, loop, delay), then passes each non-empty, non-comment line to
 * processCommand. The ShellCommand is static and shared by all ExecCommand instances. It gets this
 * command's config before each run.
 */
package com.velvera.ipmi.text;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ExecCommand extends Command{
    /**
     * Built lazily with its own parser on first use and reused afterwards.
     */
    static ShellCommand shell = null;
    String filename;
    int loop = 1;
    int delay = 0;

    public void execute(){
        
        boolean result = preValidate();

        if (!result) {
            statusCode = 147;
            return;
        }

        if (shell==null){
            shell = new ShellCommand();
            shell.newParser();
        }
        shell.setConfig(getConfig());
        
        // count is the number of finished passes. The do-while stops when it reaches loop, so loop
        // 3 reads the file three times.
        int count  = 0;
        try {
            // loop == 0 never matches count after increment, so it runs forever
            do {
              // The file is opened again on each pass, so edits made during a long run take effect
              // on the next pass.
              BufferedReader in = new BufferedReader(new FileReader(filename));
              String str;
              while ((str = in.readLine()) != null) {
                  if (str.length()==0) continue;
                  if (str.startsWith("#")) continue;
                  // The echo shows the pass and total, e.g. "exec[2/3][5]>..." for pass 2 of 3
                  // with a 5 s delay, or "exec[2][5]>..." when looping forever.
                  String numberOfLoop = (loop==0) ? "" : "/"+loop;
                  MOut.println("exec["+(count+1)+numberOfLoop+"]["+delay+"]>"+str);
                  shell.processCommand(str);
                  delay();
              }
              in.close();
              count++;
            }while(count!=loop);
        } catch (FileNotFoundException ex){
            MOut.println(ex.getMessage());
            statusCode = 149;
            return;
        } catch (IOException ex){
            statusCode = 148;
            MOut.println(ex.getMessage());
            return;
        }

        // Reached only after all passes finish, which never happens with loop 0.
        statusCode = 0;
    }

    /**
     * Sleeps for delay seconds after each executed line; delay 0 returns at once.
     */
    private void delay(){
        if (delay==0) return;
        try{
            Thread.sleep(delay*1000);
        }catch(InterruptedException ex){}
    }

    private void initVariable(){
        loop = 1;
        delay = 0;
    }

    /**
     * Usage: filename, then an optional non-negative loop count (default 1, 0 = endless) and an
     * optional non-negative delay in seconds (default 0). A non-numeric value prints the parse
     * error and fails.
     */
    private boolean preValidate(){

        initVariable();

        if (parameters == null || parameters.length <1){
            MOut.println("Usage: exec <filename> [loop] [delay]");
            MOut.println("       loop = 0 infinite loop");
            MOut.println("       delay in second");
            return false;
        }
        
        if (parameters.length >=1)
            filename = parameters[0];

        if (parameters.length >=2){
            try{
                loop = Integer.parseInt(parameters[1]);
            }catch (NumberFormatException ex){
                MOut.println(ex.getMessage());
                return false;
            }
        }
        if (loop<0){
            MOut.println("loop cannot less then 0");
            return false;
        }

        if (parameters.length >=3){
            try{
                delay = Integer.parseInt(parameters[2]);
            }catch (NumberFormatException ex){
                MOut.println(ex.getMessage());
                return false;
            }
        }
        if (delay<0){
             MOut.println("delay cannot less then 0");
            return false;
        }
        return true;
    }



}
