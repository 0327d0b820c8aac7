/*
 * Chooses a SigarAgent by display line count: 4 gives the SigarAgent_4x12 instance, and 2 or any
 * other value gives the shared SigarAgent.
 */
package com.velvera.lcd.app.sigar;

public class SigarAgentManager {

    public static SigarAgentManager instance = new SigarAgentManager();
    
    private SigarAgentManager(){
        
    }
    
    public static SigarAgent getSigarAgent(int line, int row){
        if(line == 2){
            return SigarAgent.getInstance();
        }else if(line ==4){
            return SigarAgent_4x12.getInstance();
        }
        return SigarAgent.getInstance();
    }
}
