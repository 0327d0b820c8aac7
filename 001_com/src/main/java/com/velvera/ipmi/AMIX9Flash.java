/*
 * Launches a command-line flash tool for a BMC image as a separate process. flash stores the
 * target, the credentials and two option flags in fields. It then picks one of four ProcessBuilder
 * factories using JNA's OS and 64-bit checks, and starts the process without waiting for it. Each
 * factory reads those fields through getParameterString, so a factory builds the intended
 * arguments only after flash has set them.
 */
package com.velvera.ipmi;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;

public class AMIX9Flash{
	private String filename ;
	private String ip ;
	private String username ;
	private String password ;
	private boolean isForceBoot ;
	private boolean isPreserveConfig ;
	public static String WINDOWS_32_FLASH_FOLDER ="/AMIX9Flsh/RWinFlsh/Win32";
	public static String WINDOWS_64_FLASH_FOLDER = "/AMIX9Flsh/RWinFlsh/Win64";
	public static String LINUX_32_FLASH_FOLDER = "/AMIX9Flsh/RLinFlsh/Linux_x86_32";
	public static String LINUX_64_FLASH_FOLDER = "/AMIX9Flsh/RLinFlsh/Linux_x86_64";

	public static String WINDOWS_32_FLASH_TOOL = "RWin32Flsh.exe" ;
	public static String WINDOWS_64_FLASH_TOOL = "RWin64Flsh.exe";
	public static String LINUX_32_FLASH_TOOL = "RLin32Flsh";
	public static String LINUX_64_FLASH_TOOL = "RLin64Flsh" ;
	
	/**
	 * Filled in order with ip, username, password, filename and the option string; e.g. file
	 * fw.ima with only force boot set gives " -nw -ip <ip> -u <user> -p <password> fw.ima
	 * -force-boot  ".
	 */
	public static String paraString = " -nw -ip %s -u %s -p %s %s %s ";

	public void flash(String filename,String ip,String username,String password,boolean isForceBoot,boolean isPreserveConfig)
	{
			this.filename = filename;
			this.ip = ip;
			this.username = username;
			this.password = password;
			this.isForceBoot = isForceBoot;
			this.isPreserveConfig = isPreserveConfig;
			ProcessBuilder pb = null;
			if(Platform.isWindows()){
				if(Platform.is64Bit())
					pb = getWindows64Process();
				else
					pb = getWindows32Process();
			}
			else if(Platform.isLinux()){
				if(Platform.is64Bit())
					pb =getLinux64Process();
				else
					pb = getLinux32Process();
			}
			// Reached on any OS that is neither Windows nor Linux; nothing is launched and nothing
			// is reported.
			if(pb==null)
				return ;
			try {
				// The child is started and left running; its exit status and output are never read
				// here.
				pb.start() ;
			} catch (IOException ex) {
				ex.printStackTrace();
				   System.out.println(" Failed");
			}
	}
	private String getParameterString(){
		String option = "";
		// The options are appended in a fixed order, force boot first, each padded with spaces so
		// they stay separate in the command line.
		if(isForceBoot)
			option+=" -force-boot ";
		if(isPreserveConfig)
			option +=" -preserve-config ";
		String parameter =String.format(paraString, ip,username,password,filename,option);
		return parameter ;
		
	}
	public  ProcessBuilder getWindows32Process() {
		String parameter = getParameterString() ;
		String command = WINDOWS_32_FLASH_TOOL +parameter;
		// cmd /k start opens the tool in its own console window, and the working directory is the
		// tool folder under the JVM's current directory, where the bare tool name is looked up.
		ProcessBuilder pb = new ProcessBuilder("cmd.exe",  "/k", "start " + command);
		pb.directory( new File( System.getProperty( "user.dir" ) + WINDOWS_32_FLASH_FOLDER ) );
		return pb ;

	}
	public  ProcessBuilder getWindows64Process() {
		String parameter = getParameterString() ;
		String command = WINDOWS_64_FLASH_TOOL +parameter;
		ProcessBuilder pb = new ProcessBuilder("cmd.exe",  "/k", "start " + command);
		pb.directory( new File( System.getProperty( "user.dir" ) + WINDOWS_64_FLASH_FOLDER ) );
		return pb ;

	}
	public  ProcessBuilder getLinux32Process() {
		String parameter =getParameterString() ;
		String command =LINUX_32_FLASH_TOOL +parameter;
		// xterm -e runs the tool in a new terminal window, with the tool folder under the JVM's
		// current directory as the working directory.
		ProcessBuilder pb = new ProcessBuilder( "xterm", "-e",command );
		pb.directory( new File( System.getProperty( "user.dir" ) + LINUX_32_FLASH_FOLDER ) );
		return pb ;
	}
	public  ProcessBuilder getLinux64Process() {
		String parameter = getParameterString() ;
		String command = LINUX_64_FLASH_TOOL +parameter;
		ProcessBuilder pb = new ProcessBuilder("xterm",  "-e", command);
		pb.directory( new File( System.getProperty( "user.dir" ) + LINUX_64_FLASH_FOLDER ) );
		return pb ;
	}
	public static void main(String args[]){
		AMIX9Flash flash = new AMIX9Flash();
		flash.flash("c:\\X9_0.10.49.ima", "192.168.23.104", "ADMIN", "ADMIN", true, true);
	}
}
