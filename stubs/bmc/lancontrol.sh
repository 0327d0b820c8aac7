#!/bin/sh
# Stand-in for the network interface of the BMC: ipmi_sim's lan_config_program
# (see lan.conf). ipmi_sim runs "lancontrol.sh <state dir> get <parm>..." and
# "lancontrol.sh <state dir> set <parm> <value>..."; values set are kept in
# files <state dir>/lan.<parm>, the others have the defaults below.
dir=$1; op=$2; shift 2
default() {
  case $1 in
  ip_addr_src) echo static;;
  ip_addr) echo 127.0.0.1;;
  subnet_mask) echo 255.0.0.0;;
  mac_addr) echo 0c:c4:7a:00:00:01;;
  default_gw_ip_addr) echo 127.0.0.1;;
  default_gw_mac_addr) echo 0c:c4:7a:00:00:02;;
  backup_gw_ip_addr) echo 0.0.0.0;;
  backup_gw_mac_addr) echo 00:00:00:00:00:00;;
  esac
}
case $op in
get)
  for p in "$@"; do
    echo "$p:$(cat "$dir/lan.$p" 2>/dev/null || default "$p")"
  done;;
set)
  while [ $# -ge 2 ]; do
    echo "$2" > "$dir/lan.$1"
    shift 2
  done;;
esac
exit 0
