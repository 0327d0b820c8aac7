/*
 * Creates applets by reflection. load resolves a fully qualified class name with this class's
 * loader, calls its public no-argument constructor and attaches the params. loadByPath first looks
 * up the class name and params for a path through INIManager. main loads one applet and prints its
 * name and params as a manual check.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.INIManager;

public class LCDAppletLoader {

    public static LCDApplet load(String classname, String[] params) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException {

        ClassLoader classLoader = LCDAppletLoader.class.getClassLoader();
        Class classObject = classLoader.loadClass(classname);
        // The cast throws ClassCastException if the class is not an LCDApplet. A class without an
        // accessible no-argument constructor gives InstantiationException or
        // IllegalAccessException.
        LCDApplet applet = (LCDApplet) classObject.newInstance();
        // Null params leave the params field as the constructor set it.
        if (params != null) {
            applet.setParams(params);
        }
        return applet;
    }

    public static LCDApplet loadByPath(String path) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        return load(INIManager.getInstance().getAppClass(path), INIManager.getInstance().getAppParams(path));
    }

    public static void main(String[] args) {
        new LCDAppletLoader();
        LCDApplet applet;
        String[] params = new String[]{"p1", "p2", "p3", "p4"};
        try {
            applet = LCDAppletLoader.load("com.velvera.lcd.app.LCDDateTimeApplet", params);
            System.out.println(applet.getLCDAppletInfo());
            applet.printParams();

        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }
}
