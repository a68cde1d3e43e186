#!/bin/sh
# Builds the camera's native stand-in libraries (see the comments atop the .c files) into OUTDIR:
#   libVideoPlayer.so, libggw-cpp.so and empty libavutil-55.so, libswscale-4.so,
#   libswresample-2.so, libavcodec-57.so, libavformat-57.so.
# Usage: stubs/native/build.sh OUTDIR   (needs gcc and a JDK; JAVA_HOME is found from javac if unset)
# Run the JVM with -Djava.library.path=OUTDIR so System.loadLibrary finds them.
set -e
if [ $# -ne 1 ]; then
    echo "usage: $0 OUTDIR" >&2
    exit 2
fi
OUT=$1
SRC=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "$0: no jni.h under JAVA_HOME=$JAVA_HOME" >&2
    exit 1
fi
CC=${CC:-gcc}
CFLAGS="-shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
mkdir -p "$OUT"
$CC $CFLAGS -o "$OUT/libVideoPlayer.so" "$SRC/videoplayer.c"
$CC $CFLAGS -o "$OUT/libggw-cpp.so" "$SRC/ggw.c"
for lib in avutil-55 swscale-4 swresample-2 avcodec-57 avformat-57; do
    $CC $CFLAGS -o "$OUT/lib$lib.so" "$SRC/empty.c"
done
