/*
 * Singleton wrapper around an ini4j Ini bound to the file named by LCDGlobal.iniFile, loaded once
 * when the class initializes. Menu lookups read keys from a section named by a path. Message lists
 * are repeated keys in the message section, and each setting getter and setter maps to one fixed
 * section and key. Every setter writes the whole file back with store at once, and the message
 * getters reload from disk first so outside edits are seen.
 */
package com.velvera.lcd;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class INIManager {
	Ini ini;
	/**
	 * Built eagerly; if loading throws, the message is only printed and ini stays null.
	 */
	private static INIManager instance = new INIManager();

	private INIManager() {
		try {
			init();
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
		}

	}

	public void init() throws IOException {
		ini = new Ini(new File(LCDGlobal.iniFile));
	}

	public void reload() throws IOException {
		// clear drops all sections before load re-reads the file, so keys deleted on disk vanish
		// instead of lingering in memory.
		this.ini.clear();
		this.ini.load();
	}

	public static INIManager getInstance() {
		return instance;
	}

	/**
	 * Methods with underscore names like this one only group the accessors that follow; calling
	 * them does nothing.
	 */
	public void Menu________________________() {
	}

	public String getAppClass(String path) {
		// The path is used directly as the section name, for example menu/system/ram, and that
		// section must exist.
		Profile.Section section = ini.get(path);
		String app = section.get("app");
		return app;
	}

	public String getAppTitle(String path) {
		Profile.Section section = ini.get(path);
		String title = section.get("title");
		return title;
	}

	public String getAppDesc(String path) {
		Profile.Section section = ini.get(path);
		String value = section.get("desc");
		return value;
	}

	public String[] getAppParams(String path) {
		// Reads up to five indexed param values; an entry whose lookup returns nothing or throws
		// stays null.
		String[] params = new String[5];
		Profile.Section section = ini.get(path);
		for (int i = 0; i < params.length; i++) {
			try {
				params[i] = section.get("param", i, String.class);
			}
			catch (Exception ex) {
			}
		}
		return params;
	}

	public void CustomMessage________________________() {
	}

	/**
	 * Reloads the ini file and returns the local messages, or null if none.
	 */
	public String[] getCustomMessage() throws IOException {
		// Reloading first picks up edits made to the file by other programs; an IOException from
		// that load propagates to the caller.
		reload();
		Profile.Section section = ini.get("message");
		// getAll yields all values of the repeated key, or null when the key is absent, and that
		// null is passed on rather than an empty array.
		List l = section.getAll("localMessage");
		if ( l == null) return null;
		String[] messages = new String[l.size()];
		int count = 0;
		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			Object item = (Object)iter.next();
			messages[count] = item.toString();
			count++;
		}
		return messages;
	}
	
	/**
	 * Same steps as getCustomMessage, but for the remoteMessage key.
	 */
	public String[] getCustomRemoteMessage() throws IOException {
		reload();
		Profile.Section section = ini.get("message");
		List l = section.getAll("remoteMessage");
		if ( l == null) return null;
		String[] messages = new String[l.size()];
		int count = 0;
		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			Object item = (Object)iter.next();
			messages[count] = item.toString();
			count++;
		}
		return messages;
	}
	
	/**
	 * set custom message
	 * 
	 * @param messages
	 */
	public void setCustomMessage(String[] messages) throws IOException {
		Profile.Section section = ini.get("message");
		// Old values are removed first so the new list replaces them, each added at its array
		// index. An empty array leaves no key, after which getCustomMessage returns null.
		section.remove("localMessage");
		for (int i = 0; i < messages.length; i++) {
			section.add("localMessage", messages[i], i);
		}
		ini.store();
	}

	public void setCustomRemoteMessage(String[] messages) throws IOException {
		Profile.Section section = ini.get("message");
		section.remove("remoteMessage");
		for (int i = 0; i < messages.length; i++) {
			section.add("remoteMessage", messages[i], i);
		}
		ini.store();
	}
	
	public void Configuration________________________() {
	}

	public int getConfigScrollInteval() throws IOException {
		return ini.get("setting", "scrollInterval", int.class);
	}

	public void setConfigScrollInteval(int value) throws IOException {
		// put changes the value in memory and store persists it immediately, so each setter call
		// costs one full file write.
		ini.put("setting", "scrollInterval", value);
		ini.store();
	}

	public boolean getConfigBackLight() throws IOException {
		return ini.get("setting", "backLight", boolean.class);
	}

	public void setConfigBackLight(boolean value) throws IOException {
		ini.put("setting", "backLight", value);
		ini.store();
	}

	public boolean isConfigInitialScreenAtStart() throws IOException {
		return ini.get("start", "initialScreen", boolean.class);
	}

	public void setConfigInitialScreenAtStart(boolean value) throws IOException {
		ini.put("start", "initialScreen", value);
		ini.store();
	}
	
	public boolean isConfigSplashScreenAtStart() throws IOException {
		return ini.get("start", "splashScreen", boolean.class);
	}

	public void setConfigSplashScreenAtStart(boolean value) throws IOException {
		ini.put("start", "splashScreen", value);
		ini.store();
	}
	
	public boolean isConfigMinimizeAtStart() throws IOException {
		return ini.get("start", "minimize", boolean.class);
	}

	public void setConfigMinimizeAtStart(boolean value) throws IOException {
		ini.put("start", "minimize", value);
		ini.store();
	}

	/**
	 * Local Server
	 * 
	 */
	public void ServerSetting________________________() {
	}

	public boolean isServerEnabled() throws IOException {
		return ini.get("server", "enable", boolean.class);
	}

	public void setServerEnabled(boolean value) throws IOException {
		ini.put("server", "enable", value);
		ini.store();
	}

	public int getServerPort() throws IOException {
		return ini.get("server", "port", int.class);
	}

	public void setServerPort(int value) throws IOException {
		ini.put("server", "port", value);
		ini.store();
	}

	public int getServerMaxConnection() throws IOException {
		return ini.get("server", "maxConnection", int.class);
	}

	public void setServerMaxConnection(int value) throws IOException {
		ini.put("server", "maxConnection", value);
		ini.store();
	}

	public void ScreenSaver________________________() {
	}

	public boolean isScreenSaverEnabled() throws IOException {
		return ini.get("screensaver", "enable", boolean.class);
	}

	public void setScreenSaverEnabled(boolean value) throws IOException {
		ini.put("screensaver", "enable", value);
		ini.store();
	}

	public int getScreenSaverWaitInSec() throws IOException {
		return ini.get("screensaver", "wait", int.class);
	}

	public void setScreenSaverWaitInSec(int value) throws IOException {
		ini.put("screensaver", "wait", value);
		ini.store();
	}

	public String getScreenSaverMenuItem() throws IOException {
		return ini.get("screensaver", "menuItem", String.class);
	}

	public void setScreenSaverMenuItem(String menuItem) throws IOException {
		ini.put("screensaver", "menuItem", menuItem);
		ini.store();
	}

	public static void main(String[] args) throws Exception {
		// Prints one sample menu entry and most configuration values, showing what the current
		// file holds.
		System.out.println(getInstance().getAppClass("menu/system/ram"));
		System.out.println(getInstance().getAppParams("menu/system/ram")[0]);
		System.out.println(getInstance().getAppTitle("menu/system/ram"));
		System.out.println(getInstance().getAppDesc("menu/system/ram"));

		System.out.println(getInstance().getConfigScrollInteval());
		System.out.println(getInstance().getConfigBackLight());
		System.out.println(getInstance().isConfigInitialScreenAtStart());
		System.out.println(getInstance().isConfigSplashScreenAtStart());
		System.out.println(getInstance().isServerEnabled());
		System.out.println(getInstance().getServerPort());
		System.out.println(getInstance().getServerMaxConnection());
		System.out.println(getInstance().isScreenSaverEnabled());
		System.out.println(getInstance().getScreenSaverWaitInSec());
		System.out.println(getInstance().getScreenSaverMenuItem());
	}

}
