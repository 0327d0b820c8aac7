/*
 * Declares a public class with no fields or methods, so it holds no state.
 */
package com.velvera.ipmi.task;

public class ParserManager {

}
