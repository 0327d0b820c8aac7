package com.velvera.lcd;

import java.util.Iterator;

/**
 Handle LCD Model and LCD View

 The content function is handle LCD Model(orginal data)
 */
public class LCDPanel {

    DisplayController displayController = new DisplayController();


    public void addLCDDisplayer(LCDDisplayer lcdDisplayer){

        displayController.addLCDDisplay(lcdDisplayer);
        if(displayController.lcdModel ==null){
            LCDModel lcdModel = new LCDModel(lcdDisplayer.getLineSize(),lcdDisplayer.getCharsSize());
            displayController.setLCDModel(lcdModel);
        }

    }

    public void removeLCDDisplayer(LCDDisplayer lcdDisplayer){
        displayController.removeLCDDisplay(lcdDisplayer);
    }


    public void addLCDPanelButtonListener(LCDButtonListener l){
        Iterator iter = displayController.displayers.iterator();
        LCDDisplayer lcdDisplayer;
        while (iter.hasNext()) {
            lcdDisplayer = (LCDDisplayer)iter.next();
            lcdDisplayer.buttonListeners.add(l);
        }
    }

    public void removeLCDPanelButtonListener(LCDButtonListener l){
        Iterator iter = displayController.displayers.iterator();
        LCDDisplayer lcdDisplayer;
        while (iter.hasNext()) {
            lcdDisplayer = (LCDDisplayer)iter.next();
            lcdDisplayer.buttonListeners.remove(l);
        }
    }

    public void setContentModel(int line,String content){
        setContent(line, content,true,false);
    }

    public void setContent(int line,String content){
        setContent(line, content,true,true);
    }

    /**
     Set string content to displayer
     - content shorter than the line is padded with spaces
     - signal view update when updateView is true
     @param line is index of line from 0
     @param content is output to lcd
     */
    public void setContent(int line,String content,boolean resetScrollLineIndex,boolean updateView){

        int charSize = displayController.displayers.get(0).getCharsSize();
        if(content.length()<charSize){
            content +=getSpace(charSize-content.length());
        }

        if(resetScrollLineIndex){displayController.lcdModel.getTextScrollAttribute(line).lineIndex = 0;};

        displayController.lcdModel.setOrginalLine(line, content,updateView);
    }

    public String getSpace(int size){
        String a = "";
        for(int i=0;i<size;i++){
            a += " ";
        }
        return a;
    }

    /**
     Set scroll attribute for the special line
     @param line is index of line from 0
     @param isScroll is scroll enable(true) or disable(false)
     */
    public void setScroll(int line,boolean isScroll){
        if(line > displayController.displayers.get(0).getLineSize()-1){
            return;
        }
        displayController.lcdModel.getTextScrollAttribute(line).isScroll = isScroll;
    }
    /**
     Set scroll attribute for the all line
     @param isScroll is scroll enable(true) or disable(false)
     */
    public void setScroll(boolean isScroll){
        int line = displayController.displayers.get(0).getLineSize();
        for(int i=0;i<line;i++){
            setScroll(i,isScroll);
        }
    }

    /**
     Setup Align attribute for the special line
     * @param line is special line position at lcd model
     * @param align value from TextAlignAttribute
     */
    public void setAlign(int line,int align){
        if(line > displayController.displayers.get(0).getLineSize()-1){
            return;
        }
        displayController.lcdModel.getAlignScrollAttribute(line).textAlign = align;
        displayController.lcdModel.getTextScrollAttribute(line).isScroll = false;

    }

    public void setLeftAlign(){
        int line = displayController.displayers.get(0).getLineSize();
        for(int i=0;i<line;i++){
            setAlign(i,1);
        }
    }


    public void setRightAlign(){
        int line = displayController.displayers.get(0).getLineSize();
        for(int i=0;i<line;i++){
            setAlign(i,2);
        }
    }

    public void setCenterAlign(){
        int line = displayController.displayers.get(0).getLineSize();
        for(int i=0;i<line;i++){
            setAlign(i,0);
        }
    }

    /**
     * turn power on
     * - init
     * - clear
     * - start scroll task
     */
    public void turnOn() throws LCDException{

        LCDDisplayer displayer;
        Iterator iter = displayController.displayers.iterator();
        while (iter.hasNext()) {
            displayer = (LCDDisplayer)iter.next();
            displayer.init();
            displayer.clear();
        }
        //Start ScrollTask
        displayController.startScrollScreenTask();
    }

    public void turnOff(){
        displayController.stopScrollScreenTask();
    }

    /**
     Release hardware resource
     - will delete LCDDisplayer from container
     */
    public void releaseLCDDisplayer(){
        LCDDisplayer displayer;
        Iterator iter = displayController.displayers.iterator();
        while (iter.hasNext()) {
            displayer = (LCDDisplayer)iter.next();
            try {
                displayer.close();
            } catch (LCDException ex) {
            }
        }
        displayController.displayers.clear();
    }

    /**
     Clear all display
     - to clear all lcd hardware
     */
    public void clearScreen(){
        LCDDisplayer displayer;
        Iterator iter = displayController.displayers.iterator();
        while (iter.hasNext()) {
            displayer = (LCDDisplayer)iter.next();
            try {
                displayer.clear();
            } catch (LCDException ex) {
            }
        }
    }

    /** Clear lcd model
     - clear all LCD Model
     - change all lines to space.
     */
    public void softClearScreen(){
        int chars = displayController.displayers.get(0).getCharsSize();
        int lines = displayController.displayers.get(0).getLineSize();
        String empty =  LCDModel.getSpace(chars);
        for(int i=0;i<lines;i++){
            setContentModel(i, empty);
        }
        refershLCDScreen();
        
    }


    public void refershLCDScreen(){
        displayController.refreshTask();
    }

    /**
     Set time interval for refresh hardware lcd
     @param ms is time interval with millisecond
     */
    public void setRefreshRate(int ms){
        displayController.refreshRate = ms;
    }


    /**
     Set time interval for scroll lcd text
     - takes effect when the scroll task is restarted
     @param ms is time interval with millisecond
     */
    public void setScrollRate(int ms){
        displayController.scrollRate = ms;
    }

    public void restartScrollScreenTask(){
        displayController.stopScrollScreenTask();
        displayController.startScrollScreenTask();
    }

/**
 Set back light on or off
 @param isBackLight  on(true)/off(false) for back light
 */
    public void setBackLight(boolean isBackLight){
        LCDDisplayer displayer;
        Iterator iter = displayController.displayers.iterator();
        while (iter.hasNext()) {
            displayer = (LCDDisplayer)iter.next();
            try {
                if(isBackLight){
                    displayer.setBackLightOn();
                }
                else{
                    displayer.setBackLightOff();
                }
            } catch (LCDException ex) {
            }
        }
    }

    public int getLines(){
        return displayController.displayers.get(0).getLineSize();
    }

    public int getChars(){
        return displayController.displayers.get(0).getCharsSize();
    }

    public void clearScrollState() {
      displayController.clearScrollState();
    }

    //test
    public static void main(String[] args) {
      LCDPanel lcdPanel = new LCDPanel();
      lcdPanel.addLCDDisplayer(SMCLCDFactory.createSMCLCD2x16());
      lcdPanel.setContent(0, "SMC LCD AGENT");
      lcdPanel.setContent(1, "2010 V1.0.3");
      lcdPanel.setAlign(1, 2);
      try {
          lcdPanel.turnOn();
      } catch (LCDException ex) {
      }

      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {
      }

      BannerDateTime b = new BannerDateTime(lcdPanel);
      b.on();


      try {
        Thread.sleep(5000000);
      } catch (InterruptedException ex) {
      }
    }


}
