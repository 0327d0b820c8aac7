/*
 * Gets the raw self-test bytes and prints the text that selfTestResultToString makes of them.
 */
package com.velvera.ipmi.text;

public class NM20SelfTestCommand extends NM20AbstractCommand {
	 public void runNM20Command()throws Exception{
		 byte[] result = ipmiNM20Command.getSelfTestResults();
		 MOut.println(ipmiNM20Command.selfTestResultToString(result));
	 }
}
