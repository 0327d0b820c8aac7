package com.velvera.ipmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a .properties file of the tool (SMCIPMITool.properties, SOLPlugIn.properties, a plug-in's
 * properties) from a folder. A file that is not there has no properties.
 */
public class ConfigAccessor {

	private Properties properties = new Properties();

	public ConfigAccessor(String directory, String fileName) {
		File file = new File(directory, fileName);
		if (file.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				properties.load(in);
			} catch (IOException ex) {
				MessageCenter.getInstance().put(this, "Can't read " + file.getPath());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
					}
				}
			}
		}
	}

	/** @return the value of the key, or null if the file does not set it */
	public String getProperty(String key) {
		String value = properties.getProperty(key);
		return value == null ? null : value.trim();
	}
}
