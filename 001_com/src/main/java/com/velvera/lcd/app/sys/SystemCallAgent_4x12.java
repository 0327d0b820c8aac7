/*
 * Pages command output four lines to a screen by overriding createContent, which the inherited
 * getCommandOutput calls on this shared instance.
 */
package com.velvera.lcd.app.sys;

import com.velvera.lcd.app.InfoPage;

import java.util.ArrayList;

public class SystemCallAgent_4x12 extends SystemCallAgent
{
    public static final SystemCallAgent_4x12 instance = new SystemCallAgent_4x12(); 

    public static SystemCallAgent_4x12 getInstance()
    {
        return instance;
    }
    
    /* up to four output lines per page */
    public void createContent(ArrayList contents, ArrayList<String> buffer)
    {
        // Each page takes whichever of buffer[i..i+3] exist, with no padding, so 10 lines give
        // pages of 4, 4 and 2 lines, and an empty buffer gives no pages.
        for(int i=0; i<buffer.size(); i+=4)
        {
            InfoPage info = new InfoPage();
            
            for(int j=i; j<(i+4); j++)
            {
                if(j<buffer.size())
                    info.add(buffer.get(j));
            }
            
            contents.add(info);
        }            
    }
    
    /**
     * Prints each page's index and then all of its lines, as many as info.size() reports.
     */
    public static void main(String[] args)
    {
        ArrayList list = SystemCallAgent_4x12.getInstance().getCommandOutput("dir d:");
        for(int i=0; i<list.size(); i++)
        {
            InfoPage info = (InfoPage)list.get(i);
            System.out.println(""+i+":");
            for(int j=0; j<info.size(); j++)
            {
                System.out.println(info.line(j));
            }
        }
    }    
}
