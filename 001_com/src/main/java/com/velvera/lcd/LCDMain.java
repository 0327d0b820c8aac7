package com.velvera.lcd;

public class LCDMain {
	/**
	 * Prints the usage and starts the LCD OS with its emulator.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("EXAMPLEHW LCD V1.5.9(Build 140318) - Example Hardware Co.");
		System.out.println("Usage:");
		System.out.println("1.Left,Right Key to navigate function");
		System.out.println("2.Up,Down Key to navigate content");
		System.out.println("3.Enter Key to enter sub menu or execute function");
		System.out.println("4.Cancel Key to escape menu or function");
		System.out.println("5.Ctrl+C to Quit");
		
		LCDOS lcdOS = new LCDOS();
		lcdOS.startOS();

		lcdOS.showEmulator();
		
	} // main()

} // class LCDMain
