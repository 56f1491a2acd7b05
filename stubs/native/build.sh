#!/bin/sh
# Builds the stand-in JNI shims (see the top of each source) into the folder given as
# the argument, e.g. target/native, which java.library.path must name first.
# Needs gcc, g++ and Debian's libmp3lame-dev, libmad0-dev, libspeexdsp-dev, libsoundtouch-dev.
set -e
OUT=${1:?usage: build.sh OUTDIR}
SRC=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
JNI="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
FLAGS="-shared -fPIC -O2 -Wall"
mkdir -p "$OUT"
gcc $FLAGS $JNI "$SRC/lame.c" -o "$OUT/liblame.so" -lmp3lame
# The system's libmad.so.0 stays the dependency; the shim gets a soname of its own.
gcc $FLAGS $JNI "$SRC/mad.c" -o "$OUT/libmad.so" -Wl,-soname,libmad-jni.so -lmad
gcc $FLAGS $JNI "$SRC/speexdenoise.c" -o "$OUT/libspeexdenoise.so" -lspeexdsp
g++ $FLAGS $JNI "$SRC/voicechanger.cpp" -o "$OUT/libvoicechanger.so" -lSoundTouch
