/*
 * Builds LCDEmulator instances either from a class name or from a numeric type code. The Swing
 * look and feel is applied once, when this class is first loaded.
 */
package com.velvera.lcd.emu;

import java.awt.Font;

import javax.swing.UIManager;

public class LCDEmulatorFactory {
  
  public LCDEmulatorFactory() {
  }
  
  public static LCDEmulator createLCDEmulatorbyClassname(String classname)
      throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    ClassLoader classLoader = LCDEmulatorFactory.class.getClassLoader();
    // The class is loaded through this class's own loader and created with its public no-argument
    // constructor. A class that does not extend LCDEmulator fails at the cast.
    Class classObject = classLoader.loadClass(classname);
    LCDEmulator o = (LCDEmulator)classObject.newInstance();
    return o;    
  }
  public static LCDEmulator createLCDEmulatorbyLCDType(int lcdType)
      throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    LCDEmulator lcdEmulator = null;
    switch(lcdType){
      case 1 :
        lcdEmulator = new LCDEmulator2x16();
        break;
      case 4 :
        lcdEmulator = new LCDEmulator4x12();
        break;
      // Codes other than 1 and 4 fall back to the 2x16 emulator.
      default:
        lcdEmulator = new LCDEmulator2x16();
    }
    return lcdEmulator;
  }

  public static int getLCDType(String name){
    if(name.equals(LCDEmulator2x16.class.getName())){
      return 1;
    }else if(name.equals(LCDEmulator4x12.class.getName())){
      return 4;
    }
    // Unknown names map to 1, so passing the result to createLCDEmulatorbyLCDType yields a 2x16
    // emulator.
    return 1;
  }

  static {
    setLookAndFeel();
  }

  public static void setLookAndFeel() {
    try {
      // If this fails, the exception is ignored and the current look and feel stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception ex) {}
    UIManager.put("InternalFrame.titleFont", new Font("Serif", Font.BOLD, 12));
  }
}
