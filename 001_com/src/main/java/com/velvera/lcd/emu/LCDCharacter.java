/*
 * Shows one LCD cell as a label that paints a glyph image taken from the shared LCDFont. The
 * canvas reads each cell's size and stored character when it lays out or rebuilds the grid.
 */
package com.velvera.lcd.emu;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class LCDCharacter extends JLabel {
  BufferedImage fontImage;
  LCDFont lcdFont;
  public char c = 0;

  public LCDCharacter(LCDFont lcdFont) {
    this.lcdFont = lcdFont;
    // Starts blank so the size getters have an image to measure.
    setFont(' ');
  }

  public void setFont(char c){
    this.c = c;
    fontImage = lcdFont.getScaledFont(c);
    repaint();
  }
  public int getFontWidth(){
    return fontImage.getWidth();
  }
  public int getFontHeight(){
    return fontImage.getHeight();
  }


  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    g2.drawImage(fontImage, 0, 0, this);
  }

}
