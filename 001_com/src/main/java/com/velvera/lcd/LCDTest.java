/*
 * Interactive test program that binds the native functions of the LIBSMC library through JNA and
 * runs a fixed series of display checks. main gets a handle from sl_init, passes it to every call,
 * and closes it at the end. The checks run in this order: backlight, scroll, cursor types, single
 * characters, read-back, cursor movement and keys, with pauses so a person can watch each step.
 * The key test only returns after the Cancel key is read, so the program does not end until
 * someone presses it.
 */
package com.velvera.lcd;

import com.sun.jna.Native;

public class LCDTest
{
    /**
     * The static block runs when the class loads and binds each native method below to the
     * same-named export; if JNA cannot bind the library, class initialisation fails.
     */
    static
    {
        //for dynamic loading ("LIBSMC.dll")
        //注冊LIBSMC.DLL文件，表示可以在LIBSMC.DLL中匹度Java程序中的以下方法
        Native.register("LIBSMC");
    }
    
    //Java中你可以認為以下方法是LIBSMC.DLL的exports函数
    static native int sl_init();
    /**
     * Each of these takes the handle that sl_init returned.
     */
    static native int sl_clear(int hHandle);
    static native int sl_close(int hHandle);
    static native int sl_home(int hHandle);
    static native int sl_set_cursor(int hHandle, int CursorMode);
    static native int sl_get_key(int hHandle, int ulTimeOut);
    static native int sl_set_backlight(int hHandle, int x);
    static native int sl_move_cursor(int hHandle, int x, int y);
    static native int sl_putch(int hHandle, int ch);
    static native int sl_printf(int hHandle, String str);
    static native int sl_mvprintf(int hHandle, int x, int y, String str);
    /**
     * The library writes its result into the passed array; getChTest sizes it to 1 byte for a
     * character and 16 bytes for a line.
     */
    static native int sl_getch(int hHandle, /*char *c*/int offset, byte[] c);
    static native int sl_getline(int hHandle, /*char *l*/int offset, byte[] l);

    
    //帮助函数
    public static void delay(int sec) { try {Thread.sleep(sec*1000);} catch (InterruptedException ex) {} }
    public static void delayms(int ms) { try {Thread.sleep(ms);} catch (InterruptedException ex) {} }
   
    
    //主程序
    public static void main(String[] args)
    {
        //初始化，并取得LCD代象的控制代柄
        int h = sl_init();

        // A handle of -1 ends the process with exit status -1 before any display call is made.
        System.out.println("handle h =" + h);
        if (h == -1)
            System.exit(h);
        
        //关掉光标
        sl_set_cursor(h, 0);

        //测试背光
        backLightTest(h);
        
        //测试滚屏
        scrollTest(h);
        
        //测试下划线光标和闪耀光标
        cursorTypeTest(h);
        
        //测试直接写字符
        putChTest(h);
        
        //测试写屏后读回字符
        getChTest(h);
        
        //测试移动光标
        moveCursorTest(h);
        
        //测试按键
        keyTest(h);
        
        // Reached only after keyTest returns on Cancel.
        sl_close(h);
    }

    /**
     * Each frame redraws the whole screen in an 11-character field that fills from the right, one
     * digit per 500 ms: "          1", then "         12", up to " 1234567890".
     */
    private static void scrollTest(int h) {
        print(h, "Scroll Test:");
        delay(1 * 3);
        print(h, "          1");
        delayms(500);
        print(h, "         12");
        delayms(500);
        print(h, "        123");
        delayms(500);
        print(h, "       1234");
        delayms(500);
        print(h, "      12345");
        delayms(500);
        print(h, "     123456");
        delayms(500);
        print(h, "    1234567");
        delayms(500);
        print(h, "   12345678");
        delayms(500);
        print(h, "  123456789");
        delayms(500);
        print(h, " 1234567890");
        delayms(500);
    }
    
    /**
     * Clears and homes before printing, so each call replaces the screen from the top-left instead
     * of appending.
     */
    private static void print(int h, String str) {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, str);
    }
    
    private static void keyTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "KEY TEST:");
        delay(1 * 3);
        int key = 0;
        for (;;) {
        	// Only the low byte is kept, so 0x105 becomes 5 (Cancel), and a return of -1 becomes
        	// 0xFF, which matches no label and keeps the loop going.
        	key = sl_get_key(h, 10000);
                key = key & 0xFF;
                System.out.printf("key = %Xh\n", key);
                switch (key)
                {
                	// The labels are padded to 8 characters, so a shorter name such as "UP" fully
                	// overwrites a longer one such as "RIGHT" on row 1.
                	case 0: sl_mvprintf(h, 0, 1, "UP      "); break;
                	case 1: sl_mvprintf(h, 0, 1, "RIGHT   "); break;
                    case 2: sl_mvprintf(h, 0, 1, "LEFT    "); break;
                    case 3: sl_mvprintf(h, 0, 1, "DOWN    "); break;
                    case 4: sl_mvprintf(h, 0, 1, "ENTER   "); break;
                    case 5: sl_mvprintf(h, 0, 1, "CANCEL  "); break;
                }
        	
        	if (key == 5)//遇到Cancel就跳出
        		break;
        }
        
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "KEY TEST FINISH");
    }
    
    private static void moveCursorTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "MOVE CURSOR TEST:");
        delay(1 * 3);
        // Mode 3 is the one cursorTypeTest labels BLINK.
        sl_set_cursor(h, 3);
        for (int i = 0; i < 16; i++)
        {
            sl_move_cursor(h, i, 0);
            delayms(100);
        }

        for (int i = 0; i < 16; i++)
        {
            // 16 - i runs from 16 down to 1, so the second row never visits column 0, unlike the
            // first sweep over columns 0 to 15.
            sl_move_cursor(h, 16 - i, 1);
            delayms(100);
        }

        sl_set_cursor(h, 0);
    }
    
    private static void getChTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "GET() TEST:");
        delay(1 * 3);

        sl_clear(h);
        sl_home(h);
        // Both 16-character rows are filled first, so the reads below have known content to
        // compare against.
        sl_mvprintf(h, 0, 0, "ABCDEFGHIJKLMNOP");
        sl_mvprintf(h, 0, 1, "1234567890123456");

        byte[] c1 = new byte[1];
        byte[] c2 = new byte[1];
        byte[] l1 = new byte[16];
        byte[] l2 = new byte[16];

        // Reads single characters at offsets 128 and 128 + 0x40 (192).
        sl_getch(h, 128, c1);
        sl_getch(h, 128 + 0x40, c2);
        sl_getline(h, 0, l1);
        sl_getline(h, 1, l2);

        // new String(byte[]) decodes with the platform default charset.
        System.out.println("C1 =" + new String(c1));
        System.out.println("C2 =" + new String(c2));
        System.out.println("L1 =" + new String(l1));
        System.out.println("L2 =" + new String(l2));
    }

    private static void putChTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "putch() TEST:");

        char ch = 'A';
        for (int i = 0; i < 26; i++)
        {
            sl_clear(h);
            sl_home(h);
            // ch + i is int arithmetic, so 'A' + 25 sends 'Z'; the second loop sends '1' through
            // '9', nine digits.
            sl_putch(h, ch + i);
            delayms(200);
        }

        ch = '1';
        for (int i = 0; i < 9; i++)
        {
            sl_clear(h);
            sl_home(h);
            sl_putch(h, ch + i);
            delayms(200);
        }
        delay(1 * 3);
    }

    private static void cursorTypeTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "CURSOR TEST:");
        delay(1 * 3);

        sl_clear(h);
        sl_home(h);
        sl_printf(h, "OFF");
        // Modes 0, 2 and 3 are shown labelled OFF, UNDERLINE and BLINK.
        sl_set_cursor(h, 0);
        delay(1 * 3);

        sl_clear(h);
        sl_home(h);
        sl_printf(h, "UNDERLINE");
        sl_set_cursor(h, 2);
        delay(1 * 3);

        sl_clear(h);
        sl_home(h);
        sl_printf(h, "BLINK");
        sl_set_cursor(h, 3);
        delay(1 * 3);

        // Turns the cursor back off so the following tests start without one.
        sl_set_cursor(h, 0);
    }

    private static void backLightTest(int h)
    {
        sl_clear(h);
        sl_home(h);
        sl_printf(h, "BACK LIGHT TEST:");
        delay(1 * 1);

        sl_clear(h);
        sl_home(h);
        sl_printf(h, "BACK LIGHT OFF");
        // 0 turns the backlight off and 1 turns it on, matching the text shown on screen.
        sl_set_backlight(h, 0);
        delay(1 * 3);

        sl_clear(h);
        sl_home(h);
        sl_printf(h, "BACK LIGHT ON");
        sl_set_backlight(h, 1);
        delay(1 * 3);
    }

}
