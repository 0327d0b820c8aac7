/*
 * Prints one power supply's details through a single OEM session. The index text is converted by
 * PowerSupplyInfo.getIndex, and the session closes right after the query. The presence flag then
 * chooses between printing the formatted table and returning status 151.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.PowerSupplyInfo;

public class MicroBladePSUCommand extends Command {
    
    @Override
    public void execute() throws Exception {
        if ((getParameters() != null) && (getParameters().length >= 1)) {
            // get index value
        } else {
            MOut.G(this).println("<PSU index> is required");
            statusCode = 147;
            return;
        }
        // Only the first argument is used; any extra ones are ignored.
        String parseString = getParameters()[0];
        
        //Create IPMIMicroBladeOEMCommand
        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        // A null controller returns without a message or a status code.
        ISessionController sessionController = SessionControllerFactory.createSessionController(this.config, ipmiMicroBladeOEMCommand);
        if (sessionController == null) {
            return;
        }
        
        //Execute ipmi command to get power supply info
        PowerSupplyInfo powerSupplyInfo = ipmiMicroBladeOEMCommand.getPowerSupply((byte) PowerSupplyInfo.getIndex(parseString), (byte) 1);
        //Close connection
        sessionController.closeSession();
        
        //Print error message
        if (!powerSupplyInfo.isPresent()) {
            // The session is already closed, so this absent case needs no cleanup before
            // returning.
            MOut.G(this).println("PSU " + parseString + " is not presented");
            statusCode = 151;
            return;
        }
        // The header is printed without a newline, so header and row end up as consecutive output.
        MOut.G(this).print(powerSupplyInfo.toFormatedHeader());
        MOut.G(this).println(powerSupplyInfo.toFormatedString());
        statusCode = 0;
   }
}
