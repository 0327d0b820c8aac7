package com.velvera.lcd;

/**
 Topic:  
 LCD OS Managerment
 - This demo show you use LCDOSManager to manage LCDOS

 Description:
 - LCDOSManager : Use LCDOSManager to manage LCDOS
               - LCDOSManager.getInstance().startLCDOS() : start lcdos
               - LCDOSManager.getInstance().showEmulator() : show lcd emulator

 Note:
 - LCDOSManager is for debug mode
 */
public class LCDOSManager {
   private static LCDOSManager instance = new LCDOSManager();
   public LCDOS lcdOS;
   public static LCDOSManager getInstance(){
     return instance;
   }
   private LCDOSManager(){
     
   }
   public void startLCDOS() throws Exception{
     lcdOS = new LCDOS();
     lcdOS.startOS();
   }
   public void showEmulator(){
     lcdOS.showEmulator();
   }

     public static void main(String[] args) {
        try {
            getInstance().startLCDOS();
            getInstance().showEmulator();
        } catch (Exception ex1) {
        }
        try {
            Thread.sleep(100000);
        } catch (InterruptedException ex) {
        }
    }

}
