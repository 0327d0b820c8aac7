#!/bin/sh
# Stand-in for the power electronics behind the BMC: ipmi_sim's chassis_control
# program (see lan.conf). ipmi_sim runs "chassis.sh <state dir> get <parm>..." and
# "chassis.sh <state dir> set <parm> <value>..."; the power state (1 on, 0 off)
# and the boot device are kept in files of the state dir.
dir=$1; op=$2; shift 2
case $op in
get)
  for p in "$@"; do
    case $p in
    power) echo "power:$(cat "$dir/power" 2>/dev/null || echo 0)";;
    boot) echo "boot:$(cat "$dir/boot" 2>/dev/null || echo default)";;
    *) echo "$p:0";;
    esac
  done;;
set)
  while [ $# -ge 2 ]; do
    case $1 in
    power) echo "$2" > "$dir/power";;
    shutdown) echo 0 > "$dir/power";;
    boot) echo "$2" > "$dir/boot";;
    esac
    shift 2
  done;;
esac
exit 0
