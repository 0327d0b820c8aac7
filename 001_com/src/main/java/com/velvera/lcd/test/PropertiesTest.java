/*
 * Prints every JVM system property as one "key = value" line on standard output, walking the names
 * returned by System.getProperties.
 */
package com.velvera.lcd.test;

import java.util.Enumeration;
import java.util.Properties;

public class PropertiesTest {

    public static void main(String[] args) {
        Properties props = System.getProperties();
        Enumeration en = props.propertyNames();
        while (en.hasMoreElements()){
            Object key = en.nextElement();
            // propertyNames also yields names that exist only in the defaults table, and
            // getProperty resolves those too.
            Object value = props.getProperty(key.toString());
            System.out.println(key + " = " + value);
        }
     
    }
}
