/*
 * Loads test.conf from the working directory with ini4j and prints three typed values from its
 * setting section. It also prints the child names and keys of the menu/system/cpu section, writes
 * the file back with store, then prints five indexed params values. A missing file ends the
 * program with exit status 1, and an IOException is caught and ignored.
 */
package com.velvera.lcd.test;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class iniTest {

    public static void main(String[] args) {
	try
	{
	    
	    String filename = "test.conf";
	    File f = new File(filename);
	    if (!f.isFile())
	    {
		System.out.println("Cannot load " + filename);
		System.exit(1);
	    }
	    Ini ini = new Ini(f);	
	    
	    // The class argument makes ini4j convert the stored text to the requested type, so the
	    // values arrive as int and boolean.
	    int refreshrate = ini.get("setting", "refreshrate", int.class);
	    int scrollrate = ini.get("setting", "scrollrate", int.class);
	    boolean backlight = ini.get("setting", "backlight", boolean.class);

   	    
	    // ini4j treats '/' as its default path separator, so this names the cpu section nested
	    // under menu/system.
	    Profile.Section sec = ini.get("menu/system/cpu");
	    String[] strs = sec.childrenNames();
	    for (int i = 0; i  < strs.length; i++)
		System.out.println("strs =" + strs[i]);
	    
	    String s = sec.getName();
	    
	    Set<String> items = sec.keySet();
	    System.out.println("s =" + s);
	    Iterator iter = items.iterator();  
	    while (iter.hasNext()) {  
		Object  item = iter.next();  
		System.out.println("item = " + item);
		
	    }  
	    
	    // store writes the whole Ini back to the file it was loaded from.
	    ini.store();

	    System.out.println("refreshrate = " + refreshrate);
	    System.out.println("scrollrate = " + scrollrate);
	    System.out.println("backlight = " + backlight);
	   
	    
	    Profile.Section section2 = ini.get("setting");
	    String[] params = new String[5];
	    for (int i = 0; i < params.length; i++)
	    {
		// get(option, index) returns one value of an option that can appear several times in the
		// section, here the params entry at position i.
		params[i] = section2.get("params", i);
		System.out.println(params[i] );
	    }
	    
	    System.out.println("params.length = " + params.length );

	} catch (IOException ex) {
	}
    }
}
