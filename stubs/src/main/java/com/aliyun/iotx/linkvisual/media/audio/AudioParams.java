// Stand-in for LinkVisual's talk audio format: sample rate, channels, bits and codec.
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {

    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(8000, 1, 16, "G711A");

    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final String codec;

    public AudioParams(int sampleRate, int channels, int bitsPerSample, String codec) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.codec = codec;
    }
}
