/*
 * Prints one switch's details through a single OEM session. The index text is converted by
 * SwitchInfo.getIndex, and the session closes right after the query. Presence then decides between
 * printing the formatted table and returning status 151.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.SwitchInfo;

public class MicroBladeSwitchCommand extends Command {

    @Override
    public void execute() throws Exception {
        if ((getParameters() != null) && (getParameters().length >= 1)) {
            // get index value
        } else {
            MOut.G(this).println("<switch index> is required");
            statusCode = 147;
            return;
        }
        //parse index
        String parseString = getParameters()[0];
        
        //Create IPMIMicroBladeOEMCommand
        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        // A null controller returns without a message or a status code.
        ISessionController sessionController = SessionControllerFactory.createSessionController(this.config, ipmiMicroBladeOEMCommand);
        if (sessionController == null) {
            return;
        }
        
        //Execute ipmi command to get switch info
        SwitchInfo switchInfo = ipmiMicroBladeOEMCommand.getSwitch((byte) SwitchInfo.getIndex(parseString), (byte) 1);
        //Close connection
        sessionController.closeSession();
        
        //Print error message
        if (!switchInfo.isPresent()) {
            // The session is already closed here, so returning early leaves nothing open from this
            // command.
            MOut.G(this).println("Switch " + parseString + " is not presented");
            statusCode = 151;
            return;
        }        
        // The header goes out without a newline and the row follows it, ending the output with a
        // newline.
        MOut.G(this).print(switchInfo.toFormatedHeader());
        MOut.G(this).println(switchInfo.toFormatedString());
        statusCode = 0;
    }
}
