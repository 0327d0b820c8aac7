/*
 * Base for the text commands. A caller sets config, parameters (the split argument strings),
 * preParameters (a list that subclasses read with get(1) as a String) and optionally the parser,
 * then calls execute. Afterwards it reads statusCode and statusMessage. The status code keeps
 * STATUS_UNDEFINED until a subclass assigns one.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.ArrayList;

/**
 *  Base class of the text commands: holds the connection config,
 *  the parsed parameters and the resulting status code.
 */
public abstract class Command {
    /**
     * Codes are grouped by value: 0x00 is success, 0x90-0x99 cover connection and execution
     * outcomes, 0xB4-0xB6 command parsing, and 0xD7 a result condition.
     */
    public static final int STATUS_UNDEFINED = 0x90;
    public static final int STATUS_DONE = 0x00;
    public static final int STATUS_CONNECT_FAILED = 0x91;
    public static final int STATUS_LOGIN_FAILED = 0x92;
    public static final int STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED = 0x93;
    public static final int STATUS_EXECUTE_EXCEPTION_OCCURRED = 0x94;
    public static final int STATUS_EXECUTE_FAILED = 0x95;
    public static final int STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE = 0x96;
    public static final int STATUS_EXECUTE_MODULE_NOT_PRESENT = 0x97;
    public static final int STATUS_EXECUTE_ONLY_FOR_CMM_CONNECTED = 0x98;
    public static final int STATUS_EXECUTE_NOT_SUPPORTED_DEVICE = 0x99;
    
    public static final int STATUS_COMMAND_NOT_FOUND = 0xB4;
    public static final int STATUS_COMMAND_IP_FORMAT_ERROR = 0xB5;
    public static final int STATUS_COMMAND_PARAMETER_LENGTH_INVALID = 0xB6;
    
    public static final int STATUS_RESULT_NOT_ENOUGH_POWER = 0xD7;    
    
    /**
     * The code stays STATUS_UNDEFINED when a command returns without assigning one, as
     * ChangeHostCommand does on every path.
     */
    protected int statusCode = STATUS_UNDEFINED;
    protected String statusMessage ="";
    protected IPMIInterfaceConfig config;
    protected ArrayList preParameters;
    protected String[] parameters;
    protected Parser originalParser;
    // false for a command that cannot run in a background task ("task run")
    public boolean isSupportBackgroundModeForTaskRunCommand = true;

    /**
     * preParameters is cleared in place, so any holder of the same list sees it empty. parameters
     * becomes null, which commands such as ChangeHostCommand and DCMIFindCommand read as "no
     * arguments given".
     */
    public void clearParameter(){
        if(preParameters != null)
            preParameters.clear();
        parameters = null;
    }
    
    public abstract void execute() throws Exception;

    /**
     * Returning null offers no subcommands; subclasses override this to supply them.
     */
    public String[] getSubCommandsForTabCompletion() {
        return null;
    }

    public void setConfig(IPMIInterfaceConfig config){
        this.config = config; 
    }    
    public void setParameters(String[] parameters) {            
        this.parameters = parameters;
    }
    /**
     * The list is stored by reference, not copied.
     */
    public void setPreParameters(ArrayList pp){
        this.preParameters = pp;
    }
    public void setOriginalParser(Parser p){
        this.originalParser = p;
    }
    
    public IPMIInterfaceConfig getConfig(){
        return config;
    }    
    public String [] getParameters() {            
       return parameters;
    }
    public ArrayList getPreParameters(){
        return preParameters;
    }
    public Parser getOriginalParser(){
        return originalParser;
    }    
    public int getStatusCode(){
        return statusCode;
    }
    public String getStatusMessage(){
        return statusMessage;
    }

}
