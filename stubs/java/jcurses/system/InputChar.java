package jcurses.system;

/**
 * Stand-in for jcurses' InputChar (jcurses, the Java curses library, which no registry serves):
 * a key read from the terminal by Toolkit.readCharacter(), with the key codes SOLCommand maps
 * (the curses KEY_* numbers).
 */
public class InputChar {
	public static final int KEY_DOWN = 0402;
	public static final int KEY_UP = 0403;
	public static final int KEY_LEFT = 0404;
	public static final int KEY_RIGHT = 0405;
	public static final int KEY_HOME = 0406;
	public static final int KEY_F1 = 0411;
	public static final int KEY_F2 = 0412;
	public static final int KEY_F3 = 0413;
	public static final int KEY_F4 = 0414;
	public static final int KEY_F5 = 0415;
	public static final int KEY_F6 = 0416;
	public static final int KEY_F7 = 0417;
	public static final int KEY_F8 = 0420;
	public static final int KEY_F9 = 0421;
	public static final int KEY_F10 = 0422;
	public static final int KEY_F11 = 0423;
	public static final int KEY_F12 = 0424;
	public static final int KEY_DC = 0512;
	public static final int KEY_IC = 0513;
	public static final int KEY_NPAGE = 0522;
	public static final int KEY_PPAGE = 0523;
	public static final int KEY_END = 0550;

	private int code;

	public InputChar(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
