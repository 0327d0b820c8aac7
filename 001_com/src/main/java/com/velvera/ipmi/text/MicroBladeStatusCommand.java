/*
 * Prints one node's full sensor record through a single OEM session. getNodeStatus runs first, and
 * getNodeSensor is called only when the node reports initialized. An uninitialized node gets the
 * not-presented message and status 151 instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.NodeSensorInfo;
import com.velvera.ipmi.microblade.NodeStatusInfo;

public class MicroBladeStatusCommand extends Command {
    
    @Override
    public void execute() throws Exception {
        if ((getParameters() != null) && (getParameters().length >= 2)) {
            // get index value
        } else {
            MOut.G(this).println("<blade index> <node index> are required");
            statusCode = 147;
            return;
        }
        String bladeIndex = getParameters()[0];
        // The node text is 1-based: Integer.parseInt lowers it by one for both OEM calls, so node
        // 1 is index 0; non-numeric text throws.
        String nodeIndex = getParameters()[1];
        
        //Create IPMIMicroBladeOEMCommand
        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(this.config, ipmiMicroBladeOEMCommand);
        // A null controller returns without printing anything or setting statusCode.
        if (sessionController == null) {
            return;
        }
        
        //Execute ipmi command to get node status       
        NodeStatusInfo nodeStatusInfo = ipmiMicroBladeOEMCommand.getNodeStatus((byte) NodeSensorInfo.getBladeIndex(bladeIndex), (byte) (Integer.parseInt(nodeIndex) - 1));
        //If this node is presented
        if (nodeStatusInfo.initialized()) {
            // The indexes are converted again with the same arithmetic, so this query hits the
            // node just checked.
            NodeSensorInfo nodeSensorInfo = ipmiMicroBladeOEMCommand.getNodeSensor((byte) NodeSensorInfo.getBladeIndex(bladeIndex), (byte) (Integer.parseInt(nodeIndex) - 1));
            // Unlike the sensor command, the whole NodeSensorInfo is formatted here, header first,
            // then its data row.
            MOut.G(this).print(nodeSensorInfo.toFormatedHeader());
            MOut.G(this).println(nodeSensorInfo.toFormatedString());
            
            //Close ipmi session           
            sessionController.closeSession();
            // Status 0 is set only on this path, after the output.
            statusCode = 0;
        }else{
            MOut.G(this).println("Blade " + bladeIndex + " Node " + nodeIndex + " is not presented");
            statusCode = 151;
        }
    }
}
