/*
 * Runs a command line, gathers its output lines trimmed of surrounding whitespace, and pages them
 * into InfoPage screens. getCommandOutput starts the process, reads standard output to its end and
 * then standard error into one buffer, and passes that buffer to createContent, which subclasses
 * override to change how many lines go on a page. One shared instance is reached through
 * getInstance.
 */
package com.velvera.lcd.app.sys;

import com.velvera.lcd.LCDTool;
import com.velvera.lcd.app.InfoPage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SystemCallAgent
{
    public static final SystemCallAgent instance = new SystemCallAgent();
    
    public static SystemCallAgent getInstance()
    {
        return instance;
    }
    
    /**
     * Returns InfoPage objects: none when the command prints nothing, or only one Error page when
     * starting or reading the process throws IOException, because createContent runs only after
     * both streams are read.
     */
    public ArrayList getCommandOutput(String command)
    {
        ArrayList contents = new ArrayList();
        
        try
        {
            /* execute command */
        	String[] com = null;
        	
        	// On Windows the whole string goes to CMD /C as one argument for the shell to parse;
        	// elsewhere it is split at every single space and run directly, so no argument can
        	// contain a space.
        	if(LCDTool.isWindowsOS())
        	{
        		com = new String[]{"CMD", "/C", ""};
        		com[2] = command;
        	}
        	else
        	{
        		com = command.split(" ");
        	}       	
            
            Process p = Runtime.getRuntime().exec(com);
            // With its stdin closed, a command that reads input gets end of input at once instead
            // of waiting.
            p.getOutputStream().close();
            
            String line = null;
            ArrayList<String> buffer = new ArrayList<String>();
            
            /* read command output */        
            BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while((line=stdout.readLine()) != null)
            {
                line = line.trim();
                buffer.add(line);
            }
            
            /* read error messages */        
            BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            while((line=stderr.readLine()) != null)
            {
                line = line.trim();
                buffer.add(line);
            }            

            createContent(contents, buffer);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            
            InfoPage info = InfoPage.createInfoPage("Error", "I/O error");
            contents.add(info);
        }
        
        return contents;
    }
    
    /* two output lines per page */
    public void createContent(ArrayList contents, ArrayList<String> buffer)
    {
        // n lines give ceil(n/2) pages; e.g. 5 lines give (0,1), (2,3) and (4, empty string).
        for(int i=0; i<buffer.size(); i+=2)
        {
            InfoPage info = null;
            
            if((i+1) >= buffer.size())
            {
                info = InfoPage.createInfoPage(buffer.get(i), "");
            }
            else
            {
                info = InfoPage.createInfoPage(buffer.get(i), buffer.get(i+1));
            }
            
            contents.add(info);
        }            
    }
    
    public static void main(String[] args)
    {
        ArrayList list = SystemCallAgent.getInstance().getCommandOutput("type c:\\test.txt");
        for(int i=0; i<list.size(); i++)
        {
            InfoPage info = (InfoPage)list.get(i);
            System.out.println(""+i+":");
            System.out.println(info.line(0));
            System.out.println(info.line(1));
        }
    }
}
