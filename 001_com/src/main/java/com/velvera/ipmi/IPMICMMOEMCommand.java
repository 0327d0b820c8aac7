/*
 * Builds vendor-specific IPMI requests for a chassis management controller, sends them, and
 * decodes the replies; the requests cover the controller itself and the blades, power supplies,
 * InfiniBand and gigabit switch modules and clocks it manages. The builder methods above the API
 * marker each pack a subcommand byte and arguments into a data array, tag it with net function
 * 0xC0 and a command byte, and pass it to the inherited ipmiInterface, returning the response
 * unchecked. The wrappers below the marker call one builder, throw IPMIException when the reply is
 * null, and on completion code 0 either report success or turn data bytes into bytes, strings,
 * Calendars or inner-class objects. An interface must be attached, through the constructor or
 * setIPMIInterface, before any call; the main methods do this by opening a session first.
 */
package com.velvera.ipmi;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Holds no state of its own; every method reads the inherited ipmiInterface at call time, so
 * replacing it through setIPMIInterface redirects all later requests without rebuilding this
 * object.
 */
public class IPMICMMOEMCommand extends IPMICommand{
    /**
     * A null interface is accepted here, as the main methods pass, but any command sent before
     * setIPMIInterface supplies a real one fails with a NullPointerException on
     * ipmiInterface.send.
     */
    public IPMICMMOEMCommand( IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }
/**
 * Values that getCMMTimeSyncMode can return according to its doc comment: 0 for local time and 1
 * for NTP; nothing in the class compares the reply against them.
 */
public final static byte CMM_TIME_MODE_LOCAL_TIME = 0;
public final static byte CMM_TIME_MODE_NTP = 1;

/**
 * Mode bytes for setFanControlModeCommand, matching its doc comment (0 automatic, 1 manual); the
 * builder forwards any byte without checking it against these.
 */
public final static byte FAN_CONTROL_MODE_AUTOMATIC = 0;
public final static byte FAN_CONTROL_MODE_MANUAL = 1;



/**
 * Candidate values for the bladeMode byte of setBladeModeCommand; the argument is sent as given
 * and no method here validates it against these two constants.
 */
public final static byte BLADE_MODE_ENTERPRISE = 0;
public final static byte BLADE_MODE_OFFICE = 1;

/**
 * Numbered 0 to 3 for the type argument of burstPowerControl, which places it at data[1] ahead of
 * the blade list; the byte is forwarded unchecked, so values outside this range reach the
 * controller as they are.
 */
public final static byte BURST_POWER_DOWN =0;
public final static byte BURST_POWER_UP =1;
public final static byte BURST_POWER_RESET =2;
public final static byte BURST_POWER_GRACEFUL_POWER_DOWN =3;

    
        
    // all commands below are sent with the OEM net function 0xC0
    public void COMMAND____________________(){};

/**
 * Sends a one-byte payload holding only the subcommand; 2-1 evaluates to 0x01. The builders that
 * use command 0x30 write their subcommand as n-1 throughout, so 3-1 is 0x02 and 22-1 is 0x15.
 */
public IPMIMessage detectSIMCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 2-1;
// The first argument is the OEM net function 0xC0 and the second the command byte; the builders
// sharing command 0x30 differ only in data[0] and the bytes after it.
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
// Returns whatever the interface yields, including null; only the API wrappers below the marker
// check for a missing reply or a nonzero completion code.
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
 * Same shape as detectSIMCommand with subcommand 3-1 = 0x02; is3VPowerGood copies the first four
 * bytes of its reply.
 */
public IPMIMessage is3VPowerGoodCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 3-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Enable/Disable P12V
**/
public IPMIMessage enableP12VCommand(byte bladeIndex, byte action){
// Payload is [0x03][bladeIndex][action]; enableP12V maps the first reply byte to 0, 1 or 99.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 4-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Get Power Request
**/
public IPMIMessage getPowerRequestCommand(byte bladeIndex){
// Payload is [0x04][bladeIndex]; getPowerRequest returns the first reply byte as is.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 5-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Clear Power Request
**/
public IPMIMessage clearPowerRequestCommand(byte bladeIndex, byte action){
// Payload is [0x05][bladeIndex][action]; the action byte is not range-checked before sending.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 6-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Get KVM Request
**/
public IPMIMessage getKVMRequestCommand(byte bladeIndex){
// Payload is [0x06][bladeIndex]; getKVMRequest returns the first reply byte unchanged.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 7-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Clear KVM Request
**/
public IPMIMessage clearKVMRequestCommand(byte bladeIndex, byte action){
// Payload is [0x07][bladeIndex][action], the same layout as clearPowerRequestCommand with the next
// subcommand number.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 8-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Enable/Disable M1 KVM
**/
public IPMIMessage enableM1KVMCommand(byte bladeIndex, byte action){
// Payload is [0x08][bladeIndex][action].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 9-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Enable/Disable M2 KVM
**/
public IPMIMessage enableM2KVMCommand(byte bladeIndex, byte action){
// Payload is [0x09][bladeIndex][action]; only the subcommand byte separates this from
// enableM1KVMCommand.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 10-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Reset Blade
**/
public IPMIMessage resetBladeCommand(byte bladeIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
// The array has three bytes but only two are filled, so the request carries
// [0x0A][bladeIndex][0x00].
byte[] data = new byte[3];
data[0] = 11-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Is Power Supply is on for a blade
**/
public IPMIMessage isPowerSupplyOnForBladeCommand(byte bladeIndex){
// Payload is [0x0B][bladeIndex]; isPowerSupplyOnForBlade hands back the first reply byte without
// interpreting it.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 12-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Get Overheat
**/
public IPMIMessage getOverheatCommand(byte bladeIndex){
// Payload is [0x0C][bladeIndex].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 13-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Set Blade UID
**/
public IPMIMessage setBladeUIDCommand(byte bladeIndex, byte action){
// Payload is [0x0D][bladeIndex][action].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 14-1;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Request Remote KVM
**/
public IPMIMessage requestRemoteKVMCommand(byte bladeIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
// Like resetBladeCommand, three bytes are allocated and two filled, so the request is
// [0x0E][bladeIndex][0x00].
byte[] data = new byte[3];
data[0] = 15-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Set Blades Reduce/Full Power
**/
public IPMIMessage setBladeReduceOrFullPowerCommand(byte mode){
IPMIMessage ipmiMessage = new IPMIMessage();
// Four-byte payload [0x12]['F']['R'][mode]; the two character literals go out as their ASCII codes
// 0x46 and 0x52 and sit ahead of the mode byte.
byte[] data = new byte[4];
data[0] = 19-1;
data[1] = 'F';
data[2] = 'R';
data[3] = mode;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage checkIfEnoughPowerForBladesCommand(byte[] bladeBits){
// Reads only bladeBits[0] and bladeBits[1]; an array shorter than two throws
// ArrayIndexOutOfBoundsException before anything is sent, and extra bytes are ignored.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 20-1;
data[1] = bladeBits[0];
data[2] = bladeBits[1];
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getPowerConsumptionStatusCommand(){
// No arguments, subcommand 21-1 = 0x14; getPowerConsumptionStatus expects six reply bytes.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 21-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Get Blade HW Information
**/
public IPMIMessage getBladeHWInfoCommand(byte bladeIndex){
// Payload is [0x15][bladeIndex]; the reply is wrapped, not copied, by BladeHWInfo.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 22-1;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage detectPowerSupplyCommand(){
// Switches to command 0x31, where numbering restarts: 2-1 = 0x01 again, so the same data[0] means
// different things under 0x30 and 0x31.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 2-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getPowerSupplyStatusCommand(){
// Subcommand 3-1 = 0x02 under command 0x31; getPowerSupplyStatus returns the first reply byte.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 3-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Set Power Supply Fan Speed
**/
public IPMIMessage setPowerSupplyFanSpeedCommand(byte psIndex, byte speed){
// Payload is [0x03][psIndex][speed] under command 0x31.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 4-1;
data[1] = psIndex;
data[2] = speed;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage testPowerSupplyFanSpeedCommand(byte psIndex, byte speed){
IPMIMessage ipmiMessage = new IPMIMessage();
// Same payload shape as setPowerSupplyFanSpeedCommand but sent under command 0x37 with subcommand
// 3-1 = 0x02; main_fanCtrl uses this one rather than the 0x31 form.
byte[] data = new byte[3];
data[0] = 3-1;
data[1] = psIndex;
data[2] = speed;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Enable Power Supply
**/
public IPMIMessage enablePowerSupplyCommand(byte psIndex, byte action){
// Payload is [0x04][psIndex][action] under command 0x31.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 5-1;
data[1] = psIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getTotalRemainingPowerCommand(){
// No arguments, subcommand 7-1 = 0x06; getTotalRemainingPower combines the reply bytes into one
// int.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 7-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Set All Power Supply Fan Speed
**/
public IPMIMessage setAllPowerSupplyFanSpeedCommand(byte speed){
// Payload is [0x07][speed] with no index, so one request covers every supply.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 8-1;
data[1] = speed;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Set Power Supply Fan Control Mode
mode 0 Auto
     1 Manual
**/
public IPMIMessage setFanControlModeCommand(byte mode){
// Payload is [0x09][mode]; 8-1 is skipped, so subcommands under 0x31 are not contiguous.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 10-1;
data[1] = mode;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
 * Reads back the mode written by setFanControlModeCommand using subcommand 11-1 = 0x0A.
 */
public IPMIMessage getFanControlModeCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 11-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x31,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


/**
Enable/Disable InfiniBand power
**/
public IPMIMessage enableInfiniBandPowerCommand(byte bandIndex, byte action){
IPMIMessage ipmiMessage = new IPMIMessage();
// Command 0x32 restarts numbering again: payload [0x01][bandIndex][action].
byte[] data = new byte[3];
data[0] = 2-1;
data[1] = bandIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x32,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
Reset Infiniband
**/
public IPMIMessage resetInfiniBandCommand(byte bandIndex){
// Payload is [0x02][bandIndex] under command 0x32.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 3-1;
data[1] = bandIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x32,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getInfiniBandPresentCommand(){
// No arguments, subcommand 0x03; getInfinibandPresent returns the first reply byte.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 4-1;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x32,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getInfiniBandAllSensorsCommand(byte bandIndex){
// Payload is [0x04][bandIndex]; both getInfinibandAllSensors and getInfiniBandSensors call this
// and expect six reply bytes.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 5-1;
data[1] = bandIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x32,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage resetGigabitSwitchCommand(byte switchIndex){
// Command 0x33 numbering starts at 2-1 = 0x01; payload [0x01][switchIndex].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 2-1;
data[1] = switchIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage enableGigabitSwitchPowerCommand(byte switchIndex,byte action){
// Payload is [0x02][switchIndex][action].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
data[0] = 3-1;
data[1] = switchIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGigabitSwitchStatusCommand(byte switchIndex){
// Payload is [0x03][switchIndex]; getGigabitSwitchStatus returns the first reply byte.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 4-1;
data[1] = switchIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getSystemInfoCommand(byte dataIndex){
// Unlike the n-1 builders, the caller supplies data[0] directly under command 0x36, and data[1] is
// left zero, so every request is [dataIndex][0x00].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = dataIndex;

ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x36,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage testBladeErrorLEDCommand(byte bladeIndex, byte action){
IPMIMessage ipmiMessage = new IPMIMessage();
// Under command 0x37 with literal subcommand 0x01; payload [0x01][bladeIndex][action].
byte[] data = new byte[3];
data[0] = 0x01;
data[1] = bladeIndex;
data[2] = action;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getCMMSlotCommand(){
// Command 0x34 builders use literal hexadecimal subcommands; this one sends [0x01] alone and
// getCMMSlot reads the first reply byte.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x01;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage SetCMMTimeCommand(byte year, byte month, byte date, byte day, byte hr, byte min, byte sec){
IPMIMessage ipmiMessage = new IPMIMessage();
// Arguments arrive year-first but are laid out in reverse, giving
// [0x02][sec][min][hr][day][date][month][year]; setCMMTime passes BCD-encoded bytes and getCMMTime
// reads the reply fields in this sec-to-year order.
byte[] data = new byte[8];
data[0] = 0x02;
data[1] = sec;
data[2] = min;
data[3] = hr;
data[4] = day;
data[5] = date;
data[6] = month;
data[7] = year;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getCMMTimeCommand(){
// Payload is [0x03] alone; the reply is decoded by getCMMTime and getCMMTimeByCalendar.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x03;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBIPCommand(byte gbIndex, byte[] ip){
IPMIMessage ipmiMessage = new IPMIMessage();
// Fixed six-byte payload [0x05][gbIndex][four address bytes]; ip must hold at most four bytes or
// System.arraycopy throws IndexOutOfBoundsException, and a shorter array leaves trailing zeros.
byte[] data = new byte[6];
data[0] = 0x05;
data[1] = gbIndex;
System.arraycopy(ip, 0, data, 2, ip.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBNetMaskCommand(byte gbIndex, byte[] netMask){
IPMIMessage ipmiMessage = new IPMIMessage();
// Same fixed layout as setGBIPCommand with subcommand 0x06 and at most four mask bytes.
byte[] data = new byte[6];
data[0] = 0x06;
data[1] = gbIndex;
System.arraycopy(netMask, 0, data, 2, netMask.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBGateWayCommand(byte gbIndex, byte[] gateWay){
IPMIMessage ipmiMessage = new IPMIMessage();
// Same fixed layout with subcommand 0x07.
byte[] data = new byte[6];
data[0] = 0x07;
data[1] = gbIndex;
System.arraycopy(gateWay, 0, data, 2, gateWay.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBUsernameCommand(byte gbIndex, byte[] username){
IPMIMessage ipmiMessage = new IPMIMessage();
// Variable-length payload [0x08][gbIndex][length][username bytes], so its size is 3 plus the name
// length; the length byte is username.length cast to byte.
byte[] data = new byte[3+username.length];
data[0] = 0x08;
data[1] = gbIndex;
data[2] = (byte)username.length;
System.arraycopy(username, 0, data, 3, username.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBPasswordCommand(byte gbIndex, byte[] password){
IPMIMessage ipmiMessage = new IPMIMessage();
// Same layout as setGBUsernameCommand with subcommand 0x09.
byte[] data = new byte[3+password.length];
data[0] = 0x09;
data[1] = gbIndex;
data[2] = (byte)password.length;
System.arraycopy(password, 0, data, 3, password.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBTimeCommand(byte gbIndex, byte sec, byte min, byte hour, byte day, byte date, byte month, byte year, byte century){
IPMIMessage ipmiMessage = new IPMIMessage();
// Ten-byte payload [0x0A][gbIndex][sec][min][hour][day][date][month][year][century]; setGBTime
// supplies plain binary values, and getGBTime reads the same order after one leading byte.
byte[] data = new byte[10];
data[0] = 0x0A;
data[1] = gbIndex;
data[2] = sec;
data[3] = min;
data[4] = hour;
data[5] = day;
data[6] = date;
data[7] = month;
data[8] = year;
data[9] = century;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBCommitCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Subcommands from here on are written in decimal: 17 is 0x11.
data[0] = 17;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBIPModeCommand(byte gbIndex, byte mode){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
// Subcommand 19 = 0x13; payload [0x13][gbIndex][mode]. getGBIPMode reads the mode back with
// subcommand 23.
data[0] = 19;
data[1] = gbIndex;
data[2] = mode;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBResetToDefaultCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Subcommand 20 = 0x14; payload [0x14][gbIndex].
data[0] = 20;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBBootUpImageCommand(byte gbIndex, byte imageIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[3];
// Subcommand 21 = 0x15; payload [0x15][gbIndex][imageIndex].
data[0] = 21;
data[1] = gbIndex;
data[2] = imageIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setGBRestartCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Subcommand 22 = 0x16; payload [0x16][gbIndex].
data[0] = 22;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBIPModeCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Subcommand 23 = 0x17; getGBIPMode takes the mode from reply byte 1, not byte 0.
data[0] = 23;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBBootUpImageCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Subcommand 24 = 0x18; getGBBootUpImage also reads reply byte 1.
data[0] = 24;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBIPCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// The getters 0x0B to 0x10 mirror the setters 0x05 to 0x0A six apart: IP 0x05/0x0B, mask
// 0x06/0x0C, gateway 0x07/0x0D, username 0x08/0x0E, password 0x09/0x0F, time 0x0A/0x10.
data[0] = 0x0B;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBNetMaskCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Getter paired with setGBNetMaskCommand (0x06 plus six).
data[0] = 0x0C;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBGatewayCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Getter paired with setGBGateWayCommand (0x07 plus six).
data[0] = 0x0D;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBUsernameCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Getter paired with setGBUsernameCommand; the reply is length-prefixed.
data[0] = 0x0E;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBPasswordCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Getter paired with setGBPasswordCommand; the reply is length-prefixed like the username.
data[0] = 0x0F;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getGBTimeCommand(byte gbIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Getter paired with setGBTimeCommand; getGBTime expects at least nine reply bytes.
data[0] = 0x10;
data[1] = gbIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x33,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage getOtherCMMIPCommand(){
// Command 0x34 subcommand 0x06 with no arguments; getCMMOtherIP formats the first four reply bytes
// as dotted octets.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x06;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getCMMTimeSyncModeCommand(){
// Subcommand 0x09; getCMMTimeSyncMode returns the first reply byte unchanged.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x09;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage isCMMSupportIPMBCommand(){
// Subcommand 0x0A; isCMMSupportIPMB treats only a first reply byte of 1 as true.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x0A;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage gracefulPowerDownBladeCommand(byte bladeIndex){
// Back under command 0x30 with literal 0x10, which equals 17-1 in the n-1 scheme of the earlier
// blade builders; payload [0x10][bladeIndex].
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
data[0] = 0x10;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage testReplyCommand(byte[] bytes){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x08] followed by every byte of the argument, under command 0x37; an empty array
// sends just the subcommand.
byte[] data = new byte[1+bytes.length];
data[0] = 0x08;
System.arraycopy(bytes,0,data,1,bytes.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage getBIOSFirmwareStateCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
// Sends command 0x66 with a null data array, so no subcommand byte precedes anything.
byte[] data = null;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x66,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getPCA9xxxSlaveAddrCommand(byte state){
// This overload goes to command 0x67 with the state as its only byte, while the no-argument
// overload uses command 0x37 with 0x3C; the two share a name but not a command.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = state;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x67,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}
public IPMIMessage getPCA9xxxSlaveAddrCommand(){
// Single-byte payload [0x3C] under command 0x37.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x3C;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage getPCA9xxxInfoCommand(byte bladeIndex,byte slaveAddr){
IPMIMessage ipmiMessage = new IPMIMessage();
// Only bladeIndex and slaveAddr vary; the trailing state and size bytes are fixed, so every call
// asks for the same state and size.
byte[] data = new byte[5];
data[0] = 0x09;// Get PCA9xxx Info
data[1] = bladeIndex;
data[2] = slaveAddr;
data[3] = 0x00;//state
data[4] = 0x08;//size
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}


public IPMIMessage getPCA955StatisticCommand(){
// Payload is [0x0C] alone under command 0x37.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x0C;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage writeMiddlePlaneFRUCommand(byte[] offset, byte[] fru){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x40][offset[0]][offset[1]][fru bytes]; offset needs at least two bytes and is sent
// in the caller's byte order without conversion.
byte[] data = new byte[fru.length + 3];
data[0] = 0x40;
data[1] = offset[0];
data[2] = offset[1];
System.arraycopy(fru, 0, data, 3, fru.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage readMiddlePlaneFRUCommand(byte[] offset, byte bytesToRead){
IPMIMessage ipmiMessage = new IPMIMessage();
// Read counterpart of writeMiddlePlaneFRUCommand with subcommand 0x3F:
// [0x3F][offset[0]][offset[1]][bytesToRead].
byte[] data = new byte[4];
data[0] = 0x3F;
data[1] = offset[0];
data[2] = offset[1];
data[3] = bytesToRead;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x37,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getKeyboardMouseSettingCommand(){
// Command 0x38 subcommand 0x01; getKeyBoardMouseSetting parses the reply with
// KeyBoardMouseSetting.fromRaw.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x01;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x38,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setKeyboardMouseSettingCommand(byte[] setting){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x02] followed by the setting bytes, which setKeyBoardMouseSetting takes from
// KeyBoardMouseSetting.toRaw.
byte[] data = new byte[setting.length + 1];
data[0] = 0x02;
System.arraycopy(setting, 0, data, 1, setting.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x38,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getUTCOffsetCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
// Subcommand 0x0C under 0x34; getUTCOffset returns the first reply byte as a signed byte.
byte[] data = new byte[1];
data[0] = 0x0c;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setUTCOffsetCommand(byte offset){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x0D][offset]; the offset byte is signed, so negative offsets go out in two's
// complement.
byte[] data = new byte[2];
data[0] = 0x0d;
data[1] = offset;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getNTPServerPrimaryCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
// Subcommand 0x0E; the reply is the whole server string with no length prefix.
byte[] data = new byte[1];
data[0] = 0x0e;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getNTPServerSecondaryCommand(){
IPMIMessage ipmiMessage = new IPMIMessage();
// Subcommand 0x0F, the secondary counterpart of getNTPServerPrimaryCommand.
byte[] data = new byte[1];
data[0] = 0x0f;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setNTPServerPrimaryCommand(String server){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x10] followed by the server bytes with no length prefix, so the request size
// carries the length; getBytes uses the platform default charset.
byte[] data = new byte[1+server.getBytes().length];
data[0] = 0x10;
System.arraycopy(server.getBytes(), 0, data, 1, server.getBytes().length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setNTPServerSecondaryCommand(String server){
IPMIMessage ipmiMessage = new IPMIMessage();
// Same layout as setNTPServerPrimaryCommand with subcommand 0x11.
byte[] data = new byte[1+server.getBytes().length];
data[0] = 0x11;
System.arraycopy(server.getBytes(), 0, data, 1, server.getBytes().length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setNTPModeCommand(){
// Payload is [0x14] alone; no server or mode argument is sent.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x14;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setAllNTPServerCommand(String ntp1, String ntp2){
IPMIMessage ipmiMessage = new IPMIMessage();
// Null server names become empty strings, so a missing server is encoded as a zero length rather
// than throwing.
if(ntp1==null)ntp1="";
if(ntp2==null)ntp2="";

byte ntp1Length = (byte)ntp1.length();
byte ntp2Length = (byte)ntp2.length();
// Layout is [0x15][len1][ntp1 bytes][ntp2 bytes]; the second name has no length byte of its own
// and ends with the message. Names "a.b" and "cd" give 2+3+2 = 7 bytes with data[1] = 3.
byte[] data = new byte[2 + ntp1Length + ntp2Length];
data[0] = 0x15;
data[1] = ntp1Length;
// Copies ntp1Length bytes of getBytes(), so the character count from length() sets how many
// encoded bytes are sent.
System.arraycopy(ntp1.getBytes(), 0, data, 2, ntp1Length);
System.arraycopy(ntp2.getBytes(), 0, data, 2+ntp1Length, ntp2Length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setAllNTPServerCommand(byte UTCOffset, String ntp1, String ntp2){
IPMIMessage ipmiMessage = new IPMIMessage();
if(ntp1==null)ntp1="";
if(ntp2==null)ntp2="";

// Same null handling as the two-server overload.
byte ntp1Length = (byte)ntp1.length();
byte ntp2Length = (byte)ntp2.length();
// Inserts UTCOffset at data[1], shifting everything one place: [0x15][UTCOffset][len1][ntp1
// bytes][ntp2 bytes]. Both overloads use subcommand 0x15, so the controller sees the two forms
// only through their layout.
byte[] data = new byte[3 + ntp1Length + ntp2Length];
data[0] = 0x15;
data[1] = UTCOffset;
data[2] = ntp1Length;
System.arraycopy(ntp1.getBytes(), 0, data, 3, ntp1Length);
System.arraycopy(ntp2.getBytes(), 0, data, 3+ntp1Length, ntp2Length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setBladeModeCommand(byte bladeMode){
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[2];
// Payload is [0x19][bladeMode]; getBladeModeCommand uses the next subcommand, 0x1A.
data[0] = 0x19;
data[1] = bladeMode;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getBladeModeCommand(){
// Payload is [0x1A] alone; getBladeMode returns the first reply byte.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = 0x1A;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x34,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage sendMessageOEMCommand(byte channel, byte[] messageData){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is the channel byte followed by messageData, with no subcommand byte, under command
// 0x42.
byte[] data = new byte[1+messageData.length];
data[0] = channel;
// Forces the top bit on, so channel 1 goes out as 0x81 and a channel already at or above 0x80 is
// unchanged.
data[0]|=0x80;
System.arraycopy(messageData, 0, data, 1, messageData.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x42,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage setEnabledNormalFunctionCommand(boolean isEnabled){
    IPMIMessage ipmiMessage = new IPMIMessage();
    byte[] data = new byte[1];
    // Command 0x40 with a single byte picked by the flag: 0x05 when enabling, 0x06 when disabling.
    if (isEnabled) {
        data[0] = 0x05;
    } else {
        data[0] = 0x06;
    }

    ipmiMessage.setCommandAndData(
            (byte)0xC0,
            (byte)0x40,
            data
    );
    IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
    return resMessage;
}



public IPMIMessage setBladeNameCommand(byte bladeIndex, byte[] bladeName){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x17][bladeIndex][name bytes] with no length prefix, whereas getBladeName expects
// the reply to start with a length byte.
byte[] data = new byte[2+bladeName.length];
data[0] = 0x17;
data[1] = bladeIndex;
System.arraycopy(bladeName, 0, data, 2, bladeName.length);
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getBladeNameCommand(byte bladeIndex){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0x18][bladeIndex]; the reply is length-prefixed.
byte[] data = new byte[2];
data[0] = 0x18;
data[1] = bladeIndex;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x30,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

	public IPMIMessage burstPowerControlCommand(byte type, byte[] bladeIndexes) {
			IPMIMessage ipmiMessage = new IPMIMessage();
			// Payload is [0x1C][type][blade indexes...]; an empty index array sends just the two
			// leading bytes.
			byte[] data = new byte[2+bladeIndexes.length];
			data[0] = 0x1C;
			data[1] = type;
			System.arraycopy(bladeIndexes, 0, data, 2, bladeIndexes.length);
			ipmiMessage.setCommandAndData(
				(byte)0xC0,
				(byte)0x30,
				data
				);
			IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
			return resMessage;
		}

public IPMIMessage getStructureMetaDataCommand(){
// Command 0x36 with subcommand 0xF0; the reply must be exactly 40 bytes for
// DeviceStructureInfoManager.fromRaw to accept it.
IPMIMessage ipmiMessage = new IPMIMessage();
byte[] data = new byte[1];
data[0] = (byte)0xF0;
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x36,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

public IPMIMessage getSystemInfoByBatchCommand(byte type, byte[] offset, byte[] length){
IPMIMessage ipmiMessage = new IPMIMessage();
// Payload is [0xF1][type][offset[0]][offset[1]][length[0]][length[1]]; both arrays need at least
// two bytes and are sent in the order given.
byte[] data = new byte[6];
data[0] = (byte)0xF1;
data[1] = type;
data[2] = offset[0];
data[3] = offset[1];
data[4] = length[0];
data[5] = length[1];
ipmiMessage.setCommandAndData(
(byte)0xC0,
(byte)0x36,
data
);
IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
return resMessage;
}

/**
 * Empty method whose name only separates the request builders above from the decoding wrappers
 * below; calling it does nothing.
 */
public void API_________________________________(){};
/**
 * Returns the first four reply bytes as a new array; a reply with fewer than four data bytes makes
 * System.arraycopy throw instead of the IPMIException used for other failures.
 */
public byte[] detectSIM() throws IPMIException{
IPMIMessage resMessage=detectSIMCommand();
if(resMessage == null){
    throw new IPMIException("call detectSIMCommand failed");
}  
if(resMessage.completionCode == 0){  
byte[] sim = new byte[4];
System.arraycopy(resMessage.data, 0, sim, 0, sim.length);
return sim;
}else{
    // On a nonzero completion code the exception message comes from
    // GlobalDefine.getCompletionCodeString.
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}
 
/**
 * Decoded the same way as detectSIM: four bytes copied from the start of the reply.
 */
public byte[] is3VPowerGood() throws IPMIException{
IPMIMessage resMessage=is3VPowerGoodCommand();
if(resMessage == null){
    throw new IPMIException("call is3VPowerGoodCommand failed");
}  
if(resMessage.completionCode == 0){  
byte[] sim = new byte[4];
System.arraycopy(resMessage.data, 0, sim, 0, sim.length);
return sim;
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * Never throws on a nonzero completion code; it returns 99 then, and also when the first data byte
 * is neither 0 nor 1, so 99 covers both kinds of failure.
 */
public int enableP12V(byte bladeIndex, byte action) throws IPMIException{  
IPMIMessage resMessage=enableP12VCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call enableP12VCommand failed");
}  
if(resMessage.completionCode == 0){
    if(resMessage.data[0]==0)
        return 0;
    else if(resMessage.data[0]==1)
        return 1;
    else
        return 99;
}else{
    return 99;
}
}

/**
 * Returns the raw first reply byte; callers interpret its value.
 */
public byte getPowerRequest(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=getPowerRequestCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call getPowerRequestCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * Returns false for any nonzero completion code and throws only when no reply came back.
 */
public boolean clearPowerRequest(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=clearPowerRequestCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call clearPowerRequestCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Same decoding as getPowerRequest: the first reply byte is returned unchanged.
 */
public byte getKVMRequest(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=getKVMRequestCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call getKVMRequestCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * false on a nonzero completion code, exception only on a missing reply.
 */
public boolean clearKVMRequest(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=clearKVMRequestCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call clearKVMRequestCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Maps completion code 0 to true and every other code to false.
 */
public boolean enableM1KVM(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=enableM1KVMCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call enableM1KVMCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Same mapping as enableM1KVM, using the 0x09 builder.
 */
public boolean enableM2KVM(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=enableM2KVMCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call enableM2KVMCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Sends [0x0A][bladeIndex][0x00] through resetBladeCommand and reports only whether the completion
 * code was 0.
 */
public boolean resetBlade(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=resetBladeCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call resetBladeCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Calls requestRemoteKVMCommand; the exception text names requestKVM rather than the builder.
 */
public boolean requestKVM(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=requestRemoteKVMCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call requestKVM failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Returns the first reply byte as is; a nonzero completion code becomes an exception carrying its
 * text.
 */
public byte isPowerSupplyOnForBlade(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=isPowerSupplyOnForBladeCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call isPowerSupplyOnForBladeCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * Same decoding as isPowerSupplyOnForBlade, using subcommand 0x0C.
 */
public byte getOverheat(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=getOverheatCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call getOverheatCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * true only for completion code 0.
 */
public boolean setBladeUID(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=setBladeUIDCommand(bladeIndex,action);
if(resMessage == null){
    throw new IPMIException("call setBladeUIDCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Returns the first reply byte; how it encodes supply presence is left to callers.
 */
public byte detectPowerSupply() throws IPMIException{
IPMIMessage resMessage=detectPowerSupplyCommand();
if(resMessage == null){
    throw new IPMIException("call detectPowerSupplyCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * Same pattern as detectPowerSupply, using subcommand 0x02 under command 0x31.
 */
public byte getPowerSupplyStatus() throws IPMIException{
IPMIMessage resMessage=getPowerSupplyStatusCommand();
if(resMessage == null){
    throw new IPMIException("call getPowerSupplyStatusCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}
}

/**
 * The parameters are named bladeIndex and action but are forwarded as the supply index and speed
 * bytes.
 */
public boolean setPowerSupplyFanSpeed(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=setPowerSupplyFanSpeedCommand(bladeIndex, action);
if(resMessage == null){
    throw new IPMIException("call setPowerSupplyFanSpeedCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Uses the command 0x37 builder; its exception text names setPowerSupplyFanSpeedCommand.
 */
public boolean testPowerSupplyFanSpeed(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=testPowerSupplyFanSpeedCommand(bladeIndex, action);
if(resMessage == null){
    throw new IPMIException("call setPowerSupplyFanSpeedCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Forwards its two bytes as the supply index and action of the 0x04 builder.
 */
public boolean enablePowerSupply(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=enablePowerSupplyCommand(bladeIndex, action);
if(resMessage == null){
    throw new IPMIException("call enablePowerSupplyCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Hands the whole reply data array to ByteUtility.twoBytesToIntMSB; a nonzero completion code
 * throws a fixed message instead of the completion-code text.
 */
public int getTotalRemainingPower() throws IPMIException{
IPMIMessage resMessage=getTotalRemainingPowerCommand();
if(resMessage == null){
    throw new IPMIException("call getTotalRemainingPowerCommand failed");
}  
if(resMessage.completionCode == 0){  
int remainingPower = ByteUtility.twoBytesToIntMSB(resMessage.data);
return remainingPower;
}else{
    throw new IPMIException("call getTotalRemainingPowerCommand failed");
}
}

/**
 * Unlike the other setters here, a nonzero completion code throws rather than returning false, so
 * a normal return is always true.
 */
public boolean setAllPowerSupplyFanSpeed(byte speed) throws IPMIException{
IPMIMessage resMessage=setAllPowerSupplyFanSpeedCommand(speed);
if(resMessage == null){
    throw new IPMIException("call setAllPowerSupplyFanSpeedCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    throw new IPMIException("call setAllPowerSupplyFanSpeedCommand failed");
}
}



/**
 * Exception text mentions setInfiniBandPowerCommand while the builder called is
 * enableInfiniBandPowerCommand.
 */
public boolean enableInfinibandPower(byte bandIndex, byte action) throws IPMIException{
IPMIMessage resMessage=enableInfiniBandPowerCommand(bandIndex, action);
if(resMessage == null){
    throw new IPMIException("call setInfiniBandPowerCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * true for completion code 0, false otherwise.
 */
public boolean resetInfiniband(byte bandIndex) throws IPMIException{
IPMIMessage resMessage=resetInfiniBandCommand(bandIndex);
if(resMessage == null){
    throw new IPMIException("call resetInfiniBandCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}
}

/**
 * Returns the first reply byte unchanged.
 */
public byte getInfinibandPresent() throws IPMIException{
IPMIMessage resMessage=getInfiniBandPresentCommand();
if(resMessage == null){
    throw new IPMIException("call getInfiniBandPresentCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}    
}

/**
 * Copies the first six reply bytes into a new array; getInfiniBandSensors takes the same reply and
 * scales it instead.
 */
public byte[] getInfinibandAllSensors(byte bandIndex) throws IPMIException{
IPMIMessage resMessage=getInfiniBandAllSensorsCommand(bandIndex);
if(resMessage == null){
    throw new IPMIException("call getInfiniBandAllSensorsCommand failed");
}  
if(resMessage.completionCode == 0){  
byte[] byte6 = new byte[6];
System.arraycopy(resMessage.data, 0, byte6, 0, byte6.length);
return byte6;
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}    
}

/**
 * false on a nonzero completion code, exception on no reply.
 */
public boolean resetGigabitSwitch(byte switchIndex) throws IPMIException{
IPMIMessage resMessage=resetGigabitSwitchCommand(switchIndex);
if(resMessage == null){
    throw new IPMIException("call resetGigabitSwitchCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}   
}

/**
 * true only for completion code 0.
 */
public boolean enableGigabitSwitchPower(byte switchIndex, byte action) throws IPMIException{
IPMIMessage resMessage=enableGigabitSwitchPowerCommand(switchIndex, action);
if(resMessage == null){
    throw new IPMIException("call enableGigabitSwitchPower failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}    
}

/**
 * Returns the first reply byte; nonzero completion codes become an exception with their text.
 */
public byte getGigabitSwitchStatus(byte switchIndex) throws IPMIException{
IPMIMessage resMessage=getGigabitSwitchStatusCommand(switchIndex);
if(resMessage == null){
    throw new IPMIException("call getGigabitSwitchStatusCommand failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}     
}

/**
 * Inner, non-static class, so instances exist only through an enclosing IPMICMMOEMCommand; its
 * fields stay at 0.0 until fromRaw succeeds.
 */
class InfiniBandSensors{
    byte[] raw;
    public double vvdd;
    public double v3_3v_AUX;
    public double v1_8v;
    public double v3_3v;
    public double v1_2v;
    public double temperature;
    public InfiniBandSensors(){
    }
    
    public boolean fromRaw(byte[] raw){
        
        // Accepts exactly six bytes; any other length returns false and leaves every field
        // untouched.
        if(raw.length != 6)return false;
        // Keeps a reference to the caller's array rather than a copy.
        this.raw = raw;
        // Each reading is the raw byte times a full-scale factor over 256: raw[0] = 128 gives
        // 128*3.333/256 = 1.6665.
        vvdd = raw[0]*3.333/256;
        v3_3v_AUX = raw[1]*3.333/256;
        // A factor of 6.66: raw[2] = 128 gives 3.33.
        v1_8v = raw[2]*6.66/256;
        v3_3v = raw[3]*16/256;
        v1_2v = raw[4]*3.6/256;
        // Taken directly from the signed byte with no scaling.
        temperature = raw[5];
        return true;
    }
}


/**
 * Fetches the same reply as getInfinibandAllSensors but passes it to InfiniBandSensors.fromRaw;
 * any length other than six raises "Raw data error".
 */
public InfiniBandSensors getInfiniBandSensors(byte bandIndex) throws IPMIException{
IPMIMessage resMessage=getInfiniBandAllSensorsCommand(bandIndex);
if(resMessage == null){
    throw new IPMIException("call getInfiniBandAllSensorsCommand failed");
}  
if(resMessage.completionCode == 0){
    InfiniBandSensors infiniBandSensors = new InfiniBandSensors();
    if(infiniBandSensors.fromRaw(resMessage.data)){
        return infiniBandSensors;
    }else{
        throw new IPMIException("Raw data error");
    }
}else{
    throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
}      
}

/**
 * true for completion code 0, false otherwise.
 */
public boolean testBladeErrorLED(byte bladeIndex, byte action) throws IPMIException{
IPMIMessage resMessage=testBladeErrorLEDCommand(bladeIndex, action);
if(resMessage == null){
    throw new IPMIException("call testBladeErrorLEDCommand failed");
}  
if(resMessage.completionCode == 0){  
return true;
}else{
    return false;
}       
}

/**
 * Widens the signed first byte to int, so a reply of 0xFF comes back as -1.
 */
public int getCMMSlot() throws IPMIException{
IPMIMessage resMessage = getCMMSlotCommand();
if(resMessage == null){
    throw new IPMIException("call getCMMSlot failed");
}  
if(resMessage.completionCode == 0){  
return resMessage.data[0];
}else{
    throw new IPMIException("return an error data from getCMMSlot");
}        
}

/**
 * Turns the controller's BCD time fields into a formatted local-time string; a nonzero completion
 * code throws a fixed message.
 */
public String getCMMTime() throws IPMIException{
IPMIMessage resMessage = getCMMTimeCommand();
if(resMessage == null){
    throw new IPMIException("call getCMMTime failed");
}  
if(resMessage.completionCode == 0){  
    // The busy check applies only to an eight-byte reply whose last byte is 1; seven-byte replies
    // go straight to decoding.
    if(resMessage.data.length==8){
        if(resMessage.data[7]==1){
            throw new IPMIException("Cannot get CMM time! CMM is busy for time synchronization. \nPlease retry later.");
        }
    }
    // Each field goes through ByteUtility.bcdToInt; the order sec, min, hr, weekday, date, month,
    // year matches what SetCMMTimeCommand writes.
    int sec = ByteUtility.bcdToInt(resMessage.data[0]);
    int min = ByteUtility.bcdToInt(resMessage.data[1]);
    int hr = ByteUtility.bcdToInt(resMessage.data[2]);
    
    //hr is military time    
    int WeekDay = ByteUtility.bcdToInt(resMessage.data[3]);
    int date = ByteUtility.bcdToInt(resMessage.data[4]);
    // Subtracts one because Calendar.MONTH counts from 0, so a month field of 1 becomes 0 for
    // January.
    int month = ByteUtility.bcdToInt(resMessage.data[5])-1;           
    // Only two digits are stored; the Calendar year is formed as 2000 plus this value.
    int year = ByteUtility.bcdToInt(resMessage.data[6]);
    
    
    // getInstance starts from the current time, and only the six fields below are overwritten, so
    // milliseconds keep their current value.
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, 2000+year);    
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DAY_OF_MONTH, date);    
    c.set(Calendar.HOUR_OF_DAY, hr);
    c.set(Calendar.MINUTE, min);
    c.set(Calendar.SECOND, sec);
    
    // HH gives a 24-hour hour, matching the hour field read from the reply.
    SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    String dateStr = f.format(c.getTime());
    return dateStr;
}else{
    throw new IPMIException("return an error data from getCMMTime");
}        
}

/**
 * Decodes the same reply as getCMMTime into a Calendar instead of a string; it reads only the
 * first seven bytes and does not examine an eighth.
 */
public Calendar getCMMTimeByCalendar() throws IPMIException{
    IPMIMessage resMessage = getCMMTimeCommand();
    if(resMessage == null){        
        throw new IPMIException("call getCMMTime failed");
    }  
    if(resMessage.completionCode == 0){        
        int sec = ByteUtility.bcdToInt(resMessage.data[0]);
        int min = ByteUtility.bcdToInt(resMessage.data[1]);
        int hr = ByteUtility.bcdToInt(resMessage.data[2]);

        //hr is military time    
        int WeekDay = ByteUtility.bcdToInt(resMessage.data[3]);
        int date = ByteUtility.bcdToInt(resMessage.data[4]);
        // Same zero-based month adjustment as getCMMTime.
        int month = ByteUtility.bcdToInt(resMessage.data[5])-1;           
        int year = ByteUtility.bcdToInt(resMessage.data[6]);    

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2000+year);    
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, date);    
        c.set(Calendar.HOUR_OF_DAY, hr);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, sec);   
        return c;
    }else{
        throw new IPMIException("return an error data from getCMMTime");
    }        
}


/**
 * 
 * @param c
 * @return true when the BMC accepted the time
 * @throws IPMIException 
 */
public boolean setCMMTime(Calendar c) throws IPMIException{
int year = c.get(Calendar.YEAR);
// Every field is converted with ByteUtility.intToBCD before sending, the inverse of the bcdToInt
// calls in getCMMTime.
byte sec = ByteUtility.intToBCD(c.get(Calendar.SECOND));
byte min = ByteUtility.intToBCD(c.get(Calendar.MINUTE));
byte hr = ByteUtility.intToBCD(c.get(Calendar.HOUR_OF_DAY));
// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is sent in that numbering.
byte day = ByteUtility.intToBCD(c.get(Calendar.DAY_OF_WEEK));
byte date = ByteUtility.intToBCD(c.get(Calendar.DATE));
// Adds one to undo Calendar's zero-based month, so January goes out as 1.
byte month = ByteUtility.intToBCD(c.get(Calendar.MONTH)+1);
// Sends the year as an offset from 2000.
byte year2 = (byte)ByteUtility.intToBCD(c.get(Calendar.YEAR)-2000);

IPMIMessage resMessage=SetCMMTimeCommand(year2, month, date, day, hr, min, sec);
if(resMessage == null){
    throw new IPMIException("call setCMMTime failed");
}  
    if(resMessage.completionCode == 0){  
        return true;
        }else{
        throw new IPMIException("return an error data from setCMMTime");
    }   
}

/**
 * Validates with IPMILanCommand.isIPAddress, then splits on dots; the loop demands four tokens and
 * ignores any beyond the fourth.
 */
public boolean setGBIP(byte gbIndex, String ip) throws IPMIException{
byte[] data = new byte[4];
if(!IPMILanCommand.isIPAddress(ip)){
    throw new IPMIException("IP format error!");
}
StringTokenizer st = new StringTokenizer(ip,".");
for(int i=0;i<4;i++){
    if(st.hasMoreTokens()){
        // parseInt then a byte cast keeps the bit pattern: "200" becomes (byte)-56, which is 0xC8
        // on the wire.
        data[i]=(byte)Integer.parseInt(st.nextToken());
    }else{
        throw new IPMIException("IP format error!");
    }
}
// The four bytes fit the fixed six-byte layout of setGBIPCommand exactly.
IPMIMessage resMessage=setGBIPCommand(gbIndex, data);
if(resMessage == null){
    throw new IPMIException("call Set GB IP failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}        
}

/**
 * Same parsing as setGBIP, using the same address check for the mask.
 */
public boolean setGBNetMask(byte gbIndex, String netMask) throws IPMIException{
byte[] data = new byte[4];
if(!IPMILanCommand.isIPAddress(netMask)){
    throw new IPMIException("netmask format error!");
}
StringTokenizer st = new StringTokenizer(netMask,".");
for(int i=0;i<4;i++){
    if(st.hasMoreTokens()){
        data[i]=(byte)Integer.parseInt(st.nextToken());
    }else{
        throw new IPMIException("netmask format error!");
    }
}
IPMIMessage resMessage=setGBNetMaskCommand(gbIndex, data);
if(resMessage == null){
    throw new IPMIException("call Set GB Netmask failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}    
}

/**
 * Same parsing as setGBIP for the gateway.
 */
public boolean setGBGateway(byte gbIndex, String gateway) throws IPMIException{
byte[] data = new byte[4];
if(!IPMILanCommand.isIPAddress(gateway)){
    throw new IPMIException("gateway format error!");
}
StringTokenizer st = new StringTokenizer(gateway,".");
for(int i=0;i<4;i++){
    if(st.hasMoreTokens()){
        data[i]=(byte)Integer.parseInt(st.nextToken());
    }else{
        throw new IPMIException("gateway format error!");
    }
}
IPMIMessage resMessage=setGBGateWayCommand(gbIndex, data);
if(resMessage == null){
    throw new IPMIException("call Set GB gateway failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}   
}

/**
 * getBytes uses the platform default charset, and the builder adds a length prefix equal to the
 * byte count.
 */
public boolean setGBUsername(byte gbIndex, String username) throws IPMIException{
byte[] data = username.getBytes();
IPMIMessage resMessage=setGBUsernameCommand(gbIndex, data);
if(resMessage == null){
    throw new IPMIException("call Set GB username failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}   
}

/**
 * Same encoding as setGBUsername, using subcommand 0x09.
 */
public boolean setGBPassword(byte gbIndex, String password) throws IPMIException{
byte[] data = password.getBytes();
IPMIMessage resMessage=setGBPasswordCommand(gbIndex, data);
if(resMessage == null){
    throw new IPMIException("call Set GB password failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}   
}

/**
 * Sends plain binary values, unlike setCMMTime, which BCD-encodes each field.
 */
public boolean setGBTime(byte gbIndex, Calendar c) throws IPMIException{
byte sec = (byte)c.get(Calendar.SECOND);
byte min = (byte)c.get(Calendar.MINUTE);
byte hour = (byte)c.get(Calendar.HOUR_OF_DAY);
// Calendar numbering again: 1 for Sunday through 7 for Saturday.
byte day = (byte)c.get(Calendar.DAY_OF_WEEK);
byte date = (byte)c.get(Calendar.DATE);
byte month = (byte)(c.get(Calendar.MONTH)+1);
int yyyy = c.get(Calendar.YEAR);
byte year = 0;
byte centry = 0;
// Splits the four-digit year into century and year: a year of 2000 + n gives century 20 and year
// n, and 1900 + n gives 19 and n.
if(yyyy>=2000){
    centry = 20;
    year = (byte)(yyyy-2000);
}else{
    centry = 19;
    year = (byte)(yyyy-1900);
}
IPMIMessage resMessage=setGBTimeCommand(gbIndex, sec, min, hour, day, date, month,year,centry);
if(resMessage == null){
    throw new IPMIException("call Set GB time failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}   
}

/**
 * true for completion code 0, false otherwise.
 */
public boolean setGBCommit(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=setGBCommitCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call set GB Commit failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}     
}

/**
 * true only when the controller accepts the mode byte.
 */
public boolean setGBIPMode(byte gbIndex, byte mode) throws IPMIException{
IPMIMessage resMessage=setGBIPModeCommand(gbIndex,mode);
if(resMessage == null){
    throw new IPMIException("call set GB IP Mode failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}     
}
    
/**
 * Same completion-code mapping as setGBCommit.
 */
public boolean setGBResetToDefault(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=setGBResetToDefaultCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call set GB reset to default failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}     
}    
            
/**
 * true for completion code 0, false otherwise.
 */
public boolean setGBBootUpImage(byte gbIndex, byte imageIndex) throws IPMIException{
IPMIMessage resMessage=setGBBootUpImageCommand(gbIndex, imageIndex);
if(resMessage == null){
    throw new IPMIException("call set GB Boot Up Image failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}     
} 

/**
 * Same mapping; it does not wait for the switch to come back.
 */
public boolean setGBRestart(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=setGBRestartCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call set GB Restart failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    return false;
}     
}
    
/**
 * The mode is at reply byte 1; byte 0 is skipped as in the other gigabit switch getters.
 */
public byte getGBIPMode(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBIPModeCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB IP Mode failed 1");
}  
if(resMessage.completionCode == 0){
    return resMessage.data[1];
}else{
    throw new IPMIException("call get GB IP Mode failed 2");
}     
}

/**
 * Returns reply byte 1, matching getGBIPMode's layout.
 */
public byte getGBBootUpImage(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBBootUpImageCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB Boot Up Image failed");
}  
if(resMessage.completionCode == 0){
    return resMessage.data[1];
}else{
    throw new IPMIException("call get GB Boot Up Image failed");
}     
}             

public String getGBIP(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBIPCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB IP failed");
}  
if(resMessage.completionCode == 0){
    // The first reply byte is read as a length and not used; the four octets follow at bytes 1 to
    // 4.
    byte length = resMessage.data[0];
    // Masking with 0xFF turns the signed byte into 0 to 255: a byte of -56 prints as 200.
    int p1=(((int)resMessage.data[1])&0xFF);
    int p2=(((int)resMessage.data[2])&0xFF);
    int p3=(((int)resMessage.data[3])&0xFF);
    int p4=(((int)resMessage.data[4])&0xFF);
    String ip = ""+p1+"."+p2+"."+p3+"."+p4;
    return ip;
}else{
    throw new IPMIException("call get GB IP failed");
}     
}    
public String getGBNetMask(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBNetMaskCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB NetMask failed");
}  
if(resMessage.completionCode == 0){
    // Same layout and masking as getGBIP.
    byte length = resMessage.data[0];
    int p1=(((int)resMessage.data[1])&0xFF);
    int p2=(((int)resMessage.data[2])&0xFF);
    int p3=(((int)resMessage.data[3])&0xFF);
    int p4=(((int)resMessage.data[4])&0xFF);
    String ip = ""+p1+"."+p2+"."+p3+"."+p4;
    return ip;
}else{
    throw new IPMIException("call get GB NetMask failed");
}     
}     
public String getGBGateway(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBGatewayCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB Gateway failed");
}  
if(resMessage.completionCode == 0){
    // Same layout and masking as getGBIP.
    byte length = resMessage.data[0];
    int p1=(((int)resMessage.data[1])&0xFF);
    int p2=(((int)resMessage.data[2])&0xFF);
    int p3=(((int)resMessage.data[3])&0xFF);
    int p4=(((int)resMessage.data[4])&0xFF);
    String ip = ""+p1+"."+p2+"."+p3+"."+p4;
    return ip;
}else{
    throw new IPMIException("call get GB Gateway failed");
}     
}     
public String getGBUsername(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBUsernameCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB username failed");
}  
if(resMessage.completionCode == 0){
    // The first reply byte sets how many of the following bytes make the name.
    byte length = resMessage.data[0];

    byte[] data = new byte[length];
    System.arraycopy(resMessage.data, 1, data, 0, data.length);
    // Decoded with the platform default charset, the same one setGBUsername encodes with.
    return new String(data);
}else{
    throw new IPMIException("call get GB username failed");
}     
}
public String getGBPassword(byte gbIndex) throws IPMIException{
IPMIMessage resMessage=getGBPasswordCommand(gbIndex);
if(resMessage == null){
    throw new IPMIException("call get GB password failed");
}  
if(resMessage.completionCode == 0){
    // Same length-prefixed layout as getGBUsername.
    byte length = resMessage.data[0];

    byte[] data = new byte[length];
    System.arraycopy(resMessage.data, 1, data, 0, data.length);
    return new String(data);
}else{
    throw new IPMIException("call get GB password failed");
}     
}    


public Calendar getGBTime(byte gbIndex) throws IPMIException{
    IPMIMessage resMessage = getGBTimeCommand(gbIndex);
    if (resMessage == null) {
        throw new IPMIException("call get GB time failed");
    }
    if (resMessage.completionCode == 0) {
        // Rejects an empty reply; otherwise the nine bytes from the length byte to the century are
        // read in the order setGBTimeCommand sends them.
        if (resMessage.data.length == 0) {
            throw new IPMIException("GB Time data error. Length = 0");
        }
        byte length = resMessage.data[0];

        byte sec = resMessage.data[1];
        byte min = resMessage.data[2];
        byte hour = resMessage.data[3];
        byte day = resMessage.data[4];
        byte date = resMessage.data[5];
        byte month = resMessage.data[6];
        byte year = resMessage.data[7];
        byte century = resMessage.data[8];

        Calendar c = Calendar.getInstance();

        // Rebuilds the full year as century*100 + year (20 and n give 2000 + n) and subtracts one
        // from the month for Calendar; milliseconds keep the current time's value.
        c.set(century * 100 + year, month - 1, date, hour, min, sec);

        return c;
    } else {
        throw new IPMIException("call get GB time failed");
    }
}

public String getCMMOtherIP() throws IPMIException{
IPMIMessage resMessage=getOtherCMMIPCommand();
if(resMessage == null){
    throw new IPMIException("call get CMM other IP failed");
}  
if(resMessage.completionCode == 0){
    // Unlike the gigabit switch getters, the octets start at reply byte 0 with no length byte;
    // each is masked to 0 to 255.
    String ip = "" + (resMessage.data[0]&0xFF) + "." + (resMessage.data[1]&0xFF) + "." + (resMessage.data[2]&0xFF) + "." + (resMessage.data[3]&0xFF);
    return ip;
}else{
    throw new IPMIException("call get CMM other IP failed");
}     
}   

/**
 * A nonzero completion code throws rather than returning false.
 */
public boolean gracefulPowerDownBlade(byte bladeIndex) throws IPMIException{
IPMIMessage resMessage=gracefulPowerDownBladeCommand(bladeIndex);
if(resMessage == null){
    throw new IPMIException("call graceful shutdown failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    throw new IPMIException("call graceful shutdown failed");
}     
}  

/**
 * A nonzero completion code throws, so a normal return is always true.
 */
public boolean setFanControlMode(byte mode) throws IPMIException{
IPMIMessage resMessage=setFanControlModeCommand(mode);
if(resMessage == null){
    throw new IPMIException("call set Fan Control Mode failed");
}  
if(resMessage.completionCode == 0){
    return true;
}else{
    throw new IPMIException("call set Fan Control Mode failed");
}     
}

/**
 * Returns the first reply byte; compare it with FAN_CONTROL_MODE_AUTOMATIC or
 * FAN_CONTROL_MODE_MANUAL.
 */
public byte getFanControlMode() throws IPMIException{
IPMIMessage resMessage=getFanControlModeCommand();
if(resMessage == null){
    throw new IPMIException("call get Fan Control Mode failed");
}  
if(resMessage.completionCode == 0){
    return resMessage.data[0];
}else{
    throw new IPMIException("call get Fan Control Mode failed");
}     
}

/**
0x00 Local time
0x01 NTP Time
**/
public byte getCMMTimeSyncMode() throws IPMIException{
// Returns the raw first reply byte; the class constants CMM_TIME_MODE_LOCAL_TIME and
// CMM_TIME_MODE_NTP hold the two documented values.
IPMIMessage resMessage=getCMMTimeSyncModeCommand();
if(resMessage == null){
    throw new IPMIException("call getCMMTimeSyncModeCommand failed");
}  
if(resMessage.completionCode == 0){
    return resMessage.data[0];
}else{
    throw new IPMIException("call getCMMTimeSyncModeCommand failed");
}     
}

public boolean isCMMSupportIPMB() throws IPMIException{
IPMIMessage resMessage=isCMMSupportIPMBCommand();
if(resMessage == null){
    throw new IPMIException("call isCMMSupportIPMB failed");
}  
if(resMessage.completionCode == 0){
    // Only the value 1 means true; 0 and every other byte give false.
    if(resMessage.data[0]==1)
        return true;
    else
        return false;
}else{
    throw new IPMIException("call isCMMSupportIPMB failed");
}     
}

/**
 * 
 * @param bladeBits byte[2]
 */
public boolean checkIfEnoughPowerForBlades(byte[] bladeBits) throws IPMIException{
    // The array is passed straight to the builder, which reads its first two bytes.
    IPMIMessage resMessage=checkIfEnoughPowerForBladesCommand(bladeBits);
    if(resMessage == null){
      throw new IPMIException("call checkIfEnoughPowerForBlades failed");
    }  
    if(resMessage.completionCode == 0){
        // Only a first reply byte of 1 counts as enough power.
        if(resMessage.data[0]==1)
            return true;
        else
            return false;
    }else{
        throw new IPMIException("call checkIfEnoughPowerForBlades failed");
    }    
}

    /**
     * Plain holder filled by getPowerConsumptionStatus; the fields are declared in a different
     * order from the reply layout.
     */
    public class PowerConsumptionStatus{
        public int totalPower;
        public int serverBladePowerReserved;
        public int peripheralPowerReserved;
    }

    /**
     * Unlike the other getters, a nonzero completion code returns null instead of throwing, so
     * callers must check for null.
     */
    public PowerConsumptionStatus getPowerConsumptionStatus() throws IPMIException{
        IPMIMessage resMessage=getPowerConsumptionStatusCommand();
        if(resMessage == null){
          throw new IPMIException("call readPowerConsumptionStatusCommand failed");
        }  
        if(resMessage.completionCode == 0){    

            PowerConsumptionStatus p = new PowerConsumptionStatus();

            // Each value is two reply bytes combined by ByteUtility.twoBytesToIntMSB: bytes 0 and
            // 1 give total power, 2 and 3 the peripheral reserve, 4 and 5 the blade reserve.
            p.totalPower = ByteUtility.twoBytesToIntMSB(
                    new byte[]{resMessage.data[0],resMessage.data[1]});

            p.peripheralPowerReserved = ByteUtility.twoBytesToIntMSB(
                    new byte[]{resMessage.data[2],resMessage.data[3]});

            p.serverBladePowerReserved = ByteUtility.twoBytesToIntMSB(
                    new byte[]{resMessage.data[4],resMessage.data[5]});

            return p;
        }  
    return null;
    }   
    
    /**
     * Wraps the reply array without copying and decodes fixed offsets on demand: byte 0 ready
     * flag, 1 signature, 2 power, 3 and 4 CPU identity, 5 CPU count, 6 speed, 7 memory, 8 DIMMs, 9
     * memory speed code, 10 LAN count with a flag bit, 11 to 16 MAC, 17 onward serial.
     */
    public class BladeHWInfo{
        byte[] raw;
        public BladeHWInfo(byte[] raw)        {
            this.raw = raw;
        }
        public boolean isDataReady(){
            // Only bit 0 of byte 0 is tested; while it is clear, every getter that checks it
            // returns "unknown".
            return (raw[0]&0x01)==1;
        }
        public String getSignature(){
            if(!isDataReady())return "unknown";
            // Formats the signature byte as hex via ByteUtility.byteToHex; the same byte drives
            // the CPU and memory branches below.
            return ByteUtility.byteToHex(raw[1]);
        }
        public String getPowerConsumption(){
            if(!isDataReady())return "unknown";
            // Power is counted in steps of 25 W: raw[2] = 8 gives "200W".
            return ""+(raw[2]*25)+"W";
        }
        public String getCPUID(){
            if(!isDataReady())return "unknown";
            // The signature test runs first, so a listed raw[1] returns its name whatever raw[3]
            // and raw[4] hold.
            if(raw[1] == (byte)0xB2 ||
                raw[1] == (byte)0xB6 ||
                    raw[1] == (byte)0xBC
            ){
                    return "AMD Opteron";
            }
            // Each later test matches the pair raw[3], raw[4] exactly, and the first matching pair
            // returns its name.
            if(raw[3] == (byte)0x61 && raw[4] == (byte)0x0F)return "Dempsey B0";
            if(raw[3] == (byte)0x62 && raw[4] == (byte)0x0F)return "Dempsey B1";
            if(raw[3] == (byte)0x63 && raw[4] == (byte)0x0F)return "Dempsey B2";
            if(raw[3] == (byte)0x64 && raw[4] == (byte)0x0F)return "Dempsey C1";
            if(raw[3] == (byte)0x65 && raw[4] == (byte)0x0F)return "Dempsey D0";
            if(raw[3] == (byte)0xF6 && raw[4] == (byte)0x06)return "Woodcrest B2";
            if(raw[3] == (byte)0xFB && raw[4] == (byte)0x06)return "Woodcrest/Clovertown G0";
            if(raw[3] == (byte)0xF7 && raw[4] == (byte)0x06)return "Clovertown B3";
            if(raw[3] == (byte)0x76 && raw[4] == (byte)0x06)return "Harpertown/Wolfdale-DP C0";
            if(raw[3] == (byte)0x7A && raw[4] == (byte)0x06)return "Harpertown/Wolfdale-DP E0";
            
            //Nehalem / Westmere
            if(raw[3] == (byte)0xA4 && raw[4] == (byte)0x06)return "Nehalem-EP C1";
            if(raw[3] == (byte)0xA5 && raw[4] == (byte)0x06)return "Nehalem-EP D0";
            if(raw[3] == (byte)0xC0 && raw[4] == (byte)0x06)return "Westmere";
            if(raw[3] == (byte)0xC1 && raw[4] == (byte)0x06)return "Westmere";
            if(raw[3] == (byte)0xC2 && raw[4] == (byte)0x06)return "Westmere";
            if(raw[3] == (byte)0xC3 && raw[4] == (byte)0x06)return "Westmere";
            
            
            
            if(raw[3] == (byte)0xA0 && raw[4] == (byte)0x06)return "Nehalem-EP";
            if(raw[3] == (byte)0xA1 && raw[4] == (byte)0x06)return "Nehalem-EP";
            if(raw[3] == (byte)0xA2 && raw[4] == (byte)0x06)return "Nehalem-EP";
            if(raw[3] == (byte)0xA3 && raw[4] == (byte)0x06)return "Nehalem-EP";
            
            if(raw[3] == (byte)0x90 && raw[4] == (byte)0x0F)return "AMD G34";
            if(raw[3] == (byte)0x91 && raw[4] == (byte)0x0F)return "AMD G34";
            

            
            //Sandy Bridge
            if(raw[3] == (byte)0xD1 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD2 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD3 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD4 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD5 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD6 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD7 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD8 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xD9 && raw[4] == (byte)0x06)return "Sandy Bridge";
            if(raw[3] == (byte)0xDA && raw[4] == (byte)0x06)return "Sandy Bridge";
            
            
            // Reached when neither the signature nor any listed pair matches.
            return "undefined";
        }
        public String getNumberOfCPUInstalled(){
            if(!isDataReady())return "unknown";
            // Prints the signed byte directly.
            return ""+raw[5];
        }
        public String getCPUSpeeed(){
            if(!isDataReady())return "unknown";
            // Tenths of a gigahertz with at least two decimals: raw[6] = 25 gives "2.50Ghz".
            DecimalFormat d = new DecimalFormat("#.##");
            d.setMinimumFractionDigits(2);
            return d.format(raw[6]/10.0)+"Ghz";
        }

        public String getMemorySize(){
            if(!isDataReady())return "unknown";
            String sizeStr = "";
            // For these eight signatures, raw[7] counts 256 MB units: 16 gives "4096MB".
            if(raw[1] == (byte)0xB1 ||
                    raw[1] == (byte)0xB2 ||
                        raw[1] == (byte)0xB3 ||  
                            raw[1] == (byte)0xB4||
                                raw[1] == (byte)0xB5 ||
                                    raw[1] == (byte)0xB6 ||
                                          raw[1] == (byte)0xB7 ||  
                                            raw[1] == (byte)0xB8
                    ){
                sizeStr = ((raw[7]&0xFF) * 256) + "MB";
            }else{
                // Bit 7 of raw[10] selects the wider format; the same bit is masked off when
                // counting LANs.
                if(((byte)(raw[10]&0x80)) == (byte)0x80){
                    try{
                        // Builds a 16-bit count from raw[27] as the high byte and raw[7] as the
                        // low byte, in half-gigabyte units: 1 and 0 give 256 * 0.5 = "128GB", and
                        // 0 and 5 give "2.5GB".
                        int value = (raw[27]&0xFF);
                        value = value<<8;
                        value += (raw[7]&0xFF);
                        double size = value * 0.5;

                        // Whole sizes print without a decimal point; halves keep ".5".
                        if(Math.floor(size) == size){
                            sizeStr = ((int)size) + "GB";
                        }else{
                            sizeStr = size + "GB";
                        }
                    }catch(ArrayIndexOutOfBoundsException ex){
                        // A reply too short to hold raw[27] falls back to 512 MB units, the same
                        // result as the branch without the flag.
                        sizeStr =  (raw[7]&0xFF) * 512  + "MB";
                    }
                    
                }else{
                    // Without the flag bit, raw[7] counts 512 MB units: 8 gives "4096MB".
                    sizeStr =  (raw[7]&0xFF) * 512  + "MB";
                }
            }           
            return sizeStr;
        }
        public String getNumberOfDIMMsInstalled(){
            if(!isDataReady())return "unknown";
            // Printed as the signed byte value.
            return ""+raw[8];
        }
        public String getMemorySpeed(){
            if(!isDataReady())return "unknown";
            String speed =null;
            // Codes 0 to 6 map to fixed speed strings; any other value gives "undefined".
            switch(raw[9]){
                case 0    : speed =  "533Mhz"; break;
                case 1:  speed =   "667Mhz";break; 
                case 2:  speed =   "800Mhz";break;
                case 3:  speed =   "1066Mhz";break;
                case 4:  speed =   "1333Mhz";break;
                case 5:  speed =   "1600Mhz";break;
                case 6:  speed =   "1866Mhz";break;
                default: speed =  "undefined";break;
            }
            return speed;
        }
        public String getNumberOfOnboardLan(){
            // Masks off bit 7, which getMemorySize uses as a flag: raw[10] = 0x82 reports "2". A
            // zero byte reports "unknown".
            if(!isDataReady() || raw[10]==0)return "unknown";
            return ""+(byte)(raw[10]&0x7F);
        }
        public int getNumberOfOnboardLanValue(){
            // Returns the unmasked signed byte, so with bit 7 set the value is negative and this
            // returns 0; toFormatString then prints no LAN lines.
            if(!isDataReady() ||raw[10]<=0)return 0;
            return raw[10];
        }
        /**
         * The first five octets are fixed and only the last one gets lanIndex added: raw[16] =
         * 0x10 with lanIndex 1 gives 0x11. Nothing checks lanIndex against the LAN count.
         */
        public String getMAC(int lanIndex){
            if(!isDataReady())return "unknown";
            return ""+ByteUtility.byteToHex(raw[11])+":"+
                ByteUtility.byteToHex(raw[12])+":"+
                ByteUtility.byteToHex(raw[13])+":"+
                ByteUtility.byteToHex(raw[14])+":"+
                ByteUtility.byteToHex(raw[15])+":"+
                ByteUtility.byteToHex((byte)(raw[16]+lanIndex));
        }
        
        public String getMBSerialNumber(){
            // Returns null for replies shorter than 26 bytes; otherwise every byte from offset 17
            // to the end becomes the serial string in the default charset.
            if(raw.length < 26)return null;
            byte[] serial = new byte[raw.length - 17];
            System.arraycopy(raw, 17, serial, 0, raw.length - 17);
            return new String(serial);
        }
        
        /**
         * Human-readable summary that lists one MAC per onboard LAN, but only when
         * getNumberOfOnboardLanValue is positive.
         */
        public String toFormatString(){
            String retStr = "MB ID           = "+getSignature()+"\n"+
        "Pwr Consumption = "+this.getPowerConsumption()+"\n"+
        "CPUs            = "+getNumberOfCPUInstalled()+"\n"+
        "CPU Type        = "+getCPUID()+"\n"+
        "CPU Speed       = "+getCPUSpeeed()+"\n"+
        "DIMMs           = "+this.getNumberOfDIMMsInstalled()+"\n"+
        "Memory Size     = "+this.getMemorySize()+"\n"+
        "Memory Speed    = "+getMemorySpeed()+"\n";
            if(getNumberOfOnboardLanValue()>0){
                retStr +=            "LANs            = "+getNumberOfOnboardLan()+"\n";
                // getMAC(i) numbers the LANs from 1 in the output while passing the zero-based
                // index.
                for(int i=0;i<getNumberOfOnboardLanValue();i++){
                    retStr +=            "LAN "+(i+1)+" MAC       = "+getMAC(i)+"\n";// LAN MAC
                }                
            }    
            retStr +=   "MB SN           = "+getMBSerialNumber()+"\n";//MB Serial Number              
            return retStr;
        }
        @Override
        public String toString(){
        // Unlike toFormatString, always prints two MAC lines whatever the LAN count and appends
        // the raw reply in hex.
        String retStr = "Signature       = "+getSignature()+"\n"+
        "Pwr Consumption = "+this.getPowerConsumption()+"\n"+
        "CPUID           = "+getCPUID()+"\n"+
        "CPUs            = "+getNumberOfCPUInstalled()+"\n"+
        "CPU Speed       = "+getCPUSpeeed()+"\n"+
        "Memory Size     = "+this.getMemorySize()+"\n"+
        "DIMMs           = "+this.getNumberOfDIMMsInstalled()+"\n"+
        "Memory Speed    = "+getMemorySpeed()+"\n"+
        "LANs            = "+getNumberOfOnboardLan()+"\n"+
            "LAN 1 MAC       = "+getMAC(0)+"\n"+
            "LAN 2 MAC       = "+getMAC(1)+"\n"+
            "MB serial No    = "+getMBSerialNumber()+"\n"+
            "Raw             = "+ByteUtility.bytesToHex(raw);
            
            return retStr;
        }
    }
    
    /**
     * Wraps the reply data directly in BladeHWInfo; no length or ready-flag check happens here, so
     * the accessors decide.
     */
    public BladeHWInfo getBladeHWInfo(byte bladeIndex) throws IPMIException{
        IPMIMessage resMessage=getBladeHWInfoCommand(bladeIndex);
        if(resMessage == null){
          throw new IPMIException("call getBladeHWInfoCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            BladeHWInfo bladeHWInfo = new BladeHWInfo(resMessage.data);
            return bladeHWInfo;
        }else{
            throw new IPMIException("call getBladeHWInfoCommand failed");
        }      
    }    
  
    /**
     * Returns false on a nonzero completion code; the mode byte follows the 'F' and 'R' bytes in
     * the request.
     */
    public boolean setBladeReduceOrFullPower(byte mode) throws IPMIException{
    IPMIMessage resMessage=setBladeReduceOrFullPowerCommand(mode);
    if(resMessage == null){
      throw new IPMIException("call setReduceOrFullPower failed");
    }  
    if(resMessage.completionCode == 0){
        return true;
    }else{
        return false;
    }
    
    }
    
    /**
     * Both a nonzero completion code and a reply that KeyBoardMouseSetting.fromRaw rejects end at
     * the same exception.
     */
    public KeyBoardMouseSetting getKeyBoardMouseSetting() throws IPMIException{
        IPMIMessage resMessage=getKeyboardMouseSettingCommand();
        if(resMessage == null){
          throw new IPMIException("call getKeyboardMouseSettingCommand failed");
        }  
        if(resMessage.completionCode == 0){ 
            KeyBoardMouseSetting km = new KeyBoardMouseSetting();
            boolean result = km.fromRaw(resMessage.data);
            if(result){
                return km;
            }
        }
        throw new IPMIException("call getKeyboardMouseSettingCommand failed");
    }  
    
    /**
     * The request payload comes from km.toRaw(); a nonzero completion code throws.
     */
    public boolean setKeyBoardMouseSetting(KeyBoardMouseSetting km) throws IPMIException{
        IPMIMessage resMessage=setKeyboardMouseSettingCommand(km.toRaw());
        if(resMessage == null){
          throw new IPMIException("call setKeyboardMouseSettingCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return true;
        }
        throw new IPMIException("call setKeyboardMouseSettingCommand failed");
    }    
    
    /**
     * Returns the offset as a signed byte, so offsets below zero arrive negative.
     */
    public byte getUTCOffset() throws IPMIException{
        IPMIMessage resMessage=getUTCOffsetCommand();
        if(resMessage == null){
          throw new IPMIException("call getUTCOffsetCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return resMessage.data[0];
        }
        throw new IPMIException("call getUTCOffsetCommand failed");
    }
    
    /**
     * A nonzero completion code throws, so a normal return is always true.
     */
    public boolean setUTCOffset(byte offset) throws IPMIException{
        IPMIMessage resMessage=setUTCOffsetCommand(offset);
        if(resMessage == null){
          throw new IPMIException("call setUTCOffsetCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return true;
        }
        throw new IPMIException("call setUTCOffsetCommand failed");
    }
    
    public String getNTPServerPrimary() throws IPMIException{
        IPMIMessage resMessage=getNTPServerPrimaryCommand();
        if(resMessage == null){
          throw new IPMIException("call getNTPServerPrimaryCommand failed");
        }  
        if(resMessage.completionCode == 0){ 
            //a single 0x01 byte means the CMM is busy synchronizing time
            if(resMessage.data.length == 1){
                if(resMessage.data[0]==1){
                    throw new IPMIException("CMM is busy for time synchronization. Please retry later.");
                }
            }
            // Any other reply, including an empty one, becomes the server name in the default
            // charset with no trimming.
            return new String(resMessage.data);
        }
        throw new IPMIException("call getNTPServerPrimaryCommand failed");
    }
    
    public String getNTPServerSecondary() throws IPMIException{
        IPMIMessage resMessage=getNTPServerSecondaryCommand();
        if(resMessage == null){
          throw new IPMIException("call getNTPServerSecondaryCommand failed");
        }  
        if(resMessage.completionCode == 0){   
            //a single 0x01 byte means the CMM is busy synchronizing time
            if(resMessage.data.length == 1){
                if(resMessage.data[0]==1){
                    throw new IPMIException("CMM is busy for time synchronization. Please retry later.");
                }
            }            
            // Same decoding as getNTPServerPrimary.
            return new String(resMessage.data);
        }
        throw new IPMIException("call getNTPServerSecondaryCommand failed");
    }
    
    /**
     * Encoding is left to the builder, which sends the default-charset bytes with no length
     * prefix.
     */
    public boolean setNTPServerPrimary(String server) throws IPMIException{
        IPMIMessage resMessage=setNTPServerPrimaryCommand(server);
        if(resMessage == null){
          throw new IPMIException("call setNTPServerPrimaryCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return true;
        }
        throw new IPMIException("call setNTPServerPrimaryCommand failed");
    }
    
    /**
     * Same as setNTPServerPrimary with subcommand 0x11.
     */
    public boolean setNTPServerSecondary(String server) throws IPMIException{
        IPMIMessage resMessage=setNTPServerSecondaryCommand(server);
        if(resMessage == null){
          throw new IPMIException("call setNTPServerSecondaryCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return true;
        }
        throw new IPMIException("call setNTPServerSecondaryCommand failed");               
    }
    

    
    /**
     * Sends the subcommand alone; a nonzero completion code throws.
     */
    public boolean setNTPMode() throws IPMIException{
        IPMIMessage resMessage=setNTPModeCommand();
        if(resMessage == null){
          throw new IPMIException("call setNTPModeCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return true;
        }
        throw new IPMIException("call setNTPModeCommand failed");  
    }
    
    /**
     * Uses the three-argument builder, so the offset and both server names go in a single 0x15
     * request; null names become empty.
     */
    public boolean setAllNTPServer(byte UTCOffset, String ntp1, String ntp2) throws IPMIException{
    IPMIMessage resMessage=setAllNTPServerCommand(UTCOffset, ntp1, ntp2);
    if(resMessage == null){
      throw new IPMIException("call setAllNTPServerCommand failed");
    }  
    if(resMessage.completionCode == 0){
        return true;
    }
    throw new IPMIException("call setAllNTPServerCommand failed");  
    }

    /**
     * The mode byte is not checked against BLADE_MODE_ENTERPRISE or BLADE_MODE_OFFICE before
     * sending.
     */
    public boolean setBladeMode(byte bladeMode) throws IPMIException{
    IPMIMessage resMessage=setBladeModeCommand(bladeMode);
    if(resMessage == null){
      throw new IPMIException("call setBladeModeCommand failed");
    }  
    if(resMessage.completionCode == 0){
        return true;
    }
    throw new IPMIException("call setBladeModeCommand failed");      
    }
    
    /**
     * Returns the first reply byte as is.
     */
    public byte getBladeMode() throws IPMIException{
        IPMIMessage resMessage=getBladeModeCommand();
        if(resMessage == null){
          throw new IPMIException("call getBladeModeCommand failed");
        }  
        if(resMessage.completionCode == 0){  
            return resMessage.data[0];
        }
        throw new IPMIException("call getBladeModeCommand failed");    
    }
    
    /**
     * Returns nothing on success; both failure kinds surface as IPMIException.
     */
    public void setEnabledNormalFunction(boolean isEnabled) throws IPMIException{
        IPMIMessage resMessage=setEnabledNormalFunctionCommand(isEnabled);
        if(resMessage == null){
          throw new IPMIException("call setEnabledNormalFunction failed");
        }  
        if(resMessage.completionCode == 0){
        return ;
        }
        throw new IPMIException("call setEnabledNormalFunction failed");    
    }    
    
    /**
     * getBytes uses the default charset; a nonzero completion code is turned into an exception by
     * ccode2Exception.
     */
    public void setBladeName(byte index, String bladeName) throws IPMIException{
    IPMIMessage resMessage=setBladeNameCommand(index, bladeName.getBytes());
    if(resMessage == null){
      throw new IPMIException("call setBladeNameCommand failed");
    }  
    if(resMessage.completionCode == 0){
        return ;
    }
    throw ccode2Exception(resMessage);      
    }    
    
    public String getBladeName(byte index) throws IPMIException{
        IPMIMessage resMessage=getBladeNameCommand(index);
        if(resMessage == null){
          throw new IPMIException("call getBladeNameCommand failed");
        }
        if(resMessage.completionCode == 0){  
            String bladeName = null;
            // An empty reply leaves the name null; otherwise byte 0 gives the name length and that
            // many following bytes are decoded.
            if(resMessage.data.length != 0){
                int length = resMessage.data[0];
                byte[] nameBytes = new byte[length];
                System.arraycopy(resMessage.data, 1, nameBytes, 0, length);

                bladeName = new String(nameBytes);
                //drop surrounding whitespace and padding
                bladeName = bladeName.trim();                
            }
            
            return bladeName;
        }        
        throw ccode2Exception(resMessage);
    }
    
    /**
     * Returns the first reply byte; nonzero completion codes go through ccode2Exception.
     */
    public byte burstPowerControl(byte type, byte[] bladeIndexes) throws IPMIException{
    IPMIMessage resMessage=burstPowerControlCommand(type, bladeIndexes);
    if(resMessage == null){
      throw new IPMIException("call burstPowerControlCommand failed");
    }  
    if(resMessage.completionCode == 0){
        return resMessage.data[0];
    }
    throw ccode2Exception(resMessage);  
    }
    
    /**
     * One five-byte record of the structure metadata: a type byte, then a two-byte length and a
     * two-byte count.
     */
    public class DeviceStructureInfo{
        public byte type;
        public int structureLength;
        public int structureNumber;

    @Override
    public String toString(){
    String a = "type ="+type+"\n";
    String b = "structureLength ="+structureLength+"\n";
    String c = "structureNumber ="+structureNumber+"\n";      
       return a+b+c;   
    }
        public void fromRaw(byte[] raw){
            type = raw[0];
            byte[] tempByte = new byte[2];
            tempByte[0] = raw[1];
            tempByte[1] = raw[2];
            
            // Bytes 1 and 2 go through ByteUtility.twoBytesToIntLSB, so length and count are read
            // least significant byte first, unlike the MSB reads used for power values.
            structureLength = ByteUtility.twoBytesToIntLSB(tempByte);
            
            // tempByte is reused; its two bytes are overwritten before the second conversion.
            tempByte[0] = raw[3];
            tempByte[1] = raw[4];
            
            structureNumber = ByteUtility.twoBytesToIntLSB(tempByte);
        }
    }
    
    
    
    /**
     * Holds the parsed records of one metadata reply; the DEVICE_TYPE constants are type bytes
     * that callers pass to getDeviceStructureInfo.
     */
    public class DeviceStructureInfoManager{
        public final static byte DEVICE_TYPE_BLADE_SERVER = (byte)0x01;
        public final static byte DEVICE_TYPE_CMM = (byte)0x02;
        public final static byte DEVICE_TYPE_PS = (byte)0x03;
        public final static byte DEVICE_TYPE_GB = (byte)0x04;
        public final static byte DEVICE_TYPE_IB = (byte)0x05;
        public final static byte DEVICE_TYPE_BLADESENSOR = (byte)0x06;
        public final static byte DEVICE_TYPE_10GPASS = (byte)0x08;
        public final static byte DEVICE_TYPE_BLADE = (byte)0x09;        
        
        /**
         * Records are appended in reply order; fromRaw does not clear the list, so calling it
         * twice keeps both sets.
         */
        ArrayList<DeviceStructureInfo> deviceStructureInfos =  new ArrayList<DeviceStructureInfo>();
        public boolean fromRaw(byte[] raw){
            
            
            final int DEVICE_TYPE = 8;
            final int LENGTH = 5;
            // Requires exactly 8 records of 5 bytes, 40 bytes in all; a null or other-length array
            // returns false before anything is added.
            if(raw == null || raw.length != DEVICE_TYPE*LENGTH){
                return false;
            }
            

            for(int i=0;i<DEVICE_TYPE;i++){
                byte[] aRaw = new byte[LENGTH];
                // Record i starts at byte i*5: the third record covers bytes 10 to 14.
                System.arraycopy(raw, i*LENGTH, aRaw, 0, LENGTH);                 
                DeviceStructureInfo info = new DeviceStructureInfo();
                info.fromRaw(aRaw);
                this.addDeviceStructureInfo(info);
            }
            return true;
        }
        
        public void addDeviceStructureInfo(DeviceStructureInfo info){
            deviceStructureInfos.add(info);
        }
        
        /**
         * Linear search that returns the first record with a matching type byte, or null when none
         * matches.
         */
        public DeviceStructureInfo getDeviceStructureInfo(byte type){
            Iterator iter = deviceStructureInfos.iterator();
            while(iter.hasNext()){
                DeviceStructureInfo item = (DeviceStructureInfo)iter.next();
                if(item.type == type){
                    return item;
                }
            }
            return null;
        }
    }
    
    
    /**
     * A valid reply is parsed into a new manager; a wrong-length reply throws a distinct "data
     * invalid" message, and nonzero completion codes go through ccode2Exception.
     */
    public DeviceStructureInfoManager getStructureMetaData() throws IPMIException{
        IPMIMessage resMessage=getStructureMetaDataCommand();
        if(resMessage == null){
          throw new IPMIException("call getStructureMetaData failed");
        }  
        if(resMessage.completionCode == 0){
        DeviceStructureInfoManager infoManager = new DeviceStructureInfoManager();
            if(infoManager.fromRaw(resMessage.data)){
                return infoManager;
            }else{
                throw new IPMIException("call getStructureMetaData failed (data invalid)");
            }
        }
        throw ccode2Exception(resMessage);        
    }
    
    /**
     * returns the raw response data
     */
    public byte[] getSystemInfoByBatch(byte type, int offset, int length) throws IPMIException{
        byte[] offsetBytes = new byte[2];
        byte[] lengthBytes = new byte[2];
        // Each int is packed into two bytes by ByteUtility.intTo2Bytes before building the 0xF1
        // request.
        ByteUtility.intTo2Bytes(offsetBytes, 0, offset);
        ByteUtility.intTo2Bytes(lengthBytes, 0, length);
       
        IPMIMessage resMessage=getSystemInfoByBatchCommand(type, offsetBytes, lengthBytes);

        if(resMessage == null){
          throw new IPMIException("call getSystemInfoByBatchCommand failed");
        }
        
        if(resMessage.completionCode == 0){
        
            // Returns the reply array itself, not a copy.
            return resMessage.data;
        }
        throw ccode2Exception(resMessage);        
    }

    
    /**
     * Entry point that runs only the blade-sensor metadata demo; main_test and main_fanCtrl are
     * separate entry methods.
     */
    public static void main(String[] args){
        main_baldeName(args);
    }
    
    public static void main_baldeName(String[] args){
        // Builds a session configuration with privilege level 4 and gets a session controller from
        // IPMIVersion.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("172.31.10.186");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        // Created with no interface; the one returned by startup is attached below before any
        // command runs.
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);

        //**** Network is OK ****
        
        if(rmcp!=null){
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiCMMOEMCommand.setIPMIInterface(rmcp);

                try{
                    DeviceStructureInfoManager m = ipmiCMMOEMCommand.getStructureMetaData();
                    
                    // Prints the record for the blade-sensor type; this assumes
                    // getDeviceStructureInfo found a record, since it returns null when none
                    // matches.
                    DeviceStructureInfo info = m.getDeviceStructureInfo(DeviceStructureInfoManager.DEVICE_TYPE_BLADESENSOR);
                            System.out.println(info.type);
                            System.out.println(info.structureNumber);
                            System.out.println(info.structureLength);                   
                    
                }catch(IPMIException ex1){
                    ex1.printStackTrace();
                }
            // The session is closed after the try block whether or not the command threw.
            sessionController.closeSession();            
        }else{
            MessageCenter.getInstance().put("Network error");
        }      
        
    }    
    
    /**
     * Same connection steps as main_baldeName, then prints power consumption and the hardware info
     * of blade 8.
     */
    public static void main_test(String[] args){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.1.216");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);

        //**** Network is OK ****
        
        if(rmcp!=null){
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiCMMOEMCommand.setIPMIInterface(rmcp);

                try{
                    // getPowerConsumptionStatus returns null on a nonzero completion code, and the
                    // prints below read its fields directly.
                    PowerConsumptionStatus p = ipmiCMMOEMCommand.getPowerConsumptionStatus();
                    System.out.println("totalPower = "+p.totalPower);
                    System.out.println("serverBladePowerReserved = "+p.serverBladePowerReserved);
                    System.out.println("peripheralPowerReserved = "+p.peripheralPowerReserved);
                    
                    BladeHWInfo bladeHWInfo =ipmiCMMOEMCommand.getBladeHWInfo((byte)8);
                    System.out.println(bladeHWInfo.toString()); 
                    
                }catch(IPMIException ex1){
                    ex1.printStackTrace();
                }
            sessionController.closeSession();            
        }else{
            MessageCenter.getInstance().put("Network error");
        }        
        
    }
    
    
    /**
     * Command-line fan speed test: parses five flag/value pairs, opens a session, and sends one
     * testPowerSupplyFanSpeedCommand.
     */
    public static void main_fanCtrl(String[] args) throws Exception{
        String ip = "";
        String u = "";
        String p = "";
        int n = 0;
        int s = 0;

        // Exactly ten arguments are required, read as five flag and value pairs; any other count
        // prints usage and exits.
        if(args.length == 10){
            for(int i=0;i<args.length;i=i+2){
                if(args[i].equals("-ip")){
                    ip = args[i+1];
                }
                else if(args[i].equals("-u")){
                    u = args[i+1];
                }
                else if(args[i].equals("-p")){
                    p = args[i+1];
                }
                else if(args[i].equals("-n")){
                    n = Integer.parseInt(args[i+1]);
                }
                else if(args[i].equals("-s")){
                    // The speed must be exactly four characters such as "0x05"; the first two are
                    // dropped and the rest parsed as hex, so "0x05" gives 5 and "0xFF" gives 255.
                    if(args[i+1].length()==4){
                        s = new BigInteger(args[i+1].substring(2), 16).intValue();
                    }
                    else{
                        System.out.println("Incorrect fan speed value (0x00 -- 0xFF)!");
                        System.exit(0);
                    }
                }
                else{
                    // An unknown flag prints the usage text and exits at once, skipping any
                    // remaining pairs.
                    System.out.println("Unknown command: "+args[i]);
                    usage();
                    System.exit(0);
                }
            }
        }
        else{
            usage();
            System.exit(0);
        }

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(u);
        config.setPassword(p);
        config.setPrivilege((byte)4);
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController;
        try{
            // The factory receives this command object, and the command below sends through it
            // without a separate setIPMIInterface call; a null controller ends the method quietly.
            sessionController =
                    SessionControllerFactory.createSessionController(config, ipmiCMMOEMCommand);
            if(sessionController==null){
                return;
            }
        }
        catch(Exception ex1){
            throw ex1;
        }

        // n and s are cast to bytes, so s = 255 goes out as 0xFF; only a missing reply is
        // reported, and the completion code is not checked.
        IPMIMessage resMessage = ipmiCMMOEMCommand.testPowerSupplyFanSpeedCommand((byte)n, (byte)s);
        if(resMessage==null){
            System.out.println("Set power supply fan speed command failed!");
        }
        sessionController.closeSession();
    }
    /**
     * Prints the expected flags for main_fanCtrl; -s takes a two-digit hex value with its 0x
     * prefix.
     */
    private static void usage(){
        System.out.println("Usage: PSFANCTRL -ip 192.168.1.115 -u ADMIN -p ADMIN -n 1 -s 0x05");
        System.out.println("-ip\tThe IP address of a CMM to connect.");
        System.out.println("-u\tA valid username which has the administration privilege.");
        System.out.println("-p\tPassword.");
        System.out.println("-n\tThe Power Supply number.");
        System.out.println("-s\tThe fan speed value (0x00 -- 0xFF).");
    }
}
