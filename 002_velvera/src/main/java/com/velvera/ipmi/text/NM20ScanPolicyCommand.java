/*
 * Walks policy IDs in domains 0, 1 and 2, printing each policy found through printPolicy and
 * counting them. Within each domain the IDs start at 0 and step by one on success. Completion code
 * 0x80 jumps to the ID in response byte 3, and that domain ends once its count equals byte 4. Any
 * other IPMI error ends that domain.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMINM20Command;

public class NM20ScanPolicyCommand extends NM20AbstractCommand{
	 public void runNM20Command()throws Exception{
		 int totalPoliciesCount=0;
		 IPMINM20Command.NodeManagerPolicy policy=null;
		 byte[] domainIDs={(byte)0,(byte)1,(byte)2};
		 for(int i=0;i<domainIDs.length;i++){
		  	byte pid=0;
		  	byte policyCount=0;
		  	while(true){
		  		try{
		  			policy = ipmiNM20Command.getNodeManagerPolicy(domainIDs[i], pid);
		  			MOut.println("=============================================");
		  			MOut.println("Domain ID = "+(domainIDs[i]&0xFF)+ " , Policy ID = "+(pid&0xFF));
		  			MOut.println("=============================================");
					NM20GetPolicyCommand.printPolicy(policy, MOut.G(this));
		  			policyCount++;
		  			pid++;
		  			totalPoliciesCount++;
		  		}catch(IPMIException ex){
		  			IPMIMessage m = ex.getIPMIMessage();
		  			if(m.completionCode == (byte)0x80){
		  				byte nextVaildPid = ex.getIPMIMessage().data[3];
		  				byte NoOfPolicy = ex.getIPMIMessage().data[4];
		  				if(policyCount ==  NoOfPolicy) break;
		  				pid = nextVaildPid;
		  				continue;
		  			}
		  			break; 
		  		}
		  	}
		  }
		  	MOut.println("");
		  	MOut.println("Total Policies = "+totalPoliciesCount);
	 }
}
