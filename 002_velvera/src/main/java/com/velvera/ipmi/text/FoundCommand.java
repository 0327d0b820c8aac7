/*
 * Lists the devices recorded by the find command with the time of the last scan. The single
 * parameter "clear" instead empties that shared map.
 */
package com.velvera.ipmi.text;

import java.text.SimpleDateFormat;
import java.util.Iterator;

public class FoundCommand extends Command{

    public FoundCommand(){
        super();
    }

    public void execute(){
        // Any parameters other than a lone "clear", in any case, are ignored and the list is
        // shown.
        if (parameters!=null){
            if (parameters.length==1){
                if (parameters[0].equalsIgnoreCase("clear")){
                    FindCommand.foundDevice.clear();
                    MOut.println("Done");
                    return ;
                }
            }            
        }

         // An empty map prints a hint to run find, and the status is still 0.
         if (FindCommand.foundDevice.keySet().size()==0){
             MOut.println("No IPMI Device found! Please use find command to discover IPMI device");
             statusCode = 0;
             return;
         }
         
        Iterator iter = FindCommand.foundDevice.keySet().iterator();
        while (iter.hasNext()){
            Object item = iter.next();
            Object value = FindCommand.foundDevice.get(item);
            MOut.printf("  %-20s \t %-20s\n", item, value);
        }
        MOut.print(""+FindCommand.foundDevice.keySet().size()+" IPMI device(s) found. ");
        SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm:ss");
        // lastUpdate is set only by a find scan, and it is shown as month/day and time.
        MOut.println(" Last Updated: "+f.format(FindCommand.lastUpdate.getTime()));
        statusCode = 0;
    }

}
