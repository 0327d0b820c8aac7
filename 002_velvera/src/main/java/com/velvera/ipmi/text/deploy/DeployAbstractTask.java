/*
 * Runs an unattended deploy sequence against one target's management controller: subclasses supply
 * virtual media mounting and unmounting, and doTask chains the steps when the task runs on a
 * thread. Each IPMI helper builds a fresh command object, opens a session for the target's config
 * through SessionControllerFactory, sends one request and closes the session. The target's user
 * name entries 9 and 10 act as shared storage: entry 10 holds a one-byte action code and entry 9 a
 * file name, and clear wipes both before unmounting.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

public abstract class DeployAbstractTask implements Runnable{

    /**
     * Action codes kept in user entry 10, with 0 meaning none and the BIOS and IPMI groups at 1 to
     * 4 and 17 to 20; of these, only REFRESH_BIOS_ACTION is written here.
     */
    public static final byte INVALID_ACTION=0;

    public static final byte REFRESH_BIOS_ACTION=1;
    public static final byte CHECK_BIOS_VERSION_ACTION=2;
    public static final byte SUCCESS_REFRESH_BIOS=3;
    public static final byte FAIL_REFRESH_BIOS=4;

    public static final byte REFRESH_IPMI_ACTION=17;
    public static final byte CHECK_IPMI_VERSION_ACTION=(byte) 18;
    public static final byte SUCCESS_REFRESH_IPMI=(byte) 19;
    public static final byte FAIL_REFRESH_IPMI=(byte) 20;

    /**
     * Target whose config every session in this class is opened with.
     */
    public DeployTarget deployTarget;
    public String isoFilename;

    public DeployAbstractTask(DeployTarget deployTarget) {
        this.deployTarget=deployTarget;
    }

    /**
     * Subclass hook that doTask runs first; an exception from it skips every later step.
     */
    public abstract void mountVM() throws Exception;


    /**
     * Subclass hook that clear runs last, after the session is closed.
     */
    public abstract void unMountVM() throws Exception;

    /**
     * Order: mount media, write the action code, set attach mode and boot device, power up, then
     * reset 5 seconds later, with about 9 seconds of pauses in total. An exception from mountVM,
     * setAction, powerUpTarget or resetTarget stops the remaining steps and is only printed.
     */
    public void doTask() {
        try {
            mountVM();
            wait(2);
            setAction(DeployAbstractTask.REFRESH_BIOS_ACTION);
            wait(2);
            try{
                setAttachMode();
                setBootOption();
            }catch(IPMIException ex){
                // errors here are ignored and the task continues
            }

            powerUpTarget();
            wait(5);

            resetTarget();
        } catch (IPMIException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sleeps sec seconds, so wait(5) sleeps 5000 ms; an interrupt ends the pause early and is not
     * passed on. This overloads Object.wait and does not override it.
     */
    private void wait(int sec){
        try {
            Thread.sleep(sec*1000);
        } catch (InterruptedException ex) {

        }
    }

    /**
     * Thread entry point; doTask already catches Exception itself.
     */
    public void run() {
            try{
                doTask();
            }catch(Exception ex){
                ex.printStackTrace();
            }

    }

    /**
     * Stores action as the byte of user entry 10 in a session of its own.
     */
    public void setAction(byte action) throws IPMIException{
        IPMIMessagingCommand ipmiMessagingCommand= new IPMIMessagingCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiMessagingCommand);
        ipmiMessagingCommand.setUserNameBinByID((byte)10, action);
        sessionController.closeSession();
    }

    /**
     * Reads back the byte setAction stores, for example 1 after doTask has written
     * REFRESH_BIOS_ACTION.
     */
    public byte getAction() throws IPMIException{
        IPMIMessagingCommand ipmiMessagingCommand= new IPMIMessagingCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiMessagingCommand);
        byte value=ipmiMessagingCommand.getUserNameBinByID((byte)10);
        sessionController.closeSession();
        return value;
    }

    /**
     * Reads user entry 9's name as the file name.
     */
    public String getFilename() throws IPMIException{
        IPMIMessagingCommand ipmiMessagingCommand= new IPMIMessagingCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiMessagingCommand);
        String value=ipmiMessagingCommand.getUserNameByID((byte)9);
        sessionController.closeSession();
        return value;
    }

    /**
     * Wipes entries 9 and 10. When the target's GUID passes either of the two GUID checks, the
     * names are filled with 0xFF; otherwise they are set to empty strings.
     */
    public void clear() throws IPMIException, Exception{
        IPMIMessagingCommand ipmiMessagingCommand= new IPMIMessagingCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiMessagingCommand);
        // The GUID is looked up by IP, separately from the session opened just above.
        byte[] guid=IPMIMessagingCommand.getSystemGUIDByIP(deployTarget.getConfig().getIp());
        if(IPMIMessagingCommand.isAMIGUID(guid)||IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
            ipmiMessagingCommand.clearUserNameByFill0XFF((byte)9);
            ipmiMessagingCommand.clearUserNameByFill0XFF((byte)10);
        } else {
            ipmiMessagingCommand.setUserNameByID((byte)9, "");
            ipmiMessagingCommand.setUserNameByID((byte)10, "");
        }


        sessionController.closeSession();
        this.unMountVM();
    }

    /**
     * Issues a chassis reset; doTask calls this as its final step.
     */
    private void resetTarget() throws IPMIException {
        IPMIChassisCommand ipmiChassisCommand= new IPMIChassisCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiChassisCommand);
        ipmiChassisCommand.reset();
        sessionController.closeSession();
    }

    private void powerUpTarget() throws IPMIException {
        IPMIChassisCommand ipmiChassisCommand= new IPMIChassisCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiChassisCommand);
        ipmiChassisCommand.powerUp();
        sessionController.closeSession();
    }

    /**
     * Sets the virtual media attach mode to 0 through the OEM command set; doTask carries on even
     * if this fails.
     */
    private void setAttachMode() throws IPMIException{
        IPMIAMIOEMCommand ipmiAMIOEMCommand= new IPMIAMIOEMCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiAMIOEMCommand);
        ipmiAMIOEMCommand.setVirtualMediaAttachMode((byte)0);
        sessionController.closeSession();
    }

    /**
     * Sets the chassis boot device to FLOPPY_REMOVABLE_MEDIA before power-up.
     */
    private void setBootOption() throws IPMIException{
        IPMIChassisCommand ipmiChassisCommand= new IPMIChassisCommand(null);
        ISessionController sessionController=SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), ipmiChassisCommand);
        ipmiChassisCommand.setBootDeviceOption(GlobalDefine.BootDevice.FLOPPY_REMOVABLE_MEDIA);
        sessionController.closeSession();
    }

    public String getIsoFilename() {
        return isoFilename;
    }

    public void setIsoFilename(String isoFilename) {
        this.isoFilename = isoFilename;
    }
}
