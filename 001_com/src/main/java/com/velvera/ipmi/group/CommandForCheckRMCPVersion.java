/*
 * Asks IPMIVersion for the host's protocol version code and turns it into a Result that describes
 * the RMCP level.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIVersion;

/**
 * This command will check current RMCP version of host.
 */
public class CommandForCheckRMCPVersion extends Command {


    @Override
    public Result execute(Host host) {
        int version = IPMIVersion.checkIPMIVersion(host.config);

        Result result = new Result(this, host);
        // Codes 0, 1 and 2 map to 1.5 RMCP, 2.0 RMCP and 2.0 RMCP+ with success; 121 gives failure
        // with "unknown"; any other code leaves the Result as its constructor set it.
        switch (version) {
            case 0:
                result.booleanResult = true;
                result.description = "1.5 RMCP";
                break;

            case 1:
                result.booleanResult = true;
                result.description = "2.0 RMCP";
                break;

            case 2:
                result.booleanResult = true;
                result.description = "2.0 RMCP+";
                break;

            case 121:
                result.booleanResult = false;
                result.description = "unknown";
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public String toString() {
        return "Check IPMI Version";
    }
}
