/*
 * Describes one node in a tree of command-line arguments. Each node holds a name, a current value,
 * optional alternate values for display, a comment, an owning Command and a list of child
 * arguments that may follow it. The type code set with setArgumentType chooses how validate checks
 * the value. clearValue walks the child list recursively, so one call resets a whole subtree.
 */
package com.velvera.ipmi.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Argument {

    public static final int STRING_TYPE = 0;
    public static final int INTEGER_TYPE = 1;
    public static final int DATETIME_TYPE = 2;
    public static final int IP_TYPE = 3;

    public static final int MULTI_INTEGER_TYPE = 4;


    private String value;
    ArrayList<String> alternateValue;
    private String name;
    private int argumentType = STRING_TYPE;
    ArrayList nextArguments;

    Command command;
    private String comment;
    private boolean isHidden = false;

    /**
     * Chains to the full constructor with an empty comment and no owning command.
     */
    public Argument(String name, String value) {
        this(name, value, "");
    }

    public Argument(String name, String value, String comment) {
        this(name, value, comment, null);
    }

    public Argument(String name, String value, String comment, Command command) {
        this.name = name;
        this.value = value;
        this.comment = comment;
        this.command = command;
        nextArguments = new ArrayList();
        alternateValue = new ArrayList<String>();
    }


    public void addAlternateValue(String value) {
        alternateValue.add(value);
    }

    public ArrayList<String> getAlternateValue() {
        return alternateValue;
    }

    /**
     * Joins the alternates with commas inside parentheses: ["on", "off"] gives "(on,off)". No
     * alternates, or a single empty one, gives an empty string.
     */
    public String getAlternateValueString() {
        if (alternateValue.size() == 0) {
            return "";
        }
        String str = "";
        for (int i=0; i<alternateValue.size(); i++) {
            str += alternateValue.get(i);
            if (i != alternateValue.size() - 1) {
                str += ",";
            }
        }

        if (str.length() != 0) {
            return "("+str+")";
        }

        return "";
    }


    /**
     * Only an INTEGER_TYPE value is reset, to the empty string, and other types keep their value;
     * every child is still cleared recursively.
     */
    public void clearValue() {
        if (argumentType == INTEGER_TYPE) {
            value = "";
        }
        if (nextArguments != null) {
            for (int i=0; i<nextArguments.size(); i++) {
                ((Argument)nextArguments.get(i)).clearValue();
            }
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void setArgumentType(int argumentType) {
        this.argumentType = argumentType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean getIsHidden() {
        return isHidden;
    }

    public String getValue() {
        return value;
    }

    public void addNextArgument(Argument argument) {
        nextArguments.add(argument);
    }

    public ArrayList getNextArguments() {
        return nextArguments;
    }

    public String getName() {
        return name;
    }

    public Command getCommand() {
        return command;
    }

    public int getArgumentType() {
        return argumentType;
    }

    public String getComment() {
        return comment;
    }

    /**
     * A type with no case here, such as MULTI_INTEGER_TYPE, falls to default and returns false.
     */
    public boolean validate() {
        boolean result = false;

        switch (argumentType) {
        case STRING_TYPE:
            result = validateString();
            break;
        case INTEGER_TYPE:
            result = validateInteger();
            break;
        case DATETIME_TYPE:
            result = validateDateTime();
            break;
        case IP_TYPE:
            result = validateIP();
            break;
        default:
        }

        return result;
    }

    /**
     * Passes for any non-empty text and fails for the empty string.
     */
    public boolean validateString() {
        if (value.length() != 0) {
            return true;
        }

        return false;
    }

    public boolean validateIP() {
        Pattern macPattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher m = macPattern.matcher(value);
        return m.matches();
    }

    public boolean validateInteger() {
      // 99 marks an invalid value
      if (MultiInteger.validateInteger(value) == 99) {
        return false;
      }
      return true;
    }

    public boolean validateDateTime() {
        try {
            // Non-lenient parsing rejects fields out of range, such as month 13 or hour 25, rather
            // than rolling them into the next year or day. parse(String) needs only a leading
            // match, so text after the seconds field is not checked.
            SimpleDateFormat f=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            f.setLenient(false);
            f.parse(value);
        } catch(ParseException ex1) {
            return false;
        }
        return true;
    }
}
