/*
 * Loads a properties file into public settings: the ECO folder, the product key server details and
 * a list of IPMI accounts. It then checks that the ECO folder exists and prints the settings with
 * passwords masked.
 */
package com.velvera.ipmi.task.mbtauto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class MBTConfig {
	public String ecoPath;
	public String productKeyServer;
	public String productKeyUsername;
	public String productKeyPassword;
	public ArrayList<IPMIAccount> ipmiAccounts = new ArrayList<IPMIAccount>();
	
	public void load(String filename ) throws Exception
	{
		String propertyFileContents = "";
		String line="";
	    BufferedReader in = new BufferedReader(new FileReader(filename));
	    while (( line = in.readLine())!=null){
	    	// Properties treats \ as an escape character,
	    	// so a path like c:\Program\Java would not load as written
	    	propertyFileContents = propertyFileContents + line+"\n";
	    }
	    
	    Properties properties = new Properties();
	    // Doubling every backslash makes Properties read each one literally, so c:\eco stays
	    // c:\eco; any escape sequence in the file is read literally too.
	    propertyFileContents = propertyFileContents.replace("\\", "\\\\");
	    properties.load(new StringReader(propertyFileContents));
	    ecoPath = properties.getProperty("ecoPath");
		productKeyServer = properties.getProperty("productKeyServer");
		productKeyUsername = properties.getProperty("productKeyUsername");
		productKeyPassword = properties.getProperty("productKeyPassword");

		String account = properties.getProperty("ipmiAccount");
		// ipmiAccount holds user/password pairs separated by ;. The split is at the first /, so a
		// password may contain /, and both parts are trimmed.
		StringTokenizer st = new StringTokenizer(account,";");
		while(st.hasMoreTokens())
		{
			String t = st.nextToken();
			String username = t.substring(0, t.indexOf("/"));
			String password = t.substring(t.indexOf("/")+1, t.length());
			IPMIAccount ipmiAccount = new IPMIAccount(username.trim(), password.trim());
			// Accounts are appended, so calling load twice keeps the earlier ones; getMACAddress
			// tries them in this order.
			ipmiAccounts.add(ipmiAccount);
		}
		
		File ecoDir = new File(ecoPath);
		// Checked after parsing, so a missing folder fails load even though the fields are already
		// set.
		if(ecoDir.isDirectory()==false)
		{
			throw new Exception(ecoPath+" is not exist !");		
		}
		
		System.out.println(filename);
		System.out.println("-------------");	    
	    System.out.println(toString());
	}
	
	public String toString()
	{
		String result = "";
		result += "ecoPath             = " + ecoPath + "\n";
		result += "productKeyServer    = " + productKeyServer + "\n";
		result += "productKeyUsername  = " + productKeyUsername + "\n";
		result += "productKeyPassword  = " + (productKeyPassword == null ? null : "******") + "\n";		
		result += "ipmiAccount         = " + ipmiAccounts.toString();

		return result;
	}
	
	class IPMIAccount
	{
		String username;
		String password;
		public IPMIAccount(String username,String password)
		{
			this.username = username;
			this.password = password;
		}
		
		/**
		 * Masks the password, so the printed account list shows only user names.
		 */
		public String toString()
		{
			return username+"/"+"******"+" ";
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		MBTConfig mbtConfig = new MBTConfig();
		mbtConfig.load("c:\\mbt.ini");
		System.out.println(mbtConfig.toString());	    
	}
}
