/*
 * Reads power-supply telemetry over PMBus by sending each register read as an I2C master
 * write-read through IPMIMessagingCommand, then turns the raw bytes into volts, amps, watts,
 * temperatures, fan speeds and status text. Every read goes through sendPMBusCommand, which uses
 * the busID and slaveAddr fields, so both must be set by detectBusID and detectSlaveAddress or by
 * the setters before any read. getAll runs the single-register reads one after another into a
 * PMBusHealth snapshot and records, for each value, whether its read succeeded. PMBusHealth's
 * getters and formatters then decode those stored bytes into numbers and report lines.
 */
package com.velvera.ipmi;

import java.util.Vector;

public class IPMII2CPMBusCommand extends IPMICommand {

    /**
     * Helper that carries out the master write-read requests; setIPMIInterface keeps its interface
     * in step with this command's own.
     */
    IPMIMessagingCommand ipmiMessageCommand;

    /**
     * Candidate slave addresses that detectSlaveAddress probes, in this order.
     */
    byte[] slaveAddrs = {
            (byte) 0xb0, (byte) 0x78, (byte) 0x7A, (byte) 0x7C, (byte) 0x7E
    };

    /**
     * Stays null until detectSlaveAddress finds at least one answering address, and is left
     * unchanged when none answer.
     */
    byte[] availableSlaveAddrs;
    /**
     * Bus used by every sendPMBusCommand call. It is zero after the one-argument constructor, and
     * detectSlaveAddress treats zero as "not detected" and does nothing.
     */
    byte busID;
    /**
     * Target address for every read; detectSlaveAddress overwrites it while probing.
     */
    byte slaveAddr;
    /**
     * Model substrings that switch PMBusHealth.getStatus to the older status-bit layout; matching
     * is by substring against the trimmed module number.
     */
    String[] noneStandardSMCPowerSupplies = {
            "PWS-721P", "PWS-703P", "PWS-704P",
            "PWS-1K41P", "PWS-1K41F", "PWS-1K21P", "PWS-1K62P",
            "PWS-504P", "PWS-920P", "PWS-1K11P", "PWS-1K41P"
    };

    /**
     * Leaves busID and slaveAddr at zero, so detection or the setters must run before any read.
     */
    public IPMII2CPMBusCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
        ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
    }


    /**
     * Both this object and the messaging helper must point at the same interface, or reads would
     * go through a stale one.
     */
    @Override
    public void setIPMIInterface(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
        ipmiMessageCommand.setIPMIInterface(ipmiInterface);
    }

    /**
     * Fixes the bus and address up front, so reads can start without detection.
     */
    public IPMII2CPMBusCommand(IPMIInterface ipmiInterface, byte busID, byte slaveAddr) {
        super(ipmiInterface);
        ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
        this.busID = busID;
        this.slaveAddr = slaveAddr;
    }

    /**
     * Wraps one master write-read on the current busID and slaveAddr: the written bytes select the
     * register and readCount sets how many bytes come back. Callers index the returned data
     * directly, so a short reply surfaces as an array index exception in them, not here.
     */
    public byte[] sendPMBusCommand(byte readCount, byte[] dataToWrite)
            throws Exception {
        IPMIMessage resMessage = ipmiMessageCommand.masterWriteReadCommand(
                busID,
                slaveAddr,
                readCount,
                dataToWrite
        );
        // A null reply and a non-zero completion code both become IPMIException, so callers need
        // only one failure path; the message for a non-zero code comes from GlobalDefine.
        if (resMessage != null) {
            if (resMessage.completionCode == 0) {

                return resMessage.data;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        } else {
            throw new IPMIException("Call MasterWriteReadCommand failed");
        }
    }

    private void API____________() {
    }

    /**
     * Picks the bus from the system GUID: three of the GUID tests map to 0x07 and three to 0x05.
     * When no test matches, busID keeps whatever value it already had, which is zero on a fresh
     * one-argument instance.
     */
    public byte detectBusID() {
        IPMIMessagingCommand ipmiMessageCommand = new IPMIMessagingCommand(ipmiInterface);
        byte[] guid = this.ipmiMessageCommand.getSystemGUID();
        if (ipmiMessageCommand.isAMIGUID(guid)) {
            busID = (byte) 0x07;
        } else if (ipmiMessageCommand.isATENGUID(guid)) {
            busID = (byte) 0x07;
        } else if (ipmiMessageCommand.isAMIX9GUID(guid)) {
            busID = (byte) 0x07;
        } else if (ipmiMessageCommand.isPepperconGUID(guid)) {
            busID = (byte) 0x05;
        } else if (ipmiMessageCommand.isPepperconNoneKVMGUID(guid)) {
            busID = (byte) 0x05;
        } else if (ipmiMessageCommand.isSIMBL(guid)) {
            busID = (byte) 0x05;
        }
        return busID;
    }

    /**
     * Probes each candidate address by trying a one-byte register read; any exception means the
     * address is skipped. As a side effect slaveAddr ends on the last candidate tried (0x7E)
     * whether or not it answered, so call setSlaveAddr with an entry of availableSlaveAddrs
     * afterwards.
     */
    public void detectSlaveAddress() {
        // Without a bus every probe would go to bus zero, so detection is skipped entirely.
        if (busID == (byte) 0x00) {
            return;
        }
        Vector temp = new Vector();
        for (int i = 0; i < slaveAddrs.length; i++) {
            // sendPMBusCommand reads the field, so the candidate must be stored there before the
            // probe.
            slaveAddr = slaveAddrs[i];
            try {
                // an address that answers VOUT_MODE is considered present
                getVOUT_MODE();
                temp.add(new Byte(slaveAddrs[i]));
            } catch (Exception ex) {
            }
        }
        // An empty result leaves availableSlaveAddrs as it was, possibly null, rather than an
        // empty array.
        if (temp.size() != 0) {
            availableSlaveAddrs = new byte[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                availableSlaveAddrs[i] = (Byte) temp.get(i);
            }
        }
    }

    /**
     * Reads a single byte. PMBusHealth.getDC12VOutputVoltage uses it to choose between the linear
     * format and its own exponent scaling.
     */
    public byte getVOUT_MODE()
            throws Exception {
        byte readCount = 1;
        byte[] dataToWrite = {
                (byte) 0x20
        };
        byte[] result = sendPMBusCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * Single-byte status register; PMBusHealth decodes its bits in getStatus_PM1_2 or
     * getStatus_old_PS.
     */
    public byte getStatusByte()
            throws Exception {
        byte readCount = 1;
        byte[] dataToWrite = {
                (byte) 0x78
        };
        byte[] result = sendPMBusCommand(readCount, dataToWrite);
        return result[0];
    }

    /**
     * Two-byte reads like this one return the raw reply; PMBusHealth decodes it later, mostly with
     * linearDataFormat.
     */
    public byte[] readACInputVoltage()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x88
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readACInputCurrent()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x89
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readDC12VOutputVoltage()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x8B
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readDC12VOutputCurrent()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x8C
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readTemperature1()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x8D
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readTemperature2()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x8E
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readFan1()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x90
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readFan2()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x91
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] readDC12VOutputPower()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x96
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }


    public byte[] readACInputPower()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x97
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    public byte[] getPMBusRevision()
            throws Exception {
        byte readCount = 2;
        byte[] dataToWrite = {
                (byte) 0x98
        };
        return sendPMBusCommand(readCount, dataToWrite);
    }

    /**
     * Builds a 15-byte field by reading one byte from each consecutive register code in turn. If
     * any single read fails, the exception aborts the whole field and getAll then marks it
     * unavailable.
     */
    public byte[] getPWSSerialNumber()
            throws Exception {
        byte[] commands = {(byte) 0xD0, (byte) 0xD1, (byte) 0xD2, (byte) 0xD3, (byte) 0xD4, (byte) 0xD5, (byte) 0xD6, (byte) 0xD7, (byte) 0xD8, (byte) 0xD9, (byte) 0xDA, (byte) 0xDB, (byte) 0xDC, (byte) 0xDD, (byte) 0xDE};
        byte readCount = 1;
        byte[] result = new byte[commands.length];

        for (int i = 0; i < commands.length; i++) {
            byte[] dataToWrite = {commands[i]};
            // Only the first byte of each one-byte reply is kept, so result[i] pairs with
            // commands[i].
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            result[i] = r[0];
        }
        return result;
    }

    /**
     * Same per-byte scheme over 12 consecutive register codes. The bytes become the model string
     * that drives isSMCOldPower and the status-layout choice.
     */
    public byte[] getPWSModuleNumber()
            throws Exception {
        byte[] commands = {(byte) 0xE0, (byte) 0xE1, (byte) 0xE2, (byte) 0xE3, (byte) 0xE4, (byte) 0xE5, (byte) 0xE6, (byte) 0xE7, (byte) 0xE8, (byte) 0xE9, (byte) 0xEA, (byte) 0xEB};
        byte readCount = 1;
        byte[] result = new byte[commands.length];

        for (int i = 0; i < commands.length; i++) {
            byte[] dataToWrite = {commands[i]};
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            result[i] = r[0];
        }
        return result;
    }

    /**
     * Same per-byte scheme over 6 consecutive register codes.
     */
    public byte[] getPWSRevision()
            throws Exception {
        byte[] commands = {(byte) 0xF0, (byte) 0xF1, (byte) 0xF2, (byte) 0xF3, (byte) 0xF4, (byte) 0xF5};
        byte readCount = 1;
        byte[] result = new byte[commands.length];

        for (int i = 0; i < commands.length; i++) {
            byte[] dataToWrite = {commands[i]};
            byte[] r = sendPMBusCommand(readCount, dataToWrite);
            result[i] = r[0];
        }
        return result;
    }

    /**
     * Every read sits in its own try block, so one failing register leaves only its field at the
     * default value and its flag false, and the rest are still read. Although the method declares
     * Exception, every failure is caught here. The flags are what toFormatedString checks before
     * decoding each value.
     */
    public PMBusHealth getAll()
            throws Exception {
        PMBusHealth pmBusHealth = new PMBusHealth();

        try {
            pmBusHealth.VOUT_MODE = getVOUT_MODE();
            pmBusHealth.isVOUT_MODE = true;
        } catch (Exception ex) {
        }
        // getAll calls delay after every read, so the pause length in delay sets the spacing of
        // all bus transactions in a snapshot.
        delay();
        try {
            pmBusHealth.statusByte = getStatusByte();
            pmBusHealth.isStatusByte = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.acInputVoltage = readACInputVoltage();
            pmBusHealth.isAcInputVoltage = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.acInputCurrent = readACInputCurrent();
            pmBusHealth.isAcInputCurrent = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.dc12VOutputVoltage = readDC12VOutputVoltage();
            pmBusHealth.isDc12VOutputVoltage = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.dc12VOutputCurrent = readDC12VOutputCurrent();
            pmBusHealth.isDc12VOutputCurrent = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.temperature1 = readTemperature1();
            pmBusHealth.isTemperature1 = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.temperature2 = readTemperature2();
            pmBusHealth.isTemperature2 = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.fan1 = readFan1();
            pmBusHealth.isFan1 = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.fan2 = readFan2();
            pmBusHealth.isFan2 = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.dc12VOutputPower = readDC12VOutputPower();
            pmBusHealth.isDc12VOutputPower = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.acInputPower = readACInputPower();
            pmBusHealth.isAcInputPower = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.pmBusRevision = getPMBusRevision();
            pmBusHealth.isPmBusRevision = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.pwsSerialNumber = getPWSSerialNumber();
            pmBusHealth.isPwsSerialNumber = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.pwsModuleNumber = getPWSModuleNumber();
            pmBusHealth.isPwsModuleNumber = true;
        } catch (Exception ex) {
        }
        delay();
        try {
            pmBusHealth.pwsRevision = getPWSRevision();
            pmBusHealth.isPwsRevision = true;
        } catch (Exception ex) {
        }
        delay();
        return pmBusHealth;
    }

    /**
     * Sleeps for the given milliseconds and swallows interruption, so a snapshot is never cut
     * short by an interrupt.
     */
    public void delay() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException ex) {
            ;
        }
    }

    private void CLASS__________() {
    }

    /**
     * Inner (non-static) class, so it reads the enclosing command's model list. Raw fields hold
     * bytes exactly as received; each is* flag is true only when its read succeeded.
     */
    public class PMBusHealth {
        public byte VOUT_MODE;
        public byte statusByte;
        public byte[] acInputVoltage;
        public byte[] acInputCurrent;
        public byte[] dc12VOutputVoltage;
        public byte[] dc12VOutputCurrent;
        public byte[] temperature1;
        public byte[] temperature2;
        public byte[] fan1;
        public byte[] fan2;
        public byte[] dc12VOutputPower;
        public byte[] acInputPower;
        public byte[] pmBusRevision;
        public byte[] pwsSerialNumber;

        public byte[] pwsModuleNumber;
        public byte[] pwsRevision;


        public boolean isVOUT_MODE;
        public boolean isStatusByte;
        public boolean isAcInputVoltage;
        public boolean isAcInputCurrent;
        public boolean isDc12VOutputVoltage;
        public boolean isDc12VOutputCurrent;
        public boolean isTemperature1;
        public boolean isTemperature2;
        public boolean isFan1;
        public boolean isFan2;
        public boolean isDc12VOutputPower;
        public boolean isAcInputPower;
        public boolean isPmBusRevision;
        public boolean isPwsSerialNumber;

        public boolean isPwsModuleNumber;
        public boolean isPwsRevision;

        /**
         * Copies into a fresh array because linearDataFormat masks byte 1 in place. Without the
         * copy the stored raw bytes would change, toString's hex would be wrong, and a second
         * decode would lose the exponent.
         */
        public double getACInputVoltage() {
            byte[] temp = new byte[2];
            temp[0] = acInputVoltage[0];
            temp[1] = acInputVoltage[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }

        public double getACInputCurrent() {
            byte[] temp = new byte[2];
            temp[0] = acInputCurrent[0];
            temp[1] = acInputCurrent[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }

        /**
         * When VOUT_MODE is zero the reply is decoded as linear data. Otherwise the low five bits
         * of VOUT_MODE set a power-of-two scale for the full 16-bit reading.
         */
        public double getDC12VOutputVoltage() {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputVoltage[0];
            temp[1] = dc12VOutputVoltage[1];
            double returnValue = 0.0d;
            if (VOUT_MODE == 0) {
                returnValue = linearDataFormat(temp);
            } else {
                // the low 5 bits of VOUT_MODE hold a signed exponent
                double factor;
                // Bit 4 set means a negative exponent; OR-ing 0xE0 and casting to byte
                // sign-extends it. For example, 0x17 gives (byte)0xF7 = -9, so a reading of 6144
                // yields 6144 / 512 = 12.0.
                if ((VOUT_MODE & (byte) 0x10) == (byte) 0x10) {
                    factor = Math.pow(2, (byte) (VOUT_MODE | (byte) 0xE0));
                } else {
                    // Positive exponent from 0 to 15. Mode bits above the low five are discarded
                    // here, as they are in the negative branch.
                    factor = Math.pow(2, (VOUT_MODE & (byte) 0x1F));
                }
                int reading = ByteUtility.twoBytesToIntLSB(temp);
                returnValue = reading * factor;
            }
            return returnValue;
        }

        public double getDC12VOutputCurrent() {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputCurrent[0];
            temp[1] = dc12VOutputCurrent[1];
            double returnValue = linearDataFormat(temp);
            return returnValue;
        }

        /**
         * Linear decode truncated toward zero by the int cast, so 31.75 becomes 31.
         */
        public int getTemperature1() {
            byte[] temp = new byte[2];
            temp[0] = temperature1[0];
            temp[1] = temperature1[1];
            int reading = (int) linearDataFormat(temp);
            return reading;
        }

        public int getTemperature2() {
            byte[] temp = new byte[2];
            temp[0] = temperature2[0];
            temp[1] = temperature2[1];
            int reading = (int) linearDataFormat(temp);
            return reading;
        }

        /**
         * For module numbers containing "721", the top two bits of the high byte are cleared and
         * the raw count is scaled. For example, a count of 100 gives 100 * 30 / 0.262, about
         * 11450. Other models use the linear format.
         */
        public double getFan1() {
            byte[] temp = new byte[2];
            temp[0] = fan1[0];
            temp[1] = fan1[1];

            double returnValue = 0.0d;
            if (this.isSMCOldPower()) {
                // Masks the copy rather than fan1, so the stored bytes stay raw.
                temp[1] = (byte) (temp[1] & (byte) 0x3F);
                int reading = ByteUtility.twoBytesToIntLSB(temp);

                returnValue = (reading * 30) / 0.262;

            } else {
                returnValue = linearDataFormat(temp);
            }
            return returnValue;
        }

        public double getFan2() {
            byte[] temp = new byte[2];
            temp[0] = fan2[0];
            temp[1] = fan2[1];
            double returnValue = 0.0d;
            if (this.isSMCOldPower()) {
                temp[1] = (byte) (temp[1] & (byte) 0x3F);
                int reading = ByteUtility.twoBytesToIntLSB(temp);
                returnValue = (reading * 30) / 0.262;
            } else {
                returnValue = linearDataFormat(temp);
            }
            return returnValue;
        }

        /**
         * Linear decode cast to int, so any fractional watts are dropped.
         */
        public int getDC12VOutputPower() {
            byte[] temp = new byte[2];
            temp[0] = dc12VOutputPower[0];
            temp[1] = dc12VOutputPower[1];
            int reading = (int) linearDataFormat(temp);
            return reading;
        }

        public int getACInputPower() {
            byte[] temp = new byte[2];
            temp[0] = acInputPower[0];
            temp[1] = acInputPower[1];
            int reading = (int) linearDataFormat(temp);
            return reading;
        }

        /**
         * Prints byte 1 before byte 0, so the reply is shown high byte first after "0x".
         */
        public String getPMBusRevision() {
            return "0x" + ByteUtility.byteToHex(pmBusRevision[1]) + ByteUtility.byteToHex(pmBusRevision[0]);
        }

        public String getPWSSerialNumber() {
            return new String(pwsSerialNumber);
        }

        /**
         * Trimmed, because both the substring checks and the report rely on it without surrounding
         * whitespace.
         */
        public String getPWSModuleNumber() {
            return new String(pwsModuleNumber).trim();
        }

        public String getPWSRevision() {
            return new String(pwsRevision);
        }

        /**
         * A model from the list gets the older five-bit layout; every other model, including an
         * empty module number, gets the eight-bit layout.
         */
        public String getStatus() {
            String str = "";
            if (checkNoneStandardSMCPowerSupplies()) {
                str = getStatus_old_PS();
            } else {
                str = getStatus_PM1_2();
            }
            return str;
        }

        /**
         * Substring match, so a model with extra text around a listed name still matches. Requires
         * pwsModuleNumber to be non-null.
         */
        public boolean checkNoneStandardSMCPowerSupplies() {
            String model = getPWSModuleNumber();
            for (int i = 0; i < noneStandardSMCPowerSupplies.length; i++) {
                if (model.indexOf(noneStandardSMCPowerSupplies[i]) != -1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Adds one label per set bit, from bit 0 upward, then always appends the raw byte in hex.
         * For example, 0x44 gives the temperature label followed by the unit-off label and the hex
         * suffix.
         */
        public String getStatus_PM1_2() {
            String str = "";
            if ((statusByte & 0x01) == 0x01) {
                str += "[NONE OF THE ABOVE]";
            }
            if ((statusByte & 0x02) == 0x02) {
                str += "[COMM,MEMORY,LOGIC EVENT]";
            }
            if ((statusByte & 0x04) == 0x04) {
                str += "[TEMPERATURE FAULT OR WARNING]";
            }
            if ((statusByte & 0x08) == 0x08) {
                str += "[VIN_UV_FAULT]";
            }
            if ((statusByte & 0x10) == 0x10) {
                str += "[IOUT_OC_FAULT]";
            }
            if ((statusByte & 0x20) == 0x20) {
                str += "[VOUT_OV_FAULT]";
            }
            if ((statusByte & 0x40) == 0x40) {
                str += "[UNIT IS OFF]";
            }
            if ((statusByte & 0x80) == 0x80) {
                str += "[UNIT WAS BUSY]";
            }
            // Only an all-zero byte adds the OK label, so it never appears next to a fault label.
            if (statusByte == 0x00) {
                str += "[STATUS OK]";
            }
            str += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            return str;
        }

        /**
         * Only bits 0 to 4 are decoded; bits 5 to 7 show up only in the hex suffix. Here bit 0
         * means OK and can be listed next to fault labels.
         */
        public String getStatus_old_PS() {
            String str = "";
            if ((statusByte & 0x01) == 0x01) {
                str += "[Status OK]";
            }
            if ((statusByte & 0x02) == 0x02) {
                str += "[Over Temperature Fault]";
            }
            if ((statusByte & 0x04) == 0x04) {
                str += "[Under Voltage Fault]";
            }
            if ((statusByte & 0x08) == 0x08) {
                str += "[Over Current Fault]";
            }
            if ((statusByte & 0x10) == 0x10) {
                str += "[Over Voltage Fault]";
            }
            str += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            return str;
        }

        /**
         * Dumps the raw hex first and then every decoded value. Unlike toFormatedString, it
         * ignores the flags and calls every getter, so every raw array, including module number
         * and revision, must be filled.
         */
        @Override
        public String toString() {
            String str = "";
            str += "VOUT_MODE = " + ByteUtility.byteToHex(VOUT_MODE) + "\n";
            str += "statusByte = " + ByteUtility.byteToHex(statusByte) + "\n";
            str += "acInputVoltage = " + ByteUtility.bytesToHex(acInputVoltage) + "\n";
            str += "acInputCurrent = " + ByteUtility.bytesToHex(acInputCurrent) + "\n";
            str += "dc12VOutputVoltage = " + ByteUtility.bytesToHex(dc12VOutputVoltage) + "\n";
            str += "dc12VOutputCurrent = " + ByteUtility.bytesToHex(dc12VOutputCurrent) + "\n";
            str += "temperature1 = " + ByteUtility.bytesToHex(temperature1) + "\n";
            str += "temperature2 = " + ByteUtility.bytesToHex(temperature2) + "\n";
            str += "fan1 = " + ByteUtility.bytesToHex(fan1) + "\n";
            str += "fan2 = " + ByteUtility.bytesToHex(fan2) + "\n";
            str += "dc12VOutputPower = " + ByteUtility.bytesToHex(dc12VOutputPower) + "\n";
            str += "acInputPower = " + ByteUtility.bytesToHex(acInputPower) + "\n";
            str += "pmBusRevision = " + ByteUtility.bytesToHex(pmBusRevision) + "\n";
            str += "pwsSerialNumber = " + ByteUtility.bytesToHex(pwsSerialNumber) + "\n";
            str += "-------------------------------------------------------------\n";
            str += "acInputVoltage(F) = " + getACInputVoltage() + "\n";
            str += "acInputCurrent(F) = " + getACInputCurrent() + "\n";
            str += "dc12vOutputVoltage(F) = " + getDC12VOutputVoltage() + "\n";
            str += "dc12vOutputCurrent(F) = " + getDC12VOutputCurrent() + "\n";
            str += "temperature1(F) = " + getTemperature1() + "\n";
            str += "temperature2(F) = " + getTemperature2() + "\n";
            str += "fan1(F) = " + getFan1() + "\n";
            str += "fan2(F) = " + getFan2() + "\n";
            str += "dc12VOutputPower(F) = " + getDC12VOutputPower() + "\n";
            str += "acInputPower(F) = " + getACInputPower() + "\n";
            str += "pmBusRevision(F) = " + getPMBusRevision() + "\n";
            str += "PWS Serial Number(F) = " + getPWSSerialNumber() + "\n";
            str += "PWS Module Number(F) = " + getPWSModuleNumber() + "\n";
            str += "PWS Revision(F) = " + getPWSRevision() + "\n";

            return str;
        }


        /**
         * Uses the same format string as toFormatedString so the header columns line up with the
         * rows.
         */
        public String toFormatedHeader() {
            String f = " %-30s | %20s \n";
            StringBuffer header = new StringBuffer();
            header.append(String.format(f, "Item", "Value"));
            header.append(String.format(f, "----", "-----"));
            return header.toString();
        }

        /**
         * Each row is decoded only when its flag is true and otherwise shows N/A. The Fan 2 check
         * is the exception: it reads the module number every time to drop that row for "721"
         * models.
         */
        public String toFormatedString() {
            String f = " %-30s | %20s \n";
            StringBuffer fStr = new StringBuffer();
            fStr.append(String.format(f, "Status", (isStatusByte) ? getStatus() : "N/A"));
            fStr.append(String.format(f, "AC Input Voltage", (isAcInputVoltage) ? (doubleToString(getACInputVoltage()) + " V") : "N/A"));
            fStr.append(String.format(f, "AC Input Current", (isAcInputCurrent) ? (doubleToString(getACInputCurrent()) + " A") : "N/A"));
            fStr.append(String.format(f, "DC 12V Output Voltage", (isDc12VOutputVoltage) ? (doubleToString(getDC12VOutputVoltage()) + " V") : "N/A"));
            fStr.append(String.format(f, "DC 12V Output Current", (isDc12VOutputCurrent) ? (doubleToString(getDC12VOutputCurrent()) + " A") : "N/A"));
            fStr.append(String.format(f, "Temperature 1", (isTemperature1) ? showCandF(getTemperature1()) : "N/A"));
            fStr.append(String.format(f, "Temperature 2", (isTemperature2) ? showCandF(getTemperature2()) : "N/A"));
            fStr.append(String.format(f, "Fan 1", (isFan1) ? ("" + (int) getFan1() + " RPM") : "N/A"));
            if (getPWSModuleNumber().indexOf("721") == -1) {
                fStr.append(String.format(f, "Fan 2", (isFan2) ? ("" + (int) getFan2() + " RPM") : "N/A"));
            }
            fStr.append(String.format(f, "DC 12V Output Power", (isDc12VOutputPower) ? ("" + getDC12VOutputPower() + " W") : "N/A"));
            fStr.append(String.format(f, "AC Input Power", (isAcInputPower) ? ("" + getACInputPower() + " W") : "N/A"));
            fStr.append(String.format(f, "PMBus Revision", (isPmBusRevision) ? getPMBusRevision() : "N/A"));
            fStr.append(String.format(f, "PWS Serial Number", (isPwsSerialNumber) ? getPWSSerialNumber() : "N/A"));
            fStr.append(String.format(f, "PWS Module Number", (isPwsModuleNumber) ? getPWSModuleNumber() : "N/A"));
            fStr.append(String.format(f, "PWS Revision", (isPwsRevision) ? getPWSRevision() : "N/A"));
            return fStr.toString();
        }

        /**
         * A reading of exactly 0 is shown as N/A. Otherwise Fahrenheit is rounded, so 25 gives
         * "25C/77F".
         */
        protected String showCandF(int c) {
            if (c == 0) {
                return "N/A";
            }
            long f = Math.round(1.8d * c + 32);
            return c + "C/" + f + "F";
        }

        /**
         * Truncates toward zero to two decimals rather than rounding: 12.349 becomes 1234, then
         * 12.34, and -1.239 becomes -1.23.
         */
        public String doubleToString(double value) {
            int temp = (int) (value * 100);
            double d = temp / 100.0;
            return "" + d;
        }

        // PMBus LINEAR format: 5-bit signed exponent in the top bits, 11-bit mantissa below
        public double linearDataFormat(byte[] temp) {
            // Byte 1 holds the 5-bit exponent in its top bits and the top 3 mantissa bits below
            // them; byte 0 holds the low 8 mantissa bits.
            double factor = 0;
            // A set top bit means a negative exponent. Byte 1 is sign-extended on promotion, so
            // the shift keeps it negative, and OR-ing 0xE0 with a byte cast confirms the five-bit
            // sign. For example, 0xD0 gives -6, a factor of 1/64.
            if ((temp[1] & 0x80) == 0x80) {
                factor = Math.pow(2, (byte) ((temp[1] >> 3) | 0xE0));
            } else {
                // Top bit clear, so the shift yields exponent 0 to 15. For example, 0x08 gives 1,
                // a factor of 2.
                factor = Math.pow(2, (temp[1] >> 3));
            }
            // Clears the exponent bits in the caller's array, leaving an 11-bit mantissa that is
            // treated as unsigned. This in-place change is why every getter passes a copy.
            temp[1] = (byte) (temp[1] & 0x07);
            int reading = ByteUtility.twoBytesToIntLSB(temp);
            // With exponent -6 and a mantissa of 128, the result is 128 / 64 = 2.0.
            double returnValue = (reading * factor);
            return returnValue;
        }

        /**
         * Matches "721" anywhere in the untrimmed module number. This choice switches both fan
         * decoders and hides the Fan 2 row.
         */
        public boolean isSMCOldPower() {
            String moduleNumber = new String(pwsModuleNumber);
            if (moduleNumber.indexOf("721") != -1) {
                return true;
            }
            return false;
        }
    }


    private void MAIN____________() {
    }

    /**
     * Demonstration run: builds a session configuration, opens a session around this command,
     * reads one snapshot at a fixed bus and address, and prints the formatted report.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.180");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        // Starts with a null interface and is handed to SessionControllerFactory; if no controller
        // comes back, main returns without reading.
        IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiI2CPMBusCommand);
        if (sessionController == null) {
            return;
        }
        try {
            // Uses a fixed bus and an address from the candidate list instead of running
            // detection.
            ipmiI2CPMBusCommand.setBusID((byte) 0x05);
            ipmiI2CPMBusCommand.setSlaveAddr((byte) 0x78);

            PMBusHealth pmBusHeath = ipmiI2CPMBusCommand.getAll();
            System.out.println(pmBusHeath.toFormatedHeader() + pmBusHeath.toFormatedString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try block, so the session is closed even when the read or the printing
        // throws.
        sessionController.closeSession();
    }

    public byte getBusID() {
        return busID;
    }

    public byte getSlaveAddr() {
        return slaveAddr;
    }

    /**
     * Returns the array itself, so changes made by a caller show up in this object.
     */
    public byte[] getAvailableSlaveAddrs() {
        return availableSlaveAddrs;
    }

    public void setBusID(byte busID) {
        this.busID = busID;
    }

    public void setSlaveAddr(byte slaveAddr) {
        this.slaveAddr = slaveAddr;
    }


}
