/*
 * Gives Java access to a native KCS library through JNA and, on Linux, makes sure a kernel IPMI
 * device node exists before it is used. The library is chosen by operating system and word size
 * when Wraper is first accessed. loadIPMIDriver returns true at once on other systems. On Linux it
 * checks the device nodes, loads two kernel modules through a shell if none exists, and checks
 * again. main sends two sample commands and prints parts of their replies.
 */
package com.velvera.ipmi;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.ptr.IntByReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class NativeKcsAPI {
	
	public static final int REQUEST_DATA_SIZE = 256;
	public static final int RESPONSE_DATA_SIZE = 1024;
	
	
	/**
	 * JNA maps each method to the native function of the same name; the library loads on first
	 * access to INSTANCE and fails with an error if it cannot be found.
	 */
	public interface Wraper extends Library {
		// native KCS library chosen by OS and word size
		Wraper INSTANCE = (Wraper) Native.loadLibrary(
				Platform.isWindows() ? (Platform.is64Bit() ? "KCSLib64" : "KCSLib") : (Platform.is64Bit() ? "ssmkcs_64" : "ssmkcs_32"), Wraper.class);

		/**
		 * main calls this once, before any executeCommand.
		 */
		int initIPMIInterface();
		
		/**
		 * Data holds SendSize bytes and the reply is written into ResponseData; main sizes both
		 * ResponseData and errMessage to RESPONSE_DATA_SIZE.
		 */
		int executeCommand(
				int NetworkFunction, 
				int Command, 
				int SendSize, 
				byte[] Data, 
				IntByReference pDataSize,
				byte[] ResponseData,
				byte[] errMessage);
	}
	
	
	public static boolean loadIPMIDriver() throws Exception{
		if(Platform.isLinux()){
			return loadLinuxIpmiDriver();
		}else{
			return true;
		}
	}
	
	/**
	 * Any one of three device paths counts as loaded.
	 */
	public static boolean isLinuxIpmiDriverLoaded(){
		boolean result = false;
		if(new File("/dev/ipmi0").exists() || 
				new File("/dev/ipmi/0").exists() ||
				new File("/dev/ipmidev/0").exists()){
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns early if a device node already exists; otherwise loads ipmi_si, then ipmi_devintf,
	 * waits 500 ms for a node to appear, and reports whether one now exists. A failed module load
	 * is not detected directly, only through this final check.
	 */
	public static boolean loadLinuxIpmiDriver() throws Exception{
		if(isLinuxIpmiDriverLoaded()){
			return true;
		}
		
		boolean result = false;
		
		cmd1();
		cmd2();
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		
		if(isLinuxIpmiDriverLoaded()){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Runs a single modprobe command string and echoes its standard output; IO errors are ignored.
	 */
	public static void test(){
		try {
			Process pl = Runtime.getRuntime().exec("/bin/sh -c \"modprobe ipmi_si | modprobe ipmi_devintf\"");
			String line = "";
			BufferedReader p_in = new BufferedReader(new InputStreamReader(pl.getInputStream()));
			while ((line = p_in.readLine()) != null) {
				System.out.println(line);
			}
			
			p_in.close();
		} catch (IOException ex) {

		}
	}
	
	/**
	 * Loads the module through a shell and echoes its standard output until the stream ends; IO
	 * errors are printed, not thrown.
	 */
	public static void cmd1(){
		try { 
		String[] cmd1 = {"/bin/sh","-c","modprobe ipmi_si"};
		
		 Process process = new ProcessBuilder(cmd1).start();
		 InputStream is = process.getInputStream();
		 InputStreamReader isr = new InputStreamReader(is);
		 BufferedReader br = new BufferedReader(isr);
		 String line;
		 System.out.printf("Output of running %s is:", Arrays.toString(cmd1));
		 while ((line = br.readLine()) != null) {
		  System.out.println(line);
		 }
		 
		 } catch (IOException ex) {
			 ex.printStackTrace();
		 }
	}
	
	/**
	 * Works like cmd1, but for the device-interface module.
	 */
	public static void cmd2(){
		try { 
			String[] cmd2 = {"/bin/sh","-c","modprobe ipmi_devintf"};
			
			 Process process = new ProcessBuilder(cmd2).start();
			 InputStream is = process.getInputStream();
			 InputStreamReader isr = new InputStreamReader(is);
			 BufferedReader br = new BufferedReader(isr);
			 String line;
			 System.out.printf("Output of running %s is:", Arrays.toString(cmd2));
			 while ((line = br.readLine()) != null) {
			  System.out.println(line);
			 }
			 
			 } catch (IOException ex) {
				 ex.printStackTrace();
			 }
	}
	
	
	
	public static void main(String[] args){
		
		// Byte 0 of each reply is skipped and formatting starts at index 1: the first reply prints
		// as four dotted decimal values, the second as fifteen space-separated values, each masked
		// with 0xFF so it prints unsigned.
		byte[] requestData = new byte[]{0x01, 0x03, 0x00, 0x00};
		byte[] result = new byte[RESPONSE_DATA_SIZE];
		byte[] errMessage = new byte[RESPONSE_DATA_SIZE];
		IntByReference len = new IntByReference();
		
		Wraper.INSTANCE.initIPMIInterface();
		
		int rc ;
		
		rc = Wraper.INSTANCE.executeCommand(12, 2, requestData.length, requestData, len, result, errMessage);
		
		String ip = "";
		ip = (result[1] & 0xFF) + "." + (result[2] & 0xFF) + "." + (result[3] & 0xFF) + "." + (result[4] & 0xFF);
		
		rc = Wraper.INSTANCE.executeCommand(6, 55, 0, new byte[0], len, result, errMessage);
		
		String guid = "";
		guid = (result[1] & 0xFF) + " " + (result[2] & 0xFF) + " " + (result[3] & 0xFF) + " " + (result[4] & 0xFF) + " " +
				(result[5] & 0xFF) + " " + (result[6] & 0xFF) + " " + (result[7] & 0xFF) + " " + (result[8] & 0xFF) + " " +
				(result[9] & 0xFF) + " " + (result[10] & 0xFF) + " " + (result[11] & 0xFF) + " " + (result[12] & 0xFF) + " " +
				(result[13] & 0xFF) + " " + (result[14] & 0xFF) + " " + (result[15] & 0xFF);
		
		System.out.println("IP = " + ip);
		System.out.println("GUID = " + guid);
	}
	
	
}
