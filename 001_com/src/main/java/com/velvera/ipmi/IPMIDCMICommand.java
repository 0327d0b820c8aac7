/*
 * Builds DCMI request payloads, sends them through an IPMIInterface and returns the raw reply,
 * then decodes the capability replies into readable text. Every payload starts with
 * GROUP_EXTENSION_ID, followed by the command's own fields, and goes to ipmiInterface.send with
 * 0xB0 and a per-command code. getDCMICapabilitiesInfo asks for parameter selectors 1 to 4 in
 * turn. Each request goes through a checked wrapper that turns a null reply or a nonzero
 * completion code into IPMIException. The four data arrays are then fed to the nested holder
 * classes, which turn bit fields into labelled lines. A static helper wraps that sequence in its
 * own RMCP+ session, and the main methods run it from the command line.
 */
package com.velvera.ipmi;

public class IPMIDCMICommand extends IPMICommand {

    /**
     * First byte of every request payload built in this class, placed before the command-specific
     * fields.
     */
    public static final byte GROUP_EXTENSION_ID = (byte) 0xDC;

    public IPMIDCMICommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public void CMD_______________________() {
    }

    /**
     * The parameter byte picks which capability block the reply carries; getDCMICapabilitiesInfo
     * uses 1 to 4. Whatever send returns is passed back unchecked, null included.
     */
    public IPMIMessage getDCMICapInfoCommand(byte parameter) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[2];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = parameter;
        req.setCommandAndData((byte) 0xB0, (byte) 0x01, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * Offset and byte count are copied into a 3-byte payload exactly as given, with no range
     * check.
     */
    public IPMIMessage getAssetTagCommand(byte offset, byte bytesToRead) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = bytesToRead;
        req.setCommandAndData((byte) 0xB0, (byte) 0x06, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * dataLength is sent as given and never compared with data2Write.length. The payload is 3
     * header bytes plus all of data2Write, so 4 bytes to write give a 7-byte payload. A null
     * data2Write throws NullPointerException before anything is sent.
     */
    public IPMIMessage setAssetTagCommand(byte offset, byte dataLength, byte[] data2Write) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[3 + data2Write.length];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = dataLength;
        System.arraycopy(data2Write, 0, data, 3, data2Write.length);
        req.setCommandAndData((byte) 0xB0, (byte) 0x08, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * Same 3-byte layout as getAssetTagCommand, sent with command code 0x09 instead of 0x06.
     */
    public IPMIMessage getMagControllerIdStringCommand(byte offset, byte bytesToRead) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = bytesToRead;
        req.setCommandAndData((byte) 0xB0, (byte) 0x09, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * Same layout and length rule as setAssetTagCommand, sent with command code 0x0A.
     */
    public IPMIMessage setMagControllerIdStringCommand(byte offset, byte dataLength, byte[] data2Write) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[3 + data2Write.length];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = dataLength;
        System.arraycopy(data2Write, 0, data, 3, data2Write.length);
        req.setCommandAndData((byte) 0xB0, (byte) 0x0A, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * The four selector bytes follow the group byte in argument order, giving a 5-byte payload.
     */
    public IPMIMessage getDCMISensorInfoCommand(byte sensorType, byte entityID, byte entityInstance, byte entityInstanceStart) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[5];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = sensorType;
        data[2] = entityID;
        data[3] = entityInstance;
        data[4] = entityInstanceStart;
        req.setCommandAndData((byte) 0xB0, (byte) 0x07, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * 4-byte payload: group byte, then mode, attribute and rev in that order.
     */
    public IPMIMessage getPowerReadingCommand(byte mode, byte attribute, byte rev) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[4];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = mode;
        data[2] = attribute;
        data[3] = rev;
        req.setCommandAndData((byte) 0xB0, (byte) 0x02, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    public IPMIMessage getPowerLimitCommand(byte rev1, byte rev2) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = rev1;
        data[2] = rev2;
        req.setCommandAndData((byte) 0xB0, (byte) 0x03, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    /**
     * Always builds a 15-byte payload. limitWatts needs at least 2 bytes, correctionTime at least
     * 4 and period at least 2, or an ArrayIndexOutOfBoundsException is thrown before sending; any
     * extra bytes are ignored. Multi-byte fields are copied in array order with no byte swapping.
     */
    public IPMIMessage setPowerLimitCommand(byte rev1, byte rev2, byte rev3, byte action, byte[] limitWatts, byte[] correctionTime, byte rev4, byte rev5, byte[] period) {
        IPMIMessage req = new IPMIMessage();
        byte[] data = new byte[15];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = rev1;
        data[2] = rev2;
        data[3] = rev3;
        data[4] = action;
        data[5] = limitWatts[0];
        data[6] = limitWatts[1];
        data[7] = correctionTime[0];
        data[8] = correctionTime[1];
        data[9] = correctionTime[2];
        data[10] = correctionTime[3];
        data[11] = rev4;
        data[12] = rev5;
        data[13] = period[0];
        data[14] = period[1];

        req.setCommandAndData((byte) 0xB0, (byte) 0x04, data);
        IPMIMessage resMessage = ipmiInterface.send(req);
        return resMessage;
    }

    public void API_______________________() {
    }

    /**
     * Opens a fresh session for a single lookup: fills a config, initializes RMCPPlus with it,
     * wraps it in a new command object, runs the four capability queries, then closes the socket.
     * Only cipher suite 0 is set here; no user name or password is set.
     */
    public static DCMICapabilitiesInfo getDCMICapabilitiesInfoByIP(String ip, int timeout, int retry) throws IPMIException {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setTimeout(timeout);
        config.setRetry(retry);

        config.setIp(ip);
        config.setCipherSuiteID((byte) 0x00);
        RMCPPlus rmcp = new RMCPPlus();
        rmcp.initialize(config);

        IPMIDCMICommand ipmiDCMICommand = new IPMIDCMICommand(rmcp);
        DCMICapabilitiesInfo d = ipmiDCMICommand.getDCMICapabilitiesInfo();

        rmcp.closeSocket();
        return d;
    }

    /**
     * Sends the four requests in a fixed order, and any failure throws before a holder is built.
     * The version comes from bytes 1 and 2 of the first reply, while the fromRaw methods read from
     * index 4 on.
     */
    public DCMICapabilitiesInfo getDCMICapabilitiesInfo() throws IPMIException {
        byte[] capabilitiesRaw = getDCMICapabilities();
        byte[] platformRaw = getPlatformAttrbutes();
        byte[] optPlatformRaw = getOptPlatformAttrbutes();
        byte[] manageAccessRaw = getManageAccessAttrbutes();

        byte major = capabilitiesRaw[1];
        byte minor = capabilitiesRaw[2];

        // The holder must exist, with its version set by the constructor, before
        // platformAttributes.fromRaw runs, because that method tests the version.
        DCMICapabilitiesInfo dcmiCap = new DCMICapabilitiesInfo(major, minor);
        dcmiCap.dcmiCapabilities.fromRaw(capabilitiesRaw);
        dcmiCap.platformAttributes.fromRaw(platformRaw);
        dcmiCap.optPlatformAttributes.fromRaw(optPlatformRaw);
        dcmiCap.manageAccessAttributes.fromRaw(manageAccessRaw);

        return dcmiCap;
    }

    /**
     * Non-static inner class, so each instance is tied to the IPMIDCMICommand that created it. Its
     * own nested classes read majorVersion and minorVersion from the enclosing instance.
     */
    public class DCMICapabilitiesInfo {

        public byte majorVersion;
        public byte minorVersion;

        public DCMICapabilities dcmiCapabilities;
        public PlatformAttributes platformAttributes;
        public OptPlatformAttributes optPlatformAttributes;
        public ManageAccessAttributes manageAccessAttributes;

        /**
         * Both bytes are concatenated as signed decimals, so major 1 and minor 5 give "1.5".
         */
        public String getDCMIVersion() {
            return "" + majorVersion + "." + minorVersion;
        }

        @Override
        public String toString() {
            // Text order is the version line, then the four blocks; each block ends with its own
            // blank line.
            StringBuffer sb = new StringBuffer();
            sb.append("DCMI Version = " + getDCMIVersion() + "\n");
            sb.append(dcmiCapabilities.toString());
            sb.append(platformAttributes.toString());
            sb.append(optPlatformAttributes.toString());
            sb.append(manageAccessAttributes.toString());
            return sb.toString();
        }

        /**
         * All four children are created here, so fromRaw and toString never meet a null field on a
         * freshly built holder.
         */
        public DCMICapabilitiesInfo(byte major, byte minor) {
            setVersion(major, minor);
            this.dcmiCapabilities = new DCMICapabilities();
            this.manageAccessAttributes = new ManageAccessAttributes();
            this.optPlatformAttributes = new OptPlatformAttributes();
            this.platformAttributes = new PlatformAttributes();
        }

        public void setVersion(byte major, byte minor) {
            this.majorVersion = major;
            this.minorVersion = minor;
        }

        public class DCMICapabilities {

            public byte mandatoryCaps;
            public byte optionalCaps;
            public byte manageAccessCaps;

            /**
             * Reads raw[4] to raw[6], so raw needs at least 7 bytes or an
             * ArrayIndexOutOfBoundsException is thrown.
             */
            public void fromRaw(byte[] raw) {
                mandatoryCaps = raw[4];
                optionalCaps = raw[5];
                manageAccessCaps = raw[6];
            }

            @Override
            public String toString() {
                final String NC = "Not Compliant";
                final String C = "Compliant";
                final String NP = "Not present";
                final String A = "Available";
                StringBuffer sb = new StringBuffer();
                sb.append("Mandatory Platform capabilities\n");
                // Each line tests one bit. For example, mandatoryCaps 0x0D marks temperature,
                // chassis power and identification as Compliant, and SEL logging as Not Compliant.
                sb.append("Temperature Monitor    :" + (((mandatoryCaps & 0x08) == 0x08) ? C : NC) + "\n");
                sb.append("Chassis Power          :" + (((mandatoryCaps & 0x04) == 0x04) ? C : NC) + "\n");
                sb.append("SEL logging            :" + (((mandatoryCaps & 0x02) == 0x02) ? C : NC) + "\n");
                sb.append("Identification Support :" + (((mandatoryCaps & 0x01) == 0x01) ? C : NC) + "\n\n");

                sb.append("Optional Platform capabilities\n");
                sb.append("Power Management       :" + (((optionalCaps & 0x01) == 0x01) ? C : NC) + "\n\n");

                sb.append("Manageability Access Capabilities\n");
                // The six lines map bits 0x20 down to 0x01; bits 0x40 and 0x80 are not shown.
                sb.append("VLAN Capable                           :" + (((manageAccessCaps & 0x20) == 0x20) ? A : NP) + "\n");
                sb.append("SOL Supported                          :" + (((manageAccessCaps & 0x10) == 0x10) ? A : NP) + "\n");
                sb.append("OOB Primary LAN Channel Available      :" + (((manageAccessCaps & 0x08) == 0x08) ? A : NP) + "\n");
                sb.append("OOB Secondary LAN Channel Available    :" + (((manageAccessCaps & 0x04) == 0x04) ? A : NP) + "\n");
                sb.append("OOB Serial TMODE Available             :" + (((manageAccessCaps & 0x02) == 0x02) ? A : NP) + "\n");
                sb.append("In-Band KCS Channel Available          :" + (((manageAccessCaps & 0x01) == 0x01) ? A : NP) + "\n\n");

                return sb.toString();
            }
        };

        /**
         * Returns the hex text of one byte followed by a single space.
         */
        public String BS(byte b) {
            return ByteUtility.byteToHex(b) + " ";
        }

        public class PlatformAttributes {

            public byte selAttributes;
            public byte selEntries;
            public byte identificationAttributes;
            public byte temperatureAttributes;
            public byte extraAttributes;

            /**
             * Reads raw[4] to raw[7], so raw needs at least 8 bytes. extraAttributes is written
             * only when major is 1 and minor is above 1; otherwise it keeps its earlier value,
             * which is 0 on a new object.
             */
            public void fromRaw(byte[] raw) {
                this.selAttributes = raw[4];
                this.selEntries = raw[5];
                this.identificationAttributes = raw[6];
                this.temperatureAttributes = raw[7];
                if (majorVersion == 1 && minorVersion > 1) {
                    this.extraAttributes = raw[4];
                }
            }

            @Override
            public String toString() {
                final String NP = "Not presnt";
                final String A = "Available";
                StringBuffer sb = new StringBuffer();
                sb.append("SEL Attributes\n");
                // For the count line below, take selAttributes 0x83 and selEntries 0x20. (0x83 <<
                // 8) & 0x0F00 is 0x300, and 0x20 & 0xFF is 32, so the count is 800. Both masks
                // remove the sign extension a byte picks up when it is promoted to int.
                sb.append("SEL automatic rollover enabled    :" + (((this.selAttributes & 0x80) == 0x80) ? A : NP) + "\n");
                // low nibble of the first byte is the high part of the entry count
                sb.append("Number of SEL entries             :" + ((this.selAttributes << 8 & 0x0F00) + (this.selEntries & 0xFF)) + "\n\n");

                sb.append("Identification Attributes\n");
                sb.append("Asset Tag Support       :" + (((this.identificationAttributes & 0x04) == 0x04) ? A : NP) + "\n");
                sb.append("DHCP Host Name Support  :" + (((this.identificationAttributes & 0x02) == 0x02) ? A : NP) + "\n");
                sb.append("GUID Support            :" + (((this.identificationAttributes & 0x01) == 0x01) ? A : NP) + "\n\n");

                sb.append("Temperature Monitoring\n");
                // A set bit prints "At least 1"; a clear bit prints the NP text.
                sb.append("Baseboard temperature   :" + (((this.temperatureAttributes & 0x04) == 0x04) ? "At least 1" : NP) + "\n");
                sb.append("Processors temperature  :" + (((this.temperatureAttributes & 0x02) == 0x02) ? "At least 1" : NP) + "\n");
                sb.append("Inlet temperature       :" + (((this.temperatureAttributes & 0x01) == 0x01) ? "At least 1" : NP) + "\n\n");
                return sb.toString();
            }
        };

        public class OptPlatformAttributes {

            public byte slaveAddress;
            public byte channelInfo;

            /**
             * Reads raw[4] and raw[5], so raw needs at least 6 bytes.
             */
            public void fromRaw(byte[] raw) {
                this.slaveAddress = raw[4];
                this.channelInfo = raw[5];
            }

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("Power Management Device Slave Address\n");
                // The right shift drops the lowest bit of the stored byte, so 0x2C prints as 0x16.
                sb.append("7-bit I2C Slave Address of device on IPMB  :" + ByteUtility.byteToHex((byte) (this.slaveAddress >> 1)) + "\n\n");
                sb.append("Power Management Controller Channel Number\n");
                // High nibble is the channel and low nibble the revision, so 0x31 prints channel
                // 0x03 and revision 0x01.
                sb.append("Channel Number    :" + ByteUtility.byteToHex((byte) (this.channelInfo >> 4)) + "\n");
                sb.append("Device Revision   :" + ByteUtility.byteToHex((byte) (this.channelInfo & 0x0F)) + "\n\n");
                return sb.toString();
            }
        };

        public class ManageAccessAttributes {

            public byte primaryLanOob;
            public byte secondaryLanOob;
            public byte serialOob;

            /**
             * Reads raw[4] to raw[6], so raw needs at least 7 bytes.
             */
            public void fromRaw(byte[] raw) {
                this.primaryLanOob = raw[4];
                this.secondaryLanOob = raw[5];
                this.serialOob = raw[6];
            }

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("Manageability Access Attributes\n");
                // Only the exact value 0xFF reads as not supported; every other byte, including 0,
                // prints "supported".
                sb.append("Mandatory Primary LAN OOB Support(RMCP+ Support Only) :" + ((this.primaryLanOob == (byte) 0xFF) ? "Not supported" : "supported") + "\n");
                sb.append("Optional Secondary LAN OOB Support(RMCP+ Support Only):" + ((this.secondaryLanOob == (byte) 0xFF) ? "Not supported" : "supported") + "\n");
                sb.append("Optional Serial OOB TMODE Capability                  :" + ((this.serialOob == (byte) 0xFF) ? "Not supported" : "supported") + "\n");
                return sb.toString();
            }
        };
    };

    public static void main_main(String args[]) throws IPMIException {
        // Needs both an address and a command argument; with fewer it prints the usage text and
        // returns.
        if (args.length <= 1) {
            System.out.println("Param: [IP] [command]");
            System.out.println("0 -> test System GUID");
            System.out.println("1 -> test DCMI CAP");
            return;
        }
        String ip = args[0];
        String cmd = args[1];
        
        // Any command string other than "0" or "1" prints nothing.
        if (cmd.equals("0")) {
            byte[] byteArray = IPMIMessagingCommand.getSystemGUIDByIP(args[0]);
            System.out.println(ByteUtility.bytesToHex(byteArray));
        } else if (cmd.equals("1")) {
            // Passes timeout 5 and retry 2; their units are whatever IPMIInterfaceConfig applies.
            System.out.println(getDCMICapabilitiesInfoByIP(args[0], 5, 2).toString());
        }
    }

    public static void main(String args[]) throws IPMIException {
        // Runs the static helper with a fixed address and the same timeout and retry as main_main.
        System.out.println(getDCMICapabilitiesInfoByIP("192.168.12.151", 5, 2).toString());
    }

    /**
     * Logs in through the session controller IPMIVersion picks for the config, instead of RMCPPlus
     * directly. The command object starts with a null interface and must not send anything until
     * setIPMIInterface attaches the session's interface.
     */
    public static void main_______(String args[]) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.151");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIDCMICommand ipmiDCMICommand = new IPMIDCMICommand(null);
        IPMIInterface rmcp = sessionController.startup(config);

        // A null return from startup is reported as a network error, and no DCMI request is made.
        if (rmcp != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiDCMICommand.setIPMIInterface(rmcp);

            DCMICapabilitiesInfo d = null;
            try {
                d = ipmiDCMICommand.getDCMICapabilitiesInfo();
            } catch (IPMIException ex) {

            }
            System.out.println(d.toString());
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    /**
     * Selector 1. The reply's data field is returned as is; getDCMICapabilitiesInfo reads its
     * version bytes and DCMICapabilities.fromRaw reads indices 4 to 6.
     */
    public byte[] getDCMICapabilities() throws IPMIException {
        IPMIMessage resMessage = this.getDCMICapInfoCommand((byte) 1);
        if (resMessage == null) {
            throw new IPMIException("call getDCMICapInfoCommand(1) failed");
        }
        if (resMessage.completionCode != 0) {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
        }
        return resMessage.data;
    }

    /**
     * Selector 2, checked the same way; the data feeds PlatformAttributes.fromRaw.
     */
    public byte[] getPlatformAttrbutes() throws IPMIException {
        IPMIMessage resMessage = this.getDCMICapInfoCommand((byte) 2);
        if (resMessage == null) {
            throw new IPMIException("call getDCMICapInfoCommand(2) failed");
        }
        if (resMessage.completionCode != 0) {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
        }
        return resMessage.data;
    }

    /**
     * Selector 3, checked the same way; the data feeds OptPlatformAttributes.fromRaw.
     */
    public byte[] getOptPlatformAttrbutes() throws IPMIException {
        IPMIMessage resMessage = this.getDCMICapInfoCommand((byte) 3);
        if (resMessage == null) {
            throw new IPMIException("call getDCMICapInfoCommand(3) failed");
        }
        if (resMessage.completionCode != 0) {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
        }
        return resMessage.data;
    }

    /**
     * Selector 4, checked the same way; the data feeds ManageAccessAttributes.fromRaw.
     */
    public byte[] getManageAccessAttrbutes() throws IPMIException {
        IPMIMessage resMessage = this.getDCMICapInfoCommand((byte) 4);
        if (resMessage == null) {
            throw new IPMIException("call getDCMICapInfoCommand(4) failed");
        }
        if (resMessage.completionCode != 0) {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
        }
        return resMessage.data;
    }

    public void ENTITY_______________________() {
    }

}
