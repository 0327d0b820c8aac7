/*
 * Holds a greeting string and prints it to standard output when sayHello is called.
 */
package com.velvera.lcd.test;

class ClassForJavaScript{
	String s = "Hello World";
	public void sayHello(){
		System.out.println(s);
	}
}
