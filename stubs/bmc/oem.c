/*
 * Stand-in for the OEM firmware of a Supermicro BMC: an OpenIPMI ipmi_sim
 * module (loaded by lan.conf "loadlib", see start.sh) that answers the OEM
 * requests the project's command sets send: Supermicro OEM (netfn 0x30),
 * the CMM/blade requests (0x30 0x30-0x38), HDD (0x30 0x70), Intel Node
 * Manager 2.0 (netfn 0x2E, IANA 57 01 00), DCMI (netfn 0x2C, group 0xDC) and
 * I2C Master Write-Read (netfn 0x06 cmd 0x52, used by TwinPro and PMBus).
 * A set request keeps what it writes, the matching get returns it; a get of
 * something never set returns the fixed default of the table; requests not
 * in the table get completion code 0xC1 (invalid command). ipmi_sim answers
 * at most 36 bytes (35 after the completion code, 32 after an IANA), so
 * a longer answer gets completion code 0xCA; the response hook of the LAN
 * channel (lan_rsp) sends some whole: the CMM's chassis data (0x30 0x36, up
 * to 180 bytes), the HDD map (0x30 0x70 0x4c) and the NM CPU and memory
 * temperatures (0x2E 0x4B), and SDR records (Get SDR, count FFh). It also
 * keeps the SDR records that ipmi_sim does not add (the location tag).
 */
#include <stdio.h>
#include <string.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>

/* kinds of requests */
#define ACK 'A' /* answer the default, keep nothing */
#define SET 'S' /* keep the request bytes after the key */
#define VAL 'V' /* keep the default bytes (a set with a fixed value) */
#define GET 'G' /* answer what was kept, else the default */
#define BWR 'W' /* DCMI string write: offset, count, bytes */
#define BRD 'R' /* DCMI string read: offset, count */
#define I2C 'I' /* Master Write-Read: bus, address, read count, bytes */
#define FIL 'F' /* files kept by the BMC (see file_op) */
#define BRG 'B' /* bridged to a blade's BMC: the stand-in's own BMC answers */

/* default answer: its length, and its first bytes (the rest are zero) */
#define DEF(len, s) len, sizeof(s) - 1, s
#define NONE 0, 0, ""

struct ent {
    unsigned char netfn, cmd;
    unsigned char mlen, m0, m1; /* request bytes that must match */
    char kind;
    unsigned char klen;         /* key bytes after the matched ones */
    unsigned char slot;         /* links a set to its get */
    unsigned char echo;         /* get: request bytes echoed first */
    unsigned char lenpfx;       /* get: a length byte before the value */
    unsigned char skip;         /* set: request bytes after the key dropped */
    unsigned char dlen, dn;
    const char *def;
};

static const struct ent table[] = {
    /* Supermicro OEM, netfn 0x30 */
    { 0x30, 0x01, 0, 0, 0, SET, 0, 1, 0, 0, 0, NONE },          /* set OEM value */
    { 0x30, 0x02, 0, 0, 0, GET, 0, 1, 0, 0, 0, DEF(1, "") }, /* get OEM value */
    { 0x30, 0x03, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* clear chassis intrusion */
    { 0x30, 0x06, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* FRU lock/unlock */
    { 0x30, 0x0c, 0, 0, 0, GET, 0, 2, 0, 0, 0, DEF(1, "") }, /* UID LED state */
    { 0x30, 0x0d, 0, 0, 0, VAL, 0, 2, 0, 0, 0, DEF(1, "\x01") }, /* UID LED on */
    { 0x30, 0x0e, 0, 0, 0, VAL, 0, 2, 0, 0, 0, DEF(1, "") }, /* UID LED off */
    { 0x30, 0x40, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* factory defaults */
    { 0x30, 0x45, 1, 0x00, 0, GET, 0, 3, 0, 0, 0, DEF(1, "\x02") }, /* fan mode */
    { 0x30, 0x45, 1, 0x01, 0, SET, 0, 3, 0, 0, 0, NONE },
    { 0x30, 0x70, 2, 0x66, 0x00, GET, 1, 4, 0, 0, 0, DEF(1, "\x32") }, /* fan duty of a zone */
    { 0x30, 0x70, 2, 0x66, 0x01, SET, 1, 4, 0, 0, 0, NONE },
    { 0x30, 0x70, 2, 0x0c, 0x00, GET, 0, 5, 0, 0, 0, DEF(1, "\x02") }, /* LAN interface */
    { 0x30, 0x70, 2, 0x0c, 0x01, SET, 0, 5, 0, 0, 0, NONE },
    /* IPMIOEMCommand: board ID get/set (default: the product ID), LAN type and driver,
       features (00: has virtual media and web), graceful power control; AMI VM attach mode */
    { 0x30, 0x70, 1, 0x20, 0, GET, 0, 30, 0, 0, 0, DEF(2, "\x19\x1b") },
    { 0x30, 0x70, 1, 0x21, 0, SET, 0, 30, 0, 0, 0, NONE },
    { 0x30, 0x70, 1, 0x22, 0, GET, 0, 0, 0, 0, 0, DEF(2, "\x02\x01") },
    { 0x30, 0x70, 1, 0x23, 0, GET, 0, 0, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x70, 1, 0x24, 0, ACK, 0, 0, 0, 0, 0, NONE },
    { 0x32, 0xcb, 0, 0, 0, SET, 0, 31, 0, 0, 0, NONE },
    { 0x30, 0x70, 1, 0x51, 0, GET, 0, 0, 0, 0, 0, DEF(8, "") },  /* logical HDD map */
    /* HDD map (presence bits of 10 enclosure sets, then error bits): disks 0 and 1 present */
    { 0x30, 0x70, 1, 0x4c, 0, GET, 0, 0, 0, 0, 0, DEF(80, "\x03") },
    /* HDD info of a disk (any index): 976773168 blocks (500 GB), slot 0, ONLINE, HDD, 30 C */
    { 0x30, 0x70, 1, 0x4d, 0, GET, 0, 0, 0, 0, 0, DEF(32, "\x30\x60\x38\x3a\x00\x00\x00\x00\x00\x00\x00\x00\x18\x00\x1e") },
    { 0x30, 0xe2, 1, 0x00, 0, GET, 0, 0, 0, 0, 0, DEF(3, "\x00\x96\x00") }, /* power 150 W */
    { 0x30, 0xe2, 1, 0x10, 0, GET, 0, 0, 0, 0, 0, DEF(3, "\x00\x19\x00") }, /* inlet 25 C */
    { 0x30, 0xdf, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* ME reset/recovery */
    /* system (LAN1) MAC; host name (length first) and DNS servers; files kept by the BMC */
    { 0x30, 0x21, 0, 0, 0, ACK, 0, 0, 0, 0, 0, DEF(10, "\x00\x00\x00\x00\x0c\xc4\x7a\x00\x00\x03") },
    { 0x30, 0x70, 1, 0x20, 0, GET, 0, 86, 0, 0, 0, DEF(2, "\x19\x1b") }, /* board ID */
    { 0x30, 0x70, 1, 0x21, 0, SET, 0, 86, 0, 0, 0, NONE },
    { 0x30, 0x70, 1, 0x25, 0, GET, 0, 84, 0, 1, 0, DEF(1, "") },
    { 0x30, 0x70, 1, 0x26, 0, SET, 0, 84, 0, 0, 0, NONE },
    { 0x30, 0x70, 1, 0x27, 0, GET, 0, 85, 0, 0, 0, DEF(8, "") },
    { 0x30, 0x70, 1, 0x28, 0, SET, 0, 85, 0, 0, 0, NONE },
    { 0x30, 0x80, 0, 0, 0, FIL, 0, 0, 0, 0, 0, NONE },
    /* out-of-band BIOS update: BIOS ROM info, cancel (nothing in progress), product key
       (the stand-in accepts no key: set answers 01 invalid, check answers 00 not activated) */
    { 0x30, 0x60, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(35, "3.1   BIOS Date: 05/20/2024 Rev 3.1") },
    { 0x30, 0x64, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },
    { 0x30, 0x69, 0, 0, 0, ACK, 0, 0, 0, 0, 0, DEF(1, "\x01") },
    { 0x30, 0x6a, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(1, "") },

    /* CMM / blade, netfn 0x30 cmds 0x30-0x38 (first byte: the function) */
    { 0x30, 0x30, 1, 0x03, 0, SET, 1, 100, 0, 0, 0, DEF(1, "") }, /* blade P12V (shows in 0x36) */
    { 0x30, 0x30, 1, 0x04, 0, GET, 1, 0, 0, 0, 0, DEF(1, "") },  /* power request */
    { 0x30, 0x30, 1, 0x05, 0, ACK, 0, 0, 0, 0, 0, NONE },
    { 0x30, 0x30, 1, 0x06, 0, GET, 1, 0, 0, 0, 0, DEF(1, "") },  /* KVM request */
    { 0x30, 0x30, 1, 0x07, 0, ACK, 0, 0, 0, 0, 0, NONE },
    { 0x30, 0x30, 1, 0x0a, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* reset blade */
    { 0x30, 0x30, 1, 0x0b, 0, GET, 1, 0, 0, 0, 0, DEF(1, "") },  /* blade power supply */
    { 0x30, 0x30, 1, 0x0c, 0, GET, 1, 0, 0, 0, 0, DEF(1, "") },  /* overheat */
    { 0x30, 0x30, 1, 0x0d, 0, SET, 1, 101, 0, 0, 0, NONE },         /* blade UID */
    { 0x30, 0x30, 1, 0x10, 0, VAL, 1, 100, 0, 0, 0, DEF(1, "") }, /* graceful down: P12V off */
    { 0x30, 0x30, 1, 0x14, 0, GET, 0, 0, 0, 0, 0, DEF(6, "\x0f\xa0\x01\x90\x02\x58") }, /* power budget */
    { 0x30, 0x30, 1, 0x15, 0, GET, 0, 0, 0, 0, 0, DEF(29, "\x01\xc8\x0c\xd7\x06\x02\x1a\x40\x08\x04\x02\x0c\xc4\x7a\x00\x01\x00\x57\x4d\x31\x39\x39\x53\x30\x31\x32\x33\x34\x36") }, /* blade HW info */
    { 0x30, 0x30, 1, 0x1c, 0, ACK, 0, 0, 0, 0, 0, DEF(1, "") },  /* burst power control */
    { 0x30, 0x30, 1, 0x17, 0, SET, 1, 10, 0, 0, 0, NONE },          /* blade name */
    { 0x30, 0x30, 1, 0x18, 0, GET, 1, 10, 0, 1, 0, DEF(1, "") },
    { 0x30, 0x31, 1, 0x01, 0, GET, 0, 0, 0, 0, 0, DEF(1, "") },  /* power supplies */
    { 0x30, 0x31, 1, 0x02, 0, GET, 0, 0, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x31, 1, 0x03, 0, SET, 1, 102, 0, 0, 0, NONE },         /* power supply fan speed */
    { 0x30, 0x31, 1, 0x04, 0, SET, 1, 103, 0, 0, 0, NONE },         /* power supply on/off */
    { 0x30, 0x32, 1, 0x01, 0, SET, 1, 104, 0, 0, 0, NONE },         /* infiniband power */
    { 0x30, 0x32, 1, 0x02, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* infiniband reset */
    { 0x30, 0x33, 1, 0x01, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* switch reset */
    { 0x30, 0x33, 1, 0x02, 0, SET, 1, 105, 0, 0, 0, NONE },         /* switch power */
    { 0x30, 0x33, 1, 0x11, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* switch commit */
    { 0x30, 0x33, 1, 0x14, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* switch factory defaults */
    { 0x30, 0x33, 1, 0x16, 0, ACK, 0, 0, 0, 0, 0, NONE },           /* switch restart */
    { 0x30, 0x31, 1, 0x09, 0, SET, 0, 11, 0, 0, 0, NONE },          /* fan control mode */
    { 0x30, 0x31, 1, 0x0a, 0, GET, 0, 11, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x33, 1, 0x05, 0, SET, 1, 12, 0, 0, 0, NONE },          /* switch IP */
    { 0x30, 0x33, 1, 0x0b, 0, GET, 1, 12, 0, 1, 0, DEF(5, "\x04") },
    { 0x30, 0x33, 1, 0x06, 0, SET, 1, 13, 0, 0, 0, NONE },          /* switch netmask */
    { 0x30, 0x33, 1, 0x0c, 0, GET, 1, 13, 0, 1, 0, DEF(5, "\x04") },
    { 0x30, 0x33, 1, 0x07, 0, SET, 1, 14, 0, 0, 0, NONE },          /* switch gateway */
    { 0x30, 0x33, 1, 0x0d, 0, GET, 1, 14, 0, 1, 0, DEF(5, "\x04") },
    { 0x30, 0x33, 1, 0x08, 0, SET, 1, 15, 0, 0, 0, NONE },          /* switch user name */
    { 0x30, 0x33, 1, 0x0e, 0, GET, 1, 15, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x33, 1, 0x09, 0, SET, 1, 16, 0, 0, 0, NONE },          /* switch password */
    { 0x30, 0x33, 1, 0x0f, 0, GET, 1, 16, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x33, 1, 0x0a, 0, SET, 1, 17, 0, 0, 0, NONE },          /* switch time */
    { 0x30, 0x33, 1, 0x10, 0, GET, 1, 17, 0, 1, 0, DEF(9, "\x08") },
    { 0x30, 0x33, 1, 0x13, 0, SET, 1, 18, 0, 0, 0, NONE },          /* switch IP mode */
    { 0x30, 0x33, 1, 0x17, 0, GET, 1, 18, 0, 1, 0, DEF(2, "\x01\x01") },
    { 0x30, 0x33, 1, 0x15, 0, SET, 1, 19, 0, 0, 0, NONE },          /* switch boot image */
    { 0x30, 0x33, 1, 0x18, 0, GET, 1, 19, 0, 1, 0, DEF(2, "\x01\x01") },
    { 0x30, 0x34, 1, 0x01, 0, GET, 0, 0, 0, 0, 0, DEF(1, "\x01") }, /* CMM slot */
    { 0x30, 0x34, 1, 0x02, 0, SET, 0, 20, 0, 0, 0, NONE },          /* CMM time (BCD) */
    { 0x30, 0x34, 1, 0x03, 0, GET, 0, 20, 0, 0, 0, DEF(7, "\x00\x00\x00\x01\x01\x01\x24") },
    { 0x30, 0x34, 1, 0x06, 0, GET, 0, 0, 0, 0, 0, DEF(4, "") },  /* other CMM IP */
    { 0x30, 0x34, 1, 0x09, 0, GET, 0, 21, 0, 0, 0, DEF(1, "") }, /* time sync mode */
    { 0x30, 0x34, 1, 0x14, 0, VAL, 0, 21, 0, 0, 0, DEF(1, "\x01") },
    { 0x30, 0x34, 1, 0x0a, 0, GET, 0, 0, 0, 0, 0, DEF(1, "\x01") }, /* IPMB support */
    { 0x30, 0x34, 1, 0x0d, 0, SET, 0, 22, 0, 0, 0, NONE },          /* UTC offset */
    { 0x30, 0x34, 1, 0x0c, 0, GET, 0, 22, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x34, 1, 0x10, 0, SET, 0, 23, 0, 0, 0, NONE },          /* NTP servers */
    { 0x30, 0x34, 1, 0x0e, 0, GET, 0, 23, 0, 0, 0, NONE },
    { 0x30, 0x34, 1, 0x11, 0, SET, 0, 24, 0, 0, 0, NONE },
    { 0x30, 0x34, 1, 0x0f, 0, GET, 0, 24, 0, 0, 0, NONE },
    { 0x30, 0x34, 1, 0x19, 0, SET, 0, 25, 0, 0, 0, NONE },          /* blade mode */
    { 0x30, 0x34, 1, 0x1a, 0, GET, 0, 25, 0, 0, 0, DEF(1, "") },
    { 0x30, 0x38, 1, 0x02, 0, SET, 0, 26, 0, 0, 0, NONE },          /* keyboard/mouse */
    { 0x30, 0x38, 1, 0x01, 0, GET, 0, 26, 0, 0, 0, NONE },
    /* chassis data by module type (0x36; sets above show in it, see links): blades 2 and 3
       (2 on with a BMC: bit 0 clear), CMMs 1 (slave) and 2, power supplies 1 and 2, switch 1,
       infiniband 1 */
    { 0x30, 0x36, 1, 0x01, 0, GET, 0, 0, 0, 0, 0, DEF(180, "\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x00\x0e\x00\x00\x01\x00\x00\x0c\x01\x02\x00\x01\x00\x00\x00\x00\x00\x00\x08\x07\x00\x00\x01\x00\x00\x00\x01\x03\x00\x00\x00\x00\x00\x00\x00\x00\x08") },
    { 0x30, 0x36, 1, 0x02, 0, GET, 0, 0, 0, 0, 0, DEF(22, "\x01\x01\x00\x00\x00\x00\x00\x00\x00\x00\x00\x01\x00\x00\x01\x00\x00\x00\x00\x00\x00\x00") },
    { 0x30, 0x36, 1, 0x03, 0, GET, 0, 0, 0, 0, 0, DEF(136, "\x01\x1e\x40\x40\x01\x46\x0c\x0c\x00\x00\x00\x00\x18\x3c\x12\x01\x80\xc8\x84\x03\x00\x00\x00\x00\x01\x00\x00\x00\x00\x00\x02\x00\x00\x00\x01\x1e\x40\x40\x01\x46\x0c\x0c\x00\x00\x00\x00\x18\x3c\x12\x01\x80\xc8\x84\x03\x00\x00\x00\x00\x01\x00\x00\x00\x00\x00\x02\x00\x00\x00") },
    { 0x30, 0x36, 1, 0x04, 0, GET, 0, 0, 0, 0, 0, DEF(38, "\x22\x01\x9c\x9c\x28\x23\x00\x00\x00\x01\x00\x00\x00\x00\x00\x00\x00\x00\x00") },
    { 0x30, 0x36, 1, 0x05, 0, GET, 0, 0, 0, 0, 0, DEF(44, "\x00\x00\x01\xeb\x7b\x55\x45\x35\x26\x00\x00\x00\x01\x00\x01\x00\x00\x00\x00\x00\x00\x00") },
    { 0x30, 0x36, 1, 0x07, 0, GET, 0, 0, 0, 0, 0, DEF(2, "\x01") }, /* front panel LEDs */
    { 0x30, 0x42, 0, 0, 0, BRG, 0, 0, 0, 0, 0, NONE },            /* to a blade's BMC */

    /* Intel Node Manager, netfn 0x2E; the IANA is taken off before */
    { 0x2e, 0xc0, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* policy control */
    { 0x2e, 0xc1, 0, 0, 0, SET, 2, 40, 0, 0, 0, NONE },         /* policy */
    { 0x2e, 0xc2, 0, 0, 0, GET, 2, 40, 1, 0, 0, DEF(12, "") },
    { 0x2e, 0xc3, 0, 0, 0, SET, 2, 41, 0, 0, 0, NONE },         /* alert thresholds */
    { 0x2e, 0xc4, 0, 0, 0, GET, 2, 41, 0, 0, 0, DEF(1, "") },
    { 0x2e, 0xc5, 0, 0, 0, SET, 2, 42, 0, 0, 0, NONE },         /* suspend periods */
    { 0x2e, 0xc6, 0, 0, 0, GET, 2, 42, 1, 0, 0, DEF(1, "") },
    { 0x2e, 0xc7, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* reset statistics */
    { 0x2e, 0xc8, 0, 0, 0, GET, 0, 0, 0, 0, 0,                  /* statistics */
      DEF(17, "\x96\x00\x64\x00\xc8\x00\x96\x00\x00\x00\x00\x00\x3c\x00\x00\x00\x50") },
    { 0x2e, 0xc9, 0, 0, 0, GET, 0, 0, 0, 0, 0,                  /* capabilities */
      DEF(18, "\x10\xf4\x01\x64\x00\x70\x17\x00\x00\xc0\x27\x09\x00\x01\x00\x10\x0e") },
    { 0x2e, 0xca, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(5, "\x03\x02\x00\x02\x01") }, /* version */
    /* CPU and memory temperatures: 4 CPUs (DTS margin, FF: absent), 4 x 4 x 4 DIMMs (FF: absent):
       CPUs 0 and 1 at 50, DIMM A1 of each at 30 C */
    { 0x2e, 0x4b, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(68, "\x32\x32\xff\xff\x1e\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\x1e\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff\xff") },
    { 0x2e, 0xcb, 0, 0, 0, SET, 1, 43, 0, 0, 0, NONE },         /* power draw range */
    { 0x2e, 0xce, 0, 0, 0, SET, 0, 44, 0, 0, 0, NONE },         /* alert destination */
    { 0x2e, 0xcf, 0, 0, 0, GET, 0, 44, 0, 0, 0, DEF(3, "") },
    { 0x2e, 0xd0, 0, 0, 0, SET, 1, 45, 0, 0, 0, NONE },         /* total power budget */
    { 0x2e, 0xd1, 0, 0, 0, GET, 1, 45, 0, 0, 0, DEF(2, "") },
    { 0x2e, 0xd2, 0, 0, 0, SET, 1, 46, 0, 0, 0, NONE },         /* max P/T state, cores */
    { 0x2e, 0xd3, 0, 0, 0, GET, 1, 46, 0, 0, 0, DEF(2, "") },
    { 0x2e, 0xd4, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(2, "") }, /* number of P/T states */
    { 0x2e, 0xdc, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* ME power state */
    { 0x2e, 0xdf, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },          /* ME recovery */
    { 0x2e, 0xea, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(21, "") }, /* host CPU data */
    { 0x2e, 0xa8, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(6, "\x04\x00") }, /* image inventory */
    { 0x2e, 0x64, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(4, "") }, /* CUPS */
    { 0x2e, 0x65, 1, 0x01, 0, GET, 0, 0, 0, 0, 0, DEF(2, "") },
    { 0x2e, 0x65, 1, 0x02, 0, GET, 0, 0, 0, 0, 0, DEF(6, "") },
    { 0x2e, 0x65, 1, 0x03, 0, GET, 0, 0, 0, 0, 0, DEF(24, "") },
    { 0x2e, 0x65, 1, 0x04, 0, GET, 0, 0, 0, 0, 0, DEF(24, "") },
    { 0x2e, 0x66, 0, 0, 0, ACK, 0, 0, 0, 0, 0, NONE },
    { 0x2e, 0x67, 0, 0, 0, GET, 0, 0, 0, 0, 0, DEF(8, "") },
    { 0x2e, 0x68, 0, 0, 0, SET, 2, 47, 0, 0, 0, NONE },
    { 0x2e, 0x69, 0, 0, 0, GET, 2, 47, 0, 0, 0, DEF(6, "") },

    /* DCMI, netfn 0x2C, group extension 0xDC (answered before the data) */
    { 0x2c, 0x01, 2, 0xdc, 0x01, GET, 0, 0, 0, 0, 0, DEF(6, "\x01\x05\x02\x0f\x01\x07") },
    { 0x2c, 0x01, 2, 0xdc, 0x02, GET, 0, 0, 0, 0, 0, DEF(7, "\x01\x05\x02\x82\x00\x07\x07") },
    { 0x2c, 0x01, 2, 0xdc, 0x03, GET, 0, 0, 0, 0, 0, DEF(5, "\x01\x05\x02\x2c\x00") },
    { 0x2c, 0x01, 2, 0xdc, 0x04, GET, 0, 0, 0, 0, 0, DEF(6, "\x01\x05\x02\x01\xff\xff") },
    { 0x2c, 0x02, 1, 0xdc, 0, GET, 0, 0, 0, 0, 0,               /* power reading */
      DEF(17, "\x96\x00\x64\x00\xc8\x00\x96\x00\x00\x00\x00\x00\xe8\x03\x00\x00\x40") },
    { 0x2c, 0x03, 1, 0xdc, 0, GET, 0, 60, 0, 0, 0, DEF(13, "") }, /* power limit */
    { 0x2c, 0x04, 1, 0xdc, 0, SET, 0, 60, 0, 0, 1, NONE },
    { 0x2c, 0x05, 1, 0xdc, 0, ACK, 0, 0, 0, 0, 0, NONE },       /* activate limit */
    { 0x2c, 0x06, 1, 0xdc, 0, BRD, 0, 61, 0, 0, 0, NONE },      /* asset tag */
    { 0x2c, 0x08, 1, 0xdc, 0, BWR, 0, 61, 0, 0, 0, NONE },
    { 0x2c, 0x07, 1, 0xdc, 0, GET, 0, 0, 0, 0, 0, DEF(2, "") }, /* sensor info */
    { 0x2c, 0x09, 1, 0xdc, 0, BRD, 0, 62, 0, 0, 0, NONE },      /* MC id string */
    { 0x2c, 0x0a, 1, 0xdc, 0, BWR, 0, 62, 0, 0, 0, NONE },

    /* I2C Master Write-Read (TwinPro MCU, PMBus power supplies) */
    { 0x06, 0x52, 0, 0, 0, I2C, 2, 70, 0, 0, 0, NONE },
};
#define NENT (sizeof(table) / sizeof(table[0]))

/*
 * Sets that show in the chassis data (0x30 0x36 <type>): slot of the set,
 * type, record size, byte, its bits, their value when the set kept a
 * non-zero byte and when it kept zero (one record per module, key = index).
 */
static const unsigned char links[][7] = {
    { 100, 1, 18, 0, 0x08, 0x08, 0x00 }, /* blade 12V power */
    { 101, 1, 18, 5, 0xff, 0x01, 0x00 }, /* blade UID */
    { 103, 3, 34, 4, 0xff, 0x01, 0x00 }, /* power supply on/off */
    { 105, 4, 19, 0, 0x02, 0x02, 0x00 }, /* switch power */
    { 104, 5, 22, 0, 0x01, 0x00, 0x01 }, /* infiniband power (bit set: off) */
};

/* the LAN channel (for bridged requests), and the answer of the last one */
static channel_t *lan;
static unsigned char brsp[64];
static unsigned int bridged;

/* what set requests keep: one value per slot and key */
static struct rec {
    unsigned char used, slot, klen, key[2];
    unsigned int len; /* for I2C: the register the next read starts at */
    unsigned char val[256];
} store[64];

static struct rec *
find(unsigned char slot, unsigned char *key, unsigned char klen, int add)
{
    unsigned int i;

    for (i = 0; i < 64; i++)
        if (store[i].used && store[i].slot == slot && store[i].klen == klen
            && memcmp(store[i].key, key, klen) == 0)
            return &store[i];
    if (!add)
        return NULL;
    for (i = 0; i < 64; i++)
        if (!store[i].used) {
            store[i].used = 1;
            store[i].slot = slot;
            store[i].klen = klen;
            memcpy(store[i].key, key, klen);
            store[i].len = 0;
            memset(store[i].val, 0, sizeof(store[i].val));
            return &store[i];
        }
    return NULL;
}

static unsigned int
putdef(const struct ent *e, unsigned char *out)
{
    unsigned int i;

    for (i = 0; i < e->dlen; i++)
        out[i] = i < e->dn ? (unsigned char) e->def[i] : 0;
    return e->dlen;
}

/*
 * Files kept by the BMC (0x30 0x80; data[0] the function, data[1] the file
 * ID): 01 open for reading -> size (4 bytes, LSB first); 02 read: offset (4),
 * count -> the bytes; 03 open for writing: size (4); 04 write: offset (4),
 * bytes; 05 close after writing: the BMC takes the file. File 01, the IPMI
 * configuration, is what the sets of this module keep ("VCFG", then slot,
 * key length, key (2), value length, value of each); taking one back restores
 * them. File 02 (BIOS configuration) has a default text; the others are kept
 * as written.
 */
#define NFILE 8
#define FILEMAX 4096
static struct file {
    unsigned char used, id;
    unsigned int len, wlen;
    unsigned char data[FILEMAX], wdata[FILEMAX];
} files[NFILE];
static const char bioscfg[] = "[Setup]\nQuiet Boot=Enabled\nBoot Mode Select=UEFI\n"
    "Watch Dog Function=Disabled\n";

static struct file *
file_get(unsigned char id, int add)
{
    unsigned int i;

    for (i = 0; i < NFILE; i++)
        if (files[i].used && files[i].id == id)
            return &files[i];
    if (!add && id != 0x01 && id != 0x02)
        return NULL;
    for (i = 0; i < NFILE; i++)
        if (!files[i].used) {
            files[i].used = 1;
            files[i].id = id;
            files[i].len = id == 0x02 ? sizeof(bioscfg) - 1 : 0;
            memcpy(files[i].data, bioscfg, files[i].len);
            return &files[i];
        }
    return NULL;
}

static unsigned int
cfg_save(unsigned char *b)
{
    unsigned int i, l, n = 4;

    memcpy(b, "VCFG", 4);
    for (i = 0; i < 64; i++) {
        l = store[i].len > 255 ? 255 : store[i].len;
        if (!store[i].used || store[i].slot == 70 || n + 5 + l > FILEMAX)
            continue;
        b[n++] = store[i].slot;
        b[n++] = store[i].klen;
        b[n++] = store[i].key[0];
        b[n++] = store[i].key[1];
        b[n++] = l;
        memcpy(b + n, store[i].val, l);
        n += l;
    }
    return n;
}

static int
cfg_load(unsigned char *b, unsigned int len)
{
    unsigned int i, n = 4;
    struct rec *r;

    if (len < 4 || memcmp(b, "VCFG", 4) != 0)
        return -1;
    for (i = 0; i < 64; i++)
        if (store[i].slot != 70)
            store[i].used = 0;
    while (n + 5 <= len && n + 5 + b[n + 4] <= len && b[n + 1] <= 2) {
        r = find(b[n], b + n + 2, b[n + 1], 1);
        if (r) {
            r->len = b[n + 4];
            memcpy(r->val, b + n + 5, r->len);
        }
        n += 5 + b[n + 4];
    }
    return 0;
}

/* @return the completion code; the answer goes to out + *n */
static unsigned char
file_op(unsigned char *d, unsigned int len, unsigned char *out, unsigned int *n)
{
    struct file *f;
    unsigned int off, i;

    if (len < 2)
        return 0xc7;
    f = file_get(d[1], d[0] == 0x03);
    if (!f)
        return d[0] == 0x03 ? 0xc4 : 0xcb; /* out of space, not present */
    off = len >= 6 ? d[2] | d[3] << 8 | d[4] << 16 | (unsigned int) d[5] << 24 : 0;
    switch (d[0]) {
    case 0x01:
        if (f->id == 0x01)
            f->len = cfg_save(f->data);
        for (i = 0; i < 4; i++)
            out[(*n)++] = (f->len >> (8 * i)) & 0xff;
        return 0;
    case 0x02:
        if (len < 7)
            return 0xc7;
        if (off > f->len)
            return 0xc9;
        for (i = off; i < off + d[6] && i < f->len; i++)
            out[(*n)++] = f->data[i];
        return 0;
    case 0x03:
        if (len < 6)
            return 0xc7;
        if (off > FILEMAX)
            return 0xc9;
        f->wlen = off;
        memset(f->wdata, 0, FILEMAX);
        return 0;
    case 0x04:
        if (len < 6)
            return 0xc7;
        if (off + (len - 6) > f->wlen)
            return 0xc9;
        memcpy(f->wdata + off, d + 6, len - 6);
        return 0;
    case 0x05:
        if (f->id == 0x01 && cfg_load(f->wdata, f->wlen))
            return 0xcc; /* not an IPMI configuration */
        memcpy(f->data, f->wdata, f->wlen);
        f->len = f->wlen;
        return 0;
    }
    return 0xc1;
}

static void
fail(unsigned char *rdata, unsigned int *rdata_len, unsigned char code)
{
    rdata[0] = code;
    *rdata_len = 1;
}

static void
handle(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
       unsigned int *rdata_len, void *cb_data)
{
    const struct ent *e = NULL;
    unsigned char *d = msg->data, *key;
    unsigned int len = msg->len, n = 1, i, off, cnt;
    unsigned int max = msg->netfn == 0x2e ? *rdata_len - 3 : *rdata_len;
    unsigned char out[512];
    unsigned char idx;
    struct rec *r;

    for (i = 0; i < NENT && !e; i++)
        if (table[i].netfn == msg->netfn && table[i].cmd == msg->cmd
            && len >= table[i].mlen
            && (table[i].mlen < 1 || d[0] == table[i].m0)
            && (table[i].mlen < 2 || d[1] == table[i].m1))
            e = &table[i];
    if (!e) {
        fail(rdata, rdata_len, 0xc1);
        return;
    }
    d += e->mlen;
    len -= e->mlen;
    if (len < e->klen || len < e->echo) {
        fail(rdata, rdata_len, 0xc7);
        return;
    }
    key = d;
    out[0] = 0;
    if (msg->netfn == 0x2c)
        out[n++] = 0xdc;
    switch (e->kind) {
    case ACK:
        n += putdef(e, out + n);
        break;
    case SET:
    case VAL:
        r = find(e->slot, key, e->klen, 1);
        if (r && e->kind == SET) {
            off = e->klen + e->skip;
            r->len = len > off ? len - off : 0;
            memcpy(r->val, d + off, r->len);
        } else if (r) {
            r->len = putdef(e, r->val);
        }
        if (e->kind == SET)
            n += putdef(e, out + n);
        break;
    case GET:
        for (i = 0; i < e->echo && i < len; i++)
            out[n++] = d[i];
        r = e->slot ? find(e->slot, key, e->klen, 0) : NULL;
        if (r) {
            if (e->lenpfx)
                out[n++] = r->len;
            memcpy(out + n, r->val, r->len);
            n += r->len;
        } else {
            n += putdef(e, out + n);
        }
        break;
    case BRD: /* offset, count -> total length, bytes */
    case BWR: /* offset, count, bytes -> total length */
        if (len < 2 || d[0] + d[1] > 64 || (e->kind == BWR && len < 2u + d[1])) {
            fail(rdata, rdata_len, 0xc9);
            return;
        }
        r = find(e->slot, key, 0, 1);
        if (r && e->kind == BWR) {
            memcpy(r->val + d[0], d + 2, d[1]);
            r->len = d[0] + d[1];
        }
        out[n++] = r ? r->len : 0;
        if (r && e->kind == BRD)
            for (i = d[0]; i < d[0] + d[1] && i < r->len; i++)
                out[n++] = r->val[i];
        break;
    case FIL:
        i = file_op(d, len, out, &n);
        if (i) {
            fail(rdata, rdata_len, i);
            return;
        }
        break;
    case BRG: /* channel|80h, then the IPMB request: rsSA, netFn/LUN, check, rqSA, seq, cmd, data, check */
        if (len < 8 || !lan) {
            fail(rdata, rdata_len, 0xc7);
            return;
        }
        bridged = 0;
        ipmi_oem_send_msg(lan, d[2] >> 2, d[6], d + 7, len - 8, 0x42);
        if (!bridged) {
            fail(rdata, rdata_len, 0x83); /* no answer on IPMB */
            return;
        }
        memcpy(out, brsp, bridged);
        n = bridged;
        break;
    case I2C: /* bus, address, read count, bytes to write (register first) */
        if (len < 3) {
            fail(rdata, rdata_len, 0xc7);
            return;
        }
        r = find(e->slot, key, 2, 1);
        if (!r)
            break;
        off = len > 3 ? d[3] : r->len;
        for (i = 4; i < len; i++)
            r->val[(off + i - 4) & 0xff] = d[i];
        r->len = off;
        cnt = d[2];
        for (i = 0; i < cnt; i++)
            out[n++] = r->val[(off + i) & 0xff];
        break;
    }
    for (i = 0; i < sizeof(links) / sizeof(links[0]); i++)
        for (off = 0; msg->cmd == 0x36 && e->m0 == links[i][1] && off + links[i][2] < n; off += links[i][2]) {
            idx = off / links[i][2] + 1; /* the module index, key of its sets */
            r = find(links[i][0], &idx, 1, 0);
            if (r && r->len)
                out[1 + off + links[i][3]] = (out[1 + off + links[i][3]] & ~links[i][4])
                    | (r->val[0] ? links[i][5] : links[i][6]);
        }
    if (n > max) { /* longer than ipmi_sim can send */
        fail(rdata, rdata_len, 0xca);
        return;
    }
    memcpy(rdata, out, n);
    *rdata_len = n;
}

/*
 * SDR records that ipmi_sim refuses to add (Add SDR answers 0x80), e.g. the
 * location tag (OEM C0h): kept here with record IDs F000h + index, listed
 * after ipmi_sim's own records (see sdr_rsp).
 */
#define NSDR 4
static unsigned char sdrs[NSDR][64];
static unsigned int sdrlen[NSDR];
static unsigned char part[64]; /* answer of a Get SDR sent by sdr_rsp */
static unsigned int partlen;

/* @return the ID of the first kept record from index i, FFFFh if none */
static unsigned int
sdr_next(unsigned int i)
{
    for (; i < NSDR; i++)
        if (sdrlen[i])
            return 0xf000 + i;
    return 0xffff;
}

/* the answer of the repository requests (netfn 0x0A) with the kept records; big: 256 bytes */
static void
sdr_rsp(channel_t *chan, msg_t *msg, rsp_msg_t *rsp, unsigned char *big)
{
    unsigned char *d = msg->data, rq[6];
    unsigned int id = msg->len >= 4 ? d[2] | d[3] << 8 : 0, i = id - 0xf000, n = 0, len, off, cnt;

    if (msg->cmd == 0x20 && rsp->data_len >= 4 && rsp->data[0] == 0) { /* repository info: count */
        memcpy(big, rsp->data, rsp->data_len);
        n = rsp->data_len;
        for (off = big[2] | big[3] << 8, i = 0; i < NSDR; i++)
            off += sdrlen[i] != 0;
        big[2] = off & 0xff;
        big[3] = off >> 8;
    } else if (msg->cmd == 0x24 && rsp->data_len == 1 && rsp->data[0] == 0x80 && msg->len >= 5
               && msg->len <= sizeof(sdrs[0])) { /* Add SDR */
        for (i = 0; i < NSDR && sdrlen[i]; i++)
            ;
        if (i == NSDR) {
            big[n++] = 0xc4; /* out of space */
        } else {
            memcpy(sdrs[i], d, msg->len);
            sdrlen[i] = msg->len;
            sdrs[i][0] = i;
            sdrs[i][1] = 0xf0;
            big[n++] = 0;
            big[n++] = i;
            big[n++] = 0xf0;
        }
    } else if (msg->cmd == 0x26 && msg->len >= 4 && i < NSDR) { /* Delete SDR */
        big[n++] = sdrlen[i] ? 0 : 0xcb;
        big[n++] = d[2];
        big[n++] = d[3];
        n = big[0] ? 1 : 3;
        sdrlen[i] = 0;
    } else if (msg->cmd == 0x23 && msg->len >= 6 && i < NSDR) { /* Get SDR of a kept record */
        if (!sdrlen[i]) {
            big[n++] = 0xcb;
        } else {
            big[n++] = 0;
            big[n++] = sdr_next(i + 1) & 0xff;
            big[n++] = sdr_next(i + 1) >> 8;
            for (off = d[4]; off < sdrlen[i] && off < d[4] + d[5]; off++)
                big[n++] = sdrs[i][off];
        }
    } else if (msg->cmd == 0x23 && msg->len >= 6 && rsp->data_len == 1 && rsp->data[0] == 0xca) {
        /* Get SDR past what ipmi_sim sends (e.g. count FFh): read the record in parts */
        memcpy(rq, d, 6);
        rq[4] = 0;
        rq[5] = 5;
        partlen = 0;
        ipmi_oem_send_msg(chan, 0x0a, 0x23, rq, 6, 0x43);
        if (partlen < 8 || part[0] != 0)
            return;
        len = 5 + part[7];
        big[n++] = 0;
        big[n++] = part[1];
        big[n++] = part[2];
        for (off = d[4]; off < len && off < d[4] + d[5]; off += cnt) {
            cnt = len - off < 16 ? len - off : 16;
            rq[4] = off;
            rq[5] = cnt;
            partlen = 0;
            ipmi_oem_send_msg(chan, 0x0a, 0x23, rq, 6, 0x43);
            if (partlen != 3 + cnt || part[0] != 0)
                return;
            cnt = off + cnt > d[4] + d[5] ? d[4] + d[5] - off : cnt;
            memcpy(big + n, part + 3, cnt);
            n += cnt;
        }
    } else if (msg->cmd == 0x23 && rsp->data_len >= 3 && rsp->data[0] == 0) {
        memcpy(big, rsp->data, rsp->data_len);
        n = rsp->data_len;
        if (d[4] == 0 && n >= 8 && n > 8 + big[7])
            n = 8 + big[7]; /* ipmi_sim sends bytes past the record for count FFh */
    }
    if (msg->cmd == 0x23 && n >= 3 && big[0] == 0 && i >= NSDR && big[1] == 0xff && big[2] == 0xff) {
        big[1] = sdr_next(0) & 0xff; /* after ipmi_sim's last record: the kept ones */
        big[2] = sdr_next(0) >> 8;
    }
    if (n) {
        rsp->data = big;
        rsp->data_len = n;
    }
}

/*
 * Response hook of the LAN channel: ipmi_sim answers at most 36 bytes, the
 * chassis data of blades and power supplies (0x30 0x36), the HDD map (0x30
 * 0x70 0x4c) and the NM CPU and memory temperatures (0x2e 0x4b) are longer,
 * so their answer (cut to 0xCA) is made again whole; the SDR repository
 * requests go through sdr_rsp; a bridged request's answer is kept for BRG.
 */
static int
lan_rsp(channel_t *chan, msg_t *msg, rsp_msg_t *rsp)
{
    static unsigned char big[256];
    unsigned int n = sizeof(big);

    if (msg->oem_data == 0x42) {
        bridged = rsp->data_len < sizeof(brsp) ? rsp->data_len : sizeof(brsp);
        memcpy(brsp, rsp->data, bridged);
        return 1;
    }
    if (msg->oem_data == 0x43) {
        partlen = rsp->data_len < sizeof(part) ? rsp->data_len : sizeof(part);
        memcpy(part, rsp->data, partlen);
        return 1;
    }
    if (msg->netfn == 0x0a) {
        sdr_rsp(chan, msg, rsp, big);
        return 0;
    }
    if (rsp->data_len < 1 || rsp->data[0] != 0xca)
        return 0;
    if (msg->netfn == 0x30 && (msg->cmd == 0x36 || (msg->cmd == 0x70 && msg->len >= 1 && msg->data[0] == 0x4c))) {
        handle(NULL, msg, big, &n, NULL);
        rsp->data = big;
        rsp->data_len = n;
    } else if (msg->netfn == 0x2e && msg->cmd == 0x4b) {
        n -= 3; /* msg: the data after the IANA, which goes before the answer */
        handle(NULL, msg, big + 3, &n, NULL);
        big[0] = big[3];
        memcpy(big + 1, "\x57\x01\x00", 3);
        rsp->data = big;
        rsp->data_len = n + 3;
    }
    return 0;
}

/* the state dir, where chassis.sh keeps the power state (module init string) */
static char state[256];

/*
 * App requests that ipmi_sim leaves unanswered: Get ACPI Power State (0x07)
 * follows the power state of chassis.sh (S0/D0 on, S5/D3 off); Get Self Test
 * Results (0x04) reports "no error".
 */
static void
app(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
    unsigned int *rdata_len, void *cb_data)
{
    char path[300];
    FILE *f;
    int on = 0;

    rdata[0] = 0;
    *rdata_len = 3;
    if (msg->cmd == 0x04) {
        rdata[1] = 0x55;
        rdata[2] = 0;
        return;
    }
    snprintf(path, sizeof(path), "%s/power", state);
    f = fopen(path, "r");
    if (f) {
        on = fgetc(f) == '1';
        fclose(f);
    }
    rdata[1] = on ? 0x00 : 0x05;
    rdata[2] = on ? 0x00 : 0x03;
}

int
ipmi_sim_module_init(sys_data_t *sys, const char *initstr)
{
    unsigned int i;

    snprintf(state, sizeof(state), "%s", initstr ? initstr : ".");
    ipmi_emu_register_cmd_handler(0x06, 0x04, app, NULL);
    ipmi_emu_register_cmd_handler(0x06, 0x07, app, NULL);

    for (i = 0; i < NENT; i++)
        if (table[i].netfn == 0x30 || table[i].netfn == 0x06 || table[i].netfn == 0x32)
            ipmi_emu_register_cmd_handler(table[i].netfn, table[i].cmd,
                                          handle, NULL);
    ipmi_emu_register_iana_handler(0x000157, handle, NULL);
    ipmi_emu_register_group_extension_handler(0xdc, handle, NULL);
    lan = sys->chan_set ? sys->chan_set[1] : NULL; /* startlan 1 of lan.conf */
    if (lan)
        lan->oem.oem_handle_rsp = lan_rsp;
    return 0;
}
