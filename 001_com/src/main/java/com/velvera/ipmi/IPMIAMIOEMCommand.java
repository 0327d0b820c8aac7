package com.velvera.ipmi;

/**
 * OEM commands of the Supermicro boards with AMI firmware: LAN interface of the BMC (Supermicro OEM
 * 30h 70h 0Ch: get 00h / set 01h mode; 0 dedicated, 1 on board LAN1 (shared), 2 failover) and the
 * virtual media attach mode (AMI OEM netfn 32h cmd CBh, data: mode; 0 auto attach, 1 attach).
 */
public class IPMIAMIOEMCommand extends IPMICommand {

	public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getLANModeCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x0C;
		data[1] = 0x00;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage setLANModeCommand(byte mode) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[3];
		data[0] = 0x0C;
		data[1] = 0x01;
		data[2] = mode;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage setVirtualMediaAttachModeCommand(byte mode) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = mode;
		ipmiMessage.setCommandAndData((byte) 0xC8, (byte) 0xCB, data);
		return ipmiInterface.send(ipmiMessage);
	}

	/** @return 0 dedicated, 1 on board LAN1, 2 failover */
	public byte getLANMode() throws IPMIException {
		IPMIMessage resMessage = getLANModeCommand();
		if (resMessage == null) {
			throw new IPMIException("Call get LAN mode command failed");
		}
		if (resMessage.completionCode != 0) {
			throw ccode2Exception(resMessage);
		}
		if (resMessage.data.length < 1) {
			throw new IPMIException(resMessage, "Invalid get LAN mode response");
		}
		return resMessage.data[0];
	}

	public void setLANMode(byte mode) throws IPMIException {
		IPMIMessage resMessage = setLANModeCommand(mode);
		if (resMessage == null) {
			throw new IPMIException("Call set LAN mode command failed");
		}
		if (resMessage.completionCode != 0) {
			throw ccode2Exception(resMessage);
		}
	}

	public void setVirtualMediaAttachMode(byte mode) throws IPMIException {
		IPMIMessage resMessage = setVirtualMediaAttachModeCommand(mode);
		if (resMessage == null) {
			throw new IPMIException("Call set virtual media attach mode command failed");
		}
		if (resMessage.completionCode != 0) {
			throw ccode2Exception(resMessage);
		}
	}
}
