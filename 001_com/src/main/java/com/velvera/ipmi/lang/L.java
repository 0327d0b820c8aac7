package com.velvera.ipmi.lang;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts that the tool shows, read from texts.properties by key.
 */
public class L {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.velvera.ipmi.lang.texts");

	/**
	 * @param key the text's key, such as "group.Power_Up"
	 * @return the text, or the key itself when the bundle has none
	 */
	public static String t(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
