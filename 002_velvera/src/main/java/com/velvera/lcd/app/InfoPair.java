/*
 * Holds two display lines and renders them as text, with each line followed by a newline.
 */
package com.velvera.lcd.app;

public class InfoPair{

	public String line1;
	public String line2;


	public InfoPair(String l1, String l2){
		line1 = l1;
		line2 = l2;

	}
	public String toString(){
		String info =
		line1 + "\n" +
		line2 + "\n";

		return info;
	}

}
