/*
 * A command-line tool that flashes one firmware file to every device listed, one address per line,
 * in a text file. Both entry points take the same four arguments and exit with status 1 on a wrong
 * argument count or a file error. For each line they build a config with the shared user name and
 * password at privilege level 4. main_seq flashes each device in turn and prints a result table.
 * main hands each line to a FlashThread.
 */
package com.velvera.ipmi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/*
main_seq flashes the devices one by one and keeps the order of the results;
main flashes them in parallel threads, so the order is not kept
*/
public class SimIPMIBatchFlasher {
    /**
     * Reads and flashes within the same loop, so a slow device delays all lines after it.
     */
    public static void main_seq(String[] args) {
        ArrayList devices = new ArrayList();
        ArrayList result = new ArrayList();
        
        // Prints usage and exits when the argument count is not exactly four.
        if(args.length!=4) {
            System.out.println("SIM IPMI Batch flash tool (Build:070328) 2007 Example Hardware Corp.");
            System.out.println("Usage:");
            System.out.println("SimIPMIBatchFlasher FILENAME USERNAME PASSWORD FIRMWARE");
            System.out.println("  FILENAME: A devices list File");
            System.out.println("  USERNAME: username");
            System.out.println("  PASSWORD: password");
            System.out.println("  FIRMWARE: A SIM IPMI firmware (*.bin)");
            System.exit(1);
        }
        
        String devicesFilename = args[0];
        String id = args[1];
        String password = args[2];
        String firmware = args[3];
        
        BufferedReader bufferedReader =null ;
        String line =null;
        
        MessageCenter.getInstance().deleteObservers();
  
        System.out.println("SIM IPMI Batch flash tool v1.0(Build:070328) 2007 Example Hardware Corp.");
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(devicesFilename)));
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, including an empty one, is treated as a device address.
                devices.add(line);
                System.out.println("=== Flash frimware to " + line);         
                IPMIInterfaceConfig config = new IPMIInterfaceConfig();
                config.setIp(line);
                config.setUserName(id);
                config.setPassword(password);
                config.setPrivilege((byte)0x04);
                IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);      
                // The OEM command object is given to the session factory before flashFirmware is
                // called. The returned controller is not kept.
                SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);
                // Each line adds one entry to devices and one to result, so index i pairs a device
                // with its outcome in the final table.
                try {
                    ipmiRaritanOEMCommand.flashFirmware(firmware);
                    result.add("Done");
                } catch(Exception e){
                    result.add("Failed");
                    // A failure is recorded as Failed and the loop moves on to the next device.
                    System.out.println("Flash failed. "+ e.getMessage());
                }
            }        
        } catch (FileNotFoundException fileNotFoundException) {
            System.out.println("Read file error!");
            System.exit(1);
        } catch (IOException ioException) {  
            System.out.println("IO error!");
            System.exit(1);
        }
        
        System.out.println("=== Result:");
        // Results are printed in file order because both lists were filled in that order.
        for(int i =0;i<devices.size();i++) {
            System.out.println(devices.get(i) + " ....... " + result.get(i));
        }
    }
    
    /**
     * Starts one FlashThread per line without waiting for any of them, so main returns while
     * flashing may still be running. No results are collected here.
     */
    public static void main(String[] args) {
        BufferedReader bufferedReader =null ;
        String line =null;        
        if(args.length!=4) {
            System.out.println("SIM IPMI Batch flash tool (Build:070411 Thread Version) 2007 Example Hardware Corp.");
            System.out.println("Usage:");
            System.out.println("SimIPMIBatchFlasher FILENAME USERNAME PASSWORD FIRMWARE");
            System.out.println("  FILENAME: A devices list File");
            System.out.println("  USERNAME: username");
            System.out.println("  PASSWORD: password");
            System.out.println("  FIRMWARE: A SIM IPMI firmware (*.bin)");
            System.exit(1);
        }
        
        String devicesFilename = args[0];
        String id = args[1];
        String password = args[2];
        String firmware = args[3];
        
        
        MessageCenter.getInstance().deleteObservers();
  
        System.out.println("SIM IPMI Batch flash tool v1.0(Build:070328) 2007 Example Hardware Corp.");
        System.out.println("Read devices list ...");
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(devicesFilename)));
            while ((line = bufferedReader.readLine()) != null) {
                // Each thread receives its own device line along with the shared user name,
                // password and firmware path.
                FlashThread flashThread = new FlashThread(line, id, password, firmware);
                flashThread.start();
            }        
        } catch (FileNotFoundException fileNotFoundException) {
            System.out.println("Read file error!");
            System.exit(1);
        } catch (IOException ioException) {  
            System.out.println("IO error!");
            System.exit(1);
        }
    }
}
