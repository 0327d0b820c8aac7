package com.velvera.ipmi.text;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Properties that are listed, and stored, in the order of their keys.
 */
public class SortedProperties extends Properties {

	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(new TreeSet<Object>(super.keySet()));
	}

	public Set<Object> keySet() {
		return Collections.unmodifiableSet(new TreeSet<Object>(super.keySet()));
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		TreeSet<Map.Entry<Object, Object>> sorted = new TreeSet<Map.Entry<Object, Object>>(
				new Comparator<Map.Entry<Object, Object>>() {
					public int compare(Map.Entry<Object, Object> e1, Map.Entry<Object, Object> e2) {
						return e1.getKey().toString().compareTo(e2.getKey().toString());
					}
				});
		sorted.addAll(super.entrySet());
		return Collections.unmodifiableSet(sorted);
	}
}
