#!/bin/sh
# Starts the BMC stand-in: OpenIPMI's ipmi_sim (Debian package openipmi) with
# lan.conf and sim.emu, on 127.0.0.1 UDP port $BMC_PORT (623), state in
# $BMC_STATE (/tmp/velvera-bmc, emptied at each start). Loads the OEM module
# stubs/build/oem.so (oem.c) when it is built. Does nothing if a BMC answers
# on the port already. Waits until it answers, prints the pid of ipmi_sim.
here=$(cd "$(dirname "$0")" && pwd)
port=${BMC_PORT:-623}
state=${BMC_STATE:-/tmp/velvera-bmc}
answers() {
  ipmitool -I lanplus -C 3 -H 127.0.0.1 -p "$port" -U ADMIN -P ADMIN -N 1 -R 1 mc info >/dev/null 2>&1
}
# something listens on the UDP port already (local address column of /proc/net/udp)?
if grep -qi "^ *[0-9]*: [0-9A-F]*:$(printf %04X "$port") " /proc/net/udp /proc/net/udp6 2>/dev/null \
   && answers; then
  cat "$state/pid" 2>/dev/null || echo "a BMC answers on 127.0.0.1:$port"
  exit 0
fi
rm -rf "$state"
mkdir -p "$state"
lib=""
[ -f "$here/../build/oem.so" ] && lib="loadlib \"$(cd "$here/../build" && pwd)/oem.so\" \"$state\""
sed -e "s|@PORT@|$port|" -e "s|@SOLPORT@|${BMC_SOL_PORT:-6230}|" \
    -e "s|@CONSOLEPORT@|${BMC_CONSOLE_PORT:-6231}|" -e "s|@DIR@|$here|" \
    -e "s|@STATE@|$state|" -e "s|@LOADLIB@|$lib|" "$here/lan.conf" > "$state/lan.conf"
setsid ipmi_sim -c "$state/lan.conf" -f "$here/sim.emu" -n -s "$state" \
  < /dev/null > "$state/sim.log" 2>&1 &
echo $! > "$state/pid"
i=0
while [ $i -lt 15 ]; do
  sleep 0.2
  if answers; then
    # the SEL clock starts at 0; set it to the host's time
    ipmitool -I lanplus -C 3 -H 127.0.0.1 -p "$port" -U ADMIN -P ADMIN sel time set now >/dev/null 2>&1
    cat "$state/pid"
    exit 0
  fi
  # stop waiting when ipmi_sim has ended (gone or a zombie)
  case $(sed 's/.*) //' "/proc/$(cat "$state/pid")/stat" 2>/dev/null | cut -c1) in ""|Z) break;; esac
  i=$((i + 1))
done
echo "the BMC stand-in does not answer on 127.0.0.1:$port (see $state/sim.log)" >&2
exit 1
