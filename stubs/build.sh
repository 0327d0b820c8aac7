#!/bin/bash
# Builds the native stand-ins of stubs/ into stubs/build/ (gcc).
set -e
cd "$(dirname "$0")"
mkdir -p build
for f in lcd/*.c; do
  [ -e "$f" ] || continue
  gcc -shared -fPIC -O2 -o "build/lib$(basename "$f" .c).so" "$f"
done
# libusb64-1.0.so: the name SMCLCD/SMCOLED load libusb under on 64-bit Linux; Debian's libusb-1.0-0 serves for it
ln -sf "/usr/lib/$(gcc -dumpmachine)/libusb-1.0.so.0" build/libusb64-1.0.so
for f in bmc/*.c; do
  [ -e "$f" ] || continue
  gcc -shared -fPIC -O2 -I/usr/include -o "build/$(basename "$f" .c).so" "$f"
done
