/*
 * Prints a chassis summary from one MicroBladeEntity. The entity is built from this command's
 * config and limited to blade entity, blade server, power supply, switch and system misc queries.
 * A single getData call then fetches the data.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.microblade.MicroBladeEntity;

public class MicroBladeSummayCommand  extends Command {
    
    @Override
    public void execute() throws Exception {
        
        MicroBladeEntity microBladeEntity = new MicroBladeEntity(this.config);   
        microBladeEntity.setEnableAllQuery(false);
        microBladeEntity.setIsQueryBladeEntity(true);
        microBladeEntity.setIsQueryBladeServerInfo(true);
        microBladeEntity.setIsQueryPowerSupplyInfo(true);
        microBladeEntity.setIsQuerySwitchInfo(true);
        microBladeEntity.setIsQuerySystemMiscInfo(true);        
        microBladeEntity.getData();
        // isLoginSuccessful is read only after getData has run; a failed login prints an error,
        // sets 146 and skips the summary.
        if (microBladeEntity.isLoginSuccessful == false) {
            MOut.G(this).println("Login error!");
            statusCode = 146;
            return;
        }
        MOut.G(this).println(microBladeEntity.toSummaryFormatedString());
        statusCode = 0;
    }
}
