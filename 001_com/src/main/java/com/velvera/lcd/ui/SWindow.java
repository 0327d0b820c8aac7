/*
 * Shows a small borderless window with an icon and three text lines on a bordered, pale-blue
 * background. An inner thread class counts seconds and hides the window once a set count is
 * reached. The messages and the image can be changed after construction, and setMessage repaints
 * at once. paintBufferImage draws the same picture as paint, but into an offscreen image that it
 * keeps. setWatchDogTime needs the watchDog field to be assigned first, since the constructor
 * leaves it unset.
 */
package com.velvera.lcd.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

class SWindow extends Window
{
ImageIcon splashIm = new ImageIcon( getClass().getResource( "/images/CircleDown_s.gif" ));
String msg1, msg2, msg3;
int width = 350;
int height = 50;
WatchDog watchDog;
    
private BufferedImage bimg;
public SWindow(Frame parent, String msg1, String msg2, String msg3)
{
    super(parent);
    setSize(width, height);
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    // Centres the window by halving the free space on each axis. On a 1920 by 1080 screen, the 350
    // by 50 window goes to (785, 515).
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle winDim = getBounds();
    setLocation((screenDim.width - winDim.width) / 2,
	        (screenDim.height - winDim.height) / 2);
        
    addMouseListener( new MouseAdapter() {
    	public void mouseClicked(MouseEvent e)
    	{
    	}});
}

public void setImage( ImageIcon image )
{
    splashIm = image;
}

public void setMessage( String msg1, String msg2, String msg3 )
{
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    repaint();
}

public void setWatchDogTime( int time )
{
    // The count is reset before the new limit is set, so the full new time is counted from this
    // call.
    watchDog.reset();
    watchDog.setcountLimit( time );
}

public void paintBufferImage()
{
    // The offscreen image is created at the fixed size on the first call and reused by later
    // calls.
    if( bimg == null)
        bimg = (BufferedImage) createImage( width, height );
    // When no image is set, nothing is drawn, both here and in paint.
    if (splashIm != null) {
        Graphics g = bimg.createGraphics();
        //draw background
        g.setColor( new Color( 204, 204, 255 ) );
        g.fillRect( 0, 0, width, height );
    
        //draw upper and left edge
        g.setColor( Color.lightGray );
        g.drawLine( 0, 0, width - 1, 0);
        g.drawLine( 0, 0, 0, height - 1 );
        
        //draw lower and right edge
        g.setColor( Color.GRAY );
        // The light top and left edges and the darker bottom and right edges give the panel a
        // raised look.
        g.drawLine( width - 1, height - 1, width - 1, 0 );
        g.drawLine( width - 1, height - 1, 0, height - 1 );
        //draw image
        g.drawImage( splashIm.getImage(), 10, 15, this );
        g.setFont( Font.getFont( "Arrial" ) );
        g.setColor( Color.black);
        g.drawString(msg1, 50, 30);
        g.drawString(msg2, 20, 40);
        g.drawString(msg3, 20, 60);
    }
}

// Paints the SWindow
public void paint( Graphics g ) {
    if (splashIm != null) {
        //draw background
        g.setColor( new Color( 204, 204, 255 ) );
        g.fillRect( 0, 0, width, height );

        //draw upper and left edge
        g.setColor( Color.lightGray );
        g.drawLine( 0, 0, width - 1, 0);
        g.drawLine( 0, 0, 0, height - 1 );
        
        //draw lower and right edge
        g.setColor( Color.GRAY );
        g.drawLine( width - 1, height - 1, width - 1, 0 );
        g.drawLine( width - 1, height - 1, 0, height - 1 );
        //draw image
        g.drawImage( splashIm.getImage(), 10, 15, this );
        g.setFont( Font.getFont( "Arrial" ) );
        g.setColor( Color.black);
        g.drawString(msg1, 50, 30);
        g.drawString(msg2, 20, 40);
        g.drawString(msg3, 20, 60);
    }
}

/**
 * Counts whole seconds in an endless loop and hides its window when the count equals the limit.
 * Because the test is equality, the window is hidden only once per reset, and a limit of zero or
 * less is never reached. An interrupted sleep still counts as a second.
 */
class WatchDog extends Thread
{
  SWindow w;
  int count = 0;
  int countLimit = 0;
  
  public WatchDog( SWindow w, int countLimit )
  {
    this.w = w;
    this.countLimit = countLimit;
  }
  
  public void setcountLimit( int countLimit )
  {
    this.countLimit = countLimit;
  }
  
  public void reset()
  {
    count = 0;
  }
  
  public void timeUp()
  {
    w.hide();
  }
  
  public void run()
  {
    while( true )
       {
         try{ sleep(1000);} catch(java.lang.InterruptedException ex){}
         count++;
         if( count == countLimit )
         timeUp();
       }
  }
}
}
