/*
 * Implements LCDDisplayer by writing to an on-screen LCDCanvas. Subclasses choose the grid size
 * through createLCDCanvas, which the constructor calls before it builds two windows: a compact
 * LCDFrame that holds only the canvas, and a full LCDEmulatorUIFrame with buttons and an optional
 * message panel. The single canvas moves between these windows, so each show method hides the
 * other window and re-adds the canvas. Print and cursor calls go straight to the canvas; several
 * display operations have empty bodies.
 */
package com.velvera.lcd.emu;

import com.velvera.lcd.LCDDisplayer;
import com.velvera.lcd.LCDException;

import javax.swing.JFrame;

public abstract class LCDEmulator extends LCDDisplayer {

  LCDCanvas lcdCanvas;
  LCDButtons lcdButtonsSmall = new LCDButtonsSmall(this);
  LCDButtons lcdButtons = new LCDButtons(this);
  LCDFrame lcdFrame;
  JFrame fButtons;
  RemoteMessagePanel remoteMessagePanel;
  LCDEmulatorUIFrame lcdEmulatorFrame;
  
  public LCDEmulator(){
    // This runs before any subclass field is initialised, so createLCDCanvas implementations must
    // not rely on their own fields.
    lcdCanvas = createLCDCanvas();
    lcdFrame = new LCDFrame(lcdCanvas, this);
    remoteMessagePanel = new RemoteMessagePanel();
    lcdEmulatorFrame = new LCDEmulatorUIFrame();
  }
  
  public void scaleLCDFrame(double scale){
    lcdFrame.scaleLCDFrame(scale);
  }
  
  public void setScale(double scale){
    lcdFrame.setScale(scale);
  }
  
  abstract public LCDCanvas createLCDCanvas();
  
  public void clear() throws LCDException {}

  public void close() throws LCDException {
    hideEmulator();
  }

  public byte getChar(int x, int y) throws LCDException {
    return 0;
  }

  public int getCharsSize() {
    return lcdCanvas.chars;
  }

  public int getKeyButton(int timeout) throws LCDException {
    return 0;
  }

  public String getLine(int y) throws LCDException {
    return "";
  }

  public int getLineSize() {
    return lcdCanvas.line;
  }

  public void home() throws LCDException {}

  public void init() throws LCDException {
    lcdFrame.myInit();
    lcdFrame.center();
    // After init the canvas sits in the full frame, because a Swing component has only one parent.
    lcdEmulatorFrame.addLCDEmulator(lcdCanvas, lcdButtons);
    lcdEmulatorFrame.center();
  }

  public void showFullEmulator() {
    if(lcdFrame != null){
      lcdFrame.setVisible(false);
    }
    // The canvas is re-added every time because showEmulator may have moved it into lcdFrame.
    lcdEmulatorFrame.addLCDEmulator(lcdCanvas, lcdButtons);
    lcdEmulatorFrame.setVisible(true);
  }

  public void hideFullEmulator() {
    lcdEmulatorFrame.setVisible(false);
  }
  public void showEmulator() {
    if(lcdEmulatorFrame != null){
      lcdEmulatorFrame.setVisible(false);
    }
    // Adding takes the canvas out of the full frame; the content pane is then sized to match the
    // canvas.
    lcdFrame.getContentPane().add(lcdCanvas);
    lcdFrame.getContentPane().setPreferredSize(lcdCanvas.getSize());
    lcdFrame.setVisible(true);
  }
  public void hideEmulator() {
    if(lcdFrame != null){
      lcdFrame.setVisible(false);
    }
  }
  
  public RemoteMessagePanel getRemoteMessagePanel(){
    return remoteMessagePanel;
  }
  
  public void addRemoteMessagePanel(){
    lcdEmulatorFrame.addNorthPanel(remoteMessagePanel);
    lcdEmulatorFrame.setTitle("Remote LCD Emulator 1.0");
    // From here on, closing the full frame ends the JVM instead of disposing the window.
    lcdEmulatorFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
  
  public void setRemoteMessagePanelListener(RemoteMessagePanelListener r){
    remoteMessagePanel.setRemoteMessagePanelListener(r);
  }

  public void print(int x, int y, String str) throws LCDException {
    lcdCanvas.setContent(x, y, str);
  }

  public void print(String str) throws LCDException {
    // Writes at the current cursor without moving it, so consecutive calls overwrite the same
    // cells.
    lcdCanvas.setContent(str);
  }

  public void putChar(int ch) throws LCDException {}

  public void setBackLightOff() throws LCDException {}

  public void setBackLightOn() throws LCDException {}

  public void setCursorBlackSquareCursor() throws LCDException {}

  public void setCursorBlinking() throws LCDException {}

  public void setCursorLoc(int x, int y) throws LCDException {
    // There is no range check here; a position past the grid makes later prints write nothing.
    lcdCanvas.setCursorX(x);
    lcdCanvas.setCursorY(y);
  }

  public void setCursorOff() throws LCDException {}

  public LCDButtons getLCDButtons(){
    return lcdButtons;
  }

  public LCDButtons getLCDButtonsSmall(){
    return lcdButtonsSmall;
  }
  
  public LCDCanvas getLCDCanvas() {
    return lcdCanvas;
  }

  public LCDFrame getLCDFrame() {
    return lcdFrame;
  }
}
