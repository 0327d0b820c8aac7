package com.velvera.ipmi.text;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * An index argument of the text tool: one number ("3"), several numbers and
 * ranges ("1,3,5-7") or every index ("*").
 */
public class MultiInteger {
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_ALL = 1;
	public static final int TYPE_MULTIPLE = 2;
	public static final int TYPE_INVALID = 99;

	/**
	 * @return the type of the value: TYPE_SINGLE, TYPE_ALL, TYPE_MULTIPLE,
	 *         or TYPE_INVALID (99) if it is none of them
	 */
	public static int validateInteger(String value) {
		if (value == null || value.length() == 0) {
			return TYPE_INVALID;
		}
		if (value.equals("*")) {
			return TYPE_ALL;
		}
		if (isNumber(value)) {
			return TYPE_SINGLE;
		}
		return toIntArray(value) == null ? TYPE_INVALID : TYPE_MULTIPLE;
	}

	/**
	 * @return the indexes that a single or multiple value names, in order,
	 *         or null if the value is not well formed
	 */
	public static int[] toIntArray(String value) {
		if (value == null || value.length() == 0 || value.startsWith(",") || value.endsWith(",")
				|| value.indexOf(",,") >= 0) {
			return null;
		}
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(value, ",");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int dash = item.indexOf('-');
			if (dash < 0) {
				if (!isNumber(item)) {
					return null;
				}
				list.add(Integer.valueOf(item));
			} else {
				String from = item.substring(0, dash);
				String to = item.substring(dash + 1);
				if (!isNumber(from) || !isNumber(to)) {
					return null;
				}
				int start = Integer.parseInt(from);
				int end = Integer.parseInt(to);
				if (start > end) {
					return null;
				}
				for (int i = start; i <= end; i++) {
					list.add(Integer.valueOf(i));
				}
			}
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) list.get(i)).intValue();
		}
		return result;
	}

	static boolean isNumber(String value) {
		if (value.length() == 0 || value.length() > 3) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
