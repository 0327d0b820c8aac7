package jcurses.system;

import java.io.IOException;

/**
 * Stand-in for jcurses' Toolkit (jcurses, the Java curses library, which no registry serves; the
 * real one drives the terminal through its native library): SOLCommand's init(), readCharacter()
 * and shutdown(). Keys are read as they come from standard input, one byte each, without curses'
 * raw mode and key decoding; the end of the input reads as F12 (the key that ends "sol activate").
 */
public class Toolkit {

	public static void init() {
	}

	public static void shutdown() {
	}

	public static InputChar readCharacter() {
		int c;
		try {
			c = System.in.read();
		} catch (IOException ex) {
			c = -1;
		}
		return new InputChar(c < 0 ? InputChar.KEY_F12 : c);
	}
}
