/*
 * Parses a power subcommand with optional PXE and cycle-interval arguments, then drives chassis
 * power through IPMIChassisCommand or reports ACPI state through IPMIGlobalCommand. preValidate
 * fills subCommand, bootDevice and cycleInterval, which runCommand reads, so it must run first.
 * With no parameters the command prints the ACPI power state followed by the usage text. A
 * successful action sets status 0 and a failed IPMI call sets 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIGlobalCommand;

public class IPMIPowerCommand extends SuperBladeCommand
{
	/**
	 * User words map to these values: up is ON, down is OFF, softshutdown is GRACEFULSHUTDOWN, and
	 * NO_COMMAND means no parameters were given.
	 */
	enum SubCommand
	{
		STATUS, ON, OFF, GRACEFULSHUTDOWN, RESET, CYCLE, NO_COMMAND,
		DIAG
	};

	private SubCommand subCommand = SubCommand.NO_COMMAND;
	/**
	 * BIOS means no boot override; only PXE triggers the extra chassis calls in runCommand.
	 */
	private GlobalDefine.BootDevice bootDevice = GlobalDefine.BootDevice.BIOS;
	/**
	 * Zero leaves the BMC's interval as it is; only values above zero are sent before a cycle.
	 */
	private byte cycleInterval = 0;
	
	/**
	 * Completion offers the user-facing words that preValidate accepts, not the enum names.
	 */
	@Override
	public String[] getSubCommandsForTabCompletion()
	{
		return new String[] {
			"status",
			"up",
			"down",
			"softshutdown",
			"reset",
			"cycle",
			"diag"
		};
	}
	
	@Override
	public boolean preValidate()
	{
		boolean passValidate = false;
		if (parameters != null)
		{
			// Words compare without regard to case; an unknown first word leaves passValidate
			// false, which leads to usage.
			if (parameters[0].equalsIgnoreCase("status"))
			{
				subCommand = SubCommand.STATUS;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("up"))
			{
				subCommand = SubCommand.ON;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("down"))
			{
				subCommand = SubCommand.OFF;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("softshutdown"))
			{
				subCommand = SubCommand.GRACEFULSHUTDOWN;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("reset"))
			{
				subCommand = SubCommand.RESET;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("cycle"))
			{
				subCommand = SubCommand.CYCLE;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("diag"))
			{
				subCommand = SubCommand.DIAG;
				passValidate = true;
			}
		}
		else
		{
			subCommand = SubCommand.NO_COMMAND;
			passValidate = true;
		}
		
		// Only off, softshutdown and reset accept a second word, and it must be PXE: "reset PXE"
		// has length 2 and sets the PXE boot device, while three or more words fail.
		switch (subCommand)
		{
			case OFF:
			case GRACEFULSHUTDOWN:
			case RESET:				
				switch (parameters.length)
				{
					case 1:
						//Do nothing
						break;
					case 2:
						//Check if PXE (for now)
						if (parameters[1].equalsIgnoreCase("PXE"))
						{
							bootDevice = GlobalDefine.BootDevice.PXE;
						}
						else
						{
							passValidate = false;
						}
						break;
					default:
						passValidate = false;
						break;
				}
				break;
		}
		
		switch (subCommand)
		{
			// cycle takes an interval, PXE, or PXE then an interval: "cycle 10" sets 10, "cycle
			// PXE 10" sets PXE and 10, and "cycle 10 PXE" fails because with three words the
			// second must be PXE.
			case CYCLE:				
				switch (parameters.length)
				{
					case 1:
						//Do nothing
						break;
					case 2:
						if (ByteUtility.isNumeric(parameters[1]))
						{
							cycleInterval = Byte.valueOf(parameters[1]);
						}
						else
						{
							//Check if PXE (for now)
							if (parameters[1].equalsIgnoreCase("PXE"))
							{
								bootDevice = GlobalDefine.BootDevice.PXE;
							}
							else
							{
								passValidate = false;
							}
						}
						break;
					case 3:
						//Check if PXE (for now)
						if (parameters[1].equalsIgnoreCase("PXE"))
						{
							bootDevice = GlobalDefine.BootDevice.PXE;									
							if (ByteUtility.isNumeric(parameters[2]))
							{
								cycleInterval = Byte.valueOf(parameters[2]);
							}
							else
							{
								passValidate = false;
							}
						}
						else
						{
							passValidate = false;
						}
						break;
					default:
						passValidate = false;
						break;
						
				}
				break;
		}		
		
		// Each failed check ends here, printing usage once and returning false.
		if (!passValidate)
		{
			printUsage();
			return false;
		}
				
		return true;
	}
	
	public void printUsage()
	{
		MOut.G(this).println("Available commands:");
		MOut.G(this).println("status                   power status");
		MOut.G(this).println("up                       power up system");
		MOut.G(this).println("down                     power down system");
		MOut.G(this).println("softshutdown             power softshotdown");
		MOut.G(this).println("reset [PXE]              power reset");
		MOut.G(this).println("cycle [interval]         power cycle");
		MOut.G(this).println("diag                     pulse diagnostic interrupt");
		MOut.G(this).println("");
		MOut.G(this).println("");
		MOut.G(this).println("");
		MOut.G(this).println("PXE option means that force boot device as PXE in next boot only");
		MOut.G(this).println("Ex: set power cycle interval as 10 seconds and execute power cycle");
		MOut.G(this).println("IPMI>ipmi power cycle 10");		
	}
	
	/**
	 * Both command objects share the one IPMI interface from ipmiCMMOEMCommand.
	 */
	public void runCommand() throws Exception
	{
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		boolean boolResult = false;
		
		//Check if any options
		switch (bootDevice)
		{
			case PXE:
				boolResult = ipmiChassisCommand.setBootDeviceOption(bootDevice);
				if (!boolResult)
				{
					MOut.G(this).println("Set boot device failed");
					statusCode = 149;
					return;
				}
				boolResult = ipmiChassisCommand.keepBootFlagValidBit();
				if (!boolResult)
				{
					MOut.G(this).println("Can't keep boot flag valid bit");
					statusCode = 149;
					return;
				}
				break;
		}	
		
		
		boolean boolResult1 = false;
		
		// Each chassis action prints Done or Failed and sets status 0 or 149 from the returned
		// boolean.
		switch (subCommand)
		{
			case OFF:
				boolResult = ipmiChassisCommand.powerDown();
				if (boolResult)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}
				break;
			case GRACEFULSHUTDOWN:
				boolResult = ipmiChassisCommand.softShutdown();
				if (boolResult)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}
				break;				
			case RESET:
				boolResult = ipmiChassisCommand.reset();
				if (boolResult)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}
				break;
			case CYCLE:			
				// If setting the interval fails, the message is printed and the power cycle is
				// skipped.
				if (cycleInterval > 0)
				{
					boolResult = ipmiChassisCommand.setPowerCycleInterval(cycleInterval);
					if (!boolResult)
					{
						MOut.G(this).println("Set power cycle interval fail");
						break;
					}
					
				}																
				boolResult1 = ipmiChassisCommand.powerCycle();
				if (boolResult1)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}		
				break;
			// status only reads ACPI state, so it sets status 0 whenever getACPI returns normally.
			case STATUS:
				ACPIInfo acpi1 = ipmiGlobalCommand.getACPI();
				MOut.G(this).println(
					"ACPI Power Status: " + acpi1.getSystemStateInfo() + " ("
						+ acpi1.getSystemStateDescription() + ")");
				statusCode = 0;
				break;
			case ON:
				boolResult = ipmiChassisCommand.powerUp();
				if (boolResult)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}
				break;				
			case DIAG:
				boolResult1 = ipmiChassisCommand.injectNMI();
				if (boolResult1)
				{
					MOut.G(this).println("Done");
					statusCode = 0;
				}
				else
				{
					MOut.G(this).println("Failed");
					statusCode = 149;
				}		
				break;
			case NO_COMMAND:
				ACPIInfo acpi = ipmiGlobalCommand.getACPI();
				MOut.G(this).println(
						"ACPI Power Status: " + acpi.getSystemStateInfo() + " ("
						+ acpi.getSystemStateDescription() + ")");
				printUsage();				
				statusCode = 0;
				break;
		}
	}
}
