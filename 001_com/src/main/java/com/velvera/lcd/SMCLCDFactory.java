package com.velvera.lcd;

public class SMCLCDFactory {

    public static LCDDisplayer createSMCLCD2x16() {
        SMCLCD2x16 lcd = new SMCLCD2x16();
        return lcd;
    }

    /**Create a LCD instance by its class name
     * 
     * @param classname is the full class name of LCD displayer
     * @return LCDDisplayer
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.InstantiationException
     * @throws java.lang.ClassNotFoundException
     */
    public static LCDDisplayer createLCDbyClassname(String classname) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        if (classname == null) {
            return null;
        }
        ClassLoader classLoader = SMCLCDFactory.class.getClassLoader();
        Class classObject = classLoader.loadClass(classname);
        LCDDisplayer lcd = (LCDDisplayer) classObject.newInstance();
        return lcd;
    }

    /**Create a LCD instance by its LCD type
     * 
     * @param  lcdType is LCD type
     * @return LCDDisplayer
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.InstantiationException
     * @throws java.lang.ClassNotFoundException
     */
    public static LCDDisplayer createLCDbyLCDType(int lcdType) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        LCDDisplayer lcdDisplayer = null;
        switch (lcdType) {
            case 1:
                lcdDisplayer = new SMCLCD2x16();
                break;
            case 4:
                lcdDisplayer = new SMCOLED4x12();
                break;
            default:
                lcdDisplayer = new SMCLCD2x16();
                break;
        }
        return lcdDisplayer;
    }

    /**Get LCD type value by class name
     *
     * @param name
     * @return type value
     */
    public static int getLCDType(String name) {
        if (name.equals(SMCLCD2x16.class.getName())) {
            return 1;
        } else if (name.equals(SMCOLED4x12.class.getName())) {
            return 4;
        }
        return 1;
    }
}
