/*
 * Builds the menu tree from the "menu" section of an INI file using ini4j. load creates a root
 * titled "!root!" with an empty number. constructLCDMenuItem then walks child sections recursively
 * and adds one item for each section not marked disabled. Each item gets its app class name,
 * title, section name as path, parent link, a dotted position number and up to five parameters.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDDebug;

import java.io.File;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class LCDMenuItemManager {
	public LCDMenuItemManager() {
		
	}
	
	public LCDMenuItem load(String filename) throws Exception {
		LCDMenuItem root = new LCDMenuItem();
		root.setTitle("!root!");
		root.setNumber("");		
		
		File f = new File(filename);
		// A missing path or a directory ends loading with an exception before any parsing.
		if (!f.isFile()) {
			throw new Exception("Cannot load "+filename);
		}
		
		Ini ini = new Ini(f);		
		Profile.Section section = ini.get("menu");
		
		this.constructLCDMenuItem(1,root, section);
		return root;		
	}
	
	
	public void constructLCDMenuItem(int level, LCDMenuItem menuItem, Profile.Section section) {
		String[] childrenNames = section.childrenNames();
		for (int i=0;i< childrenNames.length; i++) {
			LCDMenuItem subItem = new LCDMenuItem();

			Profile.Section subSection = section.getChild(childrenNames[i]);
			boolean isDisable = subSection.get("disable",boolean.class).booleanValue();
			if (!isDisable){				
				subItem.setApp(subSection.get("app"));
				subItem.setTitle(subSection.get("title"));
				subItem.setPath(subSection.getName());
				subItem.setParent(menuItem);	
				
				// Appends the 1-based section position to the parent's number. Under root the
				// second section becomes "2", and under a parent numbered "1." the third child
				// becomes "1.3". Disabled sections still use up a position, so numbering can skip
				// values.
				subItem.setNumber(menuItem.getNumber()+(i+1));	
				subItem.setParams(this.getParams(subSection));		
				
				// A trailing dot marks items that open a submenu, so "2" becomes "2.".
				if (subSection.childrenNames().length != 0) {
					subItem.setNumber(subItem.getNumber()+".");	
				}
				
				if (LCDDebug.isDebug) {				
					System.out.println (menuItem.getNumber()+(i+1)+"."+"  :"+subItem.getTitle()+"  ["+subItem.getPath()+"]"
										+ "[" + (subItem.getParams()[0]!= null ? subItem.getParams()[0]:"")+ "]");	
				}
				//Add the sub item to parent item
				menuItem.getSubMenu().add(subItem);				
				// Recurses only into sections that have children; leaf items keep an empty
				// subMenu.
				if (subSection.childrenNames().length != 0) {				
					this.constructLCDMenuItem(i+1,subItem, subSection);
				}
			}
		}
	} 
	
	/**
	 * Reads indexed "param" values 0 to 4. Any index that fails to read stays null, so the
	 * returned array always has five slots.
	 */
	public String[] getParams(Profile.Section section) {
		String[] params = new String[5];
		for (int i=0;i<params.length;i++) {
			try{				
				params[i] = section.get("param",i,String.class);
			} catch(Exception ex) {
				
			}
		}			
		return params;
	}
	
	
	/**
	 * Loads test.conf as a standalone check; failures only print a stack trace.
	 */
	public static void main(String[] args) {
		try {
			LCDMenuItemManager manager = new LCDMenuItemManager();
			manager.load("test.conf");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}		
}
