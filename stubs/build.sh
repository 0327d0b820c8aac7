#!/bin/bash
# Builds the native stand-ins of stubs/ into stubs/build/ (gcc).
set -e
cd "$(dirname "$0")"
mkdir -p build
for f in lcd/*.c; do
  [ -e "$f" ] || continue
  gcc -shared -fPIC -O2 -o "build/lib$(basename "$f" .c).so" "$f"
done
for f in bmc/*.c; do
  [ -e "$f" ] || continue
  gcc -shared -fPIC -O2 -I/usr/include -o "build/$(basename "$f" .c).so" "$f"
done
