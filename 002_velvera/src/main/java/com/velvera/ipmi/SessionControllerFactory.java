package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * This class is a helper class to Create the sessionController based on IPMIInterfaceConfig.
 */
public class SessionControllerFactory {

	/**
	 * Create the sessionController based on IPMIInterfaceConfig, and put errors messages to MessageCenter.
	 * @param  config  IPMI connection parameters.
	 * @param  IPMICommand  IPMI commands.
	 * @return ISessionController a session controller that control IPMI sessions.
	 */
	public static ISessionController createSessionController(
			IPMIInterfaceConfig config, IPMICommand ipmiCommand) {
		IPMIInterface rmcp = null;

		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		if (sessionController == null) {
			MessageCenter.getInstance().put(
					"Can't connect to " + config.getIp());
			return null;
		}else{
			rmcp = sessionController.startup(config);
		
			if (rmcp != null) {
				MessageCenter.getInstance().put("RMCP Login successfully");
				
				ipmiCommand.setIPMIInterface(rmcp);
				return sessionController;
				
			}else{
				MessageCenter.getInstance().put("Network error");						
			}
		}
		
		return null;
	}
	
	/**
	 * Create the sessionController based on IPMIInterfaceConfig, and throws exception if errors occur.
	 * @param  config  IPMI connection parameters.
	 * @param  IPMICommand  IPMI commands.
	 * @return ISessionController a session controller that control IPMI sessions.
	 * @throws IPMIException 
	 */
	public static ISessionController createSessionControllerEx(
			IPMIInterfaceConfig config, IPMICommand ipmiCommand) throws IPMIException{
		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		if (sessionController == null) {
			throw new IPMIException("Can't connect to " + config.getIp());
		}else{
			IPMIInterface rmcp = sessionController.startup(config);
		
			if (rmcp != null) {
				ipmiCommand.setIPMIInterface(rmcp);
				return sessionController;
				
			}else{
				throw new IPMIException("Can't login to " + config.getIp());				
			}
		}
		
	}

	/**
	 * Create the sessionController based on IPMIInterfaceConfig, and put errors messages to MessageCenter, this method can
	 * be used when multiple Ipmi commands are used .
	 * @param  config  IPMI connection parameters.
	 * @param  ipmiCommands  list include one or more IPMI commands.
	 * @return ISessionController a session controller that control IPMI sessions.
	 */
	public static ISessionController createSessionController(
			IPMIInterfaceConfig config, ArrayList ipmiCommands) {
		IPMIInterface rmcp = null;

		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		if (sessionController == null) {
			MessageCenter.getInstance().put(
					"Can't connect to " + config.getIp());
			return null;
		}else{
			rmcp = sessionController.startup(config);
		
			if (rmcp != null) {
				MessageCenter.getInstance().put("RMCP Login successfully");
				Iterator iter = ipmiCommands.iterator();
				while (iter.hasNext()){
					Object item = iter.next();
					if (item instanceof IPMICommand){
						((IPMICommand)item).setIPMIInterface(rmcp);
					}
				}
				return sessionController;
				
			}else{
				MessageCenter.getInstance().put("Network error");						
			}
		}
		
		return null;
	}

	/**
	 * Create the sessionController based on IPMIInterfaceConfig, and put errors messages to MessageCenter. During the creation,
	 * this method will use the highest privilege find out automatically.
	 * @param  config  IPMI connection parameters.
	 * @param  ipmiCommand  The IPMICommand used for this sessionController
	 * @return ISessionController a session controller that control IPMI sessions.
	 */
	public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilege(
			IPMIInterfaceConfig config, IPMICommand ipmiCommand) {
		IPMIInterface rmcp = null;

		ISessionController sessionController = IPMIVersion.getSessionController(config);
		if (sessionController == null) {
			MessageCenter.getInstance().put(
					"Can't connect to " + config.getIp());
			return null;
		}
			
		//check different privilege rmcp is valid or not, beginning from max one
		for (int i = 4; i >= 2; i--){
			
			config.setPrivilege((byte)i);
			rmcp = sessionController.startup(config);
		
			if (rmcp != null) {
				MessageCenter.getInstance().put("RMCP Login successfully");
				break;											
			}
					
		}		
		
		if (rmcp!= null)
			ipmiCommand.setIPMIInterface(rmcp);
		
		return sessionController;
	}

	/**
	 * As createSessionControllerWithAutomaticllyCheckPrivilege, but throws an exception if errors occur.
	 * @param  config  IPMI connection parameters.
	 * @param  ipmiCommand  The IPMICommand used for this sessionController
	 * @return ISessionController a session controller that control IPMI sessions.
	 * @throws IPMIException
	 */
	public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(
			IPMIInterfaceConfig config, IPMICommand ipmiCommand) throws IPMIException {
		IPMIInterface rmcp = null;

		ISessionController sessionController = IPMIVersion.getSessionController(config);
		if (sessionController == null) {
			throw new IPMIException("Can't connect to " + config.getIp());
		}

		//check different privilege rmcp is valid or not, beginning from max one
		for (int i = 4; i >= 2; i--){
			config.setPrivilege((byte)i);
			rmcp = sessionController.startup(config);
			if (rmcp != null)
				break;
		}

		if (rmcp == null)
			throw new IPMIException("Can't login to " + config.getIp());

		ipmiCommand.setIPMIInterface(rmcp);
		return sessionController;
	}

	/**
	 * A sample for this calss.
	 * @param  nothing
	 * @return void.
	 */
	public static void main(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);

		config.setIp("192.168.12.157");

		config.setUserName("oper");
		config.setPassword("oper");
		
		createSessionControllerWithAutomaticllyCheckPrivilege(config, ipmiGlobalCommand);

		if (ipmiGlobalCommand.getIPMIInterface() != null)
			System.out.println(ipmiGlobalCommand.getDevice().toString());
		else 
			System.out.println("ip or password error");
	}
}
