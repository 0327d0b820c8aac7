/*
 * Holds one filter rule: the column index to test, an operator taken from the constants below, and
 * the value to compare against.
 */
package com.velvera.lcd.ui;

class FilterCondition
{
    public int filterOperator;
    public int filterColumnIndex;
    public Object filterValue;

    public final static int FILTER_EQUAL = 0;
    public final static int FILTER_NOT_EQUAL = 1;
    public final static int FILTER_GREAT_THEN = 2;
    public final static int FILTER_LESS_THEN = 3;	
}
