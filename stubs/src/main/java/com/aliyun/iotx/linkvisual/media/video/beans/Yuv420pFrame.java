// Stand-in for a decoded LinkVisual video frame in YUV420p: size and a direct buffer of the planes.
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

public class Yuv420pFrame {

    public int width;
    public int height;
    private final ByteBuffer directBuffer;

    public Yuv420pFrame(int width, int height, ByteBuffer directBuffer) {
        this.width = width;
        this.height = height;
        this.directBuffer = directBuffer;
    }

    public ByteBuffer getDirectBuffer() {
        return directBuffer;
    }
}
