/*
 * Draws a character LCD as a grid of glyph labels over a filled background. The constructor builds
 * the grid at scale 1.0. installLCDCharacter rebuilds every cell from the shared LCDFont and keeps
 * the text that is shown. setContent writes a string's bytes into one row starting at the cursor
 * and leaves the cursor where it was.
 */
package com.velvera.lcd.emu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LCDCanvas extends JPanel {
  Color lcdBackground;
  LCDFont lcdfont;
  LCDCharacter[][] lcdCharacters;
  int line;
  int chars;
  /**
   * Pixel gaps added between columns (dx) and between rows (dy).
   */
  int dx = 1;
  int dy = 6;
  /**
   * Zero-based column and row where the next setContent begins.
   */
  int cursorX = 0;
  int cursorY = 0;
  
  public LCDCanvas(int line, int chars) {
    setLayout(null);
    lcdfont = new LCDFont();
    this.line = line;
    this.chars = chars;
    installLCDCharacter(1.0);
    lcdBackground = new Color(84, 255, 112);
  }
  
  public void installLCDCharacter(double scale) {
    removeAll();
    // Scale the shared glyphs first, so the new cells below take their size from the scaled
    // images.
    lcdfont.setScaledFont(scale);
    // The array is created only once, so later calls can read back the old cells' characters.
    if(lcdCharacters==null){
      lcdCharacters = new LCDCharacter[line][chars];
    }
    for (int i = 0; i < line; i++) {
      for (int j = 0; j < chars; j++) {
        char c = 0;
        if(lcdCharacters[i][j]!=null){
          c = lcdCharacters[i][j].c;
        }
        lcdCharacters[i][j] = new LCDCharacter(lcdfont);
        // At scale 1.0 with 33x34 glyphs, cell (row 1, column 2) is placed at x = 2*(33+1) = 68
        // and y = 1*(34+6) = 40.
        lcdCharacters[i][j].setBounds(j * (lcdCharacters[i][j].getFontWidth() + dx),
            i * (lcdCharacters[i][j].getFontHeight() + dy),
            lcdCharacters[i][j].getFontWidth(), lcdCharacters[i][j].getFontHeight());
        add(lcdCharacters[i][j]);
        lcdCharacters[i][j].setFont(c);
      }
    }
    // Both sizes come from cell [0][0], so the grid needs at least one row and one column. A 2x16
    // grid at scale 1.0 is 16*34 = 544 by 2*40 = 80.
    setSize(chars * (lcdCharacters[0][0].getFontWidth() + dx),
        line * (lcdCharacters[0][0].getFontHeight() + dy));
    setPreferredSize(new Dimension(chars * (lcdCharacters[0][0].getFontWidth() + dx),
        line * (lcdCharacters[0][0].getFontHeight() + dy)));
  }
  
  public void setContent(String content){
    byte[] charFonts = content.getBytes();
    for(int i = 0; i < charFonts.length; i++){
      // Characters past the last column are dropped, and a cursor row past the last line writes
      // nothing.
      if(cursorX + i <= chars-1 && cursorY <= line-1){
        // Bytes above 0x7F become chars outside the glyph range and show LCDFont's fallback glyph.
        lcdCharacters[cursorY][cursorX + i].setFont((char)charFonts[i]);
      }
    }
  }
  
  public void setContent(int x, int y, String content){
    cursorX = x;
    cursorY = y;
    setContent(content);
  }
  
  public void paintComponent(Graphics g) {
    g.setColor(lcdBackground);
    double width = getPreferredSize().getWidth();
    double height = getPreferredSize().getHeight();
    // Fills only the preferred-size area; the child cells paint afterwards, on top of this fill.
    g.fillRect(0, 0, (int)width, (int)height);
  }
  
  public static void main(String[] args) {
    char c = 'A';
    int a = c;
    System.out.println("c = " + a);
    LCDCanvas lcdCanvas = new LCDCanvas(2, 16);
    JFrame f = new JFrame();
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.getContentPane().add(new JScrollPane(lcdCanvas));
    f.setSize(400, 400);
    f.setLocation(200, 200);
    f.setVisible(true);
    // This string is 24 characters long, so on 16 columns only its first 16 appear.
    lcdCanvas.setContent(0,0,"This is a Test TEST TEST");
    lcdCanvas.setContent(0,1, "ACME LCD");
  }

  public void setCursorX(int cursorX) {
    this.cursorX = cursorX;
  }

  public void setCursorY(int cursorY) {
    this.cursorY = cursorY;
  }

  public int getCursorX() {
    return cursorX;
  }

  public int getCursorY() {
    return cursorY;
  }

  public void this_keyPressed(KeyEvent e) {
    System.out.println("key pressed");
  }

  private void jbInit() throws Exception {
    this.addKeyListener(new LCDCanvas_this_keyAdapter(this));
    this.addMouseListener(new LCDCanvas_this_mouseAdapter(this));
  }

  public void this_mouseEntered(MouseEvent e) {
     System.out.println("mouse enter");
  }
}
