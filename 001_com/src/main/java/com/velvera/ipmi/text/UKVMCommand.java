package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * ukvm: starts the KVM console that suits the device, found by its system GUID: CMM and SIM
 * (Peppercon) -> kvm, SIM(W) (AMI) -> kvmw, SIM(WA) (ATEN) -> kvmwa, SIM(X9) (AMI X9) -> kvmwx9.
 */
public class UKVMCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        SuperBladeCommand kvmCommand;
        if (IPMIMessagingCommand.isCMMGUID(guid) || IPMIMessagingCommand.isPepperconGUID(guid)) {
            kvmCommand = new KVMCommand();
        } else if (IPMIMessagingCommand.isAMIGUID(guid)) {
            kvmCommand = new AMIX8KVMCommand();
        } else if (IPMIMessagingCommand.isATENGUID(guid)) {
            kvmCommand = new ATENKVMCommand();
        } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
            kvmCommand = new AMIX9KVMCommand();
        } else {
            MOut.println("This function is unavailable for this device.");
            statusCode = STATUS_EXECUTE_NOT_SUPPORTED_DEVICE;
            return;
        }
        MOut.println(IPMIMessagingCommand.getFWTypeByGUID(guid));
        kvmCommand.setConfig(config);
        kvmCommand.runCommand();
        statusCode = kvmCommand.getStatusCode();
    }
}
