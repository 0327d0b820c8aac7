/*
 * Picks the shared output-paging agent that fits a display's line count.
 */
package com.velvera.lcd.app.sys;

public class SystemCallAgentManager
{
    public static SystemCallAgentManager instance = new SystemCallAgentManager();
    
    private SystemCallAgentManager()
    {}
    
    public static SystemCallAgent getSystemCallAgent(int line, int row)
    {
        if(line==2)
            return SystemCallAgent.getInstance();
        else if(line==4)
            return SystemCallAgent_4x12.getInstance();
        else
            return SystemCallAgent.getInstance();
    }
}
