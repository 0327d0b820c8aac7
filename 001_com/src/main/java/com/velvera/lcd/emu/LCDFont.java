/*
 * Cuts a character-set sheet image into 96 glyph images for codes 0x20 to 0x7F, and keeps a
 * second, scaled set that the LCD cells draw. loadFont fills the originals and resets the scaled
 * set to scale 1.0. setScaledFont rebuilds every scaled glyph, but cells that already hold an
 * image keep it until they ask again. As a panel, this class can also show one glyph, which test
 * and main use to step through the set.
 */
package com.velvera.lcd.emu;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LCDFont extends JPanel{
  public static final int FONT_ORIGINAL_SIZE = 0;
  public static final int FONT_HALF_SIZE = 1;
  BufferedImage[] fonts = new BufferedImage[96];
  BufferedImage[] fontsScaled = new BufferedImage[96];

  BufferedImage xfont;

  public LCDFont() {
    loadFont();
  }

  public BufferedImage getFont(char c){
    // Index 0 is the space character; codes below 0x20 or above 0x7F return that first glyph.
    int d = c - 0x20;
    if(d >= 0 && d < 96){
      return fonts[c - 0x20];
    }
    return fonts[0] ;
  }

  public BufferedImage getScaledFont(char c){
    int d = c - 0x20;
    if(d >= 0 && d < 96){
      return fontsScaled[c - 0x20];
    }
    return fontsScaled[0];
  }
  
  public void setScaledFont(double scale){
    for(int i = 0; i < fonts.length; i++){
      // Sizes are truncated, so a 33x34 glyph at scale 1.5 becomes 49x51. The scale must leave
      // both sides at least one pixel, because BufferedImage rejects zero sizes.
      fontsScaled[i] = new BufferedImage((int)(fonts[i].getWidth() * scale),
          (int)(fonts[i].getHeight() * scale), BufferedImage.TYPE_INT_ARGB);
      Graphics2D graphics2D = fontsScaled[i].createGraphics();
      AffineTransform xform =
          AffineTransform.getScaleInstance(scale, scale);
      graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
          RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      graphics2D.setRenderingHint(
          RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setRenderingHint(
          RenderingHints.KEY_RENDERING,
          RenderingHints.VALUE_RENDER_QUALITY);
      graphics2D.drawImage(fonts[i], xform, null);
      graphics2D.dispose();
    }
  }

  public void loadFont() {
    try {
      BufferedImage image = ImageIO.read(this.getClass().getResource("/images/charset_GreenB.gif").
                                         openStream());
      Dimension d = new Dimension(image.getWidth(), image.getHeight());
      
      // Sheet layout: the first glyph's top-left corner is at (134, 46), each glyph is 33x34, and
      // columns are 35 pixels apart while rows are 50 apart.
      int x = 134;
      int y = 46;
      int width = 33;
      int height = 34;
      int dx = 35;
      int dy = 50;
      int row = 16;
      int col = 6;

      for (int i = 0; i < col; i++) {
        for (int j = 0; j < row; j++) {
          // Glyphs run down each column first: index 17 (i = 1, j = 1), which is character 0x31,
          // is cut at (169, 96).
          fonts[i * row + j] = image.getSubimage(x + i * dx, y + j * dy, width, height);
        }
      }
    }
    catch (IOException ex) {
    }
    // Brings the scaled set in line with the newly cut originals.
    setScaledFont(1.0);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.drawImage(xfont, 0, 0, this);
  }
  public LCDFont getThis(){
    return this;
  }

  public void test() {
    Thread t = new Thread() {
      public void run() {
        // Steps through all 96 glyphs at 100 ms each, which takes about 9.6 seconds.
        for (int i = 0; i < 96; i++) {
          xfont = fonts[i];
          try {
            Thread.sleep(100);
          }
          catch (InterruptedException ex) {
          }
          repaint();
        }
      }
    };
    t.start();
  }


  public static void main(String[] args) {
    char c = 'A';
    int a = c;
    System.out.println("c = " + a);
    LCDFont lcdFont = new LCDFont();
    lcdFont.loadFont();
    JFrame f = new JFrame();
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.getContentPane().add(new JScrollPane(lcdFont));
    f.setSize(400, 400);
    f.setLocation(200, 200);
    f.setVisible(true);
    lcdFont.test();
    try {
      Thread.sleep(1000000);
    }
    catch (InterruptedException ex) {
    }
  }
}
