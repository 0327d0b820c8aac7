/*
 * Turns a stream of terminal bytes into a character grid of MaxRow by MaxCol cells and mirrors
 * that grid into a Swing text pane, while sending keyboard and clipboard input back out through a
 * Storage object. Bytes arrive through update, and VTe_InParse runs each one through a
 * table-driven state machine: vtfsm picks a row of vtstab, that row's action method runs, and the
 * action's return code decides what happens next. ScreenMap is the model and doc is the view.
 * Every document line is MaxCol characters plus a newline, so a cell sits at offset
 * row*(MaxCol+1)+col. The constructor must run fsminit before any bytes are parsed.
 */
package com.velvera.ipmi.sol;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class VT100 implements Observer {
    /**
     * Chooses the decoding path in InvalidateRect() and InvalidateRect(int, int); setEnableUTF8
     * switches it.
     */
    boolean isEnableUTF8 = false;
    /**
     * Row and column counts of ScreenMap. Each document line holds MaxCol characters plus one
     * newline.
     */
    int MaxRow = 31; // maximum number of rows
    int MaxCol = 100; // maximum number of columns
    /**
     * Current parser state, one of VTDATA, VTESC, VTCURSOR or VTCSET. It selects the row of vtfsm
     * used for the next byte.
     */
    int VTstate = 0; // current state
    /**
     * Zero-based cursor column (xp) and row (yp) in ScreenMap.
     */
    int xp = 0, yp = 0; // current position
    /**
     * Cursor saved by ESC 7 and restored by ESC 8.
     */
    int savex = 0, savey = 0; // for state saving

    /**
     * Bit mask built from Underline, Blinking, Highlight, Reverse and ShiftG. vtcolor, vtsin and
     * vtsout change it, and BoldCaret.paint sets it back to 0.
     */
    byte curAtt = 0; // current text attribute mask
    /**
     * CSI parameters, at most five. vtlsinit clears them, vtpos accumulates digits into them, and
     * -2 marks a '?' prefix.
     */
    int[] params = { // contains parameters
                            // of escape sequence
    0, 0, 0, 0, 0};
    /**
     * Slot in params that receives digits. vt2ndp advances it on ';' and stops at the last slot.
     */
    int paramindex = 0; // current parameters index
    /* VT modes */
    boolean CRLF = false;
    boolean DECCKM = false;

    /**
     * Screen model indexed [row][column]. Rows start filled with spaces in the constructor. Rows
     * rebuilt during region scrolling are MaxCol+1 bytes long with a trailing newline, but the
     * code that copies rows reads only MaxCol bytes, except copyAllContent, which converts the
     * whole row.
     */
    byte ScreenMap[][] = new byte[MaxRow][MaxCol]; // screen map
    // defcolor is used to restore default color, curcolor
    // holds current color

    Color defFG = Color.LIGHT_GRAY;
    Color defBK = Color.black;
    Color curFG = Color.LIGHT_GRAY;
    Color curBK = Color.black;
   
    
    /**
     * Text pane that displays the screen. Its styled document is doc.
     */
    public JTextPane Console;
    public DefaultStyledDocument doc;
    public JPopupMenu  popup;

    /**
     * Attribute set used for every document insert. vtcolor and InvalidateRect(int, int) change it
     * in place, so later full repaints use whatever colors and styles were set last.
     */
    SimpleAttributeSet sat;
    /**
     * Maps a KeyEvent key code, written as a decimal string, to the bytes that ConsoleKeyPressed
     * sends instead of the typed character.
     */
    HashMap javaKeyCodeToSOLKeyCode = new HashMap();
    /**
     * Outbound channel for keystrokes, pasted text and reports. It is assigned at the end of the
     * constructor.
     */
    Storage storage;
    /* VT control characters */
    byte VTCESC = 0x1b; /* escape */
    byte VTBEL = 0x07; /* bell */
    byte VTBS = 0x08; /* backspace */
    byte VTHT = 0x09; /* tab */
    byte VTLF = 0x0a; /* line feed, PC style new line */
    byte VT0B = 0x0a; /* vertical tab, PC style new line */
    byte VT0C = 0x0a; /* form feed, PC style new line */

    byte VTCR = 0x0d; /* carriage return */
    byte VTG1 = 0x0e; /* shift out (select G1 charset) */
    byte VTG0 = 0x0f; /* shift in (select G0 charset) */
    byte VTVT = 0x0b; /* vertical tab */
    byte VTFF = 0x0c; /* form feed */
    byte VTCQ = 0x11; /* unblocks output (XON) */
    byte VTCS = 0x13; /* blocks output (XOFF) */
    byte VTCX = 0x18; /* reset vt102 parser */
    byte VTCZ = 0x1a; /* like ESC-z */
    /* VT escape sequence letters */
    byte VTEBS = 0x08; /* <ESC><BS> - backspace */
    byte VTELS = 0x5b; /* <ESC>[... - CSI sequence */
    byte VTEPD = 0x23; /* <ESC>#... - line attributes */
    byte VTELP = 0x28; /* <ESC>(c - load normal set */
    byte VTERP = 0x29; /* <ESC>)c - load alternate set */
    byte VTEEQ = 0x3d; /* <ESC>= - set alternate keypad mode */
    byte VTEGT = 0x3e; /* <ESC>> - numeric keypad mode */

    /* additional VT VTE codes */
    byte VTESAVE = 0x37; /* ESC 7 - Save cursor state */
    byte VTERESTR = 0x38; /* ESC 8 - Restore cursor state */
    byte VTERIS = 0x63; /* ESC c - full reset */
    byte VTEIND = 0x44; /* ESC D - index (down one line) */
    byte VTENEL = 0x45; /* ESC E - next line (CRLN) */
    byte VTEHTS = 0x48; /* ESC H - set tab in this column */
    byte VTERI = 0x4d; /* ESC M - reverse index (up one line, no scroll) */
    byte VTCBS = 0x08; /* ESC <cntrl H> - move cursor back one space */
    /* additional VT102 CSI codes */
    byte VTCL0 = 0x30; /* <ESC>[#... */
    byte VTCL1 = 0x31; /* <ESC>[#... */
    byte VTCL2 = 0x32; /* <ESC>[#... */
    byte VTCL3 = 0x33; /* <ESC>[#... */
    byte VTCL4 = 0x34; /* <ESC>[#... */
    byte VTCL5 = 0x35; /* <ESC>[#... */
    byte VTCL6 = 0x36; /* <ESC>[#... */
    byte VTCL7 = 0x37; /* <ESC>[#... */
    byte VTCL8 = 0x38; /* <ESC>[#... */
    byte VTCL9 = 0x39; /* <ESC>[#... */
    byte VTCLC = 0x3b; /* <ESC>[#;... */
    byte VTCQM = 0x3f; /* <ESC>[?... */
    byte VTCSS = 0x61; /* <ESC>[...# - set sgr */
    byte VTCSM = 0x68; /* <ESC>[...h - set mode */
    byte VTCRSM = 0x6c; /* <ESC>[...l - reset mode */

    byte VTCSGR = 0x6d; /* <ESC>[...m - character attributes */
    byte VTCCUP = 0x48; /* <ESC>[#;#H - cursor position */
    byte VTCCUPf = 0x66; /* <ESC>[#;#f - cursor position */
    byte VTCCUU = 0x41; /* <ESC>[#A - cursor up */
    byte VTCCUD = 0x42; /* <ESC>[#B - cursor down */
    byte VTCCUF = 0x43; /* <ESC>[#C - cursor forward */
    byte VTCCUB = 0x44; /* <ESC>[#D - cursor backward */
    byte VTCEL = 0x4b; /* <ESC>[...K - erase line */
    byte VTCED = 0x4a; /* <ESC>[...J - erase screen */
    byte VTCSTBM = 0x72; /* <ESC>[...r - set top & bottom margins */

    byte VTCDCH = 0x50; /* <ESC>[...P - delete characters at cursor */
    byte VTCDA = 0x63; /* <ESC>[...c - send Device attributes */
    byte VTCIL = 0x4c; /* <ESC>[...L - insert lines */
    byte VTREP = 0x6e; /* <ESC>[#n - request device statu report */
  
    /**
     * Parser state numbers. They index the first dimension of vtfsm, so VTSTATES must be one more
     * than the largest of them.
     */
    int VTDATA = 0;
    int VTESC = 1;
    int VTCURSOR = 2;
    int VTSCRADJ = 3;
    int VTCSET = 4;
    byte VTSTATES = 5;

    /**
     * Action numbers stored in the fourth column of vtstab. Each must equal the case label that
     * calls the matching method in the VTe_InParse switch.
     */
    int no_op = 0;
    int vtputc = 1;
    int Xabort = 2;
    int vtbell = 3;
    int vtht = 4;
    int vtsave = 5;
    int vtrestr = 6;
    int vtinde = 7;
    int vtnel = 8;
    int vthts = 9;
    int vtulne = 10;
    int vtbs = 11;
    int vtsin = 12;
    int vtsout = 13;
    int vtlsinit = 14;
    int vtclset = 15;
    int vtcrset = 16;
    int vtpos = 17;
    int vtsm = 18;
    int vtrsm = 19;
    int vt2ndp = 20;
    int vtmovcur = 21;
    int vteol = 22;
    int vtclrscr = 23;
    int vtcolor = 24;
    int vtss = 25;
    int vtcstbm = 26;
    int vtcdch = 27;
    int vtcda = 28;
    int vtcil = 29;
    int vtstatusRep = 30;
    /**
     * Bits of curAtt.
     */
    byte Underline = 0x01;
    byte Blinking = 0x02;
    byte Highlight = 0x04;
    byte Reverse = 0x08;
    byte ShiftG = 0x10;
    /**
     * Codes returned by action methods. VTe_InParse acts only on C_CURABS (11) and C_0D0A (17). A
     * return of 0 means the byte is handled as data, and any other value means nothing more is
     * done.
     */
    byte C_CURABS = 11; /* set new cursor position */
    byte C_CUROFF = 12; /* set cursor position offset */
    byte C_COLOR = 13; /* set color */
    byte C_BELL = 15; /* ring the bell */
    byte C_EOL = 14; /* clear to EOL */
    byte C_CLRSCR = 16; /* clear screen */
    byte C_0D0A = 17;
    int FSINVALID = -1;
    /**
     * There are 256 input columns, one per unsigned byte value. VTCANY and KCANY are 257, outside
     * that range, so a table row can use them to mean "any other byte".
     */
    int NCHRS = 256;
    int VTCANY = NCHRS + 1;
    int KCANY = NCHRS + 1;
    /**
     * Column indexes within one vtstab row.
     */
    int ft_state = 0;
    int ft_char = 1;
    int ft_next = 2;
    int ft_action = 3;
    /**
     * Transition table. Each row is {state, input byte, next state, action}, and the FSINVALID row
     * must stay last because fsminit stops there. A VTCANY row fills only the cells still unset
     * for its state, while a specific row always overwrites its cell. So in a given state a VTCANY
     * row wins only for bytes that no earlier row has claimed. The row index is stored in a byte,
     * so the table may hold at most 127 rows.
     */
    int[][] vtstab = {

                // {state, input char, next state, action}
                {VTDATA, VTCESC, VTESC, no_op},
                {VTDATA, VTBEL, VTDATA, vtbell},

                {VTDATA, VTHT, VTDATA, vtht},
                {VTDATA, VTBS, VTDATA, vtbs},
                {VTDATA, VTG1, VTDATA, vtsin},
                {VTDATA, VTG0, VTDATA, vtsout},

                {VTDATA, VTCANY, VTDATA, vtputc},
                {VTESC, VTEBS, VTDATA, vtbs},

                {VTESC, VTELS, VTCURSOR, vtlsinit}, // ESC [
                {VTESC, VTELP, VTCSET, vtclset}, // ESC (

                {VTESC, VTERP, VTCSET, vtcrset}, // ESC )

                {VTESC, VTEEQ, VTDATA, no_op},
                {VTESC, VTEGT, VTDATA, no_op},
                {VTESC, VTESAVE, VTDATA, vtsave},
                {VTESC, VTERESTR, VTDATA, vtrestr},
                {VTESC, VTERIS, VTDATA, no_op},
                {VTESC, VTEIND, VTDATA, vtinde},
                {VTESC, VTENEL, VTDATA, vtnel},
                {VTESC, VTEHTS, VTDATA, vthts},
                {VTESC, VTERI, VTDATA, vtulne},
                {VTESC, VTCANY, VTDATA, vtputc},
                {VTCURSOR, VTCBS, VTDATA, vtbs},
                {VTCURSOR, VTCL0, VTCURSOR, vtpos},

                {VTCURSOR, VTCL1, VTCURSOR, vtpos},

                {VTCURSOR, VTCL2, VTCURSOR, vtpos},

                {VTCURSOR, VTCL3, VTCURSOR, vtpos},

                {VTCURSOR, VTCL4, VTCURSOR, vtpos},

                {VTCURSOR, VTCL5, VTCURSOR, vtpos},

                {VTCURSOR, VTCL6, VTCURSOR, vtpos},

                {VTCURSOR, VTCL7, VTCURSOR, vtpos},

                {VTCURSOR, VTCL8, VTCURSOR, vtpos},

                {VTCURSOR, VTCL9, VTCURSOR, vtpos},

                {VTCURSOR, VTCLC, VTCURSOR, vt2ndp},
                {VTCURSOR, VTCQM, VTCURSOR, vtpos},
                {VTCURSOR, VTCSM, VTDATA, vtsm},
                {VTCURSOR, VTCRSM, VTDATA, vtrsm},
                {VTCURSOR, VTCSGR, VTDATA, vtcolor},
                {VTCURSOR, VTCCUP, VTDATA, vtmovcur},
                {VTCURSOR, VTCCUPf, VTDATA, vtmovcur},
                {VTCURSOR, VTCCUU, VTDATA, vtmovcur},

                {VTCURSOR, VTCCUD, VTDATA, vtmovcur},

                {VTCURSOR, VTCCUF, VTDATA, vtmovcur},

                {VTCURSOR, VTCCUB, VTDATA, vtmovcur},

                {VTCURSOR, VTCEL, VTDATA, vteol},
                {VTCURSOR, VTCED, VTDATA, vtclrscr},
                {VTCURSOR, VTCSS, VTDATA, vtss},
                {VTCURSOR, VTREP, VTDATA, vtstatusRep},
                {VTCURSOR, VTCSTBM, VTDATA, vtcstbm},
                {VTCURSOR, VTCDCH, VTDATA, vtcdch},
                {VTCURSOR, VTCDA, VTDATA, vtcda},
                {VTCURSOR, VTCIL, VTDATA, vtcil},
                {VTCURSOR, VTCANY, VTDATA, vtputc},
                {VTCSET, VTCANY, VTDATA, no_op},

                {FSINVALID, VTCANY, FSINVALID, Xabort}};

    /**
     * Lookup table indexed [state][unsigned byte] that yields a row index into vtstab. fsminit
     * builds it.
     */
    byte[][] vtfsm;

    /**
     * Builds fsm in three passes. First every cell is marked invalid. Then, for each table row up
     * to the sentinel, its row index is written into the cell for its state and byte, or into
     * every unset cell of that state for a VTCANY row. Finally any cell still invalid gets the
     * state number itself as its row index. Only VTSCRADJ has no rows of its own, and no row leads
     * into it. For example, VTDATA with 0x1b maps to row 0, the escape row, and VTDATA with 'A'
     * maps to the VTCANY row that calls vtputc.
     */
    private void fsminit(byte[][] fsm, int[][] ttab, int nstates) {
        int sn;
        byte ti;
        byte TINVALID = -1;
        int cn;
        for (cn = 0; cn < NCHRS; cn++) {
            for (ti = 0; ti < nstates; ti++) {
                fsm[ti][cn] = TINVALID;
            }
        }
        for (ti = 0; ttab[ti][ft_state] != FSINVALID; ti++) {
            sn = ttab[ti][ft_state];
            if (ttab[ti][ft_char] == VTCANY) {
                for (cn = 0; cn < NCHRS; cn++) {
                    if (fsm[sn][cn] == TINVALID) {
                        fsm[sn][cn] = ti;
                    }
                }
            } else {
                fsm[sn][ttab[ti][ft_char]] = ti;
            }
        }
        for (cn = 0; cn < NCHRS; cn++) {
            for (ti = 0; ti < nstates; ti++) {
                if (fsm[ti][cn] == TINVALID) {
                    fsm[ti][cn] = ti;
                }
            }
        }
    }

    /**
     * Processes inBuflen bytes in order. Each byte's row in vtstab gives an action, the parser
     * moves to that row's next state, and then the action's return code is applied. With code 0
     * the byte itself is interpreted as a backspace, line feed, carriage return or printable
     * character. With code 11 the cursor moves to params. With code 17 the parser performs CR plus
     * LF. For ESC [ 2 ; 5 H, ESC switches to VTESC, '[' clears params, the digits and ';' fill
     * params with {2, 5}, and 'H' returns 11, which puts the cursor at row index 1 and column
     * index 4.
     */
    public void VTe_InParse(byte[] inString, int inBuflen) {
        int loopi = 0;

        for (loopi = 0; loopi < inBuflen; loopi++) {
            byte chp = inString[loopi];
            // Masks to 0..255 because Java bytes are signed and 0x80 and above would otherwise be
            // negative indexes.
            int ichp = (inString[loopi])&0xFF;

            int ti = vtfsm[VTstate][ichp];
            int functionCall = vtstab[ti][ft_action];
            int nRet = 0;
            switch (functionCall) {
                case 0:
                    nRet = no_op(chp);
                    break;
                case 1:
                    nRet = vtputc(chp);
                    break;
                case 2:
                    nRet = Xabort(chp);
                    break;
                case 3:
                    nRet = vtbell(chp);
                    break;
                case 4:
                    nRet = vtht(chp);
                    break;
                case 5:
                    nRet = vtsave(chp);
                    break;
                case 6:
                    nRet = vtrestr(chp);
                    break;
                case 7:
                    nRet = vtinde(chp);
                    break;
                case 8:
                    nRet = vtnel(chp);
                    break;
                case 9:
                    nRet = vthts(chp);
                    break;
                case 10:
                    nRet = vtulne(chp);
                    break;
                case 11:
                    nRet = vtbs(chp);
                    break;
                case 12:
                    nRet = vtsin(chp);
                    break;
                case 13:
                    nRet = vtsout(chp);
                    break;
                case 14:
                    nRet = vtlsinit(chp);
                    break;
                case 15:
                    nRet = vtclset(chp);
                    break;
                case 16:
                    nRet = vtcrset(chp);
                    break;
                case 17:
                    nRet = vtpos(chp);
                    break;
                case 18:
                    nRet = vtsm(chp);
                    break;
                case 19:
                    nRet = vtrsm(chp);
                    break;
                case 20:
                    nRet = vt2ndp(chp);
                    break;
                case 21:
                    nRet = vtmovcur(chp);
                    break;
                case 22:
                    nRet = vteol(chp);
                    break;
                case 23:
                    nRet = vtclrscr(chp);
                    break;
                case 24:
                    nRet = vtcolor(chp);
                    break;
                case 25:
                    nRet = vtss(chp);
                    break;
                case 26:
                    nRet = vtcstbm(chp);
                    break;
                case 27:
                    nRet = vtcdch(chp);
                    break;
                case 28:
                    nRet = vtcda(chp);
                    break;
                case 29:
                    nRet = vtcil(chp);
                    break;
                case 30:
                    nRet = vtstatusRep(chp);
                    break;
                default:
                    break;
            }
            // The state changes after the action runs, so each action sees the state in which its
            // byte arrived.
            VTstate = vtstab[ti][ft_next];
            int loop1;
            switch (nRet) {
                case 0:
                    switch (chp) {
                        // Backspace reaches this point because vtbs returns 0. It moves one cell
                        // left and stops at column 0 without erasing the cell.
                        case (byte)0x08: {
                            xp--;
                            if (xp < 0) {
                                xp = 0;
                            }
                            break;
                        }
                        // A line feed moves down one row and leaves the column unchanged.
                        case 0x0a:
                        case 0x0b: // vertical tab is linefeed
                        case 0x0c: // form feed is linefeed
                        {
                            // The region scrolls only when the cursor is exactly on its bottom
                            // row. Rows top..bottom-1 take the contents of the row below, the
                            // bottom row is replaced by blanks, and newLineWithRegion makes the
                            // same change in the document.
                            if (isSetScrollingRegion == true && yp == scrollingRegionBottom ) {
                                for (int i = scrollingRegionTop; i < scrollingRegionBottom; i++) {
                                    System
                                            .arraycopy(ScreenMap[i + 1], 0, ScreenMap[i], 0,
                                                    MaxCol);
                                }
                                byte[] xbyte = new byte[MaxCol + 1];
                                for (int i = 0; i < MaxCol; i++) {
                                    xbyte[i] = ' ';
                                }
                                xbyte[MaxCol] = '\n';
                                ScreenMap[yp] = xbyte;
                                newLineWithRegion(yp + 1);
                            } else {
                                // Outside a region, moving past the last row shifts the whole grid
                                // up one row, blanks the last row and keeps the cursor there.
                                // newLine then removes the first document line and appends a blank
                                // one.
                                yp++;
                                if (yp >= MaxRow) {
                                    for (loop1 = 1; loop1 < MaxRow; loop1++) {
                                        System
                                                .arraycopy(
                                                        ScreenMap[loop1],
                                                        0,
                                                        ScreenMap[loop1 - 1],
                                                        0,
                                                        MaxCol);
                                    }
                                    for (loop1 = 0; loop1 < MaxCol; loop1++) {
                                        ScreenMap[MaxRow - 1][loop1] = ' ';
                                    }
                                    yp = MaxRow - 1;
                                    newLine();
                                }
                            }
                            break;
                        }
                        case 0x0d: {
                            xp = 0;
                            break;
                        }
                        default: {
                            // Clamps the cursor into the grid before storing, because cursor
                            // values set elsewhere are not always bounded.
                            if (yp > MaxRow - 1) {
                                yp = MaxRow - 1;
                            }
                            if (yp < 0) {
                                yp = 0;
                            }
                            if (xp > MaxCol - 1) {
                                xp = MaxCol - 1;
                            }
                            if (xp < 0) {
                                xp = 0;
                            }
                            // Stores the byte and repaints only that cell. The cursor then
                            // advances, but at the last column it stays put, so further bytes
                            // overwrite column MaxCol-1 rather than wrapping.
                            ScreenMap[yp][xp] = chp;
                            InvalidateRect(xp, yp);
                            xp++;
                            if (xp >= MaxCol) {
                                xp = MaxCol - 1;
                            }
                        }
                    }
                    break;
                // For params {3, 5} the cursor lands at yp 2 and xp 4. The caret moves to offset
                // 2*101+4 = 206. setCaretPosition throws IllegalArgumentException while the
                // document is shorter than that offset, and the exception is ignored.
                case 11: // absolute cursor position in params (1-based row, column)
                {
                    int xpos = params[1] - 1;
                    if (xpos < 0) {
                        xpos = 0;
                    }
                    if (xpos > MaxCol - 1) {
                        xpos = MaxCol - 1;
                    }
                    int ypos = params[0] - 1;
                    if (ypos < 0) {
                        ypos = 0;
                    }
                    if (ypos > MaxRow - 1) {
                        ypos = MaxRow - 1;
                    }
                    xp = xpos;
                    yp = ypos;
                    try {
                        Console.setCaretPosition(yp * (MaxCol + 1) + xp);
                    } catch (IllegalArgumentException e) {
                    }

                    break;
                }
                // Unlike a plain line feed, this path ignores any scrolling region and ends with a
                // full repaint rather than newLine.
                case 17: {
                    // carriage return + line feed
                    xp = 0;
                    yp++;
                    if (yp >= MaxRow) {
                        for (loop1 = 1; loop1 < MaxRow; loop1++) {
                            System.arraycopy(ScreenMap[loop1], 0,
                                    ScreenMap[loop1 - 1], 0, MaxCol);
                        }
                        for (loop1 = 0; loop1 < MaxCol; loop1++) {
                            ScreenMap[MaxRow - 1][loop1] = ' ';
                        }
                        yp = MaxRow - 1;
                        InvalidateRect();
                    }
                    break;
                }
                default: {
                }
            }
        }
    }
    /**
     * Returning 1 means VTe_InParse does nothing more with the byte.
     */
    private int no_op(byte c) {
        return 1;
    }
    /**
     * Returns 0 for every byte except 0x00, so the byte is drawn or handled as a control character
     * in VTe_InParse. A NUL returns 1 and is dropped.
     */
    private int vtputc(byte c) {
        boolean sc = false;
        if (c == 0)
            sc = true;
        if (!sc)
            return 0;
        return 1;
    }
    private int tcdm(byte c) {
        int echoc = 0;
        return echoc;
    }
    private int recopt(byte c) {
        return 0;
    }
    private int Xabort(byte c) {
        return 0;
    }
    private int vtbell(byte c) {

        return 1;
    }
    /**
     * Saves only the cursor position; attributes and colors are not saved.
     */
    private int vtsave(byte c) {
        savex = xp;
        savey = yp;
        return 1;
    }
    private int vtrestr(byte c) {
        xp = savex;
        yp = savey;
        return 1;
    }
    /**
     * Moves one row down in the same column, clamped to the last row. Because it uses C_CURABS it
     * never scrolls.
     */
    private int vtinde(byte c) {
        params[0] = yp + 1 + 1;
        params[1] = xp + 1;
        if (params[0] > MaxRow) {
            params[0] = MaxRow;
        }
        return C_CURABS;
    }
    /**
     * VTe_InParse handles the returned code as carriage return plus line feed.
     */
    private int vtnel(byte c) {
        return C_0D0A;
    }
    /**
     * Moves the cursor to row 0, column 0 and sets no tab stop.
     */
    private int vthts(byte c) {
        xp = 0;
        yp = 0;
        return 1;
    }
    /**
     * Moves one row up in the same column and stops at row 1 without scrolling. Both values are
     * 1-based, as case 11 of VTe_InParse expects.
     */
    private int vtulne(byte c) {
        params[0] = yp + 1 - 1;
        params[1] = xp + 1;
        if (params[0] < 1) {
            params[0] = 1;
        }
        return C_CURABS;
    }
    /**
     * Computes the next 1-based tab column as ((xp+1)/8*8)+9. For xp 3 this gives 9, so xp becomes
     * 8, and for xp 7 it gives 17, so xp becomes 16. The column is clamped to MaxCol.
     */
    private int vtht(byte c)
    {
        int xpos = 0;
        xpos = ((xp + 1) / 8 * 8) + 9;
        int ypos = 0;
        ypos = yp + 1;

        params[1] = xpos;
        params[0] = ypos;
        if (params[1] > MaxCol) {
            params[1] = MaxCol;
        }

        return C_CURABS;
    }
    private int vtbs(byte c) {

        return 0;
    }
    /**
     * Reached for 0x0e in the data state. It sets the ShiftG bit, and 0x0f clears it through
     * vtsout.
     */
    private int vtsin(byte c) {
        curAtt |= ShiftG;
        return 1;
    }
    private int vtsout(byte c) {
        curAtt &= (~ShiftG);
        return 1;
    }
    private int vtclset(byte c) {
        return 1;
    }
    private int vtcrset(byte c) {
        return 1;
    }
    boolean isSetScrollingRegion = false;
    int scrollingRegionTop = 0;
    int scrollingRegionBottom = 0;

    /**
     * Handles ESC [ top ; bottom r. The 1-based values become 0-based, and the region is enabled
     * only when bottom >= top and bottom lies above the last screen row. ESC [ 2 ; 10 r gives top
     * 1 and bottom 9, which is enabled. ESC [ r leaves bottom at -1, so the region is turned off.
     * ESC [ 1 ; 31 r gives bottom 30, which equals MaxRow-1, so it is also turned off.
     */
    private int vtcstbm(byte c) {
        int top = params[0];
        int bottom = params[1];
        top--;
        bottom--;
        if (top < 0) {
            top = 0;
        }
        if (bottom >= top && bottom < MaxRow - 1) {
            scrollingRegionTop = top;
            scrollingRegionBottom = bottom;
            isSetScrollingRegion = true;
        } else {
            isSetScrollingRegion = false;
        }
        return 1;
    }

    /**
     * Starts a new CSI sequence with every parameter at 0. An omitted parameter therefore reads as
     * 0.
     */
    private int vtlsinit(byte c) {
        paramindex = 0;
        for (int i = 0; i < 5; i++) {
            params[i] = 0;
        }
        return 1;
    }
    /**
     * A '?' stores -2 in the current slot and moves on to the next slot. A digit is appended in
     * decimal, so '1' then '2' gives 12. A long run of digits can overflow int, and the clamping
     * in VTe_InParse then brings a negative result back to 0.
     */
    private int vtpos(byte c) {
        if (c == VTCQM) {
            params[paramindex] = -2;
            if (paramindex < params.length - 1) {
                paramindex++;
            }
        } else {
            params[paramindex] = params[paramindex] * 10 + c - 0x30;
        }
        return 1;
    }
    /**
     * A ';' moves to the next parameter. Once the last slot is reached, later parameters
     * accumulate into that slot.
     */
    private int vt2ndp(byte c) {
        if (paramindex < params.length - 1) {
            paramindex++;
        }
        return 1;
    }
    /**
     * Converts the relative moves A, B, C and D into absolute 1-based params and returns C_CURABS.
     * For H and f no case matches, so params already hold row;column. The count is used as given,
     * so a missing count (0) moves zero cells. From yp 5, ESC [ 3 A sets params[0] to 6-3 = 3, and
     * the cursor ends at yp 2.
     */
    private int vtmovcur(byte c) {
        int repeat = 0;
        switch (c) {
            case 0x41: // cursor up
                repeat = params[0];
                params[0] = yp + 1 - repeat;
                params[1] = xp + 1;
                if (params[0] < 1) {
                    params[0] = 1;
                }
                break;
            case 0x42: // cursor down
                repeat = params[0];
                params[0] = yp + 1 + repeat;
                params[1] = xp + 1;
                if (params[0] > MaxRow) {
                    params[0] = MaxRow;
                }
                break;
            case 0x43: // cursor forward
                repeat = params[0];
                params[0] = yp + 1;
                params[1] = xp + 1 + repeat;
                if (params[1] > MaxCol) {
                    params[1] = MaxCol;
                }
                break;
            case 0x44: // cursor backward
                repeat = params[0];
                params[0] = yp + 1;
                params[1] = xp + 1 - repeat;
                if (params[1] < 1) {
                    params[1] = 1;
                }
                break;
        }
        return C_CURABS;
    }
    /**
     * Erases in the cursor row. Mode 0 erases from the cursor to the end, mode 1 from the start
     * through the cursor column, and mode 2 the whole row. Each cleared cell is repainted on its
     * own, and other modes do nothing.
     */
    private int vteol(byte c) {
        int loop2 = 0;
        switch (params[0]) {
            case 0:

                for (loop2 = xp; loop2 < MaxCol; loop2++) {
                    ScreenMap[yp][loop2] = ' ';
                    InvalidateRect(loop2, yp);
                }
                break;
            case 1:
                for (loop2 = 0; loop2 <= xp; loop2++) {
                    ScreenMap[yp][loop2] = ' ';
                    InvalidateRect(loop2, yp);
                }
                break;
            case 2:
                for (loop2 = 0; loop2 < MaxCol; loop2++) {
                    ScreenMap[yp][loop2] = ' ';
                    InvalidateRect(loop2, yp);
                }
                break;
        }
        return 1;
    }
    /**
     * Erases the screen. Mode 0 erases from the cursor to the end, taking the first row from xp
     * and later rows whole. Mode 1 erases from the top up to, but not including, the cursor cell.
     * Mode 2 clears everything and does one full repaint instead of a repaint per cell.
     */
    private int vtclrscr(byte c) {
        int tempi;
        int loop1, loop2;
        switch (params[0]) {
            case 0:

                tempi = xp;
                for (loop1 = yp; loop1 < MaxRow; loop1++) {
                    for (loop2 = tempi; loop2 < MaxCol; loop2++) {
                        ScreenMap[loop1][loop2] = ' ';
                        InvalidateRect(loop2, loop1);
                    }
                    tempi = 0;
                }
                break;
            case 1:
                for (loop1 = 0; loop1 <= yp; loop1++) {
                    if (loop1 == yp) {
                        tempi = xp;
                    } else {
                        tempi = MaxCol;
                    }
                    for (loop2 = 0; loop2 < tempi; loop2++) {
                        ScreenMap[loop1][loop2] = ' ';
                        InvalidateRect(loop2, loop1);
                    }
                }
                break;
            case 2:
                for (loop1 = 0; loop1 < MaxRow; loop1++) {
                    for (loop2 = 0; loop2 < MaxCol; loop2++) {
                        ScreenMap[loop1][loop2] = ' ';
                    }
                }
                InvalidateRect();
                break;
            default:
        }

        return 1;
    }

    /**
     * Applies each SGR parameter from 0 to paramindex in order, working on copies of the current
     * colors. ESC [ m reads as a single 0, which restores the default colors, clears curAtt and
     * replaces sat. Order matters: in ESC [ 7 ; 31 m, code 7 swaps the colors first and code 31
     * then sets the foreground to red. Bold and underline are written into sat directly, and the
     * colors reach sat only when InvalidateRect(int, int) next draws a cell.
     */
    private int vtcolor(byte c) {
        Color FG = curFG;
        Color BK = curBK;
        for (int loop1 = 0; loop1 <= paramindex; loop1++) {
            switch (params[loop1]) {
                case 0:
                    FG = defFG;
                    BK = defBK;
                    curAtt = 0;
                    sat = new SimpleAttributeSet();
                    break;
                case 1:
                    curAtt |= Highlight;
                    FG = Color.WHITE;
                    StyleConstants.setBold(sat, true);
                    break;
                case 4:
                    curAtt |= Underline;
                    StyleConstants.setUnderline(sat, true);
                    break;
                case 5:
                    curAtt |= Blinking;
                    break;
                case 7: {
                    Color temp = FG;
                    FG = BK;
                    BK = temp;
                    break;
                }
                case 30:
                    FG = Color.black;
                    break;
                case 31:
                    FG = Color.red;
                    break;
                case 32:
                    FG = new Color(0, 255, 0);
                    break;
                case 33:
                    FG = new Color(255, 255, 0);
                    break;
                case 34:
                    FG = new Color(0, 0, 255);
                    break;
                case 35:
                    FG = new Color(255, 0, 255);
                    break;
                case 36:
                    FG = new Color(0, 255, 255);
                    break;
                case 37:
                    FG = Color.LIGHT_GRAY;
                    break;
                case 40:
                    BK = new Color(0, 0, 0);
                    break;
                case 41:
                    BK = new Color(255, 0, 0);
                    break;
                case 42:
                    BK = new Color(0, 255, 0);
                    break;
                case 43:
                    BK = new Color(255, 255, 0);
                    break;
                case 44:
                    BK = new Color(0, 0, 255);
                    break;
                case 45:
                    BK = new Color(255, 0, 255);
                    break;
                case 46:
                    BK = new Color(0, 255, 255);
                    break;
                case 47:
                    BK = Color.LIGHT_GRAY;
                    break;
                default:
                    break;
            }
        }
        curFG =   FG;
        curBK = BK;

        // keep text visible when foreground and background match
        if (curFG.equals(curBK)) {
            curFG = Color.WHITE;
        }

        return 1;
    }

    /**
     * Resizes the pane to fit MaxCol+1 characters by MaxRow lines plus 5 pixels. On Windows the
     * width of 'W' is used, and elsewhere a fixed 7 pixels, so for example 7*101+5 = 712 pixels
     * wide.
     */
    private int vtss(byte c) {
        FontMetrics fm = Console.getFontMetrics(Console.getFont());

        int charWidth = fm.charWidth('W');

        String os = System.getProperty("os.name");
        if (os == null || (os.startsWith("Windows")) == false)
            charWidth = 7;
        Console.setPreferredSize(new Dimension(charWidth * (MaxCol + 1) + 5,
                fm.getHeight() * MaxRow + 5));
        Console.setMinimumSize(new Dimension(charWidth * (MaxCol + 1) + 5, fm
                .getHeight()
                * MaxRow + 5));
        return 1;
    }

    /**
     * A '?' marker sets QMark and falls through into case 1, so a -2 parameter alone also sets
     * DECCKM. For ESC [ ? 1 h, params hold {-2, 1}. The -2 sets QMark and DECCKM, and the 1 sets
     * DECCKM again. ESC [ 20 h, with no '?', sets CRLF.
     */
    private int vtsm(byte c) {
        boolean QMark = false;
        for (int loop1 = 0; loop1 <= paramindex; loop1++) {
            switch (params[loop1]) {
                case -2:
                    QMark = true;
                case 1:
                    if (QMark) {
                        DECCKM = true;
                    }
                    break;
                case 20:
                    if (!QMark)
                    {
                        CRLF =true;
                    }
                    break;
                default:
                    break;
            }
        }
        return 1;
    }
    /**
     * Parsed the same way as vtsm: -2 sets QMark and falls through into case 1. For ESC [ ? 25 l,
     * QMark is already true when 25 is reached, so that branch changes nothing.
     */
    private int vtrsm(byte c) {
        boolean QMark = false;
        for (int loop1 = 0; loop1 <= paramindex; loop1++) {
            switch (params[loop1]) {
                case -2:
                    QMark = true;
                case 1:
                    if (QMark) {
                        DECCKM = true;
                    }
                    break;
                case 20:
                    if (!QMark)
                        CRLF = true;
                    break;
                case 25: {
                    if (!QMark)
                        CRLF = true;
                    break;
                }
                default:
                    break;
            }
        }
    return 1;
  }
    /**
     * vtcdch and vtcda return 1, so VTe_InParse consumes the final byte and nothing more happens.
     */
    private int vtcdch(byte c) {

        return 1;
    }

    private int vtcda(byte c) {
        return 1;
    }

    /**
     * Only when a scrolling region is set, it shifts each row from the region's bottom up to top+1
     * down by one row and blanks the cursor row. insertLineWithRegion then mirrors this in the
     * document. The shift always starts at the region top, whatever the cursor row is.
     */
    private int vtcil(byte c) {
        if (isSetScrollingRegion) {
            for (int i = scrollingRegionBottom; i > scrollingRegionTop; i--) {
                System.arraycopy(
                        ScreenMap[i - 1],
                        0,
                        ScreenMap[i],
                        0,
                        MaxCol);
            }
            byte[] xbyte = new byte[MaxCol + 1];
            for (int i = 0; i < MaxCol; i++) {
                xbyte[i] = ' ';
            }
            xbyte[MaxCol] = '\n';
            ScreenMap[yp] = xbyte;
            insertLineWithRegion(yp);
        }

        return 1;

    }

    /**
     * Passes the bytes array to storage as the reply to ESC [ ... n.
     */
    private int vtstatusRep(byte c) {
        byte[] bytes = {};
        storage.puts(bytes);

        return 1;
    }
    /**
     * Rewrites every document line from ScreenMap. For each row it inserts the new text at
     * row*(MaxCol+1) and removes the old line, which the insert has pushed to the next line
     * offset. When the document is shorter than the screen, that remove throws, the exception is
     * ignored, and the row is appended instead. This is how the initially empty document is first
     * filled. At the end, anything past MaxRow lines is cut off.
     */
    void InvalidateRect() {
        byte[] xbyte = new byte[MaxCol + 1];
        String xString = null;
        int loop1 = 0;
        for (loop1 = 0; loop1 < MaxRow; loop1++) {
            System.arraycopy(ScreenMap[loop1], 0, xbyte, 0, MaxCol);
            xbyte[MaxCol] = '\n';
            try {
                if (isEnableUTF8) {
                    // Multi-byte UTF-8 characters decode to fewer characters than bytes, which
                    // would shift every later document offset. A row holding one 3-byte character
                    // decodes to 98 characters plus the newline, 99 in total. The newline is then
                    // replaced by a space and the line decoded again, padded to 100 characters and
                    // given a new newline, so it stays at 101 characters.
                    xString = new String(xbyte, "utf-8");
                    if (xString.length() < MaxCol) {
                        xbyte[MaxCol] = ' ';
                        xString = new String(xbyte, "utf-8");
                        while (xString.length() < MaxCol)
                            xString = xString + " ";
                        xString = xString + "\n";
                    }
                } else
                    xString = new String(xbyte, "");
            } catch (UnsupportedEncodingException ex) {
                // The fallback decodes with the platform default charset.
                xString = new String(xbyte);
            }
            xString.trim();
            try {
                // For row 2 the new text goes in at offset 202 and the old line, now at 303, is
                // removed (101 characters).
                doc.insertString(loop1 * (MaxCol + 1), xString, sat);
                doc.remove((loop1 + 1) * (MaxCol + 1), MaxCol + 1);
            }

            catch (BadLocationException ble) {}

        }

        if (doc.getLength() > (MaxCol + 1) * MaxRow) {
            try {
                doc.remove((MaxCol + 1) * MaxRow, doc.getLength()
                        - (MaxCol + 1) * MaxRow);
            } catch (BadLocationException ex) {
            }
        }

    }
    /**
     * Repaints one row the same way as the full repaint, with no UTF-8 length correction.
     */
    void InvalidateRect(int y) {
        byte[] xbyte = new byte[MaxCol + 1];
        String xString = null;
        System.arraycopy(ScreenMap[y], 0, xbyte, 0, MaxCol);
        xbyte[MaxCol] = '\n';
        try {
            xString = new String(xbyte, "");
        } catch (UnsupportedEncodingException ex) {
            xString = new String(xbyte);
        }
        try {
            doc.insertString(y*(MaxCol+1), xString, sat);
            doc.remove((y+1)*(MaxCol+1), MaxCol+1);
        }

        catch (BadLocationException ble) {}
        if (doc.getLength() > (MaxCol+1) * MaxRow) {
            try {
                doc.remove((MaxCol + 1) * MaxRow, doc.getLength()
                        - (MaxCol + 1) * MaxRow);
            } catch (BadLocationException ex) {
            }
        }
    }
    /**
     * Inserts a blank line at row yp and removes the line that the insert pushed down to just
     * below the region's bottom. The lines below the region therefore keep their offsets. vtcil
     * calls it after changing ScreenMap in the same way.
     */
    void insertLineWithRegion(int yp) {
        byte[] xbyte = new byte[MaxCol + 1];
        String xString = "";
        for (int i = 0; i < MaxCol; i++) {
            xString += " ";
        }
        xString += "\n";
        try {
            doc.insertString(yp*(MaxCol+1), xString, sat);
            doc.remove((scrollingRegionBottom + 1) * (MaxCol + 1), MaxCol + 1);
            System.out.println("insertLineWithRegion(int yp) remove");
        }

        catch (BadLocationException ex) {
        }
    }

    /**
     * Called with the row just below the region's bottom. It inserts a blank line there and
     * removes the region's top line, so lines top+1 through bottom move up one line and the blank
     * line becomes the new bottom.
     */
    void newLineWithRegion(int yp) {
        byte[] xbyte = new byte[MaxCol + 1];
        String xString = "";
        for (int i = 0; i < MaxCol; i++) {
            xString += " ";
        }
        xString += "\n";
        try {
            doc.insertString(yp * (MaxCol + 1), xString, sat);
            doc.remove(scrollingRegionTop * (MaxCol + 1), MaxCol + 1);
            System.out.println("newLineWithRegion(int yp) remove");
        }

        catch (BadLocationException ex) {
        }

    }

    /**
     * Scrolls the whole document by appending the blank line held in xString and removing the
     * first line. It runs through invokeAndWait, which blocks until the event dispatch thread has
     * done the edit and throws an Error if called from that thread, so this path needs the parser
     * to run on another thread.
     */
    void newLine(){
        byte[] xbyte = new byte[MaxCol + 1];

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {

                        doc.insertString(MaxRow * (MaxCol + 1), xString, sat);
                        doc.remove(0, MaxCol + 1);

                    }

                    catch (BadLocationException ex) {
                    }

                }
            });

        }

        catch (InvocationTargetException ex) {
        }

        catch (InterruptedException ex) {
        }

   }

    /**
     * Shared decoder state for InvalidateRect(int, int). state counts the bytes of a UTF-8
     * sequence collected so far (0 to 3), and threeByte holds them.
     */
    int state = 0;
    byte[] threeByte = new byte[3];
    /**
     * Repaints one cell at offset y*(MaxCol+1)+x using the current colors. In UTF-8 mode, bytes
     * with the high bit set are negative as Java bytes. The first two such bytes are only stored,
     * and the call returns without touching the document. The third byte decodes all three as one
     * character.
     */
    void InvalidateRect(int x, int y) {
        byte[] xbyte = new byte[1];
        int tposition = y * (MaxCol + 1) + x;
        String xString = null;
        System.arraycopy(ScreenMap[y], x, xbyte, 0, 1);
        if (isEnableUTF8) {
            // collects the bytes of a three-byte UTF-8 sequence
            switch (state) {
                case 0:
                    if (xbyte[0] < 0) {
                        state = 1;
                        threeByte[0] = xbyte[0];
                        return;
                    } else
                        try {
                            // A single byte below 0x80 is decoded as ISO-8859-1, which gives the
                            // same character as ASCII.
                            xString = new String(xbyte, "ISO-8859-1");
                        } catch (UnsupportedEncodingException ex3) {
                        }
                    break;
                case 1:
                    if (xbyte[0] < 0) {
                        state = 2;
                        threeByte[1] = xbyte[0];
                        return;
                    }
        
                    else {
                        state = 0;
                    }
                    break;
                case 2:
                    if (xbyte[0] < 0) {
                        state = 3;
                        threeByte[2] = xbyte[0];
                        try {
                            xString = new String(threeByte, "utf-8");
                        } catch (UnsupportedEncodingException ex) {
                        xString = new String(xbyte);
                        }
                    } else {
                        state = 0;
                    }
                    break;
    
                case 3:
                    if (xbyte[0] < 0) {
                        state = 1;
                        threeByte[0] = xbyte[0];
                        return;
                    }
    
                    else {
                        state = 0;
                    }
                    break;
    
                default:
                    break;
            }
        }

        else
        {
           try {
            xString = new String(xbyte, "");

            } catch (UnsupportedEncodingException ex) {
           xString = new String(xbyte);
          }
        }

        try {
            // These colors are written into the shared sat, so they also apply to any later full
            // repaint.
            StyleConstants.setForeground(sat, curFG);
            StyleConstants.setBackground(sat, curBK);
            // Never overwrites a line's newline, because that would join two lines and shift every
            // later offset.
            if (doc.getText(tposition, 1).equals("\n"))
                return;
            // After a 3-byte sequence, two document characters are removed and one decoded
            // character is inserted, which leaves the line one character shorter. The length check
            // below then queues a full repaint, and its padding brings the line back to MaxCol+1
            // characters.
            if (state == 3) {
                doc.remove(tposition, 2);
                doc.insertString(tposition, xString, sat);
            } else {
                doc.replace(tposition, 1, xString, sat);
            }

        } catch (BadLocationException ble) {}

        // Whenever the document holds fewer than MaxRow full lines, including the empty document
        // when the first character arrives, it queues a full repaint on the event dispatch thread.
        if (doc.getLength() < (MaxCol + 1) * MaxRow) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    InvalidateRect();
                }
            });
        }
    }

    /**
     * Copies the pane's current selection to the system clipboard.
     */
    public void copySelectedContent() {
        Console.copy();
    }

    /**
     * Copies the grid to the clipboard, one line per row, decoding the rows with the platform
     * default charset.
     */
    public void copyAllContent() {
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < MaxRow; i++) {
            sb.append(new String(ScreenMap[i]) + "\n");
        }
        StringSelection testData = new StringSelection(sb.toString());
        c.setContents(testData, testData);
    }

    /**
     * Sends clipboard text byte by byte to storage, encoded with the platform default charset.
     * Non-text clipboard contents are ignored, and so are read failures.
     */
    public void pasteClipperboard() {
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = c.getContents(null);
        if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            String data = null;
            try {
                data = (String) t
                        .getTransferData(DataFlavor.stringFlavor);
                byte[] databytes = data.getBytes();
                for (int i = 0; i < databytes.length; i++) {
                    storage.put(databytes[i]);
                }
            }

            catch (IOException ex) {
                
            }

            catch (UnsupportedFlavorException ex) {
                
            }
        }
    }

    /**
     * Called when the Linux function key item is toggled. When it is checked, only F1 to F4 and
     * the six editing keys are rewritten, and the F5 to F12 entries keep whatever was stored last.
     * When it is unchecked, F1 to F12 and the editing keys are all rewritten. Keys are KeyEvent
     * codes, for example 112 for F1.
     */
    public void setLinuxFunctionKey() {
        if (linuxFunctionKey.isSelected()) {
            javaKeyCodeToSOLKeyCode.put("112", new byte[] {}); // F1
            javaKeyCodeToSOLKeyCode.put("113", new byte[] {}); // F2
            javaKeyCodeToSOLKeyCode.put("114", new byte[] {}); // F3
            javaKeyCodeToSOLKeyCode.put("115", new byte[] {}); // F4
            javaKeyCodeToSOLKeyCode.put("155", new byte[] {}); // insert
            javaKeyCodeToSOLKeyCode.put("127", new byte[] {}); // delete
            javaKeyCodeToSOLKeyCode.put("36", new byte[] {}); // home
            javaKeyCodeToSOLKeyCode.put("35", new byte[] {}); // end
            javaKeyCodeToSOLKeyCode.put("33", new byte[] {}); // Page Up
            javaKeyCodeToSOLKeyCode.put("34", new byte[] {}); // Page Down
        }
        else {
            javaKeyCodeToSOLKeyCode.put("112", new byte[] {}); // F1
            javaKeyCodeToSOLKeyCode.put("113", new byte[] {}); // F2
            javaKeyCodeToSOLKeyCode.put("114", new byte[] {}); // F3
            javaKeyCodeToSOLKeyCode.put("115", new byte[] {}); // F4
            javaKeyCodeToSOLKeyCode.put("116", new byte[] {}); // F5
            javaKeyCodeToSOLKeyCode.put("117", new byte[] {}); // F6
            javaKeyCodeToSOLKeyCode.put("118", new byte[] {}); // F7
            javaKeyCodeToSOLKeyCode.put("119", new byte[] {}); // F8
            javaKeyCodeToSOLKeyCode.put("120", new byte[] {}); // F9
            javaKeyCodeToSOLKeyCode.put("121", new byte[] {}); // F10
            javaKeyCodeToSOLKeyCode.put("122", new byte[] {}); // F11
            javaKeyCodeToSOLKeyCode.put("123", new byte[] {}); // F12 
            javaKeyCodeToSOLKeyCode.put("155", new byte[] {}); // insert
            javaKeyCodeToSOLKeyCode.put("127", new byte[] {}); // delete
            javaKeyCodeToSOLKeyCode.put("36", new byte[] {}); // home
            javaKeyCodeToSOLKeyCode.put("35", new byte[] {}); // end
            javaKeyCodeToSOLKeyCode.put("33", new byte[] {}); // Page Up
            javaKeyCodeToSOLKeyCode.put("34", new byte[] {}); // Page Down
        }
    }

    /**
     * One blank document line, MaxCol spaces and a newline, built in the constructor and appended
     * by newLine.
     */
    public String xString = "";
    JCheckBoxMenuItem linuxFunctionKey;
    public VT100(Storage storage)
    {
        // vtfsm must be allocated before fsminit fills it a few lines below.
        this.vtfsm = new byte[VTSTATES][NCHRS];
        for (int i =0; i <MaxCol; i++)
        {
            xString = xString + " ";
        }
        xString = xString + "\n";

        Console = new JTextPane();
        doc = (DefaultStyledDocument) Console.getStyledDocument();
        sat = new SimpleAttributeSet();

        // Uses the custom caret so the cursor shows as a white bar on the black background.
        BoldCaret caret = new BoldCaret();

        caret.setBlinkRate(500);

        Console.setCaret(caret);

        Console.setVisible(true);

        // This black foreground in sat is replaced by curFG as soon as InvalidateRect(int, int)
        // draws a cell.
        StyleConstants.setForeground(sat, Color.black);

        fsminit(vtfsm, vtstab, VTSTATES);
        VTstate = VTDATA;

        // Starts the grid as blanks so that the first full repaint produces MaxCol spaces per row.
        for (int loop1 = 0; loop1 < MaxRow; loop1++) {
            for (int loop2 = 0; loop2 < MaxCol; loop2++) {
                ScreenMap[loop1][loop2] = ' ';
            }
        }
        JMenuItem popupMenuItemCopy = new JMenuItem();
        popupMenuItemCopy.setText("copy selected");
        popupMenuItemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copySelectedContent();
                }
        });
        JMenuItem popupMenuItemCopyAll = new JMenuItem();
        popupMenuItemCopyAll.setText("copy all");
        popupMenuItemCopyAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyAllContent();
            }
        });
        JMenuItem popupMenuItemPaste = new JMenuItem();
        popupMenuItemPaste.setText("paste");
        popupMenuItemPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pasteClipperboard();
            }
        });
        linuxFunctionKey = new JCheckBoxMenuItem("simulate Linux function key" );
        linuxFunctionKey.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                setLinuxFunctionKey();
            }
        } );

        popup = new JPopupMenu();
        popup.add(popupMenuItemCopy);
        popup.add(popupMenuItemCopyAll);
        popup.add(popupMenuItemPaste);
        popup.add(new JSeparator());
        popup.add(linuxFunctionKey);

        Console.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				// The popup opens on release of the right button.
				if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                    popup.show(evt.getComponent(), evt.getX(), evt.getY());

				}
			}
			public void mouseClicked(MouseEvent evt) {
			}
		});

		// Default key map. Enter sends a carriage return, 0x0d. Any key code not listed here sends
		// only its typed character, through ConsoleKeyTyped.
		javaKeyCodeToSOLKeyCode.put("38", new byte[] {}); // Up
		javaKeyCodeToSOLKeyCode.put("40", new byte[] {}); // down
		javaKeyCodeToSOLKeyCode.put("37", new byte[] {}); // left
		javaKeyCodeToSOLKeyCode.put("39", new byte[] {}); // right
		javaKeyCodeToSOLKeyCode.put("10", new byte[] {0x0d}); // enter
		javaKeyCodeToSOLKeyCode.put("112", new byte[] {}); // F1
		javaKeyCodeToSOLKeyCode.put("113", new byte[] {}); // F2
		javaKeyCodeToSOLKeyCode.put("114", new byte[] {}); // F3
		javaKeyCodeToSOLKeyCode.put("115", new byte[] {}); // F4
		javaKeyCodeToSOLKeyCode.put("116", new byte[] {}); // F5
		javaKeyCodeToSOLKeyCode.put("117", new byte[] {}); // F6
		javaKeyCodeToSOLKeyCode.put("118", new byte[] {}); // F7
		javaKeyCodeToSOLKeyCode.put("119", new byte[] {}); // F8
		javaKeyCodeToSOLKeyCode.put("120", new byte[] {}); // F9
		javaKeyCodeToSOLKeyCode.put("121", new byte[] {}); // F10
		javaKeyCodeToSOLKeyCode.put("122", new byte[] {}); // F11
		javaKeyCodeToSOLKeyCode.put("123", new byte[] {}); // F12 
		javaKeyCodeToSOLKeyCode.put("155", new byte[] {}); // insert
		javaKeyCodeToSOLKeyCode.put("127", new byte[] {}); // delete
        javaKeyCodeToSOLKeyCode.put("36", new byte[]{});   // home
        javaKeyCodeToSOLKeyCode.put("35", new byte[]{});   // end
        javaKeyCodeToSOLKeyCode.put("33", new byte[]{});   // Page Up
        javaKeyCodeToSOLKeyCode.put("34", new byte[]{});   // Page Down

        // Measures Courier New and switches to Courier when 'i' and 'W' differ in width. fm still
        // holds the Courier New metrics and is used for the row height below.
        Font messageFont = new Font("Courier New", Font.PLAIN, 12);
        FontMetrics fm = Console.getFontMetrics(messageFont);

        // fall back when the font is not monospaced
        if (fm.charWidth('i') != fm.charWidth('W')) {
            messageFont = new Font("Courier", Font.PLAIN, 12);
        }
        Console.setFont(messageFont);
        Console.requestFocus();

        Console.setBackground(new Color(0, 0, 0));
        Console.setBorder(new EtchedBorder());

        int charWidth = fm.stringWidth("");

        // As in vtss, the character width is a fixed 7 pixels on systems other than Windows.
        String os = System.getProperty("os.name");
        if (os == null || (os.startsWith("Windows")) == false)
            charWidth = 7;
        Console.setPreferredSize(new Dimension(charWidth * (MaxCol + 1) + 5,
                fm.getHeight() * MaxRow + 5));

        Console.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                ConsoleKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                ConsoleKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                ConsoleKeyTyped(evt);
            }
        });
        this.storage = storage;
    }

    /**
     * Sends the typed character's low 8 bits to storage. If ConsoleKeyPressed has just sent mapped
     * bytes for the same key, the flag makes this call skip the character. Without that, Enter
     * would send both 0x0d and its typed character.
     */
    private void ConsoleKeyTyped(KeyEvent evt)
    {
        if (keyPressed)
        {
            keyPressed = false;
            return;
        }
        evt.consume();
        storage.put((byte)evt.getKeyChar());
    }
    /**
     * Clears the flag on release, so a mapped key that produces no keyTyped event does not cause
     * the next typed character to be dropped.
     */
    private void ConsoleKeyReleased(KeyEvent evt)
    {
        keyPressed = false;
    }
    boolean keyPressed = false;
    /**
     * Mapped keys send their bytes and set keyPressed. Every key press is consumed, so the text
     * pane never edits its own document from the keyboard.
     */
    private void ConsoleKeyPressed(KeyEvent evt)
    {
        byte[] keycode = (byte[]) javaKeyCodeToSOLKeyCode.get(evt.getKeyCode()+"");
        if (keycode != null)
        {
            storage.puts(keycode);
            evt.consume();
            keyPressed = true;
            return ;
        }
        evt.consume();
    }
    /**
     * Observer entry point. A byte[] value is parsed as terminal output on the notifying thread,
     * and a Byte value is ignored.
     */
    public void update(Observable flag,Object value)
    {
        if (value instanceof byte[])
        {
          byte[] screenData = (byte[]) value;
          VTe_InParse(screenData,screenData.length);
        }
        else if (value instanceof Byte)
        {
        }
    }

    /**
     * Caret that draws a one-pixel white vertical line at the caret's model position. Every paint
     * also resets the shared curAtt to 0. If the position cannot be mapped to the view, nothing is
     * drawn.
     */
    class BoldCaret extends DefaultCaret {

        public BoldCaret() {
        }

        public void paint(Graphics g) {

            if (isVisible()) {
                JTextComponent c = getComponent();
                TextUI ui = c.getUI();

                int dot = getDot();

                Rectangle r = null;

                curAtt = 0;
                try {
                    r = ui.modelToView(c, dot);

                } catch (BadLocationException ble) {
                    return;
                }
                g.setColor(Color.white);
                g.fillRect(r.x, r.y, 1, r.height);
                
            }
        }

    }
    /**
     * Takes effect for the next cells and rows repainted. Text already in the document is not
     * decoded again.
     */
    public void setEnableUTF8(boolean isEnable) {
        isEnableUTF8 = isEnable;
    }

}
