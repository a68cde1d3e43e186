package com.evderix.jcoplus.ipcview.bean;

/**
 * One decoded video frame in planar YUV 4:2:0 (I420): width * height luma bytes followed by the
 * two quarter-size chroma planes.
 */
public class Yuv420Frame {
    public byte[] data;
    public int width;
    public int height;

    public Yuv420Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
