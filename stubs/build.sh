#!/bin/sh
# Builds the stand-ins for the native libraries that can't be had here into folder $1, with the
# JNI headers of the JDK at $2: the engine's JNI library from ralverex_jni.c, and an empty
# libgmssl.so in place of the crypto library that ships with it.
set -e
mkdir -p "$1"
gcc -shared -fPIC -I"$2/include" -I"$2/include/linux" -o "$1/libintarkdb_jni.so" "$(dirname "$0")/ralverex_jni.c"
gcc -shared -fPIC -o "$1/libgmssl.so" -x c /dev/null
