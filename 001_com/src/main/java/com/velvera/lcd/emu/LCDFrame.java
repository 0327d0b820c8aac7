/*
 * Shows an LCD canvas in a fixed-size window and turns keyboard input into LCD button events for
 * the emulator's listeners. The constructor only stores the canvas and emulator; myInit must then
 * be called to attach the key adapter, add the canvas, pack the window and apply the current
 * scale. Arrow, Enter and a few other keys become numbered button presses and releases. Plus,
 * minus and the digit keys 1 to 3 rescale the canvas, repack the window and show the scale in the
 * title.
 */
package com.velvera.lcd.emu;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LCDFrame extends JFrame{
  /**
   * Loaded from the classpath and set as the window icon in myInit.
   */
  ImageIcon lcdLogo = new ImageIcon(this.getClass().getResource("/images/RedBall.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  LCDCanvas lcdCanvas ;
  LCDEmulator lcdEmulator ;
  String frameTitle = "LCD Emulator 1.0";

  /**
   * jbInit runs before the two fields are assigned, so it must not use lcdCanvas or lcdEmulator;
   * any exception it throws is printed and construction goes on.
   */
  public LCDFrame(LCDCanvas lcdCanvas,LCDEmulator lcdEmulator) {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.lcdCanvas = lcdCanvas;
    this.lcdEmulator = lcdEmulator;
  }
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
  }
  /**
   * Call once after construction, since it needs lcdCanvas. It applies the value of current, so
   * call setScale first to open at another size.
   */
  public void myInit(){

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.addKeyListener(new com.velvera.lcd.emu.LCDFrame_this_keyAdapter(this));
    this.getContentPane().add(lcdCanvas);
    this.getContentPane().setPreferredSize(lcdCanvas .getSize()) ;
    this.pack();
    this.setLocation(200,200);
    this.setTitle(frameTitle);
    this.setResizable(false);
    scaleLCDFrame(current);
    this.setIconImage(lcdLogo.getImage());
  }
  /**
   * Clamping the frame size to the screen keeps the computed offsets from going negative; a
   * 400x200 frame on a 1920x1080 screen is placed at (760, 440).
   */
  public void center(){
    Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
  }

  /**
   * Button indices are Up 0, Right 1, Left 2, Down 3 and Enter 4, and Escape, slash, backslash or
   * space give 5. Minus steps the scale down, plus or equals steps it up, and 1, 2 and 3 jump
   * straight to 1.0, 0.5 and 2.0.
   */
  public void this_keyPressed(KeyEvent e) {
    switch(e.getKeyCode()){
        case KeyEvent.VK_UP:processKeyPressed(0);break;
        case KeyEvent.VK_RIGHT:processKeyPressed(1);break;
        case KeyEvent.VK_DOWN:processKeyPressed(3);break;
        case KeyEvent.VK_LEFT:processKeyPressed(2);break;
        case KeyEvent.VK_ENTER:processKeyPressed(4);break;
        case KeyEvent.VK_ESCAPE:
        case KeyEvent.VK_SLASH:
        case KeyEvent.VK_BACK_SLASH:
        case KeyEvent.VK_SPACE:processKeyPressed(5);break;
        case KeyEvent.VK_MINUS:
        case KeyEvent.VK_SUBTRACT:smallerLCDFrame();
                                                           break;
        case KeyEvent.VK_1:current=1.0;
                                scaleLCDFrame(current);
                                break;
        case KeyEvent.VK_2:current=0.5;
                                scaleLCDFrame(current);
                                break;
        case KeyEvent.VK_3:current=2.0;
                                scaleLCDFrame(current);
                                break;
        case KeyEvent.VK_EQUALS:
        case KeyEvent.VK_ADD:enLargeLCDFrame();break;
    }
  }
  /**
   * A release code is the press index plus 100, so Left releases as 102; space has no case here,
   * so only its press is reported.
   */
  public void this_keyReleased(KeyEvent e) {
     switch(e.getKeyCode()){
          case KeyEvent.VK_UP:processKeyReleased(100);break;
          case KeyEvent.VK_RIGHT:processKeyReleased(101);break;
          case KeyEvent.VK_DOWN:processKeyReleased(103);break;
          case KeyEvent.VK_LEFT:processKeyReleased(102);break;
          case KeyEvent.VK_ENTER:processKeyReleased(104);break;
          case KeyEvent.VK_ESCAPE:
          case KeyEvent.VK_SLASH:
          case KeyEvent.VK_BACK_SLASH:processKeyReleased(105);break;
      }

  }

/**
 * A single event object is shared by every listener, and they are called in the iteration order of
 * the emulator's collection.
 */
public void processKeyPressed(int keyIndex){
    LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
    for(Iterator iter = lcdEmulator.getButtonListeners().iterator(); iter.hasNext(); ){
      LCDButtonListener item = (LCDButtonListener)iter.next();
      item.buttonPressed(keyEvent);
    }
  }
  /**
   * Same fan-out as processKeyPressed, but calls buttonReleased.
   */
  public void processKeyReleased(int keyIndex){
    LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
    for(Iterator iter = lcdEmulator.getButtonListeners().iterator(); iter.hasNext(); ){
      LCDButtonListener item = (LCDButtonListener)iter.next();
      item.buttonReleased(keyEvent);
    }
  }

  /**
   * Plus and minus move current by step and clamp it to the range min to max; current is also the
   * value shown in the title.
   */
  double step = 0.1;
  double max  = 2.0;
  double min  = 0.2;
  double current = 1.0;

  /**
   * At the top, 1.95 plus 0.1 is 2.05, which exceeds 2.0, so current becomes exactly 2.0.
   */
  public void enLargeLCDFrame(){
    if(current+step>max){
      current = max;
    }else{
      current+= step;
    }
    scaleLCDFrame(current);
  }
  /**
   * At the bottom, 0.25 minus 0.1 is 0.15, which is below 0.2, so current becomes 0.2.
   */
  public void smallerLCDFrame(){
    if(current-step<min){
      current = min;
    }else{
      current-=step;
    }
    scaleLCDFrame(current);
  }

  /**
   * The canvas rescales first; the content pane then takes its new size and pack resizes the
   * window. The title uses current, not the argument, so keep the two equal: current 1.5 gives
   * "LCD Emulator 1.0( x1.5 )".
   */
  public void scaleLCDFrame(double scale){
    this.lcdCanvas.installLCDCharacter(scale);

    this.getContentPane().setPreferredSize(this.lcdCanvas.getSize());
    pack();
      String s = String.format("( x%1.1f )",current);
    this.setTitle(frameTitle +s);
  }

  /**
   * Only records the value; nothing is redrawn until scaleLCDFrame or myInit runs.
   */
  public void setScale(double scale){
    current = scale;
  }
}
