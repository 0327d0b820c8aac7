/*
 * Emulates a VT100-style character terminal inside a Swing text pane. Bytes passed to update go
 * one at a time through VTe_InParse. There, a lookup table that fsminit builds from vtstab picks
 * an action for each control character and each ESC or ESC [ sequence. The actions change the
 * cursor, params, the colors and the 25x80 byte map ScreenMap, and their return codes tell the
 * parser to print, move or scroll. The InvalidateRect methods copy ScreenMap into the pane's
 * document, which holds each row as 81 characters (80 cells and a newline), so a document offset
 * is row*81+column. Keys, typed characters, clipboard pastes and the status report leave through
 * Storage put and puts, and vtfsm is built in the constructor before any byte can be parsed.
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
import java.awt.event.InputEvent;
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
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class VT100 implements Observer{

    /**
     * When true, the full-screen and per-cell redraws decode ScreenMap bytes as UTF-8 instead of
     * one byte per character; it is set through setEnableUTF8.
     */
    boolean isEnableUTF8 = false;
    /**
     * Number of screen rows. With 80 columns plus a newline, each row takes 81 document
     * characters, so a full document holds 25*81 = 2025 characters.
     */
    int MaxRow = 25;
    /**
     * Current parser state, one of VTDATA..VTCSET. It selects the row of vtfsm for the next byte
     * and is replaced after each byte by the next state of the chosen transition.
     */
    int VTstate = 0;
    /**
     * Cursor column (0..79) and row (0..MaxRow-1), both 0-based; they are clamped when a character
     * is stored or an absolute move is applied.
     */
    int xp = 0; /* cursor positions */
    int yp = 0;
    /**
     * Cursor position stored by ESC 7 (vtsave) and put back by ESC 8 (vtrestr).
     */
    int savex = 0; // for vt100 DEC private
    int savey = 0;
    /**
     * Bit set made of the Underline, Blinking, Highlight, Reverse and ShiftG flags below; SGR
     * codes and shift in/out set bits, and SGR 0 clears them all.
     */
    byte curAtt = 0x00;
    /**
     * Numeric parameters of the current ESC [ sequence, cleared by vtlsinit. Digits accumulate
     * into the slot at paramindex, and a '?' is stored as -2. Only five slots exist, so later
     * parameters are dropped.
     */
    int params[] = {0, 0, 0, 0, 0};
    int paramindex = 0;

    /**
     * Mode flags set from the parameters of ESC [ ... h and ESC [ ... l (20 and ?1).
     */
    boolean CRLF = false;
    boolean DECCKM = false;

    /**
     * Byte image of the screen, one byte per cell, with 0x20 in blank cells. Document text is
     * regenerated from these rows, so a change here becomes visible only after an InvalidateRect
     * call.
     */
    byte ScreenMap[][] = new byte[MaxRow][80];
    /**
     * Default colors restored by SGR 0, and the current colors that are applied to each cell as it
     * is written.
     */
    Color defFG = Color.LIGHT_GRAY;
    Color defBK = Color.black;
    Color curFG = Color.LIGHT_GRAY;
    Color curBK = Color.black;

    /**
     * Text pane that shows the screen and receives key and mouse events; doc is its styled
     * document, addressed as row*81+column.
     */
    public JTextPane Console = null;
    public DefaultStyledDocument doc = null;
    public JPopupMenu popup; 
    /**
     * One attribute set shared by every insert into doc. vtcolor and the per-cell writes change it
     * in place, so each later write carries whatever colors and style were set last.
     */
    SimpleAttributeSet sat;
    /**
     * Maps a key code, stored as its decimal String, to the byte sequence sent when that key is
     * pressed; ConsoleKeyPressed looks keys up in the same string form.
     */
    HashMap javaKeyCodeToSOLKeyCode = new HashMap();
    /**
     * Outgoing byte sink: typed keys, pasted text, mapped key sequences and the status report all
     * go through put or puts.
     */
    Storage storage;

    /**
     * Control characters that the VTDATA state matches.
     */
    byte VTCESC = 0x1b;
    byte VTBEL = 0x07;
    byte VTBS = 0x08;
    byte VTHT = 0x09;
    byte VTLF = 0x0a;
    byte VT0B = 0x0a;
    byte VT0C = 0x0a;
    byte VTCR = 0x0d;
    byte VTG1 = 0x0e;
    byte VTG0 = 0x0f;
    byte VTVT = 0x0b;
    byte VTFF = 0x0c;
    byte VTCQ = 0x11;
    byte VTCS = 0x13;
    byte VTCX = 0x18;
    byte VTCZ = 0x1a;

    /**
     * Bytes recognised right after ESC; VTELS ('[') enters the cursor-parameter state.
     */
    byte VTEBS = 0x08;
    byte VTELS = 0x5b;
    byte VTEPD = 0x23;
    byte VTELP = 0x28;
    byte VTERP = 0x29;
    byte VTEEQ = 0x3d;
    byte VTEGT = 0x3e;
    byte VTESAVE = 0x37;
    byte VTERESTR = 0x38;
    byte VTERIS = 0x63;
    byte VTEIND = 0x44;
    byte VTENEL = 0x45;
    byte VTEHTS = 0x48;
    byte VTERI = 0x4d;

    /**
     * Bytes recognised inside an ESC [ sequence: digits and ';' build parameters, '?' marks a
     * private mode, and the letters pick the final action.
     */
    byte VTCBS = 0x08;
    byte VTCL0 = 0x30;
    byte VTCL1 = 0x31;
    byte VTCL2 = 0x32;
    byte VTCL3 = 0x33;
    byte VTCL4 = 0x34;
    byte VTCL5 = 0x35;
    byte VTCL6 = 0x36;
    byte VTCL7 = 0x37;
    byte VTCL8 = 0x38;
    byte VTCL9 = 0x39;
    byte VTCLC = 0x3b;
    byte VTCQM = 0x3f;
    byte VTCSS = 0x61;
    byte VTCSM = 0x68;
    byte VTCRSM = 0x6c;
    byte VTCSGR = 0x6d;
    byte VTCCUP = 0x48;
    byte VTCCUPf = 0x66;
    byte VTCCUU = 0x41;
    byte VTCCUD = 0x42;
    byte VTCCUF = 0x43;
    byte VTCCUB = 0x44;
    byte VTCEL = 0x4b;
    byte VTCED = 0x4a;
    byte VTCSTBM = 0x72;
    byte VTCDCH = 0x50;
    byte VTCDA = 0x63;
    byte VTCIL = 0x4c;
    byte VTREP = 0x6e;

    /**
     * Parser states; VTSTATES is the number of rows in vtfsm.
     */
    int VTDATA = 0;
    int VTESC = 1;
    int VTCURSOR = 2;
    int VTSCRADJ = 3;
    int VTCSET = 4;
    byte VTSTATES = 5;
    /**
     * Action numbers stored in vtstab. Each one must equal its case label in the dispatch switch
     * of VTe_InParse, so renumbering an action means changing both places.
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
     * Bit values that are combined into curAtt.
     */
    byte Underline = 1;
    byte Blinking = 2;
    byte Highlight = 4;
    byte Reverse = 8;
    byte ShiftG = 0x10;

    /**
     * Return codes from the actions. VTe_InParse acts on 11 (C_CURABS, move to the position in
     * params), on 17 (C_0D0A, new line) and on 0 (treat the byte as an ordinary character).
     */
    byte C_CURABS = 0x0b;
    byte C_CUROFF = 0x0c;
    byte C_COLOR = 0x0d;
    byte C_BELL = 0x0f;
    byte C_EOL = 0x0e;
    byte C_CLRSCR = 0x10;
    byte C_0D0A = 0x11;

    /**
     * FSINVALID ends vtstab and marks unfilled vtfsm cells during fsminit. VTCANY and KCANY are
     * 257, above every byte value, so they work as a wildcard character in the table.
     */
    int FSINVALID = -1;
    int NCHRS = 256;
    int VTCANY = NCHRS + 1;
    int KCANY = NCHRS + 1;
    /**
     * Column positions within a vtstab row. The table that follows lists transitions as state,
     * character, next state, action. Within each state the specific characters come before that
     * state's VTCANY row, and a final FSINVALID row ends the scan.
     */
    int ft_state = 0;
    int ft_char = 1;
    int ft_next = 2;
    int ft_action = 3;
    /* transition table: state, character, next state, action */
    int vtstab[][] = {
        {
            VTDATA, VTCESC, VTESC, no_op
        }, {
            VTDATA, VTBEL, VTDATA, vtbell
        }, {
            VTDATA, VTHT, VTDATA, vtht
        }, {
            VTDATA, VTBS, VTDATA, vtbs
        }, {
            VTDATA, VTG1, VTDATA, vtsin
        }, {
            VTDATA, VTG0, VTDATA, vtsout
        }, {
            VTDATA, VTCANY, VTDATA, vtputc
        },

        /* ESC  */
        {
            VTESC, VTEBS, VTDATA, vtbs
        }, {
            VTESC, VTELS, VTCURSOR, vtlsinit
        }, {
            VTESC, VTELP, VTCSET, vtclset
        }, /* Start Character Set Command */ {
            VTESC, VTERP, VTCSET, vtcrset
        }, /* End Character Set Command */ {
            VTESC, VTEEQ, VTDATA, no_op
        }, /* Enable Alternate keypad mode */ {
            VTESC, VTEGT, VTDATA, no_op
        }, /* Disable Alternate keypad mode */ {
            VTESC, VTESAVE, VTDATA, vtsave
        }, {
            VTESC, VTERESTR, VTDATA, vtrestr
        }, {
            VTESC, VTERIS, VTDATA, no_op
        }, {
            VTESC, VTEIND, VTDATA, vtinde
        }, {
            VTESC, VTENEL, VTDATA, vtnel
        }, {
            VTESC, VTEHTS, VTDATA, vthts
        }, {
            VTESC, VTERI, VTDATA, vtulne
        }, {
            VTESC, VTCANY, VTDATA, vtputc
        },

        /* Cursor parameters */
        {
            VTCURSOR, VTCBS, VTDATA, vtbs
        }, {
            VTCURSOR, VTCL0, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL1, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL2, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL3, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL4, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL5, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL6, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL7, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL8, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCL9, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCLC, VTCURSOR, vt2ndp
        },

        {
            VTCURSOR, VTCQM, VTCURSOR, vtpos
        }, {
            VTCURSOR, VTCSM, VTDATA, vtsm
        }, {
            VTCURSOR, VTCRSM, VTDATA, vtrsm
        }, {
            VTCURSOR, VTCSGR, VTDATA, vtcolor
        }, {
            VTCURSOR, VTCCUP, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCCUPf, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCCUU, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCCUD, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCCUF, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCCUB, VTDATA, vtmovcur
        }, {
            VTCURSOR, VTCEL, VTDATA, vteol
        }, {
            VTCURSOR, VTCED, VTDATA, vtclrscr
        }, {
            VTCURSOR, VTCSS, VTDATA, vtss
        }, {
            VTCURSOR, VTREP, VTDATA, vtstatusRep
        },

        {
            VTCURSOR, VTCSTBM, VTDATA, vtcstbm
        }, {
            VTCURSOR, VTCDCH, VTDATA, vtcdch
        }, {
            VTCURSOR, VTCDA, VTDATA, vtcda
        }, {
            VTCURSOR, VTCIL, VTDATA, vtcil
        }, {
            VTCURSOR, VTCANY, VTDATA, vtputc
        }, {
            VTCSET, VTCANY, VTDATA, no_op
        }, 

        /* end of table */
        {
            FSINVALID, VTCANY, FSINVALID, Xabort
        }
    };

    /**
     * Lookup table indexed [state][byte], giving the vtstab row to apply. Its cells are bytes, so
     * vtstab must stay below 128 rows.
     */
    byte vtfsm[][] = new byte[VTSTATES][NCHRS];

    /**
     * Fills fsm in three passes. First every cell is marked invalid. Then the loop walks ttab up
     * to the FSINVALID row: a listed character gets that row's index, while a VTCANY row fills
     * only the cells still unset. Last, any cell still unset gets the row number equal to its
     * state index. With the table as given, ESC in VTDATA maps to row 0, and any unlisted byte in
     * VTDATA maps to row 6, the VTCANY row.
     */
    private void fsminit(byte[][] fsm, int[][] ttab, int nstates) {
        int cn, ti, sn;
        byte TINVALID = (byte) -1;
        for (cn = 0; cn < NCHRS; cn++) {
            for (ti = 0; ti < nstates; ti++) {
                fsm[ti][cn] = TINVALID;	/* All invalid to start */
            }
        }
        // The loop stops only at the sentinel row; without that row it would run past the end of
        // ttab.
        for (ti = 0; ttab[ti][ft_state] != FSINVALID; ti++) {
            sn = ttab[ti][ft_state];
            if (ttab[ti][ft_char] == VTCANY) {
                for (cn = 0; cn < NCHRS; cn++) {
                    if (fsm[sn][cn] == TINVALID) {
                        fsm[sn][cn] = (byte) ti;
                    }
                }
            } else {
                // A specific character overwrites whatever the cell held, including a wildcard
                // fill from an earlier row of the same state.
                fsm[sn][ttab[ti][ft_char]] = (byte) ti;
            }
        }
        for (cn = 0; cn < NCHRS; cn++) {
            for (ti = 0; ti < nstates; ti++) {
                // Fallback for any state that has no VTCANY row.
                if (fsm[ti][cn] == TINVALID) {
                    fsm[ti][cn] = (byte) ti;
                }
            }
        }
    }

    /**
     * Runs the first inBuflen bytes of inString through the state machine. For each byte it looks
     * up the transition, runs its action, moves to the next state and then acts on the action's
     * return value. A return of 0 treats the byte as a printable or movement character, 11 applies
     * an absolute cursor move from params, 17 does a carriage return plus line feed, and any other
     * value does nothing more.
     */
    public void VTe_InParse(byte[] inString, int inBuflen) {
        int loopi, loop1;
        byte chp;
        int ichp, ti, functionCall, nRet = 0;
        for (loopi = 0; loopi < (int) inBuflen; loopi++) {
            chp = (byte) (inString[loopi]);
            // Masking to 0..255 keeps bytes above 0x7f from producing a negative index into vtfsm.
            ichp = (int) (inString[loopi]) & 0xff;
            ti = vtfsm[VTstate][ichp];
            functionCall = vtstab[ti][ft_action];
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
            // The state changes only after the action, so each action sees the state in which its
            // byte arrived.
            VTstate = vtstab[ti][ft_next];
            /* suport VT100 cursor move  */
            switch (nRet) {
                case 0:
                    // Reached for ordinary bytes through vtputc and for backspace through vtbs. LF
                    // and CR also arrive here, because VTDATA has no row of its own for them and
                    // they fall to its VTCANY row.
                    switch (chp) {
                        case 0x08: /* \b */
                            xp--;
                            if (xp < 0) {
                                xp = 0;
                            }
                            break;
                        case 0x0a:	/* LF */
                        case 0x0b:
                        case 0x0c:
                            // Inside a scrolling region, a line feed on the region's bottom row
                            // scrolls only rows top..bottom and leaves yp where it is. Example:
                            // with region 4..19 and yp 19, rows 5..19 move up one and row 19 is
                            // blanked.
                            if (isSetScrollingRegion) {
                                if (yp == scrollingRegionBottom) {
                                    for (int i = scrollingRegionTop; i < scrollingRegionBottom; i++) {
                                        System.arraycopy(ScreenMap[i + 1], 0, ScreenMap[i], 0, 80);
                                    }
                                    // The blank row is 81 bytes with a trailing newline, matching
                                    // the row layout of the document.
                                    byte[] xbyte = new byte[81];
                                    for (int i = 0; i < 80; i++) {
                                        xbyte[i] = 0x20;
                                    }
                                    xbyte[80] = 0x0a;
                                    ScreenMap[yp] = xbyte;
                                    newLineWithRegion(yp + 1);
                                    break;
                                }
                            }

                            // Outside a region, or above its bottom row, the cursor moves down. At
                            // row 25 the whole map scrolls up one, the last row is blanked, and
                            // newLine drops the first document row.
                            yp++;

                            if (yp >= MaxRow) {
                                for (loop1 = 1; loop1 < MaxRow; loop1++) {
                                    System.arraycopy(ScreenMap[loop1], 0, ScreenMap[loop1 - 1], 0, 80);
                                }
                                for (loop1 = 0; loop1 < 80; loop1++) {
                                    ScreenMap[MaxRow - 1][loop1] = 0x20;
                                }
                                yp = MaxRow - 1;
                                newLine();
                            }
                            break;
                        case 0x0d: /* CR */
                            xp = 0;
                            break;
                        default:
                            // Clamping keeps the store below inside the 25x80 map even if the
                            // cursor was moved out of range.
                            if (yp > 24) {
                                yp = 24;
                            }
                            if (yp < 0) {
                                yp = 0;
                            }
                            if (xp > 79) {
                                xp = 79;
                            }
                            if (xp < 0) {
                                xp = 0;
                            }
                            // Stores the byte, updates its document cell, then advances. At column
                            // 79 the cursor stays put, so further characters overwrite the last
                            // column instead of wrapping to the next line.
                            ScreenMap[yp][xp] = chp;
                            InvalidateRect(xp, yp);
                            xp++;
                            if (xp >= 80) {	// stay on the last column
                                xp = 79;
                            }
                            break;
                    }
                    break;
                // Parameters are 1-based row;column. Example: ESC[10;20H gives params {10,20}, so
                // xp=19, yp=9 and the caret goes to 9*81+19 = 748. Zero or missing values clamp to
                // the first row or column.
                case 11: /* C_CURABS: absolute cursor position from params */
                    int xpos = params[1] - 1;
                    if (xpos < 0) {
                        xpos = 0;
                    }
                    if (xpos > 79) {
                        xpos = 79;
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
                        // An offset beyond the document length raises this exception; it is
                        // ignored, so only xp and yp change.
                        Console.setCaretPosition(yp * 81 + xp);
                    } catch (IllegalArgumentException e) {
                    }
                    break;
                // Unlike the LF path, this ignores any scrolling region, and it redraws the whole
                // document when it scrolls.
                case 17: /* C_0D0A: carriage return and line feed */
                    xp = 0;
                    yp++;
                    if (yp >= MaxRow) {
                        for (loop1 = 1; loop1 < MaxRow; loop1++) {
                            System.arraycopy(ScreenMap[loop1], 0, ScreenMap[loop1 - 1], 0, 80);
                        }
                        for (loop1 = 0; loop1 < 80; loop1++) {
                            ScreenMap[MaxRow - 1][loop1] = 0x20;
                        }
                        yp = MaxRow - 1;
                        InvalidateRect();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 1, so nothing more is done with the byte.
     */
    private int no_op(byte c) {
        return (1);
    }

    /**
     * Returns 0 for any nonzero byte, so VTe_InParse stores or interprets it, and 1 for NUL, which
     * is dropped.
     */
    private int vtputc(byte c) {
        boolean sc;
        sc = false;
        if (c == 0) {
            sc = true;
        }
        if (sc == false) {
            return (0);
        }
        return (1);
    }

    private int tcdm(byte c) {
        return (0);
    }

    private int recopt(byte c) {
        return (0);
    }

    private int Xabort(byte c) {
        return (0);
    }

    /**
     * BEL has no visible effect in this class.
     */
    private int vtbell(byte c) {
        return (1);
    }

    private int vtsave(byte c) {
        savex = xp;
        savey = yp;
        return (1);
    }

    private int vtrestr(byte c) {
        xp = savex;
        yp = savey;
        return (1);
    }

    /**
     * ESC D moves the cursor down one row through the C_CURABS path. Example: yp=3, xp=5 gives
     * params {5,6}, which lands on yp=4, xp=5. On the last row the target is clamped to MaxRow, so
     * nothing scrolls.
     */
    private int vtinde(byte c) {
        params[0] = yp + 1 + 1;
        params[1] = xp + 1;
        if (params[0] > MaxRow) {
            params[0] = MaxRow;
        }
        return (C_CURABS);
    }

    /**
     * ESC E is carried out by the C_0D0A case in VTe_InParse.
     */
    private int vtnel(byte c) {
        return (C_0D0A);
    }

    /**
     * ESC H puts the cursor on the top-left cell.
     */
    private int vthts(byte c) {
        xp = 0;
        yp = 0;
        return (1);
    }

    /**
     * ESC M moves the cursor up one row, clamped to the first row. Example: yp=3 gives
     * params[0]=3, so yp becomes 2.
     */
    private int vtulne(byte c) {
        params[0] = yp + 1 - 1;
        params[1] = xp + 1;
        if (params[0] < 1) {
            params[0] = (1);
        }
        return (C_CURABS);
    }

    /**
     * Tab computes the 1-based column of the tab stop. Example: xp=0 gives (1/8*8)+9 = 9, so xp
     * becomes 8; xp=10 gives (11/8*8)+9 = 17, so xp becomes 16. The result is clamped to column
     * 80.
     */
    private int vtht(byte c) {
        params[1] = ((xp + 1) / 8 * 8) + 9;
        params[0] = yp + 1;
        if (params[1] > 80) {
            params[1] = (80);
        }
        return (C_CURABS);
    }

    /**
     * Returns 0, so the 0x08 case in VTe_InParse moves the cursor left.
     */
    private int vtbs(byte c) {
        return (0);
    }

    /**
     * SO and SI set and clear the ShiftG bit in curAtt.
     */
    private int vtsin(byte c) {
        curAtt |= ShiftG;	/* set shift in */
        return (1);
    }

    private int vtsout(byte c) {
        curAtt &= ~ShiftG;	/* clr shift out */
        return (1);
    }

    /**
     * ESC ( and ESC ) lead to VTCSET, where the next byte, the set selector, is taken by no_op and
     * the parser returns to VTDATA.
     */
    private int vtclset(byte c) {
        return (1);
    }

    private int vtcrset(byte c) {
        return (1);
    }
    /**
     * Scrolling region set by ESC[top;bottom r and stored as 0-based rows; line feed and
     * insert-line use it.
     */
    boolean isSetScrollingRegion = false;
    int scrollingRegionTop = 0;
    int scrollingRegionBottom = 0;

    /**
     * Accepts the region only when the 0-based bottom is below 24 and above top; otherwise the
     * region is turned off. Example: ESC[5;20r gives top 4 and bottom 19 and turns it on; ESC[r
     * gives top 0 and bottom -1 and turns it off.
     */
    private int vtcstbm(byte c) {
        int top = params[0];
        int bottom = params[1];
        top--;
        bottom--;
        if (top < 0) {
            top = 0;
        }
        if (bottom < 24 && bottom > top) {
            scrollingRegionTop = top;
            scrollingRegionBottom = bottom;
            isSetScrollingRegion = true;
        } else {
            isSetScrollingRegion = false;
        }
        return (1);
    }

    /**
     * ESC [ starts a new parameter list, so values from the previous sequence can't carry over
     * into it.
     */
    private int vtlsinit(byte c) {
        paramindex = 0;
        for (int i = 0; i < 5; i++) {
            params[i] = 0;
        }
        return (1);
    }

    /**
     * Digits accumulate in decimal into the current slot, so '1' then '2' gives 12. A '?' stores
     * -2 in the current slot and moves to the next one. Once paramindex reaches params.length,
     * further characters are ignored.
     */
    private int vtpos(byte c) {
        if (c == 0x3f) {
            if (paramindex < params.length) {
                params[paramindex++] = (-2);	/* '?' dec private */
            }

        } else if (paramindex < params.length) {
            // vtstab routes only '0'..'9' and '?' here, so c - '0' is the digit's value.
            params[paramindex] = params[paramindex] * 10 + c - '0';
        }
        return (1);
    }

    /**
     * ';' moves to the next slot. It stops at params.length, so the loops in vtcolor, vtsm and
     * vtrsm can use paramindex as the last index.
     */
    private int vt2ndp(byte c) {
        if (paramindex < params.length) {
            paramindex++;
        }
        return (1);
    }

    /**
     * Turns a relative move into the 1-based absolute row and column that the C_CURABS case
     * expects. Example: yp=5 and ESC[3A give params[0]=6-3=3, so yp becomes 2. For 'H' and 'f' the
     * row;column already in params is used as given.
     */
    private int vtmovcur(byte c) {
        int repeat;
        switch (c) {
            case 'A':
                repeat = params[0];
                params[0] = yp + 1 - repeat;
                params[1] = xp + 1;
                if (params[0] < 1) {
                    params[0] = 1;
                }
                break;
            case 'B':
                repeat = params[0];
                params[0] = yp + 1 + repeat;
                params[1] = xp + 1;
                if (params[0] > MaxRow) {
                    params[0] = MaxRow;
                }
                break;
            case 'C':
                repeat = params[0];
                params[0] = yp + 1;
                params[1] = xp + 1 + repeat;
                if (params[1] > 80) {
                    params[1] = (80);
                }
                break;
            case 'D':
                repeat = params[0];
                params[0] = yp + 1;
                params[1] = xp + 1 - repeat;
                if (params[1] < 1) {
                    params[1] = 1;
                }
                break;
            default:
                break;
        }
        return (C_CURABS);
    }

    /**
     * ESC[K with params[0] = 0 clears from the cursor to the end of the line, 1 clears from the
     * line start through the cursor, and 2 clears the whole line. Each cleared cell is also
     * rewritten in the document; any other value changes nothing.
     */
    private int vteol(byte c) {
        int loop2;
        switch (params[0]) {
            case 0:
                for (loop2 = xp; loop2 < 80; loop2++) {
                    ScreenMap[yp][loop2] = 0x20;
                    InvalidateRect(loop2, yp);
                }
                break;
            case 1:
                for (loop2 = 0; loop2 <= xp; loop2++) {
                    ScreenMap[yp][loop2] = 0x20;
                    InvalidateRect(loop2, yp);
                }
                break;
            case 2:
                for (loop2 = 0; loop2 < 80; loop2++) {
                    ScreenMap[yp][loop2] = 0x20;
                    InvalidateRect(loop2, yp);
                }
                break;
        }
        return (1);
    }

    /**
     * ESC[J: 0 clears from the cursor to the end of the screen, 1 clears from the top through the
     * cell before the cursor, and 2 clears everything with one full redraw. Any other value
     * changes nothing.
     */
    private int vtclrscr(byte c) {
        int tempi, loop1, loop2;
        switch (params[0]) {
            case 0:
                tempi = xp;
                for (loop1 = yp; loop1 < MaxRow; loop1++) {
                    for (loop2 = tempi; loop2 < 80; loop2++) {
                        ScreenMap[loop1][loop2] = 0x20;
                        InvalidateRect(loop2, loop1);
                    }
                    // After the first row, each later row is cleared from column 0.
                    tempi = 0;
                }
                break;
            case 1:
                for (loop1 = 0; loop1 <= yp; loop1++) {
                    if (loop1 == yp) {
                        tempi = xp;
                    } else {
                        tempi = 80;
                    }
                    for (loop2 = 0; loop2 < tempi; loop2++) {
                        ScreenMap[loop1][loop2] = 0x20;
                        InvalidateRect(loop2, loop1);
                    }
                }
                break;
            case 2:	// clear the whole screen
                for (loop1 = 0; loop1 < MaxRow; loop1++) {
                    for (loop2 = 0; loop2 < 80; loop2++) {
                        ScreenMap[loop1][loop2] = 0x20;
                    }
                }
                InvalidateRect();
                break;
            default:
                break;
        }
        return (1);
    }

    /**
     * SGR applies params[0..paramindex] in order, starting from the current colors. Example:
     * ESC[1;31m sets bold and Highlight and makes the foreground white, then 31 replaces it with
     * red. Code 0 resets colors and attributes and starts a fresh attribute set, which drops bold
     * and underline.
     */
    private int vtcolor(byte c) {
        Color FG = curFG;
        Color BK = curBK;
        Color temp;
        for (int loop1 = 0; loop1 <= paramindex && loop1 < params.length; loop1++) {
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
                case 7:
                    temp = FG;
                    FG = BK;
                    BK = temp;
                    break;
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
        curFG = FG;
        curBK = BK;
        // If foreground and background end up equal, the background becomes light gray so the text
        // stays readable.
        if (curFG.equals(curBK)) {
            curBK = Color.LIGHT_GRAY;
        }
        return 1;
    }

    /**
     * ESC[a resizes the pane to 81 character widths by 25 lines, plus a 5-pixel margin. On systems
     * whose name doesn't start with Windows, a fixed 7 pixels per character is used.
     */
    private int vtss(byte c) {
        FontMetrics fm = Console.getFontMetrics(Console.getFont());
        int charWidth = fm.charWidth('W');

        String os = System.getProperty("os.name");
        if ((os == null) || !os.startsWith("Windows")) {
            charWidth = 7;
        }
        
        Console.setPreferredSize(new Dimension(charWidth * 81 + 5,
                fm.getHeight() * 25 + 5));
        Console.setMinimumSize(new Dimension(charWidth * 81 + 5,
                fm.getHeight() * 25 + 5));
        return 1;
    }

    /**
     * ESC[...h walks the parameters. A -2 ('?') sets QMark and falls through into case 1, so any
     * '?' sets DECCKM; 20 without a '?' sets CRLF.
     */
    private int vtsm(byte c) {
        int loop1;
        boolean QMark;
        QMark = false;
        for (loop1 = 0; loop1 <= paramindex && loop1 < params.length; loop1++) {
            switch (params[loop1]) {
                case -2:
                    QMark = true;
                case 1:
                    if (QMark) {
                        DECCKM = true;
                    }
                    break;
                case 20:
                    if (!QMark) {
                        CRLF = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return 1;
    }

    /**
     * ESC[...l walks the parameters with the same '?' handling and the same fall-through as vtsm.
     */
    private int vtrsm(byte c) {
        int loop1;
        boolean QMark = false;
        for (loop1 = 0; loop1 <= paramindex && loop1 < params.length; loop1++) {
            switch (params[loop1]) {
                case (-2):
                    QMark = true;
                case 1:
                    if (QMark) {
                        DECCKM = true;
                    }
                    break;
                case 20:
                    if (!QMark) {
                        CRLF = true;
                    }
                    break;
                case 25:
                    if (!QMark) {
                        CRLF = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return 1;
    }

    /**
     * ESC[P and ESC[c are accepted and change nothing.
     */
    private int vtcdch(byte c) {
        return (1);
    }

    private int vtcda(byte c) {
        return (1);
    }
    
    // Insert line inside the scrolling region: ESC[L
    private int vtcil(byte c) {
        // Acts only inside a scrolling region. Rows top..bottom-1 move down one, which drops the
        // region's bottom row, and the cursor row is then replaced by a blank 81-byte row. In the
        // document, insertLineWithRegion removes the row just below the region's bottom.
        if (isSetScrollingRegion) {
            for (int i = scrollingRegionBottom; i > scrollingRegionTop; i--) {
                System.arraycopy(ScreenMap[i - 1], 0, ScreenMap[i], 0, 80);
            }
            byte[] xbyte = new byte[81];
            for (int i = 0; i < 80; i++) {
                xbyte[i] = 0x20;
            }
            xbyte[80] = 0x0a;
            ScreenMap[yp] = xbyte;
            insertLineWithRegion(yp);
        }
        return (1);
    }

    /**
     * ESC[n answers at once by handing the reply bytes to storage.
     */
    private int vtstatusRep(byte c) {
        byte[] bytes = {};
        storage.puts(bytes);
        return 1;
    }

    /**
     * Full redraw. For each of the 25 rows it takes the 80 map bytes plus a newline, decodes them,
     * inserts the text at offset row*81, then removes the 81 characters of the old row that the
     * insert pushed down. Afterwards it trims the document to 2025 characters. A bad location is
     * ignored row by row.
     */
    void InvalidateRect() {
        int loop1;
        byte[] xbyte = new byte[81];
        String xString = null;
        for (loop1 = 0; loop1 < MaxRow; loop1++) {
            System.arraycopy(ScreenMap[loop1], 0, xbyte, 0, 80);
            xbyte[80] = 0x0a;
            try {
                if (isEnableUTF8) {
                    xString = new String(xbyte, "utf-8");
                    // In UTF-8 mode a multi-byte sequence decodes to fewer characters. The row is
                    // then decoded again with the newline byte turned into a space, padded to 80
                    // and given "\n", so each row stays 81 characters long and row*81 offsets stay
                    // valid. Example: one 3-byte character gives 78+1 = 79 characters, so one
                    // space of padding is added.
                    if (xString.length() < 80) {
                        
                        xbyte[80] = 0x20;
                        xString = new String(xbyte, "utf-8");
                        while (xString.length() < 80){
                            xString += " ";
                        }
                        xString += "\n";
                    }
                } else {
                    xString = new String(xbyte, "");
                }
            } catch (UnsupportedEncodingException ex) {
                // If the named charset isn't available, the platform default charset is used.
                xString = new String(xbyte);
            }
            xString.trim();
            try {
                
                // Inserting before removing keeps the row's start offset fixed; the old row now
                // starts at (row+1)*81.
                doc.insertString(loop1 * 81, xString, sat);
                doc.remove((loop1 + 1) * 81, 81); 
                } catch (BadLocationException ble) {
            }
        }
        // 2025 is 25 rows of 81 characters.
        if (doc.getLength() > 2025){
            try {
                doc.remove(2025, doc.getLength()- 2025);
            } catch (BadLocationException ex) {

            }
        }
    }

    /**
     * Redraws a single row the same way as the full redraw, without the UTF-8 handling.
     */
    void InvalidateRect(int y) {
        byte[] xbyte = new byte[81];
        String xString = null;
        System.arraycopy(ScreenMap[y], 0, xbyte, 0, 80);
        xbyte[80] = 0x0a;

        try {
            xString = new String(xbyte, "");
        } catch (UnsupportedEncodingException ex) {
            xString = new String(xbyte);
        }
        try {
            doc.insertString(y * 81, xString, sat);
            doc.remove((y + 1) * 81, 81); 
            System.out.println("InvalidateRect(int y) remove");
        } catch (BadLocationException ble) {
        }
        if (doc.getLength() > 2025){
            try {
                doc.remove(2025, doc.getLength()- 2025);
            } catch (BadLocationException ex) {

            }
        }
    }

    /**
     * Document side of insert-line: removes the 81-character row just below the region's bottom.
     */
    void insertLineWithRegion(int yp) {
        
        byte[] xbyte = new byte[81];
        String xString = null;
        xString = new String("");

        try {
            doc.insertString(yp * 81, xString, sat);
            doc.remove((scrollingRegionBottom + 1) * 81, 81);
            System.out.println("insertLineWithRegion(int yp) remove");
        } catch (BadLocationException ex) {
        }

    }

    /**
     * Document side of a region scroll: removes the region's top row, 81 characters, from the
     * document.
     */
    void newLineWithRegion(int yp) {
        
        byte[] xbyte = new byte[81];
        String xString = null;
        xString = new String("");
        try {
            doc.insertString(yp * 81, xString, sat);
            doc.remove(scrollingRegionTop * 81, 81);
            System.out.println("newLineWithRegion(int yp) remove");
        } catch (BadLocationException ex) {
        }
    }

    /**
     * Kept as a field so the anonymous Runnable in newLine can read it.
     */
    final String xString = new String("");

    /**
     * Removes the first 81-character row on the event dispatch thread and waits until that is
     * done, so the document scrolls along with ScreenMap. SwingUtilities.invokeAndWait throws an
     * Error when called on the event dispatch thread, so a scroll that reaches this method must
     * come from another thread. An interrupt or an exception in the runnable is ignored.
     */
    void newLine() {        
        byte[] xbyte = new byte[81];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    try {
                        doc.insertString(MaxRow * 81, xString, sat);
                        doc.remove(0, 81);
                    } catch (BadLocationException ex) {
                    }
                }
            });
        } catch (InvocationTargetException ex) {

        } catch (InterruptedException ex) {

        }
    }
    /**
     * Progress of the UTF-8 collector in InvalidateRect(x, y): 0 is idle, 1 and 2 follow the first
     * and second high-bit bytes (held in threeByte), and 3 follows a complete three-byte sequence.
     */
    int state = 0;
    byte[] threeByte = new byte[3];

    /**
     * Writes one cell at offset y*81+x. Without UTF-8 the byte becomes one character. With UTF-8,
     * bytes with the high bit set (negative as Java bytes) are buffered until three have arrived:
     * the first two return without touching the document, and the third decodes all three into one
     * character. A cell holding the row's newline is never overwritten. While the document is
     * shorter than 2025 characters, a full redraw is queued on the event dispatch thread.
     */
    void InvalidateRect(int x, int y) {
        byte[] xbyte = new byte[1];

        int tposition = y * 81 + x;
        String xString = null;
        System.arraycopy(ScreenMap[y], x, xbyte, 0, 1);
        if (isEnableUTF8) {
            switch (state) {
                case 0:
                    if (xbyte[0] < 0) {
                        state = 1;
                        threeByte[0] = xbyte[0];
                        return;
                    } else {
                        try {
                            xString = new String(xbyte, "");
                        } catch (UnsupportedEncodingException ex3) {

                        }
                    }
                    break;
                case 1:
                    if (xbyte[0] < 0) {
                        state = 2;
                        threeByte[1] = xbyte[0];
                        return;
                    } else {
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
                    } else {
                        state = 0;
                    }
                    break;
                default:
                    break;
            }
        } else {
            try {
                xString = new String(xbyte, "");
            } catch (UnsupportedEncodingException ex) {
                xString = new String(xbyte);
            }
        }
        try {
            // Writes the current SGR colors into the shared sat, so this character takes them.
            StyleConstants.setForeground(sat, curFG);
            StyleConstants.setBackground(sat, curBK);
            if (doc.getText(tposition, 1).equals("\n")) {
                return;
            }
            // State 3 means three screen cells produced one character, so two characters are
            // removed before the insert.
            if (state == 3) {
                doc.remove(tposition, 2);
                doc.insertString(tposition, xString, sat);
            } else {
                doc.replace(tposition, 1, xString, sat);
            }
        } catch (BadLocationException ble) {
        }
        // A short document means rows are missing, so a full redraw is queued to rebuild the
        // layout.
        if (doc.getLength() < 2025) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    InvalidateRect();
                }
            });
        }
    }
    /**
     * Popup checkbox that switches the mappings for the function and editing keys.
     */
    JCheckBoxMenuItem linuxFunctionKey;

    //copy selected content
    public void copySelectedContent() {
        // Copies the pane's current selection through the text component's own copy support.
        Console.copy();
    }

    /**
     * Puts the 25 rows of ScreenMap on the system clipboard, each decoded with the platform
     * default charset and followed by "\n". The StringSelection serves as both the contents and
     * the owner.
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
     * Sends clipboard text to storage.put one byte at a time, encoded with the platform default
     * charset. Non-text clipboard contents are ignored, and so are read failures.
     */
    public void pasteClipperboard() {
        
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = c.getContents(null);
        
        if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            String data = null;
                try {
                    data = (String) t.getTransferData(DataFlavor.stringFlavor);
                    byte[] databytes = data.getBytes();
                //put data
                    for (int i = 0; i < databytes.length; i++) {
                        storage.put(databytes[i]);
                    }
                }catch (IOException ex) {
                } catch (UnsupportedFlavorException ex) {
                }
            }
    }

    /**
     * When the checkbox is selected, replaces the byte sequences for F1–F4 and the editing keys;
     * when it is cleared, sets them for F1–F12 and the editing keys. Keys not listed keep their
     * current entries.
     */
    public void setLinuxFunctionKey() {
        
        if (linuxFunctionKey.isSelected()) {

            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F1,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F2,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F3,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F4,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_INSERT,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_DELETE,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_HOME,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_END,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_UP,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_DOWN,
                    new byte[]{});
        } else {
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F1,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F2,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F3,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F4,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F5,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F6,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F7,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F8,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F9,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F10,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F11,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F12,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_INSERT,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_DELETE,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_HOME,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_END,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_UP,
                    new byte[]{});
            javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_DOWN,
                    new byte[]{});
        }
    }

    /**
     * Builds the pane, caret, popup menu, key map and font, and runs fsminit so vtfsm exists
     * before VTe_InParse can use it. storage is assigned last; the listeners and the parser read
     * the field at the time they run.
     */
    public VT100(Storage storage) {
        Console = new javax.swing.JTextPane();
        doc = (DefaultStyledDocument) Console.getStyledDocument();
        sat = new SimpleAttributeSet();
        BoldCaret caret = new BoldCaret();
        caret.setBlinkRate(500);
        Console.setCaret(caret);
        Console.setVisible(true);
        StyleConstants.setForeground(sat, Color.black);
        fsminit(vtfsm, vtstab, VTSTATES);
        VTstate = VTDATA;
        // Starting with an all-blank map means the first full redraw produces 80 spaces per row.
        for (int loop1 = 0; loop1 < MaxRow; loop1++) {
            for (int loop2 = 0; loop2 < 80; loop2++) {
                ScreenMap[loop1][loop2] = 0x20;
            }
        }

        JMenuItem popupMenuItemCopy = new JMenuItem();
        popupMenuItemCopy.setText("copy selected");
        popupMenuItemCopy.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copySelectedContent();
            }
        });

        JMenuItem popupMenuItemCopyAll = new JMenuItem();
        popupMenuItemCopyAll.setText("copy all");
        popupMenuItemCopyAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyAllContent();
            }
        });

        JMenuItem popupMenuItemPaste = new JMenuItem();
        popupMenuItemPaste.setText("paste");
        popupMenuItemPaste.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteClipperboard();
            }
        });

        linuxFunctionKey = new JCheckBoxMenuItem("simulate Linux function key");
        linuxFunctionKey.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setLinuxFunctionKey();
            }
        });

        popup = new JPopupMenu();
        popup.add(popupMenuItemCopy);
        popup.add(popupMenuItemCopyAll);
        popup.add(popupMenuItemPaste);
        popup.add(new JSeparator());
        popup.add(linuxFunctionKey);

        // Releasing the right button opens the popup at the click point.
        Console.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                    popup.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });


        // Initial key map for the cursor keys, Enter, F1–F12 and the editing keys;
        // setLinuxFunctionKey later overwrites part of it.
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_UP,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_DOWN,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_LEFT,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_RIGHT,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_ENTER, new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F1,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F2,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F3,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F4,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F5,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F6,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F7,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F8,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F9,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F10,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F11,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_F12,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_INSERT,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_DELETE,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_HOME,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_END,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_UP,
                new byte[]{});
        javaKeyCodeToSOLKeyCode.put("" + KeyEvent.VK_PAGE_DOWN,
                new byte[]{});
        // Courier New is kept only if 'i' and 'W' have the same width, that is, if it is
        // monospaced; otherwise Courier is used.
        Font messageFont = new Font("Courier New", Font.PLAIN, 12);
        FontMetrics fm = Console.getFontMetrics(messageFont);
        if (fm.charWidth('i') != fm.charWidth('W')) {
            messageFont = new Font("Courier", Font.PLAIN, 12);
        }

        Console.setFont(messageFont);
        Console.requestFocus();
        Console.setBackground(new java.awt.Color(0, 0, 0));
        Console.setBorder(new javax.swing.border.EtchedBorder());
        
        int charWidth = fm.stringWidth("");

        // Same sizing rule as vtss: 81 character widths plus 5 pixels, with 7 pixels per character
        // on systems other than Windows.
        String os = System.getProperty("os.name");
        if ((os == null) || !os.startsWith("Windows")) {
            charWidth = 7;
        }

        Console.setPreferredSize(new Dimension(charWidth * 81 + 5,
                fm.getHeight() * 25 + 5));
        

        // Key events are split: keyPressed sends mapped keys, and keyTyped sends ordinary
        // characters.
        Console.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                ConsoleKeyPressed(evt);
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ConsoleKeyReleased(evt);
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ConsoleKeyTyped(evt);
            }
        });
        this.storage = storage;
    }

    /**
     * Sends the low 8 bits of the typed char. If the keyPressed just before it already sent a
     * mapped sequence, this typed event is skipped once. Example: Enter is mapped, so its '\n'
     * typed event is skipped; 'a' is not mapped, so 0x61 is sent here.
     */
    private void ConsoleKeyTyped(KeyEvent evt) {
        if (keyPressed) {
            keyPressed = false;
            return;
        }
        evt.consume();
        storage.put((byte) evt.getKeyChar());
    }

    /**
     * Clears the flag in case no keyTyped followed the mapped key press.
     */
    private void ConsoleKeyReleased(KeyEvent evt) {
        keyPressed = false;
    }
    boolean keyPressed = false;

    /**
     * Looks the key code up as a decimal string. On a hit it sends the mapped bytes and sets
     * keyPressed; the event is consumed whether or not a mapping exists.
     */
    private void ConsoleKeyPressed(KeyEvent evt) {
        byte[] keycode = (byte[]) 
        javaKeyCodeToSOLKeyCode.get("" + evt.getKeyCode());
        if (keycode != null) {
            storage.puts(keycode);
            evt.consume();
            keyPressed = true;
        } else {
            evt.consume();
        }
    }

    /**
     * Observer callback: a byte[] argument is parsed as screen output, and any other argument is
     * ignored. It runs on whatever thread calls notifyObservers.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof byte[]) {
            byte[] screenData = (byte[]) arg;
            VTe_InParse(screenData, screenData.length);
        } else if (arg instanceof Byte) {
        }
    }

    /**
     * Caret drawn as a 1-pixel white bar at the caret offset, which stands out on the black
     * background.
     */
    class BoldCaret extends DefaultCaret {

        public BoldCaret() {
        }

        @Override
        public void paint(Graphics g) {
            if (isVisible()) {
                JTextComponent c = getComponent();
                TextUI ui = c.getUI();
                Rectangle r = null;
                // Each paint also resets the terminal's curAtt to 0.
                curAtt = 0;
                int dot = getDot();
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
     * Turns on or off the UTF-8 decoding used by the full-screen and per-cell redraws.
     */
    public void setEnableUTF8(boolean isEnable) {
        isEnableUTF8 = isEnable;
    }
}
