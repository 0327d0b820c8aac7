/*
 * Defines the byte codes an IPMI client sends and checks (network functions, command and
 * sub-command numbers, completion codes, buffer offsets, version and privilege levels) and turns
 * System Event Log fields into text. getEventType splits the event/reading type byte into an
 * assertion bit and a type, then hands generic types to LookupEventType and sensor-specific ones
 * to LookupSensorType, which can append detail from LookupOEMSensorType. Those lookups scan the
 * SensorTypeCodes and EventTypeCodes string tables, which are filled through L.t during class
 * initialization, so L.t must succeed before this class is first used. All state is static and
 * shared by every caller.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.HashMap;

public class GlobalDefine {
   /**
    * RMCP message-class values: the class field of an RMCP header tells an ASF message (6) from an
    * IPMI one (7). Like every code in this class they are signed Java bytes, so a constant such as
    * (byte) 0xC0 holds -64. It equals a received byte 0xC0 but not the int 0xC0, so compare byte
    * with byte, or mask both sides with 0xFF first.
    */
   public static final byte ASFMessage      = 0x6; // ASF messages
   public static final byte IPMIMessage     = 0x7; // Intelligent Platform Management Command

   // built as the OOB tool (longer timeouts, progress dots while retrying); this build is not
   public static boolean OOB_PROJECT = false;
   /**
    * A plain mutable static like OOB_PROJECT, neither final nor volatile, so a reader sees
    * whatever was last written. Set it once at startup, before other threads read it, to keep
    * every reader consistent.
    */
   public static boolean OOB_PROJECT_TOOLD = false;
   // "debug [0|1|2|3]": 0 off, 1 raw data, 2 whole raw messages, 3 decoded messages between you and BMC
   public static int SMCIPMITOOL_DEBUG_LEVEL = 0;

   /**
    * True for any nonzero SMCIPMITOOL_DEBUG_LEVEL, so levels 1, 2 and 3 give the same answer, and
    * so do out-of-range values such as -1 or 7. Code that must tell the levels apart has to read
    * the field itself.
    */
   public static boolean isDisplayRaw() {
      return SMCIPMITOOL_DEBUG_LEVEL != 0;
   }

   /**
    * Network-function bytes pre-shifted for the wire: the 6-bit netFn sits in the upper bits and
    * the low two bits are left zero for the LUN. Chassis request netFn 0x00 stays 0x00 and its
    * response netFn 0x01 becomes 0x01 << 2 = 0x04, which is why each response constant here is its
    * request plus 4. OR a LUN into the low two bits when one other than 0 is needed.
    */
   public static final byte CHASSIS_REQUEST          = 0x00;
   public static final byte CHASSIS_RESPONSE         = 0x04;
   /**
    * Bridge netFn 0x02 << 2 = 0x08 for requests and 0x03 << 2 = 0x0C for responses.
    */
   public static final byte BRIDGE_REQUEST           = 0x08;
   public static final byte BRIDGE_RESPONSE          = 0x0C;
   /**
    * Sensor/event netFn 0x04 << 2 = 0x10 for requests and 0x05 << 2 = 0x14 for responses.
    */
   public static final byte SENSOR_EVENT_REQUEST     = 0x10;
   public static final byte SENSOR_EVENT_RESPONSE    = 0x14;
   /**
    * Application netFn 0x06 << 2 = 0x18 and its response 0x07 << 2 = 0x1C; with the low two bits
    * clear, LUN 0 is implied.
    */
   public static final byte APP_REQUEST              = 0x18;
   public static final byte APP_RESPONSE             = 0x1C;
   /**
    * Firmware netFn 0x08 << 2 = 0x20; the response 0x09 << 2 = 0x24 keeps the plus-4 rule.
    */
   public static final byte FW_REQUEST               = 0x20;
   public static final byte FW_RESPONSE              = 0x24;
   /**
    * Storage netFn 0x0A << 2 = 0x28; response 0x0B << 2 = 0x2C.
    */
   public static final byte STORAGE_REQUEST          = 0x28;
   public static final byte STORAGE_RESPONSE         = 0x2C;
   /**
    * Transport netFn 0x0C << 2 = 0x30; response 0x0D << 2 = 0x34.
    */
   public static final byte TRANSPORT_REQUEST        = 0x30;
   public static final byte TRANSPORT_RESPONSE       = 0x34;
   /**
    * Above 0x7F, so the cast is needed to fit a signed byte: 0xC0 is stored as -64 and 0xC4 as
    * -60. Shifted back, 0xC0 >> 2 is netFn 0x30 and 0xC4 >> 2 is 0x31.
    */
   public static final byte OEM_REQUEST              = (byte) 0xC0;
   public static final byte OEM_RESPONSE             = (byte) 0xC4;
   /**
    * 0xF0 >> 2 is netFn 0x3C and 0xF4 >> 2 is 0x3D; as bytes they are stored as -16 and -12.
    */
   public static final byte RARITAN_OEM_REQUEST      = (byte) 0xF0;
   public static final byte RARITAN_OEM_RESPONSE     = (byte) 0xF4;

   //AMI Yafu define to be in netFn=0xC8
   public static final byte AMI_YAFU_REQUEST         = (byte) 0xC8;

   /**
    * The same byte as OEM_REQUEST, 0xC0, so the two cannot both be case labels in one switch and a
    * received 0xC0 cannot tell them apart by netFn alone. AMI_YAFU_REQUEST above is 0xC8, netFn
    * 0x32 once shifted back; it has no response constant, though by the plus-4 rule the response
    * would be 0xCC.
    */
   public static final byte DCM_SDK_GA_REQUEST       = (byte) 0xC0;

   /**
    * 0xB8 >> 2 is netFn 0x2E and, on the next line, 0xB0 >> 2 is netFn 0x2C; both are stored as
    * negative bytes, -72 and -80. Neither has a response constant; the plus-4 rule gives 0xBC and
    * 0xB4.
    */
   public static final byte DCM_OEM_REQUEST   = (byte) 0xB8;
   public static final byte DCMI_REQUEST      = (byte) 0xB0;

   //For APP
   public static final byte GET_DEVICE_ID       = 0x01;
   /**
    * Command numbers are not shifted and repeat across network functions: 0x02 is COLD_RESET here,
    * CHASSIS_CONTROL in the chassis group and PLATFORM_EVENT_MESSAGE further down. A command byte
    * identifies a command only together with the netFn sent beside it, so a switch over command
    * bytes must first branch on netFn, since equal values cannot share one switch.
    */
   public static final byte COLD_RESET          = 0x02;
   public static final byte WARM_RESET          = 0x03;
   public static final byte GET_SELF_TEST_RESULTS = 0x04;

   public static final byte SET_ACPI_POWER_STATE    = 0x06;
   public static final byte GET_ACPI_POWER_STATE    = 0x07;
   /**
    * 0x08 also equals SET_SYSTEM_BOOT_OPTION in the chassis group and DCMI_SET_ASSET_TAG; only the
    * netFn separates them.
    */
   public static final byte GET_DEVICE_GUID         = 0x08;


   /**
    * These run 0x2E to 0x34 with no gaps, READ_EVENT_MESSAGE_BUFFER continues at 0x35, and 0x36
    * has no constant. Between GET_DEVICE_GUID at 0x08 and this line no application command value
    * is defined.
    */
   public static final byte SET_BMC_GLOBAL_ENABLES   = 0x2E;
   public static final byte GET_BMC_GLOBAL_ENABLES   = 0x2F;
   public static final byte CLEAR_MESSAGE_FLAGS      = 0x30;
   public static final byte GET_MESSAGE_FLAGS        = 0x31;
   public static final byte ENABLE_MESSAGE_CHANNEL_RECEIVE  = 0x32;
   public static final byte GET_MESSAGE              = 0x33;
   public static final byte SEND_MESSAGE             = 0x34;

   public static final byte READ_EVENT_MESSAGE_BUFFER     = 0x35;
   public static final byte GET_SYSTEM_GUID          = 0x37;
   /**
    * 0x38 to 0x3D are consecutive; 0x38 also equals CMM_KM_COMMAND, and 0x3A equals CMM_GIGABIT...
    * no such clash exists, so only 0x38 overlaps within the class.
    */
   public static final byte GET_CHANNEL_AUTH_CAP     = 0x38;
   public static final byte GET_SESSION_CHALLENGE    = 0x39;
   public static final byte ACTIVATE_SESSION         = 0x3A;
   public static final byte SET_SESSION_PRIVILEGE    = 0x3B;
   public static final byte CLOSE_SESSION            = 0x3C;
   public static final byte GET_SESSION_INFO         = 0x3D;

   /**
    * 0x43 and 0x44 here equal GET_SEL and ADD_SEL_ENTRY in the storage group, and 0x45 to 0x47
    * equal PARTIAL_ADD_SEL, DELETE_SEL and CLEAR_SEL; the netFn keeps each pair apart.
    */
   public static final byte SET_USER_ACCESS          = 0x43;
   public static final byte GET_USER_ACCESS          = 0x44;
   public static final byte SET_USER_NAME            = 0x45;
   public static final byte GET_USER_NAME            = 0x46;
   public static final byte SET_USER_PASSWORD        = 0x47;
   /**
    * 0x48 and 0x49 also appear as GET_SEL_TIME and SET_SEL_TIME, and 0x48 once more as
    * GET_KVM_SESSION_TOKEN_SH7757.
    */
   public static final byte ACTIVATE_PAYLOAD         = 0x48;
   public static final byte DEACTIVATE_PAYLOAD       = 0x49;

   /**
    * Declaration order does not follow value order here: 0x54 comes before 0x50 to 0x52, then 0x57
    * and 0x5D, and only then 0x4C and 0x4D. Check the values themselves, not the neighbouring
    * lines, before picking a number for a new command.
    */
   public static final byte GET_CHANNEL_CIPHER_SUITES   = 0x54;

   /**
    * 0x50 to 0x52 also equal ITANIUM_CPU_COMMAND, ITANIUM_IO_COMMAND and ITANIUM_POWER_COMMAND,
    * and 0x50 equals two AMI_YAFU_ constants as well as RARITAN_GET_VIRTUAL_MEDIA_STATUS.
    */
   public static final byte MASTER_WRITE_I2C         = 0x50;
   public static final byte MASTER_READ_I2C          = 0x51;
   public static final byte MASTER_WRITE_READ_I2C    = 0x52;

   public static final byte GET_SYSTEM_INTERFACE_CAPABILITIES = 0x57;

   /**
    * 0x5D is shared with SET_SEL_TIME_UTC_OFFISET in the storage group.
    */
   public static final byte DUMP_TASK           = 0x5D;

   public static final byte SET_USER_PAYLOAD_ACCESS  = 0x4C;
   public static final byte GET_USER_PAYLOAD_ACCESS  = 0x4D;

   /**
    * 0x02 again, the same byte as COLD_RESET and CHASSIS_CONTROL; which command it names depends
    * wholly on the netFn it travels with.
    */
   public static final byte PLATFORM_EVENT_MESSAGE      = 0x02;

   //For S/E
   public static final byte GET_DEVICE_SDR_INFO     = 0x20;
   /**
    * 0x20 and 0x21 here also equal GET_SDR_REPOSITORY_INFO, FW_REQUEST and the Raritan
    * firmware-version pair. Within this group 0x22 to 0x24, 0x26, 0x29, 0x2A, 0x2C and 0x2E carry
    * no constant.
    */
   public static final byte GET_DEVICE_SDR          = 0x21;
   public static final byte GET_SENSOR_HISTERISIS   = 0x25;
   public static final byte GET_SENSOR_THRESHOLD    = 0x27;
   public static final byte SET_SENSOR_EVENT_ENABLE = 0x28;
   /**
    * Lowercase hex digits change nothing: 0x2b, 0x2d and 0x2f are the same ints as 0x2B, 0x2D and
    * 0x2F.
    */
   public static final byte GET_SENSOR_EVENT_STATUS = 0x2b;
   public static final byte GET_SENSOR_READING      = 0x2d;
   public static final byte GET_SENSOR_TYPE         = 0x2f;

   //For Storage
   public static final byte GET_FRU_INVENTORY_AREA_INFO   = 0x10;
   public static final byte READ_FRU_INVENTORY_DATA       = 0x11;
   public static final byte WRITE_FRU_INVENTORY_DATA      = 0x12;
   public static final byte READ_BMC_MEMORY               = 0x1B;
   public static final byte GET_SDR_REPOSITORY_INFO       = 0x20;
   public static final byte RESERVE_SDR_REPOSITORY        = 0x22;
   /**
    * GET_SDR is 0x23 and ADD_SDR to DELETE_SDR follow at 0x24 to 0x26; 0x21 is skipped between the
    * repository-info and reserve commands.
    */
   public static final byte GET_SDR                       = 0x23;
   public static final byte ADD_SDR                       = 0x24;
   public static final byte PARTIAL_ADD_SDR               = 0x25;
   public static final byte DELETE_SDR                    = 0x26;
   /**
    * CLEAR_SDR and CLEAR_SDR_REPOSITORY both hold 0x27, so they are interchangeable names and
    * cannot both be case labels in one switch; GET_SENSOR_THRESHOLD is 0x27 too, under another
    * netFn.
    */
   public static final byte CLEAR_SDR                     = 0x27;
   public static final byte CLEAR_SDR_REPOSITORY          = 0x27;
   public static final byte GET_SDR_REPOSITORY_TIME       = 0x28;

   /**
    * SEL commands occupy 0x40 to 0x49 with 0x41 unused; the UTC-offset pair jumps to 0x5C and
    * 0x5D.
    */
   public static final byte GET_SEL_INFO              = 0x40;
   public static final byte RESERVE_SEL_REPOSITORY        = 0x42;
   public static final byte GET_SEL                       = 0x43;
   public static final byte ADD_SEL_ENTRY                 = 0x44;
   public static final byte PARTIAL_ADD_SEL               = 0x45;
   public static final byte DELETE_SEL                    = 0x46;
   public static final byte CLEAR_SEL                     = 0x47;
   public static final byte GET_SEL_TIME                  = 0x48;
   public static final byte SET_SEL_TIME                  = 0x49;
   /**
    * 0x5D here equals DUMP_TASK; each belongs to its own netFn, so the byte alone does not say
    * which is meant.
    */
   public static final byte GET_SEL_TIME_UTC_OFFISET                = 0x5C;
   public static final byte SET_SEL_TIME_UTC_OFFISET                = 0x5D;


   //For Transport
   public static final byte SET_LAN_CONFIGURATION   = 0x01;
   /**
    * Values repeat those of other groups (0x01 to 0x04 as in the chassis and firmware sets), so
    * these too mean something only alongside the transport netFn byte.
    */
   public static final byte GET_LAN_CONFIGURATION   = 0x02;
   public static final byte SET_LAN_STATISTICS      = 0x03;
   public static final byte GET_LAN_STATISTICS      = 0x04;
   /**
    * 0x21 and 0x22 for the SOL parameter pair; 0x05 to 0x20 carry no constant in this group.
    */
   public static final byte SET_SOL_CONFIGURATION_PARAMETERS   = 0x21;
   public static final byte GET_SOL_CONFIGURATION_PARAMETERS   = 0x22;

   //For Firmware
   public static final byte ENTER_FW_TRANSFER       = 0x00;
   /**
    * Firmware-transfer commands run 0x00 to 0x05 with no gaps; 0x00 is ENTER_FW_TRANSFER on the
    * line above.
    */
   public static final byte FW_PROGRAM_MEMORY       = 0x01;
   public static final byte FW_READ_MEMORY          = 0x02;
   public static final byte GET_FW_CHECKSUM         = 0x03;
   public static final byte EXIT_FW_TRANSFER        = 0x04;
   public static final byte SET_SEGMENT             = 0x05;

   //For Chassis
   public static final byte GET_CHASSIS_STATUS      = 0x01;
   /**
    * 0x03 to 0x06 carry no constant in this run; 0x03 and 0x04 are taken by
    * CLEAR_CHASSIS_INTRUSION and GRACEFUL_POWER_CONTROL, declared further down.
    */
   public static final byte CHASSIS_CONTROL         = 0x02;
   /**
    * 0x07 to 0x09 follow, then 0x0B; 0x0A has no constant.
    */
   public static final byte GET_SYSTEM_RESTART_CAUSE= 0x07;
   public static final byte SET_SYSTEM_BOOT_OPTION  = 0x08;
   public static final byte GET_SYSTEM_BOOT_OPTION  = 0x09;
   public static final byte SET_POWER_CYCLE_INTERVAL= 0x0B;

   /**
    * 0x10 to 0x17 with no gaps. 0x10 also equals IS_UID_LED_PRESENT, GET_FRU_INVENTORY_AREA_INFO
    * and SENSOR_EVENT_REQUEST, so here again only the netFn separates them.
    */
   public static final byte GET_PEF_CAPABILITIES                = 0x10;
   public static final byte ARM_PEF_POSTPONE_TIMER              = 0x11;
   public static final byte SET_PEF_CONFIGURATION_PARAMETER     = 0x12;
   public static final byte GET_PEF_CONFIGURATION_PARAMETER     = 0x13;
   public static final byte SET_LAST_PROCESSED_EVENT_ID         = 0x14;
   public static final byte GET_LAST_PROCESSED_EVENT_ID         = 0x15;
   public static final byte ALERT_IMMEDIATE                     = 0x16;
   public static final byte PET_ACKNOWLEDGE                     = 0x17;

   /**
    * Declared apart from the chassis group above, yet their values 0x03 and 0x04 fill the gap left
    * there.
    */
   public static final byte CLEAR_CHASSIS_INTRUSION = 0x03;
   public static final byte GRACEFUL_POWER_CONTROL = 0x04;

   //OEM commands
   public static final byte GET_BMC_MANUFACTORY = 0x0B;
   /**
    * GET_BIOS_TYPE and GET_UID_STATUS both hold 0x0C, so one byte stands for two names; a switch
    * on it can list only one of them, and which reply format applies must come from context, not
    * from the byte. GET_BMC_MANUFACTORY above, 0x0B, equals SET_POWER_CYCLE_INTERVAL.
    */
   public static final byte GET_BIOS_TYPE       = 0x0C;
   public static final byte ENABLE_UID_LED      = 0x0D;
   public static final byte DISABLE_UID_LED     = 0x0E;
   public static final byte GET_UID_STATUS       = 0x0C;
   /**
    * 0x10 follows 0x0E with 0x0F unused; the same value heads the PEF group above.
    */
   public static final byte IS_UID_LED_PRESENT  = 0x10;
   public static final byte SET_PRODUCT_ID      = 0x20;
   public static final byte GET_PRODUCT_ID      = 0x21;
   /**
    * 0x11 and 0x14 are declared after 0x20 and 0x21, another spot where declaration order is not
    * value order.
    */
   public static final byte GET_COMPACT_SENSOR  = 0x11;
   public static final byte GET_LAN_DRIVER      = 0x14;
   /**
    * 0x88 exceeds 127, hence the cast; the stored value is -120, which is what a received byte
    * 0x88 compares equal to.
    */
   public static final byte IS_SUPPORT_STANDARD_GRACEFUL_SHUTDOWN_FOR_OSA = (byte) 0x88;
   /**
    * 0x27 also equals CLEAR_SDR and GET_SENSOR_THRESHOLD; 0x28 on the next constant equals
    * GET_SDR_REPOSITORY_TIME and AMI_YAFU_GET_ECF_STATUS.
    */
   public static final byte CHECK_NO_VM_AND_WEB = 0x27;
   public static final byte IS_OFFICE_BLADE      = 0x41;

   public static final byte IS_BACKUP_RESTORE_FUNC_EXIST  = 0x28;

   /**
    * A get/set pair on adjacent values, 0x66 and 0x67.
    */
   public static final byte GET_BIOS_FW_STATE             = 0x66;
   public static final byte SET_BIOS_FW_STATE             = 0x67;

   /**
    * 0x29 follows IS_BACKUP_RESTORE_FUNC_EXIST at 0x28 in value, though the BIOS pair is declared
    * between them.
    */
   public static final byte IS_OEM_COMMAND_SUPPORTED      = 0x29;

   // AMI Request
   public static final byte AMI_OEM_COMMAND         = 0x70;

   //network
   public static final byte ALL_NETWORK_COMMAND     = 0x2B;

   //rariten
   public static final byte RARITAN_GET_FIRMWARE_VERSION       = 0x20;
   /**
    * 0x20 to 0x25 with no gaps; 0x20 and 0x21 also equal SET_PRODUCT_ID and GET_PRODUCT_ID in the
    * OEM set.
    */
   public static final byte RARITAN_START_FIRMWARE_UPGRADE     = 0x21;
   public static final byte RARITAN_UPLOAD_FIRMWARE            = 0x22;
   public static final byte RARITAN_FLASH_FIRMWARE             = 0x23;
   public static final byte RARITAN_CANCEL_FIRMWARE_UPGRADE    = 0x24;
   public static final byte RARITAN_FINALIZE_FIRMWARE_UPGRADE  = 0x25;
   /**
    * Jumps to 0x40; the serial-number pair continues at 0x41 and 0x42.
    */
   public static final byte RARITAN_RESET_TO_FACTORY_DEFAULTS  = 0x40;

   //Raritan serial number
   public static final byte RARITAN_GET_SERIAL_NUMBER           = 0x41;
   /**
    * 0x42 equals CMM_IPMB_OEM_COMMAND and DCM_PECI_CPU_PKG_CONF_READ; the 0x41 above equals
    * IS_OFFICE_BLADE and DCM_PECI_AGG_SEND_RAE_PECI.
    */
   public static final byte RARITAN_SET_SERIAL_NUMBER           = 0x42;

   //Raritan virtual media
   public static final byte RARITAN_GET_VIRTUAL_MEDIA_STATUS          = 0x50;
   /**
    * Virtual-media values run 0x50 to 0x57 with no gaps, starting on the line above.
    */
   public static final byte RARITAN_CLOSE_VIRTUAL_MEDIA_SESSION       = 0x51;
   public static final byte RARITAN_START_FLOPPY_IMAGE_UPLOAD         = 0x52;
   public static final byte RARITAN_UPLOAD_FLOPPY_IMAGE               = 0x53;
   public static final byte RARITAN_FINALIZE_FLOPPY_IMAGE_UPLOAD      = 0x54;
   public static final byte RARITAN_START_SMB_IMAGE_MOUNT             = 0x55;
   public static final byte RARITAN_SET_SMB_IMAGE_PARAMETER           = 0x56;
   public static final byte RARITAN_FINALIZE_SMB_IMAGE_MOUNT          = 0x57;

   //Raritan config backup/restore
   public static final byte KIRA_START_CONFIG_BACKUP                = 0x60;
   /**
    * Backup takes 0x60 to 0x62 and restore 0x63 to 0x65, again consecutive.
    */
   public static final byte KIRA_BACKUP_CONFIG                      = 0x61;
   public static final byte KIRA_FINISH_CONFIG_BACKUP               = 0x62;
   public static final byte KIRA_START_CONFIG_RESTORE               = 0x63;
   public static final byte KIRA_RESTORE_CONFIG                     = 0x64;
   public static final byte KIRA_FINISH_CONFIG_RESTORE              = 0x65;
   /**
    * 0x34 lies outside the 0x60 run and equals CMM_CMM_COMMAND and SEND_MESSAGE.
    */
   public static final byte KIRA_SYNC_CMM_CONFIG                    = 0x34;

   /*
     CMM Command
   */
   public static final byte CMM_SERVER_BLADE_COMMAND        = 0x30;
   /**
    * CMM command bytes span 0x30 to 0x38 with 0x35 unused, plus 0x42. The CMM_*_SUBCMD_ groups
    * that follow reuse small numbers per command, so a sub-command byte has meaning only next to
    * one of these command bytes.
    */
   public static final byte CMM_POWER_SUPPLY_COMMAND        = 0x31;
   /**
    * CMM_TEST_POWER_SUPPLY_COMMAND and CMM_TEST_COMMAND both hold 0x37, the same byte under two
    * names; they cannot both be case labels in one switch.
    */
   public static final byte CMM_TEST_POWER_SUPPLY_COMMAND   = 0x37;
   /**
    * 0x32 to 0x34 follow 0x31, then 0x36 after the gap at 0x35.
    */
   public static final byte CMM_INFINIBAND_COMMAND          = 0x32;
   public static final byte CMM_GIGABIT_SWITCH_COMMAND      = 0x33;
   public static final byte CMM_CMM_COMMAND                 = 0x34;
   public static final byte CMM_CMMMISC_COMMAND             = 0x36;
   public static final byte CMM_TEST_COMMAND                = 0x37;
   /**
    * 0x38 also equals GET_CHANNEL_AUTH_CAP; 0x42 on the next line equals RARITAN_SET_SERIAL_NUMBER
    * and DCM_PECI_CPU_PKG_CONF_READ.
    */
   public static final byte CMM_KM_COMMAND                  = 0x38;
   public static final byte CMM_IPMB_OEM_COMMAND            = 0x42;

   /**
    * The (byte) casts are no-ops for these values, all below 0x80; a cast matters only on literals
    * above 0x7F.
    */
   public static final byte CMM_BLADE_SUBCMD_DETECT_SIM             = (byte) 0x01;
   public static final byte CMM_BLADE_SUBCMD_3_DOT_3V_POWER_GOOD    = (byte) 0x02;
   public static final byte CMM_BLADE_SUBCMD_P12V_ENABLE            = (byte) 0x03;
   public static final byte CMM_BLADE_SUBCMD_POWER_REQUEST          = (byte) 0x04;
   public static final byte CMM_BLADE_SUBCMD_CLEAR_POWER_REQUEST    = (byte) 0x05;
   public static final byte CMM_BLADE_SUBCMD_KVM_REQUEST            = (byte) 0x06;
   public static final byte CMM_BLADE_SUBCMD_CLEAR_KVM_REQUEST      = (byte) 0x07;
   public static final byte CMM_BLADE_SUBCMD_M1_KVM_ENABLE          = (byte) 0x08;
   public static final byte CMM_BLADE_SUBCMD_M2_KVM_ENABLE          = (byte) 0x09;
   public static final byte CMM_BLADE_SUBCMD_SERVER_BLADE_RESET     = (byte) 0x0A;

   /**
    * 0x0B to 0x0D continue the blade series; 0x11 is skipped between GRACEFUL_POWER_DOWN at 0x10
    * and SET_POWER at 0x12.
    */
   public static final byte CMM_BLADE_SUBCMD_IS_POWER_SUPPLY_ON     = (byte) 0x0B;
   public static final byte CMM_BLADE_SUBCMD_IS_OVERHEAT            = (byte) 0x0C;
   public static final byte CMM_BLADE_SUBCMD_SERVER_BLADE_UID       = (byte) 0x0D;


   public static final byte CMM_BLADE_SUBCMD_REMOTE_KVM_REQUEST     = (byte) 0x0E;
   public static final byte CMM_BLADE_SUBCMD_GET_ADDRESS            = (byte) 0x0F;
   public static final byte CMM_BLADE_SUBCMD_GRACEFUL_POWER_DOWN    = (byte) 0x10;
   public static final byte CMM_BLADE_SUBCMD_SET_POWER              = (byte) 0x12;
   public static final byte CMM_BLADE_SUBCMD_CHECK_IF_ENOUGH_POWER_FOR_BLADES = (byte)0x13;

   /**
    * 0x14 and 0x15 end the blade sub-command series.
    */
   public static final byte CMM_BLADE_SUBCMD_READ_POWER_CONSUMPTION_STATUS = (byte)0x14;
   public static final byte CMM_BLADE_SUBCMD_READ_BLADE_HW_INFO = (byte)0x15;



   /**
    * Power sub-commands run 0x01 to 0x07, then 0x09 and 0x0A; 0x08 has no constant.
    */
   public static final byte CMM_POWER_SUBCMD_DETECT_POWER_SUPPLY        = (byte) 0x01;
   public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_STATUS        = (byte) 0x02;
   public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_FAN_SPEED     = (byte) 0x03;
   /**
    * Shares 0x02 with CMM_POWER_SUBCMD_POWER_SUPPLY_STATUS, so only the command byte sent with it
    * tells the two apart.
    */
   public static final byte CMM_POWER_SUBCMD_TEST_POWER_SUPPLY_FAN_SPEED=(byte) 0x02;
   public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_ON_OFF        = (byte) 0x04;
   public static final byte CMM_POWER_SUBCMD_GET_ADDRESS                = (byte) 0x05;
   public static final byte CMM_POWER_SUBCMD_GET_TOTAL_REMAINING_POWER  = (byte) 0x06;
   public static final byte CMM_POWER_SUBCMD_SET_ALL_FAN_SPEED          = (byte) 0x07;
   /**
    * 0x09 and 0x0A form the set/get pair for fan-control mode, after the gap at 0x08.
    */
   public static final byte CMM_POWER_SUBCMD_SET_FAN_CONTROL_MODE       = (byte) 0x09;
   public static final byte CMM_POWER_SUBCMD_GET_FAN_CONTROL_MODE       = (byte) 0x0A;

   /**
    * Leading-zero literals such as 01 are octal in Java; for 01 to 07 that equals the decimal
    * value, so 05 is simply 5.
    */
   public static final byte CMM_INFINIBAND_SUBCMD_POWER_SUPPLY_ON_OFF        = (byte) 01;
   public static final byte CMM_INFINIBAND_SUBCMD_RESET                      = (byte) 02;
   public static final byte CMM_INFINIBAND_SUBCMD_PRESENT                    = (byte) 03;
   public static final byte CMM_INFINIBAND_SUBCMD_GET_ALL_SENSORS            = (byte) 04;
   public static final byte CMM_INFINIBAND_SUBCMD_GET_ADDRESS                = (byte) 05;


   /**
    * The same octal literals 01 to 07; from 8 on the values are written in decimal, since 08 and
    * 09 are not valid octal literals and would not compile.
    */
   public static final byte CMM_GIGABIT_SUBCMD_RESET                = (byte) 01;
   public static final byte CMM_GIGABIT_SUBCMD_POWER_ON_OFF         = (byte) 02;
   public static final byte CMM_GIGABIT_SUBCMD_STATUS               = (byte) 03;
   public static final byte CMM_GIGABIT_SUBCMD_GET_ADDRESS          = (byte) 04;
   public static final byte CMM_GIGABIT_SUBCMD_SET_IP               = (byte) 05;
   public static final byte CMM_GIGABIT_SUBCMD_SET_NETMASK          = (byte) 06;
   public static final byte CMM_GIGABIT_SUBCMD_SET_GATEWAY          = (byte) 07;
   /**
    * Plain decimal from here: 10 is 0x0A, 16 is 0x10 and 24 is 0x18. 18 is skipped between
    * SET_COMMIT at 17 and SET_IP_ADDRESS_MODE at 19.
    */
   public static final byte CMM_GIGABIT_SUBCMD_SET_USERNAME         = (byte) 8;
   public static final byte CMM_GIGABIT_SUBCMD_SET_PASSWORD         = (byte) 9;
   public static final byte CMM_GIGABIT_SUBCMD_SET_TIME             = (byte) 10;
   public static final byte CMM_GIGABIT_SUBCMD_GET_IP               = (byte) 11;
   public static final byte CMM_GIGABIT_SUBCMD_GET_NETMASK          = (byte) 12;
   public static final byte CMM_GIGABIT_SUBCMD_GET_GATEWAY          = (byte) 13;
   public static final byte CMM_GIGABIT_SUBCMD_GET_USERNAME         = (byte) 14;
   public static final byte CMM_GIGABIT_SUBCMD_GET_PASSWORD         = (byte) 15;
   public static final byte CMM_GIGABIT_SUBCMD_GET_TIME             = (byte) 16;
   public static final byte CMM_GIGABIT_SUBCMD_SET_COMMIT           = (byte) 17;
   public static final byte CMM_GIGABIT_SUBCMD_SET_IP_ADDRESS_MODE  = (byte) 19;
   public static final byte CMM_GIGABIT_SUBCMD_RESET_TO_DEFAULT     = (byte) 20;
   public static final byte CMM_GIGABIT_SUBCMD_SET_BOOT_UP_IMAGE    = (byte) 21;
   public static final byte CMM_GIGABIT_SUBCMD_RESTART              = (byte) 22;
   public static final byte CMM_GIGABIT_SUBCMD_GET_IP_ADDRESS_MODE  = (byte) 23;
   public static final byte CMM_GIGABIT_SUBCMD_GET_BOOT_UP_IMAGE    = (byte) 24;

   /**
    * Octal 01 to 07 again, with 04 and 05 left without a constant.
    */
   public static final byte CMM_CMM_GET_CMM_SLOT                =(byte) 01;
   public static final byte CMM_CMM_SET_CMM_TIME                =(byte) 02;
   public static final byte CMM_CMM_GET_CMM_TIME                =(byte) 03;
   public static final byte CMM_CMM_GET_OTHER_CMM_IP            =(byte) 06;
   public static final byte CMM_CMM_GET_MY_IP                   =(byte) 07;
   /**
    * From 8 on the values are decimal: 8 to 10, 12 to 21, then 25 and 26; 11 and 22 to 24 have
    * none.
    */
   public static final byte CMM_CMM_RESET_OTHER_CMM             =(byte) 8;
   public static final byte CMM_CMM_GET_LOCAL_TIME_OR_NTP       =(byte) 9;
   public static final byte CMM_CMM_IS_SUPPORT_IPMB             =(byte) 10;
   public static final byte CMM_CMM_GET_UTC_OFFSET              =(byte) 12;
   public static final byte CMM_CMM_SET_UTC_OFFSET              =(byte) 13;
   public static final byte CMM_CMM_GET_NTP_SERVER_PRIMARY      =(byte) 14;
   public static final byte CMM_CMM_GET_NTP_SERVER_SECONDARY    =(byte) 15;
   public static final byte CMM_CMM_SET_NTP_SERVER_PRIMARY      =(byte) 16;
   public static final byte CMM_CMM_SET_NTP_SERVER_SECONDARY    =(byte) 17;
   public static final byte CMM_CMM_CLEAR_BUSY_FLAG_FOR_TIME    =(byte) 18;
   public static final byte CMM_CMM_GET_BUSY_FLAG_FOR_TIME      =(byte) 19;
   public static final byte CMM_CMM_SET_TO_NTP_MODE             =(byte) 20;
   public static final byte CMM_CMM_SET_NTP1_AND_NTP2           =(byte) 21;
   public static final byte CMM_CMM_SET_BLADE_MODE              =(byte) 25;
   public static final byte CMM_CMM_GET_BLADE_MODE              =(byte) 26;
   /**
    * 01 here is an octal literal equal to 1.
    */
   public static final byte CMM_TEST_SET_BLADE_ERROR_LED=(byte) 01;
   /**
    * 8 is decimal; 2 to 7 have no constant in this pair.
    */
   public static final byte CMM_TEST_REPLY_TEST=(byte) 8;

   //for KVM
   public static final byte GET_KVM_SESSION_TOKEN=0x01;
   /**
    * KVM values 0x01, 0x03, 0x04, 0x0C, 0x0B and 0x48 are declared out of numeric order; 0x02 and
    * 0x05 to 0x0A have none.
    */
   public static final byte GET_AMI_MOUSE_MODE=0x03;
   public static final byte SET_AMI_MOUSE_MODE=0x04;
   public static final byte GET_SET_LAN_MODE=0x0C;
   public static final byte SET_VIRTUAL_MEDIA_ATTACH_MODE=0x0B;
   /**
    * 0x48 equals ACTIVATE_PAYLOAD in the application group.
    */
   public static final byte GET_KVM_SESSION_TOKEN_SH7757=0x48;
   
   //AMI Yafu sub function
   public static final byte AMI_YAFU_GET_FLASH_INFO            = 0x01;
   /**
    * YAFU sub-functions cluster by high nibble: 0x01 to 0x04, 0x10, 0x20 to 0x28, 0x30 to 0x34,
    * 0x40 to 0x42 and 0x50 to 0x51.
    */
   public static final byte AMI_YAFU_GET_FIRMWARE_INFO         = 0x02;
   public static final byte AMI_YAFU_GET_FMH_INFO              = 0x03;
   public static final byte AMI_YAFU_GET_STATUS                = 0x04;
   /**
    * 0x10 is the only value in its cluster; 0x11 to 0x1F are unassigned.
    */
   public static final byte AMI_YAFU_ACTIVATE_FLASHMODE        = 0x10;
   public static final byte AMI_YAFU_ALLOCATE_MEMORY           = 0x20;
   public static final byte AMI_YAFU_FREE_MEMORY               = 0x21;
   public static final byte AMI_YAFU_READ_FLASH                = 0x22;
   public static final byte AMI_YAFU_WRITE_FLASH               = 0x23;
   public static final byte AMI_YAFU_ERASE_FLASH               = 0x24;
   public static final byte AMI_YAFU_PROTECT_FLASH             = 0x25;
   public static final byte AMI_YAFU_ERASE_COPYFLASH           = 0x26;
   public static final byte AMI_YAFU_VERIFY_FLASH              = 0x27;
   public static final byte AMI_YAFU_GET_ECF_STATUS            = 0x28;
   /**
    * AMI_YAFU_GET_VERIFY_STATUS and AMI_YAFU_DEACTIVATE_FLASH both hold 0x50, so the byte alone
    * does not say which was meant; 0x50 also equals MASTER_WRITE_I2C and ITANIUM_CPU_COMMAND.
    */
   public static final byte AMI_YAFU_GET_VERIFY_STATUS         = 0x50;
   /**
    * The memory sub-functions 0x30 to 0x34 are declared after 0x50, out of value order.
    */
   public static final byte AMI_YAFU_READ_MEMORY               = 0x30;
   public static final byte AMI_YAFU_WRITE_MEMORY              = 0x31;
   public static final byte AMI_YAFU_COPY_MEMORY               = 0x32;
   public static final byte AMI_YAFU_COMPARE_MEMOR             = 0x33;
   public static final byte AMI_YAFU_CLEAR_MEMOR               = 0x34;
   public static final byte AMI_YAFU_GET_BOOTCONFIG            = 0x40;
   public static final byte AMI_YAFU_SET_BOOTCONFIG            = 0x41;
   public static final byte AMI_YAFU_GET_BOOTVARS              = 0x42;
   public static final byte AMI_YAFU_DEACTIVATE_FLASH          = 0x50;
   public static final byte AMI_YAFU_RESET_DEVICE              = 0x51;

   /**
    * All above 0x7F, hence the casts: 0xA0 is stored as -96 and 0xA8 as -88. 0xA5 has no constant
    * in this run.
    */
   public static final byte DCM_ONLINE_UPDATE_PREPARE_FOR_UPDATE      = (byte) 0xA0;
   public static final byte DCM_ONLINE_UPDATE_OPEN_AREA               = (byte) 0xA1;
   public static final byte DCM_ONLINE_UPDATE_WRITE_AREA              = (byte) 0xA2;
   public static final byte DCM_ONLINE_UPDATE_CLOSE_AREA              = (byte) 0xA3;
   public static final byte DCM_ONLINE_UPDATE_REGISTER_UPDATE         = (byte) 0xA4;
   public static final byte DCM_ONLINE_UPDATE_GET_STATUS              = (byte) 0xA6;
   public static final byte DCM_ONLINE_UPDATE_GET_CAPABILITIES        = (byte) 0xA7;
   public static final byte DCM_ONLINE_UPDATE_GET_IMAGE_INVENTORY     = (byte) 0xA8;


   /**
    * DCM_FORCE_ME_RESET and DCM_FORCE_ME_RECOVERY both hold 0xDF (-33 as a byte), one command byte
    * under two names.
    */
   public static final byte DCM_FORCE_ME_RESET = (byte) 0xDF;

   /**
    * Node-manager commands run 0xC0 to 0xCB with no gaps, then 0xCE and 0xCF; 0xCC and 0xCD have
    * none. 0xC0 here is a command byte and matches OEM_REQUEST only numerically, since that one is
    * a netFn.
    */
   public static final byte DCM_ENABLE_DISABLE_NODE_MANAGER_POLICY_CONTROL   = (byte)0xC0;
   public static final byte DCM_SET_NODE_MANAGER_POLICY                      = (byte)0xC1;
   public static final byte DCM_GET_NODE_MANAGER_POLICY                      = (byte)0xC2;
   public static final byte DCM_SET_NODE_MANAGER_ALERT_THRESHOLDS            = (byte)0xC3;
   public static final byte DCM_GET_NODE_MANAGER_ALERT_THRESHOLDS            = (byte)0xC4;
   public static final byte DCM_SET_NODE_MANAGER_POLICY_SUSPEND_PERIODS      = (byte)0xC5;
   public static final byte DCM_GET_NODE_MANAGER_POLICY_SUSPEND_PERIODS      = (byte)0xC6;
   public static final byte DCM_RESET_NODE_MANAGER_STATISTICS                = (byte)0xC7;
   /**
    * 0xC8 equals AMI_YAFU_REQUEST in value, but that one is a netFn byte and this a command byte.
    */
   public static final byte DCM_GET_NODE_MANAGER_STATISTICS                  = (byte)0xC8;
   public static final byte DCM_GET_NODE_MANAGER_CAPABILITIES                = (byte)0xC9;
   public static final byte DCM_GET_NODE_MANAGER_VERSION                     = (byte)0xCA;
   public static final byte DCM_SET_NODE_MANAGER_POWER_DRAW_RANGE            = (byte)0xCB;

   public static final byte DCM_SET_NODE_MANAGER_ALERT_DESTINATION       = (byte)0xCE;
   public static final byte DCM_GET_NODE_MANAGER_ALERT_DESTINATION       = (byte)0xCF;
   /**
    * 0xD0 to 0xD4, 0xD6 to 0xD9, 0xDC, 0xDF and 0xEA complete this set; 0xD5 has no constant.
    */
   public static final byte DCM_SET_TOTAL_POWER_BUDGET_REQUEST           = (byte)0xD0;
   public static final byte DCM_GET_TOTAL_POWER_BUDGET_REQUEST           = (byte)0xD1;

   public static final byte DCM_SET_MAX_ALLOWED_CPU_P_T_STATE            = (byte)0xD2;
   public static final byte DCM_GET_MAX_ALLOWED_CPU_P_T_STATE            = (byte)0xD3;
   public static final byte DCM_GET_NUMBER_OF_P_T_STATE_REQUEST          = (byte)0xD4;
   /**
    * 0xD6 follows 0xD4, skipping 0xD5.
    */
   public static final byte DCM_SET_HOST_CPU_DATA                        = (byte)0xD6;

   public static final byte DCM_SET_PSU_CONFIG_REQEUST                   = (byte)0xD7;
   public static final byte DCM_GET_PSU_CONFIG_REQEUST                   = (byte)0xD8;
   public static final byte DCM_SEND_RAW_PMBUS                           = (byte)0xD9;
   /**
    * 0xEA sits outside the 0xDx run used by the neighbouring host-CPU and PSU commands; stored as
    * -22.
    */
   public static final byte DCM_GET_HOST_CPU_DATA                        = (byte)0xEA;

   public static final byte DCM_SET_ME_POWER_STATE                       = (byte)0xDC;
   public static final byte DCM_FORCE_ME_RECOVERY                        = (byte)0xDF;

   /**
    * PECI values 0x40 to 0x46 and 0x4B are below 0x80, so these casts change nothing.
    */
   public static final byte DCM_PECI_SEND_RAW_PECI                       = (byte)0x40;
   public static final byte DCM_PECI_AGG_SEND_RAE_PECI                   = (byte)0x41;
   public static final byte DCM_PECI_CPU_PKG_CONF_READ                   = (byte)0x42;
   public static final byte DCM_PECI_CPU_PKG_CONF_WRITE                  = (byte)0x43;
   public static final byte DCM_PECI_CPU_PCI_CONF_READ                   = (byte)0x44;
   public static final byte DCM_PECI_CPU_PCI_CONF_WRITE                  = (byte)0x45;
   public static final byte DCM_PECI_CPU_IA_MSR_READ                     = (byte)0x46;
   /**
    * 0x4B follows 0x46; 0x47 to 0x4A are unassigned here.
    */
   public static final byte DCM_PECI_GET_CPU_AND_MEM_TEMP                = (byte)0x4B;


   //for ITanium Server Blade
   public static final byte ITANIUM_CPU_COMMAND        = 0x50;
   /**
    * 0x50 to 0x53 collide numerically with the I2C master commands and the Raritan virtual-media
    * ones; the netFn separates them.
    */
   public static final byte ITANIUM_IO_COMMAND         = 0x51;
   public static final byte ITANIUM_POWER_COMMAND      = 0x52;
   public static final byte ITANIUM_MISC_COMMAND       = 0x53;

   /**
    * 0xF1 and 0xF2 are stored as -15 and -14.
    */
   public static final byte ITANIUM_READ_I2C_COMMAND    = (byte)0xF1;
   public static final byte ITANIUM_WRITE_I2C_COMMAND   = (byte)0xF2;

   /**
    * 0x01, 0x10 and 0x11 carry the same operation names in the CPU, IO and POWER groups, MISC has
    * only 0x01, and 0x20 exists only for the CPU group. Which group applies comes from the
    * ITANIUM_*_COMMAND byte used with it.
    */
   public static final byte ITANIUM_CPU_GET_DATA_SUB_COMMAND       = 0x01;
   public static final byte ITANIUM_CPU_TURN_OFF_LINE_SUB_COMMAND  = 0x10;
   public static final byte ITANIUM_CPU_TURN_ON_LINE_SUB_COMMAND   = 0x11;
   public static final byte ITANIUM_CPU_READ_ROM_SUB_COMMAND       = 0x20;


   public static final byte ITANIUM_IO_GET_DATA_SUB_COMMAND        = 0x01;
   public static final byte ITANIUM_IO_TURN_OFF_LINE_SUB_COMMAND   = 0x10;
   public static final byte ITANIUM_IO_TURN_ON_LINE_SUB_COMMAND    = 0x11;
   public static final byte ITANIUM_POWER_GET_DATA_SUB_COMMAND     = 0x01;
   public static final byte ITANIUM_POWER_TURN_OFF_LINE_SUB_COMMAND= 0x10;
   public static final byte ITANIUM_POWER_TURN_ON_LINE_SUB_COMMAND = 0x11;
   public static final byte ITANIUM_MISC_GET_DATA_SUB_COMMAND      = 0x01;


   //for DCMI
   public static final byte DCMI_GET_DCMI_CAPABILITIES_INFO = 0x01;
   /**
    * DCMI values are declared out of order: 0x01, 0x06, 0x08, 0x09, 0x0A, 0x07, then 0x02 to 0x05.
    * Together they cover 0x01 to 0x0A with no gaps.
    */
   public static final byte DCMI_GET_ASSET_TAG              = 0x06;
   public static final byte DCMI_SET_ASSET_TAG              = 0x08;
   public static final byte DCMI_GET_MAG_CONTROLLER_ID_STR  = 0x09;
   public static final byte DCMI_SET_MAG_CONTROLLER_ID_STR  = 0x0A;
   public static final byte DCMI_GET_DCMI_SENSOR_INFO       = 0x07;
   public static final byte DCMI_GET_POWER_READING          = 0x02;
   public static final byte DCMI_GET_POWER_LIMIT            = 0x03;
   public static final byte DCMI_SET_POWER_LIMIT            = 0x04;
   public static final byte DCMI_ACTIVATE_DEACTIVATE_POWER_LIMIT = 0x05;


   //Add Record Mode
   public static final byte APPEND_RECORD    = 0x00;
   /**
    * Only 0x00 and 0x01 are defined, the same two values PARTIAL_ADD_IN_PROGRESS and
    * LAST_RECORD_DATA use below.
    */
   public static final byte REPLACE_RECORD   = 0x01;

   //Partial Add SDR
   public static final byte PARTIAL_ADD_IN_PROGRESS = 0x00;
   public static final byte LAST_RECORD_DATA        = 0x01;

   //Completion Code
   public static final byte COMPCODE_NORMAL           = (byte) 0x00;
   /**
    * These bytes match keys of completionCodeString, which getCompletionCodeString looks up by the
    * byteToHex text of a code. The map has keys C0 through D6; COMPCODE_UNSPECIFIED (0xFF) has no
    * entry, so it reports as undefined, and D5 and D6 have entries but no constant here.
    */
   public static final byte COMPCODE_NODEBUSY         = (byte) 0xC0;
   public static final byte COMPCODE_INVALIDCMD       = (byte) 0xC1;
   public static final byte COMPCODE_INVALIDLUN       = (byte) 0xC2;
   public static final byte COMPCODE_TIMEOUT          = (byte) 0xC3;
   public static final byte COMPCODE_OUTOFSPACE       = (byte) 0xC4;
   public static final byte COMPCODE_RESVTNCNCLD      = (byte) 0xC5;
   public static final byte COMPCODE_REQDATATRUNC     = (byte) 0xC6;
   public static final byte COMPCODE_REQDATABADLEN    = (byte) 0xC7;
   public static final byte COMPCODE_REQDATATOOLONG   = (byte) 0xC8;
   public static final byte COMPCODE_OFFSETOUTOFRANGE = (byte) 0xC9;
   public static final byte COMPCODE_RESPDATATRUNC    = (byte) 0xCA;
   public static final byte COMPCODE_NOTFOUND         = (byte) 0xCB;
   /**
    * 0xCC is stored as -52; a received completion byte must be compared as a byte, not after
    * widening it to an unsigned int.
    */
   public static final byte COMPCODE_INVALIDFIELD     = (byte) 0xCC;
   public static final byte COMPCODE_COMMANDILLEGAL   = (byte) 0xCD;
   public static final byte COMPCODE_NORESPONSE       = (byte) 0xCE;
   public static final byte COMPCODE_DUPLCATEDREQ     = (byte) 0xCF;
   public static final byte COMPCODE_SDRINUPDATE      = (byte) 0xD0;
   public static final byte COMPCODE_FIRMWAREUPDATE   = (byte) 0xD1;
   public static final byte COMPCODE_BMCINITING       = (byte) 0xD2;
   public static final byte COMPCODE_DESTUNAVAIL      = (byte) 0xD3;
   public static final byte COMPCODE_INSUFFPRIVLEVEL  = (byte) 0xD4;

   /**
    * Lowercase 0xff is the same value as 0xFF; stored as -1, which is also what (byte) 255 gives.
    */
   public static final byte COMPCODE_UNSPECIFIED      = (byte) 0xff;

   // I2C Write Status
   public static final byte I2C_WRITE_STATUS_NORMAL       = 0x00;
   /**
    * Write status values run 0x00 to 0x06 with no gaps; reads define only the normal status, just
    * below.
    */
   public static final byte I2C_WRITE_STATUS_LOST_ARB     = 0x01;
   public static final byte I2C_WRITE_STATUS_BUS_ERROR    = 0x02;
   public static final byte I2C_WRITE_STATUS_NAK_WRITE    = 0x03;
   public static final byte I2C_WRITE_STATUS_TRUNC_READ   = 0x04;
   public static final byte I2C_WRITE_STATUS_NAK_ADDRESS  = 0x05;
   public static final byte I2C_WRITE_STATUS_BAD_LENGTH   = 0x06;


   // I2C Read Status
   public static final byte I2C_READ_STATUS_NORMAL          = 0x00;

   /**
    * Byte positions inside a request buffer: netFn at index 0, command at 1, data from 2. Used as
    * an array index, a byte widens to int; these are small and non-negative, so the widening keeps
    * them unchanged.
    */
   public static final byte REQ_OFFSET_NETFN                = 0x00;
   public static final byte REQ_OFFSET_CMD                  = 0x01;
   public static final byte REQ_OFFSET_DATA                 = 0x02;

   /**
    * Positions in a response buffer: address 0, netFn 1, command 2, completion code 3, data from
    * 4. The leading address byte shifts netFn and command one place against the request layout,
    * and the completion code takes another, so response data starts two bytes later.
    */
   public static final byte RSP_OFFSET_ADDR                 = 0x00;
   public static final byte RSP_OFFSET_NETFN                = 0x01;
   public static final byte RSP_OFFSET_CMD                  = 0x02;
   public static final byte RSP_OFFSET_COMPCODE             = 0x03;
   public static final byte RSP_OFFSET_DATA                 = 0x04;

   /**
    * Positions in an IMB-style response, where a checksum at 2 and a sequence/LUN byte at 4
    * surround the responder address, pushing the completion code to 6 and data to 7.
    */
   public static final byte IMB_RSP_OFFSET_RQADDR        = 0x00;
   public static final byte IMB_RSP_OFFSET_NETFN         = 0x01;
   public static final byte IMB_RSP_OFFSET_CKSUM         = 0x02;
   public static final byte IMB_RSP_OFFSET_RSADDR        = 0x03;
   public static final byte IMB_RSP_OFFSET_RQSEQRSLUN    = 0x04;
   public static final byte IMB_RSP_OFFSET_CMD           = 0x05;
   public static final byte IMB_RSP_OFFSET_COMPCODE      = 0x06;
   /**
    * Data here begins three bytes later than RSP_OFFSET_DATA, 7 against 4, so the two layouts must
    * not be mixed when slicing a reply.
    */
   public static final byte IMB_RSP_OFFSET_DATA          = 0x07;

   // IPMI Version
   public static final byte IPMIV20Plus          = 0x02;
   public static final byte IPMIV20              = 0x01;
   public static final byte IPMIV15              = 0x00;
   public static final byte IPMIVERSION_UNKNOWN  = 0x79;

   // Privilege Level
   public static final byte PRIVILEGE_HIGHEST        = 0x00;
   public static final byte PRIVILEGE_CALLBACK       = 0x01;
   public static final byte PRIVILEGE_USER           = 0x02;
   public static final byte PRIVILEGE_OPERATOR       = 0x03;
   public static final byte PRIVILEGE_ADMINISTRATOR  = 0x04;
   public static final byte PRIVILEGE_OEM            = 0x05;

   // BIOS Type
   public static final byte BIOS_UNKNOWN   = 0x7F;
   public static final byte BIOS_AWARD     = 0x00;
   public static final byte BIOS_PHOENIX   = 0x01;
   public static final byte BIOS_AMI       = 0x02;

   // BMC Manufacturer
   public static final byte BMC_UNKNOWN     = 0x7F;
   public static final byte BMC_VELVERA  = 0x01;

   // LAN Driver
   public static final byte NIC_UNKNOWN  = 0x7F;
   /**
    * Known NIC codes are 0x00 to 0x04; NIC_UNKNOWN, 0x7F, is outside that run.
    */
   public static final byte NIC_B5721    = 0x00;
   public static final byte NIC_B5704    = 0x01;
   public static final byte NIC_I82546   = 0x02;
   public static final byte NIC_I82541   = 0x03;
   public static final byte NIC_I82573   = 0x04;

   /**
    * Returns a sensor-type name for a code given as an int. The codes 0xC1 to 0xC5 are answered
    * first with fixed English names; any other code is matched against column 0 of
    * SensorTypeCodes, and the category text in column 4 of the first matching row is returned, or
    * "undefined" when nothing matches. Example: 0x0C reaches the first Memory row and returns
    * "Memory".
    */
   public static String getSensorType(int TypeCode) {
      // These checks compare ints, so the caller must pass the unsigned value 0xC1 (193). A byte
      // (byte) 0xC1 widened to int is -63, skips all five checks and falls to the table scan,
      // where the (byte) cast restores it and column 4 of the first C1 row, "Blade 1", comes back
      // instead of "Blade".
      if (TypeCode == 0xc1)
         return "Blade";
      if (TypeCode == 0xc2)
         return "Power Supply";
      if (TypeCode == 0xc3)
         return "Gigabit Switch";
      if (TypeCode == 0xc4)
         return "Inifiband";
      if (TypeCode == 0xc5)
         return "CMM";

      // Unlike the other lookups this loop runs over the whole array length rather than stopping
      // at the sentinel; the sentinel row has five cells, so index 4 exists there too, and it
      // would match only if byteToHex produced "-".
      for (int i = 0; i < SensorTypeCodes.length; i++) {
         // The case-insensitive comparison lets rows written "c1" and "C1" both match.
         if (ByteUtility.byteToHex((byte) TypeCode).compareToIgnoreCase(
               SensorTypeCodes[i][0]) == 0) {
            return SensorTypeCodes[i][4];
         }

      }
      // Returned for codes with no row at all, such as 0x2D, which lies past the last standard
      // type 0x2C and below the C0 rows.
      return "undefined";
   }

   /**
    * Looks up the text for a generic event: the event type and the offset, both rendered by
    * ByteUtility.byteToHex, are compared case-insensitively with columns 0 and 1 of
    * EventTypeCodes, and column 2 of the first match is returned. Example: type 0x01 with offset
    * 0x09 selects the Upper Critical going-high row. The offset is used as given, which is why
    * getEventType masks it to the low nibble before calling.
    */
   public static String LookupEventType(byte TypeCode, byte Offset) {

      // Stops at the sentinel row, whose "-" literal is the same interned String object as this
      // one, so the reference comparison finds it. The sentinel must stay last: without it the
      // loop would run past the end and throw ArrayIndexOutOfBoundsException.
      for (int i = 0; EventTypeCodes[i][0] != "-"; i++) {
         if ((ByteUtility.byteToHex(TypeCode).compareToIgnoreCase(
               EventTypeCodes[i][0]) == 0)
               && (ByteUtility.byteToHex(Offset).compareToIgnoreCase(
                     EventTypeCodes[i][1]) == 0)) {
            return EventTypeCodes[i][2];
         }
      }
      // Reached at the sentinel, for example with type 0x0C and offset 0x05, since type 0x0C has
      // rows only for offsets 0x00 to 0x03.
      return "undefined";
   }

   /**
    * Decodes a sensor-specific event from the sensor type and three event-data bytes. It finds the
    * first SensorTypeCodes row for the type and walks the consecutive rows of that type: a row
    * with "-" as offset covers the whole type, while any other row needs the low nibble of eData1
    * to equal column 1 and eData2 to equal column 2 unless that is "-". The first matching row in
    * table order wins, and column 3 is not compared.
    */
   public static String LookupSensorType(byte SensorType, byte eData1,
         byte eData2, byte eData3) {

      // Same sentinel stop as in LookupEventType. Once a row of the type is found the inner loop
      // takes over, so all rows of one sensor type must be contiguous: rows placed after a
      // different type are never reached.
      for (int i = 0; SensorTypeCodes[i][0] != "-"; i++) {
         if (ByteUtility.byteToHex(SensorType).compareToIgnoreCase(
               SensorTypeCodes[i][0]) == 0) {
            // Advances the shared index i through the group; it stops at the first row of another
            // type or at the sentinel, whose "-" never equals a hex byte.
            for (; ByteUtility.byteToHex(SensorType).compareToIgnoreCase(
                  SensorTypeCodes[i][0]) == 0; i++) {
               // A whole-type row returns only its column 5 text, with no category prefix and no
               // OEM detail; sensor type 0x01 yields the localized Temperature text whatever the
               // event data.
               if (SensorTypeCodes[i][1].equals("-")) {
                  return SensorTypeCodes[i][5];
               }
               // match the offset in the low nibble of event data 1
               else if (ByteUtility.byteToHex((byte) (eData1 & 0x0f)).compareToIgnoreCase(
                     SensorTypeCodes[i][1]) == 0
                     && (SensorTypeCodes[i][2].equals("-") || ByteUtility.byteToHex(eData2).compareToIgnoreCase(
                           SensorTypeCodes[i][2]) == 0)) {

                  // Category and event text joined, then any memory or PCI detail. Example: type
                  // 0x0C, eData1 0x01, eData2 0x03, eData3 0x80 matches the Uncorrectable ECC row,
                  // whose column 2 is "-", and ends with " at CPU1 DIMM " plus the byteToHex text
                  // of 0x03.
                  return SensorTypeCodes[i][4] + ", Event = "
                        + SensorTypeCodes[i][5]
                        + LookupOEMSensorType(SensorType, eData1, eData2, eData3);
               }
               // event data 2 in use: match the offset and event data 2
               else if ((byte) (eData1 & 0xc0) == (byte) 0xc0) {
                  if (ByteUtility.byteToHex((byte) (eData1 & 0x0f)).compareToIgnoreCase(
                        SensorTypeCodes[i][1]) == 0
                        && ByteUtility.byteToHex(eData2).compareToIgnoreCase(
                              SensorTypeCodes[i][2]) == 0) {

                     return SensorTypeCodes[i][4] + ", Event = "
                           + SensorTypeCodes[i][5];
                  }
               }
               // event data 2 in use: match the offset and event data 2
               else if ((byte) (eData1 & 0xa0) == (byte) 0xa0) {
                  if (ByteUtility.byteToHex((byte) (eData1 & 0x0f)).compareToIgnoreCase(
                        SensorTypeCodes[i][1]) == 0
                        && ByteUtility.byteToHex(eData2).compareToIgnoreCase(
                              SensorTypeCodes[i][2]) == 0) {

                     return SensorTypeCodes[i][4] + ", Event = "
                           + SensorTypeCodes[i][5];
                  }
               }
            }

            // Leaves the outer loop once the group for this type is exhausted without a match, so
            // the scan never resumes past it and the method returns "undefined".
            break;
         }
      }
      return "undefined";
   }

   /**
    * Builds a suffix for two sensor-specific cases and returns "" otherwise: memory events (type
    * 0x0C, offset 0 or 1) get a CPU and DIMM location, and critical-interrupt events (type 0x13,
    * offset 4 or 5) get a bus/device/function triple. LookupSensorType appends the result straight
    * after the row text, so each suffix starts with its own space or comma.
    */
   public static String LookupOEMSensorType(byte SensorType, byte eData1,
         byte eData2, byte eData3) {
      // Empty by default, so a caller can append the result unconditionally.
      String msg = "";

      // The offset is the low nibble of eData1, as in LookupSensorType; type 0x0C with offset 2 or
      // higher gets no suffix.
      if ((SensorType == 0x0c) && (((eData1 & 0xf) == 0x00) || ((eData1 & 0xf) == 0x01))) {
         String cpuLocation = "";
         // eData2 and eData3 both zero mean no location is given, and the suffix stays empty.
         if ((eData2 != 0x00) || (eData3 != 0x00)) {
            // Only eData3 values 0x80 to 0x83 name a CPU; any other value, such as 0x84 or one
            // with the high bit clear, leaves cpuLocation empty, so only the DIMM part carries
            // information.
            if ((eData3 != 0x00) && ((byte) (eData3 & 0x80) == (byte) 0x80)) {
               if (eData3 == (byte) 0x80)
                  cpuLocation = "CPU1";
               if (eData3 == (byte) 0x81)
                  cpuLocation = "CPU2";
               if (eData3 == (byte) 0x82)
                  cpuLocation = "CPU3";
               if (eData3 == (byte) 0x83)
                  cpuLocation = "CPU4";
            }

            String dimmLocation = "";
            // 0xFF in eData2 gives "Unknown"; any other value is shown as its byteToHex text. The
            // comparison works on bytes, so (byte) 0xFF equals an eData2 read as -1.
            if (eData2 != (byte) 0xFF) {
               dimmLocation = ByteUtility.byteToHex(eData2);
            }
            else {
               dimmLocation = "Unknown";
            }

            // Example: eData3 0x81 and eData2 0xFF give " at CPU2 DIMM Unknown".
            msg = " at " + cpuLocation + " DIMM " + dimmLocation;
         }
      }
      else if ((SensorType == 0x13) && (((eData1 & 0xf) == 0x04) || ((eData1 & 0xf) == 0x05))) {
         // Skips the suffix only when both bytes are zero; bus 0 with a nonzero eData3 still
         // prints.
         if (!((eData2 == 0x00) && (eData3 == 0x00))) {
            byte busNo = eData2;
            // eData3 packs the device in its upper five bits and the function in the lower three:
            // 0x1A (26) gives device 26 >> 3 = 3 and function 26 & 7 = 2.
            byte device = (byte) (eData3 >> 3);
            byte function = (byte) (eData3 & 0x07);
            // Bytes concatenate as signed decimal, not hex, so bus 0x05 prints as 5 and the
            // example above reads ", Bus 5/Device 3/Function 2".
            msg = ", Bus " + busNo + "/Device " + device + "/Function "
                  + function;
         }
      }

      return msg;
   }

   /**
    * Turns the event/reading type byte and event data of one SEL record into text. Bit 7 of
    * TypeCode selects assertion (clear) or de-assertion (set) for the prefix, and the low seven
    * bits pick the path: 1 to 11 go to LookupEventType with the low nibble of eData1, 111 and 112
    * to LookupSensorType, 113 to 127 return the localized OEM word and 12 to 110 the reserved
    * word, both without prefix. SType matters only on the sensor-specific path.
    */
   public static String getEventType(byte TypeCode, byte SType, byte eData1,
         byte eData2, byte eData3) {
      String xString = null;
      // Example: TypeCode 0x81 has bit 7 set, a de-assertion with EventType 0x01; 0x6F has bit 7
      // clear, an assertion with EventType 0x6F, which is 111.
      boolean Assertion = (TypeCode & 0x80) == 0;
      byte EventType = (byte) (TypeCode & 0x7f);

      if (Assertion) {
         // The prefix is localized through L.t; the early returns below answer with a bare
         // localized word and drop it.
         xString = L.t("define.Assertion") + ": ";
      }
      else {
         xString = L.t("define.De-assertion") + ": ";
      }

      // Type 0 returns the unspecified text alone, with no assertion prefix.
      if (EventType == (byte) 0)
         return L.t("define.unspecified");
      else if (EventType >= (byte) 1 && EventType <= (byte) 11)
         xString += LookupEventType(EventType, (byte) (eData1 & 0xf));
      else if (EventType == (byte) 111 || EventType == (byte) 112)
         xString += LookupSensorType(SType, eData1, eData2, eData3);
      else if (EventType >= (byte) 112 && EventType <= (byte) 127)
         return L.t("define.OEM");
      else
         return L.t("define.reserved");

      // Prefix plus the looked-up text; when the lookup finds nothing this is the prefix followed
      // by "undefined".
      return xString;
   }


   /**
    * Sensor-specific decoding table. Each row is {sensor type, offset, event data 2, event data 3,
    * category, event text}, as hex text or "-" for a wildcard, compared ignoring case. Rows of one
    * type must stay contiguous, and more specific rows must precede broader ones of the same type,
    * because the first match wins. Localized cells are filled by L.t at class load, and the last,
    * shorter row is the sentinel that ends the scans.
    */
   static String SensorTypeCodes[][] = {
         {
               "01", "-", "-", "-", L.t("define.Temperature"),
               L.t("define.Temperature")
         }, // 1
         {
               "02", "-", "-", "-", L.t("define.Voltage"),
               L.t("define.Voltage")
         }, // 2
         {
               "03", "-", "-", "-", L.t("define.Current"),
               L.t("define.Current")
         }, // 3
         {
               "04", "-", "-", "-", L.t("define.Fan"), L.t("define.Fan")
         }, // 4
         {
               "05", "00", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               L.t("define.General_Chassis_Intrusion")
         }, // 5
         {
               "05", "01", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "Drive Bay intrusion"
         },
         {
               "05", "02", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "I/O Card area intrusion"
         },
         {
               "05", "03", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "Processor area intrusion"
         },
         {
               "05", "04", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "LAN Leash Lost (system has been unplugged from LAN)"
         },
         {
               "05", "05", "-", "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "Unauthorized dock/undock"
         },
         {
               "05",
               "06",
               "-",
               "-",
               L.t("define.Physical_Security_Chassis_Intrusion"),
               "FAN area intrusion (supports detection of hot plug fan tampering)"
         },

         {
               "06", "00", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Secure Mode (Front Panel Lockout) Violation attempt"
         }, // 6
         {
               "06", "01", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Pre-boot Password Violation - user password"
         },
         {
               "06", "02", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Pre-boot Password Violation attempt - setup password"
         },
         {
               "06", "03", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Pre-boot Password Violation - network boot password"
         },
         {
               "06", "04", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Other pre-boot Password Violation"
         },
         {
               "06", "05", "-", "-",
               L.t("define.Platform_Security_Violation_Attempt"),
               "Out-of-band Access Password Violation"
         },

         {
               "07", "00", "-", "-", L.t("define.Processor"), "IERR"
         }, // 7
         {
               "07", "01", "-", "-", L.t("define.Processor"), "Thermal Trip"
         },
         {
               "07", "02", "-", "-", L.t("define.Processor"),
               "FRB1/BIST failure"
         },
         {
               "07", "03", "-", "-", L.t("define.Processor"),
               "FRB2/Hang in POST failure."
         },
         {
               "07", "04", "-", "-", L.t("define.Processor"),
               "FRB3/Processor Startup/Initialization failure (CPU didn't start)"
         },
         {
               "07", "05", "-", "-", L.t("define.Processor"),
               "Configuration Error (for DMI)"
         },
         {
               "07", "06", "-", "-", L.t("define.Processor"),
               "SM BIOS 'Uncorrectable CPU-complex Error'"
         },
         {
               "07", "07", "-", "-", L.t("define.Processor"),
               "Processor Presence detected"
         },
         {
               "07", "08", "-", "-", L.t("define.Processor"), "Processor disabled"
         },
         {
               "07", "09", "-", "-", L.t("define.Processor"),
               "Terminator Presence Detected"
         },
         {
               "07", "0A", "-", "-", L.t("defineq.Processor"),
               "Processor Automatically Throttled"
         },

         {
               "08", "00", "-", "-", L.t("define.Power_Supply"),
               "Presence detected"
         }, // 8
         {
               "08", "01", "-", "-", L.t("define.Power_Supply"),
               L.t("define.Power_Supply_Failure_detected")
         },
         {
               "08", "02", "-", "-", L.t("define.Power_Supply"),
               "Predictive Failure asserted"
         },
         {
               "08", "03", "-", "-", L.t("define.Power_Supply"),
               "Power Supply AC lost"
         },
         {
               "08", "04", "-", "-", L.t("define.Power_Supply"),
               "AC lost or out-of-range"
         },
         {
               "08", "05", "-", "-", L.t("define.Power_Supply"),
               "AC out-of-range, but present"
         },
         {
               "08", "06", "-", "00", L.t("define.Power_Supply"),
               "Configuration error:Vendor mismatch"
         },
         {
               "08", "06", "-", "01", L.t("define.Power_Supply"),
               "Configuration error:Revision mismatch"
         },
         {
               "08", "06", "-", "02", L.t("define.Power_Supply"),
               "Configuration error:Processor missing"
         },

         {
               "09", "00", "-", "-", L.t("define.Power_Unit"),
               "Power Off / Power Down"
         }, // 9
         {
               "09", "01", "-", "-", L.t("define.Power_Unit"), "Power Cycle"
         },
         {
               "09", "02", "-", "-", L.t("define.Power_Unit"),
               "240VA Power Down"
         },
         {
               "09", "03", "-", "-", L.t("define.Power_Unit"),
               "Interlock Power Down"
         },
         {
               "09", "04", "-", "-", L.t("define.Power_Unit"), "AC lost"
         },
         {
               "09", "05", "-", "-", L.t("define.Power_Unit"),
               "Soft Power Control Failure (unit did not respond to request to turn on)"
         },
         {
               "09", "06", "-", "-", L.t("define.Power_Unit"),
               "Power Unit Failure detected"
         },
         {
               "09", "07", "-", "-", L.t("define.Power_Unit"),
               "Predictive Failure"
         },

         {
               "0A", "-", "-", "-", "Cooling Device", "-"
         }, // A
         {
               "0B", "-", "-", "-",
               "Other Units-based Sensor (per units given in SDR)", "-"
         }, // B
         {
               "0C", "00", "-", "-", "Memory", "Correctable ECC"
         }, // C
         {
               "0C", "01", "-", "-", "Memory", "Uncorrectable ECC"
         },
         {
               "0C", "02", "-", "-", "Memory", "Parity"
         },
         {
               "0C", "03", "-", "-", "Memory", "Memory Scrub Failed (stuck bit)"
         },
         {
               "0C", "04", "-", "-", "Memory", "Memory Device Disabled"
         },
         {
               "0C", "05", "-", "-", "Memory",
               "Correctable ECC / other correctable memory error logging limit reached"
         },
         {
               "0C", "06", "-", "-", "Memory", "Presence detected"
         },
         {
               "0C", "07", "-", "-", "Memory", "Configuration error"
         },
         {
               "0C", "08", "-", "-", "Memory", "Spare"
         },
         {
               "0C", "09", "-", "-", "Memory",
               "Memory Automatically Throttled"
         },
         {
               "0D", "00", "-", "-", "Drive Slot (Bay)", "Drive Presence"
         }, // D
         {
               "0D", "01", "-", "-", "Drive Slot (Bay)", "Drive Fault"
         },
         {
               "0D", "02", "-", "-", "Drive Slot (Bay)", "Predictive Failure"
         },
         {
               "0D", "03", "-", "-", "Drive Slot (Bay)", "Hot Spare"
         },
         {
               "0D", "04", "-", "-", "Drive Slot (Bay)",
               "Consistency Check / Parity Check in progress"
         },
         {
               "0D", "05", "-", "-", "Drive Slot (Bay)", "In Critical Array"
         },
         {
               "0D", "06", "-", "-", "Drive Slot (Bay)", "In Failed Array"
         },
         {
               "0D", "07", "-", "-", "Drive Slot (Bay)", "Rebuild/Remap in progress"
         },
         {
               "0D", "08", "-", "-", "Drive Slot (Bay)",
               "Rebuild/Remap Aborted (was not completed normally)"
         },
         {
               "0E", "-", "-", "-", "POST Memory Resize", "-"
         }, // E
         {
               "0F", "00", "00", "-", "System Firmware Progress",
               "POST Error:Unspecified"
         }, // F
         {
               "0F", "00", "01", "-", "System Firmware Progress",
               "POST Error:No system memory is physically installed in the system"
         },
         {
               "0F", "00", "02", "-", "System Firmware Progress",
               "POST Error:No usable system memory"
         },
         {
               "0F", "00", "03", "-", "System Firmware Progress",
               "POST Error:Unrecoverable hard-disk/ATAPI/IDE device failure"
         },
         {
               "0F", "00", "04", "-", "System Firmware Progress",
               "POST Error:Unrecoverable system-board failure"
         },
         {
               "0F", "00", "05", "-", "System Firmware Progress",
               "POST Error:Unrecoverable diskette subsystem failure"
         },
         {
               "0F",
               "00",
               "06",
               "-",
               "System Firmware Progress",
               "POST Error:Unrecoverable hard-disk controller failure"
         },
         {
               "0F", "00", "07", "-", "System Firmware Progress",
               "POST Error:Unrecoverable PS/2 or USB keyboard failure"
         },
         {
               "0F", "00", "08", "-", "System Firmware Progress",
               "POST Error:Removable boot media not found"
         },
         {
               "0F", "00", "09", "-", "System Firmware Progress",
               "POST Error:Unrecoverable video controller failure"
         },
         {
               "0F", "00", "0A", "-", "System Firmware Progress",
               "POST Error:No video device detected"
         },
         {
               "0F", "00", "0B", "-", "System Firmware Progress",
               "POST Error:Firmware (BIOS) ROM corruption detected"
         },
         {
               "0F",
               "00",
               "0C",
               "-",
               "System Firmware Progress",
               "POST Error:CPU voltage mismatch (processors that share same supply have mismatched voltage requirements)"
         },
         {
               "0F", "00", "0D", "-", "System Firmware Progress",
               "POST Error:CPU speed matching failure"
         },
         {
               "0F", "01", "-", "-", "System Firmware Progress",
               "Hang (uses same Event Data 2 definition as following System Firmware Progress offset)"
         },
         {
               "0F", "02", "00", "-", "System Firmware Progress",
               "Progress:Unspecified"
         },
         {
               "0F", "02", "01", "-", "System Firmware Progress",
               "Progress:Memory initialization"
         },
         {
               "0F", "02", "02", "-", "System Firmware Progress",
               "Progress:Hard-disk initialization"
         },
         {
               "0F", "02", "03", "-", "System Firmware Progress",
               "Progress:Secondary processor(s) initialization"
         },
         {
               "0F", "02", "04", "-", "System Firmware Progress",
               "Progress:User authentication"
         },
         {
               "0F", "02", "05", "-", "System Firmware Progress",
               "Progress:User-initiated system setup"
         },
         {
               "0F", "02", "06", "-", "System Firmware Progress",
               "Progress:USB resource configuration"
         },
         {
               "0F", "02", "07", "-", "System Firmware Progress",
               "Progress:PCI resource configuration"
         },
         {
               "0F", "02", "08", "-", "System Firmware Progress",
               "Progress:Option ROM initialization"
         },
         {
               "0F", "02", "09", "-", "System Firmware Progress",
               "Progress:Video initialization"
         },
         {
               "0F", "02", "0A", "-", "System Firmware Progress",
               "Progress:Cache initialization"
         },
         {
               "0F", "02", "0B", "-", "System Firmware Progress",
               "Progress:SM Bus initialization"
         },
         {
               "0F", "02", "0C", "-", "System Firmware Progress",
               "Progress:Keyboard controller initialization"
         },
         {
               "0F",
               "02",
               "0D",
               "-",
               "System Firmware Progress",
               "Progress:Embedded controller/management controller initialization"
         },
         {
               "0F", "02", "0E", "-", "System Firmware Progress",
               "Progress:Docking station attachment"
         },
         {
               "0F", "02", "0F", "-", "System Firmware Progress",
               "Progress:Enabling docking station"
         },
         {
               "0F", "02", "10", "-", "System Firmware Progress",
               "Progress:Docking station ejection"
         },
         {
               "0F", "02", "11", "-", "System Firmware Progress",
               "Progress:Disabling docking station"
         },
         {
               "0F", "02", "12", "-", "System Firmware Progress",
               "Progress:Calling operating system wake-up vector"
         },
         {
               "0F",
               "02",
               "13",
               "-",
               "System Firmware Progress",
               "Progress:Starting operating system boot process, e.g. calling Int 19h"
         },
         {
               "0F", "02", "14", "-", "System Firmware Progress",
               "Progress:Baseboard or motherboard initialization"
         },
         {
               "0F", "02", "15", "-", "System Firmware Progress",
               "Progress:reserved"
         },
         {
               "0F", "02", "16", "-", "System Firmware Progress",
               "Progress:Floppy initialization"
         },
         {
               "0F", "02", "17", "-", "System Firmware Progress",
               "Progress:Keyboard test"
         },
         {
               "0F", "02", "18", "-", "System Firmware Progress",
               "Progress:Pointing device test"
         },
         {
               "0F", "02", "19", "-", "System Firmware Progress",
               "Progress:Primary processor initialization"
         },
         {
               "10", "00", "-", "-", "Event Logging Disabled",
               "Correctable Memory Error Logging Disabled"
         }, // 10
         {
               "10", "01", "-", "-", "Event Logging Disabled",
               "Event 'Type' Logging Disabled."
         },
         {
               "10", "02", "-", "-", "Event Logging Disabled",
               "Log Area Reset/Cleared"
         },
         {
               "10", "03", "-", "-", "Event Logging Disabled",
               "All Event Logging Disabled"
         },
         {
               "10", "04", "-", "-", "Event Logging Disabled", "SEL Full"
         },
         {
               "10", "05", "-", "-", "Event Logging Disabled",
               "SEL Almost Full"
         },
         {
               "11", "00", "-", "-", "Watchdog 1", "BIOS Watchdog Reset"
         }, // 11
         {
               "11", "01", "-", "-", "Watchdog 1", "OS Watchdog Reset"
         },
         {
               "11", "02", "-", "-", "Watchdog 1", "OS Watchdog Shut Down"
         },
         {
               "11", "03", "-", "-", "Watchdog 1", "OS Watchdog Power Down"
         },
         {
               "11", "04", "-", "-", "Watchdog 1", "OS Watchdog Power Cycle"
         },
         {
               "11", "05", "-", "-", "Watchdog 1",
               "OS Watchdog NMI / Diagnostic Interrupt"
         },
         {
               "11", "06", "-", "-", "Watchdog 1",
               "OS Watchdog Expired, status only"
         },
         {
               "11", "07", "-", "-", "Watchdog 1",
               "OS Watchdog pre-timeout Interrupt, non-NMI"
         },
         {
               "12", "00", "-", "-", "System Event", "System Reconfigured"
         }, // 12
         {
               "12", "01", "-", "-", "System Event", "OEM System Boot Event"
         },
         {
               "12", "02", "-", "-", "System Event",
               "Undetermined system hardware failure"
         },
         {
               "12", "03", "-", "-", "System Event", "Entry added to Auxiliary Log"
         },
         {
               "12", "04", "-", "-", "System Event", "PEF Action"
         },
         {
               "12", "05", "-", "-", "System Event", "Timestamp Clock Synch"
         },
         {
               "13", "00", "-", "-", "Critical Interrupt",
               "Front Panel NMI / Diagnostic Interrupt"
         }, // 13
         {
               "13", "01", "-", "-", "Critical Interrupt", "Bus Timeout"
         },
         {
               "13", "02", "-", "-", "Critical Interrupt", "I/O channel check NMI"
         },
         {
               "13", "03", "-", "-", "Critical Interrupt", "Software NMI"
         },
         {
               "13", "04", "-", "-", "Critical Interrupt", "PCI PERR"
         },
         {
               "13", "05", "-", "-", "Critical Interrupt", "PCI SERR"
         },
         {
               "13", "06", "-", "-", "Critical Interrupt", "EISA Fail Safe Timeout"
         },
         {
               "13", "07", "-", "-", "Critical Interrupt", "Bus Correctable Error"
         },
         {
               "13",
               "08",
               "-",
               "-",
               "Critical Interrupt",
               "Bus Uncorrectable Error"
         },
         {
               "13", "09", "-", "-", "Critical Interrupt",
               "Fatal NMI (port 61h, bit 7)"
         },
         {
               "13", "0A", "-", "-", "Critical Interrupt", "Bus Fatal Error"
         },
         {
               "14", "00", "-", "-", "Button/Switch", "Power Button pressed"
         }, // 14
         {
               "14", "01", "-", "-", "Button/Switch", "Sleep Button pressed"
         },
         {
               "14", "02", "-", "-", "Button/Switch", "Reset Button pressed"
         },
         {
               "14", "03", "-", "-", "Button/Switch", "FRU latch open"
         },
         {
               "14", "04", "-", "-", "Button/Switch",
               "FRU service request button"
         },
         {
               "15", "-", "-", "-", "Module / Board", "-"
         }, // 15
         {
               "16", "-", "-", "-", "Microcontroller / Coprocessor", "-"
         }, // 16
         {
               "17", "-", "-", "-", "Add-in Card", "-"
         }, // 17
         {
               "18", "-", "-", "-", "Chassis", "-"
         }, // 18
         {
               "19", "00", "00", "-", "Chip Set",
               "Soft Power Control Failure:S0 / G0 (working)"
         }, // 19
         {
               "19",
               "00",
               "01",
               "-",
               "Chip Set",
               "Soft Power Control Failure:S1 (sleeping with system h/w & processor context)"
         },
         {
               "19", "00", "02", "-", "Chip Set",
               "Soft Power Control Failure:S2 (sleeping, processor context lost)"
         },
         {
               "19",
               "00",
               "03",
               "-",
               "Chip Set",
               "Soft Power Control Failure:S3 (sleeping, processor & h/w context lost, memory retained)"
         },
         {
               "19", "00", "04", "-", "Chip Set",
               "Soft Power Control Failure:S4 (non-volatile sleep / suspend-to disk)"
         },
         {
               "19", "00", "05", "-", "Chip Set",
               "Soft Power Control Failure:S5 / G2 (soft-off)"
         },
         {
               "19",
               "00",
               "06",
               "-",
               "Chip Set",
               "Soft Power Control Failure:S4 / S5 (soft-off particular S4 / S5 state cannot be determined)"
         },
         {
               "19", "00", "07", "-", "Chip Set",
               "Soft Power Control Failure:G3 / Mechanical Off"
         },
         {
               "19", "00", "08", "-", "Chip Set",
               "Soft Power Control Failure:Sleeping in an S1, S2, or S3 states"
         },
         {
               "19", "00", "09", "-", "Chip Set",
               "Soft Power Control Failure:G1 sleeping"
         },
         {
               "19", "00", "0A", "-", "Chip Set",
               "Soft Power Control Failure:S5 entered by override"
         },
         {
               "19", "00", "0B", "-", "Chip Set",
               "Soft Power Control Failure:Legacy ON state"
         },
         {
               "19", "00", "0C", "-", "Chip Set",
               "Soft Power Control Failure:Legacy OFF state"
         },
         {
               "19", "00", "-", "00", "Chip Set",
               "Soft Power Control Failure:S0 / G0 (working)"
         }, // 19
         {
               "19",
               "00",
               "-",
               "01",
               "Chip Set",
               "Soft Power Control Failure:S1 (sleeping with system h/w & processor context)"
         },
         {
               "19", "00", "-", "02", "Chip Set",
               "Soft Power Control Failure:S2 (sleeping, processor context lost)"
         },
         {
               "19",
               "00",
               "-",
               "03",
               "Chip Set",
               "Soft Power Control Failure:S3 (sleeping, processor & h/w context lost, memory retained)"
         },
         {
               "19", "00", "-", "04", "Chip Set",
               "Soft Power Control Failure:S4 (non-volatile sleep / suspend-to disk)"
         },
         {
               "19", "00", "-", "05", "Chip Set",
               "Soft Power Control Failure:S5 / G2 (soft-off)"
         },
         {
               "19",
               "00",
               "-",
               "06",
               "Chip Set",
               "Soft Power Control Failure:S4 / S5 (soft-off particular S4 / S5 state cannot be determined)"
         },
         {
               "19", "00", "-", "07", "Chip Set",
               "Soft Power Control Failure:G3 / Mechanical Off"
         },
         {
               "19", "00", "-", "08", "Chip Set",
               "Soft Power Control Failure:Sleeping in an S1, S2, or S3 states"
         },
         {
               "19", "00", "-", "09", "Chip Set",
               "Soft Power Control Failure:G1 sleeping"
         },
         {
               "19", "00", "-", "0A", "Chip Set",
               "Soft Power Control Failure:S5 entered by override"
         },
         {
               "19", "00", "-", "0B", "Chip Set",
               "Soft Power Control Failure:Legacy ON state"
         },
         {
               "19", "00", "-", "0C", "Chip Set",
               "Soft Power Control Failure:Legacy OFF state"
         },
         {
               "19", "00", "-", "-", "Chip Set",
               "Soft Power Control Failure"
         }, // 19

         {
               "1A", "-", "-", "-", "Other FRU", "-"
         }, // 1A
         {
               "1B", "00", "-", "-", "Cable / Interconnect",
               "Cable/Interconnect is connected"
         }, // 1B
         {
               "1B", "01", "-", "-", "Cable / Interconnect",
               "Configuration Error - Incorrect cable connected / Incorrect interconnection"
         },
         {
               "1C", "-", "-", "-", "Terminator", "-"
         }, // 1C

         {
               "1D", "00", "-", "-", "System Boot Initiated",
               "Initiated by power up"
         }, // 1D
         {
               "1D", "01", "-", "-", "System Boot Initiated",
               "Initiated by hard reset"
         },
         {
               "1D", "02", "-", "-", "System Boot Initiated",
               "Initiated by warm reset"
         },
         {
               "1D", "03", "-", "-", "System Boot Initiated",
               "User requested PXE boot"
         },
         {
               "1D", "04", "-", "-", "System Boot Initiated",
               "Automatic boot to diagnostic"
         },
         {
               "1D", "05", "-", "-", "System Boot Initiated",
               "OS / run-time software initiated hard reset"
         },
         {
               "1D", "06", "-", "-", "System Boot Initiated",
               "OS / run-time software initiated warm reset"
         },
         {
               "1D", "07", "-", "-", "System Boot Initiated", "System Restart"
         },

         {
               "1E", "00", "-", "-", "Boot Error", "No bootable media"
         }, // 1E
         {
               "1E", "01", "-", "-", "Boot Error",
               "Non-bootable diskette left in drive"
         },
         {
               "1E", "02", "-", "-", "Boot Error", "PXE Server not found"
         },
         {
               "1E", "03", "-", "-", "Boot Error", "Invalid boot sector"
         },
         {
               "1E", "04", "-", "-", "Boot Error",
               "Timeout waiting for user selection of boot source"
         },

         {
               "1F", "00", "-", "-", "OS Boot", "A: boot completed"
         }, // 1F
         {
               "1F", "01", "-", "-", "OS Boot", "C: boot completed"
         },
         {
               "1F", "02", "-", "-", "OS Boot", "PXE boot completed"
         },
         {
               "1F", "03", "-", "-", "OS Boot", "Diagnostic boot completed"
         },
         {
               "1F", "04", "-", "-", "OS Boot", "CD-ROM boot completed"
         },
         {
               "1F", "05", "-", "-", "OS Boot", "ROM boot completed"
         },
         {
               "1F", "06", "-", "-", "OS Boot",
               "boot completed - boot device not specified"
         },

         {
               "20", "00", "-", "-", "OS Stop Shutdown",
               "Critical stop during OS load / initialization"
         }, // 20
         {
               "20", "01", "-", "-", "OS Stop Shutdown",
               "Run-time Stop (a.k.a. core dump, blue screen)"
         },
         {
               "20", "02", "-", "-", "OS Stop Shutdown", "OS Graceful Stop"
         },
         {
               "20", "03", "-", "-", "OS Stop Shutdown", "OS Graceful Shutdown"
         },
         {
               "20", "04", "-", "-", "OS Stop Shutdown",
               "Soft Shutdown initiated by PEF"
         },
         {
               "20", "05", "-", "-", "OS Stop Shutdown", "Agent Not Responding"
         },

         {
               "21", "00", "-", "-", "Slot / Connector", "Fault Status asserted"
         }, // 21
         {
               "21", "01", "-", "-", "Slot / Connector",
               "Identify Status asserted"
         },
         {
               "21", "02", "-", "-", "Slot / Connector",
               "Slot / Connector Device installed/attached"
         },
         {
               "21", "03", "-", "-", "Slot / Connector",
               "Slot / Connector Ready for Device Installation."
         },
         {
               "21", "04", "-", "-", "Slot / Connector",
               "Slot/Connector Ready for Device Removal"
         },
         {
               "21", "05", "-", "-", "Slot / Connector", "Slot Power is Off"
         },
         {
               "21", "06", "-", "-", "Slot / Connector",
               "Slot / Connector Device Removal Request."
         },
         {
               "21", "07", "-", "-", "Slot / Connector", "Interlock asserted."
         },
         {
               "21", "08", "-", "-", "Slot / Connector", "Slot is Disabled"
         },
         {
               "21", "09", "00", "-", "Slot / Connector",
               "Slot holds spare device:PCI"
         },
         {
               "21", "09", "01", "-", "Slot / Connector",
               "Slot holds spare device:Drive Array"
         },
         {
               "21", "09", "02", "-", "Slot / Connector",
               "Slot holds spare device:External Peripheral Connector"
         },
         {
               "21", "09", "03", "-", "Slot / Connector",
               "Slot holds spare device:Docking"
         },
         {
               "21", "09", "04", "-", "Slot / Connector",
               "Slot holds spare device:other standard internal expansion slot"
         },
         {
               "21",
               "09",
               "05",
               "-",
               "Slot / Connector",
               "Slot holds spare device:slot associated with entity specified by Entity ID for sensor"
         },
         {
               "21", "09", "06", "-", "Slot / Connector",
               "Slot holds spare device:AdvancedTCA"
         },
         {
               "21", "09", "07", "-", "Slot / Connector",
               "Slot holds spare device:DIMM/memory device"
         },
         {
               "21", "09", "08", "-", "Slot / Connector",
               "Slot holds spare device:FAN"
         },
         {
               "21", "09", "09", "-", "Slot / Connector",
               "Slot holds spare device:PCI Express"
         },
         {
               "21", "09", "0A", "-", "Slot / Connector",
               "Slot holds spare device:SCSI (parallel)"
         },
         {
               "21", "09", "0B", "-", "Slot / Connector",
               "Slot holds spare device:SATA / SAS"
         },

         {
               "22", "00", "-", "-", "System ACPI Power State",
               "S0 / G0 'working'"
         }, // 22
         {
               "22", "01", "-", "-", "System ACPI Power State",
               "S1 'sleeping with system h/w & processor context maintained'"
         },
         {
               "22", "02", "-", "-", "System ACPI Power State",
               "S2 'sleeping, processor context lost'"
         },
         {
               "22", "03", "-", "-", "System ACPI Power State",
               "S3 'sleeping, processor & h/w context lost, memory retained.'"
         },
         {
               "22", "04", "-", "-", "System ACPI Power State",
               "S4 'non-volatile sleep / suspend-to disk'"
         },
         {
               "22", "05", "-", "-", "System ACPI Power State",
               "S5 / G2 'soft-off'"
         },
         {
               "22", "06", "-", "-", "System ACPI Power State",
               "S4 / S5 soft-off, particular S4 / S5 state cannot be determined"
         },
         {
               "22", "07", "-", "-", "System ACPI Power State",
               "G3 / Mechanical Off"
         },
         {
               "22", "08", "-", "-", "System ACPI Power State",
               "Sleeping in an S1, S2, or S3 states"
         },
         {
               "22", "09", "-", "-", "System ACPI Power State",
               "G1 sleeping (S1-S4 state cannot be determined)"
         },
         {
               "22", "0A", "-", "-", "System ACPI Power State",
               "S5 entered by override"
         },
         {
               "22", "0B", "-", "-", "System ACPI Power State", "Legacy ON state"
         },
         {
               "22", "0C", "-", "-", "System ACPI Power State", "Legacy OFF state"
         },
         {
               "22", "0E", "-", "-", "System ACPI Power State", "Unknown"
         },

         {
               "23", "00", "-", "-", "Watchdog 2",
               "Timer expired, status only (no action, no interrupt)"
         }, // 23
         {
               "23", "01", "-", "-", "Watchdog 2", "Hard Reset"
         },
         {
               "23", "02", "-", "-", "Watchdog 2", "Power Down"
         },
         {
               "23", "03", "-", "-", "Watchdog 2", "Power Cycle"
         },
         {
               "23", "04", "-", "-", "Watchdog 2", "reserved"
         },
         {
               "23", "05", "-", "-", "Watchdog 2", "reserved"
         },
         {
               "23", "06", "-", "-", "Watchdog 2", "reserved"
         },
         {
               "23", "07", "-", "-", "Watchdog 2", "reserved"
         },
         {
               "23", "08", "-", "-", "Watchdog 2", "Timer interrupt"
         },

         {
               "24", "00", "-", "-", "Platform Alert",
               "platform generated page"
         }, // 24
         {
               "24", "01", "-", "-", "Platform Alert",
               "platform generated LAN alert"
         },
         {
               "24",
               "02",
               "-",
               "-",
               "Platform Alert",
               "Platform Event Trap generated, formatted per IPMI PET specification"
         },
         {
               "24", "03", "-", "-", "Platform Alert",
               "platform generated SNMP trap, OEM format"
         },
         {
               "25", "00", "-", "-", "Entity Presence", "Entity Present"
         }, // 25
         {
               "25", "01", "-", "-", "Entity Presence", "Entity Absent"
         },
         {
               "25", "02", "-", "-", "Entity Presence", "Entity Disabled"
         },
         {
               "26", "-", "-", "-", "Monitor ASIC / IC", "-"
         }, // 26
         {
               "27", "00", "-", "-", "LAN", "LAN Heartbeat Lost"
         }, // 27
         {
               "27", "01", "-", "-", "LAN", "LAN Heartbeat"
         },
         {
               "28",
               "00",
               "-",
               "-",
               "Management Subsystem Healt",
               "sensor access degraded or unavailable"
         }, // 28
         {
               "28",
               "01",
               "-",
               "-",
               "Management Subsystem Healt",
               "controller access degraded or unavailable"
         },
         {
               "28",
               "02",
               "-",
               "-",
               "Management Subsystem Healt",
               "management controller off-line"
         },
         {
               "28",
               "03",
               "-",
               "-",
               "Management Subsystem Healt",
               "management controller unavailable"
         },
         {
               "28", "04", "-", "-", "Management Subsystem Healt",
               "Sensor failure"
         },
         {
               "28", "05", "-", "-", "Management Subsystem Healt", "FRU failure"
         },
         {
               "29", "00", "-", "-", "Battery",
               "battery low (predictive failure)"
         }, // 29
         {
               "29", "01", "-", "-", "Battery", "battery failed"
         },
         {
               "29", "02", "-", "-", "Battery", "battery presence detected"
         },
         {
               "2A", "00", "-", "-", "Session Audit", "Session Activated"
         }, // 2A
         {
               "2A", "01", "-", "-", "Session Audit", "Session Deactivated"
         },
         {
               "2B", "00", "-", "-", "Version Change",
               "Hardware change detected with associated Entity"
         }, // 2B
         {
               "2B", "01", "-", "-", "Version Change",
               "Firmware or software change detected with associated Entity"
         },
         {
               "2B", "02", "-", "-", "Version Change",
               "Hardware incompatibility detected with associated Entity"
         },
         {
               "2B",
               "03",
               "-",
               "-",
               "Version Change",
               "Firmware or software incompatibility detected with associated Entity"
         },
         {
               "2B", "04", "-", "-", "Version Change",
               "Entity is of an invalid or unsupported hardware version"
         },
         {
               "2B", "05", "-", "-", "Version Change",
               "Entity contains an invalid or unsupported firmware or software version"
         },
         {
               "2B", "06", "-", "-", "Version Change",
               "Hardware Change detected with associated Entity was successful"
         },
         {
               "2B", "07", "-", "-", "Version Change",
               "Software or F/W Change detected with associated Entity was successful"
         },

         {
               "2C", "00", "-", "-", "FRU State", "FRU Not Installed"
         }, // 2C
         {
               "2C", "01", "-", "-", "FRU State", "FRU Inactive"
         },
         {
               "2C", "02", "-", "-", "FRU State", "FRU Activation Requested"
         },
         {
               "2C", "03", "-", "-", "FRU State", "FRU Activation In Progress"
         },
         {
               "2C", "04", "-", "-", "FRU State", "FRU Active"
         },
         {
               "2C", "05", "-", "-", "FRU State", "FRU Deactivation Requested"
         },
         {
               "2C", "06", "-", "-", "FRU State", "FRU Deactivation In Progress"
         },
         {
               "2C", "07", "-", "-", "FRU State", "FRU Communication Lost"
         },
         //user defined for CMM
         {
               "C1", "00", "00", "-", "Blade 1",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "01", "-", "Blade 2",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "02", "-", "Blade 3",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "03", "-", "Blade 4",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "04", "-", "Blade 5",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "05", "-", "Blade 6",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "06", "-", "Blade 7",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "07", "-", "Blade 8",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "08", "-", "Blade 9",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "09", "-", "Blade 10",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "0a", "-", "Blade 11",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "0b", "-", "Blade 12",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "0c", "-", "Blade 13",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "0d", "-", "Blade 14",
               L.t("cmm.error.overheat")
         },
         {
               "C1", "00", "0e", "-", "Blade 1",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "0f", "-", "Blade 2",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "10", "-", "Blade 3",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "11", "-", "Blade 4",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "12", "-", "Blade 5",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "13", "-", "Blade 6",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "14", "-", "Blade 7",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "15", "-", "Blade 8",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "16", "-", "Blade 9",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "17", "-", "Blade 10",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "18", "-", "Blade 11",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "19", "-", "Blade 12",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "1a", "-", "Blade 13",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "1b", "-", "Blade 14",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C1", "00", "1c", "-", "Blade 1",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "1d", "-", "Blade 2",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "1e", "-", "Blade 3",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "1f", "-", "Blade 4",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "20", "-", "Blade 5",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "21", "-", "Blade 6",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "22", "-", "Blade 7",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "23", "-", "Blade 8",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "24", "-", "Blade 9",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "25", "-", "Blade 10",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "26", "-", "Blade 11",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "27", "-", "Blade 12",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "28", "-", "Blade 13",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "29", "-", "Blade 14",
               L.t("cmm.SEL.Not_Enough_Power")
         },
         {
               "C1", "00", "2a", "-", "Blade 1",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "2b", "-", "Blade 2",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "2c", "-", "Blade 3",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "2d", "-", "Blade 4",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "2e", "-", "Blade 5",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "2f", "-", "Blade 6",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "30", "-", "Blade 7",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "31", "-", "Blade 8",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "32", "-", "Blade 9",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "33", "-", "Blade 10",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "34", "-", "Blade 11",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "35", "-", "Blade 12",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "36", "-", "Blade 13",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "37", "-", "Blade 14",
               L.t("cmm.SEL.CPU1_Over_Temperature")
         },
         {
               "C1", "00", "38", "-", "Blade 1",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "39", "-", "Blade 2",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3a", "-", "Blade 3",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3b", "-", "Blade 4",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3c", "-", "Blade 5",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3d", "-", "Blade 6",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3e", "-", "Blade 7",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "3f", "-", "Blade 8",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "40", "-", "Blade 9",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "41", "-", "Blade 10",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "42", "-", "Blade 11",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "43", "-", "Blade 12",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "44", "-", "Blade 13",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "45", "-", "Blade 14",
               L.t("cmm.SEL.CPU2_Over_Temperature")
         },
         {
               "C1", "00", "46", "-", "Blade 1",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "47", "-", "Blade 2",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "48", "-", "Blade 3",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "49", "-", "Blade 4",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4a", "-", "Blade 5",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4b", "-", "Blade 6",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4c", "-", "Blade 7",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4d", "-", "Blade 8",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4e", "-", "Blade 9",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "4f", "-", "Blade 10",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "50", "-", "Blade 11",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "51", "-", "Blade 12",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "52", "-", "Blade 13",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "53", "-", "Blade 14",
               L.t("cmm.SEL.CPU3_Over_Temperature")
         },
         {
               "C1", "00", "54", "-", "Blade 1",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "55", "-", "Blade 2",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "56", "-", "Blade 3",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "57", "-", "Blade 4",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "58", "-", "Blade 5",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "59", "-", "Blade 6",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5a", "-", "Blade 7",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5b", "-", "Blade 8",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5c", "-", "Blade 9",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5d", "-", "Blade 10",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5e", "-", "Blade 11",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "5f", "-", "Blade 12",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "60", "-", "Blade 13",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "61", "-", "Blade 14",
               L.t("cmm.SEL.CPU4_Over_Temperature")
         },
         {
               "C1", "00", "62", "-", "Blade 1",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "63", "-", "Blade 2",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "64", "-", "Blade 3",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "65", "-", "Blade 4",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "66", "-", "Blade 5",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "67", "-", "Blade 6",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "68", "-", "Blade 7",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "69", "-", "Blade 8",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6a", "-", "Blade 9",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6b", "-", "Blade 10",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6c", "-", "Blade 11",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6d", "-", "Blade 12",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6e", "-", "Blade 13",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "6f", "-", "Blade 14",
               L.t("cmm.SEL.System_Temperature_Over_Temperature")
         },
         {
               "C1", "00", "70", "-", "Blade 1",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "71", "-", "Blade 2",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "72", "-", "Blade 3",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "73", "-", "Blade 4",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "74", "-", "Blade 5",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "75", "-", "Blade 6",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "76", "-", "Blade 7",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "77", "-", "Blade 8",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "78", "-", "Blade 9",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "79", "-", "Blade 10",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "7a", "-", "Blade 11",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "7b", "-", "Blade 12",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "7c", "-", "Blade 13",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "7d", "-", "Blade 14",
               L.t("cmm.SEL.CPU1_Core_out_of_range")
         },
         {
               "C1", "00", "7e", "-", "Blade 1",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "7f", "-", "Blade 2",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "80", "-", "Blade 3",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "81", "-", "Blade 4",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "82", "-", "Blade 5",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "83", "-", "Blade 6",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "84", "-", "Blade 7",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "85", "-", "Blade 8",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "86", "-", "Blade 9",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "87", "-", "Blade 10",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "88", "-", "Blade 11",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "89", "-", "Blade 12",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "8a", "-", "Blade 13",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "8b", "-", "Blade 14",
               L.t("cmm.SEL.CPU2_Core_out_of_range")
         },
         {
               "C1", "00", "8c", "-", "Blade 1",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "8d", "-", "Blade 2",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "8e", "-", "Blade 3",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "8f", "-", "Blade 4",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "90", "-", "Blade 5",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "91", "-", "Blade 6",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "92", "-", "Blade 7",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "93", "-", "Blade 8",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "94", "-", "Blade 9",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "95", "-", "Blade 10",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "96", "-", "Blade 11",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "97", "-", "Blade 12",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "98", "-", "Blade 13",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "99", "-", "Blade 14",
               L.t("cmm.SEL.1.2V_out_of_range")
         },
         {
               "C1", "00", "9a", "-", "Blade 1",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "9b", "-", "Blade 2",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "9c", "-", "Blade 3",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "9d", "-", "Blade 4",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "9e", "-", "Blade 5",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "9f", "-", "Blade 6",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a0", "-", "Blade 7",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a1", "-", "Blade 8",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a2", "-", "Blade 9",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a3", "-", "Blade 10",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a4", "-", "Blade 11",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a5", "-", "Blade 12",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a6", "-", "Blade 13",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a7", "-", "Blade 14",
               L.t("cmm.SEL.1.8V_out_of_range")
         },
         {
               "C1", "00", "a8", "-", "Blade 1",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "a9", "-", "Blade 2",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "aa", "-", "Blade 3",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "ab", "-", "Blade 4",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "ac", "-", "Blade 5",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "ad", "-", "Blade 6",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "ae", "-", "Blade 7",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "af", "-", "Blade 8",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b0", "-", "Blade 9",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b1", "-", "Blade 10",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b2", "-", "Blade 11",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b3", "-", "Blade 12",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b4", "-", "Blade 13",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b5", "-", "Blade 14",
               L.t("cmm.SEL.1.5V_out_of_range")
         },
         {
               "C1", "00", "b6", "-", "Blade 1",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "b7", "-", "Blade 2",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "b8", "-", "Blade 3",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "b9", "-", "Blade 4",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "ba", "-", "Blade 5",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "bb", "-", "Blade 6",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "bc", "-", "Blade 7",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "bd", "-", "Blade 8",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "be", "-", "Blade 9",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "bf", "-", "Blade 10",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "c0", "-", "Blade 11",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "c1", "-", "Blade 12",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "c2", "-", "Blade 13",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "c3", "-", "Blade 14",
               L.t("cmm.SEL.3.3V_out_of_range")
         },
         {
               "C1", "00", "c4", "-", "Blade 1",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "c5", "-", "Blade 2",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "c6", "-", "Blade 3",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "c7", "-", "Blade 4",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "c8", "-", "Blade 5",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "c9", "-", "Blade 6",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "ca", "-", "Blade 7",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "cb", "-", "Blade 8",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "cc", "-", "Blade 9",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "cd", "-", "Blade 10",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "ce", "-", "Blade 11",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "cf", "-", "Blade 12",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "d0", "-", "Blade 13",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "d1", "-", "Blade 14",
               L.t("cmm.SEL.12V_out_of_range")
         },
         {
               "C1", "00", "d2", "-", "Blade 1",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d3", "-", "Blade 2",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d4", "-", "Blade 3",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d5", "-", "Blade 4",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d6", "-", "Blade 5",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d7", "-", "Blade 6",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d8", "-", "Blade 7",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "d9", "-", "Blade 8",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "da", "-", "Blade 9",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "db", "-", "Blade 10",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "dc", "-", "Blade 11",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "dd", "-", "Blade 12",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "de", "-", "Blade 13",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "df", "-", "Blade 14",
               L.t("cmm.SEL.5V_out_of_range")
         },
         {
               "C1", "00", "e0", "-", "Blade 1",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e1", "-", "Blade 2",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e2", "-", "Blade 3",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e3", "-", "Blade 4",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e4", "-", "Blade 5",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e5", "-", "Blade 6",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e6", "-", "Blade 7",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e7", "-", "Blade 8",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e8", "-", "Blade 9",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "e9", "-", "Blade 10",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "ea", "-", "Blade 11",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "eb", "-", "Blade 12",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "ec", "-", "Blade 13",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "ed", "-", "Blade 14",
               L.t("cmm.SEL.5VSB_out_of_range")
         },
         {
               "C1", "00", "ee", "-", "Blade 1",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "ef", "-", "Blade 2",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f0", "-", "Blade 3",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f1", "-", "Blade 4",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f2", "-", "Blade 5",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f3", "-", "Blade 6",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f4", "-", "Blade 7",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f5", "-", "Blade 8",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f6", "-", "Blade 9",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f7", "-", "Blade 10",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f8", "-", "Blade 11",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "f9", "-", "Blade 12",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "fa", "-", "Blade 13",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "C1", "00", "fb", "-", "Blade 14",
               L.t("cmm.SEL.Battery_Voltage_out_of_range")
         },
         {
               "c1", "01", "00", "00", "Blade1",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "01", "00", "Blade2",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "02", "00", "Blade3",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "03", "00", "Blade4",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "04", "00", "Blade5",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "05", "00", "Blade6",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "06", "00", "Blade7",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "07", "00", "Blade8",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "08", "00", "Blade9",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "09", "00", "Blade10",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "0a", "00", "Blade11",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "0b", "00", "Blade12",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "0c", "00", "Blade13",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },
         {
               "c1", "01", "0d", "00", "Blade14",
               L.t("cmm.SEL.CPU3_Core_out_of_range")
         },

         {
               "c1", "01", "0e", "00", "Blade1",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "0f", "00", "Blade2",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "10", "00", "Blade3",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "11", "00", "Blade4",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "12", "00", "Blade5",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "13", "00", "Blade6",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "14", "00", "Blade7",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "15", "00", "Blade8",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "16", "00", "Blade9",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "17", "00", "Blade10",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "18", "00", "Blade11",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "19", "00", "Blade12",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "1a", "00", "Blade13",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
         {
               "c1", "01", "1b", "00", "Blade14",
               L.t("cmm.SEL.CPU4_Core_out_of_range")
         },
      //IPMB_USER_DEFINED_EVENT_DATA2
         {
               "C1", "02", "00", "00", "Blade15", "Overheat"
         },
         {
               "C1", "02", "01", "00", "Blade16", "Overheat"
         },
         {
               "C1", "02", "02", "00", "Blade17", "Overheat"
         },
         {
               "C1", "02", "03", "00", "Blade18", "Overheat"
         },
         {
               "C1", "02", "04", "00", "Blade19", "Overheat"
         },
         {
               "C1", "02", "05", "00", "Blade20", "Overheat"
         },
         {
               "C1", "02", "06", "00", "Blade21", "Overheat"
         },
         {
               "C1", "02", "07", "00", "Blade22", "Overheat"
         },
         {
               "C1", "02", "08", "00", "Blade23", "Overheat"
         },
         {
               "C1", "02", "09", "00", "Blade24", "Overheat"
         },
         {
               "C1", "02", "0A", "00", "Blade25", "Overheat"
         },
         {
               "C1", "02", "0B", "00", "Blade26", "Overheat"
         },
         {
               "C1", "02", "0C", "00", "Blade27", "Overheat"
         },
         {
               "C1", "02", "0D", "00", "Blade28", "Overheat"
         },
         {
               "C1", "02", "0E", "00", "Blade15", "I2C error"
         },
         {
               "C1", "02", "0F", "00", "Blade16", "I2C error"
         },
         {
               "C1", "02", "10", "00", "Blade17", "I2C error"
         },
         {
               "C1", "02", "11", "00", "Blade18", "I2C error"
         },
         {
               "C1", "02", "12", "00", "Blade19", "I2C error"
         },
         {
               "C1", "02", "13", "00", "Blade20", "I2C error"
         },
         {
               "C1", "02", "14", "00", "Blade21", "I2C error"
         },
         {
               "C1", "02", "15", "00", "Blade22", "I2C error"
         },
         {
               "C1", "02", "16", "00", "Blade23", "I2C error"
         },
         {
               "C1", "02", "17", "00", "Blade24", "I2C error"
         },
         {
               "C1", "02", "18", "00", "Blade25", "I2C error"
         },
         {
               "C1", "02", "19", "00", "Blade26", "I2C error"
         },
         {
               "C1", "02", "1A", "00", "Blade27", "I2C error"
         },
         {
               "C1", "02", "1B", "00", "Blade28", "I2C error"
         },
         {
               "C1", "02", "1C", "00", "Blade15", "Not Enough Pwr"
         },
         {
               "C1", "02", "1D", "00", "Blade16", "Not Enough Pwr"
         },
         {
               "C1", "02", "1E", "00", "Blade17", "Not Enough Pwr"
         },
         {
               "C1", "02", "1F", "00", "Blade18", "Not Enough Pwr"
         },
         {
               "C1", "02", "20", "00", "Blade19", "Not Enough Pwr"
         },
         {
               "C1", "02", "21", "00", "Blade20", "Not Enough Pwr"
         },
         {
               "C1", "02", "22", "00", "Blade21", "Not Enough Pwr"
         },
         {
               "C1", "02", "23", "00", "Blade22", "Not Enough Pwr"
         },
         {
               "C1", "02", "24", "00", "Blade23", "Not Enough Pwr"
         },
         {
               "C1", "02", "25", "00", "Blade24", "Not Enough Pwr"
         },
         {
               "C1", "02", "26", "00", "Blade25", "Not Enough Pwr"
         },
         {
               "C1", "02", "27", "00", "Blade26", "Not Enough Pwr"
         },
         {
               "C1", "02", "28", "00", "Blade27", "Not Enough Pwr"
         },
         {
               "C1", "02", "29", "00", "Blade28", "Not Enough Pwr"
         },
         {
               "C1", "02", "2A", "00", "Blade15", "CPU1 OverTemp"
         },
         {
               "C1", "02", "2B", "00", "Blade16", "CPU1 OverTemp"
         },
         {
               "C1", "02", "2C", "00", "Blade17", "CPU1 OverTemp"
         },
         {
               "C1", "02", "2D", "00", "Blade18", "CPU1 OverTemp"
         },
         {
               "C1", "02", "2E", "00", "Blade19", "CPU1 OverTemp"
         },
         {
               "C1", "02", "2F", "00", "Blade20", "CPU1 OverTemp"
         },
         {
               "C1", "02", "30", "00", "Blade21", "CPU1 OverTemp"
         },
         {
               "C1", "02", "31", "00", "Blade22", "CPU1 OverTemp"
         },
         {
               "C1", "02", "32", "00", "Blade23", "CPU1 OverTemp"
         },
         {
               "C1", "02", "33", "00", "Blade24", "CPU1 OverTemp"
         },
         {
               "C1", "02", "34", "00", "Blade25", "CPU1 OverTemp"
         },
         {
               "C1", "02", "35", "00", "Blade26", "CPU1 OverTemp"
         },
         {
               "C1", "02", "36", "00", "Blade27", "CPU1 OverTemp"
         },
         {
               "C1", "02", "37", "00", "Blade28", "CPU1 OverTemp"
         },
         {
               "C1", "02", "38", "00", "Blade15", "CPU2 OverTemp"
         },
         {
               "C1", "02", "39", "00", "Blade16", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3A", "00", "Blade17", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3B", "00", "Blade18", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3C", "00", "Blade19", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3D", "00", "Blade20", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3E", "00", "Blade21", "CPU2 OverTemp"
         },
         {
               "C1", "02", "3F", "00", "Blade22", "CPU2 OverTemp"
         },
         {
               "C1", "02", "40", "00", "Blade23", "CPU2 OverTemp"
         },
         {
               "C1", "02", "41", "00", "Blade24", "CPU2 OverTemp"
         },
         {
               "C1", "02", "42", "00", "Blade25", "CPU2 OverTemp"
         },
         {
               "C1", "02", "43", "00", "Blade26", "CPU2 OverTemp"
         },
         {
               "C1", "02", "44", "00", "Blade27", "CPU2 OverTemp"
         },
         {
               "C1", "02", "45", "00", "Blade28", "CPU2 OverTemp"
         },
         {
               "C1", "02", "46", "00", "Blade15", "CPU3 OverTemp"
         },
         {
               "C1", "02", "47", "00", "Blade16", "CPU3 OverTemp"
         },
         {
               "C1", "02", "48", "00", "Blade17", "CPU3 OverTemp"
         },
         {
               "C1", "02", "49", "00", "Blade18", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4A", "00", "Blade19", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4B", "00", "Blade20", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4C", "00", "Blade21", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4D", "00", "Blade22", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4E", "00", "Blade23", "CPU3 OverTemp"
         },
         {
               "C1", "02", "4F", "00", "Blade24", "CPU3 OverTemp"
         },
         {
               "C1", "02", "50", "00", "Blade25", "CPU3 OverTemp"
         },
         {
               "C1", "02", "51", "00", "Blade26", "CPU3 OverTemp"
         },
         {
               "C1", "02", "52", "00", "Blade27", "CPU3 OverTemp"
         },
         {
               "C1", "02", "53", "00", "Blade28", "CPU3 OverTemp"
         },
         {
               "C1", "02", "54", "00", "Blade15", "CPU4 OverTemp"
         },
         {
               "C1", "02", "55", "00", "Blade16", "CPU4 OverTemp"
         },
         {
               "C1", "02", "56", "00", "Blade17", "CPU4 OverTemp"
         },
         {
               "C1", "02", "57", "00", "Blade18", "CPU4 OverTemp"
         },
         {
               "C1", "02", "58", "00", "Blade19", "CPU4 OverTemp"
         },
         {
               "C1", "02", "59", "00", "Blade20", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5A", "00", "Blade21", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5B", "00", "Blade22", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5C", "00", "Blade23", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5D", "00", "Blade24", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5E", "00", "Blade25", "CPU4 OverTemp"
         },
         {
               "C1", "02", "5F", "00", "Blade26", "CPU4 OverTemp"
         },
         {
               "C1", "02", "60", "00", "Blade27", "CPU4 OverTemp"
         },
         {
               "C1", "02", "61", "00", "Blade28", "CPU4 OverTemp"
         },
         {
               "C1", "02", "62", "00", "Blade15", "SysTemp OverTemp"
         },
         {
               "C1", "02", "63", "00", "Blade16", "SysTemp OverTemp"
         },
         {
               "C1", "02", "64", "00", "Blade17", "SysTemp OverTemp"
         },
         {
               "C1", "02", "65", "00", "Blade18", "SysTemp OverTemp"
         },
         {
               "C1", "02", "66", "00", "Blade19", "SysTemp OverTemp"
         },
         {
               "C1", "02", "67", "00", "Blade20", "SysTemp OverTemp"
         },
         {
               "C1", "02", "68", "00", "Blade21", "SysTemp OverTemp"
         },
         {
               "C1", "02", "69", "00", "Blade22", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6A", "00", "Blade23", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6B", "00", "Blade24", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6C", "00", "Blade25", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6D", "00", "Blade26", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6E", "00", "Blade27", "SysTemp OverTemp"
         },
         {
               "C1", "02", "6F", "00", "Blade28", "SysTemp OverTemp"
         },
         {
               "C1", "02", "70", "00", "Blade15", "CPU1Core out of range"
         },
         {
               "C1", "02", "71", "00", "Blade16", "CPU1Core out of range"
         },
         {
               "C1", "02", "72", "00", "Blade17", "CPU1Core out of range"
         },
         {
               "C1", "02", "73", "00", "Blade18", "CPU1Core out of range"
         },
         {
               "C1", "02", "74", "00", "Blade19", "CPU1Core out of range"
         },
         {
               "C1", "02", "75", "00", "Blade20", "CPU1Core out of range"
         },
         {
               "C1", "02", "76", "00", "Blade21", "CPU1Core out of range"
         },
         {
               "C1", "02", "77", "00", "Blade22", "CPU1Core out of range"
         },
         {
               "C1", "02", "78", "00", "Blade23", "CPU1Core out of range"
         },
         {
               "C1", "02", "79", "00", "Blade24", "CPU1Core out of range"
         },
         {
               "C1", "02", "7A", "00", "Blade25", "CPU1Core out of range"
         },
         {
               "C1", "02", "7B", "00", "Blade26", "CPU1Core out of range"
         },
         {
               "C1", "02", "7C", "00", "Blade27", "CPU1Core out of range"
         },
         {
               "C1", "02", "7D", "00", "Blade28", "CPU1Core out of range"
         },
         {
               "C1", "02", "7E", "00", "Blade15", "CPU2Core out of range"
         },
         {
               "C1", "02", "7F", "00", "Blade16", "CPU2Core out of range"
         },
         {
               "C1", "02", "80", "00", "Blade17", "CPU2Core out of range"
         },
         {
               "C1", "02", "81", "00", "Blade18", "CPU2Core out of range"
         },
         {
               "C1", "02", "82", "00", "Blade19", "CPU2Core out of range"
         },
         {
               "C1", "02", "83", "00", "Blade20", "CPU2Core out of range"
         },
         {
               "C1", "02", "84", "00", "Blade21", "CPU2Core out of range"
         },
         {
               "C1", "02", "85", "00", "Blade22", "CPU2Core out of range"
         },
         {
               "C1", "02", "86", "00", "Blade23", "CPU2Core out of range"
         },
         {
               "C1", "02", "87", "00", "Blade24", "CPU2Core out of range"
         },
         {
               "C1", "02", "88", "00", "Blade25", "CPU2Core out of range"
         },
         {
               "C1", "02", "89", "00", "Blade26", "CPU2Core out of range"
         },
         {
               "C1", "02", "8A", "00", "Blade27", "CPU2Core out of range"
         },
         {
               "C1", "02", "8B", "00", "Blade28", "CPU2Core out of range"
         },
         {
               "C1", "02", "8C", "00", "Blade15", "1.2V out of range"
         },
         {
               "C1", "02", "8D", "00", "Blade16", "1.2V out of range"
         },
         {
               "C1", "02", "8E", "00", "Blade17", "1.2V out of range"
         },
         {
               "C1", "02", "8F", "00", "Blade18", "1.2V out of range"
         },
         {
               "C1", "02", "90", "00", "Blade19", "1.2V out of range"
         },
         {
               "C1", "02", "91", "00", "Blade20", "1.2V out of range"
         },
         {
               "C1", "02", "92", "00", "Blade21", "1.2V out of range"
         },
         {
               "C1", "02", "93", "00", "Blade22", "1.2V out of range"
         },
         {
               "C1", "02", "94", "00", "Blade23", "1.2V out of range"
         },
         {
               "C1", "02", "95", "00", "Blade24", "1.2V out of range"
         },
         {
               "C1", "02", "96", "00", "Blade25", "1.2V out of range"
         },
         {
               "C1", "02", "97", "00", "Blade26", "1.2V out of range"
         },
         {
               "C1", "02", "98", "00", "Blade27", "1.2V out of range"
         },
         {
               "C1", "02", "99", "00", "Blade28", "1.2V out of range"
         },
         {
               "C1", "02", "9A", "00", "Blade15", "1.8V out of range"
         },
         {
               "C1", "02", "9B", "00", "Blade16", "1.8V out of range"
         },
         {
               "C1", "02", "9C", "00", "Blade17", "1.8V out of range"
         },
         {
               "C1", "02", "9D", "00", "Blade18", "1.8V out of range"
         },
         {
               "C1", "02", "9E", "00", "Blade19", "1.8V out of range"
         },
         {
               "C1", "02", "9F", "00", "Blade20", "1.8V out of range"
         },
         {
               "C1", "02", "A0", "00", "Blade21", "1.8V out of range"
         },
         {
               "C1", "02", "A1", "00", "Blade22", "1.8V out of range"
         },
         {
               "C1", "02", "A2", "00", "Blade23", "1.8V out of range"
         },
         {
               "C1", "02", "A3", "00", "Blade24", "1.8V out of range"
         },
         {
               "C1", "02", "A4", "00", "Blade25", "1.8V out of range"
         },
         {
               "C1", "02", "A5", "00", "Blade26", "1.8V out of range"
         },
         {
               "C1", "02", "A6", "00", "Blade27", "1.8V out of range"
         },
         {
               "C1", "02", "A7", "00", "Blade28", "1.8V out of range"
         },
         {
               "C1", "02", "A8", "00", "Blade15", "1.5V out of range"
         },
         {
               "C1", "02", "A9", "00", "Blade16", "1.5V out of range"
         },
         {
               "C1", "02", "AA", "00", "Blade17", "1.5V out of range"
         },
         {
               "C1", "02", "AB", "00", "Blade18", "1.5V out of range"
         },
         {
               "C1", "02", "AC", "00", "Blade19", "1.5V out of range"
         },
         {
               "C1", "02", "AD", "00", "Blade20", "1.5V out of range"
         },
         {
               "C1", "02", "AE", "00", "Blade21", "1.5V out of range"
         },
         {
               "C1", "02", "AF", "00", "Blade22", "1.5V out of range"
         },
         {
               "C1", "02", "B0", "00", "Blade23", "1.5V out of range"
         },
         {
               "C1", "02", "B1", "00", "Blade24", "1.5V out of range"
         },
         {
               "C1", "02", "B2", "00", "Blade25", "1.5V out of range"
         },
         {
               "C1", "02", "B3", "00", "Blade26", "1.5V out of range"
         },
         {
               "C1", "02", "B4", "00", "Blade27", "1.5V out of range"
         },
         {
               "C1", "02", "B5", "00", "Blade28", "1.5V out of range"
         },
         {
               "C1", "02", "B6", "00", "Blade15", "3.3V out of range"
         },
         {
               "C1", "02", "B7", "00", "Blade16", "3.3V out of range"
         },
         {
               "C1", "02", "B8", "00", "Blade17", "3.3V out of range"
         },
         {
               "C1", "02", "B9", "00", "Blade18", "3.3V out of range"
         },
         {
               "C1", "02", "BA", "00", "Blade19", "3.3V out of range"
         },
         {
               "C1", "02", "BB", "00", "Blade20", "3.3V out of range"
         },
         {
               "C1", "02", "BC", "00", "Blade21", "3.3V out of range"
         },
         {
               "C1", "02", "BD", "00", "Blade22", "3.3V out of range"
         },
         {
               "C1", "02", "BE", "00", "Blade23", "3.3V out of range"
         },
         {
               "C1", "02", "BF", "00", "Blade24", "3.3V out of range"
         },
         {
               "C1", "02", "C0", "00", "Blade25", "3.3V out of range"
         },
         {
               "C1", "02", "C1", "00", "Blade26", "3.3V out of range"
         },
         {
               "C1", "02", "C2", "00", "Blade27", "3.3V out of range"
         },
         {
               "C1", "02", "C3", "00", "Blade28", "3.3V out of range"
         },
         {
               "C1", "02", "C4", "00", "Blade15", "12V out of range"
         },
         {
               "C1", "02", "C5", "00", "Blade16", "12V out of range"
         },
         {
               "C1", "02", "C6", "00", "Blade17", "12V out of range"
         },
         {
               "C1", "02", "C7", "00", "Blade18", "12V out of range"
         },
         {
               "C1", "02", "C8", "00", "Blade19", "12V out of range"
         },
         {
               "C1", "02", "C9", "00", "Blade20", "12V out of range"
         },
         {
               "C1", "02", "CA", "00", "Blade21", "12V out of range"
         },
         {
               "C1", "02", "CB", "00", "Blade22", "12V out of range"
         },
         {
               "C1", "02", "CC", "00", "Blade23", "12V out of range"
         },
         {
               "C1", "02", "CD", "00", "Blade24", "12V out of range"
         },
         {
               "C1", "02", "CE", "00", "Blade25", "12V out of range"
         },
         {
               "C1", "02", "CF", "00", "Blade26", "12V out of range"
         },
         {
               "C1", "02", "D0", "00", "Blade27", "12V out of range"
         },
         {
               "C1", "02", "D1", "00", "Blade28", "12V out of range"
         },
         {
               "C1", "02", "D2", "00", "Blade15", "5V out of range"
         },
         {
               "C1", "02", "D3", "00", "Blade16", "5V out of range"
         },
         {
               "C1", "02", "D4", "00", "Blade17", "5V out of range"
         },
         {
               "C1", "02", "D5", "00", "Blade18", "5V out of range"
         },
         {
               "C1", "02", "D6", "00", "Blade19", "5V out of range"
         },
         {
               "C1", "02", "D7", "00", "Blade20", "5V out of range"
         },
         {
               "C1", "02", "D8", "00", "Blade21", "5V out of range"
         },
         {
               "C1", "02", "D9", "00", "Blade22", "5V out of range"
         },
         {
               "C1", "02", "DA", "00", "Blade23", "5V out of range"
         },
         {
               "C1", "02", "DB", "00", "Blade24", "5V out of range"
         },
         {
               "C1", "02", "DC", "00", "Blade25", "5V out of range"
         },
         {
               "C1", "02", "DD", "00", "Blade26", "5V out of range"
         },
         {
               "C1", "02", "DE", "00", "Blade27", "5V out of range"
         },
         {
               "C1", "02", "DF", "00", "Blade28", "5V out of range"
         },
         {
               "C1", "02", "E0", "00", "Blade15", "5VSB out of range"
         },
         {
               "C1", "02", "E1", "00", "Blade16", "5VSB out of range"
         },
         {
               "C1", "02", "E2", "00", "Blade17", "5VSB out of range"
         },
         {
               "C1", "02", "E3", "00", "Blade18", "5VSB out of range"
         },
         {
               "C1", "02", "E4", "00", "Blade19", "5VSB out of range"
         },
         {
               "C1", "02", "E5", "00", "Blade20", "5VSB out of range"
         },
         {
               "C1", "02", "E6", "00", "Blade21", "5VSB out of range"
         },
         {
               "C1", "02", "E7", "00", "Blade22", "5VSB out of range"
         },
         {
               "C1", "02", "E8", "00", "Blade23", "5VSB out of range"
         },
         {
               "C1", "02", "E9", "00", "Blade24", "5VSB out of range"
         },
         {
               "C1", "02", "EA", "00", "Blade25", "5VSB out of range"
         },
         {
               "C1", "02", "EB", "00", "Blade26", "5VSB out of range"
         },
         {
               "C1", "02", "EC", "00", "Blade27", "5VSB out of range"
         },
         {
               "C1", "02", "ED", "00", "Blade28", "5VSB out of range"
         },
         {
               "C1", "02", "EE", "00", "Blade15", "BatteryV out of range"
         },
         {
               "C1", "02", "EF", "00", "Blade16", "BatteryV out of range"
         },
         {
               "C1", "02", "F0", "00", "Blade17", "BatteryV out of range"
         },
         {
               "C1", "02", "F1", "00", "Blade18", "BatteryV out of range"
         },
         {
               "C1", "02", "F2", "00", "Blade19", "BatteryV out of range"
         },
         {
               "C1", "02", "F3", "00", "Blade20", "BatteryV out of range"
         },
         {
               "C1", "02", "F4", "00", "Blade21", "BatteryV out of range"
         },
         {
               "C1", "02", "F5", "00", "Blade22", "BatteryV out of range"
         },
         {
               "C1", "02", "F6", "00", "Blade23", "BatteryV out of range"
         },
         {
               "C1", "02", "F7", "00", "Blade24", "BatteryV out of range"
         },
         {
               "C1", "02", "F8", "00", "Blade25", "BatteryV out of range"
         },
         {
               "C1", "02", "F9", "00", "Blade26", "BatteryV out of range"
         },
         {
               "C1", "02", "FA", "00", "Blade27", "BatteryV out of range"
         },
         {
               "C1", "02", "FB", "00", "Blade28", "BatteryV out of range"
         },
      {
         "C1", "03", "00", "00", "Blade15",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "01", "00", "Blade16",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "02", "00", "Blade17",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "03", "00", "Blade18",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "04", "00", "Blade19",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "05", "00", "Blade20",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "06", "00", "Blade21",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "07", "00", "Blade22",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "08", "00", "Blade23",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "09", "00", "Blade24",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "0A", "00", "Blade25",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "0B", "00", "Blade26",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "0C", "00", "Blade27",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "0D", "00", "Blade28",
         "CPU3Core out of range"
      },
      {
         "C1", "03", "0E", "00", "Blade15",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "0F", "00", "Blade16",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "10", "00", "Blade17",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "11", "00", "Blade18",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "12", "00", "Blade19",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "13", "00", "Blade20",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "14", "00", "Blade21",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "15", "00", "Blade22",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "16", "00", "Blade23",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "17", "00", "Blade24",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "18", "00", "Blade25",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "19", "00", "Blade26",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "1A", "00", "Blade27",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "1B", "00", "Blade28",
         "CPU4Core out of range"
      },
      {
         "C1", "03", "1C", "00", "Blade15",
         "1.1V out of range"
      },
      {
         "C1", "03", "1D", "00", "Blade16",
         "1.1V out of range"
      },
      {
         "C1", "03", "1E", "00", "Blade17",
         "1.1V out of range"
      },
      {
         "C1", "03", "1F", "00", "Blade18",
         "1.1V out of range"
      },
      {
         "C1", "03", "20", "00", "Blade19",
         "1.1V out of range"
      },
      {
         "C1", "03", "21", "00", "Blade20",
         "1.1V out of range"
      },
      {
         "C1", "03", "22", "00", "Blade21",
         "1.1V out of range"
      },
      {
         "C1", "03", "23", "00", "Blade22",
         "1.1V out of range"
      },
      {
         "C1", "03", "24", "00", "Blade23",
         "1.1V out of range"
      },
      {
         "C1", "03", "25", "00", "Blade24",
         "1.1V out of range"
      },
      {
         "C1", "03", "26", "00", "Blade25",
         "1.1V out of range"
      },
      {
         "C1", "03", "27", "00", "Blade26",
         "1.1V out of range"
      },
      {
         "C1", "03", "28", "00", "Blade27",
         "1.1V out of range"
      },
      {
         "C1", "03", "29", "00", "Blade28",
         "1.1V out of range"
      },

         {
               "C2", "00", "00", "-", "Power Supply 1",
               L.t("cmm.SEL.status_error")
         },
         {
               "C2", "00", "01", "-", "Power Supply 2",
               L.t("cmm.SEL.status_error")
         },
         {
               "C2", "00", "02", "-", "Power Supply 3",
               L.t("cmm.SEL.status_error")
         },
         {
               "C2", "00", "03", "-", "Power Supply 4",
               L.t("cmm.SEL.status_error")
         },
         {
               "C2", "00", "04", "-", "Power Supply 1",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C2", "00", "05", "-", "Power Supply 2",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C2", "00", "06", "-", "Power Supply 3",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C2", "00", "07", "-", "Power Supply 4",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C2", "00", "08", "-", "Power Supply 1",
               L.t("cmm.SEL.Fan_error")
         },
         {
               "C2", "00", "09", "-", "Power Supply 2",
               L.t("cmm.SEL.Fan_error")
         },
         {
               "C2", "00", "0a", "-", "Power Supply 3",
               L.t("cmm.SEL.Fan_error")
         },
         {
               "C2", "00", "0b", "-", "Power Supply 4",
               L.t("cmm.SEL.Fan_error")
         },
         {
               "C2", "00", "0c", "-", "PS1 Over ACInput",
               L.t("cmm.SEL.Over_ACInput_Current")
         },
         {
               "C2", "00", "0d", "-", "PS2 Over ACInput",
               L.t("cmm.SEL.Over_ACInput_Current")
         },
         {
               "C2", "00", "0e", "-", "PS3 Over ACInput",
               L.t("cmm.SEL.Over_ACInput_Current")
         },
         {
               "C2", "00", "0f", "-", "PS4 Over ACInput",
               L.t("cmm.SEL.Over_ACInput_Current")
         },
         {
               "C2", "00", "10", "-", "PowerSupply1",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C2", "00", "11", "-", "PowerSupply2",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C2", "00", "12", "-", "PowerSupply3",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C2", "00", "13", "-", "PowerSupply4",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C2", "00", "10", "00", "PowerSupply1",
               "temp overheat"
         },
         {
               "C2", "00", "11", "00", "PowerSupply2",
               "temp overheat"
         },
         {
               "C2", "00", "12", "00", "PowerSupply3",
               "temp overheat"
         },
         {
               "C2", "00", "13", "00", "PowerSupply4",
               "temp overheat"
         },
         {
               "C2", "00", "14", "00", "PowerSupply1",
               "No AC power"
         },
         {
               "C2", "00", "15", "00", "PowerSupply2",
               "No AC power"
         },
         {
               "C2", "00", "16", "00", "PowerSupply3",
               "No AC power"
         },
         {
               "C2", "00", "17", "00", "PowerSupply4",
               "No AC power"
         },
         {
               "C3", "00", "00", "-", "Gigabit 1",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C3", "00", "01", "-", "Gigabit 2",
               L.t("cmm.SEL.I2C_error")
         },
         {
               "C3", "00", "02", "-", "Gigabit 1",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C3", "00", "03", "-", "Gigabit 2",
               L.t("cmm.SEL.overheat_error")
         },

         {
               "C4", "00", "00", "-", "Infinite Band1",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C4", "00", "01", "-", "Infinite Band2",
               L.t("cmm.SEL.overheat_error")
         },
         {
               "C0", "00", "00", "00", "OEM",
               "HDD Disk 0 S.M.A.R.T failure"
         },
         {
               "C0", "00", "01", "00", "OEM",
               "HDD Disk 1 S.M.A.R.T failure"
         },
         {
               "C0", "00", "02", "00", "OEM",
               "HDD Disk 2 S.M.A.R.T failure"
         },
         {
               "C0", "00", "03", "00", "OEM",
               "HDD Disk 3 S.M.A.R.T failure"
         },
         {
               "C0", "00", "04", "00", "OEM",
               "HDD Disk 4 S.M.A.R.T failure"
         },
         {
               "C0", "00", "05", "00", "OEM",
               "HDD Disk 5 S.M.A.R.T failure"
         },
         {
               "C0", "00", "06", "00", "OEM",
               "HDD Disk 6 S.M.A.R.T failure"
         },
         {
               "C0", "00", "07", "00", "OEM",
               "HDD Disk 7 S.M.A.R.T failure"
         },
         {
               "C0", "00", "08", "00", "OEM",
               "HDD Disk 8 S.M.A.R.T failure"
         },
         {
               "C0", "02", "FF", "FF", "OEM",
               "CPU Temp Overheat"
         },
         {
               "C0", "04", "FF", "FF", "OEM",
               "CPU Temp Overheat"
         },

         {
               "-", "-", "-", "-", ""
         }
      };

   /**
    * Generic event table: {event type, offset, text}, hex text compared ignoring case. Types 0x01
    * to 0x0B are reachable through getEventType; the 0x0C rows answer only direct calls to
    * LookupEventType, because getEventType stops at 11. The final {"-","-","-"} row is the
    * sentinel the lookup loop stops on and must stay last.
    */
   static String EventTypeCodes[][] = {
         {
               "01", "00", L.t("define.Lower_Non-critical_-_going_low")
         }, // 1
         {
               "01", "01", L.t("define.Lower_Non-critical_-_going_high")
         },
         {
               "01", "02", L.t("define.Lower_Critical_-_going_low")
         },
         {
               "01", "03", L.t("define.Lower_Critical_-_going_high")
         },
         {
               "01", "04",
               L.t("define.Lower_Non-recoverable_-_going_low")
         },
         {
               "01", "05",
               L.t("define.Lower_Non-recoverable_-_going_high")
         },
         {
               "01", "06",
               L.t("define.Upper_Non-critical_-_going_low")
         },
         {
               "01", "07",
               L.t("define.Upper_Non-critical_-_going_high")
         },
         {
               "01", "08", L.t("define.Upper_Critical_-_going_low")
         },
         {
               "01", "09",
               L.t("define.Upper_Critical_-_going_high")
         },
         {
               "01", "0A",
               L.t("define.Upper_Non-recoverable_-_going_low")
         },
         {
               "01", "0B",
               L.t("define.Upper_Non-recoverable_-_going_high")
         },

         {
               "02", "00", "Transition to Idle"
         }, // 2
         {
               "02", "01", "Transition to Active"
         },
         {
               "02", "02", "Transition to Busy"
         },

         {
               "03", "00", "State Deasserted"
         }, // 3
         {
               "03", "01", "State Asserted"
         },

         {
               "04", "00", "Predictive Failure deasserted"
         }, // 4
         {
               "04", "01", "Predictive Failure asserted"
         },

         {
               "05", "00", "Limit Not Exceeded"
         }, // 5
         {
               "05", "01", "Limit Exceeded"
         },

         {
               "06", "00", "Performance Met"
         }, // 6
         {
               "06", "01", "Performance Lags"
         },

         {
               "07", "00", "transition to OK"
         }, // 7
         {
               "07", "01", "transition to Non-Critical from OK"
         },
         {
               "07", "02", "transition to Critical from less severe"
         },
         {
               "07",
               "03",
               "transition to Non-recoverable from less severe"
         },
         {
               "07", "04",
               "transition to Non-Critical from more severe"
         },
         {
               "07", "05",
               "transition to Critical from Non-recoverable"
         },
         {
               "07", "06", "transition to Non-recoverable"
         },
         {
               "07", "07", "Monitor"
         },
         {
               "07", "08", "Informational"
         },

         {
               "08", "00", "Device Removed / Device Absent"
         }, // 8
         {
               "08", "01", "Device Inserted / Device Present"
         },

         {
               "09", "00", "Device Disabled"
         }, // 9
         {
               "09", "01", "Device Enabled"
         },

         {
               "0A", "00", "transition to Running"
         }, // A
         {
               "0A", "01", "transition to In Test"
         },
         {
               "0A", "02", "transition to Power Off"
         },
         {
               "0A", "03", "transition to On Line"
         },
         {
               "0A", "04", "transition to Off Line"
         },
         {
               "0A", "05", "transition to Off Duty"
         },
         {
               "0A", "06", "transition to Degraded"
         },
         {
               "0A", "07", "transition to Power Save"
         },
         {
               "0A", "08", "Install Error"
         },

         {
               "0B", "00", "Redundancy Regained"
         }, // B
         {
               "0B", "01", "Redundancy Lost"
         },
         {
               "0B", "02", "Redundancy Degraded"
         },
         {
               "0B", "03", "Non-Redundant"
         },
         {
               "0B", "04", "Non-Redundant"
         },
         {
               "0B", "05", "Non-Redundant"
         },
         {
               "0B", "06", "Redundancy Degraded"
         },
         {
               "0B", "07", "Redundancy Degraded"
         },

         {
               "0C", "00", "D0 Power State"
         }, // C
         {
               "0C", "01", "D1 Power State"
         },
         {
               "0C", "02", "D2 Power State"
         },
         {
               "0C", "03", "D3 Power State"
         },

         {
               "-", "-", "-"
         }
      };

   /**
    * ME sensor names indexed by sensor number: 0x18 is the Node Manager event sensor, 0x19 the
    * health sensor, 0x1A the operational-capabilities sensor and 0x1B the alert-threshold sensor,
    * the same numbers LookupMEEventType tests. The array has 28 entries, indices 0 to 0x1B, the
    * bound LookupMESensor checks; adding entries means raising that bound. It is public and
    * mutable, so any caller can overwrite entries.
    */
   public static String[] MESensorNumber = {
         "Memory Throttling Status for CPU 0 /Memory Channel 0",
         "Memory Throttling Status for CPU 0 /Memory Channel 1",
         "Memory Throttling Status for CPU 0 /Memory Channel 2",
         "CPU 0 Temperature",
         "Memory Throttling Status for CPU 1 /Memory Channel 0",
         "Memory Throttling Status for CPU 1 /Memory Channel 1",
         "Memory Throttling Status for CPU 1 /Memory Channel 2",
         "CPU 1 Temperature",
         "Reversed",
         "Reversed",
         "Reversed",
         "CPU 2 Temperature",
         "Reversed",
         "Reversed",
         "Reversed",
         "CPU 3 Temperature",
         "Reversed",
         "Reversed",
         "Reversed",
         "Reversed",
         "ICH9 on-die temperature Sensor 0",
         "ICH9 on-die temperature Sensor 1",
         "ME Power State",
         "Server Platform Services Firmware health",
         "Node Manager event Sensor",
         "Node Manager Health Sensor",
         "Node Manager Operational Capabilities Sensor",
         "Node Manager Alert Threshold Exceeded Sensor"
   };

   /**
    * Maps a sensor number to its MESensorNumber entry or to "undefined". Because the parameter is
    * a signed byte, numbers 0x80 to 0xFF arrive negative and fail the >= 0 test, so they also give
    * "undefined" rather than an index error. Example: 0x03 returns "CPU 0 Temperature", 0x1C
    * returns "undefined".
    */
   public static String LookupMESensor(byte sensorNumber) {
      String sensorStr = "";

      if (sensorNumber >= 0 && sensorNumber <= 0x1b) {
         // The byte widens to int for indexing; the range test above keeps it within the 28
         // entries.
         sensorStr += MESensorNumber[sensorNumber];
      }
      else {
         sensorStr += "undefined";
      }

      return sensorStr;
   }

   /**
    * Describes an ME event for four sensor-number and event-type pairs and uses "undefined" as the
    * description for any other pair. The result always begins with "Event Type : ", the byteToHex
    * text of eventType and "h", then a newline and the description.
    */
   public static String LookupMEEventType(byte sensorNumber, byte eventType, byte eventOffset, byte event1, byte event2, byte event3) {
      // Built before the branch tests, so even an unmatched pair reports its event type.
      String eventTypeStr = "Event Type : " + ByteUtility.byteToHex(eventType) + "h";
      String descriptionStr = "";

      // Node Manager event sensor (0x18) with event type 0x72: bit 2 of event1 adds the
      // correction-time line, then the policy ID is added as the byteToHex text of event3.
      // Example: event1 0x04 yields both lines; event1 0x00 yields only the policy ID.
      if ((eventType == 0x72) && (sensorNumber == 0x18)) {
         if ((byte) (event1 & 0x04) == 0x04)
            descriptionStr += "Policy event : Policy Correction Time Exceeded\n";

         descriptionStr += "Policy ID = " + ByteUtility.byteToHex(event3);
      }
      else if ((eventType == 0x73) && (sensorNumber == 0x19)) {
         byte errorType = (byte) (event2 >> 4);
         // Health sensor (0x19) with type 0x73: bit 1 of event1 adds the Node Manager health line
         // before any error-type text.
         if ((byte) (event1 & 0x02) == 0x02)
            descriptionStr += "Health Event Type :Sensor Node Manager\n";

         switch (errorType) {
            case 0x0a:
               descriptionStr += "Error Type : Policy Misconfiguration\n";
               descriptionStr += "Policy ID : " + event3;
               break;
            case 0x0b:
               descriptionStr += "Error Type : Power Sensor Reading Fauilure\n";
               descriptionStr += "Power Sensor Address : "
                     + ByteUtility.byteToHex(event3) + "h";
               break;
            case 0x0c:
               descriptionStr += "Error Type : Inlet Temperature Reading Failure\n";
               descriptionStr += "Inlet Sensor Address : "
                     + ByteUtility.byteToHex(event3) + "h";
               break;
            case 0x0d:
               descriptionStr += "Error Type : Host Communication error";
               break;
            case 0x0e:
               descriptionStr += "Error Type : Reail-time clock synchronization failure";
               break;
            case 0x0f:
               descriptionStr += "Error Type : Platform shutdown initiated by NM policy due to executeion of action defined by Policy Exception Action\n";
               descriptionStr += "Policy ID : " + event3;
               break;
            default:
               break;
         }//switch (errorType)
      }
      else if ((eventType == 0x74) && (sensorNumber == 0x1a)) {
         // Operational-capabilities sensor (0x1A) with type 0x74: bits 0, 1 and 2 of event1 each
         // turn one capability line to Available. Example: event1 0x05 gives policy interface
         // Available, monitoring Not Available and power limiting Available.
         String t1 = "";
         String t2 = "";
         String t3 = "";
         if ((byte) (event1 & 0x01) == 0x01)
            t1 = "Policy interface capability : Available";
         else
            t1 = "Policy interface capability : Not Available";

         if ((byte) (event1 & 0x02) == 0x02)
            t2 = "Monitoring capability : Available";
         else
            t2 = "Monitoring capability : Not Available";
         if ((byte) (event1 & 0x04) == 0x04)
            t3 = "Power limiting capability : Available";
         else
            t3 = "Power limiting capability : Not Available";

         // The three lines are joined with newlines, with no trailing newline.
         descriptionStr += t1 + "\n" + t2 + "\n" + t3;
      }
      else if ((eventType == 0x72) && (sensorNumber == 0x1b)) {
         // Alert-threshold sensor (0x1B) with type 0x72: bit 2 of event1 picks the correction-time
         // text, otherwise the threshold text with an index.
         if ((byte) (event1 & 0x04) == 0x04)
            descriptionStr += "Policy event : " + "Policy Correction Time Exceeded\n";
         else
            descriptionStr += "Policy event : " + "Threshold exceeded\n"
                  + "Threshold Index : " + (event1 & 0x11) + "\n";

         descriptionStr += "Policy ID = " + event3 + "\n";
      }
      else {
         // Any other pair, including a known sensor number with another event type such as 0x18
         // with 0x73, sets the description to "undefined".
         descriptionStr = "undefined";
      }
      String retStr = eventTypeStr + "\n" + descriptionStr;
      return retStr;
   }

   /**
    * Returns the message for a completion code by looking up the byteToHex text of the byte in
    * completionCodeString. The key match is exact and case-sensitive, so map keys must be in the
    * letter case and digit count byteToHex produces. Unmatched codes come back as "Undefined
    * completion code = " plus the hex text and "h"; 0xFF, which has no entry, is one such case.
    */
   public static String getCompletionCodeString(byte key) {
      // The map is raw, so get returns Object; the toString below turns either the stored message
      // or the fallback String into the result.
      Object msg = completionCodeString.get(ByteUtility.byteToHex(key));
      if (msg == null)
         msg = "Undefined completion code = " + ByteUtility.byteToHex(key) + "h";
      return msg.toString();
   }

   /**
    * The order of these constants fixes ordinal() and values(); inserting or reordering them
    * changes those numbers for any code that depends on them.
    */
   public enum BootDevice {
      PXE, HD_DEFAULT, HD_SAFEMODE, DIAGNOSTIC_PARTITION, CD_DVD, BIOS, FLOPPY_REMOVABLE_MEDIA
   }


   /**
    * Completion-code messages keyed by hex text. The map is raw and public, so any caller can add
    * or replace entries and every later getCompletionCodeString call sees the change. The static
    * block below fills it once during class initialization, after the earlier static fields, the
    * tables included, have been set.
    */
   public static HashMap completionCodeString = new HashMap();
   static {
       // Normal completion is keyed "0", not "00", so getCompletionCodeString finds it only if
       // byteToHex yields exactly "0" for a zero byte; the other keys are two uppercase
       // characters.
       completionCodeString.put("0", "Command Completed Normally.");
       completionCodeString.put("C0", "Node Busy. Command could not be processed because command processing resources are temporarily unavailable.");
       completionCodeString.put("C1", "Invalid Command. Used to indicate an unrecognized or unsupported command.");
       completionCodeString.put("C2", "Command invalid for given LUN.");
       completionCodeString.put("C3", "Timeout while processing command. Response unavailable.");
       completionCodeString.put("C4", "Out of space. Command could not be completed because of a lack of storage space required to execute the given command operation.");
       completionCodeString.put("C5", "Reservation Canceled or Invalid Reservation ID.");
       completionCodeString.put("C6", "Request data truncated.");
       completionCodeString.put("C7", "Request data length invalid.");
       completionCodeString.put("C8", "Request data field length limit exceeded.");
       completionCodeString.put("C9", "Parameter out of range. One or more parametders in the data field of the Request are out of range. This is different from \u2018Invalid data field\u2019 (CCh) code in that it indicates that the erroneous field(s) has a contiguous range of possible values.");
       completionCodeString.put("CA", "Cannot return number of requested data bytes.");
       completionCodeString.put("CB", "Requested Sensor, data, or record not present.");
       completionCodeString.put("CC", "Invalid data field in Request");
       completionCodeString.put("CD", "Command illegal for specified sensor or record type.");
       completionCodeString.put("CE", "Command response could not be provided.");
       completionCodeString.put("CF", "Cannot execute duplicated request. This completion code is for devices which cannot return the response that was returned for the original instance of the request. Such devices should provide separate commands that allow the completion status of the original request to be determined. An Event Receiver does not use this completion code, but returns the 00h completion code in the response to (valid) duplicated requests.");
       completionCodeString.put("D0", "Command response could not be provided. SDR Repository in update mode.");
       completionCodeString.put("D1", "Command response could not be provided. Device in firmware update mode.");
       completionCodeString.put("D2", "Command response could not be provided. BMC initialization or initialization agent in progress.");
       completionCodeString.put("D3", "Destination unavailable. Cannot deliver request to selected destination. E.g. this code can be returned if a request message is targeted to SMS, but receive message queue reception is disabled for the particular channel.");
       completionCodeString.put("D4", "Cannot execute command due to insufficient privilege level or other securitybased restriction (e.g. disabled for \u2018firmware firewall\u2019).");
       // D5 and D6 have messages but no COMPCODE_ constant above; COMPCODE_INSUFFPRIVLEVEL (0xD4)
       // is the last constant with an entry.
       completionCodeString.put("D5", "Cannot execute command. Command, or request parameter(s), not supported in present state.");
       completionCodeString.put("D6", "Cannot execute command. Parameter is illegal because command sub-function has been disabled or is unavailable (e.g. disabled for \u2018firmware firewall\u2019). ");
   }

   /**
    * Prints two sample decodes. The first, getEventType(0x6F, 0xC2, 0xC0, 6, 0xFF), is an
    * assertion (bit 7 clear) of sensor-specific type 111. LookupSensorType takes offset 0xC0 &
    * 0x0F = 0 and event data 2 of 6, which match the C2/00/06 row, so it prints the assertion
    * prefix, "Power Supply 3, Event = " and the localized I2C-error text.
    */
   public static void main(String []args) {
      String result = GlobalDefine.getEventType((byte)0x6f, (byte)0xc2, (byte) 0xc0, (byte)6, (byte)0xff);
      System.out.println(result);

      // Second sample: type 0xC1 with offset 0 and event data 2 of 0xD2 matches the C1/00/d2 row,
      // printing the prefix, "Blade 1, Event = " and the localized 5V out-of-range text; no OEM
      // suffix follows, as 0xC1 is neither 0x0C nor 0x13.
      result = GlobalDefine.getEventType((byte)0x6f, (byte)0xc1, (byte) 0xc0, (byte)0xd2, (byte)0xff);
      System.out.println(result);

   }
}
