/*
 * Queries the image inventory for indices 0, 1 and 2 in turn, printing a heading and each record's
 * text form; any failure propagates out of runNM20Command and the later queries are skipped.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20ListImagesInfoCommand extends NM20AbstractCommand{
	 public void runNM20Command()throws Exception{
		 IPMINM20Command.ImageInventory i = ipmiNM20Command.getImageInventory((byte)0);
		 MOut.println("Recvoery Image:");
		 MOut.println(i.toString());
		 i = ipmiNM20Command.getImageInventory((byte)1);
		 MOut.println("1st operational Image:");
		 MOut.println(i.toString());
		 i = ipmiNM20Command.getImageInventory((byte)2);
		 MOut.println("2nd operational Image:");
		 MOut.println(i.toString());
     }
}
