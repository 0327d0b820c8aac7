/*
 * A node in a menu tree. It holds display data read from configuration, an ordered list of
 * children and a cursor into that list. The child-navigation methods move the cursor cyclically
 * and return the child under it, so each node remembers which child was last shown when the user
 * leaves and comes back. Every navigation method returns null for a node with no children.
 */
package com.velvera.lcd.app;

import java.util.Iterator;
import java.util.LinkedList;

public class LCDMenuItem {
	private String title;
	private String app;
	private boolean isEnabled;
	private String path;
	private String number;
	private String[] params;

	LCDMenuItem parent;
	/**
	 * Index of the selected child. The navigation methods keep it within 0 to subMenu.size()-1,
	 * and only getFirstChild resets it.
	 */
	int currentSubItemIndex = 0;
	/**
	 * Children in display order; navigation indexes into this list.
	 */
	LinkedList<LCDMenuItem> subMenu = new LinkedList<LCDMenuItem>();

	public LCDMenuItem() {
		
	}
	
	public LCDMenuItem getFirstChild() {
		if (subMenu.size() == 0) {
			return null;
		}
		currentSubItemIndex = 0;
		return subMenu.get(0);
	}

	/**
	 * Wraps at the end: with three children, index 2 moves to 0.
	 */
	public LCDMenuItem getNextChild() {
		if (subMenu.size() == 0) {
			return null;
		}
		if (currentSubItemIndex < (subMenu.size()-1))  {
			currentSubItemIndex ++;
		} else {
			currentSubItemIndex = 0;
		}
		
		return subMenu.get(currentSubItemIndex);
	}

	/**
	 * Wraps at the start: with three children, index 0 moves to 2.
	 */
	public LCDMenuItem getPreviousChild() {

		if (subMenu.size() == 0) {
			return null;
		}
		if (currentSubItemIndex > 0)  {
			currentSubItemIndex --;
		} else {
			currentSubItemIndex = subMenu.size()-1;
		}
		return subMenu.get(currentSubItemIndex);
	}

	/**
	 * Unlike the other navigation methods, this leaves the cursor where it is.
	 */
	public LCDMenuItem getCurrentChild() {
		if (subMenu.size() == 0) {
			return null;
		}
		
		return subMenu.get(currentSubItemIndex);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setParent(LCDMenuItem parent) {
		this.parent = parent;
	}

	/**
	 * The cursor is not reset here, so the new list must be long enough for the current index.
	 */
	public void setSubMenu(LinkedList subMenu) {
		this.subMenu = subMenu;
	}
	
	public void setParams(String[] params) {
		this.params = params;
	}
	

	public String getTitle() {
		return title;
	}

	public String getApp() {
		return app;
	}

	public String getPath() {
		return path;
	}
	
	public String getNumber() {
		return number;
	}

	public LCDMenuItem getParent() {
		return parent;
	}

	public LinkedList getSubMenu() {
		return subMenu;
	}
	
	public String[] getParams() {
		return params;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
	

	
	/**
	 * Prints this node, then recurses depth-first through every child.
	 */
	public void print() {
		System.out.println("title   = " + this.getTitle());
		System.out.println("app     = " + this.getApp());
		System.out.println("enabled = " + this.isEnabled());
		System.out.println("path    = [" + this.getPath() + "]");
		System.out.println("Number  = " + this.getNumber());		
		System.out.println("--------------");

		// Print Sub menu
		Iterator iter = subMenu.iterator();
		while (iter.hasNext()) {
			LCDMenuItem item = (LCDMenuItem) iter.next();
			item.print();
		}
	}
}
