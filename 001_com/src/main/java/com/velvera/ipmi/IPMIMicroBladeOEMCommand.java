/*
 * Builds and sends vendor-specific IPMI requests that read MicroBlade enclosure data: blade remote
 * info, per-node sensors and status, switches, power supplies and system misc info. Each
 * successful response is turned into a parsed info object. Every request uses the same six-byte
 * frame and the same fixed pair of command bytes, sent through the inherited ipmiInterface; only
 * the type byte and the index and count fields differ. Single-item getters check for a null
 * response and a nonzero completion code before parsing, and the getAll methods call them in a
 * loop, one round trip per item. A main routine offers a menu to dump all data or to time the bulk
 * reads.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.microblade.BladeRemoteInfo;
import com.velvera.ipmi.microblade.NodeSensorInfo;
import com.velvera.ipmi.microblade.NodeStatusInfo;
import com.velvera.ipmi.microblade.PowerSupplyInfo;
import com.velvera.ipmi.microblade.SwitchInfo;
import com.velvera.ipmi.microblade.SystemMiscInfo;

import java.io.IOException;
import java.util.Date;

/**
 * IPMI OEM2(0x30) Micro Blade commands encapsulation function library.
 */

public class IPMIMicroBladeOEMCommand extends IPMICommand {
	public static final byte	DEVICE_TYPE_BLADE_SERVER = 0x01;
	public static final byte	DEVICE_TYPE_CMM = 0x02;
	public static final byte	DEVICE_TYPE_PS = 0x03;
	public static final byte	DEVICE_TYPE_GB = 0x04;
    public static final byte	DEVICE_TYPE_IB = 0x05;
    public static final byte	DEVICE_TYPE_BLADESENSOR = 0x06;
    public static final byte	DEVICE_TYPE_10GPASS = 0x08;
    public static final byte	DEVICE_TYPE_BLADE = 0x09;

    /**
     * Sent as the type byte by getBladeRemoteInfo, which reads blade remote info through the batch
     * request rather than getMicroBladeCommand.
     */
    public static final byte	DEVICE_TYPE_MICROBLADE = 0x26;
    
    // Data type for Get data from MicroBlade
    public static final byte	MICROBLADE_NODE_SENSOR = 0x2A;
    /**
     * Type bytes for getMicroBladeCommand, one per getter below. MICROBLADE_SYSTEM_MISC has the
     * same value as the literal type written into getSystemMiscInfoCommand.
     */
    public static final byte	MICROBLADE_NODE_STATUS = 0x29;
    public static final byte	MICROBLADE_SWITCH = 0x24;
    public static final byte	MICROBLADE_PSU = 0x23;
    public static final byte	MICROBLADE_SYSTEM_MISC = 0x22;

	/**
	 * The interface is kept by the superclass, and every request in this class goes through the
	 * inherited ipmiInterface field.
	 */
	public IPMIMicroBladeOEMCommand(IPMIInterface interfce) {
		super(interfce);
	}

    /**
     * Base command of get system info structure by batch.
     * @param type System info structure
     * @param offset Offset
     * @param length Length
     * @return Response message.
     */
    public IPMIMessage getSystemInfoByBatchCommand(byte type, byte[] offset, byte[] length) {
        // Returns whatever ipmiInterface.send returns, possibly null, without checking the
        // completion code; callers do that. offset and length must each hold at least two bytes,
        // or indexing throws ArrayIndexOutOfBoundsException.
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[6];
        IPMIMessage resMessage;

        // The frame is a fixed lead byte, then the structure type, then two offset bytes and two
        // length bytes copied in array order, so their byte order is whatever the caller encoded.
        data[0] = (byte)0xF1;
        data[1] = type;
        data[2] = offset[0];
        data[3] = offset[1];
        data[4] = length[0];
        data[5] = length[1];

        // getMicroBladeCommand and getSystemMiscInfoCommand use this same command pair; only the
        // data bytes differ.
        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x36, data);
        resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Base command of get Micro Blade structure.
     * @param type Micro Blade structure
     * @param index Structure index
     * @param indexCount Total amount of structure
     * @return Response message.
     */
    public IPMIMessage getMicroBladeCommand(byte type, byte index, byte indexCount) {
		// Builds the batch frame with one-byte fields. For example, getMicroBladeCommand(t, i, c)
		// sends exactly the same bytes as getSystemInfoByBatchCommand(t, {i, 0}, {c, 0}). The
		// response is returned unchecked and may be null.
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
        IPMIMessage resMessage;

        data[0] = (byte)0xF1;
        data[1] = type;
        data[2] = index;
        // The second byte of each two-byte field stays zero, so index and count can never exceed
        // what fits in a single byte.
        data[3] = 0;
        data[4] = indexCount;
        data[5] = 0;

		ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x36, data);
		resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
	}

    /**
     * Get System misc info structure.
     * @return Response message
     */
    public IPMIMessage getSystemMiscInfoCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte[] data = new byte[6];
        IPMIMessage resMessage;

        data[0] = (byte)0xF1;
        // This frame equals the one sent by getMicroBladeCommand(MICROBLADE_SYSTEM_MISC, 0, 1):
        // index 0, count 1, with the type written as a literal.
        data[1] = 0x22;
        data[2] = 0;
        data[3] = 0;
        data[4] = 1;
        data[5] = 0;

        ipmiMessage.setCommandAndData((byte)0xC0, (byte)0x36, data);
        resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Get blade remote info structure.
     * @param index Blade index
     * @return Blade remote info structure
     */
    public BladeRemoteInfo getBladeRemoteInfo(byte index) throws IPMIException {
        IPMIMessage resMessage;
        BladeRemoteInfo bladeRemoteInfo;
        byte[] is = new byte[2];
        byte[] ls = new byte[2];

        // The byte index widens to int with sign extension, so (byte)200, which is -56, reaches
        // intTo2Bytes as -56 rather than 200.
        ByteUtility.intTo2Bytes(is, 0, index);
        // A length field of 1 asks for a single structure at the given offset.
        ByteUtility.intTo2Bytes(ls, 0, 1);

        resMessage = getSystemInfoByBatchCommand(DEVICE_TYPE_MICROBLADE, is, ls);

        // Outcomes: a null response raises a plain IPMIException, and a nonzero completion code
        // raises the exception ccode2Exception builds from the response. Only code 0x00 reaches
        // fromRaw.
        if(resMessage != null){
            if(resMessage.completionCode == 0x00){
                bladeRemoteInfo = new BladeRemoteInfo();
                // Unlike the switch, power supply and system misc getters, this one has no length
                // check, so an empty payload goes to fromRaw as is.
                bladeRemoteInfo.fromRaw(resMessage.data);
                return bladeRemoteInfo;
            }else{
                // not return any list
                throw ccode2Exception(resMessage);
            }
        }else{
            throw new IPMIException("Call getSystemInfoByBatchCommand(GetBladeRemoteInfo) failed");
        }
    }

    /**
     * Issues one request per blade, for indices 0 to indexCount-1 in order. The first failure
     * throws, and results already fetched are lost. indexCount 0 gives an empty array with no
     * requests, a negative count throws NegativeArraySizeException, and loop indices past 127 wrap
     * when cast to byte.
     */
    public BladeRemoteInfo[] getAllBladeRemoteInfo(int indexCount) throws IPMIException{
        BladeRemoteInfo[] bladeRemoteInfos = new BladeRemoteInfo[indexCount];

        for (int i=0; i<indexCount; i++){
            bladeRemoteInfos[i] = getBladeRemoteInfo((byte)i);
        }

        return bladeRemoteInfos;
	}

    /**
     * Get Micro Blade node sensor info structure.
     * @param index Blade index
     * @param indexCount Node index within the blade
     * @return Node sensor info structure
     */
    public NodeSensorInfo getNodeSensor(byte index, byte indexCount) throws IPMIException{
		IPMIMessage resMessage;
        NodeSensorInfo nodeSensorInfo;

        // The second argument goes into the count position of the request frame. It is also
        // recorded on the result through setIndex, while the first argument is recorded as the
        // blade index; both are set before fromRaw runs.
        resMessage = getMicroBladeCommand(MICROBLADE_NODE_SENSOR, index, indexCount);

		if(resMessage != null){
			if(resMessage.completionCode == 0x00){
                nodeSensorInfo = new NodeSensorInfo();
                nodeSensorInfo.setBladeIndex(index);
                nodeSensorInfo.setIndex(indexCount);
                nodeSensorInfo.fromRaw(resMessage.data);
                return nodeSensorInfo;
			}else{
                // not return any list
                throw ccode2Exception(resMessage);
			}
		}else{
            throw new IPMIException("Call getMicroBladeCommand(getNodeSensor) failed");
		}
	}

    public NodeSensorInfo[] getAllNodeSensor(int indexCount) throws IPMIException{
        // Each blade is read as four entries, j from 0 to 3, stored blade-major. Blade i, entry j
        // lands at i*4+j, so indexCount 28 gives 112 slots and blade 2, entry 1 sits at slot 9.
        // Every entry is a separate round trip.
        NodeSensorInfo[] nodeSensorInfos = new NodeSensorInfo[indexCount * 4];
        int cur = 0;

        for (int i=0; i<indexCount; i++){
            for(int j=0; j<4; j++){
                nodeSensorInfos[cur++] = getNodeSensor((byte)i, (byte)j);
            }
        }

        return nodeSensorInfos;
    }

    /**
     * Get Micro Blade node status info structure.
     * @param index Blade index
     * @param indexCount Node index within the blade
     * @return Node status info structure
     */
    public NodeStatusInfo getNodeStatus(byte index, byte indexCount) throws IPMIException{
		IPMIMessage resMessage;
        NodeStatusInfo nodeStatusInfo;

        resMessage = getMicroBladeCommand(MICROBLADE_NODE_STATUS, index, indexCount);

		if(resMessage != null){
			if(resMessage.completionCode == 0x00){
                nodeStatusInfo = new NodeStatusInfo();
                // Only the second argument is recorded on the result, through setIndex, before
                // parsing.
                nodeStatusInfo.setIndex(indexCount);
                nodeStatusInfo.fromRaw(resMessage.data);
                return nodeStatusInfo;
			}else{
                // not return any list
                throw ccode2Exception(resMessage);
			}
		}else{
            throw new IPMIException("Call getMicroBladeCommand(getNodeStatus) failed");
		}
	}

    public NodeStatusInfo[] getAllNodeStatus(int indexCount) throws IPMIException{
        // Uses the same blade-major layout as getAllNodeSensor: four requests per blade with
        // results at i*4+j, and any failure discards the partial array.
        NodeStatusInfo[] nodeStatusInfos = new NodeStatusInfo[indexCount * 4];
        int cur = 0;

        for (int i=0; i<indexCount; i++){
            for(int j=0; j<4; j++){
                nodeStatusInfos[cur++] = getNodeStatus((byte)i, (byte)j);
            }
        }

        return nodeStatusInfos;
    }

    /**
     * Get Micro Blade switch info structure.
     * @param switchIdx Switch info index
     * @param totalAmount Total amount of structure
     * @return Switch info structure
     */
    public SwitchInfo getSwitch(byte switchIdx, byte totalAmount) throws IPMIException{
		IPMIMessage resMessage;
        SwitchInfo switchInfo;

        resMessage = getMicroBladeCommand(MICROBLADE_SWITCH, switchIdx, totalAmount);

		if(resMessage != null){
			if(resMessage.completionCode == 0x00){
                switchInfo = new SwitchInfo();
                switchInfo.setIndex(switchIdx);
                // A response with completion code 0x00 and an empty payload still returns a
                // SwitchInfo that carries only its index.
                if(resMessage.data.length > 0){
                    switchInfo.fromRaw(resMessage.data);
                }
                return switchInfo;
			}else{
				throw ccode2Exception(resMessage);
			}
		}else{
            throw new IPMIException("Call getMicroBladeCommand(getSwitch) failed");
		}
	}

    public SwitchInfo[] getAllSwitch(int indexCount) throws IPMIException{
        SwitchInfo[] switchInfos = new SwitchInfo[indexCount];

        for (int i=0; i<indexCount; i++){
            // Each switch is fetched in its own request with a count of 1, so indexCount switches
            // cost indexCount round trips.
            switchInfos[i] = getSwitch((byte)i, (byte)1);
        }

        return switchInfos;
    }

    /**
     * Get Micro Blade power supply info structure.
     * @param psIdx Power supply index
     * @param totalAmount Total amount of structure
     * @return Power supply info structure
     */
    public PowerSupplyInfo getPowerSupply(byte psIdx, byte totalAmount) throws IPMIException{
		IPMIMessage resMessage;
        PowerSupplyInfo powerSupplyInfo;

        resMessage = getMicroBladeCommand(MICROBLADE_PSU, psIdx, totalAmount);

		if(resMessage != null){
			if(resMessage.completionCode == 0x00){
                powerSupplyInfo = new PowerSupplyInfo();
                powerSupplyInfo.setIndex(psIdx);
                // As with switches, an empty successful payload yields an object holding only
                // psIdx.
                if(resMessage.data.length > 0){
                    powerSupplyInfo.fromRaw(resMessage.data);
                }
                return powerSupplyInfo;
            } else{
                throw ccode2Exception(resMessage);
			}
		}else{
            throw new IPMIException("Call getMicroBladeCommand(getPowerSupply) failed");
		}
	}

    public PowerSupplyInfo[] getAllPowerSupply(int indexCount) throws IPMIException{
        PowerSupplyInfo[] powerSupplyInfos = new PowerSupplyInfo[indexCount];

        for (int i=0; i<indexCount; i++){
            // Power supplies are fetched one per request with a count of 1, and the first failure
            // aborts the whole loop.
            powerSupplyInfos[i] = getPowerSupply((byte)i, (byte)1);
        }

        return powerSupplyInfos;
    }

    /**
     * Get system misc info structure.
     * @return System misc info structure
     */
    public SystemMiscInfo getSystemMisc() throws IPMIException {
        IPMIMessage resMessage;
        SystemMiscInfo systemMiscInfo;

        resMessage = getSystemMiscInfoCommand();

        if(resMessage != null){
            if(resMessage.completionCode == 0x00){
                systemMiscInfo = new SystemMiscInfo();
                // A successful but empty response yields a freshly constructed SystemMiscInfo that
                // has not been parsed.
                if(resMessage.data.length > 0){
                    systemMiscInfo.fromRaw(resMessage.data);
                }
                return systemMiscInfo;
            }else{
                throw ccode2Exception(resMessage);
            }
        }else{
            throw new IPMIException("Call getSystemMiscInfoCommand(getSystemMisc) failed");
        }
    }

    /**
     * Interactive check that opens a session from a fixed config, then reads one byte from
     * standard input. '2' runs the timing passes, and any other byte prints every structure. An
     * IPMIException or IOException is printed, and execution then continues to closeSession.
     */
    public static void main(String args[]){
        IPMIInterfaceConfig cfg = new IPMIInterfaceConfig();
        ISessionController sc;
        cfg.setIp("172.31.16.16");
        cfg.setUserName("ADMIN");
        cfg.setPassword("ADMIN");
        cfg.setPrivilege((byte)4);

        IPMIMicroBladeOEMCommand mbOEM = new IPMIMicroBladeOEMCommand(null);
        // The command object is handed to the session factory along with the config. If no
        // controller comes back, main returns before any request is sent.
        sc = SessionControllerFactory.createSessionController(cfg, mbOEM);
        if(sc == null) return;

        try {
            int i,j;
            int count;
            System.out.println("1 - Get data");
            System.out.println("2 - Spend time");

            // read() returns a single byte, so only the first character typed picks the branch;
            // the rest of that line stays buffered.
            int choice = System.in.read();

            if(choice == '2'){
                long s1, e1;

                // One node sensor read runs and prints before the timed passes begin.
                System.out.println(mbOEM.getNodeSensor((byte)0, (byte)0));

                System.out.println("Start testing the spend time ...");

                s1 = (new Date()).getTime();
                System.out.println("Getting node sensor structure ...");
                mbOEM.getAllNodeSensor(28);
                e1 = (new Date()).getTime();
                // Integer division truncates to whole seconds, so 1999 ms prints 1 and anything
                // under a second prints 0.
                System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");

                s1 = (new Date()).getTime();
                System.out.println("Getting node status ...");
                mbOEM.getAllNodeStatus(28);
                e1 = (new Date()).getTime();
                System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");

                s1 = (new Date()).getTime();
                System.out.println("Getting all switch ...");
                mbOEM.getAllSwitch(4);
                e1 = (new Date()).getTime();
                System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");

                s1 = (new Date()).getTime();
                System.out.println("Getting all power supply ...");
                mbOEM.getAllPowerSupply(8);
                e1 = (new Date()).getTime();
                System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");

                s1 = (new Date()).getTime();
                System.out.println("Getting system misc ...");
                mbOEM.getSystemMisc();
                e1 = (new Date()).getTime();
                System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");

                // Times growing prefixes of the blades: size n reads n*4 node sensors. Size 0
                // issues no requests and size 27 issues 108.
                for(int size = 0; size < 28; size++) {

                    System.out.println("Getting " + size + " node sensor structure ...");
                    s1 = (new Date()).getTime();
                    for(i = 0; i < size; i++) {
                        for(j = 0; j < 4; j++) {
                            mbOEM.getNodeSensor((byte)i, (byte)j);
                        }
                    }
                    e1 = (new Date()).getTime();
                    System.out.println("Spent time:" + (e1 - s1)/1000 + " seconds.");
                }

                System.out.println("Done.");
                return;
            }
            else{
                count = 0;
                System.out.println("Getting node sensor structure ...");
                NodeSensorInfo[] nodeSensorInfos = mbOEM.getAllNodeSensor(28);
                // The nested loop walks the array in the same blade-major order getAllNodeSensor
                // fills it, so count always equals i*4+j.
                for(i = 0; i < 28; i++){
                    for(j=0; j < 4; j++){
                        System.out.println("\nBlade " + i + ", Node " + j);
                        System.out.println(nodeSensorInfos[count++]);
                    }
                }
                System.out.println("Press enter to continue ...");
                // Each read() blocks for one byte of input, so several calls are used to consume
                // buffered line-ending bytes together with the Enter key press.
                System.in.read();
                System.in.read();
                System.in.read();

                count = 0;
                System.out.println("Getting node status ...");
                NodeStatusInfo[] nodeStatusInfos = mbOEM.getAllNodeStatus(28);
                for(i = 0; i < 28; i++){
                    for(j=0; j < 4; j++){
                        System.out.println("\nBlade " + i + ", Node " + j);
                        System.out.println(nodeStatusInfos[count++]);
                    }
                }
                System.out.println("Press enter to continue ...");
                System.in.read();
                System.in.read();

                // Reads four switches and then eight power supplies, printing each by index; the
                // loop bounds match the counts requested, so no slot is out of range.
                SwitchInfo[] switchInfos = mbOEM.getAllSwitch(4);
                for(i = 0; i<4 ; i++){
                    System.out.println("\nSwitch " + i);
                    System.out.println(switchInfos[i]);
                }

                PowerSupplyInfo[] powerSupplyInfos = mbOEM.getAllPowerSupply(8);
                for(i = 0; i<8 ; i++){
                    System.out.println("\nPower Supply " + i);
                    System.out.println(powerSupplyInfos[i]);
                }

                SystemMiscInfo systemMiscInfo = mbOEM.getSystemMisc();
                System.out.println("\nSYSTEMMISC INFO\n" + systemMiscInfo);
            }
        } catch (IPMIException ex1) {
                ex1.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
        // Runs after the try block, including after either caught exception has been printed.
        sc.closeSession();
    }
}
