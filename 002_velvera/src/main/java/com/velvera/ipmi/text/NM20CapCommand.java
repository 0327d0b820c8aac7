/*
 * Queries Node Manager capabilities for one domain and trigger type and prints the ranges the
 * device accepts. These are concurrent settings, power/thermal/time limits, correction time and
 * reporting period. It then decodes the domain and power source and dumps the raw response; fewer
 * than two arguments print the usage instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20CapCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 2) {
			MOut.println("cap <domain ID> <Trigger Type>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			MOut.println("Policy Trigger Type:");
			MOut.println("0 – No Policy Trigger");
			MOut.println("1 – Inlet Temperature Policy Trigger value in [Celsius]");
			MOut.println("2 – Missing Power Reading Timeout in 1/10th of second");
			MOut.println("3 – Time After Host Reset Trigger in 1/10th of second");
			MOut.println("4 – Boot time policy");
			return;
		}

		byte did = -1;
		byte ptt = -1;
		try {
			// Both arguments have to fit a signed byte, or the parse message is printed and
			// nothing is sent.
			did = Byte.parseByte(this.parameters[0]);
			ptt = Byte.parseByte(this.parameters[1]);
		} catch (NumberFormatException ex) {
			MOut.print(ex.getMessage());
			return;
		}

		IPMINM20Command.NodeManagerCapabilities cap = null;

		try {
			// The trigger type is sent with bit 0x10 set, so ptt 2 becomes 0x12; the domain is
			// sent as parsed.
			cap = this.ipmiNM20Command.getNodeManagerCapabilities(did,
					(byte) (0x10 | ptt));
		} catch (Exception ex) {
			MOut.println(ex.getMessage());
			return;
		}

		if (cap == null) {
			MOut.println("Call getNodeManagerCapabilities failed");
			return;
		}

		MOut.println("Max concurrent settings            = "
				+ cap.maxCurrentSettings);
		MOut.println("Max Power/Thermal/Time After Reset = "
				+ ByteUtility.twoBytesToIntLSB(cap.maxValue));
		MOut.println("Min Power/Thermal/Time After Reset = "
				+ ByteUtility.twoBytesToIntLSB(cap.minValue));
		MOut.println("Max Correction Time settable       = "
				+ ByteUtility.fourBytesToIntByLSBFirst(cap.maxCorrectionTime)
				+ " ms");
		MOut.println("Min Correction Time settable       = "
				+ ByteUtility.fourBytesToIntByLSBFirst(cap.minCorrectionTime)
				+ " ms");
		MOut.println("Max Statistics Reporting period    = "
				+ ByteUtility.twoBytesToIntLSB(cap.maxStatisticsReportingPeriod)
				+ " s");
		MOut.println("Min Statistics Reporting period    = "
				+ ByteUtility.twoBytesToIntLSB(cap.minStatisticsReportingPeriod)
				+ " s");

		MOut.println("Domain ID:");
		// Only the low nibble carries the domain; values other than 0-2 print the heading alone.
		if ((cap.domainLimitingScope & 0x0F) == 0x00)
			MOut.println("    Entire platform");
		else if ((cap.domainLimitingScope & 0x0F) == 0x01)
			MOut.println("    CPU subsystem");
		else if ((cap.domainLimitingScope & 0x0F) == 0x02)
			MOut.println("    Memory subsystem");

		MOut.println("Limiting based on:");
		// Bit 0x80 picks which power source is shown; both sides are byte-cast so the masked value
		// and the constant compare as -128.
		if ((byte) (cap.domainLimitingScope & ((byte) 0x80)) == ((byte) 0x80))
			MOut.println("    Wall input power. PSU input power");
		else
			MOut.println("    DC power - PSU output power or bladed system");

		// The raw response bytes are printed as hex, covering anything not decoded above.
		MOut.println("raw = " + ByteUtility.bytesToHex(cap.raw));
	}
}
