#!/bin/sh
# Stops the BMC stand-in started by start.sh (ipmi_sim, pid in $BMC_STATE/pid).
state=${BMC_STATE:-/tmp/velvera-bmc}
[ -f "$state/pid" ] || exit 0
pid=$(cat "$state/pid")
running() { # alive and not a zombie
  s=$(sed 's/.*) //' "/proc/$pid/stat" 2>/dev/null | cut -c1)
  [ -n "$s" ] && [ "$s" != Z ]
}
if [ "$(cat "/proc/$pid/comm" 2>/dev/null)" = ipmi_sim ] && running; then
  kill "$pid"
  i=0
  while running && [ $i -lt 20 ]; do sleep 0.1; i=$((i + 1)); done
fi
rm -f "$state/pid"
