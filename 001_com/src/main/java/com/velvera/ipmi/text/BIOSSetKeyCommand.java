package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

/**
 * bios setKey &lt;ProductKey&gt;: activates the product key for the out-of-band BIOS update.
 * A product key is 24 hex digits, written in groups: xxxx-xxxx-xxxx-xxxx-xxxx-xxxx (12 bytes).
 * The BMC checks the key.
 */
public class BIOSSetKeyCommand extends SuperBladeCommand {

	public static final String KEY_FORMAT = "xxxx-xxxx-xxxx-xxxx-xxxx-xxxx";

	byte[] productKey;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: bios setKey <ProductKey>");
			return false;
		}
		productKey = toProductKeyBytes(parameters[0]);
		if (productKey == null) {
			MOut.G(this).println("Invalid product key format (" + KEY_FORMAT + ")");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		statusCode = setKey(this, ipmiX9BIOSOEMCommand, productKey);
	}

	/**
	 * Sends the key to the BMC and prints what it answered.
	 * @return the status code
	 */
	static int setKey(Object caller, IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand, byte[] key) {
		try {
			if (ipmiX9BIOSOEMCommand.biosSetProductKey(key)) {
				MOut.G(caller).println("Product key activated");
				return STATUS_DONE;
			}
			MOut.G(caller).println("Invalid product key");
		} catch (Exception ex) {
			MOut.G(caller).println("Set product key failed: " + ex.getMessage());
		}
		return STATUS_EXECUTE_FAILED;
	}

	/**
	 * @return the 12 bytes of a product key (dashes and spaces left out), or null if it is not 24 hex digits
	 */
	public static byte[] toProductKeyBytes(String key) {
		if (key == null) {
			return null;
		}
		String hex = key.replace("-", "").replace(" ", "");
		if (!hex.matches("[0-9a-fA-F]{24}")) {
			return null;
		}
		return ByteUtility.hexToBytes(hex);
	}
}
