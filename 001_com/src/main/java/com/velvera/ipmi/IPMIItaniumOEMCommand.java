/*
 * Builds and sends OEM IPMI requests that query modules, take them on or off line, read the CPU
 * ROM, and pass raw I2C reads and writes. Each *Command method fills a fresh IPMIMessage with
 * 0xC0, a command byte and a short payload, sends it through the inherited ipmiInterface and
 * returns the raw reply, which may be null. The wrapper methods below call one of these and turn
 * the reply into data or an exception. The two I2C requests have no such wrapper and only return
 * the raw reply.
 */
package com.velvera.ipmi;

public class IPMIItaniumOEMCommand extends IPMICommand
{
    public IPMIItaniumOEMCommand(IPMIInterface IPMIInterface)
    {
        super(IPMIInterface);
    }
    //<editor-fold defaultstate="collapsed" desc="IPMI Command">
    private void OEM_CMD____________(){}

    /**
     * Command byte 0x50 groups the CPU-module requests, and the first data byte picks the
     * operation, here 0x01 to query; the same 0x01, 0x10 and 0x11 scheme repeats under command
     * bytes 0x51 and 0x52.
     */
    public IPMIMessage getCPUModuleCommand()
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[1];
        data[0] = 0x01;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x50, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Payload is two bytes, sub-operation 0x10 then the module index; the index is passed through
     * with no range check here.
     */
    public IPMIMessage setCPUModuleTurnOffLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x10;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x50, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Same as the 0x10 request except for sub-operation 0x11; for index 2 the payload is {0x11,
     * 0x02}.
     */
    public IPMIMessage setCPUModuleTurnOnLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x11;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x50, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Sub-operation 0x20 is used only under command 0x50, and the request carries no address or
     * length byte.
     */
    public IPMIMessage readCPUROMCommand()
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[1];
        data[0] = 0x20;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x50, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Same one-byte query as getCPUModuleCommand, sent under command byte 0x51.
     */
    public IPMIMessage getIOModuleCommand()
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[1];
        data[0] = 0x01;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x51, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Payload {0x10, index} under 0x51; the on-line request below differs only in sub-operation
     * 0x11.
     */
    public IPMIMessage setIOModuleTurnOffLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x10;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x51, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    public IPMIMessage setIOModuleTurnOnLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x11;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x51, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * One-byte 0x01 query under command byte 0x52.
     */
    public IPMIMessage getPowerModuleCommand()
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[1];
        data[0] = 0x01;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x52, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Payload {0x10, index} under 0x52, matching the CPU and IO off-line requests byte for byte
     * apart from the command.
     */
    public IPMIMessage setPowerModuleTurnOffLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x10;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x52, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    public IPMIMessage setPowerModuleTurnOnLineCommand(byte index)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[2];

        data[0] = 0x11;
        data[1] = index;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x52, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Command 0x53 gets only the 0x01 query; there are no on-line or off-line requests for it
     * here.
     */
    public IPMIMessage getMISCCommand()
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[1];
        data[0] = 0x01;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x53, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Payload is bus, slave address and length, then dataBytes copied from index 3; length is sent
     * as given and not tied to dataBytes.length. For bus 1, address 0xA0, length 4 and dataBytes
     * {0x00}, the payload is {0x01, 0xA0, 0x04, 0x00}. A null dataBytes throws
     * NullPointerException before anything is sent.
     */
    public IPMIMessage readI2CCommand(byte i2cBus, byte slaveAddress, byte length, byte[] dataBytes)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[3 + dataBytes.length];

        data[0] = (byte)i2cBus;
        data[1] = (byte)slaveAddress;
        data[2] = (byte)length;

        System.arraycopy(dataBytes, 0, data, 3, dataBytes.length);  

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0xF1, data);
        
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }

    /**
     * Same payload layout as readI2CCommand, sent with command byte 0xF2 instead of 0xF1; an empty
     * dataBytes gives a three-byte payload.
     */
    public IPMIMessage writeI2CCommand(byte i2cBus, byte slaveAddress, byte length, byte[] dataBytes)
    {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte[] data = new byte[3 + dataBytes.length];

        data[0] = (byte)i2cBus;
        data[1] = (byte)slaveAddress;
        data[2] = (byte)length;

        System.arraycopy(dataBytes, 0, data, 3, dataBytes.length);

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0xF2, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

        return resMessage;
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="IPMI Command API">
    private void API____________(){}
    
    /**
     * Completion code 0 returns the reply's data array itself. A nonzero code becomes a plain
     * Exception carrying GlobalDefine's text for that code, and a null reply becomes an
     * IPMIException, so callers that catch only IPMIException will not catch errors the device
     * reports.
     */
    public byte[] getCPUModule() throws Exception
    {
        IPMIMessage resMessage = getCPUModuleCommand();

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call getCPUModuleCommand failed");
        }
    }

    /**
     * Returns normally only on completion code 0; any data in the reply is ignored.
     */
    public void setCPUModuleTurnOffLine(byte index) throws Exception
    {
        IPMIMessage resMessage = setCPUModuleTurnOffLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setCPUModuleTurnOffLine failed");
        }
    }

    /**
     * Same checks as setCPUModuleTurnOffLine; success shows only as the absence of an exception.
     */
    public void setCPUModuleTurnOnLine(byte index) throws Exception
    {
        IPMIMessage resMessage = setCPUModuleTurnOnLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setCPUModuleTurnOnLine failed");
        }
    }

    /**
     * Returns the ROM bytes exactly as they arrive in the reply data, with no length check here.
     */
    public byte[] readCPUROM() throws Exception
    {
        IPMIMessage resMessage = readCPUROMCommand();

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call readCPUROMCommand failed");
        }
    }

    /**
     * Same reply handling as getCPUModule, for the 0x51 query.
     */
    public byte[] getIOModule() throws Exception
    {
        IPMIMessage resMessage = getIOModuleCommand();

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call getIOModuleCommand failed");
        }
    }

    /**
     * Like the CPU versions, the IO set calls report success only by returning without an
     * exception.
     */
    public void setIOModuleTurnOffLine(byte index) throws Exception
    {
        IPMIMessage resMessage = setIOModuleTurnOffLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setIOModuleTurnOffLine failed");
        }
    }

    public void setIOModuleTurnOnLine(byte index) throws Exception
    {
        IPMIMessage resMessage = setIOModuleTurnOnLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setIOModuleTurnOnLine failed");
        }
    }

    /**
     * Same reply handling as getCPUModule, for the 0x52 query.
     */
    public byte[] getPowerModule() throws Exception
    {
        IPMIMessage resMessage = getPowerModuleCommand();

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call getPowerModuleCommand failed");
        }
    }

    /**
     * A nonzero completion code from the power-module request surfaces as a plain Exception, not
     * an IPMIException.
     */
    public void setPowerModuleTurnOffLine(byte index) throws Exception
    {
        IPMIMessage resMessage = setPowerModuleTurnOffLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setPowerModuleTurnOffLine failed");
        }
    }

    public void setPowerModuleTurnOnLine(byte index) throws Exception
    {

        IPMIMessage resMessage = setPowerModuleTurnOnLineCommand(index);

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call setPowerModuleTurnOnLine failed");
        }
    }

    /**
     * Returns the raw data of the 0x53 query; interpreting its bytes is left to the caller.
     */
    public byte[] getMISC() throws Exception
    {
        IPMIMessage resMessage = getMISCCommand();

        if(resMessage != null)
        {
            if(resMessage.completionCode == 0)
            {
                return resMessage.data;
            }
            else
            {
                throw new Exception(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        }
        else
        {
            throw new IPMIException("Call getMISCCommand failed");
        }
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="MAIN">
    private void MAIN____________(){}
    //</editor-fold>
}
